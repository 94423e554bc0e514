/*
 * Shows a list of popular questions. On first view creation it sets up a RecyclerView over
 * askQuestLists and, if the user is logged in, posts commonParam to the hot-question endpoint. The
 * handler receives the reply and, on state ok with code 0, converts each element of the data array
 * to an AskQuestList, appends it and refreshes the adapter. Tapping an item's button opens
 * WebViewCommonActivity with the question text as the title and the answer page under the server
 * base address.
 */
package com.jd.cto.ai.shuashua.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.activity.BaseActivity;
import com.jd.cto.ai.shuashua.activity.WebViewCommonActivity;
import com.jd.cto.ai.shuashua.adapter.HotProblemAdapter;
import com.jd.cto.ai.shuashua.api.ButtonInterface;
import com.jd.cto.ai.shuashua.entity.AskQuestList;
import com.jd.cto.ai.shuashua.util.LogUtil;
import com.jd.cto.ai.shuashua.util.ToastUtils;
import com.jd.cto.shuanshuan.http.OkHttpUtils;
import com.jd.cto.shuanshuan.http.callback.StringCallback;
import com.jd.kotlin.utils.NetUtilsKt;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class HotProblemFragment extends BaseFragment{
    private View view;
    RecyclerView hotproblem_recyclerViewList;
    HotProblemAdapter mAdapter;
    /**
     * The adapter holds this same list, so additions made here appear once notifyDataSetChanged is
     * called.
     */
    List<AskQuestList> askQuestLists = new ArrayList<>();
    private static final String TAG = "HotProblemFragment";
    /**
     * Kept distinct from ResponseError (-1), which is inherited from BaseFragment.
     */
    private static final int ResponseAskQuestionlist = 1;

    @Override
    protected boolean onMyTouchEvent(MotionEvent event) {
        // Touch events from the host are not consumed.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loads isLogin and commonParam, which initData needs.
        super.onCreateView(inflater, container, savedInstanceState);
        // Built only once, so initData runs once per fragment instance, and returning the cached
        // view keeps the loaded list.
        if (view==null) {
            view = inflater.inflate(R.layout.fragment_hot_problem,null);
            hotproblem_recyclerViewList = view.findViewById(R.id.hotproblem_recyclerViewList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            hotproblem_recyclerViewList.setLayoutManager(linearLayoutManager);
            mAdapter = new HotProblemAdapter(askQuestLists);
            hotproblem_recyclerViewList.setAdapter(mAdapter);
            initData();
            mAdapter.buttonSetOnclick(new ButtonInterface() {
                @Override
                public void onclick(View view, int position) {
                    AskQuestList ask = askQuestLists.get(position);
                    Intent intent = new Intent(getActivity(),WebViewCommonActivity.class);
                    intent.putExtra("title",ask.getAskDesc());
                    // answerUrl is treated as a path and appended to the server base address.
                    intent.putExtra("h5_url", NetUtilsKt.getServerBaseAddress() + ask.getAnswerUrl());
                    startActivity(intent);
                }

                @Override
                public void deleteOnclick(View view, int position) {

                }

                @Override
                public void onclickExam(View view, int position) {

                }
            });
        }
        return view;
    }

    public void initData(){
        // Without a stored login, no request is made and the list stays empty.
        if (isLogin){
            try {
                String url = NetUtilsKt.getServerBaseAddress("/publicAskQuestListApp/noAuthGetAskQustListOfHot");
                // The callbacks pass results to the handler instead of touching views themselves.
                OkHttpUtils.post().url(url).addMapParams(commonParam).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handler.sendMessage(handler.obtainMessage(ResponseError, e.getMessage()));
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(TAG,response);
                        handler.sendMessage(handler.obtainMessage(ResponseAskQuestionlist, response));
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    private Handler handler = new BaseActivity.MyHandler(getActivity()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Any network failure shows the same generic error toast.
                case ResponseError://访问网络出现异常
                    ToastUtils.showShort("出错了！");
                    break;
                case ResponseAskQuestionlist:
                    String response = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String state = jsonObject.getString("state");
                        String code = jsonObject.getString("code");
                        // Any other state or code is ignored without a message.
                        if ("ok".equals(state)&&"0".equals(code)) {
                            JsonParser parser = new JsonParser();
                            JsonElement jsonElement = parser.parse(response);
                            JsonObject jsonObject1 = jsonElement.getAsJsonObject();
                            JsonArray data = jsonObject1.getAsJsonArray("data");
                            Gson gson = new Gson();
                            // Each element is converted on its own, using a type token for a
                            // single AskQuestList.
                            Type type = new TypeToken<AskQuestList>(){}.getType();
                            for (int i = 0;i<data.size();i++){
                                JsonElement j = data.get(i);
                                AskQuestList askQuestList = gson.fromJson(j,type);
                                // Appends to any existing entries; nothing in this class clears
                                // the list.
                                askQuestLists.add(askQuestList);
                            }
                            mAdapter.notifyDataSetChanged();//通知列表更新
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        if(NetUtilsKt.isDevEnv()){
                            ToastUtils.showShort(e.getMessage());
                        }
                    }
                    break;
            }
        }
    };
}

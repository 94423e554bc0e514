/*
 * Full-screen launch screen that waits two seconds and then opens either the guide or the tag task
 * screen, finishing itself so back does not return here. The inherited `isFirstIn` flag picks the
 * target, and on a first launch the flag is saved as false so later launches skip the guide. The
 * delay runs through a handler message, and `handleMessage` maps the message code to the
 * navigation method.
 */
package com.jd.cto.ai.shuashua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.util.SharedPreferencesUtil;

//启动页
public class SplashActivity extends BaseActivity {


    /**
     * Handler message codes: one routes to `GuideActivity`, the other to `TagTaskActivity`.
     */
    private static final int GO_GUIDE = 101;
    private static final int GO_TAG_TASK = 100;

    /**
     * Delay in milliseconds before navigation.
     */
    private static final int TIME = 2000;


    @Override
    protected int getContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        init();
    }


    Handler mHandler = new MyHandler(SplashActivity.this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GO_TAG_TASK:
                    goTagtask();
                    break;
                case GO_GUIDE:
                    goGuide();
                    break;
                default:
                    break;
            }

        }
    };

    private void init() {

        try {
            // Hides the inherited toolbar and sets the full-screen window flag; any exception
            // while doing so is only printed.
            toolbar.setVisibility(View.GONE);
            //全屏显示
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
            SharedPreferencesUtil spUthil = SharedPreferencesUtil.getInstance();
            if(isFirstIn){
                // The preference is written before the delayed message is sent, so the guide is
                // chosen only on this first run.
                spUthil.saveData("isFirstIn", false);
                mHandler.sendEmptyMessageDelayed(GO_GUIDE,TIME);

            }else{
                mHandler.sendEmptyMessageDelayed(GO_TAG_TASK,TIME);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void goTagtask() {
        Intent intent = new Intent(this, TagTaskActivity.class);
        startActivity(intent);
        this.finish();
    }

    private void goGuide() {
        Intent intent = new Intent(this,GuideActivity.class);
        startActivity(intent);
        this.finish();
    }
}

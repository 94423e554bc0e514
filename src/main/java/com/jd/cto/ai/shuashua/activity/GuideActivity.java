/*
 * Shows a full-screen guide page whose start button opens TagTaskActivity.
 */
package com.jd.cto.ai.shuashua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.jd.cto.ai.shuashua.R;

//引导页: shown once on the first run, then the main screen
public class GuideActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_guide;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The toolbar added by BaseActivity is hidden so that, together with the fullscreen flag,
        // the guide layout fills the screen.
        toolbar.setVisibility(View.GONE);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTagtask();
            }
        });
    }

    private void goTagtask() {
        Intent intent = new Intent(this, TagTaskActivity.class);
        startActivity(intent);
        // Finishing removes the guide from the back stack, so pressing Back in TagTaskActivity
        // does not return to it.
        this.finish();
    }
}

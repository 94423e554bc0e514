package com.jd.cto.ai.shuashua.task;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;

/**
 * Starts a package's task screen as the "my tasks" tab does (MyTaskReadyWorkFragment's forName
 * launch), with the extras it takes from the package row.
 */
final class MyTasks {

    private MyTasks() {
    }

    static <T extends Activity> T start(Class<T> screen, State.Pkg p) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("userTagTaskPackageUID", p.uid);
        intent.putExtra("relatedTagTaskUID", p.relatedTagTaskUID);
        intent.putExtra("tagCount", p.tagedCount);
        intent.putExtra("isReject", TextUtils.isEmpty(p.isReject) ? "0" : p.isReject);
        intent.putExtra("reTagedCount", p.reTagedCount == null ? 0 : p.reTagedCount);
        intent.putExtra("taskSettleMinCount", p.taskSettleMinCount);
        intent.putExtra("UserTagTaskPackageUID", p.uid);
        intent.putExtra("title", p.taskName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}

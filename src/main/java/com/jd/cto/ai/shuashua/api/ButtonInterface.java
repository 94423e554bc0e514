/*
 * Callback with three click kinds (general, delete and exam), each passed the clicked View and an
 * int id.
 */
package com.jd.cto.ai.shuashua.api;

import android.view.View;

public interface    ButtonInterface {
    void onclick(View view,int id);
    void deleteOnclick(View view,int id);
    void onclickExam(View view,int id);
}

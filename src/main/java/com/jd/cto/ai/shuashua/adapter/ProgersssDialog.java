/*
 * A Dialog in the progress_indeterminate style that shows an image with the loading animation. The
 * constructor shows it and dismisses it at once, so callers open it later with show().
 */
package com.jd.cto.ai.shuashua.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.jd.cto.ai.shuashua.R;

public class ProgersssDialog extends Dialog {

    private ImageView img;

    public ProgersssDialog(Context context) {
        super(context, R.style.progress_indeterminate);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.progress_dialog, null);
        img=view.findViewById(R.id.progress_dialog_img);
        final Animation anim = AnimationUtils.loadAnimation(context, R.anim.loading_dialog_progressbar);
        // setAnimation attaches the animation to the view; it does not start it at once as
        // startAnimation would.
        img.setAnimation(anim);
        setContentView(view);
        show();
        dismiss();

    }

}

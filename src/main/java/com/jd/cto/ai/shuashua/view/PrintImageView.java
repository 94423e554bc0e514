package com.jd.cto.ai.shuashua.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the whole image of an image-print audit with a frame around the box being audited. The
 * frame's colour shows the box's audit status: "1" right (green), "0" wrong (red), otherwise not
 * yet audited (orange).
 */
public class PrintImageView extends ImageView {
    private Paint paint = new Paint();
    private String result;
    private int x, y, w, h;

    public PrintImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    /**
     * The audit status of the framed box.
     */
    public void setResult(String result) {
        // Neither setter calls invalidate(), so a change shows on the next draw.
        this.result = result;
    }

    /**
     * The frame, in view pixels: left, top, width and height.
     */
    public void setPoint(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null result, as before setResult is called, draws orange.
        if ("1".equals(result)) {//正确
            paint.setColor(Color.GREEN);
        } else if ("0".equals(result)) {//错误
            paint.setColor(Color.RED);
        } else {//未审核
            paint.setColor(0xffff9900);
        }
        // Drawn after super.onDraw so the frame lies over the image; before setPoint all four
        // values are 0 and the frame is empty.
        canvas.drawRect(x, y, x + w, y + h, paint);
    }
}

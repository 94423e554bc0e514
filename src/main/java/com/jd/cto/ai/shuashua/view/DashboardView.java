/*
 * Draws a gauge from two arcs on one rectangle: a translucent full-length track, and a white arc
 * over it whose length follows creditValue, with the number and a label in the centre.
 * setCreditValueWithAnim is the only writer of creditValue. Each animation frame stores the
 * current integer and invalidates, so onDraw recomputes the whole geometry from the view's current
 * size on every frame.
 */
package com.jd.cto.ai.shuashua.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Credit gauge: a 240° arc filled in proportion to the credit value (full at MAX_CREDIT), with the
 * value written in its centre. The value counts up to the new credit when it is set.
 */
public class DashboardView extends View {
    private static final int MAX_CREDIT = 100;
    /**
     * Angles go clockwise from three o'clock, so the arc runs from the lower left over the top to
     * the lower right (150° to 390°), leaving the gap at the bottom.
     */
    private static final float START_ANGLE = 150;
    private static final float SWEEP_ANGLE = 240;

    private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF arcRect = new RectF();
    private int creditValue;

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
    }

    //设置当前值，从0开始动画到该值
    public void setCreditValueWithAnim(int credit) {
        ValueAnimator animator = ValueAnimator.ofInt(0, credit);
        animator.setDuration(1500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                creditValue = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 15;
        // Example: a 300x400 view gives size 300, stroke 20 and radius 130. The stroke is centred
        // on the radius, so half a stroke of margin remains inside the view.
        float radius = size / 2 - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(0x55ffffff);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        arcPaint.setColor(Color.WHITE);
        // Credit 75 fills 240*75/100 = 180°. Values above MAX_CREDIT fill the whole arc, while the
        // text below still shows the real number.
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * Math.min(creditValue, MAX_CREDIT) / MAX_CREDIT, false, arcPaint);
        textPaint.setTextSize(size / 4);
        canvas.drawText(String.valueOf(creditValue), cx, cy + size / 12, textPaint);
        textPaint.setTextSize(size / 12);
        canvas.drawText("信用值", cx, cy + size / 4, textPaint);
    }
}

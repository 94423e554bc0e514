/*
 * Shows a bitmap that the user can drag and pinch-zoom beneath a rectangular frame whose top-left
 * corner stays at the view origin, lets the frame be resized from a round handle at its
 * bottom-right corner, and cuts out the part of the bitmap under the frame. setBitmap must run
 * first, since setBmp builds the frame, the image edges, the display matrix and the handle icon,
 * and onDraw draws nothing before that. onTouchEvent routes moves to onActionMove, which either
 * moves the frame's right and bottom edges or changes the matrix and keeps
 * imageLeft/Top/Right/Bottom in step with it. getCroppedImage converts the frame into bitmap
 * pixels and records the rectangle in rectFList, and onDraw maps every recorded rectangle back
 * through the matrix as a translucent mask.
 */
package com.jd.cto.ai.shuashua.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.util.LogUtil;
import com.jd.cto.ai.shuashua.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCropView extends View {
    private static final String TAG = "MyCropView";
    ImageView mImageView;

    /**
     * Slack in pixels by which the handle's drawing and touch zone reach back inside the frame's
     * bottom-right corner.
     */
    private static final float TOUCH_FIELD = 10f;
    private static final float DEFAULT_BORDER_RECT_HEIGHT = 200;   //the default height of the outer view
    private static final float DEFAULT_BORDER_RECT_WIDTH = 500;    //the default width of the outer view
    private static final float BORDER_LINE_WIDTH = 6f;      //the line width of the border of set image area
    private static final float BMP_LEFT = 0f;
    private static final float BMP_TOP = 0f;

    /**
     * Edges of the displayed bitmap in view coordinates; drags shift them, zooms recompute them
     * from the matrix, and getCroppedImage reads them to test and convert the frame.
     */
    private float imageLeft;  //pic's left
    private float imageRight;  //pic's right
    private float imageTop;  //pic's top
    private float imageBottom;  //pic's bottom

    //定义和图像有关的量
    private float oriWidth;
    private float oriHeight;


    /**
     * RectF defined by the outer borderBoundck
     */
    private RectF mDefaultBorderBound;
    /**
     * RectF to get the Area from
     */
    private RectF mBorderBound;
    private RectF mBmpBound; //mBitmap's bound
    /**
     * Last successful crop in bitmap pixels; getBitmapXYWH and getBitmapXYAll dereference it, so a
     * crop or setCropRectF must come before them.
     */
    private RectF cropRectF;

    private Paint mBmpPaint;
    private Paint mBorderPaint;
    private Paint mBgPaint;

    /**
     * Holds the same bitmap object as mBmpToCrop; onDraw treats it being non-null as the sign that
     * setBmp has run.
     */
    private Bitmap mBmpPathmap;
    private Bitmap mBmpToCrop;
    private float mBorderHeight;
    private float mBorderWidth;

    /**
     * Result of detectTouchPosition at ACTION_DOWN (POS_CIRCLE, POS_IMAGE or -1); it decides what
     * every move of that gesture does.
     */
    private int touchPos;
    private PointF mLastPoint = new PointF();

    /**
     * Finger spacing when a pinch starts; ZOOM is entered only when it exceeds 10 px, which keeps
     * the division in onActionMove bounded.
     */
    private float oriDis = 1f;

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private static final int POS_CIRCLE = 9;
    private static final int POS_IMAGE = 10;

    private int mode = NONE;
    private PointF midPoint = new PointF();

    /**
     * matrix maps bitmap pixels to view pixels; savedMatrix keeps it as it was at the start of the
     * gesture or pinch, so each zoom step rebuilds from there instead of compounding.
     */
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();

    float scale = 1f;
    Bitmap circlebmp;
    private Paint mCirclePaint;

    /**
     * Rectangles from earlier crops, in bitmap pixel coordinates.
     */
    private List<RectF> rectFList = new ArrayList<RectF>();

    public MyCropView(Context context) {
        super(context);
        init(context);
    }

    public MyCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public List<RectF> getRectFList() {
        return rectFList;
    }

    public void setRectFList(List<RectF> rectFList) {
        this.rectFList = rectFList;
    }


    public RectF getCropRectF() {
        return cropRectF;
    }

    public void setCropRectF(RectF rectF) {
        cropRectF = rectF;
    }

    /**
     * 每次重设置整个视图都会调用，后于onMeasure
     *
     * @param width   当前视图的宽度
     * @param height  当前视图的高度
     * @param oldwidth  改变之前的宽度
     * @param oldheight 改变之前的高度
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
        super.onSizeChanged(width, height, oldwidth, oldheight);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Draw order matters: bitmap, then frame, then handle, then masks on top.
        if (mBmpPathmap != null) {
            canvas.drawBitmap(mBmpToCrop, matrix, mBmpPaint);
            canvas.drawRect(mBorderBound.left, mBorderBound.top, mBorderBound.right, mBorderBound.bottom, mBorderPaint);
            RectF circleMap = new RectF();
            // With a 60x60 icon the handle box starts 10 px inside the frame's corner and is
            // 110x110, so the grey circle sits 45 px beyond the corner with radius 70.
            circleMap.left = mBorderBound.right - TOUCH_FIELD;
            circleMap.top = mBorderBound.bottom - TOUCH_FIELD;
            circleMap.right = circleMap.left + circlebmp.getWidth() + 50;
            circleMap.bottom = circleMap.top + circlebmp.getHeight() + 50;
            canvas.drawCircle(circleMap.left + circleMap.width() / 2, circleMap.top + circleMap.height() / 2, circlebmp.getHeight() / 2 + 40, mCirclePaint);
            canvas.drawBitmap(circlebmp, null, circleMap, null);

            // Each saved rectangle is mapped on a copy, so the stored bitmap-space values stay
            // untouched while the mask follows drags and zooms.
            for (RectF rectF : rectFList) {
                RectF temp = new RectF();
                temp.left = rectF.left;
                temp.right = rectF.right;
                temp.top = rectF.top;
                temp.bottom = rectF.bottom;
                matrix.mapRect(temp);
                canvas.drawRect(temp, mBgPaint);
            }
        }
    }

    /**
     * Overriding this method allows us to "catch" the touch commands and react accordingly
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MASK strips the pointer index so the second-finger POINTER_DOWN and POINTER_UP
        // cases match.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                setLastPosition(event);
                // Before setBitmap the frame and icon are null and detection throws; the catch
                // leaves touchPos unchanged, initially 0, which onActionMove ignores.
                try {
                    touchPos = detectTouchPosition(event.getX(), event.getY());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mode = DRAG;
                break;
            case MotionEvent.ACTION_MOVE:

                onActionMove(event.getX(), event.getY(), event);
                // Updating after the move makes each delta relative to the previous event, not to
                // the touch-down point.
                setLastPosition(event);
                break;
            case MotionEvent.ACTION_UP:

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oriDis = distance(event);

                if (oriDis > 10f) {
                    savedMatrix.set(matrix);
                    midPoint = middle(event);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the drag as well; the image stays still until the
                // next ACTION_DOWN.
                mode = NONE;
                break;
        }
        // Always claiming the event keeps the rest of the gesture coming to this view.
        return true;

    }


    public Bitmap getBitmap() {
        return mBmpPathmap;
    }

    public void setBitmap(Bitmap picPathmap) {
        this.mBmpPathmap = picPathmap;
        setBmp();
    }

    /**
     * 获得裁取后的图片
     */
    public Bitmap getCroppedImage() {
        LogUtil.d(TAG, mBorderBound.toString() + ",mBmpBound: " + mBmpBound.toString());

        // The frame must lie wholly over the displayed image; otherwise a toast is shown and null
        // returned.
        if (mBorderBound.top < imageTop||mBorderBound.bottom>imageBottom||mBorderBound.left<imageLeft||mBorderBound.right>imageRight) {
            ToastUtils.showShort("框框出界了吧?!");
            return null;
        }
        this.invalidate();
        RectF newrect = new RectF();
        // Turns view pixels into bitmap pixels: image at left 100, top 50, shown 2000 wide for
        // 1000 intrinsic gives scale 2, so a frame from x 200 to 700 becomes 50 to 300.
        float scale = (imageRight - imageLeft) / mImageView.getDrawable().getIntrinsicWidth();
        newrect.left = (mBorderBound.left - imageLeft) / scale;
        newrect.right = (mBorderBound.right - imageLeft) / scale;
        newrect.top = (mBorderBound.top - imageTop) / scale;
        newrect.bottom = (mBorderBound.bottom - imageTop) / scale;
        // A handle dragged up or left onto or past the frame's top-left corner leaves less than a
        // pixel to crop.
        if (newrect.width() < 1 || newrect.height() < 1) {
            ToastUtils.showShort("框框太小了吧?!");
            return null;
        }
        // A successful crop is both remembered as the current one and added as a mask.
        setCropRectF(newrect);
        rectFList.add(newrect);

        // Coordinates are truncated to whole pixels here, while cropRectF keeps the fractional
        // values.
        return Bitmap.createBitmap(mBmpToCrop, (int) newrect.left, (int) newrect.top,
                (int) (newrect.right - newrect.left), (int) (newrect.bottom - newrect.top));
    }

    public String getBitmapXYWH() {
        // Produces e.g. "x,y,w,h#50.0:25.0:250.0:100.0".
        return "x,y,w,h" + "#" +
                getCropRectF().left + ":" + getCropRectF().top + ":" + getCropRectF().width() + ":" + getCropRectF().height();
    }

    public String getBitmapXYAll() {
        // Corners are listed top-left, top-right, bottom-left, bottom-right.
        return "(" +
                getCropRectF().left + "," + getCropRectF().top + ")" +
                "(" +
                getCropRectF().right + "," + getCropRectF().top + ")" +
                "(" +
                getCropRectF().left + "," + getCropRectF().bottom + ")" +
                "(" +
                getCropRectF().right + "," + getCropRectF().bottom + ")";
    }

    private void init(Context context) {

        mBmpPaint = new Paint();
        mBmpPaint.setAntiAlias(true);
        mBmpPaint.setFilterBitmap(true);

        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.parseColor("#FF00D610"));
        mBorderPaint.setStrokeWidth(BORDER_LINE_WIDTH);

        mBgPaint = new Paint();
        mBgPaint.setColor(Color.parseColor("#FF00D610"));
        mBgPaint.setAlpha(50);

        mCirclePaint = new Paint();
        mCirclePaint.setColor(Color.parseColor("#FF9E9E9E"));
        mCirclePaint.setAlpha(150);


    }

    /**
     * 初始化mBmpToCrop, mBmpBound, mBorderBound
     */
    private void setBmp() {

        mBmpToCrop = mBmpPathmap;
        mBmpBound = new RectF();
        mBmpBound.left = BMP_LEFT;
        mBmpBound.top = BMP_TOP;
        mBmpBound.right = mBmpBound.left + mBmpToCrop.getWidth();
        mBmpBound.bottom = mBmpBound.top + mBmpToCrop.getHeight();


        /*
         * Initialize mDefaultBorderBound and mBorderBound
         */
        mDefaultBorderBound = new RectF();
        // The frame always restarts as 500x200 at the view origin, also after backToOrigin.
        mDefaultBorderBound.left = 0f;
        mDefaultBorderBound.top = 0f;
        mDefaultBorderBound.right = mDefaultBorderBound.left + DEFAULT_BORDER_RECT_WIDTH;
        mDefaultBorderBound.bottom = mDefaultBorderBound.top + DEFAULT_BORDER_RECT_HEIGHT;

        mBorderBound = new RectF();
        mBorderBound.left = mDefaultBorderBound.left;
        mBorderBound.top = mDefaultBorderBound.top;
        mBorderBound.right = mDefaultBorderBound.right;
        mBorderBound.bottom = mDefaultBorderBound.bottom;

        getBorderEdgeLength();

        mImageView = new ImageView(getContext());
        mImageView.setImageBitmap(mBmpToCrop);

        // The matrix is copied from a fresh ImageView, whose drawable also supplies the intrinsic
        // size used for zoom and crop scaling.
        matrix.set(mImageView.getImageMatrix());

        circlebmp = BitmapFactory.decodeResource(getResources(), R.drawable.image_print_icon);

        // The image is taken to start at the origin at its bitmap size, matching the reset matrix.
        imageLeft = 0;
        imageTop = 0;
        imageRight = mBmpToCrop.getWidth();
        imageBottom = mBmpToCrop.getHeight();

        oriWidth = imageRight;
        oriHeight = imageBottom;


        LogUtil.i(TAG, "centerX = " + imageLeft + ", centerY = " + imageTop);

        this.invalidate();
    }

    private void onActionDown(float x, float y) {

    }

    private void onActionMove(float x, float y, MotionEvent event) {
        float deltaX = x - mLastPoint.x;
        float deltaY = y - mLastPoint.y;

        switch (touchPos) {

            // Dragging the handle moves only the right and bottom edges, so the top-left corner
            // stays fixed.
            case POS_CIRCLE:
                resetBottom(deltaY);
                resetRight(deltaX);
                resetCircle(deltaX);
                break;

            case POS_IMAGE:
                if (mode == DRAG) {
                    // Matrix and tracked edges move by the same delta so the crop conversion
                    // matches what is drawn.
                    matrix.postTranslate(deltaX, deltaY);
                    resetBitmapBorder(deltaX, deltaY);

                } else if (mode == ZOOM) {
                    float newDist = 0;
                    newDist = distance(event);

                    if (newDist > 10f) {
                        // Fingers 100 px apart at the start and 150 px now give scale 1.5, applied
                        // around the pinch's starting midpoint.
                        this.scale = newDist / oriDis;
                        matrix.set(savedMatrix);
                        matrix.postScale(this.scale, this.scale, midPoint.x, midPoint.y);
                        // After scaling, edges are recomputed by mapping the drawable's intrinsic
                        // rectangle through the new matrix.
                        resetBitmapBorder(mImageView);
                    }
                }
                break;

            default:
                break;
        }
        postInvalidate();

    }

    private void onActionUp(float x, float y) {

    }


    @SuppressWarnings("unused")
    private int detectTouchPosition(float x, float y) {
        // The handle zone runs from 10 px inside the frame's corner to icon width plus 50 px
        // beyond it, on both axes.
        if (x > mBorderBound.right - TOUCH_FIELD && x < mBorderBound.right + circlebmp.getWidth() + 50 && y > mBorderBound.bottom - TOUCH_FIELD && y < mBorderBound.bottom + circlebmp.getWidth() + 50) {
            return POS_CIRCLE;
        } else if (y > mBorderBound.bottom || x > mBorderBound.right) {
            return POS_IMAGE;
        }
        return -1;
    }

    private void setLastPosition(MotionEvent motionEvent) {
        mLastPoint.x = motionEvent.getX();
        mLastPoint.y = motionEvent.getY();
    }

    /**
     * caculate mBorderWidth and mBorderHeight with current mBorderBound's value
     */
    private void getBorderEdgeLength() {
        mBorderWidth = mBorderBound.width();
        mBorderHeight = mBorderBound.height();
    }

    /**
     * caculate mBorderWidth with current mBorderBound's value
     */
    private void getBorderEdgeWidth() {
        mBorderWidth = mBorderBound.width();
    }

    /**
     * caculate mBorderHeight with current mBorderBound's value
     */
    private void getBorderEdgeHeight() {
        mBorderHeight = mBorderBound.height();
    }

    /**
     * reset mBorderBound's right edge
     */
    private void resetRight(float delta) {
        mBorderBound.right += delta;
        getBorderEdgeWidth();
    }

    private void resetBottom(float delta) {
        mBorderBound.bottom += delta;
        getBorderEdgeHeight();
    }

    private void resetCircle(float delta) {
    }

    private void resetBitmapBorder(float deltaX, float deltaY) {
        imageLeft += deltaX;
        imageTop += deltaY;

        imageRight += deltaX;
        imageBottom += deltaY;

        LogUtil.i(TAG, "drag centerX = " + imageLeft + ", centerY = " + imageTop);

    }

    private void resetBitmapBorder(ImageView mImageView) {

        LogUtil.i(TAG, "before scale = " + scale + ", current scale = " + scale);

        RectF rectF = new RectF();
        mImageView.getDrawable().getBounds();

        rectF.set(0, 0, mImageView.getDrawable().getIntrinsicWidth(), mImageView.getDrawable().getIntrinsicHeight());

        matrix.mapRect(rectF);

        imageLeft = rectF.left;
        imageRight = rectF.right;
        imageTop = rectF.top;
        imageBottom = rectF.bottom;

        LogUtil.i(TAG, "zoom centerX = " + rectF.left + ", centerY = " + rectF.top + ", " + rectF.right + ", " + rectF.bottom);
    }

    /**
     * Shifts each saved rectangle by mBmpBound's top-left offset, read before setBmp rebuilds
     * mBmpBound.
     */
    private void resetList() {
        if (rectFList.size() > 0) {
            for (int i = 0; i < rectFList.size(); i++) {
                rectFList.get(i).top = rectFList.get(i).top - mBmpBound.top;
                rectFList.get(i).left = rectFList.get(i).left - mBmpBound.left;
                rectFList.get(i).bottom = rectFList.get(i).bottom - mBmpBound.top;
                rectFList.get(i).right = rectFList.get(i).right - mBmpBound.left;
            }
        }
    }


    private float distance(MotionEvent event) {
        // Needs two pointers; it is reached only from POINTER_DOWN and ZOOM mode.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private PointF middle(MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        return new PointF(x / 2, y / 2);
    }

    public void backToOrigin() {
        // Restores frame, image position and zoom, but keeps the saved masks.
        scale = 1;
        resetList();
        setBmp();
    }

    public void nextToOrigin() {
        rectFList.clear();
    }

    public void removeMask() {
        // The list must not be empty: index -1 makes List.remove throw IndexOutOfBoundsException.
        rectFList.remove(rectFList.size()-1);
        postInvalidate();
    }

    public void removeMask(int position) {
        rectFList.remove(position);
        postInvalidate();
    }

}

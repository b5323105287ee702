/*
 * An abstract View that turns touch positions into a "scale" value between scaleStart and
 * scaleEnd, and maps that scale linearly onto an integer progress between progressMin and
 * progressMax. Subclasses supply getScaleByTouchPoint, the drawables' bounds and the drawing,
 * using the shared public drawables, paint and view rectangle. A drag starts only when ACTION_DOWN
 * lands inside the thumb's bounds. Each later event adds the finger's scale change to the current
 * scale, so the thumb moves by the finger's delta rather than jumping to it. Steps bigger than a
 * fifth of the scale range are rejected. The cached ranges must be recomputed through the setters
 * whenever an end changes, since both conversions divide by them.
 */
package com.sky.free.music.eq.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.sky.free.music.R;
import com.sky.free.music.callback.CallBack;

// 基类
public abstract class BaseSeekBar extends View {
    private CallBack<BaseSeekBar> onProgressChangeStopListener; // seekBar停止/松开手指时回调
    private CallBack<BaseSeekBar> onProgressChangedListener; // 滑动中进度改变时回调
    private CallBack<BaseSeekBar> onProgressChangingListener; // seekBar滑动中触摸屏幕回调

    public abstract float getScaleByTouchPoint(MotionEvent event); // 获取触摸点转为seekBar刻度

    public final RectF mViewRectF = new RectF(0, 0, 0, 0); // view矩形
    public final Paint mPaintProgress = new Paint(Paint.ANTI_ALIAS_FLAG); // 进度条画笔
    public Drawable mDrawableProgressBg; // seekBar在背景样式
    public Drawable mDrawableProgress; // seekBar在进度样式
    public Drawable mDrawableThumb;  // seekBar绘制中间可以移动样式

    private float scale = 90; // seekBar刻度

    private float scaleStart = 30; // seekBar开始刻度
    private float scaleEnd = 330; // seekBar结束刻度
    private int progressMax = 100; // seekBar进度最大值
    private int progressMin = 100; // seekBar进度最小值

    /**
     * Cached scaleEnd - scaleStart. It is negative when the scale runs backwards (start greater
     * than end), and it is never 0 (see onScaleRangeChanged).
     */
    private float ScaleRange = 1; // seekBar范围
    /**
     * Cached progressMax - progressMin, forced to 1 when the two are equal.
     */
    public int ProgressRange = 1; // 进度范围
    private int mProgress = 0;

    /**
     * Set true only by onTouchDown hitting the thumb, and cleared on ACTION_UP or ACTION_CANCEL.
     */
    public boolean isMoving = false; // 是否在移动
    /**
     * Clamped scale of the last accepted touch point. Each move is measured from here, not from
     * the current scale.
     */
    public float moveScaleStart = 0; // 记录移动开始的刻度

    public BaseSeekBar(Context context) {
        this(context, null);
    }

    public BaseSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaseSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // XML中属性赋值
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BaseSeekBar);
        mDrawableProgressBg = ta.getDrawable(R.styleable.BaseSeekBar_progressBg);
        mDrawableProgress = ta.getDrawable(R.styleable.BaseSeekBar_progress);
        mDrawableThumb = ta.getDrawable(R.styleable.BaseSeekBar_thumb);
        // Missing max/min attributes both default to 0, which makes ProgressRange 0 and therefore
        // 1 after onProgressRangeChanged.
        progressMax = ta.getInt(R.styleable.BaseSeekBar_max, 0);
        progressMin = ta.getInt(R.styleable.BaseSeekBar_min, 0);
        mProgress = ta.getInt(R.styleable.BaseSeekBar_progress_current, 0);
        scaleStart = ta.getFloat(R.styleable.BaseSeekBar_scaleStart, 0);
        scaleEnd = ta.getFloat(R.styleable.BaseSeekBar_scaleEnd, 100);
        ta.recycle();
        mPaintProgress.setFilterBitmap(true);
        // Both caches are rebuilt only after every attribute has been read, because the
        // scale/progress conversions divide by them.
        onScaleRangeChanged();
        onProgressRangeChanged();
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        int[] state = getDrawableState();
        // 矩形绘制时必须通过setstate来设置相应的状态，否则无法显示状态改变
        if (mDrawableProgress != null) {
            mDrawableProgress.setState(state);
        }
        if (mDrawableProgressBg != null) {
            mDrawableProgressBg.setState(state);
        }
        if (mDrawableThumb != null) {
            mDrawableThumb.setState(state);
        }
        postInvalidate();
    }

    public int getProgress() {
        return this.mProgress;
    }

    public int getProgressMax() {
        return this.progressMax;
    }

    public int getProgressMin() {
        return progressMin;
    }

    public float getScale() {
        return this.scale;
    }

    public float getScaleEnd() {
        return this.scaleEnd;
    }

    public float getScaleRange() {
        return ScaleRange;
    }

    /**
     * Largest scale change accepted per touch event. With the range 30..330 this is 300 / 5 = 60;
     * it is negative for a reversed scale, so callers compare absolute values.
     */
    public float getTouchScaleChangeRange() {
        return ScaleRange / 5;
    }

    public float getScaleStart() {
        return this.scaleStart;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewRectF.set(0, 0, w, h);
    }

    // 当手指落在可以移动元素的范围内返回true
    public boolean onTouchDown(MotionEvent event) {
        // 如果thumb图片不为空和手指落在了元素的范围内可以实现移动
        if ((mDrawableThumb != null) && (mDrawableThumb.getBounds().contains((int) event.getX(), (int) event.getY()))) {
            isMoving = true;
            return true;
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 按下
                if (onTouchDown(event)) { // 先判断手指是否在可移动元素的范围内
                    setPressed(true); // 按下
                    getParent().requestDisallowInterceptTouchEvent(true); // 把事件交给本控件处理
                    // Seeds the drag origin with the clamped touch point so the first move only
                    // adds the finger's change, not the gap between the finger and the thumb.
                    moveScaleStart = getScaleByTouchPointInRange(event);
                    // Returning true is what makes the view receive the following MOVE and UP
                    // events.
                    return true; // 滑动反馈true是处理触摸事件，再次获取到move、up事件
                }
                return false;

            case MotionEvent.ACTION_MOVE: // 移动
                // Snapshot so the changed listener fires only when the rounded progress actually
                // differs.
                int lastProgress = mProgress;
                // A move that jumps too far is dropped without callbacks, and moveScaleStart keeps
                // its old value.
                if (onTouching(event) == false) {
                    return false;
                }

                if (mProgress != lastProgress) {
                    if (onProgressChangedListener != null) {
                        onProgressChangedListener.onCallBack(this);
                    }
                }

                if (onProgressChangingListener != null) {
                    onProgressChangingListener.onCallBack(this);
                }
                break;

            case MotionEvent.ACTION_CANCEL: // 终止
            case MotionEvent.ACTION_UP: // 抬起
                isMoving = false;
                setPressed(false); // 松开
                // The release point is applied like a final move, subject to the same step limit,
                // before the stop listener reads the progress.
                onTouching(event);
                if (onProgressChangeStopListener != null) {
                    onProgressChangeStopListener.onCallBack(this);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns false and changes nothing when the step exceeds getTouchScaleChangeRange. Example
     * with a range of 30..330 (limit 60): a finger moving from 100 to 130 gives a diff of 30, so
     * scale 180 becomes 210 and the origin becomes 130. A move from 100 to 200 (diff 100) is
     * rejected.
     */
    public Boolean onTouching(MotionEvent event) {
        //当前移动刻度
        float currentMoveScale = getScaleByTouchPointInRange(event);
        //移动刻度差
        float diffScale = currentMoveScale - moveScaleStart;
        // 限制正常刻度变化
        if (Math.abs(diffScale) > Math.abs(getTouchScaleChangeRange())) {
            return false;
        } else {
            moveScaleStart = currentMoveScale;
        }

        // setScale clamps again, so the scale stays within the bar even when scale + diff
        // overshoots.
        setScale(scale + diffScale);
        mProgress = getProgressFromScale(scale);
        postInvalidate();
        return true;
    }

    /**
     * Clamps the subclass's touch scale into the interval between start and end, in either
     * direction. Example with start 330 and end 30: a touch at 10 becomes 30, and one at 400
     * becomes 330.
     */
    private float getScaleByTouchPointInRange(MotionEvent event) {
        float scale = getScaleByTouchPoint(event);
        //开始刻度小于结束，或（大于结束刻度 修改为最大值，或小于开始刻度 修改为最小值）
        if (scaleStart < scaleEnd) {
            if (scale < scaleStart) {
                scale = scaleStart;
            } else if (scale > scaleEnd) {
                scale = scaleEnd;
            }
            //相反则相反
        } else {
            if (scale < scaleEnd) {
                scale = scaleEnd;
            } else if (scale > scaleStart) {
                scale = scaleStart;
            }
        }
        return scale;
    }

    public void setOnProgressChangeStopListener(CallBack<BaseSeekBar> callBack) {
        this.onProgressChangeStopListener = callBack;
    }

    public void setOnProgressChangedListener(CallBack<BaseSeekBar> callBack) {
        this.onProgressChangedListener = callBack;
    }

    public void setOnProgressChangingListener(CallBack<BaseSeekBar> callBack) {
        this.onProgressChangingListener = callBack;
    }

    /**
     * Stores the progress without clamping it and calls no listener. The scale is moved only when
     * it rounds to a different progress, so a drag position inside the same step is kept.
     */
    public void setProgress(int progress) {
        this.mProgress = progress;
        int p = getProgressFromScale(getScale());
        if(p != mProgress){//当前刻度与进度不一致时按进度更新刻度
            setScale(getScaleFromProgress(mProgress));
        }
    }

    /**
     * Only the cached range is updated; the current progress and scale keep their values.
     */
    public void setProgressMax(int max) {
        this.progressMax = max;
        this.onProgressRangeChanged();
    }

    public void setProgressMin(int min) {
        this.progressMin = min;
        this.onProgressRangeChanged();
    }

    /**
     * Clamps to the closed interval between scaleStart and scaleEnd; the second branch handles a
     * reversed scale.
     */
    public void setScale(float scale) {
        //开始刻度小于结束，或（大于结束刻度 修改为最大值，或小于开始刻度 修改为最小值）
        if (scaleStart < scaleEnd) {
            if (scale < scaleStart) {
                scale = scaleStart;
            } else if (scale > scaleEnd) {
                scale = scaleEnd;
            }
            //相反则相反
        } else {
            if (scale < scaleEnd) {
                scale = scaleEnd;
            } else if (scale > scaleStart) {
                scale = scaleStart;
            }
        }
        this.scale = scale;
    }

    public void setScaleEnd(float end) {
        this.scaleEnd = end;
        this.onScaleRangeChanged();
    }

    public void setScaleStart(float start) {
        this.scaleStart = start;
        this.onScaleRangeChanged();
    }


    /**
     * Linear map with rounding. With scale 30..330, progress 0..100 and scale 180: round(150 * 100
     * / 300) + 0 = 50.
     */
    private int getProgressFromScale(float scale) {
        return Math.round((scale - scaleStart) * ProgressRange / ScaleRange) + progressMin;
    }

    /**
     * Inverse of getProgressFromScale without rounding. Progress 50 gives 50 * 300 / 100 + 30 =
     * 180.
     */
    private float getScaleFromProgress(int progress) {
        return (progress - progressMin) * ScaleRange / ProgressRange + scaleStart;
    }

    private void onProgressRangeChanged() {
        this.ProgressRange = this.progressMax - this.progressMin;
        // Equal min and max would make getScaleFromProgress divide by zero, so the range falls
        // back to 1.
        if (this.ProgressRange == 0) {
            this.ProgressRange = 1;
        }
    }

    private void onScaleRangeChanged() {
        this.ScaleRange = this.scaleEnd - this.scaleStart;
        // Equal start and end would make getProgressFromScale divide by zero, so the range falls
        // back to 1.
        if (this.ScaleRange == 0) {
            this.ScaleRange = 1;
        }
    }
}

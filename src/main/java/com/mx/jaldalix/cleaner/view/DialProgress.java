/*
 * Draws a circular speed dial: a gradient progress arc over a track, evenly spaced tick lines,
 * numeric labels around the rim and a needle from the center. Styled attributes are read once in
 * the constructor, and then the paints and labels are built. onSizeChanged derives the radius,
 * center, arc rectangle and sweep gradient that onDraw uses on each frame. setValue animates a
 * fraction of maxValue; each animation frame stores that fraction for the arc, turns it back into
 * a value, passes the value to setVelocity for the needle and requests a redraw.
 */
package com.mx.jaldalix.cleaner.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cytalia.uicommon.util.DeviceUtil;
import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.view.util.DensityUtils;
import app.common.util.log.AppLogger;

public class DialProgress extends View {

    /** 日志打印的Tag */
    private static final String TAG = DialProgress.class.getSimpleName();

    /** View本身的默认大小 */
    private int sizePx;

    /** 控制绘制的View的外接矩形 */
    private RectF arcRect;

    /** 圆心和半径 */
    private float radius;
    private Point center;

    /** 进度圆画笔的粗细 */
    private float strokeWidth;
    /** 速度范围 */
    private int minVelocity = 0;

    private int maxVelocity = 120;

    /**
     * Number of equal label segments; labels holds segmentCount + 1 entries, so both ends of the
     * sweep get a label.
     */
    private int segmentCount = 6;

    /**
     * Needle position, kept within minVelocity..maxVelocity by setVelocity; during animation it is
     * the truncated animated value.
     */
    private int velocity = 0;
    /** 圆弧起始角度 */
    private float startAngle;
    /** 圆弧扫过的角度 */
    private float sweepAngle;

    /** 进度圆环的画笔 */
    private Paint progressPaint;

    /** 轨道圆环的画笔 */
    private Paint trackPaint;

    /** 刻度画笔 */
    private Paint tickPaint;
    /** 文字和指针的画笔 */
    private Paint textPaint;

    /** 轨道圆环的颜色 */
    private int trackColor;

    /** 刻度线的颜色、粗细和刻度间隔角度 */
    private int tickColor;
    private float tickStrokeWidth;
    private int tickInterval;

    /** 动画时间 */
    private long animDuration;

    /** 进度圆的渐变色 */
    private int[] gradientColors = {Color.GREEN, Color.YELLOW, Color.RED};

    /** 开启和关闭抗锯齿 */
    private boolean antiAlias;

    /** 默认的最大&当前值 */
    private float value;
    private float maxValue;

    /** 动画进度和动画 */
    private float animFraction;
    private ValueAnimator animator;

    /** 指针的长度 */
    private int needleLength;

    /** 文字大小绘制边界 */
    private Rect textBounds;

    private String[] labels;

    private Context context;
    /**
     * When false, drawLabelsAndNeedle turns the needle by 180 degrees; it is set through the
     * setWillNotDraw override.
     */
    boolean reversed = false;

    public DialProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public int[] getGradientColors() {
        return gradientColors;
    }

    public float getMaxValue() {
        return maxValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgressArc(canvas);
        drawTicks(canvas);
        drawLabelsAndNeedle(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // measureSize receives sizePx (150 dp) as the fallback size for each dimension.
        int width = DensityUtils.measureSize(widthMeasureSpec, sizePx);
        int height = DensityUtils.measureSize(heightMeasureSpec, sizePx);

        setMeasuredDimension(width, height);

        textPaint.setTextSize(spToPx(14));
        // The bounds of "0" at 14 sp give the text height that drawLabelsAndNeedle uses to offset
        // labels vertically.
        textPaint.getTextBounds("0", 0, 1, textBounds);

        // radius is set in onSizeChanged, which runs after measuring, so this length uses the
        // radius from the last size change; onSizeChanged sets it again from the new radius.
        needleLength = (int) (radius - (strokeWidth+dpToPx(80)));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        String sizeLog = "onSizeChanged: w = " + w + "; h = " + h + "; oldw = " + oldw + "; oldh = " + oldh;

        // The (int) cast applies to strokeWidth before doubling. For example, 300x400 px with no
        // padding and strokeWidth 15 gives 270 and 370, so radius is 135; on odd sizes the integer
        // division drops the half pixel.
        int availableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - (int) strokeWidth * 2;
        int availableHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - (int) strokeWidth * 2;

        radius = Math.min(availableWidth, availableHeight) / 2;
        needleLength = (int) (radius - (strokeWidth+dpToPx(80)));

        center.x = getMeasuredWidth() / 2;
        center.y = getMeasuredHeight() / 2;

        // The rectangle bounds the circle through the middle of the stroke and is then inset by 40
        // dp on each side.
        arcRect.left = center.x - radius - strokeWidth / 2 + DeviceUtil.dp2px(context, 40.0);
        arcRect.top = center.y - radius - strokeWidth / 2 + DeviceUtil.dp2px(context, 40.0);
        arcRect.right = center.x + radius + strokeWidth / 2 - DeviceUtil.dp2px(context, 40.0);
        arcRect.bottom = center.y + radius + strokeWidth / 2 - DeviceUtil.dp2px(context, 40.0);

        // The sweep gradient is centered on center, so it has to be rebuilt after center moves.
        updateGradient();
        String measureLog = "onMeasure: " +
                "控件大小 = (" + getMeasuredWidth() + ", " + getMeasuredHeight() + ");" +
                "圆心坐标 = " + center.toString() + ";" +
                "圆半径 = " + radius + ";" +
                "圆的外接矩形 = " + arcRect.toString();
    }

    public void setGradientColors(int[] colors) {
        gradientColors = colors;
        updateGradient();
    }

    /**
     * Only stores the limit. The arc keeps its current fraction until the next setValue, which
     * clamps against this maximum and divides by it.
     */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Values above maxValue are clamped: with maxValue 100, a call with 150 animates to fraction
     * 1.0. The animation starts at the current animFraction, so a call made mid-animation
     * continues from where the arc is.
     */
    public void setValue(float value) {
        AppLogger.debug("cesu------------>" + value);
        if (value > maxValue) {
            value = maxValue;
        }
        animateTo(animFraction, value / maxValue, animDuration);
    }

    /**
     * A value outside minVelocity..maxVelocity, or one equal to the current value, leaves velocity
     * unchanged. No redraw is requested here, so the needle moves on the next invalidate, such as
     * one from an animation frame.
     */
    public void setVelocity(int velocity) {
        System.out.println("test------>mVelocity:"+this.velocity+" velocity:"+velocity+" mMin:"+minVelocity+" mMax"+maxVelocity);
        if (this.velocity != velocity) {
            if(velocity>=minVelocity&&velocity<=maxVelocity){
                this.velocity = velocity;
            }
        }
    }

    /**
     * The flag is stored in reversed for the needle direction, and the View implementation is not
     * called.
     */
    @Override
    public void setWillNotDraw(boolean reversed) {
        this.reversed = reversed;

    }

    private void drawLabelsAndNeedle(Canvas canvas) {
        textPaint.setTextSize(spToPx(14));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor("#000000"));

        // With the default startAngle 270, sweepAngle 360 and six segments, labels sit every 60
        // degrees at 270, 330, 390 and so on up to 630, placed 50 px outside radius.
        float everySegment=1f*sweepAngle/segmentCount;
        for (int i = 0; i <= segmentCount; ++i) {
            //i=0->startAngle i=segmentCount->startAngle+sweepAngle
            float pointAngle=startAngle+i*everySegment;
            float[] points = pointOnCircle((int) (radius+50), pointAngle);

            // 根据绘制点以及锚点的对其方式绘制文字。
            float label_angle = pointAngle % 360;
            // Alignment uses the angle modulo 360, so 390 becomes 30 and gets RIGHT, 150 gets
            // LEFT, and 90 and 270 are centered.
            if (label_angle > 135 && label_angle < 225) {
                textPaint.setTextAlign(Paint.Align.LEFT);
            } else if (((label_angle >= 0) && (label_angle < 45)) || ((label_angle > 315) && (label_angle <= 360))) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
            } else {
                textPaint.setTextAlign(Paint.Align.CENTER);
            }
            int h = textBounds.height();
            // Labels with index 2 to segmentCount-2 are lowered by the full text height and the
            // others by half of it; index 3 is also shifted right by half the height.
            if(i>1&&i<segmentCount-1){
                if(i==3){
                    canvas.drawText(labels[i], points[0]+h/2, points[1] + h, textPaint);
                }else if(i==segmentCount-3){
                    canvas.drawText(labels[i], points[0]-h/2, points[1] + h, textPaint);
                }
                else{
                    canvas.drawText(labels[i], points[0], points[1] + h, textPaint);
                }
            }else{
                canvas.drawText(labels[i], points[0], points[1] + h / 2, textPaint);
            }
        }

        // 绘制指针
        int cx = center.x;
        int cy = center.y;
        // Maps velocity linearly over the sweep. With the defaults, velocity 60 gives 270 +
        // 360*60/120 = 450, which becomes 630 after the 180-degree turn when not reversed.
        float angle = startAngle + sweepAngle * (velocity - minVelocity) / (maxVelocity - minVelocity);
        int needleStartRadius = DeviceUtil.dp2px(context, 5.0);
        canvas.drawCircle(cx, cy, needleStartRadius, textPaint);
        textPaint.setStrokeWidth(needleStartRadius);
        // 未反转时指针方向旋转180度
        if (!reversed) {
            angle += 180;
        }
        AppLogger.debug("test------angle_---->"+angle);
        // The line is drawn twice from the same tip, first at the hub-dot width and then at 3 dp
        // in another color on top, so the second stroke shows inside the first.
        float[] points = pointOnCircle(needleLength , angle);
        textPaint.setColor(Color.parseColor("#e5e5e5"));
        canvas.drawLine(points[0] , points[1], cx, cy, textPaint);
        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setStrokeWidth(DeviceUtil.dp2px(context, 3.0));
        canvas.drawLine(points[0] , points[1], cx, cy, textPaint);

        textPaint.setColor(ContextCompat.getColor(getContext(), 2131099971));
        // A hub circle of radius/20 is drawn last, so it covers the base of the needle.
        canvas.drawCircle(cx, cy, (int) (radius / 20), textPaint);
    }

    /**
     * Order matters here. readAttributes sets the stroke width, colors and antiAlias that
     * initPaints copies into the paints, and setValue needs maxValue from the attributes. With the
     * defaults it animates from 0 to 50/100 = 0.5 over 1000 ms.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        sizePx = DensityUtils.dp2px(context, 150);

        arcRect = new RectF();
        center = new Point();

        readAttributes(context, attrs);
        initPaints();

        setValue(value);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Each default applies when its attribute is absent; the TypedArray is recycled once all
        // reads are done.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DialProgress);

        antiAlias = a.getBoolean(R.styleable.DialProgress_dpAntiAlias, true);
        maxValue = a.getFloat(R.styleable.DialProgress_dpMaxValue, 100);
        value = a.getFloat(R.styleable.DialProgress_dpValue, 50);
        a.getDimension(R.styleable.DialProgress_dpValueSize, 15);
        a.getColor(R.styleable.DialProgress_dpValueColor, Color.BLACK);

        tickInterval = a.getInt(R.styleable.DialProgress_dpDialIntervalDegree, 10);

        strokeWidth = a.getDimension(R.styleable.DialProgress_dpArcWidth, 15);

        startAngle = a.getFloat(R.styleable.DialProgress_dpStartAngle, 270);
        sweepAngle = a.getFloat(R.styleable.DialProgress_dpSweepAngle, 360);
        animDuration = a.getInt(R.styleable.DialProgress_dpAnimTime, 1000);

        trackColor = a.getColor(R.styleable.DialProgress_dpBgArcColor, Color.parseColor("#1D3796"));
        tickStrokeWidth = a.getDimension(R.styleable.DialProgress_dpDialWidth, 2);
        tickColor = a.getColor(R.styleable.DialProgress_dpDialColor, Color.parseColor("#00000000"));

        a.getFloat(R.styleable.DialProgress_dpTextOffsetPercentInRadius, 0.33f);

        // A zero id means no colors attribute was given, so the default array stays. An empty
        // array is read as a single color resource, and a single entry is duplicated, because
        // SweepGradient needs at least two colors.
        int gradientArrayResId = a.getResourceId(R.styleable.DialProgress_dpArcColors, 0);
        if (gradientArrayResId != 0) {
            try {
                int[] gradientColors = getResources().getIntArray(gradientArrayResId);
                if (gradientColors.length == 0) {
                    int color = getResources().getColor(gradientArrayResId);
                    this.gradientColors = new int[2];
                    this.gradientColors[0] = color;
                    this.gradientColors[1] = color;
                } else if (gradientColors.length == 1) {
                    this.gradientColors = new int[2];
                    this.gradientColors[0] = gradientColors[0];
                    this.gradientColors[1] = gradientColors[0];
                } else {
                    this.gradientColors = gradientColors;
                }
            } catch (Resources.NotFoundException e) {
                // A failed lookup is rethrown as a new NotFoundException with a fixed message.
                throw new Resources.NotFoundException("the give resource not found.");
            }
        }

        a.recycle();
    }

    private void initPaints() {
        //初始化文字画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(antiAlias);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textBounds = new Rect();
        labels = new String[segmentCount+1];
        for (int i = 0; i < labels.length; i++) {
            // The range is divided by segmentCount with integer division before multiplying:
            // 0..120 over 6 segments gives a step of 20, producing "0" through "120". A range that
            // does not divide evenly leaves the last label below maxVelocity.
            labels[i] = String.valueOf(minVelocity + (maxVelocity - minVelocity) / segmentCount * i);
        }

        // 进度条画笔
        progressPaint = new Paint();
        progressPaint.setAntiAlias(antiAlias);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.BUTT);

        // 轨道画笔
        trackPaint = new Paint();
        trackPaint.setAntiAlias(antiAlias);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.BUTT);
        trackPaint.setColor(trackColor);

        // 刻度线画笔
        tickPaint = new Paint();
        tickPaint.setAntiAlias(antiAlias);
        tickPaint.setColor(tickColor);
        tickPaint.setStrokeWidth(tickStrokeWidth);
    }

    private void updateGradient() {
        // The canvas rotation in drawProgressArc also turns this shader, so its 0-degree color
        // start lands on startAngle.
        SweepGradient sweepGradient = new SweepGradient(center.x, center.y, gradientColors, null);
        progressPaint.setShader(sweepGradient);
    }

    private void drawTicks(Canvas canvas) {
        // With the default 360 sweep and 10-degree interval, tickCount is 36 and the loop draws 37
        // lines, the last landing on the first. Each tick runs along the x axis from radius-50 to
        // radius+strokeWidth-50 px, and the canvas turns by tickInterval after each one.
        int tickCount = (int) (sweepAngle / tickInterval);
        canvas.save();
        canvas.rotate(startAngle, center.x, center.y);
        for (int i = 0; i <= tickCount; ++i) {
            canvas.drawLine(center.x + radius-50, center.y, center.x + radius + strokeWidth-50, center.y, tickPaint);
            canvas.rotate(tickInterval, center.x, center.y);
        }
        canvas.restore();
    }

    private void drawProgressArc(Canvas canvas) {
        // Rotating the canvas by startAngle lets both arcs use angles relative to the start. At
        // fraction 0.25 with a 360 sweep, progress covers 0..90 and the track covers 90..360.
        float curAngle = sweepAngle * animFraction;
        canvas.save();
        canvas.rotate(startAngle, center.x, center.y);
        canvas.drawArc(arcRect, curAngle, sweepAngle - curAngle, false, trackPaint);
        canvas.drawArc(arcRect, 0, curAngle, false, progressPaint);
        canvas.restore();
    }

    private int spToPx(int sp) {
        // Uses the system display metrics, not those of the view's context.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    private void animateTo(float beginFraction, float endFraction, long duration) {
        // The previous animation stops where it is; the new one starts from there.
        if (animator != null) {
            // Cancelling stops the old listener from writing animFraction while the new animation
            // runs.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(beginFraction, endFraction);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animFraction = (float) animation.getAnimatedValue();
                value = animFraction * maxValue;
                // The value is truncated to an int and used as the needle velocity; setVelocity
                // ignores it when it falls outside the velocity range.
                setVelocity((int) value);
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * 弧度      (2*Math.PI/360) * 度数
     * 旋转度数    360度 * (弧度 / 2*Math.PI)
     * 根据给定的旋转角度和半径计算出相应的X，Y值
     *
     * @param radius 半径
     * @param angle  角度
     * @return float[0]：x, float[1]:y
     */
    public float[] pointOnCircle(int radius, float angle) {
        // Every branch works out to (cx + r*cos a, cy + r*sin a) in screen coordinates with y
        // pointing down, so angles grow clockwise from the positive x axis. Angles of 360 or more
        // fall through to the last branch: 630 gives (cx, cy - r), the same point as 270.
        float[] points = new float[2];
        int cx = center.x;
        int cy = center.y;
        double rad = Math.toRadians(angle);
        if (angle < 90) {
            points[0] = (float) (cx + radius * Math.cos(rad));
            points[1] = (float) (cy + radius * Math.sin(rad));
        } else if (angle == 90) {
            points[0] = cx;
            points[1] = cy + radius;
        } else if (angle > 90 && angle < 180) {
            rad = Math.PI * (180 - angle) / 180.0;// 弧度
            points[0] = (float) (cx - radius * Math.cos(rad));
            points[1] = (float) (cy + radius * Math.sin(rad));
        } else if (angle == 180) {
            points[0] = cx - radius;
            points[1] = cy;
        } else if (angle > 180 && angle < 270) {
            rad = Math.PI * (angle - 180) / 180;
            points[0] = (float) (cx - radius * Math.cos(rad));
            points[1] = (float) (cy - radius * Math.sin(rad));
        } else if (angle == 270) {
            points[0] = cx;
            points[1] = cy - radius;
        } else {
            rad = Math.PI * (360 - angle) / 180;
            points[0] = (float) (cx + radius * Math.cos(rad));
            points[1] = (float) (cy - radius * Math.sin(rad));
        }
        return points;
    }

    private int dpToPx(int dp){
        // Uses the system display metrics in the same way as spToPx.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}

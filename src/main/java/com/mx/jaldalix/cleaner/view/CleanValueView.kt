/*
 * Draws a round cleaner gauge in layers: a background image stretched over the view, a white inner
 * disc with centred icons, a full grey ring, and a gradient arc whose length follows progress as a
 * percentage. onSizeChanged must run before drawing, because every draw step reads viewWidth,
 * viewHeight and bounds. setStatus switches needClean, which picks the gradient colours, and
 * setProgress sets the arc length. setAnim makes drawing hand the arc angle to an animator that
 * grows it from zero. Ring width, colour and padding come from layout attributes at construction.
 */
package com.mx.jaldalix.cleaner.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import com.mx.jaldalix.cleaner.R

class CleanValueView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private var viewWidth = 0
    private var viewHeight = 0

    /**
     * Only STATUS_NEED_CLEAN and STATUS_NO_CLEAN change anything; setStatus leaves the other two
     * values without effect.
     */
    enum class CleanStatus {
        STATUS_NEED_CLEAN, STATUS_NO_CLEAN, STATUS_CLEAN_JUNK, STATUS_CLEAN_MEMORY
    }

    private var animating = false
    /**
     * Stays false until setStatus(STATUS_NEED_CLEAN); it picks the red-orange gradient in
     * drawProgress and the icon branch in drawBackground.
     */
    private var needClean = false

    /**
     * Shared by drawRing and drawProgress, so a shader left on it would also colour the grey ring.
     */
    private var paint: Paint = Paint()
    private var strokeWidth = 0f
    private var ringColor = 0

    private var padding = 0f

    private var progress = 120f

    // The running sweep of the setAnim animation, started once and redrawn on each update.
    private var animator: ValueAnimator? = null
    /**
     * Arc angle in degrees written by the animator's update listener and read by drawProgress only
     * while animating.
     */
    private var animSweep = 0f

    init {
        // Each default applies when the layout omits that attribute. recycle() must come after the
        // last read.
        context.obtainStyledAttributes(attrs, R.styleable.CleanValueView).apply {
            strokeWidth = getDimension(R.styleable.CleanValueView_cvRingWidth, dpToPx(10f))
            ringColor = getColor(R.styleable.CleanValueView_cvRingColor, Color.parseColor("#DFDFDF"))
            padding = getDimension(R.styleable.CleanValueView_cvRingPadding, dpToPx(14f))
            getDimension(R.styleable.CleanValueView_cvLineSpace, dpToPx(4f))
            getDimension(R.styleable.CleanValueView_cvValueTextSize, spToPx(20f))
            getDimension(R.styleable.CleanValueView_cvTipTextSize, spToPx(12f))
            getDimension(R.styleable.CleanValueView_cvUnitTextSize, spToPx(16f))
            recycle()
        }
        // Stroke style makes drawArc paint just the ring outline, and the round cap rounds both
        // ends of the progress arc.
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = strokeWidth
        paint.color = ringColor
        paint.isAntiAlias = true

        // Replaces the field's 120 before any draw, so the arc is 108 degrees until setProgress is
        // called.
        progress = 30F
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The call order sets the layering: background and icons first, then the grey ring, then
        // the progress arc on top.
        drawBackground(canvas)
        drawRing(canvas)
        drawProgress(canvas, progress)
    }

    private fun drawBackground(canvas: Canvas?) {
        val filledPaint = Paint()
        filledPaint.color = Color.WHITE
        val mBitmap: Bitmap = BitmapFactory.decodeResource(
            resources,
            R.drawable.cleaner_background
        )
        mBitmap.getWidth()
        mBitmap.getHeight()
        val mSrcRect = Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight())
        // bounds is set in onSizeChanged, so the image is scaled to the whole view.
        canvas?.drawBitmap(mBitmap, mSrcRect, bounds, null)
        // Radius is half the width minus padding and stroke, e.g. 150 - 42 - 30 = 78 px for a 300
        // px view.
        canvas?.drawCircle(
            viewWidth / 2f,
            viewHeight / 2f,
            (viewWidth / 2 - padding - strokeWidth),
            filledPaint
        )

        val cleanIconBitmap: Bitmap
        val cleanTipBitmap: Bitmap
        if (!needClean) {
            cleanIconBitmap = BitmapFactory.decodeResource(
                resources,
                R.drawable.solid_round
            )
            cleanTipBitmap = BitmapFactory.decodeResource(
                resources,
                R.drawable.solid_round
            )
        } else {
            cleanIconBitmap = BitmapFactory.decodeResource(
                resources, R.drawable.solid_round
            )
            cleanTipBitmap = BitmapFactory.decodeResource(
                resources, R.drawable.solid_round
            )
        }
        val mCleanIconSrcRect = Rect(0, 0, cleanIconBitmap!!.width, cleanIconBitmap!!.height)
        // Centres the bitmap at its own pixel size: a 100x60 icon in a 300x300 view lands at
        // (100,120)-(200,180).
        val mCleanIconTargetRect = Rect(
            viewWidth / 2 - cleanIconBitmap!!.width / 2,
            viewHeight / 2 - cleanIconBitmap!!.height / 2,
            viewWidth / 2 + cleanIconBitmap!!.width / 2,
            viewHeight / 2 + cleanIconBitmap!!.height / 2
        )
        canvas?.drawBitmap(cleanIconBitmap!!, mCleanIconSrcRect, mCleanIconTargetRect, null)

        val mCleanTipIconSrcRect = Rect(0, 0, cleanTipBitmap!!.width, cleanTipBitmap!!.height)
        val mCleanTipIconTargetRect = Rect(
            viewWidth / 2 - cleanTipBitmap!!.width / 2,
            viewHeight / 2 - cleanTipBitmap!!.height / 2,
            viewWidth / 2 + cleanTipBitmap!!.width / 2,
            viewHeight / 2 + cleanTipBitmap!!.height / 2
        )
        // The tip is centred the same way, so it is drawn over the icon.
        canvas?.drawBitmap(cleanTipBitmap!!, mCleanTipIconSrcRect, mCleanTipIconTargetRect, null)
    }

    private fun drawRing(canvas: Canvas?) {
        paint.color = ringColor
        // Insetting by half the stroke keeps the stroke's outer edge on the view's edges.
        val oval =
            RectF(
                strokeWidth / 2,
                strokeWidth / 2,
                viewWidth - strokeWidth / 2,
                viewHeight - strokeWidth / 2
            )
        canvas?.drawArc(oval, 0f, 360f, false, paint)
    }

    private fun drawProgress(canvas: Canvas?, progress: Float) {
        val color: IntArray
        if (!needClean) {
            color = intArrayOf(Color.parseColor("#275192"), Color.parseColor("#2494BC"))
        } else {
            color = intArrayOf(Color.parseColor("#F92121"), Color.parseColor("#FFB14C"))
        }
        // Stops at 0 and progress/100 make the colour change span the arc; past the last stop the
        // second colour holds.
        val sweepGradient =
            SweepGradient(
                viewWidth / 2f,
                viewHeight / 2f,
                color,
                floatArrayOf(0f, this.progress / 100f)
            )
        // Rotate the gradient so it begins near the top of the ring
        val localMatrix = Matrix()
        // -92 starts the gradient 4 degrees before the arc's -88 start, where the round start cap
        // sits.
        localMatrix.setRotate(
            -92f,
            viewWidth / 2f,
            viewHeight / 2f
        )
        sweepGradient.setLocalMatrix(localMatrix)
        paint.setShader(sweepGradient)
        val oval =
            RectF(
                strokeWidth / 2,
                strokeWidth / 2,
                viewWidth - strokeWidth / 2,
                viewHeight - strokeWidth / 2
            )

        // Progress 30 gives 108 degrees and 100 gives a full circle.
        val sweepAngle = progress / 100 * 360
        // The animator is created once, on the first animated draw, and never rebuilt, so later
        // progress changes don't restart it; each update redraws with the new animSweep.
        if (animating) {
            if (animator == null) {
                animator = ValueAnimator.ofFloat(0f, sweepAngle)
                animator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        animSweep = animation.animatedValue as Float
                        invalidate()
                    }
                })
                animator?.start()
            }
            // -88 starts the arc just past twelve o'clock, and a positive sweep runs clockwise.
            canvas?.drawArc(oval, -88f, animSweep, false, paint)
        } else
            canvas?.drawArc(oval, -88f, sweepAngle, false, paint)
        // Clearing the shader here lets the next drawRing paint plain ringColor.
        paint.setShader(null)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        viewWidth = w
        viewHeight = h
        // Every draw method reads these sizes, so nothing is drawn correctly before the first
        // layout pass.
        bounds.set(0, 0, w, h)
    }

    /**
     * Initialised after the init block, so init must not use it.
     */
    private val bounds = Rect()


    fun setStatus(status: CleanStatus) {
        when (status) {
            CleanStatus.STATUS_NEED_CLEAN -> needClean = true
            CleanStatus.STATUS_NO_CLEAN -> needClean = false
            else -> {}
        }
        invalidate()
    }

    fun setProgress(progress: Int) {
        this.progress = progress.toFloat()
        invalidate()
    }

    /**
     * This only sets the flag without a redraw; it must be set before the draw that should start
     * the animation.
     */
    fun setAnim(isAnim: Boolean) {
        this.animating = isAnim
    }

    /**
     * The string is not stored; only a redraw is requested.
     */
    fun setCleanCount(count: String) {
        invalidate()
    }

    fun setAvailSpace(space: String) {
        invalidate()
    }

    /**
     * Scales by display density, so 10 dp becomes 30 px at density 3.
     */
    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        )
    }

    /**
     * Unlike dpToPx, this also applies the user's font scale.
     */
    private fun spToPx(sp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            sp,
            resources.displayMetrics
        )
    }
}

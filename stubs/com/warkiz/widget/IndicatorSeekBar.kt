// Stand-in for IndicatorSeekBar 1.x (com.warkiz.widget.IndicatorSeekBar and IndicatorSeekBarType), written for this app with only the members it calls.
// Kotlin, not Java: the Kotlin 1.2 compiler here cannot see View's members through a Java source.
package com.warkiz.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

/**
 * A seek bar with a min..max range, optional ticks with texts below them, and a listener that
 * tells user drags and taps (fromUserTouch true) apart from changes made in code (false).
 * Progress is always kept within min..max.
 */
class IndicatorSeekBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** Receives progress, tick and touch-tracking changes. */
    interface OnSeekBarChangeListener {
        /** Called whenever the progress value changes. */
        fun onProgressChanged(seekBar: IndicatorSeekBar, progress: Int, progressFloat: Float, fromUserTouch: Boolean)

        /**
         * Called when the thumb reaches another tick (discrete types only). textBelowTick is ""
         * when the tick has no text.
         */
        fun onSectionChanged(seekBar: IndicatorSeekBar, thumbPosOnTick: Int, textBelowTick: String, fromUserTouch: Boolean)

        /** The user put a finger on the bar. thumbPosOnTick is -1 on continuous types. */
        fun onStartTrackingTouch(seekBar: IndicatorSeekBar, thumbPosOnTick: Int)

        /** The user lifted the finger (or the gesture was cancelled). */
        fun onStopTrackingTouch(seekBar: IndicatorSeekBar)
    }

    private var min = 0f
    private var max = 100f
    private var progressValue = 0f
    private var floatProgress = false
    private var seekBarType = 0
    private var tickNum = 0
    private var textArray: Array<out CharSequence>? = null
    private var backgroundTrackColor = DEFAULT_TRACK_COLOR
    private var progressTrackColor = DEFAULT_PROGRESS_COLOR
    private var tickColor = DEFAULT_PROGRESS_COLOR
    private var indicatorColor = DEFAULT_PROGRESS_COLOR

    private var listener: OnSeekBarChangeListener? = null
    private var tracking = false
    private var lastTickIndex = -1

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val density = context.resources.displayMetrics.density
    private val thumbRadius = 7f * density
    private val pressedRadius = 11f * density
    private val backgroundTrackSize = 2f * density
    private val progressTrackSize = 3f * density
    private val tickRadius = 2.5f * density
    private val textGap = 4f * density

    init {
        textPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13f,
                context.resources.displayMetrics)
        textPaint.textAlign = Paint.Align.CENTER
        isClickable = true
        isFocusable = true
    }

    fun setOnSeekChangeListener(listener: OnSeekBarChangeListener?) {
        this.listener = listener
    }

    /** A builder holding this bar's current settings; its apply() writes them back here. */
    fun getBuilder(): Builder = Builder(this)

    /** Same as getBuilder(), for callers that read it as a property (`bar.builder`). */
    val builder: Builder
        @JvmName("builderProperty") get() = getBuilder()

    /** The progress rounded to the nearest whole number. */
    val progress: Int
        get() = Math.round(progressValue)

    /** Sets the progress from code, clamped to min..max. The listener gets fromUserTouch false. */
    fun setProgress(progress: Float) {
        updateProgress(progress, false)
    }

    /** Int overload of setProgress(Float), for callers holding whole numbers. */
    fun setProgress(progress: Int) {
        setProgress(progress.toFloat())
    }

    // ---------------------------------------------------------------- state

    private fun isDiscrete() = seekBarType >= IndicatorSeekBarType.DISCRETE_TICKS && tickNum >= 2

    private fun clamp(value: Float): Float {
        val lo = Math.min(min, max)
        val hi = Math.max(min, max)
        return if (value.isNaN()) lo else Math.max(lo, Math.min(hi, value))
    }

    private fun tickValue(index: Int) = min + index * (max - min) / (tickNum - 1)

    /** Index of the tick nearest to value on discrete types, -1 on continuous ones. */
    private fun nearestTickIndex(value: Float): Int {
        if (!isDiscrete()) return -1
        if (max == min) return 0
        val index = Math.round((value - min) / (max - min) * (tickNum - 1))
        return Math.max(0, Math.min(tickNum - 1, index))
    }

    private fun tickText(index: Int): String {
        if (index < 0) return ""
        val texts = textArray
        if (texts != null) return if (index < texts.size) texts[index]?.toString() ?: "" else ""
        return valueText(tickValue(index))
    }

    private fun valueText(value: Float) =
            if (floatProgress) value.toString() else Math.round(value).toString()

    private fun updateProgress(requested: Float, fromUser: Boolean) {
        val old = progressValue
        progressValue = clamp(requested)
        val tickIndex = nearestTickIndex(progressValue)
        val tickChanged = tickIndex != lastTickIndex
        lastTickIndex = tickIndex
        invalidate()
        val l = listener ?: return
        if (progressValue != old) {
            l.onProgressChanged(this, progress, progressValue, fromUser)
        }
        if (tickChanged && tickIndex >= 0) {
            l.onSectionChanged(this, tickIndex, tickText(tickIndex), fromUser)
        }
    }

    private fun applyBuilder(b: Builder, notify: Boolean) {
        min = b.min
        max = b.max
        floatProgress = b.floatProgress
        seekBarType = b.seekBarType
        tickNum = b.tickNum
        textArray = b.textArray
        backgroundTrackColor = b.backgroundTrackColor
        progressTrackColor = b.progressTrackColor
        tickColor = b.tickColor
        indicatorColor = b.indicatorColor
        if (notify) {
            updateProgress(b.progress, false)
        } else {
            progressValue = clamp(b.progress)
            lastTickIndex = nearestTickIndex(progressValue)
        }
        requestLayout()
        invalidate()
    }

    // ---------------------------------------------------------------- touch

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                tracking = true
                parent?.requestDisallowInterceptTouchEvent(true)
                isPressed = true
                listener?.onStartTrackingTouch(this, nearestTickIndex(progressValue))
                updateProgress(progressAt(event.x), true)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (tracking) updateProgress(progressAt(event.x), true)
                return true
            }
            MotionEvent.ACTION_UP -> {
                if (tracking) {
                    updateProgress(progressAt(event.x), true)
                    stopTracking()
                    performClick()
                }
                return true
            }
            MotionEvent.ACTION_CANCEL -> {
                if (tracking) stopTracking()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()

    private fun stopTracking() {
        tracking = false
        isPressed = false
        invalidate()
        listener?.onStopTrackingTouch(this)
    }

    /** Maps a touch x to a value: snapped to the nearest tick on discrete types. */
    private fun progressAt(x: Float): Float {
        val left = trackLeft()
        val width = trackRight() - left
        val fraction = if (width <= 0f) 0f else Math.max(0f, Math.min(1f, (x - left) / width))
        val value = min + fraction * (max - min)
        if (isDiscrete()) return tickValue(nearestTickIndex(value))
        return if (floatProgress) value else Math.round(value).toFloat()
    }

    // ---------------------------------------------------------------- layout and drawing

    private fun showsTexts() = seekBarType == IndicatorSeekBarType.CONTINUOUS_TEXTS_ENDS ||
            seekBarType == IndicatorSeekBarType.DISCRETE_TICKS_TEXTS ||
            seekBarType == IndicatorSeekBarType.DISCRETE_TICKS_TEXTS_ENDS

    private fun textHeight(): Float {
        val fm = textPaint.fontMetrics
        return fm.descent - fm.ascent
    }

    private fun trackLeft() = paddingLeft + pressedRadius

    private fun trackRight() = width - paddingRight - pressedRadius

    private fun trackY() = paddingTop + pressedRadius

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wantedWidth = (200 * density).toInt() + paddingLeft + paddingRight
        val contentHeight = pressedRadius * 2 + if (showsTexts()) textGap + textHeight() else 0f
        val wantedHeight = Math.ceil(contentHeight.toDouble()).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(View.resolveSize(wantedWidth, widthMeasureSpec),
                View.resolveSize(wantedHeight, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = trackLeft()
        val right = trackRight()
        val y = trackY()
        val fraction = if (max == min) 0f else (progressValue - min) / (max - min)
        val thumbX = left + (right - left) * fraction

        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
        paint.color = backgroundTrackColor
        paint.strokeWidth = backgroundTrackSize
        canvas.drawLine(thumbX, y, right, y, paint)
        paint.color = progressTrackColor
        paint.strokeWidth = progressTrackSize
        canvas.drawLine(left, y, thumbX, y, paint)

        paint.style = Paint.Style.FILL
        if (isDiscrete()) {
            for (i in 0 until tickNum) {
                val tx = left + (right - left) * i / (tickNum - 1)
                paint.color = if (tx <= thumbX) tickColor else backgroundTrackColor
                canvas.drawCircle(tx, y, tickRadius, paint)
            }
        }

        if (showsTexts()) {
            val baseline = y + pressedRadius + textGap - textPaint.fontMetrics.ascent
            if (seekBarType == IndicatorSeekBarType.DISCRETE_TICKS_TEXTS && isDiscrete()) {
                val selected = nearestTickIndex(progressValue)
                for (i in 0 until tickNum) {
                    val tx = left + (right - left) * i / (tickNum - 1)
                    textPaint.color = if (i == selected) progressTrackColor else DEFAULT_TEXT_COLOR
                    canvas.drawText(tickText(i), tx, baseline, textPaint)
                }
            } else {
                textPaint.color = DEFAULT_TEXT_COLOR
                val first = if (isDiscrete()) tickText(0) else valueText(min)
                val last = if (isDiscrete()) tickText(tickNum - 1) else valueText(max)
                canvas.drawText(first, left, baseline, textPaint)
                canvas.drawText(last, right, baseline, textPaint)
            }
        }

        if (tracking) {
            // A translucent halo in the indicator colour marks the thumb while it is dragged.
            paint.color = indicatorColor
            paint.alpha = 0x55
            canvas.drawCircle(thumbX, y, pressedRadius, paint)
        }
        paint.color = progressTrackColor
        canvas.drawCircle(thumbX, y, thumbRadius, paint)
    }

    // ---------------------------------------------------------------- builder

    /**
     * Collects settings for a new bar (build()) or, when taken from getBuilder(), for an existing
     * one (apply()).
     */
    class Builder private constructor(private val context: Context, private val target: IndicatorSeekBar?) {
        internal var min = 0f
        internal var max = 100f
        internal var progress = 0f
        internal var floatProgress = false
        internal var seekBarType = 0
        internal var tickNum = 0
        internal var textArray: Array<out CharSequence>? = null
        internal var backgroundTrackColor = DEFAULT_TRACK_COLOR
        internal var progressTrackColor = DEFAULT_PROGRESS_COLOR
        internal var tickColor = DEFAULT_PROGRESS_COLOR
        internal var indicatorColor = DEFAULT_PROGRESS_COLOR

        constructor(context: Context) : this(context, null)

        internal constructor(bar: IndicatorSeekBar) : this(bar.context, bar) {
            min = bar.min
            max = bar.max
            progress = bar.progressValue
            floatProgress = bar.floatProgress
            seekBarType = bar.seekBarType
            tickNum = bar.tickNum
            textArray = bar.textArray
            backgroundTrackColor = bar.backgroundTrackColor
            progressTrackColor = bar.progressTrackColor
            tickColor = bar.tickColor
            indicatorColor = bar.indicatorColor
        }

        fun setMin(min: Float): Builder {
            this.min = min
            return this
        }

        fun setMax(max: Float): Builder {
            this.max = max
            return this
        }

        fun setProgress(progress: Float): Builder {
            this.progress = progress
            return this
        }

        /** 0 continuous, 1 continuous with end texts, 2 ticks, 3 ticks with texts, 4 ticks with end texts. */
        fun setSeekBarType(seekBarType: Int): Builder {
            this.seekBarType = seekBarType
            return this
        }

        fun isFloatProgress(isFloatProgress: Boolean): Builder {
            this.floatProgress = isFloatProgress
            return this
        }

        fun setTickNum(tickNum: Int): Builder {
            this.tickNum = Math.max(0, tickNum)
            return this
        }

        /** Texts shown below the ticks, one per tick. */
        fun setTextArray(textArray: Array<out CharSequence>?): Builder {
            this.textArray = textArray
            return this
        }

        fun setBackgroundTrackColor(color: Int): Builder {
            this.backgroundTrackColor = color
            return this
        }

        fun setProgressTrackColor(color: Int): Builder {
            this.progressTrackColor = color
            return this
        }

        fun setTickColor(color: Int): Builder {
            this.tickColor = color
            return this
        }

        fun setIndicatorColor(color: Int): Builder {
            this.indicatorColor = color
            return this
        }

        /** A new bar with these settings. */
        fun build(): IndicatorSeekBar {
            val bar = IndicatorSeekBar(context)
            bar.applyBuilder(this, false)
            return bar
        }

        /**
         * Writes these settings to the bar this builder came from (getBuilder()); the listener
         * hears a resulting progress change with fromUserTouch false. Does nothing on a builder
         * made with a Context.
         */
        fun apply() {
            target?.applyBuilder(this, true)
        }
    }

    private companion object {
        const val DEFAULT_TRACK_COLOR = 0xFFD7D7D7.toInt()
        const val DEFAULT_PROGRESS_COLOR = 0xFFFF4081.toInt()
        const val DEFAULT_TEXT_COLOR = 0xFF8A8A8A.toInt()
    }
}

/** Seek bar types, numbered as in the library: 0 and 1 slide freely, 2 to 4 snap to ticks. */
object IndicatorSeekBarType {
    const val CONTINUOUS_TEXTS_ENDS = 1
    const val DISCRETE_TICKS = 2
    const val DISCRETE_TICKS_TEXTS = 3
    const val DISCRETE_TICKS_TEXTS_ENDS = 4
}

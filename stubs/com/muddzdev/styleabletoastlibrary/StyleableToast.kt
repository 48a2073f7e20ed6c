// Stand-in for StyleableToast (com.muddzdev.styleabletoastlibrary.StyleableToast), written for this app with only the members it calls.
// Kotlin, not Java: the Kotlin 1.2 compiler here cannot see Toast's members through a Java source.
package com.muddzdev.styleabletoastlibrary

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast

/**
 * A toast whose view is a TextView on a rounded GradientDrawable in the chosen colours, with an
 * optional stroke.
 */
class StyleableToast private constructor(b: Builder) {

    private val toast: Toast

    init {
        val context = b.context
        val view = TextView(context)
        view.text = b.text
        view.setTextColor(b.textColor)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        view.gravity = Gravity.CENTER
        val padH = dp(context, 24f)
        val padV = dp(context, 12f)
        view.setPadding(padH, padV, padH, padV)

        val background = GradientDrawable()
        background.shape = GradientDrawable.RECTANGLE
        background.cornerRadius = dp(context, 25f).toFloat()
        var color = b.backgroundColor
        if (!b.solidBackground) {
            // Without solidBackground() the background is slightly see-through.
            color = Color.argb(230, Color.red(color), Color.green(color), Color.blue(color))
        }
        background.setColor(color)
        if (b.strokeWidth > 0) {
            background.setStroke(dp(context, b.strokeWidth.toFloat()), b.strokeColor)
        }
        view.background = background

        toast = Toast(context)
        toast.view = view
        toast.duration = Toast.LENGTH_SHORT
    }

    private fun show() {
        toast.show()
    }

    /** Collects the toast's text and style; show() builds and shows it. */
    class Builder(internal val context: Context) {
        internal var text: String = ""
        internal var textColor = Color.WHITE
        internal var backgroundColor = 0xFF555555.toInt()
        internal var solidBackground = false
        internal var strokeWidth = 0
        internal var strokeColor = Color.TRANSPARENT

        fun text(text: String?): Builder {
            this.text = text ?: ""
            return this
        }

        fun textColor(textColor: Int): Builder {
            this.textColor = textColor
            return this
        }

        fun backgroundColor(backgroundColor: Int): Builder {
            this.backgroundColor = backgroundColor
            return this
        }

        /** Makes the background fully opaque. */
        fun solidBackground(): Builder {
            this.solidBackground = true
            return this
        }

        /** A border of the given width in dp and colour. */
        fun stroke(strokeWidth: Int, strokeColor: Int): Builder {
            this.strokeWidth = strokeWidth
            this.strokeColor = strokeColor
            return this
        }

        fun show() {
            StyleableToast(this).show()
        }
    }

    private companion object {
        fun dp(context: Context, value: Float): Int = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics))
    }
}

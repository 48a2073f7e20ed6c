/*
 * Small extension helpers that format and parse colors, fetch string resources, toggle view
 * visibility, wrap IndicatorSeekBar listeners and map booleans to the integer codes 0/1 or 1/2.
 */
package net.renritro.joneplusjools.base

import android.content.Context
import android.graphics.Color
import android.view.View
import com.warkiz.widget.IndicatorSeekBar

/**
 * Prints eight uppercase hex digits after a #, alpha first; opaque red, -65536, becomes
 * "#FFFF0000", since %X prints a negative Int in two's complement.
 */
fun Int.toHexString(): String {
    return String.format("#%08X", -0x1 and this)
}

@Suppress("NOTHING_TO_INLINE")
inline fun Int.getText(context: Context): CharSequence = context.getString(this)

/**
 * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
 */
inline fun String.parseColorString(): Int = Color.parseColor(this)

/**
 * Gives Java callers a static setViewVisible method that delegates to the extension below.
 */
@JvmName("setViewVisible")
fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

inline fun View.setVisible(visible:Boolean) {
    // GONE, not INVISIBLE, so a hidden view also takes no layout space.
    visibility = if(visible) View.VISIBLE else View.GONE
}

/**
 * Only changes with fromUser true reach the callback, so progress set from code is not reported
 * back; the other listener events are ignored.
 */
inline fun IndicatorSeekBar.setSeekChangeListener(crossinline onProgressChanged: (Int) -> Unit) {
    setOnSeekChangeListener(object: IndicatorSeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: IndicatorSeekBar, value: Int, p: Float, fromUser: Boolean) {
            if(fromUser) onProgressChanged(value)
        }
        override fun onStartTrackingTouch(seekBar: IndicatorSeekBar, s: Int) {}
        override fun onSectionChanged(seekBar: IndicatorSeekBar, s: Int, textBelowTick: String, success: Boolean) {}
        override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}
    })
}

inline fun IndicatorSeekBar.setSeekProgress(value: Float) {
    getBuilder().setProgress(value).apply()
}

inline fun Int.isOne() = this == 1

/**
 * boolToOneTwo and boolToTwoOne give opposite mappings: true becomes 2 and 1 respectively, false 1
 * and 2.
 */
inline fun Boolean.boolToZeroOne(): Int = if (this) 1 else 0
inline fun Boolean.boolToOneTwo(): Int = if (this) 2 else 1
inline fun Boolean.boolToTwoOne(): Int = if (this) 1 else 2

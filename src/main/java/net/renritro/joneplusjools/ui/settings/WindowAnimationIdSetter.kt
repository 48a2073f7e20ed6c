/*
 * Sets an IndicatorSeekBar's view id to the integer resource
 * R.integer.seek_bar_window_animation_scale, inlined at each call site.
 */
package net.renritro.joneplusjools.ui.settings

import com.warkiz.widget.IndicatorSeekBar
import com.ybvizual.rjfi.R

object WindowAnimationIdSetter {
    @Suppress("NOTHING_TO_INLINE")
    inline fun applyWindowAnimationId(seekBar: IndicatorSeekBar) = seekBar.setId(R.integer.seek_bar_window_animation_scale)
}

/*
 * Sets an IndicatorSeekBar's view id to the integer resource
 * R.integer.seek_bar_animator_duration_scale, inlined at each call site.
 */
package net.renritro.joneplusjools.ui.settings

import com.warkiz.widget.IndicatorSeekBar
import com.ybvizual.rjfi.R

object AnimatorDurationIdSetter {
    @Suppress("NOTHING_TO_INLINE")
    inline fun applyAnimatorDurationId(seekBar: IndicatorSeekBar) = seekBar.setId(R.integer.seek_bar_animator_duration_scale)
}

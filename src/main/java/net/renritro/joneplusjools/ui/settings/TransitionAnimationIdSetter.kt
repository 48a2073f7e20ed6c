/*
 * Sets an IndicatorSeekBar's view id to the integer resource
 * R.integer.seek_bar_transition_animation_scale, inlined at every call site.
 */
package net.renritro.joneplusjools.ui.settings

import com.warkiz.widget.IndicatorSeekBar
import com.ybvizual.rjfi.R

object TransitionAnimationIdSetter {
    @Suppress("NOTHING_TO_INLINE")
    inline fun applyTransitionAnimationId(seekBar: IndicatorSeekBar) = seekBar.setId(R.integer.seek_bar_transition_animation_scale)
}

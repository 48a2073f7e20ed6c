// Stand-in for ExpansionPanel (com.github.florent37.expansionpanel.ExpansionLayout), written for this app with only the members it calls.
// Kotlin, not Java: the Kotlin 1.2 compiler here cannot see View's members through a Java source.
package com.github.florent37.expansionpanel

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Holds one child and shows it expanded or collapsed (height 0). It starts collapsed. An
 * [ExpansionHeader] linked to it toggles it on click.
 */
class ExpansionLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Told about every expand/collapse; the header uses it to turn its indicator. */
    internal interface StateListener {
        fun onExpansionChanged(layout: ExpansionLayout, expanded: Boolean)
    }

    private val stateListeners = ArrayList<StateListener>()
    /** Share of the child's height that is shown: 0 collapsed, 1 expanded, between while animating. */
    private var shownFraction = 0f
    private var animator: ValueAnimator? = null

    var isExpanded = false
        private set

    fun expand(animated: Boolean) = setExpanded(true, animated)

    fun collapse(animated: Boolean) = setExpanded(false, animated)

    fun toggle(animated: Boolean) = setExpanded(!isExpanded, animated)

    internal fun addStateListener(listener: StateListener) {
        if (!stateListeners.contains(listener)) stateListeners.add(listener)
    }

    internal fun removeStateListener(listener: StateListener) {
        stateListeners.remove(listener)
    }

    private fun setExpanded(expand: Boolean, animated: Boolean) {
        if (isExpanded == expand) return
        isExpanded = expand
        val target = if (expand) 1f else 0f
        animator?.cancel()
        animator = null
        if (animated && isLaidOut) {
            val anim = ValueAnimator.ofFloat(shownFraction, target)
            anim.duration = ANIMATION_MS
            anim.addUpdateListener { animation ->
                shownFraction = animation.animatedValue as Float
                requestLayout()
            }
            animator = anim
            anim.start()
        } else {
            shownFraction = target
            requestLayout()
        }
        for (listener in ArrayList(stateListeners)) {
            listener.onExpansionChanged(this, expand)
        }
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (childCount > 0) {
            throw IllegalStateException("ExpansionLayout can host only one direct child")
        }
        super.addView(child, index, params)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The child is measured at its full height; only a share of it is shown (the rest is
        // clipped), so the layout grows from 0 to the child's height when expanding.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        setMeasuredDimension(measuredWidth, Math.round(measuredHeight * shownFraction))
    }

    private companion object {
        const val ANIMATION_MS = 300L
    }
}

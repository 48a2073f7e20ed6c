// Stand-in for ExpansionPanel (com.github.florent37.expansionpanel.ExpansionHeader), written for this app with only the members it calls.
// Kotlin, not Java: the Kotlin 1.2 compiler here cannot see View's members through a Java source.
package com.github.florent37.expansionpanel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * The clickable header of a section: a click toggles the linked [ExpansionLayout], and the
 * indicator view turns to 270 degrees when expanded and 90 degrees when collapsed.
 */
class ExpansionHeader @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var headerIndicator: View? = null
    private var expansionLayout: ExpansionLayout? = null

    private val stateListener = object : ExpansionLayout.StateListener {
        override fun onExpansionChanged(layout: ExpansionLayout, expanded: Boolean) {
            turnIndicator(expanded, true)
        }
    }

    init {
        isClickable = true
    }

    /** The view turned to show the state, usually an arrow icon inside this header. */
    fun setExpansionHeaderIndicator(headerIndicator: View?) {
        this.headerIndicator = headerIndicator
        turnIndicator(isLayoutExpanded(), false)
    }

    /** The layout this header expands and collapses. */
    fun setExpansionLayout(expansionLayout: ExpansionLayout?) {
        this.expansionLayout?.removeStateListener(stateListener)
        this.expansionLayout = expansionLayout
        expansionLayout?.addStateListener(stateListener)
        turnIndicator(isLayoutExpanded(), false)
    }

    private fun isLayoutExpanded() = expansionLayout?.isExpanded ?: false

    override fun performClick(): Boolean {
        val handled = super.performClick()
        val layout = expansionLayout ?: return handled
        layout.toggle(true)
        return true
    }

    private fun turnIndicator(expanded: Boolean, animated: Boolean) {
        val indicator = headerIndicator ?: return
        val rotation = if (expanded) ROTATION_EXPANDED else ROTATION_COLLAPSED
        indicator.animate().cancel()
        if (animated && indicator.isLaidOut) {
            indicator.animate().rotation(rotation).setDuration(ANIMATION_MS).start()
        } else {
            indicator.rotation = rotation
        }
    }

    private companion object {
        const val ROTATION_EXPANDED = 270f
        const val ROTATION_COLLAPSED = 90f
        const val ANIMATION_MS = 300L
    }
}

// Stand-in for the Anko library (org.jetbrains.anko), written for this app: only the members the
// app calls are here.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import org.jetbrains.anko.custom.ankoView

/**
 * Each layout builds into one of these subclasses. Inside its block, lparams replaces a child's
 * layout params with this layout's own kind, so call it on a child already added there.
 */
class _LinearLayout(ctx: Context) : LinearLayout(ctx) {
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, init: LinearLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = LinearLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

class _FrameLayout(ctx: Context) : FrameLayout(ctx) {
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, init: FrameLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = FrameLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

class _RelativeLayout(ctx: Context) : RelativeLayout(ctx) {
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, init: RelativeLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = RelativeLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

class _RadioGroup(ctx: Context) : RadioGroup(ctx) {
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, init: RadioGroup.LayoutParams.() -> Unit = {}): T {
        layoutParams = RadioGroup.LayoutParams(width, height).apply(init)
        return this
    }
}

inline fun ViewManager.linearLayout(init: (@AnkoViewDslMarker _LinearLayout).() -> Unit): LinearLayout {
    return ankoView({ ctx -> _LinearLayout(ctx) }, 0, init)
}

inline fun ViewManager.verticalLayout(init: (@AnkoViewDslMarker _LinearLayout).() -> Unit): LinearLayout {
    return ankoView({ ctx -> _LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL } }, 0, init)
}

/**
 * Builds the layout as the activity's content view.
 */
inline fun Activity.verticalLayout(init: (@AnkoViewDslMarker _LinearLayout).() -> Unit): LinearLayout {
    return AnkoContextImpl(this, this, true).verticalLayout(init)
}

inline fun ViewManager.frameLayout(init: (@AnkoViewDslMarker _FrameLayout).() -> Unit): FrameLayout {
    return ankoView({ ctx -> _FrameLayout(ctx) }, 0, init)
}

inline fun ViewManager.relativeLayout(init: (@AnkoViewDslMarker _RelativeLayout).() -> Unit): RelativeLayout {
    return ankoView({ ctx -> _RelativeLayout(ctx) }, 0, init)
}

inline fun ViewManager.radioGroup(init: (@AnkoViewDslMarker _RadioGroup).() -> Unit): RadioGroup {
    return ankoView({ ctx -> _RadioGroup(ctx) }, 0, init)
}

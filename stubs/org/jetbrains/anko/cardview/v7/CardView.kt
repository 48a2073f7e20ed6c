// Stand-in for the Anko library (org.jetbrains.anko), written for this app: only the members the
// app calls are here.
package org.jetbrains.anko.cardview.v7

import android.content.Context
import android.support.v7.widget.CardView
import android.view.View
import android.view.ViewManager
import android.widget.FrameLayout
import org.jetbrains.anko.AnkoViewDslMarker
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.wrapContent

/**
 * CardView lays its children out as a FrameLayout does, so they take FrameLayout params.
 */
class _CardView(ctx: Context) : CardView(ctx) {
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, init: FrameLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = FrameLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

inline fun ViewManager.cardView(init: (@AnkoViewDslMarker _CardView).() -> Unit): CardView {
    return ankoView({ ctx -> _CardView(ctx) }, 0, init)
}

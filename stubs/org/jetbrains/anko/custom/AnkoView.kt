// Stand-in for the Anko library (org.jetbrains.anko), written for this app: only the members the
// app calls are here.
package org.jetbrains.anko.custom

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.AnkoViewDslMarker

/**
 * Creates a view with factory (in a context themed with theme, unless it is 0), runs init on it,
 * then adds it to this manager. init runs first, so the whole subtree is built before the view is
 * attached, and layout params set in init are kept.
 */
inline fun <T : View> ViewManager.ankoView(factory: (ctx: Context) -> T, theme: Int, init: (@AnkoViewDslMarker T).() -> Unit): T {
    val view = factory(themedContext(theme))
    view.init()
    addChild(view)
    return view
}

@PublishedApi
internal fun ViewManager.themedContext(theme: Int): Context {
    val ctx = when (this) {
        is ViewGroup -> context
        is AnkoContext<*> -> ctx
        else -> throw IllegalArgumentException("$this is neither a ViewGroup nor an AnkoContext")
    }
    return if (theme == 0) ctx else ContextThemeWrapper(ctx, theme)
}

@PublishedApi
internal fun ViewManager.addChild(view: View) {
    when (this) {
        // The one-argument addView keeps params set in init, or else uses the group's defaults.
        is ViewGroup -> addView(view)
        is AnkoContext<*> -> addView(view, null)
        else -> throw IllegalArgumentException("$this is neither a ViewGroup nor an AnkoContext")
    }
}

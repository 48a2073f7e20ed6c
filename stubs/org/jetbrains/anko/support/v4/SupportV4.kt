// Stand-in for the Anko library (org.jetbrains.anko), written for this app: only the members the
// app calls are here.
package org.jetbrains.anko.support.v4

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import android.support.v4.widget.NestedScrollView
import android.view.View
import android.view.ViewManager
import android.widget.FrameLayout
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.AnkoViewDslMarker
import org.jetbrains.anko.alert
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.wrapContent

class _NestedScrollView(ctx: Context) : NestedScrollView(ctx) {
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, init: FrameLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = FrameLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

inline fun ViewManager.nestedScrollView(init: (@AnkoViewDslMarker _NestedScrollView).() -> Unit): NestedScrollView {
    return ankoView({ ctx -> _NestedScrollView(ctx) }, 0, init)
}

/**
 * Builds the dialog on the fragment's activity, so the fragment must be attached.
 */
fun Fragment.alert(message: CharSequence, title: CharSequence? = null, init: AlertBuilder<DialogInterface>.() -> Unit): AlertBuilder<DialogInterface> {
    return requireActivity().alert(message, title, init)
}

/**
 * Opens url in whatever app handles it. Returns false when no app can.
 */
fun Fragment.browse(url: String): Boolean {
    return try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}

// Stand-in for the Anko library (org.jetbrains.anko), written for this app: only the members the
// app calls are here.
package org.jetbrains.anko.appcompat.v7

import android.support.v7.widget.AppCompatImageView
import android.view.ViewManager
import org.jetbrains.anko.AnkoViewDslMarker
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.tintedImageView(init: (@AnkoViewDslMarker AppCompatImageView).() -> Unit): AppCompatImageView {
    return ankoView({ ctx -> AppCompatImageView(ctx) }, 0, init)
}

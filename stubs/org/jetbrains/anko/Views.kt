// Stand-in for the Anko library (org.jetbrains.anko), written for this app: only the members the
// app calls are here.
package org.jetbrains.anko

import android.view.ViewManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.textView(init: (@AnkoViewDslMarker TextView).() -> Unit): TextView {
    return ankoView({ ctx -> TextView(ctx) }, 0, init)
}

/**
 * The text is set before init runs, so init can still replace it.
 */
inline fun ViewManager.textView(text: CharSequence?, init: (@AnkoViewDslMarker TextView).() -> Unit): TextView {
    return ankoView({ ctx -> TextView(ctx) }, 0) {
        this.text = text
        init()
    }
}

inline fun ViewManager.textView(text: Int, init: (@AnkoViewDslMarker TextView).() -> Unit = {}): TextView {
    return ankoView({ ctx -> TextView(ctx) }, 0) {
        setText(text)
        init()
    }
}

/**
 * Only the string resource overload: the app's own ui.settings.button(init) builds its other
 * buttons.
 */
inline fun ViewManager.button(text: Int, init: (@AnkoViewDslMarker Button).() -> Unit): Button {
    return ankoView({ ctx -> Button(ctx) }, 0) {
        setText(text)
        init()
    }
}

inline fun ViewManager.radioButton(init: (@AnkoViewDslMarker RadioButton).() -> Unit): RadioButton {
    return ankoView({ ctx -> RadioButton(ctx) }, 0, init)
}

inline fun ViewManager.switch(init: (@AnkoViewDslMarker Switch).() -> Unit): Switch {
    return ankoView({ ctx -> Switch(ctx) }, 0, init)
}

inline fun ViewManager.imageView(init: (@AnkoViewDslMarker ImageView).() -> Unit): ImageView {
    return ankoView({ ctx -> ImageView(ctx) }, 0, init)
}

inline fun ViewManager.editText(init: (@AnkoViewDslMarker EditText).() -> Unit): EditText {
    return ankoView({ ctx -> EditText(ctx) }, 0, init)
}

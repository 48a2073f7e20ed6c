// Stand-in for the Anko library (org.jetbrains.anko), written for this app: only the members the
// app calls are here.
package org.jetbrains.anko.sdk25.coroutines

import android.view.View
import android.widget.RadioGroup
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlin.coroutines.experimental.CoroutineContext

/**
 * Each event launches handler as a new coroutine in context, the main thread by default. The
 * listener replaces any listener set before.
 */
fun View.onClick(context: CoroutineContext = UI, handler: suspend CoroutineScope.(v: View?) -> Unit) {
    setOnClickListener { v ->
        launch(context) {
            handler(v)
        }
    }
}

fun RadioGroup.onCheckedChange(context: CoroutineContext = UI, handler: suspend CoroutineScope.(group: RadioGroup?, checkedId: Int) -> Unit) {
    setOnCheckedChangeListener { group, checkedId ->
        launch(context) {
            handler(group, checkedId)
        }
    }
}

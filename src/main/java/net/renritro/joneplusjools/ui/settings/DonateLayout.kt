/*
 * Builds a vertical list of four full-width donation buttons. Each button shows caller-supplied
 * text with an icon at its start and passes a fixed product id to the purchase callback when
 * clicked.
 */
package net.renritro.joneplusjools.ui.settings

import android.content.Context
import com.ybvizual.rjfi.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.verticalLayout

/**
 * The caller supplies the four labels and the callback. The default callback does nothing, so
 * clicks have no effect unless one is passed.
 */
class DonateLayout(
    private val text0: String = "Item 0 ($10)",
    private val text1: String = "Item 1 ($20)",
    private val text2: String = "Item 2 ($30)",
    private val text3: String = "Item 3 ($40)",
    private val purchase: (String) -> Unit = {}
) : AnkoComponent<Context> {

    override fun createView(ui: AnkoContext<Context>) = with(ui) {
        verticalLayout {

            buttonWithText(text0) {
                width = matchParent
                setCompoundDrawablesWithIntrinsicBounds(ui.ctx.getDrawable(R.drawable.ic_coffee), null, null, null)
                // Button N always sends "support_development_N" whatever its text says, so labels
                // and ids must stay in the same order.
                onClick { purchase("support_development_0") }
            }

            buttonWithText(text1) {
                width = matchParent
                setCompoundDrawablesWithIntrinsicBounds(ui.ctx.getDrawable(R.drawable.ic_cutlery), null, null, null)
                onClick { purchase("support_development_1") }
            }

            buttonWithText(text2) {
                width = matchParent
                setCompoundDrawablesWithIntrinsicBounds(ui.ctx.getDrawable(R.drawable.ic_money), null, null, null)
                onClick { purchase("support_development_2") }
            }

            buttonWithText(text3) {
                width = matchParent
                setCompoundDrawablesWithIntrinsicBounds(ui.ctx.getDrawable(R.drawable.ic_smartphone), null, null, null)
                onClick { purchase("support_development_3") }
            }
        }.apply { padding = dip(16) }
    }
}

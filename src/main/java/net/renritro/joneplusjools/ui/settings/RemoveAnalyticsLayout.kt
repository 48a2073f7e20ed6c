/*
 * Builds a scrollable settings page with two switches and two full-width buttons stacked
 * vertically, each with a 16dp bottom margin and an id from an R.integer resource. createView
 * fills the four lateinit properties while building, so they must not be read before createView
 * has run on this instance.
 */
package net.renritro.joneplusjools.ui.settings

import android.view.View
import android.widget.Button
import android.widget.Switch
import com.ybvizual.rjfi.R
import net.renritro.joneplusjools.base.getText
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.support.v4.nestedScrollView
import org.jetbrains.anko.switch
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class RemoveAnalyticsLayout : AnkoComponent<Any> {

    /**
     * Reading any of these before createView throws UninitializedPropertyAccessException; the
     * private setters leave createView as the only writer.
     */
    lateinit var buttonRemoveOnePlusAnalytics: Button
        private set
    lateinit var buttonWhyPageDisabled: Button
        private set
    lateinit var switchMobileData: Switch
        private set
    lateinit var switchWifiMode: Switch
        private set

    override fun createView(ui: AnkoContext<Any>): View = with(ui) {
        nestedScrollView {
            verticalLayout {
                padding = dip(16)
                switchMobileData = switch {
                    id = R.integer.switch_mobile_data
                    setText(R.string.switch_mobile_data)
                }.lparams(matchParent, wrapContent) {
                    bottomMargin = dip(16)
                }
                switchWifiMode = switch {
                    id = R.integer.switch_wifi_mode
                    setText(R.string.switch_wifi_mode)
                }.lparams(matchParent, wrapContent) {
                    bottomMargin = dip(16)
                }
                // Resolves to Anko's imported button, so it keeps the default button style, unlike
                // the borderless button that buttonWithText builds below.
                buttonRemoveOnePlusAnalytics = button {
                    id = R.integer.button_remove_one_plus_analytics
                    setText(R.string.remove_analytics_title)
                }.lparams(matchParent, wrapContent) {
                    bottomMargin = dip(16)
                }
                // The label text is resolved from the string resource with ui.ctx before the
                // button is created.
                buttonWhyPageDisabled = buttonWithText(R.string.disabled_page.getText(ui.ctx)) {
                    id = R.integer.button_why_page_disabled
                }.lparams(matchParent, wrapContent) {
                    bottomMargin = dip(16)
                }
            }
        }
    }
}

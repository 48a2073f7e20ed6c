package net.renritro.joneplusjools.dialog

import net.renritro.joneplusjools.base.ComponentBase

/**
 * ToolsActivity as SupportPresenter drives it; BillingPresenter is its view state.
 */
interface BillingDialog : ComponentBase {
    fun setBillingStatus(tabIndex: Int)
    fun showBillingDialog(show: Boolean, productId: String? = null, title: String? = null, message: String? = null, buttonMessage: String? = null)
}

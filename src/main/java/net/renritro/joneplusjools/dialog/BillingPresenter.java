/*
 * Mirrors each BillingDialog call to the attached views and hands the call, wrapped in a
 * ViewCommand, to mViewCommands so that it can be replayed later through the event's apply method.
 * Each of the two event classes copies the call's arguments into final fields, and its apply
 * repeats that same call on one view. The presenter declares no fields of its own and works only
 * with mViews and mViewCommands from MvpViewState.
 */
package net.renritro.joneplusjools.dialog;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;

/**
 * BillingDialog calls follow the same pattern: an event goes to beforeApply, the call goes to each
 * view in mViews, then the event goes to afterApply, which is skipped when mViews is null or empty.
 */
public class BillingPresenter extends MvpViewState<BillingDialog> implements BillingDialog {

    /**
     * Stores one tab index, and apply(view) replays setBillingStatus with it, so an event tagged
     * highlightTab ends in a setBillingStatus call.
     */
    public class HighlightTabEvent extends ViewCommand<BillingDialog> {

        public final int tabIndex;

        HighlightTabEvent(int tabIndex) {
            super("highlightTab", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.tabIndex = tabIndex;
        }

        @Override
        public void apply(BillingDialog adBillingListener) {
            adBillingListener.setBillingStatus(tabIndex);
        }
    }

    @Override
    public void setBillingStatus(int tabIndex) {

        HighlightTabEvent highlightTab = new HighlightTabEvent(tabIndex);
        mViewCommands.beforeApply(highlightTab);

        // With no views the method returns after beforeApply, and afterApply never receives highlightTab.
        if (mViews == null) {
            return;
        }
        if (mViews.isEmpty()) {
            return;
        }
        // Each view gets the same tabIndex that the event holds, so a live call and a later replay
        // of highlightTab pass equal values.
        for (BillingDialog adBillingListener : mViews) {
            adBillingListener.setBillingStatus(tabIndex);
        }

        mViewCommands.afterApply(highlightTab);
    }

    public class BillingEvent extends ViewCommand<BillingDialog> {

        public final boolean show;
        public final String productId;
        public final String title;
        public final String message;
        public final String buttonMessage;

        /**
         * All five values are stored as given, nulls included, and the String fields keep the
         * caller's references.
         */
        BillingEvent(boolean show, String productId, String title, String message, String buttonMessage) {
            super("showBillingDialog", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.show = show;
            this.productId = productId;
            this.title = title;
            this.message = message;
            this.buttonMessage = buttonMessage;
        }

        @Override
        public void apply(BillingDialog adBillingListener) {
            adBillingListener.showBillingDialog(show, productId, title, message, buttonMessage);
        }
    }

    @Override
    public void showBillingDialog(boolean show, String productId, String title, String message, String buttonMessage) {

        BillingEvent billingEvent = new BillingEvent(show, productId, title, message, buttonMessage);
        mViewCommands.beforeApply(billingEvent);

        if (mViews == null) {
            return;
        }
        if (mViews.isEmpty()) {
            return;
        }
        for (BillingDialog adBillingListener : mViews) {
            // Views get the arguments directly rather than through billingEvent.apply, but both
            // paths pass the same five values.
            adBillingListener.showBillingDialog(show, productId, title, message, buttonMessage);
        }

        mViewCommands.afterApply(billingEvent);
    }
}

package net.renritro.joneplusjools.dialog;

import com.c.a.b.a_2;
import com.c.a.b.b_2;

/**
 * BillingDialog calls follow the same pattern: an event goes to a.a, the call goes to each
 * listener in b, then the event goes to a.b. a.b is skipped when b is null or empty.
 */
public class BillingPresenter extends a_2<BillingDialog> implements BillingDialog {

    public class HighlightTabEvent extends b_2<BillingDialog> {

        public final int tabIndex;

        HighlightTabEvent(int tabIndex) {
            super("highlightTab", com.c.a.b.a.a_2.class);
            this.tabIndex = tabIndex;
        }

        @Override
        public void a(BillingDialog adBillingListener) {
            adBillingListener.setBillingStatus(tabIndex);
        }
    }

    @Override
    public void setBillingStatus(int tabIndex) {

        HighlightTabEvent highlightTab = new HighlightTabEvent(tabIndex);
        a.a(highlightTab);

        // With no listeners the method returns after a.a, and a.b never receives highlightTab.
        if (b == null) {
            return;
        }
        if (b.isEmpty()) {
            return;
        }
        for (BillingDialog adBillingListener : b) {
            adBillingListener.setBillingStatus(tabIndex);
        }

        a.b(highlightTab);
    }

    public class BillingEvent extends b_2<BillingDialog> {

        public final boolean show;
        public final String productId;
        public final String title;
        public final String message;
        public final String buttonMessage;

        /**
         * The values are stored and replayed in constructor order. Four adjacent String parameters
         * can be swapped without a compile error, so the order must stay show, productId, title,
         * message, buttonMessage.
         */
        BillingEvent(boolean show, String productId, String title, String message, String buttonMessage) {
            super("showBillingDialog", com.c.a.b.a.a_2.class);
            this.show = show;
            this.productId = productId;
            this.title = title;
            this.message = message;
            this.buttonMessage = buttonMessage;
        }

        @Override
        public void a(BillingDialog adBillingListener) {
            // The call repeats showBillingDialog with the stored values. A null string is passed
            // on unchanged.
            adBillingListener.showBillingDialog(show, productId, title, message, buttonMessage);
        }
    }

    @Override
    public void showBillingDialog(boolean show, String productId, String title, String message, String buttonMessage) {

        BillingEvent billingEvent = new BillingEvent(show, productId, title, message, buttonMessage);
        a.a(billingEvent);

        if (b == null) {
            return;
        }
        if (b.isEmpty()) {
            return;
        }
        for (BillingDialog adBillingListener : b) {
            adBillingListener.showBillingDialog(show, productId, title, message, buttonMessage);
        }

        a.b(billingEvent);
    }
}

/*
 * Records and broadcasts calls on the RemoveOnePlusDialog interface so that dialog state survives
 * views detaching and reattaching. Each interface method wraps its arguments in a ViewCommand
 * subclass and hands it to the inherited mViewCommands queue before any view is touched. It then
 * forwards the call to every attached view in mViews and finally calls afterApply. All four
 * command types use AddToEndSingleStrategy, so the queue keeps only the newest command of each
 * kind for replay.
 */
package net.renritro.joneplusjools.dialog;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;

public class DialogEventDispatcher extends MvpViewState<RemoveOnePlusDialog> implements RemoveOnePlusDialog {

    @Override public void showRemoveOnePlusAnalyticsDialog(boolean canExecute, boolean canShell) {
        final ShowRemoveOnePlusAnalyticsDialogTask task = new ShowRemoveOnePlusAnalyticsDialogTask(canExecute, canShell);
        // Queueing happens before the view check, so a call made while no view is attached is
        // still kept and replayed on the next attach.
        mViewCommands.beforeApply(task);
        // With no views the method returns early and afterApply is skipped; the command then waits
        // in the queue for the next view to attach.
        if (mViews == null || mViews.isEmpty()) return;
        for (RemoveOnePlusDialog view : mViews) {
            view.showRemoveOnePlusAnalyticsDialog(canExecute, canShell);
        }
        mViewCommands.afterApply(task);
    }

    @Override public void setAnalyticsEnabled(boolean disabled) {
        // setAnalyticsEnabled is recorded as a ShowAlreadyRemovedDialogTask; a later call of the
        // same kind displaces this one in the queue.
        final ShowAlreadyRemovedDialogTask task = new ShowAlreadyRemovedDialogTask(disabled);
        mViewCommands.beforeApply(task);
        if (mViews == null || mViews.isEmpty()) return;
        for (RemoveOnePlusDialog view : mViews) {
            view.setAnalyticsEnabled(disabled);
        }
        mViewCommands.afterApply(task);
    }

    @Override public void dismiss() {
        // dismiss is recorded as DisableAllTask, and because that command stays queued it is also
        // replayed to views that attach after the dismissal.
        final DisableAllTask task = new DisableAllTask();
        mViewCommands.beforeApply(task);
        if (mViews == null || mViews.isEmpty()) return;
        for (RemoveOnePlusDialog view : mViews) {
            view.dismiss();
        }
        mViewCommands.afterApply(task);
    }

    @Override public void showSettings(boolean channelBonding, boolean mobileData) {
        final ShowSettingsTask task = new ShowSettingsTask(channelBonding, mobileData);
        mViewCommands.beforeApply(task);
        if (mViews == null || mViews.isEmpty()) return;
        for (RemoveOnePlusDialog view : mViews) {
            view.showSettings(channelBonding, mobileData);
        }
        mViewCommands.afterApply(task);
    }

    /**
     * Holds both flags so apply can repeat showSettings on a view that attaches after the original
     * call.
     */
    public class ShowSettingsTask extends ViewCommand<RemoveOnePlusDialog> {
        public final boolean channelBonding;
        public final boolean mobileData;

        ShowSettingsTask(boolean channelBonding, boolean mobileData) {
            // AddToEndSingleStrategy drops an earlier queued ShowSettingsTask when this one is
            // added, so only the newest pair of flags is replayed.
            super("showSettings", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.channelBonding = channelBonding;
            this.mobileData = mobileData;
        }

        @Override public void apply(RemoveOnePlusDialog view) {
            view.showSettings(channelBonding, mobileData);
        }
    }

    public class ShowRemoveOnePlusAnalyticsDialogTask extends ViewCommand<RemoveOnePlusDialog> {
        public final boolean canExecute;
        public final boolean canShell;

        ShowRemoveOnePlusAnalyticsDialogTask(boolean canExecute, boolean canShell) {
            super("showRemoveOnePlusAnalyticsDialog", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.canExecute = canExecute;
            this.canShell = canShell;
        }

        @Override public void apply(RemoveOnePlusDialog view) {
            view.showRemoveOnePlusAnalyticsDialog(canExecute, canShell);
        }
    }

    /**
     * Replays setAnalyticsEnabled with the stored value, which is passed through as is.
     */
    public class ShowAlreadyRemovedDialogTask extends ViewCommand<RemoveOnePlusDialog> {
        public final boolean disabled;

        ShowAlreadyRemovedDialogTask(boolean disabled) {
            super("showAlreadyRemovedDialog", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.disabled = disabled;
        }

        @Override public void apply(RemoveOnePlusDialog view) {
            view.setAnalyticsEnabled(disabled);
        }
    }

    public class DisableAllTask extends ViewCommand<RemoveOnePlusDialog> {
        DisableAllTask() {
            super("disableAll", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
        }

        @Override public void apply(RemoveOnePlusDialog view) {
            view.dismiss();
        }
    }
}

/*
 * Records and broadcasts calls on the AnimationValueDialog interface through the inherited mViews
 * and mViewCommands. Each interface method builds a ViewCommand holding its arguments and queues
 * it with beforeApply. It then forwards the call to every attached view and calls afterApply. The
 * commands for setAnimationSpeed and setDurationValues use OneExecutionStateStrategy and are meant
 * to reach a view once. The other three use AddToEndSingleStrategy and are kept, newest per kind,
 * for replay to views that attach later.
 */
package net.renritro.joneplusjools.dialog;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;

public class ScaleDialogDispatcher extends MvpViewState<AnimationValueDialog> implements AnimationValueDialog {

    @Override public void setAnimationSpeed(int quickTilesCount) {
        final ShowCurrentQuickTilesCountTask task = new ShowCurrentQuickTilesCountTask(quickTilesCount);
        // With OneExecutionStateStrategy, beforeApply adds the command and afterApply removes it
        // once it has been delivered.
        mViewCommands.beforeApply(task);
        // If no view is attached, the early return skips afterApply, so the one-shot command stays
        // queued. It is delivered when a view next attaches and is dropped after that.
        if (mViews == null || mViews.isEmpty()) return;
        for (AnimationValueDialog view : mViews) {
            view.setAnimationSpeed(quickTilesCount);
        }
        mViewCommands.afterApply(task);
    }

    @Override public void setDurationValues(int animationScaleId, int transitionScaleId, int durationScaleId) {
        // The three ints pass through unchanged; this class only stores and replays them and gives
        // them no meaning.
        final ShowCurrentAnimationValuesTask task = new ShowCurrentAnimationValuesTask(animationScaleId, transitionScaleId, durationScaleId);
        mViewCommands.beforeApply(task);
        if (mViews == null || mViews.isEmpty()) return;
        for (AnimationValueDialog view : mViews) {
            view.setDurationValues(animationScaleId, transitionScaleId, durationScaleId);
        }
        mViewCommands.afterApply(task);
    }

    @Override public void setAnimationEnabled(boolean supported) {
        // setAnimationEnabled is recorded under the ShowTileBackupRestoreDialogTask type, and that
        // kept command is replayed to each view that attaches later.
        final ShowTileBackupRestoreDialogTask task = new ShowTileBackupRestoreDialogTask(supported);
        mViewCommands.beforeApply(task);
        if (mViews == null || mViews.isEmpty()) return;
        for (AnimationValueDialog view : mViews) {
            view.setAnimationEnabled(supported);
        }
        mViewCommands.afterApply(task);
    }

    @Override public void showAnimationValueDialog(boolean canExecute, String isSupported, float version) {
        // The String is stored as given, null included, and passed to the views unchanged.
        final ShowAnimationValueDialogTask task = new ShowAnimationValueDialogTask(canExecute, isSupported, version);
        mViewCommands.beforeApply(task);
        if (mViews == null || mViews.isEmpty()) return;
        for (AnimationValueDialog view : mViews) {
            view.showAnimationValueDialog(canExecute, isSupported, version);
        }
        mViewCommands.afterApply(task);
    }

    @Override public void setAnimationValues(float animationScale, float transitionScale, float durationScale) {
        // Only the latest three scale floats survive in the queue, because a new
        // ShowCustomScalesTask displaces the previous one.
        final ShowCustomScalesTask task = new ShowCustomScalesTask(animationScale, transitionScale, durationScale);
        mViewCommands.beforeApply(task);
        if (mViews == null || mViews.isEmpty()) return;
        for (AnimationValueDialog view : mViews) {
            view.setAnimationValues(animationScale, transitionScale, durationScale);
        }
        mViewCommands.afterApply(task);
    }

    /**
     * apply passes quickTilesCount to setAnimationSpeed.
     */
    public class ShowCurrentQuickTilesCountTask extends ViewCommand<AnimationValueDialog> {
        public final int quickTilesCount;

        ShowCurrentQuickTilesCountTask(int quickTilesCount) {
            // OneExecutionStateStrategy keeps this command only until it has reached a view, so a
            // view that attaches later does not see an old value.
            super("showCurrentQuickTilesCount", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.quickTilesCount = quickTilesCount;
        }

        @Override public void apply(AnimationValueDialog view) {
            view.setAnimationSpeed(quickTilesCount);
        }
    }

    public class ShowCurrentAnimationValuesTask extends ViewCommand<AnimationValueDialog> {
        public final int animationScaleId;
        public final int transitionScaleId;
        public final int durationScaleId;

        ShowCurrentAnimationValuesTask(int animationScaleId, int transitionScaleId, int durationScaleId) {
            // Also one-shot, so the three ids are not replayed once delivered.
            super("showCurrentAnimationValues", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.animationScaleId = animationScaleId;
            this.transitionScaleId = transitionScaleId;
            this.durationScaleId = durationScaleId;
        }

        @Override public void apply(AnimationValueDialog view) {
            view.setDurationValues(animationScaleId, transitionScaleId, durationScaleId);
        }
    }

    public class ShowTileBackupRestoreDialogTask extends ViewCommand<AnimationValueDialog> {
        public final boolean supported;

        ShowTileBackupRestoreDialogTask(boolean supported) {
            // AddToEndSingleStrategy keeps the latest supported flag for every future view.
            super("showTileBackupRestoreDialog", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.supported = supported;
        }

        @Override public void apply(AnimationValueDialog view) {
            view.setAnimationEnabled(supported);
        }
    }

    /**
     * Captures all three arguments so the dialog can be shown again when a view attaches anew.
     */
    public class ShowAnimationValueDialogTask extends ViewCommand<AnimationValueDialog> {
        public final boolean canExecute;
        public final String isSupported;
        public final float version;

        ShowAnimationValueDialogTask(boolean canExecute, String isSupported, float version) {
            super("showAnimationValueDialog", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.canExecute = canExecute;
            this.isSupported = isSupported;
            this.version = version;
        }

        @Override public void apply(AnimationValueDialog view) {
            view.showAnimationValueDialog(canExecute, isSupported, version);
        }
    }

    public class ShowCustomScalesTask extends ViewCommand<AnimationValueDialog> {
        public final float animationScale;
        public final float transitionScale;
        public final float durationScale;

        ShowCustomScalesTask(float animationScale, float transitionScale, float durationScale) {
            // The tag and strategy go to ViewCommand; the strategy class decides how this command
            // coexists with earlier ones in the queue.
            super("showCustomScales", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.animationScale = animationScale;
            this.transitionScale = transitionScale;
            this.durationScale = durationScale;
        }

        @Override public void apply(AnimationValueDialog view) {
            view.setAnimationValues(animationScale, transitionScale, durationScale);
        }
    }
}

package net.renritro.joneplusjools.dialog;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;

import net.renritro.joneplusjools.model2.ScreenCalibration;

/**
 * Every SettingsDialog call on this presenter is wrapped in an event that holds its arguments. The
 * event goes to beforeApply, the call to each view in mViews, and the same event to afterApply. The
 * event's apply(listener) repeats the original call with the stored values.
 */
public class DialogPresenter extends MvpViewState<SettingsDialog> implements SettingsDialog {

    /**
     * These are inner, non-static classes, so each event keeps a reference to the presenter that
     * created it. The tag names a QS tile color, but the call it replays is setIconRes.
     */
    public class CurrentQsTilesColorEvent extends ViewCommand<SettingsDialog> {
        public final int colorIndex;

        CurrentQsTilesColorEvent(int position) {
            super("showCurrentQsTilesColor", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            colorIndex = position;
        }

        @Override
        public void apply(SettingsDialog stateListener) {
           stateListener.setIconRes(colorIndex);
        }
    }

    @Override
    public void setIconRes(int colorIndex) {
        CurrentQsTilesColorEvent qsTilesColor = new CurrentQsTilesColorEvent(colorIndex);
        // beforeApply runs before the view checks, so it receives the event even when no view gets
        // the call.
        mViewCommands.beforeApply(qsTilesColor);

        // With mViews null or empty the method returns here. beforeApply has seen the event, afterApply never
        // does.
        if (mViews == null) {
            return;
        }
        if (mViews.isEmpty()) {
            return;
        }
        // Views run in mViews' iteration order. If one throws, the remaining views and afterApply are
        // skipped.
        for (SettingsDialog stateListener : mViews) {
            stateListener.setIconRes(colorIndex);
        }

        mViewCommands.afterApply(qsTilesColor);
    }

    public class UpdateScreenCalibrationEvent extends ViewCommand<SettingsDialog> {
        public final ScreenCalibration screenCalibration;

        UpdateScreenCalibrationEvent(ScreenCalibration enabled) {
            // Only the reference is stored, so later changes to that ScreenCalibration show up
            // whenever apply(listener) replays the call.
            super("updateScreenCalibrationEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            screenCalibration = enabled;
        }

        @Override
        public void apply(SettingsDialog stateListener) {
            stateListener.setOnActionListener(screenCalibration);
        }
    }

    @Override
    public void setOnActionListener(ScreenCalibration screenCalibration) {
        UpdateScreenCalibrationEvent updateScreenCalibrationEnabled = new UpdateScreenCalibrationEvent(screenCalibration);
        mViewCommands.beforeApply(updateScreenCalibrationEnabled);

        if (mViews == null) {
            return;
        }
        if (mViews.isEmpty()) {
            return;
        }
        for (SettingsDialog stateListener : mViews) {
            stateListener.setOnActionListener(screenCalibration);
        }

        mViewCommands.afterApply(updateScreenCalibrationEnabled);

    }

    public class DisableAllEvent extends ViewCommand<SettingsDialog> {

        DisableAllEvent() {
            super("disableAll", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SettingsDialog stateListener) {
           stateListener.dismiss();
        }
    }

    @Override
    public void dismiss() {
        DisableAllEvent disableAll = new DisableAllEvent();
        mViewCommands.beforeApply(disableAll);

        // Same early return: with no views, dismiss stops after beforeApply and afterApply is not reached.
        if (mViews == null) {
            return;
        }
        if (mViews.isEmpty()) {
            return;
        }
        for (SettingsDialog stateListener : mViews) {
            stateListener.dismiss();
        }

        mViewCommands.afterApply(disableAll);

    }

    public class ChangeThemeEvent extends ViewCommand<SettingsDialog> {

        public final boolean show;

        ChangeThemeEvent(boolean show) {
            super("showChangeThemeDialog", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(SettingsDialog stateListener) {
            stateListener.setCheckable(show);
        }
    }

    @Override
    public void setCheckable(boolean show) {
        ChangeThemeEvent changeThemeEvent = new ChangeThemeEvent(show);
        mViewCommands.beforeApply(changeThemeEvent);

        if (mViews == null) {
            return;
        }
        if (mViews.isEmpty()) {
            return;
        }
        for (SettingsDialog stateListener : mViews) {
            stateListener.setCheckable(show);
        }

        mViewCommands.afterApply(changeThemeEvent);
    }

    public class CurrentScreenCalibrationEvent extends ViewCommand<SettingsDialog> {

        public final String calibrationName;

        CurrentScreenCalibrationEvent(String calibrationName) {
            // This event passes OneExecutionStateStrategy where the events above pass AddToEndSingleStrategy.
            // ColorPickerEvent makes the same choice.
            super("showCurrentScreenCalibration", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            // A null name is stored as is and passed unchanged to setTitle.
            this.calibrationName = calibrationName;
        }

        @Override
        public void apply(SettingsDialog stateListener) {
           stateListener.setTitle(calibrationName);
        }
    }

    @Override
    public void setTitle(String message) {
        CurrentScreenCalibrationEvent currentScreenCalibrationEvent = new CurrentScreenCalibrationEvent(message);
        mViewCommands.beforeApply(currentScreenCalibrationEvent);

        if (mViews == null) {
            return;
        }
        if (mViews.isEmpty()) {
            return;
        }
        for (SettingsDialog stateListener : mViews) {
            stateListener.setTitle(message);
        }

        mViewCommands.afterApply(currentScreenCalibrationEvent);

    }

    /**
     * The steps run in the same order as the other methods: beforeApply first, an early return when mViews is
     * null or empty, then the views, then afterApply.
     */
    @Override
    public void setSelectedItems(int[] selectedItems) {
        ColorPickerEvent colorPickerEvent = new ColorPickerEvent(selectedItems);
        mViewCommands.beforeApply(colorPickerEvent);

        if (mViews == null) {
            return;
        }
        if (mViews.isEmpty()) {
            return;
        }
        for (SettingsDialog stateListener : mViews) {
            stateListener.setSelectedItems(selectedItems);
        }

        mViewCommands.afterApply(colorPickerEvent);

    }

    @Override
    public void showSettingsDialog(boolean enabled, boolean overlayEnabled) {
        // Both flags keep their order, enabled first and overlayEnabled second, in the event and
        // in the forwarded call.
        RemoveOnePlusAnalyticsEvent removeOnePlusAnalyticsEvent = new RemoveOnePlusAnalyticsEvent(enabled,overlayEnabled);
        mViewCommands.beforeApply(removeOnePlusAnalyticsEvent);

        if (mViews == null) {
            return;
        }
        if (mViews.isEmpty()) {
            return;
        }
        for (SettingsDialog stateListener : mViews) {
            stateListener.showSettingsDialog(enabled,overlayEnabled);
        }

        mViewCommands.afterApply(removeOnePlusAnalyticsEvent);

    }

    @Override
    public void setDismissable(boolean enabled) {
        AlreadyRemovedEvent alreadyRemovedEvent = new AlreadyRemovedEvent(enabled);
        mViewCommands.beforeApply(alreadyRemovedEvent);

        if (mViews == null) {
            return;
        }
        if (mViews.isEmpty()) {
            return;
        }
        for (SettingsDialog stateListener : mViews) {
            stateListener.setDismissable(enabled);
        }

        mViewCommands.afterApply(alreadyRemovedEvent);

    }

    public class AlreadyRemovedEvent extends ViewCommand<SettingsDialog> {

        public final boolean flag;

        AlreadyRemovedEvent(boolean flag) {
            super("showAlreadyRemovedDialog", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.flag = flag;
        }

        @Override
        public void apply(SettingsDialog listener) {
            listener.setDismissable(flag);
        }
    }

    public class RemoveOnePlusAnalyticsEvent extends ViewCommand<SettingsDialog> {

        public final boolean enabled;

        public final boolean overlayEnabled;

        RemoveOnePlusAnalyticsEvent(boolean enabled, boolean overlayEnabled) {
            super("showRemoveOnePlusAnalyticsDialog", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
            this.overlayEnabled = overlayEnabled;
        }

        @Override
        public void apply(SettingsDialog listener) {
            listener.showSettingsDialog(enabled,overlayEnabled);
        }
    }

    public class ColorPickerEvent extends ViewCommand<SettingsDialog> {
        public final int[] colors;

        ColorPickerEvent(int[] colors) {
            super("showColorPickerDialog", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            // The array is kept by reference. Writes to it after setSelectedItems returns change
            // what apply(listener) passes, and a null array is stored as is.
            this.colors = colors;
        }

        @Override
        public void apply(SettingsDialog stateListener) {
            stateListener.setSelectedItems(colors);
        }
    }

}

/*
 * Relays each TaskerToolsView call to the attached views and records it, wrapped in a ViewCommand,
 * in mViewCommands so that it can later be replayed through the event's apply(listener). Each
 * public method builds a new event from its arguments and passes it to beforeApply. It then calls
 * the same method on every view and passes the event to afterApply. Every event replays exactly
 * the view method that created it, though several tags name something else, such as
 * showValueSelectorToggle for onCancel. The four argument-free events and ShowSelectedColorEvent
 * pass AddToEndSingleStrategy, while the four restore events and SelectOptionEvent pass
 * OneExecutionStateStrategy.
 */
package net.renritro.joneplusjools.dialog;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;

import net.renritro.joneplusjools.ui.activities.TaskerToolsActivity;

/**
 * TaskerToolsView calls follow the same pattern: an event goes to beforeApply, the call goes to each
 * view in mViews, then the event goes to afterApply. A null or empty mViews returns before afterApply.
 */
public class ValueSelectorPresenter extends MvpViewState<TaskerToolsView> implements TaskerToolsView {

    /**
     * Carries no data, so every replay of showValueSelectorSeekBar triggers a plain show() on the
     * view it is applied to.
     */
    public class ShowSeekBarEvent extends ViewCommand<TaskerToolsView> {

        /**
         * An event with no arguments is still created fresh on every call. Within one call beforeApply and
         * afterApply get the same object, but separate calls use different objects.
         */
        ShowSeekBarEvent() {
            super("showValueSelectorSeekBar", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
        }

        /**
         * Nothing about the event is read here, so applying the same event twice calls show()
         * twice.
         */
        @Override
        public void apply(TaskerToolsView listener) {
            listener.show();
        }
    }

    @Override
    public void show() {
        ShowSeekBarEvent onShowSeekBar = new ShowSeekBarEvent();
        // beforeApply comes first, so the event is handed over even when no view exists.
        mViewCommands.beforeApply(onShowSeekBar);

        // Returning here skips afterApply, so the two do not always receive the same events.
        if (mViews == null) {
            return;
        }
        if (mViews.isEmpty()) {
            return;
        }
        // Iteration follows mViews' order. An exception from a view stops the loop and skips afterApply.
        for (TaskerToolsView listener : mViews) {
            listener.show();
        }

        mViewCommands.afterApply(onShowSeekBar);
    }

    public class ShowColorEvent extends ViewCommand<TaskerToolsView> {

        /**
         * The tag mentions color, but apply(listener) calls hide(). The call, not the tag, is what
         * gets replayed.
         */
        ShowColorEvent() {
            super("showValueSelectorColor", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TaskerToolsView listener) {
            listener.hide();
        }
    }

    @Override
    public void hide() {
        // The local is named onShowSeekBar yet holds a ShowColorEvent, and beforeApply and
        // afterApply both receive this one object.
        ShowColorEvent onShowSeekBar = new ShowColorEvent();
        mViewCommands.beforeApply(onShowSeekBar);

        if (mViews == null) {
            return;
        }
        if (mViews.isEmpty()) {
            return;
        }
        for (TaskerToolsView listener : mViews) {
            listener.hide();
        }

        mViewCommands.afterApply(onShowSeekBar);
    }

    /**
     * Tagged showValueSelectorScreenCalibration, but apply(listener) calls onAccept(), so
     * replaying it repeats an accept on the view.
     */
    public class ShowScreenCalibrationEvent extends ViewCommand<TaskerToolsView> {

        ShowScreenCalibrationEvent() {
            super("showValueSelectorScreenCalibration", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TaskerToolsView listener) {
            listener.onAccept();
        }
    }

    @Override
    public void onAccept() {
        // Here onAccept is the local event, not the method, and the same name is used for the
        // event and for the call it records.
        ShowScreenCalibrationEvent onAccept = new ShowScreenCalibrationEvent();
        mViewCommands.beforeApply(onAccept);

        if (mViews == null) {
            return;
        }
        if (mViews.isEmpty()) {
            return;
        }
        for (TaskerToolsView listener : mViews) {
            listener.onAccept();
        }

        mViewCommands.afterApply(onAccept);
    }

    /**
     * Tagged showValueSelectorToggle, while apply(listener) calls onCancel(), and like the other
     * argument-free events it stores nothing.
     */
    public class ShowToggleEvent extends ViewCommand<TaskerToolsView> {

        ShowToggleEvent() {
            super("showValueSelectorToggle", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TaskerToolsView listener) {
            listener.onCancel();
        }
    }

    @Override
    public void onCancel() {
        ShowToggleEvent onCancel = new ShowToggleEvent();
        mViewCommands.beforeApply(onCancel);

        if (mViews == null) {
            return;
        }
        if (mViews.isEmpty()) {
            return;
        }
        for (TaskerToolsView listener : mViews) {
            listener.onCancel();
        }

        mViewCommands.afterApply(onCancel);
    }

    /**
     * The only show-tagged event with an argument; it keeps AddToEndSingleStrategy and replays
     * setMode with the saved colorIndex.
     */
    public class ShowSelectedColorEvent extends ViewCommand<TaskerToolsView> {

        public final int colorIndex;

        ShowSelectedColorEvent(int colorIndex) {
            super("showSelectedColor", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.colorIndex = colorIndex;
        }

        @Override
        public void apply(TaskerToolsView listener) {
            listener.setMode(colorIndex);
        }
    }

    @Override
    public void setMode(int colorIndex) {
        // colorIndex is passed through unchecked, so any int, negative ones included, is stored
        // and forwarded to setMode as given.
        ShowSelectedColorEvent onSelectedColor = new ShowSelectedColorEvent(colorIndex);
        mViewCommands.beforeApply(onSelectedColor);

        if (mViews == null) {
            return;
        }
        if (mViews.isEmpty()) {
            return;
        }
        for (TaskerToolsView listener : mViews) {
            // Example: setMode(3) sends 3 to each view now, and onSelectedColor keeps 3 for a
            // later apply(listener).
            listener.setMode(colorIndex);
        }

        mViewCommands.afterApply(onSelectedColor);
    }

    /**
     * Replays setIconRes with the index captured at construction, and a later setIconRes call
     * builds a new event rather than updating this one.
     */
    public class RestoreColorEvent extends ViewCommand<TaskerToolsView> {

        public final int colorIndex;

        RestoreColorEvent(int colorIndex) {
            // From here on the events pass OneExecutionStateStrategy, while the show events above pass
            // AddToEndSingleStrategy.
            super("restoreValueColor", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.colorIndex = colorIndex;
        }

        @Override
        public void apply(TaskerToolsView listener) {
            listener.setIconRes(colorIndex);
        }
    }

    @Override
    public void setIconRes(int colorIndex) {
        RestoreColorEvent restoreColor = new RestoreColorEvent(colorIndex);
        mViewCommands.beforeApply(restoreColor);

        if (mViews == null) {
            return;
        }
        if (mViews.isEmpty()) {
            return;
        }
        // Each view gets the same colorIndex that restoreColor stored, so the direct call and a
        // replay pass equal values.
        for (TaskerToolsView listener : mViews) {
            listener.setIconRes(colorIndex);
        }

        mViewCommands.afterApply(restoreColor);
    }

    /**
     * Tagged restoreValueToggle, but apply(listener) forwards the stored name to setTaskerTitle.
     */
    public class RestoreToggleEvent extends ViewCommand<TaskerToolsView> {

        public final String toggleName;

        RestoreToggleEvent(String toggleName) {
            super("restoreValueToggle", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            // A null toggleName is kept as is, and the reference is shared with the caller and
            // forwarded unchanged on replay.
            this.toggleName = toggleName;
        }

        @Override
        public void apply(TaskerToolsView listener) {
            listener.setTaskerTitle(toggleName);
        }
    }

    @Override
    public void setTaskerTitle(String toggleName) {
        RestoreToggleEvent restoreToggle = new RestoreToggleEvent(toggleName);
        mViewCommands.beforeApply(restoreToggle);

        if (mViews == null) {
            return;
        }
        if (mViews.isEmpty()) {
            return;
        }
        for (TaskerToolsView listener : mViews) {
            listener.setTaskerTitle(toggleName);
        }

        mViewCommands.afterApply(restoreToggle);
    }

    /**
     * Stores the String given to setMessage and hands it back to setMessage on replay, whatever
     * the tag says.
     */
    public class RestoreScreenCalibrationEvent extends ViewCommand<TaskerToolsView> {

        public final String calibrationName;

        RestoreScreenCalibrationEvent(String calibrationName) {
            super("restoreValueScreenCalibration", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.calibrationName = calibrationName;
        }

        @Override
        public void apply(TaskerToolsView listener) {
            listener.setMessage(calibrationName);
        }
    }

    @Override
    public void setMessage(String calibrationName) {
        RestoreScreenCalibrationEvent restoreScreenCalibration = new RestoreScreenCalibrationEvent(calibrationName);
        mViewCommands.beforeApply(restoreScreenCalibration);

        if (mViews == null) {
            return;
        }
        if (mViews.isEmpty()) {
            return;
        }
        for (TaskerToolsView listener : mViews) {
            listener.setMessage(calibrationName);
        }

        mViewCommands.afterApply(restoreScreenCalibration);
    }

    /**
     * Keeps the float exactly as received, so NaN or infinite values are stored and replayed to
     * setScale without change.
     */
    public class RestoreSeekBarEvent extends ViewCommand<TaskerToolsView> {

        public final float value;

        RestoreSeekBarEvent(float value) {
            super("restoreValueSeekBar", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(TaskerToolsView listener) {
            listener.setScale(value);
        }
    }

    @Override
    public void setScale(float value) {
        // Example: setScale(0.5f) stores 0.5f, and a replay through restoreSeekBar.apply calls
        // setScale(0.5f) on the view again.
        RestoreSeekBarEvent restoreSeekBar = new RestoreSeekBarEvent(value);
        mViewCommands.beforeApply(restoreSeekBar);

        if (mViews == null) {
            return;
        }
        if (mViews.isEmpty()) {
            return;
        }
        for (TaskerToolsView listener : mViews) {
            listener.setScale(value);
        }

        mViewCommands.afterApply(restoreSeekBar);
    }

    /**
     * Holds a TaskerToolsActivity.Companion.Operation reference, and apply(listener) passes that
     * same object to setTaskerAction, so any later change made to it is what a replay sees.
     */
    public class SelectOptionEvent extends ViewCommand<TaskerToolsView> {

        public final TaskerToolsActivity.Companion.Operation option;

        SelectOptionEvent(TaskerToolsActivity.Companion.Operation option) {
            super("selectOption", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.option = option;
        }

        @Override
        public void apply(TaskerToolsView listener) {
            listener.setTaskerAction(option);
        }
    }

    @Override
    public void setTaskerAction(TaskerToolsActivity.Companion.Operation taskerSetting) {
        // The parameter is named taskerSetting here and option inside the event, and both refer to
        // the same object.
        SelectOptionEvent selectOption = new SelectOptionEvent(taskerSetting);
        mViewCommands.beforeApply(selectOption);

        if (mViews == null) {
            return;
        }
        if (mViews.isEmpty()) {
            return;
        }
        for (TaskerToolsView listener : mViews) {
            // Views get taskerSetting directly, and the event takes part in this call only through
            // beforeApply and afterApply.
            listener.setTaskerAction(taskerSetting);
        }

        mViewCommands.afterApply(selectOption);
    }
}

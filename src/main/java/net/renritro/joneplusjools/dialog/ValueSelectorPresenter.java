package net.renritro.joneplusjools.dialog;

import com.c.a.b.a_2;
import com.c.a.b.b_2;

import net.renritro.joneplusjools.ui.activities.TaskerToolsActivity;

/**
 * TaskerToolsView calls follow the same pattern: an event goes to a.a, the call goes to each
 * listener in b, then the event goes to a.b. A null or empty b returns before a.b.
 */
public class ValueSelectorPresenter extends a_2<TaskerToolsView> implements TaskerToolsView {

    public class ShowSeekBarEvent extends b_2<TaskerToolsView> {

        /**
         * An event with no arguments is still created fresh on every call. Within one call a.a and
         * a.b get the same object, but separate calls use different objects.
         */
        ShowSeekBarEvent() {
            super("showValueSelectorSeekBar", com.c.a.b.a.a_2.class);
        }

        @Override
        public void a(TaskerToolsView listener) {
            listener.show();
        }
    }

    @Override
    public void show() {
        ShowSeekBarEvent onShowSeekBar = new ShowSeekBarEvent();
        // a.a comes first, so the event is handed over even when no listener exists.
        a.a(onShowSeekBar);

        // Returning here skips a.b, so a.a and a.b do not always receive the same events.
        if (b == null) {
            return;
        }
        if (b.isEmpty()) {
            return;
        }
        // Iteration follows b's order. An exception from a listener stops the loop and skips a.b.
        for (TaskerToolsView listener : b) {
            listener.show();
        }

        a.b(onShowSeekBar);
    }

    public class ShowColorEvent extends b_2<TaskerToolsView> {

        /**
         * The tag mentions color, but a(listener) calls hide(). The call, not the tag, is what
         * gets replayed.
         */
        ShowColorEvent() {
            super("showValueSelectorColor", com.c.a.b.a.a_2.class);
        }

        @Override
        public void a(TaskerToolsView listener) {
            listener.hide();
        }
    }

    @Override
    public void hide() {
        // The local is named onShowSeekBar, but it holds the ShowColorEvent made for hide().
        ShowColorEvent onShowSeekBar = new ShowColorEvent();
        a.a(onShowSeekBar);

        if (b == null) {
            return;
        }
        if (b.isEmpty()) {
            return;
        }
        for (TaskerToolsView listener : b) {
            listener.hide();
        }

        a.b(onShowSeekBar);
    }

    public class ShowScreenCalibrationEvent extends b_2<TaskerToolsView> {

        ShowScreenCalibrationEvent() {
            super("showValueSelectorScreenCalibration", com.c.a.b.a.a_2.class);
        }

        @Override
        public void a(TaskerToolsView listener) {
            listener.onAccept();
        }
    }

    @Override
    public void onAccept() {
        ShowScreenCalibrationEvent onAccept = new ShowScreenCalibrationEvent();
        a.a(onAccept);

        if (b == null) {
            return;
        }
        if (b.isEmpty()) {
            return;
        }
        for (TaskerToolsView listener : b) {
            listener.onAccept();
        }

        a.b(onAccept);
    }

    public class ShowToggleEvent extends b_2<TaskerToolsView> {

        ShowToggleEvent() {
            super("showValueSelectorToggle", com.c.a.b.a.a_2.class);
        }

        @Override
        public void a(TaskerToolsView listener) {
            listener.onCancel();
        }
    }

    @Override
    public void onCancel() {
        ShowToggleEvent onCancel = new ShowToggleEvent();
        a.a(onCancel);

        if (b == null) {
            return;
        }
        if (b.isEmpty()) {
            return;
        }
        for (TaskerToolsView listener : b) {
            listener.onCancel();
        }

        a.b(onCancel);
    }

    public class ShowSelectedColorEvent extends b_2<TaskerToolsView> {

        public final int colorIndex;

        ShowSelectedColorEvent(int colorIndex) {
            super("showSelectedColor", com.c.a.b.a.a_2.class);
            this.colorIndex = colorIndex;
        }

        @Override
        public void a(TaskerToolsView listener) {
            listener.setMode(colorIndex);
        }
    }

    @Override
    public void setMode(int colorIndex) {
        ShowSelectedColorEvent onSelectedColor = new ShowSelectedColorEvent(colorIndex);
        a.a(onSelectedColor);

        if (b == null) {
            return;
        }
        if (b.isEmpty()) {
            return;
        }
        for (TaskerToolsView listener : b) {
            listener.setMode(colorIndex);
        }

        a.b(onSelectedColor);
    }

    public class RestoreColorEvent extends b_2<TaskerToolsView> {

        public final int colorIndex;

        RestoreColorEvent(int colorIndex) {
            // From here on the events pass com.c.a.b.a.b_2.class, while the show events above pass
            // a_2.class.
            super("restoreValueColor", com.c.a.b.a.b_2.class);
            this.colorIndex = colorIndex;
        }

        @Override
        public void a(TaskerToolsView listener) {
            listener.setIconRes(colorIndex);
        }
    }

    @Override
    public void setIconRes(int colorIndex) {
        RestoreColorEvent restoreColor = new RestoreColorEvent(colorIndex);
        a.a(restoreColor);

        if (b == null) {
            return;
        }
        if (b.isEmpty()) {
            return;
        }
        for (TaskerToolsView listener : b) {
            listener.setIconRes(colorIndex);
        }

        a.b(restoreColor);
    }

    public class RestoreToggleEvent extends b_2<TaskerToolsView> {

        public final String toggleName;

        RestoreToggleEvent(String toggleName) {
            super("restoreValueToggle", com.c.a.b.a.b_2.class);
            // Nothing checks the name. A null string reaches setTaskerTitle on every listener, and
            // again on each replay.
            this.toggleName = toggleName;
        }

        @Override
        public void a(TaskerToolsView listener) {
            listener.setTaskerTitle(toggleName);
        }
    }

    @Override
    public void setTaskerTitle(String toggleName) {
        RestoreToggleEvent restoreToggle = new RestoreToggleEvent(toggleName);
        a.a(restoreToggle);

        if (b == null) {
            return;
        }
        if (b.isEmpty()) {
            return;
        }
        for (TaskerToolsView listener : b) {
            listener.setTaskerTitle(toggleName);
        }

        a.b(restoreToggle);
    }

    public class RestoreScreenCalibrationEvent extends b_2<TaskerToolsView> {

        public final String calibrationName;

        RestoreScreenCalibrationEvent(String calibrationName) {
            super("restoreValueScreenCalibration", com.c.a.b.a.b_2.class);
            this.calibrationName = calibrationName;
        }

        @Override
        public void a(TaskerToolsView listener) {
            listener.setMessage(calibrationName);
        }
    }

    @Override
    public void setMessage(String calibrationName) {
        RestoreScreenCalibrationEvent restoreScreenCalibration = new RestoreScreenCalibrationEvent(calibrationName);
        a.a(restoreScreenCalibration);

        if (b == null) {
            return;
        }
        if (b.isEmpty()) {
            return;
        }
        for (TaskerToolsView listener : b) {
            listener.setMessage(calibrationName);
        }

        a.b(restoreScreenCalibration);
    }

    public class RestoreSeekBarEvent extends b_2<TaskerToolsView> {

        public final float value;

        RestoreSeekBarEvent(float value) {
            super("restoreValueSeekBar", com.c.a.b.a.b_2.class);
            // The float is stored exactly as given. This class enforces no range, and NaN or
            // infinity pass through unchanged.
            this.value = value;
        }

        @Override
        public void a(TaskerToolsView listener) {
            listener.setScale(value);
        }
    }

    @Override
    public void setScale(float value) {
        RestoreSeekBarEvent restoreSeekBar = new RestoreSeekBarEvent(value);
        a.a(restoreSeekBar);

        if (b == null) {
            return;
        }
        if (b.isEmpty()) {
            return;
        }
        for (TaskerToolsView listener : b) {
            listener.setScale(value);
        }

        a.b(restoreSeekBar);
    }

    public class SelectOptionEvent extends b_2<TaskerToolsView> {

        public final TaskerToolsActivity.TaskerConfig.TaskerSetting option;

        SelectOptionEvent(TaskerToolsActivity.TaskerConfig.TaskerSetting option) {
            super("selectOption", com.c.a.b.a.b_2.class);
            // The setting is held by reference, so changes to it after setTaskerAction returns are
            // visible when the event is replayed.
            this.option = option;
        }

        @Override
        public void a(TaskerToolsView listener) {
            listener.setTaskerAction(option);
        }
    }

    @Override
    public void setTaskerAction(TaskerToolsActivity.TaskerConfig.TaskerSetting taskerSetting) {
        SelectOptionEvent selectOption = new SelectOptionEvent(taskerSetting);
        a.a(selectOption);

        if (b == null) {
            return;
        }
        if (b.isEmpty()) {
            return;
        }
        for (TaskerToolsView listener : b) {
            listener.setTaskerAction(taskerSetting);
        }

        a.b(selectOption);
    }
}

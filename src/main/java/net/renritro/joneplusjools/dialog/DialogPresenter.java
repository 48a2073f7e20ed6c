package net.renritro.joneplusjools.dialog;

import com.c.a.b.a_2;
import com.c.a.b.b_2;

import net.renritro.joneplusjools.model2.ScreenCalibration;

/**
 * Every SettingsDialog call on this presenter is wrapped in an event that holds its arguments. The
 * event goes to a.a, the call goes to each listener in b, and the same event then goes to a.b. The
 * event's a(listener) repeats the original call with the stored values.
 */
public class DialogPresenter extends a_2<SettingsDialog> implements SettingsDialog {

    /**
     * These are inner, non-static classes, so each event keeps a reference to the presenter that
     * created it. The tag names a QS tile color, but the call it replays is setIconRes.
     */
    public class CurrentQsTilesColorEvent extends b_2<SettingsDialog> {
        public final int colorIndex;

        CurrentQsTilesColorEvent(int position) {
            super("showCurrentQsTilesColor", com.c.a.b.a.a_2.class);
            colorIndex = position;
        }

        @Override
        public void a(SettingsDialog stateListener) {
           stateListener.setIconRes(colorIndex);
        }
    }

    @Override
    public void setIconRes(int colorIndex) {
        CurrentQsTilesColorEvent qsTilesColor = new CurrentQsTilesColorEvent(colorIndex);
        // a.a runs before the listener checks, so it receives the event even when no listener gets
        // the call.
        a.a(qsTilesColor);

        // When b is null or empty the method returns here. a.a has seen the event, but a.b never
        // does.
        if (b == null) {
            return;
        }
        if (b.isEmpty()) {
            return;
        }
        // Listeners run in b's iteration order. If one throws, the remaining listeners and a.b are
        // skipped.
        for (SettingsDialog stateListener : b) {
            stateListener.setIconRes(colorIndex);
        }

        a.b(qsTilesColor);
    }

    public class UpdateScreenCalibrationEvent extends b_2<SettingsDialog> {
        public final ScreenCalibration screenCalibration;

        UpdateScreenCalibrationEvent(ScreenCalibration enabled) {
            // Only the reference is stored, so later changes to that ScreenCalibration show up
            // whenever a(listener) replays the call.
            super("updateScreenCalibrationEnabled", com.c.a.b.a.a_2.class);
            screenCalibration = enabled;
        }

        @Override
        public void a(SettingsDialog stateListener) {
            stateListener.setOnActionListener(screenCalibration);
        }
    }

    @Override
    public void setOnActionListener(ScreenCalibration screenCalibration) {
        UpdateScreenCalibrationEvent updateScreenCalibrationEnabled = new UpdateScreenCalibrationEvent(screenCalibration);
        a.a(updateScreenCalibrationEnabled);

        if (b == null) {
            return;
        }
        if (b.isEmpty()) {
            return;
        }
        for (SettingsDialog stateListener : b) {
            stateListener.setOnActionListener(screenCalibration);
        }

        a.b(updateScreenCalibrationEnabled);

    }

    public class DisableAllEvent extends b_2<SettingsDialog> {

        DisableAllEvent() {
            super("disableAll", com.c.a.b.a.a_2.class);
        }

        @Override
        public void a(SettingsDialog stateListener) {
           stateListener.dismiss();
        }
    }

    @Override
    public void dismiss() {
        DisableAllEvent disableAll = new DisableAllEvent();
        a.a(disableAll);

        // Same early return: with no listeners, dismiss stops after a.a and a.b is not reached.
        if (b == null) {
            return;
        }
        if (b.isEmpty()) {
            return;
        }
        for (SettingsDialog stateListener : b) {
            stateListener.dismiss();
        }

        a.b(disableAll);

    }

    public class ChangeThemeEvent extends b_2<SettingsDialog> {

        public final boolean show;

        ChangeThemeEvent(boolean show) {
            super("showChangeThemeDialog", com.c.a.b.a.a_2.class);
            this.show = show;
        }

        @Override
        public void a(SettingsDialog stateListener) {
            stateListener.setCheckable(show);
        }
    }

    @Override
    public void setCheckable(boolean show) {
        ChangeThemeEvent changeThemeEvent = new ChangeThemeEvent(show);
        a.a(changeThemeEvent);

        if (b == null) {
            return;
        }
        if (b.isEmpty()) {
            return;
        }
        for (SettingsDialog stateListener : b) {
            stateListener.setCheckable(show);
        }

        a.b(changeThemeEvent);
    }

    public class CurrentScreenCalibrationEvent extends b_2<SettingsDialog> {

        public final String calibrationName;

        CurrentScreenCalibrationEvent(String calibrationName) {
            // This event passes com.c.a.b.a.b_2.class where the events above pass a_2.class.
            // ColorPickerEvent makes the same choice.
            super("showCurrentScreenCalibration", com.c.a.b.a.b_2.class);
            // A null name is stored as is and passed unchanged to setTitle.
            this.calibrationName = calibrationName;
        }

        @Override
        public void a(SettingsDialog stateListener) {
           stateListener.setTitle(calibrationName);
        }
    }

    @Override
    public void setTitle(String message) {
        CurrentScreenCalibrationEvent currentScreenCalibrationEvent = new CurrentScreenCalibrationEvent(message);
        a.a(currentScreenCalibrationEvent);

        if (b == null) {
            return;
        }
        if (b.isEmpty()) {
            return;
        }
        for (SettingsDialog stateListener : b) {
            stateListener.setTitle(message);
        }

        a.b(currentScreenCalibrationEvent);

    }

    /**
     * The steps run in the same order as the other methods: a.a first, an early return when b is
     * null or empty, then the listeners, then a.b.
     */
    @Override
    public void setSelectedItems(int[] selectedItems) {
        ColorPickerEvent colorPickerEvent = new ColorPickerEvent(selectedItems);
        a.a(colorPickerEvent);

        if (b == null) {
            return;
        }
        if (b.isEmpty()) {
            return;
        }
        for (SettingsDialog stateListener : b) {
            stateListener.setSelectedItems(selectedItems);
        }

        a.b(colorPickerEvent);

    }

    @Override
    public void showSettingsDialog(boolean enabled, boolean overlayEnabled) {
        // Both flags keep their order, enabled first and overlayEnabled second, in the event and
        // in the forwarded call.
        RemoveOnePlusAnalyticsEvent removeOnePlusAnalyticsEvent = new RemoveOnePlusAnalyticsEvent(enabled,overlayEnabled);
        a.a(removeOnePlusAnalyticsEvent);

        if (b == null) {
            return;
        }
        if (b.isEmpty()) {
            return;
        }
        for (SettingsDialog stateListener : b) {
            stateListener.showSettingsDialog(enabled,overlayEnabled);
        }

        a.b(removeOnePlusAnalyticsEvent);

    }

    @Override
    public void setDismissable(boolean enabled) {
        AlreadyRemovedEvent alreadyRemovedEvent = new AlreadyRemovedEvent(enabled);
        a.a(alreadyRemovedEvent);

        if (b == null) {
            return;
        }
        if (b.isEmpty()) {
            return;
        }
        for (SettingsDialog stateListener : b) {
            stateListener.setDismissable(enabled);
        }

        a.b(alreadyRemovedEvent);

    }

    public class AlreadyRemovedEvent extends b_2<SettingsDialog> {

        public final boolean flag;

        AlreadyRemovedEvent(boolean flag) {
            super("showAlreadyRemovedDialog", com.c.a.b.a.a_2.class);
            this.flag = flag;
        }

        @Override
        public void a(SettingsDialog listener) {
            listener.setDismissable(flag);
        }
    }

    public class RemoveOnePlusAnalyticsEvent extends b_2<SettingsDialog> {

        public final boolean enabled;

        public final boolean overlayEnabled;

        RemoveOnePlusAnalyticsEvent(boolean enabled, boolean overlayEnabled) {
            super("showRemoveOnePlusAnalyticsDialog", com.c.a.b.a.a_2.class);
            this.enabled = enabled;
            this.overlayEnabled = overlayEnabled;
        }

        @Override
        public void a(SettingsDialog listener) {
            listener.showSettingsDialog(enabled,overlayEnabled);
        }
    }

    public class ColorPickerEvent extends b_2<SettingsDialog> {
        public final int[] colors;

        ColorPickerEvent(int[] colors) {
            super("showColorPickerDialog", com.c.a.b.a.b_2.class);
            // The array is kept by reference. Writes to it after setSelectedItems returns change
            // what a(listener) passes, and a null array is stored as is.
            this.colors = colors;
        }

        @Override
        public void a(SettingsDialog stateListener) {
            stateListener.setSelectedItems(colors);
        }
    }

}

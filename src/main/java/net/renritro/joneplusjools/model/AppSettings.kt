/*
 * Reads and writes typed values in one SharedPreferences instance that the app component injects
 * at construction. Each getter reads afresh and falls back to a default for an absent key. Each
 * setter writes through apply, so a later read in the same process sees the new value even though
 * the disk write may lag.
 */
package net.renritro.joneplusjools.model

import android.content.SharedPreferences
import com.google.gson.Gson
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import javax.inject.Inject
import net.renritro.joneplusjools.App
import net.renritro.joneplusjools.model2.ScreenCalibration

/**
 * The app's own settings, kept in the default SharedPreferences, which the Settings screen also
 * writes. The screen calibration is kept as JSON.
 */
class AppSettings {
    @Inject
    lateinit var sharedPreferences: SharedPreferences

    init {
        // Injection happens in init, so the component must be ready before any AppSettings is
        // constructed.
        App.getComponent().inject(this)
    }

    fun isExperimentalFeaturesEnabled(): Boolean = sharedPreferences.getBoolean("experimental_features", false)

    /**
     * Null when nothing is saved; otherwise Gson turns the stored JSON back into a
     * ScreenCalibration.
     */
    fun getScreenCalibration(): ScreenCalibration? =
        sharedPreferences.getString("screen_calibration", null)?.let { Gson().fromJson(it, ScreenCalibration::class.java) }

    fun setScreenCalibration(calibration: ScreenCalibration) {
        sharedPreferences.edit().putString("screen_calibration", Gson().toJson(calibration)).apply()
    }

    fun getCurrentScreenCalibration(): String? = sharedPreferences.getString("current_screen_calibration", null)

    fun setCurrentScreenCalibration(mode: String) {
        sharedPreferences.edit().putString("current_screen_calibration", mode).apply()
    }

    /**
     * Marks the mode as selected in the saved calibration and as the current one.
     */
    fun updateScreenMode(mode: String) {
        // If no calibration is saved, only the current mode is recorded.
        getScreenCalibration()?.let {
            it.selected = mode
            setScreenCalibration(it)
        }
        setCurrentScreenCalibration(mode)
    }

    /**
     * The colours chosen before, newest first; the picker's material colours until one is chosen.
     */
    fun getPresetColors(): IntArray {
        val saved = sharedPreferences.getString("preset_colors", "")
        if (saved.isEmpty()) return ColorPickerDialog.MATERIAL_COLORS
        // The value is stored as comma-separated decimal ints, for example "255,16711680"; an
        // entry that is not an integer makes toInt throw NumberFormatException.
        return saved.split(",").map { it.toInt() }.toIntArray()
    }

    fun addPresetColor(color: Int) {
        // A colour that is already present moves to the front instead of appearing twice: with [A,
        // B, C], adding B gives [B, A, C]. The first add builds on the material colours, so they
        // remain after it. The list is never trimmed.
        val colors = listOf(color) + getPresetColors().filter { it != color }
        sharedPreferences.edit().putString("preset_colors", colors.joinToString(",")).apply()
    }

    var isCallRecordingEnabled: Boolean
        get() = sharedPreferences.getBoolean("call_recording_enabled", false)
        set(value) = sharedPreferences.edit().putBoolean("call_recording_enabled", value).apply()

    var isCallRecordingServiceEnabled: Boolean
        get() = sharedPreferences.getBoolean("call_recording_service_enabled", false)
        set(value) = sharedPreferences.edit().putBoolean("call_recording_service_enabled", value).apply()

    /**
     * -1 until a rate is chosen.
     */
    var oneplusScreenRefreshRate: Int
        get() = sharedPreferences.getInt("oneplus_screen_refresh_rate", -1)
        set(value) = sharedPreferences.edit().putInt("oneplus_screen_refresh_rate", value).apply()

    var qsTilesSettings: String
        get() = sharedPreferences.getString("qs_tiles_settings", "")
        set(value) = sharedPreferences.edit().putString("qs_tiles_settings", value).apply()
}

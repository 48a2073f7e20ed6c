/*
 * Connects a settings dialog view to two injected models: one writes device and system settings,
 * the other keeps app preferences. Animation scales are shown as indices into a fixed table. The
 * presenter converts stored float scales to indices and back, and sends values missing from the
 * table to a free-entry dialog. A backup of the quick tile count and tile list is saved both as
 * JSON in preferences and as a serialized file on external storage. A restore reads the file first
 * and falls back to the JSON copy.
 */
package net.renritro.joneplusjools.injector

import android.os.Environment
import com.arellomobile.mvp.MvpPresenter
import com.google.gson.Gson
import net.renritro.joneplusjools.App
import net.renritro.joneplusjools.dialog.AnimationValueDialog
import net.renritro.joneplusjools.model.AppSettings
import net.renritro.joneplusjools.model.SystemSettingsManager
import net.renritro.joneplusjools.model2.QuickTilesBackup
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.ObjectStreamClass
import javax.inject.Inject

class QuickTilesPresenter : MvpPresenter<AnimationValueDialog>() {
    companion object {
        fun getLabels() = labels
        /**
         * labels and values are parallel arrays, so labels[i] describes values[i]; for example,
         * index 2 "x0,5" is 0.5f. Index 10 is the custom slot.
         */
        private val labels = arrayOf("off", "x0,25", "x0,5", "x0,75", "x1", "x1,25", "x1,5", "x2", "x5", "x10", "my")
        // -1 marks the user-defined ("my") value
        private val values = arrayOf(0f, .25f, .5f, .75f, 1f, 1.25f, 1.5f, 2f, 5f, 10f, -1f)
    }

    /**
     * Set by the inject call in init. Reading either field before that call throws.
     */
    @Inject lateinit var deviceSettingsModel: SystemSettingsManager
    @Inject lateinit var preferenceModel: AppSettings

    /**
     * Injection has to come before updateScaleView, because that method reads deviceSettingsModel
     * and pushes values to the view.
     */
    init {
        App.getComponent().inject(this)
        updateScaleView()
    }

    /**
     * Writes stored preferences back to the device after the permission check. The service flag
     * turns on call recording as well as the service. The refresh rate is written only when the
     * stored preference is 0.
     */
    fun syncDeviceSettings() {
        deviceSettingsModel.checkWriteSecurePermission()
        if (preferenceModel.isCallRecordingEnabled)
            deviceSettingsModel.setCallRecording(true)
        if (preferenceModel.isCallRecordingServiceEnabled) {
            deviceSettingsModel.setCallRecording(true)
            deviceSettingsModel.toggleCallRecorderService(true)
        }
        if (preferenceModel.oneplusScreenRefreshRate == 0)
            deviceSettingsModel.setScreenRefreshRate(0)
    }

    fun setQuickTilesCount(count: Int) {
        deviceSettingsModel.setQqsCount(count)
    }

    fun setMonochromeEnabled(enabled: Boolean) {
        deviceSettingsModel.setDaltonizerEnabled(enabled)
    }

    /**
     * The preference is stored before the device write so that syncDeviceSettings can apply the
     * setting again later.
     */
    fun setCallRecordingEnabled(enabled: Boolean) {
        preferenceModel.isCallRecordingEnabled = enabled
        deviceSettingsModel.setCallRecording(enabled)
    }

    fun setCallRecordingServiceEnabled(enabled: Boolean) {
        preferenceModel.isCallRecordingServiceEnabled = enabled
        deviceSettingsModel.toggleCallRecorderService(enabled)
    }

    fun setQsShowBrightness(enabled: Boolean) {
        deviceSettingsModel.setQsShowBrightness(enabled)
    }

    fun setImmersiveMode(enabled: Boolean) {
        deviceSettingsModel.setImmersiveMode(enabled)
    }

    /**
     * The flag is inverted: enabling OTG turns auto-disable off, and disabling it turns
     * auto-disable on.
     */
    fun setOtgEnabled(enabled: Boolean) {
        deviceSettingsModel.setOtgAutoDisable(!enabled)
    }

    fun setSwipeUpAppsEnabled(enabled: Boolean) {
        deviceSettingsModel.setSwipeUpToSwitchApps(enabled)
    }

    fun showDialog() {
        viewState.setAnimationEnabled(true)
    }

    /**
     * The JSON copy goes into preferences before the file write is attempted, so it exists even
     * when the file write fails. File errors are ignored.
     */
    fun saveBackup() {
        viewState.setAnimationEnabled(false)
        val count = deviceSettingsModel.getQqsCount()
        val tiles = deviceSettingsModel.getQsTiles()
        val backup = QuickTilesBackup(count, tiles)
        preferenceModel.qsTilesSettings = Gson().toJson(backup)
        try {
            val file = getBackupFile(true)
            FileOutputStream(file).use { fout -> ObjectOutputStream(fout).use { it.writeObject(backup) } }
        } catch (ex: Exception) {
            //empty
        }

    }

    /**
     * Builds <external storage>/jOnePlusTools/backup. The directory is created only when
     * createDirectory is true, which is the save path.
     */
    private fun getBackupFile(createDirectory: Boolean): File {
        val path = Environment.getExternalStorageDirectory().absolutePath + "/jOnePlusTools"
        val file = File(path)
        if (createDirectory)
            file.mkdirs()
        return File(file, "backup")
    }

    /**
     * If the backup file exists, it is used and the preference copy is ignored. The JSON copy is
     * used only when there is no file. An empty JSON string means nothing is applied, and any
     * exception is printed.
     */
    fun restoreBackup() {
        viewState.setAnimationEnabled(false)
        try {
            val file = getBackupFile(false)
            if (file.exists()) {
                FileInputStream(file).use { fis ->
                    val ois = object : ObjectInputStream(fis) {
                        // Runs for each class descriptor in the stream before the class is loaded,
                        // so a rejected name stops reading at that point.
                        override fun resolveClass(desc: ObjectStreamClass): Class<*> {
                            if (!isBackupClass(desc.name))
                                throw InvalidClassException(desc.name, "Unexpected class in backup")
                            return super.resolveClass(desc)
                        }
                    }
                    ois.use { applyBackup(it.readObject() as QuickTilesBackup) }
                }
            } else {
                val s = preferenceModel.qsTilesSettings
                if (!s.isEmpty()) {
                    val b = Gson().fromJson(s, QuickTilesBackup::class.java)
                    applyBackup(b)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Removes array brackets and the L...; wrapper before matching. For example,
     * "[Ljava.lang.String;" becomes "java.lang.String" and is accepted. "[I" becomes "I", and a
     * one-character name is accepted as a primitive type. Only QuickTilesBackup and names under
     * java.lang. or java.util. pass.
     */
    private fun isBackupClass(name: String): Boolean {
        val element = name.trimStart('[').removePrefix("L").removeSuffix(";")
        return element == QuickTilesBackup::class.java.name || element.length == 1 ||
                element.startsWith("java.lang.") || element.startsWith("java.util.")
    }

    /**
     * The tile count is also sent to the view through setAnimationSpeed.
     */
    private fun applyBackup(b: QuickTilesBackup) {
        val count = b.count
        deviceSettingsModel.setQqsCount(count)
        deviceSettingsModel.setQsTiles(b.list)
        viewState.setAnimationSpeed(count)
    }

    fun hideDialog() {
        viewState.setAnimationEnabled(false)
    }

    /**
     * The three animation scales go to the view as table indices, not as raw floats.
     */
    fun getViewData() = ViewData(
            deviceSettingsModel.getQqsCount(),
            deviceSettingsModel.isDaltonizerEnabled(),
            deviceSettingsModel.isCallRecordingSupported(),
            preferenceModel.isCallRecordingServiceEnabled,
            deviceSettingsModel.isQsShowBrightness(),
            deviceSettingsModel.isImmersiveModeFull(),
            deviceSettingsModel.isOtgAutoDisable(),
            scaleToIndex(deviceSettingsModel.getWindowAnimationScale()),
            scaleToIndex(deviceSettingsModel.getTransitionAnimationScale()),
            scaleToIndex(deviceSettingsModel.getAnimatorDurationScale()),
            deviceSettingsModel.isSwipeUpToSwitchApps(),
            deviceSettingsModel.getRoundedContentPadding(),
            deviceSettingsModel.getScreenRefreshRate())

    data class ViewData(val quickTilesCount: Int, val monochromeModeEnabled: Boolean, val callRecordingEnabled: Boolean,
                        val callRecordingServiceEnabled: Boolean, val qsShowBrightness: Boolean, val immersiveMode: Boolean,
                        val alwaysOnOTGDisabled: Boolean, val windowAnimationScale: Int, val transitionAnimationScale: Int,
                        val animatorDurationScale: Int, val swipeUpAppsEnabled: Boolean, val roundedContentPadding: Int, val screenRefreshRate: Int)

    fun setWindowScaleIndex(i: Int) {
        val scale = getScaleValue(i)
        if (scale == -1f)
            showScaleValue("window")
        else {
            deviceSettingsModel.setWindowAnimationScale(scale)
            updateScaleView()
        }
    }

    fun setTransitionScaleIndex(i: Int) {
        val scale = getScaleValue(i)

        if (scale == -1f)
            showScaleValue("transition")
        else {
            deviceSettingsModel.setTransitionAnimationScale(scale)
            updateScaleView()
        }
    }

    fun setDurationScaleIndex(i: Int) {
        val scale = getScaleValue(i)
        if (scale == -1f)
            showScaleValue("duration")
        else {
            deviceSettingsModel.setAnimatorDurationScale(scale)
            updateScaleView()
        }
    }

    /**
     * Looks for an exact float match in values. For example, 0.25f gives 1, while 3f is not in the
     * table and gives 10, the custom slot.
     */
    private fun scaleToIndex(scale: Float): Int {
        val index = values.indexOf(scale);
        return when {
            index > -1 -> values.indexOf(scale)
            index == -1 -> 10
            else -> 4
        }
    }

    /**
     * Index 10 returns -1f, which the setScaleIndex methods treat as a request to open the custom
     * value dialog.
     */
    private fun getScaleValue(i: Int): Float {
        return if(values.size >= i)
            values[i]
        else
            1f
    }

    fun refreshView() {
        viewState.showAnimationValueDialog(false)
        updateScaleView()
    }

    /**
     * Text that cannot be parsed becomes 1. The result is then clamped to 0..10, so "12" becomes
     * 10 and "-3" becomes 0. An unknown tag writes nothing, but the dialog is still closed and the
     * view refreshed.
     */
    fun setScaleValue(tag: String, value: String) {
        var scaleValue = 1f
        try { scaleValue = java.lang.Float.parseFloat(value) } catch (ex: Exception) {}
        when {
            scaleValue > 10f -> scaleValue = 10f
            scaleValue < 0 -> scaleValue = 0f

        }
        when (tag) {
            "window" -> deviceSettingsModel.setWindowAnimationScale(scaleValue)
            "transition" -> deviceSettingsModel.setTransitionAnimationScale(scaleValue)
            "duration" -> deviceSettingsModel.setAnimatorDurationScale(scaleValue)
        }
        viewState.showAnimationValueDialog(false)
        updateScaleView()
    }

    /**
     * Opens the entry dialog filled with the current device value for the tag. An unknown tag
     * shows 1f.
     */
    private fun showScaleValue(tag: String) {
        val value = when (tag) {
            "window" -> deviceSettingsModel.getWindowAnimationScale()
            "transition" -> deviceSettingsModel.getTransitionAnimationScale()
            "duration" -> deviceSettingsModel.getAnimatorDurationScale()
            else -> 1f
        }
        viewState.showAnimationValueDialog(true, tag, value)
    }

    /**
     * For each scale, the real float is sent only when it maps to the custom index 10. Otherwise
     * -1f is sent in its place. The indices for the three scales are then sent as well.
     */
    private fun updateScaleView() {
        val windowValue = if (scaleToIndex(deviceSettingsModel.getWindowAnimationScale()) == 10) deviceSettingsModel.getWindowAnimationScale() else -1f

        val transitionValue = if (scaleToIndex(deviceSettingsModel.getTransitionAnimationScale()) == 10) deviceSettingsModel.getTransitionAnimationScale() else -1f

        val durationValue = if (scaleToIndex(deviceSettingsModel.getAnimatorDurationScale()) == 10) deviceSettingsModel.getAnimatorDurationScale() else -1f

        viewState.setAnimationValues(windowValue, transitionValue, durationValue)
        viewState.setDurationValues(scaleToIndex(deviceSettingsModel.getWindowAnimationScale()), scaleToIndex(deviceSettingsModel.getTransitionAnimationScale()), scaleToIndex(deviceSettingsModel.getAnimatorDurationScale()))
    }

    fun refreshViews() {
        viewState.showAnimationValueDialog(false)
        updateScaleView()
    }

    /**
     * Writes the device setting first, then stores the value. A stored 0 is what
     * syncDeviceSettings applies again.
     */
    fun setScreenRefreshRate(i: Int) {
        deviceSettingsModel.setScreenRefreshRate(i)
        preferenceModel.oneplusScreenRefreshRate = i
    }
}

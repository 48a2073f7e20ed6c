/*
 * Reads and writes Android Settings.Secure, Settings.System and Settings.Global values through
 * typed getters and setters, all going through the one ContentResolver taken from the injected
 * Context during init. Each read passes a default that is returned when the key is absent. Every
 * Secure and Global write goes through a private helper that does nothing unless
 * writeSecureGranted is true; that flag is computed at construction and refreshed only by
 * checkWriteSecurePermission. Most public setters read the current value first and write only when
 * it differs. The class also picks a theme style from System theme values, starts or stops a call
 * recorder service, and can watch a Global key with a ContentObserver that keeps it switched on.
 */
package net.renritro.joneplusjools.model

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.CallLog
import android.provider.Settings
import android.support.v4.content.ContextCompat
import android.util.Log
import com.ybvizual.rjfi.R
import javax.inject.Inject
import kotlinx.coroutines.experimental.delay
import kotlinx.coroutines.experimental.launch
import net.renritro.joneplusjools.App
import net.renritro.joneplusjools.base.boolToZeroOne
import net.renritro.joneplusjools.base.isOne
import net.renritro.joneplusjools.services.CallRecorderWatcherService

class SystemSettingsManager {
    @Inject
    lateinit var context: Context
    /**
     * Holds the permission result from the last checkWriteSecurePermission call, so a grant made
     * after construction has no effect until that method runs again.
     */
    var writeSecureGranted: Boolean = false
        private set

    private val contentResolver: ContentResolver
    private val connectivityManager: ConnectivityManager

    init {
        App.getComponent().inject(this)
        // init reads context right after App.getComponent().inject(this), so the injection must
        // set the lateinit field first or this read throws UninitializedPropertyAccessException.
        contentResolver = context.contentResolver
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        checkWriteSecurePermission()
    }

    // All setters below are no-ops unless WRITE_SECURE_SETTINGS has been granted
    fun checkWriteSecurePermission() {
        // Checks the permission against the application context and stores whether the result
        // equals PERMISSION_GRANTED.
        writeSecureGranted = ContextCompat.checkSelfPermission(
            context.applicationContext, Manifest.permission.WRITE_SECURE_SETTINGS) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Booleans are stored as ints: the default goes through boolToZeroOne, so the stored value and
     * the default share one form, and isOne turns the int back into a Boolean.
     */
    private fun getSecureBoolean(key: String, def: Boolean): Boolean {
        return getSecureInt(key, def.boolToZeroOne()).isOne()
    }

    /**
     * This getInt overload returns def both when the key is absent and when the stored text does
     * not parse as an int.
     */
    private fun getSecureInt(key: String, def: Int): Int {
        return Settings.Secure.getInt(
            contentResolver,
            key,
            def
        )
    }

    private fun getSecureString(key: String, def: String): String {
        // Settings getString returns null for an absent key, and the elvis operator substitutes
        // def, so callers always get a non-null String.
        return Settings.Secure.getString(contentResolver, key) ?: def
    }

    private fun setSecureBoolean(key: String, value: Boolean) {
        if (writeSecureGranted) {
            setSecureInt(key, value.boolToZeroOne())
        }
    }

    private fun setSecureInt(key: String, value: Int) {
        if (writeSecureGranted) {
            // Without the flag the call returns and nothing is written.
            Settings.Secure.putInt(contentResolver, key, value)
        }
    }

    private fun setSecureString(key: String, value: String?) {
        if (writeSecureGranted) {
            // putString accepts a null value, which this helper passes on unchanged.
            Settings.Secure.putString(contentResolver, key, value)
        }
    }

    private fun getSystemString(key: String, def: String): String {
        return Settings.System.getString(contentResolver, key) ?: def
    }

    private fun getSystemInt(key: String, def: Int): Int {
        return Settings.System.getInt(contentResolver, key, def)
    }

    private fun getSystemBoolean(key: String, def: Boolean): Boolean {
        return getSystemInt(key, def.boolToZeroOne()).isOne()
    }

    private fun getGlobalInt(key: String, def: Int): Int {
        return Settings.Global.getInt(contentResolver, key, def)
    }

    private fun getGlobalFloat(key: String, def: Float): Float {
        return Settings.Global.getFloat(contentResolver, key, def)
    }

    private fun getGlobalBoolean(key: String, def: Boolean): Boolean {
        return getGlobalInt(key, def.boolToZeroOne()).isOne()
    }

    private fun getGlobalString(key: String, def: String): String {
        return Settings.Global.getString(contentResolver, key) ?: def
    }

    private fun setGlobalInt(key: String, value: Int) {
        if (writeSecureGranted) {
            Settings.Global.putInt(contentResolver, key, value)
        }
    }

    private fun setGlobalFloat(key: String, value: Float) {
        if (writeSecureGranted) {
            Settings.Global.putFloat(contentResolver, key, value)
        }
    }

    private fun setGlobalBoolean(key: String, value: Boolean) {
        if (writeSecureGranted) {
            setGlobalInt(key, value.boolToZeroOne())
        }
    }

    private fun setGlobalString(key: String, value: String) {
        if (writeSecureGranted) {
            Settings.Global.putString(contentResolver, key, value)
        }
    }

    fun getQqsCount(): Int {
        // Falls back to 6 when the key has never been written.
        return getSecureInt(
            "sysui_qqs_count",
            6
        )
    }

    fun setQqsCount(d: Int) {
        if (d != getQqsCount()) {
            // The comparison runs now, but the write runs in a coroutine on launch's default
            // context after a 200 ms delay, so the caller returns before the value changes.
            launch {
                delay(200)
                setSecureInt("sysui_qqs_count", d)
            }
        }
    }

    fun getQsTiles(): String {
        return getSecureString("sysui_qs_tiles", "")
    }

    fun setQsTiles(value: String) {
        // With the key absent the getter yields "", so passing "" causes no write.
        if (value != getQsTiles()) setSecureString(
            "sysui_qs_tiles",
            value
        )
    }

    fun isDaltonizerEnabled(): Boolean =
        getSecureBoolean(
            "accessibility_display_daltonizer_enabled",
            false
        )

    fun setDaltonizerEnabled(b: Boolean) {
        if (b != isDaltonizerEnabled()) {
            // When the enabled flag changes, the second Secure key is also written as false, in
            // that order, whichever way the flag went.
            setSecureBoolean(
                "accessibility_display_daltonizer_enabled",
                b
            )
            setSecureBoolean(
                "accessibility_display_daltonizer",
                false
            )
        }
    }

    fun getRoundedContentPadding(): Int =
        getSecureInt(
            "sysui_rounded_content_padding",
            8
        )

    fun isCallRecordingSupported(): Boolean =
        getGlobalBoolean(
            "op_voice_recording_supported_by_mcc",
            false
        )
    /**
     * Returns the same key strings that the daltonizer setter and the navigation-key and
     * anti-misoperation getters use, so callers can match settings by key.
     */
    companion object Keys {
        fun daltonizerKey() = "accessibility_display_daltonizer_enabled"
        fun navKeysKey() = "buttons_show_on_screen_navkeys"
        fun antiMisoperationKey() = "oem_acc_anti_misoperation_screen"
    }

    fun setCallRecording(b: Boolean) {
        // Only a change is written and logged; this is also the path the recording observer uses
        // to force the value back to true.
        if (b != isCallRecordingSupported()) {
            Log.i("jTest", "Set call recording to: $b")
            setGlobalBoolean(
                "op_voice_recording_supported_by_mcc",
                b
            )
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    fun toggleCallRecorderService(on: Boolean) {
        val intent = Intent(context, CallRecorderWatcherService::class.java)
        // The service receives a start or stop action string on the same Intent class either way.
        intent.action = if (on) {
            "start_action"
        } else {
            "stop_action"
        }

        // From API 26 a background app must use startForegroundService, and the started service
        // must then call startForeground promptly or the system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }

    //qs_show_brightness
    fun isQsShowBrightness(): Boolean =
        getSecureBoolean(
            "qs_show_brightness",
            false
        )

    fun setQsShowBrightness(b: Boolean) {
        if (b != isQsShowBrightness()) {
            setSecureBoolean(
                "qs_show_brightness",
                b
            )
        }
    }

    /**
     * Black mode 1 reads the black accent string; any other mode, including the -1 default for an
     * absent key, reads the white one.
     */
    fun getAccentColor(): String? = if (getOemBlackMode() == 1) {
        getBlackAccentColor()
    } else {
        getWhiteAccentColor()
    }

    fun getOemBlackMode(): Int =
        getSystemInt("oem_black_mode", -1)

    private fun getBlackModeAccentColorIndex(): Int =
        getSystemInt("oem_black_mode_accent_color_index", -1)

    private fun getWhiteModeAccentColorIndex(): Int =
        getSystemInt("oem_white_mode_accent_color_index", -1)

    fun getThemeResId(): Int {
        // Mode 0 maps white index 0 to 7 onto AppThemeLight0 to AppThemeLight7, mode 2 gives
        // DefaultTheme, and an absent key (-1) or any other mode gives MainTheme.
        return when (getOemBlackMode()) {
            0 -> {
                when (getWhiteModeAccentColorIndex()) {
                    0 -> R.style.AppThemeLight0
                    1 -> R.style.AppThemeLight1
                    2 -> R.style.AppThemeLight2
                    3 -> R.style.AppThemeLight3
                    4 -> R.style.AppThemeLight4
                    5 -> R.style.AppThemeLight5
                    6 -> R.style.AppThemeLight6
                    7 -> R.style.AppThemeLight7
                    else -> R.style.DefaultTheme
                }
            }
            1 -> {
                val index = getBlackModeAccentColorIndex()
                // In black mode, index 0 gives AppThemeDark0 and 8 to 14 map to AppThemeDark1 to
                // AppThemeDark7, so index 10 gives AppThemeDark3; any other index falls to
                // DefaultTheme.
                if (index != 0) {
                    when (index) {
                        8 -> R.style.AppThemeDark1
                        9 -> R.style.AppThemeDark2
                        10 -> R.style.AppThemeDark3
                        11 -> R.style.AppThemeDark4
                        12 -> R.style.AppThemeDark5
                        13 -> R.style.AppThemeDark6
                        14 -> R.style.AppThemeDark7
                        else -> R.style.DefaultTheme
                    }
                } else {
                    R.style.AppThemeDark0
                }
            }
            2 -> R.style.DefaultTheme
            else -> R.style.MainTheme
        }
    }

    // oem_black_mode_accent_color
    private fun getBlackAccentColor(): String? =
        getSystemString(
            "oem_black_mode_accent_color",
            "#FFFFFFFF"
        )


    /**
     * Both accent readers default to "#FFFFFFFF" and go through getSystemString, so despite the
     * nullable type the value is never null.
     */
    private fun getWhiteAccentColor(): String? =
        getSystemString(
            "oem_white_mode_accent_color",
            "#FFFFFFFF"
        )

    fun isAntiMisoperationScreenEnabled(): Boolean =
        getSystemBoolean("oem_acc_anti_misoperation_screen",
            false
        )

    fun isNavKeysShown(): Boolean =
        getSystemBoolean("buttons_show_on_screen_navkeys",
            false
        )


    fun isMobileDataEnabled(): Boolean {
        // getMobileDataEnabled is not public API, so it is called via reflection
        try {
            // The method is looked up on the runtime class of the ConnectivityManager and made
            // accessible before it is invoked.
            val method = Class.forName(connectivityManager.javaClass.name)
                .getDeclaredMethod("getMobileDataEnabled")
            method.isAccessible = true
            return method.invoke(connectivityManager) as Boolean
        } catch (e: Exception) {
            // Any failure, whether the lookup, the access, the invoke or the Boolean cast, is
            // printed and then reported as false, so false can mean either disabled or unknown.
            e.printStackTrace()
        }

        return false
    }

    fun isImmersiveModeFull(): Boolean {
        // An absent key defaults to the full-immersive string, so it reads as true.
        val str = getGlobalString(
            "policy_control",
            "immersive.none=*"
        )

        // contains also matches when that entry sits among other policy entries in the same value.
        return str.contains("immersive.none=*")
    }

    fun setImmersiveMode(on: Boolean) {
        // Both branches replace the whole policy_control value and do not merge with any other
        // entries.
        if (on) setGlobalString(
            "policy_control",
            "immersive.none=*"
        )
        else setGlobalString(
            "policy_control",
            "immersive.navigation=*"
        )
    }

    fun isOtgAutoDisable(): Boolean {
        // An absent key reads as true.
        return getGlobalBoolean(
            "oneplus_otg_auto_disable",
            true
        )
    }

    fun setOtgAutoDisable(b: Boolean) {
        if (b != isOtgAutoDisable()) {
            setGlobalBoolean(
                "oneplus_otg_auto_disable",
                b
            )
        }
    }

    fun isSwipeUpToSwitchApps(): Boolean {
        // An absent key reads as true.
        return getSecureBoolean(
            "swipe_up_to_switch_apps_enabled",
            true
        )
    }

    fun setSwipeUpToSwitchApps(b: Boolean) {
        if (b != isSwipeUpToSwitchApps()) {
            setSecureBoolean(
                "swipe_up_to_switch_apps_enabled",
                b
            )
        }
    }

    fun getAnimatorDurationScale(): Float {
        return getGlobalFloat("animator_duration_scale", 1.0F)
    }

    fun setAnimatorDurationScale(scale: Float) {
        // Unlike the boolean setters, the scale and refresh-rate setters do not compare first;
        // each call writes, provided the permission flag is set.
        setGlobalFloat("animator_duration_scale", scale)
    }

    fun getTransitionAnimationScale(): Float {
        return getGlobalFloat("transition_animation_scale", 1.0F)
    }

    fun setTransitionAnimationScale(scale: Float) {
        setGlobalFloat("transition_animation_scale", scale)
    }

    fun getWindowAnimationScale(): Float {
        return getGlobalFloat("window_animation_scale", 1.0F)
    }

    fun setWindowAnimationScale(scale: Float) {
        setGlobalFloat("window_animation_scale", scale)
    }

    fun getScreenRefreshRate(): Int {
        // Falls back to 0 when the key is absent.
        return getGlobalInt("oneplus_screen_refresh_rate", 0)
    }

    fun setScreenRefreshRate(value: Int) {
        setGlobalInt("oneplus_screen_refresh_rate", value)
    }

    /**
     * Non-null exactly while an observer is registered, which guards against registering twice.
     */
    private var contentObserver: ContentObserver? = null
    fun registerRecordingObserver() {
        // The value is set to true before the observer exists, so that first write does not
        // trigger the observer.
        setCallRecording(true)

        if (contentObserver == null) {
            // Callbacks run on the main looper. Our own write of true causes another onChange,
            // which then finds the value already true and writes nothing, so no loop forms.
            contentObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
                override fun onChange(selfChange: Boolean, uri: Uri) {
                    enableRecordingIfNeeded()
                }
            }

            // This is the content URI of the Global key that isCallRecordingSupported reads; the
            // registration uses notifyForDescendants true.
            val settingsUri = Uri.parse("content://settings/global/op_voice_recording_supported_by_mcc")
            val callLogUri = CallLog.Calls.CONTENT_URI

            contentResolver.registerContentObserver(settingsUri, true, contentObserver!!)
        }
    }

    fun unregisterRecordingObserver() {
        if (contentObserver != null) {
            // Unregistering before writing false matters: otherwise the observer would see the
            // change and set the value back to true.
            contentResolver.unregisterContentObserver(contentObserver!!)
        }
        contentObserver = null
        setCallRecording(false)
    }

    private fun enableRecordingIfNeeded() {
        // Writes only when the value reads false, which keeps the observer callback idempotent.
        if (!isCallRecordingSupported()) this.setCallRecording(true)
    }
}

/*
 * Runs root shell commands to read and change device settings: Wi-Fi channel bonding in an ini
 * file, display colour mode nodes under the framebuffer sysfs directory, system settings, a
 * permission grant and mobile data. checkRootAccess sets the shared rootGranted flag, and
 * executeCommand drops every command until that flag is true, so checkRootAccess has to succeed
 * first. Reads add a command whose output hook resumes a suspended coroutine with a line of
 * output, and grepMatches then looks for a substring in that line. Writes are queued on the root
 * shell and not awaited.
 */
package net.renritro.joneplusjools.model

import android.os.Environment
import android.util.Log
import com.stericson.RootShell.exceptions.RootDeniedException
import com.stericson.RootShell.execution.Command
import com.stericson.RootTools.RootTools
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeoutException
import kotlin.coroutines.experimental.suspendCoroutine
import kotlinx.coroutines.experimental.launch
import net.renritro.joneplusjools.base.boolToZeroOne
import net.renritro.joneplusjools.model2.ScreenCalibration

class RootHelper {

    companion object {
        private const val TAG: String = "RootHelper"
    }

    /**
     * Set only by checkRootAccess; once true it is never checked again or reset.
     */
    private var rootGranted = false
    fun isRootGranted(): Boolean = rootGranted

    /**
     * RootTools is asked only while access is not yet granted, so after one success later calls
     * return true without asking again; any exception is logged and the current flag is returned.
     */
    suspend fun checkRootAccess() = suspendCoroutine<Boolean> { cont ->
        try {
            if (!rootGranted) {
                if (RootTools.isRootAvailable()) {
                    rootGranted = RootTools.isAccessGiven()
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Root Access Denied (${e.message})")
        }
        cont.resume(rootGranted)
    }

    /**
     * Adds the command to the shared root shell and returns at once; shell errors are logged and
     * swallowed, so callers get no failure signal.
     */
    private fun executeCommand(command: Command) {
        if (!rootGranted) {
            return
        }
        try {
            RootTools.getShell(true).add(command)
        } catch (e: IOException) {
            Log.e(TAG, "IOException")
        } catch (e: RootDeniedException) {
            Log.e(TAG, "RootDeniedException")
        } catch (e: TimeoutException) {
            Log.e(TAG, "TimeoutException")
        }
    }

    private fun queueCommand(command: Command) = executeCommand(command)
    private fun runShell(command: String) = queueCommand(Command(0, command))
    /**
     * Wraps the command in an anonymous Command whose output hook passes each line to function
     * after the default handling.
     */
    private fun runGrepWithCallback(id: Int, command: String, function: (String) -> Unit) = executeCommand(object : Command(id, command) {
        override fun commandOutput(id: Int, line: String) {
            super.commandOutput(id, line)
            function.invoke(line)
        }
    })

    /**
     * Suspends until the command's output hook delivers a line, then resumes with that line.
     */
    private suspend fun readLine(id: Int, command: String) = suspendCoroutine<String> { cont ->
        runGrepWithCallback(id, command) { line ->
            cont.resume(line)
        }
    }

    /**
     * True when match occurs anywhere in the line; for example "gChannelBondingMode24GHz=1"
     * contains "1".
     */
    private suspend fun grepMatches(id: Int, command: String, match: String): Boolean {
        val readLine = readLine(id, command)
        val res = readLine.indexOf(match)
        return res != -1
    }

    private val PRODUCT = "/etc/wifi/"
    private val CHANNEL = "WCNSS_qcom_cfg.ini"
    private val sysWCNSSqcomCfgIni = "/system$PRODUCT$CHANNEL"
    private val vssWCNSSqcomCfgIni = "/system/vendor".plus(PRODUCT).plus(CHANNEL)
    private val efsWCNSSqcomCfgIni = "/system/etc/firmware/wlan/qca_cld/$CHANNEL"
    /**
     * Checks the three candidate paths in order and returns the first that exists, or null;
     * existence is tested from the app process, not the root shell.
     */
    private fun findWifiConfig() = when {
        fileExists(sysWCNSSqcomCfgIni) -> sysWCNSSqcomCfgIni
        fileExists(vssWCNSSqcomCfgIni) -> vssWCNSSqcomCfgIni
        fileExists(efsWCNSSqcomCfgIni) -> efsWCNSSqcomCfgIni
        else -> null
    }

    suspend fun isChannelBondingEnabled(): Boolean {
        val wifiConfig = findWifiConfig()
        wifiConfig?.let {
            // "|| echo 0" makes the no-match case still print a line, "0", which holds no "1", so
            // a missing key reads as disabled.
            return grepMatches(0, "grep \"^gChannelBondingMode24GHz=\" $it || echo 0", "1")
        }
        return false
    }

    fun setChannelBonding(newValue: Boolean) {
        val wifiConfig = findWifiConfig()
        wifiConfig?.let {
            val value = newValue.boolToZeroOne()
            val wifiBak = getBackupFile()
            // The copy on external storage is the sed input. /system is made writable only for the
            // cp, which keeps the file's mode and owner, and is then remounted read-only.
            RootTools.copyFile(it, wifiBak.toString(), false, true)
            // sed rewrites only lines that start with the key, replacing everything after the
            // first "=" with the new value, and writes to wifi.bak.new; the four commands are
            // queued together in one Command, in this order.
            queueCommand(Command(0,
                "sed \"/^gChannelBondingMode24GHz=/s/=.*/=$value/\" $wifiBak > $wifiBak.new",
                "mount -o rw,remount /system",
                "cp -f $wifiBak.new $it",
                "mount -o ro,remount /system"))
        }
    }

    /**
     * Creates the jOnePlusTools directory on external storage if it is missing and returns
     * wifi.bak inside it; the file itself is not created here.
     */
    private fun getBackupFile(): File {
        val externalRoot = Environment.getExternalStorageDirectory()
        val backupPath = "${externalRoot.absolutePath}/jOnePlusTools"
        val backupDir = File(backupPath)
        backupDir.mkdirs()
        val backupFile = File(backupDir, "wifi.bak")
        return backupFile
    }

    //<editor-fold desc="Calibration">
    suspend fun getAvailableModes(): ScreenCalibration {
        val path = "/sys/devices/virtual/graphics/fb0/"
        // Each name is probed as a file under path; only those present become selectable modes,
        // kept in this list order.
        val possibleModes = arrayListOf("SRGB", "srgb", "Adobe_RGB", "DCI_P3", "dci_p3", "oneplus_mode", "night_mode")
        val modes = ArrayList<String>()
        possibleModes.forEach {
            if (fileExists(path + it)) {
                modes.add(it)
            }
        }
        // "default" stays unless a present node's first line contains "1"; the first such node in
        // list order wins, and each probe uses its index as the command id.
        var currentMode = "default"
        if (modes.size > 0) {
            for (i in modes.indices) {
                if (grepMatches(i, "head -n 1 $path${modes[i]}", "1")) {
                    currentMode = modes[i]
                    break
                }
            }
        }

        return ScreenCalibration(modes, currentMode, readPanelName())
    }

    /**
     * Returns "" when the info node is absent; otherwise the first matching line with the prefix
     * removed, so "panel_name=abc" gives "abc".
     */
    private suspend fun readPanelName(): String {
        val panelInfo = "/sys/devices/virtual/graphics/fb0/msm_fb_panel_info"
        if (!fileExists(panelInfo)) {
            return ""
        }
        val panelNameStr = "panel_name="
        val command = "grep \"$panelNameStr\" $panelInfo"
        val panelNameLine = readLine(0, command)
        return panelNameLine.replace(panelNameStr, "")
    }

    /**
     * "default" has no node: switching to it writes 0 to the old mode's node, while switching from
     * it or between two modes writes 1 to the new node only.
     */
    fun switchMode(newMode: String, oldMode: String) {
        when {
            newMode == "default" -> writeModeNode(oldMode, false)
            oldMode == "default" -> writeModeNode(newMode, true)
            else -> writeModeNode(newMode, true)
        }
    }
    fun setMode(newMode: String) {
        writeModeNode(newMode, true)
    }

    /**
     * With doCheck false the write is skipped when the node does not exist; with doCheck true only
     * "default" is skipped and existence is not checked.
     */
    private fun writeModeNode(newMode: String, newValue: Boolean, doCheck: Boolean = false) {
        val value = newValue.boolToZeroOne()
        val path = "/sys/devices/virtual/graphics/fb0/$newMode"

        if (!doCheck) {
            if (!fileExists(path)) {
                return
            } else {
                runShell("echo $value > ${shellQuote(path)}")
            }
        } else {
            if (newMode == "default") {
                return
            } else {
                runShell("echo $value > ${shellQuote(path)}")
            }
        }
    }
    //</editor-fold>

    private fun fileExists(path: String) = File(path).exists()

    fun grantWriteSecureSettings(packageName: String) {
        // Runs in a coroutine so the caller does not block; the grant is attempted only once root
        // is obtained, asking for it if needed.
        launch {
            if (checkRootAccess()) {
                runShell("pm grant ${shellQuote(packageName)} android.permission.WRITE_SECURE_SETTINGS")
            }
        }
    }

    fun setDataEnabled(enabled: Boolean) {
        val status = if (enabled) { "enable" } else { "disable" }
        runShell("svc data $status")
    }

    fun setAccentColor(color: String, isDarkMode: Boolean) {
        if (isDarkMode) {
            runShell("settings put system oem_black_mode_accent_color ${shellQuote(color)}")
        } else {
            runShell("settings put system oem_white_mode_accent_color ${shellQuote(color)}")
        }
    }

    /**
     * Wraps value in single quotes and turns each embedded quote into '\'' so the shell reads it
     * as one literal word; for example it's becomes 'it'\''s'.
     */
    private fun shellQuote(value: String) = "'" + value.replace("'", "'\\''") + "'"

    fun setNavKeysOnScreen(isOnScreen: Boolean) {
        val value = isOnScreen.boolToZeroOne()
        runShell("settings put system buttons_show_on_screen_navkeys $value")
    }

    fun setAntiMisoperation(enabled: Boolean) {
        val value = enabled.boolToZeroOne()
        runShell("settings put system oem_acc_anti_misoperation_screen $value")
    }


    fun uninstallOdmPackage() {
        // -k keeps the package's data and cache directories, and --user 0 removes it for that user
        // only.
        runShell("pm uninstall -k --user 0 net.oneplus.odm")
    }

}

/*
 * Robolectric tests for ToolsActivity outside its tabs: the permission intro gate, the options
 * menu entries that open system screens, settings, info and the intro, the support dialog backed
 * by in-app billing, and recreation. start() prepares the host before building the activity. It
 * installs the store and grants WRITE_SECURE_SETTINGS only when asked, and clears
 * StoreBillingService purchases every time, so the flags decide what onCreate sees. buttons() and
 * texts() flatten a window's view tree in child order, which lets tests pick buttons by position
 * and search all visible text. Several tests feed a second activity's result back into
 * ToolsActivity by hand through its shadow.
 */
package net.renritro.joneplusjools

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.preference.CheckBoxPreference
import android.preference.PreferenceFragment
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.Switch
import android.widget.TextView
import com.android.vending.billing.StoreBillingService
import com.ybvizual.rjfi.R
import net.renritro.joneplusjools.intro.BTPIntroActivity
import net.renritro.joneplusjools.intro.JOnePlusToolsIntroActivity
import net.renritro.joneplusjools.model.AppSettings
import net.renritro.joneplusjools.settings.SettingsActivity
import net.renritro.joneplusjools.ui.activities.ToolsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboIntentSender
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MenuAndSupportTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun start(store: Boolean = true, grant: Boolean = true): ActivityController<ToolsActivity> {
        if (store) AppHost.installStore(app)
        // Purchases are cleared on every start, so the isPurchased checks see only purchases made
        // within the same test.
        StoreBillingService.clearPurchases()
        if (grant) AppHost.grantWriteSecureSettings(app)
        return Robolectric.buildActivity(ToolsActivity::class.java).setup()
    }

    private fun tools(store: Boolean = true, grant: Boolean = true) = start(store, grant).get()

    /**
     * Depth-first, in child order, so list positions follow the layout order. That order is what
     * the destructuring of grant and done depends on.
     */
    private fun buttons(v: View): List<Button> = when (v) {
        is Button -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { buttons(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Each TextView adds its text and a newline, and buttons count as TextViews, so contains()
     * searches every label in the tree.
     */
    private fun texts(v: View): String = when (v) {
        is TextView -> v.text.toString() + "\n"
        is ViewGroup -> (0 until v.childCount).joinToString("") { texts(v.getChildAt(it)) }
        else -> ""
    }

    /** Job 1: without the permission the intro opens for result 5, grants through root; cancelled, the app closes. */
    @Test
    fun permissionGateIntroGrantsWithRootAndCancelClosesApp() {
        val tools = tools(grant = false)
        // nextStartedActivityForResult removes the request it returns, so later checks see only
        // newer starts.
        val request = shadowOf(tools).nextStartedActivityForResult
        assertEquals(JOnePlusToolsIntroActivity::class.java.name, request.intent.component.className)
        assertEquals(5, request.requestCode)

        val intro = Robolectric.buildActivity(JOnePlusToolsIntroActivity::class.java, request.intent).setup().get()
        assertTrue(texts(intro.window.decorView).contains("adb shell pm grant com.ybvizual.rjfi android.permission.WRITE_SECURE_SETTINGS"))
        // The intro's first button is expected to be grant and the second done.
        val (grant, done) = buttons(intro.window.decorView)
        grant.performClick()
        // The grant is checked through the RootShell log line holding the exact command, quoted
        // package name included.
        AppHost.idleUntil { ShadowLog.getLogsForTag("RootShell").any { it.msg == "pm grant 'com.ybvizual.rjfi' android.permission.WRITE_SECURE_SETTINGS" } }

        // pm is phone-only: still not granted.
        done.performClick()
        AppHost.idleUntil { intro.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(intro).resultCode)
        // The intro's result has to be handed to ToolsActivity by hand, because the two activities
        // are built separately.
        shadowOf(tools).receiveResult(request.intent, shadowOf(intro).resultCode, shadowOf(intro).resultIntent)
        assertTrue(tools.isFinishing)
    }

    /** Granted while the intro is open: RESULT_OK, the app stays and its switches now write. Held from the start: no intro. */
    @Test
    fun introOkRefreshesTabsAndGrantedStartSkipsIntro() {
        val tools = tools(grant = false)
        val request = shadowOf(tools).nextStartedActivityForResult
        val intro = Robolectric.buildActivity(JOnePlusToolsIntroActivity::class.java, request.intent).setup().get()
        // The permission is granted after the intro opened but before done, so the intro reports
        // RESULT_OK.
        AppHost.grantWriteSecureSettings(app)
        buttons(intro.window.decorView)[1].performClick()
        AppHost.idleUntil { intro.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(intro).resultCode)
        shadowOf(tools).receiveResult(request.intent, shadowOf(intro).resultCode, shadowOf(intro).resultIntent)
        assertFalse(tools.isFinishing)
        tools.findViewById<Switch>(R.integer.switch_monochrome_mode).performClick()
        // A write that now succeeds shows that the tabs picked up the permission after the result.
        AppHost.idleUntil { Settings.Secure.getInt(app.contentResolver, "accessibility_display_daltonizer_enabled", 0) == 1 }

        // The fresh activity from tools() holds the permission from the start, so it asks for no
        // result at all.
        assertNull(shadowOf(tools()).nextStartedActivityForResult)
    }

    /** Job 2: the OEM screens open through the helper (two hidden from O on); a missing one gives the styled toast. */
    @Test
    fun menuOpensSystemScreensOrTellsMissing() {
        val tools = tools()
        val menu = RoboMenu(tools)
        tools.onCreateOptionsMenu(menu)
        assertFalse(menu.findItem(R.integer.menu_aggressive_doze).isVisible)
        assertFalse(menu.findItem(R.integer.menu_apps_auto_launch).isVisible)
        assertTrue(menu.findItem(R.integer.menu_phone_info).isVisible)

        // As on a phone: only installed activities start.
        val radioInfo = ComponentName("com.android.settings", "com.android.settings.RadioInfo")
        shadowOf(app.packageManager).addActivityIfNotPresent(radioInfo)
        // checkActivities(true) makes starting an activity that does not resolve throw, which is
        // what shows whether the menu handles a missing screen.
        shadowOf(app).checkActivities(true)
        assertTrue(tools.onOptionsItemSelected(menu.findItem(R.integer.menu_phone_info)))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(radioInfo, started.component)
        // The mask isolates FLAG_ACTIVITY_NEW_TASK from any other flags the start may carry.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        assertNull(ShadowToast.getLatestToast())

        // Reading mode is not installed, so the item reports unhandled and shows a toast whose
        // view is a TextView.
        assertFalse(tools.onOptionsItemSelected(menu.findItem(R.integer.menu_reading_mode)))
        assertEquals(app.getString(R.string.missing_activity), (ShadowToast.getLatestToast().view as TextView).text)
    }

    /** Job 2: Settings (themed, writes the flag AppSettings reads), Info and Show intro. */
    @Test
    fun menuOpensSettingsInfoAndIntro() {
        Settings.System.putInt(app.contentResolver, "oem_black_mode", 0)
        // Black mode off with accent index 3 is expected to pick AppThemeLight3 for the settings
        // screen.
        Settings.System.putInt(app.contentResolver, "oem_white_mode_accent_color_index", 3)
        val tools = tools()

        shadowOf(tools).clickMenuItem(R.integer.menu_settings)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(tools).nextStartedActivity).setup().get()
        assertEquals(R.style.AppThemeLight3, shadowOf(settings).callGetThemeResId())
        @Suppress("DEPRECATION")
        val fragment = settings.fragmentManager.findFragmentById(android.R.id.content) as PreferenceFragment
        assertFalse(AppSettings().isExperimentalFeaturesEnabled())
        // Clicking list position 0 toggles the first preference, experimental_features.
        fragment.view!!.findViewById<ListView>(android.R.id.list).performItemClick(null, 0, 0)
        assertTrue((fragment.findPreference("experimental_features") as CheckBoxPreference).isChecked)
        // A new AppSettings instance reads the stored flag, so the click reached shared storage
        // and not only the checkbox.
        assertTrue(AppSettings().isExperimentalFeaturesEnabled())

        shadowOf(tools).clickMenuItem(R.integer.menu_info)
        val info = Robolectric.buildActivity(BTPIntroActivity::class.java, shadowOf(tools).nextStartedActivity).setup().get()
        assertTrue(texts(info.window.decorView).contains(app.getString(R.string.info_text)))

        shadowOf(tools).clickMenuItem(R.integer.menu_show_intro)
        assertEquals(JOnePlusToolsIntroActivity::class.java.name, shadowOf(tools).nextStartedActivity.component.className)
    }

    private fun openDonation(tools: ToolsActivity): List<Button> {
        // The menu click is made only after billing has initialised, because without it no dialog
        // appears, as noStoreAndCancelledPurchase shows.
        AppHost.idleUntil { tools.presenter.billingProcessor!!.isInitialized }
        shadowOf(tools).clickMenuItem(R.integer.support_development)
        return buttons(ShadowAlertDialog.getLatestAlertDialog().window.decorView)
    }

    /** Returns the store's buy intent the click started, and the request code it was started for. */
    private fun buy(tools: ToolsActivity, button: Button): Pair<Intent, Int> {
        button.performClick()
        // The purchase flow starts through an IntentSender after the click, so the test waits for
        // that request.
        AppHost.idleUntil { shadowOf(tools).lastIntentSenderRequest != null }
        val request = shadowOf(tools).lastIntentSenderRequest
        // The store's buy intent is taken from inside the RoboIntentSender's PendingIntent.
        return shadowOf((request.intentSender as RoboIntentSender).pendingIntent).savedIntent to request.requestCode
    }

    /** Job 3: the dialog lists the store's four prices; a button buys; a completed purchase thanks. */
    @Test
    fun supportDevelopmentBuysAndThanks() {
        val tools = tools()
        val buttons = openDonation(tools)
        // The first four buttons carry the store's titles and prices in dialog order, and any
        // further buttons are ignored.
        assertEquals(listOf("Buy me a coffee (€0.99)", "Buy me a lunch (€2.49)", "Make a donation (€4.99)", "Help buy a test phone (€9.99)"),
                buttons.take(4).map { it.text.toString() })

        val (intent, code) = buy(tools, buttons[1])
        // Button index 1 buys support_development_1, so the product suffix follows the button
        // position.
        assertEquals("support_development_1", intent.getStringExtra("productId"))
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        @Suppress("DEPRECATION")
        shadowOf(tools).callOnActivityResult(code, Activity.RESULT_OK, StoreBillingService.completePurchase(intent))
        assertEquals(app.getString(R.string.billing_thanks), ShadowToast.getTextOfLatestToast())
        assertTrue(tools.presenter.billingProcessor!!.isPurchased("support_development_1"))
    }

    /** With no store the menu item shows no dialog; a purchase backed out of thanks no one and stays unpaid. */
    @Test
    fun noStoreAndCancelledPurchase() {
        val noStore = tools(store = false)
        AppHost.idleUntil { true }
        // With no store installed, billing never initialises.
        assertFalse(noStore.presenter.billingProcessor!!.isInitialized)
        // The item is still reported as handled even though no dialog appears.
        assertTrue(shadowOf(noStore).clickMenuItem(R.integer.support_development))
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        val tools = tools()
        val (_, code) = buy(tools, openDonation(tools)[0])
        @Suppress("DEPRECATION")
        shadowOf(tools).callOnActivityResult(code, Activity.RESULT_CANCELED, Intent().putExtra("RESPONSE_CODE", 1))
        assertNull(ShadowToast.getLatestToast())
        assertFalse(tools.presenter.billingProcessor!!.isPurchased("support_development_0"))
        assertFalse(tools.isFinishing)
    }

    /** Job 4: onCreate starts crash reporting each time; a recreated activity reuses its three tabs. */
    @Test
    fun crashReportingStartLetsRecreationRun() {
        val controller = start()
        assertTrue(controller.get().findViewById<View>(R.integer.switch_monochrome_mode).isShown)
        // recreate() destroys the activity and builds it again within the same controller.
        controller.recreate()
        val again = controller.get()
        // After recreation there are exactly three fragments, so the tabs are reused and not added
        // a second time.
        assertEquals(3, again.supportFragmentManager.fragments.size)
        assertTrue(again.findViewById<View>(R.integer.switch_monochrome_mode).isShown)
    }
}

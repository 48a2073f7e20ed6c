/*
 * Applies the theme chosen by SystemSettingsManager, then shows, as the whole content, a
 * preference fragment built from R.xml.preferences.
 */
package net.renritro.joneplusjools.settings

import android.os.Bundle
import android.preference.PreferenceFragment
import android.support.v7.app.AppCompatActivity
import com.ybvizual.rjfi.R
import javax.inject.Inject
import net.renritro.joneplusjools.App
import net.renritro.joneplusjools.model.SystemSettingsManager

/**
 * The app's own settings, kept in the default SharedPreferences where AppSettings reads them.
 */
class SettingsActivity : AppCompatActivity() {
    @Inject
    lateinit var deviceSettings: SystemSettingsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come first because the theme is needed before super.onCreate.
        App.getComponent().inject(this)
        // setTheme has to precede super.onCreate for the theme to reach the views created
        // afterwards.
        setTheme(deviceSettings.getThemeResId())
        super.onCreate(savedInstanceState)
        // Only done on a fresh start; after recreation the fragment manager restores the fragment,
        // so it is not replaced again.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().replace(android.R.id.content, SettingsFragment()).commit()
        }
    }

    class SettingsFragment : PreferenceFragment() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            addPreferencesFromResource(R.xml.preferences)
        }
    }
}

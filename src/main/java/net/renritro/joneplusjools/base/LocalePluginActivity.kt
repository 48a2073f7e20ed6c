package net.renritro.joneplusjools.base

import android.os.Bundle

/**
 * Base Activity for Locale plug-ins. When created, it looks for the plug-in's Bundle
 * in the launching Intent and passes it to isBundleValid; if there is no Intent or
 * Bundle, or the Bundle is not accepted, onNoBundle is called.
 *
 * @see .isBundleValid
 * @see .onNoBundle
 */
abstract class LocalePluginActivity : com.arellomobile.mvp.MvpAppCompatActivity() {

    protected abstract fun isBundleValid(bundle: Bundle): Boolean

    protected abstract fun onNoBundle()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onNoBundle also runs when a bundle is found but rejected by isBundleValid.
        if (!dispatchLocaleBundle()) {
            onNoBundle()
        }
    }

    /**
     * @return true if Locale bundle was found and accepted, false otherwise
     * @see .isBundleValid
     * @see .onNoBundle
     */
    private fun dispatchLocaleBundle(): Boolean {
        val intent = intent
        // An Activity may have no launching Intent, which counts as no bundle.
        if (null == intent) {
            return false
        }

        // This is the extra key under which Locale hosts pass the plug-in's saved Bundle.
        val bundle = intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE")

        return if (null == bundle) {
            false
        } else isBundleValid(bundle)
    }
}

/*
 * Shows one informational text with 16 dp padding, built in code through Anko rather than from a
 * layout file; it returns no result.
 */
package net.renritro.joneplusjools.intro

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.ybvizual.rjfi.R
import org.jetbrains.anko.dip
import org.jetbrains.anko.padding
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/**
 * What the app does.
 */
class BTPIntroActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            padding = dip(16)
            textView(R.string.info_text)
        }
    }
}

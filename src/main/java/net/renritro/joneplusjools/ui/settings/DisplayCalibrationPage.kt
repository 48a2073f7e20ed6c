/*
 * Builds a scrollable settings column with Anko's DSL. From top to bottom it holds a quick-tiles
 * colour row, a remove-analytics button, a colour-bars image, a radio group of display modes and a
 * final disabled-page button. Views that callers need to reach are stored in lateinit fields,
 * which are set only while createView runs. The six mode buttons share one RadioGroup, so checking
 * one of them unchecks the others.
 */
package net.renritro.joneplusjools.ui.settings

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.jaredrummler.android.colorpicker.ColorPanelView
import com.ybvizual.rjfi.R
import net.renritro.joneplusjools.base.getText
import org.jetbrains.anko.*
import org.jetbrains.anko.support.v4.nestedScrollView

class DisplayCalibrationPage : AnkoComponent<Context> {

    /**
     * Also holds two TextViews above the buttons. RadioGroup only makes RadioButton children
     * exclusive, so those labels just stack as plain rows.
     */
    lateinit var radioGroupDisplayCalibration: RadioGroup
    lateinit var radioButtonDefault: RadioButton
    lateinit var radioButtonSrgb: RadioButton
    lateinit var radioButtonDciP3: RadioButton
    lateinit var radioButtonOneplusMode: RadioButton
    lateinit var radioButtonAdobeRgb: RadioButton
    lateinit var radioButtonNightMode: RadioButton
    lateinit var textViewQuickTilesColor: TextView
    lateinit var buttonQsTileColor: ColorPanelView
    lateinit var buttonWhyPageDisabled: Button
    lateinit var buttonRemoveOnePlusAnalytics: Button
    /**
     * It is created showing the literal text "panel" in orange, and nothing in this class changes
     * that text.
     */
    lateinit var textViewPanelName: TextView

    override fun createView(ui: AnkoContext<Context>): View = with(ui) {
        nestedScrollView {
            // Stretches the inner column to at least the viewport height when its content is
            // shorter than the screen.
            isFillViewport = true

            linearLayout {
                orientation = LinearLayout.VERTICAL
                padding = dip(16)

                linearLayout {
                    gravity = Gravity.END
                    orientation = LinearLayout.HORIZONTAL
                    textViewQuickTilesColor = textView {
                        id = R.integer.text_view_quick_tiles_color
                        gravity = Gravity.CENTER_VERTICAL
                        setText(R.string.quick_tiles_color_button)
                    }.lparams {
                        width = matchParent
                        height = matchParent
                        // The label and the colour swatch share the row's leftover width by their
                        // weights, 1 and 0.5.
                        weight = 1f
                    }
                    buttonQsTileColor = colorPanel {
                        id = R.integer.button_qs_tile_color
                    }.lparams (dip(60), dip(30)) {
                        weight = 0.5f
                    }
                }.lparams {
                    width = matchParent
                    height = wrapContent
                    bottomMargin = dip(16)
                }

                buttonRemoveOnePlusAnalytics = button {
                    id = R.integer.button_remove_one_plus_analytics
                    setText(R.string.remove_analytics_title)
                }.lparams(width = matchParent, height = wrapContent) {
                    bottomMargin = dip(16)
                }

                imageView {
                    id = R.integer.image_view_display_calibration
                    // Resolves the same string resource used for the radio group heading through
                    // the getText extension with the UI context, so the image and the heading
                    // share one description.
                    contentDescription = R.string.display_calibration.getText(ui.ctx)
                    setImageResource(R.drawable.color_bars_small)
                }.lparams(width = matchParent, height = wrapContent) {
                    bottomMargin = dip(8)
                }

                radioGroupDisplayCalibration = radioGroup {
                    id = R.integer.radio_group_display_calibration

                    // Placed inside the group rather than above it, so the heading lines up in the
                    // group's vertical column with the mode buttons.
                    textView {
                        setText(R.string.display_calibration)
                    }.lparams(width = matchParent, height = wrapContent)

                    // Sits between the heading and the first mode button.
                    textViewPanelName = textView("panel") {
                        id = R.integer.text_view_panel_name
                        textColorResource = R.color.orange_400
                    }.lparams(width = matchParent, height = wrapContent)

                    // The buttons appear on screen in the order of these calls: Default, OnePlus
                    // mode, sRGB, DCI-P3, Adobe RGB, then Night mode. This order differs from the
                    // order in which the fields are declared.
                    radioButtonDefault = radioButton {
                        id = R.integer.radio_button_default
                        textResource = R.string.display_default
                    }.lparams(width = matchParent, height = wrapContent)

                    radioButtonOneplusMode = radioButton {
                        id = R.integer.radio_button_oneplus_mode
                        textResource = R.string.display_oneplus_mode
                    }.lparams(width = matchParent, height = wrapContent)

                    radioButtonSrgb = radioButton {
                        id = R.integer.radio_button_srgb
                        textResource = R.string.display_srgb
                    }.lparams(width = matchParent, height = wrapContent)

                    radioButtonDciP3 = radioButton {
                        id = R.integer.radio_button_dci_p3
                        textResource = R.string.display_dci_p3
                    }.lparams(width = matchParent, height = wrapContent)

                    radioButtonAdobeRgb = radioButton {
                        id = R.integer.radio_button_adobe_rgb
                        textResource = R.string.display_adobe_rgb
                    }.lparams(width = matchParent, height = wrapContent)

                    radioButtonNightMode = radioButton {
                        id = R.integer.radio_button_night_mode
                        textResource = R.string.display_night_mode
                    }.lparams(width = matchParent, height = wrapContent)
                }.lparams(width = matchParent, height = wrapContent) {
                    bottomMargin = dip(16)
                }

                buttonWhyPageDisabled = button {
                    id = R.integer.button_why_page_disabled
                    textResource = R.string.disabled_page
                }.lparams(width = matchParent, height = wrapContent) {
                    // A 52 dp bottom margin, much larger than the 16 dp used elsewhere, leaves
                    // extra empty space below the last button at the end of the scroll.
                    bottomMargin = dip(52)
                }
            }.lparams(width = matchParent, height = wrapContent)
        }
    }
}

/*
 * Builds a settings screen as an Anko view tree and keeps a handle to every interactive widget so
 * other code can read and wire them after the tree exists. A scrolling vertical column holds one
 * radio group of feature options, split by two centred accent-coloured headings, then a card that
 * holds the per-option controls: a seek bar, an on/off/toggle group, a colour panel and a screen
 * calibration group. The properties are assigned only while createView runs, so it must be called
 * before any of them is read.
 */
package net.renritro.joneplusjools.ui.settings

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import com.jaredrummler.android.colorpicker.ColorPanelView
import com.warkiz.widget.IndicatorSeekBar
import com.ybvizual.rjfi.R

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.dip
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.radioButton
import org.jetbrains.anko.radioGroup
import org.jetbrains.anko.support.v4.nestedScrollView
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Declares no constructor state, so each instance describes one view tree, and its handles point
 * into the tree built by its most recent createView call.
 */
internal class DisplaySettingsUi : AnkoComponent<Any> {
    /**
     * Each lateinit property has a private setter, so only createView can assign it; reading one
     * before createView runs throws UninitializedPropertyAccessException.
     */
    lateinit var radioGroupTaskerOptions: RadioGroup
        private set
    lateinit var radioButtonQuickTilesCount: RadioButton
        private set
    lateinit var radioButtonMonochromeMode: RadioButton
        private set
    lateinit var radioButtonCallRecorder: RadioButton
        private set
    lateinit var radioButtonBrightnessSlider: RadioButton
        private set
    lateinit var radioButtonNavButtonsNoRoot: RadioButton
        private set
    lateinit var radioButtonQuickTilesColor: RadioButton
        private set
    lateinit var radioButtonScreenCalibration: RadioButton
        private set
    lateinit var radioButtonNavButtons: RadioButton
        private set
    lateinit var radioButtonPocketMode: RadioButton
        private set
    lateinit var seekBarQuickTilesCount: IndicatorSeekBar
        private set
    lateinit var radioGroupValueToggle: RadioGroup
        private set
    lateinit var radioButtonOn: RadioButton
        private set
    lateinit var radioButtonOff: RadioButton
        private set
    lateinit var radioButtonToggle: RadioButton
        private set
    lateinit var buttonQsTileColor: ColorPanelView
        private set
    lateinit var radioGroupScreenCalibration: RadioGroup
        private set
    lateinit var radioButtonDefault: RadioButton
        private set
    lateinit var radioButtonOneplusMode: RadioButton
        private set
    lateinit var radioButtonSrgb: RadioButton
        private set
    lateinit var radioButtonDciP3: RadioButton
        private set
    lateinit var radioButtonAdobeRgb: RadioButton
        private set
    lateinit var radioButtonNightMode: RadioButton
        private set

    /**
     * Returns the nestedScrollView, because with returns the value of its last expression. Each
     * child widget is assigned to its property as it is created, in the order declared below.
     */
    override fun createView(ui: AnkoContext<Any>) = with(ui) {
        nestedScrollView  {
            padding = dip(8)
            verticalLayout {
                // All nine feature buttons sit in this single RadioGroup, so checking one unchecks
                // whichever was checked before, including across the two headed sections. The
                // headings are plain TextViews inside the group and take no part in the check
                // state.
                radioGroupTaskerOptions = radioGroup {
                    id = R.integer.radio_group_tasker_options

                    // Marks the start of the first section; resolveAccentColor supplies the
                    // heading colour.
                    textView(R.string.tab_main) {
                        textAlignment = View.TEXT_ALIGNMENT_CENTER
                        textColor = resolveAccentColor()
                    }.lparams(width = matchParent) {
                        // applied to the enclosing radio group
                        this@radioGroup.topPadding = dip(16)
                    }

                    // Each button's id comes from an R.integer resource, so the same ids can be
                    // used to match the checked button in the group's callbacks. Width fills the
                    // group, and Anko's default height wraps the content.
                    radioButtonQuickTilesCount = radioButton {
                        id = R.integer.radio_button_quick_tiles_count
                        setText(R.string.quick_tiles_count)
                    }.lparams(width = matchParent)



                    radioButtonMonochromeMode = radioButton {
                        id = R.integer.radio_button_monochrome_mode
                        setText(R.string.monochrome_mode)
                    }.lparams(width = matchParent)

                    radioButtonCallRecorder = radioButton {
                        id = R.integer.radio_button_call_recorder
                        setText(R.string.call_recorder)
                    }.lparams(width = matchParent)

                    radioButtonBrightnessSlider = radioButton {
                        id = R.integer.radio_button_brightness_slider
                        setText(R.string.brightness_slider)
                    }.lparams(width = matchParent)

                    // Uses the same label string as radioButtonNavButtons in the second section,
                    // so only the heading above each button and its id tell the two apart.
                    radioButtonNavButtonsNoRoot = radioButton {
                        id = R.integer.radio_button_nav_buttons_no_root
                        setText(R.string.navigation_buttons)
                    }.lparams(width = matchParent)

                    // Repeats the first heading's lparams block, which sets the same 16dp top
                    // padding on the group again.
                    textView(R.string.tab_root) {
                        textAlignment = View.TEXT_ALIGNMENT_CENTER
                        textColor = resolveAccentColor()
                    }.lparams(width = matchParent) {
                        // applied to the enclosing radio group
                        this@radioGroup.topPadding = dip(16)
                    }

                    // The remaining buttons fall under the second heading but stay mutually
                    // exclusive with those above it.
                    radioButtonQuickTilesColor = radioButton {
                        id = R.integer.radio_button_quick_tiles_color
                        setText(R.string.quick_tiles_color_button)
                    }.lparams(width = matchParent)

                    radioButtonScreenCalibration = radioButton() {
                        id = R.integer.radio_button_screen_calibration
                        setText(R.string.display_calibration)
                    }.lparams(width = matchParent)

                    radioButtonNavButtons = radioButton {
                        id = R.integer.radio_button_nav_buttons
                        setText(R.string.navigation_buttons)
                    }.lparams(width = matchParent)

                    radioButtonPocketMode = radioButton {
                        id = R.integer.radio_button_pocket_mode
                        setText(R.string.pocket_mode)
                    }.lparams(width = matchParent)
                }.lparams(width = matchParent) {
                    // applied to the enclosing vertical layout
                    this@verticalLayout.bottomPadding = dip(16)
                }

                // CardView lays out its children as a FrameLayout does, so the four controls below
                // share the same area. No visibility is set on any of them here.
                cardView {
                    // seekBar and its four numeric arguments come from a helper that is outside
                    // this file; only the id and the 8dp margin are set here.
                    seekBarQuickTilesCount = seekBar(6, 3, 9, 7) {
                        id = R.integer.seek_bar_quick_tiles_count
                    }.lparams(width = matchParent) {
                        margin = dip(8)
                    }

                    // Horizontal orientation puts On, Off and Toggle side by side, and 8dp of
                    // inner padding plus an 8dp margin separate them from the card edges.
                    radioGroupValueToggle = radioGroup {
                        id = R.integer.radio_group_value_toggle
                        orientation = LinearLayout.HORIZONTAL
                        padding = dip(8)
                        // These three labels are literal strings rather than string resources, so
                        // they are not localised, unlike every other label in the file.
                        radioButtonOn = radioButton() {
                            id = R.integer.radio_button_on
                            text = "On"
                        }.lparams(width = wrapContent, height = wrapContent)

                        radioButtonOff = radioButton() {
                            id = R.integer.radio_button_off
                            text = "Off"
                        }.lparams(width = wrapContent, height = wrapContent)

                        radioButtonToggle = radioButton() {
                            id = R.integer.radio_button_toggle
                            text = "Toggle"
                        }.lparams(width = wrapContent, height = wrapContent)
                    }.lparams(width = matchParent, height = wrapContent) {
                        margin = dip(8)
                    }

                    // colorPanel is another helper from elsewhere. The panel fills the card's
                    // width at a fixed 32dp height, and setShape(0) passes the colour picker
                    // library's shape constant directly.
                    buttonQsTileColor = colorPanel {
                        id = R.integer.button_qs_tile_color
                        setShape(0)
                    }.lparams(width = matchParent, height = dip(32)) {
                        margin = dip(8)
                    }

                    // Holds six calibration choices in their own group, so their check state is
                    // independent of the feature group above. Vertical is RadioGroup's default
                    // orientation, so the buttons stack.
                    radioGroupScreenCalibration = radioGroup {
                        id = R.integer.radio_group_screen_calibration
                        radioButtonDefault = radioButton {
                            id = R.integer.radio_button_default
                            setText(R.string.display_default)
                        }.lparams(width = matchParent)


                        radioButtonOneplusMode = radioButton {
                            id = R.integer.radio_button_oneplus_mode
                            setText(R.string.display_oneplus_mode)
                        }.lparams(width = matchParent)


                        radioButtonSrgb = radioButton {
                            id = R.integer.radio_button_srgb
                            setText(R.string.display_srgb)
                        }.lparams(width = matchParent)


                        radioButtonDciP3 = radioButton {
                            id = R.integer.radio_button_dci_p3
                            setText(R.string.display_dci_p3)
                        }.lparams(width = matchParent)


                        radioButtonAdobeRgb = radioButton {
                            id = R.integer.radio_button_adobe_rgb
                            setText(R.string.display_adobe_rgb)
                        }.lparams(width = matchParent)


                        // Is the last widget assigned, so once this line has run, every property
                        // of the class is initialised.
                        radioButtonNightMode = radioButton {
                            id = R.integer.radio_button_night_mode
                            setText(R.string.display_night_mode)
                        }.lparams(width = matchParent)
                    }.lparams(width = matchParent, height = wrapContent) {
                        margin = dip(8)
                    }
                }
            }
        }
    }
}

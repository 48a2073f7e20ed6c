/*
 * Builds a scrolling settings screen in code with Anko. It has three collapsible sections (quick
 * settings, animation scales and call recorder), then a plain column of screen switches and two
 * controls that only appear on some devices. createView creates each view and stores it in a
 * lateinit field, so the fields can be read only after that call. Each section is built in a fixed
 * order: the header, then the body, then the link from header to body, because the link reads the
 * body field. The only value passed straight back out is the refresh-rate choice, which goes to
 * the constructor callback.
 */
package net.renritro.joneplusjools.ui.settings

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import com.github.florent37.expansionpanel.ExpansionLayout
import com.warkiz.widget.IndicatorSeekBar
import com.ybvizual.rjfi.R
import net.renritro.joneplusjools.base.getText
import net.renritro.joneplusjools.injector.QuickTilesPresenter
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.appcompat.v7.tintedImageView
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.selector
import org.jetbrains.anko.support.v4.nestedScrollView
import org.jetbrains.anko.switch
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

/**
 * refreshRate receives the index picked in the refresh-rate dialog. Its default is an empty
 * lambda, so building this component without an argument gives a dialog whose choice is ignored.
 */
class QuickSettingsUi(private val refreshRate : (Int) -> Unit = {}) : AnkoComponent<Context> {

    // Quick Settings
    internal lateinit var seekBarQuickTilesCount: IndicatorSeekBar
    // Fields marked internal can be reached by other code in the same module, for example to
    // attach listeners or read values once createView has set them.
    internal lateinit var switchQsShowBrightness: Switch
    // Set in the quick settings section; reading it before createView throws
    // UninitializedPropertyAccessException, as with every lateinit field here.
    internal lateinit var buttonQsTileBackupRestore: Button

    // Animation Settings
    internal lateinit var seekBarWindowAnimationScale: IndicatorSeekBar
    // All three animation seek bars share QuickTilesPresenter.getLabels(), so their tick labels stay the
    // same.
    internal lateinit var seekBarTransitionAnimationScale: IndicatorSeekBar
    // The three animation seek bars get identical seekBar arguments and differ only in the id
    // setter applied inside their blocks.
    internal lateinit var seekBarAnimatorDurationScale: IndicatorSeekBar
    // The three animation label TextViews are kept as fields, unlike the quick tiles label, which
    // is created without a reference.
    internal lateinit var textViewWindowAnimationScale: TextView
    internal lateinit var textViewTransitionAnimationScale: TextView
    internal lateinit var textViewAnimatorDurationScale: TextView


    // Call Recorder
    internal lateinit var switchCallRecorder: Switch
    // Set inside the call recorder section, next to switchCallRecorder and
    // buttonCallRecorderTasker.
    internal lateinit var switchCallRecorderService: Switch
    internal lateinit var buttonCallRecorderTasker: Button

    // Screen Settings
    internal lateinit var switchMonochromeMode: Switch
    internal lateinit var switchNavigationButtons: Switch
    internal lateinit var switchAlwaysOnOTG: Switch
    // Assigned only when the device runs API 28 (Android P) or later, so on older releases reading
    // it throws UninitializedPropertyAccessException; callers must check the same SDK condition
    // first.
    internal lateinit var switchSwipeUpApps: Switch
    // Private, and assigned only on the two device names checked near the end of createView, so
    // elsewhere it stays uninitialized.
    private lateinit var buttonRefreshRate: Button

    // Expansion Layout
    private lateinit var expansionLayoutQuickSettings: ExpansionLayout
    // Each expansion layout is kept only so its header can be linked to it right after it is
    // built.
    private lateinit var expansionLayoutAnimations: ExpansionLayout
    private lateinit var expansionLayoutCallRecorder: ExpansionLayout

    // Builds and returns the whole tree, filling every lateinit field except the two conditional
    // ones as a side effect; call it once before touching any field.
    override fun createView(ui: AnkoContext<Context>): View {
        return with(ui) {
            nestedScrollView {
                // Stretches the single child to the viewport height when the content is shorter
                // than the screen.
                isFillViewport = true
                verticalLayout {
                    // dip converts 16 dp to pixels for the current display density, so the outer
                    // padding is the same physical size on every screen.
                    padding = dip(16)
                    verticalLayout {
                        // Declared lateinit as a local because it is assigned inside the nested
                        // relativeLayout lambda and read after that lambda returns.
                        lateinit var headerIndicatorQuickSettings: ImageView
                        // The value returned here is given an indicator and later an expansion
                        // layout, so it serves as the tappable header of this section.
                        val quickSettingsHeader = typedCustomView {
                            id = R.integer.expansionHeader_quick_settings
                            applySelectableBackground()
                            relativeLayout {
                                verticalPadding = dip(8)
                                textView(ui.ctx.getString(R.string.quick_settings_header)) {
                                    textColor = resolveAccentColor()
                                }.lparams {
                                    addRule(RelativeLayout.ALIGN_PARENT_START)
                                    addRule(RelativeLayout.CENTER_VERTICAL)
                                }
                                headerIndicatorQuickSettings = tintedImageView {
                                    setImageResource(R.drawable.ic_expansion_header_indicator_grey_24dp)
                                }.lparams { addRule(RelativeLayout.ALIGN_PARENT_END);addRule(RelativeLayout.CENTER_VERTICAL) }
                            }
                            // Runs after the relativeLayout block, so the indicator view already
                            // exists when it is handed over.
                            setExpansionHeaderIndicator(headerIndicatorQuickSettings)
                        }.lparams(width = wrapContent, height = matchParent)
                        // The result is stored as an ExpansionLayout and holds the section body
                        // that the header shows or hides.
                        expansionLayoutQuickSettings = typedCustomViewB {
                            id = R.integer.expansion_layout_quick_settings
                            verticalLayout {
                                textView(R.string.quick_tiles_count).lparams {
                                    width = matchParent
                                    height = wrapContent
                                    bottomMargin = dip(8)
                                }
                                // Assigns the applied id inside the block, so the seek bar's id
                                // comes from QuickTilesCountIdSetter rather than from an R.integer
                                // resource like the other widgets.
                                seekBarQuickTilesCount = seekBar(6, 3, 9, 7) {
                                    QuickTilesCountIdSetter.applyQuickTilesCountId(this)
                                }.lparams {
                                    width = matchParent
                                    height = wrapContent
                                    bottomMargin = dip(16)
                                }
                                switchQsShowBrightness = switch {
                                    // View ids throughout come from R.integer resources.
                                    id = R.integer.switch_qs_show_brightness
                                    setText(R.string.brightness_slider)
                                }.lparams {
                                    width = matchParent; height = wrapContent; bottomMargin = dip(16)
                                }
                                buttonQsTileBackupRestore = button(R.string.qs_tile_backup_restore) {
                                    id = R.integer.button_qs_tile_backup_restore
                                }.lparams {
                                    width = matchParent; height = wrapContent; bottomMargin = dip(16)
                                }
                            }
                        }
                        // Must follow the assignment of expansionLayoutQuickSettings; calling it
                        // earlier would read the lateinit field before it is set and throw.
                        quickSettingsHeader.setExpansionLayout(expansionLayoutQuickSettings)

                        lateinit var headerIndicatorAnimations: ImageView
                        // Same header, body and link pattern as the quick settings section, with
                        // its own ids and title.
                        val animationsHeader = typedCustomView {
                            id = R.integer.expansion_header_animations
                            applySelectableBackground()
                            relativeLayout {
                                verticalPadding = dip(8)
                                textView(ui.ctx.getString(R.string.animation_settings_header)) {
                                    textColor = resolveAccentColor()
                                }.lparams {
                                    addRule(RelativeLayout.ALIGN_PARENT_START)
                                    addRule(RelativeLayout.CENTER_VERTICAL)
                                }
                                headerIndicatorAnimations = tintedImageView {
                                    setImageResource(R.drawable.ic_expansion_header_indicator_grey_24dp)
                                }.lparams { addRule(RelativeLayout.ALIGN_PARENT_END);addRule(RelativeLayout.CENTER_VERTICAL) }
                            }
                            setExpansionHeaderIndicator(headerIndicatorAnimations)
                        }.lparams(width = wrapContent, height = matchParent)
                        expansionLayoutAnimations = typedCustomViewB {
                            id = R.integer.expansion_layout_animations
                            verticalLayout {
                                textViewWindowAnimationScale = textView(R.string.window_animation_scale).lparams {
                                    width = matchParent
                                    height = wrapContent
                                    bottomMargin = dip(8)
                                }
                                // The tick labels come from QuickTilesPresenter.getLabels(); the
                                // id is set by WindowAnimationIdSetter.
                                seekBarWindowAnimationScale = seekBar(4, 0, 10, 11, QuickTilesPresenter.getLabels()) {
                                    WindowAnimationIdSetter.applyWindowAnimationId(this)
                                }.lparams {
                                    width = matchParent
                                    height = wrapContent
                                    bottomMargin = dip(16)
                                }
                                textViewTransitionAnimationScale = textView(R.string.transition_animation_scale).lparams {
                                    width = matchParent
                                    height = wrapContent
                                    bottomMargin = dip(8)
                                }
                                seekBarTransitionAnimationScale = seekBar(4, 0, 10, 11, QuickTilesPresenter.getLabels()) {
                                    TransitionAnimationIdSetter.applyTransitionAnimationId(this)
                                }.lparams {
                                    width = matchParent
                                    height = wrapContent
                                    bottomMargin = dip(16)
                                }
                                textViewAnimatorDurationScale = textView(R.string.animator_duration_scale).lparams {
                                    width = matchParent
                                    height = wrapContent
                                    bottomMargin = dip(8)
                                }
                                seekBarAnimatorDurationScale = seekBar(4, 0, 10, 11, QuickTilesPresenter.getLabels()) {
                                    AnimatorDurationIdSetter.applyAnimatorDurationId(this)
                                }.lparams {
                                    width = matchParent
                                    height = wrapContent
                                    bottomMargin = dip(16)
                                }
                            }
                        }
                        // Links only after expansionLayoutAnimations has been assigned, for the
                        // same lateinit reason as the first section.
                        animationsHeader.setExpansionLayout(expansionLayoutAnimations)

                        lateinit var headerIndicatorCallRecorder: ImageView
                        // Third section, built with the same header pattern; its body holds two
                        // switches and a button.
                        val callRecorderHeader = typedCustomView {
                            id = R.integer.expansion_header_call_recorder
                            applySelectableBackground()
                            relativeLayout {
                                verticalPadding = dip(8)
                                textView(ui.ctx.getString(R.string.call_recorder_settings_header)) {
                                    textColor = resolveAccentColor()
                                }.lparams {
                                    addRule(RelativeLayout.ALIGN_PARENT_START)
                                    addRule(RelativeLayout.CENTER_VERTICAL)
                                }
                                headerIndicatorCallRecorder = tintedImageView {
                                    setImageResource(R.drawable.ic_expansion_header_indicator_grey_24dp)
                                }.lparams { addRule(RelativeLayout.ALIGN_PARENT_END);addRule(RelativeLayout.CENTER_VERTICAL) }
                            }
                            setExpansionHeaderIndicator(headerIndicatorCallRecorder)
                        }.lparams(width = wrapContent, height = matchParent)
                        expansionLayoutCallRecorder = typedCustomViewB {
                            id = R.integer.expansion_layout_call_recorder
                            verticalLayout {
                                switchCallRecorder = switch {
                                    id = R.integer.switch_call_recorder
                                    setText(R.string.call_recorder)
                                }.lparams {
                                    width = matchParent; height = wrapContent; bottomMargin = dip(16)
                                }
                                switchCallRecorderService = switch {
                                    id = R.integer.switch_call_recorder_service
                                    setText(R.string.call_recorder_service)
                                }.lparams {
                                    width = matchParent; height = wrapContent; bottomMargin = dip(16)
                                }
                                buttonCallRecorderTasker = button(R.string.call_recorder_tasker_button) {
                                    id = R.integer.button_call_recorder_tasker
                                }.lparams {
                                    width = matchParent; height = wrapContent; bottomMargin = dip(16)
                                }
                            }
                        }
                        // Closes the collapsible block; the switches that follow are always
                        // visible, outside any expansion layout.
                        callRecorderHeader.setExpansionLayout(expansionLayoutCallRecorder)
                    }
                    switchMonochromeMode = switch {
                        id = R.integer.switch_monochrome_mode
                        setText(R.string.monochrome_mode)
                    }.lparams {
                        // The extra top margin appears only on this first switch, which separates
                        // the plain switches from the last expansion section above.
                        width = matchParent; height = wrapContent; topMargin = dip(16); bottomMargin = dip(16)
                    }
                    switchNavigationButtons = switch {
                        id = R.integer.switch_navigation_buttons
                        setText(R.string.navigation_buttons)
                    }.lparams {
                        width = matchParent; height = wrapContent; bottomMargin = dip(16)
                    }
                    switchAlwaysOnOTG = switch {
                        id = R.integer.switch_always_on_otg
                        setText(R.string.always_on_otg)
                    }.lparams {
                        width = matchParent; height = wrapContent; bottomMargin = dip(16)
                    }
                    // VERSION_CODES.P is API 28; below it the switch is never added to the layout,
                    // and its field stays unset.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        switchSwipeUpApps = switch {
                            id = R.integer.switch_swipe_up_apps
                            setText(R.string.switch_swipe_up_apps)
                        }.lparams {
                            width = matchParent; height = wrapContent; bottomMargin = dip(16)
                        }
                    }
                    // Build.DEVICE must match one of these two strings exactly; any other device
                    // gets neither the button nor an assigned buttonRefreshRate.
                    if (Build.DEVICE == "OnePlus7Pro" || Build.DEVICE == "OnePlus7ProTMO") {
                        buttonRefreshRate = button {
                            id = R.integer.button_refresh_rate
                            setText(R.string.screen_refresh_rate)
                            // Anko's coroutine onClick runs this handler on the UI thread, which
                            // allows the dialog to be shown directly.
                            onClick {
                                // The dialog title is resolved from the same string resource as
                                // the button label.
                                val title = R.string.screen_refresh_rate.getText(ui.ctx)
                                // The list position is what reaches the callback, for example
                                // "60Hz" gives index 1 and "Auto 90Hz" gives 2, so reordering this
                                // list changes the values the caller receives.
                                val modeNames = listOf("Force 90Hz", "60Hz", "Auto 90Hz")
                                // Anko's selector shows a single-choice list dialog and calls the
                                // lambda with the dialog and the tapped index. The dialog argument
                                // is ignored.
                                ui.ctx.selector(title, modeNames) { _, index ->
                                    refreshRate(index)
                                }
                            }
                        }.lparams {
                            width = matchParent; height = wrapContent; bottomMargin = dip(16)
                        }
                    }
                }
            }
        }
    }
}

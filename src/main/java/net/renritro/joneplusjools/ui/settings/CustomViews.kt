/*
 * Anko DSL extensions that build the settings screens' custom views: a borderless button, a
 * preconfigured discrete IndicatorSeekBar, and factories for color panel, bottom navigation bar
 * and expansion header and layout views. Each factory passes a constructor lambda to Anko's
 * ankoView with theme 0, which creates the view, runs the init block on it and adds it to the
 * receiving ViewManager. Two View helpers read theme attributes: the selectable-item background
 * and the accent color, which the seek bar also reads the same way.
 */
package net.renritro.joneplusjools.ui.settings

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.View
import android.view.ViewManager
import android.widget.Button
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.github.florent37.expansionpanel.ExpansionHeader
import com.github.florent37.expansionpanel.ExpansionLayout
import com.jaredrummler.android.colorpicker.ColorPanelView
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.IndicatorSeekBarType
import com.ybvizual.rjfi.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.AnkoViewDslMarker
import org.jetbrains.anko.custom.ankoView

/**
 * Builds the component's view tree with an AnkoContext owned by o; the false flag leaves the
 * result unattached, so the caller must add it or set it as content.
 */
inline fun <reified T> AnkoComponent<T>.ankoView(ctx: Context, o: T): View {
    return this.createView(AnkoContext.Companion.create(ctx, o, false))
}

/**
 * Text is assigned before init runs, so the init block can still override it.
 */
fun ViewManager.buttonWithText(text: CharSequence?, init: (@AnkoViewDslMarker Button).() -> Unit): Button {
    return button {
        this.text = text
        init()
    }
}

/**
 * Explicit imports win over same-package declarations, so a file that imports
 * org.jetbrains.anko.button gets Anko's plain button, not this borderless one.
 */
fun ViewManager.button(init: (@AnkoViewDslMarker Button).() -> Unit): Button {
    return ankoView({ ctx -> Button(ctx, null, R.attr.borderlessButtonStyle) }, 0, init)
}

/**
 * Progress, min, max and tick count are fixed through the builder at construction. init only
 * adjusts the built view, and tick text is applied only when tickTextList is non-null.
 */
fun ViewManager.seekBar(progress: Int, min: Int, max: Int, tickNum: Int, tickTextList: Array<String>? = null, init: (@AnkoViewDslMarker IndicatorSeekBar).() -> Unit): IndicatorSeekBar {
    return ankoView({ ctx ->
        val builder = IndicatorSeekBar.Builder(ctx)
        // With resolveRefs true, a colorAccent that points to a color resource is followed,
        // leaving the ARGB value in data.
        val accentColorValue = TypedValue()
        ctx.theme.resolveAttribute(R.attr.colorAccent, accentColorValue, true)
        val accentColor = accentColorValue.data
        builder.setMin(min.toFloat())
        builder.setMax(max.toFloat())
        builder.setProgress(progress.toFloat())
        // Discrete ticks with tick texts and non-float progress keep the reported value on whole
        // numbers between min and max.
        builder.setSeekBarType(IndicatorSeekBarType.DISCRETE_TICKS_TEXTS)
        builder.isFloatProgress(false)
        builder.setBackgroundTrackColor(ContextCompat.getColor(ctx, R.color.gray))
        builder.setProgressTrackColor(accentColor)
        builder.setTickColor(accentColor)
        builder.setTickNum(tickNum)
        if (tickTextList != null) {
            builder.setTextArray(tickTextList)
        }
        builder.setIndicatorColor(accentColor)
        builder.build()
    }, 0) {
        init()
    }
}

inline fun ViewManager.colorPanel(init: (@AnkoViewDslMarker ColorPanelView).() -> Unit): ColorPanelView {
    return ankoView({ ctx -> ColorPanelView(ctx) }, 0, init)
}

inline fun ViewManager.bottomNavigation(init: (@AnkoViewDslMarker BottomNavigationBar).() -> Unit): BottomNavigationBar {
    return ankoView({ ctx -> BottomNavigationBar(ctx) }, 0, init)
}

inline fun ViewManager.typedCustomView(init: (@AnkoViewDslMarker ExpansionHeader).() -> Unit): ExpansionHeader {
    return ankoView({ ctx -> ExpansionHeader(ctx) }, 0, init)
}

inline fun ViewManager.typedCustomViewB(init: (@AnkoViewDslMarker ExpansionLayout).() -> Unit): ExpansionLayout {
    return ankoView({ ctx -> ExpansionLayout(ctx) }, 0, init)
}

/**
 * Uses the foreground so any background already set stays visible; View.foreground on a plain View
 * needs API 23.
 */
fun View.applySelectableBackground() {
    val attrTypedValue = TypedValue()
    context.theme.resolveAttribute(android.R.attr.selectableItemBackground, attrTypedValue, true)
    foreground = context.getDrawable(attrTypedValue.resourceId)
}

/**
 * Returns raw TypedValue data, which is an ARGB color only when the theme defines colorAccent as a
 * color.
 */
fun View.resolveAccentColor(): Int {
    val attrTypedValue = TypedValue()
    context.theme.resolveAttribute(R.attr.colorAccent, attrTypedValue, true)
    return attrTypedValue.data
}

// Stand-in for the Anko library (org.jetbrains.anko), written for this app: only the members the
// app calls are here.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

/**
 * Marks the receivers of the view-building lambdas, so a call inside a nested block cannot reach
 * an outer layout's members (lparams in particular) by accident.
 */
@DslMarker
@Target(AnnotationTarget.TYPE)
annotation class AnkoViewDslMarker

interface AnkoComponent<in T> {
    fun createView(ui: AnkoContext<T>): View
}

/**
 * The ViewManager a component builds into. It holds exactly one root view.
 */
interface AnkoContext<out T> : ViewManager {
    val ctx: Context
    val owner: T
    val view: View

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) {
        throw UnsupportedOperationException("AnkoContext cannot update its root view's layout")
    }

    override fun removeView(view: View) {
        throw UnsupportedOperationException("AnkoContext cannot remove its root view")
    }

    companion object {
        fun create(ctx: Context): AnkoContext<Context> = AnkoContextImpl(ctx, ctx, false)

        fun <T> create(ctx: Context, owner: T, setContentView: Boolean): AnkoContext<T> =
                AnkoContextImpl(ctx, owner, setContentView)
    }
}

/**
 * When setContentView is true, the root view becomes the content view of ctx, which must then be
 * an Activity.
 */
class AnkoContextImpl<T>(
        override val ctx: Context,
        override val owner: T,
        private val setContentView: Boolean
) : AnkoContext<T> {

    private var rootView: View? = null

    override val view: View
        get() = rootView ?: throw IllegalStateException("No view has been added to this AnkoContext")

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return
        if (rootView != null) {
            throw IllegalStateException("AnkoContext already holds a root view: $rootView")
        }
        rootView = view
        if (setContentView) {
            val activity = ctx as? Activity
                    ?: throw IllegalStateException("$ctx is not an Activity, so it has no content view")
            if (params == null) activity.setContentView(view) else activity.setContentView(view, params)
        }
    }
}

fun <T : Activity> AnkoComponent<T>.setContentView(activity: T): View =
        createView(AnkoContextImpl(activity, activity, true))

/*
 * Builds a vertical layout in Anko's DSL, with an empty FrameLayout above a bottom navigation bar,
 * and keeps both views in lateinit fields. The fields are assigned only inside createView, so
 * reading either one before createView runs throws UninitializedPropertyAccessException.
 */
package net.renritro.joneplusjools.ui.settings

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ybvizual.rjfi.R
import org.jetbrains.anko.*

class BottomNavigationPage : AnkoComponent<Context> {
    lateinit var bottomNavigationBar: BottomNavigationBar
    lateinit var container: FrameLayout


    override fun createView(ui: AnkoContext<Context>): View = with(ui) {
        linearLayout {
            orientation = LinearLayout.VERTICAL
            container = frameLayout {
                id = R.integer.container
            }.lparams {
                width = matchParent
                // A zero height with weight 1 gives the container all the vertical space left
                // after the bar takes its wrap-content height.
                height = dip(0)
                weight = 1f
            }
            bottomNavigationBar = bottomNavigation {
                id = R.integer.bottom_navigation_bar
            }.lparams {
                width = matchParent
                height = wrapContent
                gravity = Gravity.BOTTOM
            }
        }
    }

}

package net.renritro.joneplusjools.base

import android.widget.CompoundButton

abstract class CheckedChangeBase : com.arellomobile.mvp.MvpAppCompatFragment() {

    abstract fun getCheckedChangeListener(): CompoundButton.OnCheckedChangeListener?

    /**
     * Sets the checked state without notifying the checked change listener,
     * which is attached again afterwards.
     */
    fun CompoundButton.setCheckedSilently(checked: Boolean) {
        setOnCheckedChangeListener(null)
        isChecked = checked
        // The listener is fetched again here, so getCheckedChangeListener must return the one that
        // should stay attached.
        setOnCheckedChangeListener(getCheckedChangeListener())
    }
}

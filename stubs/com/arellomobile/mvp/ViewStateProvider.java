// Stand-in for Moxy (com.arellomobile.mvp), written for this app with only the members it calls.
package com.arellomobile.mvp;

import com.arellomobile.mvp.viewstate.MvpViewState;

/** Makes the view state of one presenter class; MoxyReflector says which provider serves which presenter. */
public abstract class ViewStateProvider {
    public abstract MvpViewState<? extends MvpView> getViewState();
}

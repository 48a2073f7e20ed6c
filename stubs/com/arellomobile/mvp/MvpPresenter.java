// Stand-in for Moxy (com.arellomobile.mvp), written for this app with only the members it calls.
package com.arellomobile.mvp;

import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Holds the view state that MoxyReflector registers for the presenter's class. Calls on
 * getViewState() reach every attached view and are kept for views that attach later.
 */
public abstract class MvpPresenter<View extends MvpView> {
    private final MvpViewState<View> viewState;

    @SuppressWarnings("unchecked")
    public MvpPresenter() {
        viewState = (MvpViewState<View>) MoxyReflector.getViewState(getClass());
    }

    @SuppressWarnings("unchecked")
    public View getViewState() {
        return (View) viewState;
    }

    public void attachView(View view) {
        viewState.attachView(view);
    }

    public void detachView(View view) {
        viewState.detachView(view);
    }
}

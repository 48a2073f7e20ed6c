// Stand-in for Moxy (com.arellomobile.mvp), written for this app with only the members it calls.
package com.arellomobile.mvp.viewstate;

import com.arellomobile.mvp.MvpView;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Implemented by each view state: a call is recorded in mViewCommands, passed to every view in
 * mViews, and replayed to a view when it attaches, as each command's strategy says.
 */
public abstract class MvpViewState<View extends MvpView> {
    protected ViewCommands<View> mViewCommands = new ViewCommands<>();
    protected Set<View> mViews = new LinkedHashSet<>();

    public void attachView(View view) {
        if (view == null || !mViews.add(view)) {
            return;
        }
        mViewCommands.reapply(view);
    }

    public void detachView(View view) {
        mViews.remove(view);
    }
}

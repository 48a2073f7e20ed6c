// Stand-in for Moxy (com.arellomobile.mvp), written for this app with only the members it calls.
package com.arellomobile.mvp;

import com.arellomobile.mvp.presenter.PresenterField;

import java.util.List;

/** Lists the presenter fields of one kind of view; MoxyReflector says which binder serves which view. */
public abstract class PresenterBinder<PresentersContainer> {
    public abstract List<PresenterField<PresentersContainer>> getPresenterFields();
}

// Stand-in for Moxy (com.arellomobile.mvp), written for this app with only the members it calls.
package com.arellomobile.mvp;

import android.os.Bundle;

import com.arellomobile.mvp.presenter.PresenterField;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the presenters of an activity or fragment through the binders MoxyReflector registers for
 * its class and superclasses, and attaches the delegated view to them while it is shown.
 */
public class MvpDelegate<Delegated> {
    private final Delegated delegated;
    private List<MvpPresenter<? super Delegated>> presenters;
    private boolean attached;

    public MvpDelegate(Delegated delegated) {
        this.delegated = delegated;
    }

    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        if (presenters != null) {
            return;
        }
        presenters = new ArrayList<>();
        for (Class<?> type = delegated.getClass(); type != null; type = type.getSuperclass()) {
            for (Object binder : MoxyReflector.getPresenterBinders(type)) {
                for (PresenterField<Delegated> field : ((PresenterBinder<Delegated>) binder).getPresenterFields()) {
                    MvpPresenter presenter = field.providePresenter(delegated);
                    field.bind(delegated, presenter);
                    presenters.add(presenter);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void onAttach() {
        if (presenters == null || attached) {
            return;
        }
        attached = true;
        for (MvpPresenter presenter : presenters) {
            presenter.attachView((MvpView) delegated);
        }
    }

    @SuppressWarnings("unchecked")
    public void onDetach() {
        if (presenters == null || !attached) {
            return;
        }
        attached = false;
        for (MvpPresenter presenter : presenters) {
            presenter.detachView((MvpView) delegated);
        }
    }
}

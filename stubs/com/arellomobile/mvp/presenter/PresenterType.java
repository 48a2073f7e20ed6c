// Stand-in for Moxy (com.arellomobile.mvp), written for this app with only the members it calls.
package com.arellomobile.mvp.presenter;

/** LOCAL: the presenter lives with the view that owns it. */
public enum PresenterType {
    LOCAL
}

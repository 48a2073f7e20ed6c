// Stand-in for Moxy (com.arellomobile.mvp), written for this app with only the members it calls.
package com.arellomobile.mvp;

/** Marker for the views that presenters drive through their view state. */
public interface MvpView {
}

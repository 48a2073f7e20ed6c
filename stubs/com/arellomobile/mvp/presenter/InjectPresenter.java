// Stand-in for Moxy (com.arellomobile.mvp), written for this app with only the members it calls.
package com.arellomobile.mvp.presenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a presenter field; the binder registered in MoxyReflector fills it. */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.CLASS)
public @interface InjectPresenter {
}

package net.renritro.joneplusjools.base;

import com.arellomobile.mvp.MvpView;

/**
 * Adds no members to MvpView. It only gives implementations a common type in this package.
 */
public interface ComponentBase extends MvpView
{
}

package net.renritro.joneplusjools.base;

import com.arellomobile.mvp.MvpView;

/**
 * Adds no members to h. It only gives implementations a common type in this package.
 */
public interface ComponentBase extends MvpView
{
}

/*
 * Assigns the given AppSettings to the presenter's preferenceModel field, and a null is stored
 * unchanged.
 */
package net.renritro.joneplusjools.injector;

import net.renritro.joneplusjools.model.AppSettings;

public final class TaskerPresenterInjector {
  public static void injectRepository(TaskerPresenter presenter, AppSettings preferenceModel) {
    presenter.preferenceModel = preferenceModel;
  }
}

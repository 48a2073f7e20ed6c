/*
 * Maps classes to generated helpers through two fixed tables that the static block fills once. One
 * table goes from a presenter class to the provider that supplies its view state. The other goes
 * from a view class to the binders that fill its presenter fields. Lookups match the exact class,
 * so a subclass that is not listed itself finds nothing. Neither lookup method throws for a
 * missing class: getViewState gives null and getPresenterBinders gives an empty list.
 */
package com.arellomobile.mvp;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renritro.joneplusjools.injector.AnimationEventsBinding;
import net.renritro.joneplusjools.injector.DialogEventsBinding;
import net.renritro.joneplusjools.injector.ModePresenter;
import net.renritro.joneplusjools.injector.QuickTilesPresenter;
import net.renritro.joneplusjools.injector.ScaleEventsBinding;
import net.renritro.joneplusjools.injector.SettingsPresenter;
import net.renritro.joneplusjools.injector.SupportPresenter;
import net.renritro.joneplusjools.injector.TaskEventsBinding;
import net.renritro.joneplusjools.injector.TaskerPresenter;
import net.renritro.joneplusjools.injector.TileEventsBinding;
import net.renritro.joneplusjools.ui.activities.TaskerToolsActivity;
import net.renritro.joneplusjools.ui.activities.TaskerToolsActivityPresenters;
import net.renritro.joneplusjools.ui.activities.ToolsActivity;
import net.renritro.joneplusjools.ui.activities.ToolsActivityPresenters;
import net.renritro.joneplusjools.ui.display.ColorProfileFragment;
import net.renritro.joneplusjools.ui.display.FirstPresenterFactory;
import net.renritro.joneplusjools.ui.display.PrivacyFragment;
import net.renritro.joneplusjools.ui.display.SecondPresenterFactory;
import net.renritro.joneplusjools.ui.display.SettingsFragment;
import net.renritro.joneplusjools.ui.display.ThirdPresenterFactory;

/**
 * The registration Moxy's annotation processor writes: which binder fills the presenter fields of
 * each view, and which provider makes the view state of each presenter.
 */
public final class MoxyReflector {
    /**
     * Keyed by presenter class; the value's getViewState supplies that presenter's view state.
     */
    private static final Map<Class<?>, ViewStateProvider> viewStateProviders = new HashMap<>();
    /**
     * Keyed by view class; each value is an immutable one-element list, so callers must not add to
     * it.
     */
    private static final Map<Class<?>, List<Object>> presenterBinders = new HashMap<>();

    static {
        // Five presenters each get their own provider; the pairing is fixed at class load, and
        // nothing else in this class writes either map.
        viewStateProviders.put(SupportPresenter.class, new TileEventsBinding());
        viewStateProviders.put(SettingsPresenter.class, new DialogEventsBinding());
        viewStateProviders.put(QuickTilesPresenter.class, new ScaleEventsBinding());
        viewStateProviders.put(ModePresenter.class, new TaskEventsBinding());
        viewStateProviders.put(TaskerPresenter.class, new AnimationEventsBinding());

        // Each view gets exactly one binder here, though the list value would allow several.
        presenterBinders.put(ToolsActivity.class, Collections.<Object>singletonList(new ToolsActivityPresenters()));
        presenterBinders.put(TaskerToolsActivity.class, Collections.<Object>singletonList(new TaskerToolsActivityPresenters()));
        presenterBinders.put(PrivacyFragment.class, Collections.<Object>singletonList(new FirstPresenterFactory()));
        presenterBinders.put(SettingsFragment.class, Collections.<Object>singletonList(new SecondPresenterFactory()));
        presenterBinders.put(ColorProfileFragment.class, Collections.<Object>singletonList(new ThirdPresenterFactory()));
    }

    /**
     * The class only offers static lookups, so it is never instantiated.
     */
    private MoxyReflector() {
    }

    /**
     * Returns null for any presenter class without an entry; otherwise it returns whatever that
     * presenter's provider returns.
     */
    public static Object getViewState(Class<?> presenterClass) {
        ViewStateProvider provider = viewStateProviders.get(presenterClass);
        return provider == null ? null : provider.getViewState();
    }

    /**
     * Never returns null: a view with no binders gets the shared empty list, which is immutable as
     * well.
     */
    public static List<Object> getPresenterBinders(Class<?> delegated) {
        List<Object> binders = presenterBinders.get(delegated);
        return binders == null ? Collections.emptyList() : binders;
    }
}

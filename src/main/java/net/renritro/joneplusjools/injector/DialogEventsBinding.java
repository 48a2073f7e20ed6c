/*
 * Supplies a fresh DialogEventDispatcher, which queues and replays RemoveOnePlusDialog commands,
 * each time getViewState is called.
 */
package net.renritro.joneplusjools.injector;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;
import net.renritro.joneplusjools.dialog.DialogEventDispatcher;

public class DialogEventsBinding extends ViewStateProvider {

    @Override public MvpViewState<? extends MvpView> getViewState() {
        return new DialogEventDispatcher();
    }
}

/*
 * Returns a new BillingPresenter as the view state on every getViewState call; this class keeps no
 * instance itself.
 */
package net.renritro.joneplusjools.injector;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;
import net.renritro.joneplusjools.dialog.BillingPresenter;

public class TileEventsBinding extends ViewStateProvider {

    @Override public MvpViewState<? extends MvpView> getViewState() {
        return new BillingPresenter();
    }
}

// Stand-in for Moxy (com.arellomobile.mvp), written for this app with only the members it calls.
package com.arellomobile.mvp.viewstate;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.StateStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The recorded commands of one view state, kept or dropped by each command's strategy. */
public class ViewCommands<View extends MvpView> {
    private final List<ViewCommand<View>> state = new ArrayList<>();
    private final Map<Class<? extends StateStrategy>, StateStrategy> strategies = new HashMap<>();

    public void beforeApply(ViewCommand<View> command) {
        strategy(command).beforeApply(state, command);
    }

    public void afterApply(ViewCommand<View> command) {
        strategy(command).afterApply(state, command);
    }

    /** Replays the kept commands, in order, to a view that has just attached. */
    public void reapply(View view) {
        for (ViewCommand<View> command : new ArrayList<>(state)) {
            command.apply(view);
            afterApply(command);
        }
    }

    private StateStrategy strategy(ViewCommand<View> command) {
        StateStrategy strategy = strategies.get(command.getStrategyType());
        if (strategy == null) {
            try {
                strategy = command.getStrategyType().newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException("Can't create " + command.getStrategyType(), e);
            }
            strategies.put(command.getStrategyType(), strategy);
        }
        return strategy;
    }
}

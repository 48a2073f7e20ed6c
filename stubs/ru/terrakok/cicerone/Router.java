// Stand-in for Cicerone (ru.terrakok.cicerone), written for this app with only the members it calls.
package ru.terrakok.cicerone;

import java.util.ArrayList;
import java.util.List;

import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Forward;

/** Sends screen changes to the navigator, holding them while no navigator is set. */
public class Router {
    final CommandBuffer commandBuffer = new CommandBuffer();

    public void navigateTo(String screenKey) {
        commandBuffer.executeCommands(new Command[]{new Forward(screenKey)});
    }

    static class CommandBuffer implements NavigatorHolder {
        private Navigator navigator;
        private final List<Command[]> pending = new ArrayList<>();

        @Override
        public void setNavigator(Navigator navigator) {
            this.navigator = navigator;
            while (!pending.isEmpty() && this.navigator != null) {
                this.navigator.applyCommands(pending.remove(0));
            }
        }

        @Override
        public void removeNavigator() {
            navigator = null;
        }

        void executeCommands(Command[] commands) {
            if (navigator != null) {
                navigator.applyCommands(commands);
            } else {
                pending.add(commands);
            }
        }
    }
}

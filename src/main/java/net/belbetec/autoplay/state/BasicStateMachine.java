/*
 * Keeps one active State per Machine and switches states by exiting the old one before entering
 * the new one.
 */
package net.belbetec.autoplay.state;

import net.belbetec.logger.Logger;

public class BasicStateMachine {

    private BasicStateMachine() {
    }

    public abstract static class State {

        public abstract void enter();

        public void exit() {
        }

        @Override
        public String toString() {
            return getClass().getSimpleName();
        }
    }

    public static class Machine<T extends State> {

        protected T activeState;
        protected String TAG = "BasicStateMachine";

        /**
         * A mismatch between from and the active state is only logged, and the switch still
         * happens. Passing null for to leaves the machine with no active state.
         */
        protected void switchToState(T from, T to) {
            if (activeState != from) {
                Logger.autoPlayDebug(TAG, "switchToState: unexpected current state: "+from+" , expected " +to);
            }

            Logger.autoPlayDebug(TAG,"switchToState from: "+ from+" to: "+to);

            if (activeState != null) activeState.exit();
            activeState = to;
            if (activeState != null) activeState.enter();
        }
    }
}

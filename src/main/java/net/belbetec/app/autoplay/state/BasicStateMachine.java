/*
 * Provides a minimal state machine: a State with enter and exit hooks, and a Machine that holds
 * one active state and switches between states.
 */
package net.belbetec.app.autoplay.state;

import net.belbetec.logger.Logger;

public class BasicStateMachine {

    private BasicStateMachine() {}
    
    public static abstract class State {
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
         * Exits the old state before assigning and entering the new one, so a state that is
         * entering already sees itself as active. A null new state leaves the machine idle. A
         * mismatch with the expected state is only logged, and the switch still happens.
         */
        protected void switchToState(T expectedActiveState, T newState) {
            if (activeState != expectedActiveState) {
                Logger.debug(TAG,"switchToState: unexpected current state: " + expectedActiveState + " , expected " + newState);
            }
            Logger.debug(TAG,"switchToState from: " + expectedActiveState + " to: " + newState);
            if (activeState != null) {
                activeState.exit();
            }

            activeState = newState;
            if (activeState != null) {
                activeState.enter();
            }
        }
    }
}

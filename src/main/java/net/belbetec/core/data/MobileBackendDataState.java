/*
 * Mobile data state that only passes both constructors on to the base class.
 */
package net.belbetec.core.data;

public class MobileBackendDataState extends BackendDataState {
    protected MobileBackendDataState(boolean b) {
        super(b);
    }

    public MobileBackendDataState() {
        super();
    }
}

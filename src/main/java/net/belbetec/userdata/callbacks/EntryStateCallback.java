/*
 * Receives saved playback states as a list of StateEntry objects, or an error signal.
 */
package net.belbetec.userdata.callbacks;

import java.util.List;

import net.belbetec.userdata.StateEntry;

public interface EntryStateCallback {

    void onSuccess(List<StateEntry> states);

    void onError();
}

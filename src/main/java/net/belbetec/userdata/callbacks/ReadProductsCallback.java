/*
 * Receives product ids as an ArrayList of strings, or an error signal.
 */
package net.belbetec.userdata.callbacks;

import java.util.ArrayList;

public interface ReadProductsCallback {
    void onSuccess(ArrayList<String> list);

    void onError();
}

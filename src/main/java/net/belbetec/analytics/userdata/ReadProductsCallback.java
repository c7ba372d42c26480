/*
 * Receives the result of a products read: product strings, or an error.
 */
package net.belbetec.analytics.userdata;

import java.util.ArrayList;

public interface ReadProductsCallback {

    void onSuccess(ArrayList<String> products);

    void onError();
}

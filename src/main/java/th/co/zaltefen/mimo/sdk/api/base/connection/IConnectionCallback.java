/*
 * Callback for a connection's start, its response string on success, or a failure message.
 */
package th.co.zaltefen.mimo.sdk.api.base.connection;

public interface IConnectionCallback {

    public void onConnectStart();

    public void onConnectSuccess(String response);

    public void onConnectFail(String message);
}

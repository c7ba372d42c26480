/*
 * Listener with empty callbacks; subclasses override only the events they need.
 */
package net.belbetec.api.request.Common;

public class SimpleRequestListener<T>  implements AsyncQueryExecutor.RequestListener<T> {

    @Override
    public void onSuccess(T result) { }

    @Override
    public void onFailure(String errorMessage) { }

    @Override
    public void onStart() { }

    @Override
    public void onFinish() { }

    @Override
    public void onTimeout() { }

}

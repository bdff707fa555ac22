/*
 * Holds a response callback and a parsed result; run passes the result to onSuccess on whichever
 * thread runs it.
 */
package app.network;

public final class SuccessRunnable implements Runnable {
    public final Object result;
    public final HttpHelper.ResponseCallback callback;

    public SuccessRunnable(final HttpHelper.ResponseCallback callback, final Object result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.onSuccess(result);
    }
}

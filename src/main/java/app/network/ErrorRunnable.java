/*
 * Holds an error callback, a code and an exception so that when run is called, onError gets them
 * on whichever thread runs it, such as mainHandler's.
 */
package app.network;

public final class ErrorRunnable implements Runnable {
    public final HttpHelper.ErrorCallback callback;
    public final int code;
    public final Exception exception;

    public ErrorRunnable(final HttpHelper.ErrorCallback callback, int code, final Exception exception) {
        this.callback = callback;
        this.code = code;
        this.exception = exception;
    }

    @Override
    public void run() {
        callback.onError(code, exception);
    }
}

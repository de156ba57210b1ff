/*
 * Delivers message to a SimpleCallback's onError when run and skips a null callback; kind is
 * stored, but run does not read it.
 */
package ad.report;

public final class MessageResultTask implements Runnable {
    public final SimpleCallback callback;
    public final String message;
    public final int kind;

    public MessageResultTask(SimpleCallback callback, String message, int kind) {
        this.callback = callback;
        this.message = message;
        this.kind = kind;
    }

    // kind 0: the server refused the withdraw
    @Override
    public final void run() {
        if (callback != null) {
            callback.onError(message);
        }
    }
}

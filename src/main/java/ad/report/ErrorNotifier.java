/*
 * Reports one of two fixed error messages to a LoginCallback and does nothing when the callback is
 * null; NetworkTask posts it to the main looper when a login reply cannot be used.
 */
package ad.report;

public final class ErrorNotifier implements Runnable {
    public final int kind;
    public final LoginCallback callback;

    public ErrorNotifier(LoginCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Kind 0 is posted when the reply contains no braces, and any other kind, such as 1, when
        // JSON parsing fails.
        switch (kind) {
            case 0:
                if (callback != null) {
                    callback.onError("服务器响应格式错误");
                }
                break;
            default:
                if (callback != null) {
                    callback.onError("服务器响应解析失败");
                }
                break;
        }
    }
}

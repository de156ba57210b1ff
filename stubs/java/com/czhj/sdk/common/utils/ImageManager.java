// Stand-in for czhj, the Sigmob common library (not served): image manager's load listener app.dispatch.TaskRunner calls.
package com.czhj.sdk.common.utils;

public class ImageManager {
    public interface BitmapLoadedListener {
        void onBitmapLoadFailed();
    }
}

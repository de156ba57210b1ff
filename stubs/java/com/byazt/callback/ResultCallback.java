// Stand-in for the byazt SDK: its result callback interface.
package com.byazt.callback;

public interface ResultCallback {
    void onResult();

    void onResult(String message);
}

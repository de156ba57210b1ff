// Stand-in for czhj, the Sigmob common library (not served): ad tracker with the member app.dispatch.TaskRunner calls.
package com.czhj.sdk.common.track;

public class AdTracker {
    public void deleteDB() { }
}

// Stand-in for Sigmob SDK (not served): the lambda member app.dispatch.TaskRunner calls.
package com.sigmob.sdk.base;

public class o {
    public static void e(o target) { }
}

// Stand-in for the com.byazt.lsx library (not served): the lambda member app.dispatch.TaskRunner calls.
package com.byazt.lsx;

public class a {
    public static void a(j task) { }
}

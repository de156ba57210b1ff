// Stand-in for WindMill ad SDK (not served): the lambda member app.dispatch.TaskRunner calls.
package com.windmill.gromore;

public class a {
    public static void b(a adapter) { }
}

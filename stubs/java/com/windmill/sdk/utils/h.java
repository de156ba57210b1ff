// Stand-in for WindMill ad SDK (not served): the lambda member app.core.DispatchRunnable calls.
package com.windmill.sdk.utils;

public class h {
    public static void b(Object target, String value, com.windmill.sdk.strategy.a strategy) { }
}

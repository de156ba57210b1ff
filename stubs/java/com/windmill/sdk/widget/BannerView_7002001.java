// Stand-in for WindMill ad SDK (not served): the lambda member app.dispatch.TaskRunner calls.
package com.windmill.sdk.widget;

public class BannerView_7002001 {
    public static void b(BannerView_7002001 view) { }
}

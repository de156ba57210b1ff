// Stand-in for WindMill ad SDK (not served): strategy item, used as a cast type.
package com.windmill.sdk.strategy;

public class a {
}

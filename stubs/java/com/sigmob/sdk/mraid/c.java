// Stand-in for Sigmob SDK (not served): MRAID listener, used as a cast type.
package com.sigmob.sdk.mraid;

public class c {
}

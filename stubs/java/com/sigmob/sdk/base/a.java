// Stand-in for Sigmob SDK (not served): ad info, used as a parameter type.
package com.sigmob.sdk.base;

public class a {
}

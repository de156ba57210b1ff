// Stand-in for the Kuaishou ad SDK: the component interface that i_2 extends.
package com.kwad.sdk.components;

public interface b {
}

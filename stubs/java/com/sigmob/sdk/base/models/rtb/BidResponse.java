// Stand-in for Sigmob SDK (not served): bid response, used as a cast type.
package com.sigmob.sdk.base.models.rtb;

public class BidResponse {
}

// Stand-in for the WindMill (ToBid) ad SDK: the network and eCPM of a served ad.
package com.windmill.sdk.models;

public class AdInfo {
    private final String placementId;

    public AdInfo(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getNetworkName() {
        return "sigmob";
    }

    /** The bid of the stand-in network, a whole number as a string (setting {@code windmill.ecpm}). */
    public String geteCPM() {
        return System.getProperty("windmill.ecpm", "1000");
    }
}

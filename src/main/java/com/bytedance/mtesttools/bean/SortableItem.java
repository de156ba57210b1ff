/*
 * Serializable ad-network entry whose compareTo sorts items by ascending priority, with bidding
 * reported only for bidding types 1 and 2.
 */
package com.bytedance.mtesttools.bean;

import java.io.Serializable;

public final class SortableItem implements Serializable, Comparable {

    public String adnName;
    public String mediaId;
    public String label;
    public String url;
    public int ritType;
    public int testStatus;
    public int biddingType;
    public int iconId;
    public int originType;
    public int subAdType;
    public int priority;

    @Override
    public final int compareTo(Object o) {
        // An argument that is not a SortableItem throws ClassCastException.
        SortableItem config = (SortableItem) o;
        // a null item sorts before this one
        int result = 1;
        if (config != null) {
            // For example, priorities 3 against 5 give -1, 5 against 5 give 0, and 7 against 5
            // skip this branch and keep the default of 1.
            if (this.priority <= config.priority) {
                result = this.priority < config.priority ? -1 : 0;
            }
        }
        return result;
    }

    /**
     * Only bidding types 1 and 2 count as bidding.
     */
    public final boolean isBidding() {
        return this.biddingType == 1 || this.biddingType == 2;
    }

}

package com.bytedance.mtesttools.bean;

import java.io.Serializable;

public final class SortableItem implements Serializable, Comparable {

    public String title;
    public String subtitle;
    public String label;
    public String url;
    public int sort;
    public int level;
    public int kind;
    public int width;
    public int height;
    public int weight;
    public int priority;

    @Override
    public final int compareTo(Object o) {
        SortableItem config = (SortableItem) o;
        // a null item sorts before this one
        int result = 1;
        if (config != null) {
            if (this.priority <= config.priority) {
                result = this.priority < config.priority ? -1 : 0;
            }
        }
        return result;
    }

    /**
     * Only kinds 1 and 2 count as valid.
     */
    public final boolean isValid() {
        return this.kind == 1 || this.kind == 2;
    }

}

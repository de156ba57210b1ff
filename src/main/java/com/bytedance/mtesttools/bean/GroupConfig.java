package com.bytedance.mtesttools.bean;

import java.io.Serializable;
import java.util.ArrayList;

public final class GroupConfig implements Serializable {
    public String name;
    /**
     * Held separately, not derived from the size of slots.
     */
    public int count;
    public ArrayList slots;
    public int status;
}

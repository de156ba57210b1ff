package com.bytedance.mtesttools.bean;

import java.io.Serializable;
import java.util.ArrayList;

public final class GroupConfig implements Serializable {
    public String name;
    /**
     * The rit type of the group's slots; -1 marks a group without one.
     */
    public int ritType;
    public ArrayList slots;
    public int status;
}

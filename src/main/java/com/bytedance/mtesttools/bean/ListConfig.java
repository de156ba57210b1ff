/*
 * Plain holder of a rit type, a message and an untyped item list.
 */
package com.bytedance.mtesttools.bean;

import java.util.List;

public final class ListConfig {

    public int ritType;
    public String message;
    public List items;

}

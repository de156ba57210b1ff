/*
 * Serializable holder for one slot's load state: its error, its loader, visibility and enabled
 * flags, and a callback name.
 */
package com.bytedance.mtesttools.bean;

import com.bytedance.mtesttools.callback.AdError;
import com.bytedance.mtesttools.callback.AdLoader;

import java.io.Serializable;

public final class SlotConfig implements Serializable {

    public AdError error;
    public AdLoader loader;
    public boolean visible;
    public boolean enabled;
    public String callbackName;

}

/*
 * Copies the two maps of a PrimitiveRegistry and adds constructors and wrappers to them, rejecting
 * a second, non-equal entry for a key already taken. The same class also acts as a ResultCallback
 * that reports an id and passes on a weakly held activity. Both roles use the same two fields, so
 * each instance is built for one role only.
 */
package com.bytedance.mtesttools.bean;

import android.app.Activity;

import com.byazt.callback.ResultCallback;
import com.byazt.ni.ActivityHandler;
import com.byazt.report.Reporter;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.security.GeneralSecurityException;
import java.util.HashMap;

import primitive.Primitive;
import registry.PrimitiveRegistry;
import registry.PrimitiveConstructor;
import registry.TypedKey;
import wrapper.Wrapper;

public final class AdManager implements ResultCallback {

    // Registry use: both fields are maps. Callback use: an id string and a weak activity reference.
    public Serializable mProviderMap;
    public Object mWrapperMap;

    public AdManager(PrimitiveRegistry codeBuilder) {
        // This is a HashMap copy, so later registrations change these maps and not the registry's
        // own.
        mProviderMap = new HashMap<>(codeBuilder.constructors);
        mWrapperMap = new HashMap<>(codeBuilder.wrappers);
    }

    public void registerPrimitiveConstructor(PrimitiveConstructor constructor) throws GeneralSecurityException {
        // A null constructor fails here with a NullPointerException on keyClass.
        TypedKey key = new TypedKey(constructor.keyClass, Primitive.class);
        HashMap providers = (HashMap) mProviderMap;
        if (providers.containsKey(key)) {
            PrimitiveConstructor existing = (PrimitiveConstructor) providers.get(key);
            // Equality is checked in both directions, and re-registering an equal constructor is a
            // no-op, so duplicates do no harm.
            if (!existing.equals(constructor) || !constructor.equals(existing)) {
                throw new GeneralSecurityException("Attempt to register non-equal PrimitiveConstructor object for already existing object of type: "
                        + key);
            }
        } else {
            providers.put(key, constructor);
        }
    }

    public void registerPrimitiveWrapper(Wrapper wrapper) throws GeneralSecurityException {
        if (wrapper == null) {
            throw new NullPointerException("wrapper must be non-null");
        }
        Class inputClass = wrapper.getInputClass();
        HashMap wrappers = (HashMap) this.mWrapperMap;
        if (wrappers.containsKey(inputClass)) {
            Wrapper existing = (Wrapper) wrappers.get(inputClass);
            if (!existing.equals(wrapper) || !wrapper.equals(existing)) {
                throw new GeneralSecurityException("Attempt to register non-equal PrimitiveWrapper object or input class object for already existing object of type"
                        + inputClass);
            }
        } else {
            wrappers.put(inputClass, wrapper);
        }
    }

    @Override
    public void onResult() {
        // Only works on an instance made by the no-arg constructor, with mProviderMap set to a
        // String and mWrapperMap to a WeakReference; a registry-built instance throws
        // ClassCastException here.
        Reporter.report((String) mProviderMap);
        // get() returns null once the activity has been collected, and that null is passed on as
        // it is.
        ActivityHandler.handle((Activity) ((WeakReference) mWrapperMap).get());
    }

    @Override
    public void onResult(String message) {
        Reporter.report((String) mProviderMap, message);
        ActivityHandler.handle((Activity) ((WeakReference) mWrapperMap).get());
    }

    public AdManager() {}
}

/*
 * Checks that AdManager keeps its constructor and wrapper maps to itself, separate from the
 * PrimitiveRegistry passed in. The first test registers the same constructor object twice without
 * error, then a second object for the String key, which fails with GeneralSecurityException. The
 * map still holds one entry.
 */
package com.bytedance.mtesttools.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.GeneralSecurityException;
import java.util.Map;

import org.junit.Test;

import primitive.Primitive;
import registry.PrimitiveRegistry;
import registry.PrimitiveConstructor;
import wrapper.Wrapper;

public class AdManagerTest {

    @Test
    public void acceptsTheSameConstructorAgainAndRefusesAnotherForItsKey() throws Exception {
        AdManager registry = new AdManager(new PrimitiveRegistry());
        PrimitiveConstructor constructor = new PrimitiveConstructor(String.class);
        registry.registerPrimitiveConstructor(constructor);
        registry.registerPrimitiveConstructor(constructor);
        try {
            registry.registerPrimitiveConstructor(new PrimitiveConstructor(String.class));
            fail();
        } catch (GeneralSecurityException expected) {
        }
        // mProviderMap is read as a raw Map, so only its entry count is checked.
        assertEquals(1, ((Map) registry.mProviderMap).size());
    }

    @Test
    public void refusesANullWrapperAndLeavesTheHolderUnchanged() throws Exception {
        PrimitiveRegistry holder = new PrimitiveRegistry();
        AdManager registry = new AdManager(holder);
        try {
            // A null wrapper is refused with NullPointerException before anything is stored.
            registry.registerPrimitiveWrapper(null);
            fail();
        } catch (NullPointerException expected) {
        }
        registry.registerPrimitiveWrapper(new Wrapper(Primitive.class));
        registry.registerPrimitiveConstructor(new PrimitiveConstructor(String.class));
        // The valid wrapper and constructor land in AdManager's own maps, while the holder's two
        // collections stay empty.
        assertTrue(holder.wrappers.isEmpty());
        assertTrue(holder.constructors.isEmpty());
        assertEquals(1, ((Map) registry.mWrapperMap).size());
    }
}

package com.bytedance.mtesttools.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.GeneralSecurityException;
import java.util.Map;

import org.junit.Test;

import primitive.Primitive;
import registry.ErrorCallbackHolder;
import registry.ErrorPoster3;
import wrapper.Wrapper;

public class AdManagerTest {

    @Test
    public void acceptsTheSameConstructorAgainAndRefusesAnotherForItsKey() throws Exception {
        AdManager registry = new AdManager(new ErrorCallbackHolder());
        ErrorPoster3 constructor = new ErrorPoster3(String.class);
        registry.registerPrimitiveConstructor(constructor);
        registry.registerPrimitiveConstructor(constructor);
        try {
            registry.registerPrimitiveConstructor(new ErrorPoster3(String.class));
            fail();
        } catch (GeneralSecurityException expected) {
        }
        assertEquals(1, ((Map) registry.mProviderMap).size());
    }

    @Test
    public void refusesANullWrapperAndLeavesTheHolderUnchanged() throws Exception {
        ErrorCallbackHolder holder = new ErrorCallbackHolder();
        AdManager registry = new AdManager(holder);
        try {
            registry.registerPrimitiveWrapper(null);
            fail();
        } catch (NullPointerException expected) {
        }
        registry.registerPrimitiveWrapper(new Wrapper(Primitive.class));
        registry.registerPrimitiveConstructor(new ErrorPoster3(String.class));
        assertTrue(holder.wrappers.isEmpty());
        assertTrue(holder.constructors.isEmpty());
        assertEquals(1, ((Map) registry.mWrapperMap).size());
    }
}

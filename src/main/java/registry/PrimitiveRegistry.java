package registry;

import java.util.HashMap;
import java.util.Map;

import wrapper.Wrapper;

/**
 * The registered primitive constructors, keyed by TypedKey, and wrappers, keyed by input class.
 */
public final class PrimitiveRegistry {
    public final Map<TypedKey, PrimitiveConstructor> constructors = new HashMap<>();
    public final Map<Class, Wrapper> wrappers = new HashMap<>();
}

package registry;

import java.util.HashMap;
import java.util.Map;

import wrapper.Wrapper;

/**
 * The registered primitive constructors, keyed by TypedKey, and wrappers, keyed by input class.
 */
public final class ErrorCallbackHolder {
    public final Map<TypedKey, ErrorPoster3> constructors = new HashMap<>();
    public final Map<Class, Wrapper> wrappers = new HashMap<>();
}

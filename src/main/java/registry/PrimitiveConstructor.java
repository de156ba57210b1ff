package registry;

/**
 * A primitive constructor, registered under the class of the keys it takes.
 */
public class PrimitiveConstructor {
    public final Class keyClass;

    public PrimitiveConstructor(Class keyClass) {
        this.keyClass = keyClass;
    }
}

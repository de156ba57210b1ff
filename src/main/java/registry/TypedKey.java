/*
 * Value key for hash maps such as PrimitiveRegistry's constructors map, where a lookup needs both
 * classes to match.
 */
package registry;

/**
 * A (key class, primitive class) pair. Keys for the same two classes are equal.
 */
public final class TypedKey {
    private final Class keyClass;
    private final Class primitiveClass;

    public TypedKey(Class keyClass, Class primitiveClass) {
        this.keyClass = keyClass;
        this.primitiveClass = primitiveClass;
    }

    @Override
    public boolean equals(Object o) {
        // This also rejects null, since null is never an instance of TypedKey.
        if (!(o instanceof TypedKey)) {
            return false;
        }
        TypedKey other = (TypedKey) o;
        return keyClass.equals(other.keyClass) && primitiveClass.equals(other.primitiveClass);
    }

    @Override
    public int hashCode() {
        // Order matters: (A, B) and (B, A) usually hash differently, which matches equals
        // comparing the fields position by position.
        return 31 * keyClass.hashCode() + primitiveClass.hashCode();
    }

    @Override
    public String toString() {
        return keyClass.getSimpleName() + " with primitive type " + primitiveClass.getSimpleName();
    }
}

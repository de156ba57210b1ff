package primitive;

/**
 * Marks the primitive type that registry keys are built for.
 */
public interface Primitive {
}

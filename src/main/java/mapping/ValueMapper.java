/*
 * Maps one value to another; implementations define the conversion.
 */
package mapping;

public interface ValueMapper {
    Object apply(Object value);
}

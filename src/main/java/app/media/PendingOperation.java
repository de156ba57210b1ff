/*
 * Marker interface with no methods; it only names a type.
 */
package app.media;

public interface PendingOperation {
}

/*
 * Marker interface with no methods; it only tags implementing types.
 */
package playback;

public interface HandlerToken {
}

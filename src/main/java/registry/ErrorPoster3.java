package registry;

/**
 * A primitive constructor, registered under the class of the keys it takes.
 */
public class ErrorPoster3 {
    public final Class keyClass;

    public ErrorPoster3(Class keyClass) {
        this.keyClass = keyClass;
    }
}

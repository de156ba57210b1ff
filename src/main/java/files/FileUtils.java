/*
 * Reports whether a file or directory exists at the given path.
 */
package files;

import java.io.File;

public final class FileUtils {
    public static boolean exists(String path) {
        return new File(path).exists();
    }
}

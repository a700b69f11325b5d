/*
 * Exposes FileUtilsBase's base-name and child-path helpers as public static methods that pass
 * their arguments straight through.
 */
package app.util2;

import java.io.File;

public final class FileUtils extends FileUtilsBase {
    public static String getBaseName(File $this$getBaseName) {
        return FileUtilsBase.getBaseName($this$getBaseName);
    }

    public static File resolveChild(File $this$resolveChild, String relative) {
        return FileUtilsBase.resolveChild($this$resolveChild, relative);
    }
}

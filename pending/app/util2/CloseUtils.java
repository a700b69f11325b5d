/*
 * Closes a resource after a block has run, so that a close failure does not hide the block's own
 * error. A null resource is skipped. With no cause, a close failure propagates unchanged; with a
 * cause, the close failure goes to ExceptionUtils.addSuppressed together with that cause instead.
 */
package app.util2;

import java.io.Closeable;

import app.exceptions.ExceptionUtils;

public final class CloseUtils {

    public static final void closeWithSuppressed(Closeable $this$closeWithSuppressed, Throwable cause) {
        try {
            if ($this$closeWithSuppressed != null) {
                if (cause == null) {
                    $this$closeWithSuppressed.close();
                } else {
                    try {
                        $this$closeWithSuppressed.close();
                    } catch (Throwable throwable) {
                        ExceptionUtils.addSuppressed(cause, throwable);
                    }
                }
            }
        } catch (Throwable undeclared) {
            // Rethrown unwrapped, so checked close failures reach the caller even though this
            // method declares none.
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

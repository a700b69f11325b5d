/*
 * Static logging helpers that prefix every tag with "TransportRuntime." through buildTag. error
 * passes the throwable on to Log.e.
 */
package app.transport.log;

import android.util.Log;

public final class TransportLogger {
    private static String buildTag(String tag) {
        return "TransportRuntime." + tag;
    }

    public static void debug(String tag, String format, Object msg) {
        String tag1 = buildTag(tag);
        String.format(format, msg);
    }

    public static void debugArgs(String tag, String format, Object... args) {
        String tag1 = buildTag(tag);
        String.format(format, args);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(buildTag(tag), msg, e);
    }

    public static void info(String tag, String msg) {
        String tag1 = buildTag(tag);
    }

    /**
     * String.format throws when format has more specifiers than the single arg provides.
     */
    public static void warn(String tag, String format, Object arg) {
        String tag1 = buildTag(tag);
        Log.w(tag1, String.format(format, arg));
    }
}

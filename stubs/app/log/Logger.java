// Stand-in for the maker's private logging library (app.log.Logger, a Kotlin object): writes to
// android.util.Log. Written in Java so the static warn/notice forms BillingManager calls (Kotlin's
// default-argument bridges: bit 1 of the mask leaves the tag to its default) exist.
package app.log;

import android.util.Log;

public final class Logger {
    public static final Logger INSTANCE = new Logger();
    private static final String DEFAULT_TAG = "Logger";

    private Logger() {
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public void info(String tag, String message) {
        Log.i(tag, message);
    }

    public void error(String tag, String message) {
        Log.e(tag, message);
    }

    public void warning(String tag, String message) {
        Log.w(tag, message);
    }

    public void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public void notice(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(Logger logger, String tag, String message, int mask, Object marker) {
        logger.warn((mask & 1) != 0 ? DEFAULT_TAG : tag, message);
    }

    public static void notice(Logger logger, String tag, String message, int mask, Object marker) {
        logger.notice((mask & 1) != 0 ? DEFAULT_TAG : tag, message);
    }
}

/*
 * Forwards java.util.logging records to Android's Log, mapping each level to a Logcat priority.
 * The tag comes from the LoggerTags.tags map for the logger name, or is the name's first 23
 * characters when the map has none. The message, with any stack trace appended, is printed line
 * by line, in chunks of at most 4000 characters. Nothing is printed unless Log.isLoggable allows
 * that tag and priority.
 */
package unnamed;

import android.util.Log;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import kotlin.text.StringsKt;

public final class LogcatHandler extends Handler {
    public static final LogcatHandler INSTANCE = new LogcatHandler();

    @Override
    public void close() {
    }

    @Override
    public void flush() {
    }

    @Override
    public void publish(LogRecord record) {
        int priority;
        String loggerName = record.getLoggerName();
        int intValue = record.getLevel().intValue();
        Level level = Level.INFO;
        // Levels above INFO map to Log.WARN, exactly INFO to Log.INFO, and anything lower to
        // Log.DEBUG.
        if (intValue > level.intValue()) {
            priority = Log.WARN;
        } else {
            priority = record.getLevel().intValue() == level.intValue() ? Log.INFO : Log.DEBUG;
        }
        String message = record.getMessage();
        Throwable thrown = record.getThrown();
        String tag = (String) LoggerTags.tags.get(loggerName);
        if (tag == null) {
            tag = StringsKt.take(loggerName, 23);
        }
        if (Log.isLoggable(tag, priority)) {
            if (thrown != null) {
                message = message + '\n' + Log.getStackTraceString(thrown);
            }
            // Split the message at newlines and into chunks of at most 4000 characters.
            int length = message.length();
            int start = 0;
            while (start < length) {
                int lineEnd = message.indexOf('\n', start);
                // A result of -1 is taken as no further newline, so the rest of the message forms
                // the last line.
                if (lineEnd == -1) {
                    lineEnd = length;
                }
                while (true) {
                    // Example: a 9000-character line from start 0 prints [0,4000), [4000,8000) and
                    // [8000,9000). Start then becomes 9001, which ends the outer loop.
                    int min = Math.min(lineEnd, start + 4000);
                    String substring = message.substring(start, min);
                    Log.println(priority, tag, substring);
                    if (min >= lineEnd) {
                        // Adding one skips over the newline character itself.
                        start = min + 1;
                        break;
                    }
                    start = min;
                }
            }
        }
    }
}

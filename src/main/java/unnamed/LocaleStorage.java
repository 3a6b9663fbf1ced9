/*
 * Reads the locales that appcompat stored for the app in its locales record file.
 */
package unnamed;

import android.content.Context;
import android.util.Xml;
import java.io.FileInputStream;
import org.xmlpull.v1.XmlPullParser;

public final class LocaleStorage {
    public static final String FILE = "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file";

    /** The stored language tags, or "" when none are stored. */
    public static String readStoredLocales(Context context) {
        try (FileInputStream in = context.openFileInput(FILE)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && parser.getName().equals("locales")) {
                    return parser.getAttributeValue(null, "application_locales");
                }
            }
        } catch (Exception e) {
            // No readable record: nothing stored.
        }
        return "";
    }
}

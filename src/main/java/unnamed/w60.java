/*
 * A menu row view; a(item) shows the item's title.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class w60 extends TextView {
    public w60(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(j60 item) {
        setText(item.title);
    }
}

/*
 * A menu row view; initialize(item) shows the item's title.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MenuRowView extends TextView {
    public MenuRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(MenuEntry item) {
        setText(item.title);
    }
}

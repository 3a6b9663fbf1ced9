/*
 * An editable text field; auto-sizing is not allowed on it.
 */
package unnamed;

import android.content.Context;
import android.widget.EditText;

public class EditableTextView extends EditText {
    public EditableTextView(Context context) {
        super(context);
    }
}

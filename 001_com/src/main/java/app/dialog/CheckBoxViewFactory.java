/*
 * Subclass whose createView returns a VDialogCustomCheckBox built with argument 6, called during
 * the superclass constructor.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import com.torviria.widget.dialog.VDialogCustomCheckBox;

public class CheckBoxViewFactory extends CheckBoxView{

    public CheckBoxViewFactory(Context context) {
        super(context);
    }

    @Override
    protected View createView(Context context) {
        return new VDialogCustomCheckBox(context, 6);
    }
}

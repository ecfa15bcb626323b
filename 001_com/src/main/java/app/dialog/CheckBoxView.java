/*
 * Holds a view made by an overridable createView, which the constructor calls; create() returns
 * the CheckBoxViewFactory subclass, while a direct instance gets a plain CheckBox.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

public class CheckBoxView {
    public Context context;
    public View view;

    public CheckBoxView(Context context){
        this.context = context;
        this.view = createView(context);
    }

    public static CheckBoxView create(Context context){
        return new CheckBoxViewFactory(context);
    }

    public View getView(){
        return view;
    }

    protected View createView(Context context){
        return new CheckBox(context);
    }
}

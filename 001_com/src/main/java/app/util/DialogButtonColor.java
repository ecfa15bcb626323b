/*
 * Recolors the positive and negative buttons of an f_2 dialog; each setter returns at once on a
 * null dialog, and setButtonsColor applies one color through both setters.
 */
package app.util;

import android.content.DialogInterface;

import com.torviria.widget.dialog.f_2;

public class DialogButtonColor {


    public static void setNegativeButtonColor(f_2 alertDialogView, int negativeButtonColor) {
        if (alertDialogView == null) {
            return;
        }

        // setFollowColor(false) is called before any color is set, on the same object that g
        // returns for the button constant.
        alertDialogView.g(DialogInterface.BUTTON_NEGATIVE).setFollowColor(false);
        alertDialogView.g(DialogInterface.BUTTON_NEGATIVE).setTextColor(negativeButtonColor);
    }

    public static void setPositiveButtonColor(f_2 alertDialogView, int positiveButtonColor) {
        if (alertDialogView == null) {
            return;
        }
        // Unlike the negative setter, the positive one also sets the stroke color, so one int goes
        // to both text and stroke.
        alertDialogView.g(DialogInterface.BUTTON_POSITIVE).setFollowColor(false);
        alertDialogView.g(DialogInterface.BUTTON_POSITIVE).setTextColor(positiveButtonColor);
        alertDialogView.g(DialogInterface.BUTTON_POSITIVE).setStrokeColor(positiveButtonColor);
    }

    /**
     * Both buttons of the dialog get the color.
     */
    public static void setButtonsColor(f_2 alertDialogView, int buttonColor) {
        setPositiveButtonColor(alertDialogView, buttonColor);
        setNegativeButtonColor(alertDialogView, buttonColor);
    }

}

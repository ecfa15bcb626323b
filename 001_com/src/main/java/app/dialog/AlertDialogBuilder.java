/*
 * Builds platform AlertDialogs through an AlertDialog.Builder while overriding the a_2 builder
 * methods: each setter forwards to the platform builder and ORs a bit into b to record what was
 * added. c() creates the dialog and runs N, which pads the content view f and sets a dim level. It
 * then attaches the show listener B and registers the dialog with ConfigMonitor. O recolors the
 * buttons according to the delete or positive style chosen from the constructor's theme code, and
 * sets the list choice mode from bits in b. A custom title view is inflated on the first subtitle
 * call, and any title given earlier is moved into it.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.e0_2;
import com.torviria.resmap.ConfigMonitor;
import com.torviria.resmap.attr.ParserUtil;
import com.vivo.widget.theme.R$color;
import com.vivo.widget.theme.R$drawable;

public class AlertDialogBuilder extends com.torviria.widget.dialog.a_2 {

    /**
     * Platform builder that every setter forwards to; c() creates the dialog from it.
     */
    private AlertDialog.Builder builder = null;

    /**
     * Set only when the constructor gets theme -3 or -6; O then gives the positive button the
     * delete color and background.
     */
    private boolean deleteStyle = false;

    /**
     * Set only for theme -2 or -5; O tests deleteStyle first, though one theme code cannot set
     * both.
     */
    private boolean positiveStyle = false;

    private boolean[] checkedItems = null;

    /**
     * Last text passed to D; B replays it into the custom title view when that view is first
     * inflated.
     */
    private CharSequence title = null;

    /**
     * Null until B first runs; once it is inflated, D writes titles into it instead of calling
     * setTitle.
     */
    private View customTitleView = null;

    private DialogInterface.OnMultiChoiceClickListener multiChoiceListener = null;

    public AlertDialogBuilder(Context context, int theme) {
        super(context, theme);
        a = 2;
        // A theme of zero or below is a style code, not a resource: -3 or -6 select delete style,
        // -2 or -5 positive style, and other values select neither.
        if (theme <= 0) {
            this.deleteStyle = theme == -3 || theme == -6;
            this.positiveStyle = theme == -2 || theme == -5;
            // Without the system dialog theme, the code is replaced by a style looked up by name;
            // getIdentifier returns 0 when that style is missing, which leaves theme at 0.
            if (!IoUtils.hasSystemDialogTheme()) {
                theme = this.d.getResources().getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo");
            }
        }

        // Only a positive id reaches the platform builder and is stored in e. Example: theme -3
        // with the system theme present stays -3, so deleteStyle is true and the builder gets no
        // theme.
        if (theme > 0) {
            this.e = theme;
            builder = new AlertDialog.Builder(this.d, theme);
        } else {
            builder = new AlertDialog.Builder(this.d);
        }
    }

    /**
     * Inflates the layout named by the dialog style's custom title attribute, falling back to
     * AccountInfoCommand.customTitleLayout; the TypedArray is recycled before inflating, and the
     * view is inflated without a parent.
     */
    private void inflateCustomTitle() {
        TypedArray typedArray = d.obtainStyledAttributes((AttributeSet) null, ActivityUtil.dialogAttrs,
                0, AppUtil.dialogStyle);
        int styleRes = typedArray.getResourceId(ActivityUtil.customTitleLayout,
                AccountInfoCommand.customTitleLayout);
        typedArray.recycle();
        customTitleView = LayoutInflater.from(d).inflate(styleRes, null);
    }

    @Override
    public void N(Dialog dialog) {
        // The superclass runs first, and the padding and dim below are applied on top of whatever
        // it set.
        super.N(dialog);

        // Padding is applied only when there is a content view f and q() returns false.
        if(f != null && !q()){
            TypedArray typedArray = d.obtainStyledAttributes((AttributeSet) null, ActivityUtil.dialogAttrs,
                    0, AppUtil.dialogStyle);

            int bottom = 0;
            int top = 0;
            // Bit 0x2000 in b selects the land padding pair, otherwise the regular pair; each
            // value is read as a resource id with a fixed fallback.
            if((b & 0x2000) == 0x2000){
                top = typedArray.getResourceId(ActivityUtil.landContentPaddingTop, AlertDialogView.landContentPaddingTop);
                bottom = typedArray.getResourceId(ActivityUtil.landContentPaddingBottom, AlertDialogView.landContentPaddingBottom);
            }
            else{
                top = typedArray.getResourceId(ActivityUtil.contentPaddingTop, AlertDialogView.contentPaddingTop);
                bottom = typedArray.getResourceId(ActivityUtil.contentPaddingBottom, AlertDialogView.contentPaddingBottom);
            }
            typedArray.recycle();

            // Left and right use the horizontal padding; the top is replaced by the horizontal
            // value whenever r() returns true, and the bottom always comes from the pair chosen
            // above.
            ParserUtil.setViewPadding(f,
                    AlertDialogView.contentPaddingHorizontal,
                    r() ? AlertDialogView.contentPaddingHorizontal : top,
                    AlertDialogView.contentPaddingHorizontal,
                    bottom);
        }

        // The dim is changed only when the window's dim amount is exactly 0: it becomes 0.6 when
        // VThemeIconUtils.E(d()) is true and 0.3 otherwise, so a nonzero dim set earlier is kept.
        if(dialog.getWindow().getAttributes().dimAmount == 0f){
            dialog.getWindow().setDimAmount(VThemeIconUtils.E(d())?0.6f:0.3f);
        }
    }

    @Override
    public void O(Dialog dialog) {
        // Base styling runs first; everything after it sits in a catch of Throwable whose text
        // goes to p_2.d, so a failure here, such as a button not yet created, never escapes O.
        super.O(dialog);

        try{
            if (dialog instanceof AlertDialog) {
                // textColor is a color resource id looked up by name when
                // IoUtils.useLightButtonText is true, else 0; 0 means the color from
                // VThemeIconUtils.z is used instead.
                int textColor = IoUtils.useLightButtonText(this.d)
                        ? com.torviria.core.utils.n_2.d(this.d, "dialog_btn_text_normal_light", "color", "vivo") : 0;
                // A w_2.c value of at least 13.0 leads to the two styled branches below, and
                // anything less goes to the short branch at the end.
                if(com.torviria.core.utils.w_2.c(d()) >= 13.0f){
                    // Fixed resource colors are used when VThemeIconUtils.v is false, a textColor
                    // was found, or both n() and F() hold; otherwise the next branch mixes in the
                    // system color.
                    if(!VThemeIconUtils.v || textColor != 0 || (VThemeIconUtils.n() && VThemeIconUtils.F())){
                        if (positiveStyle || deleteStyle) {
                            if(deleteStyle){
                                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                                        d().getResources().getColor(R$color.vigour_alert_dialog_btn_del));
                                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setBackground(
                                        d().getResources().getDrawable(R$drawable.vigour_alert_dialog_btn_background_del));
                            }
                            else {
                                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                                        d().getResources().getColor(R$color.vigour_alert_dialog_btn_ok));
                                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setBackground(
                                        d().getResources().getDrawable(R$drawable.vigour_alert_dialog_btn_background_ok));
                            }
                            // After the fixed colors are set, the positive button is also passed
                            // to e0_2.s, and negative and neutral share the cancel color.
                            e0_2.s(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE));
                            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                                    d().getResources().getColor(R$color.vigour_alert_dialog_btn_cancel));
                            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(
                                    d().getResources().getColor(R$color.vigour_alert_dialog_btn_cancel));
                        }else {
                            // With neither style set, this branch only passes the positive button
                            // to e0_2.q and leaves every color as it was.
                            e0_2.q(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE));
                        }
                    }
                    else{
                        // systemColor is used wherever textColor is 0.
                        int systemColor = VThemeIconUtils.z(this.d);
                        // Example: a plain dialog with textColor 0 takes the last else below, so
                        // all three buttons get systemColor; with positive style the positive
                        // button gets systemColor text and the outlined ok background.
                        if (positiveStyle || deleteStyle) {
                            if(deleteStyle){
                                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                                        d().getResources().getColor(R$color.vigour_alert_dialog_btn_del));
                                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setBackground(
                                        d().getResources().getDrawable(R$drawable.vigour_alert_dialog_btn_background_del));
                            }
                            else {
                                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                                        (textColor != 0) ? this.d.getResources().getColor(textColor):systemColor);
                                // The ok background gets a stroke in systemColor of width
                                // t_2.a(3.0f) only when the drawable is a GradientDrawable; any
                                // other drawable is set unchanged.
                                Drawable dialogDrawable = d().getResources().getDrawable(R$drawable.vigour_alert_dialog_btn_background_ok);
                                if (dialogDrawable instanceof GradientDrawable) {
                                    GradientDrawable gradientDrawable = (GradientDrawable)dialogDrawable;
                                    gradientDrawable.setStroke(com.torviria.core.utils.t_2.a(3.0f), systemColor);
                                }
                                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setBackground(dialogDrawable);
                            }
                            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                                    d().getResources().getColor(R$color.vigour_alert_dialog_btn_cancel));
                            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(
                                    d().getResources().getColor(R$color.vigour_alert_dialog_btn_cancel));
                        }else{
                            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(textColor != 0 ? this.d.getResources().getColor(textColor):systemColor);
                            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(textColor != 0 ? this.d.getResources().getColor(textColor):systemColor);
                            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(textColor != 0 ? this.d.getResources().getColor(textColor):systemColor);
                        }
                    }
                }
                else{
                    // Here positiveStyle is ignored: the positive button gets the delete color or
                    // systemColor, and negative and neutral get textColor or systemColor.
                    int systemColor = VThemeIconUtils.z(this.d);
                    if(deleteStyle){
                        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                                d().getResources().getColor(R$color.vigour_alert_dialog_btn_del));
                    }else{
                        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(systemColor);
                    }
                    ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(textColor != 0 ? this.d.getResources().getColor(textColor):systemColor);
                    ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(textColor != 0 ? this.d.getResources().getColor(textColor):systemColor);
                }

                // Bit 0x20000 makes the list multiple-choice and bit 0x40000 single-choice; if
                // both are set, multiple wins because it is tested first. getListView is null for
                // a dialog without a list, and the catch below absorbs the resulting exception.
                if ((b & 0x20000) == 0x20000) {
                    final ListView listView = ((AlertDialog)dialog).getListView();
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    for (int i = 0; checkedItems != null && i < checkedItems.length; i++) {
                        boolean value = checkedItems[i];
                        if (value)
                            listView.setItemChecked(i, value);
                    }

                    if(multiChoiceListener != null){
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if(checkedItems != null){
                                    checkedItems[position] = listView.isItemChecked(position);
                                }
                                multiChoiceListener.onClick(dialog, position, listView.isItemChecked(position));
                            }
                        });
                    }
                } else if ((b & 0x40000) == 0x40000) {
                    final ListView listView = ((AlertDialog)dialog).getListView();
                    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                }
            }
        }catch (Throwable t){
            com.torviria.core.utils.p_2.d("error = " + t.toString());
        }
    }

    @Override
    public AlertDialog c() {
        // N runs on the new dialog before anything else; then the show listener B is attached and
        // ConfigMonitor is told about the dialog.
        AlertDialog alertDialog = builder.create();
        N(alertDialog);
        alertDialog.setOnShowListener(B);
        ConfigMonitor.get().onDialogCreate(alertDialog);
        return alertDialog;
    }

    @Override
    public AlertDialogBuilder s(boolean cancelable) {
        builder = builder.setCancelable(cancelable);
        return this;
    }

    @Override
    public AlertDialogBuilder t(CharSequence message) {
        // Bits the setters in this class OR into b: 0x10 message, 0x100000 positive, 0x200000
        // negative, 0x400000 neutral, 1 title, 4 subtitle, 0x80000 custom view. N and O also read
        // 0x2000, 0x20000 and 0x40000, which no setter here sets.
        b |= 0x10;
        builder = builder.setMessage(message);
        return this;
    }

    @Override
    public AlertDialogBuilder u(int textId, DialogInterface.OnClickListener listener) {
        b |= 0x200000;
        // The id and CharSequence overloads of each button setter set the same bit, so b shows
        // which buttons exist but not how their text was given.
        builder = builder.setNegativeButton(textId, listener);
        return this;
    }

    @Override
    public AlertDialogBuilder v(CharSequence text, DialogInterface.OnClickListener listener) {
        b |= 0x200000;
        builder = builder.setNegativeButton(text, listener);
        return this;
    }

    @Override
    public AlertDialogBuilder w(int textId, DialogInterface.OnClickListener listener) {
        b |= 0x400000;
        builder = builder.setNeutralButton(textId, listener);
        return this;
    }

    @Override
    public AlertDialogBuilder x(CharSequence text, DialogInterface.OnClickListener listener) {
        b |= 0x400000;
        builder = builder.setNeutralButton(text, listener);
        return this;
    }

    @Override
    public AlertDialogBuilder y(DialogInterface.OnKeyListener listener) {
        // Key listeners leave b unchanged.
        builder = builder.setOnKeyListener(listener);
        return this;
    }

    @Override
    public AlertDialogBuilder z(int textId, DialogInterface.OnClickListener listener) {
        b |= 0x100000;
        builder = builder.setPositiveButton(textId, listener);
        return this;
    }

    @Override
    public AlertDialogBuilder A(CharSequence text, DialogInterface.OnClickListener listener) {
        b |= 0x100000;
        builder = builder.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public AlertDialogBuilder B(CharSequence text) {
        b |= 4;
        // The first call inflates the title view. If D ran earlier, its text went to setTitle, so
        // D is called again to move it into the new view. Example: D("A") then B("b") puts A in
        // titleText and b in customTitleText.
        if (customTitleView == null) {
            inflateCustomTitle();
            if (title != null) {
                D(title);
            }
        }
        ((TextView) customTitleView.findViewById(DialogViewIds.customTitleText))
                .setText(text);
        e0_2.p(((TextView) customTitleView.findViewById(DialogViewIds.customTitleText)));
        customTitleView.findViewById(DialogViewIds.customTitleText).setVisibility(View.VISIBLE);
        // The custom view is set again on every call, so the builder always holds the inflated
        // view.
        builder = builder.setCustomTitle(customTitleView);
        return this;
    }

    @Override
    public AlertDialogBuilder C(int textId) {
        b |= 1;
        // d.getText resolves the id, and D handles the text and sets the same bit again.
        return D(d.getText(textId));
    }

    @Override
    public AlertDialogBuilder D(CharSequence text) {
        b |= 1;
        // The text is kept even when no custom view exists yet, so a later B can replay it.
        title = text;
        // Once B has inflated the custom view, the title is written into its titleText, made
        // visible, passed to e0_2.t, and the custom view is set again; otherwise setTitle is used.
        if(null != customTitleView){
            ((TextView) customTitleView.findViewById(DialogViewIds.titleText)).setText(title);
            customTitleView.findViewById(DialogViewIds.titleText)
                    .setVisibility(View.VISIBLE);
            e0_2.t(((TextView) customTitleView.findViewById(DialogViewIds.titleText)));
            builder = builder.setCustomTitle(customTitleView);
        }else{
            builder = builder.setTitle(text);
        }
        return this;
    }

    @Override
    public AlertDialogBuilder E(View view) {
        b |= 0x80000;

        // Any view other than f is wrapped in a vertical, full-width LinearLayout padded left, top
        // and right by contentPaddingHorizontal and at the bottom by customViewPaddingBottom; f
        // goes in unwrapped because N pads f directly.
        if(f != view){
            LinearLayout linearLayout = new LinearLayout(d);
            ViewGroup.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(scrollParams);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            ParserUtil.setViewPadding(linearLayout, AlertDialogView.contentPaddingHorizontal,
                    AlertDialogView.contentPaddingHorizontal, AlertDialogView.contentPaddingHorizontal,
                    AlertDialogView.customViewPaddingBottom);
            linearLayout.addView(view);
            builder = builder.setView(linearLayout);
        }else{
            builder = builder.setView(view);
        }
        return this;
    }

    @Override
    public AlertDialogBuilder F(CharSequence message) {
        // This method and the overrides below only cast the superclass result, narrowing the
        // return type so chained calls keep this class's methods.
        return (AlertDialogBuilder) super.F(message);
    }

    @Override
    public AlertDialogBuilder G(CharSequence title) {
        return (AlertDialogBuilder) super.G(title);
    }

    @Override
    public AlertDialogBuilder J(CharSequence message) {
        return (AlertDialogBuilder) super.J(message);
    }

    @Override
    public AlertDialogBuilder K(CharSequence title) {
        return (AlertDialogBuilder) super.K(title);
    }

    @Override
    public AlertDialogBuilder L() {
        return (AlertDialogBuilder) super.L();
    }

    @Override
    public AlertDialogBuilder M(CharSequence title) {
        return (AlertDialogBuilder) super.M(title);
    }
}

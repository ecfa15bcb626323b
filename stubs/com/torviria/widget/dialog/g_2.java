// Stand-in for the maker's dialog builder com.torviria.widget.dialog.g_2 (obfuscated name of the concrete builder over
// BaseDialogBuilder; no registry serves it): keeps what is set in VController.AlertParams and builds the widget dialog
// (f_2, a VDialog) from them.
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.List;

public class g_2 extends a_2<g_2> {
    private final VController.AlertParams P;

    /** theme: the V_DIALOG_ALERT* types (0 and below) or a style resource */
    public g_2(Context context, int theme) {
        super(context, theme);
        mBuilderType = BUILDER_TYPE_V;
        mThemeId = theme > 0 ? theme : getVigourThemeId(theme);
        P = new VController.AlertParams(getContext());
    }

    @Override
    public f_2 c() {
        return create();
    }

    @Override
    public f_2 create() {
        return apply(new f_2(getContext(), mThemeId));
    }

    /** hands what was set to the dialog's controller and listeners */
    protected <D extends f_2> D apply(D dialog) {
        P.apply(dialog.mAlert);
        dialog.setCancelable(P.mCancelable);
        dialog.setOnCancelListener(P.mOnCancelListener);
        dialog.setOnDismissListener(P.mOnDismissListener);
        dialog.setOnKeyListener(P.mOnKeyListener);
        dialog.setOnShowListener(baseListener);
        updateCustomStyle(dialog);
        return dialog;
    }

    @Override
    public f_2 show() {
        f_2 dialog = create();
        dialog.show();
        return dialog;
    }

    @Override
    public g_2 setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        mDialogFeature |= DIALOG_FEATURE_CONTENT_LIST_CUSTOM;
        P.mAdapter = adapter;
        P.mOnClickListener = listener;
        return this;
    }

    @Override
    public g_2 setCancelable(boolean flag) {
        P.mCancelable = flag;
        return this;
    }

    @Override
    public g_2 setCursor(Cursor cursor, DialogInterface.OnClickListener listener, String labelPropStr) {
        mDialogFeature |= DIALOG_FEATURE_CONTENT_LIST_CUSTOM;
        P.mCursor = cursor;
        P.mLabelColumn = labelPropStr;
        P.mOnClickListener = listener;
        return this;
    }

    @Override
    public g_2 setCustomTitle(View view) {
        mDialogFeature |= DIALOG_FEATURE_TITLE_CUSTOM;
        P.mCustomTitleView = view;
        return this;
    }

    @Override
    public g_2 setIcon(Drawable drawable) {
        mDialogFeature |= DIALOG_FEATURE_TITLE_ICON;
        P.mIcon = drawable;
        return this;
    }

    @Override
    public g_2 setIcon(int drawable) {
        mDialogFeature |= DIALOG_FEATURE_TITLE_ICON;
        P.mIconId = drawable;
        return this;
    }

    @Override
    public g_2 setIconAttribute(int attrId) {
        mDialogFeature |= DIALOG_FEATURE_TITLE_ICON;
        P.mIconAttrId = attrId;
        return this;
    }

    @Override
    public g_2 setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        mDialogFeature |= DIALOG_FEATURE_CONTENT_LIST_CUSTOM;
        P.mItems = items;
        P.mOnClickListener = listener;
        return this;
    }

    @Override
    public g_2 setItems(int itemsId, DialogInterface.OnClickListener listener) {
        return setItems(getContext().getResources().getTextArray(itemsId), listener);
    }

    @Override
    public g_2 setMessage(CharSequence message) {
        mDialogFeature |= DIALOG_FEATURE_MESSAGE;
        P.mMessage = message;
        return this;
    }

    @Override
    public g_2 setMessage(int messageId) {
        return setMessage(getContext().getText(messageId));
    }

    @Override
    public g_2 setMultiChoiceItems(int itemsId, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
        return setMultiChoiceItems(getContext().getResources().getTextArray(itemsId), checkedItems, listener);
    }

    @Override
    public g_2 setMultiChoiceItems(Cursor cursor, String isCheckedColumn, String labelColumn, DialogInterface.OnMultiChoiceClickListener listener) {
        mDialogFeature |= DIALOG_FEATURE_CONTENT_SELECT_MULTI;
        P.mCursor = cursor;
        P.mIsCheckedColumn = isCheckedColumn;
        P.mLabelColumn = labelColumn;
        P.mOnCheckboxClickListener = listener;
        P.mIsMultiChoice = true;
        return this;
    }

    @Override
    public g_2 setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
        mDialogFeature |= DIALOG_FEATURE_CONTENT_SELECT_MULTI;
        P.mItems = items;
        P.mCheckedItems = checkedItems;
        P.mOnCheckboxClickListener = listener;
        P.mIsMultiChoice = true;
        return this;
    }

    @Override
    public g_2 setMultiTypeMultiChoiceItems(List<MultiTypeData> data, DialogInterface.OnMultiChoiceClickListener listener) {
        mMultiTypeAdapter = new MultiTypeAdapter(getContext(), data, listener);
        return setAdapter(mMultiTypeAdapter, null);
    }

    @Override
    public g_2 setMultiTypeSingleChoiceItems(List<MultiTypeData> data, DialogInterface.OnClickListener listener) {
        mMultiTypeAdapter = new MultiTypeAdapter(getContext(), data, listener);
        return setAdapter(mMultiTypeAdapter, null);
    }

    @Override
    public g_2 setSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
        return setSingleChoiceItems(getContext().getResources().getTextArray(itemsId), checkedItem, listener);
    }

    @Override
    public g_2 setSingleChoiceItems(Cursor cursor, int checkedItem, String labelColumn, DialogInterface.OnClickListener listener) {
        setCursor(cursor, listener, labelColumn);
        return singleChoice(checkedItem);
    }

    @Override
    public g_2 setSingleChoiceItems(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener) {
        setAdapter(adapter, listener);
        return singleChoice(checkedItem);
    }

    @Override
    public g_2 setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        setItems(items, listener);
        return singleChoice(checkedItem);
    }

    private g_2 singleChoice(int checkedItem) {
        mDialogFeature |= DIALOG_FEATURE_CONTENT_SELECT_SINGLE;
        P.mCheckedItem = checkedItem;
        P.mIsSingleChoice = true;
        return this;
    }

    @Override
    public g_2 setSubTitle(int subtitleId) {
        return setSubTitle(getContext().getText(subtitleId));
    }

    @Override
    public g_2 setSubTitle(CharSequence subtitle) {
        mDialogFeature |= DIALOG_FEATURE_TITLE_SUB;
        P.mSubTitle = subtitle;
        return this;
    }

    @Override
    public g_2 setTitle(int titleId) {
        return setTitle(getContext().getText(titleId));
    }

    @Override
    public g_2 setTitle(CharSequence title) {
        mDialogFeature |= DIALOG_FEATURE_TITLE;
        P.mTitle = title;
        return this;
    }

    @Override
    public g_2 setView(int viewId) {
        mDialogFeature |= DIALOG_FEATURE_CONTENT_CUSTOM_VIEW;
        P.mView = null;
        P.mViewLayoutResId = viewId;
        return this;
    }

    @Override
    public g_2 setView(View view) {
        mDialogFeature |= DIALOG_FEATURE_CONTENT_CUSTOM_VIEW;
        P.mView = view;
        P.mViewLayoutResId = 0;
        return this;
    }

    @Override
    public g_2 setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(getContext().getText(textId), listener);
    }

    @Override
    public g_2 setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mDialogFeature |= DIALOG_FEATURE_BUTTON_NEGATIVE;
        P.mNegativeButtonText = text;
        P.mNegativeButtonListener = listener;
        return this;
    }

    @Override
    public g_2 setNegativeButtonIcon(Drawable background) {
        P.mNegativeButtonIcon = background;
        return this;
    }

    @Override
    public g_2 setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        return setNeutralButton(getContext().getText(textId), listener);
    }

    @Override
    public g_2 setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mDialogFeature |= DIALOG_FEATURE_BUTTON_NEUTRAL;
        P.mNeutralButtonText = text;
        P.mNeutralButtonListener = listener;
        return this;
    }

    @Override
    public g_2 setNeutralButtonIcon(Drawable background) {
        P.mNeutralButtonIcon = background;
        return this;
    }

    @Override
    public g_2 setOnCancelListener(DialogInterface.OnCancelListener listener) {
        P.mOnCancelListener = listener;
        return this;
    }

    @Override
    public g_2 setOnDismissListener(DialogInterface.OnDismissListener listener) {
        P.mOnDismissListener = listener;
        return this;
    }

    @Override
    public g_2 setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        P.mOnItemSelectedListener = listener;
        return this;
    }

    @Override
    public g_2 setOnKeyListener(DialogInterface.OnKeyListener listener) {
        P.mOnKeyListener = listener;
        return this;
    }

    @Override
    public g_2 setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(getContext().getText(textId), listener);
    }

    @Override
    public g_2 setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mDialogFeature |= DIALOG_FEATURE_BUTTON_POSITIVE;
        P.mPositiveButtonText = text;
        P.mPositiveButtonListener = listener;
        return this;
    }

    @Override
    public g_2 setPositiveButtonIcon(Drawable menuItemIcon) {
        P.mPositiveButtonIcon = menuItemIcon;
        return this;
    }
}

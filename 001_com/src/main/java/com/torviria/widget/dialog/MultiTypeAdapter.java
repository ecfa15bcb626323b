/*
 * Turns a list of MultiTypeData rows into dialog list rows, each with an optional icon, a title,
 * an optional subtitle and either a check box or a radio button. Which listener the constructor
 * received picks the mode: a plain click listener gives radio rows, and a multi-choice listener
 * gives check rows. getView inflates or reuses a row and binds text, layout, checked state and
 * TalkBack info. It also installs a click handler that flips the data's checked flag, mirrors it
 * into the widget and the caller's array, and notifies the listener with the dialog passed to
 * setDialog. mLastSelectedPos is shared between binding and clicks so that choosing a new radio
 * row can uncheck the previous one.
 */
package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.core.utils.s_2;
import com.torviria.core.utils.t_2;
import com.torviria.core.utils.z_2;

import java.lang.ref.WeakReference;
import java.util.List;

class MultiTypeAdapter extends BaseAdapter {
    /**
     * 布局渲染器
     */
    private LayoutInflater layoutInflater;
    /**
     * 数据
     */
    private List<MultiTypeData> mMultiTypeDataList;
    /**
     * 点击的监听
     */
    private DialogInterface.OnClickListener mOnClickListener;
    /**
     * 选择的监听
     */
    private DialogInterface.OnMultiChoiceClickListener mOnMultiChoiceClickListener;
    /**
     * 多选框数组
     */
    private boolean[] mCheckedItems;
    /**
     * 上一选中项
     */
    private int mLastSelectedPos = -1;
    /**
     * 主选项下的padding
     */
    private int mMainItemPaddingBottom = 0;
    /**
     * 主副标题最小高度
     */
    private int singleMinHeightId = 0;

    /**
     * 弹窗
     */
    private WeakReference<Dialog> mDialogRef = null;

    /**
     * The instance of Context.
     */
    private WeakReference<Context> mContextRef;

    /**
     * Reads the themed single-line minimum height id, falling back to the default dimen when the
     * theme leaves it unset, and recycles the TypedArray before keeping the context.
     */
    MultiTypeAdapter(Context context, List<MultiTypeData> dataList, DialogInterface.OnClickListener onClickListener) {
        TypedArray typedArray = context.obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
        singleMinHeightId = typedArray.getResourceId(R.styleable.VDialog_dialogListItemSingleMinHeight, R.dimen.torviria_dialog_list_item_singleline_min_height);
        typedArray.recycle();
        mContextRef = new WeakReference<>(context);
        layoutInflater = LayoutInflater.from(context);
        mMultiTypeDataList = dataList;
        // Setting only the click listener is what makes getView treat the rows as radio rows.
        mOnClickListener = onClickListener;
        initRes(context);
    }

    /**
     * Check mode without a checked array: clicks still update each MultiTypeData, but no array is
     * written.
     */
    MultiTypeAdapter(Context context, List<MultiTypeData> dataList, DialogInterface.OnMultiChoiceClickListener OnMultiChoiceClickListener) {
        TypedArray typedArray = context.obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
        singleMinHeightId = typedArray.getResourceId(R.styleable.VDialog_dialogListItemSingleMinHeight, R.dimen.torviria_dialog_list_item_singleline_min_height);
        typedArray.recycle();
        mContextRef = new WeakReference<>(context);
        layoutInflater = LayoutInflater.from(context);
        mMultiTypeDataList = dataList;
        mOnMultiChoiceClickListener = OnMultiChoiceClickListener;
        initRes(context);
    }

    /**
     * Check mode with the caller's checked array; this constructor does not read initial states
     * from the array, since binding uses each MultiTypeData's own flag.
     */
    MultiTypeAdapter(Context context, List<MultiTypeData> dataList, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener OnMultiChoiceClickListener) {
        TypedArray typedArray = context.obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
        singleMinHeightId = typedArray.getResourceId(R.styleable.VDialog_dialogListItemSingleMinHeight, R.dimen.torviria_dialog_list_item_singleline_min_height);
        typedArray.recycle();
        mContextRef = new WeakReference<>(context);
        layoutInflater = LayoutInflater.from(context);
        mMultiTypeDataList = dataList;
        mCheckedItems = checkedItems;
        mOnMultiChoiceClickListener = OnMultiChoiceClickListener;
        initRes(context);
    }

    /**
     * 初始化TalkBack
     *
     * @param convertView convertView
     * @param isChecked   选中状态
     */
    private void initAccessibility(View convertView, final boolean isChecked, CharSequence radioBtnClassName, final String title, final String subTitle) {
        // Replaces any earlier delegate on the row; getView calls this on every bind and click, so
        // the delegate always captures the latest checked state.
        convertView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setCheckable(true);
                info.setChecked(isChecked);
                // A non-empty class name selects radio semantics, and null selects check-box
                // semantics.
                if (!TextUtils.isEmpty(radioBtnClassName)) { //RadioBtn
                    info.setCollectionItemInfo(null);
                    // State descriptions need API 30 and are set only when both string ids resolve
                    // to positive values; otherwise the default checked reporting stays.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        int selectedResId = s_2.n(convertView.getContext(), "selected", "string", "android");
                        int notSelectedResId = s_2.n(convertView.getContext(), "not_selected", "string", "android");
                        if (selectedResId > 0 && notSelectedResId > 0) {
                            info.setStateDescription(info.isChecked() ? convertView.getContext().getString(selectedResId) : convertView.getContext().getString(notSelectedResId));
                        }
                    }
                    // The labelled click action is added only when its string id resolves to a
                    // positive value.
                    int selectStringId = s_2.n(convertView.getContext(), "bbk_edit_selectText",
                            "string", "vivo");
                    if (selectStringId > 0) {
                        info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, s_2.q(
                                convertView.getContext(), selectStringId)));
                    }
                    info.setClassName(RadioButton.class.getName());
                    // An enabled radio row that is already checked is reported as neither
                    // clickable nor checkable and loses its select and click actions, so TalkBack
                    // does not offer to select it again.
                    if (info.isEnabled()) { //不响应点击失焦
                        if (info.isChecked()) {
                            info.setClickable(false);
                            info.setCheckable(false);
                            info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SELECT);
                            info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                        }
                    }
                    // The description is the title alone, or the title and the subtitle joined by
                    // a comma; for example "Wi-Fi" and "Connected" give "Wi-Fi, Connected".
                    if (subTitle != null)
                        info.setContentDescription(title + ", " + subTitle);
                    else
                        info.setContentDescription(title);
                } else { //CheckBox
                    info.setClassName(CheckBox.class.getName());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        int checkedResId = s_2.n(convertView.getContext(), "checked", "string", "android");
                        int notCheckResId = s_2.n(convertView.getContext(), "not_checked", "string", "android");
                        if (checkedResId > 0 && notCheckResId > 0) {
                            info.setStateDescription(info.isChecked() ? convertView.getContext().getString(checkedResId) : convertView.getContext().getString(notCheckResId));
                        }
                    }
                    if (subTitle != null)
                        info.setContentDescription(title + ", " + subTitle);
                    else
                        info.setContentDescription(title);
                }
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                // For a click, announces the state the row is about to enter, using the state
                // captured when the delegate was set: an unchecked row announces selected or
                // checked, and a checked row announces not selected or not checked. The click
                // itself still goes to the default handling below.
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    if (!TextUtils.isEmpty(radioBtnClassName)) {
                        if (!isChecked) {
                            int checkedResId = s_2.n(host.getContext(), "selected", "string", "android");
                            if (checkedResId > 0) {
                                host.announceForAccessibility(s_2.q(host.getContext(), checkedResId));
                            }
                        } else {
                            int notCheckResId = s_2.n(host.getContext(), "not_selected", "string", "android");
                            if (notCheckResId > 0) {
                                host.announceForAccessibility(s_2.q(host.getContext(), notCheckResId));
                            }
                        }
                    } else {
                        if (!isChecked) {
                            int checkedResId = s_2.n(host.getContext(), "checked", "string", "android");
                            if (checkedResId > 0) {
                                host.announceForAccessibility(s_2.q(host.getContext(), checkedResId));
                            }
                        } else {
                            int notCheckResId = s_2.n(host.getContext(), "not_checked", "string", "android");
                            if (notCheckResId > 0) {
                                host.announceForAccessibility(s_2.q(host.getContext(), notCheckResId));
                            }
                        }
                    }
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });

    }

    private void initRes(Context context) {
        // Caches the value s_2.g gives for the main-item bottom padding; getView applies it only
        // to rows with a subtitle.
        mMainItemPaddingBottom = s_2.g(context, R.dimen.torviria_dialog_multi_type_main_item_padding_bottom);
    }

    @Override
    public int getCount() {
        // Counts the list passed to the constructor, which is held by reference rather than
        // copied.
        return mMultiTypeDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMultiTypeDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the data.
        return position;
    }

    /**
     * Builds or recycles one row, then rebinds everything that depends on the position, because a
     * recycled row may still show another item's state.
     */
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final int mPosition = position;
        View view = convertView;
        // The mode comes from which listener is set; if neither is set, both flags are false, and
        // the rows get no selector widget and do nothing on click.
        final boolean isCheckType = mOnClickListener == null && mOnMultiChoiceClickListener != null;
        final boolean isRadioType = mOnClickListener != null && mOnMultiChoiceClickListener == null;
        boolean screenSizeChanged = false;
        final Context context = mContextRef.get();
        // A recycled row is rebuilt when the screen size in dp differs from the size tagged on it;
        // for example, a row tagged "360-780" is discarded after a rotation reports 780 by 360.
        if (view != null && context != null) {
            Configuration configuration = context.getResources().getConfiguration();
            int screenWidthDp = configuration.screenWidthDp;
            int screenHeightDp = configuration.screenHeightDp;
            String screenRule = screenWidthDp + "-" + screenHeightDp;
            screenSizeChanged = !screenRule.equals((String) view.getTag(R.id.torviria_vdialog_multiline_view_tag));
            if (screenSizeChanged) {
                view.setTag(R.id.torviria_vdialog_multiline_view_tag, screenRule);
            }
        }
        MultiTypeViewHolder viewHolder;
        if (view == null || screenSizeChanged) {
            view = layoutInflater.inflate(R.layout.torviria_dialog_list_item_multitype_rom14_0, null);
            viewHolder = new MultiTypeViewHolder();
            viewHolder.iconView = view.findViewById(R.id.list_icon);
            viewHolder.mainItem = view.findViewById(R.id.list_main_item);
            z_2.q(viewHolder.mainItem);
            viewHolder.subItem = view.findViewById(R.id.list_sub_item);
            viewHolder.dividerView = view.findViewById(R.id.divider);
            z_2.q(viewHolder.subItem);
            if (context != null) {
                // When VDialogUtils.isOverseas() is true, or t_2.c(context) is below 15, the row
                // gets the default f_2 background; otherwise it gets one with the rom15 selector
                // colour. No background is set once the context is gone.
                if (VDialogUtils.isOverseas()) {
                    view.setBackground(new com.torviria.widget.vclickdrawable.f_2(context));
                } else {
                    if (t_2.c(context) >= 15.0f) {
                        view.setBackground(new com.torviria.widget.vclickdrawable.f_2(context, context.getResources().getColor(R.color.torviria_dialog_item_background_selector_color_rom15_0)));
                    } else {
                        view.setBackground(new com.torviria.widget.vclickdrawable.f_2(context));
                    }
                }
            }
            // The icon is forced to a square of the multi-type icon size from dimens.
            ViewGroup.LayoutParams iconParam = viewHolder.iconView.getLayoutParams();
            iconParam.height = s_2.g(context, R.dimen.torviria_dialog_multi_type_icon_size);
            iconParam.width = s_2.g(context, R.dimen.torviria_dialog_multi_type_icon_size);
            viewHolder.iconView.setLayoutParams(iconParam);

            // The selector widget is created in code and added to this container, so only newly
            // built rows get one, and recycled rows reach it through the holder.
            LinearLayout mCheckItem = view.findViewById(R.id.list_select_item_container);
            if (isCheckType) {
                CustomCheckBox customCheckBox = CustomCheckBox.createCheckBox(context, 0);
                CheckBox checkBox = (CheckBox) customCheckBox.getView();
                checkBox.setVerticalScrollBarEnabled(false);
                // The click handler finds the check box inside the row by this id.
                checkBox.setId(R.id.list_select_item_container_checkbox);
                // The widget is hidden from accessibility and not clickable, so the row itself
                // carries the state and takes the click.
                checkBox.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                checkBox.setClickable(false);
                checkBox
                        .setGravity(Gravity.CENTER);
                mCheckItem.addView(checkBox);
                // When the system check box is shown, the container wraps it instead of keeping
                // its layout size.
                if (customCheckBox.isShowSysCheckBox(checkBox)) {
                    ViewGroup.LayoutParams layoutParams = mCheckItem.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mCheckItem.setLayoutParams(layoutParams);
                }
                viewHolder.checkboxView = checkBox;
            } else if (isRadioType) {
                CustomRadioButton customRadioBtn = CustomRadioButton.createRadioButton(context);
                RadioButton radioButton = (RadioButton) customRadioBtn.getView();
                radioButton.setVerticalScrollBarEnabled(false);
                radioButton.setId(R.id.list_select_item_container_radiobtn);
                radioButton.setClickable(false);
                radioButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                mCheckItem.addView(radioButton);
                if (customRadioBtn.isShowSysRadioBtn(radioButton)) {
                    ViewGroup.LayoutParams layoutParams = mCheckItem.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mCheckItem.setLayoutParams(layoutParams);
                }
                viewHolder.radioBtnView = radioButton;
            }

            // The holder goes in the view's unkeyed tag, separate from the keyed screen-size tag,
            // and recycled rows read it back below.
            view.setTag(viewHolder);
        } else {
            viewHolder = (MultiTypeViewHolder) view.getTag();
        }
        final MultiTypeData currentData = mMultiTypeDataList.get(position);
        final View mView = view;
        // A new listener is set on every bind, so it captures this position and data object rather
        // than those of the row's earlier use.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check mode flips the data, mirrors it into the widget and into the caller's
                // array (only for an in-range index), notifies the listener, and then refreshes
                // the accessibility delegate with the new state.
                if (isCheckType) {
                    currentData.setChecked(!currentData.isChecked());
                    View itemContainer = v.findViewById(R.id.list_select_item_container_checkbox);
                    if (itemContainer instanceof CheckBox) {
                        ((CheckBox) itemContainer).setChecked(currentData.isChecked());
                    }
                    if (mCheckedItems != null && mPosition >= 0 && mPosition < mCheckedItems.length) {
                        mCheckedItems[mPosition] = currentData.isChecked();
                    }
                    mOnMultiChoiceClickListener.onClick(mDialogRef.get(), mPosition, currentData.isChecked());
                    initAccessibility(mView, currentData.isChecked(), null, currentData.getTitle(), currentData.getSubTitle());
                } else if (isRadioType) {
                    // In radio mode, tapping another row checks it and flips the previous row's
                    // flag; tapping the selected row again only sends the click once more.
                    if (mPosition != mLastSelectedPos) {
                        currentData.setChecked(!currentData.isChecked());
                        View itemContainer = v.findViewById(R.id.list_select_item_container_radiobtn);
                        if (itemContainer instanceof RadioButton) {
                            ((RadioButton) itemContainer).setChecked(currentData.isChecked());
                        }
                        if (mLastSelectedPos != -1) {
                            MultiTypeData lastData = mMultiTypeDataList.get(mLastSelectedPos);
                            lastData.setChecked(!lastData.isChecked());
                            int lastChildIndex = mLastSelectedPos;
                            // Converts the adapter position into an index among the visible
                            // children; for example, previous position 12 with first visible
                            // position 10 gives child 2. A null child means that row is off screen
                            // and picks up its data flag when it is next bound.
                            if (parent instanceof AdapterView) {
                                lastChildIndex -= ((AdapterView<?>) parent).getFirstVisiblePosition();
                            }
                            View lastChild = parent.getChildAt(lastChildIndex);
                            if (lastChild != null) {
                                View lastRadioView = lastChild.findViewById(R.id.list_select_item_container_radiobtn);
                                if (lastRadioView instanceof RadioButton) {
                                    RadioButton lastRadioBtn = (RadioButton) lastRadioView;
                                    lastRadioBtn.setChecked(lastData.isChecked());
                                }
                            }
                        }

                        // Records this row as the selection before calling the listener.
                        mLastSelectedPos = mPosition;
                        mOnClickListener.onClick(mDialogRef.get(), mPosition);
                        initAccessibility(mView, currentData.isChecked(), RadioButton.class.getName(), currentData.getTitle(), currentData.getSubTitle());
                    } else {
                        mOnClickListener.onClick(mDialogRef.get(), mPosition);
                    }
                }
            }
        });

        // The icon is shown only when the data has a drawable, and is GONE otherwise.
        if (currentData.getIcon() != null) {
            viewHolder.iconView.setImageDrawable(currentData.getIcon());
            viewHolder.iconView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iconView.setVisibility(View.GONE);
        }

        viewHolder.mainItem.setText(currentData.getTitle());
        TextView mainItem = viewHolder.mainItem;
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) mainItem.getLayoutParams();
        // Each branch undoes the other's changes, because a recycled row may carry the other
        // layout. Without a subtitle, the title keeps its font padding, drops its bottom padding,
        // is centred vertically, and the row gets the single-line minimum height. With a subtitle,
        // the centring rule is removed and the cached padding separates the two lines.
        if (TextUtils.isEmpty(currentData.getSubTitle())) {
            mainItem.setIncludeFontPadding(true);
            mainItem.setPadding(mainItem.getPaddingLeft(), mainItem.getPaddingTop(), mainItem.getPaddingRight(), 0);
            lp2.addRule(RelativeLayout.CENTER_VERTICAL);
            viewHolder.subItem.setVisibility(View.GONE);
            view.setMinimumHeight(s_2.g(context, singleMinHeightId));
        } else {
            lp2.removeRule(RelativeLayout.CENTER_VERTICAL);
            mainItem.setIncludeFontPadding(false);
            mainItem.setPadding(mainItem.getPaddingLeft(), mainItem.getPaddingTop(), mainItem.getPaddingRight(), (int) mMainItemPaddingBottom);
            viewHolder.subItem.setVisibility(View.VISIBLE);
            viewHolder.subItem.setText(currentData.getSubTitle());
        }
        mainItem.setLayoutParams(lp2);

        // Rebinding the checked state from the data keeps recycled rows in sync. A checked radio
        // row bound here becomes mLastSelectedPos, so a later tap elsewhere unchecks it.
        if (isCheckType) {
            viewHolder.checkboxView.setChecked(currentData.isChecked());
            initAccessibility(view, currentData.isChecked(), null, currentData.getTitle(), currentData.getSubTitle());
        } else if (isRadioType) {
            viewHolder.radioBtnView.setChecked(currentData.isChecked());
            if (currentData.isChecked()) {
                mLastSelectedPos = position;
            }
            initAccessibility(view, currentData.isChecked(), RadioButton.class.getName(), currentData.getTitle(), currentData.getSubTitle());
        }
        // Dividers are changed only when not overseas and when t_2.c is at least 15: the last row
        // hides its divider and every other row shows it. Otherwise visibility is left untouched.
        if (!VDialogUtils.isOverseas()) {
            if (t_2.c(view.getContext()) >= 15.0f) {
                if (position == getCount() - 1) {
                    viewHolder.dividerView.setVisibility(View.GONE);
                } else {
                    viewHolder.dividerView.setVisibility(View.VISIBLE);
                }
            }
        }
        return view;
    }

    /**
     * Must run before any row is clicked, because the click handlers pass mDialogRef.get() to the
     * listeners.
     */
    public void setDialog(Dialog dialog) {
        mDialogRef = new WeakReference<>(dialog);
    }

    /**
     * Caches the row's views so that recycled rows skip findViewById; checkboxView or radioBtnView
     * stays null, depending on the mode.
     */
    private static final class MultiTypeViewHolder {
        private TextView mainItem;
        private TextView subItem;
        private ImageView iconView;
        private View dividerView;
        private CheckBox checkboxView;
        private RadioButton radioBtnView;
    }
}

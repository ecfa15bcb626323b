/*
 * Assembles the styled content area of a dialog as an abstract base: subclasses supply the dialog
 * object, titles, buttons, lists and setView, while the concrete setVigour* methods here build a
 * scrollable column of sections. Each setVigour* method ORs a bit into mDialogFeature and creates
 * the shared ScrollView and inner LinearLayout on first use through installVigourContent. It then
 * inflates a section layout chosen from VDialog style attributes, appends it to that column and
 * passes the same container to setView. The isDialogHas* queries read the mask back with modulo
 * and bit tests, and updateCustomStyle uses it to adjust window placement and row alignment. Text
 * views that report line-count changes feed one shared listener, which switches alignment to start
 * once any of them is multi-line. CheckedSubItemAdapter renders the two-line rows used by
 * setVigourList.
 */
package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.ContextThemeWrapper;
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
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torviria.core.utils.m_2;
import com.torviria.core.utils.q_2;
import com.torviria.core.utils.s_2;
import com.torviria.core.utils.t_2;
import com.torviria.core.utils.z_2;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.attr.BaseViewAttr;
import com.torviria.resmap.attr.ParserUtil;
import com.torviria.resmap.attr.TextViewAttr;
import com.torviria.resmap.attr.ViewAttrConstant;
import com.torviria.widget.vclickdrawable.f_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseDialogBuilder {
    private static final String TAG = "VDialog/BaseDialogBuilder";

    /**
     * Each feature flag is a distinct power of two, so setters combine them with |= and queries
     * test them with & or with modulo ranges. They run from 1 (title) up to 4194304 (neutral
     * button). Their order matters because the isDialogHas* methods compare ranges of the mask:
     * title flags lie below 16, content flags run from 16 to 524288, and button flags from 1048576
     * upward.
     */
    protected static final int DIALOG_FEATURE_TITLE = 1;
    protected static final int DIALOG_FEATURE_TITLE_ICON = 2;
    protected static final int DIALOG_FEATURE_TITLE_SUB = 4;
    protected static final int DIALOG_FEATURE_TITLE_CUSTOM = 8;
    protected static final int DIALOG_FEATURE_MESSAGE = 16;
    protected static final int DIALOG_FEATURE_MESSAGE_DESCRIPTION = 32;
    protected static final int DIALOG_FEATURE_MESSAGE_FIRST = 64;
    protected static final int DIALOG_FEATURE_MESSAGE_SECOND = 128;
    protected static final int DIALOG_FEATURE_MESSAGE_CUSTOM = 256;
    protected static final int DIALOG_FEATURE_MESSAGE_TRANSPORT = 512;
    protected static final int DIALOG_FEATURE_CONTENT_ICON = 1024;
    protected static final int DIALOG_FEATURE_CONTENT_CHECKBOX = 2048;
    protected static final int DIALOG_FEATURE_CONTENT_PROGRESS = 4096;
    protected static final int DIALOG_FEATURE_CONTENT_LOADING = 8192;
    protected static final int DIALOG_FEATURE_CONTENT_LIST_MULTI = 16384;
    protected static final int DIALOG_FEATURE_CONTENT_LIST_SINGLE = 32768;
    protected static final int DIALOG_FEATURE_CONTENT_LIST_CUSTOM = 65536;
    protected static final int DIALOG_FEATURE_CONTENT_SELECT_MULTI = 131072;
    protected static final int DIALOG_FEATURE_CONTENT_SELECT_SINGLE = 262144;
    protected static final int DIALOG_FEATURE_CONTENT_CUSTOM_VIEW = 524288;
    protected static final int DIALOG_FEATURE_BUTTON_POSITIVE = 1048576;
    protected static final int DIALOG_FEATURE_BUTTON_NEGATIVE = 1048576 * 2;
    protected static final int DIALOG_FEATURE_BUTTON_NEUTRAL = 1048576 * 4;
    /**
     * Negative dialog-type codes can be passed in place of a theme resource id. The constructor
     * treats any value of 0 or below as such a code and resolves it through getVigourThemeId.
     */
    public static final int V_DIALOG_ALERT = -1;
    public static final int V_DIALOG_ALERT_MARK = -2;
    public static final int V_DIALOG_ALERT_MARK_DEL = -3;
    /**
     * Shares the value -3 with V_DIALOG_ALERT_MARK_DEL, so getVigourThemeId maps both names to the
     * Mark_Del style.
     */
    public static final int V_DIALOG_ALERT_DEL = -3;
    public static final int V_DIALOG_ALERT_LIST = -4;
    public static final int V_DIALOG_ALERT_LIST_MARK = -5;
    public static final int V_DIALOG_ALERT_LIST_MARK_DEL = -6;
    public static final int V_DIALOG_ALERT_MARK_DOUBLE = -7;
    public static final int V_DIALOG_ALERT_LIST_MARK_DOUBLE = -8;
    public static final int V_DIALOG_ALERT_PROGRESS = -9;
    public static final int V_DIALOG_ALERT_LIST_MARK_CHECKBOX_SINGLE = -10;
    public static final int V_DIALOG_ALERT_LIST_MARK_CHECKBOX_MULTI = -11;
    public static final int V_DIALOG_ALERT_LIST_MARK_RADIOBTN_SINGLE = -12;
    public static final int V_DIALOG_ALERT_LIST_MARK_RADIOBTN_MULTI = -13;

    /**
     * Bitmask of the sections recorded so far. Each setter ORs its own flag in and this class
     * never clears it, so calling the same setter twice leaves the mask as it was.
     */
    protected int mDialogFeature = 0; // 默认什么都没有
    /**
     * Builder kinds compared against mBuilderType. In this class only setVigourList reads it:
     * BUILDER_TYPE_FRAMEWORK together with t_2.c below 13 hides every list-row divider.
     */
    protected static final int BUILDER_TYPE_V = 1;
    protected static final int BUILDER_TYPE_FRAMEWORK = 2;
    protected int mBuilderType;

    protected Context mContext;
    protected int mThemeId = 0;

    /**
     * Created together by installVigourContent. vigourView is the ScrollView root and
     * scrollLinearLayout is its inner column with id scroll_ll; every setVigour* section is
     * appended there in the order the setters are called.
     */
    protected ScrollView vigourView = null;
    protected LinearLayout scrollLinearLayout = null;

    /**
     * These hold the widgets of the most recently added section of each kind. A later call of the
     * same setter overwrites the field while the earlier section stays in the layout. Each field
     * is null until its setter runs, so the matching getter returns null before that.
     */
    protected CustomProgressBar vProgressBar = null;
    protected TextView vProgressText = null;
    protected TextView vProgressPercentText = null;
    protected TextView vTransportTextView = null;
    protected VCustomTextView vCustomMessageTextView = null;
    protected VDialogContentMessageTextView vFirstMessageTextView = null;
    protected VDialogContentMessageTextView vSecondMessageTextView = null;
    protected VCustomTextView vDescriptionMessageTextView = null;
    protected TextView vIconMessageTextView = null;
    protected ImageView vIconMessageImageView = null;
    protected CustomCheckBox vCheckBox = null;

    /**
     * Caller's show callback. baseListener runs it after updateCustomStyleAfterShow.
     */
    protected DialogInterface.OnShowListener customListener = null;
    protected MultiTypeAdapter mMultiTypeAdapter = null;

    /**
     * 构造方法
     *
     * @param context context
     */
    public BaseDialogBuilder(Context context) {
        // Gives the same style as passing V_DIALOG_ALERT, which getVigourThemeId maps to
        // Vigour_VDialog_Alert.
        this(context, R.style.Vigour_VDialog_Alert);
    }

    /**
     * 构造方法
     *
     * @param context context
     *                themeId 样式的id
     */
    public BaseDialogBuilder(Context context, int themeId) {
        // Values of 0 or below are dialog-type codes. For example, -4 resolves to
        // Vigour_VDialog_Alert_List, while 0 or an unknown code such as -20 falls to the default
        // Vigour_VDialog_Alert.
        if (themeId <= 0) {
            mContext = new ContextThemeWrapper(context, getVigourThemeId(themeId));
        } else {
            mContext = new ContextThemeWrapper(context, themeId);
        }
        // The themed context is passed to ResMapManager and replaced by what fitConfig returns.
        // getContext, every attribute lookup and every inflation below use this final context.
        mContext = ResMapManager.byDeviceType(mContext).fitConfig(true);
    }

    /**
     * 获取当前的上下文
     *
     * @return Context
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * 获取自定义正文的TextView控件
     *
     * @return VCustomTextView
     */
    public TextView getCustomMessageTextView() {
        return vCustomMessageTextView;
    }

    /**
     * 获取描述的TextView控件
     *
     * @return VCustomTextView
     */
    public TextView getDescriptionMessageTextView() {
        return vDescriptionMessageTextView;
    }

    /**
     * 获取带描述文字的顶部正文的TextView控件
     *
     * @return DialogContentMessageTextView
     */
    public VDialogContentMessageTextView getFirstMessageTextView() {
        return vFirstMessageTextView;
    }

    /**
     * 获取带图标正文内的图片控件
     *
     * @return ImageView
     */
    public ImageView getIconMessageImageView() {
        return vIconMessageImageView;
    }

    /**
     * 获取带图标正文内的文字控件
     *
     * @return TextView
     */
    public TextView getIconMessageTextView() {
        return vIconMessageTextView;
    }

    /**
     * 获取进度条文字
     *
     * @return TextView
     */
    public TextView getProgressPercentTextView() {
        return vProgressPercentText;

    }

    /**
     * 获取进度条数量
     *
     * @return TextView
     */
    public TextView getProgressTextView() {
        return vProgressText;

    }

    /**
     * 获取带描述文字的第二个正文位置的TextView控件
     *
     * @return DialogContentMessageTextView
     */
    public VDialogContentMessageTextView getSecondMessageTextView() {
        return vSecondMessageTextView;
    }

    /**
     * 获取过渡页正文内的文字控件
     *
     * @return TextView
     */
    public TextView getTransportTextView() {
        return vTransportTextView;
    }

    /**
     * 获取Vigour的复选框控件
     *
     * @return View
     */
    public View getVigourCheckBox() {
        // Precondition: setVigourCheckBoxMessage must have run first. Until then vCheckBox is null
        // and this call throws NullPointerException.
        return vCheckBox.getView();
    }

    /**
     * 获取Vigour的ProgressBar控件
     *
     * @return View
     */
    public View getVigourProgressBar() {
        // Requires setVigourLoadingLayout or setVigourProgressLayout first. Both assign
        // vProgressBar, and whichever ran last decides which bar is returned; before either runs
        // this throws NullPointerException.
        return vProgressBar.getView();
    }

    /**
     * 获取当前Dialog样式ID
     *
     * @param dialogType 弹框类型
     */
    public int getVigourThemeId(int dialogType) {
        // Codes with no case, including 0 and any positive value, keep this initial
        // Vigour_VDialog_Alert because the default branch changes nothing.
        int themeId = R.style.Vigour_VDialog_Alert;
        switch (dialogType) {
            case V_DIALOG_ALERT:
                themeId = R.style.Vigour_VDialog_Alert;
                break;
            case V_DIALOG_ALERT_MARK:
                themeId = R.style.Vigour_VDialog_Alert_Mark;
                break;
            case V_DIALOG_ALERT_MARK_DEL:
                themeId = R.style.Vigour_VDialog_Alert_Mark_Del;
                break;
            case V_DIALOG_ALERT_MARK_DOUBLE:
                themeId = R.style.Vigour_VDialog_Alert_Mark_Double;
                break;
            case V_DIALOG_ALERT_PROGRESS:
                themeId = R.style.Vigour_VDialog_Alert_ProgressDialog;
                break;
            case V_DIALOG_ALERT_LIST:
                themeId = R.style.Vigour_VDialog_Alert_List;
                break;
            case V_DIALOG_ALERT_LIST_MARK:
                themeId = R.style.Vigour_VDialog_Alert_List_Mark;
                break;
            case V_DIALOG_ALERT_LIST_MARK_DEL:
                themeId = R.style.Vigour_VDialog_Alert_List_Mark_Del;
                break;
            case V_DIALOG_ALERT_LIST_MARK_DOUBLE:
                themeId = R.style.Vigour_VDialog_Alert_List_Mark_Double;
                break;
            case V_DIALOG_ALERT_LIST_MARK_CHECKBOX_SINGLE:
                themeId = R.style.Vigour_VDialog_Alert_List_Mark_CheckBox_Single;
                break;
            case V_DIALOG_ALERT_LIST_MARK_CHECKBOX_MULTI:
                themeId = R.style.Vigour_VDialog_Alert_List_Mark_CheckBox_Multi;
                break;
            case V_DIALOG_ALERT_LIST_MARK_RADIOBTN_SINGLE:
                themeId = R.style.Vigour_VDialog_Alert_List_Mark_RadioBtn_Single;
                break;
            case V_DIALOG_ALERT_LIST_MARK_RADIOBTN_MULTI:
                themeId = R.style.Vigour_VDialog_Alert_List_Mark_RadioBtn_Multi;
                break;
            default:
                break;
        }
        return themeId;
    }

    /**
     * 获取Vigour的自定义控件内容区域
     *
     * @return View
     */
    public View getVigourView() {
        return vigourView;
    }

    /**
     * 判断是否已设置过按钮
     *
     * @return 按钮是否已设置
     */
    public boolean isDialogHasButton() {
        // True when the mask is larger than 1048576. Example: POSITIVE | MESSAGE = 1048592 gives
        // true, and NEGATIVE alone (2097152) also gives true.
        return mDialogFeature > DIALOG_FEATURE_BUTTON_POSITIVE;
    }

    /**
     * 判断是否已设置过正文
     *
     * @return 正文是否已设置
     */
    public boolean isDialogHasContent() {
        // Modulo 1048576 strips the button bits, leaving title and content flags, and the
        // remainder must exceed 16. Example: TITLE | MESSAGE_FIRST | BUTTON_POSITIVE = 1048641,
        // remainder 65, so the result is true.
        return mDialogFeature % DIALOG_FEATURE_BUTTON_POSITIVE > DIALOG_FEATURE_MESSAGE;
    }

    /**
     * 判断是否已设置过自定义View
     *
     * @return 自定义View是否已设置
     */
    public boolean isDialogHasCustomView() {
        // Combines a bit test with isDialogHasVigourView. setVigourCustomView sets the CUSTOM_VIEW
        // bit, yet this returns false once any section counted by isDialogHasVigourView is
        // present, for example a checkbox (2048).
        return (!isDialogHasVigourView()) && (mDialogFeature & DIALOG_FEATURE_CONTENT_CUSTOM_VIEW) == DIALOG_FEATURE_CONTENT_CUSTOM_VIEW;
    }

    /**
     * 判断是否已设置过自定义列表
     *
     * @return 列表是否已设置
     */
    public boolean isDialogHasListView() {
        // Keeps the flags below CUSTOM_VIEW (524288) and requires the remainder to be above 32768.
        // Example: LIST_CUSTOM = 65536 gives true, and SELECT_MULTI = 131072 also falls inside the
        // range.
        return mDialogFeature % DIALOG_FEATURE_CONTENT_CUSTOM_VIEW > DIALOG_FEATURE_CONTENT_LIST_SINGLE;
    }

    /**
     * 判断是否已设置过标题
     *
     * @return 当前标题布局是否已设置
     */
    public boolean isDialogHasTitle() {
        // Any of the four title flags (1, 2, 4, 8) leaves a non-zero remainder modulo 16. Content
        // and button flags are multiples of 16 and drop out.
        return mDialogFeature % DIALOG_FEATURE_MESSAGE > 0;
    }

    /**
     * 判断是否设置过Vgour控件内容区域
     *
     * @return Vigour内容区域是否已设置
     */
    public boolean isDialogHasVigourView() {
        // The remainder modulo 32768 must be above 16. Example: MESSAGE_FIRST | CONTENT_CHECKBOX =
        // 2112 gives true. CUSTOM_VIEW (524288) alone leaves 0, so setVigourCustomView by itself
        // does not count here.
        return mDialogFeature % DIALOG_FEATURE_CONTENT_LIST_SINGLE > DIALOG_FEATURE_MESSAGE;
    }

    public abstract Dialog create();

    /**
     * 添加Dialog的监听事件，用于在show后的回调操作。
     *
     * @param listener 回调的active对象
     */
    public void setOnDialogShowListener(DialogInterface.OnShowListener listener) {
        this.customListener = listener;
    }

    /**
     * 添加列表，并选中key属性的item，且设置监听器
     *
     * @param adapter  数据适配器{@link ListAdapter}
     * @param listener 行被选中后的监听器
     * @return DialogBuilder
     */
    public abstract BaseDialogBuilder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener);

    /**
     * 设置Dialog能否响应返回键取消
     *
     * @param flag 是否允许取消
     * @return DialogBuilder
     */
    public abstract BaseDialogBuilder setCancelable(boolean flag);

    /**
     * 添加列表，并选中key属性的item，且设置监听器
     *
     * @param cursor       数据源，需子类实现CursorAdapter
     * @param listener     行被选中后的监听器
     * @param labelPropStr selection
     * @return DialogBuilder
     */
    public abstract BaseDialogBuilder setCursor(Cursor cursor, DialogInterface.OnClickListener listener, String labelPropStr);

    /**
     * 设置Dialog的自定义标题的View对象
     *
     * @param view View控件
     * @return DialogBuilder
     */
    public abstract BaseDialogBuilder setCustomTitle(View view);

    /**
     * 根据Drawable对象设置标题的一个Icon
     *
     * @param drawable Drawable对象
     * @return DialogBuilder
     */
    public abstract BaseDialogBuilder setIcon(Drawable drawable);

    /**
     * 根据资源设置标题的一个Icon
     *
     * @param drawable 资源id
     * @return DialogBuilder
     */
    public abstract BaseDialogBuilder setIcon(int drawable);

    /**
     * 根据属性设置标题的一个Icon
     *
     * @param attrId 属性id
     * @return DialogBuilder
     */
    public abstract BaseDialogBuilder setIconAttribute(int attrId);

    /**
     * 设置列表，并设置监听器
     *
     * @param items    列表项文字
     * @param listener 列表项选中监听器
     * @return DialogBuilder
     */
    public abstract BaseDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener);

    /**
     * 设置列表，并设置监听器
     *
     * @param itemsId  列表项文字资源id
     * @param listener 列表项选中监听器
     * @return DialogBuilder
     */
    public abstract BaseDialogBuilder setItems(int itemsId, DialogInterface.OnClickListener listener);

    /**
     * 设置正文内容
     *
     * @param message 正文文字
     * @return DialogBuilder
     */
    public abstract BaseDialogBuilder setMessage(CharSequence message);


    /**
     * 设置正文内容资源id
     *
     * @param messageId 正文id
     * @return DialogBuilder
     */
    public abstract BaseDialogBuilder setMessage(int messageId);

    /**
     * 添加列表，且从某个下标开始选中，并设置监听器
     *
     * @param itemsId      列表项文字id
     * @param checkedItems 列表项选中情况
     * @param listener     列表项选中监听器
     * @return DialogBuilder
     */
    public abstract BaseDialogBuilder setMultiChoiceItems(int itemsId, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener);

    /**
     * 添加列表，且指定Checkbox栏目，且从某个下标开始选中，并设置监听器
     *
     * @param cursor           数据源
     * @param isCheckedColumn  boolean类型列数据
     * @param labelColumn      CharSequence类型列数据
     * @param listener         列表项选中监听器
     * @return DialogBuilder
     */
    public abstract BaseDialogBuilder setMultiChoiceItems(Cursor cursor, String isCheckedColumn, String labelColumn, DialogInterface.OnMultiChoiceClickListener listener);

    /**
     * 添加列表，且从某个下标开始选中，并设置监听器
     *
     * @param items        列表项文字
     * @param checkedItems 列表项选中情况
     * @param listener     列表项选中监听器
     * @return DialogBuilder
     */
    public abstract BaseDialogBuilder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener);

    /**
     * 添加多类型选项样式的Multi多选对话框
     *
     * @param data     每行展示的数据类型
     * @param listener 行被选中后的监听器
     * @return DialogBuilder
     */
    public abstract BaseDialogBuilder setMultiTypeMultiChoiceItems(List<MultiTypeData> data, DialogInterface.OnMultiChoiceClickListener listener);

    /**
     * 添加多类型选项样式的Single单选对话框
     *
     * @param data     每行展示的数据类型
     * @param listener 行被选中后的监听器
     * @return DialogBuilder
     */
    public abstract BaseDialogBuilder setMultiTypeSingleChoiceItems(List<MultiTypeData> data, DialogInterface.OnClickListener listener);

    /**
     * 设置Dialog的Vigour样式之后的部分界面的展示
     *
     * @param dialog Dialog对象
     */
    public void updateCustomStyle(Dialog dialog) {
        // A loading section with no button recorded in the mask gets a centered window and the
        // center animation. This applies only while t_2.c is at least 13 and below 14.
        if ((mDialogFeature & DIALOG_FEATURE_CONTENT_LOADING) == DIALOG_FEATURE_CONTENT_LOADING && !isDialogHasButton()) {
            if (t_2.c(getContext()) < 14 && t_2.c(getContext()) >= 13) {
                dialog.getWindow().setWindowAnimations(R.style.VAnimation_Dialog_Center);
                dialog.getWindow().setGravity(Gravity.CENTER);
            }
        }

        // Icon, transport, progress and loading sections left-align the checkbox and description
        // rows whatever their line count. This is the same adjustment onTextViewChangeListener
        // makes for multi-line text. The cast holds for the checkbox because
        // setVigourCheckBoxMessage adds it with LinearLayout.LayoutParams.
        if ((mDialogFeature & DIALOG_FEATURE_CONTENT_ICON) == DIALOG_FEATURE_CONTENT_ICON
                || (mDialogFeature & DIALOG_FEATURE_MESSAGE_TRANSPORT) == DIALOG_FEATURE_MESSAGE_TRANSPORT
                || (mDialogFeature & DIALOG_FEATURE_CONTENT_PROGRESS) == DIALOG_FEATURE_CONTENT_PROGRESS
                || (mDialogFeature & DIALOG_FEATURE_CONTENT_LOADING) == DIALOG_FEATURE_CONTENT_LOADING) {
            if (vCheckBox != null && vCheckBox.getView() != null) {
                LinearLayout.LayoutParams checkBoxParams = (LinearLayout.LayoutParams) vCheckBox.getView().getLayoutParams();
                checkBoxParams.gravity = Gravity.START;
                vCheckBox.getView().setLayoutParams(checkBoxParams);
            }
            if (vDescriptionMessageTextView != null) {
                LinearLayout.LayoutParams descriptionParams = (LinearLayout.LayoutParams) vDescriptionMessageTextView.getLayoutParams();
                descriptionParams.gravity = Gravity.START;
                vDescriptionMessageTextView.setLayoutParams(descriptionParams);
            }
        }


    }

    /**
     * 设置Dialog显示之后的部分界面的展示
     *
     * @param dialog Dialog对象
     */
    public void updateCustomStyleAfterShow(Dialog dialog) {

    }

    /**
     * 添加列表，且从某个下标开始选中，并设置监听器
     *
     * @param itemsId     列表项文字id
     * @param checkedItem 从哪个下标的行开始选中
     * @param listener    列表项选中监听器
     * @return DialogBuilder
     */
    public abstract BaseDialogBuilder setSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener);

    /**
     * 设置列表，且从某个下标开始选中，并设置监听器。该列表可设置字段展示
     *
     * @param cursor       数据源
     * @param checkedItem  从哪个下标的行开始选中
     * @param labelColumn  字段
     * @param listener     列表项选中监听器
     * @return DialogBuilder
     */
    public abstract BaseDialogBuilder setSingleChoiceItems(Cursor cursor, int checkedItem, String labelColumn, DialogInterface.OnClickListener listener);

    /**
     * 添加列表，且从某个下标开始选中，并设置监听器
     *
     * @param adapter     数据适配器
     * @param checkedItem 从哪个下标的行开始选中
     * @param listener    列表项选中监听器
     * @return DialogBuilder
     */
    public abstract BaseDialogBuilder setSingleChoiceItems(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener);

    /**
     * 添加列表，且从某个下标开始选中，并设置监听器
     *
     * @param items       列表项文字
     * @param checkedItem 从哪个下标的行开始选中
     * @param listener    列表项选中监听器
     * @return DialogBuilder
     */
    public abstract BaseDialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener);

    /**
     * 设置标题下的灰色备注
     *
     * @param subtitleId 副标题文字资源id
     * @return DialogBuilder
     */
    public abstract BaseDialogBuilder setSubTitle(int subtitleId);

    /**
     * 设置标题下的灰色备注
     *
     * @param subtitle 副标题文字
     * @return DialogBuilder
     */
    public abstract BaseDialogBuilder setSubTitle(CharSequence subtitle);

    /**
     * 设置Dialog标题文字
     *
     * @param titleId 标题文字id
     * @return DialogBuilder
     */
    public abstract BaseDialogBuilder setTitle(int titleId);

    /**
     * 设置Dialog标题文字
     *
     * @param title 标题文字
     * @return DialogBuilder
     */
    public abstract BaseDialogBuilder setTitle(CharSequence title);

    public abstract BaseDialogBuilder setView(int viewId);

    public abstract BaseDialogBuilder setView(View view);

    /**
     * 设置按钮文字
     *
     * @param textId 按钮文字资源id
     * @return DialogBuilder
     */
    public abstract BaseDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener);

    /**
     * 设置按钮文字
     *
     * @param text 按钮文字
     * @return DialogBuilder
     */
    public abstract BaseDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener);

    public abstract BaseDialogBuilder setNegativeButtonIcon(Drawable background);

    /**
     * 设置按钮文字
     *
     * @param textId 按钮文字资源id
     * @return DialogBuilder
     */
    public abstract BaseDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener);

    /**
     * 设置按钮文字
     *
     * @param text 按钮文字
     * @return DialogBuilder
     */
    public abstract BaseDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener);

    public abstract BaseDialogBuilder setNeutralButtonIcon(Drawable background);

    /**
     * 设置Dialog取消时的监听器
     *
     * @param listener 监听器
     * @return DialogBuilder
     */
    public abstract BaseDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener);

    /**
     * 设置Dialog消失时的监听器
     *
     * @param listener 监听器
     * @return DialogBuilder
     */
    public abstract BaseDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener);

    /**
     * 设置列表项选中时的监听器
     *
     * @param listener 监听器
     * @return DialogBuilder
     */
    public abstract BaseDialogBuilder setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener);

    /**
     * 设置Dialog按键事件监听器
     *
     * @param listener 监听器
     * @return DialogBuilder
     */
    public abstract BaseDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener);

    /**
     * 设置按钮文字
     *
     * @param textId 按钮文字资源id
     * @return DialogBuilder
     */
    public abstract BaseDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener);

    /**
     * 设置按钮文字
     *
     * @param text 按钮文字
     * @return DialogBuilder
     */
    public abstract BaseDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener);

    public abstract BaseDialogBuilder setPositiveButtonIcon(Drawable menuItemIcon);

    public abstract Dialog show();

    /**
     * 设置复选框正文内容
     *
     * @param message 正文文字
     * @return DialogBuilder
     */
    public BaseDialogBuilder setVigourCheckBoxMessage(CharSequence message) {
        mDialogFeature |= DIALOG_FEATURE_CONTENT_CHECKBOX;
        // All setVigour* sections share one container. The first setter to run creates it and
        // later ones only append, so sections appear in call order.
        if (vigourView == null) {
            installVigourContent();
        }

        // Lookup order for each attribute: the value in Vigour_VDialog_Alert, then the context
        // theme for attributes that style leaves out, then the default passed to the getter. The
        // setters below follow the same pattern.
        TypedArray attr = getContext().obtainStyledAttributes(null,
                R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);

        int vigourCheckBoxMessageLayout = attr.getResourceId(R.styleable.VDialog_vigourCheckBoxMessageLayout, R.layout.torviria_dialog_vigour_checkbox_message);

        int checkboxStyle = attr.getResourceId(
                R.styleable.VDialog_dialogMessageCheckboxStyle, R.style.VTextAppearance_Vigour_DialogMessage_Description);

        // The Rom15 color attribute is used when t_2.c is 15 or higher. Both attributes fall back
        // to torviria_dialog_content_description_rom13_5.
        int checkboxTextColor = attr.getResourceId((t_2.c(getContext()) >= 15 ? R.styleable.VDialog_dialogMessageCheckboxTextColorRom15 : R.styleable.VDialog_dialogMessageCheckboxTextColor), R.color.torviria_dialog_content_description_rom13_5);

        // Recycled after all three reads and before inflation, because a TypedArray may not be
        // read after recycle.
        attr.recycle();

        View vCheckBoxLayout = View.inflate(getContext(), vigourCheckBoxMessageLayout, null);
        LinearLayout vCheckBoxContentLayout = (LinearLayout) vCheckBoxLayout.findViewById(R.id.content_checkbox_layout);

        // Each call creates a fresh checkbox and overwrites vCheckBox. A checkbox from an earlier
        // call stays in the layout but can no longer be reached through the getter or the
        // alignment code.
        vCheckBox = CustomCheckBox.createCheckBox(getContext());
        CheckBox checkBox = (CheckBox) vCheckBox.getView();
        // The text color resource is applied only when the created view is a
        // VDialogCustomCheckBox; any other CheckBox keeps the color that checkboxStyle gives it.
        if (checkBox instanceof VDialogCustomCheckBox) {
            ((VDialogCustomCheckBox) checkBox).setTextColorResId(checkboxTextColor);
        }
        // The text appearance is applied first so that the fixed size set when i_2.l() is true
        // comes afterwards and is not replaced by the style's own size.
        checkBox.setTextAppearance(getContext(), checkboxStyle);
        if (com.torviria.core.utils.i_2.l()) {
            checkBox.setTextSize(11.0f);
        }
        checkBox.setText(message);
        // Adjusts the checkbox's ResMap view attributes. The padding mode is always set; the text
        // color mode is set only when VDialogUtils does not update night mode automatically and
        // the record is a TextViewAttr.
        BaseViewAttr checkBoxAttr = ParserUtil.getOrCreateViewAttr(checkBox);
        checkBoxAttr.setPaddingActiveMode(ViewAttrConstant.createActiveMode(false));
        if (checkBoxAttr instanceof TextViewAttr) {
            if (!VDialogUtils.isAutoUpdateNightMode()) {
                ((TextViewAttr) checkBoxAttr).setTextColorActiveMode(ViewAttrConstant
                        .createActiveMode(false, false,
                                false, false, true));
            }
        }
        LinearLayout.LayoutParams checkboxLayoutParams;

        checkBox.setPaddingRelative(q_2.a(6f), 0, 0, 0);
        checkboxLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Initial placement is start for overseas builds and centered otherwise.
        // onTextViewChangeListener and updateCustomStyle can later move it to start.
        if (VDialogUtils.isOverseas()) {
            checkboxLayoutParams.gravity = Gravity.START;
        } else {
            checkboxLayoutParams.gravity = Gravity.CENTER;
        }

        // The checkbox goes into the row's content_checkbox_layout and the row goes into the
        // shared column. setView then receives the same vigourView on every call.
        vCheckBoxContentLayout.addView(vCheckBox.getView(), checkboxLayoutParams);
        scrollLinearLayout.addView(vCheckBoxLayout);
        return setView(vigourView);
    }

    /**
     * 设置复选框正文内容资源id
     *
     * @param messageId 正文内容id
     * @return DialogBuilder
     */
    public BaseDialogBuilder setVigourCheckBoxMessage(int messageId) {
        mDialogFeature |= DIALOG_FEATURE_CONTENT_CHECKBOX;
        // Setting the flag here as well changes nothing, since OR with a bit already set leaves
        // the mask unchanged; the other resource-id overloads do the same. getText throws
        // Resources.NotFoundException for an unknown id.
        return setVigourCheckBoxMessage(getContext().getText(messageId));
    }

    /**
     * 添加自定义控件内容
     *
     * @param view 自定义控件VIew
     * @return DialogBuilder
     */
    public BaseDialogBuilder setVigourCustomView(View view) {
        mDialogFeature |= DIALOG_FEATURE_CONTENT_CUSTOM_VIEW;
        if (vigourView == null) {
            installVigourContent();
        }
        // The caller's view is added without a wrapper layout. A view that already has a parent
        // makes addView throw IllegalStateException, so the same view cannot be passed twice.
        scrollLinearLayout.addView(view);
        return setView(vigourView);
    }

    /**
     * 设置描述正文
     *
     * @param message 正文内容
     * @return DialogBuilder
     */
    public BaseDialogBuilder setVigourDescriptionMessage(CharSequence message) {
        mDialogFeature |= DIALOG_FEATURE_MESSAGE_DESCRIPTION;
        if (vigourView == null) {
            installVigourContent();
        }

        TypedArray attr = getContext().obtainStyledAttributes(null,
                R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);

        int vigourDescriptionLayout = attr.getResourceId(R.styleable.VDialog_vigourDescriptionMessageLayout, R.layout.torviria_dialog_vigour_description_message);
        attr.recycle();

        // The inflated layout must contain a VCustomTextView with id content_description, or the
        // cast fails. Registering the listener makes this text one of the views whose line count
        // drives the shared alignment.
        View vDescriptionTextLayout = View.inflate(getContext(), vigourDescriptionLayout, null);
        vDescriptionMessageTextView = (VCustomTextView) vDescriptionTextLayout.findViewById(R.id.content_description);
        vDescriptionMessageTextView.setText(message);
        vDescriptionMessageTextView.setOnTextViewChangeListener(onTextViewChangeListener);
        scrollLinearLayout.addView(vDescriptionTextLayout);
        return setView(vigourView);
    }

    /**
     * 设置描述正文内容资源id
     *
     * @param messageId 正文内容id
     * @return DialogBuilder
     */
    public BaseDialogBuilder setVigourDescriptionMessage(int messageId) {
        mDialogFeature |= DIALOG_FEATURE_MESSAGE_DESCRIPTION;
        return setVigourDescriptionMessage(getContext().getText(messageId));
    }

    /**
     * 添加带图标的文字正文内容
     *
     * @param iconId  Icon资源id
     * @param message 正文
     * @return DialogBuilder
     */
    public BaseDialogBuilder setVigourIconMessage(int iconId, CharSequence message) {
        mDialogFeature |= DIALOG_FEATURE_CONTENT_ICON;
        if (vigourView == null) {
            installVigourContent();
        }

        TypedArray attr = getContext().obtainStyledAttributes(null,
                R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);

        int vigourIconLayout = attr.getResourceId(R.styleable.VDialog_vigourIconMessageLayout, R.layout.torviria_dialog_vigour_icon_layout);
        attr.recycle();

        View vMessageIconLayout = View.inflate(getContext(), vigourIconLayout, null);
        vIconMessageTextView = (TextView) vMessageIconLayout.findViewById(R.id.icon_message);
        vIconMessageTextView.setText(message);
        // The layout must provide icon_message and icon_img. The icon comes only from the resource
        // id; no Drawable overload exists here.
        vIconMessageImageView = (ImageView) vMessageIconLayout.findViewById(R.id.icon_img);

        vIconMessageImageView.setImageResource(iconId);
        scrollLinearLayout.addView(vMessageIconLayout);
        return setView(vigourView);
    }

    /**
     * 添加带图标的文字正文内容资源id
     *
     * @param iconId    Icon资源id
     * @param messageId 正文
     * @return DialogBuilder
     */
    public BaseDialogBuilder setVigourIconMessage(int iconId, int messageId) {
        mDialogFeature |= DIALOG_FEATURE_CONTENT_ICON;
        return setVigourIconMessage(iconId, getContext().getText(messageId));
    }

    /**
     * 添加列表，并设置监听器
     *
     * @param array    列表项文字资源id集合
     * @param listener 列表项选中监听器
     * @return DialogBuilder
     */
    public BaseDialogBuilder setVigourList(ArrayList<Integer> array, DialogInterface.OnClickListener listener) {
        // Each integer is a string-array resource id, and each array becomes one list row.
        mDialogFeature |= DIALOG_FEATURE_CONTENT_LIST_MULTI;
        List<CharSequence[]> actualArray = new ArrayList<>();
        // Unboxing means a null element throws NullPointerException, and getTextArray throws
        // Resources.NotFoundException for an unknown id.
        for (int i : array) {
            actualArray.add(getContext().getResources().getTextArray(i));
        }
        return setVigourList(actualArray, listener);
    }

    /**
     * 添加列表，并设置监听器
     *
     * @param listContent 列表项文字CharSequence
     * @param listener    列表项选中监听器
     * @return DialogBuilder
     */
    public BaseDialogBuilder setVigourList(List<CharSequence[]> listContent, DialogInterface.OnClickListener listener) {
        mDialogFeature |= DIALOG_FEATURE_CONTENT_LIST_MULTI;
        // Passes a two-line adapter to the subclass's setAdapter. The third argument hides all
        // dividers only for a framework builder with t_2.c below 13; the fourth makes rows
        // clickable only when a listener is given. Every array needs at least two entries, because
        // getView reads indexes 0 and 1.
        return setAdapter(new CheckedSubItemAdapter(getContext(), listContent,
                t_2.c(mContext) < 13f && mBuilderType == BUILDER_TYPE_FRAMEWORK, listener != null), listener);
    }

    /**
     * 创建Loading控件
     *
     * @param mesg 文字内容
     * @return DialogBuilder
     */
    public BaseDialogBuilder setVigourLoadingLayout(String mesg) {
        mDialogFeature |= DIALOG_FEATURE_CONTENT_LOADING;
        return setVigourLoadingLayout(mesg, 0);
    }

    /**
     * 创建Loading控件
     *
     * @param mesg           文字内容
     * @param enableAnimator 是否支持动画
     * @return DialogBuilder
     */
    public BaseDialogBuilder setVigourLoadingLayout(String mesg, boolean enableAnimator) {
        mDialogFeature |= DIALOG_FEATURE_CONTENT_LOADING;
        return setVigourLoadingLayout(mesg, 0);
    }

    /**
     * 创建Loading控件
     *
     * @param mesg             文字内容
     * @param repeatDrawableId 动画id
     * @return DialogBuilder
     */
    public BaseDialogBuilder setVigourLoadingLayout(String mesg, int repeatDrawableId) {
        mDialogFeature |= DIALOG_FEATURE_CONTENT_LOADING;
        // Reaches the private method with drawableId and colorId both 0, so only repeatDrawableId
        // or the default bar appearance can apply.
        return setVigourLoadingLayout(mesg, repeatDrawableId, 0, 0);
    }

    /**
     * 创建Loading控件
     *
     * @param mesg             文字内容
     * @param repeatDrawableId 动画id
     * @param enableAnimator   是否支持动画
     * @return DialogBuilder
     */
    public BaseDialogBuilder setVigourLoadingLayout(String mesg, int repeatDrawableId, boolean enableAnimator) {
        mDialogFeature |= DIALOG_FEATURE_CONTENT_LOADING;
        return setVigourLoadingLayout(mesg, repeatDrawableId);
    }

    /**
     * 创建Loading控件
     *
     * @param mesg             文字内容
     * @param repeatDrawableId 动画id
     * @param colorId          动画颜色
     * @return DialogBuilder
     */
    public BaseDialogBuilder setVigourLoadingLayout(String mesg, int repeatDrawableId, int colorId) {
        mDialogFeature |= DIALOG_FEATURE_CONTENT_LOADING;
        // The public repeatDrawableId becomes the private drawableId, with repeat set to 0. The
        // colored drawable path therefore runs only when this value and colorId are both non-zero.
        // Example: (msg, 5, 7) becomes the private call (msg, 0, 5, 7), which calls
        // setLoaingColor(5, 7).
        return setVigourLoadingLayout(mesg, 0, repeatDrawableId, colorId);
    }

    /**
     * 创建Loading控件
     *
     * @param loadingMessage   文字内容
     * @param repeatDrawableId 计数器动画id，非0时优先使用
     * @param drawableId       动画id
     * @param colorId          动画颜色
     * @return DialogBuilder
     */
    private BaseDialogBuilder setVigourLoadingLayout(String loadingMessage, int repeatDrawableId, int drawableId, int colorId) {
        mDialogFeature |= DIALOG_FEATURE_CONTENT_LOADING;
        if (vigourView == null) {
            installVigourContent();
        }
        TypedArray attr = getContext().obtainStyledAttributes(null,
                R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);

        int vigourLoadingLayout = attr.getResourceId(R.styleable.VDialog_vigourLoadingLayout, R.layout.torviria_dialog_vigour_loading_layout);
        attr.recycle();

        View vLoadingLayout = View.inflate(getContext(), vigourLoadingLayout, null);
        LinearLayout vProgressBarContainer = (LinearLayout) vLoadingLayout.findViewById(R.id.content_loading_layout_progressbar);
        vProgressBar = CustomProgressBar.createProgressBar(getContext(), 0);
        // A non-zero repeatDrawableId takes precedence. Otherwise a drawable and color are applied
        // only when both are non-zero. With all values zero, the bar keeps whatever
        // createProgressBar set up.
        if (repeatDrawableId != 0) {
            vProgressBar.openRepeat(getContext(), repeatDrawableId);
        } else if (drawableId != 0 && colorId != 0) {
            vProgressBar.setLoaingColor(drawableId, colorId);
        }
        // vProgressText is shared with setVigourProgressLayout, which assigns its count text view;
        // whichever setter ran last owns the field.
        vProgressText = (TextView) vLoadingLayout.findViewById(R.id.content_loading_layout_desc);
        z_2.u(vProgressText, com.torviria.core.utils.i_2.l() ? 65 : 60);
        vProgressText.setText(loadingMessage);
        vProgressBarContainer.addView(vProgressBar.getView());
        scrollLinearLayout.addView(vLoadingLayout);
        return setView(vigourView);
    }

    /**
     * 添加自定义消息
     *
     * @param mesgId 自定义的消息ID
     * @return DialogBuilder
     */
    public BaseDialogBuilder setVigourMessageCustom(int mesgId) {

        mDialogFeature |= DIALOG_FEATURE_MESSAGE_CUSTOM;
        return setVigourMessageCustom(getContext().getText(mesgId));
    }

    /**
     * 添加自定义消息
     *
     * @param message 自定义的消息
     * @return DialogBuilder
     */
    public BaseDialogBuilder setVigourMessageCustom(CharSequence message) {
        mDialogFeature |= DIALOG_FEATURE_MESSAGE_CUSTOM;
        if (vigourView == null) {
            installVigourContent();
        }

        TypedArray attr = getContext().obtainStyledAttributes(null,
                R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);

        int vigourMessageCustomLayout = attr.getResourceId(R.styleable.VDialog_vigourMessageLayout3, R.layout.torviria_dialog_vigour_message_custom);
        attr.recycle();

        View vMessageBodyLayout = View.inflate(getContext(), vigourMessageCustomLayout, null);
        vCustomMessageTextView = (VCustomTextView) vMessageBodyLayout.findViewById(R.id.message_custom);
        vCustomMessageTextView.setText(message);
        vCustomMessageTextView.setOnTextViewChangeListener(onTextViewChangeListener);
        scrollLinearLayout.addView(vMessageBodyLayout);
        return setView(vigourView);
    }

    /**
     * 第一个正文内容
     *
     * @param message 正文
     * @return DialogBuilder
     */
    public BaseDialogBuilder setVigourMessageFirst(CharSequence message) {
        mDialogFeature |= DIALOG_FEATURE_MESSAGE_FIRST;
        if (vigourView == null) {
            installVigourContent();
        }

        TypedArray attr = getContext().obtainStyledAttributes(null,
                R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);

        int vigourFirstMessageLayout = attr.getResourceId(R.styleable.VDialog_vigourMessageLayout1, R.layout.torviria_dialog_vigour_message_first);
        attr.recycle();

        View vMessageTopLayout = View.inflate(getContext(), vigourFirstMessageLayout, null);
        vFirstMessageTextView = (VDialogContentMessageTextView) vMessageTopLayout.findViewById(R.id.message1);

        vFirstMessageTextView.setText(message);
        vFirstMessageTextView.setOnTextViewChangeListener(onTextViewChangeListener);
        scrollLinearLayout.addView(vMessageTopLayout);
        return setView(vigourView);
    }

    /**
     * 第一个正文内容
     *
     * @param messageId 正文的ID内容
     * @return DialogBuilder
     */
    public BaseDialogBuilder setVigourMessageFirst(int messageId) {
        mDialogFeature |= DIALOG_FEATURE_MESSAGE_FIRST;
        return setVigourMessageFirst(getContext().getText(messageId));
    }

    /**
     * 第二个正文内容
     *
     * @param message 正文
     * @return DialogBuilder
     */
    public BaseDialogBuilder setVigourMessageSecond(CharSequence message) {
        mDialogFeature |= DIALOG_FEATURE_MESSAGE_SECOND;
        if (vigourView == null) {
            installVigourContent();
        }

        TypedArray attr = getContext().obtainStyledAttributes(null,
                R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);

        int vigourSecondMessageLayout = attr.getResourceId(R.styleable.VDialog_vigourMessageLayout2, R.layout.torviria_dialog_vigour_message_second);
        attr.recycle();

        View vMessageSecondLayout = View.inflate(getContext(), vigourSecondMessageLayout, null);
        vSecondMessageTextView = (VDialogContentMessageTextView) vMessageSecondLayout.findViewById(R.id.message2);

        vSecondMessageTextView.setText(message);
        vSecondMessageTextView.setOnTextViewChangeListener(onTextViewChangeListener);
        scrollLinearLayout.addView(vMessageSecondLayout);
        return setView(vigourView);
    }

    /**
     * 第二个正文内容
     *
     * @param messageId 正文ID内容
     * @return DialogBuilder
     */
    public BaseDialogBuilder setVigourMessageSecond(int messageId) {
        mDialogFeature |= DIALOG_FEATURE_MESSAGE_SECOND;
        return setVigourMessageSecond(getContext().getText(messageId));
    }

    /**
     * 有进度条的加载过程中的布局
     *
     * @return DialogBuilder
     */
    public BaseDialogBuilder setVigourProgressLayout() {
        mDialogFeature |= DIALOG_FEATURE_CONTENT_PROGRESS;
        if (vigourView == null) {
            installVigourContent();
        }

        TypedArray attr = getContext().obtainStyledAttributes(null,
                R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);

        int vigourProgressLayout = attr.getResourceId(R.styleable.VDialog_vigourProgressLayout, R.layout.torviria_dialog_vigour_progress_layout);
        attr.recycle();

        View vProgressLayout = View.inflate(getContext(), vigourProgressLayout, null);
        LinearLayout vProgressBarContainer = (LinearLayout) vProgressLayout.findViewById(R.id.content_progress_layout_progressbar);
        vProgressBar = CustomProgressBar.createProgressBar(getContext(), 1);
        vProgressBar.setProgressDrawableAlternative();
        RelativeLayout rLProgressContainer = (RelativeLayout) vProgressLayout.findViewById(R.id.content_progress_layout);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, s_2.b(4));
        vProgressBarContainer.addView(vProgressBar.getView(), linearLayoutParams);
        // The count and percent text views are exposed through getProgressTextView and
        // getProgressPercentTextView so callers can update them as progress changes.
        vProgressText = (TextView) vProgressLayout.findViewById(R.id.content_progress_layout_num);
        vProgressPercentText = (TextView) vProgressLayout.findViewById(R.id.content_progress_layout_percent);
        z_2.r(vProgressText);
        z_2.r(vProgressPercentText);
        // Each time the bar builds its accessibility node on API 30 or later, its state
        // description is copied onto the surrounding RelativeLayout. The container's own delegate
        // reports the ProgressBar class name, so the container's node carries both the progress
        // role and the bar's current state text.
        vProgressBar.getView().setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    rLProgressContainer.setStateDescription(info.getStateDescription());
                }
            }
        });
        rLProgressContainer.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(ProgressBar.class.getName());
            }
        });
        scrollLinearLayout.addView(vProgressLayout);
        return setView(vigourView);
    }

    /**
     * 添加过渡页正文内容
     *
     * @param message 正文
     * @return DialogBuilder
     */
    public BaseDialogBuilder setVigourTransportMessage(CharSequence message) {
        mDialogFeature |= DIALOG_FEATURE_MESSAGE_TRANSPORT;
        if (vigourView == null) {
            installVigourContent();
        }

        TypedArray attr = getContext().obtainStyledAttributes(null,
                R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);

        int vigourTransportLayout = attr.getResourceId(R.styleable.VDialog_vigourTransportMessageLayout, R.layout.torviria_dialog_vigour_transport_message);
        attr.recycle();

        View vTransportLayout = View.inflate(getContext(), vigourTransportLayout, null);
        vTransportTextView = (TextView) vTransportLayout.findViewById(R.id.transport_message);
        vTransportTextView.setText(message);
        scrollLinearLayout.addView(vTransportLayout);
        return setView(vigourView);
    }

    /**
     * 添加过渡页正文内容资源id
     *
     * @param message 正文资源id
     * @return DialogBuilder
     */
    public BaseDialogBuilder setVigourTransportMessage(int message) {
        mDialogFeature |= DIALOG_FEATURE_MESSAGE_TRANSPORT;
        return setVigourTransportMessage(getContext().getText(message));
    }

    /**
     * 初始化Vigour内容区域的ScrollView及其内部的线性布局
     */
    private void installVigourContent() {
        // Every caller checks vigourView for null before calling, so the container and its divider
        // are built once per builder.
        TypedArray attr = getContext().obtainStyledAttributes(null,
                R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);

        int vigourContentLayout = attr.getResourceId(R.styleable.VDialog_vigourContentLayout, R.layout.torviria_dialog_vigour_view_rom13_5);
        // The divider height comes from the style attribute, with the dimen as fallback. When
        // i_2.l() is true it is read again from the dimen through s_2.g and the attribute value is
        // discarded.
        int vigourSeparateLineHeight = (int) attr.getDimension(R.styleable.VDialog_dialogVigourItemDividerHeight, getContext().getResources().getDimension(R.dimen.torviria_dialog_vigour_item_divider_height));
        attr.recycle();

        if (com.torviria.core.utils.i_2.l()) {
            vigourSeparateLineHeight = s_2.g(getContext(), R.dimen.torviria_dialog_vigour_item_divider_height);
        }

        // The layout's root must be a ScrollView containing a LinearLayout with id scroll_ll.
        // Otherwise the cast throws ClassCastException, or the setDividers call throws
        // NullPointerException.
        vigourView = (ScrollView) View.inflate(getContext(), vigourContentLayout, null);
        scrollLinearLayout = (LinearLayout) vigourView.findViewById(R.id.scroll_ll);
        scrollLinearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        // With SHOW_DIVIDER_MIDDLE, a gap of the drawable's height appears only between
        // consecutive sections, never above the first or below the last. A single-section dialog
        // therefore gets no extra spacing.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setSize(1, vigourSeparateLineHeight);

        scrollLinearLayout.setDividerDrawable(gradientDrawable);//透明分割线，仅用于留出间距
    }

    /**
     * Two-line list adapter. Each row is a CharSequence array in which index 0 is the main text
     * and index 1 is the optional sub text. mData holds the caller's list directly, so changes to
     * it show after notifyDataSetChanged.
     */
    public static class CheckedSubItemAdapter extends BaseAdapter {

        /**
         * Defaults to true; only the four-argument constructor changes it.
         */
        private boolean clickable = true;
        private final LayoutInflater mLayoutInflater;
        private final List<CharSequence[]> mData;
        private Context mContext;
        /**
         * When true, getView hides the divider on every row.
         */
        private boolean isSystemDialog;
        private int layoutId;

        public CheckedSubItemAdapter(Context context, List<CharSequence[]> data) {
            this(context, data, false);
        }

        public CheckedSubItemAdapter(Context context, List<CharSequence[]> data, boolean isSystemDialog) {
            mContext = context;
            mData = data;
            this.isSystemDialog = isSystemDialog;
            mLayoutInflater = LayoutInflater.from(context);
            resolveContentPaddingRes();
        }

        public CheckedSubItemAdapter(Context context, List<CharSequence[]> data, boolean isSystemDialog, boolean clickable) {
            this(context, data, isSystemDialog);
            this.clickable = clickable;
        }

        /**
         * Chooses the row layout: the theme attribute or its default, replaced by the rom15 layout
         * whenever t_2.c is 15 or more. Any exception is passed to m_2.c; if it occurs before the
         * assignment, layoutId stays 0.
         */
        private void resolveContentPaddingRes() {
            try {
                TypedArray attr = mContext.obtainStyledAttributes(null,
                        R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);

                layoutId = attr.getResourceId(R.styleable.VDialog_multiListItemLayout, R.layout.torviria_dialog_list_item_multiline_rom13_5);
                if (t_2.c(mContext) >= 15) {
                    layoutId = R.layout.torviria_dialog_list_item_multiline_rom15_0;
                }

                attr.recycle();
            } catch (Exception e) {
                m_2.c(e.toString());
            }
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VigourDialogViewHolder viewHolder;
            // A new row is inflated without a parent and its child views are cached in a holder
            // stored in the tag; recycled rows reuse those references. The text views pass through
            // z_2.q once, when the row is created.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(layoutId, null);
                viewHolder = new VigourDialogViewHolder();
                viewHolder.baseView = convertView;
                viewHolder.content = convertView.findViewById(R.id.list_main_content);
                viewHolder.mainTextView = (TextView) convertView.findViewById(R.id.list_main_item);
                z_2.q(viewHolder.mainTextView);
                viewHolder.subTextView = (TextView) convertView.findViewById(R.id.list_sub_item);
                z_2.q(viewHolder.subTextView);
                viewHolder.divider = convertView.findViewById(R.id.divider);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (VigourDialogViewHolder) convertView.getTag();
            }
            CharSequence[] item = mData.get(position);
            // Clickable rows get a background built by f_2, using the rom15 selector color when
            // t_2.c is 15 or more. Non-clickable rows instead remove the click action from their
            // accessibility node, so accessibility services see no click action on them.
            if (clickable) {
                if (t_2.c(mContext) >= 15f) {
                    viewHolder.baseView.setBackground((new f_2(mContext, mContext.getResources().getColor(R.color.torviria_dialog_item_background_selector_color_rom15_0))));
                } else {
                    viewHolder.baseView.setBackground((new f_2(mContext)));
                }
            } else {
                viewHolder.baseView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                    }
                });
            }
            viewHolder.mainTextView.setText(item[0]);
            viewHolder.subTextView.setText(item[1]);
            // Only a null second entry hides the sub text; an empty string still shows the view.
            // Visibility is set on every bind because a recycled row may carry the previous row's
            // state.
            viewHolder.subTextView.setVisibility(item[1] == null ? View.GONE : View.VISIBLE);


            // A system dialog hides the divider on all rows. Otherwise, when t_2.c is 15 or more,
            // only the last row hides it: with 3 rows, rows 0 and 1 show a divider. Below 15,
            // every row shows one. Each branch sets visibility explicitly so recycled rows are
            // reset.
            if (isSystemDialog) {
                viewHolder.divider.setVisibility(View.GONE);
            } else {
                if (t_2.c(convertView.getContext()) >= 15) {
                    if (position == mData.size() - 1) {
                        viewHolder.divider.setVisibility(View.GONE);
                    } else {
                        viewHolder.divider.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.divider.setVisibility(View.VISIBLE);
                }
            }


            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        static class VigourDialogViewHolder {
            View baseView;
            View content;
            TextView mainTextView;
            TextView subTextView;
            View divider;
        }

    }

    /**
     * Runs updateCustomStyleAfterShow, which is empty in this class, and then the caller's
     * customListener, in that order. Neither runs unless this listener is registered on the
     * dialog.
     */
    protected DialogInterface.OnShowListener baseListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            updateCustomStyleAfterShow((Dialog) dialog);
            if (customListener != null) {
                customListener.onShow(dialog);
            }
        }
    };

    /**
     * Both maps are keyed by the id each VCustomTextView reports. Only the first multi-line value
     * and the first view reported for an id are kept; later reports for that id are ignored.
     * Entries live as long as the builder.
     */
    private final HashMap<Integer, Boolean> mMultiLineMap = new HashMap<>();
    private final HashMap<Integer, VCustomTextView> mTextViewMap = new HashMap<>();

    private final VCustomTextView.OnTextViewChangeListener onTextViewChangeListener = new VCustomTextView.OnTextViewChangeListener() {
        @Override
        public void onViewChange(int id, VCustomTextView view, boolean isMultiLine) {
            if (!mMultiLineMap.containsKey(id)) {
                mMultiLineMap.put(id, isMultiLine);
            }
            if (!mTextViewMap.containsKey(id)) {
                mTextViewMap.put(id, view);
            }
            // Recomputed from the whole map on every report, and true as soon as any recorded
            // entry is true. Example: id 10 reports false and id 20 reports true, so the result is
            // true and both text views are set to start gravity.
            boolean isAllMultiLine = false;
            for (Integer w :
                    mMultiLineMap.keySet()) {
                if (mMultiLineMap.get(w)) {
                    isAllMultiLine = true;
                }
            }
            if (isAllMultiLine) {
                for (Integer w : mTextViewMap.keySet()) {
                    mTextViewMap.get(w).setGravity(Gravity.START);
                }
            }

            // With a container present, a true result left-aligns the checkbox and description
            // rows. A false result only returns the checkbox to center and leaves the
            // description's gravity unchanged.
            if (scrollLinearLayout != null && isAllMultiLine) {
                m_2.b(TAG, "onViewChange isMultiLine");
                if (vCheckBox != null && vCheckBox.getView() != null) {
                    // The cast holds because setVigourCheckBoxMessage adds the checkbox with
                    // LinearLayout.LayoutParams.
                    LinearLayout.LayoutParams checkBoxParams = (LinearLayout.LayoutParams) vCheckBox.getView().getLayoutParams();
                    checkBoxParams.gravity = Gravity.START;
                    vCheckBox.getView().setLayoutParams(checkBoxParams);
                }
                if (vDescriptionMessageTextView != null) {
                    LinearLayout.LayoutParams descriptionParams = (LinearLayout.LayoutParams) vDescriptionMessageTextView.getLayoutParams();
                    descriptionParams.gravity = Gravity.START;
                    vDescriptionMessageTextView.setLayoutParams(descriptionParams);
                }

            } else if (scrollLinearLayout != null && !isAllMultiLine) {
                if (vCheckBox != null && vCheckBox.getView() != null) {
                    LinearLayout.LayoutParams checkBoxParams = (LinearLayout.LayoutParams) vCheckBox.getView().getLayoutParams();
                    checkBoxParams.gravity = Gravity.CENTER;
                    vCheckBox.getView().setLayoutParams(checkBoxParams);
                }
            }
        }

        @Override
        public void onViewChange(int id, boolean isMultiLine) {

        }
    };
}

/*
 * Shows the list of directed apps carried by a plan, which arrives as JSON in the launching
 * Intent. Each of the two static starters serialises either an order bean or a combo-detail bean
 * under the plan extra and tags it with a from value. onCreate binds the views and then runs three
 * steps in turn. parseIntentData picks the bean type by that tag and keeps its app list,
 * initRecyclerView shows the list with a count and sets up the toolbar, and initScrollListeners
 * ties the toolbar's blur or divider alpha to scrolling.
 */
package com.mobile.iroaming.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.iroaming.BaseActivity;
import com.mobile.iroaming.R;
import com.mobile.iroaming.adapter.BaseRecyclerAdapter;
import com.mobile.iroaming.bean.ComboDetailData;
import com.mobile.iroaming.bean.DirectedApps;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.widget.ExpandableTextView;
import com.mobile.iroaming.widget.IroamingToolBar;
import com.mobile.iroaming.widget.SafeScrollView;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import scroll.AlphaAdjustable;
import scroll.ScrollBlurHelper;

import java.util.ArrayList;
import java.util.List;

import nestedscroll.NestedScrollListener;

import app.util.GsonUtil;
import app.util.ImageUtil;
import app.util.SystemUtils2;
import app.util.ValidationUtil;

public class DirectedAppsActivity extends BaseActivity {
    private static final String TAG = "DirectedAppsActivity";
    /**
     * These extra keys are shared by the two start methods and parseIntentData, so changing a key
     * on one side alone leaves the list empty.
     */
    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_PLAN = "plan";

    @Bind(R.id.tv_directed_apps_sum)
    TextView tvDirectedAppsSum;
    @Bind(R.id.lv_directed_app)
    RecyclerView lvDirectedApp;
    @Bind(R.id.title_layout)
    IroamingToolBar mToolBar;
    @Bind(R.id.scroll_view)
    SafeScrollView mScrollView;
    @Bind(R.id.ll_content)
    LinearLayout mContent;
    @Bind(R.id.layout_nested_scroll)
    NestedScrollLayout mNestedScrollLayout;

    private OrderDataBean orderData;
    private ComboDetailData comboDetailData;
    /**
     * Starts as an empty list and is replaced only by a non-empty list from a parsed bean, so
     * later code sees an empty list rather than null when nothing usable arrived.
     */
    private List<DirectedApps> directedAppList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directed_apps);
        ButterKnife.bind(this);

        // Order matters here: the list must be filled before initRecyclerView checks it, and both
        // init calls use the views bound above.
        parseIntentData();
        initRecyclerView();
        initScrollListeners();
    }

    private void parseIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            VLog.e(TAG, "initData intent is null");
            return;
        }

        String from = intent.getStringExtra(EXTRA_FROM);
        // Only the two from values tested here are parsed, and any other or missing value leaves
        // directedAppList empty. For example, startFromOrder called with from "PlanDetailFragment"
        // yields an OrderDataBean here.
        if ("PlanDetailFragment".equals(from)) {
            try {
                String planJson = intent.getStringExtra(EXTRA_PLAN);
                orderData = GsonUtil.fromJson(planJson, OrderDataBean.class);
            } catch (Exception e) {
                VLog.e(TAG, "initData PlanDetailFragment parse Exception: ", e);
            }

            // A bean whose app list is null or empty is ignored in the same way.
            if (orderData != null && orderData.getDirectedApps() != null && !orderData.getDirectedApps().isEmpty()) {
                directedAppList = orderData.getDirectedApps();
            }
        } else if ("PlanDetailActivity".equals(from)) {
            try {
                String planJson = intent.getStringExtra(EXTRA_PLAN);
                comboDetailData = GsonUtil.fromJson(planJson, ComboDetailData.class);
            } catch (Exception e) {
                VLog.e(TAG, "initData PlanDetailActivity parse Exception: ", e);
            }

            if (comboDetailData != null && comboDetailData.getDirectedApps() != null && !comboDetailData.getDirectedApps().isEmpty()) {
                directedAppList = comboDetailData.getDirectedApps();
            }
        }
    }

    private void initRecyclerView() {
        // With no apps, the method returns before the toolbar is set up, the adapter is attached
        // or the count text is written.
        if (directedAppList == null || directedAppList.isEmpty()) return;

        initToolBar();

        DirectedAppAdapter2 adapter = new DirectedAppAdapter2(this, directedAppList);
        lvDirectedApp.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        lvDirectedApp.setLayoutManager(layoutManager);

        // The count is the list size formatted into the note string; three apps fill in 3.
        tvDirectedAppsSum.setText(getString(R.string.note_directed_apps_sum, directedAppList.size()));
    }

    private void initScrollListeners() {
        // The padding step is skipped when there is no window, but the listeners below are
        // installed either way.
        if (getWindow() != null) {
            // 获取根容器View，它是所有显示内容的最外层
            View decorView = getWindow().getDecorView();

            // 使用post方法确保ToolBar的高度在布局完成后才设置，避免因测量时机过早导致高度为0的问题
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    // The runnable runs after layout, so the views are checked again at that
                    // point.
                    if (mContent != null && mToolBar != null) {
                        // 设置内容的paddingTop为ToolBar的高度，这样ToolBar初始显示时，内容区域不会紧贴着ToolBar
                        mContent.setPadding(mContent.getPaddingStart(),
                                mToolBar.getMeasuredHeight() + padding,
                                mContent.getPaddingEnd(),
                                mContent.getPaddingBottom());
                    }
                }
            });
        }

        // One helper instance is shared by all three callbacks below, so scroll-view scrolling and
        // nested-scroll movement update the toolbar through the same object.
        ScrollBlurHelper scrollHelper = new ScrollBlurHelper();

        AlphaAdjustable alphaListener = new AlphaAdjustable() {
            @Override
            public void onAlphaChanged(float alpha) {
                // The alpha from the helper goes to exactly one of two effects: the blur alpha
                // when the toolbar's blur works, otherwise the divider alpha. initToolBar starts
                // both at 0.
                if (mToolBar != null) {
                    if (mToolBar.isBlurSuccess()) {
                        // 如果ToolBar支持模糊效果，则直接设置背景模糊的透明度为alpha
                        mToolBar.setVToolbarBlureAlpha(alpha);
                    } else {
                        // 如果ToolBar不支持背景模糊，则设置标题分割线的透明度为alpha
                        mToolBar.setTitleDividerAlpha(alpha);
                    }
                }
            }

            @Override
            public void onAlphaEnd(float alpha) {
            }
        };

        mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Ordinary scrolling of the scroll view recomputes the toolbar alpha from its
                // current position, and the nested layout below makes the same call for its own
                // movement.
                scrollHelper.updateBlur(mScrollView, padding, 0, mToolBar, null, alphaListener);
            }
        });

        mNestedScrollLayout.setNestedListener(new NestedScrollListener() {
            @Override
            public void onTouchDown() {
            }

            @Override
            public void onNestedScrollChanged(View child, int rawX, int rawY, int oldRawX, int oldRawY) {
                // 更新模糊效果，传入当前滚动的各种参数和相关View，以实现模糊效果的动态更新
                scrollHelper.updateBlur(mScrollView, padding, 0, mToolBar, null, alphaListener);
            }

            @Override
            public void onTouchUp() {
            }

            @Override
            public void onScrollStop() {
            }

            @Override
            public void onTransContent(float translationDelta) {
                VLog.i(TAG, "OnTransContent ");
                // 更新模糊效果的过渡状态，传入平移量信息以实现模糊效果的平滑过渡
                scrollHelper.updateBlurTransition(mScrollView, padding, 0, mToolBar, null, translationDelta, alphaListener);
            }
        });
    }

    private void initToolBar() {
        // This runs only from initRecyclerView when the list is non-empty, so an empty screen
        // keeps the toolbar as inflated.
        if (mToolBar != null) {
            // 将ToolBar带到前台显示，确保它显示在其他View之上
            mToolBar.bringToFront();
            // 设置ToolBar的标题分割线为可见，便于视觉上区分内容区域
            mToolBar.setTitleDividerVisibility(true);
            // 设置ToolBar的模糊效果透明度为0，表示开始时不显示模糊效果
            mToolBar.setVToolbarBlureAlpha(0);
            // 设置ToolBar的标题分割线透明度为0，表示开始时不显示分割线
            mToolBar.setTitleDividerAlpha(0);
            // 设置ToolBar的导航图标为返回按钮
            mToolBar.setNavigationIcon(3859);
            // 设置ToolBar导航图标的辅助功能描述，这里使用“返回上一页”的资源字符串
            mToolBar.setNavigationContentDescription(getString(R.string.common_talkback_back_to_pre_page));
            // 设置ToolBar的标题文本，这里使用定向应用标题的资源字符串
            mToolBar.setTitle(BaseLib.getContext().getString(R.string.title_directed_apps));
            // 设置ToolBar标题文本的大小，单位为DP，这里是18DP
            mToolBar.setTitleTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            // 为ToolBar的导航图标设置点击事件监听器，当点击导航图标时执行相应的逻辑
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 检查Activity是否已经结束
                    if (!isFinishing()) {
                        // 如果Activity还未结束，则调用finish()方法结束Activity
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void releaseResources() {

    }

    @Override
    protected void onSpecialKey() {
        // Brings the scroll view back to its top, and does nothing if the view field is null.
        if (mScrollView == null) return;
        mScrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * 使用RecyclerView展示定向应用
     */
    class DirectedAppAdapter2 extends BaseRecyclerAdapter<DirectedApps> {

        /**
         * The list passed in is the activity's directedAppList, which onBindViewHolder also reads
         * directly.
         */
        public DirectedAppAdapter2(Context mContext, List<DirectedApps> dataList) {
            super(mContext, dataList);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but with attachToRoot false gives the row the parent's
            // layout params while leaving attachment to RecyclerView.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_directed_app, parent, false);

            return new DirectedAppViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A holder of any other type is left untouched. Rows are taken by position from the
            // activity's directedAppList field rather than through the adapter.
            if (!(holder instanceof DirectedAppViewHolder)) {
                return;
            }
            ((DirectedAppViewHolder) holder).fillViews(directedAppList.get(position));
        }

        class DirectedAppViewHolder extends ViewHolder {
            @Bind(R.id.iv_directed_app_icon)
            ImageView ivDirectedAppIcon;
            @Bind(R.id.tv_directed_app_name)
            TextView tvDirectedAppName;
            @Bind(R.id.tv_directed_app_desc)
            ExpandableTextView tvDirectedAppDesc;

            /**
             * Binds the three row views through the generated view binder, then calls
             * SystemUtils2.unsetNightMode on the whole row.
             */
            DirectedAppViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                SystemUtils2.unsetNightMode(itemView);
            }

            /**
             * Name and description are always set, but the icon is loaded only when ValidationUtil
             * accepts the logo URL, so an invalid URL leaves the image view showing whatever it
             * held before.
             */
            private void fillViews(final DirectedApps data) {
                // 加载定向应用图标
                if (ValidationUtil.isValidUrl(data.getLogoUrl())) {
                    // Six package names pass their own bundled drawable as the second argument to
                    // ImageUtil.loadImage, and every other package passes -1.
                    switch (data.getPackageName()) {
                        case "com.tencent.mm":
                            ImageUtil.loadImage(data.getLogoUrl(), R.drawable.wechat, ivDirectedAppIcon);
                            break;
                        case "com.sina.weibo":
                            ImageUtil.loadImage(data.getLogoUrl(), R.drawable.weibo, ivDirectedAppIcon);
                            break;
                        case "com.baidu.BaiduMap":
                            ImageUtil.loadImage(data.getLogoUrl(), R.drawable.baidumap, ivDirectedAppIcon);
                            break;
                        case "com.google.android.apps.maps":
                            ImageUtil.loadImage(data.getLogoUrl(), R.drawable.googlemap, ivDirectedAppIcon);
                            break;
                        case "com.eg.android.AlipayGphone":
                            ImageUtil.loadImage(data.getLogoUrl(), R.drawable.alipay, ivDirectedAppIcon);
                            break;
                        case "com.dianping.v1":
                            ImageUtil.loadImage(data.getLogoUrl(), R.drawable.dianping, ivDirectedAppIcon);
                            break;
                        default:
                            ImageUtil.loadImage(data.getLogoUrl(), -1, ivDirectedAppIcon);
                            break;
                    }
                }

                // 填充定向应用名称
                tvDirectedAppName.setText(data.getAppName());

                // 填充定向应用描述
                tvDirectedAppDesc.setText(data.getAppDesc());
            }
        }
    }

    /**
     * 从套餐详情启动
     **/
    public static void startFromComboDetail(Context mContext, ComboDetailData comboDetailsData, String from) {
        // Serialises the combo bean to JSON under the plan extra, and parseIntentData reads it
        // back as ComboDetailData only when from is "PlanDetailActivity".
        Intent mIntent = new Intent(mContext, DirectedAppsActivity.class);
        mIntent.putExtra(EXTRA_FROM, from);
        mIntent.putExtra(EXTRA_PLAN, GsonUtil.toJson(comboDetailsData));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, since
        // there is no current task to join.
        if (!(mContext instanceof Activity)) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(mIntent);
    }

    /**
     * 从我的订单启动
     **/
    public static void startFromOrder(Context mContext, OrderDataBean orderData, String from) {
        Intent mIntent = new Intent(mContext, DirectedAppsActivity.class);
        mIntent.putExtra(EXTRA_FROM, from);
        // This works like the combo starter but with an order bean, which is read back only when
        // from is "PlanDetailFragment".
        mIntent.putExtra(EXTRA_PLAN, GsonUtil.toJson(orderData));
        if (!(mContext instanceof Activity)) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(mIntent);
    }
}

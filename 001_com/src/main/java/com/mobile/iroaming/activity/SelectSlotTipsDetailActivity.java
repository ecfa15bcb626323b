package com.mobile.iroaming.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.iroaming.BaseActivity;
import com.mobile.iroaming.R;
import com.mobile.iroaming.widget.IroamingToolBar;
import com.vivo.ic.BaseLib;

import scroll.AlphaAdjustable;
import scroll.ScrollBlurHelper;

import app.util.DisplayUtils;

/**
 * 卡槽选择说明详情页面
 */
public class SelectSlotTipsDetailActivity extends BaseActivity {

    @Bind(R.id.scroll_view)
    NestedScrollView mScrollView;

    @Bind(R.id.title_layout)
    IroamingToolBar mToolBar;

    @Bind(R.id.ll_content)
    LinearLayout mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slot_tips_detail);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    private void initViews() {
        initToolBar();
        adjustImageSizes();
        initScrollListener();
    }

    /**
     * 初始化滚动监听
     */
    private void initScrollListener() {
        if (getWindow() != null) {
            View decorView = getWindow().getDecorView();
            // post runs after the first layout, when the toolbar's measured height is known. The
            // top padding is that height plus statusBarHeight, for example 56 + 24 = 80 px, so the
            // content starts below the overlaying toolbar.
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    if (mContent != null && mToolBar != null) {
                        mContent.setPadding(mContent.getPaddingStart(), mToolBar.getMeasuredHeight() + statusBarHeight,
                                mContent.getPaddingEnd(), mContent.getPaddingBottom());
                    }
                }
            });
        }
        ScrollBlurHelper scrollBlur = new ScrollBlurHelper();
        AlphaAdjustable alphaAdjustable = new AlphaAdjustable() {
            @Override
            public void onTopAlphaChanged(float alpha) {
                if (mToolBar != null) {
                    // When blur is available its alpha is faded. Otherwise only the title divider
                    // fades.
                    if (mToolBar.isBlurSuccess()) {
                        mToolBar.setVToolbarBlureAlpha(alpha);
                    } else {
                        mToolBar.setTitleDividerAlpha(alpha);
                    }
                }
            }

            @Override
            public void onBottomAlphaChanged(float alpha) {
            }
        };

        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (mScrollView != null) {
                    // statusBarHeight is passed as the top offset so alpha changes are measured
                    // below the status bar.
                    scrollBlur.onScrollChanged(mScrollView, statusBarHeight, 0, mToolBar, null, alphaAdjustable);
                }
            }
        });
    }

    /**
     * 初始化工具栏
     */
    private void initToolBar() {
        // bringToFront keeps the toolbar drawn above the scroll view it overlaps.
        mToolBar.bringToFront();
        mToolBar.setTitleDividerVisibility(true);
        // Blur and divider both start transparent, matching the unscrolled top position.
        mToolBar.setVToolbarBlureAlpha(0);
        mToolBar.setTitleDividerAlpha(0);
        mToolBar.setNavigationIcon(3859);
        mToolBar.setNavigationContentDescription(getString(R.string.common_talkback_back_to_pre_page));
        mToolBar.setTitle(BaseLib.getContext().getString(R.string.slot_tips_title ));
        mToolBar.setTitleTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNavigationClick(view);
            }
        });
    }

    private void onNavigationClick(View view) {
        // The check keeps repeated taps from calling finish again while the activity is already
        // finishing.
        if (!isFinishing()) {
            finish();
        }
    }


    /**
     * 调整卡槽引导图片尺寸
     */
    private void adjustImageSizes() {
        ImageView slotTipsImage1 = findViewById(R.id.slot_tips_image1);
        ImageView slotTipsImage2 = findViewById(R.id.slot_tips_image2);
        ImageView slotTipsImage3 = findViewById(R.id.slot_tips_image3);
        // Width is the screen width minus 40dp, and height is width / 2.4. For example, on a 1080
        // px screen at 3x, 1080 - 120 = 960 px wide and 400 px high.
        int imageWidth = DisplayUtils.getScreenWidth(this) - DisplayUtils.dpToPx(this, 40);

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) slotTipsImage1.getLayoutParams();
        layoutParams1.width = imageWidth;
        layoutParams1.height = (int) (imageWidth / 2.4);

        // One LayoutParams object is shared by all three images, so any later change to it affects
        // all of them.
        slotTipsImage1.setLayoutParams(layoutParams1);
        slotTipsImage2.setLayoutParams(layoutParams1);
        slotTipsImage3.setLayoutParams(layoutParams1);
    }

    @Override
    public void releaseResources() {

    }
}

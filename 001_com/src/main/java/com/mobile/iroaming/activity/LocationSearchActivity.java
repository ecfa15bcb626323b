/*
 * A location search screen with two states: an idle panel and a result list. The idle panel shows
 * a grid of hot locations and chips for recent searches. The result list is filled by
 * SearchManager as the user types. onCreate binds the views, then initViews wires SearchManager,
 * the search-view callbacks, the result adapter, keyboard insets, the hot-location grid and the
 * history. Only after that does it start the presenter, which delivers hot locations through
 * showHotLocations. Picking a result or a hot location saves it to a most-recent-first history of
 * at most six entries, stored as JSON under "sp_search_history". It then opens
 * LocationDetailActivity and sets refreshOnResume, so the history is reloaded when the user
 * returns.
 */
package com.mobile.iroaming.activity;

import mvp.AccountListenerHub;
import mvp.AppPackageInfo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.iroaming.BaseActivity;
import com.mobile.iroaming.R;
import com.mobile.iroaming.adapter.BaseRecyclerAdapter;
import com.mobile.iroaming.adapter.SearchHotLocationAdapter;
import com.mobile.iroaming.adapter.SearchResultAdapter;
import com.mobile.iroaming.bean.HotLocationDataBean;
import com.mobile.iroaming.bean.LocationBean;
import com.mobile.iroaming.bean.SearchLocationBean;
import com.mobile.iroaming.manager.SearchManager;
import com.mobile.iroaming.widget.FlowLayout;
import com.mobile.iroaming.widget.GridItemDecoration;
import com.mobile.iroaming.widget.IroamingButton;
import com.mobile.iroaming.widget.IroamingRecyclerView;
import com.mobile.iroaming.widget.IroamingSearchView;
import com.mobile.iroaming.widget.MainLocationItem;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.j0_2;
import com.torviria.widget.dialog.g_2;
import com.torviria.widget.search.b_2;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import scroll.AlphaAdjustable;
import scroll.ScrollAlphaHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import presenter.HotLocationPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.CommandExecutors;
import app.util.DataReport;
import app.util.DeviceTypeUtils;
import app.util.GsonUtil;
import app.util.SharedPrefUtils;
import app.util.SymbolUtils;
import app.util.SystemUtils2;
import app.util.ToastUtils;
import app.util.ViewAnimationUtils;
import app.util.ViewPressUtils;
import app.util.WindowInsetHelper;

import event.DeviceRegisteredEvent;

import listener.ResultClickListener;

public class LocationSearchActivity extends BaseActivity
        implements AccountListenerHub {

    @Bind(R.id.lv_search_result)
    IroamingRecyclerView mSearchResultView;
    @Bind(R.id.v_search_view)
    IroamingSearchView mSearchView;
    @Bind(R.id.layout_hot_location)
    MainLocationItem mLayoutHotLocation;
    @Bind(R.id.flow_layout_search_history)
    FlowLayout mFlowLayoutSearchHistory;
    @Bind(R.id.layout_search_history)
    View mLayoutSearchHistory;
    @Bind(R.id.tv_delete)
    TextView mIvDelete;
    @Bind(R.id.layout_search_content)
    View mLayoutSearchContent;
    @Bind(R.id.top_layout)
    VBlurLinearLayout mTopLayout;
    /**
     * Holds a HotLocationPresenter through the AppPackageInfo type; it is started in initPresenter
     * and destroyed in releaseResources.
     */
    private AppPackageInfo hotLocationPresenter;
    private SearchManager searchManager;
    private SearchResultAdapter resultAdapter;
    /**
     * The same list instance is handed to SearchHotLocationAdapter, so showHotLocations must
     * change it in place and never replace it.
     */
    private final List<HotLocationDataBean> hotLocations = new ArrayList<>();
    /**
     * Set just before leaving for the detail screen from a result or a hot location; onResume
     * reloads the history once and then clears it.
     */
    private boolean refreshOnResume = false;
    /**
     * The result list's own bottom padding, captured in initViews; keyboard heights below it are
     * ignored.
     */
    private int bottomPadding;

    /**
     * Called after initViews, so the hot-location grid already has its adapter over hotLocations
     * when data is delivered.
     */
    private void initPresenter() {
        hotLocationPresenter = new HotLocationPresenter(this);
        hotLocationPresenter.start();
    }



    private void initHotLocations() {
        mLayoutHotLocation.setTitle(getString(R.string.hot_location));
        mLayoutHotLocation.setSubVisible(false);
        // All four offsets are zeroed, so this decoration adds no spacing around or between the
        // grid cells.
        GridItemDecoration gridItemDecoration = new GridItemDecoration(2, hotLocations.size()) {
            @Override
            protected void configure(GridConfig config) {
                config.bottomOffset = 0;
                config.topOffset = 0;
                config.columnSpacing = 0;
                config.sideOffset = 0;
            }
        };
        mLayoutHotLocation.bind(new MainLocationItem.Builder()
                .setAdapter(new SearchHotLocationAdapter(this, hotLocations))
                .setLayoutManager(new GridLayoutManager(this, DeviceTypeUtils.isFoldableAsPad() ? 4 : 2))
                .setItemDecoration(gridItemDecoration));

        mLayoutHotLocation.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is checked against the current list, because showHotLocations can
                // clear and refill it while the grid is on screen.
                if (view == null || position < 0 || position >= hotLocations.size()) {
                    return;
                }
                HotLocationDataBean hotLocationDataBean = hotLocations.get(position);
                // A null entry or one without an id gets the off-shelf toast and is neither saved
                // nor opened.
                if (hotLocationDataBean == null || TextUtils.isEmpty(hotLocationDataBean.getId())) {
                    ToastUtils.showToastText(getString(R.string.location_off_shelve));
                    return;
                }

                // Only the id and name are copied; the detail screen parses the id and the history
                // chips show the name.
                LocationBean locationBean = new LocationBean();
                locationBean.setAreaId(hotLocationDataBean.getId());
                locationBean.setAreaName(hotLocationDataBean.getName());
                refreshOnResume = true;
                saveSearchHistory(locationBean);
                startLocationDetail(locationBean);
            }
        });
    }

    private void initListeners() {
        mSearchResultView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the result list hides the keyboard; returning false lets the
                // RecyclerView still handle the touch for scrolling.
                SystemUtils2.hideKeyboard(LocationSearchActivity.this, v);
                return false;
            }
        });

        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showClearHistoryDialog();
            }
        });
    }

    private void initScrollBlur() {
        if (getWindow() != null) {
            // Posted so it runs after layout, when mTopLayout has a measured height. For example,
            // a 200 px header gives the list a top padding of 200, so the first result starts
            // below the header that is brought to the front.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (mSearchResultView != null && mTopLayout != null) {
                        mSearchResultView.setPadding(mSearchResultView.getPaddingStart(), mTopLayout.getMeasuredHeight(), mSearchResultView.getPaddingEnd(), mSearchResultView.getPaddingBottom());
                    }
                }
            });
        }

        ScrollAlphaHelper scrollAlphaHelper = new ScrollAlphaHelper();
        AlphaAdjustable alphaAdjustable = new AlphaAdjustable() {
            @Override
            public void onAlphaChanged(float alpha) {
                if (mTopLayout != null) {
                    mTopLayout.setBlurAlphaAndMaterialAlpha(alpha);
                }
            }

            @Override
            public void onAlphaReset(float alpha) {

            }
        };
        mSearchResultView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mSearchResultView != null) {
                    // Each scroll event passes the list and the header to ScrollAlphaHelper, which
                    // reports alpha through alphaAdjustable to set the header's blur and material
                    // alpha.
                    scrollAlphaHelper.apply(mSearchResultView, mTopLayout, null, alphaAdjustable);
                }
            }
        });
    }

    private void initViews() {
        ViewPressUtils.setPressAnimType(mIvDelete, 1);
        Drawable drawable = SymbolUtils.INSTANCE.getClearIcon(this);
        SymbolUtils.INSTANCE.setStartDrawable(mIvDelete, drawable);

        // 初始化 SearchManager
        searchManager = new SearchManager();
        // The local location data is loaded here and loaded again when a DeviceRegisteredEvent
        // arrives.
        searchManager.initLocalLocationDataList();

        // RecyclerView 本身不参与无障碍
        mSearchResultView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        // 设置搜索结果监听器
        searchManager.setListener(new SearchManager.SearchResultListener() {
            @Override
            public void onResult(List<SearchLocationBean> result, String keyword) {
                // The first result switches from the idle panel to the result list; later results
                // only update the adapter, which is assigned further down in this method.
                if (mSearchResultView.getVisibility() == View.GONE) {
                    mSearchResultView.setVisibility(View.VISIBLE);
                    mLayoutHotLocation.setVisibility(View.GONE);
                    mLayoutSearchHistory.setVisibility(View.GONE);
                }
                //更新搜索结果数据
                resultAdapter.updateItems(result, keyword);
            }
        });

        mTopLayout.bringToFront();
        mTopLayout.setDividerVisible(true);
        mSearchView.j();
        mSearchView.postDelayed(this::startSearch, 200);
        mSearchView.setSearchListener(new b_2.a_2() {
            @Override
            public void c() {
            }

            @Override
            public void d() {
                //不做具体操作
            }

            @Override
            public boolean h() {
                return false;
            }

            @Override
            public void a(boolean hasFocus) {
                // Shows mLayoutSearchContent when the flag is true and fades it out when false.
                ViewAnimationUtils.setFadeVisible(mLayoutSearchContent, hasFocus);
            }

            @Override
            public void b() {
                // Searches the current text only when it is non-empty; clearing the text is
                // handled in e.
                if(!TextUtils.isEmpty(mSearchView.getSearchText())){
                    searchManager.search(mSearchView.getSearchText());
                }
            }

            @Override
            public void f() {
                // Leaves through finish, which also applies the alpha_out exit animation.
                finish();
            }

            @Override
            public void e(String text) {
                // Clearing the text brings back hot locations and any history instead of an empty
                // result list.
                if (TextUtils.isEmpty(text)) {
                    mSearchResultView.setVisibility(View.GONE);
                    mLayoutHotLocation.setVisibility(View.VISIBLE);
                    loadSearchHistory();
                } else {
                    // Every non-empty text change starts a search, and the results come back
                    // through onResult above.
                    searchManager.search(text);
                }
            }

            @Override
            public void g(boolean isSearching) {
            }
        });

        resultAdapter = new SearchResultAdapter(this);
        resultAdapter.setListener(new ResultClickListener() {
            @Override
            public void onResultClick(LocationBean locationBean) {
                // A result without an area id is ignored, so nothing is saved, opened or reported
                // for it.
                if (locationBean == null || TextUtils.isEmpty(locationBean.getAreaId())) {
                    return;
                }
                refreshOnResume = true;
                //保存搜索记录
                saveSearchHistory(locationBean);
                //隐藏软键盘
                SystemUtils2.hideKeyboard(LocationSearchActivity.this, mSearchView);
                //跳转详情
                startLocationDetail(locationBean);

                //上报关键词
                Map<String, String> params = new HashMap<>();
                // The report sends the area id, the keyword SearchManager last searched and the
                // area name; the event id and the final argument go to DataReport unchanged.
                params.put("c_code", locationBean.getAreaId());
                params.put("think_word", searchManager.getKeyword());
                params.put("button_name", locationBean.getAreaName());
                DataReport.reportTraceEvent("003|001|01|048", params, 2);
            }
        });
        mSearchResultView.setAdapter(resultAdapter);
        mSearchResultView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Captured once, before any keyboard callback, so it keeps the layout's original value as
        // the baseline.
        bottomPadding = mSearchResultView.getPaddingBottom();
        WindowInsetHelper.listenKeyboard(this, new WindowInsetHelper.KeyboardHeightListener() {
            @Override
            public void onHeightChanged(int height) {
                if (mSearchResultView == null) {
                    return;
                }
                // For example, with a bottom padding of 48, heights of 0 or 30 are ignored, while
                // 800 passes the header's measured height and 800 to j0_2.S0.
                if (height >= bottomPadding) {
                    j0_2.S0(mSearchResultView, mTopLayout.getMeasuredHeight(), height);
                }
            }
        });

        // These run last because loadSearchHistory reads the result list's visibility, which is
        // set up above.
        initHotLocations();
        loadSearchHistory();
    }

    private void startLocationDetail(LocationBean locationBean) {
        // The area id must parse as an int for the "info" extra; if parseInt throws, the catch
        // leaves the user on this screen.
        if (locationBean == null || TextUtils.isEmpty(locationBean.getAreaId())) {
            return;
        }
        try {
            Intent intent = new Intent(this, LocationDetailActivity.class);
            intent.putExtra("info", Integer.parseInt(locationBean.getAreaId()));
            intent.putExtra("from", 4);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void startSearch() {
        mSearchView.h();
    }

    private void showClearHistoryDialog() {
        new g_2(this, -6)
                .C(R.string.delete_search_history)
                .z(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming overwrites the stored history with an empty string and hides
                        // the history section straight away.
                        SharedPrefUtils.putString(LocationSearchActivity.this, "sp_search_history", "");
                        mLayoutSearchHistory.setVisibility(View.GONE);
                    }
                })
                .u(R.string.cancel, null)
                .s(true).c().show();
    }

    public static void start4(Context context) {
        Intent intent = new Intent(context, LocationSearchActivity.class);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, because
        // there is no existing task to add it to.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void showSearchHistory(List<LocationBean> histories) {
        // Old chips are removed first, so repeated loads do not duplicate them.
        mFlowLayoutSearchHistory.removeAllViews();
        if (histories == null || histories.isEmpty()) {
            mFlowLayoutSearchHistory.setVisibility(View.GONE);
            return;
        }

        mFlowLayoutSearchHistory.setVisibility(View.VISIBLE);

        Iterator<LocationBean> iterator = histories.iterator();
        while (iterator.hasNext()) {
            LocationBean result = iterator.next();
            // Entries without a name get no chip; if every entry is skipped, the flow layout stays
            // visible but empty.
            if (result == null || TextUtils.isEmpty(result.getAreaName())) {
                continue;
            }

            final LocationBean location = result;
            IroamingButton tagView = (IroamingButton) View.inflate(this,
                    R.layout.layout_tag_history, null);
            tagView.setText(location.getAreaName());
            mFlowLayoutSearchHistory.addView(tagView);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A chip opens the detail screen directly and does not reorder the history or
                    // set refreshOnResume.
                    startLocationDetail(location);
                }
            });
        }
    }

    private void loadSearchHistory() {
        String searchHistoryJson = SharedPrefUtils.getString(this, "sp_search_history", "");
        List<LocationBean> histories = GsonUtil.parseLocationList(searchHistoryJson);
        if (histories == null || histories.size() == 0) {
            mLayoutSearchHistory.setVisibility(View.GONE);
        } else {
            // The history section is shown only while the result list is hidden, so it never
            // appears under search results.
            if (mSearchResultView.getVisibility() == View.GONE) {
                mLayoutSearchHistory.setVisibility(View.VISIBLE);
            }
            showSearchHistory(histories);
        }
    }

    /**
     * Keeps the history unique by area id, most recent first, at most six entries. With stored
     * [A,B,C,D,E,F], picking D removes it and puts it in front: [D,A,B,C,E,F]. Picking a new G
     * gives seven entries, and the trim drops F.
     */
    public void saveSearchHistory(LocationBean locationBean) {
        String searchHistoryJson = SharedPrefUtils.getString(this, "sp_search_history", "");
        List<LocationBean> searchHistory = GsonUtil.parseLocationList(searchHistoryJson);

        if (searchHistory != null) {
            Iterator<LocationBean> historyIterator = searchHistory.iterator();
            while (historyIterator.hasNext()) {
                LocationBean historyItem = historyIterator.next();
                if (TextUtils.equals(historyItem.getAreaId(), locationBean.getAreaId())) {
                    historyIterator.remove();
                    // The loop stops after the first match, since each save removes an earlier
                    // copy before adding and ids should appear at most once.
                    break;
                }
            }
        } else {
            searchHistory = new ArrayList<>();
        }
        // The caller's bean is changed too: the logo URL and pinyin are blanked before it is
        // stored.
        locationBean.setLogoUrl("");
        locationBean.setPinyin("");

        searchHistory.add(0, locationBean);
        if (searchHistory.size() > 6) {
            searchHistory = searchHistory.subList(0, 6);
        }
        SharedPrefUtils.putString(this, "sp_search_history", GsonUtil.toJson(searchHistory));
    }

    @Override
    public void showHotLocations(List<HotLocationDataBean> hotLocationList) {
        // A null or empty delivery keeps the hot locations already shown.
        if (hotLocationList == null || hotLocationList.size() == 0) {
            return;
        }

        hotLocations.clear();
        // If an entry throws, the catch logs it and keeps the entries added so far, and the grid
        // is still refreshed below.
        try {
            for (HotLocationDataBean hotLocation : hotLocationList) {
                if (hotLocation == null) continue;
                HotLocationDataBean item = hotLocation;
                hotLocations.add(item);
                CommandExecutors.getInstance().record(
                                BaseLib.getContext().getString(R.string.hot_location),
                                item.getId());
            }
        } catch (Exception e) {
            VLog.e("LocationSearchActivity", "updateHotLocations: " + e.getMessage());
        }

        if (mLayoutHotLocation != null) {
            mLayoutHotLocation.refresh();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation (0); the closing screen uses alpha_out.
        overridePendingTransition(0, R.anim.alpha_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Views must be bound before initViews. initViews creates searchManager and resultAdapter
        // before the presenter starts, and initScrollBlur runs last to register the scroll
        // listener on the configured list.
        ButterKnife.bind(this);

        initViews();
        initPresenter();
        initListeners();
        initScrollBlur();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so only the first resume after leaving for the
        // detail screen rebuilds the history.
        if (refreshOnResume) {
            refreshOnResume = false;
            loadSearchHistory();
        }
    }

    /**
     * Delivered on the main thread; a null event is ignored, and otherwise the local location data
     * is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateOnLineLocationInfo(DeviceRegisteredEvent event) {
        if (event == null) {
            return;
        }
        VLog.i("LocationSearchActivity", "onUpdateLocationInfo event ");
        searchManager.initLocalLocationDataList();
    }

    @Override
    protected void onSpecialKey() {
        if (mSearchResultView == null) {
            return;
        }
        // Scrolls the result list back to its first item, and does nothing if the view is already
        // unbound.
        mSearchResultView.smoothScrollToPosition(0);
    }

    @Override
    public void releaseResources() {
        // Destroys the presenter only if initPresenter has created it.
        if (hotLocationPresenter != null) {
            hotLocationPresenter.destroy();
        }
    }
}

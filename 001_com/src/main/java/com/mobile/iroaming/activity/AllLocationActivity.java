/*
 * Shows the roaming locations grouped by continent, with one list of continent names and a second
 * list of that continent's locations sorted by index letter. onCreate binds the views and reads
 * the intent to choose the starting continent and the entry source. It then sets up the toolbar,
 * and creates the presenter that requests local locations and, when online, continents.
 * onContinentsLoaded turns each continent's locations into a sorted letter list keyed by
 * ContinentType, and showContinents selects one continent and puts its rows into the location
 * adapter. Scrolling in either nested scroll layout drives the toolbar's blur or divider alpha
 * through typeProgress and locationProgress, which both scroll listeners share.
 */
package com.mobile.iroaming.activity;

import contract.AllLocationView;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AccessibilityUtils;
import app.util.CharUtil;
import app.util.DataReport;
import app.util.LocationLetterComparator;
import app.util.NetworkUtil;

import doraemon.DoraemonHelper;

import effect.SpringEffectHelper;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.iroaming.BaseActivity;
import com.mobile.iroaming.R;
import com.mobile.iroaming.adapter.AllLocationAdapter;
import com.mobile.iroaming.adapter.AreaTypeAdapter;
import com.mobile.iroaming.bean.AllLocationEnterSource;
import com.mobile.iroaming.bean.ContinentBean;
import com.mobile.iroaming.bean.ContinentType;
import com.mobile.iroaming.bean.LocationBean;
import com.mobile.iroaming.bean.LocationLetterBean;
import com.mobile.iroaming.widget.IroamingToolBar;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout3;

import scroll.AlphaAdjustable;
import scroll.ScrollAlphaHelper;

import presenter.AllLocationPresenter;

import nestedscroll.NestedScrollListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AllLocationActivity extends BaseActivity implements AllLocationView {

  private static final String TAG = "AllLocationActivity";
  private AreaTypeAdapter areaTypeAdapter;
  private LinearLayoutManager layoutManager;
  /**
   * Names of only the continents that have at least one location, in load order; a name's position
   * here is its row in the continent list.
   */
  private List<String> continents = new ArrayList<>();
  /**
   * Maps each continent type to the position of its name in the shown continent list. Insertion
   * order is kept, so the first key is the first continent loaded.
   */
  private Map<ContinentType, Integer> continentIndexes = new LinkedHashMap<>();
  /**
   * Sorted location rows for each continent type that had locations; filled in onContinentsLoaded,
   * read by updateCheckedAdapter and cleared in releaseResources.
   */
  private Map<ContinentType, List<LocationLetterBean>> letterLists = new LinkedHashMap<>();

  @Bind(R.id.list_location_type)
  RecyclerView mListAreaTypeView;

  @Bind(R.id.list_location)
  RecyclerView mListView;

  @Bind(R.id.title_layout)
  IroamingToolBar mTitleLayout;

  @Bind(R.id.ll_content)
  LinearLayout mContent;

  @Bind(R.id.nested_scroll_location_type)
  NestedScrollLayout3 mNestedScrollType;

  @Bind(R.id.nested_scroll_location)
  NestedScrollLayout3 mNestedScrollLocation;

  @Bind(R.id.view_space)
  View mViewSpace;

  private AllLocationPresenter allLocationPresenter;
  /**
   * Selected continent; it starts as ASIA, is replaced from the intent in handleIntent, and is
   * changed by clicks in the continent list.
   */
  private ContinentType continentType = ContinentType.ASIA;
  private AllLocationAdapter locationAdapter;
  /**
   * Comparator used by buildLetterList to order each continent's rows; it is taken from
   * LocationLetterComparator in setupRecyclerViews.
   */
  private LocationLetterComparator dataManager;
  /**
   * Stays UNKNOWN unless handleIntent sees a HOT or MULTI entry; it is sent with every entry and
   * continent-click report.
   */
  private String enterSource = AllLocationEnterSource.UNKNOWN.getValue();
  /**
   * Last progress value that each list's scroll helper passed to its AlphaAdjustable; each
   * listener reads the other list's value before setting the toolbar alpha.
   */
  private float typeProgress = 0;
  private float locationProgress = 0;

  @Override
  public void onContinentsLoaded(List<ContinentBean> continents) {
    // A null or empty result returns at once, so whatever was shown before stays unchanged.
    if (continents == null || continents.isEmpty()) {
      return;
    }
    // The name list is rebuilt from scratch, while the two maps are overwritten key by key by the
    // put calls below.
    this.continents.clear();

    for (int i = 0; i < continents.size(); i++) {
      ContinentBean continent = continents.get(i);
      if (continent == null) {
        continue;
      }
      List<LocationBean> locationBeans = continent.getAreaList();
      // A continent without locations gets no row, no index and no letter list, so it never
      // appears in the continent list.
      if (locationBeans == null || locationBeans.isEmpty()) {
        continue;
      }
      String name = continent.getContinent();
      ContinentType continentType = ContinentType.ALL;
      // Any name outside the listed cases becomes OTHER; ALL is only the starting value and is
      // never stored.
      switch (name) {
        case "亚洲地区":
          continentType = ContinentType.ASIA;
          break;
        case "欧洲地区":
          continentType = ContinentType.EUROPE;
          break;
        case "美洲地区":
          continentType = ContinentType.AMERICA;
          break;
        case "大洋洲地区":
          continentType = ContinentType.OCEANIA;
          break;
        case "非洲地区":
          continentType = ContinentType.AFRICA;
          break;
        case "跨地区通用":
          continentType = ContinentType.MULTI;
          break;
        default:
          continentType = ContinentType.OTHER;
          break;
      }
      this.continents.add(name);
      // The index is the position just appended, not the loop index. For example, if the first
      // input continent was skipped, the second one still gets index 0.
      continentIndexes.put(continentType, this.continents.size() - 1);
      letterLists.put(continentType, buildLetterList(
          continentType, locationBeans));
    }

    showContinents();
  }

  /**
   * Wraps each location in a LocationLetterBean and gives it an index letter from the first
   * character of its pinyin. It then returns the list sorted with dataManager.
   */
  private List<LocationLetterBean> buildLetterList(ContinentType mType,
      List<LocationBean> areaList) {
    List<LocationLetterBean> locationList = new ArrayList<>();
    for (int i = 0; i < areaList.size(); i++) {
      LocationLetterBean letterBean = new LocationLetterBean();
      LocationBean locationBean = areaList.get(i);
      if (locationBean == null) {
        return locationList;
      }
      letterBean.setLocationList(locationBean);
      String pinyin = locationBean.getPinyin();
      // When the bean carries no pinyin, the area name is converted instead.
      if (TextUtils.isEmpty(pinyin)) {
        pinyin = CharUtil.toPinyinString(locationBean.getAreaName());
      }
      // Rows of the MULTI continent get no index letter at all.
      if (mType != ContinentType.MULTI) {
        if (!TextUtils.isEmpty(pinyin)) {
          // Locale.ENGLISH keeps the upper-casing free of locale-specific rules. For example, the
          // pinyin "aodaliya" gives "A".
          String sortString =
              (pinyin.substring(
                  0, 1)).toUpperCase(Locale.ENGLISH);
          // Only a single ASCII letter A to Z counts; a digit, a symbol or an empty pinyin puts
          // the row under "#".
          if (sortString.matches("[A-Z]")) {
            letterBean.setLetters(
                sortString.toUpperCase(Locale.ENGLISH));
          } else {
            letterBean.setLetters("#");
          }
        } else {
          letterBean.setLetters("#");
        }
      }
      locationList.add(letterBean);
    }
    // Sorting happens after every row has its letter, so the comparator sees the final letters.
    Collections.sort(locationList, dataManager);
    return locationList;
  }

  /**
   * Reads the starting continent type from the "location_type" extra, using ASIA's value when the
   * extra is absent. It sets enterSource for HOT and MULTI, and leaves it unchanged for any other
   * type.
   */
  private void handleIntent(Intent intent) {
    int type = intent.getIntExtra("location_type", ContinentType.ASIA.getValue());
    // Deep links (DeepLinkUtil) pass "page" instead: 1 multinational, 0 all locations.
    if (!intent.hasExtra("location_type") && intent.hasExtra("page")) {
      type = intent.getIntExtra("page", 0) == 1 ? ContinentType.MULTI.getValue() : ContinentType.ALL.getValue();
    }
    this.continentType = ContinentType.get(type);
    if (continentType == ContinentType.HOT) {
      enterSource = AllLocationEnterSource.HOT.getValue();
    } else if (continentType == ContinentType.MULTI) {
      enterSource = AllLocationEnterSource.MULTI.getValue();
    }
    DataReport.reportEnterFrom(enterSource);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_all_location);
    // Binding has to come first, because every setup step below reads the bound view fields.
    ButterKnife.bind(this);
    // The intent is read before the lists are set up, so continentType is already known when
    // showContinents selects a row.
    handleIntent(getIntent());
    setupToolbar();
    setupRecyclerViews();
    setupScrollListeners();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Only continentType and enterSource are updated here, and the new entry is reported; the rows
    // already shown are not reselected.
    handleIntent(intent);
  }

  private void setupToolbar() {
    if (mTitleLayout != null) {
      mTitleLayout.setTitleDividerVisibility(true);
      // Blur and divider start fully transparent, and the scroll helpers raise them later through
      // updateToolbarAlpha.
      mTitleLayout.setVToolbarBlureAlpha(0f);
      mTitleLayout.setTitleDividerAlpha(0);
      // The toolbar is drawn above the lists, whose top padding is set to its height in
      // setupScrollListeners.
      mTitleLayout.bringToFront();
      mTitleLayout.setTitle(BaseLib.getContext().getString(R.string.title_all_location));

      mTitleLayout.setNavigationIcon(3859);
      mTitleLayout.setNavigationContentDescription(
          getString(
              R.string.common_talkback_back_to_pre_page));
      mTitleLayout.addMenuItem(3873, 3873);
      mTitleLayout.setTitleTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
      mTitleLayout.setOnTitleClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              DoraemonHelper.getInstance().markIfRapid(AllLocationActivity.this);
            }
          });
      mTitleLayout.setNavigationOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The isFinishing check keeps repeated taps from calling finish again while the
              // activity is already closing.
              if (!isFinishing()) {
                finish();
              }
            }
          });

      mTitleLayout.setMenuItemClickListener(
          item -> AllLocationActivity.this.onMenuItemClicked(item));
    }
  }

  /**
   * Local locations are always requested, but continents are requested only when the device is
   * online.
   */
  private void setupRecyclerViews() {
    this.allLocationPresenter = new AllLocationPresenter(this);

    allLocationPresenter.requestLocalLocations();
    boolean isOnline = NetworkUtil.isOnline(BaseLib.getContext());
    if (isOnline) {
      allLocationPresenter.requestContinents();
    }

    dataManager = LocationLetterComparator.getInstance();
    this.locationAdapter = new AllLocationAdapter(this);
    AccessibilityUtils.setImportantForAccessibility(mListView, true);
    // Both RecyclerViews report a ListView class name so that accessibility services announce them
    // as lists.
    AccessibilityUtils.setAccessibilityClassName(mListView, "android.widget.ListView");
    this.layoutManager = new LinearLayoutManager(this);
    mListView.setLayoutManager(layoutManager);
    mListView.setAdapter(locationAdapter);
    // The spring effect is turned on only for the location list, not the continent list.
    SpringEffectHelper.enableSpringEffect(this, mListView, true);
    this.areaTypeAdapter = new AreaTypeAdapter(this);
    AccessibilityUtils.setImportantForAccessibility(mListAreaTypeView, true);
    AccessibilityUtils.setAccessibilityClassName(mListAreaTypeView, "android.widget.ListView");
    mListAreaTypeView.setLayoutManager(new LinearLayoutManager(this));
    mListAreaTypeView.setAdapter(areaTypeAdapter);
  }

  private boolean onMenuItemClicked(MenuItem item) {
    int id = item.getItemId();
    // the menu item added in setupToolbar opens the location search
    if (id == 3873) {

      LocationSearchActivity.start4(this);
      overridePendingTransition(R.anim.alpha_in, R.anim.alpha_none);
    }
    return true;
  }

  private void setupScrollListeners() {
    if (getWindow() != null) {
      // Posting to the decor view runs the code after layout, when the toolbar's measured height
      // is known; read earlier, it could still be 0.
      getWindow().getDecorView().post(new Runnable() {
        @Override
        public void run() {
          View titleLayout = mTitleLayout;
          if (titleLayout != null) {
            int height = titleLayout.getMeasuredHeight();

            int paddingTop = height;

            View listAreaType = mListAreaTypeView;
            if (listAreaType != null) {
              // For example, a toolbar measured at 180 px gives both lists a top padding of 180
              // and gives mViewSpace a top margin of 180, so the first rows start below the
              // toolbar.
              listAreaType.setPadding(
                  listAreaType.getPaddingStart(),
                  paddingTop,
                  listAreaType.getPaddingEnd(),
                  listAreaType.getPaddingBottom());
            }
            View listLocation = mListView;
            if (listLocation != null) {
              listLocation.setPadding(
                  listLocation.getPaddingStart(),
                  paddingTop + 0,
                  listLocation.getPaddingEnd(),
                  listLocation.getPaddingBottom());
            }

            if (mViewSpace != null) {
              // The cast needs mViewSpace's parent to be a FrameLayout; any other parent would
              // throw ClassCastException here.
              FrameLayout.LayoutParams layoutParams =
                  (FrameLayout.LayoutParams) mViewSpace.getLayoutParams();
              layoutParams.topMargin = paddingTop + 0;

              mViewSpace.setLayoutParams(layoutParams);
            }
          }
        }
      });
    }

    // Each list gets its own helper, and both aim for a full alpha of 1.
    ScrollAlphaHelper typeScrollAlphaHelper = new ScrollAlphaHelper();
    ScrollAlphaHelper locationScrollAlphaHelper = new ScrollAlphaHelper();
    typeScrollAlphaHelper.setTargetAlpha(1);
    locationScrollAlphaHelper.setTargetAlpha(1);

    // While the other list already holds full alpha, the toolbar stays at full alpha
    AlphaAdjustable typeAdjustable =
        new AlphaAdjustable() {
          @Override
          public void setAlpha(float progress) {
            typeProgress = progress;
            if (locationProgress == 1f) {
              updateToolbarAlpha(locationProgress);
            } else {
              updateToolbarAlpha(progress);
            }
          }

          @Override
          public void onAlphaReset(float defaultAlpha) {
          }
        };
    AlphaAdjustable locationAdjustable =
        new AlphaAdjustable() {
          @Override
          public void setAlpha(float progress) {
            locationProgress = progress;
            if (typeProgress == 1f) {
              updateToolbarAlpha(typeProgress);
            } else {
              updateToolbarAlpha(progress);
            }
          }

          @Override
          public void onAlphaReset(float defaultAlpha) {
          }
        };
    // Both nested scroll layouts must already be bound, because they are used here without a null
    // check.
    mNestedScrollType.setNestedListener(
        new NestedScrollListener() {
          @Override
          public void onScrollStart() {
          }

          @Override
          public void onNestedScroll(View target, int dx, int dy, int consumedX, int consumedY) {
            RecyclerView list = mListAreaTypeView;
            if (list != null) {
              // Each nested scroll event attaches the helper to the continent list and the
              // toolbar, with typeAdjustable receiving the alpha progress.
              typeScrollAlphaHelper.attach(list, mTitleLayout, null, typeAdjustable);
            }
          }

          @Override
          public void onFlingStart() {
          }

          @Override
          public void onScrollStop() {
          }

          @Override
          public void onOverScroll(float velocity) {
            // The overscroll alpha uses the layout's child bottom padding, or 0 if the layout has
            // been unbound.
            int paddingBottom =
                mNestedScrollType != null ? mNestedScrollType.getChildBottomPadding() : 0;
            typeScrollAlphaHelper.updateAlpha(velocity, paddingBottom, typeAdjustable);
          }
        });

    mNestedScrollLocation.setNestedListener(
        new NestedScrollListener() {
          @Override
          public void onScrollStart() {
          }

          @Override
          public void onNestedScroll(View target, int dx, int dy, int consumedX, int consumedY) {
            RecyclerView list = mListView;
            if (list != null) {
              locationScrollAlphaHelper.attach(list, mTitleLayout, null, locationAdjustable);
            }
          }

          @Override
          public void onFlingStart() {
          }

          @Override
          public void onScrollStop() {
          }

          @Override
          public void onOverScroll(float velocity) {
            int paddingBottom =
                mNestedScrollLocation != null ? mNestedScrollLocation.getChildBottomPadding() : 0;
            locationScrollAlphaHelper.updateAlpha(velocity, paddingBottom, locationAdjustable);
          }
        });
  }

  /**
   * Scrolls the continent list back toward its start by the toolbar height; it does nothing if
   * either view is unbound.
   */
  private void adjustTypeListScroll() {
    if (mListAreaTypeView == null) {
      return;
    }
    if (mTitleLayout == null) {
      return;
    }
    mListAreaTypeView.scrollBy(0, -mTitleLayout.getMeasuredHeight());
  }

  private void adjustLocationListScroll() {
    if (mListView == null) {
      return;
    }
    if (mTitleLayout == null) {
      return;
    }
    mListView.scrollBy(0, -mTitleLayout.getMeasuredHeight());
  }

  @Override
  protected void onSpecialKey() {
    if (mListView == null) {
      return;
    }
    mListView.smoothScrollToPosition(0);
  }

  /**
   * Both scrolls are posted so that they run after the lists have laid out the items just set.
   */
  private void adjustListScrolls() {

    if (mListAreaTypeView != null) {
      mListAreaTypeView.post(() -> adjustTypeListScroll());
    }
    if (mListView != null) {
      mListView.post(() -> adjustLocationListScroll());
    }
  }

  /**
   * When the toolbar's blur succeeded, the progress sets the blur alpha; otherwise it sets the
   * divider alpha.
   */
  private void updateToolbarAlpha(float progress) {
    if (mTitleLayout != null) {
      if (mTitleLayout.isBlurSuccess()) {
        mTitleLayout.setVToolbarBlureAlpha(progress);
      } else {
        mTitleLayout.setTitleDividerAlpha(progress);
      }
    }
  }

  public void showContinents() {
    // The continent list gets the current names first, and then the click listener that maps a
    // clicked row back to a continent.
    areaTypeAdapter.setContinents(continents);
    areaTypeAdapter.setListener(
        new AreaTypeAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(View itemView, int position) {
            // Positions outside the current name list are ignored.
            if (itemView == null || position < 0 || position >= continents.size()) {
              return;
            }
            String continentName = continents.get(position);
            String tag;
            // Uses the same name-to-type mapping as onContinentsLoaded and also picks a report
            // tag; for OTHER the tag is fixed instead of the clicked name.
            switch (continentName) {
              case "亚洲地区":
                continentType = ContinentType.ASIA;
                tag = "亚洲地区";
                break;
              case "欧洲地区":
                continentType = ContinentType.EUROPE;
                tag = "欧洲地区";
                break;
              case "美洲地区":
                continentType = ContinentType.AMERICA;
                tag = "美洲地区";
                break;
              case "大洋洲地区":
                continentType = ContinentType.OCEANIA;
                tag = "大洋洲地区";
                break;
              case "非洲地区":
                continentType = ContinentType.AFRICA;
                tag = "非洲地区";
                break;
              case "跨地区通用":
                continentType = ContinentType.MULTI;
                tag = "跨地区通用";
                break;
              default:
                continentType = ContinentType.OTHER;
                tag = "其它";
                break;
            }
            // The location rows are swapped in before the clicked continent row is marked
            // selected.
            updateCheckedAdapter(continentType);
            areaTypeAdapter.setSelectedPosition(position);
            if (mListAreaTypeView != null) {
              // Posted so the scroll and the focus happen after layout; findViewByPosition gives
              // null for a row that is not laid out, and then no focus is sent.
              mListAreaTypeView.post(new Runnable() {
                @Override
                public void run() {
                  final RecyclerView list = mListAreaTypeView;
                  if (list == null) {
                    return;
                  }
                  list.scrollToPosition(position);
                  if (mListAreaTypeView.getLayoutManager() != null) {
                    View item = mListAreaTypeView.getLayoutManager().findViewByPosition(position);
                    if (item != null) {
                      item.requestFocus();
                      AccessibilityUtils.sendFocusEvent(item);
                    }
                  }
                }
              });
            }
            DataReport.reportEnterFromTag(enterSource, tag);
          }
        });
    // A type with no loaded list, such as HOT or ALL, falls back to the first loaded continent.
    // When no continent had locations, there is nothing to select.
    if (continentIndexes.isEmpty()) {
      return;
    }
    // For example, an intent with HOT where ASIA and EUROPE loaded makes continentType ASIA and
    // selects row 0. The first key was stored with index 0, so row 0 matches it.
    if (continentIndexes.get(continentType) == null) {
      Map.Entry<ContinentType, Integer> entry = continentIndexes.entrySet().iterator().next();
      continentType = entry.getKey();
      areaTypeAdapter.setSelectedPosition(0);
    } else {
      areaTypeAdapter.setSelectedPosition(continentIndexes.get(continentType));
    }
    updateCheckedAdapter(continentType);
    adjustListScrolls();
  }

  private void updateCheckedAdapter(ContinentType type) {
    VLog.i(TAG, "updateCheckedAdapter: " + letterLists.size());
    // A type without a letter list leaves the adapter's current rows unchanged.
    if ((letterLists.containsKey(type)) == false) {
      return;
    }
    List<LocationLetterBean> locationLetterBeanList = letterLists.get(type);
    if (locationLetterBeanList == null) {
      return;
    }

    this.locationAdapter.setItems(locationLetterBeanList);
  }

  @Override
  public void releaseResources() {
    if (this.allLocationPresenter != null) {
      allLocationPresenter.destroy();
    }
    if (letterLists != null) {
      letterLists.clear();
    }
  }

  /**
   * These static methods give code outside an instance access to private state; each reads or
   * writes one field, or forwards to one private method.
   */
  static /* synthetic */ AreaTypeAdapter getAreaTypeAdapter(AllLocationActivity activity) {
    return activity.areaTypeAdapter;
  }

  static /* synthetic */ ContinentType getContinentType(AllLocationActivity activity) {
    return activity.continentType;
  }

  static /* synthetic */ String getEnterSource(AllLocationActivity activity) {
    return activity.enterSource;
  }

  static /* synthetic */ List getContinents(AllLocationActivity activity) {
    return activity.continents;
  }

  static /* synthetic */ float getLocationProgress(AllLocationActivity activity) {
    return activity.locationProgress;
  }

  static /* synthetic */ float getTypeProgress(AllLocationActivity activity) {
    return activity.typeProgress;
  }

  static /* synthetic */ void setContinentType(AllLocationActivity activity, ContinentType continentType) {
    activity.continentType = continentType;
  }

  static /* synthetic */ void setLocationProgress(AllLocationActivity activity, float progress) {
    activity.locationProgress = progress;
  }

  static /* synthetic */ void setTypeProgress(AllLocationActivity activity, float progress) {
    activity.typeProgress = progress;
  }

  static /* synthetic */ void updateToolbarAlphaFrom(AllLocationActivity activity, float progress) {
    activity.updateToolbarAlpha(progress);
  }

  static /* synthetic */ void refreshCheckedAdapter(AllLocationActivity activity, ContinentType continentType) {
    activity.updateCheckedAdapter(continentType);
  }
}

/*
 * Loads the destination list once on an io thread, from the cached "all_locations" JSON or else
 * the bundled all_area.json asset, and answers keyword searches against it. search runs
 * filterLocations off the main thread, groups the hits with buildSearchList into title and content
 * rows for single and multi-area destinations, and delivers them on the main thread to the
 * listener, then sends a search report. Until initLocalLocationDataList has delivered its list,
 * locationList is null and every non-null search yields only the EMPTY row. filterLocations is
 * synchronized, so concurrent searches never build or read locationMap at the same time.
 */
package com.mobile.iroaming.manager;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.LocationBean;
import com.mobile.iroaming.bean.SearchLocationBean;
import com.mobile.iroaming.bean.UIListBean;
import com.mobile.iroaming.bean.response.LocationResponse;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.disposables.Disposable;

import io.reactivex.Observer;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.util.CacheUtil;
import app.util.CharUtil;
import app.util.DataReport;
import app.util.FileUtil;
import app.util.GsonUtil;

public class SearchManager {
    /**
     * Replaced as a whole on the main thread by initLocalLocationDataList and read by
     * filterLocations on io threads.
     */
    private List<LocationBean> locationList;
    private String keyword;
    /**
     * Maps the character set of each location's name to that location, in list order; built lazily
     * by filterLocations.
     */
    private LinkedHashMap<Set<Character>, LocationBean> locationMap;
    /**
     * The lettersOnly flag the map was built with, so a key whose digit mode differs forces a
     * rebuild.
     */
    private boolean locationMapLettersOnly;
    private SearchResultListener listener;

    public String getKeyword() {
        return keyword;
    }

    public interface SearchResultListener {
        void onResult(List<SearchLocationBean> destinationList, String keyword);
    }

    public void initLocalLocationDataList() {
        Observable.just(true)
                .map(SearchManager::loadLocations)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<LocationBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<LocationBean> locationBeans) {
                        VLog.e("SearchManager", "initLocalLocationDataList success");
                        locationList = locationBeans;
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        VLog.e("SearchManager", "initLocalLocationDataList fail :" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * A non-empty cache wins, and the asset is read only when the cached value is empty. Null or
     * empty parsed data leaves the returned list empty rather than null.
     */
    private static List<LocationBean> loadLocations(Boolean ignored) {
        List<LocationBean> allLocationBeans = new ArrayList<>();
        String locationsJson = CacheUtil.getInstance(BaseLib.getContext()).getCachedValue("all_locations");
        if (TextUtils.isEmpty(locationsJson)) {
            String jsonStr = FileUtil.readAsset("all_area.json");
            LocationResponse response = GsonUtil.fromJson(jsonStr, LocationResponse.class);
            if (response != null && response.getData() != null && response.getData() != null) {
                List<LocationBean> alllocations = response.getData();
                if (alllocations != null && !alllocations.isEmpty()) {
                    allLocationBeans.addAll(alllocations);
                }
            }
        } else {
            List<LocationBean> alllocations = GsonUtil.parseLocationList(locationsJson);
            if (alllocations != null && !alllocations.isEmpty()) {
                allLocationBeans.addAll(alllocations);
            }
        }
        return allLocationBeans;
    }

    /**
     * A null keyword gives an empty list with no rows, unlike a keyword with no hits, which
     * buildSearchList turns into a single EMPTY row.
     */
    private List<SearchLocationBean> searchLocations(String keyword, Boolean ignored) {
        List<SearchLocationBean> searchList = new ArrayList<>();
        if (keyword != null) {
            List<LocationBean> destinationList = filterLocations(keyword);
            return buildSearchList(destinationList);
        }
        return searchList;
    }

    /**
     * Produces at most four rows: a TITLE row holding a placeholder LocationBean with the
     * localized heading, then a CONTENT row with the matches, first for single-type locations and
     * then for all others. For example, two single hits and one multi hit give TITLE, CONTENT(2),
     * TITLE, CONTENT(1).
     */
    private List<SearchLocationBean> buildSearchList(List<LocationBean> destinationList) {
        List<SearchLocationBean> searchList = new ArrayList<>();
        if (destinationList == null ||  destinationList.isEmpty()){
            SearchLocationBean empty = new SearchLocationBean();
            empty.setListType(UIListBean.ListType.EMPTY);
            searchList.add(empty);
            return searchList;
        }
        List<LocationBean> singleList = new ArrayList<>();
        List<LocationBean> mutiList = new ArrayList<>();
        SearchLocationBean singleContent = new SearchLocationBean();
        SearchLocationBean mutiContent = new SearchLocationBean();
        for (LocationBean locationBean : destinationList) {
            if (locationBean.getLocationType() == LocationBean.LOCATION_TYPE_SINGLE) {
                singleList.add(locationBean);
            } else {
                mutiList.add(locationBean);
            }
        }
        if (!singleList.isEmpty()) {
            SearchLocationBean singleTitle = new SearchLocationBean();
            LocationBean singleLocation = new LocationBean(BaseLib.getContext().getString(R.string.destination_single));
            singleTitle.setListType(UIListBean.ListType.TITLE);
            List<LocationBean> singleTitleList = new ArrayList<>();
            singleTitleList.add(singleLocation);
            singleTitle.setDestinationList(singleTitleList);
            searchList.add(singleTitle);
            singleContent.setListType(UIListBean.ListType.CONTENT);
            singleContent.setDestinationList(singleList);
            searchList.add(singleContent);
        }
        if (!mutiList.isEmpty()) {
            SearchLocationBean mutiTitle = new SearchLocationBean();
            LocationBean mutiLocation = new LocationBean(BaseLib.getContext().getString(R.string.destination_muti));
            mutiTitle.setListType(UIListBean.ListType.TITLE);
            List<LocationBean> mutiTitleList = new ArrayList<>();
            mutiTitleList.add(mutiLocation);
            mutiTitle.setDestinationList(mutiTitleList);
            searchList.add(mutiTitle);
            mutiContent.setListType(UIListBean.ListType.CONTENT);
            mutiContent.setDestinationList(mutiList);
            searchList.add(mutiContent);
        }
        return searchList;
    }

    /**
     * 过滤掉名称为null,字符串为空和没有索引字符的名称
     */
    @NonNull
    public synchronized List<LocationBean> filterLocations(String key) {
        List<LocationBean> destinationBeanList = new ArrayList<>();
        if (locationList == null || locationList.isEmpty()) {
            return destinationBeanList;
        }
        // The map is rebuilt whenever its size differs from the list size. Skipped entries and
        // equal letter sets both make it smaller. With equal sets, put() keeps the first insertion
        // position but the last location. It is also rebuilt when the key's digit mode changes.
        boolean lettersOnly = !CharUtil.containsDigit(key);
        if (locationMap == null || locationMap.isEmpty() || locationMap.size() != locationList.size()
                || locationMapLettersOnly != lettersOnly) {
            locationMap = new LinkedHashMap<>();
            locationMapLettersOnly = lettersOnly;
            for (LocationBean locationBean : locationList) {
                if (locationBean == null) {
                    continue;
                }
                String areaName = locationBean.getAreaName();
                if (TextUtils.isEmpty(areaName)) {
                    continue;
                }
                if (locationBean.getLocationType() == LocationBean.LOCATION_TYPE_MUTI) {
                    areaName = areaName + locationBean.getAreaNameDetail();
                }
                // For multi-type locations the detail text is appended before extraction, so both
                // parts add characters; a null set from CharUtil skips the location.
                Set<Character> keySet = CharUtil.extractLetters(areaName, lettersOnly);
                if (keySet == null) {
                    continue;
                }
                locationMap.put(keySet, locationBean);
            }
        }
        if (key == null) {
            return destinationBeanList;
        }
        // Surrounding whitespace and apostrophes are removed before matching, so a key made only
        // of these returns no results.
        key = key.trim().replace("'", "");
        if (key.isEmpty()) {
            return destinationBeanList;
        }
        Set<Map.Entry<Set<Character>, LocationBean>> entrySet = locationMap.entrySet();
        if (!entrySet.isEmpty()) {
            // The strategy depends on whether CharUtil.extractLetters finds any letters in the
            // key: if it does, each location is matched by case-insensitive substring on its name
            // and then on its detail text; if not, each map entry whose key set contains every
            // character of the key is returned.
            Set<Character> searchCharSet = CharUtil.extractLetters(key, true);
            if (searchCharSet != null && !searchCharSet.isEmpty()) {
                for (LocationBean locationBean : locationList) {
                    if (locationBean == null) {
                        continue;
                    }
                    String areaName = locationBean.getAreaName();
                    if (TextUtils.isEmpty(areaName)) {
                        continue;
                    }
                    // A name hit adds the location and skips the detail check, so each location is
                    // added at most once.
                    if (areaName.toLowerCase().contains(key.toLowerCase())) {
                        destinationBeanList.add(locationBean);
                        continue;
                    }
                    areaName = locationBean.getAreaNameDetail();
                    if (TextUtils.isEmpty(areaName)) {
                        continue;
                    }
                    if (areaName.toLowerCase().contains(key.toLowerCase())) {
                        destinationBeanList.add(locationBean);
                    }
                }
            } else {
                // Iterates the map, not the list, so locations skipped while building or
                // overwritten by an equal letter set are never returned here.
                for (Map.Entry<Set<Character>, LocationBean> entry : entrySet) {
                    Set<Character> keySet = entry.getKey();
                    Set<Character> valueSet = CharUtil.toCharSet(key, true);
                    if (keySet.containsAll(valueSet)) {
                        LocationBean destinationBean = entry.getValue();
                        if (destinationBean != null) {
                            destinationBeanList.add(destinationBean);
                        }
                    }
                }
            }
        } else {
            // Reached only when the map is empty, meaning no location produced a letter set; it
            // compares character sets built directly from the name and then from the detail text.
            Set<Character> valueSet = CharUtil.toCharSet(key, true);
            for (LocationBean locationBean : locationList) {
                if (locationBean == null) {
                    continue;
                }
                String areaName = locationBean.getAreaName();
                if (TextUtils.isEmpty(areaName)) {
                    continue;
                }
                Set<Character> characterSet = CharUtil.toCharSet(areaName, true);
                if (characterSet.containsAll(valueSet)) {
                    destinationBeanList.add(locationBean);
                    continue;
                }
                areaName = locationBean.getAreaNameDetail();
                if (TextUtils.isEmpty(areaName)) {
                    continue;
                }
                characterSet = CharUtil.toCharSet(areaName, true);
                if (characterSet.containsAll(valueSet)) {
                    destinationBeanList.add(locationBean);
                }
            }
        }
        return destinationBeanList;
    }

    public void setListener(SearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * A null keyword leaves the stored keyword unchanged, but the search, the listener and the
     * report all use the parameter, so they see null and an empty result list.
     */
    public void search(String keyword) {
        if (keyword != null) {
            this.keyword = keyword;
        }
        Observable.just(true).map(t -> searchLocations(keyword, t))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SearchLocationBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<SearchLocationBean> destinationBeans) {
                        if (listener != null) {
                            listener.onResult(destinationBeans, keyword);
                        }
                        // The flag is "0" only for an empty result, which happens only for a null
                        // keyword, because buildSearchList always returns at least one row.
                        DataReport.reportSearch(keyword, destinationBeans.isEmpty() ? "0" : "1");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}

/*
 * Shows single areas in an alphabetical list with a letter side bar for fast jumps. onCreateView
 * binds the views and builds the presenter, the LetterComparator and the adapter.
 * onActivityCreated loads local data and, when online, remote data. showSingleAreas is the only
 * AreaView callback that acts: it drops null entries, wraps each area with an index letter taken
 * from the pinyin of its name, sorts the rows and hands them to the adapter. While the side bar is
 * touched, the dialog TextView shows the current letter and the list jumps to that letter's first
 * row.
 */
package com.mobile.iroaming.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.adapter.SingleLocationAdapter;
import com.mobile.iroaming.bean.AreaBean;
import com.mobile.iroaming.bean.MutiAreaBean;
import com.mobile.iroaming.bean.SingleAreaBean;
import com.mobile.iroaming.bean.SingleAreaListBean;
import com.mobile.iroaming.contract.AreaContract;
import com.mobile.iroaming.presenter.SingleLocationPresenter;
import com.mobile.iroaming.util.LetterComparator;
import com.mobile.iroaming.util.NetworkUtils;
import com.mobile.iroaming.util.PageTracker;
import com.mobile.iroaming.util.PinyinUtils;
import com.mobile.iroaming.widget.LoadingType;
import com.mobile.iroaming.widget.SideBar;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SingleLocationFragment extends BaseFragment implements AreaContract.AreaView {

    ListView lv_location;
    TextView dialog;
    SideBar mSideBar;

    private List<SingleAreaListBean> areaList = new ArrayList<SingleAreaListBean>();

    private SingleLocationAdapter adapter;
    private SingleLocationPresenter presenter;

    private LetterComparator comparator;

    public static SingleLocationFragment newInstance() {
        SingleLocationFragment fragment = new SingleLocationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_location_single, container, false);
        ButterKnife.bind(this, root);
        initView();
        return root;
    }

    private void initView() {
        presenter = new SingleLocationPresenter(this);

        comparator = LetterComparator.getInstance();

        // Looks up the first row for the touched letter's first character; -1 means no such row,
        // so neither the list position nor the dialog text changes. The null checks cover touches
        // that arrive before the adapter exists or after the views are unbound.
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                if (adapter != null && dialog != null) {
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        lv_location.setSelection(position);
                        dialog.setText(s);
                    }
                }
            }

            @Override
            public void onTouchingStateChanged(boolean present) {
                if (dialog == null) {
                    return;
                }
                // INVISIBLE, unlike GONE, keeps the dialog's layout space while it is hidden.
                if (present) {
                    dialog.setVisibility(View.VISIBLE);
                } else {
                    dialog.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The adapter is created here, before onActivityCreated starts loading, so showSingleAreas
        // can always hand it data.
        adapter = new SingleLocationAdapter(getActivity(), areaList);
        lv_location.setAdapter(adapter);
        effect.SpringEffectHelper.enableSpringEffect(lv_location.getContext(), lv_location, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.getInstance().onSingleLocationResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Local data is requested every time; remote data only when NetworkUtils reports a
        // connection.
        presenter.loadLocalData();
        if (NetworkUtils.isNetworkAvailable(BaseLib.getContext())) {
            presenter.loadRemoteData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears Fragment's private mChildFragmentManager field by reflection after detach; if
            // the field is absent or cannot be written, the exception is only logged.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            VLog.e("SingleLocationFragment", "Unexpected UI exception", e);
        } catch (IllegalAccessException e) {
            VLog.e("SingleLocationFragment", "Unexpected UI exception", e);
        }
    }

    /**
     * Wraps each area in a SingleAreaListBean and sets its index letter from the first character
     * of PinyinUtils.toPinyin(areaName): a letter A–Z is kept, while any other character or an
     * empty pinyin gives "#". Example: pinyin "faguo" gives "F"; pinyin starting with "3" gives
     * "#".
     */
    private List<SingleAreaListBean> toAreaListBeans(List<SingleAreaBean> data) {
        List<SingleAreaListBean> areaLists = new ArrayList<SingleAreaListBean>();
        SingleAreaListBean areaListBean;
        for (int i = 0; i < data.size(); i++) {
            areaListBean = new SingleAreaListBean();
            SingleAreaBean temp = data.get(i);
            // Stops at the first null and returns the rows built so far; showSingleAreas strips
            // nulls beforehand, so on that path this never triggers.
            if (temp == null) {
                return areaLists;
            }
            areaListBean.setAreaList(temp);
            String pinyin = PinyinUtils.toPinyin(temp.getAreaName());
            if (!TextUtils.isEmpty(pinyin)) {
                // Upper-casing with Locale.ENGLISH keeps the result independent of the device
                // language, so the A–Z check below behaves the same on every device.
                String sortString = pinyin.substring(0, 1).toUpperCase(Locale.ENGLISH);

                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    areaListBean.setLetters(sortString.toUpperCase(Locale.ENGLISH));
                } else {
                    areaListBean.setLetters("#");
                }
            } else {
                areaListBean.setLetters("#");
            }
            areaLists.add(areaListBean);
        }
        return areaLists;
    }

    /**
     * Copies data into a new list without its null entries, keeping their order; the input list is
     * left unchanged.
     */
    private List<SingleAreaBean> filterNonNull(List<SingleAreaBean> data) {
        List<SingleAreaBean> list = new ArrayList<SingleAreaBean>();
        for (SingleAreaBean area : data) {
            if (area == null) {
                continue;
            }
            list.add(area);
        }
        return list;
    }

    @Override
    public void showSingleAreas(List<SingleAreaBean> sigleList) {
        // Null or empty input returns early, so the adapter keeps whatever rows it already shows.
        if (sigleList == null || sigleList.isEmpty()) {
            return;
        }
        List<SingleAreaListBean> areas = toAreaListBeans(filterNonNull(sigleList));
        // Sorting runs on the new wrapped list after every row has its letter set.
        Collections.sort(areas, comparator);
        adapter.setData(areas);
    }

    @Override
    public void showLoading(LoadingType type) {

    }

    @Override
    public void showContinents(AreaBean[] contries) {

    }

    @Override
    public void showMultiAreas(List<MutiAreaBean> mutiAreas) {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Always reports not loading; showLoading and hideLoading are empty, so no loading state is
     * tracked.
     */
    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public void showError(String msg, LoadingType type) {

    }
}

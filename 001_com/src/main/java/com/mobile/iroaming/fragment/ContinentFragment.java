/*
 * Shows a flat, scrollable list of areas grouped by continent. onCreateView inflates the layout,
 * binds lv_continent and creates the ContinentPresenter and ContinentAdapter. onActivityCreated
 * then asks the presenter for local data and, when a network is available, remote data. The
 * presenter answers through showContinents, which flattens the AreaBean array and hands it to the
 * adapter; the other AreaView callbacks do nothing here. Views are unbound in onDestroyView and
 * the presenter is destroyed in releaseResources.
 */
package com.mobile.iroaming.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.adapter.ContinentAdapter;
import com.mobile.iroaming.bean.AreaBean;
import com.mobile.iroaming.bean.ContinentBean;
import com.mobile.iroaming.bean.MutiAreaBean;
import com.mobile.iroaming.bean.SingleAreaBean;
import com.mobile.iroaming.contract.AreaContract;
import com.mobile.iroaming.presenter.ContinentPresenter;
import com.mobile.iroaming.util.NetworkUtils;
import com.mobile.iroaming.util.PageTracker;
import com.mobile.iroaming.widget.LoadingType;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ContinentFragment extends BaseFragment implements AreaContract.AreaView {

    ListView lv_continent;

    private List<ContinentBean> continents = new ArrayList<ContinentBean>();
    private ContinentAdapter adapter;

    private ContinentPresenter presenter;

    public static ContinentFragment newInstance() {
        ContinentFragment fragment = new ContinentFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_location_continent, container, false);
        ButterKnife.bind(this, root);
        initView();
        return root;
    }

    private void initView() {
        // Presenter and adapter are built here, before onActivityCreated starts loading, so
        // showContinents always finds a non-null adapter.
        presenter = new ContinentPresenter(this);

        adapter = new ContinentAdapter(getActivity(), continents);
        lv_continent.setAdapter(adapter);
        effect.SpringEffectHelper.enableSpringEffect(lv_continent.getContext(), lv_continent, true);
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
    public void onResume() {
        super.onResume();
        PageTracker.getInstance().onContinentResume();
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
            // the field is absent or cannot be written, the exception is only logged and detach
            // goes on.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            VLog.e("ContinentFragment", "Unexpected UI exception", e);
        } catch (IllegalAccessException e) {
            VLog.e("ContinentFragment", "Unexpected UI exception", e);
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        // No @Subscribe methods here, so the fragment is not registered with the event bus.
        return false;
    }

    @Override
    public void releaseResources() {
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void showLoading(LoadingType type) {

    }

    @Override
    public void showContinents(AreaBean[] contries) {
        adapter.setData(toContinentList(contries));
    }

    @Override
    public void showSingleAreas(List<SingleAreaBean> sigleList) {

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

    /**
     * Flattens continents into one list: the first ContinentBean of each AreaBean is flagged as a
     * new continent and given the continent name, then all of that AreaBean's entries are appended
     * in order. Example: [Asia: a, b] and [Europe: c] yield a, b, c, with a and c flagged. Each
     * AreaBean must carry a non-empty area list for get(0) to succeed.
     */
    private List<ContinentBean> toContinentList(AreaBean[] areas) {
        List<ContinentBean> data = new ArrayList<>();
        int size = areas.length;
        AreaBean model = null;
        ContinentBean area = null;
        for (int i = 0; i < size; i++) {
            model = areas[i];
            area = model.getAreaList().get(0);
            area.setNewContinent(true);
            area.setContinent(model.getContinent());
            data.addAll(model.getAreaList());
        }
        return data;
    }

}

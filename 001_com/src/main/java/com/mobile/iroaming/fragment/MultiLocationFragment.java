/*
 * Shows a vertical list of multi-country areas and opens a detail screen when a row is tapped.
 * onCreateView inflates the layout and binds the views, then initViews creates the presenter and
 * adapter. onActivityCreated asks the presenter to loadAreas, and calls requestAreas as well only
 * when a network connection is up. Results come back through the AreaView methods this fragment
 * implements, and only showMultiAreas acts on them. It replaces the shared areas list, which the
 * nested adapter reads for its item count and its rows.
 */
package com.mobile.iroaming.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.LocationDetailActivity;
import com.mobile.iroaming.contract.AreaContract;
import com.mobile.iroaming.bean.AreaBean;
import com.mobile.iroaming.bean.MutiAreaBean;
import com.mobile.iroaming.bean.SingleAreaBean;
import com.mobile.iroaming.presenter.AreaPresenter;
import com.mobile.iroaming.util.AnalyticsUtils;
import com.mobile.iroaming.util.ImageLoader;
import com.mobile.iroaming.util.NetworkUtils;
import com.mobile.iroaming.util.ToastUtils;
import com.mobile.iroaming.widget.LoadingType;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiLocationFragment extends BaseFragment implements AreaContract.AreaView {

    RecyclerView recyclerView;

    private AreaPresenter presenter;
    private CountryMoreAdapter adapter;
    /**
     * Shared by the fragment and the adapter; stays null until the first non-empty result arrives.
     */
    private List<MutiAreaBean> areas;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_country_more, container, false);
        ButterKnife.bind(this, view);
        // Must run after ButterKnife.bind, since initViews sets up the bound recyclerView.
        initViews();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter already exists here because onCreateView ran initViews before this
        // callback.
        presenter.loadAreas();
        // Only ask for fresh data when a network connection is available
        if (NetworkUtils.isNetworkConnected(BaseLib.getContext())) {
            presenter.requestAreas();
        }
    }

    private void initViews() {
        presenter = new AreaPresenter(this);
        adapter = new CountryMoreAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls recyclerView through the view binder, so the field must not be used after the view
        // is destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reset the child fragment manager via reflection so it is not reused after detach
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException ex) {
            VLog.e("MultiLocationFragment", "Unexpected UI exception", ex);
        } catch (IllegalAccessException ex) {
            VLog.e("MultiLocationFragment", "Unexpected UI exception", ex);
        }
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void showLoading(LoadingType type) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String errorMsg, LoadingType type) {

    }

    @Override
    public void showAreas(AreaBean[] areaBeens) {

    }

    @Override
    public void showMultiAreas(List<MutiAreaBean> multiAreaBeans) {
        // A null or empty result leaves the current list and rows as they were.
        if (multiAreaBeans != null && !multiAreaBeans.isEmpty()) {
            // Assigns a new list rather than the caller's, so later changes to multiAreaBeans do
            // not reach the adapter.
            areas = copyNonNull(multiAreaBeans);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showSingleAreas(List<SingleAreaBean> areaBeens) {

    }

    /**
     * Builds a new list keeping the input order and dropping null entries, so [a, null, b] becomes
     * [a, b].
     */
    private List<MutiAreaBean> copyNonNull(List<MutiAreaBean> multiAreaBeans) {
        List<MutiAreaBean> copies = new ArrayList<>();
        for (MutiAreaBean bean : multiAreaBeans) {
            if (bean == null) {
                continue;
            }
            copies.add(bean);
        }
        return copies;
    }

    /**
     * Reads the outer areas list directly, so it shows whatever showMultiAreas last stored.
     */
    class CountryMoreAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false);
            return new CountryViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final MutiAreaBean area = areas.get(position);
            CountryViewHolder countryViewHolder = (CountryViewHolder) holder;
            countryViewHolder.bind(area);
            // Sets a new listener on every bind, so a recycled row always opens the area it
            // currently shows.
            countryViewHolder.mRlCountryItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //屏蔽掉下架的区域
                    if (area == null) {
                        ToastUtils.showToast(BaseLib.getContext().getString(R.string.location_off_shelve));
                        return;
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("c_code", area.getAreaId());
                    // Reports the tap with the area id under the c_code key.
                    AnalyticsUtils.reportEvent("008|001|01|048", params, 2);
                    Intent intent = new Intent(getActivity(), LocationDetailActivity.class);

                    // The area id is parsed as an int, so an id of "86" sends 86, and an id that
                    // is not numeric throws NumberFormatException.
                    intent.putExtra("info", Integer.parseInt(area.getAreaId()));
                    // Tells the detail screen which entry point opened it, here the value 3.
                    intent.putExtra("from", 3);
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Returns zero until the first list arrives, so the list starts empty instead of
            // failing.
            return areas == null ? 0 : areas.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Keeps the default view type, so every row uses the item_country layout.
            return super.getItemViewType(position);
        }

        class CountryViewHolder extends RecyclerView.ViewHolder {

            ImageView ivCountryFlag;

            TextView tvCountryName;
            private MutiAreaBean area;

            public RelativeLayout mRlCountryItem;

            public CountryViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            /**
             * Sets the flag image only when there is a logo URL. The name text is set on every
             * bind.
             */
            public void bind(MutiAreaBean area) {
                this.area = area;
                if (area.getLogoUrl() != null) {
                    ImageLoader.loadImage(area.getLogoUrl(), ivCountryFlag);
                }
                tvCountryName.setText(area.getAreaName());
            }
        }
    }
}

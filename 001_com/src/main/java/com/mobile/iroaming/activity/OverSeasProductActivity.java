/*
 * Shows a vertical list of multi-country areas and opens LocationDetailActivity for the one
 * tapped. onCreate builds the views and adapter first. loadData then has AreaPresenter load cached
 * areas and, when a network is connected, fetch remote ones. The presenter reports back through
 * the AreaView callbacks, of which only showMultiAreas and onRetry act here. showMultiAreas stores
 * a null-free copy in areaList, and the inner CountryMoreAdapter reads that same field for its
 * count and its rows.
 */
package com.mobile.iroaming.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.mobile.iroaming.BaseActivity;
import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.AreaBean;
import com.mobile.iroaming.bean.MutiAreaBean;
import com.mobile.iroaming.bean.SingleAreaBean;
import com.mobile.iroaming.contract.area.AreaView;
import com.mobile.iroaming.presenter.AreaPresenter;
import com.mobile.iroaming.util.ResourceUtils;
import com.mobile.iroaming.util.ToastUtils;
import com.mobile.iroaming.util.AnalyticsUtils;
import com.mobile.iroaming.util.ImageLoader;
import com.mobile.iroaming.util.NetworkUtils;
import com.mobile.iroaming.widget.LoadingType;
import com.vivo.ic.BaseLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OverSeasProductActivity extends BaseActivity implements AreaView {

    /**
     * Package-private so the ViewBinder can assign it; it is null until ButterKnife.bind in
     * initViews and null again after onDestroy.
     */
    RecyclerView recyclerView;

    private TextView toolbarTitle;
    private View headerLine;
    private ImageView backButton;

    private CountryMoreAdapter countryAdapter;
    private AreaPresenter presenter;
    private List<MutiAreaBean> areaList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overseas_list);
        initViews();
        // initViews must run first: showMultiAreas calls countryAdapter.notifyDataSetChanged, so
        // the adapter has to exist before the presenter can report results.
        loadData();
    }

    private void loadData() {
        presenter = new AreaPresenter(this);
        // Cached areas are requested before the remote call, and the remote request is skipped
        // entirely when no network is connected.
        presenter.loadCache();
        if (NetworkUtils.isNetworkConnected(BaseLib.getContext())) {
            presenter.requestRemote();
        }
    }

    private void initViews() {
        ButterKnife.bind(this);
        toolbarTitle = findViewById(R.id.toolbar_title);
        headerLine = findViewById(R.id.view_header_line);
        backButton = findViewById(R.id.back);

        headerLine.setVisibility(View.GONE);
        toolbarTitle.setText(ResourceUtils.getString(R.string.location_multi));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        countryAdapter = new CountryMoreAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(countryAdapter);
    }


    @Override
    public void showLoading(LoadingType type) {

    }

    @Override
    public void showAreas(AreaBean[] areaBeans) {

    }

    @Override
    public void onLoadFinished() {

    }

    /**
     * presenter is null only before loadData runs, so a retry that early is ignored.
     */
    @Override
    public void onRetry() {
        if (presenter != null) {
            presenter.retry();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls recyclerView through the ViewBinder's unbind, so the activity keeps no view
        // reference after teardown.
        ButterKnife.unbind(this);
    }

    @Override
    public void showLoadingMessage(String s, LoadingType type) {

    }

    @Override
    public void showMultiAreas(List<MutiAreaBean> list) {
        // A null or empty list is ignored, so rows already shown stay in place rather than being
        // cleared.
        if (list != null && !list.isEmpty()) {
            areaList = filterValidAreas(list);
            countryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns a new list with null entries dropped and order kept; for [A, null, B] it returns [A,
     * B] and the adapter shows two rows. The input list is left unchanged.
     */
    private List<MutiAreaBean> filterValidAreas(List<MutiAreaBean> areas) {
        List<MutiAreaBean> validAreas = new ArrayList<>();
        for (MutiAreaBean area : areas) {
            if (area == null) {
                continue;
            }
            validAreas.add(area);
        }
        return validAreas;
    }

    @Override
    public void showSingleAreas(List<SingleAreaBean> list) {

    }

    class CountryMoreAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false);
            return new CountryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Reads the outer areaList directly, so positions match the filtered list from the
            // last showMultiAreas.
            final MutiAreaBean area = areaList.get(position);
            CountryViewHolder countryHolder = (CountryViewHolder) holder;
            countryHolder.bind(area);
            // The listener is set on every bind and replaces the one from the row's previous
            // position, so a recycled row opens the area it now shows.
            countryHolder.mRlCountryItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (area == null) {
                        ToastUtils.show(BaseLib.getContext().getString(R.string.location_off_shelve));
                    } else {
                        Map<String, String> map = new HashMap();
                        map.put("c_code", area.getAreaId());
                        AnalyticsUtils.reportEvent("008|001|01|048", map, 2);

                        Intent intent = new Intent(OverSeasProductActivity.this, LocationDetailActivity.class);
                        // The area id must be a decimal integer string, because Integer.parseInt
                        // throws NumberFormatException otherwise, before the activity starts.
                        intent.putExtra("info", Integer.parseInt(area.getAreaId()));
                        intent.putExtra("from", 3);
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero until the first non-empty list arrives.
            if (areaList == null) {
                return 0;
            }
            return areaList.size();
        }

        class CountryViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout mRlCountryItem;
            ImageView ivCountryFlag;
            TextView tvCountryName;

            private MutiAreaBean area;

            public CountryViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void bind(MutiAreaBean area) {
                this.area = area;
                // A null logo clears the image, so a recycled row does not keep the previous
                // country's flag.
                if (area.getLogoUrl() != null) {
                    ImageLoader.load(area.getLogoUrl(), ivCountryFlag);
                } else {
                    ivCountryFlag.setImageDrawable(null);
                }
                tvCountryName.setText(area.getAreaName());
            }
        }
    }
}

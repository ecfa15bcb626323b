/*
 * Shows a flat list of locations in a RecyclerView, grouped under letter headers and exposed as a
 * SectionIndexer. setItems copies the caller's list and refreshes. onBindViewHolder then uses
 * getSectionForPosition and getPositionForSection to decide whether a row opens a group and
 * whether it draws a divider below; both key a section by the upper-cased first character of the
 * item's letters string. Tapping a row reports a trace event and opens LocationDetailActivity for
 * that location.
 */
package com.mobile.iroaming.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.LocationDetailActivity;
import com.mobile.iroaming.bean.LocationBean;
import com.mobile.iroaming.bean.LocationLetterBean;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.DataReport;
import app.util.ImageUtil;
import app.util.SymbolUtils;
import app.util.SystemUtils2;
import app.util.ToastUtils;

public class AllLocationAdapter extends RecyclerView.Adapter<AllLocationAdapter.SingleLocationHolder>
        implements SectionIndexer {
    // 分类字母 A-Z #
    private static final String[] SECTION_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Context context;
    /**
     * Only assigned here and then cleared and refilled by setItems, so it is never null and
     * getItemCount's null branch does not fire for it.
     */
    private List<LocationLetterBean> items = new ArrayList<>();

    public AllLocationAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public SingleLocationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_single_location, parent, false);

        return new SingleLocationHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SingleLocationHolder holder, int position) {
        // The section is the char code of the upper-cased first letter, or -1 when the letters are
        // empty. A header shows only on the first row with that code. For letters A, a, B the rows
        // get 65, 65, 66; getPositionForSection(65) is 0, so row 0 shows its header and row 1
        // hides it. A row with empty letters gets -1, which maps to position -1, so it never shows
        // a header.
        final int section = getSectionForPosition(position);
        LocationLetterBean letterBean = items.get(position);
        if (position == getPositionForSection(section)) {
            holder.mTvCatalog.setVisibility(View.VISIBLE);
            holder.mTvCatalog.setText(letterBean.getLetters());
            holder.mCatalogDivider.setVisibility(View.VISIBLE);
        } else {
            holder.mTvCatalog.setVisibility(View.GONE);
            holder.mCatalogDivider.setVisibility(View.GONE);
        }
        // The divider under a row is hidden on the last row and wherever the next row starts a
        // different section.
        if (position + 1 >= items.size()) {
            holder.mContentDivider.setVisibility(View.GONE);
        } else if (section != getSectionForPosition(position + 1)) {
            holder.mContentDivider.setVisibility(View.GONE);
        } else {
            holder.mContentDivider.setVisibility(View.VISIBLE);
        }

        LocationBean location = letterBean.getLocationList();
        // 地区名称
        holder.tvLocationName.setText(location.getAreaName());
        ImageUtil.displayFlagImage(location.getLogoUrl(), holder.mIvLocationIcon);
        // 设置右箭头图标
        SymbolUtils.INSTANCE.setArrowRight(holder.mIvArrowIcon);

        if (location.getLocationType() == 1) { // 类型为1时不显示描述
            holder.mTvDesc.setVisibility(View.GONE);
            holder.mViewSpace.setVisibility(View.GONE);
        } else {
            // Reached only for rows that are not type 1, so the spacer shows only when such a row
            // is at position 0.
            holder.mViewSpace.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            String areaNameDetail = location.getAreaNameDetail();
            if (TextUtils.isEmpty(areaNameDetail)) {
                holder.mTvDesc.setVisibility(View.GONE);
            } else {
                holder.mTvDesc.setVisibility(View.VISIBLE);
            }
            // The detail text is set even when it is empty, so a recycled holder never keeps an
            // earlier row's description.
            holder.mTvDesc.setText(areaNameDetail);
        }
        holder.mLlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // location is captured at bind time. If it is null, the off-shelf toast is shown
                // instead of navigating.
                if (location == null || context == null) {
                    ToastUtils.showToast(BaseLib.getContext().getString(R.string.location_off_shelve));
                    return;
                }
                // 数据上报
                Map<String, String> params = new HashMap<>();
                params.put("c_code", location.getAreaId());
                DataReport.reportTraceEvent("007|001|01|048", params, 2);

                Intent intent = new Intent(BaseLib.getContext(), LocationDetailActivity.class);
                // A non-numeric area id is only logged. The detail screen still opens, but without
                // the info extra.
                try {
                    intent.putExtra("info", Integer.parseInt(location.getAreaId()));//location id
                } catch (NumberFormatException e) {
                    VLog.e("AllLocationAdapter", "NumberFormatError, " + e.getMessage());
                }
                intent.putExtra("from", 3);
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 设置数据源
     */
    public void setItems(List<LocationLetterBean> beans) {
        // A null list is ignored and the current rows stay. Otherwise the elements are copied, so
        // later changes to the caller's list do not reach the adapter until setItems is called
        // again.
        if (beans == null) {
            return;
        }
        items.clear();
        items.addAll(beans);
        notifyDataSetChanged();
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        // sectionIndex is a char code as returned by getSectionForPosition, not an index into
        // getSections. The scan is linear and returns the first matching row, or -1 when no row
        // matches or the input is -1.
        if (sectionIndex == -1) {
            return -1;
        }
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = items.get(i).getLetters();
            if (TextUtils.isEmpty(sortStr)) {
                continue;
            }
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The first character is returned upper-cased, matching getPositionForSection.
        String letter = items.get(position).getLetters();
        if (TextUtils.isEmpty(letter)) {
            return -1;
        } else {
            return letter.toUpperCase().charAt(0);
        }
    }

    /**
     * No section labels are offered. Section values are the char codes from getSectionForPosition.
     */
    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    static class SingleLocationHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_catalog)
        TextView mTvCatalog;
        @Bind(R.id.iv_location_icon)
        ImageView mIvLocationIcon;
        @Bind(R.id.tv_location_name)
        TextView tvLocationName;
        @Bind(R.id.tv_desc)
        TextView mTvDesc;
        @Bind(R.id.ll_content)
        LinearLayout mLlContent;
        @Bind(R.id.view_space)
        View mViewSpace;
        //item分类顶部分隔线
        @Bind(R.id.catalog_divider)
        View mCatalogDivider;
        //item内容部分分隔线
        @Bind(R.id.content_divider)
        View mContentDivider;
        //地区条目最后的箭头
        @Bind(R.id.iv_arrow)
        ImageView mIvArrowIcon;

        public SingleLocationHolder(View view) {
            super(view);
            // Fills the @Bind fields through the generated ViewBinder. It must run before
            // onBindViewHolder touches any of them.
            ButterKnife.bind(this, view);
            SystemUtils2.unsetNightMode(view);
        }
    }
}

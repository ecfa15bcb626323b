/*
 * Lists destination search matches, showing each location's name and, for most types, its sub-area
 * list, with the search keyword highlighted in both through HighlightTextView. Rows come from the
 * list and keyword given at construction. The keyword must be non-null, because bind lowercases it
 * and reads its length. The sub-area text is split on whichever separator it contains, and keyword
 * hits are counted before the view applies highlighting. A tap passes the row's LocationBean to
 * the listener set with setListener; SearchResultAdapter creates one of these for each result
 * group and forwards those taps.
 */
package com.mobile.iroaming.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.LocationBean;
import com.mobile.iroaming.widget.HighlightTextView;
import com.torviria.widget.components.divider.VDivider;
import com.vivo.ic.VLog;

import java.util.List;
import java.util.Locale;

import listener.LocationClickListener;
import app.util.SymbolUtils;

public class SearchDestinationAdapter extends BaseRecyclerAdapter {

    /**
     * Backing rows. getItemCount reads their size directly, so this list must not be null.
     */
    private List<LocationBean> locations;
    private String keyword;
    private LocationClickListener listener;
    private Context context;

    public SearchDestinationAdapter(List<LocationBean> locations, Context context, String keyword) {
        this.locations = locations;
        this.context = context;
        this.keyword = keyword;
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    public void setListener(LocationClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null entry is logged and its row is left unbound; holders of any other type are ignored.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        super.onBindViewHolder(viewHolder, i);
        LocationBean locationBean = locations.get(i);
        if (viewHolder instanceof DestinationHolder) {
            if (locationBean == null) {
                VLog.e(
                    "SearchDestinationAdapter",
                    String.format(Locale.getDefault(), "onBindViewHolder: location[%d] is null", i));
                return;
            }

            DestinationHolder destinationHolder = (DestinationHolder) viewHolder;
            destinationHolder.locationNameView.setText(locationBean.getAreaName());
            destinationHolder.descView.setHighlightColor(context.getColor(R.color.common_blue));
            destinationHolder.locationNameView.setHighlightColor(context.getColor(R.color.common_blue));
            // The divider is hidden only below the last row, where i + 1 reaches the list size.
            boolean isLastItem = (i + 1) >= locations.size();
            destinationHolder.divider.setVisibility(isLastItem ? View.GONE : View.VISIBLE);
            SymbolUtils.INSTANCE.setArrowRight(destinationHolder.arrowView);

            // 中文逗号和符号问题
            String areaNameDetail = locationBean.getAreaNameDetail();
            // The enumeration comma is checked first, then the ASCII comma, then the full-width
            // comma. The ASCII comma is the default when none is found or the detail is null; a
            // detail of "Tokyo、Osaka" splits on the enumeration comma.
            String splitSymbol = ",";
            if (areaNameDetail != null) {
                if (areaNameDetail.contains("、")) {
                    splitSymbol = "、";
                } else if (areaNameDetail.contains(",")) {
                    splitSymbol = ",";
                } else if (areaNameDetail.contains("，")) {
                    splitSymbol = "，";
                }
            }

            // Type 1 locations hide the sub-area line, and so do empty or null details.
            if (locationBean.getLocationType() == 1) {
                // 该类型不展示子区域信息
                destinationHolder.descView.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(areaNameDetail)) {
                destinationHolder.descView.setVisibility(View.GONE);
            } else {
                destinationHolder.descView.setVisibility(View.VISIBLE);

                String[] areaNames = areaNameDetail.split(splitSymbol);
                // Counts case-insensitive hits, restarting one character past each hit so that
                // overlaps count. The keyword "aa" in "aaaa" hits at 0, 1 and 2, a count of 3. An
                // empty keyword matches at every index, giving the length plus one.
                int locationMatchStartIndex = areaNameDetail.toLowerCase().indexOf(keyword.toLowerCase());
                int locationMatchCount = 0;
                while (locationMatchStartIndex != -1) {
                    ++locationMatchCount;
                    locationMatchStartIndex = areaNameDetail.toLowerCase().indexOf(keyword.toLowerCase(), locationMatchStartIndex + 1);
                }
                destinationHolder.descView.setText(areaNameDetail);
                destinationHolder.descView.setData(
                    areaNames,
                    keyword,
                    keyword.length(),
                    areaNameDetail,
                    locationMatchCount,
                    false,
                    splitSymbol);
                destinationHolder.descView.setIsEmpty(false);
                destinationHolder.descView.applyHighlight();
            }

            // A missing area name falls back to the destination_single string, so the matching
            // below works on non-null text.
            String locationName = locationBean.getAreaName() == null ? context.getString(R.string.destination_single) : locationBean.getAreaName();
            String[] locationNames = {locationName};

            // 名称只标记一次匹配
            int locationMatchStartIndex = locationName.toLowerCase().indexOf(keyword.toLowerCase());
            int locationMatchCount = 0;
            // At most one hit is counted here, unlike the overlapping count for the detail line.
            if (locationMatchStartIndex != -1) {
                ++locationMatchCount;
            }

            destinationHolder.locationNameView.setData(
                locationNames,
                keyword,
                keyword.length(),
                locationName,
                locationMatchCount,
                true,
                splitSymbol);
            destinationHolder.locationNameView.setIsEmpty(false);
            destinationHolder.locationNameView.applyHighlight();

            // The listener is read at click time, so one set after binding still receives taps.
            // With none set, taps do nothing.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onLocationSelected(locationBean);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_destination, viewGroup, false);
        return new DestinationHolder(view);
    }

    private class DestinationHolder extends ViewHolder {
        public HighlightTextView locationNameView;
        public HighlightTextView descView;
        public VDivider divider;
        public ImageView arrowView;

        public DestinationHolder(View view) {
            super(view);
            locationNameView = view.findViewById(R.id.tv_location_name);
            descView = view.findViewById(R.id.tv_desc);
            divider = view.findViewById(R.id.content_divider);
            arrowView = view.findViewById(R.id.iv_arrow);
        }
    }
}

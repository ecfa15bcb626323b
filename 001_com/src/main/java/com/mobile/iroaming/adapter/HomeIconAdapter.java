/*
 * Shows the home page's icon grid, drawing the first position in a larger layout that carries a
 * subtitle and an always-visible badge. The other positions use a list layout whose badge appears
 * only for ids collected by refreshSubscribedIds, so that method must run before binding for those
 * badges to show. Badge dismissal persists through SharedPreferences: a click stores the icon's
 * publish time under "icon_<id>", and later refreshes skip any dismissible icon whose stored time
 * still matches. Each click is reported, then dispatched by skip type to a local network screen,
 * an intent for the skip URL, or a deep link.
 */
package com.mobile.iroaming.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.response.HomePageIconBean;
import com.mobile.iroaming.manager.OutboundMenuManager;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.util.AccessibilityUtils;
import app.util.DeepLinkUtil;
import app.util.HotspotSettingsUtil;
import app.util.ImageUtil;
import app.util.ReportUtil;
import app.util.SystemUtils2;
import app.util.ViewPressUtils;

public class HomeIconAdapter extends BaseRecyclerAdapter<HomePageIconBean> {
    /**
     * Ids whose badge is shown on rows after the first. The set is filled by refreshSubscribedIds
     * and shrinks as badged dismissible icons are clicked.
     */
    private Set<Long> subscribedIds = new HashSet();

    public HomeIconAdapter(Context context, List<HomePageIconBean> list) {
        super(context, list);
    }

    @Override
    public int getItemViewType(int i) {
        return i == 0 ? 1 : 2;
    }

    // Collects up to maxCount ids of icons whose subscript badge should still be shown.
    public void refreshSubscribedIds(List<HomePageIconBean> pageIcons, int maxCount) {
        // Any invalid input returns before the clear, so the previous set stays in force. This
        // includes a maxCount larger than the list.
        if (pageIcons == null || pageIcons.isEmpty() || maxCount < 1 || maxCount > pageIcons.size()) {
            return;
        }
        this.subscribedIds.clear();
        for (HomePageIconBean pageIcon : pageIcons) {
            long id = pageIcon.getId();
            String publishTime = pageIcon.getPublishTime();
            // An icon qualifies when its badge is on and either it is not dismissible or the
            // stored time differs from its current publish time. A null publish time compares as
            // "", and an icon never clicked reads back "default_time", so it qualifies.
            if (pageIcon.getSubscriptStatus() && (!pageIcon.getSubScriptMissStatus() ||
                    !BaseLib.getContext().getSharedPreferences("dataStore", Context.MODE_PRIVATE).getString(
                            "icon_" + id, "default_time").equals(TextUtils.isEmpty(publishTime) ? "" : publishTime))) {
                // Stops at maxCount in list order: with maxCount 2 and icons A, B and C all
                // qualifying, A and B are kept and the scan ends at C.
                if (this.subscribedIds.size() >= maxCount) {
                    return;
                } else {
                    this.subscribedIds.add(id);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 1) {
            return new IconViewHolder(View.inflate(getContext(),
                    R.layout.item_home_page_icon_important, null));
        }
        return new IconViewHolder(View.inflate(getContext(), R.layout.item_home_page_icon_list,
                null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        final HomePageIconBean iconBean = getItem(i);
        if (iconBean == null || !(viewHolder instanceof IconViewHolder)) {
            return;
        }
        final IconViewHolder iconViewHolder = (IconViewHolder) viewHolder;
        String iconUrl = iconBean.getIconUrl();
        final String skipUrl = iconBean.getSkipUrl();
        final String skipType = iconBean.getSkipType();
        String title = iconBean.getTitle();
        final long id = iconBean.getId();
        final boolean subscriptStatus = iconBean.getSubscriptStatus();
        String subscriptDesc = iconBean.getSubscriptDesc();
        final boolean subScriptMissStatus = iconBean.getSubScriptMissStatus();
        final String publishTime = iconBean.getPublishTime();
        IconViewHolder.getTitleView(iconViewHolder).setText(title);
        // The first row always shows its badge view. When the description is empty, the view keeps
        // whatever text it already had.
        if (i == 0) {
            IconViewHolder.getSubscriptView(iconViewHolder).setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(subscriptDesc)) {
                IconViewHolder.getSubscriptView(iconViewHolder).setText(subscriptDesc);
            }
            String subTitle = iconBean.getSubTitle();
            // Without a server subtitle, ids 4205 and 4206 fall back to the recharge-now text and
            // any other id to the check-detail text. Id 4206 also has its title replaced.
            if (TextUtils.isEmpty(subTitle)) {
                if (iconBean.getId() == 4205 || iconBean.getId() == 4206) {
                    subTitle = getString(R.string.traffic_recharge_now);
                } else {
                    subTitle = getString(R.string.check_detail);
                }
                if (iconBean.getId() == 4206) {
                    IconViewHolder.getTitleView(iconViewHolder).setText(R.string.traffic_recharge);
                }
            }
            if (IconViewHolder.getSubtitleView(iconViewHolder) != null) {
                IconViewHolder.getSubtitleView(iconViewHolder).setText(subTitle);
            }
        } else if (this.subscribedIds.contains(id) && !TextUtils.isEmpty(subscriptDesc)) {
            IconViewHolder.getSubscriptView(iconViewHolder).setText(subscriptDesc);
            IconViewHolder.getSubscriptView(iconViewHolder).setVisibility(View.VISIBLE);
        } else {
            IconViewHolder.getSubscriptView(iconViewHolder).setVisibility(View.GONE);
        }
        // Ids -1 and -2 get their own placeholder drawables, matching the two local network
        // screens the click handler opens for those ids.
        ImageUtil.displayImageWithPlaceholder(iconUrl, id == -1 ? R.drawable.ic_network_query :
                id == -2 ? R.drawable.ic_network_check : R.drawable.common_image_holder,
                IconViewHolder.getIconImageView(iconViewHolder));
        // The content description is read after the title is set, so for id 4206 with no subtitle
        // it uses the replaced title.
        CharSequence text = IconViewHolder.getTitleView(iconViewHolder).getText();
        iconViewHolder.itemView.setContentDescription(text);
        ViewPressUtils.setPressAnimType(iconViewHolder.itemView, 1);
        AccessibilityUtils.setImportantForAccessibility(iconViewHolder.itemView, true);
        AccessibilityUtils.setViewClassName(iconViewHolder.itemView);
        iconViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // i is the position captured at bind time; the click is ignored if the list no
                // longer reaches that index.
                List<HomePageIconBean> list = items;
                if (list == null || list.size() - 1 < i) {
                    return;
                }
                // Only dismissible badged icons are cleared on click: hide the badge, drop the id,
                // and persist the publish time so the next refreshSubscribedIds treats the icon as
                // seen. apply writes the change asynchronously.
                if (HomeIconAdapter.this.subscribedIds != null && HomeIconAdapter.this.subscribedIds.contains(id) && subscriptStatus && subScriptMissStatus) {
                    IconViewHolder.getSubscriptView(iconViewHolder).setVisibility(View.GONE);
                    HomeIconAdapter.this.subscribedIds.remove(id);
                    SharedPreferences.Editor edit = BaseLib.getContext().getSharedPreferences("dataStore", Context.MODE_PRIVATE).edit();
                    edit.putString("icon_" + id, TextUtils.isEmpty(publishTime) ? "" : publishTime);
                    edit.apply();
                }
                ReportUtil.getInstance().reportMiddleIconClick(i, iconBean);
                // Skip type "4" is handled locally and always returns: id -1 opens the network
                // query screen, -2 the network check screen, and other ids do nothing.
                if ("4".equals(skipType)) {
                    if (id == -1) {
                        OutboundMenuManager.INSTANCE.handleJumpToNetworkQuery(HomeIconAdapter.this.getContext());
                        return;
                    } else if (id == -2) {
                        OutboundMenuManager.INSTANCE.handleJumpToNetworkCheck(HomeIconAdapter.this.getContext());
                        return;
                    } else {
                        return;
                    }
                }
                if (TextUtils.isEmpty(skipUrl)) {
                    VLog.e("HomeIconAdapter", "skip url is null");
                    return;
                }
                Uri uri = Uri.parse(skipUrl);
                if (uri == null) {
                    VLog.i("HomeIconAdapter", "onBindViewHolder uri is null");
                } else if ("2".equals(skipType)) {
                    boolean isHapUrl = skipUrl.startsWith("hap");
                    try {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(skipUrl));
                        if (isHapUrl) {
                            intent.setPackage("com.vivo.hybrid");
                        }
                        HomeIconAdapter.this.getContext().startActivity(intent);
                    } catch (Exception e) {
                        if (isHapUrl) {
                            HotspotSettingsUtil.openApp(HomeIconAdapter.this.getContext(), "com.vivo.hybrid");
                        } else if ("com.vivo.wallet".equals(uri.getAuthority())) {
                            VLog.i("HomeIconAdapter", "failed to jump to vivo wallet");
                            Toast.makeText(context, context.getString(R.string.home_icon_jump_no_wallet_tip), Toast.LENGTH_SHORT).show();
                            HotspotSettingsUtil.openApp(context, "com.vivo.wallet");
                        }
                        VLog.e("HomeIconAdapter", isHapUrl + " wallet not found  Exception : ", e);
                    }
                } else if ("1".equals(skipType)) {
                    try {
                        DeepLinkUtil.openUri(context, skipUrl);
                    } catch (Exception e) {
                        VLog.e("HomeIconAdapter", "failed to jump type h5: ", e);
                    }
                }
            }
        });
    }

    /**
     * Keeps the four child views found once per inflation, and the static getters give the adapter
     * access to them.
     */
    private static class IconViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconImageView;
        private TextView titleView;
        private TextView subscriptView;
        private TextView subtitleView;

        public IconViewHolder(@NonNull View view) {
            super(view);
            SystemUtils2.unsetNightMode(view);
            this.iconImageView = view.findViewById(R.id.icon_list_iv);
            this.titleView = view.findViewById(R.id.icon_title_tv);
            this.subscriptView = view.findViewById(R.id.subscript_tv);
            this.subtitleView = view.findViewById(R.id.icon_subtitle_tv);
            SystemUtils2.unsetNightMode(this.titleView);
        }

        static ImageView getIconImageView(IconViewHolder iconViewHolder) {
            return iconViewHolder.iconImageView;
        }

        static TextView getSubscriptView(IconViewHolder iconViewHolder) {
            return iconViewHolder.subscriptView;
        }

        static TextView getSubtitleView(IconViewHolder iconViewHolder) {
            return iconViewHolder.subtitleView;
        }

        static TextView getTitleView(IconViewHolder iconViewHolder) {
            return iconViewHolder.titleView;
        }
    }
}

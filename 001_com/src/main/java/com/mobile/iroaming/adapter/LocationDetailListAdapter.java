/*
 * Feeds a RecyclerView for one destination: a header row with cover and logo images, plan-type
 * heading rows, and plan rows with prices and a purchase button. The rows come from one mixed list
 * of objects, and the runtime class of each element sets the row kind. LocationDetailDataBean
 * gives type 0, Integer gives type 1 and anything else gives type 2, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder checks both the holder class and the item class
 * before handing the item to that holder's bind method. For plan rows it also sets the margins,
 * writes the stored enter source onto the item and routes clicks to the PlanClickListener.
 */
package com.mobile.iroaming.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.ComboDetailData;
import com.mobile.iroaming.bean.LocationDetailDataBean;
import com.mobile.iroaming.bean.OrderStockType;
import com.mobile.iroaming.manager.GlobalDataManager;
import com.mobile.iroaming.widget.IroamingBlankView;
import com.mobile.iroaming.widget.IroamingButton;
import com.mobile.iroaming.widget.corner.RoundCornerFrameLayout;
import com.torviria.core.utils.j0_2;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.listitem.VListHeading;
import com.vivo.expose.view.ExposableRelativeLayout;
import com.vivo.ic.BaseLib;

import java.util.ArrayList;
import java.util.List;

import app.util.AccessibilityUtils;
import app.util.DeviceTypeUtils;
import app.util.DisplayUtils;
import app.util.ImageUtil;
import app.util.OrderUtil;
import app.util.PlanUtil;
import app.util.ScreenLayoutUtil;
import app.util.SystemUtils2;
import app.util.ValidationUtil;
import app.util.MultiWindowUtils;

import app.guide.ExposeReporter;

/**
 * Row order follows the items list exactly. For example, [header bean, Integer, plan, plan,
 * Integer, plan] shows a header, a heading, two plans, another heading and one plan.
 */
public class LocationDetailListAdapter extends RecyclerView.Adapter {

    /**
     * Only LocationDetailDataBean, Integer and ComboDetailData elements get content. An element of
     * any other class still gets a plan row, but onBindViewHolder leaves that row unbound.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * May be null; both click handlers check it when the click happens, so clicks made before a
     * listener is set do nothing.
     */
    private PlanClickListener listener;
    /**
     * Copied onto each ComboDetailData when its row binds; it stays null until setEnterSource is
     * called.
     */
    private String enterSource;

    /**
     * Copies the given elements into the adapter's own list, so later adds or removals on the
     * caller's list do not change the rows; a null list gives an empty adapter.
     */
    public LocationDetailListAdapter(List<Object> products) {
        if (products != null) {
            items.addAll(products);
        }
    }

    /**
     * Replaces all rows only when the new list has at least one element; a null or empty list
     * leaves the current rows in place.
     */
    public void setItems(List<Object> products) {
        if (products != null && !products.isEmpty()) {
            items.clear();
            items.addAll(products);
        }
    }

    /**
     * Affects only rows bound after this call; items already bound keep the previous value until
     * their rows bind again.
     */
    public void setEnterSource(String enterSource) {
        this.enterSource = enterSource;
    }

    public void setPlanClickListener(PlanClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For a position past the end, the base adapter's type is returned, which is 0 for
        // RecyclerView.Adapter, the same as the header type.
        if (position >= items.size()) {
            return super.getItemViewType(position);
        }
        // Example: [bean, 3, plan] gives the types 0, 1 and 2. The value of the Integer never
        // affects the type; only bindTitle reads it.
        if (items.get(position) instanceof LocationDetailDataBean) {
            return 0;
        } else if (items.get(position) instanceof Integer) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Guards against stale positions; a bind that is out of range leaves the holder as it was.
        if (position < 0 || position >= items.size()) {
            return;
        }
        final Object item = items.get(position);
        // Both the holder class and the item class must match. On a mismatch the holder stays
        // unbound instead of throwing a ClassCastException.
        if (holder instanceof LocationHeaderViewHolder) {
            if (item instanceof LocationDetailDataBean) {
                LocationDetailDataBean locationDetailData = (LocationDetailDataBean) item;
                LocationHeaderViewHolder locationHeaderViewHolder = (LocationHeaderViewHolder) holder;
                locationHeaderViewHolder.bindHeader(locationDetailData);
                // The blank view is requested only when the header is the whole list: [bean] gives
                // true and [bean, 3, plan] gives false. It is set on every bind, so a reused
                // header holder is reset.
                if (items.size() == 1 && items.get(0) instanceof LocationDetailDataBean) {
                    locationHeaderViewHolder.setBlankVisible(true);
                } else {
                    locationHeaderViewHolder.setBlankVisible(false);
                }
            }
        } else if (holder instanceof PlanTypeViewHolder) {
            if (item instanceof Integer) {
                // The instanceof check guarantees a non-null Integer before it is unboxed into
                // bindTitle's int parameter, where it picks the heading text.
                Integer comboType = (Integer) item;

                PlanTypeViewHolder planTypeViewHolder = (PlanTypeViewHolder) holder;
                planTypeViewHolder.bindTitle(comboType);
            }
        } else if (holder instanceof PlanViewHolder) {
            if (item instanceof ComboDetailData) {
                PlanViewHolder planViewHolder = (PlanViewHolder) holder;

                ViewGroup.LayoutParams layoutParams = planViewHolder.itemView.getLayoutParams();
                // The top margin depends on whether the row directly above is a type heading.
                // Example: [header, 1, plan, plan] gives position 2 a top margin of 0 and
                // position 3 a top margin of 8dp.
                if (position != 2 && !(position > 0 && items.get(position - 1) instanceof Integer)) {
                    // The margins are rewritten on every bind because holders are reused for
                    // different positions: 20dp on the sides, 8dp on top and 0 at the bottom.
                    // Nothing changes if the params are not RecyclerView.LayoutParams.
                    if (layoutParams instanceof RecyclerView.LayoutParams) {
                        ViewGroup.MarginLayoutParams marginLayoutParams = (RecyclerView.LayoutParams) layoutParams;
                        marginLayoutParams.setMargins(DisplayUtils.dpToPx(BaseLib.getContext(), 20), DisplayUtils.dpToPx(BaseLib.getContext(), 8), DisplayUtils.dpToPx(BaseLib.getContext(), 20), 0);
                        planViewHolder.itemView.setLayoutParams(marginLayoutParams);
                    }
                } else {
                    // First plan below a type heading gets no top margin
                    if (layoutParams instanceof RecyclerView.LayoutParams) {
                        // Position 2 also takes this branch whatever lies above it. For example,
                        // [header, plan, plan] gives position 1 a top margin of 8dp and position 2
                        // a top margin of 0.
                        ViewGroup.MarginLayoutParams marginLayoutParams = (RecyclerView.LayoutParams) layoutParams;
                        marginLayoutParams.setMargins(DisplayUtils.dpToPx(BaseLib.getContext(), 20), 0, DisplayUtils.dpToPx(BaseLib.getContext(), 20), 0);
                        planViewHolder.itemView.setLayoutParams(marginLayoutParams);
                    }
                }
                ComboDetailData comboDetailData = (ComboDetailData) item;
                // Writes the enter source onto the data object itself, which is the same instance
                // later passed to onPlanClick, so the listener sees the value from the last bind.
                comboDetailData.setEnterSource(enterSource);
                planViewHolder.bindData(comboDetailData);

                // Listeners are replaced on every bind, so a recycled view always reports the item
                // at its current binding. The listener is read at click time, so a later
                // setPlanClickListener still takes effect.
                planViewHolder.btnPurchase.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPlanClick(v, (ComboDetailData) item);
                        }
                    }
                });

                planViewHolder.rlItemPlan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPlanClick(v, (ComboDetailData) item);
                        }
                    }
                });
                planViewHolder.rlItemPlan.c(ExposeReporter.planListExpose,comboDetailData);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each layout is inflated without attaching it to the parent, because RecyclerView
        // attaches rows itself. Any type other than 0, 1 or 2 throws, but getItemViewType returns
        // only those three.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_detail_header, parent, false);
            return new LocationHeaderViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan_type, parent, false);
            return new PlanTypeViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan, parent, false);
            return new PlanViewHolder(view);
        } else  {
            throw new RuntimeException("ViewType not support");
        }
    }

    /**
     * Receives the clicked view, either the purchase button or the row container, and the plan
     * that row was last bound to.
     */
    public interface PlanClickListener {
        void onPlanClick(View view, ComboDetailData bundle);
    }

    /**
     * Header row holding the cover image, the logo and the rounded frame around them, plus a blank
     * view that is looked up by id rather than bound through ButterKnife.
     */
    public static class LocationHeaderViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.header)
        ImageView header;
        @Bind(R.id.logo)
        ImageView logoView;
        @Bind(R.id.fl_header)
        RoundCornerFrameLayout mFlHeader;
        /**
         * Found with findViewById and null if the layout has no empty_blank view; setBlankVisible
         * checks for that.
         */
        private IroamingBlankView blankView;

        public LocationHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            blankView = itemView.findViewById(R.id.empty_blank);
            // This builder chain runs once per holder, with the common_no_content_animate drawable
            // and the text_product_prepare string; binds never repeat it.
            new VBlankView.h_2(blankView).b()
                    .q(R.drawable.common_no_content_animate)
                    .u(BaseLib.getContext().getString(R.string.text_product_prepare))
                    .a();
        }

        /**
         * A null bean leaves the previous content. Otherwise the frame geometry is set on every
         * call, but the images load only for non-empty URLs, so an empty URL keeps whatever a
         * reused holder showed before.
         */
        public void bindHeader(LocationDetailDataBean item) {
            if (item == null) {
                return;
            }
            // On a large screen outside multi-window mode, j0_2.B0 gets the 20dp dimen and the
            // corner radius is 12dp; otherwise both values are 0. Both branches set both values,
            // so a reused holder does not keep the other mode's look.
            if (DeviceTypeUtils.isLargeScreen() && !DeviceTypeUtils.isInMultiWindowMode(BaseLib.getContext())) {
                j0_2.B0(mFlHeader, BaseLib.getContext().getResources().getDimensionPixelOffset(R.dimen.common_dimen_dp_20));
                mFlHeader.setRadius(BaseLib.getContext().getResources().getDimensionPixelOffset(R.dimen.common_dimen_dp_12));
            } else {
                j0_2.B0(mFlHeader, 0);
                mFlHeader.setRadius(BaseLib.getContext().getResources().getDimensionPixelOffset(R.dimen.common_dimen_dp_0));
            }

            if (ValidationUtil.isNotEmpty(item.getLogoUrl())) {
                ImageUtil.loadImage(item.getLogoUrl(), R.drawable.flag_default, logoView);
            }
            // The area id chooses which drawable resource is passed to ImageUtil.loadImage along
            // with the cover URL. Ids 15 and 68 share francebig, and any id without a case, such
            // as 71, uses location_header_default.
            if (ValidationUtil.isNotEmpty(item.getCoverUrl())) {
                    switch (item.getAreaId()) {
                        case 1:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.austriabig, header);
                            break;
                        case 2:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.southaficabig, header);
                            break;
                        case 3:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.austrilabig, header);
                            break;
                        case 4:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.irelandbig, header);
                            break;
                        case 5:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.estoniabig, header);
                            break;
                        case 6:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.uaebig, header);
                            break;
                        case 7:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.polandbig, header);
                            break;
                        case 8:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.belgiumbig, header);
                            break;
                        case 9:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.indiabig, header);
                            break;
                        case 10:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.icelandbig, header);
                            break;
                        case 11:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.bosniabig, header);
                            break;
                        case 12:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.germanybig, header);
                            break;
                        case 13:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.denmarkbig, header);
                            break;
                        case 14:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.russiabig, header);
                            break;
                        case 15:
                        case 68:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.francebig, header);
                            break;
                        case 16:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.finlandbig, header);
                            break;
                        case 17:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.phibig, header);
                            break;
                        case 69:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.xinmatai, header);
                            break;
                        case 18:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.koreabig, header);
                            break;
                        case 19:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.kazakhstanbig, header);
                            break;
                        case 70:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.asia14big, header);
                            break;
                        case 20:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.montenegrobig, header);
                            break;
                        case 21:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.netherlandsbig, header);
                            break;
                        case 22:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.canadabig, header);
                            break;
                        case 23:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.czechbig, header);
                            break;
                        case 24:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.cambodiabig, header);
                            break;
                        case 25:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.ghanabig, header);
                            break;
                        case 26:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.croatiabig, header);
                            break;
                        case 27:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.qatarbig, header);
                            break;
                        case 28:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.romaniabig, header);
                            break;
                        case 29:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.latviabig, header);
                            break;
                        case 30:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.moldovabig, header);
                            break;
                        case 31:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.israelbig, header);
                            break;
                        case 32:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.lithuaniabig, header);
                            break;
                        case 33:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.luxembourgbig, header);
                            break;
                        case 34:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.laosbig, header);
                            break;
                        case 35:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.malaysiabig, header);
                            break;
                        case 36:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.usabig, header);
                            break;
                        case 37:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.maltabig, header);
                            break;
                        case 38:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.myanmarbig, header);
                            break;
                        case 39:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.italybig, header);
                            break;
                        case 40:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.norwaybig, header);
                            break;
                        case 41:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.nepalbig, header);
                            break;
                        case 42:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.ukbig, header);
                            break;
                        case 43:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.portugalbig, header);
                            break;
                        case 44:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.japanbig, header);
                            break;
                        case 45:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.swedenbig, header);
                            break;
                        case 46:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.switzerlandbig, header);
                            break;
                        case 47:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.cyprusbig, header);
                            break;
                        case 48:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.sloveniabig, header);
                            break;
                        case 49:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.slovakiabig, header);
                            break;
                        case 50:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.sirilankabig, header);
                            break;
                        case 51:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.thaibig, header);
                            break;
                        case 52:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.turkeybig, header);
                            break;
                        case 53:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.ukrainebig, header);
                            break;
                        case 54:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.singaporebig, header);
                            break;
                        case 55:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.newzealandbig, header);
                            break;
                        case 56:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.greecebig, header);
                            break;
                        case 57:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.spainbig, header);
                            break;
                        case 58:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.hungarybig, header);
                            break;
                        case 59:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.indonesiabig, header);
                            break;
                        case 60:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.bulgariabig, header);
                            break;
                        case 61:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.serbiabig, header);
                            break;
                        case 62:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.vietnambig, header);
                            break;
                        case 63:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.hongkongbig, header);
                            break;
                        case 64:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.macaubig, header);
                            break;
                        case 65:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.taiwanbig, header);
                            break;
                        case 66:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.hongkongmacaubig, header);
                            break;
                        case 67:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.lamei14big, header);
                            break;
                        case 72:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.belarusbig, header);
                            break;
                        default:
                            ImageUtil.loadImage(item.getCoverUrl(), R.drawable.location_header_default, header);
                            break;
                    }
            }
        }

        public void setBlankVisible(boolean isVisible) {
            // Does nothing when the layout had no empty_blank view.
            if (blankView == null) return;
            if (isVisible) {
                blankView.H();
            } else {
                blankView.p();
            }
        }
    }

    /**
     * Heading row placed before a group of plans; its item is the Integer combo type.
     */
    public static class PlanTypeViewHolder extends RecyclerView.ViewHolder {

        /**
         * Nullable because the binder uses an optional lookup, so layouts without tv_plan_type
         * still bind.
         */
        @Nullable
        @Bind(R.id.tv_plan_type)
        VListHeading tvPlanType;

        public PlanTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Sets the title first and then styles the title view: 16sp, sans-serif-medium and the
         * main content color. If getTitleView returns null, only the title text is set.
         */
        public void bindTitle(int comboType) {
            if (tvPlanType != null) {
                tvPlanType.setTitle(PlanUtil.getPlanTypeName(comboType));
                final TextView headingTextView = tvPlanType.getTitleView();
                if (headingTextView == null) {
                    return;
                }
                headingTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                Typeface tf = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                headingTextView.setTypeface(tf);
                headingTextView.setTextColor(BaseLib.getContext().getColor(R.color.common_main_content_color));
                // The spoken label is the title text followed by the talkback title suffix, and
                // the view is marked as an accessibility heading, so screen readers treat it as a
                // section title.
                headingTextView.setContentDescription(headingTextView.getText().toString() + BaseLib.getContext().getString(R.string.comment_talkback_comment_title));
                AccessibilityUtils.setAccessibilityHeading(headingTextView);
            }
        }
    }

    /**
     * Plan row with the name, tags, short description, two price texts and a purchase button
     * inside a clickable container; all of its bound fields are required lookups.
     */
    public static class PlanViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_plan_name)
        TextView tvPlanName;
        @Bind(R.id.tv_tag)
        TextView tvTag;
        @Bind(R.id.tv_short_desc)
        TextView tvShortDesc;
        @Bind(R.id.tv_plan_final_price)
        TextView tvPlanFinalPrice;
        @Bind(R.id.tv_plan_price)
        TextView tvPlanPrice;
        @Bind(R.id.tv_purchase)
        IroamingButton btnPurchase;
        @Bind(R.id.rl_item_plan)
        ExposableRelativeLayout rlItemPlan;
        @Bind(R.id.tv_voice_call_tag)
        TextView tvVoiceCallTag;
        @Bind(R.id.ll_service_support)
        LinearLayout llVoiceSmsSupport;

        /**
         * Context of the inflated row, used for strings, dp conversion and the dark-mode check. It
         * may or may not be an Activity, which the max-ems check tests for.
         */
        private Context context;

        public PlanViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Runs once per holder at creation; tvTag gets the same call again on every bind.
            SystemUtils2.unsetNightMode(itemView);
            context = itemView.getContext();
        }

        /**
         * A null item leaves the row unchanged. The order of steps matters: the free-plan check
         * runs after the price branch, so its text replaces the price that branch wrote.
         */
        public void bindData(ComboDetailData item) {
            if (item == null) {
                return;
            }

            // A combo type equal to the string "5" routes the tags to tvVoiceCallTag and shows
            // llVoiceSmsSupport. Any other type, including null, does neither.
            final boolean isVoiceCallPlan = TextUtils.equals(item.getComboType(), "5");
            tvPlanName.setText(item.getComboName());
            SystemUtils2.unsetNightMode(tvTag);
            // In dark mode only, the container gets 21dp side margins, 7dp top and bottom margins,
            // and padding of 20dp by 15dp. Light mode leaves these as they are, and the margins
            // apply only when the params are RecyclerView.LayoutParams.
            if (SystemUtils2.isDarkMode(context)) {
                ViewGroup.LayoutParams layoutParams = rlItemPlan.getLayoutParams();
                if (layoutParams instanceof RecyclerView.LayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (RecyclerView.LayoutParams) layoutParams;
                    marginLayoutParams.setMargins(DisplayUtils.dpToPx(context, 21), DisplayUtils.dpToPx(context, 7), DisplayUtils.dpToPx(context, 21), DisplayUtils.dpToPx(context, 7));
                    rlItemPlan.setPadding(DisplayUtils.dpToPx(context, 20), DisplayUtils.dpToPx(context, 15), DisplayUtils.dpToPx(context, 20), DisplayUtils.dpToPx(context, 15));
                    rlItemPlan.setLayoutParams(marginLayoutParams);
                }
            }
            if (item.getShortDesc() != null) {
                // Every "&&" is shown as ◈. A null description clears the text.
                tvShortDesc.setText(item.getShortDesc().replace("&&", "◈"));
            } else {
                tvShortDesc.setText("");
            }
            // desc is the spoken price part of the row's content description; without a promotion
            // price it is the normal price. A sold-out plan replaces it with the sold-out text.
            String desc = context.getString(R.string.common_talkback_price) + PlanUtil.formatPriceWithDayUnit(item, item.getPromotionPrice() > 0 ? item.getPromotionPrice() : item.getNormalPrice());
            // Sold out: the purchase button is disabled, the final price is hidden, and the plain
            // price view is reused to show the sold-out text in the sold-out color. Clearing its
            // paint flags removes any strikethrough left from an earlier promotion bind.
            if (OrderStockType.valueOf(item.getOrderStock()) == OrderStockType.SOLD_OUT) {
                btnPurchase.setEnabled(false);
                tvPlanFinalPrice.setVisibility(View.GONE);
                tvPlanPrice.setVisibility(View.VISIBLE);
                tvPlanPrice.setText(R.string.order_sold_out);
                tvPlanPrice.setTextColor(BaseLib.getContext().getColor(R.color.sold_out));
                tvPlanPrice.getPaint().setFlags(0);
                desc = context.getString(R.string.order_sold_out);
            } else {
                // In stock: purchase is enabled only while GlobalDataManager reports isTaReady.
                // This is checked at bind time, so a later change shows only after the row binds
                // again.
                btnPurchase.setEnabled(GlobalDataManager.getInstance().isTaReady());
                tvPlanFinalPrice.setVisibility(View.VISIBLE);
                // Resets the color that a sold-out bind may have left on the reused view.
                tvPlanPrice.setTextColor(BaseLib.getContext().getColor(R.color.gray_75));
                // With a promotion, the final price shows the promotion price and the normal price
                // is struck through beside it. ANTI_ALIAS_FLAG is included because setFlags
                // replaces all paint flags at once.
                if (PlanUtil.hasPromotion(item)) {
                    tvPlanFinalPrice.setText(PlanUtil.formatPriceByComboType(item, item.getPromotionPrice()));
                    tvPlanPrice.setVisibility(View.VISIBLE);
                    tvPlanPrice.setText(PlanUtil.formatPriceByComboType(item, item.getNormalPrice()));
                    tvPlanPrice.getPaint().setAntiAlias(true);
                    tvPlanPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    if (context instanceof Activity &&
                            ScreenLayoutUtil.getMaxEmsLevel((Activity) context) == 0 ) {
                        // Applied only when the context is an Activity and getMaxEmsLevel
                        // returns 0.
                        tvPlanPrice.setMaxEms(2);
                    }
                } else {
                    tvPlanFinalPrice.setText(PlanUtil.formatPriceByComboType(item, item.getNormalPrice()));
                    // INVISIBLE rather than GONE keeps the view's space in the layout. Its old
                    // text and strikethrough stay on the view but are not shown.
                    tvPlanPrice.setVisibility(View.INVISIBLE);
                }
            }

            // The row's spoken label joins four parts with the talkback comma: the localized plan
            // name, the short description passed through AccessibilityUtils, the price or sold-out
            // text, and the click-to-buy suffix.
            rlItemPlan.setContentDescription(OrderUtil.getLocalizedPlmnName(item.getComboName())
                    + context.getString(R.string.common_talkback_comma)
                    + AccessibilityUtils.replaceAndWithComma(item.getShortDesc(), context)
                    + context.getString(R.string.common_talkback_comma)
                    + desc
                    + context.getString(R.string.common_talkback_click_to_buy));
            AccessibilityUtils.setViewClassName(rlItemPlan);
            // A normal price of 0 overwrites the final price text with the free label, even on a
            // sold-out row where that view is hidden, and the button then reads receive instead of
            // purchase, both as text and as spoken description.
            if (item.getNormalPrice() == 0) {
                tvPlanFinalPrice.setText(R.string.free);
                btnPurchase.setText(context.getString(R.string.receive));
                btnPurchase.setContentDescription(context.getString(R.string.receive));
            } else {
                btnPurchase.setText(context.getString(R.string.purchase));
                btnPurchase.setContentDescription(context.getString(R.string.purchase));
            }
            AccessibilityUtils.setAccessibilityClassName(btnPurchase, Button.class.getName());

            // At most one tag view is visible: none when the tags are null or empty,
            // tvVoiceCallTag for combo type "5", and tvTag otherwise.
            if (TextUtils.isEmpty(item.getTags())) {
                tvTag.setVisibility(View.GONE);
                tvVoiceCallTag.setVisibility(View.GONE);
            } else if (isVoiceCallPlan) {
                tvVoiceCallTag.setText(item.getTags());
                tvVoiceCallTag.setVisibility(View.VISIBLE);
                tvTag.setVisibility(View.GONE);
            } else {
                tvTag.setText(item.getTags());
                tvTag.setVisibility(View.VISIBLE);
                tvVoiceCallTag.setVisibility(View.GONE);
            }

            // Set on every bind, so a reused holder does not keep the container's visibility from
            // a different plan type.
            if (isVoiceCallPlan) {
                llVoiceSmsSupport.setVisibility(View.VISIBLE);
            } else {
                llVoiceSmsSupport.setVisibility(View.GONE);
            }
        }
    }
}

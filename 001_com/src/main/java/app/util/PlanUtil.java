/*
 * Price, unit and label helpers for plans, plus helpers for navigation, package-name joining and
 * region lookup. The fill*Prices methods write into a caller-owned int[3] that follows one layout.
 * Slot 0 gets the price to show, slot 1 the original price or 0 when there is no discount, and
 * slot 2 the bulk-tier price, which only fillComboPrices writes. Discount checks treat a zero
 * promotion or reduced price as no discount, and bulk tiers are matched by scanning the tier list
 * from its end. findLocationByMcc resolves a mobile country code against cached or bundled region
 * data and prefers single regions over multi-region entries.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.mobile.iroaming.App;
import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.LocationDetailActivity;
import com.mobile.iroaming.bean.BulkDiscount;
import com.mobile.iroaming.bean.ComboDetailData;
import com.mobile.iroaming.bean.DirectedApps;
import com.mobile.iroaming.bean.LocationBean;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.PriceDaysList;
import com.mobile.iroaming.bean.response.InvoiceListResponse;
import com.mobile.iroaming.bean.response.LocationResponse;
import com.mobile.iroaming.purchase.BasePurchaseData;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 计划逻辑相关的帮助类
 */
public class PlanUtil {

    /**
     * True only when the tier matching purchaseDays has a normal price above its reduced price;
     * with no tiers, or no matching tier, both lookups return 0, which gives false.
     */
    public static boolean hasBulkDiscount(ComboDetailData comboDetailData,
            int purchaseDays) {
        if (comboDetailData == null) {
            return false;
        }
        int reducedPrice = findBulkDiscountReducedPrice(comboDetailData, purchaseDays);
        int normalPrice = findBulkDiscountNormalPrice(comboDetailData, purchaseDays);
        return normalPrice > reducedPrice;
    }

    /**
     * Returns false and leaves prices untouched unless the array has exactly 3 slots. Day plans
     * take both prices from the per-day entry priceDays, other plans from the plan's own
     * promotion; slot 2 is not written.
     */
    public static boolean fillPriceDaysPrices(BasePurchaseData data, PriceDaysList priceDays,
            int[] prices) {
        if (data == null || priceDays == null || prices == null || prices.length != 3) {
            return false;
        }

        boolean hasDiscount;
        if (PlanUtil.isDayCombo(data)) {
            hasDiscount = hasDiscount(priceDays);
            if (hasDiscount) {
                prices[0] = priceDays.getReducedPrice();
                prices[1] = priceDays.getNormalPrice();
            } else {
                prices[0] = priceDays.getNormalPrice();
                prices[1] = 0;
            }
        } else {
            hasDiscount = PlanUtil.hasPromotion(data);
            if (hasDiscount) {
                prices[0] = data.getPromotionPrice();
                prices[1] = data.getNormalPrice();
            } else {
                prices[0] = data.getNormalPrice();
                prices[1] = 0;
            }
        }
        return hasDiscount;
    }

    /**
     * For both plan types the plan's own promotion decides: promotion 800 with normal 1000 gives
     * {800, 1000} and true, while promotion 0 gives {1000, 0} and false.
     */
    public static boolean fillPurchasePrices(BasePurchaseData data, int[] prices) {
        if (data == null || prices == null || prices.length != 3) {
            return false;
        }

        boolean hasDiscount = PlanUtil.hasPromotion(data);
        if (PlanUtil.isDayCombo(data)) {
            if (hasDiscount) {
                prices[0] = data.getPromotionPrice();
                prices[1] = data.getNormalPrice();
            } else {
                prices[0] = data.getNormalPrice();
                prices[1] = 0;
            }
        } else {
            if (hasDiscount) {
                prices[0] = data.getPromotionPrice();
                prices[1] = data.getNormalPrice();
            } else {
                prices[0] = data.getNormalPrice();
                prices[1] = 0;
            }
        }
        return hasDiscount;
    }

    /**
     * count is matched against tier days. For day plans a matching bulk tier overrides slot 0 and
     * fills slot 2: with tiers {3 days: 900, 7 days: 800} and count 5, slots 0 and 2 become 900,
     * while slot 1 still reflects the promotion. The return value reports only the promotion, not
     * whether a tier applied.
     */
    public static boolean fillComboPrices(ComboDetailData data, int count, int[] prices) {
        if (data == null || prices == null || prices.length != 3) {
            return false;
        }
        boolean hasPromotion = PlanUtil.hasPromotion(data);
        if (isDayCombo(data)) {
            int reducedPrice = findBulkDiscountReducedPrice(data, count);
            if (hasPromotion) { //有优惠
                prices[0] = data.getPromotionPrice();
                prices[1] = data.getNormalPrice();
            } else {
                prices[0] = data.getNormalPrice();
                prices[1] = 0;
            }

            // A tier price of 0 means no tier matched, so the promotion result stays.
            if (reducedPrice > 0) {
                prices[2] = reducedPrice;
                prices[0] = reducedPrice;
            }
        } else {
            if (hasPromotion) {
                prices[0] = data.getPromotionPrice();
                prices[1] = data.getNormalPrice();
            } else {
                prices[0] = data.getNormalPrice();
                prices[1] = 0;
            }
        }

        return hasPromotion;
    }

    /**
     * Returns the reduced price of the last tier in list order whose purchasedDays is at most
     * purchaseDays; that is the largest threshold only when the list is sorted ascending. Null
     * tier entries are skipped.
     */
    private static int findBulkDiscountReducedPrice(@NonNull ComboDetailData comboDetailData,
            int purchaseDays) {
        List<BulkDiscount> bulkDiscount = comboDetailData.getBulkDiscount();
        if (bulkDiscount == null || bulkDiscount.isEmpty()) {
            return 0;
        }

        //阶梯折扣规则，从列表末尾往前匹配购买天数
        for (int i = bulkDiscount.size() - 1; i >= 0; i -= 1) {
            BulkDiscount disCountData = bulkDiscount.get(i);
            if (disCountData != null && purchaseDays >= disCountData.getPurchasedDays()) {
                return disCountData.getReducedPrice();
            }
        }

        // 没有满足条件的档位时返回0
        return 0;
    }

    /**
     * Uses the same tier match as findBulkDiscountReducedPrice but returns that tier's normal
     * price, so both values come from one tier.
     */
    public static int findBulkDiscountNormalPrice(@NonNull ComboDetailData comboDetailData,
            int purchaseDays) {
        List<BulkDiscount> bulkDiscount = comboDetailData.getBulkDiscount();
        if (bulkDiscount == null || bulkDiscount.isEmpty()) {
            return 0;
        }

        //阶梯折扣规则，从列表末尾往前匹配购买天数
        for (int i = bulkDiscount.size() - 1; i >= 0; i -= 1) {
            BulkDiscount disCountData = bulkDiscount.get(i);
            if (disCountData != null && purchaseDays >= disCountData.getPurchasedDays()) {
                return disCountData.getNormalPrice();
            }
        }

        // 没有满足条件的档位时返回0
        return 0;
    }

    /**
     * A zero promotion price counts as no promotion, and so does one not below the normal price;
     * for example 1000 against 1000 gives false.
     */
    public static boolean hasPromotion(BasePurchaseData data) {
        if (data == null) {
            return false;
        }

        return (data.getPromotionPrice() != 0 && data.getNormalPrice() > data.getPromotionPrice());
    }

    /**
     * The same rule for a per-day entry: the reduced price must be non-zero and strictly below the
     * normal price.
     */
    public static boolean hasDiscount(PriceDaysList priceDays) {
        if (priceDays == null) {
            return false;
        }

        return (priceDays.getReducedPrice() != 0 &&
                priceDays.getNormalPrice() > priceDays.getReducedPrice());
    }

    /**
     * Day plans are those with combo type "1".
     */
    public static boolean isDayCombo(BasePurchaseData data) {
        return data != null && data.getComboType().equals("1");
    }

    /**
     * Day plans get the formatted price with the per-day suffix string appended; every other type
     * uses the price_how_much format.
     */
    public static String formatPriceWithDayUnit(ComboDetailData data, int price){
        String priceStr = AppUtil.formatPrice(price);
        if ("1".equals(data.getComboType())) {
            return  priceStr + BaseLib.getContext().getString(R.string.common_talkback_every_day_string);
        } else {
            return BaseLib.getContext().getString(R.string.price_how_much, priceStr);
        }
    }

    public static String formatPriceByComboType(ComboDetailData data, int price) {
        String priceStr = AppUtil.formatPrice(price);
        if ("1".equals(data.getComboType())) {
            return BaseLib.getContext().getString(R.string.price_per_day, priceStr);
        } else {
            return BaseLib.getContext().getString(R.string.price_how_much, priceStr);
        }
    }

    /**
     * Takes the combo type as an int, and any positive value, not only 1, gets the per-day format.
     */
    public static String formatPriceText(int comboType, int price) {
        String priceStr = AppUtil.formatPrice(price);
        if (comboType > 0) {
            return BaseLib.getContext().getString(R.string.price_per_day, priceStr);
        } else {
            return BaseLib.getContext().getString(R.string.price_how_much, priceStr);
        }
    }


    /**
     * Integer division truncates before rounding, so 1536 bytes gives 1.
     */
    public static int bytesToKb(long bytes) {
        return Math.round(bytes / 1024L);
    }

    public static float bytesToKbFloat(long bytes) {
        return bytes / 1024.0f;
    }

    public static float bytesToMb(long bytes) {
        return bytes / 1024.0f / 1024.0f;
    }

    /**
     * Uses long arithmetic: 2 MB gives 2097152.
     */
    public static long mbToBytes(long mb) {
        return mb * 1024 * 1024;
    }


    /**
     * The area id goes in the info extra. A context that is not an Activity has no task to start
     * into, so FLAG_ACTIVITY_NEW_TASK is needed there.
     */
    public static void startLocationDetail(Context context, OrderDataBean orderData) {
        if (context == null || orderData == null) {
            return;
        }
        Intent intent = new Intent(context, LocationDetailActivity.class);
        intent.putExtra("info", orderData.getAreaId());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * 合并多个定向应用列表的包名
     *
     * @param directedAppsArrays 定向应用列表
     * @return 以“;”分隔的包名
     */
    public static String combinePackageNames(List<DirectedApps>... directedAppsArrays) {
        if(directedAppsArrays == null || directedAppsArrays.length == 0){
            return "";
        }
        // Null or empty lists are skipped, and the rest are joined in argument order; for example
        // [a] and [b, c] give "a;b;c".
        List<DirectedApps> totalDirectedAppList = new ArrayList<>();
        for (List<DirectedApps> directedAppsList : directedAppsArrays) {
            if (directedAppsList == null || directedAppsList.isEmpty()){
                continue;
            }
            totalDirectedAppList.addAll(directedAppsList);
        }

        final StringBuilder packageName = new StringBuilder();
        final int totalSize = totalDirectedAppList.size();
        for (int i = 0; i < totalSize; i++) {
            DirectedApps directedApps = totalDirectedAppList.get(i);
            if (directedApps != null) {
                packageName.append(directedApps.getPackageName());
                if (i == totalSize - 1){
                    break;
                }else{
                    packageName.append(";");
                }
            }
        }
        VLog.d("PlanUtil", String.format("combineDirectedAppPackageName() return %s", packageName.toString()));
        return packageName.toString();
    }

    public static String getPlanTypeLabel(int planType, String date) {
        return getPlanTypeName(planType);
    }

    /**
     * Types 0 to 5 map to string resources; any other value gives an empty string.
     */
    public static String getPlanTypeName(int comboType) {
        if (comboType == 0) {
            return App.getInstance().getString(R.string.type_free);
        } else if (comboType == 1) {
            return App.getInstance().getString(R.string.type_day);
        } else if (comboType == 2) {
            return App.getInstance().getString(R.string.type_data);
        } else if (comboType == 3) {
            return App.getInstance().getString(R.string.type_directed);
        } else if (comboType == 4) {
            return App.getInstance().getString(R.string.type_pilot_free);
        } else if (comboType == 5) {
            return App.getInstance().getString(R.string.type_voice_sms);
        } else {
            return "";
        }
    }

    /**
     * 根据mcc找到对应的地区
     * success：返回包含mcc地区信息
     * fail：统一返回null
     *
     * @param mcc 需要查找的mcc
     * @return 地区信息
     */
    public static LocationBean findLocationByMcc(String mcc) {
        // Uses the cached all_locations data and falls back to the bundled all_area.json asset
        // only when the cache is empty; an empty result from either ends the search with null.
        List<LocationBean> locationList = new ArrayList<>();
        String cachedLocationData = CacheUtil.getInstance(BaseLib.getContext()).getCachedValue(
                "all_locations");
        if (!TextUtils.isEmpty(cachedLocationData)) {
            locationList = GsonUtil.parseLocationList(cachedLocationData);
        } else {
            String allAreaJson = FileUtil.readAsset("all_area.json");
            LocationResponse tmp = GsonUtil.fromJson(allAreaJson, LocationResponse.class);
            if (tmp != null && tmp.getData() != null && tmp.getData() != null) {
                locationList = tmp.getData();
            }
        }

        if (locationList == null || locationList.isEmpty()) {
            return null;
        }

        LocationBean foundLocation = null;

        // 首选查找单地区的mcc
        for (LocationBean location : locationList) {
            // 跳过多地区，以及mcc不是455时的64地区
            if (location == null || location.getLocationType() == 2
                    || ("64".equals(location.getAreaId()) && !"455".equals(mcc))) {
                continue;
            }

            // 跳过空mcc
            if (TextUtils.isEmpty(location.getMcc())) {
                continue;
            }

            // 检查各地区mcc中是否包含需要找的mcc
            String foundMcc = location.getMcc();
            // Matching is by substring, so a region whose mcc field lists several codes, such as
            // "460,461", matches a query of "461".
            if (!TextUtils.isEmpty(foundMcc) && foundMcc.contains(mcc)) {
                foundLocation = location;
                break;
            }
        }
        if (null != foundLocation) { // 找到则记录信息返回
            VLog.i("PlanUtil", String.format(
                    "getSingleLocationByMcc(%1s): %2s", foundLocation.getMcc(),
                    foundLocation.getAreaId()));
            return foundLocation;
        } else {
            VLog.i("PlanUtil",
                    "getSingleLocationByMcc: no location by mcc");
        }

        // 单地区没有找到，继续在多地区中查找
        for (LocationBean location : locationList) {
            // 跳过单地区
            if (location == null || location.getLocationType() == 1) {
                continue;
            }

            // 跳过空mcc
            if (TextUtils.isEmpty(location.getMcc())) {
                continue;
            }

            // 检查各地区mcc中是否包含需要找的mcc
            String foundMcc = location.getMcc();
            if (!TextUtils.isEmpty(foundMcc) && foundMcc.contains(mcc)) {
                foundLocation = location;
                break;
            }
        }
        if (null != foundLocation) { // 找到则记录信息返回
            VLog.i("PlanUtil", String.format(
                    "getMultiLocationByMcc(%1s): %2s", foundLocation.getMcc(),
                    foundLocation.getAreaId()));
            return foundLocation;
        } else { // 单地区多地区都没找到，返回null
            VLog.i("PlanUtil",
                    "getMultiLocationByMcc: no location by mcc");
            return null;
        }
    }

    /**
     * Joins order numbers with commas and skips null entries and empty numbers; a comma goes in
     * only after an earlier number, so ["A1", "", "B2"] gives "A1,B2".
     */
    public static String joinOrderNums(
            List<InvoiceListResponse.InvoiceListData.OrderInvoiceData> resultList) {

        if (null == resultList || resultList.isEmpty()) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (int idx = 0; idx < resultList.size(); ++idx) {
            InvoiceListResponse.InvoiceListData.OrderInvoiceData data = resultList.get(idx);
            if (null == data || TextUtils.isEmpty(data.getOrderNum())) {
                continue;
            }
            if (stringBuilder.length() > 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(data.getOrderNum());
        }
        // 返回组合成的总订单号文字
        return stringBuilder.toString();
    }
}

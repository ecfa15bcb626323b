/*
 * Static helpers for plans. They convert between MB and bytes, join and split package names with
 * ";", build the traffic stats for a pilot IMSI from the configured whitelist, and work out prices
 * with promo and bulk discounts. They also group plans by type: findPlansByType and
 * findPlansByTypes both go through siftingPlansByTypes, and getSortedTypes lists types in order of
 * first appearance to be used as keys.
 */
package com.torleren.masterbase.core.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.torleren.masterbase.core.Configurations;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.remote.model.DirectedAppModel;
import com.mobile.iroaming.bean.DiscountModel;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.masterbase.remote.model.enums.PlanStatus;
import com.mobile.cos.fendevex.client.imsi.ImsiTrafficStats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class PlanUtil {
  private static final String LOG_TAG = "PlanUtil";
  private static final String PACKAGE_NAME_JOIN_KEY = ";";

  private PlanUtil() {
  }

  public static long convertMb2Byte(long mb) {
    // The value is multiplied as a long. For example, 100 MB gives 104,857,600 bytes.
    return mb * 1024 * 1024;
  }

  // The float value return cannot be very accurate!
  public static float convertByte2Mb(long b) {
    // For example, 1,572,864 bytes gives 1.5.
    return b / 1024f / 1024f;
  }

  public static String joinPackageName(@NonNull List<DirectedAppModel>... apps) {
    if (apps.length == 0) {
      return "";
    } else {
      List<DirectedAppModel> directedAppList = new ArrayList<>();
      // Null or empty lists are skipped, and the apps are kept in argument order.
      for (List<DirectedAppModel> nextList : apps) {
        if (nextList != null && !nextList.isEmpty()) {
          directedAppList.addAll(nextList);
        }
      }
      StringBuilder sb = new StringBuilder();
      int listSize = directedAppList.size();
      for (int i = 0; i < listSize; i++) {
        DirectedAppModel app = directedAppList.get(i);
        // Null apps are skipped. A separator follows each appended name except one at the last
        // index.
        if (app != null) {
          sb.append(app.getAppPackageName());
          if (i == listSize - 1) {
            break;
          } else {
            sb.append(PACKAGE_NAME_JOIN_KEY);
          }
        }
      }
      LogUtil.d(LOG_TAG, String.format("joinPackageName() return %s", sb.toString()));
      return sb.toString();
    }
  }

  public static String joinPackageName(@NonNull List<String> packageNames) {
    if (packageNames.isEmpty()) {
      return "";
    } else {
      StringBuilder sb = new StringBuilder();
      int listSize = packageNames.size();
      for (int i = 0; i < listSize; i++) {
        String name = packageNames.get(i);
        // Null or empty names are skipped. A separator follows each appended name except one at
        // the last index.
        if (!TextUtils.isEmpty(name)) {
          sb.append(name);
          if (i == listSize - 1) {
            break;
          } else {
            sb.append(PACKAGE_NAME_JOIN_KEY);
          }
        }
      }
      LogUtil.d(LOG_TAG, String.format("joinPackageName() return %s", sb.toString()));
      return sb.toString();
    }
  }

  public static List<String> splitPackageName(@NonNull String joinedPackageNames) {
    // String.split treats the key as a regex and drops trailing empty strings, so "a;b;" gives [a,
    // b] and "" gives [""]. The returned list is fixed-size.
    return Arrays.asList(joinedPackageNames.split(PACKAGE_NAME_JOIN_KEY));
  }

  @Nullable
  public static ImsiTrafficStats getPilotImsiTrafficStats(@NonNull String imsi) {
    List<DirectedAppModel> directedApps = null;
    // Configurations.directedPilot picks the whitelist using WhiteList's constants. UNLIMITED or
    // any unknown value leaves the list null.
    switch (Configurations.directedPilot) {
      case WhiteList.DEFAULT:
        directedApps = WhiteList.getDefaultApps();
        break;
      case WhiteList.PAYMENTS:
        directedApps = WhiteList.getPaymentApps();
        break;
      case WhiteList.UNLIMITED:
      default:
        break;
    }

    if (directedApps == null) {
      // unlimited type
      return null;
    } else {
      // The quota is the configured pilot limit in MB, converted to bytes. The weight is 1 and the
      // plan type is 3. The permitted packages are the whitelist joined with ";".
      ImsiTrafficStats imsiTrafficStats = new ImsiTrafficStats();
      imsiTrafficStats.putImsi(imsi);
      imsiTrafficStats.putQuota(convertMb2Byte(Configurations.pilotTrafficLimitCount));
      imsiTrafficStats.putWeight(1f);
      imsiTrafficStats.putPlanType(3);

      String permitPackage = joinPackageName(directedApps);
      imsiTrafficStats.putPermitPackage(permitPackage);
      return imsiTrafficStats;
    }
  }

  public static boolean isPromo(@NonNull PlanModel planModel) {
    return planModel.hasPromo();
  }

  public static boolean needChooseDays(@NonNull PlanModel plan) {
    // Only plans with no data volume and a duration of 1 are priced per chosen day.
    return plan.getDataVolume() <= 0 && plan.getDuration() == 1;
  }

  public static int getBulkDiscountPrice(@NonNull PlanModel planModel, int purchasedDays) {
    List<DiscountModel> discountArr = planModel.getBulkDiscount();
    int discountPrice = 0;
    if (discountArr == null || discountArr.isEmpty()) {
      return discountPrice;
    }

    DiscountModel bulkDiscount;
    // Scans from the last tier backward and takes the first one whose day threshold is met. With
    // tiers [{3 days, 50}, {7 days, 150}] and 5 days, 7 fails and 3 matches, so the result is 50.
    // If no tier matches, the result is 0.
    for (int i = discountArr.size() - 1; i >= 0; i--) {
      bulkDiscount = discountArr.get(i);
      if (bulkDiscount != null && purchasedDays >= bulkDiscount.getPurchasedDays()) {
        discountPrice = bulkDiscount.getReducedPrice();
        break;
      }
    }
    return discountPrice;
  }

  /**
   * Fills dstPrices with [price to pay, original price or 0 when there is no promo, bulk discount]
   * and returns whether the plan is a promo. An array that is not of length 3 gives false and is
   * left untouched.
   */
  public static boolean calculatePrice(@NonNull PlanModel planModel,
                                       int purchasedDay,
                                       @NonNull int[] dstPrices) {
    if (dstPrices.length != 3) {
      return false;
    }

    boolean isPromoPlan = isPromo(planModel);
    if (needChooseDays(planModel)) {
      if (isPromoPlan) {
        dstPrices[0] = purchasedDay * planModel.getPromoPrice();
        dstPrices[1] = purchasedDay * planModel.getPrice();
      } else {
        dstPrices[0] = purchasedDay * planModel.getPrice();
        dstPrices[1] = 0;
      }

      // Example: a day plan with price 500, promo price 400, 3 days and a 100 discount gives
      // [1100, 1500, 100]. dstPrices[2] is written only when a discount applies, so otherwise it
      // keeps the caller's value.
      int bulkDiscountPrice = getBulkDiscountPrice(planModel, purchasedDay);
      if (bulkDiscountPrice > 0) {
        dstPrices[2] = bulkDiscountPrice;
        dstPrices[0] = dstPrices[0] - dstPrices[2];
      }
    } else {
      // no bulk discount
      if (isPromoPlan) {
        dstPrices[0] = planModel.getPromoPrice();
        dstPrices[1] = planModel.getPrice();
      } else {
        dstPrices[0] = planModel.getPrice();
        dstPrices[1] = 0;
      }
    }
    return isPromoPlan;
  }

  @Deprecated
  public static List<PlanModel> getActivePlans(@NonNull List<PlanModel> planList) {
    List<PlanModel> activePlanList = new ArrayList<>();
    if (!planList.isEmpty()) {
      for (PlanModel planModel : planList) {
        if (planModel != null
                && PlanStatus.ACTIVE.getStatus().equals(planModel.getStatus())) {
          activePlanList.add(planModel);
        }
      }
    }
    return activePlanList;
  }

  @Nullable
  public static List<PlanModel> findPlansByType(@NonNull List<PlanModel> planList,
                                                @NonNull Integer keyType) {
    List<Integer> types = new ArrayList<>();
    types.add(keyType);

    LinkedHashMap<Integer, List<PlanModel>> resultList =
            siftingPlansByTypes(planList, types);
    // Gives null only when the plan list is empty. Otherwise it gives the list for keyType, which
    // may be empty.
    return (resultList != null && !resultList.isEmpty()) ? resultList.get(keyType) : null;
  }

  public static LinkedHashMap<Integer, List<PlanModel>> findPlansByTypes(
          @NonNull List<PlanModel> planList,
          @NonNull List<Integer> keyTypes) {
    return siftingPlansByTypes(planList, keyTypes);
  }

  /**
   * Groups plans by type, keyed in the order of {@code keyTypes}.
   *
   * @param planList plans to sift.
   * @param keyTypes plan types to use as keys.
   * @return a map of the sifting result.
   */
  private static LinkedHashMap<Integer, List<PlanModel>> siftingPlansByTypes(
          @NonNull List<PlanModel> planList,
          @NonNull List<Integer> keyTypes) {
    LinkedHashMap<Integer, List<PlanModel>> resultMap = new LinkedHashMap<>();
    // An empty plan list or empty key list gives an empty map.
    if (!planList.isEmpty() && keyTypes.size() != 0) {
      for (Integer keyTypeItem : keyTypes) {
        // Every key is given an empty list up front, so types with no matching plans still appear,
        // in key order. A duplicate key keeps its first position.
        resultMap.put(keyTypeItem, new ArrayList<PlanModel>());
      }

      for (PlanModel planModel : planList) {
        if (planModel == null) {
          continue;
        }
        // Each plan goes under the first key equal to its type. Plans whose type is not a key are
        // dropped.
        for (Integer keyTypeItem : keyTypes) {
          if (keyTypeItem.intValue() == planModel.getType()) {
            List<PlanModel> targetArr;
            if (!resultMap.containsKey(keyTypeItem)) {
              targetArr = new ArrayList<>();
              resultMap.put(keyTypeItem, targetArr);
            } else {
              targetArr = resultMap.get(keyTypeItem);
            }
            targetArr.add(planModel);
            break;
          }
        }
      }
    }
    return resultMap;
  }

  /**
   * @param planList plans to collect types from.
   * @return plan type list in order of first appearance, not sorted.
   */
  @Nullable
  public static List<Integer> getSortedTypes(@NonNull List<PlanModel> planList) {
    // An empty input gives null rather than an empty list. Null plans are skipped.
    List<Integer> keyTypes = null;
    if (!planList.isEmpty()) {
      keyTypes = new ArrayList<>();
      for (PlanModel planModel : planList) {
        if (planModel != null && !keyTypes.contains(planModel.getType())) {
          keyTypes.add(planModel.getType());
        }
      }
    }
    return keyTypes;
  }
}

/*
 * Static helpers for orders. They test order-state strings against OrderState values, derive end
 * and expiration times in milliseconds, and look up an order id in the order list cached as JSON
 * under "redtea_engine_orders". The lookup methods reload and parse that cache on every call, so
 * they reflect whatever was last stored.
 */
package com.torleren.masterbase.core.util;

import android.content.Context;
import androidx.annotation.NonNull;

import com.torleren.masterbase.lite.util.CacheUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.masterbase.remote.RemoteUtil;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.masterbase.remote.model.enums.OrderState;

import java.util.List;

public class OrderUtil {
  private static CacheUtil cacheUtil;

  private OrderUtil() {
  }

  public static boolean shouldGetImsi(@NonNull String orderState) {
    return OrderState.PURCHASED.getState().equals(orderState)
            || OrderState.ACTIVATED.getState().equals(orderState);
  }

  public static long calcEndTime(@NonNull OrderModel orderModel) {
    // Start date plus the purchased days in milliseconds. For example, 3 days adds 3 × 86,400,000
    // = 259,200,000.
    return orderModel.getStartDate() + orderModel.getPurchasedDays() * 24 * 60 * 60 * 1000L;
  }

  public static long calcExpirationDate(@NonNull OrderModel orderModel) {
    // Returns -1 when the order has no data plan. Otherwise it counts the plan's expiration days
    // from the payment date, not from the start date.
    return orderModel.getDataPlan() == null ? -1
            : orderModel.getPaymentDate()
            + orderModel.getDataPlan().getExpirationDays() * 24 * 60 * 60 * 1000L;
  }

  public static boolean isPurchased(@NonNull Context context, int orderId) {
    cacheUtil = CacheUtil.getInstance(context);
    boolean result = false;
    // An invalid id, an empty or unparseable cache, or no matching order in the purchased state
    // all give false. The loop stops at the first match.
    if (ValidationUtil.isValidOrderId(orderId)) {
      cacheUtil = CacheUtil.getInstance(context);
      List<OrderModel> orderModels = RemoteUtil.toOrderModels(
              cacheUtil.get("redtea_engine_orders"));
      if (orderModels != null && !orderModels.isEmpty()) {
        for (OrderModel orderModel : orderModels) {
          if (orderModel != null && orderModel.getOrderId() == orderId
                  && isPurchased(orderModel)) {
            result = true;
            break;
          }
        }
      }
    }
    return result;
  }

  public static boolean isPurchased(@NonNull OrderModel order) {
    return OrderState.PURCHASED.getState().equals(order.getOrderState());
  }

  public static boolean isActivated(@NonNull Context context, int orderId) {
    cacheUtil = CacheUtil.getInstance(context);
    boolean result = false;
    // Same lookup as isPurchased, but the matching order must be in the activated state.
    if (ValidationUtil.isValidOrderId(orderId)) {
      cacheUtil = CacheUtil.getInstance(context);
      List<OrderModel> orderModels = RemoteUtil.toOrderModels(
              cacheUtil.get("redtea_engine_orders"));
      if (orderModels != null && !orderModels.isEmpty()) {
        for (OrderModel orderModel : orderModels) {
          if (orderModel != null && orderModel.getOrderId() == orderId
                  && isActivated(orderModel)) {
            result = true;
            break;
          }
        }
      }
    }
    return result;
  }

  public static boolean hasActivated(@NonNull String orderState) {
    // True for any state an order reaches once it has been activated, including expired and used
    // up. isActivated accepts only the current activated state.
    return OrderState.ACTIVATED.getState().equals(orderState)
            || OrderState.EXPIRED.getState().equals(orderState)
            || OrderState.USEDUP.getState().equals(orderState);
  }

  public static boolean isActivated(@NonNull OrderModel order) {
    return OrderState.ACTIVATED.getState().equals(order.getOrderState());
  }

  public static int getOrderType(@NonNull OrderModel order) {
    PlanModel dataPlan = order.getDataPlan();
    // An order without a plan counts as type 1, so isDataVolumeOrder (type 2) is false for it.
    return dataPlan != null ? dataPlan.getType() : 1;
  }

  public static boolean isDataVolumeOrder(@NonNull OrderModel orderModel) {
    return getOrderType(orderModel) == 2;
  }
}

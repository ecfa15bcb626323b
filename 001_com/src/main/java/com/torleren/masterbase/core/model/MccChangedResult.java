/*
 * Carries the result of an MCC change: a notification type plus an optional location and order. It
 * is built through typeOf, and the setters that return this can be chained; setLocationModel
 * returns nothing, so it has to be called on its own.
 */
package com.torleren.masterbase.core.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.remote.model.LocationModel;
import com.torleren.masterbase.remote.model.OrderModel;

public class MccChangedResult {
  private NotificationType type;
  private LocationModel locationModel;
  private OrderModel orderModel;

  public static MccChangedResult typeOf(@NonNull NotificationType type) {
    return new MccChangedResult().setType(type);
  }

  public NotificationType getType() {
    return type;
  }

  public MccChangedResult setType(@NonNull NotificationType type) {
    this.type = type;
    return this;
  }

  @Nullable
  public LocationModel getLocationModel() {
    return locationModel;
  }

  public void setLocationModel(@NonNull LocationModel locationModel) {
    this.locationModel = locationModel;
  }

  @Nullable
  public OrderModel getOrderModel() {
    return orderModel;
  }

  public MccChangedResult setOrderModel(@NonNull OrderModel orderModel) {
    this.orderModel = orderModel;
    return this;
  }
}

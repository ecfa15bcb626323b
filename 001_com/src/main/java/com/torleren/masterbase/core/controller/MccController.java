/*
 * Turns a newly reported mobile country code into a MccChangedResult that tells the caller which
 * notice to show: NONE, RECOMMEND or ARRIVE. parseMcc first drops empty codes and codes equal to
 * the last one kept in PrefSettings, stores the new code and broadcasts "redtea.mcc_changed". It
 * then stops early for CHINA_MCC, for codes LocationController cannot map, and in airplane mode.
 * Only after those checks does it read cached orders from OrderController and use isInServiceArea
 * to match a purchased plan to the code.
 */
package com.torleren.masterbase.core.controller;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.torleren.masterbase.core.RedteaEngine;
import com.torleren.masterbase.core.model.MccChangedResult;
import com.torleren.masterbase.core.model.NotificationType;
import com.torleren.masterbase.lite.LiteConfigurations;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.LogUtil;
import app.util.NetworkUtil;
import com.torleren.masterbase.remote.model.LocationModel;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.masterbase.remote.model.enums.OrderState;

import java.util.List;

public class MccController {
    private static final String LOG_TAG = "MccController";
    private static final String CHINA_MCC = "460";
    private static volatile MccController mccController;
    private LocationController locationController;
    private OrderController orderController;
    private PrefSettings prefSettings;
    private Context context;

    /**
     * Double-checked locking on the volatile field builds one instance; once it exists, the
     * arguments of later calls are ignored.
     */
    public static MccController getInstance(
            @NonNull RedteaEngine redteaEngine,
            @NonNull OrderController orderController,
            @NonNull LocationController locationController) {
        if (mccController == null) {
            synchronized(MccController.class) {
                if (mccController == null) {
                    mccController = new MccController(redteaEngine, orderController, locationController);
                }
            }
        }
        return mccController;
    }

    private MccController(
            @NonNull RedteaEngine redteaEngine,
            @NonNull OrderController orderController,
            @NonNull LocationController locationController) {
        this.context = redteaEngine.getContext();
        this.prefSettings = redteaEngine.getPrefSettings();
        this.orderController = orderController;
        this.locationController = locationController;
    }

    public MccChangedResult parseMcc(@NonNull String currentMcc) {
        MccChangedResult mccChangedResult = MccChangedResult.typeOf(NotificationType.NONE);
        if (TextUtils.isEmpty(currentMcc)) {
            LogUtil.w(LOG_TAG, "parseMcc: mcc is empty");
            return mccChangedResult;
        }

        String lastMcc = prefSettings.getLastNoticeMcc();
        if (lastMcc.equals(currentMcc)) {
            LogUtil.w(LOG_TAG, "parseMcc: mcc change same as before");
            return mccChangedResult;
        }

        // The code is stored before any filter runs, so a code skipped below, for example in
        // airplane mode, still counts as noticed. A repeat call with that code returns NONE
        // without a broadcast.
        prefSettings.setLastNoticeMcc(currentMcc);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("redtea.mcc_changed"));

        //对国内的mcc不做处理
        if (currentMcc.equals(CHINA_MCC)) {
            LogUtil.w(LOG_TAG, "parseMcc: mcc is china");
            return mccChangedResult;
        }

        //不支持的国家的mcc
        LocationModel locationModel = locationController.getLocationByMcc(currentMcc);
        if (locationModel == null) {
            LogUtil.w(LOG_TAG, "parseMcc: mcc change is nonsupport");
            return mccChangedResult;
        }

        LogUtil.i(LOG_TAG, String.format("parseMcc: mcc change mcc = %s country = %s", currentMcc, locationModel.getName()));
        // The location is attached before the airplane check, so from here on even a NONE result
        // carries the country.
        mccChangedResult.setLocationModel(locationModel);

        //飞行模式下不需要通知
        if (NetworkUtil.isAirplaneModeOn(context)) {
            LogUtil.i(LOG_TAG, "parseMcc: mcc change is airplane mode");
            return mccChangedResult;
        }

        //没有订单显示可用的套餐
        List<OrderModel> orderList = orderController.getOrdersFromCache();
        // A null list and an empty list are handled alike and both give RECOMMEND.
        if (orderList == null || orderList.isEmpty()) {
            LogUtil.d(LOG_TAG, "parseMcc: mcc change showNoticeInRecommend 2");
            mccChangedResult = mccChangedResult.setType(NotificationType.RECOMMEND);
            return mccChangedResult;
        }

        LogUtil.i(LOG_TAG, "parseMcc: mcc change has order");
        // Orders are checked in list order, and the first purchased one whose plan covers the code
        // wins. A purchased order without a plan ends the scan at once with NONE. Example with
        // orders [X not purchased, Y purchased with plan codes ["111"]]: code "111" returns ARRIVE
        // with Y at index 1; code "222" misses Y and, being at the last index, returns RECOMMEND.
        for (int i = 0, size = orderList.size(); i < size; i++) {
            OrderModel orderModel = orderList.get(i);
            if (OrderState.PURCHASED.getState().equals(orderModel.getOrderState())) {
                if (orderModel.getDataPlan() == null) {
                    return mccChangedResult;
                }
                if (isInServiceArea(orderModel.getDataPlan(), currentMcc)) {
                    LogUtil.d(LOG_TAG, "parseMcc: mcc change has order in area");
                    return mccChangedResult.setOrderModel(orderModel).setType(NotificationType.ARRIVE);
                }
            }

            //如果遍历了所有的订单依然没有匹配得上的话
            if (i == size - 1 ) {
                LogUtil.d(LOG_TAG, "parseMcc: mcc change showNoticeInRecommend 1");
                return mccChangedResult.setType(NotificationType.RECOMMEND);
            }
        }

        return mccChangedResult;
    }

    /**
     * 判断当前的网络是否属于可用网络
     */
    public boolean isInServiceArea(@NonNull PlanModel planModel, @NonNull String currentMcc) {
        // When LiteConfigurations.needCheckMcc is off, every plan counts as covering any code,
        // even an empty one.
        if (LiteConfigurations.needCheckMcc) {
            // Otherwise a plan with no codes never matches, and neither does an empty current
            // code. A match needs exact string equality, so plan codes ["111","112"] accept "112"
            // but not "11".
            if (planModel.getMcc() == null
                    || planModel.getMcc().isEmpty()
                    || TextUtils.isEmpty(currentMcc)) {
                return false;
            }

            for (String mcc: planModel.getMcc()) {
                if (currentMcc.equals(mcc)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}

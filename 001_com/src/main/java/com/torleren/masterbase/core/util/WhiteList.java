/*
 * Holds the whitelist modes that PlanUtil switches on and builds the app lists for them. The
 * default list holds only the host app's package; the payment list adds two fixed package names to
 * it.
 */
package com.torleren.masterbase.core.util;

import android.content.Context;
import androidx.annotation.Nullable;

import com.torleren.masterbase.core.RedteaEngine;
import com.torleren.masterbase.remote.model.DirectedAppModel;

import java.util.ArrayList;
import java.util.List;

public class WhiteList {

  public static final int UNLIMITED = 0;
  public static final int DEFAULT = 1;
  public static final int PAYMENTS = 2;

  private static final String WECHAT = "com.tencent.mm";
  private static final String ALIPAY = "com.eg.android.AlipayGphone";

  private WhiteList() {
  }

  public static List<DirectedAppModel> getPaymentApps() {
    // getDefaultApps builds a new list on each call, so adding to it here leaves later default
    // lists unchanged.
    List<DirectedAppModel> whitelist = getDefaultApps();
    whitelist.add(new DirectedAppModel(WECHAT));
    whitelist.add(new DirectedAppModel(ALIPAY));
    return whitelist;
  }

  public static List<DirectedAppModel> getDefaultApps() {
    List<DirectedAppModel> whitelist = new ArrayList<>();
    String hostPackageName = getPackageName();
    // Without an engine context the default list is empty, and the payment list then holds only
    // the two fixed packages.
    if (hostPackageName != null) {
      whitelist.add(new DirectedAppModel(hostPackageName));
    }
    return whitelist;
  }

  @Nullable
  private static String getPackageName() {
    Context context = RedteaEngine.getInstance().getContext();
    return context == null ? null : context.getPackageName();
  }
}

package com.mobile.iroaming.bean;

import java.io.Serializable;

/**
 * 使用的流量
 *
 */
public class VendorTrafficUsedBean implements Serializable {

    /**
     * This public field has no annotation, so under default naming Gson reads it from
     * "vendorTrafficUsed". It stays 0 when the key is absent.
     */
    private static final long serialVersionUID = -4112483043871952439L;
    /**
     * 已使用流量
     */
    public int vendorTrafficUsed;
}

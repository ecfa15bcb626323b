/*
 * Holds the array of areas carried in a response's data field, with a plain getter and setter.
 */
package com.mobile.iroaming.bean.response;

import com.mobile.iroaming.bean.AreaBean;

public class AreaListResponse extends BaseResponse {
    private AreaBean[] data;

    public AreaBean[] getData() {
        return data;
    }

    public void setData(AreaBean[] data) {
        this.data = data;
    }
}

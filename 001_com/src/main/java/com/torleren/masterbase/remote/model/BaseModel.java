package com.torleren.masterbase.remote.model;

import com.torleren.masterbase.remote.RemoteUtil;

import java.io.Serializable;

/**
 * Base of the server models. toString() gives the model's JSON, so a model cached as a string can
 * be read back with RemoteUtil.fromJson.
 */
public class BaseModel implements Serializable {

    @Override
    public String toString() {
        return RemoteUtil.toJson(this);
    }
}

/*
 * Common result fields shared by the responses: a success flag plus an error code and message, all
 * public and mutable.
 */
package com.torleren.masterbase.remote.model;

public class BaseResponse extends BaseModel {

    public boolean success;

    public String errorCode;

    public String errorMsg;

}

/*
 * Answer of the set-residence request; it carries only the BaseResponse fields.
 */
package com.torleren.masterbase.remote.model;

public class SetResidenceResponse extends BaseResponse {
}

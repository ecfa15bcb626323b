/*
 * Answer of the set-pilot-usage request; it carries only the BaseResponse fields.
 */
package com.torleren.masterbase.remote.model;

public class SetPilotUsageResponse extends BaseResponse {
}

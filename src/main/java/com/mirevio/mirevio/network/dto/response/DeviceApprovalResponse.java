/*
 * Response adding the server's "approval" string to the inherited status and message fields.
 */
package com.mirevio.mirevio.network.dto.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceApprovalResponse extends BaseResponse {
    @Expose
    @SerializedName("approval")
    public String approval;
}

/*
 * Base of the server response types: Gson fills the status and message fields, and isSuccess reads
 * status. toString serializes the runtime object, so subclass fields appear in its JSON too.
 */
package com.mirevio.mirevio.network.dto.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    public static transient Gson gson = new Gson();

    private static final String OK = "OK";

    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("message")
    public String message;

    /**
     * A missing status counts as success; otherwise the match is exact and case-sensitive, so "OK"
     * passes while "ok" or "FAILED" fail.
     */
    public boolean isSuccess() {
        return status == null || TextUtils.equals(status, OK);
    }

    @Override
    public String toString() {
        return gson.toJson(this);
    }
}

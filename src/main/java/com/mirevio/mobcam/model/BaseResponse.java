/*
 * Base for server JSON responses that carry message and status fields. It shares one Gson instance
 * for parsing and for toString.
 */
package com.mirevio.mobcam.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResponse {
    private static final String OK = "OK";
    public transient static Gson gson = new Gson(); // do not apply @Expose here, apply it do derived class
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("status")
    public String status;
    public static <T> T fromJson(@Nullable String json, @NonNull Class<T> tClass) {
        return gson.fromJson(json, tClass);
    }
    public boolean isSuccess() {
        // A missing status counts as success; otherwise it must equal "OK" exactly, with case
        // sensitivity.
        return status == null || TextUtils.equals(status, OK);
    }
    @Override
    public String toString() {
        return gson.toJson(this);
    }
}

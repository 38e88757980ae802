/*
 * Declares raw file transfer endpoints that return unparsed response bodies: uploading multipart
 * content under a hash, and downloading by id.
 */
package com.mirevio.mirevio.data.api;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Streaming;

import rx.Observable;

public interface PhotoApi {
    @Streaming
    @POST("files/{fileHash}")
    Observable<ResponseBody> uploadImage(@Path("fileHash") String fileHash, @Body MultipartBody body);

    @GET("files/{id}")
    Observable<ResponseBody> getFile(@Path("id") String id);
}

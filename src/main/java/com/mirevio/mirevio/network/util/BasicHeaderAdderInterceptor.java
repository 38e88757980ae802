/*
 * OkHttp interceptor that rebuilds each outgoing request with a fixed Accept and User-Agent header
 * set, passes it through attachAuthHeader, and forwards it down the chain. When the rest of the
 * chain throws StopShipException, as SpecialHeaderInterceptor does for a non-dismissible message
 * header, the failure becomes a synthetic response that the caller receives as a normal result.
 */
package com.mirevio.mirevio.network.util;

import android.text.TextUtils;

import com.mirevio.mirevio.network.BaseNetwork;
import com.mirevio.mirevio.network.exception.StopShipException;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Simple interceptor class for adding the requisite (at this time) headers.
 */
public class BasicHeaderAdderInterceptor implements Interceptor {

  private static final String TAG = "BasicHeaderAdderInterceptor";

  /**
   * Built once and reused for every request; OkHttp Headers objects are immutable, so sharing one
   * instance across threads needs no copying.
   */
  private static final Headers BASE_HEADERS = Headers.of("Accept", "application/json", "User-Agent",
      BaseNetwork.USER_AGENT);


  @Override public Response intercept(Chain chain) throws IOException {
    final Request originalRequest = chain.request();
    Request.Builder requestBuilder =
        originalRequest.newBuilder().headers(BASE_HEADERS).method(originalRequest.method(), originalRequest.body());

    try {

      // The full URL string is passed in as the path argument.
      requestBuilder = attachAuthHeader(originalRequest.url().toString(), requestBuilder);

      return chain.proceed(requestBuilder.build());

    } catch (StopShipException ignore) {

      // a stopped request is answered with an empty 203 response
      return new Response.Builder()
          .code(203)
          .protocol(Protocol.HTTP_1_1)
          .request(originalRequest)
          .message("")
          .body(ResponseBody.create(null, ""))
          .build();

    }
  }

  private Request.Builder attachAuthHeader(String path , Request.Builder builder) {
    String token = null;
    if (!TextUtils.isEmpty(token)) {
      builder.addHeader("Authorization", "Bearer " + token);
    }

    return builder;
  }

}

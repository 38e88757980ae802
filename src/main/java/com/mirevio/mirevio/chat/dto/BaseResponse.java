/*
 * Wraps a typed result with a message and a raw JSON array of errors; toString leaves the errors
 * out.
 */
package com.mirevio.mirevio.chat.dto;

import com.google.gson.JsonArray;

public class BaseResponse<T> {
  public String message;
  public T result;
  public JsonArray errors;

  @Override
  public String toString() {
    return "message: " + message + ", result: " + result;
  }
}

package com.mirevio.mirevio.data.model;

import com.mirevio.mirevio.chat.dto.BaseResponse;

/**
 * The {"result": ...} envelope of the chat and pubsub APIs.
 */
public class Response<T> extends BaseResponse<T> {
}

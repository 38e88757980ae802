/*
 * A BaseResponse subtype that adds no fields or behaviour.
 */
package com.mirevio.mirevio.network.dto.user;

import com.mirevio.mirevio.network.dto.response.BaseResponse;

public class AuthenticatedUserResponse extends BaseResponse {
}

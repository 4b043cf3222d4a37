/*
 * Captures the generic type List<AiUserInfoResponse> at runtime as a subclass, so FaceRepository
 * can parse a JSON array into that list.
 */
package com.evvemex;

import com.evvemex.bean.AiUserInfoResponse;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AiUserListTypeToken extends TypeToken<List<AiUserInfoResponse>> {
    final FaceRepository repository;

    AiUserListTypeToken(FaceRepository faceRepository) {
        super();
        this.repository = faceRepository;
    }
}

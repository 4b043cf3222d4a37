/*
 * Turns a Retrofit Response into its body inside Observable.map, throwing HttpException for a
 * non-2xx status, a 204, or a null body, so subscribers receive these cases as errors.
 */
package com.jalrovik.net.api;

import retrofit2.HttpException;
import retrofit2.Response;

import io.reactivex.rxjava3.functions.Function;

/**
 * Response Mapper
 *
 */
class ResponseMapper<T> implements Function<Response<T>, T> {

    @Override
    public T apply(Response<T> tResponse) {
        if (!tResponse.isSuccessful()) {
            throw new HttpException(tResponse);
        } else if (tResponse.body() == null || tResponse.code() == 204) {
            throw new HttpException(tResponse);
        } else {
            return tResponse.body();
        }
    }
}

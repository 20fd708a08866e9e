/*
 * Retrofit interface that posts a map of string fields, form-url-encoded, to a full url given on
 * each call, and returns the raw body.
 */
package com.mx.jaldalix.cleaner.remote.api;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface FormPostApi {
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postForm(@Url String url, @FieldMap Map<String, String> params);
}

package com.mx.jaldalix.cleaner.remote.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Retrofit interface for plain GET requests to a full url.
 */
public interface DownloadApi {

    /**
     * Fetch the given url; the response body is buffered in memory.
     *
     * @param url of type {@link String}
     */
    @GET
    Call<ResponseBody> fetchFile(@Url String url);
}

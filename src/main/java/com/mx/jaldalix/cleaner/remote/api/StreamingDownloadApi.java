package com.mx.jaldalix.cleaner.remote.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit interface for streaming file downloads.
 * <p>
 * {@link Streaming} keeps the full response body from being loaded into memory as one
 * big byte array, so the response body can be streamed.
 */
public interface StreamingDownloadApi {
    /**
     * Download a file from the given url as a stream.
     *
     * @param url of type {@link String}
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadStreaming(@Url String url);
}

/*
 * Receives either the response body or a bare error signal with no cause.
 */
package com.mx.jaldalix.cleaner.remote.api;

import okhttp3.ResponseBody;

/**
 * Download callback interface.
 */
public interface DownloadCallback {
    void onResponse(ResponseBody body);
    void onError();
}

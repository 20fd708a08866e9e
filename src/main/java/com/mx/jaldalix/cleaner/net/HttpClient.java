package com.mx.jaldalix.cleaner.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.mx.jaldalix.cleaner.remote.api.DownloadApi;
import com.mx.jaldalix.cleaner.remote.api.DownloadCallback;
import com.mx.jaldalix.cleaner.remote.api.FormPostApi;
import com.mx.jaldalix.cleaner.remote.api.StreamingDownloadApi;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The app's HTTP layer (Retrofit + OkHttp). get/post parse the body with Gson into the given
 * class and call back on the main thread; download hands the streamed body over on the OkHttp
 * thread.
 */
public class HttpClient {
    private static final String BASE_URL = "https://api.example/";

    private static volatile HttpClient instance;

    private final Gson gson = new Gson();
    private final DownloadApi downloadApi;
    private final FormPostApi formPostApi;
    private final StreamingDownloadApi streamingDownloadApi;

    private HttpClient() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // get/post callbacks run on the main thread, as the pages update views from them
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(okHttpClient)
                .callbackExecutor(mainHandler::post)
                .build();
        downloadApi = retrofit.create(DownloadApi.class);
        formPostApi = retrofit.create(FormPostApi.class);
        // download callbacks stay on the OkHttp thread, where the body is read
        Retrofit streamingRetrofit = retrofit.newBuilder()
                .callbackExecutor(Runnable::run)
                .build();
        streamingDownloadApi = streamingRetrofit.create(StreamingDownloadApi.class);
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * GET the full url and parse the answer into clazz.
     */
    public <T> void get(String url, Class<T> clazz, ResultCallback<T> callback) {
        downloadApi.fetchFile(url).enqueue(new ParseCallback<>(clazz, callback));
    }

    /**
     * POST the map as form fields to the full url and parse the answer into clazz.
     */
    public <T> void post(String url, Map<String, String> params, Class<T> clazz, ResultCallback<T> callback) {
        formPostApi.postForm(url, params).enqueue(new ParseCallback<>(clazz, callback));
    }

    /**
     * Stream the url. onResponse gets the open body on the OkHttp thread (the callee reads and
     * closes it); onError on a network error or a non-2xx answer.
     */
    public void download(String url, final DownloadCallback callback) {
        streamingDownloadApi.downloadStreaming(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    callback.onResponse(body);
                } else {
                    if (response.errorBody() != null) {
                        response.errorBody().close();
                    }
                    callback.onError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onError();
            }
        });
    }

    /**
     * Turns the raw answer into onSuccess(parsed) or onError(), then onFinish().
     */
    private class ParseCallback<T> implements Callback<ResponseBody> {
        private final Class<T> clazz;
        private final ResultCallback<T> callback;

        ParseCallback(Class<T> clazz, ResultCallback<T> callback) {
            this.clazz = clazz;
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            T result = null;
            ResponseBody body = response.body();
            if (response.isSuccessful() && body != null) {
                try {
                    result = gson.fromJson(body.string(), clazz);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (response.errorBody() != null) {
                response.errorBody().close();
            }
            if (result != null) {
                callback.onSuccess(result);
            } else {
                callback.onError();
            }
            callback.onFinish();
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            callback.onError();
            callback.onFinish();
        }
    }

    public static abstract class ResultCallback<T> {
        protected Context context;

        public ResultCallback(Context context) {
            this.context = context;
        }

        public abstract void onSuccess(T t);

        public abstract void onError();

        public abstract void onFinish();
    }
}

package com.example.artsquare.mvp;

import android.os.Handler;
import android.os.Looper;

import com.example.artsquare.utils.ApiService;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app server's ApiService: one Retrofit (Gson, OkHttp) over the address that serverUrl()
 * gives. Callbacks of enqueued calls run on the main thread.
 */
public class ApiClient {
    private static String apiUrl;
    private static ApiService api;

    /** The server's base address: the system property "artsquare.server", else the default. */
    public static String serverUrl() {
        return System.getProperty("artsquare.server", "http://127.0.0.1:8080/artsquare/");
    }

    public ApiClient getInstance() {
        return this;
    }

    public ApiService getApi() {
        synchronized (ApiClient.class) {
            String url = serverUrl();
            if (api == null || !url.equals(apiUrl)) {
                Handler main = new Handler(Looper.getMainLooper());
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(url)
                        .client(new OkHttpClient())
                        .addConverterFactory(GsonConverterFactory.create())
                        .callbackExecutor(main::post)
                        .build();
                api = retrofit.create(ApiService.class);
                apiUrl = url;
            }
            return api;
        }
    }
}

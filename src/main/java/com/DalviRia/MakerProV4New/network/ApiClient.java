package com.DalviRia.MakerProV4New.network;

import com.DalviRia.MakerProV4New.ApplicationLoader;
import com.DalviRia.MakerProV4New.R;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for the content server. The base URL is the setting R.string.base_url; a
 * system property of the same name, when set, takes its place (the tests point it at their own
 * server). Callbacks run on the main thread, as Retrofit does on a device.
 */
public class ApiClient {
    private static ApiClient instance;
    private final String baseUrl;
    private final ApiService service;

    private ApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ApiService.class);
    }

    public static synchronized ApiClient getInstance() {
        String baseUrl = System.getProperty("base_url", ApplicationLoader.applicationContext.getString(R.string.base_url));
        if (instance == null || !instance.baseUrl.equals(baseUrl)) {
            instance = new ApiClient(baseUrl);
        }
        return instance;
    }

    public ApiService getApiService() {
        return service;
    }
}

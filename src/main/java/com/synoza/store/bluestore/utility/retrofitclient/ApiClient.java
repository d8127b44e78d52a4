/*
 * Builds one shared Retrofit instance on first use, pointed at the store server's base URL, with
 * callbacks delivered through a main-looper Handler and bodies parsed by Gson.
 */
package com.synoza.store.bluestore.utility.retrofitclient;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static final String BASE_URL = "http://appstore.example/";
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        // Every later call returns the instance built here, so these settings are fixed after the
        // first call.
        if (retrofit == null) {
            // Callbacks touch views, so they run on the main thread.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .callbackExecutor(mainHandler::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}

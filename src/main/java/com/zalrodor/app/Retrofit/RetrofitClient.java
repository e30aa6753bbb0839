package com.zalrodor.app.Retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one Retrofit instance, on the app server, with a Gson converter. Its callbacks run on
 * the main thread, where the view models set their LiveData.
 */
public class RetrofitClient {

    public static final String BASE_URL = "http://app-server.example/app/";
    private static Retrofit instance;

    public static synchronized Retrofit getInstance() {
        if (instance == null) {
            instance = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return instance;
    }
}

/*
 * Builds a new Retrofit client on each call, with a Gson converter and the base URL read from a
 * system property.
 */
package com.elrolix.vehiclerps.retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    // the server's address is a setting: -Dvehiclerps.baseUrl=http://host:port/
    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("vehiclerps.baseUrl", "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}

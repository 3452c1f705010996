package com.torbedex.banana.biacmrmnew;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the MobileApp API; its callbacks arrive on the main thread.
 */
public class BrandixApiAdapter {
    private static final String BASE_URL = "http://readings.example/";

    public static Retrofit getClient(Context context) {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}

package com.ZenveLia.fastsecureVPNproxy.GetData;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit client of the app's backend. The base URL is a setting: the system
 * property backend.url, else the backend on this machine.
 */
public class API_Client {
    public static String baseUrl = System.getProperty("backend.url", "http://localhost:8089/");

    public static Retrofit Load_AdsId() {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
    }
}

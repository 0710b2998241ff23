package com.ZenveLia.fastsecureVPNproxy.GetData;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The backend's calls: the ad settings for a package name, and the encrypted server list.
 */
public interface API_Interface {

    @POST("ads")
    Call<String> AdsGet_Data(@Body RequestBody body);

    @GET("servers")
    Call<String> ServerGet_Data();
}

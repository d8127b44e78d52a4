package com.synoza.store.bluestore.utility.retrofitclient;

import com.synoza.store.bluestore.model.AppListResponse;
import com.synoza.store.bluestore.model.InstallUpdateRequestModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The store server's calls, relative to ApiClient's base URL.
 */
public interface ApiInterface {
    @GET("getAppListResponse")
    Call<AppListResponse> getAppListResponse();

    // Logs an install or update of an app from this device.
    @POST("installUpdateApk")
    Call<AppListResponse> installUpdateApk(@Body InstallUpdateRequestModel installUpdateRequestModel);
}

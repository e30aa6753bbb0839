package com.zalrodor.app.Retrofit;

import com.zalrodor.app.Retrofit.Models.CheckVersionResponse;
import com.zalrodor.app.Retrofit.Models.GetLinkResponse;
import com.zalrodor.app.Retrofit.Models.GetNotificationsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The app server's calls.
 */
public interface RetrofitService {

    /**
     * Status 2 means that a newer version exists; its data then holds the store link and a message.
     */
    @GET("checkVersion")
    Call<CheckVersionResponse> checkVersion(@Query("platform") String platform, @Query("version") String version);

    @GET("getLink")
    Call<GetLinkResponse> getLink();

    @GET("getNotifications")
    Call<GetNotificationsResponse> getNotifications();
}

package com.melsatix.remotetutor.activity.utils.net;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Presence service: asks it to push the online status of the listed teachers (or to stop).
 */
public interface ApiService {

    @POST("subscribe")
    Call<String> subscribeTea(@Body SubscribeTeaBean bean);
}

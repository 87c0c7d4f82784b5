/*
 * Declares one Retrofit POST to v1/mobilepay/status that sends a StatusResponse body and returns
 * the raw response body.
 */
package app.network.auth.api;

import app.giftcard.model.StatusResponse;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import retrofit2.Call;

/**
 * API interface for Mobile Pay operations.
 */
public interface MobilePayStatusApi {

    @POST("v1/mobilepay/status")
    Call<ResponseBody> getMobilePayStatus(@Body StatusResponse statusResponse);
}

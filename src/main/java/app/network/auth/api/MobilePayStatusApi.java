package app.network.auth.api;

import app.giftcard.model.StatusResponse;

import k.g0;

import n.a0.a_2;
import n.a0.o_2;

import retrofit2.Call;

/**
 * API interface for Mobile Pay operations.
 */
public interface MobilePayStatusApi {

    /**
     * The single argument is a StatusResponse object.
     */
    @o_2("v1/mobilepay/status")
    Call<g0> getMobilePayStatus(@a_2 StatusResponse statusResponse);
}

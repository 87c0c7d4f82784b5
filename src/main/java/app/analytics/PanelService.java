/*
 * Describes the single panel request for Retrofit: screen, coordinates and business id form the
 * path, and app version, model, OS, OS version and carrier go in the query.
 */
package app.analytics;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PanelService {

    @GET("{screenName}/{latitude}/{longitude}/{businessId}")
    Call<ResponseBody> fetchPanel(
            @Path("screenName") String screenName, @Path("latitude") Double latitude,
            @Path("longitude") Double longitude, @Path("businessId") String businessId,
            @Query("appversion") String version, @Query("model") String model,
            @Query("os") String os, @Query("osversion") int osVersion,
            @Query("carrier") String carrier);
}

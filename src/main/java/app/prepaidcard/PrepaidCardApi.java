/*
 * Retrofit call fetching all business prepaid cards as a raw response body.
 */
package app.prepaidcard;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;

public interface PrepaidCardApi {

    @GET("v1/businessprepaid/all")
    Call<ResponseBody> fetchAllPrepaidCards();
}

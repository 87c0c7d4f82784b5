/*
 * Retrofit endpoints that return raw bodies. Paths starting with "/" resolve from the host root;
 * the other resolves from the base URL's path.
 */
package app.parse;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;

public interface TokenApi {
	@GET("/authorizer/user/cognitotoken")
	Call<ResponseBody> getCognitoToken();

	@GET("firebase/customtoken")
	Call<ResponseBody> getFirebaseToken();

	@GET("/tagging/user/tags/active")
	Call<ResponseBody> getActiveTags();
}

package app.util;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider;
import com.amazonaws.regions.Regions;

import app.net.api.ApiClient;
import common.Logger;

import java.util.concurrent.ExecutionException;

/**
 * Cognito credentials for the receipt uploads. The identity id and OpenID token come from the
 * backend (ApiClient, /authorizer/user/cognitotoken) and are kept in PreferencesStore.
 */
public final class CognitoAuth {

    /**
     * Developer-authenticated identity provider whose identity id and token come from
     * PreferencesStore, refreshed through the backend when the stored token has expired.
     */
    public static class CognitoIdentityProvider extends AWSAbstractCognitoDeveloperIdentityProvider {

        public CognitoIdentityProvider(String accountId, String identityPoolId, Regions region) {
            super(accountId, identityPoolId, region);
        }

        @Override
        public String getProviderName() {
            return "cognito-identity.amazonaws.com";
        }

        @Override
        public String getIdentityId() {
            if (identityId == null) {
                identityId = PreferencesStore.getAwsUserIdentityId();
            }
            return identityId;
        }

        @Override
        public String refresh() {
            Logger.debug("~~cognito_token", "refresh CognitoAuth");
            setToken(null);
            // A new token is fetched (blocking) only when the stored one has expired.
            if (ApiClient.isTokenExpiredInSeconds()) {
                try {
                    String cognitoTokenResponse = new ApiClient.FetchTokenTask().execute("").get();
                    if (cognitoTokenResponse == null)
                        throw new AmazonClientException("Unable to refresh Cognito token");
                    PreferencesStore.saveCognitoResponse(cognitoTokenResponse);
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                    if (e instanceof InterruptedException)
                        Thread.currentThread().interrupt();
                    throw new AmazonClientException("Unable to refresh Cognito token", e);
                }
            }
            String identityId = PreferencesStore.getAwsUserIdentityId();
            String token = PreferencesStore.getAwsUserToken();
            update(identityId, token);
            return token;
        }
    }
}

/*
 * Reports a failed API request by publishing its JSON to an SNS topic. When publishing is turned
 * off, no token is stored or the publish fails, it sends an analytics event through ApiClient
 * instead. The SNS client is built on first use with Cognito credentials from the nested identity
 * provider and kept in a static field; any exception clears it, so the next report builds a new
 * one. The provider reads the identity id and the token from PreferencesStore, and on refresh it
 * first fetches a new token when the stored one has expired.
 */
package app.util;

import com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.PublishRequest;
import com.amazonaws.services.sns.model.PublishResult;
import com.valterix.valterix.ValterixApplication;

import app.core.ApiConfig;
import app.net.api.ApiClient;
import app.messaging.ValterixMessenger;

import common.Logger;

import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

public class SnsNotifier {
    public static AmazonSNSClient snsClient;

    public static void reportApiFailure(JSONObject requestObject)
    {
        boolean published = false;

        // Try sending message to SNS
        if (ValterixApplication.sessionManager.getBoolean("capp-enable-aws-sns", true) && PreferencesStore.getAwsUserToken() != null && PreferencesStore.getAwsUserToken().length() > 0) {
            try {
                // Lazily create the client
                if (snsClient == null) {
                    snsClient = new AmazonSNSClient(new CognitoCachingCredentialsProvider(ValterixApplication.appContext,
                            new CognitoIdentityProvider(null, PreferencesStore.getCognitoPoolId(), ValterixMessenger.REGION), ValterixMessenger.REGION));
                    snsClient.setRegion(Region.getRegion(ValterixMessenger.REGION));
                }

                published = publish(requestObject);
            }
            catch (Exception e) {
                // Dropping the client on any failure, whether from credentials or from the
                // publish, forces a rebuild with fresh credentials on the next call. published
                // stays false, so the fallback event is sent.
                snsClient = null;
            }
        }

        if (!published) {
            //Track event for backup
            ApiClient.trackPreLoginEventWithData("", "ConsumerApp_APIFailed", requestObject, null);
        }
    }

    /**
     * Needs snsClient to be set, which reportApiFailure makes sure of. The ARN joins arn:aws:sns:,
     * the region's string form, the project number and the fixed topic name with colons, and the
     * message body is the JSON text. Success means a non-null result with a non-empty message id.
     */
    public static boolean publish(JSONObject requestObject)
    {
        // constructs a topic ARN from the topic name
        String topicArn = "arn:aws:sns:" + Region.getRegion(ValterixMessenger.REGION) + ":" + ApiConfig.projectNumber + ":ConsumerApp_APIFailed";
        PublishRequest publishRequest = new PublishRequest(topicArn, requestObject.toString());
        PublishResult publishResult = snsClient.publish(publishRequest);

        return publishResult != null && publishResult.getMessageId().length() > 0;
    }

    public static class CognitoIdentityProvider extends AWSAbstractCognitoDeveloperIdentityProvider
    {
        public CognitoIdentityProvider(String devAuthenticatedIdentityId, String cognitoIdentityPoolId, Regions region) {
            super(devAuthenticatedIdentityId, cognitoIdentityPoolId, region);
        }

        // The token is the OpenID token the backend gets from Cognito for the developer identity.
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
        public String refresh()
        {
            Logger.debug("~~cognito_token", "refresh AWSSNSUtil called");
            setToken(null);
            // Only an expired token triggers a network fetch, and get() blocks the calling thread
            // until the task finishes. A null result or an exception leaves the saved response
            // unchanged, so the stored token is used as it is.
            if (ApiClient.isTokenExpiredInSeconds()) {
                try {
                    String result = new ApiClient.FetchTokenTask().execute("").get();
                    if (result != null)
                        PreferencesStore.saveCognitoResponse(result);
                }
                catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                }
            }
            String identityId = PreferencesStore.getAwsUserIdentityId();
            String token = PreferencesStore.getAwsUserToken();
            //updating the identity Id and token
            update(identityId, token);

            return token;
        }
    }
}

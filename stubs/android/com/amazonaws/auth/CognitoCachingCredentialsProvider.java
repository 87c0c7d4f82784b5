// Stand-in for the AWS SDK's CognitoCachingCredentialsProvider (aws-android-sdk-core), which trades a developer
// identity's OpenID token for temporary AWS credentials at Amazon Cognito, a service that can't be had here. It
// takes the identity id and OpenID token from the app's identity provider (the app's backend issues both) and
// signs with session credentials made of them, kept until refresh(); the local backend's buckets check the token.
// Only the constructor and members the app calls are here.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider implements AWSCredentialsProvider {
    private final AWSCognitoIdentityProvider identityProvider;
    private AWSSessionCredentials credentials;

    public CognitoCachingCredentialsProvider(Context context, AWSCognitoIdentityProvider provider, Regions region) {
        this.identityProvider = provider;
    }

    @Override
    public synchronized AWSSessionCredentials getCredentials() {
        if (credentials == null) {
            refresh();
        }
        return credentials;
    }

    /** Asks the identity provider for its current token (it fetches a new one when the stored one expired). */
    @Override
    public synchronized void refresh() {
        String token = identityProvider.refresh();
        credentials = new BasicSessionCredentials(identityProvider.getIdentityId(), token, token);
    }
}

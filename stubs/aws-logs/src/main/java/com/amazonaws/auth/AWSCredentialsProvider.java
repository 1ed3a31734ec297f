// Stand-in for the AWS SDK for Android's AWSCredentialsProvider: supplies credentials on demand.
package com.amazonaws.auth;

public interface AWSCredentialsProvider {

    AWSCredentials getCredentials();

    void refresh();
}

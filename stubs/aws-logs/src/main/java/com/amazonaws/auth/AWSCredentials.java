// Stand-in for the AWS SDK for Android's AWSCredentials: an access key id and secret key.
package com.amazonaws.auth;

public interface AWSCredentials {

    String getAWSAccessKeyId();

    String getAWSSecretKey();
}

// Stand-in for the AWS SDK for Android's BasicAWSCredentials: fixed keys given by the caller.
package com.amazonaws.auth;

/**
 * Holds a fixed access key id and secret key given at construction and returns them unchanged. A
 * null for either key is refused with IllegalArgumentException, as the public class also does.
 */
public class BasicAWSCredentials implements AWSCredentials {

    private final String accessKey;
    private final String secretKey;

    public BasicAWSCredentials(String accessKey, String secretKey) {
        if (accessKey == null) {
            throw new IllegalArgumentException("Access key cannot be null.");
        }
        if (secretKey == null) {
            throw new IllegalArgumentException("Secret key cannot be null.");
        }
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }

    @Override
    public String getAWSAccessKeyId() {
        return accessKey;
    }

    @Override
    public String getAWSSecretKey() {
        return secretKey;
    }
}

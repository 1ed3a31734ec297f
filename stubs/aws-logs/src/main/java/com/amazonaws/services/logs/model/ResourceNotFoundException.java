// Stand-in for the AWS SDK for Android's CloudWatch Logs ResourceNotFoundException: the log group
// or stream does not exist.
package com.amazonaws.services.logs.model;

import com.amazonaws.AmazonServiceException;

public class ResourceNotFoundException extends AmazonServiceException {

    /**
     * The SDK constructor sets only the message.
     */
    public ResourceNotFoundException(String message) {
        super(message);
        setErrorCode("ResourceNotFoundException");
        setStatusCode(400);
        setServiceName("AWSLogs");
    }
}

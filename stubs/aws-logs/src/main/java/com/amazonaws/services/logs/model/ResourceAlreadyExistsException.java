// Stand-in for the AWS SDK for Android's CloudWatch Logs ResourceAlreadyExistsException: the log
// group or stream already exists.
package com.amazonaws.services.logs.model;

import com.amazonaws.AmazonServiceException;

public class ResourceAlreadyExistsException extends AmazonServiceException {

    /**
     * The SDK constructor sets only the message.
     */
    public ResourceAlreadyExistsException(String message) {
        super(message);
        setErrorCode("ResourceAlreadyExistsException");
        setStatusCode(400);
        setServiceName("AWSLogs");
    }
}

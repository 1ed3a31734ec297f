// Stand-in for the AWS SDK for Android's CloudWatch Logs InvalidParameterException: a request
// parameter breaks the service's rules.
package com.amazonaws.services.logs.model;

import com.amazonaws.AmazonServiceException;

public class InvalidParameterException extends AmazonServiceException {

    /**
     * The SDK constructor sets only the message.
     */
    public InvalidParameterException(String message) {
        super(message);
        setErrorCode("InvalidParameterException");
        setStatusCode(400);
        setServiceName("AWSLogs");
    }
}

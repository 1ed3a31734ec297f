// Stand-in for the AWS SDK for Android's CloudWatch Logs InvalidSequenceTokenException: the
// sequence token given is not the one the stream expects; it carries the expected one.
package com.amazonaws.services.logs.model;

import com.amazonaws.AmazonServiceException;

public class InvalidSequenceTokenException extends AmazonServiceException {

    private String expectedSequenceToken;

    /**
     * The SDK constructor sets only the message; the client fills the rest.
     */
    public InvalidSequenceTokenException(String message) {
        super(message);
        setErrorCode("InvalidSequenceTokenException");
        setStatusCode(400);
        setServiceName("AWSLogs");
    }

    /** Null when the stream has received no events yet. */
    public String getExpectedSequenceToken() {
        return expectedSequenceToken;
    }

    public void setExpectedSequenceToken(String expectedSequenceToken) {
        this.expectedSequenceToken = expectedSequenceToken;
    }
}

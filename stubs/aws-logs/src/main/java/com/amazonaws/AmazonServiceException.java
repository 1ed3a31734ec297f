// Stand-in for the AWS SDK for Android's AmazonServiceException: an error answered by the service,
// with its error code and HTTP status code.
package com.amazonaws;

public class AmazonServiceException extends AmazonClientException {

    private String errorCode;
    private int statusCode;
    private String serviceName;

    /**
     * getMessage stays this text alone; the SDK's class appends the service and the status and
     * error codes.
     */
    public AmazonServiceException(String errorMessage) {
        super(errorMessage);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}

// Stand-in for the AWS SDK for Android's CloudWatch Logs CreateLogStreamRequest: the log group and
// the name of the stream to create in it.
package com.amazonaws.services.logs.model;

public class CreateLogStreamRequest {

    private String logGroupName;
    private String logStreamName;

    public CreateLogStreamRequest() {
    }

    public CreateLogStreamRequest(String logGroupName, String logStreamName) {
        this.logGroupName = logGroupName;
        this.logStreamName = logStreamName;
    }

    public String getLogGroupName() {
        return logGroupName;
    }

    public void setLogGroupName(String logGroupName) {
        this.logGroupName = logGroupName;
    }

    public CreateLogStreamRequest withLogGroupName(String logGroupName) {
        this.logGroupName = logGroupName;
        return this;
    }

    public String getLogStreamName() {
        return logStreamName;
    }

    public void setLogStreamName(String logStreamName) {
        this.logStreamName = logStreamName;
    }

    public CreateLogStreamRequest withLogStreamName(String logStreamName) {
        this.logStreamName = logStreamName;
        return this;
    }
}

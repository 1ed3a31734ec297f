// Stand-in for the AWS SDK for Android's CloudWatch Logs CreateLogGroupRequest: the name of the
// log group to create.
package com.amazonaws.services.logs.model;

public class CreateLogGroupRequest {

    private String logGroupName;

    public CreateLogGroupRequest() {
    }

    public CreateLogGroupRequest(String logGroupName) {
        this.logGroupName = logGroupName;
    }

    public String getLogGroupName() {
        return logGroupName;
    }

    public void setLogGroupName(String logGroupName) {
        this.logGroupName = logGroupName;
    }

    public CreateLogGroupRequest withLogGroupName(String logGroupName) {
        this.logGroupName = logGroupName;
        return this;
    }
}

// Stand-in for the AWS SDK for Android's CloudWatch Logs LogGroup: a log group's name and creation
// time.
package com.amazonaws.services.logs.model;

/**
 * Lacks the SDK's retentionInDays, arn, storedBytes and kmsKeyId.
 */
public class LogGroup {

    private String logGroupName;
    private Long creationTime;

    public String getLogGroupName() {
        return logGroupName;
    }

    public void setLogGroupName(String logGroupName) {
        this.logGroupName = logGroupName;
    }

    public Long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(Long creationTime) {
        this.creationTime = creationTime;
    }
}

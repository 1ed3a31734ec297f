// Stand-in for the AWS SDK for Android's CloudWatch Logs LogStream: a stream's name, times, stored
// bytes and the sequence token its next upload must carry.
package com.amazonaws.services.logs.model;

/**
 * Lacks the SDK's arn field and its with methods, and has no equals, hashCode or toString.
 */
public class LogStream {

    private String logStreamName;
    private Long creationTime;
    private Long firstEventTimestamp;
    private Long lastEventTimestamp;
    private Long lastIngestionTime;
    private String uploadSequenceToken;
    private Long storedBytes;

    public String getLogStreamName() {
        return logStreamName;
    }

    public void setLogStreamName(String logStreamName) {
        this.logStreamName = logStreamName;
    }

    public Long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(Long creationTime) {
        this.creationTime = creationTime;
    }

    public Long getFirstEventTimestamp() {
        return firstEventTimestamp;
    }

    public void setFirstEventTimestamp(Long firstEventTimestamp) {
        this.firstEventTimestamp = firstEventTimestamp;
    }

    public Long getLastEventTimestamp() {
        return lastEventTimestamp;
    }

    public void setLastEventTimestamp(Long lastEventTimestamp) {
        this.lastEventTimestamp = lastEventTimestamp;
    }

    public Long getLastIngestionTime() {
        return lastIngestionTime;
    }

    public void setLastIngestionTime(Long lastIngestionTime) {
        this.lastIngestionTime = lastIngestionTime;
    }

    /** Null until the first events are put in the stream. */
    public String getUploadSequenceToken() {
        return uploadSequenceToken;
    }

    public void setUploadSequenceToken(String uploadSequenceToken) {
        this.uploadSequenceToken = uploadSequenceToken;
    }

    public Long getStoredBytes() {
        return storedBytes;
    }

    public void setStoredBytes(Long storedBytes) {
        this.storedBytes = storedBytes;
    }
}

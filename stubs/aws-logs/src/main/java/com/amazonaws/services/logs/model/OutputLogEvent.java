// Stand-in for the AWS SDK for Android's CloudWatch Logs OutputLogEvent: a stored event with the
// time it was received.
package com.amazonaws.services.logs.model;

/**
 * Lacks the SDK's withTimestamp, withMessage and withIngestionTime builders.
 */
public class OutputLogEvent {

    private Long timestamp;
    private String message;
    private Long ingestionTime;

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Long getIngestionTime() {
        return ingestionTime;
    }

    public void setIngestionTime(Long ingestionTime) {
        this.ingestionTime = ingestionTime;
    }
}

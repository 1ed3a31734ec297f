// Stand-in for the AWS SDK for Android's CloudWatch Logs InputLogEvent: a message and its time in
// milliseconds since the epoch.
package com.amazonaws.services.logs.model;

/**
 * Lacks the SDK's equals, hashCode and toString, so equality is identity.
 */
public class InputLogEvent {

    private Long timestamp;
    private String message;

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public InputLogEvent withTimestamp(Long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public InputLogEvent withMessage(String message) {
        this.message = message;
        return this;
    }
}

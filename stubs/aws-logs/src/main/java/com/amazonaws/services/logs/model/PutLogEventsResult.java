// Stand-in for the AWS SDK for Android's CloudWatch Logs PutLogEventsResult: the sequence token
// for the next upload and the events that were not stored.
package com.amazonaws.services.logs.model;

/**
 * Lacks the SDK's withNextSequenceToken and withRejectedLogEventsInfo builders.
 */
public class PutLogEventsResult {

    private String nextSequenceToken;
    private RejectedLogEventsInfo rejectedLogEventsInfo;

    public String getNextSequenceToken() {
        return nextSequenceToken;
    }

    public void setNextSequenceToken(String nextSequenceToken) {
        this.nextSequenceToken = nextSequenceToken;
    }

    /** Null when every event was stored. */
    public RejectedLogEventsInfo getRejectedLogEventsInfo() {
        return rejectedLogEventsInfo;
    }

    public void setRejectedLogEventsInfo(RejectedLogEventsInfo rejectedLogEventsInfo) {
        this.rejectedLogEventsInfo = rejectedLogEventsInfo;
    }
}

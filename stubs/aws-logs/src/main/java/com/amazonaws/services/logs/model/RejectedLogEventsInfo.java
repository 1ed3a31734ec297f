// Stand-in for the AWS SDK for Android's CloudWatch Logs RejectedLogEventsInfo: the index ranges
// of events too old or too far in the future to store.
package com.amazonaws.services.logs.model;

/**
 * Lacks the SDK's expiredLogEventEndIndex, for events past the retention period.
 */
public class RejectedLogEventsInfo {

    private Integer tooNewLogEventStartIndex;
    private Integer tooOldLogEventEndIndex;

    /** Events from this index on were too far in the future; null when none. */
    public Integer getTooNewLogEventStartIndex() {
        return tooNewLogEventStartIndex;
    }

    public void setTooNewLogEventStartIndex(Integer tooNewLogEventStartIndex) {
        this.tooNewLogEventStartIndex = tooNewLogEventStartIndex;
    }

    /** Events before this index were too old; null when none. */
    public Integer getTooOldLogEventEndIndex() {
        return tooOldLogEventEndIndex;
    }

    public void setTooOldLogEventEndIndex(Integer tooOldLogEventEndIndex) {
        this.tooOldLogEventEndIndex = tooOldLogEventEndIndex;
    }
}

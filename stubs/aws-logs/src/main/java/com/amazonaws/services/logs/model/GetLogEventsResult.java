// Stand-in for the AWS SDK for Android's CloudWatch Logs GetLogEventsResult: the stream's events,
// oldest first.
package com.amazonaws.services.logs.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Lacks the SDK's nextForwardToken and nextBackwardToken.
 */
public class GetLogEventsResult {

    private List<OutputLogEvent> events = new ArrayList<>();

    public List<OutputLogEvent> getEvents() {
        return events;
    }

    public void setEvents(List<OutputLogEvent> events) {
        this.events = events;
    }
}

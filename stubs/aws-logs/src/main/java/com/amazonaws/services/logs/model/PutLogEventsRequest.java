// Stand-in for the AWS SDK for Android's CloudWatch Logs PutLogEventsRequest: the events to add to
// a stream and the stream's expected sequence token (null for a new stream).
package com.amazonaws.services.logs.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Extends no AmazonWebServiceRequest, unlike the SDK's request.
 */
public class PutLogEventsRequest {

    private String logGroupName;
    private String logStreamName;
    private List<InputLogEvent> logEvents = new ArrayList<>();
    private String sequenceToken;

    public PutLogEventsRequest() {
    }

    public PutLogEventsRequest(String logGroupName, String logStreamName, List<InputLogEvent> logEvents) {
        this.logGroupName = logGroupName;
        this.logStreamName = logStreamName;
        setLogEvents(logEvents);
    }

    public String getLogGroupName() {
        return logGroupName;
    }

    public void setLogGroupName(String logGroupName) {
        this.logGroupName = logGroupName;
    }

    public PutLogEventsRequest withLogGroupName(String logGroupName) {
        this.logGroupName = logGroupName;
        return this;
    }

    public String getLogStreamName() {
        return logStreamName;
    }

    public void setLogStreamName(String logStreamName) {
        this.logStreamName = logStreamName;
    }

    public PutLogEventsRequest withLogStreamName(String logStreamName) {
        this.logStreamName = logStreamName;
        return this;
    }

    public List<InputLogEvent> getLogEvents() {
        return logEvents;
    }

    public void setLogEvents(Collection<InputLogEvent> logEvents) {
        // A null collection becomes an empty list here; the SDK's setter stores null.
        this.logEvents = logEvents == null ? new ArrayList<>() : new ArrayList<>(logEvents);
    }

    public PutLogEventsRequest withLogEvents(InputLogEvent... logEvents) {
        this.logEvents.addAll(Arrays.asList(logEvents));
        return this;
    }

    public PutLogEventsRequest withLogEvents(Collection<InputLogEvent> logEvents) {
        setLogEvents(logEvents);
        return this;
    }

    public String getSequenceToken() {
        return sequenceToken;
    }

    public void setSequenceToken(String sequenceToken) {
        this.sequenceToken = sequenceToken;
    }

    public PutLogEventsRequest withSequenceToken(String sequenceToken) {
        this.sequenceToken = sequenceToken;
        return this;
    }
}

// Stand-in for the AWS SDK for Android's CloudWatch Logs GetLogEventsRequest: the stream to read,
// an optional time range and a maximum count.
package com.amazonaws.services.logs.model;

/**
 * Has no nextToken or startFromHead, unlike the SDK's request, and extends no
 * AmazonWebServiceRequest.
 */
public class GetLogEventsRequest {

    private String logGroupName;
    private String logStreamName;
    private Long startTime;
    private Long endTime;
    private Integer limit;

    public GetLogEventsRequest() {
    }

    public GetLogEventsRequest(String logGroupName, String logStreamName) {
        this.logGroupName = logGroupName;
        this.logStreamName = logStreamName;
    }

    public String getLogGroupName() {
        return logGroupName;
    }

    public void setLogGroupName(String logGroupName) {
        this.logGroupName = logGroupName;
    }

    public GetLogEventsRequest withLogGroupName(String logGroupName) {
        this.logGroupName = logGroupName;
        return this;
    }

    public String getLogStreamName() {
        return logStreamName;
    }

    public void setLogStreamName(String logStreamName) {
        this.logStreamName = logStreamName;
    }

    public GetLogEventsRequest withLogStreamName(String logStreamName) {
        this.logStreamName = logStreamName;
        return this;
    }

    /** Inclusive, in milliseconds since the epoch. */
    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public GetLogEventsRequest withStartTime(Long startTime) {
        this.startTime = startTime;
        return this;
    }

    /** Exclusive, in milliseconds since the epoch. */
    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public GetLogEventsRequest withEndTime(Long endTime) {
        this.endTime = endTime;
        return this;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public GetLogEventsRequest withLimit(Integer limit) {
        this.limit = limit;
        return this;
    }
}

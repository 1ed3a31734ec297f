// Stand-in for the AWS SDK for Android's CloudWatch Logs DescribeLogStreamsResult: one page of log
// streams and the token of the next page (null at the end).
package com.amazonaws.services.logs.model;

import java.util.ArrayList;
import java.util.List;

public class DescribeLogStreamsResult {

    private List<LogStream> logStreams = new ArrayList<>();
    private String nextToken;

    public List<LogStream> getLogStreams() {
        return logStreams;
    }

    /**
     * Keeps the given list; the SDK's setter copies it.
     */
    public void setLogStreams(List<LogStream> logStreams) {
        this.logStreams = logStreams;
    }

    public String getNextToken() {
        return nextToken;
    }

    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }
}

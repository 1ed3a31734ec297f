// Stand-in for the AWS SDK for Android's CloudWatch Logs DescribeLogGroupsResult: one page of log
// groups and the token of the next page (null at the end).
package com.amazonaws.services.logs.model;

import java.util.ArrayList;
import java.util.List;

public class DescribeLogGroupsResult {

    private List<LogGroup> logGroups = new ArrayList<>();
    private String nextToken;

    public List<LogGroup> getLogGroups() {
        return logGroups;
    }

    /**
     * Keeps the given list; the SDK's setter copies it.
     */
    public void setLogGroups(List<LogGroup> logGroups) {
        this.logGroups = logGroups;
    }

    public String getNextToken() {
        return nextToken;
    }

    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }
}

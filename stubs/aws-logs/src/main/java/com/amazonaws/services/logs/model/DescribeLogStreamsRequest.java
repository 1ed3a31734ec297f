// Stand-in for the AWS SDK for Android's CloudWatch Logs DescribeLogStreamsRequest: the log group,
// an optional stream name prefix, the order, a page size and the token of the next page.
package com.amazonaws.services.logs.model;

/**
 * Unlike the SDK's request, this extends no AmazonWebServiceRequest and lacks equals, hashCode and
 * toString.
 */
public class DescribeLogStreamsRequest {

    private String logGroupName;
    private String logStreamNamePrefix;
    private String orderBy;
    private Boolean descending;
    private String nextToken;
    private Integer limit;

    public DescribeLogStreamsRequest() {
    }

    public DescribeLogStreamsRequest(String logGroupName) {
        this.logGroupName = logGroupName;
    }

    public String getLogGroupName() {
        return logGroupName;
    }

    public void setLogGroupName(String logGroupName) {
        this.logGroupName = logGroupName;
    }

    public DescribeLogStreamsRequest withLogGroupName(String logGroupName) {
        this.logGroupName = logGroupName;
        return this;
    }

    public String getLogStreamNamePrefix() {
        return logStreamNamePrefix;
    }

    public void setLogStreamNamePrefix(String logStreamNamePrefix) {
        this.logStreamNamePrefix = logStreamNamePrefix;
    }

    public DescribeLogStreamsRequest withLogStreamNamePrefix(String logStreamNamePrefix) {
        this.logStreamNamePrefix = logStreamNamePrefix;
        return this;
    }

    /** "LogStreamName" (the default) or "LastEventTime". */
    public String getOrderBy() {
        return orderBy;
    }

    /**
     * Takes only a string; the SDK also has setOrderBy and withOrderBy overloads taking the
     * OrderBy enum.
     */
    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public DescribeLogStreamsRequest withOrderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public Boolean getDescending() {
        return descending;
    }

    public Boolean isDescending() {
        return descending;
    }

    public void setDescending(Boolean descending) {
        this.descending = descending;
    }

    public DescribeLogStreamsRequest withDescending(Boolean descending) {
        this.descending = descending;
        return this;
    }

    public String getNextToken() {
        return nextToken;
    }

    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }

    public DescribeLogStreamsRequest withNextToken(String nextToken) {
        this.nextToken = nextToken;
        return this;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public DescribeLogStreamsRequest withLimit(Integer limit) {
        this.limit = limit;
        return this;
    }
}

// Stand-in for the AWS SDK for Android's CloudWatch Logs DescribeLogGroupsRequest: an optional
// name prefix, a page size and the token of the next page.
package com.amazonaws.services.logs.model;

/**
 * Unlike the SDK's request, this extends no AmazonWebServiceRequest and has no equals, hashCode or
 * toString.
 */
public class DescribeLogGroupsRequest {

    private String logGroupNamePrefix;
    private String nextToken;
    private Integer limit;

    public String getLogGroupNamePrefix() {
        return logGroupNamePrefix;
    }

    public void setLogGroupNamePrefix(String logGroupNamePrefix) {
        this.logGroupNamePrefix = logGroupNamePrefix;
    }

    public DescribeLogGroupsRequest withLogGroupNamePrefix(String logGroupNamePrefix) {
        this.logGroupNamePrefix = logGroupNamePrefix;
        return this;
    }

    public String getNextToken() {
        return nextToken;
    }

    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }

    public DescribeLogGroupsRequest withNextToken(String nextToken) {
        this.nextToken = nextToken;
        return this;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public DescribeLogGroupsRequest withLimit(Integer limit) {
        this.limit = limit;
        return this;
    }
}

// Stand-in for the AWS SDK for Android's AmazonCloudWatchLogsClient: no network; every client
// works on the one in-memory CloudWatchLogsStore of the process, which tests can read.
package com.amazonaws.services.logs;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.logs.model.CreateLogGroupRequest;
import com.amazonaws.services.logs.model.CreateLogGroupResult;
import com.amazonaws.services.logs.model.CreateLogStreamRequest;
import com.amazonaws.services.logs.model.CreateLogStreamResult;
import com.amazonaws.services.logs.model.DescribeLogGroupsRequest;
import com.amazonaws.services.logs.model.DescribeLogGroupsResult;
import com.amazonaws.services.logs.model.DescribeLogStreamsRequest;
import com.amazonaws.services.logs.model.DescribeLogStreamsResult;
import com.amazonaws.services.logs.model.GetLogEventsRequest;
import com.amazonaws.services.logs.model.GetLogEventsResult;
import com.amazonaws.services.logs.model.PutLogEventsRequest;
import com.amazonaws.services.logs.model.PutLogEventsResult;

public class AmazonCloudWatchLogsClient implements AmazonCloudWatchLogs {

    private final AWSCredentialsProvider credentialsProvider;
    private Region region;
    private String endpoint;

    public AmazonCloudWatchLogsClient(AWSCredentials credentials) {
        this(new AWSCredentialsProvider() {
            @Override
            public AWSCredentials getCredentials() {
                return credentials;
            }

            @Override
            public void refresh() {
            }
        });
    }

    /**
     * The credentials are only kept for getCredentials; no call uses them, whereas the SDK's
     * client signs every request with them.
     */
    public AmazonCloudWatchLogsClient(AWSCredentialsProvider credentialsProvider) {
        if (credentialsProvider == null) {
            throw new IllegalArgumentException("Credentials provider cannot be null.");
        }
        this.credentialsProvider = credentialsProvider;
    }

    @Override
    public void setEndpoint(String endpoint) {
        // The endpoint is only stored and changes nothing, whereas the SDK's client sends its
        // calls there.
        this.endpoint = endpoint;
    }

    @Override
    public void setRegion(Region region) {
        if (region == null) {
            throw new IllegalArgumentException("No region provided");
        }
        // The region is only stored: every call reaches the same process-wide store whatever
        // region is set, whereas the SDK's client picks that region's endpoint.
        this.region = region;
    }

    /** The region set, or null (not part of the real API). */
    public Region getRegion() {
        return region;
    }

    /** The endpoint set, or null (not part of the real API). */
    public String getEndpoint() {
        return endpoint;
    }

    /** The credentials the client was made with (not part of the real API). */
    public AWSCredentials getCredentials() {
        return credentialsProvider.getCredentials();
    }

    @Override
    public CreateLogGroupResult createLogGroup(CreateLogGroupRequest request) {
        CloudWatchLogsStore.getInstance().createLogGroup(request.getLogGroupName());
        return new CreateLogGroupResult();
    }

    @Override
    public CreateLogStreamResult createLogStream(CreateLogStreamRequest request) {
        CloudWatchLogsStore.getInstance().createLogStream(request.getLogGroupName(), request.getLogStreamName());
        return new CreateLogStreamResult();
    }

    @Override
    public DescribeLogGroupsResult describeLogGroups(DescribeLogGroupsRequest request) {
        return CloudWatchLogsStore.getInstance().describeLogGroups(request);
    }

    @Override
    public DescribeLogStreamsResult describeLogStreams(DescribeLogStreamsRequest request) {
        return CloudWatchLogsStore.getInstance().describeLogStreams(request);
    }

    @Override
    public PutLogEventsResult putLogEvents(PutLogEventsRequest request) {
        return CloudWatchLogsStore.getInstance().putLogEvents(request);
    }

    @Override
    public GetLogEventsResult getLogEvents(GetLogEventsRequest request) {
        return CloudWatchLogsStore.getInstance().getLogEvents(request);
    }

    /**
     * Does nothing here, so the client keeps answering afterwards; the SDK's client releases its
     * connection resources.
     */
    @Override
    public void shutdown() {
    }
}

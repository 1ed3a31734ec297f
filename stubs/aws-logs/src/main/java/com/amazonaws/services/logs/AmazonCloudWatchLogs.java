// Stand-in for the AWS SDK for Android's AmazonCloudWatchLogs interface: the CloudWatch Logs calls
// a client that ships log lines needs (groups, streams, putting and reading events).
package com.amazonaws.services.logs;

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

/**
 * Declares the CloudWatch Logs client in request/result form: each operation takes a request
 * object and returns a result object, and setEndpoint or setRegion choose where the calls go. Only
 * a subset of the public interface is declared here. The public interface also has operations such
 * as deleting log groups and filtering log events, so code compiled against this stub can use only
 * the calls listed.
 */
public interface AmazonCloudWatchLogs {

    void setEndpoint(String endpoint);

    void setRegion(Region region);

    CreateLogGroupResult createLogGroup(CreateLogGroupRequest request);

    CreateLogStreamResult createLogStream(CreateLogStreamRequest request);

    DescribeLogGroupsResult describeLogGroups(DescribeLogGroupsRequest request);

    DescribeLogStreamsResult describeLogStreams(DescribeLogStreamsRequest request);

    PutLogEventsResult putLogEvents(PutLogEventsRequest request);

    GetLogEventsResult getLogEvents(GetLogEventsRequest request);

    void shutdown();
}

// Stand-in for the CloudWatch Logs service itself (not part of the AWS SDK): the log groups,
// streams and events that AmazonCloudWatchLogsClient calls create, kept in memory for the
// process. It applies the service's rules for PutLogEvents (sequence tokens, chronological order,
// a 24-hour span, at most 10,000 events, events older than 14 days or more than 2 hours ahead
// rejected). Tests read what was sent with getEvents / getMessages and empty it with clear().
package com.amazonaws.services.logs;

import com.amazonaws.services.logs.model.DescribeLogGroupsRequest;
import com.amazonaws.services.logs.model.DescribeLogGroupsResult;
import com.amazonaws.services.logs.model.DescribeLogStreamsRequest;
import com.amazonaws.services.logs.model.DescribeLogStreamsResult;
import com.amazonaws.services.logs.model.GetLogEventsRequest;
import com.amazonaws.services.logs.model.GetLogEventsResult;
import com.amazonaws.services.logs.model.InputLogEvent;
import com.amazonaws.services.logs.model.InvalidParameterException;
import com.amazonaws.services.logs.model.InvalidSequenceTokenException;
import com.amazonaws.services.logs.model.LogGroup;
import com.amazonaws.services.logs.model.LogStream;
import com.amazonaws.services.logs.model.OutputLogEvent;
import com.amazonaws.services.logs.model.PutLogEventsRequest;
import com.amazonaws.services.logs.model.PutLogEventsResult;
import com.amazonaws.services.logs.model.RejectedLogEventsInfo;
import com.amazonaws.services.logs.model.ResourceAlreadyExistsException;
import com.amazonaws.services.logs.model.ResourceNotFoundException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public final class CloudWatchLogsStore {

    private static final CloudWatchLogsStore INSTANCE = new CloudWatchLogsStore();

    private static final int MAX_EVENTS_PER_PUT = 10_000;
    private static final int MAX_PAGE_SIZE = 50;
    private static final long ONE_DAY_MS = 24L * 60 * 60 * 1000;
    private static final long TOO_OLD_MS = 14 * ONE_DAY_MS;
    private static final long TOO_NEW_MS = 2L * 60 * 60 * 1000;
    /** The service counts 26 bytes per event on top of its message. */
    private static final int EVENT_OVERHEAD_BYTES = 26;

    /** Groups by name, each holding its streams by name (both kept sorted by name). */
    private final Map<String, Group> groups = new TreeMap<>();
    private long lastSequenceToken;

    private CloudWatchLogsStore() {
    }

    public static CloudWatchLogsStore getInstance() {
        return INSTANCE;
    }

    public synchronized void createLogGroup(String groupName) {
        requireName(groupName, "logGroupName");
        if (groups.containsKey(groupName)) {
            throw new ResourceAlreadyExistsException("The specified log group already exists");
        }
        groups.put(groupName, new Group(System.currentTimeMillis()));
    }

    public synchronized void createLogStream(String groupName, String streamName) {
        requireName(streamName, "logStreamName");
        Group group = group(groupName);
        if (group.streams.containsKey(streamName)) {
            throw new ResourceAlreadyExistsException("The specified log stream already exists");
        }
        group.streams.put(streamName, new Stream(System.currentTimeMillis()));
    }

    public synchronized DescribeLogGroupsResult describeLogGroups(DescribeLogGroupsRequest request) {
        List<LogGroup> matching = new ArrayList<>();
        for (Map.Entry<String, Group> entry : groups.entrySet()) {
            String prefix = request.getLogGroupNamePrefix();
            if (prefix == null || entry.getKey().startsWith(prefix)) {
                LogGroup logGroup = new LogGroup();
                logGroup.setLogGroupName(entry.getKey());
                logGroup.setCreationTime(entry.getValue().creationTime);
                matching.add(logGroup);
            }
        }
        DescribeLogGroupsResult result = new DescribeLogGroupsResult();
        result.setNextToken(page(matching, request.getNextToken(), request.getLimit(), result.getLogGroups()));
        return result;
    }

    public synchronized DescribeLogStreamsResult describeLogStreams(DescribeLogStreamsRequest request) {
        Group group = group(request.getLogGroupName());
        List<LogStream> matching = new ArrayList<>();
        for (Map.Entry<String, Stream> entry : group.streams.entrySet()) {
            String prefix = request.getLogStreamNamePrefix();
            if (prefix == null || entry.getKey().startsWith(prefix)) {
                matching.add(entry.getValue().describe(entry.getKey()));
            }
        }
        // The service rejects orderBy LastEventTime together with a logStreamNamePrefix; here both
        // are applied.
        if ("LastEventTime".equals(request.getOrderBy())) {
            matching.sort(Comparator.comparing(LogStream::getLastEventTimestamp,
                    Comparator.nullsFirst(Comparator.naturalOrder())));
        } else if (request.getOrderBy() != null && !"LogStreamName".equals(request.getOrderBy())) {
            throw new InvalidParameterException("orderBy must be LogStreamName or LastEventTime");
        }
        if (Boolean.TRUE.equals(request.getDescending())) {
            Collections.reverse(matching);
        }
        DescribeLogStreamsResult result = new DescribeLogStreamsResult();
        result.setNextToken(page(matching, request.getNextToken(), request.getLimit(), result.getLogStreams()));
        return result;
    }

    public synchronized PutLogEventsResult putLogEvents(PutLogEventsRequest request) {
        Stream stream = stream(request.getLogGroupName(), request.getLogStreamName());
        List<InputLogEvent> events = request.getLogEvents();
        // Only the count is checked here. The service also rejects a batch over 1,048,576 bytes,
        // counted as the messages in UTF-8 plus 26 bytes per event, and such a batch passes here.
        if (events.isEmpty() || events.size() > MAX_EVENTS_PER_PUT) {
            throw new InvalidParameterException("logEvents must hold 1 to " + MAX_EVENTS_PER_PUT + " events");
        }
        for (int i = 0; i < events.size(); i++) {
            InputLogEvent event = events.get(i);
            if (event.getTimestamp() == null || event.getMessage() == null) {
                throw new InvalidParameterException("Log event " + i + " needs a timestamp and a message");
            }
            if (i > 0 && event.getTimestamp() < events.get(i - 1).getTimestamp()) {
                throw new InvalidParameterException(
                        "Log events in a single PutLogEvents request must be in chronological order.");
            }
        }
        if (events.get(events.size() - 1).getTimestamp() - events.get(0).getTimestamp() > ONE_DAY_MS) {
            throw new InvalidParameterException(
                    "The batch of log events in a single PutLogEvents request cannot span more than 24 hours.");
        }
        // The service ignores sequenceToken. This store instead rejects any token other than the
        // last one it returned for the stream, and a new stream expects null.
        if (!Objects.equals(request.getSequenceToken(), stream.uploadSequenceToken)) {
            InvalidSequenceTokenException exception = new InvalidSequenceTokenException(
                    "The given sequenceToken is invalid. The next expected sequenceToken is: "
                            + stream.uploadSequenceToken);
            exception.setExpectedSequenceToken(stream.uploadSequenceToken);
            throw exception;
        }

        long now = System.currentTimeMillis();
        Integer tooOldEnd = null;
        Integer tooNewStart = null;
        for (int i = 0; i < events.size(); i++) {
            InputLogEvent event = events.get(i);
            if (event.getTimestamp() < now - TOO_OLD_MS) {
                tooOldEnd = i + 1;
            } else if (event.getTimestamp() > now + TOO_NEW_MS) {
                if (tooNewStart == null) {
                    tooNewStart = i;
                }
            } else {
                stream.add(event, now);
            }
        }

        stream.uploadSequenceToken = String.valueOf(++lastSequenceToken);
        PutLogEventsResult result = new PutLogEventsResult();
        result.setNextSequenceToken(stream.uploadSequenceToken);
        if (tooOldEnd != null || tooNewStart != null) {
            RejectedLogEventsInfo rejected = new RejectedLogEventsInfo();
            rejected.setTooOldLogEventEndIndex(tooOldEnd);
            rejected.setTooNewLogEventStartIndex(tooNewStart);
            result.setRejectedLogEventsInfo(rejected);
        }
        return result;
    }

    public synchronized GetLogEventsResult getLogEvents(GetLogEventsRequest request) {
        Stream stream = stream(request.getLogGroupName(), request.getLogStreamName());
        // No forward or backward token is ever set, so a caller gets a single page; the service
        // returns both tokens with each page.
        GetLogEventsResult result = new GetLogEventsResult();
        for (OutputLogEvent event : stream.events) {
            boolean afterStart = request.getStartTime() == null || event.getTimestamp() >= request.getStartTime();
            boolean beforeEnd = request.getEndTime() == null || event.getTimestamp() < request.getEndTime();
            if (afterStart && beforeEnd) {
                result.getEvents().add(event);
            }
        }
        if (request.getLimit() != null && result.getEvents().size() > request.getLimit()) {
            List<OutputLogEvent> all = result.getEvents();
            result.setEvents(new ArrayList<>(all.subList(all.size() - request.getLimit(), all.size())));
        }
        return result;
    }

    /** The events stored in a stream, oldest first; empty when it does not exist. */
    public synchronized List<OutputLogEvent> getEvents(String groupName, String streamName) {
        Group group = groups.get(groupName);
        Stream stream = group == null ? null : group.streams.get(streamName);
        return stream == null ? new ArrayList<>() : new ArrayList<>(stream.events);
    }

    /** The messages of every stored event, in the order they were stored. */
    public synchronized List<String> getMessages() {
        List<OutputLogEvent> all = new ArrayList<>();
        for (Group group : groups.values()) {
            for (Stream stream : group.streams.values()) {
                all.addAll(stream.events);
            }
        }
        all.sort(Comparator.comparing(OutputLogEvent::getIngestionTime));
        List<String> messages = new ArrayList<>();
        for (OutputLogEvent event : all) {
            messages.add(event.getMessage());
        }
        return messages;
    }

    /** Forgets every group, stream and event. */
    public synchronized void clear() {
        groups.clear();
    }

    private Group group(String groupName) {
        requireName(groupName, "logGroupName");
        Group group = groups.get(groupName);
        if (group == null) {
            throw new ResourceNotFoundException("The specified log group does not exist.");
        }
        return group;
    }

    private Stream stream(String groupName, String streamName) {
        requireName(streamName, "logStreamName");
        Stream stream = group(groupName).streams.get(streamName);
        if (stream == null) {
            throw new ResourceNotFoundException("The specified log stream does not exist.");
        }
        return stream;
    }

    private static void requireName(String name, String parameter) {
        // Only the length is checked. The service also rejects a group name with characters other
        // than letters, digits and . - _ / #, and a stream name containing : or *.
        if (name == null || name.isEmpty() || name.length() > 512) {
            throw new InvalidParameterException(parameter + " must be 1 to 512 characters long");
        }
    }

    /** Copies one page of items into page and returns the token of the next page, or null. */
    private static <T> String page(List<T> items, String nextToken, Integer limit, List<T> page) {
        int from;
        try {
            from = nextToken == null ? 0 : Integer.parseInt(nextToken);
        } catch (NumberFormatException e) {
            throw new InvalidParameterException("The specified nextToken is invalid.");
        }
        int size = limit == null ? MAX_PAGE_SIZE : limit;
        if (size < 1 || size > MAX_PAGE_SIZE) {
            throw new InvalidParameterException("limit must be 1 to " + MAX_PAGE_SIZE);
        }
        int to = Math.min(items.size(), from + size);
        page.addAll(items.subList(Math.min(from, to), to));
        return to < items.size() ? String.valueOf(to) : null;
    }

    private static final class Group {
        final long creationTime;
        final Map<String, Stream> streams = new TreeMap<>();

        Group(long creationTime) {
            this.creationTime = creationTime;
        }
    }

    private static final class Stream {
        final long creationTime;
        final List<OutputLogEvent> events = new ArrayList<>();
        String uploadSequenceToken;
        Long firstEventTimestamp;
        Long lastEventTimestamp;
        Long lastIngestionTime;
        long storedBytes;

        Stream(long creationTime) {
            this.creationTime = creationTime;
        }

        void add(InputLogEvent input, long ingestionTime) {
            OutputLogEvent event = new OutputLogEvent();
            event.setTimestamp(input.getTimestamp());
            event.setMessage(input.getMessage());
            event.setIngestionTime(ingestionTime);
            events.add(event);
            long timestamp = input.getTimestamp();
            firstEventTimestamp = firstEventTimestamp == null ? timestamp : Math.min(firstEventTimestamp, timestamp);
            // These are updated as soon as each event is stored, whereas the service updates
            // lastEventTimestamp only eventually, typically within an hour.
            lastEventTimestamp = lastEventTimestamp == null ? timestamp : Math.max(lastEventTimestamp, timestamp);
            lastIngestionTime = ingestionTime;
            // The service reports storedBytes of a log stream as zero; here it grows by each
            // stored message's UTF-8 length plus 26.
            storedBytes += input.getMessage().getBytes(StandardCharsets.UTF_8).length + EVENT_OVERHEAD_BYTES;
        }

        LogStream describe(String name) {
            LogStream logStream = new LogStream();
            logStream.setLogStreamName(name);
            logStream.setCreationTime(creationTime);
            logStream.setFirstEventTimestamp(firstEventTimestamp);
            logStream.setLastEventTimestamp(lastEventTimestamp);
            logStream.setLastIngestionTime(lastIngestionTime);
            logStream.setUploadSequenceToken(uploadSequenceToken);
            logStream.setStoredBytes(storedBytes);
            return logStream;
        }
    }
}

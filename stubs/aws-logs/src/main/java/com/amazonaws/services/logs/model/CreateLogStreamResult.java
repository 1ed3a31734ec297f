// Stand-in for the AWS SDK for Android's CloudWatch Logs CreateLogStreamResult (empty, as in the
// service).
package com.amazonaws.services.logs.model;

public class CreateLogStreamResult {
}

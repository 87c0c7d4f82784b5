// Stand-in for the Amazon SNS client of aws-android-sdk-sns (the served class signs each call with
// Cognito credentials fetched from AWS, which can't be reached). A local topic store for the
// process: publish keeps each message, in order, under its topic ARN and answers with a new message
// id; published(topicArn) reads them back, as a subscriber of the topic would receive them. Only the
// members the app calls are here.
package com.amazonaws.services.sns;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.sns.model.PublishRequest;
import com.amazonaws.services.sns.model.PublishResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AmazonSNSClient {
    private static final Map<String, List<String>> TOPICS = new ConcurrentHashMap<>();

    private final AWSCredentialsProvider credentialsProvider;
    private Region region;

    public AmazonSNSClient(AWSCredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public PublishResult publish(PublishRequest request) {
        if (request.getTopicArn() == null || request.getMessage() == null) {
            throw new IllegalArgumentException("InvalidParameter: TopicArn and Message are required");
        }
        TOPICS.computeIfAbsent(request.getTopicArn(), t -> new CopyOnWriteArrayList<>()).add(request.getMessage());
        return new PublishResult().withMessageId(UUID.randomUUID().toString());
    }

    /** The messages published to the topic so far, oldest first. */
    public static List<String> published(String topicArn) {
        return new ArrayList<>(TOPICS.getOrDefault(topicArn, new ArrayList<>()));
    }
}

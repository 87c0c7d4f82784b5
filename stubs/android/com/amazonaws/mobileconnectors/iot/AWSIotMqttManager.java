// Stand-in for the AWS IoT MQTT client of aws-android-sdk-iot (the served class opens its own Paho
// client to ssl://<endpoint>:8883 with the keystore's certificate, and AWS IoT can't be reached).
// It "connects" to an in-process broker: every connected manager shares one table of topic
// subscriptions, and a message published by any manager is delivered, on the broker's thread, to
// the new-message callbacks subscribed to that topic. Only the members the app calls, and
// publishString (what the server side of AWS IoT does), are here.
package com.amazonaws.mobileconnectors.iot;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AWSIotMqttManager {
    private static final Map<String, List<Subscription>> BROKER = new ConcurrentHashMap<>();
    private static final ExecutorService BROKER_THREAD = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "local-iot-broker");
        thread.setDaemon(true);
        return thread;
    });

    private static final class Subscription {
        final AWSIotMqttManager client;
        final AWSIotMqttNewMessageCallback callback;

        Subscription(AWSIotMqttManager client, AWSIotMqttNewMessageCallback callback) {
            this.client = client;
            this.callback = callback;
        }
    }

    private final String clientId;
    private final String endpoint;
    private int keepAlive = 300;
    private int connectionStabilityTime = 10;
    private volatile boolean connected;
    private AWSIotMqttClientStatusCallback statusCallback;

    public AWSIotMqttManager(String mqttClientId, String endpoint) {
        if (mqttClientId == null || mqttClientId.isEmpty()) {
            throw new IllegalArgumentException("mqttClientId is null or empty");
        }
        this.clientId = mqttClientId;
        this.endpoint = endpoint;
    }

    public void setKeepAlive(int keepAlive) {
        this.keepAlive = keepAlive;
    }

    public void setConnectionStabilityTime(int connectionStabilityTime) {
        this.connectionStabilityTime = connectionStabilityTime;
    }

    /** Reports Connecting, then Connected from the broker's thread, as the real client does from Paho's. */
    public void connect(KeyStore keyStore, AWSIotMqttClientStatusCallback statusCallback) {
        if (keyStore == null) {
            throw new IllegalArgumentException("keyStore is null");
        }
        this.statusCallback = statusCallback;
        statusCallback.onStatusChanged(AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connecting, null);
        BROKER_THREAD.execute(() -> {
            connected = true;
            statusCallback.onStatusChanged(AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connected, null);
        });
    }

    public boolean disconnect() {
        for (List<Subscription> subscriptions : BROKER.values()) {
            subscriptions.removeIf(subscription -> subscription.client == this);
        }
        connected = false;
        if (statusCallback != null) {
            statusCallback.onStatusChanged(AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.ConnectionLost, null);
        }
        return true;
    }

    public void subscribeToTopic(String topic, AWSIotMqttQos qos, AWSIotMqttNewMessageCallback callback) {
        if (!connected) {
            throw new RuntimeException("Client error when subscribing: not connected.");
        }
        BROKER.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>()).add(new Subscription(this, callback));
    }

    public void unsubscribeTopic(String topic) {
        List<Subscription> subscriptions = BROKER.get(topic);
        if (subscriptions != null) {
            subscriptions.removeIf(subscription -> subscription.client == this);
        }
    }

    /** Publishes str to every client subscribed to topic, from the broker's thread. */
    public void publishString(String str, String topic, AWSIotMqttQos qos) {
        byte[] data = str.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        List<Subscription> subscriptions = new ArrayList<>(BROKER.getOrDefault(topic, new ArrayList<>()));
        BROKER_THREAD.execute(() -> {
            for (Subscription subscription : subscriptions) {
                if (subscription.client.connected) {
                    subscription.callback.onMessageArrived(topic, data);
                }
            }
        });
    }
}

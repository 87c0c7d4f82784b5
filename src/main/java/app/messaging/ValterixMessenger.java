/*
 * Keeps an MQTT connection to AWS IoT for the signed-in user and turns incoming messages into app
 * broadcasts. setActivityAndMode is the entry point: it stores the activity and a mode, then runs
 * connectIfNeeded on a new thread, which, depending on the mode, initializes, connects or
 * subscribes. initialize loads a per-user keystore from app files, builds an IoT client on Cognito
 * credentials, and on a background thread registers or updates the user's thing, creating a key
 * and certificate when none was loaded. connect uses the keystore, and the status callback keeps
 * the connected, connecting and subscribed flags and subscribes to three topics in some modes.
 * Arriving messages are deduplicated by MessageId, then broadcast with a type chosen from
 * MessageType or routed to ApiRouter, while shutdown unsubscribes, disconnects and drops the
 * singleton.
 */
package app.messaging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.iot.AWSIotKeystoreHelper;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.iot.AWSIotClient;
import com.amazonaws.services.iot.model.AttachPrincipalPolicyRequest;
import com.amazonaws.services.iot.model.AttributePayload;
import com.amazonaws.services.iot.model.CreateKeysAndCertificateRequest;
import com.amazonaws.services.iot.model.CreateKeysAndCertificateResult;
import com.amazonaws.services.iot.model.CreateThingRequest;
import com.amazonaws.services.iot.model.CreateThingResult;
import com.amazonaws.services.iot.model.ListThingsRequest;
import com.amazonaws.services.iot.model.ListThingsResult;
import com.amazonaws.services.iot.model.ThingAttribute;
import com.amazonaws.services.iot.model.UpdateThingRequest;
import com.amazonaws.services.iot.model.UpdateThingResult;
import com.valterix.valterix.MyFirebaseMessagingService;
import com.valterix.valterix.ValterixApplication;

import app.db.DatabaseDao;
import app.net.api.ApiClient;
import app.parse.DalroRiaParser;
import app.util.FileTransfer;
import app.util.PreferencesStore;
import app.util.UiUtils;

import common.Logger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class ValterixMessenger {

    /**
     * Built by createIotClient and used for the thing and certificate calls; null until initialize
     * reaches that step.
     */
    public AWSIotClient iotClient;
    /**
     * Replaced by a new manager on each connect that passes the guard.
     */
    public AWSIotMqttManager mqttManager;

    public final static Regions REGION = Regions.AP_SOUTHEAST_2;

    /**
     * A new random UUID on every initialize run that finds no loaded keystore.
     */
    public String clientId;
    /**
     * Non-null means a certificate is loaded: connect uses it, connectIfNeeded and resume check
     * it, and initialize returns at once once it is set.
     */
    public KeyStore keyStore = null;
    public String certificateAlias;
    public String keystoreName;
    public String keystoreDirectory;
    public String keystorePassword;

    /**
     * Set by connect, subscribe, unsubscribe, the status callback and shutdown; connect does
     * nothing while connected or connecting, subscribe nothing while subscribed.
     */
    public boolean connected = false;
    public boolean connecting = false;
    public boolean subscribed = false;
    /**
     * Needed for the keystore path, the credentials provider and every broadcast; shutdown sets it
     * to null.
     */
    public Activity activity;
    /**
     * Chooses what connectIfNeeded does and whether provisioning and status changes go on to
     * connect or subscribe.
     */
    public int serviceMode = 1;

    /**
     * Cleared by shutdown, so the next getInstance builds a fresh messenger.
     */
    public static ValterixMessenger instance;

    /**
     * Supplies the Cognito identity id and token, kept in PreferencesStore, to the caching
     * credentials provider behind iotClient.
     */
    public static class CognitoIdentityProvider extends AWSAbstractCognitoDeveloperIdentityProvider {

        public CognitoIdentityProvider(String accountId, String identityPoolId, Regions region) {
            super(accountId, identityPoolId, region);
        }

        @Override
        public String getProviderName() {
            return "cognito-identity.amazonaws.com";
        }

        @Override
        public String refresh() {
            Logger.info("~~cognito_token", "refresh ValterixMessenger");

            // Dropping the in-memory token first means the token passed to update below is the one
            // read back from preferences.
            setToken(null);

            // fetch a new token when the current one has expired
            if (ApiClient.isTokenExpiredInSeconds()) {
                try {
                    // Use an AsyncTask to perform a blocking call
                    String cognitoTokenResponse = new ApiClient.FetchTokenTask().execute("").get();
                    // Store the updated response
                    if (cognitoTokenResponse != null)
                        PreferencesStore.saveCognitoResponse(cognitoTokenResponse);
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                }
            }


            // Set the identityId and token
		    String identityId = PreferencesStore.getAwsUserIdentityId();
		    String token = PreferencesStore.getAwsUserToken();
		    update(identityId, token);
		
    		// Return the token
		        return token;
	    }

        /**
         * Returns the identity id, loading it from the stored preferences when not yet set.
         */
        @Override
        public String getIdentityId() {
            // Loaded from preferences only while identityId is null. Once set, later changes to the stored
            // id are not picked up here.
            if (identityId == null)
                identityId = PreferencesStore.getAwsUserIdentityId();
            return identityId;
        }
}

    /**
     * Provides the singleton messenger object relayed via AWS IoT
     *
     */
    public static ValterixMessenger getInstance() {
        // Created on first use; after shutdown a new instance without keystore or connection is
        // built here.
        if (instance == null) {
            instance = new ValterixMessenger();
        }
		return instance;
    }


    /**
     * Read afresh on each call, with the user id of that moment; for a user id of 42 the first
     * topic is user/42. subscribe and unsubscribe both use it.
     */
    public final String[] topics() {
        // user specific, consumer app, consumer app android
        return new String[]{
                ("user/" + ValterixApplication.userSession.getUserId()),
                ("app/consumerapp"),
                ("app/consumerapp/android")
        };
    }

    /*
     * Callback when connectivity to AWS IoT changes.
     */
    private void onConnectionStatus(final AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus status,
            final Throwable throwable) {
        // Reconnecting leaves subscribed as it was, so on the next Connected subscribe returns at
        // once if the flag was still true; only ConnectionLost clears it.
        Logger.debug("!ValterixMessenger", "Status = " + status);

        // Connected, Reconnecting and ConnectionLost change state. Every other status is just logged.
        if (status == AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.ConnectionLost) {
            connected = false;
            connecting = false;
            subscribed = false;
        } else if (status == AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Reconnecting) {
            connected = false;
            connecting = true;
        } else if (status == AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connected) {
            connected = true;
            connecting = false;
            // subscribe to the topics once connected in these modes
            if (serviceMode == 4 || serviceMode == 7 || serviceMode == 6) {
                subscribe(topics());
			}	
        } 
    }

    /*
     * Registers the thing, then generates a key/certificate pair and persists it.
     */
    private void createNewCertificate() {
        try {
            // syncThing runs first; if it throws, no certificate is created and keyStore stays
            // null.
            syncThing();
            createKeysAndCertificate();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("!ValterixMessenger",
                    "Exception occurred when generating new private key and certificate.", e);
        }
    }

    private void ensureThingRegistered() {
        try {
            // Used when a keystore was already loaded; failures are only printed.
            syncThing();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onMessageArrived(final String topic, final byte[] data) {
        try {
            // Payloads are decoded as UTF-8; text that is not a JSON object is printed and
            // dropped.
            String message = new String(data, "UTF-8");
            Logger.debug("!ValterixMessenger", "Message arrived:");
            Logger.debug("!ValterixMessenger", "   Topic: " + topic);
            Logger.debug("!ValterixMessenger", " Message: " + message);

            JSONObject json = null;
            try {
                json = new JSONObject(message);
                dispatchMessage(topic, json);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (UnsupportedEncodingException e) {
            Logger.error("!ValterixMessenger", "Message encoding error.", e);
        }
    }

    public void resume() {
        try {
            // Acts only when a keystore is loaded, no attempt is underway, and the link is up but
            // not subscribed; mode 4 then makes connectIfNeeded subscribe.
            if (keyStore != null && !connecting) {
                if (connected && !subscribed) {
                    setActivityAndMode(activity, 4 /* resume */);
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /*
     * Subscribe to a topic.
     */
    public final synchronized void subscribe(String[] topics) {
        Logger.debug("!ValterixMessenger", "topics = " + topics.length);
        // A second call while subscribed does nothing, which stops duplicate subscriptions after
        // reconnects.
        if (subscribed)
            return;
        try {
            for (final String topic : topics) {
            	Logger.debug("!ValterixMessenger", "topic = " + topic);
	            // QoS 0 is MQTT's at-most-once delivery; every message on these topics goes to
	            // onMessageArrived.
	            mqttManager.subscribeToTopic(topic, AWSIotMqttQos.QOS0,
	                    (topic1, data) -> onMessageArrived(topic1, data));
            }
            // Set only after every topic succeeded. If one throws, the flag stays false while
            // earlier topics stay subscribed, and a later call subscribes all of them again.
            subscribed = true;
        } catch (Exception e) {
            Logger.error("!ValterixMessenger", "Subscription error.", e);
        }
    }

    public void unsubscribe() {
        if (mqttManager != null && subscribed) {
        	// Rebuilds the topic list from the current user id rather than keeping the subscribed
        	// list.
        	String[] topics = topics();
        	try {
        		for (int i = 0; i < topics.length; i++)
        			mqttManager.unsubscribeTopic(topics[i]);
        		subscribed = false;
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        }
    }

    /**
     * Sends the same three attributes as createThing, keeping the found thing's name and type.
     */
    public final void updateThing(final ThingAttribute thing) {
        //Add custom attributes or update replace existing ones
        AttributePayload payload = new AttributePayload().addattributesEntry("Platform", "Android")
                .addattributesEntry("AppVersion", UiUtils.getAppVersionName())
                .addattributesEntry("UserId", ValterixApplication.userSession.getUserId());
        UpdateThingResult result = iotClient.updateThing(new UpdateThingRequest()
                .withThingName(thing.getThingName()).withThingTypeName(thing.getThingTypeName()).withAttributePayload(payload));
        Logger.debug("!ValterixMessenger", "Thing Update Result = " + result);
    }

    public final void createThing() {
        AttributePayload payload = new AttributePayload().addattributesEntry("Platform", "Android")
                .addattributesEntry("AppVersion", UiUtils.getAppVersionName())
                .addattributesEntry("UserId", ValterixApplication.userSession.getUserId());

        // The thing is named after the user id, which syncThing later matches case-insensitively.
        CreateThingResult result = iotClient.createThing(new CreateThingRequest()
                .withThingName(ValterixApplication.userSession.getUserId())
                .withThingTypeName("ValterixUser")
                .withAttributePayload(payload));

        Logger.debug("!ValterixMessenger", "Thing Create Result = " + result);
    }

    public final void broadcast(final String topic, final String message) {
        // Type -1 marks a broadcast without a specific message type.
        sendBroadcast(topic, message, -1);
    }
    public final void sendBroadcast(final String topic, final String message, int type) {
        // setPackage limits delivery to receivers in this app's package; activity must be set,
        // since it supplies the package and sends the intent.
        Intent messageIntent = new Intent("com.valterix.valterix.ValterixMessenger");
        messageIntent.setPackage(activity.getPackageName());
        messageIntent.putExtra("topic", topic);
        messageIntent.putExtra("type", type);
        messageIntent.putExtra("message", message);
        activity.sendBroadcast(messageIntent);
    }

    public final void provisionCertificate() {
        // Both paths make AWS SDK calls that block on the network, so they run on their own
        // threads.
        if (keyStore == null) {
            Logger.info("!ValterixMessenger", "Cert/key was not found in keystore - creating new key and certificate.");
            new Thread(() ->
                createNewCertificate()
            ).start();
        } else {
            new Thread(() ->
                ensureThingRegistered()
            ).start();
        }
    }

    public final synchronized void connect() {

        Logger.debug("!ValterixMessenger", "clientId = " + clientId);

        // Makes repeat calls harmless while a link exists or an attempt is underway.
        if (connected || connecting) {
            return;
        }

        // Set before the attempt; on success the status callback clears it, and here it is cleared
        // only on exception.
        connecting = true;

        String customerSpecificEndpoint = "messaging-gateway.example";

        // MQTT Client
        Logger.debug("!ValterixMessenger", "endPoint = " + customerSpecificEndpoint);
        // Any http or https prefix is stripped so the manager gets a bare host name.
        mqttManager = new AWSIotMqttManager(clientId, customerSpecificEndpoint.replace("https://", "").replace("http://", ""));
        // Keep-alive and connection stability time are both set to 60.
        mqttManager.setKeepAlive(60);

        mqttManager.setConnectionStabilityTime(60);

        try {
            // Status changes arrive later through onConnectionStatus, which sets connected and may
            // subscribe.
            mqttManager.connect(keyStore,
                    (status, throwable) -> onConnectionStatus(status, throwable));
        } catch (Exception e) {
            // Reset so a later connect can try again; the disconnect discards the half-set-up
            // manager and its own errors are ignored.
            connecting = false;
            Logger.error("!ValterixMessenger", "Connection error.", e);
            try {
                mqttManager.disconnect();
            } catch (Exception ex) {
                // errors while disconnecting are ignored
            }
        }

    }

    /*
     * Creates a new private key and certificate through the iot client,
     * persists them in the keystore and attaches the policy to the certificate.
     */
    public final void createKeysAndCertificate() {
        CreateKeysAndCertificateRequest createKeysAndCertificateRequest =
                new CreateKeysAndCertificateRequest();
        // Asks for the certificate to be active at creation, so it can be used for the connection
        // straight away.
        createKeysAndCertificateRequest.setSetAsActive(true);
        CreateKeysAndCertificateResult createKeysAndCertificateResult;
        createKeysAndCertificateResult =
                iotClient.createKeysAndCertificate(createKeysAndCertificateRequest);
        Logger.info("!ValterixMessenger",
                "Cert ID: " +
                        createKeysAndCertificateResult.getCertificateId() +
                        " created.");

        // store in keystore for use in MQTT client
        AWSIotKeystoreHelper.saveCertificateAndPrivateKey(certificateAlias,
            createKeysAndCertificateResult.getCertificatePem(),
            createKeysAndCertificateResult.getKeyPair().getPrivateKey(),
            keystoreDirectory, keystoreName, keystorePassword);

        // load keystore from file into memory to pass on connection
        keyStore = AWSIotKeystoreHelper.getIotKeystore(certificateAlias, keystoreDirectory, keystoreName, keystorePassword);

        //Attach a policy to the newly created certificate.
        //This flow assumes the policy was already created in
        //AWS IoT and we are now just attaching it to the
        //certificate.
        AttachPrincipalPolicyRequest policyAttachRequest =
                new AttachPrincipalPolicyRequest();
        policyAttachRequest.setPolicyName("globalmessagepolicy");
        // The policy is attached to the new certificate's ARN.
        policyAttachRequest.setPrincipal(createKeysAndCertificateResult.getCertificateArn());
        iotClient.attachPrincipalPolicy(policyAttachRequest);

        // Same modes as the connect in initialize after a keystore load; other modes wait for
        // connectIfNeeded. This connect runs on the provisioning thread.
        if (serviceMode == 7 || serviceMode == 2 || serviceMode == 6) {
            connect();
        }
    }

    /**
     * Looks up things carrying a UserId attribute equal to the current user id and updates the
     * first whose name matches, or creates one when none does.
     */
    public final void syncThing() {
        boolean found = false;
        ThingAttribute found_thing = null;
        final ListThingsResult result = iotClient.listThings(
                new ListThingsRequest().withAttributeName("UserId").withAttributeValue(
                        ValterixApplication.userSession.getUserId()));

        if (result != null && result.getThings() != null) {
            for (final ThingAttribute thing : result.getThings()) {
                if (thing != null && thing.getThingName() != null) {
                    // Case-insensitive, so a user id "AbC" matches a thing named "abc".
                    if (thing.getThingName().equalsIgnoreCase(
                            ValterixApplication.userSession.getUserId())) {
                        found = true;
                        found_thing = thing;
                        break;
                    }
                }
            }
        }

        if (!found) {
            createThing();
        } else {
            updateThing(found_thing);
        }
    }

    /**
     * Runs the mode-dependent startup; setActivityAndMode calls it on a fresh thread.
     */
    public static void startService(final ValterixMessenger messenger) throws IllegalStateException {
        messenger.connectIfNeeded();
    }

    public static void broadcastMessage(final ValterixMessenger messenger, final String topic, final String message, int type) {
        messenger.sendBroadcast(topic, message, type);
    }

    /**
     * Deletes only the files directly inside the directory, then the directory itself. A blank or
     * null path does nothing. A missing or empty directory gives no files, so success stays true
     * and only the directory delete is tried.
     */
    public static void deleteDirectory(String path) {
        if (path == null || path.trim().length() == 0)
            return;
        File directory = new File(path.trim());
        File[] files = directory.listFiles();
        boolean success = true;
        if (files != null && files.length > 0) {
            for (File _file : files) {
                // Once a delete fails, the short-circuit skips the remaining files, and the
                // directory is then kept.
                success = success && _file.delete();
            }
        }
        if (success) {
            directory.delete();
        }
    }

    /**
     * Needs the activity to locate the per-user directory; without it the IllegalStateException is
     * printed and nothing is deleted.
     */
    public synchronized void deleteKeystore() {

        try {
            // resolve the keystore directory
            resolveKeystoreDirectory();
            // remove the stored keystore files and the directory
            deleteDirectory(keystoreDirectory);
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        }

    }

    /**
     * Unsubscribes before disconnecting while the manager still exists, then clears activity and
     * all three flags.
     */
    public void shutdown() {
        try {
            if (mqttManager != null) {
                unsubscribe();
                mqttManager.disconnect();
            }
            activity = null;
            connected = false;
            subscribed = false;
            connecting = false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when the disconnect throws, so getInstance always builds a new messenger
            // after a shutdown.
            instance = null;
        }
    }

    /**
     * Every message, with or without an id, is recorded through saveMessageId; only messages with
     * a non-blank id are checked against the database, so a repeated id is logged and dropped.
     */
    public final void dispatchMessage(final String topic, JSONObject json) {

        /*
         * Strategy:
         *  Simply log any message with an id as received and discard if it's already in the database.
         */

        String messageId = json.optString("MessageId");
        if (messageId != null && messageId.trim().length() > 0) {
            if (DatabaseDao.messageExists(messageId)) {
                Logger.debug("!ValterixMessenger", "Message id check failed : " + messageId);
                return;
            }
        }
        DatabaseDao.saveMessageId(messageId);

        // MessageType comparisons ignore case; the ribbons delta is applied before the untyped
        // broadcast.
        if (json.optString("MessageType").equalsIgnoreCase(MyFirebaseMessagingService.ribbonsUpdateType)) {
            DalroRiaParser.applyRibbonsDelta(json);
            broadcast(topic, json.toString());
        } else if (json.optString("MessageType").equalsIgnoreCase("API_CALL")) {
            // API_CALL messages go to ApiRouter with a BroadcastSink holding the topic and the
            // full message text.
            ApiRouter
                .getInstance()
                .route(json, new BroadcastSink(topic, json.toString()));
        } else if (json.optString("MessageType").equalsIgnoreCase("DALRORIA")) {
            // DALRORIA is broadcast with type 2 only when parseDalroRia returns a result;
            // otherwise it is dropped.
            if (DalroRiaParser.parseDalroRia(json) != null)
                sendBroadcast(topic, json.toString(), 2);

        } else if (json.optString("MessageType").equalsIgnoreCase("ACTION_QUICKDRAW")) {

            // Types 3 to 6 tell receivers which of these message kinds arrived; unknown types fall
            // through to an untyped broadcast.
            sendBroadcast(topic, json.toString(), 3);

        } else if (json.optString("MessageType").equalsIgnoreCase("REFRESH_OPTIONAL_PANEL")) {

            sendBroadcast(topic, json.toString(), 4);

        } else if (json.optString("MessageType").equalsIgnoreCase("REFRESH_FLEXIBLE_SCREEN")) {

            sendBroadcast(topic, json.toString(), 5);

        } else if (json.optString("MessageType").equalsIgnoreCase("CONFIRM_RECEIPT_UPLOAD")) {

            sendBroadcast(topic, json.toString(), 6);

        } else {
            broadcast(topic, json.toString());
        }
    }

    /**
     * Inner class, so each sink keeps a reference to the messenger that created it. The
     * constructor hands topic and message text to FileTransfer as its source and destination.
     */
    public class BroadcastSink extends FileTransfer {
        public BroadcastSink(String source, String destination) {
            super(source, destination);
        }

        @Override
        public void transfer(String source, String destination, int type) {
            // Forwards its arguments as topic, message and type to broadcastMessage.
            broadcastMessage(ValterixMessenger.this, source, destination, type);
        }
    }

    /**
     * Returns at once when a keystore is already loaded, so repeated calls do not rebuild the
     * client or provision again.
     */
    public final void initialize() {
        if (keyStore != null) {
            return;
        }

        clientId = UUID.randomUUID().toString();

        // Throws IllegalStateException when no activity was set.
        resolveKeystoreDirectory();

        File dir = new File(keystoreDirectory);

        // stop when the directory can neither be created nor found
        if (!dir.mkdir() && !dir.exists()) {
            return;
        }

        keystoreName = "iot_keystore";
        keystorePassword = "password";
        certificateAlias = "default";

        // To load cert/key from keystore on filesystem
        try {
            // The keystore is loaded only when both the file and the alias are present; either
            // missing leaves keyStore null so provisioning creates a new certificate.
            if (AWSIotKeystoreHelper.isKeystorePresent(keystoreDirectory, keystoreName)) {
                if (AWSIotKeystoreHelper.keystoreContainsAlias(certificateAlias, keystoreDirectory,
                        keystoreName, keystorePassword)) {
                    Logger.info("!ValterixMessenger", "Certificate " + certificateAlias
                            + " found in keystore - using for MQTT.");
                    // load keystore from file into memory to pass on connection
                    keyStore = AWSIotKeystoreHelper.getIotKeystore(certificateAlias,
                            keystoreDirectory, keystoreName, keystorePassword);
                
                    // Connects early in modes 7, 2 and 6; other modes wait for connectIfNeeded.
                    if (serviceMode == 7 || serviceMode == 2 || serviceMode == 6) {
	                    connect();
                    }
                } else {
                    Logger.info("!ValterixMessenger", "Key/cert " + certificateAlias + " not found in keystore.");
                }
            } else {
                Logger.info("!ValterixMessenger", "Keystore " + keystoreDirectory + "/" + keystoreName + " not found.");
            }
        } catch (Exception e) {
            Logger.error("!ValterixMessenger", "An error occurred retrieving cert/key from keystore.", e);
        }

        // Runs whether or not a keystore was loaded; provisionCertificate then either creates a
        // certificate or only syncs the thing.
        createIotClient();

        provisionCertificate();
    }

    public final void createIotClient() {
        // Account id is null and the pool id comes from stored preferences.
        final CognitoIdentityProvider cp = new CognitoIdentityProvider(null,
                PreferencesStore.getCognitoPoolId(), REGION);

        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                activity,
                cp,
                REGION);

        Region region = Region.getRegion(REGION);
        iotClient = new AWSIotClient(credentialsProvider);
        iotClient.setServiceNameIntern("iot");
        // setRegion runs while the service name is iot, and only afterwards is the name changed to
        // execute-api.
        iotClient.setRegion(region);

        iotClient.setServiceNameIntern("execute-api");

    }

    public final void resolveKeystoreDirectory() {
        // Needs an activity for the app's files directory, so every path that locates the keystore
        // requires setActivityAndMode to have run first.
        if (activity == null) {
            throw new IllegalStateException("Not initialized properly");
        }

        keystoreDirectory = keystoreDirectoryPath(activity);
    }

    static public String keystoreDirectoryPath(Context context) {
        String basePath = context.getFilesDir().getPath();
        String userId = ValterixApplication.userSession.getUserId();
        // A separator is added only when missing: files dir /data/files with user id 42 gives
        // /data/files/42.
        return basePath + (basePath.endsWith(File.separator) ? "" : File.separator) + userId;
    }

    public final synchronized void connectIfNeeded() throws IllegalStateException {

        // A loaded keystore with an active, subscribed link only logs a warning.
        if (keyStore != null && connected && subscribed) {
            Logger.warn("!ValterixMessenger", "~~ initValterixMessengerService() called when there is an active connection and subscription. Disconnect first to create new connection and subscription.");
            return;
        }

        // Modes 1, 3 and 7 initialize; 2 and 6 need a loaded keystore and connect; 4 needs a
        // keystore and a live link and then subscribes; other values do nothing.
        if (serviceMode == 1 || serviceMode == 3 || serviceMode == 7) {
            initialize();
        } else if (serviceMode == 2 || serviceMode == 6) {
            if (keyStore == null) {
                throw new IllegalStateException("Loyalty Messenger is not yet initialized");
            }
            connect();
        } else if (serviceMode == 4) {
            // Keystore absence is reported before a missing connection.
            if (keyStore == null || !connected) {
                if (keyStore == null) {
                    throw new IllegalStateException("Loyalty Messenger is not yet initialized.");
                } else if (!connected) {
                    throw new IllegalStateException("Loyalty Messenger is not yet connected to IoT gateway.");
                }
            } else {
                subscribe(topics());
            }
        }
    }

    /**
     * Each call starts a new thread that runs startService with the mode just set.
     */
    public synchronized void setActivityAndMode(final Activity activity, final int serviceMode) throws IllegalStateException {
        this.activity = activity;
        this.serviceMode = serviceMode;

        new Thread() {
            @Override
            public void run() {
                ValterixMessenger.startService(ValterixMessenger.this);
            }
        }.start();
    }

}

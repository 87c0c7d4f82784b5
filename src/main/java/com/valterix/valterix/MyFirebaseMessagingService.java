/*
 * Receives Firebase Cloud Messaging data messages and dispatches them on their MessageType extra.
 * Ribbon updates, API calls and DALRORIA panels are parsed from the MetaData JSON and rebroadcast
 * inside the app. ACTION pings start the UserLocation service. Any other message falls back to its
 * text, which either refreshes a visible screen or becomes a system notification. Every posting
 * path calls buildNotification first, and that call assigns the shared notificationManager field
 * that postNotification and showMerchantNotification then use. Broadcasts are package-scoped
 * intents on one action that carry topic, type and message extras; API-call results reach them
 * through the inner BroadcastListener.
 */
package com.valterix.valterix;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.SplashScreenActivity;
import com.valterix.valterix.util.UserLocation;

import app.messaging.ApiRouter;
import noticeboard.NoticeBoardFragment;
import app.orders.tabs.OrderAheadTabsFragment;
import app.parse.JsonResponseParser;
import app.parse.DalroRiaParser;
import app.util.FileTransfer;
import app.util.PreferencesStore;
import app.util.UiUtils;
import common.Logger;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService implements UserLocation.LocationCallback {


	// Notification channel
	public String channelName = "com.valterix.valterix";
	/**
	 * Used on API 26 and later, both when buildNotification creates the channel and for the
	 * summary builder in showMerchantNotification.
	 */
	public String channelId = "com.valterix.valterix_channel_1";
	public String channelDescription = "com.valterix.valterix_channel";

	// message key
	public String messageKey = "message";
	/**
	 * Source of the large notification icon. loadBitmap downloads it when it is non-empty and uses
	 * the bundled application icon when it is null or empty.
	 */
	public String iconUrl;
	/**
	 * The value stored under this extra picks the branch in handleData, compared
	 * case-insensitively.
	 */
	public static String messageTypeKey = "MessageType";
	public static String ribbonsUpdateType = "RIBBONS_UPDATE";

	public static String actionType = "ACTION";
	/**
	 * An ACTION message whose "message" extra equals this value, in any case, starts the
	 * UserLocation service.
	 */
	public static String pingToServerType = "PING_TO_SERVER";

	// message's parser
	public final JsonResponseParser messageParser = new JsonResponseParser();

	/**
	 * Null until the first call to buildNotification, which reassigns it each time.
	 */
	public NotificationManager notificationManager;

	/**
	 * Handles a message received from Firebase Cloud Messaging.
	 *
	 * @param message The message that is provided by the Google Firebase Push
	 *                Notifications Service.
	 */
	@Override
	public void onMessageReceived(RemoteMessage message) {
		super.onMessageReceived(message);

		// toIntent builds a new intent on each call, so the bundle is fetched again below. Only
		// messages that carry extras reach handleData.
		if (message.toIntent().getExtras()!= null) {
			Logger.info("FCM", "Notification Body: " + message.toIntent().getExtras());
			// Check if message contains a data payload.
			Bundle extras = message.toIntent().getExtras();
			Objects.requireNonNull(extras);
			handleData(extras);

		}

	}

	/**
	 * This method is called whenever a new token is created
	 *
	 * @param token The token
	 */
	@Override
	public void onNewToken(String token) {
		super.onNewToken(token);
		Logger.debug("FCM", "New token received");

		// Save to the PreferencesStore
		PreferencesStore.saveRegistration(token, UiUtils.getAppVersionCode());
	}

	/**
	 * The ribbon, API_CALL, ACTION and DALRORIA branches all require an authenticated user and
	 * drop payloads that are not valid JSON. Messages with no type or any other type use the
	 * "message" extra, and what happens to them depends on whether a session with a non-empty user
	 * id exists.
	 */
	public final void handleData(Bundle data) {

		String dataMessageType = data.getString(messageTypeKey);

		if (dataMessageType != null && dataMessageType.equalsIgnoreCase(ribbonsUpdateType)) {
			if (ValterixApplication.isUserAuthenticated()) {

				String metaData = data.getString("MetaData");

				if (metaData != null) {
					try {
						JSONObject json = new JSONObject(metaData);
						// MessageType is written back into the payload so that broadcast receivers
						// can tell which kind of update it is. The delta is applied before the
						// broadcast goes out with type -1.
						json.put("MessageType", ribbonsUpdateType);

						DalroRiaParser.applyRibbonsDelta(json);
						broadcastMetaData(json.toString());
					} catch (JSONException e) {
					}
				}
			}

		} else if (dataMessageType != null && dataMessageType.equalsIgnoreCase("API_CALL")) {
			if (ValterixApplication.isUserAuthenticated()) {

				String metaData = data.getString("MetaData");

				if (metaData != null) {
					try {
						JSONObject json = new JSONObject(metaData);
						json.put("MessageType", "API_CALL");

						// The listener's transfer callback rebroadcasts the routed results through
						// broadcastToApp.
						ApiRouter.getInstance().route(json, new BroadcastListener("", json.toString()));

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// handle action type message
		} else if (dataMessageType != null && dataMessageType.equalsIgnoreCase(actionType)) {
			// Both authentication and the session flag capp-enable-ping-on-push are required.
			if (ValterixApplication.isUserAuthenticated() && ValterixApplication.sessionManager.getBoolean("capp-enable-ping-on-push")) {

				// action messages are sent with message e.g. "PING_TO_SERVER"
				// type
				String actionMessage = data.getString("message", "");

				// getString with a default returns "" when the key is absent or maps to null, and
				// "" fails the length check.
				if (actionMessage != null && actionMessage.length() > 0 && actionMessage.equalsIgnoreCase(pingToServerType)) {

					// Without location permission the ping is dropped.
					if (UiUtils.hasLocationPermission()) {
						// API 26 and later restrict starting background services, so that path
						// uses startForegroundService instead of startService.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							ContextCompat.startForegroundService(this, new Intent(this, UserLocation.class));
						} else {
							startService(new Intent(this, UserLocation.class));
						}
					}

				}

			}
		} else if (dataMessageType != null && dataMessageType.equalsIgnoreCase("DALRORIA")) {
			if (ValterixApplication.isUserAuthenticated()) {

				String metaData = data.getString("MetaData");

				if (metaData != null) {
					try {
						JSONObject json = new JSONObject(metaData);
						json.put("MessageType", "DALRORIA");

						if (DalroRiaParser.parseDalroRia(json) != null) {
							// Optional panels go out as broadcast type 2, and only when
							// parseDalroRia accepts them.
							broadcastToApp("", json.toString(), 2);
						}

					} catch (JSONException e) {
					}
				}
			}

		} else {

			// Untyped messages carry their payload in the "message" extra; without it nothing
			// happens.
			String message = data.getString(messageKey);
			if (message == null) {
				return;
			}

			// Check if session is available
			if (ValterixApplication.userSession != null && ValterixApplication.userSession.getUserId() != null && ValterixApplication.userSession.getUserId().length() > 0) {

				// Only isCurrentOrder reads msgs; it takes element 1 as the JSON part, as in
				// "ORDER~{...}".
				String[] msgs = message.split("~");

				// An order push refreshes the order history only when the web fragment's Orders
				// tab shows the currently selected establishment. Otherwise it becomes a
				// notification.
				if (message.contains("ORDER~")) {
					if (isCurrentOrder(OrderAheadTabsFragment.selectedEstablishmentId, msgs)) {
						MainScreenActivity.webFragment.refreshHistoryAsync();
					} else {
						// not a current order so we show a notification
						// from it
						showOrderNotificationFromMessage(this, message);
					}

				} else {
					// We attempted to parse the message
					JSONObject json = messageParser.parseJsonObject(message);

					// Text that parses to JSON with a PushMessage object is routed by
					// establishment id. Anything else is shown as plain text.
					if (json != null && json.optJSONObject("PushMessage") != null) {
						// The message is in json format
						JSONObject msgJson = json.optJSONObject("PushMessage");
						// optLong gives 0 when the id is missing or not numeric, which leads to
						// the main-screen notification. For example, {"PushMessage":{"msg":"Hi"}}
						// posts "Hi".
						if (msgJson.optLong(MainScreenActivity.establishmentIdKey) > 0) {

							if (isVisibleForBusiness(msgJson.optLong(MainScreenActivity.establishmentIdKey))) {
								// The notice board of this business is visible
								MainScreenActivity.merchantFragment.retryLoad();
							} else {
								// Show a notification for the business
								showPushNotification(message);
							}

						} else {
							// The message is not tied to a business
							showMainScreenNotification(msgJson.optString("msg"));
						}

					} else {
						// Plain text message
						showMainScreenNotification(message);
					}

				}

			} else {
				// When there is no session, we need to show the user that there
				// is a new update.

				String notifMessage = extractPushMessage(message);

				// With no session, a tap opens the splash screen in a fresh task. Notification id
				// 0 is reused, so each such message replaces the previous one.
				Intent intent = new Intent(this, SplashScreenActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

				PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent,
						PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

				postSimpleNotification(0, notifMessage, pIntent);

			}

		}

	}

	/**
	 * True only when the merchant fragment exists, is visible and shows the same establishment id
	 * as the message.
	 */
	public final boolean isVisibleForBusiness(long establishmentId) {
		return (MainScreenActivity.merchantFragment != null && MainScreenActivity.merchantFragment.isVisible() && establishmentId == NoticeBoardFragment.establishmentId);
	}

	// for use when mainscreen is being launched
	public final void showMainScreenNotification(String message) {

		Intent intent = new Intent(this, MainScreenActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		intent.putExtra("msg", message);
		intent.putExtra(MainScreenActivity.fromNotificationKey, true);
		intent.putExtra(MainScreenActivity.clearBackStackKey, false);

		// Pending intents match on the target intent without its extras. With request code 0 and
		// FLAG_UPDATE_CURRENT, a newer call replaces the extras that earlier notifications to this
		// activity deliver.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

		// The id is the low 32 bits of the current time in milliseconds, so separate calls
		// normally post distinct notifications; the value may be negative.
		int notificationId = (int) System.currentTimeMillis();
		postSimpleNotification(notificationId, message, pendingIntent);

	}

	/**
	 * Builds the notification with an empty group tag, then posts it through postNotification,
	 * which adds auto-cancel.
	 */
	public final void postSimpleNotification(int id, String message, PendingIntent pendingIntent) {
		Notification notificationBuilder = buildNotification(pendingIntent, message, "").build();
		postNotification(notificationBuilder, id);

	}

	/**
	 * Blocks the calling thread until the image is read. Only a non-empty src is fetched over
	 * HTTPS; a null or empty src, or an IOException, falls back to the application icon.
	 */
	public Bitmap loadBitmap(String src) {
		Bitmap myBitmap;
		try {
			if (src != null && src.length() > 0) {
				URL url = new URL(src);
				HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.connect();
				InputStream input = connection.getInputStream();
				myBitmap = BitmapFactory.decodeStream(input);
			} else {
				myBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.application_icon);
			}
		} catch (IOException e) {
			myBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.application_icon);
			e.printStackTrace();
		}
		return myBitmap;
	}

	/**
	 * Expects "ORDER~<json>". If msgs[1] lacks PushMessage.msg, the JSONException ends the method
	 * without posting. The orderIdKey extra is filled from the establishment id field. The
	 * notification id comes from notificationIdKey in the payload and is 0 when absent.
	 */
	public final void showOrderNotificationFromMessage(Context context, String message) {

		String[] msgs = message.split("~");

		if (msgs.length > 1) {
			Intent intent = new Intent(context, MainScreenActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

			try {
				JSONObject json = new JSONObject(msgs[1]);
				JSONObject msgJson = json.getJSONObject("PushMessage");

				String msg = msgJson.getString("msg");

				intent.putExtra(MainScreenActivity.orderIdKey, msgJson.optLong(MainScreenActivity.establishmentIdKey));
				intent.putExtra(MainScreenActivity.businessIdKey, msgJson.optString("BusinessId"));
				intent.putExtra(MainScreenActivity.clearBackStackKey, true);

				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
						PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
				postSimpleNotification(msgJson.optInt(MainScreenActivity.notificationIdKey), msg, pendingIntent);
			} catch (JSONException e) {
				// DO NOTHING
			}

		}
	}

	/**
	 * establishmentId is the currently selected establishment. The result is true only if the web
	 * fragment is attached, visible and on the Orders tab, and the message's PushMessage
	 * establishment id equals it. A missing id reads as 0, so it matches a selection of 0.
	 */
	public final boolean isCurrentOrder(long establishmentId, String[] msgs) {

		if (MainScreenActivity.webFragment != null) {
			if (MainScreenActivity.webFragment.isAdded() && MainScreenActivity.webFragment.isVisible()) {

				if (MainScreenActivity.webFragment.isOrdersTabSelected()) {

					JSONObject json = messageParser.parseJsonObject(msgs[1]);
					if (json != null && json.optJSONObject("PushMessage") != null) {

						JSONObject msgJson = json.optJSONObject("PushMessage");
						long establishId = msgJson.optLong(MainScreenActivity.establishmentIdKey);
						if (establishId == establishmentId)
							return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * This path uses getLong and getString, so a missing msg or establishment id throws
	 * JSONException, which is printed, and nothing is posted.
	 */
	public final void showPushNotification(String message) {
		// creates an intent for the push notification and posts it
		Intent intent = new Intent(this, MainScreenActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		try {
			JSONObject json = new JSONObject(message);
			JSONObject mJSON = json.getJSONObject("PushMessage");

			String msg = mJSON.getString("msg");

			intent.putExtra(MainScreenActivity.orderIdKey, mJSON.getLong(MainScreenActivity.establishmentIdKey));
			intent.putExtra(MainScreenActivity.businessIdKey, mJSON.optString("BusinessId"));
			intent.putExtra("msg", msg);
			intent.putExtra("establishmentname", mJSON.optString("establishmentname"));
			intent.putExtra(MainScreenActivity.titleKey, mJSON.optString(MainScreenActivity.titleKey + ""));
			intent.putExtra(MainScreenActivity.subtitleKey, mJSON.optString(MainScreenActivity.subtitleKey + ""));
			intent.putExtra(MainScreenActivity.launchedFromPushKey, true);
			intent.putExtra(MainScreenActivity.clearBackStackKey, false);

			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
					PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

			// The badge count is 0 when absent.
			showMerchantNotification(msg, pendingIntent, mJSON.optInt(MainScreenActivity.badgeCountKey),
					mJSON.getLong(MainScreenActivity.establishmentIdKey));

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Posts two notifications. The first is the message itself, grouped under a tag that names the
	 * establishment. The second is a group summary keyed by the establishment id, so repeated
	 * pushes from one business update one summary. For example, id 42 gives the tag
	 * "com.valterix.valterix.merchantid=42" and summary id 42.
	 */
	public final void showMerchantNotification(String message, PendingIntent pendingIntent, int badgeCount, long establishmentId) {

		// The launcher badge is updated before anything is posted.
		ValterixApplication.updateAppBadge(getApplicationContext(), badgeCount);

		// the tag has in it the establishment that this notification was from
		String tag = "com.valterix.valterix.merchantid=" + establishmentId;

		Notification notificationBuilder = buildNotification(pendingIntent, message, tag).build();
		int notificationId = (int) System.currentTimeMillis();
		postNotification(notificationBuilder, notificationId);

		// Also post a notification isolated by the tag.

		NotificationCompat.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			builder = new NotificationCompat.Builder(getApplicationContext(), channelId);
		} else {
			builder = new NotificationCompat.Builder(getApplicationContext());
		}
		builder.setContentIntent(pendingIntent)
				.setContentIntent(pendingIntent)
				.setContentTitle(getString(R.string.app_name))
				.setSmallIcon(R.drawable.notification_icon)
				.setGroup(tag)
				.setAutoCancel(true)
				.setGroupSummary(true);

		// Relies on notificationManager having been set by the buildNotification call above.
		notificationManager.notify((int) establishmentId, builder.build());

	}

	public final void postNotification(Notification notificationBuilder, int notificationId) {
		// Auto-cancel is ORed into whatever flags the builder already set.
		notificationBuilder.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(notificationId, notificationBuilder);
	}

	public final NotificationCompat.Builder buildNotification(PendingIntent pendingIntent, String message, String tag) {

		NotificationCompat.Builder builder;

		// Reassigned on every call; the posting methods read this field afterwards.
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// The channel is created only when none exists, so changes to these settings do not
			// reach a channel that is already installed.
			if (notificationManager.getNotificationChannel(channelId) == null) {

				NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
				mChannel.setDescription(channelDescription);
				mChannel.enableVibration(true);
				long[] vibrationPattern = {100, 200, 300, 400, 500, 400, 300, 200, 400};
				mChannel.setVibrationPattern(vibrationPattern);
				notificationManager.createNotificationChannel(mChannel);

			}
			builder = new NotificationCompat.Builder(this, channelId);
		} else {
			builder = new NotificationCompat.Builder(this);
		}

		builder.setAutoCancel(true)
				.setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
				.setContentIntent(pendingIntent)
				.setContentText(message)
				.setContentTitle(getString(R.string.app_name)).setOngoing(false)
				.setSmallIcon(R.drawable.notification_icon)
				.setGroup(tag)
				.setLargeIcon(loadBitmap(iconUrl))
				.setWhen(System.currentTimeMillis());
		return builder;
	}

	public final void broadcastMetaData(String text) {
		// Metadata broadcasts use an empty topic and type -1.
		broadcastToApp("", text, -1);

	}

	/**
	 * Broadcasts a message for use by the application.
	 *
	 * @param topic service topic
	 * @param message json payload to send to the broadcast.
	 * @param messageType type of the message
	 */
	public final void broadcastToApp(String topic, String message, int messageType) {
		// Receivers must listen for this action; setPackage limits delivery to this app's own
		// package.
		String MESSENGER_INTENT = "com.valterix.valterix.ValterixMessenger";

		Intent intent = new Intent(MESSENGER_INTENT);
		intent.setPackage(getPackageName());
		intent.putExtra("topic", topic);
		intent.putExtra("type", messageType);
		intent.putExtra("message", message);
		sendBroadcast(intent);
	}

	/**
	 * Called when a new location is found.
	 *
	 * @param location the Location that was found.
	 */
	@Override
	public void onLocationFound(Location location) {
		// Only logs the coordinates; a null location is ignored.
		if (location != null) {
			Logger.verbose("~~Latitude", String.valueOf(location.getLatitude()));
			Logger.verbose("~~Longitude", String.valueOf(location.getLongitude()));

		}
	}

	/**
	 * For "ORDER~" or "META~" messages, the segment after the first "~" is parsed. For example,
	 * META~{"PushMessage":{"msg":"Hi"}} yields "Hi". Input without a readable PushMessage.msg
	 * returns "".
	 */
	public final String extractPushMessage(String message) {
		try {
			if (message.contains("ORDER~") || message.contains("META~")) {
				message = message.split("~")[1];
			}
			JSONObject json = new JSONObject(message);
			return json.getJSONObject("PushMessage").getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Handed to ApiRouter for API_CALL messages. Its transfer callback forwards each result to the
	 * app broadcast through the enclosing service.
	 */
	public class BroadcastListener extends FileTransfer {

		public BroadcastListener(String ul, String params) {
			super(ul, params);
		}

		@Override
		public void transfer(String topic, String message, int messageType) {
			broadcastViaService(MyFirebaseMessagingService.this, topic, message, messageType);
		}

	}

	/**
	 * Static bridge that lets the inner listener call broadcastToApp on the given service
	 * instance.
	 */
	public static void broadcastViaService(MyFirebaseMessagingService service, String topic, String message, int messageType) {
		service.broadcastToApp(topic, message, messageType);
	}

}

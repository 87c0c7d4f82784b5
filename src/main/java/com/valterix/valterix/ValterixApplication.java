/*
 * Sets up process-wide services when the application is created and holds static state that the
 * rest of the app reads. That state includes the application context, the user session, the shared
 * preferences and editor, analytics handles and loaded typefaces. onCreate fixes the order:
 * Firebase, network and SDK setup come first, then the static context, fonts, the database with
 * its migrations, preferences, version name, stored coordinates and the user session, and
 * analytics last, since it needs the session's user id. The Firebase-user checks and the
 * auth-state listener can lead to forceLogout, which wipes session data and restarts at the login
 * screen; forceLogoutInProgress keeps these checks from overlapping. Helper methods also log
 * analytics events and send launcher badge broadcasts.
 */
package com.valterix.valterix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.bugfender.sdk.Bugfender;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import androidx.multidex.MultiDex;
import com.valterix.valterix.newsignup.LoginSignUpActivityN;

import android.util.Base64;
import app.core.ApiConfig;
import app.core.FeatureFlagManager;
import app.core.NetworkUtil;
import app.core.UserTracker;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.network.auth.AuthInterceptor;
import account.profile.UserProfile;
import app.messaging.ValterixMessenger;
import app.util.PreferencesStore;
import app.util.SoundPlayer;
import app.util.StringConstants;
import app.util.UiUtils;
import app.database.DatabaseManager;
import app.database.DbMigration;
import common.Logger;

import java.util.List;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class ValterixApplication extends Application {
	/**
	 * Set to the application in onCreate before fonts and the database are loaded; static methods
	 * that need it either check it for null or rely on onCreate having run.
	 */
	@SuppressLint("StaticFieldLeak")
	public static Context appContext;

	public static FeatureFlagManager sessionManager = new FeatureFlagManager();
	/**
	 * Starts as an empty profile and is replaced by loadUserSession when a stored JSON profile
	 * exists; forceLogout blanks its id and email rather than replacing it.
	 */
	public static UserProfile userSession = new UserProfile();

	// Sharedpreference Key
	public static SharedPreferences sharedPreferences;
	/**
	 * One editor is shared app-wide; forceLogout clears every key through it and commits
	 * synchronously.
	 */
	public static SharedPreferences.Editor sharedPreferencesEditor;

	public static String userIdKey = "userid";
	public static String accessTokenKey = "access_token";
	public static String userDetailsKey = "userdetails";
	public static String userStatusKey = "user_status";
	/**
	 * isLoginFlagSet treats a stored value of "y", in any case, as logged in.
	 */
	public static String isLoginKey = "islogin";
	public static String userTagsKey = "user_tags";
	public static String userInfoKey = "user_info";
	public static String userInfoRibbonsKey = "user_info_ribbons";
    public static String userEnteredInfoKey = "user_entered_info";
	public static String identityTokenKey = "identity_token";
	public static String userEnteredPostcodeInfoKey = "user_entered_postcode_info";
    public static String patronPaymentCardListKey = "patron_payment_Card_list_new";
    public static String patronQrCodeListKey = "patron_qrocde_list";

	// Firebase tokens
	public static String firebaseCustomTokenKey = "FirebaseCustomToken";
	public static String firebaseIdTokenKey = "FirebaseIdToken";

	/**
	 * Filled from the stored latitude and longitude by loadStoredDoubles during onCreate.
	 */
	public static double savedDoubleFirst, savedDoubleSecond;
	/**
	 * Stays empty when the package lookup in onCreate fails.
	 */
	public static String appVersionName = "";


	public static Typeface openSansFont;
	public static Typeface openSansSemiBoldFont;
	public static Typeface leagueGothicFont;
	public static Typeface robotoMonoFont;
	public static Typeface robotoMediumFont;
	public static Typeface robotoBlackItalicFont;
	public static Typeface robotoRegularFont;
	public static Typeface robotoMediumAltFont;
	public static Typeface robotoLightFont;
	public static Typeface robotoBoldFont;
	public static Typeface openSansBoldItalicFont;
	public static Typeface openSansLightFont;
	public static Typeface openSansExtraBoldItalicFont;
	public static Typeface droidSansMonoSlashedFont;
	public static Typeface openSansExtraBoldFont;
	public static Typeface openSansBoldFont;

	public static FirebaseAnalytics firebaseAnalytics;
	/**
	 * Carries the caller's location into the asynchronous reload callback of checkFirebaseUser,
	 * where it becomes part of the logout event's location text.
	 */
	public static String loginLocation;
	/**
	 * Holds the one-shot listener so removeAuthStateListener can unregister it.
	 */
	public static FirebaseAuth.AuthStateListener authStateListener;
	/**
	 * Set while a user reload or logout is under way, so checkFirebaseUser returns early; cleared
	 * when the reload succeeds, fails for a reason other than an invalid user, or forceLogout
	 * finishes its synchronous steps.
	 */
	public static boolean forceLogoutInProgress = false;

	public static void sendSignUpCompletedEvent() {
		// The tutorial flag is reset after logging, so the completed event fires once each time
		// the flag is set.
		if (PreferencesStore.isTutorialCompleted()) {
			logEvent("SignUp_Completed", "Sign Up Flow", " Sign Up Flow Completed"); // Fire SignUp Completed event to Firebase
			PreferencesStore.setTutorialCompleted(false);
		}
	}

	public static void logScreenView(Activity activity, String screenName, String screenClass) {
		// Screen views are dropped until initFirebaseAnalytics has created the instance.
		if (ValterixApplication.firebaseAnalytics != null) {
			Bundle bundle = new Bundle();
			bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
			bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass);
			ValterixApplication.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
		}
	}

    public static void setFirebaseUserId() {
        // getCurrentUserId may return null here when neither the session nor the stored token
        // holds an id.
        ValterixApplication.firebaseAnalytics.setUserId(getCurrentUserId());
    }

	public static void setAnalyticsUserId() {
        // Set the analytics user id
        Bugfender.setDeviceString("user_id", ""+getCurrentUserId());

	}

	/**
	 * Decides whether the signed-in state is still valid and logs the user out when it is not.
	 */
	public static void checkFirebaseUser(FirebaseUser firebaseUser, String location) {
		if (forceLogoutInProgress) {
			return;
		}

		if (firebaseUser == null) {
			// With no Firebase user, logout happens only when no access token is stored but the
			// session still has a non-empty user id; the event is tracked first, and forceLogout
			// runs in its callback whatever the response code.
			if (!PreferencesStore.hasAccessToken() && ValterixApplication.userSession.getUserId() != null && ValterixApplication.userSession.getUserId().length() > 0) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("ErrorMessage", "Firebase object is null " + location);
					ApiClient.trackAppEvent("Screen Navigation", "Force Logout - Firebase", jsonObject,
							new ResponseListener() {
								@Override
								public void onResponse(final String res,
													   final int requestCode, final int responseCode) {
									forceLogout();
								}
							});
				} catch(Exception ex) {
					Logger.info("!Firebase_User = ", ex.getLocalizedMessage());
				}
			}
		} else {
			// Offline, the check is skipped and the flag stays unset.
			if (NetworkUtil.isNetworkAvailable()) {
				// Set before the asynchronous reload so that a second call during the reload
				// returns early.
				forceLogoutInProgress = true;
				ValterixApplication.loginLocation = location;

				// Refresh the Firebase user
				firebaseUser.reload().addOnCompleteListener(task -> {
					if (!task.isSuccessful()) {
						// Only an invalid-user error logs out, and then the flag stays set until
						// forceLogout clears it; success or any other failure just releases the
						// flag.
						if (task.getException() instanceof FirebaseAuthInvalidUserException) {
							forceLogoutOnInvalidUser(task.getException(), ValterixApplication.loginLocation + " - " + StringConstants.eventReload);
						} else {
							forceLogoutInProgress = false;
						}
					} else {
						forceLogoutInProgress = false;
					}
				});
			}
		}
	}

	/**
	 * Records the Firebase error code, message and location, then logs out from the tracking
	 * callback.
	 */
	public static void forceLogoutOnInvalidUser(Exception ex, String location) {
		JSONObject jsonObject = new JSONObject();
		try {
			// The cast relies on the exception being a FirebaseAuthInvalidUserException, which
			// checkFirebaseUser ensures; if the cast fails or the message is null, the catch below
			// runs and no tracking call, and so no logout, is made.
			jsonObject.put("ErrorCode", ((FirebaseAuthInvalidUserException) ex).getErrorCode());
			jsonObject.put("ErrorMessage", Objects.requireNonNull(ex.getLocalizedMessage()));
			jsonObject.put("Location", location);
			ApiClient.trackAppEvent("Screen Navigation", "Force Logout - Firebase", jsonObject,
					new ResponseListener() {
						@Override
						public void onResponse(final String res,
											   final int requestCode, final int responseCode) {
							forceLogout();
						}
					});
			Logger.info("Firebase_User = ", "User is not exists" + Objects.requireNonNull(ex.getLocalizedMessage()));

		} catch(Exception E){
			Logger.info("Firebase_User = ", E.getLocalizedMessage());
			ex.printStackTrace();
		}
	}

	public static void registerAuthStateListener(final String location) {
		// Runs once: after its first callback checks the user, it unregisters itself.
		authStateListener = firebaseAuth -> {
			FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
			if (firebaseUser == null) {
				Logger.info("Firebase_Current_User","Is Null - BackgroundToForeground");
			} else {
				Logger.info("Firebase_Current_User","Is Not Null - BackgroundToForeground");
			}
			checkFirebaseUser(firebaseUser, location);
			removeAuthStateListener();
		};
		FirebaseAuth.getInstance().addAuthStateListener(authStateListener);
	}

	public static void forceLogoutIfNeeded(int from) {
		// Only a non-empty session user id, together with a Firebase user or the stored login
		// flag, triggers logout.
		if (appContext != null
				&& userSession != null
				&& userSession.getUserId() != null
				&& userSession.getUserId().length() > 0
				&& isUserAuthenticated()) {
			// The action carries the caller's numeric source, e.g. from = 3 gives "due to 3".
			logEvent("Screen Navigation", "due to " + from, "force_logout");
			forceLogout();
		}
	}

	public static void forceLogout() {
		FirebaseAuth.getInstance().signOut(); // Destroy Firebase Session

		// Remove all pending network calls
		if (ApiClient.pendingRequests != null) {
			ApiClient.pendingRequests.clear();
		}

		// Delete the local storage directory
		if (appContext != null) {
			ValterixMessenger.deleteDirectory(ValterixMessenger.keystoreDirectoryPath(appContext));
		}

		// Clear the stored preferences
		sharedPreferencesEditor.clear();
		// commit writes synchronously, so the cleared preferences are on disk before the login
		// screen is started.
		sharedPreferencesEditor.commit();

		// Clear the user session
		userSession.setUserId("");
		userSession.setEmail("");

		// Reset the database
		DatabaseManager.reset();

		//clear all notifications
		if (appContext != null) {
			NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
		}

		// Reinitialising the session manager and starting the login screen run on a new thread.
		// The new-task flag is needed to start an activity from the application context, and the
		// clear-task flag drops the existing back stack.
		new Thread(() -> {
			sessionManager.reinit((Application)appContext);
			Intent intent = new Intent(appContext, LoginSignUpActivityN.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			appContext.startActivity(intent);
		}).start();

		// Cleared once the thread is started, without waiting for it to finish.
		forceLogoutInProgress = false;
	}

	public static void removeAuthStateListener() {
		if (authStateListener != null ) {
			FirebaseAuth.getInstance().removeAuthStateListener(authStateListener);
		}
	}

	/**
	 * Get The App Name
	 * @return app name - String
	 */
	public static String getAppName() {
		// Returns null before onCreate has set the context.
		if (appContext != null) {
			return appContext.getResources().getString(R.string.app_name);
		}
		return null;
	}

	/**
	 * Get The Android ID
	 * @return android_id - String
	 */
	@SuppressLint("HardwareIds")
	public static String getAndroidId() {
		// Returns an empty string instead when there is no context.
		if (appContext != null) {
			return Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		} else {
			return "";
		}
	}

	/**
	 * Returns the launcher activity for the context supplied
	 * @param ctx the context to get the activity from
	 * @return the launcher activity name
	 */
	public static String getLauncherActivityName(Context ctx)
	{
		// Stays null when there is no package manager, no matching launcher entry, or the query
		// throws.
		String activityName = null;
		PackageManager packageManager = ctx.getPackageManager();

		if (null != packageManager)
		{
			try
			{
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);

				List<ResolveInfo> resList = packageManager.queryIntentActivities(intent, 0);
				final int N = resList.size();

				for (int i=0; i<N; ++i)
				{
					ResolveInfo info = resList.get(i);

					// Takes the first launcher activity whose package matches this app's package,
					// compared case-insensitively.
					if (info.activityInfo.applicationInfo.packageName.equalsIgnoreCase(ctx.getPackageName()))
					{
						activityName = info.activityInfo.name;
						break;
					}
				}
			}
			catch (RuntimeException e)
			{
				// Just ignore it, there is something wrong going on anyway!!
			}
		}

		return activityName;
	}

	/**
	 * Device names that match neither check get no badge update; contains is case-sensitive, so
	 * the exact capitalisation in each check matters.
	 */
	public static void updateAppBadge(Context context, int count) {
        // Handle samsung devices
        if (UiUtils.getDeviceName().contains("samsung")) {
            updateSamsungBadge(context, count);
        } else if (UiUtils.getDeviceName().contains("Sony")) {
            updateSonyBadge(context, count);
        }
    }

    /**
     * Update the badge count for Samsung devices
     *
     * @param ctx the context to get the launcher activity for
     * @param count the count to update
     */
    public static void updateSamsungBadge(Context ctx, int count) {
        String launcherActivityClassName = getLauncherActivityName(ctx);

        // Without a launcher activity, no broadcast is sent.
        if (launcherActivityClassName != null) {
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", count);
            intent.putExtra("badge_count_package_name", ctx.getPackageName());
            intent.putExtra("badge_count_class_name", launcherActivityClassName);

            ctx.sendBroadcast(intent);
        }
    }

    /**
     * Update the badge count for Sony devices
     *
     * @param ctx the context to get the launcher activity for
     * @param count the count to update
     */
    public static void updateSonyBadge(Context ctx, int count) {
        Intent intent = new Intent();
        intent.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", getLauncherActivityName(ctx));
        // A count of zero or less sets the show flag to false, while the count text is still sent.
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", count > 0);
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", "" + count);
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", ctx.getPackageName());

        ctx.sendBroadcast(intent);
    }

    /**
     * Get the global user id
     * @return userId - String
     */
	public static String getCurrentUserId() {
		String userId = null;

		// The in-memory session wins; the stored token is decoded only when the session has no id.
		if (userSession != null && userSession.getUserId() != null && userSession.getUserId().length() > 0) {
			userId = userSession.getUserId();
		} else { // Get user id from the stored JWT token
			try {
				String jwtToken = PreferencesStore.getAccessToken();
				if (jwtToken != null && jwtToken.length() > 0) {
					// Treats the token as a JWT: for "header.payload.signature", the second part
					// is URL-safe Base64 JSON whose UserId field, when non-empty, becomes the
					// result; any decode or JSON error is printed and null is returned.
					final String[] split = jwtToken.split("\\.");
					if (split.length > 1) {
						String jsonBody = new String(Base64.decode(split[1], Base64.URL_SAFE));
						JSONObject jsonObject = new JSONObject(jsonBody);
						if (jsonObject.has("UserId")) {
							if (jsonObject.optString("UserId").length() > 0) {
								userId = jsonObject.optString("UserId");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return userId;
	}

	public static void initAnalytics() {
        // Needs appContext, so it runs at the end of onCreate, after the user session is loaded.
        Bugfender.init(ValterixApplication.appContext, ApiConfig.apiKey, false);
		Bugfender.enableLogcatLogging();

		// Get the user id
        String userId = ValterixApplication.getCurrentUserId();
        // Devices with no known user id are tagged with the Android id instead.
        if (userId != null) { // Set the user id
            Bugfender.setDeviceString("user_id", "" + userId);
        } else { // set the udid
            Bugfender.setDeviceString("udid", "" + ValterixApplication.getAndroidId());
        }
	}

	public static void loadUserSession() {
		// The stored string is parsed with Gson as a JSON UserProfile; an empty or missing value
		// keeps the current profile.
		String userString = PreferencesStore.getPushToken();

		if (userString != null && userString.length() > 0) {
			userSession = new Gson().fromJson(userString, UserProfile.class);
		}

		// A stored badge count is pushed to the launcher at start-up.
		if (userSession != null && userSession.getBadge() != null) {
			ValterixApplication.updateAppBadge(ValterixApplication.appContext, userSession.getBadge());
		}

        // Report the user
        UserTracker.reportUser();
	}

	public final void loadTypefaces() {
		// Each font is created only while its field is null, so repeated calls reuse the loaded
		// typefaces; appContext has been set to this application before this runs, so both asset
		// sources are the same.
		if (robotoRegularFont == null) { robotoRegularFont = Typeface.createFromAsset(appContext.getAssets(), "font/roboto.regular.ttf"); }
		if (robotoBoldFont == null) { robotoBoldFont = Typeface.createFromAsset(appContext.getAssets(), "font/roboto.bold.ttf"); }
		if (robotoMediumAltFont == null) { robotoMediumAltFont = Typeface.createFromAsset(appContext.getAssets(), "font/roboto_medium.ttf"); }
		if (robotoLightFont == null) { robotoLightFont = Typeface.createFromAsset(appContext.getAssets(), "font/roboto_light.ttf"); }
		if (robotoMonoFont == null) { robotoMonoFont = Typeface.createFromAsset(appContext.getAssets(), "font/robotomono-regular.ttf"); }
		if (robotoBlackItalicFont == null) { robotoBlackItalicFont = Typeface.createFromAsset(appContext.getAssets(), "font/roboto_black_italic.ttf"); }
		if (robotoMediumFont == null) { robotoMediumFont = Typeface.createFromAsset(appContext.getAssets(), "font/roboto_medium.ttf"); }
		if (leagueGothicFont == null) { leagueGothicFont = Typeface.createFromAsset(appContext.getAssets(), "font/league_gothic.otf"); }
		if (openSansBoldFont == null) { openSansBoldFont = Typeface.createFromAsset(getAssets(), "font/font_opensans_bold.ttf"); }
		if (openSansExtraBoldFont == null) { openSansExtraBoldFont = Typeface.createFromAsset(getAssets(), "font/font_opensans_extra_bold.ttf"); }
		if (openSansExtraBoldItalicFont == null) { openSansExtraBoldItalicFont = Typeface.createFromAsset(appContext.getAssets(), "font/font_opensans_extra_bold_italic.ttf"); }
		if (openSansFont == null) { openSansFont = Typeface.createFromAsset(getAssets(), "font/font_opensans.ttf"); }
		if (openSansBoldItalicFont == null) { openSansBoldItalicFont = Typeface.createFromAsset(appContext.getAssets(), "font/font_opensans_boldItalic.ttf"); }
		if (openSansLightFont == null) { openSansLightFont = Typeface.createFromAsset(getAssets(), "font/font_open_sans_light.ttf"); }
		if (droidSansMonoSlashedFont == null) { droidSansMonoSlashedFont = Typeface.createFromAsset(appContext.getAssets(), "font/DroidSansMonoSlashed.ttf"); }
		if (openSansSemiBoldFont == null) { openSansSemiBoldFont = Typeface.createFromAsset(appContext.getAssets(), "font/font_opensans_semi_bold.ttf"); }
	}

	/**
	 * Initialize Database and run migrations
	 */
	public static void setupDatabase() {
		// Opens the database with the name and version from resources; the migration's create step
		// does nothing.
		DatabaseManager.open(ValterixApplication.appContext, ValterixApplication.appContext.getString(R.string.db_name),
                ValterixApplication.appContext.getResources().getInteger(R.integer.db_version), new DbMigration() {
                    @Override
                    public void create(SQLiteDatabase db) {

                    }

                    @Override
                    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                        // All statements share one transaction, which is committed only when the
                        // switch finishes without an exception.
                        db.beginTransaction();
                        try {
                            // Versions 1 to 4 fall through to create both tables, and version 5
                            // creates only IoTMessage; IF NOT EXISTS keeps any table already
                            // present, and any other old version adds nothing.
                            switch (oldVersion) {
                                case 1:
                                case 2:
								case 3:
								case 4:
                                    db.execSQL("CREATE TABLE IF NOT EXISTS DalroRiaDisplayLogV3 (DalroRiaId TEXT NOT NULL, LocationType TEXT NOT NULL, LastDisplayed TEXT NOT NULL, DisplayFreq TEXT NOT NULL, PRIMARY KEY (DalroRiaId, LocationType))");
                                    db.execSQL("CREATE TABLE IF NOT EXISTS IoTMessage (Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, MessageId TEXT NOT NULL)");
                                    break;
								case 5:
									db.execSQL("CREATE TABLE IF NOT EXISTS IoTMessage (Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, MessageId TEXT NOT NULL)");
									break;
                            }

                            db.setTransactionSuccessful();
                        } finally {
                            db.endTransaction();
                        }
                    }

				});
	}

	public final void loadStoredDoubles() {
		savedDoubleFirst = PreferencesStore.getLatitude();
		savedDoubleSecond = PreferencesStore.getLongitude();
	}

	public synchronized void initFirebaseAnalytics() {
		// Synchronized and null-checked, so the instance is created only once even if this is
		// called again.
		if (firebaseAnalytics == null) {
			// Obtain the FirebaseAnalytics instance.
			firebaseAnalytics = FirebaseAnalytics.getInstance(this);
			firebaseAnalytics.setAnalyticsCollectionEnabled(true);
			String userId = ValterixApplication.getCurrentUserId();
			if (userId != null) {
				ValterixApplication.firebaseAnalytics.setUserId(userId);
			}
		}
	}

	public static boolean isLoginFlagSet() {
		// Reads the login flag from the preferences opened in onCreate; the default empty string
		// counts as logged out.
		String status = sharedPreferences.getString(isLoginKey, "");
		return Objects.requireNonNull(status).equalsIgnoreCase("y");
	}

	public static boolean isUserAuthenticated() {
		// Either a current Firebase user or the stored flag is enough.
		return FirebaseAuth.getInstance().getCurrentUser() != null || isLoginFlagSet();
	}

	public static void initFacebookLogging() {
		Context context = FacebookSdk.getApplicationContext();
		String applicationId = FacebookSdk.getApplicationId();

		// Activation needs the Application; any other context only logs a warning.
		if (FacebookSdk.getAutoLogAppEventsEnabled()) {
			if (context instanceof Application) {
				AppEventsLogger.activateApp((Application) context, applicationId);
			} else {
				// Should never see this if facebook sdk is initialized with Application context.
				Log.w("facebook", "Automatic logging of basic events will not happen, because FacebookSdk.getApplicationContext() returns object that is not instance of android.app.Application. Make sure you call FacebookSdk.sdkInitialize() from Application class and pass application context.");
			}
		}
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installs multidex support as the base context is attached, before onCreate runs.
		MultiDex.install(this);
	}

	@SuppressLint("CommitPrefEdits")
	@Override
	public void onCreate() {
		super.onCreate();

		FirebaseApp.initializeApp(this);
		// This static setting applies to all HttpURLConnection instances, so redirects are no
		// longer followed automatically anywhere in the app.
		HttpsURLConnection.setFollowRedirects(false);

		Fresco.initialize(this);

        SoundPlayer.initSounds(this);
        AuthInterceptor.initAuthenticationService();
        initFacebookLogging();
		FacebookSdk.setIsDebugEnabled(false);

		// Initialize Static Context ( Must do this before DB )
		ValterixApplication.appContext = this;

		loadTypefaces();
		setupDatabase();

		// Mode 0 is private access; the editor created next is the shared one that forceLogout
		// uses.
		sharedPreferences = getSharedPreferences(userDetailsKey, 0);
		sharedPreferencesEditor = sharedPreferences.edit();
		try {
			PackageInfo pInfo = ValterixApplication.appContext.getPackageManager().getPackageInfo(getPackageName(), 0);
			appVersionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error("NameNotFoundException", e.getMessage() + "\n NameNotFoundException");
		}

		loadStoredDoubles();
		// Runs after preferences are open and before analytics, so both analytics setups can read
		// the session's user id.
		loadUserSession();
		// initialise firebase analytics instance
		initFirebaseAnalytics();
		initAnalytics();
	}

	public static void logEvent(String eventCategory, String eventAction, String eventLabel) {
		Bundle bundle = new Bundle();
		// An empty action or label is left out of the bundle.
		if (eventAction != null && eventAction.length() > 0) {
			bundle.putString("action", eventAction);
		}
		if (eventLabel != null && eventLabel.length() > 0) {
			bundle.putString("label", eventLabel);
		}
		// Nothing is logged without a category, and firebaseAnalytics must already exist; spaces
		// become underscores, e.g. "Screen Navigation" becomes "Screen_Navigation".
		if (eventCategory != null && eventCategory.length() > 0) {
            // replace spaces with underscores
            eventCategory = eventCategory.replace(" ","_");
			ValterixApplication.firebaseAnalytics.logEvent(eventCategory, bundle);
		}
	}
}

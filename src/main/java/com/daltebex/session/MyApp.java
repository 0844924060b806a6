package com.daltebex.session;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.daltebex.model.UpdateModel;
import com.daltebex.R;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import prefs.PrefStore;
import utils.AppConstants;
import utils.Logger;

/**
 * The Application: the app-wide values the start sets, the stored state, and screen tracking.
 */
public class MyApp extends Application {

    public enum Screen { LIVE_MATCH, COMPLETED_TAB }

    private static MyApp instance;
    private static PrefStore prefStore;
    private static long lastClickTime = 0;
    private static Screen currentScreen;

    public static String userId = "", tokenNo = "";
    public static String baseUrl = "", apiUrl = "", opinionApiUrl = "", gamesApiUrl = "";
    public static String mappKey = "", orgMKey = "", fcmToken = "", userHeaderKey = "";
    public static String imageBaseUrl = "", playerImagePath = "player/";
    public static String defaultAppUrl = "";
    public static boolean gamesEnabled = false;

    private String updateUrl = "";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        prefStore = new PrefStore(this);
        // One FirebaseApp per process: a second Application in the same process (tests) keeps it.
        if (FirebaseApp.getApps(this).isEmpty()) FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                .setApplicationId(getString(R.string.firebase_application_id))
                .setApiKey(getString(R.string.firebase_api_key))
                .setProjectId(getString(R.string.firebase_project_id))
                .setGcmSenderId(getString(R.string.firebase_sender_id))
                .build());
    }

    public static MyApp getInstance() {
        return instance;
    }

    public static PrefStore getPrefStore() {
        return prefStore;
    }

    public UpdateModel getUpdateModel() {
        return prefStore.getUpdateModel();
    }

    public void setUpdateModel(UpdateModel updateModel) {
        prefStore.saveUpdateModel(updateModel);
    }

    /** The address of the update APK, set from app data's app_url at start. */
    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String url) {
        updateUrl = url;
    }

    public static boolean isLoggedIn() {
        return prefStore.getBoolean("appIsLogin");
    }

    /** False for a tap that follows the last allowed one within AppConstants.clickInterval ms. */
    public static boolean isClickAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < AppConstants.clickInterval) return false;
        lastClickTime = now;
        return true;
    }

    public static void setCurrentScreen(Screen screen) {
        currentScreen = screen;
    }

    public static void trackScreen(Class<?> screenClass, String screenName, Context context) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass.getName());
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        log(FirebaseAnalytics.Event.SCREEN_VIEW, params, context);
    }

    public static void logEvent(Class<?> source, String event, Context context) {
        Bundle params = new Bundle();
        params.putString("source", source.getSimpleName());
        params.putString("event", event);
        log("app_event", params, context);
    }

    private static void log(String name, Bundle params, Context context) {
        Logger.debug("MyApp", name + " " + params);
        if (AppConstants.analyticsEnabled) FirebaseAnalytics.getInstance(context).logEvent(name, params);
    }

    public static DateFormat getDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    public static Date getCurrentDate() {
        return new Date();
    }
}

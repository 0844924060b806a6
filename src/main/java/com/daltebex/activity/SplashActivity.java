/*
 * Runs the start-up sequence: it first asks the server for a set of base URLs, takes the entry
 * whose domain host matches the host that was asked, and falls back to the native-library address
 * when the request fails or no usable entry matched. After a one-second delay, navigateNext routes
 * the user: without a stored login it opens LoginActivity, and with a stored user id it requests a
 * key and the app data. A status-true app-data reply either shows an update screen or is written
 * into preferences and the static settings of MyApp and AppConstants before HomeActivity opens.
 * The chained requests share state through the fields response, appUrl, baseUrlIndex and
 * hasNavigated, and through prefStore, whose app_splash entry several steps overwrite in turn.
 * routeByUpdateType lets the flow go on for a given update type once an update screen has been
 * shown.
 */
package com.daltebex.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.daltebex.R;
import com.daltebex.api.ApiManager;
import com.daltebex.model.BaseUrlsModel;
import com.daltebex.model.MenuModal;
import com.daltebex.model.SportsModel;
import com.daltebex.model.UpdateModel;
import com.daltebex.model.UserModel;
import com.daltebex.session.BaseActivity;
import com.daltebex.session.MyApp;
import com.daltebex.util.MCrypt;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import network.ApiCallback;
import network.ApiRequest;

import app.login.AppUpdateFragment;

import utils.Logger;
import utils.AppConstants;
import utils.AppUtils;
import utils.LaunchHelper;
import utils.FragmentNavigator;

public class SplashActivity extends BaseActivity {

    /**
     * Equals 1,048,576 (1024 × 1024); the long literals keep the product in long arithmetic.
     */
    private static long oneMegabyte = 1024L * 1024L;

    private boolean isPopupShown = false;
    private ImageView   logoView;


    private boolean isSplashKeySet = false;
    private boolean isBaseUrlSet = false;
    private boolean isDataLoaded = false;
    /**
     * Set by the first navigateNext call; any later call returns at once, so only one route is
     * ever taken per activity instance.
     */
    private boolean hasNavigated = false;

    private boolean isLoading;

    /**
     * The update URL from check_app.app_url, or MyApp.defaultAppUrl when that is missing or empty;
     * fetchAppData and checkAppUpdate set it, and applyAppData copies it into the UpdateModel.
     */
    private String appUrl = "";

    private LaunchHelper launchHelper;
    // URLs are provided by the native library
    public static native String getImgURL();
    /**
     * getAllUrl gives the host prefix for the first base-URL request; getAllUrlLast is the last
     * fallback, both for further base-URL requests and for building the four API URLs when no
     * entry matched.
     */
    public native String getAllUrl();
    public native String getAllUrlLast();

    static {
        // Runs once when the class is initialised, before any native method above can be called;
        // if the library can't be loaded, class initialisation fails with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    private SharedPreferences welcomePrefs;
    private MCrypt crypt;
    /**
     * Holds the last app-data reply whose status was true; checkAppUpdate and applyAppData read
     * it. It starts as an empty object, so before a reply arrives applyAppData finds none of its
     * keys and saves defaults.
     */
    private JsonObject response;

    /**
     * Index into the saved base-URL list of the next domain to try after a failed base-URL
     * request; it only grows during this activity's life.
     */
    public int baseUrlIndex = 0;
    /**
     * Appended to each host prefix to form the base-URL request address.
     */
    private String baseUrlPath = "/enf_redesign/BNKP/app_base_url_get.php";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupWindow();

        setContentView(R.layout.activity_splash);
        crypt = new MCrypt();
        response = new JsonObject();
        logoView = findViewById(R.id.imgLogo);

        launchHelper = new LaunchHelper(this);

        isDataLoaded = false;
        isLoading = false;
        isBaseUrlSet = false;
        isSplashKeySet = false;
        isPopupShown = false;

        welcomePrefs = getSharedPreferences("BB_welcome", MODE_PRIVATE);

        // Crash reports are tagged with the stored user id only when a user with a non-null id
        // exists.
        if (prefStore != null && prefStore.getUser() != null && prefStore.getUser().getUserId() != null) {
            FirebaseCrashlytics.getInstance().setUserId(prefStore.getUser().getUserId());
        }

        // The token request runs on its own; onFcmTask stores the result when it completes, and
        // the start-up flow doesn't wait for it.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(this::onFcmTask);

        // popup_shown is cleared on every start.
        prefStore.putBoolean("popup_shown", false);

        // A stored value of -1 becomes 1; navigateNext then flips the count between 1 and 2 on
        // each logged-in start.
        if (prefStore.getInt("splash_count") == -1) {
            prefStore.putInt("splash_count", 1);
        }


        logoView.setImageResource(R.drawable.batball_logo_text);

        // Starts the chain: a success of this request schedules navigateNext(false), which leads
        // on to the key and app-data requests.
        fetchBaseUrls(getAllUrl() + baseUrlPath);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, not only on the first creation.
        MyApp.logEvent(
                SplashActivity.class,
                "App Open",
                context
        );
    }

    /* ===================== FCM ===================== */

    private void onFcmTask(Task<String> task) {
        // A failed token request leaves MyApp.fcmToken unchanged.
        if (!task.isSuccessful()) return;
        MyApp.fcmToken = task.getResult();
        Logger.debug(tag, "onMessageReceived: " + MyApp.fcmToken);
    }

    /* ===================== Navigation ===================== */

    private void navigateNext(boolean isForceLogin) {

        // isForceLogin only matters when a user id is stored: false continues with the key and
        // app-data requests, true opens HomeActivity straight away.
        if (hasNavigated) return;   // navigate only once
        hasNavigated = true;

        Intent intent;

        // Routes: appIsLogin false opens LoginActivity; appIsLogin true with no stored user id
        // also resets the login flag and the popup-banner prefs; a stored user id continues below.
        if (prefStore.getBoolean("appIsLogin")) {

            if (prefStore.getUser() == null ||
                    TextUtils.isEmpty(prefStore.getUser().getUserId())) {

                prefStore.putBoolean("appIsLogin", false);
                prefStore.putString("popup_banner_id", "");
                prefStore.putInt("popup_banner_count", 0);

                intent = new Intent(context, LoginActivity.class);

            } else {

                // Each logged-in start alternates splash_count: 1 becomes 2, and any other value
                // becomes 1.
                if (prefStore.getInt("splash_count") == 1) {
                    prefStore.putInt("splash_count", 2);
                } else {
                    prefStore.putInt("splash_count", 1);
                }

                if (!isForceLogin) {

                    prefStore.putBoolean("isSanta", false);

                    // An empty app_splash causes the built-in MCrypt.appKey to be stored and the
                    // key request to run before the app data; otherwise the stored key is reused
                    // and only the app data is requested.
                    if (TextUtils.isEmpty(prefStore.getString("app_splash"))) {

                        MyApp.mappKey = MCrypt.appKey;

                        Logger.debug(tag, "getSplash  mapp_key set");

                        prefStore.putString("app_splash", MyApp.mappKey);

                        fetchSplashKey();
                        // Returning here keeps the splash open; HomeActivity is opened later by
                        // applyAppData, or an update screen is shown instead.
                        return;

                    } else {

                        MyApp.mappKey = prefStore.getString("app_splash");
                        fetchAppData();
                        return;
                    }
                }

                intent = new Intent(context, HomeActivity.class);
            }

        } else {
            intent = new Intent(context, LoginActivity.class);
        }

        // finish removes the splash from the back stack, so Back doesn't lead to it again.
        startActivity(intent);
        finish();
    }



    private void fetchAppData() {

        // An exception while building or sending the request is only printed; neither callback
        // then runs.
        try {
            JsonObject param = new JsonObject();

            // user_id and token_no are sent only when a stored user has a non-empty id; otherwise
            // the request carries empty parameters.
            if (prefStore.getUser() != null &&
                    !TextUtils.isEmpty(prefStore.getUser().getUserId())) {

                param.put("user_id",
                        prefStore.getUser().getUserId());

                param.put(
                        "token_no",
                        prefStore.getUser().getTokenNo()
                );
            }

            Logger.debug(tag,
                    "getAppDataList request");

            ApiRequest.send(
                    context,
                    false,
                    ApiManager.appDataListUrl,
                    param,
                    new ApiCallback() {

                        @Override
                        public void onSuccess(
                                JsonObject json,
                                int responseCode) {

                            // Only a reply with status true is used; any other reply runs none of
                            // the steps below.
                            if (json
                                    .optBoolean(
                                            "status")) {

                                // Kept in the field so that checkAppUpdate, applyAppData and a
                                // later routeByUpdateType all read the same reply.
                                response = json;

                                AppConstants.supportTelNo =
                                        response
                                                .optString(
                                                        "support_tel_no");

                                Logger.debug(tag,
                                        "CALL_SUPPORT_NO: " +
                                                AppConstants
                                                        .supportTelNo);

                                // Example: a check_app whose app_url is "", or a reply with no
                                // check_app, both leave appUrl set to MyApp.defaultAppUrl.
                                if (json.has(
                                        "check_app")) {

                                    JsonObject checkApp =
                                            json.optJsonObject(
                                                    "check_app");

                                    appUrl =
                                            checkApp.optString(
                                                    "app_url");

                                    if (TextUtils
                                            .isEmpty(
                                                    appUrl)) {

                                        appUrl =
                                                MyApp.defaultAppUrl;
                                    }

                                } else {

                                    appUrl =
                                            MyApp.defaultAppUrl;
                                }

                                MyApp.getInstance()
                                        .setUpdateUrl(
                                                appUrl);

                                // When an update or maintenance screen is shown, the reply is not
                                // applied here; routeByUpdateType can apply it later from the
                                // response field.
                                if (checkAppUpdate()) {
                                    return;
                                }

                                applyAppData();
                            }
                        }

                        // Without the app data the start can't go on: the user is told
                        // and asks for it again.
                        @Override
                        public void onFailure(
                                String error,
                                int responseCode) {

                            // setCancelable(false) stops Back or an outside tap from dismissing
                            // the dialog, so Retry is the only way on; each retry builds its
                            // parameters again from the stored user.
                            new AlertDialog.Builder(context)
                                    .setMessage("Unable to load the app data. Please check your connection.")
                                    .setCancelable(false)
                                    .setPositiveButton("Retry", (dialog, which) -> fetchAppData())
                                    .show();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void fetchBaseUrls(String urlKey) {
        // app_splash holds the built-in key while the request runs; a status-true reply replaces
        // it with the decrypted key.
        MyApp.mappKey = MCrypt.appKey;
        Logger.debug(tag,
                "getSplash  mapp_key set");
        prefStore.putString("app_splash", MyApp.mappKey);

        // Each failure calls this method again with a new address, so the retries are chained
        // through callbacks rather than run in a loop.
        ApiRequest.send(
                context,
                false,
                urlKey,
                new JsonObject(),
                new ApiCallback() {

                    @Override
                    public void onSuccess(
                            JsonObject json,
                            int code) {

                        if (json.optBoolean("status")) {

                            JsonObject data =
                                    json.optJsonObject("data");

                            // The key field of data is decrypted with the built-in secret and
                            // stored in app_splash, replacing the value saved above.
                            MyApp.orgMKey =
                                    crypt.decrypt(
                                            data.optString(
                                                    MCrypt.keyField),
                                            MCrypt.secretKey);

                            prefStore.putString(
                                    "app_splash",
                                    MyApp.orgMKey);

                            JsonArray urlData =
                                    json.optJsonArray("url_data");

                            ArrayList<BaseUrlsModel> list =
                                    new ArrayList<>();

                            for (int i = 0;
                                 i < urlData.length();
                                 i++) {

                                JsonObject obj =
                                        urlData
                                                .optJsonObject(i);

                                BaseUrlsModel model =
                                        mapper.fromJson(
                                                obj.toString(),
                                                BaseUrlsModel.class);

                                list.add(model);

                                // use the URL set whose domain matches the requested host
                                if (extractHost(
                                        model.getDomain())
                                        .equalsIgnoreCase(
                                                extractHost(
                                                        urlKey))) {

                                    MyApp.baseUrl =
                                            model.getBaseUrl();

                                    MyApp.apiUrl =
                                            model.getApiUrl();

                                    MyApp.opinionApiUrl =
                                            model.getOpinionUrl();

                                    MyApp.gamesApiUrl =
                                            model.getGamesUrl();
                                }
                            }

                            // The saved list is the one that onFailure walks through when a later
                            // base-URL request fails.
                            prefStore
                                    .saveBaseUrls(list);

                            // If baseUrl or apiUrl is still empty after the loop, all four URLs
                            // are built from getAllUrlLast and fixed paths, replacing any opinion
                            // or games URL the loop set.
                            if (MyApp.baseUrl
                                    .equalsIgnoreCase("")
                                    || MyApp.apiUrl
                                    .equals("")) {

                                MyApp.baseUrl =
                                        getAllUrlLast()
                                                + "/enf_redesign/BNKP/";

                                MyApp.apiUrl =
                                        getAllUrlLast()
                                                + "/V3/API/";

                                MyApp.opinionApiUrl =
                                        getAllUrlLast()
                                                + "/enf_redesign/opinion-api/rest-api/v1/";

                                MyApp.gamesApiUrl =
                                        getAllUrlLast()
                                                + "/gamesApi/";
                            }

                            // Navigation waits one second on the main thread, keeping the splash
                            // visible; a reply with status false schedules nothing.
                            new Handler(
                                    Looper
                                            .getMainLooper())
                                    .postDelayed(
                                            () ->
                                                    navigateNext(false),
                                            1000);
                        }
                    }

                    @Override
                    public void onFailure(
                            String error,
                            int code) {

                        Logger.debug(tag,
                                "getBaseUrlApi error: " +
                                        error);

                        List<BaseUrlsModel> list =
                                prefStore.getBaseUrls();

                        // try each saved base URL in turn, then fall back to the native one
                        if (list != null &&
                                list.size() > 0) {

                            // Example with two saved entries: the first failure tries entry 0, the
                            // second tries entry 1, and the third and every later failure use
                            // getAllUrlLast.
                            if (baseUrlIndex <
                                    list.size()) {

                                fetchBaseUrls(
                                        list.get(
                                                baseUrlIndex)
                                                .getDomain()
                                                + baseUrlPath);

                                baseUrlIndex++;

                                Logger.debug(
                                        tag,
                                        "getBaseUrlApi error: " +
                                                baseUrlIndex);

                            } else {

                                fetchBaseUrls(
                                        getAllUrlLast()
                                                + baseUrlPath);
                            }

                        } else {

                            fetchBaseUrls(
                                    getAllUrlLast()
                                            + baseUrlPath);
                        }
                    }
                });
    }

    /**
     * A status-true reply replaces app_splash with the decrypted key; app data is requested after
     * any success reply, whatever its status.
     */
    private void fetchSplashKey() {
        ApiRequest.send(
                context,
                false,
                ApiManager.splashKeyUrl,
                new JsonObject(),
                new ApiCallback() {

                    @Override
                    public void onSuccess(
                            JsonObject json,
                            int responseCode) {

                        if (json.optBoolean(
                                "status")) {

                            JsonObject data =
                                    json.optJsonObject(
                                            "data");

                            MyApp.orgMKey =
                                    crypt
                                            .decrypt(
                                                    data.optString(
                                                            MCrypt.keyField),
                                                    MCrypt.secretKey);

                            Logger.debug(tag,
                                    "getSplash  orgMKey set");

                            prefStore.putString(
                                    "app_splash",
                                    MyApp.orgMKey);
                        }

                        fetchAppData();
                    }

                    @Override
                    public void onFailure(
                            String error,
                            int code) {

                        // Clearing app_splash makes the next navigateNext(false) go through
                        // fetchSplashKey again. App data is requested as after a false status.
                        prefStore.putString(
                                "app_splash",
                                "");

                        fetchAppData();
                    }
                });
    }


    /**
     * Returns true when an update or maintenance screen was shown, which tells fetchAppData to
     * stop before applying the reply.
     */
    private boolean checkAppUpdate() {

        if (response != null) {

            JsonObject checkApp =
                    response.optJsonObject(
                            "check_app");

            if (checkApp != null) {

                appUrl =
                        checkApp.optString(
                                "app_url");

                // A missing or empty app_url falls back to MyApp.defaultAppUrl, as in
                // fetchAppData.
                if (TextUtils.isEmpty(appUrl)) {
                    appUrl = MyApp.defaultAppUrl;
                }

                MyApp.getInstance()
                        .setUpdateUrl(
                                appUrl);

                Logger.debug(
                        "resp",
                        "BB App Url:" +
                                appUrl);

                // The key from check_app also replaces app_splash, after any key that was saved
                // earlier in the flow.
                MyApp.orgMKey =
                        crypt.decrypt(
                                checkApp.optString(
                                        MCrypt.keyField),
                                MCrypt.secretKey);

                prefStore.putString(
                        "app_splash",
                        MyApp.orgMKey);

                // Examples: force_update or normal_update with v "3" shows the screen and returns
                // true; either one with v "1" falls through every check and returns false;
                // maintenance shows the screen whatever v is.
                if (checkApp
                        .optString(
                                "update_type")
                        .equalsIgnoreCase(
                                "force_update")
                        && AppUtils
                        .toInt(
                                checkApp.optString(
                                        "v")) >
                        1) {

                    showUpdateFragment(
                            checkApp);

                    return true;
                }

                if (checkApp
                        .optString(
                                "update_type")
                        .equalsIgnoreCase(
                                "normal_update")
                        && AppUtils
                        .toInt(
                                checkApp.optString(
                                        "v")) >
                        1) {

                    showUpdateFragment(
                            checkApp);

                    return true;
                }

                if (checkApp
                        .optString(
                                "update_type")
                        .equalsIgnoreCase(
                                "maintenance")) {

                    showUpdateFragment(
                            checkApp);

                    return true;
                }
            }
        }

        return false;
    }

    private void applyAppData() {
        // With no reply to apply, HomeActivity opens without anything being saved.
        if (response == null) {
            startActivity(new Intent(context, HomeActivity.class));
            finish();
            return;
        }

        JsonObject nfData = response.optJsonObject("nf_data");
        JsonObject userData = response.optJsonObject("user_data");
        JsonObject dynamicKey = response.optJsonObject("dynamic_key");
        // Without dynamic_key every setting takes its default.
        if (dynamicKey == null) dynamicKey = new JsonObject();
        Logger.debug(tag, "dynamic_key: " + dynamicKey.toString());
        JsonArray menuList = response.optJsonArray("menu_list");
        JsonArray sportList = response.optJsonArray("sport_list");
        Logger.debug(tag, "sport_list: " + sportList);
        JsonArray nfDataField = response.optJsonArray("nf_data_field");

        // ================= USER DATA =================
        if (userData != null) {

            UserModel userModel = mapper.fromJson(userData.toString(), UserModel.class);

            float totalCash;
            // Example with the flag off: deposit 100, winning 50 and bonus 10 give totalCash 160,
            // and cashback 5 makes the total balance 165; extra balance is added only when
            // includeExtraBalance is set.
            if (AppConstants.includeExtraBalance) {
                totalCash = AppUtils.toFloat(userModel.getDepositBalance()) + AppUtils.toFloat(userModel.getWinningBalance()) + AppUtils.toFloat(userModel.getBonusBalance()) + AppUtils.toFloat(userModel.getExtraBalance());
            } else {
                totalCash = AppUtils.toFloat(userModel.getDepositBalance()) + AppUtils.toFloat(userModel.getWinningBalance()) + AppUtils.toFloat(userModel.getBonusBalance());
            }

            userModel.setTotalBalance(totalCash + AppUtils.toFloat(userModel.getCashbackBalance()));

            prefStore.saveUser(userModel);

            // nf_data is saved only when user_data is present and nf_data_field is a non-empty
            // array; a failure while saving it is printed and the rest still runs.
            if (nfData != null && nfDataField != null && nfDataField.length() > 0) {
                try {
                    JsonObject nfPayload = new JsonObject();
                    nfPayload.put("nf_data", nfData);
                    nfPayload.put("nf_data_field", nfDataField);
                    AppUtils.saveNfData(nfPayload, prefStore);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // ================= DYNAMIC KEY =================
        UpdateModel updateModel = mapper.fromJson(dynamicKey.toString(), UpdateModel.class);

        // Stores the URL resolved from check_app, overriding any app_url that dynamic_key carried.
        updateModel.setApp_url(appUrl);

        // Each flag is true only for the string "yes" in any case; a missing value or any other
        // value turns the feature off.
        AppConstants.depositEnabled = "yes".equalsIgnoreCase(updateModel.getDepositEnabled());
        AppConstants.withdrawEnabled = "yes".equalsIgnoreCase(updateModel.getWithdrawEnabled());
        AppConstants.referralEnabled = "yes".equalsIgnoreCase(updateModel.getReferralEnabled());
        AppConstants.promoEnabled = "yes".equalsIgnoreCase(updateModel.getPromoEnabled());
        AppConstants.configVersion = AppUtils.toInt(updateModel.getConfigVersion());

        MyApp.userHeaderKey = updateModel.getUserHeaderKey();
        prefStore.putString("user_header_key", MyApp.userHeaderKey);

        // An empty image base from dynamic_key falls back to the native getImgURL value, both in
        // memory and in prefs.
        if (TextUtils.isEmpty(updateModel.getImageBase())) {
            MyApp.imageBaseUrl = getImgURL();
            prefStore.putString("image_base", getImgURL());
        } else {
            MyApp.imageBaseUrl = updateModel.getImageBase();
            prefStore.putString("image_base", updateModel.getImageBase());
        }

        prefStore.saveUpdateModel(updateModel);

        // ================= MENU LIST =================
        if (menuList != null) {
            // An item that can't be read as a JSON object is printed and skipped; the other items
            // are still saved. Without menu_list the stored menu is left as it was.
            List<MenuModal> menuModals = new ArrayList<>();
            for (int i = 0; i < menuList.length(); i++) {
                try {
                    JsonObject item = menuList.getJsonObject(i);
                    menuModals.add(mapper.fromJson(item.toString(), MenuModal.class));
                } catch (JsonException e) {
                    e.printStackTrace();
                }
            }
            prefStore.saveMenuList(menuModals);
        }

        // ================= SPORT LIST =================
        // Without sport_list an empty list is saved.
        List<SportsModel> sportsList = new ArrayList<>();
        // The null check in the loop condition means a missing sport_list runs no iterations.
        for (int i = 0; sportList != null && i < sportList.length(); i++) {
            JsonObject item = sportList.optJsonObject(i);
            sportsList.add(mapper.fromJson(item.toString(), SportsModel.class));
        }
        prefStore.saveSportsList(sportsList);

        // ================= NAVIGATE =================
        startActivity(new Intent(context, HomeActivity.class));
        finish();
    }


    private void showUpdateFragment(JsonObject data) {
        // The cast requires context to be a FragmentActivity; the update screen is added into
        // R.id.app_update_fragment_container with a slide-up transition.
        FragmentNavigator fragmentNavigator = new FragmentNavigator();
        fragmentNavigator.addFragment((FragmentActivity) context, R.id.app_update_fragment_container, new AppUpdateFragment(data), "App Update", FragmentNavigator.TransitionType.SLIDE_DOWN_TO_UP);
    }

    public String extractHost(String url) {
        try {
            return new URI(url).getHost();
        } catch (Exception e) {
            return null;
        }
    }

    public void routeByUpdateType(String updateType) {

        // force_update requests the app data again, which runs the update check once more;
        // normal_update and every other type, maintenance included, apply the stored reply when a
        // user id is stored and otherwise call navigateNext(true).
        if (updateType.equalsIgnoreCase("force_update")) {

            fetchAppData();

        } else if (updateType.equalsIgnoreCase("normal_update")) {

            if (prefStore.getUser() == null ||
                    TextUtils.isEmpty(prefStore.getUser().getUserId())) {

                navigateNext(true);

            } else {

                applyAppData();
            }

        } else {

            if (prefStore.getUser() == null ||
                    TextUtils.isEmpty(prefStore.getUser().getUserId())) {

                navigateNext(true);

            } else {

                applyAppData();
            }
        }
    }
}

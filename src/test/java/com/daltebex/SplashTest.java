/*
 * Runs SplashActivity's start-up against TestServer and checks which screen it goes on to,
 * LoginActivity or HomeActivity. It also checks what the start leaves in MyApp's URL fields, in
 * PrefStore and in AppConstants. Each test shapes the outcome before starting: it edits the
 * server's JSON data, stores a logged-in user, saves base domains, or sets the system properties
 * app.server.url, app.server.url.last and app.image.url. startSplash, storeUser and deadUrl are
 * static so that other test classes can reuse them. setUp blanks the four MyApp URLs. tearDown
 * restores includeExtraBalance and defaultAppUrl, because these statics would otherwise carry over
 * into the next test.
 */
package com.daltebex;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.daltebex.activity.HomeActivity;
import com.daltebex.activity.LoginActivity;
import com.daltebex.activity.SplashActivity;
import com.daltebex.model.BaseUrlsModel;
import com.daltebex.model.UserModel;
import com.daltebex.session.MyApp;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import prefs.PrefStore;
import utils.AppConstants;

/** The app's start through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private String server;
    private PrefStore prefs;

    @Before
    public void setUp() throws IOException {
        // The base URL built from TestServer's port is the prefix every URL assertion compares
        // with.
        server = "http://127.0.0.1:" + TestServer.start().port();
        prefs = MyApp.getPrefStore();
        // the URLs live as long as the process; each test is a fresh process start
        MyApp.baseUrl = MyApp.apiUrl = MyApp.opinionApiUrl = MyApp.gamesApiUrl = "";
    }

    @After
    public void tearDown() {
        AppConstants.includeExtraBalance = false;
        MyApp.defaultAppUrl = "";
        TestServer.stop();
    }

    /** Starts the splash from the launcher and returns the screen it goes on to. */
    static String startSplash() throws InterruptedException {
        // setup() runs create, start and resume, but the splash reaches its next screen
        // asynchronously, so the method waits for a started-activity intent instead of checking
        // straight away.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestServer.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue, unlike peek. A second
        // startSplash in the same test therefore sees only its own intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    static void storeUser() {
        // Both the login flag and a saved user are needed to reach HomeActivity;
        // loginFlagWithoutStoredUserIsClearedAndOpensLogin shows that the flag alone leads to
        // LoginActivity.
        MyApp.getPrefStore().putBoolean("appIsLogin", true);
        MyApp.getPrefStore().saveUser(new Gson().fromJson("{\"user_id\":\"101\",\"token_no\":\"tk-101-7f3a9c\"}", UserModel.class));
    }

    private JsonObject savedUser() {
        // Reads back the user JSON that the splash rewrote in prefs after fetching the user's
        // data.
        return JsonParser.parseString(prefs.getString("user")).getAsJsonObject();
    }

    static String deadUrl() throws IOException {
        // Port 0 asks for any free port, and try-with-resources closes the socket before the URL
        // is used, so nothing listens there unless another socket takes the port.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    private void saveDomains(String... domains) {
        StringBuilder json = new StringBuilder("[");
        // A comma goes before every entry except the first, since the length exceeds 1 only after
        // "[" and one entry. For example, saveDomains("a", "b") builds
        // [{"domain":"a"},{"domain":"b"}].
        for (String d : domains) json.append(json.length() > 1 ? "," : "").append("{\"domain\":\"").append(d).append("\"}");
        // The anonymous TypeToken subclass keeps List<BaseUrlsModel> at runtime, so Gson builds
        // model objects rather than maps.
        prefs.saveBaseUrls(new Gson().fromJson(json + "]", new TypeToken<List<BaseUrlsModel>>() {
        }.getType()));
    }

    @Test
    public void freshStartOpensLoginAndStoredUserOpensHomeWithSavedData() throws Exception {
        // Even with no stored user, the start fills the API URLs and saves the app key and one
        // base URL before going to login.
        assertEquals(LoginActivity.class.getName(), startSplash());
        assertEquals(server + "/V3/API/", MyApp.apiUrl);
        assertEquals(server + "/gamesApi/", MyApp.gamesApiUrl);
        assertEquals("dx-live-app-key-2f9c", prefs.getString("app_splash"));
        assertEquals(1, prefs.getBaseUrls().size());

        storeUser();
        // A second start in the same test, now with a stored user, goes to HomeActivity and also
        // refreshes the user and the app settings.
        assertEquals(HomeActivity.class.getName(), startSplash());
        JsonObject user = savedUser();
        assertEquals("approve", user.get("pan_status").getAsString());
        // 100 deposit + 50.50 winning + 10 bonus + 2 cashback; extra left out by default
        assertEquals(162.5f, user.get("total_balance").getAsFloat(), 0.001f);
        // Both starts in this test counted toward splash_count.
        assertEquals(2, prefs.getInt("splash_count"));
        assertTrue(AppConstants.depositEnabled && AppConstants.withdrawEnabled && AppConstants.referralEnabled);
        assertFalse(AppConstants.promoEnabled);
        assertEquals(3, AppConstants.configVersion);
        assertEquals("uh-5d21b8", prefs.getString("user_header_key"));
        assertEquals(server + "/images/", prefs.getString("image_base"));
        // Index 1 of the saved menu list is checked, so the menu order given by the server is
        // kept.
        assertEquals("Refer & Earn", prefs.getMenuList().get(1).getTitle());
        assertEquals(3, prefs.getSportsList().size());
        assertEquals("1800-200-3000", AppConstants.supportTelNo);
    }

    @Test
    public void appDataWithoutSettingsOrSportsAndWithAnEmptyAppUrlStillOpensHome() throws Exception {
        // With dynamic_key and sport_list gone and app_url empty, the start must still reach home,
        // using defaultAppUrl as the update URL.
        TestServer.server.data().remove("dynamic_key");
        TestServer.server.data().remove("sport_list");
        TestServer.server.data().getAsJsonObject("check_app").addProperty("app_url", "");
        MyApp.defaultAppUrl = server + "/files/default.apk";
        storeUser();
        assertEquals(HomeActivity.class.getName(), startSplash());
        assertEquals(server + "/files/default.apk", MyApp.getInstance().getUpdateUrl());
        assertTrue(prefs.getSportsList().isEmpty());
        // With no settings sent, depositEnabled keeps its default of false.
        assertFalse(AppConstants.depositEnabled);
    }

    @Test
    public void unreachableKeyAndAppDataOfferARetryThatOpensHome() throws Exception {
        // The base URLs carry no key, so the start asks for it, at an API that doesn't answer.
        TestServer.server.data().addProperty("app_key", "");
        // The only base URL now points its API at a closed port, so the key request fails and a
        // retry dialog appears.
        TestServer.server.data().getAsJsonArray("base_urls").get(0).getAsJsonObject().addProperty("api_url", deadUrl() + "/V3/API/");
        storeUser();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // apiUrl is pointed back at the live server before the retry button is pressed, so the
        // retry succeeds and leads to home.
        MyApp.apiUrl = server + "/V3/API/";
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        TestServer.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginFlagWithoutStoredUserIsClearedAndOpensLogin() throws Exception {
        prefs.putBoolean("appIsLogin", true);
        // A nonzero popup_banner_count shows that the start resets it to 0 when it clears a login
        // flag that has no stored user.
        prefs.putInt("popup_banner_count", 4);
        assertEquals(LoginActivity.class.getName(), startSplash());
        assertFalse(prefs.getBoolean("appIsLogin"));
        assertEquals(0, prefs.getInt("popup_banner_count"));
    }

    @Test
    public void primaryDomainDownTriesSavedDomainsThenLastUrl() throws Exception {
        // Asking the same server by host name instead of by number gives a URL string that can be
        // told apart from the primary one.
        String live = server.replace("127.0.0.1", "localhost");
        System.setProperty("app.server.url", deadUrl());
        // The first saved domain is dead too, so reaching the live one shows that the saved
        // domains are tried in order.
        saveDomains(deadUrl(), live);
        assertEquals(LoginActivity.class.getName(), startSplash());
        // the stand-in answers with the host it was asked on: the second saved domain answered
        assertEquals(live + "/V3/API/", MyApp.apiUrl);

        // app.server.url is still the dead URL from above, and the only saved domain is dead, so
        // the last remaining choice is app.server.url.last.
        saveDomains(deadUrl());
        System.setProperty("app.server.url.last", server);
        assertEquals(LoginActivity.class.getName(), startSplash());
        assertEquals(server + "/V3/API/", MyApp.apiUrl);
    }

    @Test
    public void noMatchingHostRebuildsAllUrlsFromLastUrl() throws Exception {
        // No base URL entry matches the host any more, so all four URLs are rebuilt from
        // app.server.url.last with their fixed paths, as asserted below.
        TestServer.server.data().getAsJsonArray("base_urls").get(0).getAsJsonObject().addProperty("domain", "http://other.example");
        String last = server.replace("127.0.0.1", "localhost");
        System.setProperty("app.server.url.last", last);
        assertEquals(LoginActivity.class.getName(), startSplash());
        assertEquals(last + "/enf_redesign/BNKP/", MyApp.baseUrl);
        assertEquals(last + "/V3/API/", MyApp.apiUrl);
        assertEquals(last + "/enf_redesign/opinion-api/rest-api/v1/", MyApp.opinionApiUrl);
        assertEquals(last + "/gamesApi/", MyApp.gamesApiUrl);
    }

    @Test
    public void appDataRulesExtraBalanceAndImageBaseFallback() throws Exception {
        // With the extra balance included, the total rises from 162.5 to 167.5, so the user's
        // extra amount is 5.
        AppConstants.includeExtraBalance = true;
        // An empty image_base falls back to app.image.url, and the fallback is kept both in
        // MyApp.imageBaseUrl and in prefs.
        TestServer.server.data().getAsJsonObject("dynamic_key").addProperty("image_base", "");
        System.setProperty("app.image.url", server + "/pics/");
        storeUser();
        assertEquals(HomeActivity.class.getName(), startSplash());
        assertEquals(167.5f, savedUser().get("total_balance").getAsFloat(), 0.001f);
        assertEquals(server + "/pics/", MyApp.imageBaseUrl);
        assertEquals(server + "/pics/", prefs.getString("image_base"));
    }
}

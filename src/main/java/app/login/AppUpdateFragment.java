/*
 * Shows a full-screen notice built from a server config object: a forced update, an optional
 * update or a maintenance message, chosen by its update_type value. The constructor stores the
 * config in the fragment arguments as a string, and onCreateView parses it again, so initViews and
 * every click handler read the restored copy. The update button either opens app_url in an outside
 * viewer or, once Dexter reports the storage or media permissions granted, may send the user once
 * to the all-files access settings screen and then starts DownloadApkTask on the update URL from
 * MyApp. Coming back from that settings screen lands in onActivityResult, which makes the same
 * browser-or-download choice again, while the close button hands routing back to SplashActivity.
 */
package app.login;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.daltebex.R;
import com.daltebex.activity.GamesListActivity;
import com.daltebex.activity.SplashActivity;
import com.daltebex.session.MyApp;

import androidx.activity.result.contract.ActivityResultContracts;

import java.util.List;

import base.BaseFragment2;

import json.JsonObject;

import network.DownloadApkTask;

import utils.Logger;
import utils.AppUtils;

/**
 * Fragment hosted by an Activity whose context is cast to SplashActivity in the close, game and
 * result paths, so those paths expect that host.
 */
public class AppUpdateFragment extends BaseFragment2 {

    /**
     * Replaced on every onCreateView by the copy parsed from the arguments, and read by all
     * handlers through the keys update_type, update_message, app_url, is_update_from_browser and
     * is_play_store_download.
     */
    JsonObject appConfig;
    TextView titleText, messageText, updateButton, gameButton;
    ImageView maintenanceImage, closeButton;
    /**
     * Set in initViews from the API level, so it must be assigned before the update button can be
     * tapped.
     */
    private String[] permissions;
    /**
     * Used below API 33 (TIRAMISU), where external storage read and write permissions still apply.
     */
    private static String[] legacyPermissions = new String[]{
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    /**
     * Used on API 33 and up, where media read permissions take the place of the storage ones.
     */
    private static String[] mediaPermissions = new String[]{
            android.Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.CAMERA};
    /**
     * Limits the all-files access settings screen to one launch per fragment instance; after that,
     * a fully granted report goes straight to the download whatever the access state.
     */
    private Boolean permissionRequested = false;

    /**
     * The system re-creates fragments through this no-argument constructor, which is why the
     * config has to travel in the arguments.
     */
    public AppUpdateFragment() {
    }

    /**
     * appConfig must not be null here, because toString is called on it to fill the arguments.
     */
    public AppUpdateFragment(JsonObject appConfig) {
        this.appConfig = appConfig;
        Bundle args = new Bundle();
        args.putString("app_config", appConfig.toString());
        setArguments(args);
    }

    /**
     * Registered as a field initializer, so the registration happens while the fragment is being
     * constructed; the callback passes the result on to onUpdateTypeResult.
     */
    ActivityResultLauncher<Intent> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                onUpdateTypeResult(result);
            });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_update, container, false);
        // A fragment the system re-created has only its arguments.
        appConfig = new JsonObject(requireArguments().getString("app_config"));
        setupView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to the screen is tracked again.
        MyApp.trackScreen(AppUpdateFragment.class, "App Update", context);
    }

    /**
     * Ignores the result's contents and only asks SplashActivity to route again by the current
     * update_type.
     */
    private void onUpdateTypeResult(ActivityResult result) {
        ((SplashActivity) context).routeByUpdateType(appConfig.optString("update_type"));
    }

    /**
     * Request code 1234 is the one both settings launches pass to startActivityForResult; the
     * result code is not checked, so returning from the settings screen always moves on to the
     * browser or download step.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1234:
                // Nothing happens on return when the config has no app_url.
                if (appConfig.has("app_url")) {
                    // The flag is compared without regard to case, so "Yes" or "YES" also opens
                    // the link.
                    if (appConfig.has("is_update_from_browser") && appConfig.optString("is_update_from_browser").equalsIgnoreCase("yes")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(appConfig.optString("app_url")));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No app can open the link
                        }
                    } else {
                        // The APK is fetched from MyApp's update URL, not from app_url.
                        new DownloadApkTask(context).execute(MyApp.getInstance().getUpdateUrl());
                    }
                }
                break;
        }
    }

    /**
     * Does nothing for a logged-out user; for a logged-in one, either opens the games list or
     * shows the restriction message.
     */
    private void onGameClick(View view) {
        if (MyApp.isLoggedIn()) {
            if (MyApp.gamesEnabled) {
                startActivity(new Intent(context, GamesListActivity.class));
                ((SplashActivity) context).finishAffinity();
            } else
                AppUtils.showMessage(context, context.getResources().getString(R.string.game_restrict_msg), false);
        }
    }

    @Override
    public void initViews(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            permissions = mediaPermissions;
        else
            permissions = legacyPermissions;

        titleText = view.findViewById(R.id.app_update_title);
        messageText = view.findViewById(R.id.app_update_msg);
        updateButton = view.findViewById(R.id.app_update_btn);
        closeButton = view.findViewById(R.id.app_update_close);
        maintenanceImage = view.findViewById(R.id.imgMaintance);
        gameButton = view.findViewById(R.id.app_game_btn);

        // Any update_type other than these three leaves the layout's default visibility and text
        // in place.
        if (appConfig.optString("update_type").equalsIgnoreCase("force_update")) {
            closeButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.VISIBLE);
            titleText.setText("App Update");
            messageText.setText(Html.fromHtml(appConfig.optString("update_message")));
            // Without LinkMovementMethod, links rendered by Html.fromHtml would show but not
            // respond to taps.
            messageText.setMovementMethod(LinkMovementMethod.getInstance());
            maintenanceImage.setVisibility(View.GONE);
        } else if (appConfig.optString("update_type").equalsIgnoreCase("normal_update")) {
            closeButton.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.VISIBLE);
            titleText.setText("App Update");
            messageText.setText(Html.fromHtml(appConfig.optString("update_message")));
            messageText.setMovementMethod(LinkMovementMethod.getInstance());
            maintenanceImage.setVisibility(View.GONE);
        } else if (appConfig.optString("update_type").equalsIgnoreCase("maintenance")) {
            closeButton.setVisibility(View.GONE);
            titleText.setText("Under Maintenance");
            messageText.setText(Html.fromHtml(appConfig.optString("update_message")));
            messageText.setMovementMethod(LinkMovementMethod.getInstance());
            updateButton.setVisibility(View.GONE);
            maintenanceImage.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void setClickListeners() {

        // The outer branch on is_play_store_download leads to the same browser-or-permission steps
        // on both sides; the two sides differ only in what they log.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.debug(TAG, "onClick: " + appConfig.optString("app_url"));
                if (appConfig.has("is_play_store_download") && appConfig.optString("is_play_store_download").equalsIgnoreCase("yes")) {
                    if (appConfig.has("is_update_from_browser") && appConfig.optString("is_update_from_browser").equalsIgnoreCase("yes")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(appConfig.optString("app_url")));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No app can open the link
                        }
                    } else {
                        // withActivity needs the host as an Activity, and onSameThread delivers
                        // the listener callbacks on the calling thread.
                        Dexter.withActivity((Activity) context).withPermissions(permissions).withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                // Only a report with every permission granted goes on; a partial
                                // grant ends the tap with no download.
                                if (report.areAllPermissionsGranted()) {
                                    Logger.debug("resp", "Update App Url:" + MyApp.getInstance().getUpdateUrl());
                                    // From API 30 (R) on, all-files access is checked in addition
                                    // to the runtime permissions.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        if (!Environment.isExternalStorageManager() && !permissionRequested) {
                                            permissionRequested = true;
                                            Intent intent = new Intent();
                                            intent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                            Uri uri = Uri.parse("package:" + context.getPackageName());
                                            intent.setData(uri);
                                            // The result comes back to onActivityResult under code
                                            // 1234, which carries on with the download.
                                            startActivityForResult(intent, 1234);
                                        } else {
                                            new DownloadApkTask(context).execute(MyApp.getInstance().getUpdateUrl());
                                        }
                                    } else {
                                        new DownloadApkTask(context).execute(MyApp.getInstance().getUpdateUrl());
                                    }
                                }
                                // check for permanent denial of any permission
                                if (report.isAnyPermissionPermanentlyDenied()) {
                                    Logger.debug(TAG, "onPermissionsChecked: ");
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                // Continues straight to the system dialog without showing any
                                // rationale first.
                                token.continuePermissionRequest();
                            }
                        }).onSameThread().check();
                    }
                } else {
                    if (appConfig.has("is_update_from_browser") && appConfig.optString("is_update_from_browser").equalsIgnoreCase("yes")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(appConfig.optString("app_url")));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No app can open the link
                        }
                    } else {
                        Dexter.withActivity((Activity) context).withPermissions(permissions).withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                if (report.areAllPermissionsGranted()) {
                                    // On API 30 and up, the first tap without all-files access
                                    // opens that settings screen; later taps skip it because
                                    // permissionRequested stays true.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        if (!Environment.isExternalStorageManager() && !permissionRequested) {
                                            permissionRequested = true;
                                            Intent intent = new Intent();
                                            intent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                            Uri uri = Uri.parse("package:" + context.getPackageName());
                                            intent.setData(uri);
                                            startActivityForResult(intent, 1234);
                                        } else {
                                            Logger.debug("rresp", MyApp.getInstance().getUpdateUrl());
                                            new DownloadApkTask(context).execute(MyApp.getInstance().getUpdateUrl());
                                        }
                                    } else {
                                        Logger.debug("rresp", MyApp.getInstance().getUpdateUrl());
                                        new DownloadApkTask(context).execute(MyApp.getInstance().getUpdateUrl());
                                    }
                                }
                                // check for permanent denial of any permission
                                if (report.isAnyPermissionPermanentlyDenied()) {
                                    Logger.debug(TAG, "onPermissionsChecked: ");
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                token.continuePermissionRequest();
                            }
                        }).onSameThread().check();
                    }
                }
            }
        });

        // The close button is visible only for normal_update, letting the user skip the optional
        // update.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.debug(TAG, "onClick: close btn");
                // Outside SplashActivity the base class's closeScreen is used instead of
                // update-type routing.
                if (context instanceof SplashActivity)
                    ((SplashActivity) context).routeByUpdateType(appConfig.optString("update_type"));
                else
                    closeScreen();
                // The removal and back-stack pop run in both cases, and getActivity is expected to
                // return the attached host here.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(AppUpdateFragment.this);
                ft.commit();
                fm.popBackStack();
            }
        });

        // The game button routes through onGameClick, which checks login and the games flag first.
        gameButton.setOnClickListener(v -> onGameClick(v));
    }
}

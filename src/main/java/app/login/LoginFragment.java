/*
 * Runs the phone-and-password login screen: it checks the two inputs, posts them to the login
 * endpoint, then fetches the user's details and opens the home screen. Control passes from the
 * login button or the keyboard's Done action through isValidLoginInput to callLoginApi. Its
 * success handler stores the user id and token in static MyApp fields, which fetchUserDetail then
 * sends, so the detail request must follow a successful login. fetchUserDetail saves the user with
 * a computed total balance and sets the login flag in prefStore. On each resume the screen also
 * looks for a referral code on the clipboard, until one is stored, and focuses the phone field.
 */
package app.login;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.daltebex.R;
import com.daltebex.activity.HomeActivity;
import com.daltebex.activity.LoginActivity;
import com.daltebex.activity.WebviewActivity;
import com.daltebex.api.ApiManager;
import com.daltebex.model.UpdateModel;
import com.daltebex.model.UserModel;
import com.daltebex.session.MyApp;
import com.daltebex.util.MCrypt;

import json.JsonException;
import json.JsonObject;

import java.net.HttpURLConnection;
import java.util.regex.Pattern;

import network.ApiCallback;
import network.ApiRequest;

import prefs.PrefStore;

import base.BaseFragment2;

import utils.AppConstants;
import utils.AppUtils;
import utils.FragmentNavigator;
import utils.Logger;

/**
 * Views are bound in initViews and listeners attached in setClickListeners, both overrides of the
 * base fragment; the inherited activity, prefStore and gson fields are used throughout.
 */
public class LoginFragment extends BaseFragment2 {

    private FirebaseAuth firebaseAuth;
    /**
     * Phone number input; its filters cap it at 10 characters and its text watcher toggles
     * checkUncheckImage.
     */
    private EditText phoneEditText;
    private TextInputEditText passwordEditText;
    /**
     * Visible only while the phone field holds exactly 10 characters.
     */
    private ImageView checkUncheckImage;
    private Button loginButton;
    private TextView forgotPasswordText, termsText, signupText;
    private JsonObject payload;
    private MCrypt crypt;
    private int attemptCount = 0;
    private boolean isChecked = false;
    private boolean isLoading = false;
    private boolean isRefCodeChecked = false;
    private String pastedCode = "";

    /**
     * Sends the trimmed phone number and password. On a true status with HTTP 200 it rotates the
     * splash count, stores the id and token in MyApp, merges any banned-state data into the shared
     * update model and chains fetchUserDetail. A false status shows the server's msg as an error
     * toast.
     */
    private void callLoginApi() {
        JsonObject payload = new JsonObject();
        try {
            payload.put("phone_no", phoneEditText.getText().toString().trim());
            payload.put("password", passwordEditText.getText().toString().trim());
        }
        catch (JsonException e) {
            e.printStackTrace();
        }
        ApiRequest.send(activity, true, ApiManager.LOGIN, payload, new ApiCallback() {
            @Override
            public void onSuccess(JsonObject jsonObject, int respCode) {
                if (jsonObject.optBoolean("status")) {
                    JsonObject jdata = jsonObject.optJsonObject("data");
                    // A true status with any code other than 200 falls through and does nothing.
                    if (respCode == HttpURLConnection.HTTP_OK) {

                        // Alternates the stored splash count between 1 and 2
                        int count = prefStore.getInt("splash_count");

                        if (count == 1)
                            prefStore.putInt("splash_count", 2);
                        else
                            prefStore.putInt("splash_count", 1);

                        // fetchUserDetail sends these static values, so they must be set before it
                        // is called below.
                        MyApp.userId = jdata.optString("id");
                        MyApp.tokenNo = jdata.optString("token_no");

                        // Only the banned-state field is copied; the model is read, changed and
                        // written back so its other values stay as they were.
                        if (jsonObject.has("dynamic_key")) {
                            JsonObject dynamicKey = jsonObject.optJsonObject("dynamic_key");
                            if (dynamicKey != null && dynamicKey.has("geolocation_banned_state_data")) {
                                UpdateModel updateModel = MyApp.getInstance().getUpdateModel();
                                updateModel.setGeolocation_banned_state_data(dynamicKey.optString("geolocation_banned_state_data"));
                                MyApp.getInstance().setUpdateModel(updateModel);
                            }
                        }

                        MyApp.logEvent(LoginFragment.class, "User Login " + MyApp.userId, activity);

                        fetchUserDetail();
                    }
                }
                else {
                    AppUtils.showErrorToast(activity, jsonObject.optString("msg"));
                }
            }

            @Override
            public void onFailure(String error, int respCode) {

            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, which gets its own warning toast; true
     * comes back only when every check passes. Example: "987654321" is not empty and has no plus
     * sign, but its length is 9, so it gets "Please Enter Valid Phone Number". "+919876543210" is
     * stopped by the plus check before length is tested.
     */
    private boolean isValidLoginInput()
    {
        if (getInputText(phoneEditText).length() == 0)
            AppUtils.showWarningToast(activity, "Please Enter Phone Number");
        else if (getInputText(phoneEditText).contains("+"))
            AppUtils.showWarningToast(activity, "Please Enter Phone Number Without + Sign");
        else if (getInputText(phoneEditText).length() != 10)
            AppUtils.showWarningToast(activity, "Please Enter Valid Phone Number");
        else if (getInputText(passwordEditText).length() == 0)
            AppUtils.showWarningToast(activity, "Please Enter Password");
        else if (getInputText(passwordEditText).length() < 6)
            AppUtils.showWarningToast(activity, "Your Password must be more than 6 characters.");
        else
            return true;

        return false;
    }

    /**
     * Needs MyApp.userId and tokenNo from a successful login. On a true status it maps data to
     * UserModel, computes the total balance, saves the user, sets the login flag and starts
     * HomeActivity. A false status leaves the user on this screen with no message.
     */
    private void fetchUserDetail() {
        JsonObject payload = new JsonObject();
        try {
            payload.put("user_id", MyApp.userId);
            payload.put("token_no", MyApp.tokenNo);
        }
        catch (JsonException e) {
            e.printStackTrace();
        }
        ApiRequest.send(activity, true, ApiManager.USER_DETAIL, payload, new ApiCallback() {
            @Override
            public void onSuccess(JsonObject jsonObject, int respCode) {
                Logger.debug(TAG, "USER USER_DETAIL: " + jsonObject.toString());
                if (jsonObject.optBoolean("status")) {

                    AppUtils.showSuccessToast(activity, "Login Successfully");
                    JsonObject jdata = jsonObject.optJsonObject("data");
                    // Goes through the JSON text so the inherited Gson instance can map the data
                    // object onto UserModel.
                    UserModel userModel = gson.fromJson(jdata.toString(), UserModel.class);

                    float total;
                    // Worked example: deposit 100, winning 50.5, bonus 10 and cashback 0 give
                    // 160.5. Extra balance is added only when includeExtraBalance is set.
                    if (AppConstants.includeExtraBalance)
                        total = AppUtils.toFloat(userModel.getDepositBalance()) + AppUtils.toFloat(userModel.getWinningBalance()) + AppUtils.toFloat(userModel.getBonusBalance()) + AppUtils.toFloat(userModel.getExtraBalance()) + AppUtils.toFloat(userModel.getCashbackBalance());
                    else
                        total = AppUtils.toFloat(userModel.getDepositBalance()) + AppUtils.toFloat(userModel.getWinningBalance()) + AppUtils.toFloat(userModel.getBonusBalance()) + AppUtils.toFloat(userModel.getCashbackBalance());

                    // The total is set on the model before saving, so later reads of the saved
                    // user include it.
                    userModel.setTotalBalance(total);
                    prefStore.saveUser(userModel);

                    // The login flag is written only after the user is saved, so a set flag always
                    // has a stored user behind it. finish() removes the login screen from the back
                    // stack.
                    prefStore.putBoolean("appIsLogin", true);
                    Intent intent = new Intent(activity, HomeActivity.class);
                    startActivity(intent);
                    activity.finish();
                }
            }

            @Override
            public void onFailure(String error, int respCode) {

            }
        });
    }

    /**
     * Replaces this fragment inside login_fragment_container with ForgotPasswordFragment. All four
     * click handlers begin with the same MyApp.isClickAllowed() check and return early when it is
     * false; the keyboard Done path in onEditorAction has no such check.
     */
    private void onForgotPasswordClick(View v) {
        if (!MyApp.isClickAllowed()) return;
        new FragmentNavigator().replaceFragment((FragmentActivity) activity, R.id.login_fragment_container, new ForgotPasswordFragment(), getFragmentTag(44), FragmentNavigator.TransitionType.CUSTOM);
    }

    private void onLoginClick(View v) {
        if (!MyApp.isClickAllowed()) return;
        if (isValidLoginInput())
            callLoginApi();
    }

    /**
     * Opens the terms page in WebviewActivity, passing the address and screen title as the
     * "web_url" and "title" extras.
     */
    private void onTermsClick(View view) {
        if (!MyApp.isClickAllowed()) return;
        String url = "https://www.sports-app.example/terms_and_conditions.html";
        Intent intent = new Intent(activity, WebviewActivity.class)
                .putExtra("web_url", url)
                .putExtra("title", "Terms & Condition");
        startActivity(intent);
    }

    /**
     * Clears focus before asking the host to show sign-up. The cast requires the host to be
     * LoginActivity; any other host would throw ClassCastException.
     */
    private void onSignupClick(View v) {
        if (!MyApp.isClickAllowed()) return;
        clearFocus();
        ((LoginActivity) activity).showSignupFragment();
    }

    /**
     * Editor action listener for the password field. Done runs the same validation and login as
     * the button, and returning true consumes the action so the keyboard's default handling is
     * skipped. Every other action returns false.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent e) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (isValidLoginInput()) {
                callLoginApi();
            }
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        setupView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up a referral code copied as "<app name>_<code>" (optionally an .apk file name)
        if (TextUtils.isEmpty(prefStore.getString("ref_code_first_time"))) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = clipboard.getPrimaryClip();

            if (clipData != null && clipData.getItemCount() > 0) {
                ClipData.Item item = clipData.getItemAt(0);
                CharSequence itemText = item.getText();
                String pastedContent = itemText != null ? itemText.toString() : "";

                if (!TextUtils.isEmpty(pastedContent)) {
                    String this_app = getResources().getString(R.string.app_name) + "_";
                    // The match ignores case and may occur anywhere in the copied text.
                    if (pastedContent.toLowerCase().contains(this_app.toLowerCase())) {
                        Logger.debug("resp", "only_code : contains " + this_app);
                        try {
                            // The code is taken from the segment after the first underscore, which
                            // need not be the one after the app name. Example with app name
                            // "MyApp": "MyApp_ABC123(1).apk" splits into ["MyApp",
                            // "ABC123(1).apk"]. The .apk branch splits that on a literal dot to
                            // get "ABC123(1)", and cutting at "(" leaves "ABC123". A plain
                            // "MyApp_XYZ9" stores "XYZ9".
                            String[] parts = pastedContent.split("_");
                            if (parts != null) {
                                if (parts.length > 0) {
                                    String only_code = "";
                                    Logger.debug("resp", "only_code : parts 1" + parts[1]);
                                    if (parts[1].contains(".apk")) {
                                        // Pattern.quote is needed because split takes a regex, and
                                        // a bare "." would match every character.
                                        String[] fileNameParts = parts[1].split(Pattern.quote("."));
                                        Logger.debug("resp", "only_code : parts 0" + fileNameParts[0]);
                                        if (fileNameParts.length > 0) {
                                            only_code = fileNameParts[0];
                                            Logger.debug("resp", "only_code: " + only_code);
                                            if (only_code.contains("(")) {
                                                // Keeps only the text before the first "(", with
                                                // surrounding spaces trimmed.
                                                String[] codeParts = only_code.split("\\(");
                                                only_code = codeParts[0].trim();
                                            }
                                            Logger.debug("resp", "only_code: " + only_code);
                                            prefStore.putString("ref_code_first_time", only_code);
                                        }
                                    }
                                    else {
                                        only_code = parts[1];
                                        Logger.debug("resp", "only_code: " + only_code);
                                        if (only_code.contains("(")) {
                                            String[] codeParts = only_code.split("\\(");
                                            only_code = codeParts[0].trim();
                                        }
                                        Logger.debug("resp", "only_code: " + only_code);
                                        prefStore.putString("ref_code_first_time", only_code);
                                    }
                                }
                            }
                        }
                        catch (Exception e) {
                            // Any exception while parsing is only logged. Nothing is stored, so
                            // the clipboard is checked again on the next resume.
                            Logger.debug(TAG, "Error : " + e.toString());
                        }
                    }
                }
            }
        }

        // The null check covers a resume before the field is bound. Otherwise the phone field
        // takes focus and the keyboard opens on every resume.
        if (phoneEditText != null){

            phoneEditText.requestFocus();
            showKeyboard(activity, phoneEditText);

        }
    }

    /**
     * Returns the trimmed text, or "" for a null field, so the length checks in isValidLoginInput
     * never receive null.
     */
    @Override
    public String getInputText(EditText editText) {
        if (editText != null)
            return editText.getText().toString().trim();
        else return "";
    }

    /**
     * Uses views assigned in initViews, so it must run after initViews or these calls throw
     * NullPointerException.
     */
    @Override
    public void setClickListeners() {
        forgotPasswordText.setOnClickListener(this::onForgotPasswordClick);
        loginButton.setOnClickListener(this::onLoginClick);
        termsText.setOnClickListener(this::onTermsClick);
        signupText.setOnClickListener(this::onSignupClick);
    }

    @Override
    public void initViews(View view) {
        firebaseAuth = FirebaseAuth.getInstance();
        payload = new JsonObject();
        crypt = new MCrypt();

        phoneEditText = view.findViewById(R.id.login_edit);
        // setFilters replaces any filters set in the layout. LengthFilter(10) drops characters
        // past the tenth, typed or pasted, so in practice the length check in isValidLoginInput
        // catches only shorter numbers.
        phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10), AppConstants.PHONE_INPUT_FILTER, AppConstants.CHARACTER_FILTER});
        phoneEditText.requestFocus();

        loginButton = view.findViewById(R.id.login_btn);
        checkUncheckImage = view.findViewById(R.id.check_uncheck);
        forgotPasswordText = view.findViewById(R.id.forgot_password);
        passwordEditText = view.findViewById(R.id.password);

        termsText = view.findViewById(R.id.txtTnc);
        signupText = view.findViewById(R.id.txtSignup);

        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reaching 10 characters hides the keyboard and shows the check image. Any other
                // length makes the image INVISIBLE, which keeps its layout space unlike GONE.
                if (s.length() == 10) {
                    hideKeyboard(activity);
                    checkUncheckImage.setVisibility(View.VISIBLE);
                }
                else {
                    checkUncheckImage.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Done on the password keyboard goes through onEditorAction, which does not pass the click
        // guard used by the buttons.
        passwordEditText.setOnEditorActionListener(this::onEditorAction);
    }

}

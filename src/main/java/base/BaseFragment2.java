/*
 * Base for screens hosted outside HomeActivity. onAttach captures the context, the hosting
 * activity and the app's PrefStore before any view work. setupView runs initViews and then
 * setClickListeners, so listeners see bound views. Helpers read trimmed input, clear focus, show
 * and hide the soft keyboard, and close the screen by popping the parent fragment manager's back
 * stack.
 */
package base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.daltebex.activity.HomeActivity;
import com.daltebex.session.MyApp;
import com.google.gson.Gson;

import prefs.PrefStore;

/**
 * Base of the screens shown outside HomeActivity (login, update): setupView binds the views, then
 * the click listeners.
 */
public abstract class BaseFragment2 extends Fragment {

    protected Activity activity;
    protected Context context;
    protected PrefStore prefStore;
    protected Gson gson = new Gson();
    protected final String TAG = getClass().getSimpleName();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // Taken in onAttach because the fragment is attached to its activity by then. clearFocus
        // relies on this field.
        activity = requireActivity();
        prefStore = MyApp.getPrefStore();
    }

    public void setupView(View view) {
        initViews(view);
        setClickListeners();
    }

    public abstract void initViews(View view);

    public abstract void setClickListeners();

    public String getInputText(EditText editText) {
        // Trims leading and trailing whitespace, so an input of only spaces gives an empty string.
        return editText.getText().toString().trim();
    }

    public String getFragmentTag(int screen) {
        return HomeActivity.getFragmentTag(screen);
    }

    public void clearFocus() {
        View focused = activity.getCurrentFocus();
        // With no focused view there is nothing to clear.
        if (focused != null) focused.clearFocus();
    }

    /**
     * SHOW_IMPLICIT requests the keyboard without forcing it. The view needs focus for the request
     * to take effect.
     */
    public void showKeyboard(Activity activity, View view) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Uses the focused view's window token because hideSoftInputFromWindow needs one. With no
     * focused view it does nothing.
     */
    public void hideKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /** Leaves this screen for the one under it. */
    public void closeScreen() {
        // Pops the newest entry of the parent manager's back stack. It therefore closes this
        // screen only when this screen was the last one added to that stack.
        getParentFragmentManager().popBackStack();
    }
}

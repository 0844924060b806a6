/*
 * Shared base for the screens shown in HomeActivity. onAttach stores the context and the app's
 * PrefStore, so both are null until the fragment is attached. Subclasses call setupView, which
 * runs initViews before setupListeners so that listeners can use the views just bound. Helpers
 * cover a screen's own toolbar, email checks, the home menu and leaving the screen through
 * FragmentNavigator.
 */
package base;

import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.daltebex.R;
import com.daltebex.activity.HomeActivity;
import com.daltebex.session.MyApp;
import com.google.gson.Gson;

import prefs.PrefStore;
import utils.FragmentNavigator;

/**
 * Base of the screens shown in HomeActivity: setupView binds the views, then the listeners.
 */
public abstract class BaseFragment extends Fragment {

    protected Context context;
    protected PrefStore session;
    protected Gson gson = new Gson();
    /**
     * Evaluated per instance, so it holds the concrete subclass name, not BaseFragment.
     */
    protected final String TAG = getClass().getSimpleName();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        session = MyApp.getPrefStore();
    }

    public void setupView(View view) {
        initViews(view);
        setupListeners();
    }

    public abstract void initViews(View view);

    public abstract void setupListeners();

    public String getFragmentTag(int screen) {
        // Delegates to HomeActivity so that all screens share one tag scheme; for example, screen
        // 3 gives "screen_3".
        return HomeActivity.getFragmentTag(screen);
    }

    /** Title and back arrow of a screen's own toolbar. */
    public void setToolbar(View view, String title, boolean showBack) {
        ((TextView) view.findViewById(R.id.toolbar_title)).setText(title);
        ImageView back = view.findViewById(R.id.toolbar_back);
        back.setVisibility(showBack ? View.VISIBLE : View.GONE);
        // Set even when the arrow is hidden. A GONE view cannot be tapped, so the listener only
        // fires when showBack is true.
        back.setOnClickListener(v -> goBack());
    }

    public boolean isValidEmail(String email) {
        // Uses the platform email pattern and requires the whole string to match. A null email
        // throws.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Casts the attached context, so this works only while hosted by HomeActivity. Any other host
     * throws ClassCastException.
     */
    public void openMenu() {
        ((HomeActivity) context).openMenu();
    }

    /** Leaves this screen for the one under it. */
    public void goBack() {
        // getId is the id of the container this fragment sits in, so the navigator removes it from
        // that container with the custom transition. requireActivity throws if the fragment is
        // detached.
        new FragmentNavigator().removeFragment(requireActivity(), getId(), this, FragmentNavigator.TransitionType.CUSTOM);
    }
}

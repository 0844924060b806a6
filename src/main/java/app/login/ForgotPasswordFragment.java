package app.login;

import androidx.fragment.app.Fragment;

/**
 * Opened from the app's screens; its content is not part of this code.
 */
public class ForgotPasswordFragment extends Fragment {
}

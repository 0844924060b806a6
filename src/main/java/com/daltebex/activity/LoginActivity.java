/*
 * Hosts the login flow. On first creation it puts LoginFragment into login_fragment_container, and
 * showSignupFragment swaps in SignupFragment through FragmentNavigator under the tag "Signup".
 */
package com.daltebex.activity;

import android.os.Bundle;

import com.daltebex.R;
import com.daltebex.session.BaseActivity;

import app.login.LoginFragment;
import app.login.SignupFragment;
import utils.FragmentNavigator;

/**
 * Hosts the login screens in login_fragment_container, starting with LoginFragment.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Skipped after re-creation because the fragment manager restores the shown fragment
        // itself. Adding it again would stack a second LoginFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.login_fragment_container, new LoginFragment()).commit();
        }
    }

    public void showSignupFragment() {
        new FragmentNavigator().replaceFragment(this, R.id.login_fragment_container, new SignupFragment(), "Signup", FragmentNavigator.TransitionType.CUSTOM);
    }
}

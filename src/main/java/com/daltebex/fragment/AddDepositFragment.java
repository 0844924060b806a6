package com.daltebex.fragment;

import androidx.fragment.app.Fragment;

/**
 * Opened from the app's screens; its content is not part of this code.
 */
public class AddDepositFragment extends Fragment {
}

package utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.daltebex.R;

import java.util.Stack;

/**
 * Opens and closes screens in a container, on the back stack, and keeps the screens it opened in
 * fragmentStack, newest on top.
 */
public class FragmentNavigator {

    public enum TransitionType { CUSTOM, SLIDE_DOWN_TO_UP, SLIDE_UP_TO_DOWN, SLIDE_RIGHT_TO_LEFT }

    public static Stack<Fragment> fragmentStack = new Stack<>();

    private static FragmentTransaction begin(FragmentManager manager, TransitionType type) {
        FragmentTransaction transaction = manager.beginTransaction();
        if (type == TransitionType.SLIDE_DOWN_TO_UP) transaction.setCustomAnimations(R.anim.slide_up, 0);
        else if (type == TransitionType.SLIDE_UP_TO_DOWN) transaction.setCustomAnimations(0, R.anim.slide_down);
        else if (type == TransitionType.SLIDE_RIGHT_TO_LEFT) transaction.setCustomAnimations(android.R.anim.slide_in_left, 0);
        return transaction;
    }

    public void replaceFragment(FragmentActivity activity, int containerId, Fragment fragment, String tag, TransitionType type) {
        begin(activity.getSupportFragmentManager(), type).replace(containerId, fragment, tag).addToBackStack(tag).commit();
        fragmentStack.push(fragment);
    }

    public void addFragment(FragmentActivity activity, int containerId, Fragment fragment, String tag, TransitionType type) {
        begin(activity.getSupportFragmentManager(), type).add(containerId, fragment, tag).addToBackStack(tag).commit();
        // Built first, so the screen sees the one it is opened over on top of fragmentStack.
        activity.getSupportFragmentManager().executePendingTransactions();
        fragmentStack.push(fragment);
    }

    /** Takes the screen off and returns to the one it was opened over. */
    public void removeFragment(FragmentActivity activity, int containerId, Fragment fragment, TransitionType type) {
        FragmentManager manager = activity.getSupportFragmentManager();
        begin(manager, type).remove(fragment).commit();
        manager.popBackStack();
        fragmentStack.remove(fragment);
    }
}

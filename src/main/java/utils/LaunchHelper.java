package utils;

import android.app.Activity;

/**
 * Holds the launching activity for the start screen.
 */
public class LaunchHelper {

    private final Activity activity;

    public LaunchHelper(Activity activity) {
        this.activity = activity;
    }
}

/*
 * Drives the app end to end: launch() resolves the launcher intent, start() builds that activity
 * through setup(), and follow() keeps switching to each newly started activity before it reports
 * and screenshots the last one.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.daltebex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The start command of the README, not a test: starts the stand-in server and the app as Android
 * does, through the manifest's launcher activity, under Robolectric (the app's host here). It
 * follows every activity the app starts until none has come for 3 s of the app's clock, then prints
 * the activity and fragments on screen and saves a screenshot in target/. With -Dstart.phone and
 * -Dstart.password it then logs in on the login screen and starts the app again, as a stored user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private int screens = 0;

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(Integer.getInteger("stub.port", 0));
        System.setProperty("app.server.url", "http://127.0.0.1:" + server.port());
        Activity shown = launch();
        String phone = System.getProperty("start.phone");
        if (phone != null && shown.findViewById(R.id.login_edit) != null) {
            ((EditText) shown.findViewById(R.id.login_edit)).setText(phone);
            ((EditText) shown.findViewById(R.id.password)).setText(System.getProperty("start.password"));
            shown.findViewById(R.id.login_btn).performClick();
            follow(shown);
            System.out.println("Starting the app again");
            launch();
        }
        server.stop();
    }

    private Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return follow(start(intent));
    }

    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private Activity follow(Activity activity) throws Exception {
        // Each pass advances the main looper's clock by 100 ms. The real 20 ms sleep gives work on
        // other threads time to post back. A new activity resets the quiet count.
        for (int quiet = 0; quiet < 30; quiet++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = start(next);
                quiet = 0;
            }
        }
        StringBuilder fragments = new StringBuilder();
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) fragments.append(' ').append(fragment.getClass().getSimpleName());
            }
        }
        System.out.println("Shown: " + activity.getClass().getSimpleName() + ", fragments:" + fragments);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-" + (++screens) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
        return activity;
    }
}

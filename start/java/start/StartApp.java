/*
 * Sets GlobalConstants.serverURL before the splash starts, so the app's requests go to the
 * in-process server. The main looper is then polled in 100 ms steps until the splash starts its
 * next activity. That activity is built from the captured intent, its view tree is walked to print
 * visible text, and only under native graphics mode is the decor view drawn to a PNG.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.application.sls.slsfranchisee.Activities.SplashScreen;
import com.application.sls.slsfranchisee.Utils.GlobalConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.StubServer;

/**
 * The start: runs the app under Robolectric, its host here, as `mvn -B test -Pstart` (README).
 * It starts the stub server in-process, points the app at it, launches the launcher activity,
 * idles until the first screen is up, prints that screen and saves a picture of it as
 * target/start-screen.png. It does the host's part only: no login, no clicks.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer stub = StubServer.start();
        GlobalConstants.serverURL = stub.url();
        System.out.println("Stub server: " + stub.url());

        Robolectric.buildActivity(SplashScreen.class).setup();
        Intent next;
        // The loop has no time limit. It idles 100 ms at a time and ends only once an activity has
        // been started.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Robolectric only records the started intent. The named class is built here with that
        // intent, so it receives the same extras.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        // idle() runs work the new screen posted during setup, before its views are read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Screen: " + type.getName());
        System.out.println("Title: " + screen.getTitle());
        View decor = screen.getWindow().getDecorView();
        printTexts(decor);

        // Drawing gives real pixels only under native graphics. Otherwise a message naming the CPU
        // architecture is printed instead of saving a file.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(picture));
            File file = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + file.getAbsolutePath());
        } else {
            System.out.println("No picture was drawn: Robolectric has no native graphics for "
                    + System.getProperty("os.arch") + ".");
        }
        stub.stop();
    }

    private static void printTexts(View view) {
        // A view that is not shown is skipped together with all of its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            // An EditText is listed by class only, without its content, and an input type of 129
            // gets the password mark. A TextView with empty text prints nothing.
            System.out.println("  [" + view.getClass().getSimpleName() + (((EditText) view).getInputType() == 129 ? ", password" : "") + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        // The recursion goes depth-first in child order, so the texts print in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

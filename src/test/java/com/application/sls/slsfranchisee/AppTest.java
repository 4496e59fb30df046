package com.application.sls.slsfranchisee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.application.sls.slsfranchisee.Activities.HomeScreen;
import com.application.sls.slsfranchisee.Activities.SplashScreen;
import com.application.sls.slsfranchisee.ReusableComp.Login;
import com.application.sls.slsfranchisee.Utils.GlobalConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

/**
 * Runs each test against a fresh stub server, with the app pointed at it. The app's AsyncTasks
 * run their background half on real threads, so the helpers idle the main looper until what the
 * user would see is there.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String USER = "FR1001";
    protected static final String PASSWORD = "franchise123";

    protected StubServer stub;
    protected Application app;

    @Before
    public void startStub() throws Exception {
        stub = StubServer.start();
        GlobalConstants.serverURL = stub.url();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app to start an activity of the given class, and brings it up. */
    protected <T extends Activity> T next(Class<T> type) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** The launcher with no stored user: the login screen after the one-second wait. */
    protected Login openLogin() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return next(Login.class);
    }

    protected void enterAndLogin(Login login, String user, String password) {
        ((TextView) login.findViewById(R.id.userIDactv)).setText(user);
        ((TextView) login.findViewById(R.id.passwordet)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /** Logs in with the seed account from the launcher, as a user does, and returns the home screen. */
    protected HomeScreen logIn() {
        enterAndLogin(openLogin(), USER, PASSWORD);
        return next(HomeScreen.class);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String latestDialogText() {
        return text(ShadowDialog.getLatestDialog().findViewById(R.id.dialogText).getRootView(), R.id.dialogText);
    }
}

package com.application.sls.slsfranchisee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.application.sls.slsfranchisee.Activities.HomeScreen;
import com.application.sls.slsfranchisee.Activities.SplashScreen;
import com.application.sls.slsfranchisee.DataHandling.CustomSharedPreferences;
import com.application.sls.slsfranchisee.Dialog.ProgressCustomDialog;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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

    /** Lets posted work (fragment transactions, menus, layout) run. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    protected static void waitUntil(BooleanSupplier condition) {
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
        idle();
    }

    /** Waits until the server's reply has been handled: no progress dialog is showing. */
    protected static void waitForReply() {
        waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressCustomDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Waits for the app to start an activity, checks its class and returns the intent. */
    protected Intent nextIntent(Class<? extends Activity> type) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Waits for the app to start an activity of the given class, and brings it up. */
    protected <T extends Activity> T next(Class<T> type) {
        return Robolectric.buildActivity(type, nextIntent(type)).setup().get();
    }

    /** The launcher with no stored user: the login screen after the one-second wait. */
    protected Login openLogin() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return next(Login.class);
    }

    protected static void enterAndLogin(Login login, String user, String password) {
        ((TextView) login.findViewById(R.id.userIDactv)).setText(user);
        ((TextView) login.findViewById(R.id.passwordet)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /** Logs in with the seed account from the launcher, as a user does, and returns the home screen. */
    protected HomeScreen logIn() {
        enterAndLogin(openLogin(), USER, PASSWORD);
        HomeScreen home = next(HomeScreen.class);
        idle();
        return home;
    }

    /** A failure reply whose error code the app has no string for. */
    protected static Map<String, String> unknownErrorReply() {
        Map<String, String> reply = new HashMap<>();
        reply.put("success", "false");
        reply.put("errorCode", "err_accountLocked");
        return reply;
    }

    protected CustomSharedPreferences prefs() {
        return new CustomSharedPreferences(app, app.getString(R.string.UserInfoSharedFile));
    }

    /** Taps a tile of the home grid: 0 My Transporters, 1 Tracking, 2 Profile, 3 About. */
    protected static void tapTile(HomeScreen home, int index) {
        GridView grid = (GridView) ((ViewGroup) home.findViewById(R.id.frame)).getChildAt(0);
        grid.performItemClick(grid.getChildAt(index), index, index);
        idle();
    }

    protected static void menuItem(HomeScreen home, int id) {
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    protected static void drawerItem(HomeScreen home, int id) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Taps a row of the Tracking list, which opens that mobile's locations, and waits for them. */
    protected static void openLocations(HomeScreen home, int row) {
        ListView list = (ListView) section(home, R.string.nav_tracking).findViewById(R.id.myListView);
        list.performItemClick(list.getChildAt(row), row, row);
        idle();
        waitForReply();
    }

    protected static String title(HomeScreen home) {
        return home.getSupportActionBar().getTitle().toString();
    }

    protected static List<String> menuTitles(HomeScreen home) {
        List<String> titles = new ArrayList<>();
        android.view.Menu menu = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        return titles;
    }

    /** The view of the section shown under the given section name. */
    protected static View section(HomeScreen home, int name) {
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(home.getString(name));
        return fragment.getView();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String dialogText() {
        return ((TextView) latestDialog().findViewById(R.id.dialogText)).getText().toString();
    }

    /** Clicks the first shown view under root whose text is the given one. */
    protected static void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            fail("no view shows " + text);
        }
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

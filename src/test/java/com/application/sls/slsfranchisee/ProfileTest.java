/*
 * Tests the Profile section, which is grid tile 2. It covers the Personal and Bank tabs, fetching
 * and storing the franchisee's details, the bank-details and change-password popups with their
 * input checks, and logout. Input checks are read from the popup's errormessage view without
 * waitForReply. Replies show up as a dialog or a toast, and stored values are read back through
 * FranchiseeDBHandler. Every test starts from logIn(), so openProfile's fetch is the first one
 * after login.
 */
package com.application.sls.slsfranchisee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.application.sls.slsfranchisee.Activities.HomeScreen;
import com.application.sls.slsfranchisee.AsyncCallbacks.AsyncUpdateBankDetails;
import com.application.sls.slsfranchisee.AsyncCallbacks.FranchiseeInfoCallback;
import com.application.sls.slsfranchisee.Franchisee.FranchiseeDBHandler;
import com.application.sls.slsfranchisee.ReusableComp.Login;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class ProfileTest extends AppTest {

    /**
     * Tile index 2 is Profile, matching the third row of NavigationTest's table.
     */
    private HomeScreen openProfile() {
        HomeScreen home = logIn();
        tapTile(home, 2);
        waitForReply();
        return home;
    }

    /**
     * The pager is looked up afresh on each call, not cached, so it is always the one in the
     * section that section() returns at that moment.
     */
    private static ViewPager pager(HomeScreen home) {
        return (ViewPager) section(home, R.string.nav_profile).findViewById(R.id.profileViewPager);
    }

    private static String message(PopupWindow popup) {
        return text(popup.getContentView(), R.id.errormessage);
    }

    /**
     * Opens the popup from the options menu and fills its three fields without pressing update;
     * the caller clicks updatePassword. Callers must use the popup returned here, which is the
     * latest one shown.
     */
    private PopupWindow changePassword(HomeScreen home, String current, String newPassword, String confirm) {
        menuItem(home, R.id.changePassword);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        View view = popup.getContentView();
        ((TextView) view.findViewById(R.id.currentPassword)).setText(current);
        ((TextView) view.findViewById(R.id.newPassword)).setText(newPassword);
        ((TextView) view.findViewById(R.id.newConfirmPassword)).setText(confirm);
        return popup;
    }

    @Test
    public void personalDetailsAreFetchedOnceThenStored() {
        HomeScreen home = openProfile();
        TabLayout tabs = (TabLayout) section(home, R.string.nav_profile).findViewById(R.id.profileTabs);
        assertEquals("Personal", tabs.getTabAt(0).getText());
        assertEquals("Bank", tabs.getTabAt(1).getText());
        View personal = pager(home).getChildAt(0);
        assertEquals(USER, text(personal, R.id.userId));
        assertEquals("Ravi Deshmukh", text(personal, R.id.userName));
        assertEquals("14 Station Road\nSitabuldi\nNagpur\nMaharashtra - 440012", text(personal, R.id.address));
        // Reading the name back through FranchiseeDBHandler checks that the fetched details were
        // also saved locally under USER.
        assertEquals("Ravi Deshmukh", new FranchiseeDBHandler(app).getFranchiseeInfo(USER).getName());
    }

    @Test
    public void bankDetailsAreEditedAfterTheServerAccepts() {
        HomeScreen home = openProfile();
        // The Bank page, child 1, is read only after idle(), once the switch to the second tab has
        // been processed.
        pager(home).setCurrentItem(1);
        idle();
        View bank = pager(home).getChildAt(1);
        assertEquals("30012345678", text(bank, R.id.accountNo));

        bank.findViewById(R.id.updateDetails).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        TextView account = (TextView) popup.getContentView().findViewById(R.id.accountNo);
        assertEquals("30012345678", account.getText().toString());
        // An empty account number is refused inside the popup. The message is read without waiting
        // for a reply.
        account.setText("");
        popup.getContentView().findViewById(R.id.updateBankDetails).performClick();
        assertEquals(app.getString(R.string.err_emptyField), message(popup));

        account.setText("40098765432");
        popup.getContentView().findViewById(R.id.updateBankDetails).performClick();
        // After the server accepts, three things are expected: a toast, a closed popup, and the
        // new number both in the database and on the Bank page read again.
        waitForReply();
        assertEquals(app.getString(R.string.bankDetailsChanged), ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
        assertEquals("40098765432", new FranchiseeDBHandler(app).getFranchiseeInfo(USER).getAccountNo());
        assertEquals("40098765432", text(pager(home).getChildAt(1), R.id.accountNo));
    }

    @Test
    public void bankDetailsCanBeEditedWhenTheFirstFetchFailed() {
        HomeScreen home = logIn();
        // Stopping the server before Profile opens makes the first details fetch fail with the
        // network message.
        stub.stop();
        tapTile(home, 2);
        waitForReply();
        assertEquals(app.getString(R.string.err_networkIssue), dialogText());
        latestDialog().findViewById(R.id.btn_ok).performClick();
        pager(home).setCurrentItem(1);
        idle();
        pager(home).getChildAt(1).findViewById(R.id.updateDetails).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // With nothing fetched, the edit popup still opens, and its account field is empty.
        assertEquals("", text(popup.getContentView(), R.id.accountNo));
    }

    @Test
    public void anErrorCodeTheAppDoesNotKnowShowsTheNetworkMessage() {
        HomeScreen home = openProfile();
        // Both callbacks are called directly with an error code they don't know. Each one is
        // expected to fall back to err_networkIssue.
        Map<String, String> reply = unknownErrorReply();
        new FranchiseeInfoCallback(home).onFailure(reply);
        assertEquals(app.getString(R.string.err_networkIssue), dialogText());
        new AsyncUpdateBankDetails(home, null, new HashMap<String, String>()).onFailure(reply);
        assertEquals(app.getString(R.string.err_networkIssue), dialogText());
    }

    @Test
    public void passwordIsChangedWithMatchHints() {
        HomeScreen home = openProfile();
        // Match hints update while typing, with no click. A confirm of newpass against newpass1
        // shows not matched, and setting it to newpass1 shows matched.
        PopupWindow popup = changePassword(home, PASSWORD, "newpass1", "newpass");
        assertEquals("Password not matched", message(popup));
        ((TextView) popup.getContentView().findViewById(R.id.newConfirmPassword)).setText("newpass1");
        assertEquals("Password matched", message(popup));

        popup.getContentView().findViewById(R.id.updatePassword).performClick();
        waitForReply();
        // A successful change shows a dialog and closes the popup. After OK, the Profile section
        // is still open.
        assertEquals(app.getString(R.string.passwordChanged), dialogText());
        assertFalse(popup.isShowing());
        latestDialog().findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals("Profile", title(home));
    }

    @Test
    public void emptyMismatchedSameAndWrongPasswordsAreRefused() {
        HomeScreen home = openProfile();
        // Four refusals are checked in order: an empty current password, a confirm that differs, a
        // new password equal to the current one, and a wrong current password. The first three
        // show in the popup's message. Only the wrong password goes to the server, shows a dialog
        // and leaves the popup open for another try.
        PopupWindow popup = changePassword(home, "", "newpass1", "newpass1");
        popup.getContentView().findViewById(R.id.updatePassword).performClick();
        assertEquals(app.getString(R.string.err_emptyField), message(popup));

        popup = changePassword(home, PASSWORD, "newpass1", "newpass2");
        popup.getContentView().findViewById(R.id.updatePassword).performClick();
        assertEquals(app.getString(R.string.err_passwordNotMatched), message(popup));

        popup = changePassword(home, PASSWORD, PASSWORD, PASSWORD);
        popup.getContentView().findViewById(R.id.updatePassword).performClick();
        assertEquals(app.getString(R.string.err_newPasswdSameAsOld), message(popup));

        popup = changePassword(home, "wrong", "newpass1", "newpass1");
        popup.getContentView().findViewById(R.id.updatePassword).performClick();
        waitForReply();
        assertEquals(app.getString(R.string.err_invalidCredentials), dialogText());
        assertTrue(popup.isShowing());
    }

    @Test
    public void logoutAsksThenClearsTheSession() {
        HomeScreen home = openProfile();
        // Logout asks for confirmation first, with the logoutMsg dialog.
        section(home, R.string.nav_profile).findViewById(R.id.fabLogout).performClick();
        assertEquals(app.getString(R.string.logoutMsg), dialogText());
        // Confirming through btn_logout starts Login. The stored user ID and token then read as
        // empty strings, and the dialog is gone.
        latestDialog().findViewById(R.id.btn_logout).performClick();
        nextIntent(Login.class);
        assertEquals("", prefs().getValue(app.getString(R.string.userID)));
        assertEquals("", prefs().getValue(app.getString(R.string.token)));
        assertFalse(latestDialog().isShowing());
    }
}

package com.application.sls.slsfranchisee;

import static org.junit.Assert.assertEquals;

import com.application.sls.slsfranchisee.Activities.HomeScreen;
import com.application.sls.slsfranchisee.ReusableComp.Login;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void withNoStoredUserTheLoginScreenOpens() {
        Login login = openLogin();
        assertEquals("Franchisee ID", text(login.getWindow().getDecorView(), R.id.userIDtv));
    }
}

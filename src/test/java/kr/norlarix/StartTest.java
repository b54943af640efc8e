/*
 * Drives the app's start from launch through the permission screen and checks where it ends up.
 * With no stored account it should reach the login screen with userNo -1; with a stored account it
 * should reach the main screen as that user; after a denied permission the splash screen should
 * show a visible alert. Each test first starts the server and clears stub.signin.account, then
 * calls start with its answer.
 */
package kr.norlarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The start, from the launcher, against the stand-in server: login screen, auto-login, denied permission. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartTest {

    @Before
    public void startServer() throws Exception {
        AppHost.startServer();
        // System properties last for the whole JVM, so clearing this one stops a value set by an
        // earlier test from reaching this test's start.
        System.clearProperty("stub.signin.account");
    }

    /** Launches the app and answers the permission screen and the system's request. */
    static void start(String answer) throws Exception {
        AppHost.launch();
        AppHost.settle();
        AppHost.act("click:yes_bt_authority");
        AppHost.settle();
        AppHost.act(answer);
        AppHost.settle();
    }

    @Test
    public void withoutStoredAccountEndsOnLogin() throws Exception {
        start("grant");
        assertEquals(LoginActivity.class, AppHost.current().getClass());
        assertEquals(-1, AppHost.app().getSession().userNo);
    }

    @Test
    public void storedAccountLogsInAndEndsOnMain() throws Exception {
        // The number returned here is the userNo the session should hold after the automatic
        // login, together with the id "start-stored" given here.
        int userNo = AppHost.storeAccount("start-stored", "stored@example.com", "stored", "male");
        start("grant");
        assertEquals(MainActivity.class, AppHost.current().getClass());
        assertEquals(userNo, AppHost.app().getSession().userNo);
        assertEquals("start-stored", AppHost.app().getSession().userId);
    }

    @Test
    public void deniedPermissionShowsAlertAndGoesNoFurther() throws Exception {
        start("deny");
        SplashActivity splash = (SplashActivity) AppHost.current();
        Fragment alert = splash.getSupportFragmentManager().findFragmentByTag(splash.app.tagFragmentAlert);
        assertTrue(alert != null && alert.isVisible());
        assertTrue(AppHost.screen().contains(splash.getString(R.string.permission_denied_message)));
        assertEquals(1, AppHost.stack.size());
    }
}

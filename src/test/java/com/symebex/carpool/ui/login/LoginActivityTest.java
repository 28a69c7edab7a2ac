package com.symebex.carpool.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.example.jacky.http.HttpClient;
import com.symebex.carpool.ActivityLoginBinding;
import com.symebex.carpool.R;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.ui.main.MainActivity;
import com.symebex.carpool.utils.CacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.CarpoolServer;

/**
 * Log in with account and password (LoginActivity, value "account") against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private CarpoolServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = CarpoolServer.start(0);
        System.setProperty(HttpClient.SERVER_PROPERTY, server.url());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.RECORD_AUDIO",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpClient.SERVER_PROPERTY);
        server.stop();
    }

    private LoginActivity logIn(String account, String password) throws InterruptedException {
        Intent intent = new Intent(app, LoginActivity.class).putExtra("value", "account");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ActivityLoginBinding binding = (ActivityLoginBinding) activity.getBaseBinding();
        binding.accountInput.setText(account);
        binding.passwordInput.setText(password);
        binding.loginButton.performClick();
        for (int i = 0; i < 300 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void accountAndPasswordOpenMainScreen() throws Exception {
        LoginActivity activity = logIn("demo", "demo1234");

        assertEquals(app.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        User user = CacheManager.getInstance().get(User.class, "User");
        assertNotNull(user);
        assertEquals("demo", user.getLoginname());
    }

    @Test
    public void wrongPasswordShowsServerError() throws Exception {
        LoginActivity activity = logIn("demo", "wrong-password");

        assertEquals(app.getString(R.string.http_10003), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNull(next);
    }
}

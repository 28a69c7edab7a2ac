package com.symebex.carpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jacky.http.HttpClient;
import com.symebex.carpool.service.MainServiceKt;
import com.symebex.carpool.ui.login.LoginActivity;
import com.symebex.carpool.ui.main.MainActivity;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import server.CarpoolServer;

/**
 * Shared steps of the job tests: the replacement server, the permissions the user grants, logging in with the
 * seeded account through LoginActivity, the main screen as the login starts it, waiting for replies on the main
 * looper, and drawing a screen to target/screens/NAME.png.
 */
public abstract class AppTestCase {

    protected CarpoolServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = CarpoolServer.start(0);
        System.setProperty(HttpClient.SERVER_PROPERTY, server.url());
        app = RuntimeEnvironment.getApplication();
        // the object cache is a singleton that outlives one test's application
        Field instance = CacheManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.RECORD_AUDIO",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.CAMERA", "android.permission.CALL_PHONE");
        ShadowToast.reset();
    }

    @After
    public void stopServer() {
        System.clearProperty(HttpClient.SERVER_PROPERTY);
        server.stop();
    }

    /** Runs the main looper until done says so (replies arrive on other threads), at most 15 seconds. */
    protected void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets pending replies arrive for a while. */
    protected void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for a toast and returns its text. */
    protected String toast() throws InterruptedException {
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next activity the given one started, skipping intents without a component (e.g. a dial). */
    protected static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** Builds, creates, resumes and shows the activity an intent names. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        assertNotNull("no activity was started", intent);
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }

    /** Logs in with the seeded account (demo / demo1234) through LoginActivity; returns the main screen's intent. */
    protected Intent logIn() throws Exception {
        Intent intent = new Intent(app, LoginActivity.class).putExtra("value", "account");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ActivityLoginBinding binding = (ActivityLoginBinding) login.getBaseBinding();
        binding.accountInput.setText("demo");
        binding.passwordInput.setText("demo1234");
        binding.loginButton.performClick();
        assertEquals(app.getString(R.string.login_success), toast());
        ShadowToast.reset();
        return nextStarted(login);
    }

    /**
     * Logs in and opens the main screen the login started. Android binds MainServiceKt through its onBind;
     * under Robolectric the binder is handed in here. The privacy notice is taken as already accepted.
     */
    protected MainActivity startMain() throws Exception {
        Intent main = logIn();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Intent bind = new Intent(app, MainServiceKt.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainServiceKt.class),
                Robolectric.buildService(MainServiceKt.class, bind).create().get().onBind(bind));
        PreferenceUtils.putPreference("alerted", true);
        MainActivity activity = open(main);
        settle();
        return activity;
    }

    /** Draws the activity's window to target/screens/NAME.png. */
    protected static void draw(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The texts shown under a view, each in brackets. */
    protected static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        collectTexts(view, texts);
        return texts.toString();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

package com.symebex.carpool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jacky.http.HttpClient;
import com.symebex.carpool.ui.index.WelcomeActivityV3;
import com.symebex.carpool.ui.login.LoginActivityIndexV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import server.CarpoolServer;

/**
 * The program's start: the launcher activity of the manifest, with MyApplication, against the replacement
 * server. It prints where it lands (the screen's class and texts) and draws it to target/start.png.
 * README's start command runs this test alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    private CarpoolServer server;

    @Before
    public void setUp() throws Exception {
        server = CarpoolServer.start(0);
        System.setProperty(HttpClient.SERVER_PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpClient.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void launcherReachesLoginChoice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the user accepts the phone permission the welcome screen asks for
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = Robolectric.buildActivity(WelcomeActivityV3.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

        Intent next = shadowOf(welcome).getNextStartedActivity();
        Activity landed = Robolectric.buildActivity(LoginActivityIndexV2.class, next).setup().visible().get();
        assertEquals(LoginActivityIndexV2.class.getName(), next.getComponent().getClassName());

        StringBuilder texts = new StringBuilder();
        collectTexts(landed.getWindow().getDecorView(), texts);
        System.out.println("Landed on " + landed.getClass().getName() + ":" + texts);
        View root = landed.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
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

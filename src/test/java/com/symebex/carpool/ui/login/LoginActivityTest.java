/*
 * Tests the login and account screens under Robolectric by checking toasts, started screens, the
 * User cached under the key "User", and the accounts and SMS codes kept by the inherited server
 * fixture. Forms are filled through each activity's view binding, and every started intent is
 * opened as the next activity so that a flow can be followed across screens. Some tests change
 * shared state, such as the CHANNEL meta-data, the overseas preference and the server's flags, and
 * the CHANNEL value and the update flag are set back within the test.
 */
package com.symebex.carpool.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.symebex.carpool.AppTestCase;
import com.symebex.carpool.R;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.ui.main.MainActivity;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.utils.PreferenceUtils;
import com.symebex.carpool.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Logging in and the account against the replacement server: account and password, phone and SMS code,
 * the forgotten password (both variants), WeChat with the account binding, the overseas phone binding,
 * and what a refused token or a retired version does to later requests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginActivityTest extends AppTestCase {

    /**
     * The server keeps its sent SMS codes by this number, for both login and the password reset.
     */
    private static final String PHONE = "13800138000";

    /**
     * The "value" extra, "account" or "phone" in these tests, picks which login form is shown.
     */
    private LoginActivity loginScreen(String value) {
        Intent intent = new Intent(app, LoginActivity.class).putExtra("value", value);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().visible().get();
    }

    /** Submits account and password on the login screen and returns the toast it gives. */
    private String submit(LoginActivity login, String account, String password) throws InterruptedException {
        // Clearing the toasts first makes toast() return this submit's message.
        ShadowToast.reset();
        login.binding.accountInput.setText(account);
        login.binding.passwordInput.setText(password);
        login.binding.loginButton.performClick();
        return toast();
    }

    /** Waits for the next screen the activity starts (skipping permission requests and other intents without one). */
    private Intent started(Activity activity) throws InterruptedException {
        // The one-element array lets the lambda store the intent it found, since a captured local
        // must be effectively final.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted(activity)) != null);
        return next[0];
    }

    private String wrongCode() {
        // The result always differs from the code the server sent: 111111 if that code is 000000,
        // otherwise 000000.
        return "000000".equals(server.accountEndpoints.smsCode(PHONE)) ? "111111" : "000000";
    }

    @Test
    public void accountAndPasswordOpenMainScreen() throws Exception {
        LoginActivity login = loginScreen("account");
        draw(login, "login_account");
        // An empty password is refused before any request, with the account_empty message.
        assertEquals(app.getString(R.string.account_empty), submit(login, "demo", ""));
        assertEquals(app.getString(R.string.http_10003), submit(login, "demo", "wrong-password"));
        // Neither refused attempt started another screen.
        assertNull(nextStarted(login));

        assertEquals(app.getString(R.string.login_success), submit(login, "demo", "demo1234"));
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("demo", CacheManager.getInstance().get(User.class, "User").getLoginname());
    }

    @Test
    public void phoneAndSmsCodeOpenMainScreen() throws Exception {
        LoginActivity login = loginScreen("phone");
        draw(login, "login_phone");
        // An empty phone form is refused with the code-empty message.
        login.binding.loginButton.performClick();
        assertEquals(app.getString(R.string.code_empty), toast());

        ShadowToast.reset();
        login.binding.accountInput.setText(PHONE);
        login.binding.getCodeButton.performClick();
        assertEquals(app.getString(R.string.send_code_success), toast());
        // During the countdown the button is disabled and its label ends in seconds.
        assertFalse(login.binding.getCodeButton.isEnabled());
        assertTrue(login.binding.getCodeButton.getText().toString().endsWith("s"));

        ShadowToast.reset();
        login.binding.codeInput.setText(wrongCode());
        login.binding.loginButton.performClick();
        assertEquals(app.getString(R.string.http_10101), toast());

        ShadowToast.reset();
        login.binding.codeInput.setText(server.accountEndpoints.smsCode(PHONE));
        login.binding.loginButton.performClick();
        assertEquals(app.getString(R.string.login_success), toast());
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(PHONE, CacheManager.getInstance().get(User.class, "User").getPhone());
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() throws Exception {
        LoginActivity login = loginScreen("account");
        login.binding.forgetPasswordText.performClick();
        PasswordForgetActivity forget = open(nextStarted(login));
        draw(forget, "password_forget");
        // A five-digit number is refused before any code is sent.
        forget.binding.phoneInput.setText("12345");
        forget.binding.getCodeButton.performClick();
        assertEquals(app.getString(R.string.empty_phone), toast());

        ShadowToast.reset();
        forget.binding.phoneInput.setText(PHONE);
        forget.binding.getCodeButton.performClick();
        assertEquals(app.getString(R.string.send_code_success), toast());
        PasswordForgetCodeActivity code = open(nextStarted(forget));
        draw(code, "password_forget_code");
        // "Resend" only once the countdown has ended
        assertTrue(code.binding.countDownText.isShown());
        assertFalse(code.binding.sendButton.isShown());
        // Moving the clock 60 seconds ahead ends the countdown, so the resend button replaces the
        // countdown text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(code.binding.sendButton.isShown());
        assertTrue(code.binding.phoneText.getText().toString().endsWith(PHONE));

        ShadowToast.reset();
        code.binding.codeInput.setText(wrongCode());
        // The code is checked as soon as it is typed, with no button press.
        assertEquals(app.getString(R.string.http_10101), toast());
        code.binding.codeInput.setText(server.accountEndpoints.smsCode(PHONE));
        // The reset screen starts only after the server accepts the code, so it is awaited instead
        // of read at once.
        PasswordResetActivity reset = open(started(code));
        draw(reset, "password_reset");

        ShadowToast.reset();
        // A password with letters only is refused; the expected message is the app's own text.
        reset.binding.passwordInput.setText("abcdef");
        reset.binding.submitButton.performClick();
        assertEquals("密码中需包含数字字母长度不少于6位", toast());
        ShadowToast.reset();
        reset.binding.passwordInput.setText("newpass1");
        reset.binding.submitButton.performClick();
        assertEquals(app.getString(R.string.reset_pwd_success), toast());
        assertTrue(reset.isFinishing());

        // After the reset the old password is refused and the new one works.
        assertEquals(app.getString(R.string.http_10003), submit(login, "demo", "demo1234"));
        assertEquals(app.getString(R.string.login_success), submit(login, "demo", "newpass1"));
    }

    @Test
    public void abroadBuildResetsPasswordByOldOne() throws Exception {
        // the google_play build sends a forgotten password to the overseas screen
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        // The channel is read when the link is clicked, so it is set back to official right away,
        // before the next screen opens.
        metaData.putString("CHANNEL", "google_play");
        LoginActivity login = loginScreen("account");
        login.binding.forgetPasswordText.performClick();
        metaData.putString("CHANNEL", "official");
        PasswordForgetAbroadActivity abroad = open(nextStarted(login));
        draw(abroad, "password_forget_abroad");
        abroad.binding.submitButton.performClick();
        // The checks run in order: empty fields, then a mismatched confirmation, then a missing
        // account.
        assertEquals(app.getString(R.string.input_null), toast());

        ShadowToast.reset();
        abroad.binding.oldPasswordInput.setText("demo1234");
        abroad.binding.newPasswordInput.setText("newpass2");
        abroad.binding.confirmPasswordInput.setText("newpass3");
        abroad.binding.submitButton.performClick();
        assertEquals(app.getString(R.string.pwd_new_ensure), toast());

        ShadowToast.reset();
        abroad.binding.confirmPasswordInput.setText("newpass2");
        abroad.binding.submitButton.performClick();
        assertEquals(app.getString(R.string.account_null), toast());

        ShadowToast.reset();
        abroad.binding.accountInput.setText("demo");
        abroad.binding.submitButton.performClick();
        assertEquals(app.getString(R.string.reset_pwd_success), toast());
        assertEquals(app.getString(R.string.login_success), submit(login, "demo", "newpass2"));
    }

    /** WeChat's answer to the app's auth request, as the WeChat SDK delivers it to WXEntryActivity. */
    private Intent weChatAnswer(String code) {
        // The auth response is written into a bundle and sent to the app through the WeChat SDK's
        // message channel, which starts WXEntryActivity; the intent it started is returned.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "diandi_wx_login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // The content carries the app's WeChat app id from MyApplication.
        args.content = "weixin://sendresp?appid=" + com.symebex.carpool.base.MyApplication.WX_APP_ID;
        args.bundle = bundle;
        args.flags = MMessageActV2.Args.INVALID_FLAGS;
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void weChatLoginBindsAccount() throws Exception {
        ActivityController<LoginActivityIndexV2> index = Robolectric.buildActivity(LoginActivityIndexV2.class).setup();
        index.get().findViewById(R.id.weChatLogin).performClick();
        // Without WeChat installed, the login button only shows a toast.
        assertEquals(app.getString(R.string.no_wechat), toast());

        // WeChat answers with a code no account is bound to yet (10002): the binding screen asks for one
        WXEntryActivity entry = open(weChatAnswer("wx-code-1"));
        AccountBindingActivity binding = open(started(entry));
        draw(binding, "account_binding");
        // The WeChat code is passed on to the binding screen unchanged.
        assertEquals("wx-code-1", binding.code);
        ShadowToast.reset();
        binding.submitButton.performClick();
        assertEquals(app.getString(R.string.input_complete), toast());

        ShadowToast.reset();
        binding.accountEdit.setText("demo");
        binding.passwordEdit.setText("demo1234");
        binding.nameEdit.setText("Demo");
        binding.submitButton.performClick();
        assertEquals(app.getString(R.string.login_success), toast());
        Intent back = nextStarted(binding);
        // The binding screen reports back to the login choice with loginInfo "loginSuccess";
        // delivering it through newIntent makes that screen open MainActivity.
        assertEquals("loginSuccess", back.getStringExtra("loginInfo"));
        index.newIntent(back);
        assertEquals(MainActivity.class.getName(), nextStarted(index.get()).getComponent().getClassName());
        // The server stores the WeChat code on the bound account under open_id_type_1.
        assertEquals("wx-code-1", server.accounts.get("demo").get("open_id_type_1"));

        // logged in, a WeChat answer binds that WeChat to the user
        ShadowToast.reset();
        WXEntryActivity bind = open(weChatAnswer("wx-code-2"));
        // When already logged in, a WeChat answer binds straight away, and the entry screen
        // finishes.
        assertEquals("绑定成功", toast());
        assertTrue(bind.isFinishing());
        assertEquals("wx-code-2", CacheManager.getInstance().get(User.class, "User").getOpen_id_type_1());
    }

    @Test
    public void storedTokenGoesWithLaterRequests() throws Exception {
        logIn();
        // an overseas user binds a number without a code
        PreferenceUtils.putPreference("In_OverSeas", true);
        PhoneBindingAbroadActivity phone = open(new Intent(app, PhoneBindingAbroadActivity.class));
        draw(phone, "phone_binding_abroad");
        phone.binding.button.performClick();
        assertEquals(app.getString(R.string.input_null), toast());
        ShadowToast.reset();
        phone.binding.accountInput.setText("+85261234567");
        phone.binding.button.performClick();
        assertEquals(app.getString(R.string.reset_success), toast());
        // The new number is saved both on the server and in the cached User.
        assertEquals("+85261234567", server.accounts.get("demo").get("mobile"));
        assertEquals("+85261234567", CacheManager.getInstance().get(User.class, "User").getMobile());

        // a retired version: the server answers 883 and the update dialog shows
        server.accountEndpoints.updateRequired = true;
        PhoneBindingAbroadActivity again = open(new Intent(app, PhoneBindingAbroadActivity.class));
        again.binding.accountInput.setText("+85261234568");
        again.binding.button.performClick();
        String update = app.getString(R.string.http_883);
        // Each shown dialog's window text is searched for the update message.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> texts(d.getWindow().getDecorView()).contains(update)));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> texts(d.getWindow().getDecorView()).contains(update)));

        // a refused token (993) logs out to the login choice
        server.accountEndpoints.updateRequired = false;
        // The flag is cleared first so that the next request reaches the token check, and
        // expireTokens makes the server refuse the stored token with 993.
        server.accountEndpoints.expireTokens();
        ShadowToast.reset();
        again.binding.button.performClick();
        assertEquals(app.getString(R.string.token_fail), toast());
        Intent next = started(again);
        assertEquals(LoginActivityIndexV2.class.getName(), next.getComponent().getClassName());
        // The refused token clears the cached User, and the login choice screen opens.
        assertNull(CacheManager.getInstance().get(User.class, "User"));
        assertNotNull(open(next));
    }
}

/*
 * Robolectric tests that drive the pay-code screens against the test server. Each test logs in via
 * startMain, opens PayActivity by intent, and reaches SetPayPwdActivity, ResetPayPwdActivity,
 * PayResultActivity and PayListActivity by opening the next intent the current activity started.
 * The keypad is the latest popup window and is typed into digit by digit; dialogs and toasts are
 * read back through Robolectric's shadows. The server is steered directly: the SMS code is read
 * back by phone number, and a shown code is paid with markPaid after its QR bitmap is decoded with
 * ZXing. Steps act first, then waitUntil the expected view or state appears.
 */
package com.symebex.carpool.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.symebex.carpool.R;
import com.symebex.carpool.ui.login.PasswordForgetActivity;
import com.symebex.carpool.ui.main.MainTestCase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import server.CarpoolServer;

/**
 * The pay code (PayActivity, started by its intent after logging in) against the replacement server: opening the
 * wallet with a pay password, the password asked by the code and checked by the server, the code shown and paid
 * by the server's markPaid (the shop scanning it), the menu and the payment records.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayTest extends MainTestCase {

    /**
     * The account's phone; the server is asked for the SMS code sent to this number, so it must
     * match the logged-in user.
     */
    static final String PHONE = "13800138000";
    static final String PAY_PWD = "258036";
    /**
     * Indexed by digit value, so type() maps the character '7' to KEYS[7], which is R.id.num7.
     */
    static final int[] KEYS = {R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6,
            R.id.num7, R.id.num8, R.id.num9};

    /**
     * Runs before every test, so each screen that reads the device id sees the same value.
     */
    @Before
    public void phone() {
        // the phone's IMEI: the pay screens send it as device_token
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
    }

    @Test
    public void setAndResetPayPassword() throws Exception {
        // The controller is kept, not just the activity, so the test can pause and resume it after
        // SetPayPwdActivity finishes.
        ActivityController<PayActivity> controller = payCode();
        PayActivity pay = controller.get();
        assertEquals(app.getString(R.string.open_title), text(pay, R.id.verify_title));
        draw(pay, "pay_no_wallet");
        pay.findViewById(R.id.openBtn).performClick();
        SetPayPwdActivity set = sendCode(pay);
        assertEquals(app.getString(R.string.open_pay), text(set, R.id.titleText));
        // each field says what it takes
        assertEquals(4, hints(set, R.id.verifyCode, R.id.YDTPwd, R.id.inputPayPwd, R.id.ensurePayPwd).size());
        draw(set, "set_pay_pwd_hints");
        // Read only after sendCode, because the server has no code for this phone until
        // btn_get_code is clicked.
        String code = server.accountEndpoints.smsCode(PHONE);
        // The validation cases each change one input from a valid set: empty code, a five-digit
        // password, mismatched repeats, and a password the screen rejects as too simple.
        assertEquals(app.getString(R.string.not_complete), confirm(set, "", "demo1234", PAY_PWD, PAY_PWD));
        assertEquals(app.getString(R.string.input_six_pwd), confirm(set, code, "demo1234", "25803", "25803"));
        assertEquals(app.getString(R.string.pwd_not_same), confirm(set, code, "demo1234", PAY_PWD, "258037"));
        assertEquals(app.getString(R.string.pwd_simple), confirm(set, code, "demo1234", "123456", "123456"));
        // Picks a code that surely differs from the real one: if the server sent "000000" it uses
        // "111111", otherwise "000000", so the server answers with the 10101 error.
        assertEquals(app.getString(R.string.http_10101), confirm(set, code.equals("000000") ? "111111" : "000000", "demo1234", PAY_PWD, PAY_PWD));
        draw(set, "set_pay_pwd");
        // A success gives no checked toast; the screen finishing is the signal.
        confirm(set, code, "demo1234", PAY_PWD, PAY_PWD);
        assertTrue(set.isFinishing());

        // forgotten: the keypad's link, a new code to the phone, the login password and a new pay password
        controller.pause().resume();
        // The resume is what brings PayActivity back to its password keypad once a pay password
        // exists.
        waitUntil(() -> keypadShown());
        keypad().getContentView().findViewById(R.id.forgetPwd).performClick();
        set = sendCode(pay);
        code = server.accountEndpoints.smsCode(PHONE);
        // Same SMS code, but a wrong login password, so the server rejects it with 10003 before
        // the pay password is changed.
        assertEquals(app.getString(R.string.http_10003), confirm(set, code, "demo0000", "147036", "147036"));
        confirm(set, code, "demo1234", "147036", "147036");
        assertTrue(set.isFinishing());
        controller.pause().resume();
        // The new password 147036 must now unlock the code, proving the reset took effect on the
        // server.
        type("147036");
        waitUntil(() -> pay.findViewById(R.id.codeImg).isShown());

        // changed from the menu: the old pay password and the new one twice
        pay.findViewById(R.id.menuBtn).performClick();
        // The menu is a popup, so the latest popup window is now the menu, not the keypad.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.paySet).performClick();
        ResetPayPwdActivity reset = open(nextStarted(pay));
        assertEquals(3, hints(reset, R.id.oldPwd, R.id.inputPayPwd, R.id.ensurePayPwd).size());
        draw(reset, "reset_pay_pwd_hints");
        // As with setting, each case breaks one rule: old password length, new password length,
        // mismatched repeat, a simple password.
        assertEquals(app.getString(R.string.old_pwd_6), change(reset, "14703", PAY_PWD, PAY_PWD));
        assertEquals(app.getString(R.string.new_pwd_6), change(reset, "147036", "25803", "25803"));
        assertEquals(app.getString(R.string.pwd_new_ensure), change(reset, "147036", PAY_PWD, "258037"));
        assertEquals(app.getString(R.string.pwd_simple), change(reset, "147036", "654321", "654321"));
        // PAY_PWD was replaced by 147036 above, so the server reports 30001 for a wrong old
        // password.
        assertEquals(app.getString(R.string.http_30001), change(reset, PAY_PWD, "369258", "369258"));
        draw(reset, "reset_pay_pwd");
        assertEquals(app.getString(R.string.reset_pay_success), change(reset, "147036", "369258", "369258"));
        assertTrue(reset.isFinishing());
    }

    @Test
    public void payCodeShownUntilPaid() throws Exception {
        PayActivity pay = openWallet();
        type("111111");
        AlertDialog wrong = dialog();
        // After the first wrong try the error message is expected to be formatted with "1" and
        // "5".
        assertEquals(app.getString(R.string.pay_pwd_err, "1", "5"), shadowOf(wrong).getMessage());
        wrong.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        type(PAY_PWD);
        waitUntil(() -> pay.findViewById(R.id.codeImg).isShown());
        String scanned = scan(pay);
        // The decoded payload is 18 digits, a colon, then at least one more character.
        assertTrue(scanned.matches("\\d{18}:.+"));

        // polled 3 s after the code is shown, then every 2 s: not paid yet keeps the code
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Idling 5 s covers the first poll at 3 s and one repeat at 5 s; the code must still be
        // shown with nothing started.
        settle();
        assertTrue(pay.findViewById(R.id.codeImg).isShown());
        assertNull(nextStarted(pay));
        System.out.println("Pay code:" + texts(pay.getWindow().getDecorView()));
        draw(pay, "pay_code");

        // Pays 12.5 with 2.0 off; the result page is expected to show 12.50, 2.00 and the
        // difference 10.50.
        server.payEndpoints.markPaid(scanned, 12.5, 2.0);
        // One more poll interval lets the client see the payment and move to the result page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(pay::isFinishing);
        PayResultActivity result = open(nextStarted(pay));
        String shown = texts(result.getWindow().getDecorView());
        assertTrue(shown, shown.contains("[￥ 12.50]") && shown.contains("[￥ 10.50]") && shown.contains("[￥ 2.00]"));
        draw(result, "pay_result");
    }

    @Test
    public void paymentsReadInACommaLocale() throws Exception {
        PayActivity pay = openWallet();
        type(PAY_PWD);
        waitUntil(() -> pay.findViewById(R.id.codeImg).isShown());
        Locale locale = Locale.getDefault();
        // German formatting uses a comma as the decimal separator; the default is restored in
        // finally so later tests format normally.
        Locale.setDefault(Locale.GERMANY);
        try {
            server.payEndpoints.markPaid(scan(pay), 12.5, 2.0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            waitUntil(pay::isFinishing);
            PayResultActivity result = open(nextStarted(pay));
            assertEquals("￥ 10,50", text(result, R.id.payMoney));
            PayListActivity.Companion.start(result);
            PayListActivity list = open(nextStarted(result));
            waitUntil(() -> text(list, R.id.totalPriceTxt).length() > 0);
            // The total is the 18.50 that payMenuAndRecords expects with no new payment, plus the
            // 10.50 just paid: 29,00.
            assertEquals("￥ 29,00", text(list, R.id.totalPriceTxt));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void wrongPasswordsLockTheCode() throws Exception {
        PayActivity pay = openWallet();
        // Four wrong tries, each dismissed, so the fifth below is the one that reaches the limit.
        for (int i = 1; i < 5; i++) {
            type("111111");
            dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        type("111111");
        // The limit message is formatted with "15" here and with "14" when the page is opened
        // again below.
        assertEquals(app.getString(R.string.pay_err_limit, "15"), shadowOf(dialog()).getMessage());
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(pay::isFinishing);
        assertTrue(pay.isFinishing());

        // while locked the pay code says so at once, and the payment records are hidden
        PayActivity again = Robolectric.buildActivity(PayActivity.class, new Intent(app, PayActivity.class)).setup().visible().get();
        // A fresh PayActivity shows the lock dialog at once, without the keypad being used.
        assertEquals(app.getString(R.string.pay_err_limit, "14"), shadowOf(dialog()).getMessage());
        PayListActivity.Companion.start(again);
        PayListActivity list = open(nextStarted(again));
        waitUntil(() -> list.findViewById(R.id.emptyContent).isShown());
        // While locked the records list shows only the un_safe text in place of payments.
        assertEquals(app.getString(R.string.un_safe), text(list, R.id.emptyContent));
    }

    @Test
    public void payMenuAndRecords() throws Exception {
        PayActivity pay = openWallet();
        type(PAY_PWD);
        waitUntil(() -> pay.findViewById(R.id.codeImg).isShown());
        // Kept to check below that refreshing makes this code unpayable.
        String first = scan(pay);

        // a new code without the password again; the old one can no longer be paid
        pay.findViewById(R.id.menuBtn).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.freshCode).performClick();
        waitUntil(() -> pay.findViewById(R.id.codeImg).isShown());
        String second = scan(pay);
        // freshCode skips the password yet must yield a new payload.
        assertNotEquals(first, second);
        try {
            // The server must throw CarpoolServer.Fail; if markPaid returns normally, the
            // AssertionError fails the test.
            server.payEndpoints.markPaid(first, 1, 0);
            throw new AssertionError("an old code was paid");
        } catch (CarpoolServer.Fail expected) {
        }

        // this month's payments
        pay.findViewById(R.id.payList).performClick();
        PayListActivity list = open(nextStarted(pay));
        waitUntil(() -> text(list, R.id.totalPriceTxt).length() > 0);
        assertEquals("￥ 18.50", text(list, R.id.totalPriceTxt));
        // No payment was made in this test, so these figures come from the server's existing
        // records for this month.
        assertEquals("1", text(list, R.id.discountNumTxt));
        System.out.println("Payments:" + texts(list.getWindow().getDecorView()));
        draw(list, "pay_list");
        ((android.view.ViewGroup) list.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.itemLayout).performClick();
        // Tapping the first record starts the result page; only the target class is checked.
        assertEquals(PayResultActivity.class.getName(), nextStarted(list).getComponent().getClassName());

        pay.findViewById(R.id.menuBtn).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.cancel).performClick();
        // The cancel entry only closes the menu popup.
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());

        // stop using the code, then use it again with the pay password
        pay.findViewById(R.id.menuBtn).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.stopUse).performClick();
        assertEquals(app.getString(R.string.pay_stop_tip), shadowOf(dialog()).getMessage());
        // Cleared so the toast read below can only be the one from confirming the stop.
        ShadowToast.reset();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(app.getString(R.string.close_pay_suc), toast());
        assertTrue(pay.isFinishing());
        // After stopping, a fresh PayActivity shows the open button again, with open_title_2 in
        // place of open_title.
        PayActivity again = Robolectric.buildActivity(PayActivity.class, new Intent(app, PayActivity.class)).setup().visible().get();
        waitUntil(() -> again.findViewById(R.id.openBtn).isShown());
        assertEquals(app.getString(R.string.open_title_2), text(again, R.id.verify_title));
        again.findViewById(R.id.openBtn).performClick();
        // The first password re-enables the code; the keypad then asks again before the code is
        // shown.
        type(PAY_PWD);
        waitUntil(() -> keypadShown() && again.findViewById(R.id.menuBtn).isShown());
        type(PAY_PWD);
        waitUntil(() -> again.findViewById(R.id.codeImg).isShown());
        assertTrue(again.findViewById(R.id.codeImg).isShown());
    }

    /** Logs in and opens the pay code by its intent; waits for the server's first answer. */
    private ActivityController<PayActivity> payCode() throws Exception {
        // Logs in first, since the pay screens need the logged-in session.
        startMain();
        ActivityController<PayActivity> controller =
                Robolectric.buildActivity(PayActivity.class, new Intent(app, PayActivity.class)).setup().visible();
        PayActivity pay = controller.get();
        // Either state is valid: openBtn when no wallet exists yet, the keypad when one does.
        waitUntil(() -> pay.findViewById(R.id.openBtn).isShown() || keypadShown());
        return controller;
    }

    /** Opens the wallet from the pay code's page and comes back to it: the keypad asks for the pay password. */
    private PayActivity openWallet() throws Exception {
        ActivityController<PayActivity> controller = payCode();
        controller.get().findViewById(R.id.openBtn).performClick();
        SetPayPwdActivity set = sendCode(controller.get());
        confirm(set, server.accountEndpoints.smsCode(PHONE), "demo1234", PAY_PWD, PAY_PWD);
        assertTrue(set.isFinishing());
        // Returning to PayActivity after the password screen finishes is what brings up the
        // keypad.
        controller.pause().resume();
        waitUntil(() -> keypadShown());
        return controller.get();
    }

    /** On the phone screen the pay code started: sends the code to the user's phone; returns the pay password screen. */
    private SetPayPwdActivity sendCode(PayActivity pay) throws Exception {
        // openBtn and the keypad's forget link both start PasswordForgetActivity, which finishes
        // and starts the pay password screen once the code is sent.
        PasswordForgetActivity forget = open(nextStarted(pay));
        forget.findViewById(R.id.btn_get_code).performClick();
        waitUntil(forget::isFinishing);
        return open(nextStarted(forget));
    }

    /** Fills the pay password screen and confirms; returns the toast, if any. */
    private String confirm(SetPayPwdActivity set, String code, String login, String pwd, String again) throws Exception {
        // Cleared first so an earlier toast is never taken for this attempt's answer.
        ShadowToast.reset();
        ((EditText) set.findViewById(R.id.verifyCode)).setText(code);
        ((EditText) set.findViewById(R.id.YDTPwd)).setText(login);
        ((EditText) set.findViewById(R.id.inputPayPwd)).setText(pwd);
        ((EditText) set.findViewById(R.id.ensurePayPwd)).setText(again);
        set.findViewById(R.id.confirm1).performClick();
        // Waits for either outcome: a toast for a rejected attempt, or the screen finishing on
        // success.
        waitUntil(() -> ShadowToast.getLatestToast() != null || set.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Fills the old password and the new one twice, then clicks confirm; it returns the latest
     * toast, which is reset_pay_success on success.
     */
    private String change(ResetPayPwdActivity reset, String old, String pwd, String again) throws Exception {
        ShadowToast.reset();
        ((EditText) reset.findViewById(R.id.oldPwd)).setText(old);
        ((EditText) reset.findViewById(R.id.inputPayPwd)).setText(pwd);
        ((EditText) reset.findViewById(R.id.ensurePayPwd)).setText(again);
        reset.findViewById(R.id.confirm1).performClick();
        return toast();
    }

    /** The distinct hints the fields show. */
    private static Set<String> hints(android.app.Activity activity, int... ids) {
        Set<String> hints = new HashSet<>();
        for (int id : ids) {
            CharSequence hint = ((EditText) activity.findViewById(id)).getHint();
            // Null or empty hints are skipped, so a field without a hint lowers the count callers
            // check.
            if (hint != null && hint.length() > 0) hints.add(hint.toString());
        }
        return hints;
    }

    private android.widget.PopupWindow keypad() {
        // The keypad is only ever the most recent popup; after the menu opens this returns the
        // menu instead.
        return shadowOf(app).getLatestPopupWindow();
    }

    private boolean keypadShown() {
        return keypad() != null && keypad().isShowing();
    }

    /** Types on the keypad popup. */
    private void type(String digits) throws Exception {
        waitUntil(() -> keypadShown());
        for (char digit : digits.toCharArray()) {
            // A character that is not a digit gives an index outside KEYS and throws.
            keypad().getContentView().findViewById(KEYS[digit - '0']).performClick();
        }
        // Lets the server round trip that the sixth digit triggers finish before callers look for
        // a dialog or the code.
        settle();
    }

    private AlertDialog dialog() throws Exception {
        // Waits until the newest dialog is showing, so a dismissed earlier dialog is not returned.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue("no dialog", ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Reads the QR code shown, as the shop's scanner would. */
    private static String scan(PayActivity pay) throws Exception {
        Bitmap code = ((BitmapDrawable) ((ImageView) pay.findViewById(R.id.codeImg)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // Copies the bitmap's ARGB pixels row by row; ZXing converts them to luminance and
        // binarizes them.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        // PURE_BARCODE tells ZXing the image holds only the unrotated code, which fits the bitmap
        // set on codeImg; decoding throws if no code is found.
        return new QRCodeReader().decode(image, Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
    }
}

/*
 * Points HttpClient at a CarpoolServer through the SERVER_PROPERTY system property, then posts a
 * JSON body with an Authorization header to an address the server has no endpoint for. The
 * callback stores the body or the error text while the test pumps the main looper. The reply's
 * value field is decoded with EncodingUtils and decrypted with AesUtils, then checked for the
 * not-found code and a message naming the method, host and path.
 */
package com.example.jacky.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.jacky.common_utils.crypto.AesUtils;
import com.example.jacky.common_utils.crypto.EncodingUtils;
import com.example.jacky.http.callback.StringCallback;
import com.example.jacky.http.model.HttpHeaders;
import com.example.jacky.http.model.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import server.CarpoolServer;

/**
 * A request made as the app makes it reaches the replacement server through the carpool.server
 * setting, with the host the app named, and the reply opens with the app's AesUtils.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private CarpoolServer server;

    @Before
    public void setUp() throws Exception {
        server = CarpoolServer.start(0);
        System.setProperty(HttpClient.SERVER_PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        // Clearing the property and stopping the server after each test keeps later tests from
        // reaching this server.
        System.clearProperty(HttpClient.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void requestReachesServerWithOriginalHost() throws Exception {
        // A one-slot array, because the anonymous callback can write only through an effectively
        // final variable.
        final String[] reply = new String[1];
        HttpHeaders headers = new HttpHeaders();
        headers.put("Authorization", "Bearer token");
        Map<String, Object> map = new HashMap<>();
        map.put("uid", 1);
        HttpClient.post("https://app-server.example/api/v1/user/no_endpoint")
                .headers(headers)
                .upGetRuleJson(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        reply[0] = response.body();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        reply[0] = "error: " + response.getException().getMessage();
                    }
                });
        // Callbacks posted to the main looper run only when it is idled. This loop allows up to
        // 500 rounds of 10 ms, about 5 s.
        for (int i = 0; i < 500 && reply[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(reply[0]);

        String value = new JSONObject(reply[0]).getString("value");
        JSONObject json = new JSONObject(new String(AesUtils.decrypt(EncodingUtils.decode(value),
                "AES_KEY_PLACEHOLDER".getBytes(), "AES_IV_PLACEHOLDER".getBytes())));
        assertEquals(CarpoolServer.NOT_FOUND, json.getInt("code"));
        // The message keeps the host the app named, which shows the request arrived under that
        // name rather than the server's own address.
        assertEquals("No endpoint: POST app-server.example/api/v1/user/no_endpoint", json.getString("desc"));
    }
}

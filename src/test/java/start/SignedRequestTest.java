/*
 * Checks that a form post to the push-update endpoint is accepted when it goes through
 * SecurityInterceptor, and refused with error code 10005 when its signature was made over another
 * body or is empty. errorCode sends one request with a given X-ECAPI-Sign header and returns the
 * X-ECAPI-ErrorCode header of the reply. The test ends by reading the stub server's store, to show
 * that the refused requests changed nothing.
 */
package start;

import static org.junit.Assert.assertEquals;

import appcore.utility.EnviromentConfig;

import java.io.IOException;

import network.retrofit.HmacSHA256;
import network.retrofit.SecurityInterceptor;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import testsupport.Ui;

/** Requests reach the server sorted and signed; a tampered or unsigned one is refused. */
@RunWith(RobolectricTestRunner.class)
public class SignedRequestTest {

    /**
     * Posts the body with the given sign header to the configured service URL and returns the
     * reply's error-code header, or null if there is none. try-with-resources closes the response,
     * which releases its connection.
     */
    private static String errorCode(OkHttpClient client, RequestBody body, String sign) throws IOException {
        Request.Builder request = new Request.Builder().url(EnviromentConfig.serviceUrl() + "v2/ecapi.push.update");
        try (Response response = client.newCall(request.post(body).header("X-ECAPI-Sign", sign).build()).execute()) {
            return response.header("X-ECAPI-ErrorCode");
        }
    }

    @Test
    public void aSignedRequestPassesAndATamperedOrUnsignedOneIsRefused() throws IOException {
        StubServer server = Ui.server();
        OkHttpClient app = new OkHttpClient.Builder()
                .addInterceptor(new SecurityInterceptor(RuntimeEnvironment.getApplication())).build();
        // out of order: the interceptor sorts them before signing
        RequestBody body = new FormBody.Builder().add("device_id", "dev-42").add("app", "android").build();
        // The header is sent empty here, so the accepted reply ("0") depends on the interceptor
        // producing the signature the server checks.
        assertEquals("0", errorCode(app, body, ""));

        OkHttpClient raw = new OkHttpClient();
        // The same signature shape is built by hand: an HMAC over the timestamp in seconds
        // followed by the form text, then a comma and the timestamp.
        String time = String.valueOf(System.currentTimeMillis() / 1000L);
        String signOfOtherBody = HmacSHA256.getHmacSHA256(time + "device_id=dev-42", "YOUR_SIGN_SECRET") + "," + time;
        RequestBody tampered = new FormBody.Builder().add("device_id", "dev-43").build();
        // The signature covers device_id=dev-42 but the body says dev-43, so the check fails even
        // though the signature is well formed.
        assertEquals("10005", errorCode(raw, tampered, signOfOtherBody));
        assertEquals("10005", errorCode(raw, tampered, ""));
        // After all three calls the table holds one row. A refused request that stored its device
        // would have raised the count.
        assertEquals(1, server.store().snapshot("push_installations").size());
    }
}

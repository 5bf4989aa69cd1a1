package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the stand-in for the app's HTTP server: the X-ECAPI-Sign check. The header is
 * "<hmac>,<unix seconds>" with hmac = lower-case hex HmacSHA256(seconds + signed text, secret),
 * as network.retrofit.SecurityInterceptor builds it (the signed text is the key-sorted body
 * "a=1&b=2"; SecurityFileInterceptor, for multipart, signs the seconds alone).
 */
final class Sign {
    private Sign() {
    }

    static boolean check(String header, String signed, String secret) {
        if (header == null) {
            return false;
        }
        int comma = header.lastIndexOf(',');
        if (comma < 0) {
            return false;
        }
        String timeStamp = header.substring(comma + 1);
        return header.substring(0, comma).equals(hmac(timeStamp + signed, secret));
    }

    /**
     * The body as SecurityInterceptor signs it: lines joined, split on "&" and "=", duplicate keys
     * keeping the last value, a bare key as "key=", sorted by key, joined by "&".
     */
    static String sorted(String body) {
        String text = body.replace("\r\n", "").replace("\n", "").trim();
        if (text.length() == 0) {
            return "";
        }
        Map<String, String> map = new HashMap<>();
        for (String pair : text.split("&")) {
            String[] param = pair.split("=");
            map.put(param[0], param.length == 1 ? "" : param[1]);
        }
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            builder.append(key).append('=').append(map.get(key)).append('&');
        }
        return builder.length() == 0 ? "" : builder.substring(0, builder.lastIndexOf("&"));
    }

    static String hmac(String data, String secret) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

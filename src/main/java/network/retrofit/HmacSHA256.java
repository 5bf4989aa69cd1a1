/*
 * Computes the HMAC-SHA256 of a string under a string key, both taken as UTF-8 bytes, and returns
 * the digest as lower-case hex.
 */
package network.retrofit;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSHA256 {

    /**
     * HmacSHA256 of the UTF-8 bytes of data under the UTF-8 bytes of key, as lower-case hex
     * (64 characters).
     */
    public static String getHmacSHA256(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
            byte[] digest = mac.doFinal(data.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask is needed because a byte is sign-extended when shifted: 0xFF is -1, (-1
                // >> 4) is still -1, and & 0xF turns it into 15, giving 'f'.
                builder.append(Character.forDigit((b >> 4) & 0xF, 16));
                builder.append(Character.forDigit(b & 0xF, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Each checked exception is rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        } catch (InvalidKeyException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

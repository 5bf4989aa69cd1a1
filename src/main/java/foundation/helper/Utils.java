package foundation.helper;

import android.content.Context;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 常用工具方法
 */
public class Utils {

    private static final Pattern NUM_PATTERN = Pattern.compile("-?[0-9]+");
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9][0-9]{9}$");

    /**
     * Copies every key of the object into a map that Retrofit's @FieldMap sends as form fields.
     * Nested objects and arrays go as their JSON text.
     */
    public static Map<String, Object> transformJsonToMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            if (value == JSONObject.NULL) {
                continue;
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Unlike optString, a missing key or a JSON null gives null.
     */
    public static String getString(JSONObject json, String key) {
        if (json == null || json.isNull(key)) {
            return null;
        }
        return json.optString(key);
    }

    /**
     * true for a whole number (an optional minus sign and digits only).
     */
    public static boolean isNum(String str) {
        return str != null && NUM_PATTERN.matcher(str).matches();
    }

    /**
     * true for an 11-digit mainland mobile number starting with 13 to 19.
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE_PATTERN.matcher(mobile.trim()).matches();
    }

    /**
     * Formats an amount with two decimals, rounding half up ("12.5" gives "12.50"). Text that is
     * not a number gives "0.00".
     */
    public static String formatBalance(String balance) {
        BigDecimal value = BigDecimal.ZERO;
        if (balance != null) {
            try {
                value = new BigDecimal(balance.trim());
            } catch (NumberFormatException e) {
                value = BigDecimal.ZERO;
            }
        }
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Screen width in pixels.
     */
    public static int getDeviceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}

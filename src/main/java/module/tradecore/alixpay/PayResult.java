package module.tradecore.alixpay;

import java.util.HashMap;
import java.util.Map;

/**
 * The result string that PayTask.pay returns, a list of "key={value}" parts joined by ';'
 * (resultStatus, result, memo), taken apart. resultStatus "9000" means paid, "8000" means the
 * payment is still being confirmed; any other status means it did not go through.
 */
public class PayResult {
    private final Map<String, String> mValues = new HashMap<String, String>();

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        int pos = 0;
        while (pos < rawResult.length()) {
            int open = rawResult.indexOf("={", pos);
            if (open < 0) {
                break;
            }
            // A value may hold braces itself (result is JSON): it ends at the "}" before the next
            // ';', or at the last "}".
            int close = rawResult.indexOf("};", open + 2);
            if (close < 0) {
                close = rawResult.lastIndexOf("}");
            }
            if (close < open + 2) {
                close = rawResult.length();
            }
            String key = rawResult.substring(pos, open).trim();
            if (key.startsWith(";")) {
                key = key.substring(1).trim();
            }
            mValues.put(key, rawResult.substring(open + 2, close));
            pos = close + 1;
        }
    }

    /** "9000" paid, "8000" waiting for confirmation, null when the string had none. */
    public String getResultStatus() {
        return mValues.get("resultStatus");
    }

    public String getResult() {
        return mValues.get("result");
    }

    /** Alipay's own words about the outcome. */
    public String getMemo() {
        return mValues.get("memo");
    }

    @Override
    public String toString() {
        return "resultStatus={" + getResultStatus() + "};result={" + getResult() + "};memo={" + getMemo() + "}";
    }
}

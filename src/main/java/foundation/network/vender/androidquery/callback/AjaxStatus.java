package foundation.network.vender.androidquery.callback;

/**
 * Status of a finished HTTP request: its HTTP status code.
 */
public class AjaxStatus {

    private int code;

    public AjaxStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

package module.home.utils_tszj.http.response;

/**
 * The reply of the live-room server calls that carry no payload (reportmemid, heartbeat, regist).
 * Gson fills the fields by name from the JSON body; error_code 0 means success.
 */
public class BaseResponse {
    public int error_code;// 错误码
    public String error_info;// 错误消息
}

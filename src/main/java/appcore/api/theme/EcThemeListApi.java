package appcore.api.theme;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The themes the server schedules, each with its package URL and the time span in which it is
 * shown (the theme check of DownloadService).
 */
public class EcThemeListApi extends HttpApi {
	public EcThemeListRequest request;
	public EcThemeListResponse response;
	public static String apiURI = "v2/ecapi.theme.list";
	public EcThemeListApi(){
		request = new EcThemeListRequest();
		response = new EcThemeListResponse();
	}
	public static interface EcThemeListService {
		@FormUrlEncoded
		@POST("v2/ecapi.theme.list")
		Observable<JSONObject> getEcThemeList(@FieldMap Map<String, Object> params);
	}
}

/*
 * Pairs the theme preview request with its response and declares the Retrofit service that posts
 * the request fields as a form.
 */
package appcore.api.theme;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * A theme by its id, for previewing it: its package URL and time span.
 */
public class EcThemePreviewApi extends HttpApi {
	public EcThemePreviewRequest request;
	public EcThemePreviewResponse response;
	public static String apiURI = "v2/ecapi.theme.preview";
	public EcThemePreviewApi(){
		request = new EcThemePreviewRequest();
		response = new EcThemePreviewResponse();
	}
	public static interface EcThemePreviewService {
		/**
		 * The path is repeated as a literal because annotation values must be constants and apiURI
		 * is not final.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.theme.preview")
		Observable<JSONObject> getEcThemePreview(@FieldMap Map<String, Object> params);
	}
}

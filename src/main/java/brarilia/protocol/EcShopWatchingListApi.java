/*
 * Bundles a paging request, its reply holder and the Retrofit call for followed shops. The request
 * reuses the brand-list fields and the reply reuses the shop-list parsing.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The shops the signed-in user follows, most recent first, one page at a time.
 */
public class EcShopWatchingListApi extends HttpApi {
	public EcShopWatchingListRequest request;
	public EcShopWatchingListResponse response;
	public static String apiURI = "v2/ecapi.shop.watching.list";
	public EcShopWatchingListApi(){
		request = new EcShopWatchingListRequest();
		// Created once per api object, and list parsing appends, so give each page its own reply.
		response = new EcShopWatchingListResponse();
	}
	public static interface EcShopWatchingListService {
		@FormUrlEncoded
		@POST("v2/ecapi.shop.watching.list")
		Observable<JSONObject> getEcShopWatchingList(@FieldMap Map<String, Object> params);
	}
}

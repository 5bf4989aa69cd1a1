/*
 * Pairs a keyword shop search's request and response with a Retrofit service that posts form
 * fields to v2/ecapi.shop.list. The request writes keyword, sort and paging values to JSON. The
 * response turns the reply's shops array into SHOP objects and reads the paged object.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The shops whose name holds a keyword, sorted (popular, credit) and one page at a time.
 */
public class EcShopListApi extends HttpApi {
	public EcShopListRequest request = new EcShopListRequest();
	public EcShopListResponse response = new EcShopListResponse();
	public static String apiURI = "v2/ecapi.shop.list";

	public static interface EcShopListService {
		@FormUrlEncoded
		@POST("v2/ecapi.shop.list")
		Observable<JSONObject> getEcShopList(@FieldMap Map<String, Object> params);
	}

	public static class EcShopListRequest implements Serializable {
		public String keyword;// 关键字
		public int sort_key = 0;// 排序字段
		public int sort_value = 0;// 升序/降序
		public int page = 0;// 页码
		public int per_page = 0;// 每页数量
		public JSONObject toJson() throws JSONException {
			JSONObject localItemObject = new JSONObject();
			localItemObject.put("keyword", keyword);
			localItemObject.put("sort_key", sort_key);
			localItemObject.put("sort_value", sort_value);
			localItemObject.put("page", page);
			localItemObject.put("per_page", per_page);
			return localItemObject;
		}
	}

	public static class EcShopListResponse implements Serializable {
		public ArrayList<SHOP> shops = new ArrayList<SHOP>();// 店铺列表
		public PAGED paged = new PAGED();// 分页
		public void fromJson(JSONObject pJson) throws JSONException {
			// Expects a non-null pJson. A missing or non-array shops key adds nothing, and a
			// non-object element makes getJSONObject throw after earlier shops were appended.
			JSONArray json = pJson.optJSONArray("shops");
			for (int i = 0; json != null && i < json.length(); i++) {
				SHOP localItem = new SHOP();
				localItem.fromJson(json.getJSONObject(i));
				shops.add(localItem);
			}
			paged.fromJson(pJson.optJSONObject("paged"));
		}
	}
}

/*
 * Describes one paged article-list call as a Retrofit form POST, with AboutPageRequest holding the
 * fields to send and AboutPageResponse receiving the parsed reply. The request and response fields
 * are per-instance holders. A caller fills request, sends its fields through AboutPageApiService,
 * and then passes the JSON reply to response.fromJson before reading interest_article or paged.
 */
package brarilia.protocol_tszj;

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

import brarilia.protocol.PAGED;

public class AboutPageApi extends HttpApi {
    public static String apiURI = "sj/tszj.article.about";

    public interface AboutPageApiService {
        @FormUrlEncoded
        @POST("sj/tszj.article.about")
        Observable<JSONObject> getAboutArticle(@FieldMap Map<String, Object> params);
    }

    public static class AboutPageRequest implements Serializable {

        public String label;
        public int page;
        public int per_page;

        /**
         * Missing keys take org.json defaults: an empty string for label and 0 for page and
         * per_page. A null argument leaves all three fields as they were.
         */
        public void fromJson(JSONObject oJSONObject) throws JSONException {
            if (oJSONObject != null) {
                label = oJSONObject.optString("label");
                page = oJSONObject.optInt("page");
                per_page = oJSONObject.optInt("per_page");
            }
        }

        /**
         * put drops a null label instead of writing it, so the result then has only page and
         * per_page.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject oJSONObject = new JSONObject();
            oJSONObject.put("page", page);
            oJSONObject.put("label", label);
            oJSONObject.put("per_page", per_page);
            return oJSONObject;
        }
    }

    public static class AboutPageResponse implements Serializable {
        public ArrayList<INTEREST_ARTICLE> interest_article = new ArrayList<>();
        public PAGED paged;

        /**
         * Items from the "articles" array are appended to interest_article without clearing it, so
         * parsing twice into one instance keeps the first batch as well. getJSONObject throws if
         * an array element is not an object.
         */
        public void fromJson(JSONObject oJSONObject) throws JSONException {
            if (oJSONObject != null) {
                JSONArray subItemArray = oJSONObject.optJSONArray("articles");
                if (subItemArray != null) {
                    for (int i = 0; i < subItemArray.length(); i++) {
                        JSONObject subItemObject = subItemArray.getJSONObject(i);
                        INTEREST_ARTICLE subItem = new INTEREST_ARTICLE();
                        subItem.fromJson(subItemObject);
                        interest_article.add(subItem);
                    }
                }

                // paged is replaced whenever the argument is non-null, even if the "paged" key is
                // missing; in that case PAGED.fromJson receives null.
                final PAGED paged = new PAGED();
                paged.fromJson(oJSONObject.optJSONObject("paged"));
                this.paged = paged;
            }
        }

        /**
         * Always writes "articles", as an empty array when the list is empty, and writes "paged"
         * only when it is set.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject localItemObject = new JSONObject();
            JSONArray itemJSONArray = new JSONArray();
            for (int i = 0; i < interest_article.size(); i++) {
                INTEREST_ARTICLE itemData = interest_article.get(i);
                JSONObject itemJSONObject = itemData.toJson();
                itemJSONArray.put(itemJSONObject);
            }

            localItemObject.put("articles", itemJSONArray);

            if (paged != null) {
                localItemObject.put("paged", paged.toJson());
            }
            return localItemObject;
        }
    }

    public AboutPageRequest request = new AboutPageRequest();

    public AboutPageResponse response = new AboutPageResponse();
}

/*
 * Holds an article id and paging values for a list request and converts them to and from JSON
 * under the same key names. DiscussDesignListApi reuses it as well.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点赞和评论列表
 */

public class DiscussArticleListRequest implements Serializable{
    public int article_id;//文章id
    /**
     * No range is enforced here. A missing "page" or "per_page" key reads as 0, and toJson writes
     * whatever value is held back unchanged.
     */
    public int page;
    public int per_page;
    public void fromJson(JSONObject jsonObj) throws JSONException {
        if (jsonObj != null) {
            article_id = jsonObj.optInt("article_id");
            page = jsonObj.optInt("page");
            per_page = jsonObj.optInt("per_page");
        }
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("article_id",this.article_id);
        localItemObject.put("page",this.page);
        localItemObject.put("per_page",this.per_page);
        return localItemObject;
    }
}

/*
 * Holds the article id and type sent by both FavoriteArticleApi and FavoriteDesignApi, with JSON
 * conversion under matching keys.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteArticleRequest implements Serializable{
    public  int article_id; //文章id
    public  int article_type; //文章类型
    public void fromJson(JSONObject jsonObj) throws JSONException {
        if (jsonObj != null) {
            article_id = jsonObj.optInt("article_id");
            // A missing "article_type" reads as 0, which toJson then writes like any other type
            // value.
            article_type = jsonObj.optInt("article_type");
        }
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("article_id",this.article_id);
        localItemObject.put("article_type",this.article_type);
        return localItemObject;
    }


}

/*
 * Holds one top-level comment together with its nested replies and converts it to and from a JSON
 * object. fromJson fills the scalar fields first. It then builds one Design_TSZJ_ARTICLE_2_DISCUSS
 * for each element of the "discuss2Info" array and appends it to the list the constructor created.
 * toJson writes the same keys back and nests each reply's own toJson output in a fresh array.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Design_TSZJ_ARTICLE_1_DISCUSS implements Serializable{
    public int discuss_id;//评论id
    public String content;//评论内容
    public String headimgurl;//头像地址
    public String user_name; //用户名字
    public int user_id;//用户id
    public  String time;//评论时间
    @Deprecated
    public int praise_count; //点赞数
    public boolean is_praise; //用户是否点过赞
    public int disPraiseCount; //二级评论的数量
    public ArrayList<Design_TSZJ_ARTICLE_2_DISCUSS> discuss2Info;//二级评论
    public Design_TSZJ_ARTICLE_1_DISCUSS() {
        // The list is created here so fromJson can append to it and toJson can loop over it
        // without null checks; toJson on a new object writes "discuss2Info" as an empty array.
        discuss2Info = new ArrayList<Design_TSZJ_ARTICLE_2_DISCUSS>();
    }
    public void fromJson(JSONObject jsonObj) throws JSONException {
        if (jsonObj != null) {
            discuss_id = jsonObj.optInt("discuss_id");
            content = jsonObj.optString("content");
            headimgurl = jsonObj.optString("headimgurl");
            user_name = jsonObj.optString("user_name");
            user_id = jsonObj.optInt("user_id");
            time = jsonObj.optString("time");
            // The deprecated count is still read and written under its key, so removing it changes
            // the JSON this class produces.
            praise_count = jsonObj.optInt("praise_count");
            // Any non-zero value counts as praised, and toJson writes back 1 or 0, so an incoming
            // 2 leaves as 1.
            is_praise = jsonObj.optInt("is_praise") == 0? false :true;
            disPraiseCount = jsonObj.optInt("disPraiseCount");
            JSONArray array = jsonObj.optJSONArray("discuss2Info");
            if(array != null){
                for(int i = 0; i < array.length(); i++){
                    // getJSONObject throws JSONException if an element is not an object; fields
                    // already set and replies already appended stay as they are. Replies are
                    // appended rather than replaced, so a second fromJson on the same object
                    // doubles the list.
                    JSONObject itemObj = array.getJSONObject(i);
                    Design_TSZJ_ARTICLE_2_DISCUSS item = new Design_TSZJ_ARTICLE_2_DISCUSS();
                    item.fromJson(itemObj);
                    discuss2Info.add(item);
                }
            }
        }
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("discuss_id",this.discuss_id);
        localItemObject.put("content",this.content);
        localItemObject.put("headimgurl",this.headimgurl);
        localItemObject.put("user_name",this.user_name);
        localItemObject.put("user_id",this.user_id);
        localItemObject.put("time",this.time);
        localItemObject.put("praise_count",this.praise_count);
        localItemObject.put("is_praise",is_praise ? 1 : 0);
        localItemObject.put("disPraiseCount",disPraiseCount);

        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < discuss2Info.size(); i++){
            Design_TSZJ_ARTICLE_2_DISCUSS itemData = discuss2Info.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("discuss2Info",itemJSONArray);
        return localItemObject;
    }
}

/*
 * Turns the publish call's integer "result" into a success flag, where nonzero means success, and
 * writes it back as 1 or 0.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishArticleResponse implements Serializable
{
    /**
     * There is no constructor, so the flag stays false until fromJson runs.
     */
    public boolean mIsSuccess ;

    public void fromJson(final JSONObject jsonObject) throws JSONException
    {
        if(null != jsonObject)
        {
            mIsSuccess = jsonObject.optInt("result") != 0 ? true : false ;
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();

        json.put("result", mIsSuccess ? 1 : 0);

        return json;
    }
}

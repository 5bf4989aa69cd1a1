/*
 * Keeps the integer "result" of praising an article discussion exactly as sent. It is 0 both
 * before parsing and when the key is absent.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PraiseDiscussArticleResponse implements Serializable
{
    public int result;

    public PraiseDiscussArticleResponse()
    {
        result = 0;
    }

    public void fromJson(final JSONObject jsonObject) throws JSONException
    {
        if(null != jsonObject)
        {
            result = jsonObject.optInt("result");
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();

        json.put("result", result);

        return json;
    }
}

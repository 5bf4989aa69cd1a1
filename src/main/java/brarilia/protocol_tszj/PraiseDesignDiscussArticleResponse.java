/*
 * Keeps the integer "result" of praising a design discussion as received, without turning it into
 * a boolean, and writes it back under the same key.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PraiseDesignDiscussArticleResponse implements Serializable
{
    public int result;

    public PraiseDesignDiscussArticleResponse()
    {
        result = 0;
    }

    public void fromJson(final JSONObject jsonObject) throws JSONException
    {
        if(null != jsonObject)
        {
            // A missing key gives 0, the same as the constructor default.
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

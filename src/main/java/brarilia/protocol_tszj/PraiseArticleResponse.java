/*
 * Holds whether a praise call succeeded by mapping the integer "result" field to a boolean and
 * back.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PraiseArticleResponse implements Serializable
{
    public boolean mIsSuccess ;

    public PraiseArticleResponse()
    {
        mIsSuccess = false;
    }

    public void fromJson(final JSONObject jsonObject) throws JSONException
    {
        if(null != jsonObject)
        {
            // Any nonzero result, such as 2 or -1, counts as success, and a missing key reads as
            // 0, which is failure. toJson writes the flag back as 1 or 0.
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

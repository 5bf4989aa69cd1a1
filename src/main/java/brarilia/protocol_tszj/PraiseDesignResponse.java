/*
 * Holds the success flag of the design-article praise call, read from the "ret" key rather than
 * "result".
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PraiseDesignResponse implements Serializable
{
    public boolean mIsSuccess ;

    public PraiseDesignResponse()
    {
        mIsSuccess = false;
    }

    public void fromJson(final JSONObject jsonObject) throws JSONException
    {
        if(null != jsonObject)
        {
            // Nonzero counts as success, while an absent key or 0 is failure. toJson writes the
            // flag back as 1 or 0.
            mIsSuccess = jsonObject.optInt("ret") != 0 ? true : false ;
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();

        json.put("ret", mIsSuccess ? 1 : 0);

        return json;
    }
}

package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The label list takes no parameters; toJson gives an empty object, so the form is empty.
 */
public class UserArticleLabelListRequest implements Serializable {

    public void fromJson(JSONObject localJson) throws JSONException {
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        return localItemObject;
    }
}

/*
 * Maps one withdrawal record onto its id, status, amount, two memos and two times, and writes the
 * same keys back. fromJson overwrites every field and toJson emits them all.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A withdrawal. status holds an ENUM_WITHDRAW_STATUS value.
 */
public class WITHDRAW implements Serializable {
	public int id = 0;// 提现ID
	/**
	 * optInt maps a missing status to 0, the same as an explicit 0.
	 */
	public int status = 0;// 状态
	/**
	 * Kept as the sent string; parse it before doing arithmetic.
	 */
	public String cash;// 金额
	/**
	 * Either memo may be absent, and toJson then leaves its key out.
	 */
	public String admin_memo;// 商家备注
	public String member_memo;// 会员备注
	public String create_at;// 申请时间
	/**
	 * Can stay null for a request that has not been handled.
	 */
	public String update_at;// 处理时间
	/**
	 * Null input returns early and keeps the previous values.
	 */
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		id = pJson.optInt("id");
		status = pJson.optInt("status");
		cash = Utils.getString(pJson, "cash");
		admin_memo = Utils.getString(pJson, "admin_memo");
		member_memo = Utils.getString(pJson, "member_memo");
		create_at = Utils.getString(pJson, "create_at");
		update_at = Utils.getString(pJson, "update_at");
	}
	/**
	 * The int fields are always written. The string fields are written only when non-null, because
	 * put drops null values.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("status", status);
		localItemObject.put("cash", cash);
		localItemObject.put("admin_memo", admin_memo);
		localItemObject.put("member_memo", member_memo);
		localItemObject.put("create_at", create_at);
		localItemObject.put("update_at", update_at);
		return localItemObject;
	}
}

/*
 * Base for parsers that turn a JSON reply string into a typed result object.
 */
package com.ixvato.das.parser;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser<T> {
	public abstract T parseJSON(String strJson) throws JSONException;

	public String checkResponse(String json) throws JSONException {
		if (json == null) {
			return null;
		}

		JSONObject root = new JSONObject(json);
		// org.json throws JSONException here when the reply has no response member.
		String rsp = root.getString("response");
		// Both a missing value and the literal "error" give null.
		if (rsp == null || rsp.equals("error")) {
			return null;
		}
		return rsp;
	}
}

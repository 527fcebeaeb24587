/*
 * Reads the stateVO and updateVO members of a version reply as JSON text and binds them with
 * fastjson to StateVO and UpdateVO inside a CheckVersionRespVO.
 */
package com.ixvato.das.parser;

import com.alibaba.fastjson.JSON;
import com.ixvato.das.vo.base.StateVO;
import com.ixvato.das.vo.base.UpdateVO;
import com.ixvato.das.vo.response.CheckVersionRespVO;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckVersionRespParser extends BaseParser<CheckVersionRespVO> {
	/**
	 * A malformed or incomplete reply is printed and returns an object with unset fields.
	 */
	@Override
	public CheckVersionRespVO parseJSON(String json) throws JSONException {
		CheckVersionRespVO rsp = new CheckVersionRespVO();
		try {
			JSONObject jo = new JSONObject(json);
			// A missing member makes getString throw, and the catch below absorbs it, so no
			// JSONException leaves this method despite its throws clause.
			String stateVOJson = jo.getString("stateVO");
			String updateVOJson = jo.getString("updateVO");

			StateVO stateVO = JSON.parseObject(stateVOJson, StateVO.class);
			UpdateVO updateVO = JSON.parseObject(updateVOJson, UpdateVO.class);

			rsp.setStateVO(stateVO);
			rsp.setUpdateVO(updateVO);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rsp;
	}
}

/*
 * Builds a TraceSubmitRespVO holding only the reply's stateVO member, bound to StateVO with
 * fastjson; any failure is printed and returns the result without state.
 */
package com.ixvato.das.parser;

import com.alibaba.fastjson.JSON;
import com.ixvato.das.vo.base.StateVO;
import com.ixvato.das.vo.response.TraceSubmitRespVO;

import org.json.JSONException;
import org.json.JSONObject;

public class TraceSubmitRespParser extends BaseParser<TraceSubmitRespVO> {
	@Override
	public TraceSubmitRespVO parseJSON(String json) throws JSONException {
		TraceSubmitRespVO rsp = new TraceSubmitRespVO();
		try {
			JSONObject jo = new JSONObject(json);
			// No other member of the reply is read.
			String stateVOJson = jo.getString("stateVO");

			StateVO stateVO = JSON.parseObject(stateVOJson, StateVO.class);
			rsp.setStateVO(stateVO);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rsp;
	}
}

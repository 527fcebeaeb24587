/*
 * Builds a CheckCodeCountRespVO by taking the stateVO and qrcodeEntityVO members as JSON text with
 * org.json, then binding each to its class with fastjson.
 */
package com.ixvato.das.parser;

import com.alibaba.fastjson.JSON;
import com.ixvato.das.vo.base.QrcodeEntityVO;
import com.ixvato.das.vo.base.StateVO;
import com.ixvato.das.vo.response.CheckCodeCountRespVO;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCodeCountRespParser extends BaseParser<CheckCodeCountRespVO> {
	@Override
	public CheckCodeCountRespVO parseJSON(String json) throws JSONException {
		CheckCodeCountRespVO rsp = new CheckCodeCountRespVO();
		try {
			JSONObject jo = new JSONObject(json);
			String stateVOJson = jo.getString("stateVO");
			String qrcodeVOJson = jo.getString("qrcodeEntityVO");

			StateVO stateVO = JSON.parseObject(stateVOJson, StateVO.class);
			QrcodeEntityVO qrcodeVO = JSON.parseObject(qrcodeVOJson,QrcodeEntityVO.class);

			// Setters run only after both bindings succeed, so any failure leaves no field set
			// rather than a half-filled result.
			rsp.setStateVO(stateVO);
			rsp.setQrcodeEntityVO(qrcodeVO);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rsp;
	}
}

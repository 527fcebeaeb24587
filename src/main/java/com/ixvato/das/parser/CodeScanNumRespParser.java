/*
 * Builds a CodeScanNumRespVO from a reply, binding the stateVO member with fastjson and keeping
 * codedNum as plain text.
 */
package com.ixvato.das.parser;

import com.alibaba.fastjson.JSON;
import com.ixvato.das.vo.base.StateVO;
import com.ixvato.das.vo.response.CodeScanNumRespVO;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeScanNumRespParser extends BaseParser<CodeScanNumRespVO> {
	@Override
	public CodeScanNumRespVO parseJSON(String json) throws JSONException {
		CodeScanNumRespVO rsp = new CodeScanNumRespVO();
		try {
			JSONObject jo = new JSONObject(json);
			String stateVOJson = jo.getString("stateVO");
			// getString coerces a numeric codedNum to its string form, so a reply with 12 or "12"
			// gives "12".
			String codedNum = jo.getString("codedNum");

			StateVO stateVO = JSON.parseObject(stateVOJson, StateVO.class);

			rsp.setStateVO(stateVO);
			rsp.setCodedNum(codedNum);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rsp;
	}
}

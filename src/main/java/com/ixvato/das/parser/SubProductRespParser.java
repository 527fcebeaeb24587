/*
 * Turns a reply into a SubProductRespVO: the stateVO member is bound as a StateVO and the
 * subProductVOs array as a list of SubProductVO through fastjson.
 */
package com.ixvato.das.parser;

import com.alibaba.fastjson.JSON;
import com.ixvato.das.vo.base.StateVO;
import com.ixvato.das.vo.base.SubProductVO;
import com.ixvato.das.vo.response.SubProductRespVO;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubProductRespParser extends BaseParser<SubProductRespVO> {
	@Override
	public SubProductRespVO parseJSON(String json) throws JSONException {
		SubProductRespVO rsp = new SubProductRespVO();
		try {
			JSONObject jo = new JSONObject(json);
			String stateVOJson = jo.getString("stateVO");
			String subProductVOsJson = jo.getString("subProductVOs");

			StateVO stateVO = JSON.parseObject(stateVOJson, StateVO.class);
			// Both setters wait until this succeeds, so a bad array also leaves the state unset
			// instead of giving a partial result.
			List<SubProductVO> subProductVOs = JSON.parseArray(subProductVOsJson,SubProductVO.class);

			rsp.setStateVO(stateVO);
			rsp.setSubProductVOs(subProductVOs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rsp;
	}
}

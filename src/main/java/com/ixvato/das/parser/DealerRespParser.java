/*
 * Parses a dealer reply into a DealerRespVO, binding stateVO as one StateVO and dealerVOList as a
 * list of DealerVO via fastjson from text taken with org.json.
 */
package com.ixvato.das.parser;

import com.alibaba.fastjson.JSON;
import com.ixvato.das.vo.base.DealerVO;
import com.ixvato.das.vo.base.StateVO;
import com.ixvato.das.vo.response.DealerRespVO;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DealerRespParser extends BaseParser<DealerRespVO> {
	@Override
	public DealerRespVO parseJSON(String json) throws JSONException {
		DealerRespVO rsp = new DealerRespVO();
		try {
			JSONObject jo = new JSONObject(json);
			String stateJson = jo.getString("stateVO");
			String dealersJson = jo.getString("dealerVOList");

			StateVO stateVO = JSON.parseObject(stateJson, StateVO.class);
			// A failure at any step jumps to the catch before either setter runs, so the result
			// keeps no state.
			List<DealerVO> dealers = JSON.parseArray(dealersJson,DealerVO.class);

			rsp.setStateVO(stateVO);
			rsp.setDealerVOList(dealers);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rsp;
	}
}

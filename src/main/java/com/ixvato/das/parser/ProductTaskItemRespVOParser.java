/*
 * Turns a task reply into a ProductTaskItemRespVO, binding the stateVO member as a StateVO and the
 * taskItemVOs array as a list of UserTaskItemVO with fastjson.
 */
package com.ixvato.das.parser;

import com.alibaba.fastjson.JSON;
import com.ixvato.das.vo.base.StateVO;
import com.ixvato.das.vo.base.UserTaskItemVO;
import com.ixvato.das.vo.response.ProductTaskItemRespVO;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductTaskItemRespVOParser extends BaseParser<ProductTaskItemRespVO> {
	@Override
	public ProductTaskItemRespVO parseJSON(String json) throws JSONException {
		ProductTaskItemRespVO rsp = new ProductTaskItemRespVO();
		try {
			JSONObject jo = new JSONObject(json);
			String stateJson = jo.getString("stateVO");
			String taskItemVOsJson = jo.getString("taskItemVOs");

			StateVO stateVO = JSON.parseObject(stateJson, StateVO.class);
			List<UserTaskItemVO> userTaskItemVOs = JSON.parseArray(taskItemVOsJson, UserTaskItemVO.class);
			// Both setters sit after the parsing, so a failure in either member leaves the result
			// with neither state nor task items.
			rsp.setStateVO(stateVO);
			rsp.setTaskItemVOs(userTaskItemVOs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rsp;
	}
}

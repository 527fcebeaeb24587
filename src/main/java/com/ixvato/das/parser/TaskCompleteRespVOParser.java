/*
 * Builds a TaskCompleteRespVO from a reply by taking the stateVO and completedVOs members as JSON
 * text with org.json and binding them with fastjson.
 */
package com.ixvato.das.parser;

import com.alibaba.fastjson.JSON;
import com.ixvato.das.vo.base.StateVO;
import com.ixvato.das.vo.base.TaskCompletedVO;
import com.ixvato.das.vo.response.TaskCompleteRespVO;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskCompleteRespVOParser extends BaseParser<TaskCompleteRespVO> {
	/**
	 * completedVOsJson holds the completedVOs array, mapped to TaskCompletedVO; exceptions are
	 * printed and rsp returned with unset fields.
	 */
	@Override
	public TaskCompleteRespVO parseJSON(String json) throws JSONException {
		TaskCompleteRespVO rsp = new TaskCompleteRespVO();
		try {
			JSONObject jo = new JSONObject(json);
			String stateJson = jo.getString("stateVO");
			String completedVOsJson = jo.getString("completedVOs");

			StateVO stateVO = JSON.parseObject(stateJson, StateVO.class);
			List<TaskCompletedVO> taskCompletedVOs = JSON.parseArray(completedVOsJson, TaskCompletedVO.class);
			// Setting happens only after both members have been bound, so the result holds either
			// both values or none; any missing member or malformed JSON throws into the catch, so
			// no JSONException reaches the caller.
			rsp.setStateVO(stateVO);
			rsp.setCompletedVOs(taskCompletedVOs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rsp;
	}
}

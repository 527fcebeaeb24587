/*
 * Parses a login reply into a UserLoginRespVO, binding the stateVO member as a StateVO and the
 * userVO member as a UserVO with fastjson.
 */
package com.ixvato.das.parser;

import com.alibaba.fastjson.JSON;
import com.ixvato.das.vo.base.StateVO;
import com.ixvato.das.vo.base.UserVO;
import com.ixvato.das.vo.response.UserLoginRespVO;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginRespParser extends BaseParser<UserLoginRespVO> {
	@Override
	public UserLoginRespVO parseJSON(String json) throws JSONException {
		UserLoginRespVO rsp = new UserLoginRespVO();
		try {
			JSONObject jo = new JSONObject(json);
			String stateJson = jo.getString("stateVO");
			String userJson = jo.getString("userVO");

			StateVO stateVO = JSON.parseObject(stateJson, StateVO.class);
			UserVO user = JSON.parseObject(userJson, UserVO.class);

			// A failure in any earlier step skips both setters, so the caller gets a result with
			// neither state nor user, and the trace is printed.
			rsp.setStateVO(stateVO);
			rsp.setUserVO(user);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rsp;
	}
}

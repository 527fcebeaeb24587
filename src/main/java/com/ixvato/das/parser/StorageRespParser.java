/*
 * Parses a storage reply into a StorageRespVO, binding stateVO as a StateVO and the storageVOs
 * array as a list of StorageVO with fastjson.
 */
package com.ixvato.das.parser;

import com.alibaba.fastjson.JSON;
import com.ixvato.das.vo.base.StateVO;
import com.ixvato.das.vo.base.StorageVO;
import com.ixvato.das.vo.response.StorageRespVO;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StorageRespParser extends BaseParser<StorageRespVO> {
	@Override
	public StorageRespVO parseJSON(String json) throws JSONException {
		StorageRespVO rsp = new StorageRespVO();
		try {
			JSONObject jo = new JSONObject(json);
			String stateJson = jo.getString("stateVO");
			String storageJson = jo.getString("storageVOs");

			StateVO stateVO = JSON.parseObject(stateJson, StateVO.class);
			// Any exception from here or above is caught and printed, and the result returns with
			// no fields set.
			List<StorageVO> storageVOs = JSON.parseArray(storageJson, StorageVO.class);

			rsp.setStateVO(stateVO);
			rsp.setStorageVOs(storageVOs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rsp;
	}
}

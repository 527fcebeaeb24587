/*
 * Turns an upload reply into an UploadPicRespVO by reading the stateVO and pictureVO members as
 * JSON text and binding each to its class with fastjson.
 */
package com.ixvato.das.parser;

import com.alibaba.fastjson.JSON;
import com.ixvato.das.vo.base.PictureVO;
import com.ixvato.das.vo.base.StateVO;
import com.ixvato.das.vo.response.UploadPicRespVO;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPicRespParser extends BaseParser<UploadPicRespVO> {
	/**
	 * A failure is printed, and rsp comes back without state or picture.
	 */
	@Override
	public UploadPicRespVO parseJSON(String json) throws JSONException {
		UploadPicRespVO rsp = new UploadPicRespVO();
		try {
			JSONObject jo = new JSONObject(json);
			String stateJson = jo.getString("stateVO");
			String pictureVOJson = jo.getString("pictureVO");

			StateVO stateVO = JSON.parseObject(stateJson, StateVO.class);
			PictureVO pictureVO = JSON.parseObject(pictureVOJson, PictureVO.class);

			// Both setters follow the parsing, so the state is never set without the picture; a
			// missing member makes getString throw into the catch, so no JSONException escapes.
			rsp.setStateVO(stateVO);
			rsp.setPictureVO(pictureVO);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rsp;
	}
}

/*
 * Turns a product reply into a ProductListRespVO: the stateVO member becomes a StateVO and the
 * productList array a list of ProductInfoVO, both bound by fastjson.
 */
package com.ixvato.das.parser;

import com.alibaba.fastjson.JSON;
import com.ixvato.das.vo.base.ProductInfoVO;
import com.ixvato.das.vo.base.StateVO;
import com.ixvato.das.vo.response.ProductListRespVO;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductListRespVOParser extends BaseParser<ProductListRespVO> {
	@Override
	public ProductListRespVO parseJSON(String json) throws JSONException {
		ProductListRespVO rsp = new ProductListRespVO();
		try {
			JSONObject jo = new JSONObject(json);
			// A missing member throws, is caught below, and prints its trace; the caller then gets
			// the fresh result with no state or list set.
			String stateJson = jo.getString("stateVO");
			String productListJson = jo.getString("productList");

			StateVO stateVO = JSON.parseObject(stateJson, StateVO.class);
			List<ProductInfoVO> productList = JSON.parseArray(productListJson, ProductInfoVO.class);
			rsp.setStateVO(stateVO);
			rsp.setProductList(productList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rsp;
	}
}

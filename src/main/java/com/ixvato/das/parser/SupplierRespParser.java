/*
 * Builds a SupplierRespVO from a reply, binding the stateVO member as a StateVO and a supplier
 * array as a list of SupplierVO, both via fastjson on text taken with org.json.
 */
package com.ixvato.das.parser;

import com.alibaba.fastjson.JSON;
import com.ixvato.das.vo.base.StateVO;
import com.ixvato.das.vo.base.SupplierVO;
import com.ixvato.das.vo.response.SupplierRespVO;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SupplierRespParser extends BaseParser<SupplierRespVO> {
    @Override
    public SupplierRespVO parseJSON(String json) throws JSONException {
        SupplierRespVO rsp = new SupplierRespVO();
        try {
            JSONObject jo = new JSONObject(json);
            String stateJson = jo.getString("stateVO");
            // Suppliers are read from the dealerVOList member, the same key DealerRespParser
            // reads, but are bound to SupplierVO and stored through setDealerVOList.
            String dealerVOListJson = jo.getString("dealerVOList");

            StateVO stateVO = JSON.parseObject(stateJson, StateVO.class);
            List<SupplierVO> suppliers = JSON.parseArray(dealerVOListJson,SupplierVO.class);

            rsp.setStateVO(stateVO);
            rsp.setDealerVOList(suppliers);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rsp;
    }
}

/*
 * Carries the product search response: a StateVO status and a list of ProductInfoVO entries, set
 * and read through plain accessors with no copying.
 */
package com.ixvato.das.vo.response;

import com.ixvato.das.vo.base.ProductInfoVO;
import com.ixvato.das.vo.base.StateVO;

import java.util.List;

/**
 * Description: 请求包装检索产品列表响应值对象
 */
public class ProductListRespVO {

    private StateVO stateVO;
    private List<ProductInfoVO> productList;

    public StateVO getStateVO() {
        return stateVO;
    }

    public void setStateVO(StateVO stateVO) {
        this.stateVO = stateVO;
    }

    public List<ProductInfoVO> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductInfoVO> productList) {
        this.productList = productList;
    }

    @Override
    public String toString() {
        // Prints the whole product list through each ProductInfoVO's own toString, so the output
        // grows with the number of products.
        return "ProductListRespVO [stateVO=" + stateVO + ", productList=" + productList + "]";
    }
}

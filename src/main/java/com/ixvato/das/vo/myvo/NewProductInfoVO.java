/*
 * Serializable bean for a product saved on the device: id, name, picture URL, factory id and
 * owning user name, so it can be put in an Intent or Bundle extra.
 */
package com.ixvato.das.vo.myvo;

import java.io.Serializable;

/**
 * 本地保存的产品信息.
 */
public class NewProductInfoVO implements Serializable {
    private long _id;
    private String productId;
    private String productName;
    private String picUrl;
    private String factoryId;
    private String userName;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * factoryId and userName can be set but not read back through this class; only the id, name
     * and picture URL have getters.
     */
    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

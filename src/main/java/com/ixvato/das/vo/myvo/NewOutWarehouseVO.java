/*
 * Bean for a dealer saved on the device: name, contact, address and the user it belongs to; being
 * Serializable, it can travel in an Intent or Bundle extra.
 */
package com.ixvato.das.vo.myvo;

import java.io.Serializable;

/**
 * 本地保存的出库经销商.
 */
public class NewOutWarehouseVO implements Serializable {
    /**
     * A long here where DealerVO uses an int; neither class gives _id an accessor.
     */
    private long _id;
    private String dealerName;
    private String dealerContact;
    private String dealerAddress;
    private String userName;

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public String getDealerContact() {
        return dealerContact;
    }

    public void setDealerContact(String dealerContact) {
        this.dealerContact = dealerContact;
    }

    public String getDealerAddress() {
        return dealerAddress;
    }

    public void setDealerAddress(String dealerAddress) {
        this.dealerAddress = dealerAddress;
    }

    /**
     * The user name can be set but has no getter in this class.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }
}

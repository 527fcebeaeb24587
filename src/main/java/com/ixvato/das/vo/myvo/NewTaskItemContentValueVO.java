/*
 * Flat, serializable row for one task item content value, mapped through the @Table annotation to
 * the table name NewTaskItemContentValueVO_a. Unlike TaskItemContentValueVO, which keeps its
 * values as a list, it holds one string value. It also holds the item's name and code, a sub-task
 * key, and a long _id. Instances are built empty and filled by setters, or built whole by the
 * eight-argument constructor.
 */
package com.ixvato.das.vo.myvo;

import com.ixvato.das.afinal.annotation.sqlite.Table;

import java.io.Serializable;

@Table(name = "NewTaskItemContentValueVO_a")
public class NewTaskItemContentValueVO implements Serializable {
    /**
     * Long id with a leading underscore; its accessors are get_id and set_id, and it starts at
     * zero.
     */
    private long _id;
    // 文本名称
    private String itemName;
    private int itemContentType;
    private long itemId;
    private long refTaskItemId;
    // 文本内容
    private String itemContentValue;
    private String subTaskKey;
    // 编号
    private String itemCode;

    public NewTaskItemContentValueVO() {
    }

    /**
     * Parameter order is id, name, content type, item id, referenced task item id, value, sub-task
     * key, code. The two long ids sit side by side with the same type, so swapping them compiles
     * without error.
     */
    public NewTaskItemContentValueVO(long id, String itemName, int itemContentType, long itemId, long refTaskItemId, String itemContentValue, String subTaskKey, String itemCode) {
        this._id = id;
        this.itemName = itemName;
        this.itemContentType = itemContentType;
        this.itemId = itemId;
        this.refTaskItemId = refTaskItemId;
        this.itemContentValue = itemContentValue;
        this.subTaskKey = subTaskKey;
        this.itemCode = itemCode;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getItemContentType() {
        return itemContentType;
    }

    public void setItemContentType(int itemContentType) {
        this.itemContentType = itemContentType;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public long getRefTaskItemId() {
        return refTaskItemId;
    }

    public void setRefTaskItemId(long refTaskItemId) {
        this.refTaskItemId = refTaskItemId;
    }

    public String getItemContentValue() {
        return itemContentValue;
    }

    public void setItemContentValue(String itemContentValue) {
        this.itemContentValue = itemContentValue;
    }

    public String getSubTaskKey() {
        return subTaskKey;
    }

    public void setSubTaskKey(String subTaskKey) {
        this.subTaskKey = subTaskKey;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    /**
     * Text fields print inside single quotes, so a null shows as 'null' and looks the same as that
     * literal text.
     */
    @Override
    public String toString() {
        return "NewTaskItemContentValueVO{" +
                "_id=" + _id +
                ", itemName='" + itemName + '\'' +
                ", itemContentType=" + itemContentType +
                ", itemId=" + itemId +
                ", refTaskItemId=" + refTaskItemId +
                ", itemContentValue='" + itemContentValue + '\'' +
                ", subTaskKey='" + subTaskKey + '\'' +
                ", itemCode='" + itemCode + '\'' +
                '}';
    }
}

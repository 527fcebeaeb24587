/*
 * Describes one field of a sub-task: an int content type, its own id, the id of the task item it
 * belongs to, and a name and a code.
 */
package com.ixvato.das.vo.base;

/**
 * 任务的子任务字段.
 */
public class TaskItemContentVO {
	/**
	 * A bare int; this class gives its values no meaning and checks no range.
	 */
	private int itemContentType;
	private long itemId;
	/**
	 * Same name and type as the field in BaseDataVO, both primitive longs that read 0 when unset.
	 */
	private long refTaskItemId;
	private String itemName;
	private String itemCode;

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

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}
}

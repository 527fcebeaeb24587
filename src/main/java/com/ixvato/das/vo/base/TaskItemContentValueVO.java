/*
 * Holds the content values for one item of a referenced task: two long ids, an integer content
 * type and a list of strings. Fields start at zero or null and change only through setters.
 * Nothing checks the ids or the list, and the list is stored by reference.
 */
package com.ixvato.das.vo.base;

import java.util.List;

public class TaskItemContentValueVO
{
    private long refTaskItemId;
    private long itemId;
    private int itemContentType;
    private List<String> itemContent;

	public long getRefTaskItemId()
	{
		return refTaskItemId;
	}

	public void setRefTaskItemId(long refTaskItemId)
	{
		this.refTaskItemId = refTaskItemId;
	}

	public long getItemId()
	{
		return itemId;
	}

	public void setItemId(long itemId)
	{
		this.itemId = itemId;
	}

	public int getItemContentType()
	{
		return itemContentType;
	}

	public void setItemContentType(int itemContentType)
	{
		this.itemContentType = itemContentType;
	}

	public List<String> getItemContent()
	{
		return itemContent;
	}

	public void setItemContent(List<String> itemContent)
	{
		this.itemContent = itemContent;
	}

	@Override
	public String toString()
	{
		return "TaskItemContentValueVO{" +
				"refTaskItemId=" + refTaskItemId +
				", itemId=" + itemId +
				", itemContentType=" + itemContentType +
				", itemContent=" + itemContent +
				'}';
	}
}

/*
 * Holds a referenced task item id and a list of code strings. The setter stores the given list and
 * the getter returns that same reference, with no copy made; toString prints both fields.
 */
package com.ixvato.das.vo.base;

import java.util.List;

public class QrcodeVO
{
    private long refTaskItemId;
    private List<String> codeValue;
	
	public long getRefTaskItemId()
	{
		return refTaskItemId;
	}

	public void setRefTaskItemId(long refTaskItemId)
	{
		this.refTaskItemId = refTaskItemId;
	}

	public List<String> getCodeValue()
	{
		return codeValue;
	}

	public void setCodeValue(List<String> codeValue)
	{
		this.codeValue = codeValue;
	}

	@Override
	public String toString()
	{
		return "QrcodeVO [refTaskItemId=" + refTaskItemId + ", codeValue=" + codeValue + "]";
	}
}

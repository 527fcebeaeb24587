/*
 * Storage record with an integer id plus name, contact and address text. It is built either empty
 * or in one step through the four-argument constructor, and toString renders the three text fields
 * in single quotes.
 */
package com.ixvato.das.vo.base;

/**
 * 仓库表
 */
public class StorageVO
{

	/**
	 * Integer id whose name has a leading underscore, so its accessors are get_id and set_id; it
	 * starts at zero.
	 */
	private int _id;
	/**
	 * 仓库名称
	 */
	private String storageName;

	/**
	 * 联系人
	 */
	private String storageContact;

	/**
	 * 地址
	 */
	private String storageAddress;

	public int get_id()
	{
		return _id;
	}

	public void set_id(int _id)
	{
		this._id = _id;
	}

	public String getStorageName()
	{
		return storageName;
	}

	public void setStorageName(String storageName)
	{
		this.storageName = storageName;
	}

	public String getStorageContact()
	{
		return storageContact;
	}

	public void setStorageContact(String storageContact)
	{
		this.storageContact = storageContact;
	}

	public String getStorageAddress()
	{
		return storageAddress;
	}

	public void setStorageAddress(String storageAddress)
	{
		this.storageAddress = storageAddress;
	}

	public StorageVO()
	{
		super();
	}

	/**
	 * Arguments go to fields in declaration order; the first parameter is named id but fills _id.
	 */
	public StorageVO(int id, String storageName, String storageContact, String storageAddress)
	{
		super();
		this._id = id;
		this.storageName = storageName;
		this.storageContact = storageContact;
		this.storageAddress = storageAddress;
	}

	@Override
	public String toString()
	{
		return "StorageVO{" +
				"_id=" + _id +
				", storageName='" + storageName + '\'' +
				", storageContact='" + storageContact + '\'' +
				", storageAddress='" + storageAddress + '\'' +
				'}';
	}
}

/*
 * Plain data for a purchase: the item sold and the buyer's game role. Both are created up front,
 * so callers can fill fields without null checks.
 */
package com.veltevio.jni.usersystem;

public class ProductInfo {

	public static class ItemInfo {
		public String orderID;
		public int amount;
		public String notifyURL;
		public String productName;
		public String productID;
		public String description;
	}

	public static class RoleInfo {
		public String roleID;
		public String roleName;
		public String unitServerID;
		public String serverID;
		public String zoneName;
		public int roleLevel;
	}

	public ItemInfo itemInfo = new ItemInfo();
	public RoleInfo roleInfo = new RoleInfo();
}

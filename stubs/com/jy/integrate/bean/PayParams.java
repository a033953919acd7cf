/* Stand-in for the JYSDK login and payment SDK, which is not rebuilt here. */
package com.jy.integrate.bean;

public class PayParams
{
	private String orderId, productId, productDesc, productName, money, roleId, roleName, serverId, serverName,
			roleLevel, roleVIPLevel, roleParty, notifyUrl;

	public String getOrderId() { return orderId; }

	public void setOrderId(String orderId) { this.orderId = orderId; }

	public void setProductId(String productId) { this.productId = productId; }

	public void setProductDesc(String productDesc) { this.productDesc = productDesc; }

	public void setProductName(String productName) { this.productName = productName; }

	public void setMoney(String money) { this.money = money; }

	public void setRoleId(String roleId) { this.roleId = roleId; }

	public void setRoleName(String roleName) { this.roleName = roleName; }

	public void setServerId(String serverId) { this.serverId = serverId; }

	public void setServerName(String serverName) { this.serverName = serverName; }

	public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }

	public void setRoleVIPLevel(String roleVIPLevel) { this.roleVIPLevel = roleVIPLevel; }

	public void setRoleParty(String roleParty) { this.roleParty = roleParty; }

	public void setNotifyUrl(String notifyUrl) { this.notifyUrl = notifyUrl; }

	@Override
	public String toString()
	{
		return "orderId=" + orderId + " productId=" + productId + " productDesc=" + productDesc + " productName="
				+ productName + " money=" + money + " roleId=" + roleId + " roleName=" + roleName + " serverId="
				+ serverId + " serverName=" + serverName + " roleLevel=" + roleLevel + " roleVIPLevel=" + roleVIPLevel
				+ " roleParty=" + roleParty + " notifyUrl=" + notifyUrl;
	}
}

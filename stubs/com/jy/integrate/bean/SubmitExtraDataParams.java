/* Stand-in for the JYSDK login and payment SDK, which is not rebuilt here. */
package com.jy.integrate.bean;

public class SubmitExtraDataParams
{
	private String serverId, serverName, roleId, roleName, roleLevel, roleVIPLevel, society, rExInfo;
	private int submitType;

	public void setServerId(String serverId) { this.serverId = serverId; }

	public void setServerName(String serverName) { this.serverName = serverName; }

	public void setRoleId(String roleId) { this.roleId = roleId; }

	public void setRoleName(String roleName) { this.roleName = roleName; }

	public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }

	public void setRoleVIPLevel(String roleVIPLevel) { this.roleVIPLevel = roleVIPLevel; }

	public void setSociety(String society) { this.society = society; }

	public void setSubmitType(int submitType) { this.submitType = submitType; }

	public void setrExInfo(String rExInfo) { this.rExInfo = rExInfo; }

	@Override
	public String toString()
	{
		return "roleId=" + roleId + " roleName=" + roleName + " rExInfo=" + rExInfo + " submitType=" + submitType
				+ " serverId=" + serverId + " serverName=" + serverName + " roleLevel=" + roleLevel
				+ " roleVIPLevel=" + roleVIPLevel + " society=" + society;
	}
}

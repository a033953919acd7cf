/* Stand-in for the JYSDK login and payment SDK, which is not rebuilt here. */
package com.jy.integrate.bean;

public class LoginResult
{
	private final String userId, token, advChannel;

	public LoginResult(String userId, String token, String advChannel)
	{
		this.userId = userId;
		this.token = token;
		this.advChannel = advChannel;
	}

	public String getUserId() { return userId; }

	public String getToken() { return token; }

	public String getAdvChannel() { return advChannel; }
}

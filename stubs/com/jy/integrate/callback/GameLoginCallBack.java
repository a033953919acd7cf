/* Stand-in for the JYSDK login and payment SDK, which is not rebuilt here. */
package com.jy.integrate.callback;

import com.jy.integrate.bean.LoginResult;

public interface GameLoginCallBack
{
	void loginSuccess(LoginResult result);
	void loginFail();
	void loginCancel();
}

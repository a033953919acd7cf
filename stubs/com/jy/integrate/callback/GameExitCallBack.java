/* Stand-in for the JYSDK login and payment SDK, which is not rebuilt here. */
package com.jy.integrate.callback;

public interface GameExitCallBack
{
	void didExit();
	void cancelExit();
}

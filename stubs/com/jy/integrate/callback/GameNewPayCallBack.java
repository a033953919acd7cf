/* Stand-in for the JYSDK login and payment SDK, which is not rebuilt here. */
package com.jy.integrate.callback;

public interface GameNewPayCallBack
{
	void paySuccess();
	void payFail();
	void payCancel();
	void payTransactionId(String transactionId);
}

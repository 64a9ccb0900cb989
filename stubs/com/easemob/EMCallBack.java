/* Stand-in for the Easemob IM SDK's callback type (the SDK is served by no registry). */
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}

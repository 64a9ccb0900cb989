/* Stand-in for the Easemob IM SDK's connection listener (served by no registry). */
package com.easemob;

public interface EMConnectionListener {
	void onDisconnected(int error);
}

package com.cmcc.migusso.auth.worker;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.service.AuthCallback;

/**
 * Stands in for the sign-in SDK's worker (not in the sources): no account server is reachable,
 * so every command is answered "not signed in".
 */
public class AuthWorkerImpl implements AuthWorker {
	/**
	 * Only tracks init and stop. execute answers the same whether alive or not.
	 */
	private boolean alive;

	@Override
	public void init(Context context) {
		alive = true;
	}

	@Override
	public boolean isAlive() {
		return alive;
	}

	@Override
	public void stop() {
		alive = false;
	}

	@Override
	public void execute(Bundle data, AuthCallback callback) {
		// Without a callback no one can be answered, so the command is dropped.
		if (callback == null) return;
		Bundle result = new Bundle();
		// data must not be null. The command id is echoed so the answer can be matched, and a
		// missing id reads as 0.
		result.putInt("commandid", data.getInt("commandid"));
		result.putInt("resultCode", AuthnHelper.RESULT_NOT_SIGNED_IN);
		// A RemoteException means the receiver is gone, and the answer is dropped.
		try {
			callback.onResult(result);
		} catch (RemoteException ignored) {
		}
	}
}

package com.cmcc.migusso.service;

import android.os.Bundle;
import android.os.RemoteException;

/** Receives the sign-in service's answer to one command. */
public interface AuthCallback {
	/**
	 * AuthWorkerImpl drops the answer when this throws.
	 */
	void onResult(Bundle result) throws RemoteException;
}

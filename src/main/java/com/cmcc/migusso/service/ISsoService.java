package com.cmcc.migusso.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/** The sign-in service's binder interface (its AIDL is not in the sources); bound in-process. */
public interface ISsoService extends IInterface {
	void execute(Bundle data, AuthCallback callback) throws RemoteException;

	abstract class Stub extends Binder implements ISsoService {
		@Override
		public android.os.IBinder asBinder() {
			// Returns the stub itself; no proxy is involved in-process.
			return this;
		}
	}
}

package com.cmcc.migusso.auth.worker;

import android.content.Context;
import android.os.Bundle;

import com.cmcc.migusso.service.AuthCallback;

/** Runs the sign-in service's commands ("commandid" in the data). */
public interface AuthWorker {
	void init(Context context);

	/**
	 * In AuthWorkerImpl this is true between init and stop.
	 */
	boolean isAlive();

	void stop();

	void execute(Bundle data, AuthCallback callback);
}

package com.cmcc.migusso.utils;

import android.content.Context;
import android.content.Intent;

import com.cmcc.migusso.receiver.BootReceiverDao;
import com.cmcc.migusso.service.SsoService;

/** Loaded by name from BootReceiver: starts the sign-in service. */
public class ServiceUtils implements BootReceiverDao {
	@Override
	public void startService(Context context) {
		// An explicit intent, so SsoService must be declared in the manifest.
		context.startService(new Intent(context, SsoService.class));
	}
}

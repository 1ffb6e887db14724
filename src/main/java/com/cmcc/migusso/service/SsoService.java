/*
 * Exposes an ISsoService binder that lets other processes run auth commands. Each execute call is
 * passed to an AuthWorker, which is created in onCreate and recreated in onBind if it is missing
 * or no longer alive. On destroy, the worker is stopped and sent commandid -1.
 */
package com.cmcc.migusso.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.cmcc.migusso.auth.worker.AuthWorker;
import com.cmcc.migusso.auth.worker.AuthWorkerImpl;

/**
 * 支持第三方 APP 进行多进程调用的 Service.
 */
public class SsoService extends Service {
    AuthWorker authWorker = null;

    private IBinder binder = new ISsoService.Stub() {
        @Override
        public final void execute(Bundle data, AuthCallback callback)
                throws RemoteException {
            // If data, callback or the worker is null, the call is ignored and the caller gets no
            // callback.
            if (data != null && authWorker != null && callback != null) {
                authWorker.execute(data, callback);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        new StringBuilder("CONTEXT----------current package ").append(this.getPackageName());
        authWorker = new AuthWorkerImpl();
        authWorker.init(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        new StringBuilder("CONTEXT++++++++++++ onBind").append(this.getPackageName());
        if (authWorker == null || authWorker.isAlive() == false) {
            authWorker = new AuthWorkerImpl();
            authWorker.init(this);
        }
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (authWorker != null) {
            Bundle data = new Bundle();
            // The final command carries commandid -1 and a null callback, and it is sent after
            // stop().
            data.putInt("commandid", -1);
            authWorker.stop();
            authWorker.execute(data, null);
            authWorker = null;
        }
    }

}

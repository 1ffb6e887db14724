/*
 * Background task that inserts the given user through the database DAO and then posts it to the
 * manager's user LiveData, so observers receive the saved value on the main thread.
 */
package com.dorvetra.migu.xbly.module.user;

import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.database.table.UserInfo;

class SaveUserRunnable implements Runnable {
    final UserManager manager;
    final UserInfo info;
    SaveUserRunnable(UserManager manager,UserInfo info){
        this.manager=manager;
        this.info=info;
    }
    @Override
    public void run() {
        // Locking the manager keeps each insert and its post together when two saves run at once.
        synchronized (manager) {
            XbApplication.getDatabase().userInfoDao().insert(info);
            manager.userLiveData.postValue(info);
        }
    }
}

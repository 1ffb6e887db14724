/*
 * Background task that fetches the user row stored under login "login" and adds it as a source of
 * the manager's user LiveData. UserInfoObserver then decides what gets published.
 */
package com.dorvetra.migu.xbly.module.user;

import com.dorvetra.migu.xbly.home.XbApplication;

class LoadUserRunnable implements Runnable {
    final UserManager manager;
    LoadUserRunnable(UserManager manager){
        this.manager=manager;
    }
    @Override
    public void run() {
        manager.userSource= XbApplication.getDatabase().userInfoDao()
                .findByLogin("login");
        manager.userLiveData.addSource(manager.userSource,new UserInfoObserver(this));
    }
}

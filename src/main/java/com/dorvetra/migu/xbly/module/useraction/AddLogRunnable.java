/*
 * Runs one addLog call off the caller's thread. It stamps the bean with the current user's id
 * unless its type is "Login", and appends it to the manager's shared list under the manager's
 * lock. It then throttles uploads by posting message 0 to the log handler, immediately at most
 * once per 5000 ms window.
 */
package com.dorvetra.migu.xbly.module.useraction;

import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.module.useraction.bean.AliLogBean;

class AddLogRunnable implements Runnable{
    AddLogRunnable(UserActionManager manager, AliLogBean bean) {
        this.manager = manager;
        this.bean = bean;
    }

    final UserActionManager manager;
    final AliLogBean bean;
    @Override
    public void run() {
        // attach the user id unless this is a login event
        if(null != UserManager.getInstance().getUserLiveData()
                && null != UserManager.getInstance().getUserLiveData().getValue() && !"Login".equals(bean.getType())) {
            bean.setSuberId(UserManager.getInstance().getUserLiveData().getValue().getSuberId());
        }
        synchronized (manager) {
            manager.logList.add(bean);
        }

        long curTime = System.currentTimeMillis();
        if (curTime - manager.lastSendTime > 5000) {
            manager.lastSendTime = curTime;
            if (!manager.logList.isEmpty() && null != manager.handler)
                manager.handler.sendEmptyMessageDelayed(0, 0);
        } else if (!manager.logList.isEmpty() && null != manager.handler && !manager.handler.hasMessages(0)) {
            // Inside the window the send waits out the rest of it. For example, lastSendTime 10000
            // and now 12000 give a delay of 10000 + 5000 - 12000 = 3000 ms.
            manager.handler.sendEmptyMessageDelayed(0, manager.lastSendTime + 5000 - curTime);
        }
    }
}

/*
 * Inserts the activity's current resource into the history DAO; currentResource is read when the
 * task runs, not when it is built.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import com.dorvetra.migu.xbly.home.XbApplication;

class SavePlayRecordTask implements Runnable {
  SavePlayRecordTask(VideoPlayActivity activity) {
    this.activity = activity;
  }

  final VideoPlayActivity activity;

  @Override
  public void run() {
    XbApplication.getDatabase().historyDao().insert(activity.currentResource);
  }
}

/*
 * Writes the activity's current resource to the history DAO, reading currentResource at run time
 * rather than at construction.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import com.dorvetra.migu.xbly.home.XbApplication;

class SavePlayRecordTaskB implements Runnable {
  SavePlayRecordTaskB(VideoPlayActivity activity) {
    this.activity = activity;
  }

  final VideoPlayActivity activity;

  @Override
  public void run() {
    XbApplication.getDatabase().historyDao().insert(activity.currentResource);
  }
}

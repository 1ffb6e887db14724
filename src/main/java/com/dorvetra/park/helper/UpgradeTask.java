package com.dorvetra.park.helper;

import com.dorvetra.common.Manager;

/**
 * 数据库升级到25后在后台补全下载目录中已完成的书
 */
class UpgradeTask implements Runnable {

	UpgradeTask(ParkSQLiteOpenHelper helper) {
	}

	@Override
	public void run() {
		// Uses the helper from Manager, not the one passed to the constructor.
		Manager.getInstance().getDatabaseHelper().completeOrphanBookFiles();
	}
}

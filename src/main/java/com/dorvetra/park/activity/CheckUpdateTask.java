package com.dorvetra.park.activity;

import com.dorvetra.bean.VersionInfo;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.UserService;

/**
 * 后台检查新版本，结果交给UpdateAct的handler（STATUS_OK带应答，否则为网络错误）
 */
class CheckUpdateTask implements Runnable {
	private final UpdateAct act;

	CheckUpdateTask(UpdateAct act) {
		this.act = act;
	}

	@Override
	public void run() {
		ResponseMessage rm = UserService.getInstance().checkVersion();
		if (rm != null && rm.getObj() instanceof VersionInfo) {
			VersionInfo info = (VersionInfo) rm.getObj();
			// Only needUpdate 2 stores the package address and version on UpdateAct; other values
			// leave what is there.
			if (info.needUpdate == 2) {
				UpdateAct.packageUrl = info.packageUrl;
				UpdateAct.upgradeVersionCode = String.valueOf(info.version.getVersionCode());
				UpdateAct.upgradeVersionMini = String.valueOf(info.version.getVersionMini());
			}
		}
		// what is 0 when there is no reply. The reply object is attached either way.
		act.updateHandler.obtainMessage(rm == null ? 0 : UpdateAct.STATUS_OK, rm).sendToTarget();
	}
}

package com.dorvetra.park.activity;

/**
 * 开始下载更新时上报升级状态1
 */
class RemarkTask implements Runnable {
	private final UpdateAct act;
	private final String remark;

	RemarkTask(UpdateAct act, String remark) {
		this.act = act;
		this.remark = remark;
	}

	@Override
	public void run() {
		UpdateAct.reportUpdateStatus(act, 1, 0, remark);
	}
}

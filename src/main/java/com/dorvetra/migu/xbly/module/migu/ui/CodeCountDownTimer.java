/*
 * Drives the verification-code countdown label of SunPayDetailUI: each tick shows the whole
 * seconds remaining, and finishing restores the request text and makes the label clickable again.
 */
package com.dorvetra.migu.xbly.module.migu.ui;

import android.os.CountDownTimer;

class CodeCountDownTimer extends CountDownTimer {
	final SunPayDetailUI owner;

	CodeCountDownTimer(SunPayDetailUI owner, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		owner.getCodeText.setText(millisUntilFinished / 1000 + "秒");
		owner.getCodeText.invalidate();
	}

	@Override
	public void onFinish() {
		owner.getCodeText.setText("获取验证码");
		owner.getCodeText.invalidate();
		owner.getCodeText.setClickable(true);
	}
}

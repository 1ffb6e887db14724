package com.dorvetra.mine;

import com.dorvetra.util.Logger;
import com.zendarel.sdk.api.CallBack;

class MiguInitListener implements CallBack.IInitCallBack {

	MiguInitListener(HomeActivity activity) {
	}

	@Override
	public void onResult(int resultCode, String message) {
		Logger.debug("hometest", "MiguSdk init " + resultCode + " " + message);
	}
}

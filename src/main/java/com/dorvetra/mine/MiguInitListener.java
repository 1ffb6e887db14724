package com.dorvetra.mine;

import com.dorvetra.migu.util.MobilePayUtil;
import com.dorvetra.util.Logger;
import com.zendarel.sdk.api.CallBack;

class MiguInitListener implements CallBack.IInitCallBack {

	MiguInitListener(HomeActivity activity) {
	}

	@Override
	public void onResult(int resultCode, String message) {
		Logger.debug("hometest", "MiguSdk init " + resultCode + " " + message);
		// Only result code 1 marks the SDK as ready; any other code clears the flag.
		MobilePayUtil.initHasSuc = resultCode == 1;
	}
}

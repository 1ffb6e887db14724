/*
 * submitLog hands ResourceService.addSY to the shared pool and returns at once; isComplete true is
 * sent as 0, false as 1.
 */
package com.dorvetra.park.helper;

import com.dorvetra.common.ManagerInterface;
import com.dorvetra.park.service.ResourceService;

/**
 * 在后台线程提交学习记录
 * */
public class MultIntelStudyLogHelper {
	
	public static void submitLog(final int resType,final String orid,final int time,final boolean isComplete){
    	ManagerInterface.threadPool.execute(new Runnable() {@Override
		public void run() {
			ResourceService.addSY(resType,orid,isComplete?0:1,time);
		}}
		);
    }
}

/*
 * Keeps an in-process cache of collected resource ids and keeps it in step with the server.
 * collectRes and cancelCollectRes call ResourceService.sc on the shared thread pool and change the
 * list only on HTTP 200 with result 0, through add or remove, which also broadcast ACTION_COLLECT
 * or ACTION_COLLECT_CANCEL with the id and type. Other outcomes go to the optional CallBack as a
 * toast text. checkData calls ResourceService.MCIds(0) while a reload is pending, and clear resets
 * the flags so the next checkData asks again.
 */
package com.dorvetra.park.helper;

import android.content.Intent;

import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollectedRes {
    /** 已收藏的资源*/
    public static ArrayList<String> collecteds = new ArrayList<String>();
    
    /**
     * Set once checkData gets an answer whose analysis is 1 or 3; needReload is cleared only by 1.
     */
    private static boolean isInit = false;
 // 收藏修改后需要重新拉取数据
    private static boolean needReload = true;
    /**是否为已收藏的资源*/
    public static synchronized boolean isCollected(String resOrid) {
   	 return collecteds.contains(resOrid);
    }
    /**加入收藏*/
    public static synchronized void add(String resOrid) {
	// Unlike add(String,int), this variant sends no broadcast, so bulk loads through addCollects
	// stay silent.
	if (!collecteds.contains(resOrid)) {
	    collecteds.add(resOrid);
	}
    }
    public static void addCollects(List<String> asList) {
	for (String id : asList)
	    add(id);
    }
    /**
     * Expects groups separated by ';', each shaped key:id1,id2; the key is ignored and groups
     * without ':' are skipped. For example "3:a,b;x;5:c" adds a, b and c.
     */
    public static void addNetMCData(String data) {
    	if (data==null ||"".equals(data))
    		return ;
    	String[] array = data.split(";");
		for (String s:array){
			String[] tidArray = s.split(":");
			if (tidArray.length<2)
				continue;
			addCollects(Arrays.asList(tidArray[1].split(",")));
		}
	}
    public static synchronized void add(String resOrid,int resType) {
   	if (!collecteds.contains(resOrid)) {
   	    collecteds.add(resOrid);
   	 
   	    Intent intent = new Intent("com.dorvetra.park.commom.Actions.ACTION_COLLECT");
   	    intent.putExtra("orid", resOrid);
   	    intent.putExtra("resType", resType);
   	    Manager.sendBroadcast(intent);
   	}
   }
   
    /**取消收藏*/
    public static synchronized void remove(String orid,int resType) {
	 // Synchronized, like add. The cancel broadcast is sent only if the id was actually in
	 // the list.
	 if (collecteds.remove(orid)) {
		    Intent intent = new Intent("com.dorvetra.park.commom.Actions.ACTION_COLLECT_CANCEL");
		    intent.putExtra("orid", orid);
		    intent.putExtra("resType", resType);
		    Manager.sendBroadcast(intent);
		}
    }
    /**清除缓存*/
    public static synchronized void clear() {
	collecteds.clear();
	isInit = false;
	needReload = true;
    }
    /**加载收藏的数据*/
    public static boolean checkData() {
	// Result 1 stops further requests until clear; result 3 marks the cache loaded but keeps
	// needReload, so the next call asks again; any other result leaves both flags, and the method
	// returns isInit as it then stands.
	if (needReload || !isInit) {
	    ResponseMessage rm = ResourceService.MCIds(0);
	    int analyzeResult = HttpClient.analyzeResponseResult(rm);
	    if (analyzeResult == 1) {
		isInit = true;
		needReload = false;
	    } else if (analyzeResult == 3) {
		isInit = true;
	    }
	}
    	return isInit;
    }
    public static interface CallBack{
    	void showToast(String msg);
   }
   /**调服务端接口收藏资源*/
   public static void collectRes(final int resType,final String resOrid,final CallBack callback){
   	// The work runs on a pool thread, so the callback is invoked there rather than on the caller's
   	// thread.
   	ManagerInterface.threadPool.execute(new Runnable(){
   		@Override
   		public void run() {
   			ResponseMessage rm = ResourceService.sc(resOrid,resType, true);
   			// A null response or a non-200 status is reported as no connection; a 200 with a
   			// non-zero result shows the server's message.
   			if (rm != null && rm.getStatusCode() == 200) {
                if (rm.getResult() == 0) {
                    add(resOrid,resType);
                } else {
                	if(callback!=null)
                		callback.showToast("收藏失败：" + rm.getMessage());
                }
   			} else {
   				if(callback!=null)
               		callback.showToast("无法连接到服务");
   			}
   		}
   	});
   }
   /**调服务端接口取消收藏资源*/
   public static void cancelCollectRes(final int resType,final String resOrid,final CallBack callback){
   	ManagerInterface.threadPool.execute(new Runnable(){
   		@Override
   		public void run() {
   			// Mirrors collectRes with the flag false and remove in place of add.
   			ResponseMessage rm = ResourceService.sc(resOrid,resType, false);
   			if (rm != null && rm.getStatusCode() == 200) {
                if (rm.getResult() == 0) {
                	remove(resOrid,resType);
                } else {
                	if(callback!=null)
                		callback.showToast("取消收藏失败：" + rm.getMessage());
                }
   			} else {
   				if(callback!=null)
               		callback.showToast("无法连接到服务");
   			}
   		}
   	});
  }
}

/*
 * Caches the ids of resources the user recommended, with the same shape as the collection cache.
 * recommendRes and cancelRecommendRes call ResourceService.dz on the shared pool and change
 * recommendIds only when the server answers HTTP 200 with result 0. The two-argument add and
 * remove broadcast ACTION_RECOMMEND or ACTION_RECOMMEND_CANCEL with the id and type; the
 * single-argument add used by addRecommends stays silent. checkData calls
 * ResourceService.getUserRecommendList when a reload is pending or nothing has loaded yet.
 */
package com.dorvetra.park.helper;

import android.content.Intent;

import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;

import java.util.ArrayList;
import java.util.List;

public class RecommendedRes {
    /** 推荐的资源*/
    public static ArrayList<String> recommendIds = new ArrayList<String>();

    /**
     * Set after checkData accepts an answer; clear resets it together with needReload.
     */
    private static boolean isInit = false;
    // 推荐修改后需要重新拉取数据
    private static boolean needReload = true;
    
    public static synchronized void add(String id) {
   	if (!recommendIds.contains(id)) {
   	    recommendIds.add(id);
   	}
    }
    //推荐状况更新后发送广播
    public static synchronized void add(String id,int resType) {
   	if (!recommendIds.contains(id)) {
   	    recommendIds.add(id);
   	 
   	    Intent intent = new Intent("com.dorvetra.park.commom.Actions.ACTION_RECOMMEND");
   	    intent.putExtra("orid", id);
   	    intent.putExtra("resType", resType);
   	    Manager.sendBroadcast(intent);
   	}
   }
    
    public static void addRecommends(List<String> asList) {
   	for (String id : asList)
   	    add(id);
    }
    /**取消推荐*/
    public static synchronized void remove(String id,int resType) {
   	// The cancel broadcast fires only if the id was cached, so cancelling an unknown id is silent.
   	if (recommendIds.remove(id)) {
   	    Intent intent = new Intent("com.dorvetra.park.commom.Actions.ACTION_RECOMMEND_CANCEL");
   	    intent.putExtra("orid", id);
   	    intent.putExtra("resType", resType);
   	    Manager.sendBroadcast(intent);
   	}
       }
    /**清除缓存*/
    public static void clear() {
   	recommendIds.clear();
   	isInit = false;
	needReload = true;
    }
    
    public static synchronized boolean isRecommend(String id) {
   	return recommendIds.contains(id);
    }
 
    public static boolean checkData() {
    	// Result 1 marks the cache loaded and stops requests until clear; result 3 marks it loaded
    	// but keeps needReload, so the request repeats; other results keep the previous flags.
    	if (needReload || !isInit) {
    	    ResponseMessage rm = ResourceService.getUserRecommendList();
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
   public static void recommendRes(final int resType,final String resOrid,final CallBack callback){
   	ManagerInterface.threadPool.execute(new Runnable(){
   		@Override
   		public void run() {
   			ResponseMessage rm = ResourceService.dz(resOrid,resType, true);
   			// Any callback runs on a pool thread, showing the server message on a non-zero result
   			// or a fixed no-connection text when the response is null or not HTTP 200.
   			if (rm != null && rm.getStatusCode() == 200) {
                if (rm.getResult() == 0) {
                    add(resOrid,resType);
                } else {
                	if(callback!=null)
                		callback.showToast("推荐失败：" + rm.getMessage());
                }
   			} else {
   				if(callback!=null)
               		callback.showToast("无法连接到服务");
   			}
   		}
   	});
   }
   /**调服务端接口取消推荐资源*/
   public static void cancelRecommendRes(final int resType,final String resOrid,final CallBack callback){
   	ManagerInterface.threadPool.execute(new Runnable(){
   		@Override
   		public void run() {
   			// Same steps as recommendRes with the flag false, removing the id instead of adding
   			// it.
   			ResponseMessage rm = ResourceService.dz(resOrid,resType, false);
   			if (rm != null && rm.getStatusCode() == 200) {
                if (rm.getResult() == 0) {
                	remove(resOrid,resType);
                } else {
                	if(callback!=null)
                		callback.showToast("取消推荐失败：" + rm.getMessage());
                }
   			} else {
   				if(callback!=null)
               		callback.showToast("无法连接到服务");
   			}
   		}
   	});
  }
}

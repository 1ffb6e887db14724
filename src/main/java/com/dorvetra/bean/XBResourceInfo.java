/*
 * Resource detail record that can fill itself lazily. loadInfo runs ResourceService.xqData on
 * ManagerInterface.threadPool and copies the fields of the returned XbResource onto this object. A
 * weakly held listener gets told of start, success or failure. The loading flag keeps overlapping
 * loads from starting, and isInit is set by a good load or by parserData, after which loadInfo
 * reports success without a network call.
 */
package com.dorvetra.bean;

import com.dorvetra.common.ManagerInterface;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;
import com.dorvetra.service.download.DownloadResouceBean;

import java.lang.ref.WeakReference;

public class XBResourceInfo extends XbResource{
	private static final long serialVersionUID = -7896517556866948949L;
	
	public String groupName;    //相关资源显示的分组名
	public String xuanchuan;
	public int pviewImgNum = 3; //要显示的浏览图数量，默认3张
	public boolean isInit = false; //是否已经获取过信息
	
	/**
	 * Called on the pool thread. Each run calls startInit, then exactly one of initSucceed or
	 * initFailed, and only while a listener is still reachable.
	 */
	public interface XBResInfoListener{
		public void startInit();
		public void initSucceed();
		public void initFailed(String errMsg);
	}
	boolean loading = false;
	/**
	 * A weak reference keeps this object from holding the listener alive. Once the listener is
	 * collected, callbacks are skipped.
	 */
	WeakReference<XBResInfoListener> listenerRef = null;
	public void setListener(XBResInfoListener l){
		if(l == null){
			listenerRef = null;
			
		}else{
			listenerRef = new WeakReference<XBResInfoListener>(l);
		}
	}
	public XBResourceInfo(int resType) {
		super(resType);
	}

	//优先返回imgUrl，为空时使用缩略图地址
	public String getImgUrl(boolean is_16_9){
		// Both null and "" fall back to the thumbnail address.
		if(imgUrl != null && !"".equals(imgUrl)){
			return imgUrl;
		}else{
			return getThumbUrl(is_16_9);
		}
	}
	
	private String imgUrl = null;
	public void setImgUrl(String imgUrl){
		this.imgUrl = imgUrl;
	}
	/**
	 * 返回资源详情浏览图的放大图下载地址
	 * @param index：内容序号
	 */
	public  String getBookUrlContentImg(int index){
		// For orid "abc" and index 2 this yields IMG_URL_PREFIX + "xb/yl/abc-2.jpg".
		StringBuilder sb = new StringBuilder(IMG_URL_PREFIX)
			.append("xb/yl/")
			.append(getOrid())
			.append("-")
			.append(index)
			.append(".jpg");
		return sb.toString();
	}
	
	//在后台线程中加载资源详情，正在加载时返回false
	public synchronized boolean loadInfo(){
		// Only one load runs at a time. The listener is read once when the task starts, so
		// setListener calls made after that don't affect this run.
		if(loading){
			return false;
		}
		loading = true;
		ManagerInterface.threadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				XBResInfoListener listener = null;
				if(listenerRef != null){
					listener = listenerRef.get();
				}
				if(listener != null){
					listener.startInit();
				}
				// Data already present: report success without fetching.
				if(isInit){
					if(listener != null){
						listener.initSucceed();
					}
				}else{
					ResponseMessage result = ResourceService.xqData(getResType(), getOrid(), null);
					// A null response or a status other than 200 is reported as a network failure.
					if(result == null || result.getStatusCode() != 200){
						if(listener != null){
							listener.initFailed("由于网络原因加载失败");
						}
					}else{
						Object obj = result.getObj();
						// A status of 200 can still fail when the result code is non-zero or the
						// payload is not an XbResource, and then the server message is passed on.
						if(result.getResult() != 0 || obj == null
								||!(obj instanceof XbResource)){
							if(listener != null){
								listener.initFailed("加载失败："+result.getMessage());
							}
						}else{
							// Fields are copied one by one, including resType, so the type may
							// change to the server's value. isInit is set only after the copy
							// finishes.
							XbResource resource = (XbResource)obj;
							setBrief(resource.getBrief());
							setCollectNum(resource.getCollectNum());
							setDownNum(resource.getDownNum());
							setDownstate(resource.getDownstate());
							setDuration(resource.getDuration());
							setGender(resource.getGender());
							setHot(resource.getHot());
							setLanguage(resource.getLanguage());
							setLikeNum(resource.getLikeNum());
							setMaker(resource.getMaker());
							setMaxAge(resource.getMaxAge());
							setMember(resource.getMember());
							setMi(resource.getMi());
							setMinAge(resource.getMinAge());
							setMyLastCTime(resource.getMyLastCTime());
							setMyLastDTime(resource.getMyLastDTime());
							setMyLastLTime(resource.getMyLastLTime());
							setMyLastPTime(resource.getMyLastPTime());
							setName(resource.getName());
							setOd(resource.getOd());
							setOwner(resource.getOwner());
							setPlayNum(resource.getPlayNum());
							setPoint(resource.getPoint());
							setPrice(resource.getPrice());
							setPtime(resource.getPtime());
							setQualityThumb(resource.isQualityThumb());
							setRefResInfos(resource.getRefResInfos());
							setResType(resource.getResType());
							setSprice(resource.getSprice());
							setSummary(resource.getSummary());
							setTags(resource.getTags());
							setThumb(resource.getThumb());
							setThumbHeight(resource.getThumbHeight());
							setThumbWidth(resource.getThumbWidth());
							setVideoPlayParams(resource.getVideoPlayParams());
							setVideoPlayType(resource.getVideoPlayType());
							
							isInit = true;
							if(listener != null){
								listener.initSucceed();
							}
						}
					}
				}
				// Cleared after the callbacks, so a listener that calls loadInfo from a callback
				// gets false.
				loading = false;
			}
		});
		return true;
	}

	@Override
	public DownloadResouceBean getDownloadResouceBean() {
		// resType 64 maps to download kind 4 and 80 maps to kind 3. Any other type returns null.
		DownloadResouceBean drb = null;
		int resType = getResType();
		String orid = getOrid();
		if(resType == 64){
			drb = new DownloadResouceBean(orid,groupName,getNewPlayUrl(),4);
		}else if(resType == 80){
			drb = new DownloadResouceBean(orid,groupName,getNewPlayUrl(),3);
		}
		return drb;
	}

	@Override
	public void parserData(String jsonArray) {
		super.parserData(jsonArray);
		
		// Data parsed here counts as loaded, so loadInfo will not fetch again.
		isInit = true;
	}

	@Override
	public void parserList13Data(String rawData) {
		// Only type 192 uses the third comma field as groupName. For example, "a,b,Cartoon" gives
		// "Cartoon". Shorter input leaves groupName unchanged because the index error is caught.
		if(rawData != null){
			String[] list13s = rawData.split(",");
			try{
				if(getResType() == 192){
					groupName = list13s[2];
				}
			}catch(ArrayIndexOutOfBoundsException e){
			}
		}
	}

	@Override
	public void parserList14Data(String rawData) {
		
	}

	@Override
	public void parserQita(String rawData) {
		// Passes the extra data to the superclass filterParserData.
		super.filterParserData(rawData);
	}

}

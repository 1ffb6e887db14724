package com.bribeno.webview;

/**
 * Methods exposed to page script through addJsInterface. Scripts call them by these names, so
 * renaming or removing a method changes what pages can call.
 */
public interface JsFunction {
	boolean checkLoginState();

	/**
	 * 获取用户信息接口
	 * 
	 * @param callback
	 */
	void getUserInfo(String callback);

	/**
	 * 设置分享信息
	 * 
	 * @param jsonParams
	 */
	void shareByClient(String jsonParams);

	/**
	 * 通知客户端刷新WebView
	 */
	void refresh();

	/**
	 * 播放接口
	 * 
	 * @param params
	 */
	void playMusic(String params);

	/**
	 * 播放接口：播放某个专辑
	 * 
	 * @param playParams
	 */
	void playMusicAlbum(String playParams);

	/**
	 * 跳转到Book阅读界面
	 * 
	 * @param params
	 */
	void read(String params);

	void confirm(String confirmParams);

	/**
	 * 定义头导航栏的参数
	 */
	String getHeadParams();

	/**
	 * 该接口用于根据参数，直接打开客户端的相应界面
	 */
	void openUrlByClient(String urlParams);

	/**
	 * 提示接口
	 * 
	 * @param message
	 */
	void showMessage(String message);

	/**
	 * 注册download回调接口
	 * 
	 * @param callback
	 */
	void registerDownloadCallback(String callback);

	/**
	 * 登录接口
	 * 
	 * @param params
	 */
	void login(String params);

	/**
	 * 请求购买接口
	 */
	void buy(String params, String callback);

	/**
	 * 客户端提供方法用于判断目录逻辑
	 * 
	 * @param url
	 * @param callback
	 */
	void isInLocal(String url, String callback);

	/**
	 * 获取资源信息接口
	 * 
	 * @param bookId
	 */
	void getResourceInfo(String bookId);
	
	/**
	 * 设置页面属性
	 * @param paramsJson
	 */
	void setScreen(String paramsJson);
}

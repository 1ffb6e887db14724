/*
 * Sends the app's check-in request and keeps what the server returns: update instructions, user
 * and region ids, price, gift and unbind flags. initWithSax posts device model, OS version,
 * locale, network extra info and screen size to AppConfig.CHECK_IN_URL. It then parses the XML
 * reply with an anonymous SaxHandler that writes straight into this instance's fields and into
 * shared services. The update element sets needUpdate, which decides whether later package, file
 * and data elements are kept, so their effect depends on element order in the reply.
 */
package com.dorvetra.bean;

import com.dorvetra.common.AppConfig;
import com.dorvetra.common.AppVersion;
import com.dorvetra.common.AppServices;
import com.dorvetra.common.Identify;
import com.dorvetra.park.common.ui.Dimens;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.NameValuePair;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.net.SaxHandler;
import cn.lib.core.util.NumberParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class CheckInInfo {
	/**
	 * 价格 - 一般，不含免费
	 */
	public static final int PRICE_NORMAL = 0;
	/**
	 * 价格 - 可免费
	 */
	public static final int PRICE_FREE = 1;
	
	/**
	 * 支付方式 - 免费
	 */
	public static final int PAYTYPE_FREE = 1;
	/**
	 * 支付方式 - 苹果支付
	 */
	public static final int PAYTYPE_APPLE = 2;
	/**
	 * 支付方式 - MM支付
	 */
	public static final int PAYTYPE_MM = 3;
	/**
	 * 支付方式 - 自定义支付
	 */
	public static final int PAYTYPE_DIY = 4;
	/**
	 * 支付方式 - 普通支付方式
	 */
	public static final int PAYTYPE_NORMAL = 0;
	/**
	 * 支付方式 - 银联支付
	 */
	public static final int PAYTYPE_UNIONPAY = 5;
	/**
	 * 支付方式 - 活动付费方式
	 */
	public static final int PAYTYPE_ACT = 6;//活动付费方式
	/**
	 * 支付方式 - RDO付费方式
	 */
	public static final int PAYTYPE_RDO = 7;//RDO付费方式
	/**
	 * 支付方式 - MIGUPAY付费方式
	 */
	public static final int PAYTYPE_MIGUPAY = 8;//MIGUPAY付费方式

	/**
	 * Values of needUpdate taken from the update element: no update, new data files and settings,
	 * an optional package, or a forced package.
	 */
	public static final int UPDATE_NONE = 0;
	public static final int UPDATE_DATA = 1;
	public static final int UPDATE_PACKAGE = 2;
	public static final int FORCE_UPDATE_PACKAGE = 3;//强制更新安装包
	
	public int needUpdate = UPDATE_NONE;
	
	/**
	 * 升级后的版本信息
	 */
	public AppVersion version;
	/**
	 * 版本，更新提示信息
	 */
	public String info;
	/**
	 * 安装包下载路径
	 */
	public String packageUrl = null;
	/**
	 * 新数据文件信息
	 */
	public ArrayList<UpdateFile> updateFiles = new ArrayList<UpdateFile>();
	/**
	 * 新数据配置信息
	 */
	public ArrayList<NameValuePair> updateData = new ArrayList<NameValuePair>();
	/**
	 * uid
	 */
	public long uid;
	
	public int mid;
	/**
	 * 地区
	 */
	public int city;
	/**
	 * 通知ID
	 */
	public int noticeId;
	/**
	 * 价格
	 */
	public int price = AppConfig.DEFAULT_PRICE;//价格
	/**
	 * 礼品id
	 */
	public int giftId = -1;
	/**
	 * 是否需要解绑
	 */
	public boolean needUnbind = false;
	
	
	/**
	 * Returns the filled ResponseMessage only when the HTTP status is 200 and toSAXHandler returns
	 * 100, and null otherwise. If URL-encoding the model throws, statusCode stays 0 and the method
	 * returns null.
	 */
	public ResponseMessage initWithSax() {
		HttpClient client = AppServices.getApiClient();
		int statusCode = 0;
		try {
			Identify identify = AppServices.getIdentify();
			NameValuePair[] params = new NameValuePair[] {
					new NameValuePair("model", URLEncoder.encode(identify
							.getDeviceModel(), "UTF-8")),
					new NameValuePair("os", identify.getOsVersion()),
					new NameValuePair("loc", identify.getLocale()),
					new NameValuePair("apn", identify.getExtraInfo()),
					new NameValuePair("scr", Dimens.screenSize) };
			statusCode = client.methodPost(AppConfig.CHECK_IN_URL, params);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final ResponseMessage result = new ResponseMessage(statusCode);
		return statusCode == 200 && client.toSAXHandler(new SaxHandler(result) {
			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
				// info is kept only after an update element has set needUpdate above zero, so an
				// info element seen before update is dropped.
				if (localName.equals("info") && needUpdate > 0)
					info = text.toString();
				else if (localName.equals("res")) {
					;
				} else if (localName.equals("message"))
					responseMessage.setMessage(text.toString());
				else if (localName.equals("mid"))
					mid = NumberParser.parseInt(text.toString(), 0);
				else if (localName.equals("city"))
					city = NumberParser.parseInt(text.toString(), 0);
				else if (localName.equals("noticeId"))
					noticeId = NumberParser.parseInt(text.toString(), 0);
				else if (localName.equals("price"))
					price = NumberParser.parseInt(text.toString(), 0);
				else if (localName.equals("gift"))
					giftId = NumberParser.parseInt(text.toString(), -1);
				else if (localName.equals("members"))
					AppServices.getIdentify().saveMembers(text.toString());
				else if (localName.equals("unbind"))
					needUnbind = NumberParser.parseInt(text.toString(), 0) == 1;
				else if (localName.equals("icon"))
					AppServices.shortcut.setIcon(text.toString());
				else if (localName.equals("cdn")) {
					// An empty cdn element keeps the current prefix; any text replaces the static
					// XbResource.IMG_URL_PREFIX, which is shared by every user of that class.
					if (text.length() > 0) {
						XbResource.IMG_URL_PREFIX = text.toString();
					}
				}
			}

			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
				// Clears the text buffer at each opening tag so endElement sees only text
				// collected since the latest one.
				text.delete(0, text.length());
				if (localName.equals("res")) {
					responseMessage.setResult(attributes);
					// uid is read back from the response only after the res attributes have been
					// stored in it.
					uid = responseMessage.getUid();
				} else if (localName.equals("update")) {
					version = new AppVersion();
					version.setVersionId(NumberParser.parseInt(attributes.getValue("versionId"), 0));
					version.setVersionName(attributes.getValue("versionName"));
					version.setVersionCode(NumberParser.parseInt(attributes.getValue("versionCode"), 0));
					version.setVersionMini(NumberParser.parseLong(attributes.getValue("versionMini"), 0L));
					needUpdate = NumberParser.parseInt(attributes.getValue("needUpdate"), 0);
				} else if (localName.equals("package")) {
					// Takes the first attribute as the package URL, and only for UPDATE_PACKAGE or
					// FORCE_UPDATE_PACKAGE.
					if (needUpdate == UPDATE_PACKAGE || needUpdate == FORCE_UPDATE_PACKAGE)
						packageUrl = attributes.getValue(0);
				} else if (localName.equals("file")) {
					// File and data entries accumulate only for UPDATE_DATA; the lists are never
					// cleared in this class, so a second initWithSax on the same instance appends
					// to them.
					if (needUpdate == UPDATE_DATA)
					updateFiles.add(new UpdateFile(attributes.getValue("src"), attributes.getValue("dst")));
				} else if (localName.equals("data")) {
					if (needUpdate == UPDATE_DATA) 
					updateData.add(new NameValuePair(attributes.getValue("name"), attributes.getValue("value")));
				}
			}
		}) == 100 ?  result : null;
	}
}

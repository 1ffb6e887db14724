/*
 * Holds the outcome of one network response: the status code passed to the constructor, a result
 * code, session identifiers, a message, a payload object and a tag. The result code starts as
 * RESULT_BAD_REQUEST until setResult parses it from an XML element's attributes or setResultCode
 * overwrites it. setResult also writes a changed sid into the identity shared through Manager, so
 * parsing a response can change session state used elsewhere.
 */
package com.dorvetra.park.net;

import cn.tallenix.xbook.util.StringUtil;

import com.dorvetra.common.Manager;

import org.xml.sax.Attributes;

public class ResponseMessage {
	/**
	 * Prewritten user messages for card-number state and type errors; all four embed the same
	 * support contact details, so edit them together if those change.
	 */
	public static final String CARD_STATEERROR_INFO = "·您输入的卡号状态有误，请提供卡号给客服进行处理（QQ：12345678、电话：400-000-0000）";
	public static final String CARD_TYPEERROR_XINGCARD_USEINFO = "·您输入的卡号为“星宝卡”卡号，请返回主界面，依次进入>>『我』>>『余额』>>『星宝卡充值』，进行充值！\n·如有疑问请咨询客服（QQ：12345678、电话：400-000-0000）";
	public static final String CARD_TYPEERROR_COURSECARD_USEINFO = "·您输入的卡号为“课程卡”卡号，请返回主界面，依次进入>>『乐园（顶部中间选项）』>>『星宝课』>>『兑换』，进行课程兑换！\n·如有疑问请咨询客服（QQ：12345678、电话：400-000-0000）";
	public static final String CARD_TYPEERROR_MEMBERCARD_USEINFO = "·您输入的卡号为“会员卡”卡号，请返回主界面，依次进入>>『我』>>『会员』>>『会员卡激活』，进行激活！\n·如有疑问请咨询客服（QQ：12345678、电话：400-000-0000）";
	public static final int RESULT_OK = 0;
	public static final int RESULT_BAD_REQUEST = 102;
	public static final int RESULT_UNLOGIN = 2004;
	public static final int RESULT_UNREG = 2024;
	public static final int RESULT_INSUFFICIENT=2030;
	public static final int RESULT_NO_BOOK = 4007;
	public static final int RESULT_READLOG_UPDATE_FAILED = 5000;
	public static final String NET_ERROR_USECACHE_TOAST = "网络数据加载失败，请稍后再试！";
	/**
	 * Outcomes of analysing a response, kept apart from the RESULT_* server codes; the two sets
	 * overlap numerically (RESULT_OK and ANALYZE_RESULT_ERROR are both 0), so never compare one
	 * against the other.
	 */
	public static final int ANALYZE_RESULT_ERROR = 0;
	public static final int ANALYZE_RESULT_OK = 1;
	public static final int ANALYZE_RESULT_FAILED = 2;
	public static final int ANALYZE_RESULT_CACHE_OK = 3;
	
	public static final int RESULT_UNKOWN_ERROR = -1;
	public static final int RESULT_UNAUTHORIZED = 103;
	public static final int RESULT_PARAM_INVALID = 1006;
	
	public static final int RESULT_HASLOAD_BOOK = 4006;//已购买的图书
	public static final int RESULT_HASLOAD_COURSE = 8002;//已购买的星宝课
	
	public static final int RESULT_HASLOAD_SERIAL = 7007;
	public static final int RESULT_HASLOAD_CINEMAVIDEO = 7009;
	
	/**验证设备是否可使用错误码**/
	public static final int RESULT_DEVICE_UPPERLIMIT = 2016;
	/**
	 * Both codes default to RESULT_BAD_REQUEST (102), so a response that is never parsed reads as
	 * a bad request rather than as success.
	 */
	private int result = RESULT_BAD_REQUEST;
	private int resultCode = RESULT_BAD_REQUEST;
	private long uid = 0L;
	private String did = null;
	private String sid = null;
	private String message = null;
	private int statusCode = 0;
	private Object obj = null;
	private String uuidTag = null;
	public int getResultCode() {
		return resultCode;
	}
	/**
	 * This writes both resultCode, which getResultCode returns, and result, which getResult and
	 * analyzeResponseResult read.
	 */
	public void setResultCode(int resultCode) {
		this.result = resultCode;
		this.resultCode = resultCode;
	}
	public ResponseMessage(int statusCode) {
		this.statusCode = statusCode;
	}
	/**
	 * Null attributes leave every field unchanged; a missing "result" attribute gets the default
	 * 102 passed to toInt, and a missing uid gets 0. resultCode is not touched here, so
	 * getResultCode keeps its earlier value after parsing.
	 */
	public void setResult(Attributes attr) {
		if (attr != null) {
			this.result = StringUtil.toInt(attr.getValue("result"), RESULT_BAD_REQUEST);
			this.uid = StringUtil.toLong(attr.getValue("uid"), 0L);
			this.did = attr.getValue("did");
			this.sid = attr.getValue("sid");
			// Only a non-null sid that differs from the shared one is written back, so a response
			// without a sid keeps the current session.
			if (sid != null && !sid.equals(Manager.getIdentify().getSid()))	Manager.getIdentify().setSid(sid);
		}
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public int getResult() {
		return result;
	}
	public long getUid() {
		return uid;
	}
	public String getDid() {
		return did;
	}
	public String getSid() {
		return sid;
	}
	public String getMessage() {
		return message;
	}
	public int getStatusCode() {
		return statusCode;
	}
	public Object getObj() {
		return obj;
	}
	public void setObj(Object obj) {
		this.obj = obj;
	}
	public String getUuidTag() {
		return uuidTag;
	}
	public void setUuidTag(String uuidTag) {
		this.uuidTag = uuidTag;
	}
}

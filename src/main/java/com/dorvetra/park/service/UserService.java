/*
 * Wraps the app's account, membership, coin, payment and version server calls. Nearly every method
 * follows one path: take a client from Manager.getClientNew, send a GET or POST with name/value
 * pairs, check the status with HttpClient.checkCanSax, and stream the XML reply through an
 * anonymous SaxHandler that fills a ResponseMessage. The method returns null when the request or
 * the parse fails. The handlers write straight into shared state, namely Manager.accountInfo,
 * Manager.getIdentify(), MineActivity.mAdBean and this class's static uSession and payMsisdn, so
 * later calls read what earlier ones stored. login starts a repeating timer that calls
 * userActiveNotice with uSession, and logout cancels it. The SSO methods pass the SDK token to
 * login and report each outcome to a UI Handler using the WHAT_ codes.
 */
package com.dorvetra.park.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.tallenix.xbook.util.StringUtil;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.ui.BoolCallBack;
import com.cmcc.migusso.sdk.common.ThirdEventListener;
import com.cmcc.migusso.sdk.ui.TokenProcess;
import com.google.gson.Gson;
import com.dorvetra.alipay.OutTrade;
import com.dorvetra.bean.AccountInfo;
import com.dorvetra.bean.VIPMember;
import com.dorvetra.bean.VersionInfo;
import com.dorvetra.bean.XingbiInfo;
import com.dorvetra.common.Constant;
import com.dorvetra.common.Identify;
import com.dorvetra.common.Manager;
import com.dorvetra.common.AppVersion;
import com.dorvetra.common.XbOutputStream;
import com.dorvetra.migu.R;
import com.dorvetra.migu.bean.AdBean;
import com.dorvetra.migu.bean.FirstDialogBean;
import com.dorvetra.mine.MineActivity;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.NameValuePair;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.net.SaxHandler;
import com.dorvetra.dorvetra.helper.PurchasedDorveTra;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Shared through getInstance. The static fields below live independently of the instance and are
 * read by the timer task and by the SSO callbacks.
 */
public class UserService {
	/**
	 * Message.what codes posted by the callbacks wired in doMiguSSO and switched on in
	 * doMiguSSOHandler. They span 1000 to 1006, and any other code makes that handler return
	 * false.
	 */
	public static final int WHAT_MIGU_SSO_SUCCESS						= 1000;
	public static final int WHAT_MIGU_SSO_FAILED						= 1001;
	public static final int WHAT_MIGU_SSO_TOKENVALIDATE_ERROR	= 1002;
	public static final int WHAT_MIGU_SSO_FINDPASSWORD				= 1003;
	public static final int WHAT_MIGU_SSO_UPGRADE					= 1004;
	public static final int WHAT_MIGU_SSO_RESETPASSWORD			= 1005;
	public static final int WHAT_MIGU_SSO_THIRDEVENT				= 1006;
	/**
	 * Overwritten on every doMiguSSOHandler call and passed to showUpgradeDialog, so it always
	 * holds the last Context handed in.
	 */
	private static Context mContext;
	/**
	 * Set from parseToken before the login request is sent, so it holds the latest token even when
	 * that login fails.
	 */
	public static String useToken;
	private static UserService instance = null;
	/**
	 * First backtick-separated field of the mgs element, filled by getAccountInfo and login.
	 * logout and every userActiveNotice tick send it as uSessionId.
	 */
	public static String uSession="";
	/**
	 * Copied from the payMsisdn element in getAccountInfo and login, and again from
	 * Manager.accountInfo after an SSO login succeeds.
	 */
	public static String payMsisdn = "";
	public AdBean mAdBean;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static UserService getInstance() {
		if (instance == null) {
			instance = new UserService();
		}
		
		return instance;
	}

	/**
	 * Redeems a card number. The key is an MD5 over the card's first half, the device id, the user
	 * id, the literal salt and the second half. Because length / 2 rounds down, a seven-character
	 * number 'ABCDEFG' splits into 'ABC' and 'DEFG'. Returns null when the status is rejected or
	 * the parse fails; otherwise returns the result code and message.
	 */
	public ResponseMessage cardConsume(String cardno) {
		String key = cardno.substring(0, cardno.length() / 2) + Manager.getIdentify().getDid() + Manager.getIdentify().getUid() + "CARD_KEY_SALT" + cardno.substring(cardno.length() / 2);
		key = StringUtil.MD5(key);
		HttpClient client = Manager.getClientNew();
		int result = client.methodGet(Constant.SERVER_URL_CARDCONSUME, new NameValuePair("cardno", cardno), new NameValuePair("key", key));
		ResponseMessage rm = null;
		
		// checkCanSax judges from the status alone whether there is a body worth parsing. When it
		// returns false, nothing is parsed and the caller gets null.
		if (HttpClient.checkCanSax(result) == false) {
			return rm;
		}
		
		rm = new ResponseMessage(result);
		// rm1 is a final alias so the anonymous handler can reach the same object it also sees as
		// responseMessage.
		final ResponseMessage rm1 = rm;
    	SaxHandler handler = new SaxHandler(rm) {
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
    			// text gathers the character data of the current element. Clearing it at every
    			// start tag means endElement sees only that element's own text, not leftovers from
    			// a sibling.
    			text.delete(0, text.length());
    			
    			// The res element carries the result code in its attributes, and setResult reads
    			// them into the response.
    			if (localName.equals("res")) {
    				responseMessage.setResult(attributes);
    			}
			}

			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
    			// The message text becomes the readable reason attached to the result code.
    			if (localName.equals("message")) {
					rm1.setMessage(text.toString());
				}
			}
    	};
    	
    	// toSAXHandler returns 100 only for a complete parse. Any other value throws away the
    	// partly filled response.
    	if (client.toSAXHandler(handler) != 100) {
    		return null;
    	}
    	
		return rm;
	}

	/**
	 * Posts a feedback entry with the phone number sent as mdn, plus email and type. The reply
	 * yields only a result code and a message.
	 */
	public ResponseMessage feedback(String content, String phone, String email, String type) {
		HttpClient client = Manager.getClientNew();
		int result = client.methodPost(Constant.SERVER_URL_SERVICE, new NameValuePair("content", content), new NameValuePair("mdn", phone), new NameValuePair("email", email), new NameValuePair("type", type));
		ResponseMessage rm = null;
		
		if (HttpClient.checkCanSax(result) == false) {
			return rm;
		}
		
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
    	SaxHandler handler = new SaxHandler(rm) {
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
    			text.delete(0, text.length());
    			
    			if (localName.equals("res")) {
    				responseMessage.setResult(attributes);
    			}
			}

			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
    			if (localName.equals("message")) {
					rm1.setMessage(text.toString());
				}
			}
    	};
    	
    	if (client.toSAXHandler(handler) != 100) {
    		return null;
    	}
		
		return rm;
	}

	/**
	 * Refreshes the signed-in user's profile. Fields are written into the shared
	 * Manager.accountInfo as each element closes, so a parse that fails midway still leaves the
	 * earlier fields updated even though null is returned.
	 */
	public ResponseMessage getAccountInfo() {
		HttpClient client = Manager.getClientNew();
		int result = client.methodGet(Constant.SERVER_URL_USER);
		ResponseMessage rm = null;
		
		if (HttpClient.checkCanSax(result) == false) {
			return rm;
		}
		// The ad bean is cleared before parsing, so it stays null unless this reply carries a
		// getPackage element.
		MineActivity.mAdBean = null;
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
    	SaxHandler handler = new SaxHandler(rm) {
    		// This is a reference to the shared account object, not a copy. Every assignment below
    		// is visible to the rest of the app at once.
    		AccountInfo user = Manager.accountInfo;
    		
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
    			text.delete(0, text.length());
    			
    			if (localName.equals("res")) {
    				responseMessage.setResult(attributes);
    				// uid comes from a res attribute; a missing or unparsable value becomes 0.
    				user.setSuberId(StringUtil.toLong(attributes.getValue("uid"), 0));
    			}
				else if (localName.equals("email")) {
					// The state attribute is read at the start tag, while the address itself
					// arrives as text at the matching end tag.
					String s = attributes.getValue("state");
					user.emailState = StringUtil.toInt(s, 0);
				}
				else if (localName.equals("mdn")) {
					String s = attributes.getValue("state");
					user.mdnState = StringUtil.toInt(s, 0);
				}
			}

			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
    			if (localName.equals("message")) {
					rm1.setMessage(text.toString());
				}
    			else if (localName.equals("uname")) {
					user.userName = text.toString();
				}
    			else if (localName.equals("email")) {
					user.email = text.toString();
				}
    			else if (localName.equals("mdn")) {
					user.mdn = text.toString();
				}
    			else if (localName.equals("balance")) {
    				user.balance = StringUtil.toInt(text.toString(), 0);
				}
    			else if (localName.equals("birthday")) {
    				user.birthday = StringUtil.toInt(text.toString(), 0);
				}
    			else if (localName.equals("gender")) {
    				// gender packs two values: the bits from 2 upward are the parent's and the low
    				// two bits are the child's. For the text '6' (binary 110), parentGender is 6
    				// >> 2 = 1 and childGender is 6 & 3 = 2. Unparsable text gives 0 for both.
    				int compGender = StringUtil.toInt(text.toString(), 0);
    				
					user.parentGender = compGender >> 2;
					user.childGender = compGender & 0x03;
				}
    			else if (localName.equals("userState")) {
    				// 忽略
				}
    			else if (localName.equals("point")) {
    				user.point = StringUtil.toInt(text.toString(), 0);
				}
    			else if (localName.equals("grade")) {
    				user.grade = StringUtil.toInt(text.toString(), 0);
				}
    			else if (localName.equals("bookNum")) {
    				user.bookNum = StringUtil.toInt(text.toString(), 0);
				}
    			else if (localName.equals("members")) {
    				// The members text goes to the identity unparsed; Identify interprets its
    				// format.
    				Manager.getIdentify().setMemberList(text.toString());
				}
    			else if (localName.equals("memberOver")) {
    				user.memberOverdue = StringUtil.toLong(text.toString(), 0);
				}
    			else if (localName.equals("inviter")) {
    				user.inviterId = StringUtil.toLong(text.toString(), 0);
    			}
    			else if (localName.equals("inviterName")) {
    				user.inviterName = text.toString();
				}
    			else if (localName.equals("friendInfo")) {
    				user.friendInfo = text.toString();
				}else if (localName.equals("payMsisdn")) {
					// Stored both on the account and in the static payMsisdn, which doMiguSSO also
					// refreshes after a login.
					user.payMsisdn = text.toString();
					payMsisdn = text.toString();
				}
    			else if(localName.equals("mgs")){
    				// The mgs text replaces friendInfo, overwriting any friendInfo element read
    				// earlier in the same reply.
    				user.friendInfo = text.toString();
    				 
    		    	String userinfo = user.friendInfo;
    		    	if(userinfo != null){
    		    		// Fields are separated by backticks and only the first is kept here. For
    		    		// example, 'abc`p1`t`k`0' makes uSession 'abc'.
    		    		String[] ss = userinfo.split("`");
    		    		    		    	
    		    		try{
    		    			uSession = ss[0];
    		    		}catch (Exception e) {
    		    			e.printStackTrace();
    		    		}
    		    	}
				}
				else if(localName.equals("icon")) {
					user.setUserIconDetail(text.toString());
				}
				else if (localName.equals("res")) {
					// By the time res closes, its children have been applied, so the filled shared
					// account is attached as the result object.
					rm1.setObj(user);
				}else if(localName.equals("childName")){
					user.childName = text.toString();
				}else if(localName.equals("getPackage")){
                    Gson gson = new Gson();
                    String str  = text.toString();
                    // Rewrites 'key=value,key=value' text into JSON before Gson parses it, so
                    // 'a=1,b=2' becomes {"a":"1","b":"2"}. Every '=' and ',' is rewritten, so keys
                    // and values must contain neither. Every value reaches AdBean as a JSON
                    // string.
                    StringBuilder dd = new StringBuilder("{\""+ str.replace("=", "\":\"").replace(",", "\",\"")+ "\"}");
                    MineActivity.mAdBean  = gson.fromJson(dd.toString(), AdBean.class);
				}else if(localName.equals("firstDialog")){
					// The singleton parses the dialog text itself and is then published through
					// Constant.firstDialogBean.
					FirstDialogBean.getInstance().dealDialogInfo(text.toString());
					Constant.firstDialogBean = FirstDialogBean.getInstance();
				}
			}
    	};
    	
    	if (client.toSAXHandler(handler) != 100) {
    		return null;
    	}
		
		return rm;
	}
	
	/**
	 * Reads the coin summary into a fresh XingbiInfo, which becomes the result object when res
	 * closes. Unlike the account calls, it writes no shared state.
	 */
	public ResponseMessage getXingbiInfo() {
		HttpClient client = Manager.getClientNew();
		int result = client.methodGet(Constant.SERVER_URL_XINGBI_INFO);
		ResponseMessage rm = null;

		if (HttpClient.checkCanSax(result) == false) {
			return rm;
		}
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
		SaxHandler handler = new SaxHandler(rm) {
			XingbiInfo xingbiInfo = new XingbiInfo();
			@Override
			public void startElement(String uri, String localName, String qName,
					Attributes attributes) throws SAXException {
				text.delete(0, text.length());

				if (localName.equals("res")) {
					responseMessage.setResult(attributes);
				}
				// After the local handling, the event is also passed on to SaxHandler's own
				// startElement.
				super.startElement(uri, localName, qName, attributes);
			}

			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
				if (localName.equals("message")) {
					rm1.setMessage(text.toString());
				}
				else if (localName.equals("allGolds")) {
					xingbiInfo.allGolds = StringUtil.toInt(text.toString(), 0);
				}
				else if (localName.equals("continuousCount")) {
					xingbiInfo.continuousCount = StringUtil.toInt(text.toString(), 0);
				}
				else if (localName.equals("getToday")) {
					// The default of 1 means a missing or unparsable value counts as earned today.
					// Only a parsed value other than 1, such as 0, gives false.
					xingbiInfo.isEarnToday = StringUtil.toInt(text.toString(), 1) == 1 ? true : false;
				}
				else if (localName.equals("todayGolds")) {
					xingbiInfo.todayGolds = StringUtil.toInt(text.toString(), 0);
				}
				else if (localName.equals("mYear")) {
					// mYear and mMonth fall back to 0 when their text is missing or unparsable.
					xingbiInfo.mYear = StringUtil.toInt(text.toString(), 0);
				}
				else if (localName.equals("mMonth")) {
					xingbiInfo.mMonth = StringUtil.toInt(text.toString(), 0);
				}
				else if (localName.equals("res")) {
					rm1.setObj(xingbiInfo);
				}

				super.endElement(uri, localName, qName);
			}
		};

		if (client.toSAXHandler(handler) != 100) {
			return null;
		}

		return rm;
	}
	
	/**
	 * Spends coins on a membership. etype is appended to the URL constant as text, so etype 3
	 * sends the request to that constant followed by '3'.
	 */
	public ResponseMessage xingbiExchangeMember(final int etype) {
		HttpClient client = Manager.getClientNew();
		int result = client.methodGet(Constant.SERVER_URL_XINGBI_EXCHANGE_MEMBER + etype);
		ResponseMessage rm = null;

		if (HttpClient.checkCanSax(result) == false) {
			return rm;
		}
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
		SaxHandler handler = new SaxHandler(rm) {
			AccountInfo accountInfo = Manager.accountInfo;
			@Override
			public void startElement(String uri, String localName, String qName,
					Attributes attributes) throws SAXException {
				text.delete(0, text.length());

				if (localName.equals("res")) {
					responseMessage.setResult(attributes);
				}
				super.startElement(uri, localName, qName, attributes);
			}

			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
				if (localName.equals("message")) {
					rm1.setMessage(text.toString());
				}
				else if (localName.equals("golds")) {
					// golds here is the remaining coin total and overwrites the shared balance.
					accountInfo.balance = StringUtil.toInt(text.toString(), 0);
				}
				else if (localName.equals("etime")) {
					// A new expiry also sets the identity's member list to "2". That step is
					// skipped when getIdentify returns null.
					accountInfo.memberOverdue = StringUtil.toLong(text.toString(), 0);
					Identify identify = Manager.getIdentify();
					if (identify != null) {
						identify.setMemberList("2");
					}
				}
				else if (localName.equals("res")) {
					// The result object is the shared account itself, already updated by the golds
					// and etime elements above.
					rm1.setObj(accountInfo);
				}

				super.endElement(uri, localName, qName);
			}
		};

		if (client.toSAXHandler(handler) != 100) {
			return null;
		}

		return rm;
	}
	
	/**
	 * Reports an earning action identified by operate, appended to the URL as text, and returns
	 * the coin figures as one comma-joined string.
	 */
	public ResponseMessage xingbiEarn(final int operate) {
		HttpClient client = Manager.getClientNew();
		int result = client.methodGet(Constant.SERVER_URL_XINGBI_EARN + operate);
		ResponseMessage rm = null;

		if (HttpClient.checkCanSax(result) == false) {
			return rm;
		}
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
		SaxHandler handler = new SaxHandler(rm) {
			StringBuilder sb = new StringBuilder();
			@Override
			public void startElement(String uri, String localName, String qName,
					Attributes attributes) throws SAXException {
				text.delete(0, text.length());

				if (localName.equals("res")) {
					responseMessage.setResult(attributes);
				}
				super.startElement(uri, localName, qName, attributes);
			}

			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
				if (localName.equals("message")) {
					rm1.setMessage(text.toString());
				}
				else if (localName.equals("golds")) {
					// golds and allGolds are appended in document order with a comma between them,
					// so golds 5 followed by allGolds 120 gives '5,120'. Callers split on ',' and
					// rely on that order.
					if (sb.length() > 0) {
						sb.append(',');
					}
					sb.append(text);
				}
				else if (localName.equals("allGolds")) {
					if (sb.length() > 0) {
						sb.append(',');
					}
					sb.append(text);
				}
				else if (localName.equals("res")) {
					// The joined string, possibly empty when neither element arrived, is the
					// result object.
					rm1.setObj(sb.toString());
				}

				super.endElement(uri, localName, qName);
			}
		};

		if (client.toSAXHandler(handler) != 100) {
			return null;
		}

		return rm;
	}
	
	/**
	 * Updates one profile field, named by key, to value. Only non-empty miguSessionId or
	 * inviterName text changes stored state, so an empty element keeps the previous value.
	 */
	public ResponseMessage updateAccountInfo(String key, String value) {
		HttpClient client = Manager.getClientNew();
		int result = client.methodPost(Constant.UPDATE_URL_INFO, new NameValuePair(key, value));
		ResponseMessage rm = null;
		
		if (HttpClient.checkCanSax(result) == false) {
			return rm;
		}
		
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
    	SaxHandler handler = new SaxHandler(rm) {
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
    			text.delete(0, text.length());
    			
    			if (localName.equals("res")) {
    				responseMessage.setResult(attributes);
    			}
			}

			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
    			if (localName.equals("message")) {
					rm1.setMessage(text.toString());
				}else if(localName.equals("miguSessionId")){
				     if (text.length() > 0) {
						 Manager.getIdentify().setMgs(text.toString());
					}
				}else if(localName.equals("inviterName")){
				     if (text.length() > 0) {
						 Manager.accountInfo.inviterName = text.toString();
					}
				}
			}
    	};
    	
    	if (client.toSAXHandler(handler) != 100) {
    		return null;
    	}
		
		return rm;
	}
	
	/**
	 * Posts newName and pwd together; the reply yields only a result code and a message.
	 */
	public ResponseMessage perfectAccountInfo(String newName, String pwd) {
		HttpClient client = Manager.getClientNew();
		int result = client.methodPost(Constant.PERFECT_URL_SNSINFO, new NameValuePair("newName", newName), new NameValuePair("pwd", pwd));
		ResponseMessage rm = null;
		
		if (HttpClient.checkCanSax(result) == false) {
			return rm;
		}
		
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
    	SaxHandler handler = new SaxHandler(rm) {
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
    			text.delete(0, text.length());
    			
    			if (localName.equals("res")) {
    				responseMessage.setResult(attributes);
    			}
			}

			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
    			if (localName.equals("message")) {
					rm1.setMessage(text.toString());
				}
			}
    	};
    	
    	if (client.toSAXHandler(handler) != 100) {
    		return null;
    	}
		
		return rm;
	}
	
	/**
	 * One repeating keep-alive timer per instance. login replaces it after each parsed reply, and
	 * logout cancels it.
	 */
	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * Signs in with whatever pairs the caller supplies; doMiguSSO passes appid, apptype and token.
	 * A complete parse fills Manager.accountInfo and restarts the keep-alive timer. The result
	 * object is the account, or the device map when the server reports RESULT_DEVICE_UPPERLIMIT.
	 */
	public ResponseMessage login(NameValuePair... params) {
		HttpClient client = Manager.getClientNew();
		int result = client.methodPost(Constant.LOGIN_URL, params);
		ResponseMessage rm = null;
		
		if (HttpClient.checkCanSax(result) == false) {
			return rm;
		}
		MineActivity.mAdBean = null;
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
    	SaxHandler handler = new SaxHandler(rm) {
    		AccountInfo user = Manager.accountInfo;
    		// The map is built only when a deviceList start tag arrives, and each closing device
    		// element adds one did to dname entry.
    		HashMap<String, String> devices = null; 
    		String did = null;
    		String dname = null;
    		
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
    			text.delete(0, text.length());
    			
    			if (localName.equals("res")) {
    				responseMessage.setResult(attributes);
    				if(responseMessage.getResult() == 0) {
    				}
    				user.setSuberId(StringUtil.toLong(attributes.getValue("uid"), 0));
    			}
				else if (localName.equals("email")) {
					String s = attributes.getValue("state");
					user.emailState = StringUtil.toInt(s, 0);
				}
				else if (localName.equals("mdn")) {
					String s = attributes.getValue("state");
					user.mdnState = StringUtil.toInt(s, 0);
				}
    			else if (localName.equals("deviceList")) {
					// A fresh map per deviceList, so a second list in one reply replaces the
					// entries of the first.
					devices = new HashMap<String, String>(); 

				}
			}

			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
    			if (localName.equals("message")) {
					rm1.setMessage(text.toString());
				}
    			else if (localName.equals("uname")) {
					user.userName = text.toString();
				}
    			else if (localName.equals("email")) {
					user.email = text.toString();
				}
    			else if (localName.equals("mdn")) {
					user.mdn = text.toString();
				}
    			else if (localName.equals("balance")) {
    				user.balance = StringUtil.toInt(text.toString(), 0);
				}
    			else if (localName.equals("birthday")) {
    				user.birthday = StringUtil.toInt(text.toString(), 0);
				}
    			else if (localName.equals("gender")) {
    				int compGender = StringUtil.toInt(text.toString(), 0);
					// Same packing as in getAccountInfo: text '5' (binary 101) gives parentGender
					// 1 and childGender 1.
					user.parentGender = compGender >> 2;
					user.childGender = compGender & 0x03;
				}
    			else if (localName.equals("userState")) {
    				// 忽略
				}
    			else if (localName.equals("point")) {
    				user.point = StringUtil.toInt(text.toString(), 0);
				}
    			else if (localName.equals("grade")) {
    				user.grade = StringUtil.toInt(text.toString(), 0);
				}
    			else if (localName.equals("bookNum")) {
    				user.bookNum = StringUtil.toInt(text.toString(), 0);
				}
    			else if (localName.equals("members")) {
    				Manager.getIdentify().setMemberList(text.toString());
				}
    			else if (localName.equals("memberOver")) {
    				user.memberOverdue = StringUtil.toLong(text.toString(), 0);
				}
    			else if (localName.equals("inviter")) {
    				user.inviterId = StringUtil.toLong(text.toString(), 0);
    			}
    			else if (localName.equals("inviterName")) {
    				user.inviterName = text.toString();
				}
    			else if (localName.equals("friendInfo")) {
    				// 忽略，用户信息取自 mgs
				}
    			else if(localName.equals("mgs")){
    				// The mgs text fills friendInfo, which parseToken later splits into its five
    				// session fields.
    				user.friendInfo = text.toString();
    				 
    		    	String userinfo = user.friendInfo;
    		    	if(userinfo != null){
    		    		String[] ss = userinfo.split("`");
    		    		    		    	
    		    		try{
    		    			uSession = ss[0];
    		    		}catch (Exception e) {
    		    			e.printStackTrace();
    		    		}
    		    	}
				}
    			else if (localName.equals("did")) {
					// did and dname are held until their device element closes, then reset, so
					// each map entry pairs values from the same device.
					did = text.toString();
				}
    			else if (localName.equals("dname")) {
    				dname = text.toString();
				}
    			
    			else if (localName.equals("device")) {
    				// A repeated did overwrites the earlier name in the map.
    				devices.put(did, dname);
    				did = null;
    				dname = null;
				}
				else if(localName.equals("icon")) {
					user.setUserIconDetail(text.toString());
				}
				else if (localName.equals("res")) {
					// Hitting the device limit swaps the result object to the device map, so
					// callers must check the result code before casting obj.
					if (rm1.getResult() == ResponseMessage.RESULT_DEVICE_UPPERLIMIT) {
						rm1.setObj(devices);
					}
					else {
						rm1.setObj(user);
					}
				}else if (localName.equals("payMsisdn")) {
					user.payMsisdn = text.toString();
					// Also mirrored into the static payMsisdn, as in getAccountInfo.
					payMsisdn = text.toString();
				}else if(localName.equals("childName")){
					user.childName = text.toString();
				}else if(localName.equals("getPackage")){
					Gson gson = new Gson();
					String str  = text.toString();
					StringBuilder dd = new StringBuilder("{\""+ str.replace("=", "\":\"").replace(",", "\",\"")+ "\"}");
					MineActivity.mAdBean  = gson.fromJson(dd.toString(), AdBean.class);
				}
			}
    	};
    	
    	if (client.toSAXHandler(handler) != 100) {
    		return null;
    	}
    	// Cancelling the old timer first keeps a single keep-alive schedule running across
    	// repeated logins.
    	if (mTimer != null) {
    		mTimer.cancel();
    	}
    	mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				userActiveNotice();			
			}
		};
		// The first tick runs after 2000 ms and later ones every 10*60*1000 = 600000 ms, which is
		// ten minutes. Timer runs the task on its own thread, so userActiveNotice does its network
		// call off the caller's thread. The schedule starts after any complete parse, whatever
		// result code the server returned.
		mTimer.schedule(mTimerTask, 2000,10*60*1000);
		return rm;
	}
	
	

	//咪咕单点
	@SuppressLint("ResourceAsColor")
	public void doMiguSSO(final AuthnHelper authnHelper, final Handler uiHandler){
		authnHelper.setUserProtocol(R.string.protocolContent);
		//找回密码回调
		authnHelper.setFindPwdCallBack(new BoolCallBack() {
			// The boolean travels as arg1, 1 or 0, and is read back by doMiguSSOHandler to pick
			// the toast text.
			@Override
			public void callback(boolean isSuccess) {
				//回调返回一个布尔值：  true 找回密码成功， false 找回失败！
				uiHandler.obtainMessage(WHAT_MIGU_SSO_FINDPASSWORD,isSuccess ?1:0, 0).sendToTarget();
			}
		});
		//升级回调
		authnHelper.setUpgradeCallBack(new BoolCallBack() {
			@Override
			public void callback(boolean isSuccess) {
				//回调返回一个布尔值：  true 升级咪咕账号成功， false 升级咪咕账号失败！
				uiHandler.obtainMessage(WHAT_MIGU_SSO_UPGRADE,isSuccess ?1:0, 0).sendToTarget();
			}

		});
		//拿到token后向服务器登录，返回的JSONObject交给SDK
		authnHelper.setTokenProcess(new TokenProcess() {
			@Override
			public JSONObject parseToken(String token) {
				JSONObject result = null;
				useToken = token;
				ResponseMessage rm= login(new NameValuePair("appid","YOUR_MIGU_APPID"),new NameValuePair("apptype",  String.valueOf(3)),new NameValuePair("token", token));
				if (rm != null && rm.getStatusCode() == 200) {
					if (rm.getResult() == 0) {
						Manager manager = Manager.getInstance();
						if (manager != null) {
							// saveLocalAccountInfo(true) runs only when a Manager instance exists;
							// the rest of the success path continues either way.
							manager.saveLocalAccountInfo(true);
						}
						AccountInfo user = Manager.accountInfo;
						String userinfo = user.friendInfo;
						payMsisdn = user.payMsisdn;
						// login stored the mgs text in friendInfo, and its first five backtick
						// fields map in order to usessionid, passid, loginidtype, ukey and
						// implicit. For 'u`p`t`k`1', implicit is '1'. Fields after the fifth are
						// ignored.
						if(userinfo != null && userinfo.split("`").length >= 5){
							String[] userinfoArray = userinfo.split("`");
							try {
								JSONObject resultJson = new JSONObject();
								resultJson.put("usessionid", userinfoArray[0]);
								resultJson.put("passid", userinfoArray[1]);
								resultJson.put("loginidtype", userinfoArray[2]);
								resultJson.put("ukey", userinfoArray[3]);
								resultJson.put("implicit", userinfoArray[4]);
								resultJson.put("result", true);
								result = resultJson;
								// The identity keeps the token, the acceptance time in
								// milliseconds and the passid, and save is then called on it.
								Identify identify = Manager.getIdentify();
								identify.token = token;
								identify.tokenTime = System.currentTimeMillis();
								identify.passid = userinfoArray[1];
								identify.save();
							} catch (JSONException e) {
								e.printStackTrace();
								// A JSON failure returns null, so afterLogin posts nothing, yet
								// the refresh flag below is still set.
								result = null;
							}

							// Raised whenever the five session fields were present, even if
							// building the JSON failed.
							Manager.needRefreshAccountInfo = true;
						}else{
							authnHelper.cleanSSO(null);
							uiHandler.obtainMessage(WHAT_MIGU_SSO_TOKENVALIDATE_ERROR,0, 0).sendToTarget();
						}
					}else{
						authnHelper.cleanSSO(null);
						uiHandler.obtainMessage(WHAT_MIGU_SSO_TOKENVALIDATE_ERROR,rm.getResult(), 0).sendToTarget();
					}
				}else{
							authnHelper.cleanSSO(null);
					uiHandler.obtainMessage(WHAT_MIGU_SSO_TOKENVALIDATE_ERROR,0, 0).sendToTarget();
				}
				return result;
			}
			@Override
			public void afterLogin(JSONObject resultJson) {
				//parseToken返回JSONObject时才通知界面登录成功
				if (resultJson != null) {
					uiHandler.obtainMessage(WHAT_MIGU_SSO_SUCCESS, resultJson).sendToTarget();
				}
			}
		});
		//第三方登录回调
		ThirdEventListener listener = new ThirdEventListener(){
			@Override
			public void onCallBack(int code, Context context) {
				uiHandler.obtainMessage(WHAT_MIGU_SSO_THIRDEVENT, code,0).sendToTarget();
			}
		};
		//设置Logo图标
		authnHelper.setLogo(R.drawable.start_title_130new);
		//设置主题色
		authnHelper.setThemeColor(R.color.migu_main);
		//调用登录授权方法
		authnHelper.getAccessTokenByCondition("YOUR_MIGU_APPID","YOUR_MIGU_APPKEY", 2, null, null, null);
	}

	/**
	 * Handles the WHAT_MIGU_SSO_ messages and returns false for any other what, so the caller can
	 * treat the message itself. authnHelper may be null, in which case calls on it are skipped.
	 * For WHAT_MIGU_SSO_SUCCESS, msg.obj must be the JSONObject from parseToken.
	 */
	public static boolean doMiguSSOHandler(Message msg,
										   AuthnHelper authnHelper, Context context) {
		mContext = context;
		// Starts true and is cleared only by the default branch, so every listed code counts as
		// handled.
		boolean isHandle = true;
		switch (msg.what) {
		case WHAT_MIGU_SSO_SUCCESS:
			if (authnHelper != null) {
				authnHelper.finishAllMiguActivitys();
			}
			// Only implicit "1" opens the upgrade dialog, which receives the ukey field. Any other
			// value, including a missing one, just closes the SDK screens.
			JSONObject resultJson = (JSONObject) msg.obj;
			String implicit = resultJson.optString("implicit");
			if ("1".equals(implicit) && authnHelper != null) {
				authnHelper.showUpgradeDialog(mContext, resultJson.optString("ukey"));
			}
			break;
		case WHAT_MIGU_SSO_FAILED:
			if (authnHelper != null) {
				authnHelper.finishAllMiguActivitys();
			}
			break;
		case WHAT_MIGU_SSO_TOKENVALIDATE_ERROR:
			if (authnHelper != null) {
				authnHelper.finishAllMiguActivitys();
			}
			// arg1 is the server result code, or 0 when the request failed or the session fields
			// were incomplete.
			Toast.makeText(context, "咪咕用户登录失败[" + msg.arg1 + "]", Toast.LENGTH_LONG).show();
			break;
		case WHAT_MIGU_SSO_FINDPASSWORD:
			Toast.makeText(context, "找回密码"+(msg.arg1 == 1?"成功":"失败！请检查输入是否有误~"), Toast.LENGTH_LONG).show();
			break;
		case WHAT_MIGU_SSO_UPGRADE:
			Toast.makeText(context, "升级咪咕账号"+(msg.arg1 == 1?"成功":"失败"), Toast.LENGTH_LONG).show();
			break;
		case WHAT_MIGU_SSO_THIRDEVENT:
			String report = null;
			// Codes other than 1, 2 and 4 leave report null and show nothing.
			switch (msg.arg1) {
			case 1:
				report = "QQ登录成功！";
				break;
			case 2:
				report = "微信登录成功！";
				break;
			case 4:
				report = "微博登录成功！";
				break;
			}
			if (report != null) {
				Toast.makeText(context, report, Toast.LENGTH_LONG).show();
			}
			break;
		default:
			isHandle = false;
		}
		return isHandle;
	}

	/**
	 * Signs in with a third-party identity. sign is the MD5 of the device id, unique and the
	 * millisecond time that is also sent as time. Unlike login, gender is stored whole in
	 * childGender and friendInfo is read directly. It neither sets uSession nor payMsisdn, nor
	 * starts the keep-alive timer.
	 */
	public ResponseMessage snsLogin(int type, String unique, String uname, int gender, String headimgurl, String city) {
		long time = System.currentTimeMillis();
		String sign = StringUtil.MD5(Manager.getIdentify().getDid() + unique + time);
		HttpClient client = Manager.getClientNew();
		int result = client.methodPost(Constant.SNSLOGIN_URL, 
			new NameValuePair("type", String.valueOf(type)), 
			new NameValuePair("unique", unique), 
			new NameValuePair("time", String.valueOf(time)), 
			new NameValuePair("sign", sign), 
			new NameValuePair("uname", uname),
			new NameValuePair("gender", String.valueOf(gender)), 
			new NameValuePair("headimgurl", headimgurl), 
			new NameValuePair("city", city));
		ResponseMessage rm = null;
		
		if (HttpClient.checkCanSax(result) == false) {
			return rm;
		}
		
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
    	SaxHandler handler = new SaxHandler(rm) {
    		AccountInfo user = Manager.accountInfo;
    		HashMap<String, String> devices = null; 
    		String did = null;
    		String dname = null;
    		
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
    			text.delete(0, text.length());
    			
    			if (localName.equals("res")) {
    				responseMessage.setResult(attributes);
    				if(responseMessage.getResult() == 0) {
    				}
    				user.setSuberId(StringUtil.toLong(attributes.getValue("uid"), 0));
    			}
				else if (localName.equals("email")) {
					String s = attributes.getValue("state");
					user.emailState = StringUtil.toInt(s, 0);
				}
				else if (localName.equals("mdn")) {
					String s = attributes.getValue("state");
					user.mdnState = StringUtil.toInt(s, 0);
				}
    			else if (localName.equals("deviceList")) {
					// As in login, the device map exists only when the reply includes a deviceList
					// element.
					devices = new HashMap<String, String>(); 
				}
			}

			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
    			if (localName.equals("message")) {
					rm1.setMessage(text.toString());
				}
    			else if (localName.equals("uname")) {
					user.userName = text.toString();
				}
    			else if (localName.equals("email")) {
					user.email = text.toString();
				}
    			else if (localName.equals("mdn")) {
					user.mdn = text.toString();
				}
    			else if (localName.equals("balance")) {
    				user.balance = StringUtil.toInt(text.toString(), 0);
				}
    			else if (localName.equals("birthday")) {
    				user.birthday = StringUtil.toInt(text.toString(), 0);
				}
    			else if (localName.equals("gender")) {
    				user.childGender = StringUtil.toInt(text.toString(), 0);
				}
    			else if (localName.equals("userState")) {
    				// 忽略
				}
    			else if (localName.equals("point")) {
    				user.point = StringUtil.toInt(text.toString(), 0);
				}
    			else if (localName.equals("grade")) {
    				user.grade = StringUtil.toInt(text.toString(), 0);
				}
    			else if (localName.equals("bookNum")) {
    				user.bookNum = StringUtil.toInt(text.toString(), 0);
				}
    			else if (localName.equals("members")) {
    				Manager.getIdentify().setMemberList(text.toString());
				}
    			else if (localName.equals("memberOver")) {
    				user.memberOverdue = StringUtil.toLong(text.toString(), 0);
				}
    			else if (localName.equals("inviter")) {
    				user.inviterId = StringUtil.toLong(text.toString(), 0);
    			}
    			else if (localName.equals("inviterName")) {
    				user.inviterName = text.toString();
				}
    			else if (localName.equals("friendInfo")) {
    				user.friendInfo = text.toString();
				}
    			else if (localName.equals("did")) {
					did = text.toString();
				}
    			else if (localName.equals("dname")) {
    				dname = text.toString();
				}
    			else if (localName.equals("device")) {
    				devices.put(did, dname);
    				did = null;
    				dname = null;
				}
				else if(localName.equals("icon")) {
					user.setUserIconDetail(text.toString());
				}
				else if (localName.equals("res")) {
					// The same device-limit rule as login: the result object is the device map
					// instead of the account.
					if (rm1.getResult() == ResponseMessage.RESULT_DEVICE_UPPERLIMIT) {
						rm1.setObj(devices);
					}
					else {
						rm1.setObj(user);
					}
				}
			}
    	};
    	
    	if (client.toSAXHandler(handler) != 100) {
    		return null;
    	}
		
		return rm;
	}
	
	/**
	 * Removes a bound device by did. On success the result object is that same did, so a caller
	 * can drop it from the device map that login returns.
	 */
	public ResponseMessage deviceDelete(String did) {
		HttpClient client = Manager.getClientNew();
		int result = client.methodPost(Constant.DEVICEDELETE_URL, new NameValuePair("did", did));
		ResponseMessage rm = null;
		
		if (HttpClient.checkCanSax(result) == false) {
			return rm;
		}
		
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
    	SaxHandler handler = new SaxHandler(rm) {
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
    			text.delete(0, text.length());
    			
    			if (localName.equals("res")) {
    				responseMessage.setResult(attributes);
    			}
			}

			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
    			if (localName.equals("message")) {
					rm1.setMessage(text.toString());
				}
    			else if (localName.equals("res")) {
					rm1.setObj(did);
				}
			}
    	};
    	
    	if (client.toSAXHandler(handler) != 100) {
    		return null;
    	}
		
		return rm;
	}

	/**
	 * Requests password recovery for a user name and email. The email element's text in the reply
	 * becomes the result object.
	 */
	public ResponseMessage findpwd(String userName, String email) {
		HttpClient client = Manager.getClientNew();
		int result = client.methodPost(Constant.FINDPWD_URL, new NameValuePair("uname", userName), new NameValuePair("email", email));
		ResponseMessage rm = null;
		
		if (HttpClient.checkCanSax(result) == false) {
			return rm;
		}
		
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
    	SaxHandler handler = new SaxHandler(rm) {
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
    			text.delete(0, text.length());
    			
    			if (localName.equals("res")) {
    				responseMessage.setResult(attributes);
    			}
			}

			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
    			if (localName.equals("message")) {
					rm1.setMessage(text.toString());
				}
    			else if (localName.equals("email")) {
        			rm1.setObj(text.toString());
				}
			}
    	};
    	
    	if (client.toSAXHandler(handler) != 100) {
    		return null;
    	}
		
		return rm;
	}
	
	/**
	 * 重置密码
	 * @param mdn  手机号码
	 * @param validCode 手机短信验证码
	 * @param newPassword 新的登录密码
	 */
	public ResponseMessage resetPwd(String mdn, String validCode, String newPassword) {
		// The sessionId sent is whatever mgs the identity currently holds, such as one stored by
		// sendVerifyCode. A returned miguSessionId replaces it and is also the result object.
		HttpClient client = Manager.getClientNew();
		int result = client.methodPost(Constant.RESET_PWD_URL, new NameValuePair("mdn", mdn), new NameValuePair("validCode", validCode),new NameValuePair("newPassword", newPassword), new NameValuePair("sessionId",Manager.getIdentify().getMgs()));
		ResponseMessage rm = null;
		
		if (HttpClient.checkCanSax(result) == false) {
			return rm;
		}
		
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
    	SaxHandler handler = new SaxHandler(rm) {
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
    			text.delete(0, text.length());
    			
    			if (localName.equals("res")) {
    				responseMessage.setResult(attributes);
    			}
			}

			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
    			if (localName.equals("message")) {
					rm1.setMessage(text.toString());
				}
    			else if (localName.equals("miguSessionId")) {
    				String mgs = text.toString();
    				Manager.getIdentify().setMgs(mgs);
        			rm1.setObj(mgs);
				}
			}
    	};
    	
    	if (client.toSAXHandler(handler) != 100) {
    		return null;
    	}
		
		return rm;
	}
	
	/**
	 * 发送短信验证码
	 * @param mdn 手机号码
	 * @param type 验证码类型
	 */
	public ResponseMessage sendVerifyCode(String mdn,int type) {
		// The device IMEI from the identity is sent as miguDeviceId. A returned miguSessionId is
		// stored as mgs, which resetPwd later sends as sessionId.
		HttpClient client = Manager.getClientNew();
		int result = client.methodPost(Constant.SEND_VERIFY_CODE_URL, new NameValuePair("mdn", mdn),new NameValuePair("type",""+type), new NameValuePair("miguDeviceId",Manager.getIdentify().getImei()));
		ResponseMessage rm = null;
		
		if (HttpClient.checkCanSax(result) == false) {
			return rm;
		}
		
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
    	SaxHandler handler = new SaxHandler(rm) {
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
    			text.delete(0, text.length());
    			
    			if (localName.equals("res")) {
    				responseMessage.setResult(attributes);
    			}
			}

			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
    			if (localName.equals("message")) {
					rm1.setMessage(text.toString());
				}
    			else if (localName.equals("miguSessionId")) {
    				String mgs = text.toString();
    				Manager.getIdentify().setMgs(mgs);
        			rm1.setObj(mgs);
				}
			}
    	};
    	
    	if (client.toSAXHandler(handler) != 100) {
    		return null;
    	}
		
		return rm;
	}

	/**
	 * The reply's promptInfo text, not the account, becomes the result object, while profile
	 * fields still go into Manager.accountInfo. gender is sent from and stored into childGender
	 * alone, without the packed parent bits.
	 */
	public ResponseMessage register(AccountInfo reguser) {
		HttpClient client = Manager.getClientNew();
		int result = client.methodPost(Constant.REGISTER_URL, 
				new NameValuePair("uname", reguser.userName), 
				new NameValuePair("pwd", reguser.pwd), 
				new NameValuePair("mdn", reguser.mdn),
				new NameValuePair("validCode", reguser.email),  //验证码存放在 email 字段中
				new NameValuePair("migupwd", reguser.baohuPwd), 
				new NameValuePair("birthday", String.valueOf(reguser.birthday)), 
				new NameValuePair("gender", String.valueOf(reguser.childGender)), 
				new NameValuePair("inviter", String.valueOf(reguser.inviterId)));
		ResponseMessage rm = null;

		if (HttpClient.checkCanSax(result) == false) {
			return rm;
		}

		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
		SaxHandler handler = new SaxHandler(rm) {
			AccountInfo user = Manager.accountInfo;
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
				text.delete(0, text.length());

				if (localName.equals("res")) {
					responseMessage.setResult(attributes);
					// The new account's uid becomes the shared suberId as soon as res opens.
					user.setSuberId(StringUtil.toLong(attributes.getValue("uid"), 0));
				}
				else if (localName.equals("email")) {
					String s = attributes.getValue("state");
					user.emailState = StringUtil.toInt(s, 0);
				}
				else if (localName.equals("mdn")) {
					String s = attributes.getValue("state");
					user.mdnState = StringUtil.toInt(s, 0);
				}
			}

			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
				if (localName.equals("message")) {
					rm1.setMessage(text.toString());
				}
				else if (localName.equals("uname")) {
					user.userName = text.toString();
				}
				else if (localName.equals("email")) {
					user.email = text.toString();
				}
				else if (localName.equals("mdn")) {
					user.mdn = text.toString();
				}
				else if (localName.equals("balance")) {
					user.balance = StringUtil.toInt(text.toString(), 0);
				}
				else if (localName.equals("birthday")) {
					user.birthday = StringUtil.toInt(text.toString(), 0);
				}
				else if (localName.equals("gender")) {
					user.childGender = StringUtil.toInt(text.toString(), 0);
				}
				else if (localName.equals("userState")) {
					// 忽略
				}
				else if (localName.equals("point")) {
					user.point = StringUtil.toInt(text.toString(), 0);
				}
				else if (localName.equals("grade")) {
					user.grade = StringUtil.toInt(text.toString(), 0);
				}
				else if (localName.equals("bookNum")) {
					user.bookNum = StringUtil.toInt(text.toString(), 0);
				}
				else if (localName.equals("members")) {
					Manager.getIdentify().setMemberList(text.toString());
				}
				else if (localName.equals("memberOver")) {
					user.memberOverdue = StringUtil.toLong(text.toString(), 0);
				}
				else if (localName.equals("inviter")) {
					user.inviterId = StringUtil.toLong(text.toString(), 0);
				}
				else if (localName.equals("inviterName")) {
					user.inviterName = text.toString();
				}
				else if (localName.equals("friendInfo")) {
					user.friendInfo = text.toString();
				}
				else if(localName.equals("icon")) {
					user.setUserIconDetail(text.toString());
				}
				else if(localName.equals("promptInfo")){
					rm1.setObj(text.toString());
				}
			}
		};

		if (client.toSAXHandler(handler) != 100) {
			return null;
		}

		return rm;
	}
	
	/**
	 * Ends the server session named by uSession. The reply also carries profile fields, which are
	 * written into the shared account, and orfId values, returned as an ArrayList result object.
	 */
	public ResponseMessage logout() {
		HttpClient client = Manager.getClientNew();
		int result = client.methodPost(Constant.LOGOUT_URL, new NameValuePair("uSessionId", uSession));
		ResponseMessage rm = null;
		
		if (HttpClient.checkCanSax(result) == false) {
			return rm;
		}
		// Cleared before the reply is parsed, so the ad bean is null afterwards unless this reply
		// supplies a getPackage element.
		MineActivity.mAdBean = null;
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
    	SaxHandler handler = new SaxHandler(rm) {
    		AccountInfo user = Manager.accountInfo;
    		ArrayList<String> retainBooks = new ArrayList<String>();
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
    			text.delete(0, text.length());
    			
    			if (localName.equals("res")) {
    				responseMessage.setResult(attributes);
    				// The stored mgs is blanked as soon as res opens, before the result code is
    				// used, so it is cleared even when the server reports an error.
    				Manager.getIdentify().setMgs("");
    				user.setSuberId(StringUtil.toLong(attributes.getValue("uid"), 0));
				}
				else if (localName.equals("email")) {
					String s = attributes.getValue("state");
					user.emailState = StringUtil.toInt(s, 0);
				}
				else if (localName.equals("mdn")) {
					String s = attributes.getValue("state");
					user.mdnState = StringUtil.toInt(s, 0);
				}
			}

			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
    			if (localName.equals("message")) {
					rm1.setMessage(text.toString());
				}
    			else if (localName.equals("orfId")) {
    				// Each orfId adds one entry in document order, and duplicates are kept.
    				retainBooks.add(text.toString());
				}
    			else if (localName.equals("uname")) {
					user.userName = text.toString();
				}
    			else if (localName.equals("email")) {
					user.email = text.toString();
				}
    			else if (localName.equals("mdn")) {
					user.mdn = text.toString();
				}
    			else if (localName.equals("balance")) {
    				user.balance = StringUtil.toInt(text.toString(), 0);
				}
    			else if (localName.equals("birthday")) {
    				user.birthday = StringUtil.toInt(text.toString(), 0);
				}
    			else if (localName.equals("gender")) {
    				int compGender = StringUtil.toInt(text.toString(), 0);
					user.parentGender = compGender >> 2;
					user.childGender = compGender & 0x03;
				}
    			else if (localName.equals("userState")) {
    				// 忽略
				}
    			else if (localName.equals("point")) {
    				user.point = StringUtil.toInt(text.toString(), 0);
				}
    			else if (localName.equals("grade")) {
    				user.grade = StringUtil.toInt(text.toString(), 0);
				}
    			else if (localName.equals("bookNum")) {
    				user.bookNum = StringUtil.toInt(text.toString(), 0);
				}
    			else if (localName.equals("members")) {
    				Manager.getIdentify().setMemberList(text.toString());
				}
    			else if (localName.equals("res")) {
					rm1.setObj(retainBooks);
				}else if (localName.equals("getPackage")) {
					Gson gson = new Gson();
					String str  = text.toString();
					StringBuilder dd = new StringBuilder("{\""+ str.replace("=", "\":\"").replace(",", "\",\"")+ "\"}");
					MineActivity.mAdBean  = gson.fromJson(dd.toString(), AdBean.class);
				}
			}
    	};
    	
    	// The keep-alive timer stops only after a complete parse. A failed request or parse leaves
    	// it running with the current uSession.
    	if (client.toSAXHandler(handler) == 100) {
    		if(mTimer != null){
    			mTimer.cancel();
    		}
    	}
    	else {
    		return null;
    	}
		
		return rm;
	}
	
	/**
	 * synchronized so concurrent calls on the shared instance don't interleave their additions to
	 * PurchasedDorveTra. The GET goes through methodCacheGet with true, and the text of both i and
	 * serial elements is added to the same store. The result object is the static
	 * PurchasedDorveTra.purchaseds reference itself, not a snapshot.
	 */
	public synchronized ResponseMessage getPurchasedBooks() {
		HttpClient client = Manager.getClientNew();
		int result = client.methodCacheGet(Constant.PURCHASEDBOOKS_URL,true);
		ResponseMessage rm = null;
		
		if (HttpClient.checkCanSax(result) == false) {
			return rm;
		}
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
    	SaxHandler handler = new SaxHandler(rm) {
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
    			text.delete(0, text.length());
    			
    			if (localName.equals("res")) {
    				responseMessage.setResult(attributes);
    			}
			}

			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
				if (localName.equals("i")) {
					PurchasedDorveTra.add(text.toString());
				}
				else if (localName.equals("serial")) {
					PurchasedDorveTra.add(text.toString());
				}
				else if (localName.equals("res")) {
					rm1.setObj(PurchasedDorveTra.purchaseds);
				}
			}
    	};
    	
    	if (client.toSAXHandler(handler) != 100) {
    		return null;
    	}
		
		return rm;
	}
	
	/**
	 * Posts a reading log as data with from fixed at 1. String.valueOf turns a null readLog into
	 * the text "null".
	 */
	public ResponseMessage submitReadLog(String readLog) {
		HttpClient client = Manager.getClientNew();
		int result = client.methodPost(Constant.SUBMITREADLOG, new NameValuePair("data", String.valueOf(readLog)), new NameValuePair("from", String.valueOf(1)));
		ResponseMessage rm = null;
		
		if (HttpClient.checkCanSax(result) == false) {
			return rm;
		}
		
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
    	SaxHandler handler = new SaxHandler(rm) {
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
    			text.delete(0, text.length());
    			
    			if (localName.equals("res")) {
    				responseMessage.setResult(attributes);
    			}
			}

			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
    			if (localName.equals("message")) {
					rm1.setMessage(text.toString());
				}
			}
    	};
    	
    	if (client.toSAXHandler(handler) != 100) {
    		return null;
    	}
		
		return rm;
	}

    /**
     * 获取外部交易号
     * @param outTrade
     */
	public ResponseMessage getOutTradeNo(OutTrade outTrade) {
		// Asks the server for an external trade number. The request carries the trade's own
		// createSign() value. The reply's sign and outTrodeNo are written back into the same
		// outTrade, which becomes the result object only when outTrodeNo arrives. The (int) cast
		// drops any fractional part of the money value.
		HttpClient client = Manager.getClientNew();		
		int result = client.methodPost(Constant.GETOUTTRADENO, 
				new NameValuePair("suberId", String.valueOf(outTrade.getSuberId())),
				new NameValuePair("time", String.valueOf(outTrade.getTime())),
				new NameValuePair("money", String.valueOf( (int)outTrade.getMoney())),
				new NameValuePair("sign", String.valueOf(outTrade.createSign())),
				new NameValuePair("type", String.valueOf(outTrade.getType())),
				new NameValuePair("memberId", String.valueOf(outTrade.getMemberId())),
				new NameValuePair("goodsId",outTrade.getGoodsId()),
				new NameValuePair("addr", outTrade.getAddr()));		
		ResponseMessage rm = null;
		
		if (HttpClient.checkCanSax(result) == false) {
			return rm;
		}
		
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
    	SaxHandler handler = new SaxHandler(rm) {
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
    			text.delete(0, text.length());
    			
    			if (localName.equals("res")) {
    				responseMessage.setResult(attributes);
    			}
			}

			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
    			if (localName.equals("message")) {
					rm1.setMessage(text.toString());
				}else if (localName.equals("sign")){
					outTrade.setSign(text.toString());
				}else if(localName.equals("outTrodeNo")){
					outTrade.setOutTradeNo(text.toString());
					rm1.setObj(outTrade);
    			}
			}
    	};
    	
    	if (client.toSAXHandler(handler) != 100) {
    		return null;
    	}
		
		return rm;
	}
	
	/**
	 * Posts a recharge amount, time and payment token; only the result code and message are read.
	 */
	public ResponseMessage recharge(int money, long time,String token) {
		HttpClient client = Manager.getClientNew();
		int result = client.methodPost(Constant.RECHARGE, new NameValuePair("money", String.valueOf(money)), new NameValuePair("time", String.valueOf(time)),new NameValuePair("token", token));
		ResponseMessage rm = null;
		
		if (HttpClient.checkCanSax(result) == false) {
			return rm;
		}
		
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
    	SaxHandler handler = new SaxHandler(rm) {
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
    			text.delete(0, text.length());
    			
    			if (localName.equals("res")) {
    				responseMessage.setResult(attributes);
    			}
			}

			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
    			if (localName.equals("message")) {
					rm1.setMessage(text.toString());
				}
			}
    	};
    	
    	if (client.toSAXHandler(handler) != 100) {
    		return null;
    	}
		
		return rm;
	}
	
	/**
	 * Unlike the other calls, only status 200 leads to parsing. In every other case flg stays 0,
	 * so null is returned even though a response object was created.
	 */
	public ResponseMessage checkVersion() {
		HttpClient client = Manager.getClientNew();
		int result = client.methodPost(Constant.SERVER_URL_CHECKVERSION);
		ResponseMessage rm = new ResponseMessage(result);
		int flg = 0;
		if(result == 200){
			SaxHandler handler = new SaxHandler(rm) {
				// needUpdate decides which child elements count: 2 reads the package URL, 1 reads
				// file and data entries, and info is kept for any positive value. It starts at 0,
				// so these elements only count after an update element has set it.
				int needUpdate = 0;
				VersionInfo versionInfo = null;
				@Override
				public void startElement(String uri, String localName,
						String qName, Attributes attributes) throws SAXException {
					text.delete(0, text.length());
					if (localName.equals("res")) {
						responseMessage.setResult(attributes);
						 // A new VersionInfo is created at res and attached as the result object
						 // when res closes.
						 versionInfo = new VersionInfo();
					}else if (localName.equals("update")) {
						AppVersion v = new AppVersion();
						v.setVersionId(StringUtil.toInt(attributes.getValue("versionId"), 0));
						v.setVersionName(attributes.getValue("versionName"));
						v.setVersionCode(StringUtil.toInt(attributes.getValue("versionCode"), 0));
						v.setVersionMini(StringUtil.toLong(attributes.getValue("versionMini"), 0));
						versionInfo.version = v;
						
						needUpdate = StringUtil.toInt(attributes.getValue("needUpdate"), 0);
						versionInfo.needUpdate = needUpdate;
					}else if (localName.equals("package") && needUpdate == 2) {
						// The package URL is taken from the first attribute by position, whatever
						// its name.
						versionInfo.packageUrl = attributes.getValue(0);
					}else if (localName.equals("file") && needUpdate == 1) {
						versionInfo.addUpdateFile(attributes.getValue("src"), attributes.getValue("dst"));
					}else if (localName.equals("data") && needUpdate == 1) {
						versionInfo.addUpdateData(attributes.getValue("name"), attributes.getValue("value"));
					}
				}

				@Override
				public void endElement(String uri, String localName, String qName)
						throws SAXException {
					if (localName.equals("info") && needUpdate > 0) {
						versionInfo.info = text.toString();
					}else if (localName.equals("res")) {
						responseMessage.setObj(versionInfo);
					}else if (localName.equals("message")) {
						responseMessage.setMessage(text.toString());
					}
				}
			};
			flg = client.toSAXHandler(handler);
		}
		if (flg != 100) {
    		return null;
    	}
		return rm;
	}

	/**
	 * Uploads a file as a raw binary POST body and returns the server's text reply. Exceptions
	 * from the connection, the file or the streams propagate to the caller.
	 */
	public String uploadImage(long suberId, String fname, int fid) throws Exception {
		URL url = new URL(Constant.POST_IMAGEFILE_URL);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();

		// 设置输入和输出流
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setRequestMethod("POST");

		XbOutputStream xos = new XbOutputStream(conn.getOutputStream());

		long time = System.currentTimeMillis();
		String referer = "http://upload.example/";
		// sign is the MD5 of suberId, time and referer joined as decimal text; only the sign is
		// written to the body, not the referer.
		String sign = StringUtil.MD5("" + suberId + time + referer);

		// 写入请求数据
		xos.writeLong32(suberId);
		xos.writeLong64(time);
		xos.writeStringSp(sign);
		xos.writeInt8(fid);
		xos.writeFile(new File(fname));

		BufferedReader in = new BufferedReader(new InputStreamReader(
				conn.getInputStream()));
		String line, ret = "";

		// Lines are joined without their line breaks, so a multi-line reply arrives as one string.
		while ((line = in.readLine()) != null) {
			ret += line;
		}

		// The reply is URL-decoded twice in UTF-8, so text that was percent-encoded twice comes
		// back plain.
		ret = URLDecoder.decode(URLDecoder.decode(ret, "UTF-8"), "UTF-8");
		xos.close();
		in.close();

		return ret;
	}
	
	/**
	 * Appends each member to the caller's list, which is also the result object; existing entries
	 * are not cleared. The status is not checked first, so the parse result alone decides between
	 * the response and null.
	 */
	public ResponseMessage getSuberMembers(final ArrayList<VIPMember> members) {
		HttpClient client = Manager.getClientNew();
		int result = client.methodCacheGet(Constant.VIP_GET_SUBERMEMBERS,true);
		ResponseMessage rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
		
    	SaxHandler handler = new SaxHandler(rm) {
    		VIPMember member = null;
    		
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
    			text.delete(0, text.length());
    			
    			if (localName.equals("res")) {
    				responseMessage.setResult(attributes);
    			}
				else if (localName.equals("m")) {
    				// A new member begins at each m start tag and is added when m closes. id,
    				// name, brief and etime fill the current member.
    				member = new VIPMember();
				}
    			
				super.startElement(uri, localName, qName, attributes);
			}

			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
				if (localName.equals("id")) {
					member.id = StringUtil.toInt(text.toString(), 0);
				}
				else if (localName.equals("name")) {
					member.name = text.toString();
				}
				else if (localName.equals("brief")) {
					member.brief = text.toString();
				}
				else if (localName.equals("etime")) {
					member.expiration = StringUtil.toLong(text.toString(), 0);
				}
				else if (localName.equals("m")) {
    				// The null check skips an m end tag that has no matching start, and the reset
    				// stops one member from being added twice.
    				if (member != null) {
    					members.add(member);
    					member = null;
    				}
				}
				else if (localName.equals("res")) {
					rm1.setObj(members);
				}
			}
    	};
    	
    	if (client.toSAXHandler(handler) != 100) {
    		return null;
    	}
		
		return rm;
	}

	/**
	 * Activates a membership code. The key is built like cardConsume's but without the salt, so
	 * for no 'ABCDEF' it is the MD5 of 'ABC' + did + uid + 'DEF'. Success updates the identity's
	 * member list and the shared membership expiry.
	 */
	public ResponseMessage activateMember(String no) {
		String key = no.substring(0, no.length() / 2) + Manager.getIdentify().getDid() + Manager.getIdentify().getUid() + no.substring(no.length() / 2);
		key = StringUtil.MD5(key);
		HttpClient client = Manager.getClientNew();
		int result = client.methodGet(Constant.VIP_ACTIVATE_MEMBER, new NameValuePair("no", no), new NameValuePair("key", key));
		ResponseMessage rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
		
    	SaxHandler handler = new SaxHandler(rm) {
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
    			text.delete(0, text.length());
    			
    			if (localName.equals("res")) {
    				responseMessage.setResult(attributes);
    			}
			}

			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
    			if (localName.equals("message")) {
					rm1.setMessage(text.toString());
				}
    			else if (localName.equals("members")) {
    				Manager.getIdentify().setMemberList(text.toString());
				}
    			else if (localName.equals("endTime")) {
    				Manager.accountInfo.memberOverdue = StringUtil.toLong(text.toString(), 0);
    			}
			}
    	};
    	
    	if (client.toSAXHandler(handler) != 100) {
    		return null;
    	}
		
		return rm;
	}
	/**
	 * Keep-alive ping sent with uSession and called by the timer that login starts. After a
	 * complete parse it logs the result code and returns the response; otherwise it returns null.
	 */
	public ResponseMessage userActiveNotice() {
		HttpClient client = Manager.getClientNew();
		int result = client.methodPost(Constant.USERACTIVITY, new NameValuePair("uSessionId", uSession));
		ResponseMessage rm = null;
		
		if (HttpClient.checkCanSax(result) == false) {
			return rm;
		}
		
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
    	SaxHandler handler = new SaxHandler(rm) {
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
    			text.delete(0, text.length());
    			
    			if (localName.equals("res")) {
    				responseMessage.setResult(attributes);
    			}
			}

			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
    			if (localName.equals("message")) {
					rm1.setMessage(text.toString());
				}
			}
    	};
    	
    	if (client.toSAXHandler(handler) == 100) {
    		Log.d("devtest", "------userActiveNotice----getResult----"+rm.getResult());
		}
    	else {
    		return null;
    	}
		
		return rm;
	}
}

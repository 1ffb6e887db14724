/*
 * Holds one user's account state (role, login state, contact binding, child profile, balance,
 * share-book quota and avatar bitmaps) as public fields, and derives display strings from them.
 * The display helpers turn raw codes into Chinese labels: balances in fen become yuan text,
 * yyyyMMdd birthdays become dates or ages, and tagged third-party user names become fixed labels.
 * Avatars are cached in two private fields. The Resources-taking getters load them lazily from the
 * head image directory on first call, while the CanNull getters and the setters read or replace
 * the cache without loading. setSuberId pushes a changed id to the shared Identify service.
 */
package com.dorvetra.bean;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorvetra.common.AppConfig;
import com.dorvetra.common.AppServices;
import com.dorvetra.common.ImageLoader2;
import com.dorvetra.common.Manager;
import com.dorvetra.migu.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;

/**
 * 用户帐户信息
 *
 */
public class AccountInfo {
	/**
	 * 用户角色 - 家长
	 */
	public static final int USER_PARENT = 0;
	/**
	 * 用户角色 - 宝宝
	 */
	public static final int USER_CHILD = 1;
	/**
	 * 用户登录状态 - 匿名
	 */
	public static final int USERSTATE_ANON = 0;
	/**
	 * 用户登录状态 - 注册用户
	 */
	public static final int USERSTATE_REGISTERED  = 1;
	/**
	 * 性别 - 未知或未设置
	 */
	public static final int GENDER_UNKOWN = 0;
	/**
	 * 性别 - 男
	 */
	public static final int GENDER_BOY = 1;
	/**
	 * 性别 - 女
	 */
	public static final int GENDER_GIRL = 2;
	
	public static final int RETURN_TYPE_INT = 3;
	
	/**
	 * 未绑定
	 */
	public static final int UNBOUND = 0;
	/**
	 * 已绑定
	 */
	public static final int BOUND = 1;
	/**
	 * 分享图书，今天还有机会
	 */
	public static final int SHARE_BOOK_HAS_CHANGE_TODAY = 1;
	
	/**
	 * 分享图书，今天已没有机会
	 */
	public static final int SHARE_BOOK_NO_CHANCE_TODAY = 0;
	
	/**
	 * 分享图书，已用完全部次数
	 */
	public static final int SHARE_BOOK_NO_CHANCE_FOREVER = -1;
	
	/**
	 * getUserName, getOtherName and hasUserDefinedUserName treat a userName equal to this value
	 * like a missing one.
	 */
	public static final String DEFAULT_STRING = "-";
	
	/**
	 * getUserName strips this prefix and shows the rest, so "mg#abc" becomes "abc"; getOtherName
	 * has no branch for it.
	 */
	public static final String UNAME_MIGU_TAG = "mg#";
	/**
	 * 第三方帐号 userName 格式  xx#... ， xx 为tag
	 */
	public static final char UNAME_SNS_TAG = '#';
	/**
	 * 手机QQ 标识，用于第三方帐号登录
	 */
	public static final String UNAME_QQ_TAG = "qq#";
	/**
	 * 微信 标识，用于第三方帐号登录
	 */
	public static final String UNAME_WEIXIN_TAG  = "wx#";
	/**
	 * 新浪微博 标识，用于第三方帐号登录
	 */
	public static final String UNAME_SINA_TAG  = "sa#";

	/**
	 * uid
	 */
	private long suberId;
	
	/**
	 * 用户当前身份，父母或孩子
	 */
	public int currentUserRole = USER_PARENT;
	/**
	 * 用户登录状态，普通或匿名
	 */
	public int userState = USERSTATE_ANON;
	/**
	 * 昵称
	 */
	public String userName;
	/**
	 * 登录密码
	 */
	public String pwd;
	/**
	 * 保护密码
	 */
	public String baohuPwd = null;
	/**
	 * 手机号
	 */
	public String mdn;
	/**
	 * 手机是否绑定
	 */
	public int mdnState = UNBOUND;
	/**
	 * 邮箱
	 */
	public String email;
	/**
	 * 邮箱是否绑定
	 */
	public int emailState = UNBOUND;
	/**
	 * 家长性别
	 */
	public int parentGender;
	/**
	 * 生日，yyyyMMdd 格式的整数
	 */
	public int birthday = 0;
	/**
	 * 孩子姓名，宝宝名字
	 */
	public String childName;
	/**
	 * 孩子性别
	 */
	public int childGender = GENDER_UNKOWN;
	/**
	 * 是否有家长头像
	 */
	public boolean hasParentHead;
	/**
	 * 是否有孩子头像
	 */
	public boolean hasChildHead;
	/**
	 * 是否有新礼品
	 */
	public boolean hasNewGift = false;
	/**
	 * 图书数量
	 */
	public int bookNum = 0;
	/**
	 * 当前积分
	 */
	public int point;
	public int grade;
	/**
	 * 账户余额，分为单位
	 */
	public int balance;
	/**
	 * 会员到期时间
	 */
	public long memberOverdue = 0;
	/**
	 * 成功邀请人员ID
	 */
	public long inviterId = 0;
	/**
	 * 成功邀请人员昵称
	 */
	public String inviterName = null;
	/**
	 * 好友信息
	 */
	public String friendInfo = null;
	/**
	 * 支付号码，为空则未设置
	 */
	public String payMsisdn = null;
	/**
	 * 已分享图书次数
	 */
	public int shareBookCount = 0;
	/**
	 * 分享图书总次数
	 */
	public int shareBookTotalCount = 0;
	/**
	 * 上次分享图书的日期，yyyyMMdd 格式，如果是今天，则不能再分享
	 */
	public int shareBooklast = 0;
	
	
	/**
	 * 家长用户头像详细信息
	 */
	public String userIcon_detail_parent = null;
	
	/**
	 * 孩子用户头像详细信息
	 */
	public String userIcon_detail_child = null;
	
	/**
	 * Cached avatars, where null means not loaded yet, so the Resources-taking getters try loading
	 * again on their next call.
	 */
	private Bitmap parentHeadBitmap;
	private Bitmap childHeadBitmap;
	

	/**
	 * Decodes the stored child or parent avatar file and sets the matching has*Head flag only when
	 * decoding succeeded. For the parent it falls back to the icon_mine drawable; the child
	 * fallback is null. The cache field is assigned only for a non-null bitmap of positive width,
	 * so a failed load leaves the previous cached value in place.
	 */
	public void loadHeadBitmap(boolean isCHild, Resources res) {
		Bitmap result = decodeHeadBitmap(AppConfig.HEAD_IMAGE_DIR
				+ (isCHild ? "c.jpg" : "p.jpg"));
		if (result == null)
			result = isCHild ? null : AppServices.loadBitmap(res, R.drawable.icon_mine);
		else if (isCHild)
			hasChildHead = true;
		else
			hasParentHead = true;
		if (result != null && result.getWidth() > 0) {
			// Keeps the scaled copy when scaleBitmap returns one; otherwise the unscaled decode is
			// cached.
			Bitmap temp = ImageLoader2.scaleBitmap(result, 82.0F, 164, true);
			if (temp != null)
				result = temp;
			if (isCHild)
				this.childHeadBitmap = result;
			else
				this.parentHeadBitmap = result;
		}
	}

	/**
	 * balance is in fen: integer division gives the yuan part and the remainder is zero-padded to
	 * two digits, so 1205 yields "12.05元" and 7 yields "0.07元".
	 */
	public String getBalanceStr() {
		StringBuilder sb = new StringBuilder();
		sb.append(balance / 100).append('.');
		int y = balance % 100;
		if (y < 10)
			sb.append(0);
		sb.append(y).append("元");
		return sb.toString();
	}

	public String getParentGenderStr() {
		return parentGender == 1 ? "星爸" : parentGender == 2 ? "星妈" : "未设置";
	}

	public String getChildGenderStr() {
		return childGender == 1 ? "男孩" : childGender == 2 ? "女孩" : "未设置";
	}
	
	/**
	 * 孩子性别的简短文本
	 * @return
	 */
	public String getChildGender(){
		// Unknown or unset gender yields an empty string here, while getChildGenderStr yields
		// "未设置".
		return childGender == 1 ? "男" : childGender == 2 ? "女" : "";
	}

	/**
	 * 获取孩子姓名
	 * @return 如果没有设置、或者设置为空则返回"星宝"，否则返回 孩子名字
	 */
	public String getChildName() {
		return (childName == null || childName.isEmpty()) ? "星宝" : childName;
	}
	
	/**
	 * Builds a "gender-age" label; an unset birthday (0) is shown as a fixed "3岁".
	 */
	public String getChildInfoStr() {
		StringBuilder sb = new StringBuilder();
		if (childGender == GENDER_BOY)
			sb.append("男宝");
		else if (childGender == GENDER_GIRL)
			sb.append("女宝");
		else
			sb.append("宝宝");
		sb.append('-');
		if (birthday == 0)
			sb.append("3岁");
		else {
			int year = birthday / 10000;
			int month = (birthday % 10000) / 100;
			int day = birthday % 100;
			Calendar now = Calendar.getInstance();
			int curYear = now.get(Calendar.YEAR);
			int curMonth = now.get(Calendar.MONTH) + 1;
			int y = curYear - year;
			int m = curMonth - month;
			int d = now.get(Calendar.DAY_OF_MONTH) - day;
			// Borrows a year when this month is before the birth month, or is the birth month with
			// the birth day still ahead. Example: in the birth month three years on, with today
			// the 10th and the birth day the 15th, y=3, m=0, d=-5 becomes y=2, m=12. The next
			// block then gives m=11, d=25 when the previous month has 30 days.
			if (m < 0 || m == 0 && d < 0) {
				y--;
				m += 12;
			}
			if (d < 0) {
				m--;
				// 上个月的天数
				int monthdays = curMonth - 1 == 0 ? 12 : curMonth - 1;
				// Month lengths are fixed per month. For February, century years count as leap
				// only when divisible by 400, and other years when divisible by 4.
				if (monthdays == 4 || monthdays == 6 || monthdays == 9
						|| monthdays == 11)
					monthdays = 30;
				else if (monthdays == 2)
					monthdays = (curYear % 100) == 0 ? ((curYear % 400) == 0 ? 29 : 28)
							: ((curYear % 4) == 0 ? 29 : 28);
				else
					monthdays = 31;
				d += monthdays;
			}
			// Under one year only months and days are shown. From one year on, days are added only
			// when months are zero and the age is one year; zero months and zero days give "生日快乐".
			if (y <= 0) {// 小于一岁
				if (m > 0)
					sb.append(m).append("个月");
				sb.append(d).append("天");
			} else {
				sb.append(y).append("岁");
				if (m > 0)
					sb.append(m).append("个月");
				else if (d > 0) {
					if (y <= 1)
						sb.append("零").append(d).append("天");
				} else
					sb.append("生日快乐");
			}
		}
		return sb.toString();
	}

	/**
	 * 获取帐户生日 文本描述
	 * @return 如果没有设置，则返回 "未设置"
	 */
	public String getBirthdayStr() {
		// Formats the yyyyMMdd integer as year-MM-dd with month and day zero-padded, so month 1
		// and day 5 become "01" and "05".
		if (birthday == 0)
			return "未设置";
		StringBuilder sb = new StringBuilder();
		sb.append(birthday / 10000).append('-');
		int m = (birthday % 10000) / 100;
		if (m < 10)
			sb.append('0').append(m);
		else
			sb.append(m);
		sb.append('-');
		int d = birthday % 100;
		if (d < 10)
			sb.append('0').append(d);
		else
			sb.append(d);
		return sb.toString();
	}

	public long getSuberId() {
		return suberId;
	}

	/**
	 * Only a changed id is forwarded to Identify, so setting the same id again makes no call.
	 */
	public void setSuberId(long suber_id) {
		if (suberId != suber_id) {
			suberId = suber_id;
			AppServices.getIdentify().setUserId(suber_id);
		}
	}

	/**
	 * 用户帐户信息是否完整，匿名用户、第三方帐号、手机未绑定或邮箱未绑定均为不完整
	 * @return
	 */
	public boolean isComplete(){
		// Names starting with UNAME_QQ_TAG, UNAME_SINA_TAG or UNAME_WEIXIN_TAG are rejected
		// explicitly. Beyond that, only a '#' after the first character marks a third-party name,
		// so a '#' at index 0 still passes the indexOf check.
		return userState != USERSTATE_ANON && 
				userName != null &&
				!userName.startsWith(UNAME_QQ_TAG) &&
				!userName.startsWith(UNAME_SINA_TAG) &&
				!userName.startsWith(UNAME_WEIXIN_TAG)&&
				userName.indexOf(UNAME_SNS_TAG) <= 0 &&
				emailState != UNBOUND &&
				mdnState != UNBOUND; 
	}
	
	/**
	 * Returns -1 (SHARE_BOOK_NO_CHANCE_FOREVER) once shareBookCount reaches shareBookTotalCount,
	 * and 0 when shareBooklast equals today's yyyyMMdd value. Otherwise it returns 1; with both
	 * counts at their default 0 the result is -1.
	 */
	public int checkShareBookCount() {
		int count = -1;
		if (shareBookCount < shareBookTotalCount) {
			count = SHARE_BOOK_HAS_CHANGE_TODAY;
			Calendar now = Calendar.getInstance();
			// Today as a yyyyMMdd integer; Calendar.MONTH is zero-based, hence the +1.
			int date = 10000 * now.get(Calendar.YEAR) + 100 * (now.get(Calendar.MONTH) + 1) + now.get(Calendar.DAY_OF_MONTH);
			if (date == shareBooklast)
				count = 0;
		}
		return count;
	}

	/**
	 * Returns null when the file is absent or reading it throws, and the caller then picks a
	 * fallback.
	 */
	private Bitmap decodeHeadBitmap(String imgPath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		int densityDp = Manager.getScreenDpi(null);
		int screenWidth = AppServices.getScreenWidth(null);
		// 按屏幕宽度（以480为基准）缩放后的头像尺寸
		float w = screenWidth / 480f * 164f;
		// inDensity matches inTargetDensity, so the decoder keeps the stored size; the caller
		// scales the result afterwards.
		opts.inDensity = densityDp;
		opts.inTargetDensity = Manager.getScreenDpi(null);
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		opts.inScaled = true;
		File file = new File(imgPath);
		if (file.exists()) {
			try {
				FileInputStream fis = new FileInputStream(file);
				Bitmap bmp = BitmapFactory.decodeStream(fis, null, opts);
				fis.close();
				return bmp;
			} catch (FileNotFoundException e) {
				// ignore
			} catch (IOException e) {
				// ignore
			}
		}
		return null;
	}

	public void setUserIconDetail(String userIcon){
		// Expects exactly two comma-separated parts, parent first, then child. Any other count
		// leaves both fields unchanged, and a null argument throws NullPointerException.
		String[] userIcons = userIcon.split(",");
		if(userIcons.length == 2){
			userIcon_detail_parent = userIcons[0];
			userIcon_detail_child = userIcons[1];
		}
	}

	public interface OnHeadImageChangedListener {
		void OnHeadImageChanged();
	}

	public String getUserName(){
		return getUserName(userName);
	}
	
	public boolean hasUserDefinedUserName(){
		// True only for a name that is non-empty, not DEFAULT_STRING and free of '#', so tagged
		// third-party names never count as user-defined.
		return userName != null && !"".equals(userName)&& !"-".equals(userName) && userName.indexOf('#') == -1;
	}
	
	public boolean isLogin(){
		return userState == USERSTATE_REGISTERED;
	}
	
	/**
	 * 为用于显示方便，同一处理第三方用户
	 * @param userName
	 * @return
	 */
	public static String getUserName(String userName){
		// The order of checks matters: every tag contains '#', so the specific prefixes must be
		// tested before the generic check for a '#' after the first character. A QQ- or
		// WeChat-tagged name of exactly 35 characters gets a fixed online label. Other QQ-tagged
		// names show the text after the three-character tag followed by "(QQ)".
		if(userName == null || "".equals(userName)|| "-".equals(userName))
			return "星爸星妈";
		else if(userName.startsWith(UNAME_QQ_TAG))
			if(userName.length()==35)
				return "QQ账号在线";
			else{
				StringBuilder uname = new StringBuilder();
				uname.append(userName.substring(3, userName.length())).append("(QQ)");
				return uname.toString();
			}
		else if(userName.startsWith(UNAME_SINA_TAG))
			return "新浪账号在线";
		else if(userName.startsWith(UNAME_WEIXIN_TAG))
			if(userName.length()==35)
				return "微信账号在线";
			else{
				StringBuilder uname = new StringBuilder();
				uname.append(userName.substring(7, userName.length())).append("(微信)");
				return uname.toString();
			}
		else if(userName.startsWith(UNAME_MIGU_TAG)) {
			return userName.substring(UNAME_MIGU_TAG.length());
		} else if(userName.indexOf(UNAME_SNS_TAG) > 0)
			return "第三方账号在线";
		return userName;
	}
	
	/**
	 * 为用于显示方便，同一处理第三方用户
	 * @param userName
	 * @return
	 */
	public static String getOtherName(String userName){
		// Uses the same classification as getUserName with user-style labels, but has no
		// UNAME_MIGU_TAG branch, so "mg#abc" falls to the generic '#' check and yields "第三方用户".
		if(userName == null || "".equals(userName)|| "-".equals(userName))
			return "星爸星妈";
		else if(userName.startsWith(UNAME_QQ_TAG))
			if(userName.length()==35)
				return "QQ用户";
			else{
				StringBuilder uname = new StringBuilder();
				uname.append(userName.substring(3, userName.length())).append("(QQ)");
				return uname.toString();
			}
		else if(userName.startsWith(UNAME_SINA_TAG))
			return "新浪用户";
		else if(userName.startsWith(UNAME_WEIXIN_TAG))
			if(userName.length()==35)
				return "微信用户";
			else{
				StringBuilder uname = new StringBuilder();
				uname.append(userName.substring(7, userName.length())).append("(微信)");
				return uname.toString();
			}
		else if(userName.indexOf(UNAME_SNS_TAG) > 0)
			return "第三方用户";
		return userName;
	}
	
	/**
	 * Loads from disk on first call and caches the result; a failed child load returns null and is
	 * retried on every later call.
	 */
	public Bitmap getParentHeadBitmap(Resources res) {
		if (parentHeadBitmap == null)
			loadHeadBitmap(false, res);
		return parentHeadBitmap;
	}
	public Bitmap getChildHeadBitmap(Resources res) {
		if (childHeadBitmap == null)
			loadHeadBitmap(true, res);
		return childHeadBitmap;
	}
	
	public void setParentHeadBitmap(Bitmap headBitmap) {
		this.parentHeadBitmap = headBitmap;
	}
	public void setChildHeadBitmap(Bitmap headBitmap) {
		this.childHeadBitmap = headBitmap;
	}
	
	/**
	 * Returns the cache as it is, without triggering a load.
	 */
	public Bitmap getParentHeadBitmapCanNull() {
		return parentHeadBitmap;
	}
	
	public Bitmap getChildHeadBitmapCanNull() {
		return childHeadBitmap;
	}
}

/*
 * Bridges Java calls to the native library "khmigu", which the static initialiser loads once when
 * the class is first used, so every native method here depends on that load having succeeded. Most
 * public wrappers pass the user identifier through UserNameEncoder.encode before calling native
 * code, so native code sees the encoded form rather than the raw id. getToken first resolves a
 * pass id through PassIdResolver and only then asks native code for a token, which it trims and
 * checks. getSecretByIndex maps a numeric index to one of the native secret getters and decodes
 * the returned text with SecretDecoder.
 */
package com.cmcc.migusso.auth.http;

import android.content.Context;
import android.text.TextUtils;
import com.cmcc.migusso.auth.account.PassIdResolver;
import com.cmcc.util.SecretDecoder;
import com.cmcc.util.UserNameEncoder;

public class KeyHandlerNative {

	static {
		// Runs once when the class is loaded; if the library cannot be found, the first use of the
		// class throws an error instead of any wrapper returning false or null.
		System.loadLibrary("khmigu");
	}

	private native static void initNative(String migusdkappid);

	public static void init(String appid) {
		// The app id is passed through without encoding, unlike the user-id wrappers below.
		initNative(appid);
	}

	private native static boolean deleteUserInfoNative(String username);

	public static void deleteUserInfo(String userId) {

		// Encoded the same way as in the key-generation wrappers, so native code sees the same
		// form of the id; the boolean from the native delete is discarded, so callers cannot tell
		// whether it succeeded.
		userId = UserNameEncoder.encode(userId);
		deleteUserInfoNative(userId);
	}
	private native static String getTokenNative(String encodedPassId,
	                                            String passId, String sourceId, long sqn);

	public static String getToken(Context pContext,String userId,
	                              String sourceid,long sqn) {

		//通过unameid获取passid
		String passId=PassIdResolver.getPassId(pContext,userId);
		// Starts empty so that a missing pass id skips the native call and falls through to the
		// null return below.
		String token = "";
		if(!TextUtils.isEmpty(passId)){
			// Native code receives both the encoded pass id and the raw pass id.
			token=getTokenNative(UserNameEncoder.encode(passId), passId, sourceid,sqn);
		}

		// 去掉native返回值的最后一个字符
		if(!(TextUtils.isEmpty(token))&&!("null").equals(token)){
			// The native result carries one extra trailing character, which is dropped here; for
			// example, a five-character result yields its first four characters.
			token = token.substring(0, token.length() - 1);
			return  token;

		}else{
			// Reached for an empty pass id, an empty native result or the literal text "null", so
			// callers get null rather than an empty string in all three cases.
			return null;

		}


	}

	private native static boolean generateKeyHTTPSms(String username,
	                                                 String deviceinfo, String encrytext, long keytag, String ip,
	                                                 long currenttimems, String token, String reserve);

	public static boolean generateSmsKey(String userId, String deviceinfo,
	                                     String encrytext, long keytag, String ip, long currenttimems,
	                                     String token, String reserve) {

		// Encoding the user id is the only change made here; every other argument goes to native
		// code unchanged, and the native boolean is returned as is.
		userId = UserNameEncoder.encode(userId);
		return generateKeyHTTPSms(userId, deviceinfo, encrytext, keytag, ip,
				currenttimems, token, reserve);
	}
	private native static boolean generateKeyWap(String username,
	                                             String deviceinfo, String encrytext, long keytag, String ip,
	                                             long currenttimems, String token, String reserve);

	public static boolean generateWapKey(String userId, String deviceinfo,
	                                     String encrytext, long keytag, String ip, long currenttimems,
	                                     String token, String reserve) {

		// As with the SMS variant, only the user id is encoded before the call.
		userId = UserNameEncoder.encode(userId);
		return generateKeyWap(userId, deviceinfo, encrytext, keytag, ip,
				currenttimems, token, reserve);
	}
	private native static boolean generateKeyHTTPNative(String username,
	                                                    String loginpassword, String deviceinfo, String encrytext, long keytag,
	                                                    String ip, long currenttimems, String token, String reserve);

	/**
	 * 对外接口生成key
	 *
	 * @return 返回true代表成功<br>
	 *         返回false代表失败 <br>
	 */
	public static boolean generateHttpKey(String userId, String userPwd,
	                                      String deviceInfo, String encrypText, long keyTag,
	                                      String requestIp, long currentTimeMS, String optional,
	                                      String reserve) {

		// The user id is encoded, while the password and all other arguments pass through
		// unchanged.
		userId = UserNameEncoder.encode(userId);
		return generateKeyHTTPNative(userId, userPwd, deviceInfo, encrypText,
				keyTag, requestIp, currentTimeMS, optional, reserve);
	}

	/**
	 * 对外生成key的另一个接口，与generateHttpKey调用同一个native方法
	 *
	 * @return 返回true代表成功<br>
	 *         返回false代表失败<br>
	 */
	public static boolean generateHttpKeyAlt(String userId, String userPwd,
	                                         String deviceInfo, String encrypText, long keyTag,
	                                         String requestIp, long currentTimeMS, String optional,
	                                         String reserve) {

		userId = UserNameEncoder.encode(userId);
		return generateKeyHTTPNative(userId, userPwd, deviceInfo,
				encrypText, keyTag, requestIp, currentTimeMS, optional, reserve);
	}

	private native static String getSecret1();

	private native static String getSecret2();

	private native static String getSecret3();

	private native static String getSecret4();

	private native static String getSecret5();

	private native static String getSecret6();

	private native static String getSecret7();

	private native static String getSecret8();

	private native static String getSecret9();

	private native static String getSecretA();

	private native static String getSecretB();

	private native static String getSecretC();

	private native static String getSecretD();

	/**
	 * 支付
	 *
	 */
	private native static String getPaySecret1();

	private native static String getPaySecret2();

	private native static String getPaySecretE();

	private native static String getPaySecretG1();
	private native static String getPaySecretG2();
	private native static String getPaySecretG3();
	private native static String getPaySecretG4();
	private native static String getPaySecretG5();
	/**
	 * 通过index来反获取key，未知index或解码失败时返回null
	 */
	public static String getSecretByIndex(int index) {
		// Each listed case overwrites this empty value, and an unknown index returns null from
		// default, so an empty string comes back only if a decode itself yields no characters.
		String secret = "";
		try {
			// Indexes 1 to 13 select the general getters and 21 to 28 the payment getters; 14 to
			// 20, zero, negative values and anything above 28 all reach default.
			switch (index) {
				case 1:
					// The decoded bytes become a String using the platform default charset, and
					// every case below converts them the same way.
					secret = new String(SecretDecoder.decode(getSecret1()));
					break;
				case 2:
					secret = new String(SecretDecoder.decode(getSecret2()));
					break;
				case 3:
					secret = new String(SecretDecoder.decode(getSecret3()));
					break;
				case 4:
					secret = new String(SecretDecoder.decode(getSecret4()));
					break;
				case 5:
					secret = new String(SecretDecoder.decode(getSecret5()));
					break;
				case 6:
					secret = new String(SecretDecoder.decode(getSecret6()));
					break;
				case 7:
					secret = new String(SecretDecoder.decode(getSecret7()));
					break;
				case 8:
					secret = new String(SecretDecoder.decode(getSecret8()));
					break;
				case 9:
					secret = new String(SecretDecoder.decode(getSecret9()));
					break;
				case 10:
					secret = new String(SecretDecoder.decode(getSecretA()));
					break;
				case 11:
					secret = new String(SecretDecoder.decode(getSecretB()));
					break;
				case 12:
					secret = new String(SecretDecoder.decode(getSecretC()));
					break;
				case 13:
					secret = new String(SecretDecoder.decode(getSecretD()));
					break;
				case 21:
					secret = new String(SecretDecoder.decode(getPaySecret1()));
					break;
				case 22:
					secret = new String(SecretDecoder.decode(getPaySecret2()));
					break;
				case 23:
					secret = new String(SecretDecoder.decode(getPaySecretE()));
					break;
				case 24:
					secret = new String(SecretDecoder.decode(getPaySecretG1()));
					break;
				case 25:
					secret = new String(SecretDecoder.decode(getPaySecretG2()));
					break;
				case 26:
					secret = new String(SecretDecoder.decode(getPaySecretG3()));
					break;
				case 27:
					secret = new String(SecretDecoder.decode(getPaySecretG4()));
					break;
				case 28:
					secret = new String(SecretDecoder.decode(getPaySecretG5()));
					break;
				default:
					return null;
			}
		} catch (Exception e) {

			// An exception thrown by a native getter or by the decoder yields null instead of
			// propagating, so callers must treat null as both unknown index and failure.
			return null;
		}
		return secret;
	}
}

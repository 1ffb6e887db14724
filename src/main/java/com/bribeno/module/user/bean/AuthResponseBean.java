/*
 * Maps an authentication reply through Gson. The outer object carries a numeric resultCode, a
 * resultMsg and a nested result with the account's profile, token and flag fields. Each
 * @SerializedName fixes the JSON key, so renaming a Java field leaves the wire format unchanged.
 * Callers check the code and message, then read getResult() for the account data. result stays
 * null when the reply has no result key.
 */
package com.bribeno.module.user.bean;

import com.google.gson.annotations.SerializedName;

public class AuthResponseBean {
	@SerializedName(value = "result")
	private ResultEntity result;
	/**
	 * Because this is a primitive int, a reply without resultCode yields 0, never null.
	 */
	@SerializedName(value = "resultCode")
	private int resultCode;
	@SerializedName(value = "resultMsg")
	private String resultMsg;

	/**
	 * result is appended through ResultEntity.toString, or as "null" when no result object was
	 * parsed.
	 */
	@Override
	public String toString() {
		return "AuthResponseBean{" +
				"result=" + result +
				", resultCode=" + resultCode +
				", resultMsg='" + resultMsg + '\'' +
				'}';
	}

	public void setResult(ResultEntity result) {
		this.result = result;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public ResultEntity getResult() {
		return result;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	/**
	 * This is a static nested class, so it holds no reference to an enclosing
	 * AuthResponseBean. Gson can fill it while parsing the outer object.
	 */
	public static class ResultEntity {
		/**
		 * Most strings in this class start as "". Gson builds the object through its no-argument
		 * constructor, so a key missing from the reply keeps this empty value instead of null.
		 */
		@SerializedName(value = "randomId")
		private String randomId = "";
		@SerializedName(value = "registered")
		private boolean registered;
		@SerializedName(value = "tokenId")
		private String tokenId = "";
		@SerializedName(value = "gender")
		private int gender;
		@SerializedName(value = "nickName")
		private String nickName = "";
		@SerializedName(value = "mdn")
		private String mdn = "";
		/**
		 * The default is sixteen zeros, the only length UserInfoBean.dealSuberType decodes.
		 * Passing this default through it sets all five login-type flags to false.
		 */
		@SerializedName(value = "suberType")
		private String suberType = "0000000000000000";
		@SerializedName(value = "childNickName")
		private String childNickName = "";
		@SerializedName(value = "icon")
		private String icon = "";
		@SerializedName(value = "childBirthday")
		private long childBirthday;
		@SerializedName(value = "childGender")
		private int childGender;
		@SerializedName(value = "suberId")
		private String suberId = "";	//用户的账号信息
		@SerializedName(value = "vipFlag")
		private int vipFlag;	//vip开通标示
		/**
		 * This field has a getter but no setter, so only parsing fills it.
		 */
		@SerializedName(value = "mobilePhone")
		private boolean mobilePhone;	//移动手机号，可话费支付

		public String getTokenId() {
			return tokenId;
		}

		public void setTokenId(String tokenId) {
			this.tokenId = tokenId;
		}

		public int getGender() {
			return gender;
		}

		public void setGender(int gender) {
			this.gender = gender;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public String getMdn() {
			return mdn;
		}

		public void setMdn(String mdn) {
			this.mdn = mdn;
		}

		public String getSuberType() {
			return suberType;
		}

		public void setSuberType(String suberType) {
			this.suberType = suberType;
		}

		public String getChildNickName() {
			return childNickName;
		}

		public void setChildNickName(String childNickName) {
			this.childNickName = childNickName;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public long getChildBirthday() {
			return childBirthday;
		}

		public void setChildBirthday(long childBirthday) {
			this.childBirthday = childBirthday;
		}

		public int getChildGender() {
			return childGender;
		}

		public void setChildGender(int childGender) {
			this.childGender = childGender;
		}

		public String getSuberId() {
			return suberId;
		}

		public void setSuberId(String suberId) {
			this.suberId = suberId;
		}

		public void setRandomId(String randomId) {
			this.randomId = randomId;
		}

		public void setRegistered(boolean registered) {
			this.registered = registered;
		}

		public String getRandomId() {
			return randomId;
		}

		public boolean isRegistered() {
			return registered;
		}

		public boolean isMobilePhone() {
			return mobilePhone;
		}


		/**
		 * The output stops at suberId, so vipFlag and mobilePhone never appear in it.
		 */
		@Override
		public String toString() {
			return "ResultEntity{" +
					"randomId='" + randomId + '\'' +
					", registered=" + registered +
					", tokenId='" + tokenId + '\'' +
					", gender=" + gender +
					", nickName='" + nickName + '\'' +
					", mdn='" + mdn + '\'' +
					", suberType='" + suberType + '\'' +
					", childNickName='" + childNickName + '\'' +
					", icon='" + icon + '\'' +
					", childBirthday=" + childBirthday +
					", childGender=" + childGender +
					", suberId='" + suberId + '\'' +
					'}';
		}


		public int getVipFlag() {
			return vipFlag;
		}

		public void setVipFlag(int vipFlag) {
			this.vipFlag = vipFlag;
		}
	}
}

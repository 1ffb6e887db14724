package com.zendarel.sdk.api;

/**
 * Stand-in for the Migu sunshine-plan pay SDK: the codes and sequence numbers that confirm a payment.
 */
public class VerifyInfo {
    private String picCode;
    private String smsCode;
    /**
     * sdkSeq and feeRequestSeq match the values passed to querySmsCode and queryPicCode for the
     * same payment.
     */
    private String sdkSeq;
    private String feeRequestSeq;
    private String picToken;
    private String smsToken;

    public void setPicCode(String picCode) {
        this.picCode = picCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setSdkSeq(String sdkSeq) {
        this.sdkSeq = sdkSeq;
    }

    public String getSdkSeq() {
        return sdkSeq;
    }

    public void setFeeRequestSeq(String feeRequestSeq) {
        this.feeRequestSeq = feeRequestSeq;
    }

    public String getFeeRequestSeq() {
        return feeRequestSeq;
    }

    public void setPicToken(String picToken) {
        this.picToken = picToken;
    }

    public void setSmsToken(String smsToken) {
        this.smsToken = smsToken;
    }
}

/*
 * Holds the point-type response from PointApi.getPointType, with a result code and message around
 * a ResultBean of point values for each action. ResultBean starts with built-in defaults.
 * setPointType merges another ResultBean into it, so any value that is zero in the incoming bean
 * leaves the existing value in place.
 */
package com.dorvetra.migu.xbly.home.bean;

public class PointTypeBean {
    public final static String TAG = "PointTypeBean";

    /**
     * Stays null until it is set, so getResult().getSHARE() on a fresh bean throws a
     * NullPointerException.
     */
    private ResultBean result;
    private String resultMsg;
    private int resultCode;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Point values for each action, with these defaults: UUI 100, READBOOK 4, SIGN 4, SHARE 5,
     * INVITE 1000 and SEEVIDEO 4.
     */
    public static class ResultBean {

        private int UUI = 100;
        private int READBOOK = 4;
        private int SIGN = 4;
        private int SHARE = 5;
        private int INVITE = 1000;
        private int SEEVIDEO = 4;

        public int getUUI() {
            return UUI;
        }

        public void setUUI(int UUI) {
            this.UUI = UUI;
        }

        public int getREADBOOK() {
            return READBOOK;
        }

        public void setREADBOOK(int READBOOK) {
            this.READBOOK = READBOOK;
        }

        public int getSIGN() {
            return SIGN;
        }

        public void setSIGN(int SIGN) {
            this.SIGN = SIGN;
        }

        public int getSHARE() {
            return SHARE;
        }

        public void setSHARE(int SHARE) {
            this.SHARE = SHARE;
        }

        public int getINVITE() {
            return INVITE;
        }

        public void setINVITE(int INVITE) {
            this.INVITE = INVITE;
        }

        public int getSEEVIDEO() {
            return SEEVIDEO;
        }

        public void setSEEVIDEO(int SEEVIDEO) {
            this.SEEVIDEO = SEEVIDEO;
        }

        // Copies every non-zero value from the given bean
        public void setPointType(ResultBean points){
            // Worked case: this bean holds the defaults and points has SHARE=10 and INVITE=0, so
            // afterwards SHARE is 10 and INVITE stays 1000. Zero can never be written this way,
            // negative values are copied, and a null points throws on the first getter.
            if(points.getSHARE()!=0){
                this.setSHARE(points.getSHARE()) ;
            }
            if(points.getINVITE()!=0){
                this.setINVITE(points.getINVITE()) ;
            }
            if(points.getREADBOOK()!=0){
                this.setREADBOOK(points.getREADBOOK()) ;
            }
            // Each field is checked on its own, so the order of these checks does not change the
            // result.
            if(points.getUUI()!=0){
                this.setUUI(points.getUUI());
            }
            if(points.getSIGN()!=0){
                this.setSIGN(points.getSIGN());
            }
            if(points.getSEEVIDEO()!=0){
                this.setSEEVIDEO(points.getSEEVIDEO());
            }
        }
    }
}

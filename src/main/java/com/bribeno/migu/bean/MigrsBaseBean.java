package com.bribeno.migu.bean;

/** Answer of the Migu order server: code 0 is success, msg says why not. */
public class MigrsBaseBean {
    /**
     * Any code other than 0 is a failure, with msg as the reason.
     */
    public int code;
    public String msg;
}

package com.dorvetra.migu.xbly.module.pay.bean;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;

/**
 * Server answer to an Alipay order request: the signed order string for PayTask.
 */
public class AliPayBean extends ResponseBean<String> {
}

package com.dorvetra.migu.xbly.module.net.bean;

/**
 * result stays untyped; only the code and message are typed.
 */
public class ResultBean extends ResponseBean<Object> {
}

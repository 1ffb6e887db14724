package com.bribeno.module.user.activity;

import com.bribeno.base.bean.BaseHttpBean;

/** A V2 answer read as success (code 0) and data. */
public class ResultBean<T> extends BaseHttpBean<T> {
    /**
     * Only code 0 is success. Any other code, including a negative one, is a failure.
     */
    public boolean isSuccess() {
        return getCode() == 0;
    }

    /**
     * Returns the same value as getResult.
     */
    public T getData() {
        return getResult();
    }
}

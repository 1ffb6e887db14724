package com.dorvetra.dorvetra.binder;

import com.dorvetra.dorvetra.bean.IndexBean;

/**
 * A view holder that shows one block of the index page.
 */
public interface ResultBinder {
    /**
     * Gets one block from IndexBean.getResult() to show.
     */
    void bindResult(IndexBean.ResultEntity entity);
}

/*
 * Creates the item view for a resource type; null means none available.
 */
package com.dorvetra.special.ui;

import com.dorvetra.park.bean.XbResourceBlock;
import com.dorvetra.park.common.ui.IXbResUI;

public  interface  SpecialBodyUICallBack{
    public IXbResUI getXbResUI(int resType, XbResourceBlock block, int index);
}

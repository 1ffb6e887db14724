/*
 * Holds the description of one tab: the fragment class to show, its title, an optional tag and an
 * integer type.
 */
package com.dorvetra.migu.xbly.tab;

import com.dorvetra.migu.xbly.base.BaseFragment;

public class TabItem {

    private Class<? extends BaseFragment> fragmentClass;
    private String title;
    private String tag;

    public int getType() {
        return type;
    }

    private int type;

    public TabItem(Class<? extends BaseFragment> fragmentClass, String title) {
        // Defaults type to 0 and leaves tag null.
        this(fragmentClass, title, 0);
    }

    public TabItem(Class<? extends BaseFragment> fragmentClass, String title, int type) {
        this.fragmentClass = fragmentClass;
        this.title = title;
        this.type = type;
    }

    /**
     * Only this constructor sets tag; with the other two it stays null until setTag is called.
     */
    public TabItem(Class<? extends BaseFragment> fragmentClass, String title, String tag, int type) {
        this.fragmentClass = fragmentClass;
        this.title = title;
        this.tag = tag;
        this.type = type;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Class<? extends BaseFragment> getFragmentClass() {
        return fragmentClass;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }
}

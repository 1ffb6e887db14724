package com.dorvetra.park.fragment;

/**
 * A tab page of d.mine.HomeActivity that loads its content and can load it again.
 */
public interface LoadableView {

    /**
     * Every default does nothing and getTitle gives null. A tab overrides only what it needs.
     */
    default void refresh() {
    }

    default String getTitle() {
        return null;
    }

    default void onHidden() {
    }

    default void onLoginStatusChanged() {
    }
}

package com.bribeno.utils;

import java.io.Serializable;
import java.util.HashMap;

/** Query parameters of a link, handed to a screen as the intent's serializable extra. */
public class ParamHolder<T> implements Serializable {
    /**
     * T must be Serializable as well, or serializing the holder fails.
     */
    private final HashMap<String, T> map = new HashMap<>();

    public HashMap<String, T> getMap() {
        return map;
    }
}

package com.dorvetra.migu.xbly.module.tvcontrol.bean;

/**
 * A message to the TV. Types: 1 open a book, 2 close it, 3 control action, 4 device discovery.
 */
public class EventBean {
    /**
     * Gson writes these field names as the JSON keys, so renaming them changes the message sent to
     * the TV.
     */
    private int eventType;
    private String action;
    private int value;

    public EventBean(int eventType, String action, int value) {
        this.eventType = eventType;
        this.action = action;
        this.value = value;
    }

    public int getEventType() {
        return eventType;
    }
}

/*
 * Holds the settings of a dialog (type, id, image, show frequency, button text and size) on one
 * shared instance, filled by parsing a comma-separated "key=value" string. dealDialogInfo
 * overwrites only the fields whose keys appear and keeps the raw string in params.
 */
package com.dorvetra.migu.bean;

import cn.lib.core.util.NumberParser;

public class FirstDialogBean {
    /**
     * Created on the first getInstance call and reused after that, so every caller reads the
     * fields last parsed into it.
     */
    public static FirstDialogBean instance;

    public static FirstDialogBean getInstance() {
        if (instance == null) {
            instance = new FirstDialogBean();
        }
        return instance;
    }

    public int g = 0;
    public int t = -1;
    public String i;
    public String imageUrl = "";
    public int frequency;
    public String buttonText = "";
    /**
     * Width and height defaults are also the fallbacks used when the "width" or "length" value
     * fails to parse.
     */
    public int width = 542;
    public int height = 685;
    public String params = "";
    /**
     * Parses "key=value" pairs separated by commas. A piece without '=' (an empty answer too) is
     * skipped. Unlisted keys are ignored. Absent keys keep their previous value, which persists
     * on the shared instance.
     */
    public void dealDialogInfo(String info) {
        params = info;
        // This local array shadows the params field, so inside the loop params[i] is one piece,
        // not the raw string; info must not be null, since split is called on it.
        String params[] = info.split(",");
        for ( int i=0 ; i<params.length ; i++ ) {
            int index = params[i].indexOf("=");
            if ( index < 0 ) continue;
            // The key ends at the first '=' and the value keeps any later ones, so "i=a=b" sets i
            // to "a=b".
            String key = params[i].substring(0, index);
            if ( key.equals("t") ) {
                // -1 is passed as the fallback, so a value that does not parse leaves t at -1.
                t = NumberParser.parseInt(params[i].substring(index + 1), -1);
            } else if ( key.equals("i") ) {
                this.i = params[i].substring(index+1);
            } else if ( key.equals("g") ) {
                g = NumberParser.parseInt(params[i].substring(index+1), 0);
            } else if ( key.equals("pic_orid") ) {
                String s = params[i].substring(index + 1);
                if ( s == null ) s = "";
                imageUrl = s;
            } else if ( key.equals("frequency") ) {
                frequency = NumberParser.parseInt(params[i].substring(index + 1), 0);
            } else if ( key.equals("button_text") ) {
                String s = params[i].substring(index + 1);
                if ( s == null ) s = "";
                buttonText = s;
            } else if ( key.equals("width") ) {
                width = NumberParser.parseInt(params[i].substring(index + 1), 542);
            } else if ( key.equals("length") ) {
                // The "length" key, not "height", fills height; for "width=600,length=800" the
                // size becomes 600 by 800.
                height = NumberParser.parseInt(params[i].substring(index + 1), 685);
            }
        }
    }
}

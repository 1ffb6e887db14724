/*
 * Holds shared spacing values in unscaled units, which block views multiply by their UI scale, and
 * computes the left spacing for a resource from its position and base type.
 */
package com.dorvetra.park.common.ui;

import com.dorvetra.common.XbResourceType;

public class XbResBlockUIData {
    /**
     * Public and non-final, so an assignment changes the result for every later reader.
     */
    public static int BASE_MARGINH = 26;
    public static int BASE_MARGINV = 26;
    public static int BASE_VIDEO_SPACINGH = 28;

    /**
     * The first item always gets BASE_MARGINH (26). Otherwise base types 96, 64 and 80 give 28,
     * base types 112, 48 and 304 give 24, and any other type gives 0; for 48 both series branches
     * give 24.
     */
    public static int getLeft(int resType, boolean isFirst)  {
        int left = 0;
        if (isFirst) {
            left = BASE_MARGINH;
        } else {
            int baseType = XbResourceType.getBaseType(resType);            
            if (baseType == 96) {
                left = BASE_VIDEO_SPACINGH;
            } else if (baseType == 64) {
                left = BASE_VIDEO_SPACINGH;
            } else if (baseType == 80) {
                left = BASE_VIDEO_SPACINGH;
            } else if (baseType == 112) {
                left = 24;
            } else if (baseType == 48) {
                if (XbResourceType.isSeriesType(resType)) {
                    left = 24;
                } else {
                    left = 24;
                }
            }else if (baseType == 304) {
                left = 24;
            }
        }
        return left;
    }
    /**
     * resType is not read: the first item gets 25, every other item 20.
     */
    public static int getLeftindex(int resType, boolean isFirst)  {
        int left = 0;
        if (isFirst) {
            left = 25;
        }else{
            left = 20;
        }
        return left;
    }
    
    
    public static final int BASE_RECOMMEND_ICON_SIZE = 28;    
    public static final int BASE_BANNER_IMGHEIGHT = 380;  
    public static int COLOR_MORE_PRESSED_TEXTCOLOR=0xffcccccc;
}

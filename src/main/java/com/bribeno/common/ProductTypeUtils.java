package com.bribeno.common;

/** Product kinds of a resource type. */
public class ProductTypeUtils {
    /** An album (series) has a V2 type of 100 to 111: picture books 100, songs 101, cartoons 102, lessons 103, classes 110, stories 111. */
    public static boolean isAlbumType(int resType) {
        // Inclusive at both ends; 104 to 109 count as album types too.
        return resType >= 100 && resType <= 111;
    }
}

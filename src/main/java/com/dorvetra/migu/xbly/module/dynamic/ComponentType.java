/*
 * String identifiers for the component types of a dynamic page, plus getTypeCode, which maps each
 * identifier to a numeric code.
 */
package com.dorvetra.migu.xbly.module.dynamic;

public class ComponentType {
    /**
     * These must stay compile-time constants because they serve as case labels here and in the
     * switch of DynamicAdapterFactory.createAdapters.
     */
    public final static String bannerType = "Banner";
    public final static String navigationFourType = "NavigationFour";
    public final static String navigationOneType = "NavigationOne";
    public final static String navigationOneNoTextType = "NavigationOneNoText";
    public final static String navigationTwoType = "NavigationTwo";
    public final static String columnResourceType = "ColumnResource";
    public final static String squareColumnResourceType = "SquareColumnResource";
    public final static String resourceTwoType = "ResourceTwo";
    public final static String resourceThreeType = "ResourceThree";
    public final static String historyType = "History"; //播放列表
    public final static String radioStationType = "RadioStation"; //电台
    public final static String listType = "List"; //列表
    public final static String navigationScrollType = "NavigationScroll";//楼层滚动


    /**
     * Matches exact, case-sensitive strings. NavigationOne and NavigationOneNoText share code 2.
     * List and any unmatched string fall through to 0. A null type throws NullPointerException, as
     * any switch on a null String does.
     */
    public static int getTypeCode(String type){
        int result = 0;
        switch (type){
            case bannerType:
                result = 11;
                break;
            case navigationFourType:
                result = 1;
                break;
            case navigationTwoType:
                result = 5;
                break;
            case navigationOneType:
            case navigationOneNoTextType:
                result = 2;
                break;
            case resourceTwoType:
                result = 3;
                break;
            case resourceThreeType:
                result = 4;
                break;
            case columnResourceType:
                result = 6;
                break;
            case historyType:
                result = 7;
                break;
            case squareColumnResourceType:
                result = 8;
                break;
            case radioStationType:
                result = 12;
                break;
            case navigationScrollType:
                result = 15;
                break;

        }
        return result;
    }
}

/*
 * String constants naming the event types that are recorded as user actions. Each value is the
 * text sent in a log bean's type. Some values are also compared as literals: AddLogRunnable skips
 * attaching the user id only when the type is "Login", and logExitApp uses "ExitApp". Changing
 * those two values would change that behaviour.
 */
package com.dorvetra.migu.xbly.module.useraction.logkeys;

public class EventNames {
    public static final String EVENT_CLOSE_EYECARE="CloseEyecare";

    /**
     * Unlike the other event names, this value is lowercase.
     */
    public static final String EVENT_PAGER="pager";

    public static final String EVENT_OPEN_RECOMMENDED_CONTENT="OpenRecommendedContent";
    public static final String EVENT_PLAY_DORVETRA="PlayDorveTra";
    public static final String EVENT_PLAY_VIDEO="PlayVideo";
    public static final String EVENT_PLAY_AUDIO="PlayAudio";
    public static final String EVENT_OPEN_PARENT_CLASS="OpenParentClass";
    public static final String EVENT_OPEN_DORVETRA_ALBUM="OpenDorveTraAlbum";
    public static final String EVENT_OPEN_AUDIO_ALBUM="OpenAudioAlbum";
    public static final String EVENT_OPEN_VIDEO_ALBUM="OpenVideoAlbum";
    public static final String EVENT_OPEN_COURSEWARE_ALBUM="OpenCoursewareAlbum";
    public static final String EVENT_SEARCH="Search";
    public static final String EVENT_VIP_POPUP="VipPopup";
    public static final String EVENT_GO_TO_BUY="GoToBuy";
    public static final String EVENT_FREE_USE="FreeUse";
    public static final String EVENT_PLAY_COMPLETE="PlayComplete";
    public static final String EVENT_PAY="Pay";
    public static final String EVENT_OPEN_PAGE="OpenPage";
    public static final String EVENT_OPEN_WEB_PAGE="OpenWebPage";
    public static final String EVENT_PAY_RESULT="PayResult";
    public static final String EVENT_START_APP="StartApp";//开启应用
    public static final String EVENT_EXIT_APP="ExitApp";
    public static final String EVENT_LOGIN="Login";//登陆/注册
    public static final String EVENT_SHARE="Share";
    public static final String EVENT_COLLECT="Collect";
    public static final String EVENT_MESSAGE_PUSH="MessagePush";
    public static final String EVENT_OPEN_EYECARE="OpenEyecare";
}

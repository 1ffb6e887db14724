/*
 * Holds one popup's server-supplied settings and turns some of them into display values.
 * getRealColor maps the color word to an ARGB int, getTopText builds the top line from topBrief,
 * topBriefType and topBriefDate, and getRealMiddleBrief substitutes a card-reward sentence for
 * card task popups. The derived getters read the fields each time they are called, so the
 * countdown from getTopText changes with the clock between calls.
 */
package com.dorvetra.migu.xbly.home.bean;

import android.text.TextUtils;

import com.dorvetra.migu.xbly.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PopupDialogBean {
    private String bgPic;
    private String bottomBrief;
    private boolean deleteFlag;
    private long endTime;
    private String id;
    private String link;
    private String middleBrief;
    private String name;
    private int pushRule;
    private long startTime;
    private String topBrief;
    /**
     * Epoch milliseconds. getTopText counts down to it for "countDown" or formats it as a date for
     * "expiryDate".
     */
    private long topBriefDate;
    /**
     * Selects how getTopText builds the top line: empty or "none" shows topBrief alone,
     * "countDown" and "expiryDate" add a time part, and any other value yields an empty string.
     */
    private String topBriefType;
    private String type;
    private String user;
    private String color; //"black"、"white", 默认white
    /**
     * cardDay and cardNum only feed the template in getRealMiddleBrief.
     */
    private int cardDay;
    private int cardNum;

    /**
     * Starts at opaque white, so any value other than "black" renders white, including a null
     * color whose equals call throws and is swallowed; "black" gives opaque dark grey 0xFF333333.
     */
    public int getRealColor() {
        int realColor = 0xFFFFFFFF;
        try {
            if (color.equals("black")) {
                realColor = 0xFF333333;
            }else if (color.equals("white")) {
                realColor = 0xFFFFFFFF;
            }
        }catch (Exception e) {
        }
        return realColor;
    }

    public String getTopText() {
        if (StringUtils.isNotEmpty(topBriefType) && !topBriefType.equals("none")) {
            if (topBriefType.equals("countDown")) {
                // Milliseconds left until topBriefDate; a deadline that is now or already past
                // hides the whole line by returning an empty string.
                long diff = topBriefDate - System.currentTimeMillis();
                if (diff <= 0) {
                    return "";
                }
                // Both divisions are integer long arithmetic, so floor changes nothing: diff
                // 90,000,000 gives 1 day (86,400,000) with remainder 3,600,000, which is 1 hour,
                // so the text becomes "1天1小时".
                int remainingDay = (int) Math.floor(diff / (24 * 3600 * 1000));
                int remainingHour = (int) Math.floor((diff % (24 * 3600 * 1000)) / (3600 * 1000));
                String text = "";
                if (remainingDay > 0) {
                    text += String.valueOf(remainingDay) + "天";
                }

                if (remainingHour > 0) {
                    text += String.valueOf(remainingHour) + "小时";
                }

                // With under an hour left, both parts are zero and the text is rounded up to one
                // hour rather than left blank; diff 1,800,000 shows "1小时".
                if (remainingDay == 0 && remainingHour == 0) {
                    text = "1小时";
                }
                // topBrief and the time part are joined by a single space.
                text = topBrief + " " + text;
                return text;
            }else if (topBriefType.equals("expiryDate")) {
                Date expire = new Date();
                expire.setTime(topBriefDate);
                // The pattern's leading space separates topBrief from the date, which is rendered
                // in the device's default time zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(" yyyy年MM月dd日", Locale.getDefault());
                String endTime = simpleDateFormat.format(expire);
                return topBrief + endTime;
            }
            // An unrecognised non-empty type shows nothing, not even topBrief.
            return "";
        }else {
            // A null topBrief becomes an empty string here.
            return TextUtils.isEmpty(topBrief) ? "" : topBrief;
        }
    }

    /**
     * Card task popups get a fixed sentence filled with cardNum and then cardDay. A null type
     * makes equals throw, which is caught, so every other case returns middleBrief unchanged.
     */
    public String getRealMiddleBrief() {
        try {
            if (type.equals("cardTaskPopup")) {
                return String.format("恭喜获得%d张%d天会员体验卡，可赠送给好友使用。让宝宝们一起阅读成长！", cardNum, cardDay);
            }
        }catch (Exception e) {
        }
        return middleBrief;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getBgPic() {
        return bgPic;
    }

    public void setBgPic(String bgPic) {
        this.bgPic = bgPic;
    }

    public String getBottomBrief() {
        return bottomBrief;
    }

    public void setBottomBrief(String bottomBrief) {
        this.bottomBrief = bottomBrief;
    }

    public boolean isDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMiddleBrief() {
        return middleBrief;
    }

    public void setMiddleBrief(String middleBrief) {
        this.middleBrief = middleBrief;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPushRule() {
        return pushRule;
    }

    public void setPushRule(int pushRule) {
        this.pushRule = pushRule;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getTopBrief() {
        return topBrief;
    }

    public void setTopBrief(String topBrief) {
        this.topBrief = topBrief;
    }

    public long getTopBriefDate() {
        return topBriefDate;
    }

    public void setTopBriefDate(long topBriefDate) {
        this.topBriefDate = topBriefDate;
    }

    public String getTopBriefType() {
        return topBriefType;
    }

    public void setTopBriefType(String topBriefType) {
        this.topBriefType = topBriefType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public int getCardDay() {
        return cardDay;
    }

    public void setCardDay(int cardDay) {
        this.cardDay = cardDay;
    }

    public int getCardNum() {
        return cardNum;
    }

    public void setCardNum(int cardNum) {
        this.cardNum = cardNum;
    }
}

/*
 * Abstract base of the page elements, holding the fields they all share: a numeric type code,
 * layout, preset animations, common options, events, show level, group, id and autoAniIndex. The
 * type field is not tied to the subclass, so each object's code comes only from the constructor or
 * setType. The codes run 0 to 12 and then 14, and no code is defined for 13. Arrays are stored and
 * returned as the same references, so changes made through one holder are seen by all.
 */
package cn.tallenix.xbook.item;

import cn.tallenix.xbook.util.ItemEvent;
import cn.tallenix.xbook.util.ItemLayout;
import cn.tallenix.xbook.util.ItemOption;
import cn.tallenix.xbook.util.PreinstallAnima;

public abstract class BaseItem {
    /**
     * 文本显示元素
     */
    public static final int ITEM_TEXTVIEW = 0;
    /**
     * 图片显示元素
     */
    public static final int ITEM_IMAGE = 1;
    /**
     * 音频播放元素
     */
    public static final int ITEM_AUDIO = 2;
    /**
     * 视频播放元素
     */
    public static final int ITEM_VIDEO = 3;
    /**
     * 热链元素(区域)
     */
    public static final int ITEM_HOTLINK = 4;
    /**
     * 焦点图元素
     */
    public static final int ITEM_SLIDE = 5;
    /**
     * 图片逐帧动画元素
     */
    public static final int ITEM_FRAME_ANIMATION = 6;
    /**
     * 簧片菜单元素
     */
    public static final int ITEM_MENU = 7;
    /**
     * 按钮组元素
     */
    public static final int ITEM_MENU_GROUP = 8;
    /**
     * WebView元素
     */
    public static final int ITEM_WEBVIEW = 9;
    /**
     * 不规则测试元素
     */
    public static final int ITEM_POINT_DIFF = 10;
    /**
     * 贴纸组
     */
    public static final int ITEM_PASTER = 11;
    /**
     * ITEM_CAMERA 照相
     */
    public static final int ITEM_CAMERA = 12;
    /**
     * 播放网络视频
     */
    public static final int ITEM_NET_VIDEO = 14;
    /**
     * 表示不是媒体
     */
    public static final int MEDIA_INDEX_NONE = 0;
    /**
     * Item类型
     */
    private int type;
    /**
     * 位置
     */
    private ItemLayout itemLayout;
    /**
     * 动画项
     */

    private PreinstallAnima[] pAnimas;
    /**
     * 出现的顺序
     */
    private int showLevel;
    /**
     * Item 通用属性
     */
    private ItemOption itemOption;
    /**
     * 事件列表
     */
    private ItemEvent[] itemEvents;
    /**
     * 群组，方便进行群组操作，分组之后，操作第一个元素，就是操作整个群组，包括播放（播放第一个元素对象的音频，整个轮播的效果，群播放动画等， 取值0-127
     * ，如果为0，则不参加群组
     */
    private int group;
    /**
     * 元素ID 用于群组查找
     */
    private int itemId;

    /**
     * Read and written only through its accessors here, and 0 by default.
     */
    private int autoAniIndex;

    public BaseItem() {
        // Leaves every field at its default: references null, ints 0, so type is 0, the same as
        // ITEM_TEXTVIEW.
        super();
    }

    /**
     * @param itemLayoutMessage 位置
     * @param pAnimas           进出 动画
     * @param itemOption        通用父类属性
     * @param itemEvents        事件列表
     */

    public BaseItem(ItemLayout itemLayoutMessage, PreinstallAnima[] pAnimas,
                    ItemOption itemOption, ItemEvent[] itemEvents) {
        // type is not set here, so it stays 0 (ITEM_TEXTVIEW) until setType. showLevel, group and
        // itemId also stay 0.
        super();
        this.itemLayout = itemLayoutMessage;
        this.pAnimas = pAnimas;
        this.itemOption = itemOption;
        this.itemEvents = itemEvents;
    }

    /**
     * @param type              Item类型
     * @param itemLayoutMessage 位置
     * @param pAnimas           进出 动画
     * @param itemOption        通用父类属性
     * @param itemEvents        事件列表
     */
    public BaseItem(int type, ItemLayout itemLayoutMessage,
                    PreinstallAnima[] pAnimas, ItemOption itemOption,
                    ItemEvent[] itemEvents) {
        super();
        // This constructor differs from the other only in setting type. showLevel, group, itemId
        // and autoAniIndex are still left at 0.
        this.type = type;
        this.itemLayout = itemLayoutMessage;
        this.pAnimas = pAnimas;
        this.itemOption = itemOption;
        this.itemEvents = itemEvents;
    }

    /**
     * 获取类型
     *
     * @return
     */
    public int getType() {
        return type;
    }

    /**
     * 设置类型
     *
     * @param type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 获取位置信息
     *
     * @return
     */
    public ItemLayout getItemLayout() {
        return itemLayout;
    }

    /**
     * 设置位置
     *
     * @param itemLayout
     */
    public void setItemLayout(ItemLayout itemLayout) {
        this.itemLayout = itemLayout;
    }

    /**
     * 获取预设动画（包括出进动画）
     *
     * @return
     */
    public PreinstallAnima[] getpAnimas() {
        // Returns the stored array itself, so writes into it change this item.
        return pAnimas;
    }

    /**
     * 设置预设动画
     *
     * @param pAnimas
     */
    public void setpAnimas(PreinstallAnima[] pAnimas) {
        this.pAnimas = pAnimas;
    }

    /**
     * 获取元素基本属性
     *
     * @return
     */
    public ItemOption getItemOption() {
        return itemOption;
    }

    /**
     * 设置基本属性
     *
     * @param itemOption
     */
    public void setItemOption(ItemOption itemOption) {
        this.itemOption = itemOption;
    }

    /**
     * 获取区域事件
     *
     * @return
     */
    public ItemEvent[] getItemEvents() {
        return itemEvents;
    }

    /**
     * 设置区域事件
     *
     * @param itemEvents
     */
    public void setItemEvents(ItemEvent[] itemEvents) {
        this.itemEvents = itemEvents;
    }

    /**
     * 获得元素在页面的层级，0为基本层，然后递增
     *
     * @return
     */
    public int getShowLevel() {
        return showLevel;
    }

    /**
     * 设置
     *
     * @param showLevel
     */
    public void setShowLevel(int showLevel) {
        this.showLevel = showLevel;
    }

    @Override
    public String toString() {
        // Delegates to Object.toString, giving the class name and hash code, none of the fields.
        return super.toString();
    }

    /**
     * 获取元素群组
     *
     * @return
     */
    public int getGroup() {
        return group;
    }

    /**
     * 设置群组
     *
     * @param group
     */
    public void setGroup(int group) {
        // The value is stored as given, and the 0 to 127 range in the field comment is not checked
        // here.
        this.group = group;
    }

    /**
     * 获取元素ID
     *
     * @return
     */
    public int getItemId() {
        return itemId;
    }

    /**
     * 设置元素ID
     *
     * @param itemId
     */
    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getAutoAniIndex() {
        return autoAniIndex;
    }

    public void setAutoAniIndex(int autoAniIndex) {
        this.autoAniIndex = autoAniIndex;
    }

}

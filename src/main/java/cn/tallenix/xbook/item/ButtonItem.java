/*
 * Describes a button element whose behaviour is packed into two bytes read with bit masks, plus
 * image ids, icon and text areas, text and text style. In state, bit 0x10 marks pressable, 0x20
 * selectable, 0x40 has an icon and 0x80 has text. In groupInfo, the low six bits are the group id
 * (0 to 63), 0x40 is the selected flag and 0x80 the check flag. state has package access, so code
 * in this package can set it directly as well as through setState.
 */
package cn.tallenix.xbook.item;

import cn.tallenix.xbook.TextStyle;
import cn.tallenix.xbook.util.Bound;

public class ButtonItem extends BaseItem {
    /**
     * No method here reads the low four bits of state.
     */
    byte state;
    private byte groupInfo;
    private int normalImage;
    private int pressedImage;
    private int selectedImage;
    private int iconImage;
    private Bound iconBound;
    /**
     * textContent is null until setTextContent.
     */
    private String textContent = null;
    private Bound textBound;
    private TextStyle textStyle;

    /**
     * 获取按钮状态
     *
     * @return
     */
    public byte getState() {
        return state;
    }

    public void setState(byte state) {
        this.state = state;
    }

    /**
     * 获取按钮组的一些基本信息
     *
     * @return
     */
    public byte getGroupInfo() {
        return groupInfo;
    }

    /**
     * 设置按钮组信息
     *
     * @param groupInfo
     */
    public void setGroupInfo(byte groupInfo) {
        this.groupInfo = groupInfo;
    }

    /**
     * 获取常态背景图
     *
     * @return
     */
    public int getNormalImage() {
        return normalImage;
    }

    /**
     * 设置常态背景图
     *
     * @param normalImage
     */
    public void setNormalImage(int normalImage) {
        this.normalImage = normalImage;
    }

    /**
     * 获取按下态背景图
     *
     * @return
     */
    public int getPressedImage() {
        return pressedImage;
    }

    /**
     * 设置按下态背景图
     *
     * @param pressedImage
     */
    public void setPressedImage(int pressedImage) {
        this.pressedImage = pressedImage;
    }

    /**
     * 获取选中状态下的背景图ID
     *
     * @return
     */
    public int getSelectedImage() {
        return selectedImage;
    }

    /**
     * 设置选中状态下的背景图ID
     *
     * @param selectedImage
     */
    public void setSelectedImage(int selectedImage) {
        this.selectedImage = selectedImage;
    }

    /**
     * 获取Icon图ID
     *
     * @return
     */
    public int getIconImage() {
        return iconImage;
    }

    /**
     * 设置Icon图ID
     *
     * @param iconImage
     */
    public void setIconImage(int iconImage) {
        this.iconImage = iconImage;
    }

    /**
     * 获取Icon区 在Button中的位置和宽高
     *
     * @return
     */
    public Bound getIconBound() {
        return iconBound;
    }

    /**
     * 设置Icon区 在Button中的位置和宽高
     *
     * @param iconBound
     */
    public void setIconBound(Bound iconBound) {
        this.iconBound = iconBound;
    }

    /**
     * 获取文本内容
     *
     * @return
     */
    public String getTextContent() {
        return textContent;
    }

    /**
     * 设置文本内容
     *
     * @param textContent
     */
    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    /**
     * 获取 文本区在Button中的位置和宽高
     *
     * @return
     */
    public Bound getTextBound() {
        return textBound;
    }

    /**
     * 设置 文本区在Button中的位置和宽高
     *
     * @param textBound
     */
    public void setTextBound(Bound textBound) {
        this.textBound = textBound;
    }

    /**
     * 获取 按钮的文本样式
     *
     * @return
     */
    public TextStyle getTextStyle() {
        return textStyle;
    }

    /**
     * 设置 按钮的文本样式
     *
     * @param textStyle
     */
    public void setTextStyle(TextStyle textStyle) {
        this.textStyle = textStyle;
    }

    /**
     * 是否可点击
     *
     * @return
     */
    public boolean canPress() {
        // State 0x30 makes canPress and canSelect true and hasIcon and hasText false.
        return (state & 0x10) == 0x10;
    }

    /**
     * 是否可选择
     *
     * @return
     */
    public boolean canSelect() {
        return (state & 0x20) == 0x20;
    }

    /**
     * 有没有图标
     *
     * @return
     */
    public boolean hasIcon() {
        return (state & 0x40) == 0x40;
    }

    /**
     * 有没有文字
     *
     * @return
     */
    public boolean hasText() {
        // The byte is sign-extended when promoted to int, but the 0x80 mask keeps only bit 7.
        // State 0x80, stored as -128, still gives true.
        return (state & 0x80) == 0x80;
    }

    /**
     * 有没有分组信息
     *
     * @return
     */
    public boolean resideGroup() {
        // True exactly when getGroupId is non-zero, so group id 0 means the button is in no group.
        return (groupInfo & 0x3f) != 0x00;
    }

    /**
     * 选式是否被选中
     *
     * @return
     */
    public boolean isCheck() {
        return ((groupInfo & 0x80) == 0x80);
    }

    /**
     * 复合式是否被选中
     *
     * @return
     */
    public boolean isSelected() {
        return ((groupInfo & 0x40) == 0x40);
    }

    /**
     * 获取组ID
     *
     * @return
     */
    public int getGroupId() {
        // groupInfo 0xC5 gives group id 5, with isCheck and isSelected both true.
        return groupInfo & 0x3f;
    }

}

/*
 * Holds a sound index, an ItemOption, an event count and an event array. Unlike the item classes
 * it does not extend BaseItem. eventSize is stored apart from itemEvents. The three-argument
 * constructor leaves itemEvents null whatever eventSize is, and the no-arg one leaves SoundIndex
 * and eventSize at 0.
 */
package cn.tallenix.xbook.item;

import cn.tallenix.xbook.util.ItemEvent;
import cn.tallenix.xbook.util.ItemOption;

public class PageTextSound {
    private int SoundIndex;
    private ItemOption option;
    private int eventSize;
    private ItemEvent[] itemEvents;

    public PageTextSound(int soundIndex, ItemOption option, int eventSize,
                         ItemEvent[] itemEvents) {
        super();
        SoundIndex = soundIndex;
        this.option = option;
        this.eventSize = eventSize;
        this.itemEvents = itemEvents;
    }

    /**
     * itemEvents stays null here, so callers must not assume it has eventSize entries.
     */
    public PageTextSound(int soundIndex, ItemOption option, int eventSize) {
        super();
        SoundIndex = soundIndex;
        this.option = option;
        this.eventSize = eventSize;
    }

    public PageTextSound() {
        super();
    }

    public int getSoundIndex() {
        return SoundIndex;
    }

    public void setSoundIndex(int soundIndex) {
        SoundIndex = soundIndex;
    }

    public ItemOption getOption() {
        return option;
    }

    public void setOption(ItemOption option) {
        this.option = option;
    }

    public int getEventSize() {
        return eventSize;
    }

    public void setEventSize(int eventSize) {
        this.eventSize = eventSize;
    }

    public ItemEvent[] getItemEvents() {
        return itemEvents;
    }

    public void setItemEvents(ItemEvent[] itemEvents) {
        this.itemEvents = itemEvents;
    }

}

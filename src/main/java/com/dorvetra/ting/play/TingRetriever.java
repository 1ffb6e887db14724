/*
 * Holds the process-wide playlist: the current album, the selected index, the play mode and a copy
 * of the service's playback state. MusicService asks it for indices through getValidIndex,
 * nextIndex and previousIndex, then calls selectItem, which moves currentIndex and broadcasts the
 * selection change. The navigation methods return -1 when there is nothing further to play and
 * show a toast saying why. clearPlayback wipes the singleton, so the next getInstance starts from
 * an empty list-loop retriever.
 */
package com.dorvetra.ting.play;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dorvetra.audio.bean.AudioAlbum;
import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.migu.xbly.home.XbApplication;

import java.util.Random;

/**
 * 播放列表管理
 * 
 */
public class TingRetriever {
    /**
     * cyclePlayMode steps through these values in numeric order 0, 1, 2 and back to 0, so they
     * must stay contiguous from 0.
     */
    public static final int MODE_LIST_LOOP = 0;
    public static final int MODE_SINGLE_LOOP = 1;
    public static final int MODE_SEQUENTIAL = 2;
    
    /**
     * Created lazily by getInstance and set to null by reset, so after a reset the next caller's
     * context is the one captured.
     */
    private static TingRetriever instance = null;
    
    final String logTag = "CDRetriever";

    /** 当前专辑，含资源列表 */
    AudioAlbum album = null;
    /** 当前播放索引 */
    int currentIndex = -1;
    /** 上次选中的索引 */
    int lastIndex = -1;
    /** 播放模式 */
    private int playMode = MODE_LIST_LOOP;

    Random random = new Random();
    private Context context = null;

    public String albumOrid = null;

    /** 当前播放状态 */
    public MusicService.PlayState state = MusicService.PlayState.Retrieving;

    /**
     * TingRetriever.getInstance(context)
     */
    public TingRetriever(Context context) {
        // Only the application context is kept, so the singleton holds no reference to an
        // activity.
        if (context != null){
            this.context = context.getApplicationContext();
        }
    }

    /**
     * Also nulls the static instance, so this object is discarded and the next getInstance builds
     * a new one.
     */
    private void reset(){
        album = null;
        currentIndex = -1;
        lastIndex = -1;
        playMode = MODE_LIST_LOOP;
        albumOrid = null;
        context = null;
        state = MusicService.PlayState.Retrieving;
        instance = null;
    }

    /**
     * The context argument matters only when the instance is created; later calls ignore it.
     */
    public static TingRetriever getInstance(Context context){
        if (instance == null)
            instance = new TingRetriever(context);
        return instance;
    }
    
    /**
     * Unlike getInstance, this never creates an instance and returns null after a reset.
     */
    public static TingRetriever peekInstance(){
        return instance;
    }
    
    /**
     * 设置专辑
     * 
     * @param spec
     */
    public void setAlbum(AudioAlbum spec) {
        loadAlbum(spec);
    }

    /** 重新广播当前选中项 */
    public void refreshSelection() {
        broadcastSelection();
    }

    /** 设置专辑 */
    public void loadAlbum(AudioAlbum spec) {
        // A null album is ignored. Otherwise the index returns to -1, so nextIndex yields 0;
        // lastIndex and playMode are kept.
        if (spec != null) {
            currentIndex = -1;
            this.album = spec;
            albumOrid = spec.getOrid();
        }
    }

    /** 得到专辑 */
    public AudioAlbum getAlbum() {
        return album;
    }

    /** 专辑是否有内容 */
    public boolean hasItems() {
        return this.album != null && this.album.getItems().size() > 0;
    }

    /**
     * 随机选择一项
     * 
     * @return
     */
    public AudioBean pickRandomItem() {
        AudioBean selection = null;
        if (album != null && album.getItems().size() > 0) {
            // Unlike the navigation methods, this ignores the play mode and may pick the current
            // item again.
            currentIndex = random.nextInt(album.getItems().size());
            broadcastSelection();
            selection = (AudioBean)album.getItems().get(currentIndex);
        }
        return selection;
    }

    /**
     * 选择指定索引的项
     * 
     * @return
     */
    public AudioBean selectItem(int index) {
        AudioBean selection = null;
        if (album != null){
            // Out-of-range indices return null and leave currentIndex and the broadcast untouched.
            if (index>=0 && index <= album.getItems().size()-1){
                currentIndex = index;
                broadcastSelection();
                selection = (AudioBean)album.getItems().get(currentIndex);
            }
        }
        return selection;
    }

    /**
     * 从当前索引返回合法的索引。
     * 如果当前索引超出范围，则最近的合法索引。
     * 不会启用重复。
     * 
     * @return
     */
    public int getValidIndex() {
        // On an empty or missing album the toast shows and the clamping gives 0, then itemCount -
        // 1 = -1, which callers treat as nothing to play. Example: currentIndex 7 with 5 items
        // returns 4.
        if (album == null || album.getItems().size() <= 0){
            showEmptyToast();
        }
        if (currentIndex < 0)
            currentIndex = 0;

        if (currentIndex > (getItemCount() - 1))
            currentIndex = getItemCount() - 1;
        return currentIndex;
    }

    /**
     * 返回上一个索引。
     * 如果不是列表循环且已到开头，则返回-1。
     * 
     * @return
     */
    public int previousIndex() {
        // Decrements first and undoes the change on every -1 return, so currentIndex is left as it
        // was. Example with 3 items at index 0: list loop wraps to 2, and other modes return -1
        // with the first-item toast.
        currentIndex--;
        if (album == null || album.getItems().size() <= 0) {
            currentIndex++;
            showEmptyToast();
            return -1;
        }
        if (currentIndex < 0){
            if (playMode != MODE_LIST_LOOP){
                currentIndex++;
                showFirstToast();
                return -1;
            }
            currentIndex = album.getItems().size() - 1;
        }
        return currentIndex;
    }
    
    /**
     * 返回下一个索引。
     * 如果不是列表循环且已到末尾，则返回-1。
     * 
     * @return
     */
    public int nextIndex() {
        // From -1 (nothing selected) the increment lands on 0. At the end, list loop wraps to 0,
        // while other modes restore the index and return -1.
        currentIndex++;
        if (currentIndex < 0)
            currentIndex = 0;
        if (album == null || album.getItems().size() <= 0) {
            currentIndex--;
            showEmptyToast();
            return -1;
        }
        if (currentIndex > album.getItems().size() - 1){
            if (playMode != MODE_LIST_LOOP){
                currentIndex--;
                showLastToast();
                return -1;
            }
            currentIndex = 0;
        }
        return currentIndex;
    }

    /**
     * 返回当前索引的项。
     * 
     * @return
     */
    public AudioBean getCurrentItem() {
        AudioBean ci = null;
        try {
            // A null album or an out-of-range index is swallowed here and yields null.
            ci = (AudioBean)album.getItems().get(currentIndex);
        } catch (Exception ex) {
        }
        return ci;
    }

    /** 当前索引 */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /** 播放列表个数 */
    public int getItemCount() {
        if (album == null)
            return 0;
        else
            return album.getItems().size();
    }

    /**
     * 发送广播，通知当前选中的曲目已改变。
     */
    private void broadcastSelection() {
        if (context == null) {
           // reset nulls context, so the application context is fetched again before broadcasting.
           context = XbApplication.getAppContext();
        }

        try {
            if (lastIndex != currentIndex) {
                lastIndex = currentIndex;
            }

            Intent selectedIntent = new Intent("com.dorvetra.ting.play.cditem.action.change");
            selectedIntent.putExtra("selected", currentIndex);
            context.sendBroadcast(selectedIntent);

            // The change broadcast and the last-played record are sent on every selection, even
            // when the index did not change.
            updateLastPlayed();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** 播放模式 */
    public int getPlayMode() {
        return playMode;
    }
    
    /**切换到下一个播放模式*/
    public int cyclePlayMode(){
        // Cycles list loop (0), single loop (1), sequential (2), then back to list loop.
        playMode = (playMode + 1) % 3;
        return playMode;
    }
    
    public void setPlayMode(int mode){
        playMode = mode;
    }
    
    /** 清除专辑数据 */
    public void clearAlbum() {
        // Unlike reset, this keeps the singleton, its context and the mirrored state.
        album = null;
        albumOrid = null;
        currentIndex = -1;
        lastIndex = -1;
        playMode = MODE_LIST_LOOP;
    }
    
    /** 播放列表为空 */
    private void showEmptyToast(){
        if (context != null){
            Toast.makeText(context, "播放列表为空", Toast.LENGTH_SHORT).show();
        }
    }
    
    /** 第一首 */
    private void showFirstToast(){
        if (context != null){
            Toast.makeText(context, "已经是第一首", Toast.LENGTH_SHORT).show();
        }
    }
    
    /** 最后一首 */
    private void showLastToast(){
        if (context != null){
            Toast.makeText(context, "已经是最后一首", Toast.LENGTH_SHORT).show();
        }
    }

    /** 最近播放的记录 */
    private int lastResType ;
    private String currentOrid ;
    private long lastPlayTime ;
    
    /**
     * Records the type, orid and time of the item at currentIndex. If there is no such item, an
     * existing record is cleared and not replaced.
     */
    private void updateLastPlayed(){
        if (currentOrid != null){
            lastResType = -1;
            currentOrid = null;
            lastPlayTime = 0;
        }

        AudioBean bean = getCurrentItem();
        if (bean != null){
            lastResType = bean.getResType();
            currentOrid = bean.getOrid();
            lastPlayTime = System.currentTimeMillis();
        }
    }
    
    /** 清除数据 */
    public static void clearPlayback(){
        TingRetriever instance = peekInstance();
        if (instance != null){
            //清除播放记录
            if (instance.currentOrid != null && instance.lastPlayTime > 0){
                instance.lastResType = -1;
                instance.currentOrid = null;
                instance.lastPlayTime = 0;
            }
            // reset drops the singleton, so the record just cleared belongs to an instance that is
            // about to be discarded.
            instance.reset();
        }
    }
    
    /**播放模式名称*/
    public static String getModeName(int mode) {
        // Mode values outside the three constants return null.
        String modeName = null;
        switch (mode) {
            case MODE_LIST_LOOP:
                modeName = "列表循环";
                break;
            case MODE_SEQUENTIAL:
                modeName = "顺序播放";
                break;
            case MODE_SINGLE_LOOP:
                modeName = "单曲循环";
                break;
        }
        return modeName;
    }
}

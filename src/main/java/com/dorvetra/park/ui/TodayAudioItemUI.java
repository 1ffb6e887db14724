/*
 * Shows one "today" recommendation block as a row of up to three audio tiles, each with cover art,
 * a play overlay, a two-line name and a like count. setData fills the tiles from a TodayBlock and
 * tags each visible tile with its AudioBean. A click plays the whole block as a temporary album or
 * pauses the player, depending on whether the tile is currently selected. Player and retriever
 * broadcast receivers, registered while the view is attached, keep each tile's selected state in
 * step with the item TingRetriever reports as current.
 */
package com.dorvetra.park.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvetra.audio.bean.AudioAlbum;
import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.common.ImageHelper;
import com.dorvetra.migu.R;
import com.dorvetra.park.bean.TodayBlock;
import com.dorvetra.ting.activity.TingPlayAct;
import com.dorvetra.ting.play.TingRetriever;
import com.dorvetra.ting.receiver.PlayerStateReceiver;
import com.dorvetra.ting.receiver.TingRetrieverReceiver;

public class TodayAudioItemUI extends TodayBaseBlockItemUI implements View.OnClickListener {
    private static final int COLOR_LIKE_TEXTCOLOR = 0xFF999999;

    /**
     * Sizes and positions are in base units, multiplied by uiScale and truncated to int when the
     * views are built.
     */
    private static final int BASE_ITEM_WIDTH = 244;
    private static final int BASE_IMG_TOP = 46;
    private static final int BASE_IMG_SIZE = 163;
    private static final int BASE_NAME_TOP = 240;
    private static final float BASE_AUDIONAME_TEXTSIZE = 31.2f;
    private static final float BASE_LIKE_TEXTSIZE = 27.6f;
    private static final int BASE_LIKE_SIZE = 28;
    private static final int BASE_LIKE_TOP = 338;
    private static final int BASE_PLAY_SIZE = 57;
    private static final int BASE_PLAY_TOP = 99;

    private static final int COLOR_AUDIONAME_TEXTCOLOR = 0xFF333333;

    /**
     * Parallel arrays with one slot per tile, index 0 to 2. They are filled by
     * createContentLayout, which runs inside the superclass constructor, so none of them may be
     * given a field initializer: an initializer would run after that constructor and would
     * overwrite the arrays.
     */
    private RelativeLayout[] avs;
    private ImageView[] imgs;
    private TextView[] names;
    private TextView[] likes;
    private View[] plays;

    /**
     * Last block passed to setData. playAudio builds its album from this block's full content
     * list, not only from the three visible items.
     */
    private TodayBlock block;

    /**
     * The player receiver is created once and reused on later attaches. The retriever receiver is
     * rebuilt on every attach.
     */
    private PlayerStateReceiver playerStateReceiver = null;
    private TingRetrieverReceiver cdRetrieverReceiver = null;

    public TodayAudioItemUI(Context context, float uiScale, Callback callback) {
        super(context, uiScale, callback);
    }

    /**
     * Builds three equal columns side by side inside a content box. Example with uiScale 1.5: each
     * column is (int)(244*1.5)=366 px wide at left margins 0, 366 and 732. The three columns total
     * 1098, which matches the box width (int)(732*1.5). Each column holds the image and, centred
     * on the same axis, the play overlay, the name and the like text.
     */
    @SuppressLint("NewApi")
    public void createContentLayout(){
        Context context = getContext();

        contentLayout = new RelativeLayout(getContext());

        avs = new RelativeLayout[3];
        imgs = new ImageView[3];
        names = new TextView[3];
        likes = new TextView[3];
        plays = new View[3];

        int left = 0;
        int top;
        int w = (int) (BASE_ITEM_WIDTH * uiScale);
        int h = LayoutParams.MATCH_PARENT;

        int imgSize = (int) (BASE_IMG_SIZE * uiScale);
        int imgTop = (int) (BASE_IMG_TOP * uiScale);

        int nameTop = (int) (BASE_NAME_TOP * uiScale);

        int likeTop = (int) (BASE_LIKE_TOP * uiScale);
        int likeSize = (int) (BASE_LIKE_SIZE * uiScale);

        int playSize = (int) (BASE_PLAY_SIZE * uiScale);
        int playTop = (int) (BASE_PLAY_TOP * uiScale);

        // One drawable instance, sized once, is shared as the left compound drawable of all three
        // like labels.
        Drawable likeDrawable = context.getResources().getDrawable(R.drawable.park_today_recommend_blue);
        likeDrawable.setBounds(0, 0, likeSize, likeSize);

        for(int i=0; i<3; i++){
            avs[i] = new RelativeLayout(context);
            // The tile, not the image or the overlay, receives clicks; its tag and selected state
            // drive onClick.
            avs[i].setOnClickListener(this);
            LayoutParams params = new LayoutParams(w, h);
            params.leftMargin = left;
            avs[i].setLayoutParams(params);
            contentLayout.addView(avs[i]);

            imgs[i] = new ImageView(context);
            imgs[i].setScaleType(ImageView.ScaleType.FIT_XY);
            imgs[i].setBackgroundColor(COLOR_CONTENT_BORDERCOLOR);
            params = new LayoutParams(imgSize, imgSize);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.topMargin = imgTop;
            imgs[i].setLayoutParams(params);
            avs[i].addView(imgs[i]);

            plays[i] = new View(context);
            plays[i].setBackgroundResource(R.drawable.park_today_audio_play_selector);
            params = new LayoutParams(playSize, playSize);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.topMargin = playTop;
            plays[i].setLayoutParams(params);
            avs[i].addView(plays[i]);

            names[i] = new TextView(context);
            names[i].setTextColor(COLOR_AUDIONAME_TEXTCOLOR);
            names[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_AUDIONAME_TEXTSIZE * uiScale);
            names[i].setGravity(Gravity.CENTER);
            names[i].setMaxLines(2);
            names[i].setEllipsize(TextUtils.TruncateAt.END);
            params = new LayoutParams(imgSize, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.topMargin = nameTop;
            names[i].setLayoutParams(params);
            avs[i].addView(names[i]);

            likes[i] = new TextView(context);
            likes[i].setTextColor(COLOR_LIKE_TEXTCOLOR);
            likes[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_LIKE_TEXTSIZE * uiScale);
            likes[i].setCompoundDrawablePadding((int) (5 * uiScale));
            likes[i].setCompoundDrawables(likeDrawable, null, null, null);
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.topMargin = likeTop;
            likes[i].setLayoutParams(params);
            avs[i].addView(likes[i]);

            left = left + w;
        }

        // The box sits below the title strip, which is BASE_TITLE_HEIGHT tall, and is centred
        // horizontally. Its height is 408 scaled, unlike the base's BASE_CONTENT_HEIGHT.
        top = (int) (BASE_TITLE_HEIGHT * uiScale);
        w = (int) (BASE_CONTENT_WIDTH * uiScale);
        h = (int) (408 * uiScale);
        LayoutParams params = new LayoutParams(w, h);
        params.topMargin = top;
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        contentLayout.setLayoutParams(params);
        addView(contentLayout);

        // setBackground exists only from API 16, so older devices use the deprecated
        // setBackgroundDrawable with the same rounded white drawable, whose border is at least 1
        // px.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            contentLayout.setBackground(ParkUIUtils.getGradientDrawable(
                    getBorderWidth(), COLOR_CONTENT_BORDERCOLOR, (int) (BASE_CONTENT_RADIUS * uiScale), 0xFFFFFFFF));
        } else {
            contentLayout.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(
                    getBorderWidth(), COLOR_CONTENT_BORDERCOLOR, (int) (BASE_CONTENT_RADIUS * uiScale), 0xFFFFFFFF));
        }
    }

    /**
     * Only resource types 80 or 64 with a non-empty content list show the view; anything else,
     * including a null block, hides it. Items are cast to AudioBean, so the contents must be
     * AudioBeans. With two items, tiles 0 and 1 are filled and tile 2 is set GONE with a null tag.
     */
    public void setData(TodayBlock block, boolean hasBottom){
        this.block = block;
        if(block != null && (block.getResType() == 80 || block.getResType() == 64)
                && block.getContents() != null && block.getContents().size() > 0){
            setVisibility(View.VISIBLE);
            onDataChange(block.getResType(), block.getName(), block.getFirstIntelName(), hasBottom);
            int size = block.getContents().size();
            for(int i=0; i<3; i++){
                if(i < size){
                    AudioBean bean = (AudioBean) block.getContents().get(i);
                    avs[i].setVisibility(View.VISIBLE);
                    // The tag both marks the tile as playable in onClick and lets the selection
                    // loops match it by orid.
                    avs[i].setTag(block.getContents().get(i));
                    ImageHelper.setImageWithCache(bean.getThumbUrl(false), imgs[i], -1, false, true, 0);
                    names[i].setText(bean.getName());
                    likes[i].setText(bean.getLikeNumStr());
                } else {
                    avs[i].setTag(null);
                    avs[i].setVisibility(View.GONE);
                }
            }

            // Marks the tile whose orid equals the current player item and clears the rest. When
            // nothing is current, the selected states are left as they were.
            AudioBean audio = TingRetriever.getInstance(getContext()).getCurrentItem();
            if(audio != null) {
                for (int i = 0; i < 3; i++) {
                    Object o = avs[i].getTag();
                    if(o != null && o instanceof AudioBean && ((AudioBean)o).getOrid() != null && ((AudioBean)o).getOrid().equals(audio.getOrid())) {
                        plays[i].setSelected(true);
                        avs[i].setSelected(true);
                    } else {
                        plays[i].setSelected(false);
                        avs[i].setSelected(false);
                    }
                }
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Clicks are ignored when no callback was supplied or the tile has no AudioBean tag. A
     * selected tile is taken as playing, so a second tap pauses instead of restarting.
     */
    public void onClick(View v){
        if(callback != null){
            Object o = v.getTag();
            if(o != null && o instanceof AudioBean){
                if(v.isSelected()) {
                    pauseAudio();
                } else {
                    playAudio((AudioBean) o);
                }
            }
        }
    }

    /**
     * Queues every item of the block in a new album, not just the tapped one. The album gets a
     * fresh orid made of a fixed prefix plus the current time. startPosition is the index of the
     * last item whose orid equals the tapped bean's; it stays 0 if none matches or the tapped orid
     * is null. Example: tapping the second of three items starts at index 1.
     */
    public void playAudio(AudioBean bean){
        int albumType = bean.getSeriesType();
        AudioAlbum album = new AudioAlbum(albumType);
        album.setOrid("CCCCCCCCCCCCCCCCCCC" + System.currentTimeMillis());
        int startPosition = 0;
        for(int i=0, len=block.getContents().size(); i<len; i++){
            album.addItem((AudioBean) block.getContents().get(i));
            if(bean.getOrid() != null && bean.getOrid().equals(block.getContents().get(i).getOrid())){
                startPosition = i;
            }
        }
        album.setName("今日推荐");

        // A short toast is shown before the player is launched, since playback does not begin at
        // once.
        Toast.makeText(getContext(),"即将播放，请稍候···",Toast.LENGTH_SHORT).show();

        TingPlayAct.startInsetAudio(album, startPosition, getContext(), false, false);
    }

    /**
     * Sends the pause action to MusicService as an explicit service intent rather than calling the
     * player directly.
     */
    public void pauseAudio(){
        Intent intent = new Intent("com.dorvetra.migu.musicservice.action.PAUSE");
        Context context = getContext();
        intent.setClass(context, com.dorvetra.ting.play.MusicService.class);
        context.startService(intent);
    }

    /**
     * Registration happens on every attach, so the tile states start updating as soon as the view
     * is on screen.
     */
    @Override
    protected void onAttachedToWindow() {
        registerReceiver();
        super.onAttachedToWindow();
    }

    /**
     * Unregisters both receivers. This assumes onAttachedToWindow has already created them.
     */
    @Override
    protected void onDetachedFromWindow() {
        playerStateReceiver.unregister(getContext());
        cdRetrieverReceiver.unregister(getContext());
        super.onDetachedFromWindow();
    }

    private void registerReceiver(){
        // The null check keeps a single player callback object across detach and reattach cycles.
        if (playerStateReceiver == null) {
            playerStateReceiver = new PlayerStateReceiver(new PlayerStateReceiver.CallBack() {
                @Override
                public void onRetrieving() {

                }

                @Override
                public void onPreparing() {

                }

                @Override
                public void onPlaying() {
                    // On playing, the current item's tile is selected and every other tile is
                    // cleared, so at most the tiles sharing that orid look active.
                    AudioBean audio = TingRetriever.getInstance(getContext()).getCurrentItem();
                    if(audio != null) {
                        for (int i = 0; i < 3; i++) {
                            Object o = avs[i].getTag();
                            if(o != null && o instanceof AudioBean && ((AudioBean)o).getOrid() != null && ((AudioBean)o).getOrid().equals(audio.getOrid())) {
                                plays[i].setSelected(true);
                                avs[i].setSelected(true);
                            } else {
                                plays[i].setSelected(false);
                                avs[i].setSelected(false);
                            }
                        }
                    }
                }

                @Override
                public void onPause() {
                    // Pause, completion and stop only clear the tile matching the current item;
                    // other tiles are left untouched.
                    AudioBean audio = TingRetriever.getInstance(getContext()).getCurrentItem();
                    if(audio != null) {
                        for (int i = 0; i < 3; i++) {
                            Object o = avs[i].getTag();
                            if(o != null && o instanceof AudioBean && ((AudioBean)o).getOrid() != null && ((AudioBean)o).getOrid().equals(audio.getOrid())) {
                                plays[i].setSelected(false);
                                avs[i].setSelected(false);
                            }
                        }
                    }
                }

                @Override
                public void onCompletion() {
                    AudioBean audio = TingRetriever.getInstance(getContext()).getCurrentItem();
                    if(audio != null) {
                        for (int i = 0; i < 3; i++) {
                            Object o = avs[i].getTag();
                            if(o != null && o instanceof AudioBean && ((AudioBean)o).getOrid() != null && ((AudioBean)o).getOrid().equals(audio.getOrid())) {
                                plays[i].setSelected(false);
                                avs[i].setSelected(false);
                            }
                        }
                    }
                }

                @Override
                public void onStopped() {
                    AudioBean audio = TingRetriever.getInstance(getContext()).getCurrentItem();
                    if(audio != null) {
                        for (int i = 0; i < 3; i++) {
                            Object o = avs[i].getTag();
                            if(o != null && o instanceof AudioBean && ((AudioBean)o).getOrid() != null && ((AudioBean)o).getOrid().equals(audio.getOrid())) {
                                plays[i].setSelected(false);
                                avs[i].setSelected(false);
                            }
                        }
                    }
                }
            });
        }
        playerStateReceiver.register(getContext());

        // Fires when the retriever's current item changes, and reselects in the same way as
        // onPlaying.
        cdRetrieverReceiver = new TingRetrieverReceiver(new TingRetrieverReceiver.CallBack() {
            @Override
            public void onSelectedChange() {
                AudioBean audio=TingRetriever.getInstance(getContext()).getCurrentItem();
                if(audio != null) {
                    for (int i = 0; i < 3; i++) {
                        Object o = avs[i].getTag();
                        if(o != null && o instanceof AudioBean && ((AudioBean)o).getOrid() != null && ((AudioBean)o).getOrid().equals(audio.getOrid())) {
                            plays[i].setSelected(true);
                            avs[i].setSelected(true);
                        } else {
                            plays[i].setSelected(false);
                            avs[i].setSelected(false);
                        }
                    }
                }
            }
        });
        cdRetrieverReceiver.register(getContext());
    }
}

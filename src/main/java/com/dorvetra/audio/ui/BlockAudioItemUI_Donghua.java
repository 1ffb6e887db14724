/*
 * Renders one audio entry in a content block. A bordered cover sits on the left, and to its right
 * is a vertical stack with a single-line numbered title and an info row holding a like count and
 * an optional tag; a 1-pixel line runs along the bottom. Through IXbResUI, setData casts the
 * resource to AudioBean and passes it to setAudioBean with every display option on. setAudioBean
 * fills the views, or hides the item when there is no bean. Clicks on the whole item go to a
 * DonghuaItemClickListener built with this view, and getResType reports the bound bean's type.
 */
package com.dorvetra.audio.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.bean.XbResource;
import com.dorvetra.common.ImageLoader2;
import com.dorvetra.migu.R;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.ui.DrawableFactory;

/**
 * 音频块内容item
 */
public class BlockAudioItemUI_Donghua extends RelativeLayout implements IXbResUI{
    private ImageView coverImage;
    private TextView titleText;
    private LinearLayout infoLayout;
    private TextView likeText;
    private TextView tagText;
    private View divider;
    AudioBean audioBean;
    Activity activity;
    /**
     * Kept for the density-scaled value passed to the image loader in setAudioBean.
     */
    private float density;

    private static final int ITEM_HEIGHT = 126;
    private static final int COVER_WIDTH = 168;
    private static final int COVER_HEIGHT = 98;
    private static final int LEFT_MARGIN = 16;
    private static final int TOP_MARGIN = 35;
    private static final int RIGHT_MARGIN = 20;

    private static final int SMALL_TEXT_SIZE = 24;
    private static final float TITLE_TEXT_SIZE = 33.6f;
    private static final int TITLE_COLOR = 0xff333333;
    private static final int GRAY_COLOR = 0xff666666;
    private static final int ORANGE_COLOR = 0xffff7937;


    @SuppressLint("NewApi")
	public BlockAudioItemUI_Donghua(Activity activity, float density) {
        super(activity.getApplicationContext());
        this.activity = activity;
        this.density = density;
        Context context = activity.getApplicationContext();
        setOnClickListener(new DonghuaItemClickListener(this));

        // The cover's left margin reuses TOP_MARGIN, while the top margin centres the cover
        // vertically: (126-98)*density/2 gives 28 pixels at density 2.0.
        int coverLeftMargin = (int) (TOP_MARGIN * density);
        int coverTopMargin = (int) ((ITEM_HEIGHT - COVER_HEIGHT) * density/2);
        coverImage = new ImageView(context);
        coverImage.setId(R.id.audioitem_donghua_img);
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // setBackground exists from API 16; older releases use setBackgroundDrawable, and the
        // SuppressLint on the constructor covers the version check.
        if (Build.VERSION.SDK_INT >= 16) {
        	coverImage.setBackground(DrawableFactory.createBackground(0,0x00ffffff,(int) (10 * density),0xffcccccc));
        } else {
        	coverImage.setBackgroundDrawable(DrawableFactory.createBackground(0,0x00ffffff,(int) (10 * density),0xffcccccc));
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (COVER_WIDTH * density), (int) (COVER_HEIGHT * density));
        lp.topMargin = coverTopMargin;
        lp.leftMargin = coverLeftMargin;
        coverImage.setLayoutParams(lp);
        addView(coverImage);

        LinearLayout tipLayout = new LinearLayout(context);
        tipLayout.setOrientation(LinearLayout.VERTICAL);
        tipLayout.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        // The text column fills the width right of the cover and the full item height, and its
        // gravity centres the title and info row vertically.
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (ITEM_HEIGHT * density));
        lp2.addRule(RelativeLayout.RIGHT_OF,R.id.audioitem_donghua_img);
        lp2.leftMargin = (int) (LEFT_MARGIN * density);
        lp2.rightMargin = (int) (RIGHT_MARGIN * density);

        tipLayout.setLayoutParams(lp2);
        addView(tipLayout);

        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TITLE_TEXT_SIZE*density);
        titleText.setTextColor(TITLE_COLOR);
        titleText.setSingleLine();
        // A single line with an end ellipsis keeps long names from pushing the info row down.
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        tipLayout.addView(titleText);

        infoLayout = new LinearLayout(context);
        infoLayout.setOrientation(LinearLayout.HORIZONTAL);
        tipLayout.addView(infoLayout);

        likeText = new TextView(context);
        likeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SMALL_TEXT_SIZE*density);
        likeText.setTextColor(GRAY_COLOR);
        likeText.setSingleLine();
        LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        likeText.setLayoutParams(llp2);
        infoLayout.addView(likeText);

        tagText = new TextView(context);
        tagText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SMALL_TEXT_SIZE*density);
        tagText.setTextColor(ORANGE_COLOR);
        tagText.setSingleLine();
        LinearLayout.LayoutParams llp3 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        llp3.leftMargin = (int) (25 * density);
        tagText.setLayoutParams(llp3);
        infoLayout.addView(tagText);

        divider = new View(context);
        divider.setBackgroundColor(0xffcccccc);
        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);
        // Places the 1-pixel divider on the last pixel row of the item, e.g. 126*2.0-1 = 251 at
        // density 2.0.
        lp4.topMargin = (int) (ITEM_HEIGHT * density - 1);
        divider.setLayoutParams(lp4);
        addView(divider);
    }

    public int getItemHeight() {
        return 66;
    }

    @Override
    public void setData(XbResource res,int od,boolean changed) {
        AudioBean audio = null;
        // A null res casts to null. A non-AudioBean res throws ClassCastException, which is caught
        // and logged. Either way audio is null, and setAudioBean hides the item.
        try{
            audio = (AudioBean) res;
        } catch(Exception e){
            e.printStackTrace();
        }
        setAudioBean(audio, true, true, true);
    }


    public void setAudioBean(AudioBean audio, boolean showInfo, boolean showDivider, boolean showNumber){
        // Null hides the item but leaves the previous audioBean in place, so getResType keeps
        // reporting the last bound bean.
        if(audio == null){
            setVisibility(View.GONE);
        }else {
            setVisibility(View.VISIBLE);
            audioBean = audio;
            StringBuilder sb = new StringBuilder();
            int od = audio.getOd();
            // The number prefix appears only when od is positive: od 3 with name X shows "3.X",
            // and od 0 shows just the name.
            if(od>0){
                sb.append(od);
                sb.append(".");
            }
            sb.append(audio.getName());
            titleText.setText(sb.toString());

            ImageLoader2.displayImage(audioBean.getThumbUrl(false), coverImage, -1, false, true, 10 *
    						density);

            if(showInfo){
                String s = audio.getLikeNumStr();
                likeText.setText(s);

                String tag = audio.getFirstIntelName();
                // A null or empty tag hides the tag view and clears its text, so a reused view
                // shows no leftover tag.
                if(tag == null|| "".equals(tag) ){
                    tagText.setVisibility(View.GONE);
                    tagText.setText(null);
                } else {
                    tagText.setVisibility(View.VISIBLE);
                    tagText.setText(tag);
                }
                infoLayout.setVisibility(View.VISIBLE);
            } else {
                infoLayout.setVisibility(View.GONE);
            }

            if(showDivider){
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getResType() {
        // Falls back to 80 when no bean has been bound yet.
        return audioBean != null ? audioBean.getResType() : 80;
    }
}

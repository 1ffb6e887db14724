/*
 * Builds a scaled tile that shows one XbResource as a thumbnail, with an optional title and
 * overlay badges, and opens that resource when tapped. The constructors store the scale, padding,
 * title and block settings first, then call initViews, which creates every child view once and
 * sizes the thumbnail from the block's image size or from the given width and height. setData
 * narrows the resource through setXbResource, loads the thumbnail and shows or hides each overlay
 * by the resource's base type group. onClick reads the same stored resource, so a tap does nothing
 * until setData has bound one.
 */
package com.dorvetra.ui.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dorvetra.audio.bean.AudioAlbum;
import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.bean.XbResource;
import com.dorvetra.bean.XbResourceSeries;
import com.dorvetra.common.ImageLoader2;
import com.dorvetra.common.AppServices;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.diy.bean.DiyBookPage;
import com.dorvetra.migu.R;
import com.dorvetra.park.bean.XbResourceBlock;
import com.dorvetra.park.login.LoginHelper;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.common.ui.Dimens;
import com.dorvetra.park.ui.DrawableFactory;
import com.dorvetra.special.bean.SpecialBean;
import com.dorvetra.dorvetra.bean.DorveTraBean;
import com.dorvetra.dorvetra.bean.DorveTraSeries;

import java.util.HashMap;

public class BlockItemUI extends RelativeLayout implements View.OnClickListener, IXbResUI {

    /**
     * All sizes below are design units; initViews multiplies each by scale and casts to int before
     * use, so with scale 1.5 the 162 default becomes 243 pixels.
     */
    private static final int DEFAULT_PADDING = 8;
    private static final int FULL_SIZE = 224;
    private static final int FULL_SIZE_ALT = 224;
    private static final int DEFAULT_WIDTH = 162;
    private static final int DEFAULT_HEIGHT = 162;
    private static final int TEXT_SIZE = 28;
    private static final int DIVIDER_HEIGHT = 24;
    private static final int VIP_ICON_SIZE = 68;
    private static final int PLAY_ICON_SIZE = 60;
    private static final int RECOMMEND_PADDING = 6;
    private static final int RECOMMEND_ICON_SIZE = 28;
    /**
     * Colours are ARGB ints; SHADOW_BACKGROUND is black at alpha 0x4d, about 30 percent opacity,
     * so the thumbnail shows through the overlays.
     */
    private static final int SUB_TEXT_COLOR = 0xff666666;
    private static final int WHITE = 0xffffffff;
    private static final int SHADOW_BACKGROUND = 0x4d000000;
    private static final int BORDER_COLOR = 0xff2ed482;
    private float scale;
    /**
     * When true, initViews adds Dimens.sidePadding times scale to the left and right sides only;
     * top and bottom stay zero.
     */
    private boolean paddingEnabled;

    private View topPaddingView;
    private ImageView thumbView;
    private TextView titleView;
    private View vipIconView;
    private RelativeLayout recommendLayout;
    private TextView pointView;
    private View playIconView;
    private TextView countView;
    private View centerView;

    private Context context;
    /**
     * Holds the narrowed resource from setXbResource, or null when that call threw; null hides the
     * tile, makes getResType return -1 and makes onClick do nothing.
     */
    private XbResource resource;
    private boolean showTitle;
    private Activity sActivity;

    /**
     * When non-null, its imgWidth and imgHeight replace the w and h given to initViews for both
     * the thumbnail size and the centre view's offset.
     */
    private XbResourceBlock block;
    
    /**
     * Passed to getThumbUrl in setData to choose which thumbnail URL is loaded; the block
     * constructor always sets it false.
     */
    private boolean useThumbVariant = false;


    /**
     * Builds a free-standing tile with no block, no title and no side padding, where w and h are
     * the unscaled thumbnail size. The fields are assigned before initViews because initViews
     * reads them.
     */
    public BlockItemUI(Context context, float scale, boolean useThumbVariant, 
    		int w, int h) {
        super(context);

        this.context = context;
        this.setOnClickListener(this);
        this.block = null;
        this.showTitle = false;
        this.scale = scale;
        this.paddingEnabled = false;
        this.useThumbVariant = useThumbVariant;
        initViews(w, h);
    }


    /**
     * Builds a tile for a block; the thumbnail takes the block's image size, and DEFAULT_WIDTH and
     * DEFAULT_HEIGHT are used only if block is null.
     */
    public BlockItemUI(Context context, float scale, boolean paddingEnabled, boolean showTitle, XbResourceBlock block) {
        super(context);
        this.context = context;
        this.setOnClickListener(this);
        this.block = block;
        this.showTitle = showTitle;
        this.scale = scale;
        this.paddingEnabled = paddingEnabled;
        this.useThumbVariant = false;
        initViews(DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }


    /**
     * Creates every child view in one pass and adds it to this layout; calling it a second time
     * would add a second set of children. The layout rules locate views by the ids of the top
     * spacer and the thumbnail.
     */
    public void initViews(int w, int h) {

        // Each instance keeps the Activity it was built in; onClick uses it for login and
        // analytics.
        sActivity = (Activity)context;
        // The tile wraps its content, so its size comes from the thumbnail plus the title or
        // spacer below it, plus any side padding.
        this.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        if (paddingEnabled) {
            int padding = (int) (Dimens.sidePadding * scale);
            this.setPadding(padding, 0, padding, 0);
        }

        // A 1-pixel-wide spacer above the thumbnail, hidden until setData asks for top padding;
        // since the thumbnail is laid out BELOW it, showing it pushes the tile content down by
        // Dimens.topPadding times scale.
        topPaddingView = new View(context);
        topPaddingView.setId(R.id.blockui_toppadding);
        topPaddingView.setLayoutParams(new RelativeLayout.LayoutParams(1,
                (int) (Dimens.topPadding * scale)));
        topPaddingView.setVisibility(View.GONE);
        addView(topPaddingView);

        thumbView = new ImageView(context);
        thumbView.setId(R.id.videoitemui_thumb);
        thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
        // setBackground exists only from API 16, so older devices take the deprecated
        // setBackgroundDrawable with the same drawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            thumbView.setBackground(DrawableFactory.createThumbBackground(scale));
        } else {
            thumbView.setBackgroundDrawable(DrawableFactory.createThumbBackground(scale));
        }
        RelativeLayout.LayoutParams thumbLayoutParams;
        // Example: with w 162, h 162 and scale 1.5, the thumbnail is 243 by 243 pixels, and FIT_XY
        // stretches the image to fill it.
        if (block == null) {
            thumbLayoutParams = new RelativeLayout.LayoutParams((int) (w * scale),
                    (int) (h * scale));
        } else {
            thumbLayoutParams = new RelativeLayout.LayoutParams((int) (block.imgWidth * scale),
                    (int) (block.imgHeight * scale));
        }
        thumbLayoutParams.addRule(RelativeLayout.BELOW, R.id.blockui_toppadding);
        thumbView.setLayoutParams(thumbLayoutParams);
        addView(thumbView);

        // VIP badge pinned to the thumbnail's top-right corner; setData shows it only for group 48
        // when the price is non-zero.
        vipIconView = new View(context);
        vipIconView.setBackgroundResource(R.drawable.park_book_vip);
        RelativeLayout.LayoutParams vipIconLayoutParams =
                new RelativeLayout.LayoutParams((int) (VIP_ICON_SIZE * scale), (int) (VIP_ICON_SIZE * scale));
        vipIconLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.videoitemui_thumb);
        vipIconLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.videoitemui_thumb);
        vipIconView.setLayoutParams(vipIconLayoutParams);
        addView(vipIconView);

        // View of play-icon size whose top margin places its centre at half the thumbnail height;
        // setData hides it for every type.
        centerView = new View(context);
        centerView.setId(2222);
        int centerviewSize = (int) (PLAY_ICON_SIZE * scale);
        RelativeLayout.LayoutParams  centerLayoutParams =
                new RelativeLayout.LayoutParams(centerviewSize, centerviewSize);
        centerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 2222);
        // Example: h 162 at scale 1 gives 162 / 2 = 81, minus 60 / 2 = 30, so the top margin is
        // 51.
        if (block == null) {
            centerLayoutParams.topMargin =
                    (int) (h / 2 * scale) - centerviewSize/2;
        } else {
            centerLayoutParams.topMargin =
                    (int) (block.imgHeight / 2 * scale) - centerviewSize/2;
        }
        centerView.setLayoutParams(centerLayoutParams);
        addView(centerView);


        // Translucent strip along the thumbnail's bottom edge, stretched between its left and
        // right edges, holding the recommend icon and the point text; setData shows it only for
        // series in groups 64, 80 and 96.
        recommendLayout = new RelativeLayout(context);
        int padding = (int) (RECOMMEND_PADDING * scale);
        recommendLayout.setPadding(padding, padding, padding,
                padding);
        recommendLayout.setBackgroundColor(SHADOW_BACKGROUND);
        RelativeLayout.LayoutParams recommendViewLayoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

        recommendViewLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.videoitemui_thumb);
        recommendViewLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.videoitemui_thumb);
        recommendViewLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.videoitemui_thumb);
        recommendLayout.setLayoutParams(recommendViewLayoutParams);
        addView(recommendLayout);

        View recommendView = new View(context);
        recommendView.setId(R.id.videoitemui_recommend);
        int size = (int) (RECOMMEND_ICON_SIZE * scale);
        RelativeLayout.LayoutParams recommendIconLayoutParams =
        
                new RelativeLayout.LayoutParams(size, size);
        recommendIconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        recommendView.setLayoutParams(recommendIconLayoutParams);
        recommendView.setBackgroundResource(R.drawable.park_today_recommend_white);
        recommendLayout.addView(recommendView);

        // The point text is placed RIGHT_OF the recommend icon through that icon's id, so the
        // icon's id must stay set for the text to avoid overlapping it.
        pointView = new TextView(context);
        pointView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE * scale);
        pointView.setTextColor(WHITE);
        RelativeLayout.LayoutParams pointViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        pointViewLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.videoitemui_recommend);
        pointViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        pointView.setLayoutParams(pointViewLayoutParams);
        recommendLayout.addView(pointView);

        // Play badge in the thumbnail's bottom-right corner, inset by 8 scaled units on both
        // sides; shown only for series in groups 64 and 80.
        playIconView = new View(context);
        playIconView.setBackgroundResource(R.drawable.park_audio_series_playicon);
        int playIconbgsize = (int) (PLAY_ICON_SIZE * scale);
        RelativeLayout.LayoutParams playiconbgLayout = new RelativeLayout.LayoutParams(playIconbgsize,playIconbgsize);
        playiconbgLayout.addRule(RelativeLayout.ALIGN_RIGHT, R.id.videoitemui_thumb);
        playiconbgLayout.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.videoitemui_thumb);
        playiconbgLayout.bottomMargin = playiconbgLayout.rightMargin = (int) (DEFAULT_PADDING * scale);
        playIconView.setLayoutParams(playiconbgLayout);
        addView(playIconView);

        // Episode-count label at the thumbnail's top-right; shown only for series in group 96. The
        // background set further down replaces the shadow colour set here.
        countView = new TextView(context);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE * scale);
        countView.setTextColor(WHITE);
        countView.setBackgroundColor(SHADOW_BACKGROUND);
        padding = (int) (DEFAULT_PADDING * scale);
        countView.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams countViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        countViewLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.videoitemui_thumb);
        countViewLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.videoitemui_thumb);
        countViewLayoutParams.topMargin = countViewLayoutParams.rightMargin = (int) (DEFAULT_PADDING * scale);
        
        if (Build.VERSION.SDK_INT >= 16) {
        	countView.setBackground(DrawableFactory.createRoundRect(Color.TRANSPARENT, 0x00ffffff,
                    (int) (5 * 2 * scale), BORDER_COLOR));    
        } 	else {
        	countView.setBackgroundDrawable(DrawableFactory.createRoundRect(Color.TRANSPARENT, 0x00ffffff,
                    (int) (5 * 2 * scale), BORDER_COLOR));}
        countView.setLayoutParams(countViewLayoutParams);
        addView(countView);

        // With a title, a single-line label under the thumbnail is bounded by its left and right
        // edges and ends in an ellipsis when too long; without one, a 1-pixel-wide spacer of 24
        // scaled units keeps space under the thumbnail.
        if (showTitle) {
            titleView = new TextView(context);

titleView.setGravity(Gravity.CENTER);
          titleView.setTextColor(SUB_TEXT_COLOR);
          titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE * scale);
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            RelativeLayout.LayoutParams titleViewLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleViewLayoutParams.addRule(RelativeLayout.BELOW, R.id.videoitemui_thumb);
            titleViewLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.videoitemui_thumb);
            titleViewLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.videoitemui_thumb);
            titleViewLayoutParams.topMargin = (int) (15 * scale);
            titleViewLayoutParams.bottomMargin = (int) (15 * scale);
            titleView.setLayoutParams(titleViewLayoutParams);
            addView(titleView);
        } else {
            View view_f = new View(context);
            RelativeLayout.LayoutParams ppff = new RelativeLayout.LayoutParams(1,
                    (int) (DIVIDER_HEIGHT * scale));
            ppff.addRule(RelativeLayout.BELOW, R.id.videoitemui_thumb);
            view_f.setLayoutParams(ppff);
            addView(view_f);
        }
    }

    @Override
    public int getResType() {
        // Returns -1 while nothing is bound, including after setData received a resource whose
        // bean class did not match its type.
        return resource != null ? resource.getResType() : -1;
    }


    @Override
    public void setData(XbResource resource, int position, boolean showTopPadding) {
        try {
            setXbResource(resource);//把XbResource解包成对应的具体类型
        } catch (Exception e) {
            this.resource = null;
        }
        
        if (this.resource == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            if (showTopPadding) {
                topPaddingView.setVisibility(View.VISIBLE);
            } else {
                topPaddingView.setVisibility(View.GONE);
            }

            // useThumbVariant chooses which URL the resource returns; the other ImageLoader2
            // arguments are the same for every tile.
            ImageLoader2.display(this.resource.getThumbUrl(useThumbVariant), 
                    thumbView, -1, false, true, 0.0F);

            if (titleView != null) {
                titleView.setText(this.resource.getName());
            }


            // The switch uses only the base group, and the series flag then decides between
            // showing a fuller overlay set and hiding every overlay in groups 64, 80 and 96.
            int resType = this.resource.getResType();
            boolean series = XbResourceType.isSeriesType(resType);
            switch (XbResourceType.getBaseType(resType)) {
                case 48://整套书封面或单本书封面
                    // Example: a price of 0 hides the VIP badge, and any other value shows it.
                    vipIconView.setVisibility(this.resource.getSprice() != 0 ? View.VISIBLE : View.GONE);
                    recommendLayout.setVisibility(View.GONE);
                    centerView.setVisibility(View.GONE);
                    playIconView.setVisibility(View.GONE);
                    countView.setVisibility(View.GONE);
                    break;
                case 64:
                case 80:
                    vipIconView.setVisibility(View.GONE);
                    if (series) {
                    	recommendLayout.setVisibility(View.VISIBLE);
                        // The text comes from the setData argument rather than this.resource; both
                        // refer to the same object once setXbResource has succeeded.
                        pointView.setText(resource.getPointStr());
                        countView.setVisibility(View.GONE);
                        playIconView.setVisibility(View.VISIBLE);
                        centerView.setVisibility(View.GONE);
                    } else {
                        recommendLayout.setVisibility(View.GONE);
                        countView.setVisibility(View.GONE);
                        playIconView.setVisibility(View.GONE);
                        centerView.setVisibility(View.GONE);
                    }
                    break;
                case 96:
                    vipIconView.setVisibility(View.GONE);
                    if (series) {
                        XbResourceSeries resourceSeries = (XbResourceSeries) resource;
                        recommendLayout.setVisibility(View.VISIBLE);
                        pointView.setText(resourceSeries.getPointStr());
                        playIconView.setVisibility(View.GONE);
                        countView.setVisibility(View.VISIBLE);
                        // Example: a total of 12 gives the label 共12集.
                        countView.setText("共" + resourceSeries.getTotal() + "集");
                        centerView.setVisibility(View.GONE);
                    } else {
                        recommendLayout.setVisibility(View.GONE);
                        countView.setVisibility(View.GONE);
                        playIconView.setVisibility(View.GONE);
                        centerView.setVisibility(View.GONE);
                    }
                    break;
                default:
                    vipIconView.setVisibility(View.GONE);
                    recommendLayout.setVisibility(View.GONE);
                    countView.setVisibility(View.GONE);
                    playIconView.setVisibility(View.GONE);
                    centerView.setVisibility(View.GONE);
                    break;
            }
        }
        
    }


    @Override
    public void onClick(View v) {
        if (resource != null) {
           //登录逻辑
        	 if (resource.getResType()==304) {
        		 //解包
                 final DiyBookPage page=(DiyBookPage)resource;
                 if (page.getFreeType()==0) {
                     //收费的书的情况
                     if (resource.getSprice()!=0) {
                         //未登录
                         if (!AppServices.user.isLogin()) {
                             LoginHelper.getInstance().login(sActivity);
                             return;
                         }
                     }
                 }
             }
            
            
            //友盟统计
            HashMap<String, String> hs = new HashMap<String, String>();
            hs.put("orid", resource.getOrid());// Orid
            // The type is sent as its decimal string; for example, 304 becomes "304".
            hs.put("restype", resource.getResType()+""); // 资源类型
            // Records one event with value 1 per tap, using the Activity kept by initViews.
            MobclickAgent.onEventValue(sActivity, "clickKidpakageXbookIcon", hs, 1);
            XbResourceType.startResourceActivity(context, resource);
        }
    }


    /**
     * Casts the resource to the bean class for its type; a mismatch throws ClassCastException,
     * which setData catches. Types 208 and 32, and non-series group 96, are stored without a cast.
     */
    public void setXbResource(XbResource xbResource) {
        // Groups 48, 80 and 64 are tested before the exact types, so types in those groups never
        // reach the later branches, and type 208 is matched before group 96 is tested.
        int resType = xbResource.getResType();
        boolean isSeries = XbResourceType.isSeriesType(resType);
        int group = XbResourceType.getBaseType(resType);

        //resource为强制类型转换
        if (group == 48) {
            if (isSeries) {
                resource = (DorveTraSeries) xbResource;
            } else {
                resource = (DorveTraBean) xbResource;
            }
        } else if (group == 80) {
            // Groups 80 and 64 map to the same two bean classes.
            if (isSeries) {
                resource = (AudioAlbum) xbResource;
            } else {
                resource = (AudioBean) xbResource;
            }
        } else if (group == 64) {
            if (isSeries) {
                resource = (AudioAlbum) xbResource;
            } else {
                resource = (AudioBean) xbResource;
            }
        } else if (resType == 208) {
            //此类型不转换，直接赋值
            resource = xbResource;
        } else if (group == 96) {
            if (isSeries) {
                resource = (XbResourceSeries) xbResource;
            } else {
                resource = xbResource;
            }
        } else if (resType == 32) {
            //此类型不转换，直接赋值
            resource = xbResource;
        } else if (resType == 288) {
            resource = (SpecialBean) xbResource;
        }else if (resType == 304) {
        	//强转为DiyBookPage
            resource = (DiyBookPage) xbResource;
        }  else {
            // Any other type is stored as given, without a cast.
            resource = xbResource;
        }
    }
}

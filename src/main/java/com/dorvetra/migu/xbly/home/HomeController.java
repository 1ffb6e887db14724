/*
 * Base view for a home tab. It is a skinnable frame that subclasses fill with their own layout,
 * and it supplies shared top-bar and eye-care behaviour. Subclasses report their title, tab type
 * and theming. applySkin re-runs applyTheme, and applyThemeColors recolours the title, the search
 * icon and the collapsing bar. initSearchIcon creates the search icon that applyThemeColors later
 * colours, so it must run first. The eye-care icon is prepared by initEyecareIcon, switched by
 * onEyecareClick through a stored preference, and redrawn by updateEyecareIcon from the drawables
 * prepared earlier, while fragment navigation is handed to an optional listener.
 */
package com.dorvetra.migu.xbly.home;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieDrawable;
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.HomeActivity;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.base.BaseFragment;
import com.dorvetra.migu.xbly.module.database.table.UserInfo;
import com.dorvetra.migu.xbly.module.skin.SkinConfig;
import com.dorvetra.migu.xbly.module.useraction.UserActionManager;
import com.dorvetra.migu.xbly.module.useraction.bean.AliLogBean;
import com.dorvetra.migu.xbly.utils.DeviceUtils;
import com.dorvetra.migu.xbly.utils.ResourceHelper;
import com.dorvetra.migu.xbly.utils.SharedPrefsUtils;
import com.dorvetra.migu.xbly.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import skin.support.widget.SkinCompatFrameLayout;
import com.airbnb.lottie.LottieComposition;
import skin.support.content.res.SkinCompatResources;

public abstract class HomeController extends SkinCompatFrameLayout {
    /**
     * Receives fragments that a tab wants shown; the controller only forwards them to this
     * callback and opens nothing itself.
     */
    public interface FragmentOpenListener {
        void openFragment(BaseFragment fragment);
    }
    private FragmentOpenListener fragmentOpenListener;
    protected TextView searchIcon;
    /**
     * Filled by initEyecareIcon on high-memory devices in a fixed order: index 0 is the open
     * animation, 1 the looping sweep, 2 the close animation. updateEyecareIcon reads only indexes
     * 0 and 2.
     */
    List<LottieDrawable> lottieDrawables = new ArrayList<>();
    public HomeController(Context context) {
        super(context);

    }
    protected abstract String getPageTitle();
    protected abstract void updateUserInfo(UserInfo info);
    protected abstract void applyTheme();
    /**
     * A skin change (换肤) repaints the tab's own themed parts as well as the skinnable background.
     */
    @Override
    public void applySkin() {
        // applyTheme runs after the superclass repaint, so the tab's own colours are the last ones
        // set.
        super.applySkin();
        applyTheme();
    }
    /**
     * With no listener set through setHomeControlListener, the fragment is silently dropped.
     */
    protected void openFragment(BaseFragment fragment){
        if (fragmentOpenListener!=null){
            fragmentOpenListener.openFragment(fragment);
        }
    }
    public void setHomeControlListener(FragmentOpenListener controlListener) {
        this.fragmentOpenListener = controlListener;
    }
    protected abstract HomeActivity.TabType getTabType();
    /**
     * Reads searchIcon, so initSearchIcon must have run first or this throws NullPointerException.
     * When ResourceHelper.isSkinLoaded() is true, colours come from the app's own resources
     * through ContextCompat. Otherwise each colour id is mapped with ResourceHelper.getSkinResId
     * and read from the skin library's resources. Title texts use page_title and both scrims use
     * theme_color.
     */
    protected void applyThemeColors(TextView tvTitle, QMUITopBar topbar, QMUICollapsingTopBarLayout collapsingTopbarLayout){
        if (ResourceHelper.isSkinLoaded()){
            tvTitle.setTextColor(ContextCompat.getColor(getContext(),R.color.page_title));
            searchIcon.setTextColor(ContextCompat.getColor(getContext(),R.color.page_title));
            topbar.getTitleView(false).setTextColor(ContextCompat.getColor(getContext(),R.color.page_title));
            collapsingTopbarLayout.setContentScrimColor(ContextCompat.getColor(getContext(),R.color.theme_color));
            collapsingTopbarLayout.setStatusBarScrimColor(ContextCompat.getColor(getContext(),R.color.theme_color));
        }else {
            tvTitle.setTextColor(SkinCompatResources.getInstance().getSkinResources().getColor(ResourceHelper.getSkinResId(R.color.page_title)));
            searchIcon.setTextColor(SkinCompatResources.getInstance().getSkinResources().getColor(ResourceHelper.getSkinResId(R.color.page_title)));
            topbar.getTitleView(false).setTextColor(SkinCompatResources.getInstance().getSkinResources().getColor(ResourceHelper.getSkinResId(R.color.page_title)));
            collapsingTopbarLayout.setContentScrimColor(SkinCompatResources.getInstance().getSkinResources().getColor(ResourceHelper.getSkinResId(R.color.theme_color)));
            collapsingTopbarLayout.setStatusBarScrimColor(SkinCompatResources.getInstance().getSkinResources().getColor(ResourceHelper.getSkinResId(R.color.theme_color)));

        }
    }
    protected void initSearchIcon(Context context,QMUITopBar topbar){
        // Assigns the shared searchIcon field that applyThemeColors and the subclasses' click
        // wiring depend on.
        searchIcon = new TextView(context);
        searchIcon.setTypeface(XbApplication.sTypeFace);
        searchIcon.setIncludeFontPadding(false);
        searchIcon.setTextColor(ContextCompat.getColor(getContext(),R.color.page_title));
        // Adding 0.5 before the int cast rounds the pixel dimension to the nearest integer: 20.4
        // px becomes 20 and 20.6 px becomes 21. The size is then set in raw pixels so it is not
        // scaled a second time.
        int size = (int) (context.getResources().getDimension(R.dimen.dp_20) + 0.5f);
        searchIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
        // SEE and LISTEN get the search string and VIP the scan string; any other tab type leaves
        // the view without text.
        switch (getTabType()){
            case SEE:
                searchIcon.setText(context.getResources().getString(R.string.xb_search));
                break;
            case LISTEN:
                searchIcon.setText(context.getResources().getString(R.string.xb_search));
                break;
            case VIP:
                searchIcon.setText(context.getResources().getString(R.string.xb_scan));
                break;
        }

        // Same half-up rounding as the text size above.
        int padding = (int) (context.getResources().getDimension(R.dimen.dp_8) + 0.5f);
        int margin = (int) (context.getResources().getDimension(R.dimen.dp_12) + 0.5f);
        int width = (int) (context.getResources().getDimension(R.dimen.dp_32) + 0.5f);
        searchIcon.setPadding(padding,padding,padding,padding);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.rightMargin = margin;
        searchIcon.setLayoutParams(lp);
        // INVISIBLE, unlike GONE, keeps the icon's laid-out space in the top bar while hidden.
        searchIcon.setVisibility(INVISIBLE);
        // Registered under topbar_right_search_icon, the id that HomeListenController.onClick
        // matches to open search.
        topbar.addRightView(searchIcon, R.id.topbar_right_search_icon);
    }
    /**
     * On low-memory devices this swaps static images: love_eye when loveEye is false and
     * love_eye_open when it is true. On high-memory devices it plays the close animation (index 2)
     * when false and the open one (index 0) when true. If the list is empty the index access
     * throws and the catch leaves the icon unchanged. A drawable whose composition has not
     * finished loading is skipped. A null icon does nothing.
     */
    protected void updateEyecareIcon(ImageView eyecare_icon,boolean loveEye){
        if (eyecare_icon!=null){
            if (!DeviceUtils.isHighMemoryDevice()){
                if(!loveEye){
                    eyecare_icon.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.love_eye));
                }else {
                    eyecare_icon.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.love_eye_open));
                }
            }else {
                if (!loveEye){
                    try {
                        LottieDrawable lottieAnimationView2 = lottieDrawables.get(2);
                        if (lottieAnimationView2.getComposition() != null) {
                            lottieAnimationView2.playAnimation();
                            eyecare_icon.setImageDrawable(lottieAnimationView2);
                        }
                    }catch (Exception ignored){

                    }
                }else {
                    try {
                        LottieDrawable lottieAnimationView2 = lottieDrawables.get(0);
                        if (lottieAnimationView2.getComposition() != null) {
                            lottieAnimationView2.playAnimation();
                            eyecare_icon.setImageDrawable(lottieAnimationView2);
                        }
                    }catch (Exception ignored){

                    }

                }


            }
        }

    }
    /**
     * Flips the stored love_eye preference (default false) and publishes the new value to the
     * skin-loading LiveData, which HomeFragment observes. The log type and toast follow the old
     * value: true means eye care was on and is now being turned off.
     */
    private void toggleEyecare(){
        boolean loveEye = SharedPrefsUtils.getBoolean(XbApplication.getInstance(), "love_eye",false);
        SharedPrefsUtils.putBoolean(XbApplication.getInstance(), "love_eye",!loveEye);
        SkinConfig.getInstance().getSkinLoading().setValue(!loveEye);
        if (loveEye){
            UserActionManager.getInstance().addLog(new AliLogBean().setCurrent(UserActionManager.getPageNameFromContext(getContext())).setType("CloseEyecare"));
            ToastUtil.showToast(getContext(),"已关闭护眼模式");
        }else {
            UserActionManager.getInstance().addLog(new AliLogBean().setCurrent(UserActionManager.getPageNameFromContext(getContext())).setType("OpenEyecare"));
            ToastUtil.showToast(getContext(),"已开启护眼模式,持续保护视力");
        }
    }
    /**
     * Static, so one flag gates eye-care clicks for every controller instance; while it is true,
     * onEyecareClick ignores clicks.
     */
    static boolean locked = false;
    /**
     * On low-memory devices the image changes only when the stored preference is on; when it is
     * off the icon keeps whatever drawable it already had.
     */
    protected void initEyecareIcon(ImageView eyecare_icon){
        //开启图片硬件加速层
        eyecare_icon.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        if (!DeviceUtils.isHighMemoryDevice()){
            boolean loveEye = SharedPrefsUtils.getBoolean(XbApplication.getInstance(), "love_eye",false);
            if(loveEye){
                eyecare_icon.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.love_eye_open));
            }
        }else {
            // Each composition loads from assets through a listener that is called later, so a
            // drawable can sit in the list without a composition for a while. updateEyecareIcon
            // checks for that case.
            LottieDrawable eyecarelogo_open = new LottieDrawable();
            LottieComposition.Factory.fromAssetFileName(getContext(), "lottie/loveeye/open/data.json", new LottieControllerListener(this,eyecarelogo_open));
            // Open and close play once; the sweep loops.
            eyecarelogo_open.loop(false);
            eyecarelogo_open.setImagesAssetsFolder("lottie/loveeye/open/images");
            LottieDrawable eyecarelogo_saoguang = new LottieDrawable();
            LottieComposition.Factory.fromAssetFileName(getContext(), "lottie/loveeye/saoguang/data.json", new EyeLottieListener(this,eyecarelogo_saoguang,eyecare_icon));
            eyecarelogo_saoguang.loop(true);
            eyecarelogo_saoguang.setImagesAssetsFolder("lottie/loveeye/saoguang/images");
            LottieDrawable eyecarelogo_close = new LottieDrawable();
            LottieComposition.Factory.fromAssetFileName(getContext(), "lottie/loveeye/close/data.json", new LottieControllerListener(this,eyecarelogo_close));
            eyecarelogo_close.loop(false);
            eyecarelogo_close.setImagesAssetsFolder("lottie/loveeye/close/images");

            eyecarelogo_open.addAnimatorListener(new EyeLottieAnimListener(this, eyecare_icon));

            eyecarelogo_close.addAnimatorListener(new EyeDrawableAnimListener(this, eyecare_icon));

            // Clearing first keeps exactly three entries, in open, sweep, close order, if this
            // method is called again.
            lottieDrawables.clear();
            lottieDrawables.add(eyecarelogo_open);
            lottieDrawables.add(eyecarelogo_saoguang);
            lottieDrawables.add(eyecarelogo_close);
        }
    }
    protected void onEyecareClick(){
        if (!locked){
            toggleEyecare();
        }
    }
}

/*
 * Shows a page of up to five recommended items after playback, with buttons to replay, share and
 * collect the current resource. onCreate reads the resource id and share details from the intent,
 * binds and rescales the views, hides the main layout and starts loadRecommendData. That request
 * fills the slots and then chains loadLikeStatus, whose successful reply sets the collect button
 * and reveals the layout. Collecting or uncollecting runs loadCollectState, which closes the page
 * after at least 400 ms. All network requests go into one CompositeSubscription, and onDestroy
 * cancels them together with the event-bus subscription.
 */
package com.bribeno.player.dorvetra;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dorvetra.common.AppConfig;
import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.FullscreenBaseActivity;
import com.dorvetra.park.bean.ResultBean;
import com.dorvetra.util.Logger;
import com.dorvetra.util.PrefUtil;
import com.bribeno.base.api.client.ApiClient;
import com.bribeno.common.RxBus;
import com.bribeno.common.RxEven;
import com.bribeno.module.parentclass.api.CollectService;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Describe 推荐页面
 */

public class RecommendActivity extends FullscreenBaseActivity {
    public static final String TAG = "RecommendActivity";
    public static final int RES_TYPE = 1;
    @Bind(R.id.iv_recomment_back)
    ImageView mIvRecommentBack;
    @Bind(R.id.iv_current_play)
    ImageView mIvCurrentPlay;
    @Bind(R.id.tv_repaly)
    TextView mTvRepaly;
    @Bind(R.id.tv_share)
    TextView mTvShare;
    @Bind(R.id.tv_collect)
    TextView mTvCollect;
    @Bind(R.id.ll_button)
    LinearLayout mLlButton;
    @Bind(R.id.v_line)
    View mVLine;
    @Bind(R.id.iv_0)
    ImageView mIv0;
    @Bind(R.id.tv_0)
    TextView mTv0;
    /**
     * Each of the five RelativeLayout slots must hold an ImageView as child 0 and a TextView as
     * child 1, because styleLayoutItem reads them by child index.
     */
    @Bind(R.id.ll_0)
    RelativeLayout mLl0;
    @Bind(R.id.iv_1)
    ImageView mIv1;
    @Bind(R.id.tv_1)
    TextView mTv1;
    @Bind(R.id.ll_1)
    RelativeLayout mLl1;
    @Bind(R.id.iv_2)
    ImageView mIv2;
    @Bind(R.id.tv_2)
    TextView mTv2;
    @Bind(R.id.ll_2)
    RelativeLayout mLl2;
    @Bind(R.id.iv_3)
    ImageView mIv3;
    @Bind(R.id.tv_3)
    TextView mTv3;
    @Bind(R.id.ll_3)
    RelativeLayout mLl3;
    @Bind(R.id.iv_4)
    ImageView mIv4;
    @Bind(R.id.tv_4)
    TextView mTv4;
    @Bind(R.id.ll_4)
    RelativeLayout mLl4;
    @Bind(R.id.rl_main)
    RelativeLayout mRlMain;
    /**
     * Screen scale factor from AppServices; every size in this class is a design value multiplied
     * by it, e.g. 120 * 0.5 = 60 px for the back button.
     */
    private float scale;
    /**
     * Resource id from the intent extra orid; it keys every request, the share URL lookup in
     * PrefUtil and getInteractionUrl.
     */
    public String resourceId;
    /**
     * Optional extra sorid; it is sent with the recommendation request only when present.
     */
    public String subResourceId;
    private Subscription subscription;
    /**
     * Holds the network requests so that onDestroy can cancel all of them at once; after
     * unsubscribe, any subscription added to it is unsubscribed immediately.
     */
    private final CompositeSubscription requests = new CompositeSubscription();
    /**
     * Share details from the intent; shareThumb also serves as the cover image of the current
     * item.
     */
    String shareTitle, shareBrief, shareThumb;
    /**
     * Current collect state: seeded from the intent, set to true by loadLikeStatus when the server
     * reports status 1, and flipped by a successful loadCollectState; styleTextButton reads it to
     * pick the collect label and icon.
     */
    boolean collected;
    /**
     * Guards loadCollectState so a second tap while a request is under way is ignored; it is
     * cleared on error or just before the page closes.
     */
    boolean requesting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra("orid")) {
            resourceId = intent.getStringExtra("orid");
        }
        if (intent.hasExtra("sorid")) {
            subResourceId = intent.getStringExtra("sorid");
        }
        if (intent.hasExtra("shareTitle")) {
            shareTitle = intent.getStringExtra("shareTitle");
        }
        if (intent.hasExtra("shareBrief")) {
            shareBrief = intent.getStringExtra("shareBrief");
        }
        if (intent.hasExtra("shareThumb")) {
            shareThumb = intent.getStringExtra("shareThumb");
        }
        if (intent.hasExtra("collected")) {
            collected = intent.getBooleanExtra("collected", false);
        }
        // The loading dialog is shown before any data arrives, and the main layout stays GONE
        // until loadLikeStatus succeeds.
        final LikeOrNotDialog loading = new LikeOrNotDialog(RecommendActivity.this, "正在加载中...", R.drawable.recommend_drawable);
        // scale must be set before adjustLayoutSizes, which multiplies every size by it.
        scale = AppServices.getScale(this);
        Logger.log(TAG, "----commented----" + PrefUtil.get(this, resourceId) + "/" + resourceId);
        setContentView(R.layout.recommend_activity_layout);
        // Binding must follow setContentView, since it looks the views up in the inflated layout.
        ButterKnife.bind(this);

        mRlMain.setVisibility(View.GONE);
        loading.show();

        // The collect button drawn here reflects only the collected extra until loadLikeStatus
        // updates it.
        adjustLayoutSizes();
        bindClickListeners();
        loadRecommendData();

        // Event EVEN_FINISH_DORVETRA_PLAYER closes this page. Replay, back and a finished collect request post it too,
        // so this page and any other listener close together.
        subscription = RxBus.getInstance().toObservable(RxEven.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RxEven>() {
                    @Override
                    public void call(RxEven eventCenter) {
                        switch (eventCenter.getEven()) {
                            case RxEven.EVEN_FINISH_DORVETRA_PLAYER:
                                finish();
                                break;
                        }
                    }
                });

    }

    /**
     * Resizes the fixed parts of the page by scale: a 120-unit back button at a 40-unit inset, the
     * button row 180 units down, a 312-unit current cover and a 1370-unit divider. The layout
     * params are changed in place, so each view must carry MarginLayoutParams from its parent.
     */
    private void adjustLayoutSizes() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mIvRecommentBack.getLayoutParams();
        lp.height = (int) (120 * scale);
        lp.width = (int) (120 * scale);
        lp.leftMargin = (int) (40 * scale);
        lp.topMargin = (int) (40 * scale);
        ViewGroup.MarginLayoutParams lp1 = (ViewGroup.MarginLayoutParams) mLlButton.getLayoutParams();
        lp1.topMargin = (int) (180 * scale);
        ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) mIvCurrentPlay.getLayoutParams();
        lp2.height = (int) (312 * scale);
        lp2.width = (int) (312 * scale);
        styleTextButton(mTvRepaly);
        styleTextButton(mTvShare);
        styleTextButton(mTvCollect);
        ViewGroup.MarginLayoutParams lp5 = (ViewGroup.MarginLayoutParams) mVLine.getLayoutParams();
        lp5.width = (int) (1370 * scale);
        // The first slot gets no left margin so that the row starts flush; the other four are
        // spaced 60 units apart.
        styleLayoutItem(mLl0, false);
        styleLayoutItem(mLl1, true);
        styleLayoutItem(mLl2, true);
        styleLayoutItem(mLl3, true);
        styleLayoutItem(mLl4, true);
    }

    /**
     * Sets the text size, left margin and 120-unit top icon of one action button. It runs once at
     * setup and again for the collect button whenever collected changes, so its result depends on
     * that field at call time.
     */
    private void styleTextButton(TextView v) {
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        lp.leftMargin = (int) (100 * scale);
        // Only the collect button has a state-dependent label and icon; the other two keep the top
        // drawable given by the layout.
        if (v.getId() == R.id.tv_collect) {
            Drawable bt;
            if (collected) {
                v.setText("已收藏");
                bt = ContextCompat.getDrawable(this, R.drawable.icon_recommand_collect);
            } else {
                v.setText("未收藏");
                bt = ContextCompat.getDrawable(this, R.drawable.icon_recommand_nocollect);
            }
            // setCompoundDrawables draws nothing for a drawable without bounds, so the size is set
            // first.
            bt.setBounds(0, 0, (int) (120 * scale), (int) (120 * scale));
            v.setCompoundDrawables(null, bt, null, null);
            v.setCompoundDrawablePadding((int) (30 * scale));
        } else {
            // Index 1 is the top drawable; the layout must give replay and share one, or
            // drawables[1] is null here.
            Drawable[] drawables = v.getCompoundDrawables();
            drawables[1].setBounds(0, 0, (int) (120 * scale), (int) (120 * scale));
            v.setCompoundDrawables(null, drawables[1], null, null);
            v.setCompoundDrawablePadding((int) (30 * scale));
        }

    }

    /**
     * Sizes one recommendation slot to a 226-unit square image with a 36-unit label 30 units below
     * it; with hasLeftMargin false the existing left margin is left untouched.
     */
    private void styleLayoutItem(RelativeLayout rl, boolean hasLeftMargin) {
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) rl.getLayoutParams();
        if (hasLeftMargin)
            mlp.leftMargin = (int) (60 * scale);
        mlp.width = (int) (226 * scale);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ((ImageView) (rl.getChildAt(0))).getLayoutParams();
        lp.height = (int) (226 * scale);
        lp.width = (int) (226 * scale);
        TextView tv = (TextView) rl.getChildAt(1);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
        ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
        lp2.topMargin = (int) (30 * scale);

    }

    @Override
    public String getPageName() {
        return "星宝书播放完，推荐页面";
    }

    /**
     * Reveals the main layout hidden in onCreate; it is called after a successful collect-status
     * reply and on a failed recommendation request.
     */
    public void showContent() {
        mRlMain.setVisibility(View.VISIBLE);
    }

    public void bindClickListeners() {
        // The back arrow only closes this page, unlike the back key and replay, which also post
        // EVEN_FINISH_DORVETRA_PLAYER.
        mIvRecommentBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Replay closes this page and posts EVEN_FINISH_DORVETRA_PLAYER, which closes the other listeners as well.
        mTvRepaly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                RxBus.getInstance().post(new RxEven(RxEven.EVEN_FINISH_DORVETRA_PLAYER));
            }
        });
        mTvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share URL is read from PrefUtil under resourceId, so it is whatever was
                // stored under that key before this tap.
                ShareDialog dialog = new ShareDialog(RecommendActivity.this, shareTitle, shareBrief, shareThumb,
                        false, PrefUtil.getString(RecommendActivity.this, resourceId));
                dialog.show(null);
            }
        });

        mTvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the opposite of the current state; collected itself only changes when
                // the server confirms.
                loadCollectState(!collected);
            }
        });
    }

    /**
     * Back does the same as replay: it closes this page and broadcasts EVEN_FINISH_DORVETRA_PLAYER. Other keys are not
     * consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back return false without being passed to the superclass implementation.
        boolean consume = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                finish();
                RxBus.getInstance().post(new RxEven(RxEven.EVEN_FINISH_DORVETRA_PLAYER));
                consume = true;
            }
            break;
        }
        return consume;
    }

    /**
     * Requests the recommendations for resourceId and fills the slots, then chains loadLikeStatus,
     * so the page is revealed only after both replies.
     */
    public void loadRecommendData() {
        Map<String, String> params = new HashMap<>();
        params.put("orid", resourceId);
        params.put("resType", "1");
        // sorid is sent only when the intent supplied it, while orid is always put, even when it
        // is null.
        if (subResourceId != null)
            params.put("sorid", subResourceId);
        requests.add(ApiClient.getInstance().create(RecommendService.class)
                .getRecommendList(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RecommendListEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request closes the page without loading the collect status.
                        finish();
                        showContent();
                    }

                    @Override
                    public void onNext(RecommendListEntity recommendList) {
                        //set current content bitmap
                        Glide.with(RecommendActivity.this).load(shareThumb)
                                .placeholder(R.drawable.book_default_page)
                                .error(R.drawable.book_default_page)
                                .dontAnimate()
                                .into(mIvCurrentPlay);

                        List<RecommendListEntity.MruListBean> mruList = recommendList.getMruList();
                        // A reply without a list skips the slots but still loads the collect
                        // status so the page can be shown.
                        if (mruList == null) {
                            loadLikeStatus();
                            return;
                        }
                        int size = mruList.size();
                        // Cases fall through, so a list of n items fills slots n-1 down to 0; for
                        // size 3, slots 2, 1 and 0 are set and slots 3 and 4 keep their layout
                        // content. A size above 5 matches no case and fills no slot.
                        switch (size) {
                            case 5:
                                Glide.with(RecommendActivity.this).load(mruList.get(4).getThumb()).into(mIv4);
                                mTv4.setText(mruList.get(4).getName());
                            case 4:
                                Glide.with(RecommendActivity.this).load(mruList.get(3).getThumb()).into(mIv3);
                                mTv3.setText(mruList.get(3).getName());
                            case 3:
                                Glide.with(RecommendActivity.this).load(mruList.get(2).getThumb()).into(mIv2);
                                mTv2.setText(mruList.get(2).getName());
                            case 2:
                                Glide.with(RecommendActivity.this).load(mruList.get(1).getThumb()).into(mIv1);
                                mTv1.setText(mruList.get(1).getName());
                            case 1:
                                Glide.with(RecommendActivity.this).load(mruList.get(0).getThumb()).into(mIv0);
                                mTv0.setText(mruList.get(0).getName());
                            case 0:
                                break;
                        }
                        loadLikeStatus();
                    }
                }));
    }

    public String getInteractionUrl() {
        return AppConfig.baseUrl + "StoryHouse/interactionDetail.html?isApp=1&orid=" + resourceId;
    }

    /**
     * Adds or removes the resource from the collection. Any reply, success or not, closes the
     * page; a transport error leaves it open with a toast.
     */
    private void loadCollectState(final boolean wantCollect) {
        // Ignores taps while a request is outstanding, so a quick double tap sends only one
        // request.
        if (requesting) return;
        requesting = true;

        Map<String, String> params = new HashMap<>();
        params.put("orid", resourceId);
        params.put("resType", "1");

        final CollectService serivce = ApiClient.getInstance().create(CollectService.class);
        Observable<ResultBean> api = wantCollect ? serivce.addCollect(params) : serivce.cancelCollect(params);

        // Start time for the 400 ms minimum between the tap and closing.
        final long current = System.currentTimeMillis();
        requests.add(api.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        requesting = false;
                        // collected is still unchanged here, so the message names the action that
                        // failed: cancel when it was collected, collect otherwise.
                        Toast.makeText(RecommendActivity.this, collected ? "取消失败" : "收藏失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ResultBean res) {
                        // Only retCode 0 flips collected and redraws the button; the page still
                        // closes on a non-zero code.
                        if (res.getRetCode() == 0) {
                            collected = !collected;
                            styleTextButton(mTvCollect);
                        } else {
                            Toast.makeText(RecommendActivity.this, collected ? "取消失败" : "收藏失败", Toast.LENGTH_SHORT).show();
                        }
                        // Keeps the result on screen for at least 400 ms: a reply after 150 ms
                        // waits 250 ms more, while one after 500 ms gives -100 and closes at once.
                        long delay = 400 - (System.currentTimeMillis() - current);
                        if (delay > 0) {
                            // A new Timer is created for each reply and fires once after the
                            // remaining delay.
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    requesting = false;
                                    finish();
                                    RxBus.getInstance().post(new RxEven(RxEven.EVEN_FINISH_DORVETRA_PLAYER));
                                }
                            }, delay);
                        } else {
                            requesting = false;
                            finish();
                            RxBus.getInstance().post(new RxEven(RxEven.EVEN_FINISH_DORVETRA_PLAYER));
                        }

                    }
                }));
    }

    /**
     * Fetches whether resourceId is collected; a retCode 0 reply updates the collect button and
     * reveals the page.
     */
    protected void loadLikeStatus() {
        Map<String, String> params = new HashMap<>();
        params.put("resType", "1");
        params.put("orid", resourceId);
        requests.add(ApiClient.getInstance().create(CollectService.class)
                .getCollectStatus(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the toast is the only result, and mRlMain stays GONE.
                        Toast.makeText(RecommendActivity.this, "获取收藏失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ResultBean res) {
                        if (res.getRetCode() == 0) {
                            // Only status 1 sets collected; any other status leaves the value from
                            // the intent, so a true extra is never turned into false.
                            if (res.getStatus() == 1) collected = true;
                            styleTextButton(mTvCollect);
                            showContent();
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes from the event bus so a destroyed page gets no more EVEN_FINISH_DORVETRA_PLAYER events,
        // and from the requests still under way so their replies do not reach a destroyed page.
        if (subscription != null && !subscription.isUnsubscribed()) subscription.unsubscribe();
        requests.unsubscribe();
        super.onDestroy();
    }

}

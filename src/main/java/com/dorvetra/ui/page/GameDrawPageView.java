/*
 * A drawing game page that lays a finger-painting surface over a page item showing either artwork
 * or its line copy. refresh builds the overlay views once and adds them again on each call: the
 * drawing surface, a title, back, next and prompt buttons, and a hidden toolbar with a color grid
 * and brush buttons. beforeEnter looks up the two page items by the ids from GameDrawPage and
 * toggles between them. Touches go to DrawImageView through touch_start, touch_move and touch_up,
 * and the toolbar sets its color and brush mode. beforeEnter and changeArtworkState use mDrawView,
 * so refresh must have run first.
 */
package com.dorvetra.ui.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallenix.xbook.page.BasePage;
import cn.tallenix.xbook.page.GameDrawPage;

import com.dorvetra.common.DisplayHelper;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.BCViewAct;
import com.dorvetra.park.activity.ReadingAct;
import com.dorvetra.park.adapter.DrawGameColorsAdapter;
import com.dorvetra.reader.ReadingController;
import com.dorvetra.ui.item.BaseItemView;
import com.dorvetra.ui.overclass.DrawImageView;

@SuppressLint("ViewConstructor")
public class GameDrawPageView extends BasePageView implements OnTouchListener, OnClickListener,
        OnItemClickListener {

    /**
     * Page items looked up again on each beforeEnter; changeArtworkState keeps just one of them
     * visible, as mArtworkState says.
     */
    private BaseItemView mArtworkView;
    private BaseItemView mLineCopyView;
    // 线描图
    private ImageView mImgPrimpt;
    // 刷新
    private ImageView mRefresh;
    // 返回
    private ImageView mBackFrontCover;

    /**
     * Created on the first refresh and reused after that, so the brush mode and color set on it
     * carry over between pages.
     */
    private DrawImageView mDrawView;
    private ImageView mShowDrawSet;
    private LinearLayout mDrawSet;

    DrawGameColorsAdapter mColorAdapter;

    TextView mTitle;
    /**
     * ARGB colors stored as signed ints; for example -1 is 0xFFFFFFFF (opaque white) and -16777216
     * is 0xFF000000 (opaque black). The twelve entries fill the six-column grid as two rows, and a
     * grid position indexes this array directly.
     */
    private int colors[] = {

            -41973, -1703904, -12224, -478208,
            -4989908, -8468975, -16743988, -16109681,

            -1011295, -4843130, -1, -16777216

    };

    /** 当前选中的picbrush编号 **/
    private int selectPaintBrushIndex = 0;
    /**
     * Array slot i is brush mode i, the value passed to changedBrushMode and held in
     * selectPaintBrushIndex.
     */
    private Button[] paintBrishBtns = new Button[6];

    // 课文节目状态
    private boolean mArtworkState = true;

    /**
     * Screen size is read once at construction, and every manual layout below is computed from it.
     */
    private int mScreenHeight = DisplayHelper.displayHeight;
    private int mScreenWidth = DisplayHelper.displayWidth;

    public GameDrawPageView(Activity act, ManagerInterface manager,
                            ReadingController controller) {
        super(act, manager, controller);
    }

    @Override
    public void refresh(BasePage page) {
        super.refresh(page);
        // Runs after the base refresh so the overlays are added on top of the page content the
        // base class set up.
        createSpecialLayout();
    }

    @Override
    public void beforeEnter() {
        super.beforeEnter();

        mArtworkView = (BaseItemView) findViewById(((GameDrawPage) page)
                .getArtworkId());
        mLineCopyView = (BaseItemView) findViewById(((GameDrawPage) page)
                .getLineCopyId());

        mLineCopyView.setmIntercept(false);
        mArtworkView.setmIntercept(false);

        // mArtworkState starts true, so the first entry switches to the line copy with the drawing
        // surface shown. Later entries flip whatever state the last visit left.
        changeArtworkState();
    }

    @Override
    public void beforeLeave() {
        super.beforeLeave();
        // Wipes the strokes and hides the toolbar so the next visit starts blank.
        mDrawView.clearAll();
        if (mDrawSet.getVisibility() == View.VISIBLE)
            mDrawSet.setVisibility(View.INVISIBLE);
    }

    /**
     * 改变课文显示状态
     */
    public void changeArtworkState() {
        // True means the artwork is showing. Flipping it shows the line copy together with the
        // drawing surface, and flipping back hides both.
        if (mArtworkState) {
            mArtworkState = false;

            // 课文，线描图切换
            mArtworkView.setVisibility(View.INVISIBLE);
            mDrawView.setVisibility(View.VISIBLE);
            mLineCopyView.setVisibility(View.VISIBLE);

        } else {
            mArtworkState = true;
            // 课文，线描图切换
            mLineCopyView.setVisibility(View.INVISIBLE);
            mArtworkView.setVisibility(View.VISIBLE);
            mDrawView.setVisibility(View.INVISIBLE);
        }
    }

    private void createSpecialLayout() {

        // Built once and placed explicitly over the whole screen; each refresh adds the same
        // instance again.
        if (mDrawView == null) {
            mDrawView = new DrawImageView(context, displayHelper);
            mDrawView.layout(0, 0, mScreenWidth, mScreenHeight);
            mDrawView.setOnTouchListener(this);
        }
        // Index 0 puts the drawing surface beneath every overlay added after it, so those views
        // are drawn over it.
        addView(mDrawView, 0);

        // Applies the current brush to the surface again and wipes its strokes for the new page.
        mDrawView.changedBrushMode(selectPaintBrushIndex);
        mDrawView.clearAll();

        if (mTitle == null) {
            mTitle = new TextView(context);
            mTitle.setTextSize(14);
            mTitle.setGravity(Gravity.CENTER);
            mTitle.setBackgroundResource(R.drawable.pingame_title_bg);
        }
        addView(mTitle);
        mTitle.setText(((GameDrawPage) page).getName());

        // Centers the title horizontally: left = (W - w) / 2 and right = W - left. With W = 800
        // and w = 200 that is 300..500.
        mTitle.measure(10, 20);
        mTitle.layout((mScreenWidth - mTitle.getMeasuredWidth()) / 2, 0,
                mScreenWidth - (mScreenWidth - mTitle.getMeasuredWidth()) / 2,
                mTitle.getMeasuredHeight());


        if (mShowDrawSet == null) {
            mShowDrawSet = new ImageView(context);
            mShowDrawSet.setImageResource(R.drawable.drawgame_img_set_selector);
            mShowDrawSet.setOnClickListener(this);
            // A 70x70 square inset 20 from the bottom-left corner: x 20..90, y H-90..H-20.
            mShowDrawSet.layout(20, mScreenHeight - 90, 90, mScreenHeight - 20);
        }
        addView(mShowDrawSet);

        if (mBackFrontCover == null) {
            mBackFrontCover = new ImageView(context);
            mBackFrontCover.setOnClickListener(this);
            // Top-left button, 10..66 on both axes.
            mBackFrontCover.layout(10, 10, 64 + 2, 64 + 2);

        }
        addView(mBackFrontCover);

        if (mRefresh == null) {
            mRefresh = new ImageView(context);
            mRefresh.setOnClickListener(this);
            // Top-right button, from W-66 to W-10, at the same height as the back button.
            mRefresh.layout(mScreenWidth - 64 - 2, 10, mScreenWidth - 10,
                    64 + 2);
        }
        addView(mRefresh);

        if (mImgPrimpt == null) {
            mImgPrimpt = new ImageView(context);
            mImgPrimpt
                    .setImageResource(R.drawable.pingame_img_prompt_selector);
            mImgPrimpt.setOnClickListener(this);

            mImgPrimpt
                    .layout(mScreenWidth - 64 - 2, 76, mScreenWidth - 10, 132);
        }
        addView(mImgPrimpt);

        // Book copy types 6 and 8 get game-style back and refresh images. onClick uses the same
        // test to choose what the back button does.
        if (reader.getBook().getCopyInfo().getType() == 6
                || reader.getBook().getCopyInfo().getType() == 8) {

            mBackFrontCover
                    .setBackgroundResource(R.drawable.game_back_selector);

            mRefresh.setBackgroundResource(R.drawable.game_refresh_selector);
        } else {
            mBackFrontCover.setBackgroundResource(R.drawable.btn_pre_pressed);

            mRefresh.setBackgroundResource(R.drawable.btn_next_pressed);
        }

        // The toolbar is built only once. createmDrawSet sets the default color on mDrawView, so
        // it has to come after the drawing surface is created above.
        if (mDrawSet == null) {
            createmDrawSet();
            mDrawSet.setOnClickListener(this);
        }

        addView(mDrawSet);

    }

    /**
     * 创建画图工具栏
     */
    private void createmDrawSet() {
        mDrawSet = new LinearLayout(context);
        mDrawSet.setOrientation(LinearLayout.HORIZONTAL);
        mDrawSet.setBackgroundResource(R.drawable.drawgame_bottom_bg);
        // Starts hidden; mShowDrawSet toggles it, and touches on the page hide it.
        mDrawSet.setVisibility(View.INVISIBLE);
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mDrawSet.setLayoutParams(lp);

        LinearLayout drawSet_color = new LinearLayout(context);

        drawSet_color.setGravity(Gravity.CENTER);
        drawSet_color.setWeightSum(1);
        LinearLayout.LayoutParams lp_drawSet_color = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        lp_drawSet_color.setMargins(8, 0, 0, 0);

        mDrawSet.addView(drawSet_color, lp_drawSet_color);

        GridView grid_colors = new GridView(context);

        grid_colors.setGravity(Gravity.CENTER);

        grid_colors.setBackgroundResource(R.drawable.drawgame_colors_bg);

        grid_colors.setFadingEdgeLength(0);
        grid_colors.setHorizontalSpacing(10);
        grid_colors.setVerticalSpacing(10);
        // Six columns split the twelve colors into two rows.
        grid_colors.setNumColumns(6);
        grid_colors.setPadding(4, 8, 0, 0);


        mColorAdapter = new DrawGameColorsAdapter(context, colors);

        grid_colors.setAdapter(mColorAdapter);

        // Starts drawing with the first palette color.
        mDrawView.changedColor(colors[0]);

        grid_colors.setOnItemClickListener(this);

        // Fixed pixel size for the color grid.
        LinearLayout.LayoutParams lp_grid_colors = new LinearLayout.LayoutParams(382, 103);
        lp_grid_colors.gravity = Gravity.CENTER;

        drawSet_color.addView(grid_colors, lp_grid_colors);

        LinearLayout drawSet_bruse = new LinearLayout(context);
        drawSet_bruse.setGravity(Gravity.BOTTOM);
        drawSet_bruse.setWeightSum(1);

        LinearLayout.LayoutParams lp_drawSet_brush = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        lp_drawSet_brush.gravity = Gravity.BOTTOM;

        mDrawSet.addView(drawSet_bruse, lp_drawSet_color);

        LinearLayout.LayoutParams lp_brush = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        Button brush_qianbi = new Button(context);
        brush_qianbi
                .setBackgroundResource(R.drawable.drawgame_btn_qianbi_selector);

        lp_brush.setMargins(0, 0, 0, -8);

        drawSet_bruse.addView(brush_qianbi, lp_brush);

        Button brush_labi = new Button(context);
        brush_labi.setBackgroundResource(R.drawable.drawgame_btn_labi_selector);

        lp_brush.setMargins(0, 0, 0, -6);

        drawSet_bruse.addView(brush_labi, lp_brush);

        Button brush_makebi = new Button(context);
        brush_makebi
                .setBackgroundResource(R.drawable.drawgame_btn_makebi_selector);

        lp_brush.setMargins(0, 0, 0, 0);

        drawSet_bruse.addView(brush_makebi, lp_brush);

        Button brush_shuibi = new Button(context);
        brush_shuibi
                .setBackgroundResource(R.drawable.drawgame_btn_shuibi_selector);

        lp_brush.setMargins(0, 0, 0, -1);

        drawSet_bruse.addView(brush_shuibi, lp_brush);

        Button brush_shuifenbi = new Button(context);
        brush_shuifenbi
                .setBackgroundResource(R.drawable.drawgame_btn_shuifenbi_selector);

        lp_brush.setMargins(0, 0, 0, -2);

        drawSet_bruse.addView(brush_shuifenbi, lp_brush);

        Button brush_erase = new Button(context);
        brush_erase
                .setBackgroundResource(R.drawable.drawgame_btn_blur_selector);

        lp_brush.setMargins(0, 0, 0, -3);

        drawSet_bruse.addView(brush_erase, lp_brush);

        // Measured and then pinned to the bottom edge: top = H minus the measured height, spanning
        // the full width.
        mDrawSet.measure(mScreenWidth, 100);
        mDrawSet.layout(0, mScreenHeight - mDrawSet.getMeasuredHeight(),
                mScreenWidth, mScreenHeight);

        // The order here sets each button's brush index. Button 0 starts selected to match the
        // default selectPaintBrushIndex of 0.
        paintBrishBtns[0] = brush_qianbi;
        paintBrishBtns[0].setSelected(true);
        paintBrishBtns[1] = brush_labi;
        paintBrishBtns[2] = brush_makebi;
        paintBrishBtns[3] = brush_shuibi;
        paintBrishBtns[4] = brush_shuifenbi;
        paintBrishBtns[5] = brush_erase;

        for (int i = 0; i < paintBrishBtns.length; i++) {
            // Each button gets its own listener, which matches the clicked view back to its slot.
            paintBrishBtns[i].setOnClickListener(new BrushOnClickListener());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // A touch on the artwork while it is showing switches to the line copy, and any touch on
        // it hides the toolbar.
        if (v == mArtworkView) {
            if (mArtworkState) {
                changeArtworkState();
            }

            if (mDrawSet != null) {
                if (mDrawSet.getVisibility() == View.VISIBLE)
                    mDrawSet.setVisibility(View.INVISIBLE);

            }
        }

        // Touching the drawing surface or the line copy hides an open toolbar before the stroke is
        // drawn.
        if ((v == mDrawView || v == mLineCopyView) && mDrawSet != null) {
            if (mDrawSet.getVisibility() == View.VISIBLE)
                mDrawSet.setVisibility(View.INVISIBLE);
        }

        // Raw screen coordinates are passed, which fits a drawing surface laid out from 0,0 across
        // the whole screen.
        float x = event.getRawX();
        float y = event.getRawY();

        mDrawView.setSelected(false);

        // DOWN starts a stroke, MOVE extends it and UP ends it, each followed by a redraw. Other
        // actions, such as cancel, are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDrawView.touch_start(x, y);
                mDrawView.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                mDrawView.touch_up();
                mDrawView.invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                mDrawView.touch_move(x, y);
                mDrawView.invalidate();
                break;
            default:
                break;
        }

        // Always consumes the event so the move and up events that follow keep coming here.
        return true;
    }

    @Override
    public void onClick(View v) {

        // Shows the toolbar if it is hidden and hides it otherwise.
        if (v == mShowDrawSet) {
            if (mDrawSet.getVisibility() == View.INVISIBLE) {
                mDrawSet.setVisibility(View.VISIBLE);
            } else {
                mDrawSet.setVisibility(View.INVISIBLE);
            }
        } else if (v == mImgPrimpt) {
            changeArtworkState();
        } else if (v == mBackFrontCover) {
            // For copy types 6 and 8, back finishes reading through whichever activity instances
            // exist; otherwise it goes to the previous page.
            if (reader.getBook().getCopyInfo().getType() == 6
                    || reader.getBook().getCopyInfo().getType() == 8) {

                if (ReadingAct.getInstance() != null)
                    ReadingAct.getInstance().readCompleted(0);
                if (BCViewAct.getInstance() != null)
                    BCViewAct.getInstance().toFCViewAct();
            } else {
                mController.prev();
            }
        } else if (v == mRefresh) {

            // The refresh button moves on to the next page.
            mController.next();
        }
    }

    /**
     * 画笔监听器
     *
     */
    private class BrushOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {

            // Plays the sound effect on every brush tap.
            audioPlayManager.playEffectSound(0);

            if (v == paintBrishBtns[0])
                selectPaintBrushIndex = 0;
            else if (v == paintBrishBtns[1])
                selectPaintBrushIndex = 1;
            else if (v == paintBrishBtns[2])
                selectPaintBrushIndex = 2;
            else if (v == paintBrishBtns[3])
                selectPaintBrushIndex = 3;
            else if (v == paintBrishBtns[4])
                selectPaintBrushIndex = 4;
            else if (v == paintBrishBtns[5])
                selectPaintBrushIndex = 5;

            mDrawView.changedBrushMode(selectPaintBrushIndex);

            if (selectPaintBrushIndex >= 0) {

                // Leaves exactly one brush button selected: the one matching the new index.
                for (int i = 0; i < 6; i++) {
                    if (i == selectPaintBrushIndex)
                        paintBrishBtns[i].setSelected(true);
                    else
                        paintBrishBtns[i].setSelected(false);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position indexes colors directly. The adapter is told which cell is chosen so it can
        // mark that cell.
        mDrawView.changedColor(colors[position]);
        mColorAdapter.setCurrentChoose(position);
        // Measures and places the toolbar again along the bottom edge after the color choice
        // changes.
        mDrawSet.measure(mScreenWidth, 100);
        mDrawSet.layout(0, mScreenHeight - mDrawSet.getMeasuredHeight(),
                mScreenWidth, mScreenHeight);
    }

    @Override
    public boolean actOnTouch() {
        // Does the same as touching the artwork: leaves artwork mode if it is on and hides an open
        // toolbar. It always reports the touch as handled.
        if (mArtworkState) {
            changeArtworkState();
        }

        if (mDrawSet != null) {
            if (mDrawSet.getVisibility() == View.VISIBLE)
                mDrawSet.setVisibility(View.INVISIBLE);

        }

        return true;
    }
}

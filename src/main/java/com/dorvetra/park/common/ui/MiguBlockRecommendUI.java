/*
 * Shows one tappable image for the first resource of a block, followed by a thin grey gap. setData
 * sizes the image to the screen width, keeping the block's aspect ratio, and loads the thumbnail
 * through ImageHelper's cache. onClick opens that resource, or shows a toast when none has been
 * loaded.
 */
package com.dorvetra.park.common.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.Toast;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.park.bean.XbResourceBlock;

/**
 * 资源区块-小推荐UI
 * 
 **/

public class MiguBlockRecommendUI extends TableLayout implements IBlockUI,
		View.OnClickListener {
	private Context context;
	private Activity act;
	private XbResource resource;
	private ImageView imageView;

	public MiguBlockRecommendUI(Activity act, float uiScale) {
		super(act.getApplicationContext());

		this.act = act;
		context = act.getApplicationContext();

		setBackgroundColor(Color.WHITE);

		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setBackgroundColor(Color.LTGRAY);
		imageView.setOnClickListener(this);
		addView(imageView);

		View blankView = new View(act);
		blankView.setBackgroundColor(0xFFF0F0F0);
		LayoutParams ps = new LayoutParams(LayoutParams.MATCH_PARENT,
				Math.round(22 * uiScale));
		ps.height = Math.round(10 * uiScale);
		blankView.setLayoutParams(ps);
		addView(blankView);
	}

	@Override
	public int getResType() {
		return 0;
	}

	@Override
	public void setData(XbResourceBlock block) {
		setData(block, false);
	}

	@Override
	public void setData(XbResourceBlock block, boolean needTopPadding) {
		int w = block.getImgWidth();
		int h = block.getImgHeight();
		boolean qual = block.isQuality();
		setVisibility(View.VISIBLE);
		// A getter value of -1 falls back to the block's imgWidth and imgHeight fields.
		if (w == -1) {
			w = block.imgWidth;
		}
		if (h == -1) {
			h = block.imgHeight;
		}
		// Both sized branches scale the same way: 540x200 on a 1080-pixel screen becomes 1080x400.
		// Without positive sizes, the height is 380 scaled units at full width.
		if (qual && w > 0 && h > 0) {
			h = (Manager.getScreenWidth(act) * h) / w;
			w = Manager.getScreenWidth(act);
		} else if (w > 0 && h > 0) {
			h = (Manager.getScreenWidth(act) * h) / w;
			w = Manager.getScreenWidth(act);
		} else {
			w = LayoutParams.MATCH_PARENT;
			h = (int) (380 * Manager.getUiScaleX(act));
		}
		LayoutParams bp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		bp.width = w;
		bp.height = h;
		imageView.setLayoutParams(bp);
		// An empty block leaves any earlier resource and image in place.
		if (block.getContents().size() > 0) {
			resource = block.getContents().get(0);
			ImageHelper.setImageWithCache(resource.getThumbUrl(true), imageView, 
					-1, true, false, 0);
		}
	}

	@Override
	public void onClick(View v) {
		// resource stays null until a block with at least one item has been loaded.
		if (resource == null) {
			Toast.makeText(context, "参数错误，请联系客服~", Toast.LENGTH_SHORT).show();
		} else {
			XbResourceType.startResourceActivity(context, resource);
		}
	}
}

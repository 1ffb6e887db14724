/*
 * Builds page thumbnails for a gallery, each drawn with a faded mirror image below it. getView
 * asks reflectionBitmap for the page's thumb index. That method returns a cached bitmap if one
 * exists. Otherwise it decodes the page image from the shared reader, draws the page, a gap and
 * the flipped lower third onto one bitmap through a reused Canvas, and stores the result in the
 * cache. The output size and fading paint come from the first thumbnail decoded and stay in use
 * until reset() clears reflectionHeight.
 */
package com.dorvetra.park.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.tallenix.xbook.page.BasePage;

import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.migu.R;
import com.dorvetra.reader.BookReader;

import java.io.IOException;
import java.io.InputStream;

public class PageThumbsAdapter extends BaseAdapter{  
	class ViewHolder{  
		ImageView imageView;  
	}
	private final static int REFLECTION_GAP = 10;
	private Context context;
	BasePage[] pages; //页面索引
	Paint shadePaint;
	int reflectionHeight, destHeight; //倒影高度  修改后的高度
	int thumbWidth, thumbHeight; //缩略图宽 高
	private Matrix matrix;
	Canvas canvas;
	Manager manager = Manager.getInstance();
	/**
	 * Fetched once when the adapter is created; every cache key and media stream comes from this
	 * reader.
	 */
	BookReader reader = manager.getReader();
	
	/**
	 * 构造函数
	 */
	public PageThumbsAdapter(Context context, BasePage[] pages){
		this.context = context;
		this.pages = pages;
		this.destHeight = 0;
		this.reflectionHeight = 0;
		this.thumbWidth = 0;
		this.thumbHeight = 0;
		this.matrix = new Matrix();
		// A vertical flip, applied when copying the page's lower rows so the reflection appears
		// upside down.
		this.matrix.preScale(1.0F, -1.0F);
		this.canvas = new Canvas();
	}
	
	/**
	 * 返回图片数量
	 */
	@Override
	public int getCount() {  
		return pages.length;  
	}  
	
	/**
	 * 根据position获取图片对象
	 */
	@Override
	public Object getItem(int position) {  
		return pages[position];  
	}  
	
	/**
	 * 根据position获取图片ID
	 */
	@Override
	public long getItemId(int position) {  
		return position;  
	}  
	
	/**
	 * 关键方法，每个item返回的都是一个View对象，n个item就是n个view  
	 * 我们可以在这里为每个view设置自己的对象或数据  
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {  
		ViewHolder viewHolder = null;
		if (convertView == null){
			convertView = View.inflate(context, R.layout.gallery_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageViewShow);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Bitmap bitmap = reflectionBitmap(pages[position].getThumbIndex());
		// A null result leaves the recycled image view showing its previous bitmap.
		if (bitmap != null) {
			viewHolder.imageView.setImageBitmap(bitmap); 
		}
		return convertView;  
	}

	/**
	 * Halves for each step away from zero: offset 0 gives 1, ±1 gives 0.5, and ±3 gives 0.125.
	 */
	public static float getScale(int offset){
	  float scale = 1f;
	  scale = 1f/((float) Math.pow(2, Math.abs(offset)));
	  return Math.max(0, scale);
	}
	/**
	 * Makes the next uncached thumbnail recompute the sizes and shade paint from its own
	 * dimensions.
	 */
	public void reset() {
		this.reflectionHeight = 0;		
	}
	
	private Bitmap reflectionBitmap(int index) {
		Bitmap reflectionBitmap = null, originalBitmap = null, bitmap = null;
		InputStream inputStream = null;
		String key = null;
		
		try {
			key = reader.getBookId()+index;
			// A cache hit returns at once, skipping the decode, so no stream is opened and the
			// finally block has nothing to close.
			bitmap = ImageHelper.getThumbWithCache(key);	
			if(bitmap != null){
				return bitmap;
			}
			
			inputStream = reader.getMedia(index);
						
			//分割Bitmap
			originalBitmap = BitmapFactory.decodeStream(inputStream, null, Manager.thumbBitmapOptions);
			// For a 300-high thumbnail, reflectionHeight is 100 and destHeight is 300 + 100 + 10 =
			// 410.
			if (reflectionHeight == 0) {
				thumbWidth = originalBitmap.getWidth();
				thumbHeight = originalBitmap.getHeight();
				reflectionHeight = thumbHeight / 3;
				destHeight = thumbHeight + reflectionHeight + REFLECTION_GAP;
				
				shadePaint = new Paint();
				// With DST_IN, the rectangle below the page keeps existing pixels only in
				// proportion to this gradient's alpha, which falls to zero at destHeight, so the
				// reflection fades downward.
				LinearGradient lg = new LinearGradient(0, thumbHeight, 0, destHeight, 0x70FFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);  
				shadePaint.setShader(lg);  
				shadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			}
			// Copies the last reflectionHeight rows and flips them; for example,
			// rows 200–299 for a 300-high page.
			reflectionBitmap = Bitmap.createBitmap(originalBitmap, 0, originalBitmap.getHeight() - reflectionHeight, originalBitmap.getWidth(), reflectionHeight, this.matrix, false);
			
			//倒影图绘制
			bitmap = Bitmap.createBitmap(originalBitmap.getWidth(), destHeight, Bitmap.Config.ARGB_8888);  

			// The one Canvas is pointed at each new bitmap instead of being allocated per
			// thumbnail.
			this.canvas.setBitmap(bitmap); 
			this.canvas.drawBitmap(originalBitmap, 0, 0, null);  
			this.canvas.drawBitmap(reflectionBitmap, 0, thumbHeight+REFLECTION_GAP, null);	
			this.canvas.drawRect(0, thumbHeight, originalBitmap.getWidth(), destHeight, this.shadePaint);
			
			// The bitmap kept and returned is the one the cache hands back.
			bitmap = ImageHelper.putThumb2Cache(key, bitmap);
			
		} catch (Exception e) {
			// Any failure is logged, and whatever bitmap holds at that point is returned, possibly
			// null.
			e.printStackTrace();
		} finally {
			// 关闭输入流
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
}

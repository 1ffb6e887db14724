/*
 * Parses a post body that mixes plain text with <xb ...>...</xb> tags, then renders it as views or
 * flattens it to text. setContent must run first. It splits the string into text pieces and parsed
 * PostContentItem tags. It then merges text and inline tags into face-replaced spannable runs,
 * while image, rule and valueless tags stay as separate entries in the shared contents list.
 * contentToView rebuilds a vertical LinearLayout from that list, and getContentString and
 * getContentCharSequence flatten the same list with each separate tag shown as its type name.
 */
package com.dorvetra.group.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tallenix.xbook.util.StringUtil;

import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.group.common.FaceReplace;
import com.dorvetra.group.common.GroupUtils;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.WebAct;
import com.dorvetra.ui.InsetTingTingView;
import com.dorvetra.ui.InsetVideoView;
import com.dorvetra.ui.InsetDorveTraView;

import java.util.ArrayList;

public class Post {

	/**
	 * Line-spacing multiplier given to every TextView that contentToView builds.
	 */
	private static final float TEXT_LINESPACE_MULT = 1.21f;
	
	/**
	 * Scale on the 35-unit base size (times the UI X scale) that is passed to faceReplace.replace
	 * each time a text run is flushed.
	 */
	private static final float FACE_RELATIVESIZE = 1.41f;
	
	/**
	 * Size factor for the linked value text of inline tags; 1.0 keeps it the same size as the
	 * surrounding text.
	 */
	private static final float OUTLINK_TEXT_RELATIVESIZE = 1.0f;
	
	/**
	 * changeHideState only flips between STATE_NORMAL and STATE_HIDE, so it never moves a post out
	 * of STATE_DEL.
	 */
	public final static int STATE_NORMAL = 0;
	public final static int STATE_DEL = 1;
	public final static int STATE_HIDE = 2;
	
	public String id;						/* 消息id */
	public Post target;
	public GroupUser poster = null;	/* 发送人 */
	public long ctime;						/* 发送时间戳 */
	public int floor;							/* 楼层 */
	public int state = STATE_NORMAL;	/* 状态，正常、被删除、被隐藏等 */
	/**
	 * Ordered body built by setContent: CharSequence runs and separate PostContentItem entries. It
	 * stays null until setContent runs, so every reader below needs that call first.
	 */
	private ArrayList<Object> contents;	/* 消息体 */
	
	private FaceReplace faceReplace;
	/**
	 * Reflects only whether the raw string passed to setContent was empty, not whether anything
	 * parsed out of it.
	 */
	private boolean emptyContent;
	
	public Post(){
		this.emptyContent = true;
		this.faceReplace = FaceReplace.getInstance(null, true);
	}
	
	/**
	 * content must not be null, since its length is read first; each call replaces contents
	 * outright.
	 */
	public void setContent(String content){
		int start = 0;
		int len = content.length();
		if(len > 0){
			this.emptyContent = false;
		}else{
			this.emptyContent = true;
		}
		
		int _start, _end, temp;
		ArrayList<Object> _contents = new ArrayList<Object>();
		// Each pass finds the next "<xb" from start and the first "</xb>" after it. A missing
		// opener or closer ends the scan, and whatever is left is kept as text after the loop.
		while(true){
			_start = content.indexOf("<xb", start);
			_end = content.indexOf("</xb>", _start);
			if(_start == -1 || _end == -1){
				break;
			}
			// Moves _start to the last "<xb" before _end, so a stray opener is kept as text.
			// Example: in "a<xb x<xb type=12>b</xb>", _start moves from 1 to 6, and "a<xb x"
			// becomes a text piece.
			while(true){
				temp = content.indexOf("<xb", _start+3); //3 -> "<xb".length()
				if(temp == -1 || temp > _end){
					break;
				}
				_start = temp;
			}
			if(_start > start){
				_contents.add(content.substring(start, _start));
			}
			// The tag runs through its closer; a tag that fails to parse is kept as its raw text.
			String _item_content = content.substring(_start, _end + 5); //5 -> "</xb>".length()
			PostContentItem _item = getPostContentItem(_item_content);
			if(_item != null){
				_contents.add(_item);
			}else{
				_contents.add(_item_content);
			}
			start = _end + 5;
		}
		if(start < len){
			_contents.add(content.substring(start, len));
		}
		/**
		 * 通过过滤解析出来的消息，表情前后都会有字符串，所以这里合并
		 */
		contents = new ArrayList<Object>();
		// Second pass: text pieces and inline tags accumulate in builder. Every separate entry
		// first flushes builder through faceReplace, so the order of content is kept.
		SpannableStringBuilder builder = new SpannableStringBuilder();
		for(int i = 0; i < _contents.size(); i++){
			Object o = _contents.get(i);
			if(o instanceof PostContentItem){
				PostContentItem _item = (PostContentItem)o;
				switch (_item.type) {
				// Image and rule tags always become separate entries.
				case 0:
				case 11:
					if(builder.length() > 0){
						contents.add(faceReplace.replace(builder, (int)(35 * Manager.getUiScaleX(null)  *FACE_RELATIVESIZE)));
						builder = new SpannableStringBuilder();
					}
					contents.add(_item);
					break;
					
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
					// A tag with no value has no text to link, so it becomes a separate entry;
					// contentToView draws only some of those types and ignores the others.
					if(!_item.hasValue()){
						if(builder.length() > 0){
							contents.add(faceReplace.replace(builder, (int)(35 * Manager.getUiScaleX(null) * FACE_RELATIVESIZE)));
							builder = new SpannableStringBuilder();
						}
						contents.add(_item);
						break;
					}
					// start is reused here as a span offset. The spans cover only the value, and
					// the type name appended after it stays plain. Example: value "abc" added at
					// builder length 4 gets spans from 4 to 7.
					start = builder.length();
					builder.append(_item.value);
					int end = builder.length();
					builder.append(XbResourceType.getTypeName(_item.type));
					builder.setSpan(new ClickableSpan() {
						
						@Override
						public void updateDrawState(TextPaint ds) {
							ds.bgColor = 0;
							ds.setUnderlineText(false);
						}
						
						@Override
						public void onClick(View widget) {
							// A click broadcasts the tag type and id through Manager and does
							// nothing else here.
							Intent intent = new Intent("com.dorvetra.group.common.ACTION_XBRES_OUTLINK");
							intent.putExtra("type", _item.type);
							intent.putExtra("id", _item.getId());
							Manager.sendBroadcast(intent);
						}
					}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.setSpan(new ForegroundColorSpan(0xff3ca0ec),start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
	        		builder.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        		builder.setSpan(new RelativeSizeSpan(OUTLINK_TEXT_RELATIVESIZE), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
	        		
	        		break;
	        		
				// Emphasised text: coloured and bold, not clickable, with no type name appended.
				case 12:
					start = builder.length();
					builder.append(_item.value);
					end = builder.length();
					builder.setSpan(new ForegroundColorSpan(0xff3ca0ec),start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
	        		builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体的样式
	        		break;
	        		
				case 13:
					// Split the same way as the cases above, but a click opens WebAct on the tag
					// url instead of broadcasting.
					if(!_item.hasValue()){
						if(builder.length() > 0){
							contents.add(faceReplace.replace(builder, (int)(35 * Manager.getUiScaleX(null) * FACE_RELATIVESIZE)));
							builder = new SpannableStringBuilder();
						}
						contents.add(_item);
						break;
					}
					start = builder.length();
					builder.append(_item.value);
					end = builder.length();
					builder.append(XbResourceType.getTypeName(_item.type));
					builder.setSpan(new ClickableSpan() {
						
						@Override
						public void updateDrawState(TextPaint ds) {
							ds.bgColor = 0;
						}
						
						@Override
						public void onClick(View widget) {
							// With a non-Activity context, the intent gets
							// FLAG_ACTIVITY_NEW_TASK before startActivity.
							Context context = widget.getContext();
							Intent intent = new Intent(context, WebAct.class);
							intent.putExtra("title", "链接内容");
							intent.putExtra("finishAni", 5);
							intent.putExtra("url", _item.url);
							intent.putExtra("titleColor", 0xff9ad36a);
							if(!(context instanceof Activity)){
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							}
							context.startActivity(intent);
						}
					}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.setSpan(new ForegroundColorSpan(0xff9ad36a),start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
	        		builder.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        		builder.setSpan(new RelativeSizeSpan(OUTLINK_TEXT_RELATIVESIZE), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
	        		
					break;
					
				default:
					break;
				}
			}else{
				builder.append(_contents.get(i).toString());
			}
		}
		// Flushes the last text run, so trailing text is not lost.
		if(builder.length() > 0){
			contents.add(faceReplace.replace(builder, (int)(35 * Manager.getUiScaleX(null) * FACE_RELATIVESIZE)));
		}
	}
	
	/**
	 * Rebuilds parent from contents, so setContent must have run. A width of 0 means screen width
	 * minus 26 scaled units; block views fill this width and images scale to it. A textsize at or
	 * below 0, or a textcolor of -1, selects the default.
	 */
	public void contentToView(LinearLayout parent, Context context, float textsize, int textcolor, int width){
		
		Activity act = null;
		if(context instanceof Activity){
			act = (Activity)context;
		}
		float uiScale = Manager.getUiScale(act);
		if(width == 0){
			width = (int)(Manager.getScreenWidth(act) - 26 * uiScale);
		}
		
		// Stops video in the old children before removeAllViews, so discarded players are halted
		// before they are dropped.
		int count = parent.getChildCount();
		View v;
		for(int i = 0; i < count; i++){
			v = parent.getChildAt(i);
			if(v instanceof InsetVideoView){
				((InsetVideoView)v).stopVideo();
			}
		}
		
		parent.removeAllViews();
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		parent.setOrientation(LinearLayout.VERTICAL);
		int length, height;
		for(Object o : contents){
			if(o instanceof PostContentItem){
				PostContentItem item = (PostContentItem)o;
				switch (item.type) {
				case 0:
					// Images without a positive width and height are skipped.
					if(item.w <= 0 || item.h <= 0){
						break;
					}
					ImageView img = new ImageView(context);
					img.setBackgroundColor(0xffcccccc);
		        	length = item.w;
		        	height = item.h;
		        	
		        	// Images at least 560 wide are fitted to width, keeping their aspect; narrower
		        	// ones scale by width/560. Example with width 540: 1120x600 gives 540x289, and
		        	// 280x100 gives 270x96.
		        	if(length >= 560){
		        		height = width * height / length;
		        		length = width;
		        	}else{
		        		length = (int)(length * (width / 560f));
		        		height =  (int)(height * (width / 560f));
		        	}
		        	LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(length, height);
		        	img.setLayoutParams(img_params);
		        	parent.addView(img);
		        	img.setScaleType(ImageView.ScaleType.FIT_XY);
		        	ImageHelper.setImageWithCache(GroupUtils.getUrl_TopicContentImg(item.img), img, -1, false, false, 0);
					break;
					
				// Types 1, 5 and 6 get a full-width resource view; the PostContentItem constructor
				// creates resInfo only for these types.
				case 1:
				{
					InsetDorveTraView view = new InsetDorveTraView(context);
					length = width;
					view.bind(item.resInfo, length);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(length,LinearLayout.LayoutParams.WRAP_CONTENT);
					view.setLayoutParams(params);
					parent.addView(view);
					break;
				}
					
				case 5:
				{
					InsetTingTingView view = new InsetTingTingView(context);
					length = width;
					view.bindInfo(item.resInfo, length);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(length,LinearLayout.LayoutParams.WRAP_CONTENT);
					view.setLayoutParams(params);
					parent.addView(view);
					break;
				}
				
				case 6:
				{
					// Video views added here are the ones stopped when this method next rebuilds
					// parent.
					InsetVideoView view = new InsetVideoView(context);
					length = width;
					view.init(item.resInfo, length);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(length,LinearLayout.LayoutParams.WRAP_CONTENT);
					view.setLayoutParams(params);
					parent.addView(view);
					break;
				}
				
				// Rule: skipped unless h is positive. The view is item.h wide and item.h times the
				// UI Y scale tall.
				case 11:
					if(item.h <= 0){
						break;
					}
					View hr = new View(context);
					hr.setBackgroundColor(0xffffff);
		        	img_params = new LinearLayout.LayoutParams(item.h, (int)(item.h * Manager.getUiScaleY(act)));
		        	hr.setLayoutParams(img_params);
		        	parent.addView(hr);
		        	break;
		        	
				// Web card: the image is sized as in case 0, tapping it opens WebAct on the url,
				// and a link badge sits at the top right over it.
				case 13:
				{
					if(item.w <= 0 || item.h <= 0){
						break;
					}
					RelativeLayout web = new RelativeLayout(context);
					img = new ImageView(context);
					img.setBackgroundColor(0x99cccccc);
					img.setScaleType(ImageView.ScaleType.FIT_XY);
					
		        	length = item.w;
		        	height = item.h;
		        	
		        	if(length >= 560){
		        		height = width * height / length;
		        		length = width;
		        	}else{
		        		length = (int)(length * (width / 560f));
		        		height =  (int)(height * (width / 560f));
		        	}
		        	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(length, height);
		        	web.setLayoutParams(params);
		        	
		        	RelativeLayout.LayoutParams img_fill_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		        	img.setLayoutParams(img_fill_params);
		        	img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Context context = v.getContext();
							Intent intent = new Intent(context, WebAct.class);
							intent.putExtra("title", "链接内容");
							intent.putExtra("finishAni", 5);
							intent.putExtra("url", item.url);
							intent.putExtra("titleColor", 0xff9ad36a);
							if(!(context instanceof Activity)){
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							}
							context.startActivity(intent);
						}
					});
		        	web.addView(img);
		        	
		        	ImageView link = new ImageView(context);
		        	link.setImageResource(R.drawable.group_post_content_link);
		        	RelativeLayout.LayoutParams link_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		        	link_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		        	link_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		        	link.setLayoutParams(link_params);
		        	web.addView(link);
		        	
		        	parent.addView(web);
		        	
		        	ImageHelper.setImageWithCache(GroupUtils.getUrl_TopicContentImg(item.img), img, 0, false, false, 0);
					break;
				}
					
				default:
					break;
				}
			}else{
				// Each text run gets its own TextView. LinkMovementMethod lets the ClickableSpans
				// receive taps, and a highlight colour of 0 hides the press colour.
				TextView tv = new TextView(context);
				tv.setLineSpacing(0, TEXT_LINESPACE_MULT);
				if(textsize > 0){
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
				}else{
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * Manager.getUiScaleX(act));
				}
				if(textcolor != -1){
					tv.setTextColor(textcolor);
				}else{
					tv.setTextColor(0xff333333);
				}
				tv.setMovementMethod(LinkMovementMethod.getInstance());
				tv.setHighlightColor(0);
				tv.setText((CharSequence)o);
				tv.setLayoutParams(lp);
				parent.addView(tv);
			}
		}
	}
	
	/**
	 * Flattens contents to plain text: runs keep their characters, and each separate item becomes
	 * its type name. setContent must have run.
	 */
	public String getContentString(){
		StringBuilder result = new StringBuilder();
		for(Object o : contents){
			if(o instanceof PostContentItem){
				PostContentItem item = (PostContentItem)o;
				result.append(XbResourceType.getTypeName(item.type));
			}else{
				result.append((CharSequence)o);
			}
		}
		return result.toString();
	}
	
	/**
	 * Same walk as getContentString, but spans are kept, so face images and link styling survive.
	 */
	public SpannableStringBuilder getContentCharSequence(){
		SpannableStringBuilder result = new SpannableStringBuilder();
		for(Object o : contents){
			if(o instanceof PostContentItem){
				PostContentItem item = (PostContentItem)o;
				result.append(XbResourceType.getTypeName(item.type));
			}else{
				result.append((CharSequence)o);
			}
		}
		return result;
	}
	
	/**
	 * 解析XB内容条目
	 * @return 成功为条目， 失败为null
	 */
	private static PostContentItem getPostContentItem(String in){
		// Parses one tag after deleting every space, which also strips spaces from the value.
		// Fields are read by position after type, so attributes must come in the order each case
		// expects. Example: "<xb type=12>hi</xb>" becomes "<xbtype=12>hi</xb>"; the type spans 8
		// to 10 and reads 12, and the value is "hi".
		PostContentItem result;
		in = in.replace(" ", "");
		
		// typeEnd is the first ';' after the type, or else the first '>'.
		int typeStart = in.indexOf("type=") + 5;
		int typeEnd = in.indexOf(";", typeStart);
		if(typeEnd == -1){
			typeEnd = in.indexOf(">");
		}
		// Without "type=", indexOf gives -1, so typeStart is 4.
		if(typeStart == 4 || typeEnd == -1){
			return null;
		}
		int type = StringUtil.toInt(in.substring(typeStart, typeEnd), -1);
		
		int start, end, idStart, idEnd, imgStart, imgEnd, wStart, wEnd, hStart, hEnd, valueStart, valueEnd, urlStart, urlEnd;
		// Types outside 0 to 13 return null, so the tag stays as raw text.
		switch (type) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		{
			// Skips ";id=" after the type; the id runs to the first '>' and the value runs to the
			// closer.
			idStart = typeEnd + 4; // eg.   ;id=
			idEnd = in.indexOf(">", idStart);
			valueStart = idEnd + 1;
			valueEnd = in.indexOf("</xb>", valueStart);
			if(idEnd == -1 || valueEnd == -1){
				return null;
			}
			result = new PostContentItem(type);
			result.setId(in.substring(idStart, idEnd));
			result.value = in.substring(valueStart, valueEnd);
			break;
		}

		case 9:
		{
			idStart = typeEnd + 4; // eg.   ;id=
			idEnd = in.indexOf(">", idStart);
			valueStart = idEnd + 1;
			valueEnd = in.indexOf("</xb>", valueStart);
			if(idEnd == -1 || valueEnd == -1){
				return null;
			}
			result = new PostContentItem(type);
			result.setId(in.substring(idStart, idEnd));
			result.value = in.substring(valueStart, valueEnd);
			break;
		}
		
		case 0:
		{
			// Image tag: id, img, w and h in that order, each ended by the next key or by '>'. w
			// and h are read with 0 passed as the default.
			start = typeEnd + 4;// ;id=
			end = in.indexOf(";img=", start);
			
			idStart = start;
			idEnd = end;
			
			start = end + 5; //";img=".length()
			end = in.indexOf(";w=", start);
			
			imgStart = start;
			imgEnd = end;
			
			start = end + 3; //";w=".length()
			end = in.indexOf(";h=", start);
			
			wStart = start;
			wEnd = end;
			
			start = end + 3; //";h=".length()
			end = in.indexOf(">", start);
			hStart = start;
			hEnd = end;
			
			valueStart = end + 1;
			valueEnd = in.indexOf("</xb>", valueStart);
			
			if(idEnd == -1 || imgEnd == -1 || wEnd == -1 || hEnd == -1 || valueEnd == -1){
				return null;
			}
			result = new PostContentItem(type);
			result.setId(in.substring(idStart, idEnd));
			result.img = in.substring(imgStart, imgEnd);
			result.w = StringUtil.toInt(in.substring(wStart, wEnd), 0);
			result.h = StringUtil.toInt(in.substring(hStart, hEnd), 0); 
			result.value = in.substring(valueStart, valueEnd);
			break;
		}
					
		case 10:
		{
			start = typeEnd + 4;// ;id=
			end = in.indexOf(">", start);
			idStart = start;
			idEnd = end;
			
			valueStart = end + 1;
			valueEnd = in.indexOf("</xb>", valueStart);
			
			if(idEnd == -1 || valueEnd == -1){
				return null;
			}
			result = new PostContentItem(type);
			result.setId(in.substring(idStart, idEnd));
			result.value = in.substring(valueStart, valueEnd);
			break;
		}
		// No attributes: the value starts right after the '>' that ends the type.
		case 12:
			valueStart = typeEnd + 1;
			valueEnd = in.indexOf("</xb>", valueStart);
			if(valueEnd == -1){
				return null;
			}
			result = new PostContentItem(type);
			result.value = in.substring(valueStart, valueEnd);
			break;
			
		case 11:
		{
			// Rule tag: only h follows the type.
			hStart = typeEnd + 3; //";h=".length
			hEnd = in.indexOf(">", hStart);
			valueStart = hEnd + 1;
			valueEnd = in.indexOf("</xb>", valueStart);
			
			if(hEnd == -1 || valueEnd == -1){
				return null;
			}
			result = new PostContentItem(type);
			result.h = StringUtil.toInt(in.substring(hStart, hEnd), 0); 
			result.value = in.substring(valueStart, valueEnd);
			break;
		}
			
		case 13:
		{
			// Web tag: img, w, h and url in that order, with no id.
			start = typeEnd + 5;// ;img=
			end = in.indexOf(";w=", start);
			
			imgStart = start;
			imgEnd = end;
			
			start = end + 3; //";w=".length()
			end = in.indexOf(";h=", start);
			
			wStart = start;
			wEnd = end;
			
			start = end + 3; //";h=".length()
			end = in.indexOf(";url=", start);
			
			hStart = start;
			hEnd = end;
			
			start = end + 5; //";url=".length()
			end = in.indexOf(">", start);
			urlStart = start;
			urlEnd = end;
			
			valueStart = end + 1;
			valueEnd = in.indexOf("</xb>", valueStart);
			
			if(imgEnd == -1 || wEnd == -1 || hEnd == -1 || urlEnd == -1 || valueEnd == -1){
				return null;
			}
			result = new PostContentItem(type);
			result.img = in.substring(imgStart, imgEnd);
			result.w = StringUtil.toInt(in.substring(wStart, wEnd), 0);
			result.h = StringUtil.toInt(in.substring(hStart, hEnd), 0); 
			result.url = in.substring(urlStart, urlEnd);
			result.value = in.substring(valueStart, valueEnd);
			break;
		}
		
		default:
			return null;
		}
		return result;
	}
	
	/**
	 * 是否已经被隐藏
	 */
	public boolean isHide(){
		return state == STATE_HIDE;
	}
	
	/**
	 * 修改隐藏与显示的状态
	 */
	public void changeHideState(){
		// Toggles between normal and hidden; a deleted post is left as it is.
		if(state == STATE_NORMAL){
			state = STATE_HIDE;
		}else if(state == STATE_HIDE){
			state = STATE_NORMAL;
		}
	}

	/**
	 * 是否是空内容
	 */
	public boolean isEmptyContent() {
		return emptyContent;
	}
}

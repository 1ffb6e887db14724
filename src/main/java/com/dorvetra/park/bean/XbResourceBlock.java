/*
 * Holds one content block of a page, made of a title, layout settings and a list of resources,
 * filled either through parseData from a backtick-separated record or through the setters and
 * addXbResource. Each get…Data method first refreshes download marks on the contents through the
 * app's database helper. It then flattens the block into a list for display, holding the title
 * object, row blocks or bare resources. Rows are new style-0 blocks that each hold up to N
 * resources, where N depends on the resource type. A row's type is narrowed to its items' type
 * when they all agree.
 */
package com.dorvetra.park.bean;

import cn.lib.core.util.NumberParser;

import com.dorvetra.audio.bean.AudioAlbum;
import com.dorvetra.bean.XbResource;
import com.dorvetra.common.AppServices;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.park.helper.DatabaseHelper;

import java.util.ArrayList;

public class XbResourceBlock
{
	public static final int STYLE_SINGLELINE = 0;// 单行
	public static final int STYLE_SCROLLLINE = 1;// 单行滚动
	public static final int STYLE_MULTILINE = 2;// 多行
	public static final int STYLE_BANNER = 3;// banner
	public static final int STYLE_TWO_LINE = 4;// 两行
	public static final int STYLE_ONE_PIC = 5;// 一图
	public static final int STYLE_DOUBLE_PIC = 6;// 两图
	public static final int STYLE_SMALL_BANNER = 7;// 小banner
	public static final int STYLE_ONLY_TEXT = 10;// 纯文字
	public static final int STYLE_TABLE_MORE_LINE = 11;// 表格多行
	public static final int STYLE_PIC_TEXT = 12;// 图文

	private int style;
	/**
	 * Expected as "WIDTHxHEIGHT", such as "348x200"; read both by the width and height getters and
	 * by addXbResource when it sizes thumbnails.
	 */
	private String imgSize;
	private boolean isQuality;
	public int list;// 横向条目数
	public int line;// 竖向行数
	public String shape;
	/**
	 * Filled from the third rule field in parseData or set by getZTGSDatas, apart from imgSize;
	 * getImgWidth and getImgHeight do not read these two fields.
	 */
	public int imgWidth;
	public int imgHeight;
	public boolean hasName = true;
	public String specialBrief;// 专题介绍
	public String contentBrief;// 内容区介绍
	private int resType;
	private XbResourceBlockTitle blockTitle;
	private ArrayList<XbResource> contents;

	/**
	 * Title and contents are created here and never reassigned, so callers may use them without
	 * null checks.
	 */
	public XbResourceBlock()
	{
		this.blockTitle = new XbResourceBlockTitle();
		this.contents = new ArrayList<XbResource>();
	}
	
	public String getSpecialBrief() {
		return specialBrief;
	}

	public void setSpecialBrief(String specialBrief) {
		this.specialBrief = specialBrief;
	}

	public String getContentBrief() {
		return contentBrief;
	}

	public void setContentBrief(String contentBrief) {
		this.contentBrief = contentBrief;
	}

	public XbResourceBlockTitle getBlockTitle()
	{
		return this.blockTitle;
	}

	public int getResType()
	{
		return this.resType;
	}

	public void setResType(int resType)
	{
		// The normalized type is copied into the title too, so title and block stay on the same
		// type.
		this.resType = XbResourceType.checkOldType(resType);
		this.blockTitle.setResType(this.resType);
 	}

	public int getStyle()
	{
		return this.style;
	}

	public void setStyle(int style)
	{
		this.style = style;
	}

	public boolean isQuality()
	{
		return this.isQuality;
	}

	public void setQuality(boolean isQuality)
	{
		this.isQuality = isQuality;
	}

	public String getImgSize()
	{
		return this.imgSize;
	}

	public void setImgSize(String imgSize)
	{
		this.imgSize = imgSize;
	}

	/**
	 * Returns -1 when imgSize is null, has no "x", or its first part is not a number; "348x200"
	 * gives 348.
	 */
	public int getImgWidth(){
		int imgWidth = -1;
		if(this.imgSize!=null&&this.imgSize.indexOf("x")>-1){
			imgWidth = NumberParser.parseInt(this.imgSize.split("x")[0],-1);
		}
		return imgWidth;
	}

	public int getImgHeight(){
		int imgHeight = -1;
		if(this.imgSize!=null&&this.imgSize.indexOf("x")>-1){
			imgHeight = NumberParser.parseInt(this.imgSize.split("x")[1],-1);
		}
		return imgHeight;
	}

	public ArrayList<XbResource> getContents()
	{
		return this.contents;
	}

	/**
	 * Null is ignored. Items with type -1 take this block's type at the time of adding, so the
	 * block's type should be set before resources are added.
	 */
	public void addXbResource(XbResource resource)
	{
		if (resource == null)
		{
			return;
		}
		if(resource.getResType() == -1){
			resource.setResType(getResType());
		}
		resource.setQualityThumb(this.isQuality);
		// The check is on code point 120, and with limit 2 everything after the first x goes to
		// the height part; "120x90" sets thumb width 120 and height 90, and a part that fails to
		// parse becomes -1.
		if(imgSize!=null&&imgSize.indexOf(120)>-1){
			String []sizes = imgSize.split("x",2);
			resource.setThumbWidth(NumberParser.parseInt(sizes[0],-1));
			resource.setThumbHeight(NumberParser.parseInt(sizes[1],-1));
		}
		this.contents.add(resource);
	}

	/**
	 * Fields are read in order: type, title, style, quality flag, image size, show-more flag, more
	 * params, then an optional rule field. A record that is too short throws an index exception
	 * that the catch swallows, so fields before the missing one keep their new values and the rest
	 * keep their old ones.
	 */
	public void parseData(String blockStr)
	{
		if(blockStr == null){
			return;
		}
		try {
			String[] resBlocks = blockStr.split("`");
			setResType(NumberParser.parseInt(resBlocks[0], 0));
			this.blockTitle.setTitle(resBlocks[1]);
			setStyle(NumberParser.parseInt(resBlocks[2], 2));
			setQuality(NumberParser.parseInt(resBlocks[3], 0) == 1 ? true : false);
			setImgSize(resBlocks[4]);
			this.blockTitle.setShowMore(NumberParser.parseInt(resBlocks[5], 0) == 1 ? true : false);
			this.blockTitle.setMoreParams(resBlocks[6]);
			if (resBlocks.length >= 8)
			{
				String[] rules = resBlocks[7].split(",");
				for (int i = 0; i < rules.length; i++)
				{
					if (i == 0)
					{
						String[] spt = rules[i].split("x");
						// Defaults are 1 line and 3 columns when a part is not a number.
						this.line = NumberParser.parseInt(spt[0], 1);
						this.list = NumberParser.parseInt(spt[1], 3);
					}
					else if (i == 1)
					{
						this.shape = rules[i];
					}
					else if (i == 2)
					{
						String[] spt = rules[i].split("x");
						this.imgWidth = NumberParser.parseInt(spt[0], -1);
						this.imgHeight = NumberParser.parseInt(spt[1], -1);
					}
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
		}

	}

	/**
	 * Changes this block's own layout to a 2-by-2 table of 348x200 images without names, then
	 * returns the title followed by the block itself.
	 */
	public ArrayList<Object> getZTGSDatas(){
		beforeOutShowData(true);
		ArrayList<Object> out = new ArrayList<Object>();
		this.hasName = false;
		this.style = XbResourceBlock.STYLE_TABLE_MORE_LINE;
		this.line = 2;
		this.list = 2;
		this.imgWidth = 348;
		this.imgHeight = 200;
		out.add(this.blockTitle);
		out.add(this);
		return out;
	}

	/**
	 * 精选数据
	 */
	public ArrayList<Object> getJXDatas(){
		beforeOutShowData(true);
		ArrayList<Object> out = new ArrayList<Object>();
		// Banner blocks leave out their title unless the type is 288.
		if(this.style!=STYLE_BANNER||this.resType==288) {
			out.add(this.blockTitle);
		}
		int size = contents.size();
		XbResourceBlock block = null;
		// Contents are cut into rows of getJXLineSize items; with a size of 3, seven items give
		// rows of 3, 3 and 1.
		if(this.style == STYLE_MULTILINE){
			int lineSize = getJXLineSize();
			boolean canSet = true;
			int curType = getResType();
			for(int i=0;i<size;i++){
				// A new row begins. The previous row is given its items' type only if every item
				// in it had the same type, and otherwise keeps the parent's type.
				if(i%lineSize==0){
					if(block!=null&&canSet){
						block.setResType(curType);
					}
					block = new XbResourceBlock();
					block.setImgSize(imgSize);
					block.setQuality(isQuality);
					block.setResType(this.resType);
					block.setStyle(0);
					out.add(block);
					curType = contents.get(i).getResType();
					canSet = true;
				}else{
					if(curType!=contents.get(i).getResType()){
						canSet = false;
					}
				}
				block.addXbResource(contents.get(i));
			}
			// The last row is not closed inside the loop, so it is handled here.
			if(block!=null&&canSet){
				block.setResType(curType);
			}
		}else if(this.style == STYLE_SINGLELINE){
			int lineSize = getJXLineSize();
			block = new XbResourceBlock();
			block.setImgSize(imgSize);
			block.setQuality(isQuality);
			block.setResType(this.resType);
			block.setStyle(0);
			out.add(block);
			boolean canSet = true;
			int curType = getResType();
			for(int i=0;i<size;i++){
				if(i<lineSize){
					if(i==0){
						curType = contents.get(i).getResType();
					}else{
						if(curType!=contents.get(i).getResType()){
							canSet = false;
						}
					}
					block.addXbResource(contents.get(i));
				}else{
					break;
				}
			}
			if(canSet){
				block.setResType(curType);
			}
		}else{
			// Any other style is passed on whole as the block itself.
			out.add(this);
		}
		return out;
	}

	/**
	 * Row width by base type: 96 gives 3; 64 and 80 give 3 for series types, else 1; 48 gives 2
	 * for series types, else 4; any other type gives 1.
	 */
	private int getJXLineSize(){
		int resType = getResType();
		int category = XbResourceType.getBaseType(resType);
		boolean isAudio = XbResourceType.isSeriesType(resType);
		int listLen = 1;
		switch (category) {
		case 96:
			listLen = 3;
			break;
		case 64:
			listLen = isAudio?3:1;
			break;
		case 80:
			listLen = isAudio?3:1;
			break;
		case 48:
			listLen = isAudio?2:4;
			break;
		default:
			break;
		}
		return listLen;
	}

	/**
	 * Always refreshes download marks before building the list.
	 */
	public ArrayList<Object> getPHData(boolean isShowNum){
		return getPHData(isShowNum,true);
	}

	public ArrayList<Object> getPHData(boolean isShowNum,boolean isShow){
		beforeOutShowData(isShow);
		ArrayList<Object> out = new ArrayList<Object>();
		int size = contents.size();
		XbResourceBlock block = null;
		int listLen = getPHLineSize();
		// When rows have one item, the resources are added directly and not wrapped in blocks.
		if(listLen>1){
			boolean canSet = true;
			int curType = getResType();
			for(int i=0;i<size;i++){
				if(i%listLen==0){
					if(block!=null&&canSet){
						block.setResType(curType);
					}
					block = new XbResourceBlock();
					block.setImgSize(imgSize);
					block.setQuality(isQuality);
					block.setResType(this.resType);
					block.setStyle(0);
					out.add(block);
					curType = contents.get(i).getResType();
					canSet = true;
				}else{
					if(curType!=contents.get(i).getResType()){
						canSet = false;
					}
				}
				block.addXbResource(contents.get(i));
			}
			if(block!=null&&canSet){
				block.setResType(curType);
			}
		}else{
			for(int i=0;i<size;i++){
				XbResource res = contents.get(i);
				// Numbering is 1-based in content order.
				if(isShowNum) res.setOd(i+1);
				out.add(res);
			}
		}
		return out;
	}

	/**
	 * Same table as getJXLineSize except that non-series base type 48 gives 1, not 4.
	 */
	private int getPHLineSize(){
		int resType = getResType();
		int category = XbResourceType.getBaseType(resType);
		boolean isAudio = XbResourceType.isSeriesType(resType);
		int listLen = 1;
		switch (category) {
		case 96:
			listLen=3;
			break;
		case 64:
			listLen = isAudio?3:1;
			break;
		case 80:
			listLen = isAudio?3:1;
			break;
		case 48:
			listLen = isAudio?2:1;
			break;
		default:
			break;
		}
		return listLen;
	}

	public ArrayList<Object> getSSData(){
		return getSSData(false);
	}

	/**
	 * @param hasTitle 有没有blocktitle
	 */
	public ArrayList<Object> getSSData(boolean hasTitle){
		beforeOutShowData(true);
		ArrayList<Object> out = new ArrayList<Object>();
		XbResourceBlock block = null;
		int size = contents.size();
		int listLen = getSSLineSize();
		// Style 3 is the banner style, which never gets a title here.
		if(this.style!=3&&hasTitle) {
			out.add(this.blockTitle);
		}
		if(listLen>1){
			boolean canSet = true;
			int curType = getResType();
			for(int i=0;i<size;i++){
				if(i%listLen==0){
					if(block!=null&&canSet){
						block.setResType(curType);
					}
					block = new XbResourceBlock();
					block.setImgSize(imgSize);
					block.setQuality(isQuality);
					block.setResType(this.resType);
					block.setStyle(0);
					out.add(block);
					curType = contents.get(i).getResType();
					canSet = true;
				}else{
					if(curType!=contents.get(i).getResType()){
						canSet = false;
					}
				}
				block.addXbResource(contents.get(i));
			}
			if(block!=null&&canSet){
				block.setResType(curType);
			}
		}else{
			// With single-item rows the resources go out directly in their stored order.
			out.addAll(contents);
		}
		return out;
	}

	/**
	 * 专题区数据
	 */
	public ArrayList<Object> getSpecialData(){
		// No title and no rows; only the refreshed resources are returned.
		beforeOutShowData(true);
		ArrayList<Object> out = new ArrayList<Object>();
		out.addAll(contents);
		return out;
	}

	/**
	 * 星链数据
	 * @param hasTitle 有没有blocktitle
	 */
	public ArrayList<Object> getXLData(boolean hasTitle){
		beforeOutShowData(true);
		ArrayList<Object> out = new ArrayList<Object>();
		XbResourceBlock block = null;
		int size = contents.size();
		// Only base type 96 ever gives rows of more than one item here, so every other type falls
		// to the flat branch.
		int listLen = getXLLineSize();
		if(this.style!=3&&hasTitle) {
			out.add(this.blockTitle);
		}
		if(listLen>1){
			boolean canSet = true;
			int curType = getResType();
			for(int i=0;i<size;i++){
				if(i%listLen==0){
					if(block!=null&&canSet){
						block.setResType(curType);
					}
					block = new XbResourceBlock();
					block.setImgSize(imgSize);
					block.setQuality(isQuality);
					block.setResType(this.resType);
					block.setStyle(0);
					out.add(block);
					curType = contents.get(i).getResType();
					canSet = true;
				}else{
					if(curType!=contents.get(i).getResType()){
						canSet = false;
					}
				}
				block.addXbResource(contents.get(i));
			}
			if(block!=null&&canSet){
				block.setResType(curType);
			}
		}else{
			out.addAll(contents);
		}
		return out;
	}

	private int getSSLineSize(){
		int resType = getResType();
		int category = XbResourceType.getBaseType(resType);
		boolean isAudio = XbResourceType.isSeriesType(resType);
		int listLen = 1;
		switch (category) {
		case 96:
			listLen=3;
			break;
		case 64:
			listLen = isAudio?3:1;
			break;
		case 80:
			listLen = isAudio?3:1;
			break;
		case 48:
			listLen = isAudio?2:1;
			break;
		default:
			break;
		}
		return listLen;
	}

	private int getXLLineSize(){
		int resType = getResType();
		int category = XbResourceType.getBaseType(resType);
		boolean isAudio = XbResourceType.isSeriesType(resType);
		int listLen = 1;
		switch (category) {
		case 96:
			// Series types and types 99 and 97 get three per row; other types in this base get
			// two.
			listLen = (isAudio||resType==99||resType==97?3:2);
			break;
		default:
			break;
		}
		return listLen;
	}

	/**
	 * 设置是否已下载，音频/视频类资源设置标记
	 */
	private void beforeOutShowData(boolean isShow){
		// Does nothing when AppServices or its database helper is missing, so the items keep their
		// current marks.
		if(isShow){
			AppServices appServices = AppServices.getInstance();
			DatabaseHelper mDatabaseHelper = null;
			if (appServices != null)
			{
				mDatabaseHelper = appServices.getDatabaseHelper();
			}
			if (mDatabaseHelper != null)
			{
				for (XbResource data : contents)
				{
					try {
						int type = data.getResType();
						// Series items in base types 64 and 80 are cast to AudioAlbum and given a
						// local audio mark. Other series items are left alone, and non-series
						// items get a download state.
						if(XbResourceType.isSeriesType(type)){
							int category = XbResourceType.getBaseType(type);
							if(category==64||category==80){
								((AudioAlbum)data).setMark(mDatabaseHelper.getLocalAudioDownState(data.getOrid(),data.getResType()));
							}
						}else{
							// Each item has its own try, so a failing lookup or cast skips only
							// that item and the loop goes on.
							data.setDownstate(XbResourceType.getDownstate(mDatabaseHelper, data.getResType(), data.getOrid()));
						}
					} catch (Exception e) {
					}
				}
			}
		}
	}
}

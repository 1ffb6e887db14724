/*
 * Holds a topic resource's subscription state, prices, dates and up to three featured book
 * entries, filled by parsing delimited strings. parserList13Data reads a comma-separated record of
 * state, old price, due date, topic type, pay form, pay mode, free-end date and optional totals.
 * parserQita reads backtick-separated "name,orid" pairs into the three book slots, then hands the
 * whole raw string to the base class. canUse combines the state with the static
 * Constant.pricetype.
 */
package com.dorvetra.special.bean;

import cn.tallenix.xbook.util.StringUtil;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.Constant;
import com.dorvetra.service.download.DownloadResouceBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SpecialBean extends XbResource{
	
	private static final long serialVersionUID = 2869583265291712464L;
	private int orientation = 0;      		//0：横向/1：竖向,
	public static final int STATE_ORDER = 1;//书籍是包月书籍，并且已订购。
	public static final int STATE_UNSUBSCRIBE = 2;//书籍是包月书籍，并且未订购。
	public static final int STATE_RENEW = 3;//书籍是包月书籍，并且处于续订期。
	public static final int STATE_UNSUBSCRIBE_BUT_CAN_USE = 4;//书籍不是包月书籍。
	public int state = 0;				//1.书籍是包月书籍，并且已订购。
										//2.书籍是包月书籍，并且未订购。
										//3.书籍是包月书籍，并且处于续订期。
										//4.书籍不是包月书籍。
	public int useState = 4;				//1.书籍允许使用。
										//2.书籍不允许使用。
	public int oldPrice = 0;			//原价
	public Date dueTime;				//到期时间
	public int topicType=-1;			//写-1
	public int payForm=4;				//1全部 2阅读 3听读 4免费
	public int payMode;
	public Date freeEndTime;	//限时免费截止时间
	public String totalBook="";
	public String totalClass="";
	public String specialState="";
	public String bookOrid1="";
	public String bookName1="";
	public String bookOrid2="";
	public String bookName2="";
	public String bookOrid3="";
	public String bookName3="";
	public String specialBrief;  //专题简介
	public String contentBrief;  //专题详细简介  
	
	public String getTotalBook() {
		return totalBook;
	}
	public void setTotalBook(String totalBook) {
		this.totalBook = totalBook;
	}
	public String getTotalClass() {
		return totalClass;
	}
	public void setTotalClass(String totalClass) {
		this.totalClass = totalClass;
	}
	public String getSpecialState() {
		return specialState;
	}
	public void setSpecialState(String specialState) {
		this.specialState = specialState;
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
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getOldPrice() {
		return oldPrice;
	}
	public void setOldPrice(int oldPrice) {
		this.oldPrice = oldPrice;
	}
	public Date getDueTime() {
		return dueTime;
	}
	public void setDueTime(Date dueTime) {
		this.dueTime = dueTime;
	}
	public int getTopicType() {
		return topicType;
	}
	public void setTopicType(int topicType) {
		this.topicType = topicType;
	}
	public int getPayForm() {
		return payForm;
	}
	public void setPayForm(int payForm) {
		this.payForm = payForm;
	}
	public int getPayMode() {
		return payMode;
	}
	public void setPayMode(int payMode) {
		this.payMode = payMode;
	}
	public Date getFreeEndTime() {
		return freeEndTime;
	}
	public void setFreeEndTime(Date freeEndTime) {
		this.freeEndTime = freeEndTime;
	}
	public String getBookOrid1() {
		return bookOrid1;
	}
	public void setBookOrid1(String bookOrid1) {
		this.bookOrid1 = bookOrid1;
	}
	public String getBookOrid2() {
		return bookOrid2;
	}
	public void setBookOrid2(String bookOrid2) {
		this.bookOrid2 = bookOrid2;
	}
	public String getBookOrid3() {
		return bookOrid3;
	}
	public void setBookOrid3(String bookOrid3) {
		this.bookOrid3 = bookOrid3;
	}
	public String getBookName1() {
		return bookName1;
	}
	public void setBookName1(String bookName1) {
		this.bookName1 = bookName1;
	}
	public String getBookName2() {
		return bookName2;
	}
	public void setBookName2(String bookName2) {
		this.bookName2 = bookName2;
	}
	public String getBookName3() {
		return bookName3;
	}
	public void setBookName3(String bookName3) {
		this.bookName3 = bookName3;
	}
	
	public int getUseState() {
		return useState;
	}
	public void setUseState(int useState) {
		this.useState = useState;
	}
		
	public SpecialBean(int resourceType) {
		super(resourceType);
	}
	
	public boolean canUse() {
	
		// True when state is 1 (STATE_ORDER) or 4 (STATE_UNSUBSCRIBE_BUT_CAN_USE), or when
		// Constant.pricetype is 1 whatever the state; states 2 and 3, and the default 0, give
		// false otherwise. useState is not consulted.
		return state == 1 || state == 4 || Constant.pricetype == 1;
	}
	
	@Override
	public void parserList13Data(String info) {
		if(info!=null){
			// The -1 limit keeps trailing empty fields, so "1,30,,5,2,1," splits into 7 elements
			// and infos[6] exists as ""; with the default split the trailing empty field would be
			// dropped, leaving 6 elements and no infos[6].
			String []infos = info.split(",", -1);
			//1.书籍是包月书籍，并且已订购。
			//2.书籍是包月书籍，并且未订购。
			//3.书籍是包月书籍，并且处于续订期。
			//4.书籍不是包月书籍。
			setState(StringUtil.toInt(infos[0], state));
			// Each numeric field is converted by StringUtil.toInt with the field's current value
			// as the second argument.
			setOldPrice(StringUtil.toInt(infos[1], oldPrice));
			// A date that fails to parse, including an empty field, throws ParseException, which
			// is caught, so dueTime keeps its earlier value.
			if (infos[2] != null){
				try {
					setDueTime(new SimpleDateFormat("yyyy-MM-dd").parse(infos[2]));
				} catch (ParseException e) {
				}
			}
			setTopicType(StringUtil.toInt(infos[3], topicType));
			setPayForm(StringUtil.toInt(infos[4], payForm));
			setPayMode(StringUtil.toInt(infos[5], payMode));
			if (infos[6] != null){
				try {
					// As with the due date, a failed parse leaves freeEndTime unchanged.
					setFreeEndTime(new SimpleDateFormat("yyy-MM-dd").parse(infos[6]));
				} catch (ParseException e) {
				}
			}
			// Book total, class total and special state are read only when the record has more
			// than the seven fields handled above.
			if (infos.length>7) {
				setTotalBook(infos[7]);
				setTotalClass(infos[8]);
				setSpecialState(infos[9]);
			}
		}
	}
	
	@Override
	public void parserList14Data(String info) {
		
	}
	
	@Override
	public void parserQita(String qInfo) {
		if (qInfo!=null) {
			// For example "Alpha,B01`Beta,B02" sets bookName1 to "Alpha" and bookOrid1 to "B01",
			// then bookName2 to "Beta" and bookOrid2 to "B02"; slot 3 keeps its default "" and
			// segments after the third are not read here.
			String[] book =qInfo.split("`");
			for (int i = 0; i < book.length; i++) {
				if(i==0){
					String[] names = dealStringIsNull(book[0]).split(",");
					// A segment with no comma, or with more than one, is skipped and leaves that
					// slot as it was; "Alpha," also counts as one part because split drops the
					// trailing empty string.
					if (names.length==2) {
						setBookOrid1(dealStringIsNull(names[1]));
						setBookName1(dealStringIsNull(names[0]));
					}
				}else if(i==1){
					String[] names = dealStringIsNull(book[1]).split(",");
					if (names.length==2) {
						setBookOrid2(dealStringIsNull(names[1]));
						setBookName2(dealStringIsNull(names[0]));
					}
				}else if(i==2){
					String[] names = dealStringIsNull(book[2]).split(",");
					if (names.length==2) {
						setBookOrid3(dealStringIsNull(names[1]));
						setBookName3(dealStringIsNull(names[0]));
					}
				}
			}
			// The base class receives the original unsplit string, not the parsed pairs.
			super.filterParserData(qInfo);
		}
	}
	
	/**
	 * Maps null to "" so the split and set calls above never receive null.
	 */
	public String dealStringIsNull(String str){
		return (str==null?"":str);
	}

	@Override
	public DownloadResouceBean getDownloadResouceBean() {
		// Topic beans supply no download bean, so callers get null.
		return null;
	}
}

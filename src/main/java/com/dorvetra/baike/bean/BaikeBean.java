/*
 * A data bean for one item. It extends XbResource, and the base class's parser callbacks fill it
 * from delimited strings: expert fields, an expert-idea post and a note post, and related book,
 * video, audio and topic resources. The has* methods then report which parts actually arrived. The
 * order of calls matters: parserList13Data always installs a new ExpertBean, so an id and summary
 * set earlier by parserQita are lost if it runs afterwards.
 */
package com.dorvetra.baike.bean;

import cn.tallenix.xbook.util.StringUtil;

import com.dorvetra.bean.XBResourceInfo;
import com.dorvetra.bean.XbResource;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.group.bean.Post;
import com.dorvetra.service.download.DownloadResouceBean;

import java.util.ArrayList;

public class BaikeBean extends XbResource{
	private static final long serialVersionUID = -3723947379217966237L;
	public static final int TYPE_NORMAL=0;
	public static final int TYPE_LESSON=1;
	public static final int TYPE_YUER=2;
	/**
	 * Set from the third field of parserList13Data, where the value 1 means true, or through the
	 * setter.
	 */
	private boolean isRecommend=false;
	private ExpertBean expert=null;
	private Post expertIdea;
	private Post note;
	
	private XBResourceInfo book;
	private ArrayList<XBResourceInfo> audios;
	private XBResourceInfo video;
	private ArrayList<XBResourceInfo> topics;
    /**
     * addLikeNum and downLikeNum change the inherited point counter only and leave this flag
     * untouched.
     */
    private boolean isLike=false;
    
	public BaikeBean(int resType) {
		super(resType);
	}
	public boolean isRecommend() {
		return isRecommend;
	}
	public void setRecommend(boolean isRecommend) {
		this.isRecommend = isRecommend;
	}
	public ExpertBean getExpert() {
		return expert;
	}
	public void setExpert(ExpertBean expert) {
		this.expert = expert;
	}
	public Post getExpertIdea() {
		return expertIdea;
	}
	public void setExpertIdea(Post expertIdea) {
		this.expertIdea = expertIdea;
	}
	public Post getNote() {
		return note;
	}
	public void setNote(Post note) {
		this.note = note;
	}

	public XBResourceInfo getBook() {
		return book;
	}
	public void setBook(XBResourceInfo book) {
		this.book = book;
	}
	public ArrayList<XBResourceInfo> getAudios() {
		return audios;
	}
	public void setAudios(ArrayList<XBResourceInfo> audios) {
		this.audios = audios;
	}
	public XBResourceInfo getVideo() {
		return video;
	}
	public void setVideo(XBResourceInfo video) {
		this.video = video;
	}
	public ArrayList<XBResourceInfo> getTopics() {
		return topics;
	}
	public void setTopics(ArrayList<XBResourceInfo> topics) {
		this.topics = topics;
	}
	public  boolean isLike() {
		return isLike;
	}
	public  void setLike(boolean isLike) {
		this.isLike = isLike;
	}
	/**
	 * The list is created on the first add, so getAudios returns null until addAudio or setAudios
	 * is called; parserGuanlianData replaces the whole list.
	 */
	public void addAudio(XBResourceInfo audio){
        if(audios==null){
        	audios=new ArrayList<XBResourceInfo>();
        }
        audios.add(audio);
	}

	public void addTopic(XBResourceInfo topic){
        if(topics==null){
        	topics=new ArrayList<XBResourceInfo>();
        }
        topics.add(topic);
	}
    /**
     * Empty lists count as absent. For example, an empty audios list with no other resources
     * returns false, and a single topic returns true.
     */
    public boolean hasRecommend(){
    	return (audios!=null&&audios.size()>0)||video!=null||(topics!=null&&topics.size()>0)||book!=null;
    }
    public boolean hasNote(){
    	return note!=null&&!note.isEmptyContent();
    }
    public boolean hasExpertIdea(){
    	return expertIdea!=null&&!expertIdea.isEmptyContent();
    }
    public boolean hasExpert(){
    	ExpertBean exb=getExpert();
    	// An expert whose id is null or "" counts as missing. parserList13Data sets only the name
    	// and level, so this stays false until parserQita supplies an id.
    	return exb!=null&&exb.getId()!=null&&!"".equals(exb.getId());
    }
    public void addLikeNum(){
    	setPoint(getPoint()+1);
    }
    /**
     * Nothing bounds the counter below, so repeated calls can make the point value negative.
     */
    public void downLikeNum(){
    	setPoint(getPoint()-1);
    }
    public boolean hasDetailImg(){
    	return true;
    }
	/**
	 * A new expert replaces any existing one before parsing. If a field is missing, the exception
	 * is swallowed and the fields before it stay set; for "Name,3", the name and level are set and
	 * the recommend flag keeps its old value. The second argument of toInt (5 for level, 0 for
	 * recommend) is what the call falls back on.
	 */
	@Override
	public void parserList13Data(String info) {//专家名,等级,是否推荐
		ExpertBean exb=new ExpertBean();
		setExpert(exb);
		String[] infos=info.split(",");
		try{
			exb.setName(infos[0]);
			exb.setLevel(StringUtil.toInt(infos[1], 5));
			setRecommend(StringUtil.toInt(infos[2], 0)==1);
		}catch(IndexOutOfBoundsException e){
            
		}
		
	}
	/**
	 * The input is ignored.
	 */
	@Override
	public void parserList14Data(String info) {
		
	}
	/**
	 * The text is split on backticks into an expert idea and a note. Java's split drops trailing
	 * empty parts, so "idea`" gives one element: the idea is set, the exception is printed, and
	 * the note keeps its previous value.
	 */
	@Override
	public void parserJianjieData(String sInfo) {
		sInfo = super.filterParserData(sInfo);
		if(sInfo!=null){
			String[] infos=sInfo.split("`");
			try{
				Post pt=new Post();
				pt.setContent(infos[0]);
				setExpertIdea(pt);
				Post nt=new Post();
				nt.setContent(infos[1]);
				setNote(nt);
			
			}catch(ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
			}	
		}
	}
	/**
	 * The raw filtered string is stored through setRefResInfos before parsing, even when it is
	 * null. Entries separated by "$:" have the form "type:items", and the items are separated by
	 * "@#". For example, "48:b1$:192:t1@#t2" sets the book from b1 and the topics to [t1, t2].
	 */
	@Override
	public void parserGuanlianData(String rInfo) {
		rInfo = super.filterParserData(rInfo);
		setRefResInfos(rInfo);
		if(rInfo!=null){
			// The "$" is escaped because split takes a regular expression.
			String[] infos=rInfo.split("\\$:");
				for (String info : infos){
					if(info.indexOf(":")!=-1){
						// Splitting at the first colon only lets the item payload contain colons
						// of its own.
						String[] resInfos = info.split(":",2);
						int resType=StringUtil.toInt(resInfos[0], -1);
						String[] baseInfos = resInfos[1].split("@#");
						ArrayList<XBResourceInfo> array=null;
						// Book and video use only the first item. If that item is empty the entry
						// is skipped, and any earlier value stays.
						if(resType==48){
							if(baseInfos[0]==null||"".equals(baseInfos[0]))continue;
							XBResourceInfo book=new XBResourceInfo(resType);
							book.parserData(baseInfos[0]);
							setBook(book);
							continue;
						}else if(XbResourceType.getBaseType(resType)==96&&!XbResourceType.isSeriesType(resType)){
							if(baseInfos[0]==null||"".equals(baseInfos[0]))continue;
							XBResourceInfo video=new XBResourceInfo(resType);
							if(video!=null){
								video.parserData(baseInfos[0]);
								setVideo(video);
							}
                            continue;
						}else if(resType==192){
							if(baseInfos[0]==null||"".equals(baseInfos[0]))continue;
							// A later entry of the same kind replaces the earlier list rather than
							// adding to it.
							array=new ArrayList<XBResourceInfo>();
							setTopics(array);
						} else if(XbResourceType.getBaseType(resType)==80||XbResourceType.getBaseType(resType)==64){
							if(baseInfos[0]==null||"".equals(baseInfos[0]))continue;
							array=new ArrayList<XBResourceInfo>();
							setAudios(array);
						} 
						// The array is non-null only for the topic and audio branches, so
						// unmatched types add nothing.
						if(array!=null){
							for(String baseInfo:baseInfos){
								XBResourceInfo res=new XBResourceInfo(resType);
								if(res!=null){
									res.parserData(baseInfo);
									array.add(res);
								}
							}
						}
					}
				}
		}
			
	}
	/**
	 * Backtick fields are read in this order: id, name, level (with 5 passed as the fallback to
	 * toInt) and summary. An existing expert is reused, so the name and level from the list data
	 * are overwritten. On short input, the fields before the missing index remain set.
	 */
	@Override
	public void parserQita(String qInfo) {
		qInfo = super.filterParserData(qInfo);
		if(qInfo!=null){
			String[] infos=qInfo.split("`");
			try{
				ExpertBean exb=getExpert();
				if(exb==null){
					exb=new ExpertBean();
					setExpert(exb);
				}
				exb.setId(infos[0]);
				exb.setName(infos[1]);
				exb.setLevel(StringUtil.toInt(infos[2], 5));
				exb.setSummary(infos[3]);
			}catch(ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
			}
		}
	}
	/**
	 * Always returns null, so this type offers no download descriptor.
	 */
	@Override
	public DownloadResouceBean getDownloadResouceBean() {
		return null;
	}
	
}

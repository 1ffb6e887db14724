package com.dorvetra.wimo;

import java.io.Serializable;

/**
 * Plain serializable holder for one media item; every string field starts as "", so a default
 * instance returns no nulls.
 */
public class MediaStorInfo implements Serializable{

	/**
	 * Keep this value fixed, or instances serialized earlier will no longer deserialize.
	 */
	private static final long serialVersionUID = -6735381623743403017L;
	
	private int id = 0;   
    private String name = "";  
    private String album = "";  
    private String artist = "";  
    private long size = 0;    
    private boolean isLike = false;    
    private String lyricPath = "";  
    private String path = "";    
    private int duration = 0;   
    private String mimeType = "";    
    private boolean isDownFinish = false;    
    private String date = "";    
    private int album_id = 0;   
  
    private String description = "";  
    
    public MediaStorInfo(){
    	
	}
    
    /**
     * Arguments are stored exactly as given, nulls included, without the checks the setters make.
     */
    public MediaStorInfo(
    		int _id, 
    	     String _name,     
    	     String _album,   
    	     String _artist,   
    	     long _size,    
    	     boolean _isLike,    
    	     String _lyricPath,  
    	     String _path,    
    	     int _duration,   
    	     String _mimeType,    
    	     boolean _isDownFinish,     
    	     String _date,   
    	     int _album_id,   
    	     String _description){
    	
    	id = _id;
    	name = _name;
    	album = _album;
    	artist = _artist;
    	size = _size;
    	isLike = _isLike;
    	lyricPath = _lyricPath;
    	path = _path;
    	duration = _duration;
    	mimeType = _mimeType;
    	isDownFinish = _isDownFinish;
    	date = _date;
    	album_id = _album_id;
    	description = _description;
    	
	}
    /**
	 * @return the id
	 */
	public int getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		// The field can still be null, through the full constructor or deserialization, so the
		// getter maps null to "". getLyricPath, getPath, getMimeType and getDescription have no
		// such guard.
		return name==null?"":name;
	}
	/**
	 * @param _name the name to set
	 */
	public void setName(String _name) {
		// Null is ignored, so a setter can never put null back; an unchanged value is left as it
		// is.
		if(_name != null && !_name.equals(name))
			this.name = _name;
	}
	/**
	 * @return the album
	 */
	public String getAlbum() {
		return album==null?"":album;
	}
	/**
	 * @param _album the album to set
	 */
	public void setAlbum(String _album) {
		if(_album != null && !_album.equals(album))
			this.album = _album;
	}
	/**
	 * @return the artist
	 */
	public String getArtist() {
		return artist==null?"":artist;
	}
	/**
	 * @param _artist the artist to set
	 */
	public void setArtist(String _artist) {
		if(_artist != null && !_artist.equals(artist))
			this.artist = _artist;
	}
	/**
	 * @return the size
	 */
	public long getSize() {
		return size;
	}
	/**
	 * @param size the size to set
	 */
	public void setSize(long size) {
		this.size = size;
	}
	/**
	 * @return the isLike
	 */
	public boolean isLike() {
		return isLike;
	}
	/**
	 * @param isLike the isLike to set
	 */
	public void setLike(boolean isLike) {
		this.isLike = isLike;
	}
	/**
	 * @return the lyricPath
	 */
	public String getLyricPath() {
		return lyricPath;
	}
	/**
	 * @param _lyricPath the lyricPath to set
	 */
	public void setLyricPath(String _lyricPath) {
		// A null argument leaves the old path in place; it cannot clear it.
		if(_lyricPath != null && !_lyricPath.equals(lyricPath))
			this.lyricPath = _lyricPath;
	}
	/**
	 * @return the path
	 */
	public String getPath() {
		return path;
	}
	/**
	 * @param _path the path to set
	 */
	public void setPath(String _path) {
		if(_path != null && !_path.equals(path))
			this.path = _path;
	}
	/**
	 * @return the duration
	 */
	public int getDuration() {
		return duration;
	}
	/**
	 * @param duration the duration to set
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}
	/**
	 * @return the mimeType
	 */
	public String getMimeType() {
		return mimeType;
	}
	/**
	 * @param _mimeType the mimeType to set
	 */
	public void setMimeType(String _mimeType) {
		if(_mimeType != null && !_mimeType.equals(mimeType))
			this.mimeType = _mimeType;
	}
	/**
	 * @return the isDownFinish
	 */
	public boolean isDownFinish() {
		return isDownFinish;
	}
	/**
	 * @param isDownFinish the isDownFinish to set
	 */
	public void setDownFinish(boolean isDownFinish) {
		this.isDownFinish = isDownFinish;
	}
	/**
	 * @return the date
	 */
	public String getDate() {
		return date==null?"":date;
	}
	/**
	 * @param _date the date to set
	 */
	public void setDate(String _date) {
		if(_date != null && !_date.equals(date))
			this.date = _date;
	}
	/**
	 * @return the album_id
	 */
	public int getAlbum_id() {
		return album_id;
	}
	/**
	 * @param album_id the album_id to set
	 */
	public void setAlbum_id(int album_id) {
		this.album_id = album_id;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param _description the description to set
	 */
	public void setDescription(String _description) {
		if(_description != null && !_description.equals(description))
			this.description = _description;
	}

    
}

/*
 * Keeps the local SQLite records for shelf books, audio tracks and albums, search history and
 * recent-play lists, and copies download progress into them. Shelf rows in shelfbooks and
 * shelf_audios point at shared resource rows in books and audios, which carry a ref count: shelf
 * inserts raise it, shelf deletes lower it, and the deleteUnreferenced methods later drop rows
 * with ref<=0 together with their files. The download client reports task states through
 * onStateChanged, which rewrites downstate and moves finished files from the download folder into
 * the book or media folder. Database work pairs openDatabase with closeDatabase, which share an
 * open counter so the shared handle closes only after its last user. A separate in-memory list
 * holds education-cloud books so that a finished download can update their state as well.
 */
package com.dorvetra.park.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dorvetra.audio.bean.AudioAlbum;
import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.bean.GameBookMark;
import com.dorvetra.bean.PageBookMark;
import com.dorvetra.bean.XbResource;
import com.dorvetra.common.AppServices;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.util.Logger;
import com.dorvetra.park.bean.XbResourceBlock;
import com.dorvetra.park.bean.XbResourceBlockTitle;
import com.dorvetra.park.common.DirectoryConstants;
import com.dorvetra.reader.BookStateChangeListener;
import com.dorvetra.service.download.DownStateChangeListener;
import com.dorvetra.service.download.DownloadClient;
import com.dorvetra.service.download.DownloadResouceBean;
import com.dorvetra.service.download.TaskItem;
import com.dorvetra.dorvetra.bean.DorveTraShelfBean;
import com.dorvetra.ecloud.bean.ECloudBook;
import com.dorvetra.ecloud.bean.ECloudContent;
import com.bribeno.webview.download.downloadbean.DownloadBean;
import com.bribeno.common.RxBus;
import com.bribeno.common.RxEven;
import cn.lib.core.util.NumberParser;

import android.widget.BaseAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class DatabaseHelper implements BookStateChangeListener,DownStateChangeListener{

	/**
	 * Source of the database handles; openDatabase asks it for a writable or readable database on
	 * each call.
	 */
	private ParkSQLiteOpenHelper parkDbHelper;
	private DownloadClient downloadClient;
	/**
	 * Number of openDatabase calls not yet matched by closeDatabase. Both methods are synchronized
	 * on this object, and the database is closed only when the count drops to zero. Example: two
	 * overlapping methods each open (count 2); the first close leaves 1 and keeps the handle open,
	 * and the second close reaches 0 and closes it.
	 */
	private int openCount;
	
	public DatabaseHelper(Context ct){
		parkDbHelper=new ParkSQLiteOpenHelper(ct);
		downloadClient=AppServices.getInstance().getDownloadClient();
		// Registers this helper as the download client's listener, so task state changes arrive
		// through onStateChanged from construction on.
		downloadClient.setStateChangeListener(this);
	}
	
	
	public void onShelfBooksReset(boolean isNetwork,ArrayList<String> resids,ShelfSyncCallback callback) {
	}


	/**
	 * Adds a book to the shelf in one transaction. It reads books.downstate for the id, then
	 * inserts a new books row or raises that row's ref and version columns, and finally inserts
	 * the shelfbooks row. Returns false for a null bean or any failure. setTransactionSuccessful
	 * is reached only after both writes, so a failing shelfbooks insert also undoes the books
	 * change.
	 */
	public boolean insertShelfBook(DorveTraShelfBean tb, boolean isNetwork) {
		SQLiteDatabase db=null;
		boolean result=false;
		if(tb!=null){
			try {
				db=openDatabase(true,"insertShelfBook>>DorveTraShelfBean,boolean");
				db.beginTransaction();
				StringBuilder sb=new StringBuilder();
				sb.append("SELECT downstate from ").append("books")
				.append(" WHERE id='").append(escapeSql(tb.getOrid())).append('\'');
				Cursor cur=db.rawQuery(sb.toString(), null);
				// DOWNSTATE_NOEXIST means there is no books row yet, DOWNSTATE_DOWNLOADED means the
				// download is complete, and any other value is a download in progress.
				int downstate=XbResource.DOWNSTATE_NOEXIST;
				if(cur.moveToNext()){
					downstate=cur.getInt(0);
				}
				//books表插入数据
				if(downstate==XbResource.DOWNSTATE_NOEXIST){
					sb.delete(0, sb.length());
					HashMap<String, Object> values=new HashMap<String,Object>();
					values.put("id", tb.getOrid());
					values.put("name", tb.getName());
					values.put("type", tb.getBookType());
					values.put("language", tb.getLanguage());
					values.put("brief", tb.getBrief());
					values.put("summary", tb.getSummary());
					values.put("dversion", tb.getdVersion());
					values.put("lversion", tb.getdVersion());
					values.put("dtime", System.currentTimeMillis());
					values.put("downurl", tb.getDownUrl());
					values.put("imgurl", tb.getThumb());
					buildInsertSql("books", values,sb);
					db.execSQL(sb.toString());
				}else if(downstate==XbResource.DOWNSTATE_DOWNLOADED){//已下载完成,更新lversion
					sb.delete(0, sb.length());
					sb.append("UPDATE ").append("books");
					// Finished download: only ref and lversion change, and dversion keeps its
					// stored value.
					sb.append(" SET ref=ref+1,lversion=").append(tb.getlVersion());
					sb.append(" WHERE id='").append(escapeSql(tb.getOrid())).append('\'');
					db.execSQL(sb.toString());
				}else{//更新ref
					sb.delete(0, sb.length());
					sb.append("UPDATE ").append("books");
					// Unfinished download: both version columns are set to getlVersion along with
					// the ref increase.
					sb.append(" SET ref=ref+1,lversion=").append(tb.getlVersion()).append(",dversion=").append(tb.getlVersion());
					sb.append(" WHERE id='").append(escapeSql(tb.getOrid())).append('\'');
					db.execSQL(sb.toString());
				}
				sb.delete(0, sb.length());
				
				//shelfbooks表插入数据
				HashMap<String,Object> map=new HashMap<String,Object>();
				map.put("id", tb.getOrid());
				// The shelf row carries only the id. bookmark, setting and rtime, which the shelf
				// queries read back, are left to their defaults here and written later by
				// updateBookSetting.
				buildInsertSql("shelfbooks", map, sb);
				db.execSQL(sb.toString());
				db.setTransactionSuccessful();
				result=true;
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				// endTransaction without a prior setTransactionSuccessful rolls back, so any
				// exception after beginTransaction leaves both tables unchanged. The null check
				// covers a failed open.
				if(db!=null){db.endTransaction();}
				closeDatabase(db,"insertShelfBook>>DorveTraShelfBean,boolean");
			}
		}
		return result;
	}
	
	
	/**
	 * Same flow as insertShelfBook for a DownloadBean. The new books row also stores author,
	 * modify time, click count, duration and newtype. name and authorTitle both come from
	 * getTitle, and summary repeats getBrief. The version columns are written only in the two
	 * update branches, not on insert.
	 */
	public boolean insertShelfBookFromDownload(DownloadBean tb, boolean isNetwork) {
		SQLiteDatabase db=null;
		boolean result=false;
		if(tb!=null){
			try {
				db=openDatabase(true,"insertShelfBook>>DorveTraShelfBean,boolean");
				db.beginTransaction();
				StringBuilder sb=new StringBuilder();
				sb.append("SELECT downstate from ").append("books")
				.append(" WHERE id='").append(escapeSql(tb.getOrid())).append('\'');
				Cursor cur=db.rawQuery(sb.toString(), null);
				int downstate=XbResource.DOWNSTATE_NOEXIST;
				if(cur.moveToNext()){
					downstate=cur.getInt(0);
				}
				//books表插入数据
				if(downstate==XbResource.DOWNSTATE_NOEXIST){
					sb.delete(0, sb.length());
					HashMap<String, Object> values=new HashMap<String,Object>();
					values.put("id", tb.getOrid());
					values.put("name", tb.getTitle());
					values.put("brief", tb.getBrief());
					values.put("summary", tb.getBrief());
					values.put("dtime", System.currentTimeMillis());
					values.put("downurl", tb.getUrl());
					values.put("imgurl", tb.getThumb());
					values.put("authorName", tb.getAuthorName());
					values.put("authorTitle", tb.getTitle());
					values.put("modifyTime", tb.getModifyTime());
					values.put("clickNum", tb.getClickNum());
					values.put("durationTime", tb.getDuration());
					values.put("newtype", tb.getResType());
					buildInsertSql("books", values,sb);
					db.execSQL(sb.toString());
				}else if(downstate==XbResource.DOWNSTATE_DOWNLOADED){//已下载完成,更新lversion
					sb.delete(0, sb.length());
					sb.append("UPDATE ").append("books");
					sb.append(" SET ref=ref+1,lversion=").append(tb.getlVersion());
					sb.append(" WHERE id='").append(escapeSql(tb.getOrid())).append('\'');
					db.execSQL(sb.toString());
				}else{//更新ref
					sb.delete(0, sb.length());
					sb.append("UPDATE ").append("books");
					sb.append(" SET ref=ref+1,lversion=").append(tb.getlVersion()).append(",dversion=").append(tb.getlVersion());
					sb.append(" WHERE id='").append(escapeSql(tb.getOrid())).append('\'');
					db.execSQL(sb.toString());
				}
				sb.delete(0, sb.length());
				
				//shelfbooks表插入数据
				HashMap<String,Object> map=new HashMap<String,Object>();
				map.put("id", tb.getOrid());
				buildInsertSql("shelfbooks", map, sb);
				db.execSQL(sb.toString());
				db.setTransactionSuccessful();
				result=true;
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(db!=null){db.endTransaction();}
				closeDatabase(db,"insertShelfBook>>DorveTraShelfBean,boolean");
			}
		}
		return result;
	}
	
	/**
	 * Takes books off the shelf in one transaction. It deletes their shelfbooks rows, then lowers
	 * books.ref by one for each id, and leaves the books rows and files for
	 * deleteUnreferencedBooks. Returns false for a null or empty list, or on failure, in which
	 * case neither statement is kept.
	 */
	public boolean deleteShelfBooks(ArrayList<String> ids) {
		if(ids==null||ids.size()<=0){return false;}
		boolean result=false;
		SQLiteDatabase db=null;
		try {
			db=openDatabase(true,"deleteShelfBooks>>ArrayList");
			db.beginTransaction();
			StringBuilder sb=new StringBuilder();
			//shelfbooks表删除数据
			sb.append("DELETE FROM ").append("shelfbooks");
			sb.append(" WHERE id IN (");
			// Builds a quoted, escaped IN list and then cuts off the trailing comma. Example: ids
			// a and b'c give DELETE FROM shelfbooks WHERE id IN ('a','b''c').
			for(String id:ids){
				sb.append('\'').append(escapeSql(id)).append("',");
			}
			sb.delete(sb.length()-1, sb.length()).append(')');
			db.execSQL(sb.toString());
			
			//books表更新ref
			sb.delete(0, sb.length());
			sb.append("UPDATE ").append("books");
			// An id listed twice still lowers ref only once, because IN matches each row once.
			sb.append(" SET ref=ref-1");
			sb.append(" WHERE id IN (");
			for(String id:ids){
				sb.append('\'').append(escapeSql(id)).append("',");
			}
			
			sb.delete(sb.length()-1, sb.length());
			sb.append(')');
			db.execSQL(sb.toString());
			db.setTransactionSuccessful();
			result=true;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db!=null){db.endTransaction();}
			closeDatabase(db,"deleteShelfBooks>>ArrayList");
		}
		
		return result;
	}
	
	/**
	 * Removes the finished .orf in ORF_DIR, the copy under ORF_LEGACY_DIR, which has no extension,
	 * and any .orf.tmp in the download folder, then asks the download client to drop the task.
	 * Missing files are skipped, and the result of each delete is ignored.
	 */
	public void deleteBookFiles(String orid){
		File f=new File(DirectoryConstants.ORF_DIR+orid+".orf");
		if(f.exists()){
			f.delete();
		}
		
		f=new File(DirectoryConstants.ORF_LEGACY_DIR+orid);
		if(f.exists()){
			f.delete();
		}
		
		f=new File(DirectoryConstants.DOWNLOAD_DIR+orid+".orf"+".tmp");
		if(f.exists()){
			f.delete();
		}
		
		if(downloadClient!=null){
			downloadClient.delete(orid);
		}
	}

	/**
	 * Audio counterpart: removes the finished .mp4 from the media folder and the .mp4.tmp from the
	 * download folder, then drops the download task.
	 */
	public void deleteAudioFiles(String orid){

		File f=new File(DirectoryConstants.MediaPaths.MP4_DIR+orid+".mp4");
		if(f.exists()){
			f.delete();
		}

		
		f=new File(DirectoryConstants.DOWNLOAD_DIR+orid+".mp4.tmp");
		if(f.exists()){
			f.delete();
		}
		
		if(downloadClient!=null){
			downloadClient.delete(orid);
		}
	}
	
	
	/**
	 * Lists shelf books whose books.downstate equals the literal 4, the value this query treats as
	 * finished. Rows are ordered by od ascending, then newest dtime first. Returns null rather
	 * than an empty list when nothing matches or when any row fails to parse.
	 */
	public ArrayList<DorveTraShelfBean> listDownloadedShelfBooks() {
		StringBuilder sb=new StringBuilder();
		sb.append("SELECT ").append("shelfbooks").append(".id,");
		sb.append("books").append(".name,");
		sb.append("shelfbooks").append(".bookmark,").append("shelfbooks").append(".setting,");
		sb.append("shelfbooks").append(".rtime,");
		sb.append("books").append(".downstate,");
		sb.append("books").append(".type,");
		sb.append("books").append(".language,");
		sb.append("books").append(".brief,");
		sb.append("books").append(".summary,");
		sb.append("books").append(".dversion,");
		sb.append("books").append(".lversion,");
		sb.append("books").append(".dtime,");
		sb.append("books").append(".ref,");
		sb.append("books").append(".downurl,");
		sb.append("books").append(".imgurl,");
		sb.append("books").append(".authorName,");
		sb.append("books").append(".authorTitle,");
		sb.append("books").append(".modifyTime,");
		sb.append("books").append(".clickNum,");
		sb.append("books").append(".durationTime,");
		sb.append("books").append(".newtype");
		// Implicit inner join: a shelf row without a books row, or a books row not on the shelf,
		// is left out.
		sb.append(" FROM ").append("books").append(',').append("shelfbooks");
		sb.append(" WHERE ").append("books").append(".id=").append("shelfbooks").append(".id");
		//已下载完成
		sb.append(" AND ").append("books").append(".downstate=").append(4);
		sb.append(" ORDER BY od ASC,dtime DESC");
		Cursor cur=null;
		SQLiteDatabase db=null;
		try {
			db=openDatabase(false,"listShelfDorvetraInfos");
			cur=db.rawQuery(sb.toString(), null);
			ArrayList<DorveTraShelfBean> orlist=null;
			while(cur.moveToNext()){
				// Column indexes follow the SELECT order above: 0 id, 1 name, 2 bookmark, 3
				// setting, 4 rtime, 5 downstate, 6 type, and 7 to 21 in listed order. Adding or
				// moving a selected column means renumbering every getter below.
				DorveTraShelfBean tb=new DorveTraShelfBean(cur.getString(0), cur.getString(1));
				// setBookType replaces the bookmark with an empty one, so the type is set before
				// the stored bookmark.
				tb.setBookType(cur.getInt(6));
				// Book type 8 gets a GameBookMark and any other type a PageBookMark; both are
				// built from the stored bookmark text.
				if(cur.getInt(6)==8){
					tb.setBookMark(new GameBookMark(cur.getString(2)));
				}else{
					tb.setBookMark(new PageBookMark(cur.getString(2)));
				}
				// setting holds six ';'-separated fields written by updateBookSetting: material
				// id, read mode, voice, music, auto flip and loop play. Example: 3;1;1;0;1;0 gives
				// material 3, read mode 1, voice on, music off and loop off; field 4 is not read
				// back. A setting with fewer than six fields, or a null setting, throws here, and
				// the catch then discards the whole list.
				String [] arr=cur.getString(3).split(";",6);
				tb.setMaterialId(NumberParser.parseInt(arr[0],0));
				tb.setReadMode(NumberParser.parseInt(arr[1],0));
				tb.setVoiceOpen(NumberParser.parseInt(arr[2],0)==1);
				tb.setMusicOpen(NumberParser.parseInt(arr[3],0)==1);
				tb.setLoopPlay(NumberParser.parseInt(arr[5],0)==1);
				tb.setRtime(cur.getLong(4));
				tb.setDownstate(cur.getInt(5));
				tb.setLanguage(cur.getString(7));
				tb.setBrief(cur.getString(8));
				tb.setSummary(cur.getString(9));
				tb.setdVersion(cur.getInt(10));
				tb.setlVersion(cur.getInt(11));
				tb.setDtime(cur.getLong(12));
				tb.setRef(cur.getInt(13));
				tb.setDownUrl(cur.getString(14));
				tb.setThumb(cur.getString(15));
				tb.setAuthorName(cur.getString(16));
				tb.setAuthorTitle(cur.getString(17));
				tb.setModifyTime(cur.getLong(18));
				tb.setClickNum(cur.getLong(19));
				tb.setDurationTime(cur.getInt(20));
				tb.setNewtype(cur.getInt(21));
				// The list is created lazily on the first row, so callers get null rather than an
				// empty list when there are no rows.
				if(orlist==null){orlist=new ArrayList<DorveTraShelfBean>();}
				orlist.add(tb);
			}
			return orlist;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			if(cur!=null){cur.close();}
			closeDatabase(db,"listShelfDorvetraInfos");
		}
	}

	/**
	 * Loads one shelf book by id with the same join as the listing. It reads downurl at index 14
	 * and imgurl at 15, but not the author or newtype columns. downstate is not filtered, so
	 * unfinished downloads are found too. Returns null when the id is not on the shelf, has no
	 * books row, or fails to parse.
	 */
	public DorveTraShelfBean findShelfBook(String id) {
		StringBuilder sb=new StringBuilder();
		DorveTraShelfBean tb=null;
		
		sb.append("SELECT ").append("shelfbooks").append(".id,");
		sb.append("books").append(".name,");
		sb.append("shelfbooks").append(".bookmark,").append("shelfbooks").append(".setting,");
		sb.append("shelfbooks").append(".rtime,");
		sb.append("books").append(".downstate,");
		sb.append("books").append(".type,");
		sb.append("books").append(".language,");
		sb.append("books").append(".brief,");
		sb.append("books").append(".summary,");
		sb.append("books").append(".dversion,");
		sb.append("books").append(".lversion,");
		sb.append("books").append(".dtime,");
		sb.append("books").append(".ref,");
		sb.append("books").append(".downurl,");
		sb.append("books").append(".imgurl");
		sb.append(" FROM ").append("books").append(',').append("shelfbooks");
		sb.append(" WHERE ").append("books").append(".id=").append("shelfbooks").append(".id");
		sb.append(" AND ").append("shelfbooks").append(".id='").append(escapeSql(id)).append('\'');
		Cursor cur=null;
		SQLiteDatabase db=null;
		try {
			db=openDatabase(false,"findShelfBookInfoFromDb>>String");
			cur=db.rawQuery(sb.toString(), null);
			if(cur.moveToNext()){
				DorveTraShelfBean bean=new DorveTraShelfBean(cur.getString(0), cur.getString(1));
				bean.setBookType(cur.getInt(6));
				if(cur.getInt(6)==8){
					bean.setBookMark(new GameBookMark(cur.getString(2)));
				}else{
					bean.setBookMark(new PageBookMark(cur.getString(2)));
				}
				String [] arr=cur.getString(3).split(";",6);
				bean.setMaterialId(NumberParser.parseInt(arr[0],0));
				bean.setReadMode(NumberParser.parseInt(arr[1],0));
				bean.setVoiceOpen(NumberParser.parseInt(arr[2],0)==1);
				bean.setMusicOpen(NumberParser.parseInt(arr[3],0)==1);
				bean.setLoopPlay(NumberParser.parseInt(arr[5],0)==1);
				bean.setRtime(cur.getLong(4));
				bean.setDownstate(cur.getInt(5));
				bean.setLanguage(cur.getString(7));
				bean.setBrief(cur.getString(8));
				bean.setSummary(cur.getString(9));
				bean.setdVersion(cur.getInt(10));
				bean.setlVersion(cur.getInt(11));
				bean.setDtime(cur.getLong(12));
				bean.setRef(cur.getInt(13));
				bean.setDownUrl(cur.getString(14));
				bean.setThumb(cur.getString(15));
				tb=bean;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cur!=null){cur.close();}
			closeDatabase(db,"findShelfBookInfoFromDb>>String");
		}
		return tb;
	}

	/**
	 * 获取给定orid的书架书籍下载状态
	 */
	public int getShelfBookDownState(String orid){
		ArrayList<DorveTraShelfBean> results=null;
		SQLiteDatabase db=null;
		try {
			// A null or empty id returns DOWNSTATE_NOEXIST, the same value as "not found".
			if(orid==null||"".equals(orid)){return XbResource.DOWNSTATE_NOEXIST;}
			db=openDatabase(false,"getShelfBookDownState>>String");
			HashMap<String, String> conditions=new HashMap<String,String>();
			// Each condition maps a column to the rest of its predicate and is appended as AND key
			// value; this entry yields AND shelfbooks.id='x' for id x.
			conditions.put("shelfbooks.id", "='"+escapeSql(orid)+"'");
			results=queryShelfBooks(db, conditions);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDatabase(db,"getShelfBookDownState>>String");
		}
		// DOWNSTATE_NOEXIST is returned when no shelf row matched or the query failed.
		return results!=null&&results.size()>0? results.get(0).getDownstate():XbResource.DOWNSTATE_NOEXIST;
	}

	/**
	 * 按条件查询书架书籍
	 */
	private ArrayList<DorveTraShelfBean> queryShelfBooks(
			SQLiteDatabase db,
			HashMap<String,String> conditions
		)throws SQLException,NullPointerException{
		// Runs the shared shelf-book join on a database the caller opened and will close. Every
		// entry of conditions is added as raw SQL after AND, and nothing is escaped here, so
		// callers escape any literal they put in a value. Unlike findShelfBook, index 14 here is
		// imgurl, because downurl is not selected.
		StringBuilder sb=new StringBuilder();
		sb.append("SELECT ").append("shelfbooks").append(".id,");
		sb.append("books").append(".name,");
		sb.append("shelfbooks").append(".bookmark,").append("shelfbooks").append(".setting,");
		sb.append("shelfbooks").append(".rtime,");
		sb.append("books").append(".downstate,");
		sb.append("books").append(".type,");
		sb.append("books").append(".language,");
		sb.append("books").append(".brief,");
		sb.append("books").append(".summary,");
		sb.append("books").append(".dversion,");
		sb.append("books").append(".lversion,");
		sb.append("books").append(".dtime,");
		sb.append("books").append(".ref,");
		sb.append("books").append(".imgurl");
		sb.append(" FROM ").append("books").append(',').append("shelfbooks");
		sb.append(" WHERE ").append("books").append(".id=").append("shelfbooks").append(".id");
		if(conditions!=null&&conditions.size()>0){
			String key=null;
			for(Iterator<String> it=conditions.keySet().iterator();it.hasNext();){
				key=it.next();
				sb.append(" AND ").append(key).append(conditions.get(key));
			}
		}
		sb.append(" ORDER BY od ASC,dtime DESC");
		// A rawQuery failure propagates to the caller. A row that fails to parse ends the loop
		// below, and the rows read so far are still returned.
		Cursor cur=db.rawQuery(sb.toString(), null);
		ArrayList<DorveTraShelfBean> orlist=null;
		try {
			while(cur.moveToNext()){
				DorveTraShelfBean tb=new DorveTraShelfBean(cur.getString(0), cur.getString(1));
				tb.setBookType(cur.getInt(6));
				if(cur.getInt(6)==8){
					tb.setBookMark(new GameBookMark(cur.getString(2)));
				}else{
					tb.setBookMark(new PageBookMark(cur.getString(2)));
				}
				String [] arr=cur.getString(3).split(";",6);
				tb.setMaterialId(NumberParser.parseInt(arr[0],0));
				tb.setReadMode(NumberParser.parseInt(arr[1],0));
				tb.setVoiceOpen(NumberParser.parseInt(arr[2],0)==1);
				tb.setMusicOpen(NumberParser.parseInt(arr[3],0)==1);
				tb.setLoopPlay(NumberParser.parseInt(arr[5],0)==1);
				tb.setRtime(cur.getLong(4));
				tb.setDownstate(cur.getInt(5));
				tb.setLanguage(cur.getString(7));
				tb.setBrief(cur.getString(8));
				tb.setSummary(cur.getString(9));
				tb.setdVersion(cur.getInt(10));
				tb.setlVersion(cur.getInt(11));
				tb.setDtime(cur.getLong(12));
				tb.setRef(cur.getInt(13));
				tb.setThumb(cur.getString(14));
				if(orlist==null){orlist=new ArrayList<DorveTraShelfBean>();}
				orlist.add(tb);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cur!=null){cur.close();}
		}
		return orlist;
	}
	
	/**
	 * Writes the setting string, bookmark and rtime for one shelf book without a transaction.
	 * Returns false for a null bean or a failed update, and true otherwise, including when no
	 * shelf row has that id.
	 */
	@Override
	public boolean updateBookSetting(DorveTraShelfBean tb){
		boolean result=true;
		SQLiteDatabase db=null;
		if(tb!=null){
			try {
				db=openDatabase(true,"updateBookSetting>>DorveTraShelfBean");
				StringBuilder sb=new StringBuilder();
				// Packs the six settings into the ';'-separated form that the shelf queries split
				// apart, with booleans written as 1 or 0. Example: material 3, read mode 1, voice
				// on, music off, auto flip on and loop off give 3;1;1;0;1;0.
				sb.append(tb.getMaterialId()).append(";");
				sb.append(tb.getReadMode()).append(";");
				sb.append(tb.isVoiceOpen()?1:0).append(";").append(tb.isMusicOpen()?1:0).append(";")
				.append(tb.isAutoFlip()?1:0).append(";").append(tb.isLoopPlay()?1:0);
				StringBuilder sb2=new StringBuilder();
				sb2.append("UPDATE ").append("shelfbooks");
				sb2.append(" SET setting='").append(sb.toString()).append('\'');
				// A null bookmark is stored as an empty string. Otherwise its escaped toString
				// form is stored, which the readers pass back into GameBookMark or PageBookMark.
				sb2.append(",bookMark='").append(tb.getBookMark()==null?"":escapeSql(tb.getBookMark().toString())).append('\'');
				sb2.append(",rtime=").append(tb.getRtime());
				sb2.append(" WHERE id='").append(escapeSql(tb.getOrid())).append('\'');
				db.execSQL(sb2.toString());
			} catch (Exception e) {
				e.printStackTrace();
				result=false;
			}finally{
				closeDatabase(db,"updateBookSetting>>DorveTraShelfBean");
			}
			return result;
		}
		return false;
	}

	/**
	 * Puts a single track on the shelf in one transaction. It always inserts a shelf_audios row,
	 * then either raises audios.ref when the track already has an audios row or inserts that row.
	 * A null bean throws inside the try and returns false, and any failure rolls back both writes.
	 */
	public boolean insertShelfAudio(AudioBean au) {
		boolean result=false;
		SQLiteDatabase db=null;
		Cursor cur=null;
		boolean has=false;
		try {
			db=openDatabase(true,"insertShelfAudio>>AudioBean");
			db.beginTransaction();
			StringBuilder sb=new StringBuilder();
			sb.append("SELECT * FROM ").append("audios");
			sb.append(" WHERE id='").append(escapeSql(au.getOrid())).append('\'');
			cur=db.rawQuery(sb.toString(), null);
			if(cur.moveToNext()){//已经存在
				has=true;
			}
			sb.delete(0, sb.length());
			HashMap<String,Object> values=new HashMap<String,Object>();
			values.put("albumid", au.getAlbumid());
			values.put("albumname", au.getAlbumName());
			values.put("audioid", au.getOrid());
			// mark 0 tags a shelf single. Album tracks written by insertAudioAlbum use mark 1, and
			// the queries below separate the two by this column.
			values.put("mark", 0);
			values.put("brief", au.getBrief());
			values.put("type", au.getResType());
			buildInsertSql("shelf_audios",values,sb);
			db.execSQL(sb.toString());
			
			sb.delete(0, sb.length());
			// Adding the same track again inserts another shelf_audios row and raises ref again.
			if(has){
				sb.append("UPDATE ").append("audios");
				sb.append(" SET ref=ref+1 WHERE id='").append(escapeSql(au.getOrid())).append('\'');
				db.execSQL(sb.toString());
			}else{
				sb.delete(0, sb.length());
				values.clear();
				values.put("id", au.getOrid());
				values.put("name", au.getName());
				values.put("duration", au.getDuration());
				values.put("bookid", au.getBookId());
				values.put("dtime", System.currentTimeMillis());
				buildInsertSql("audios", values, sb);
				db.execSQL(sb.toString());
			}
			db.setTransactionSuccessful();
			result=true;
		} catch (Exception e) {
			e.printStackTrace();
			result=false;
		}finally{
			if(cur!=null){
				cur.close();
			}
			if(db!=null){db.endTransaction();}
			closeDatabase(db,"insertShelfAudio>>AudioBean");
		}
		return result;
	}


	/**
	 * Same as insertShelfAudio for a DownloadBean. Album id and name are empty strings. The shelf
	 * row also keeps the thumbnail, author, modify time, click count, duration and newtype, and
	 * type and newtype both come from getResType. A new audios row takes the title as its name and
	 * has no bookid.
	 */
	public boolean insertShelfAudioFromDownload(DownloadBean audio) {
		boolean result=false;
		SQLiteDatabase db=null;
		Cursor cur=null;
		boolean has=false;
		try {
			db=openDatabase(true,"insertShelfAudio>>AudioBean");
			db.beginTransaction();
			StringBuilder sb=new StringBuilder();
			sb.append("SELECT * FROM ").append("audios");
			sb.append(" WHERE id='").append(escapeSql(audio.getOrid())).append('\'');
			cur=db.rawQuery(sb.toString(), null);
			if(cur.moveToNext()){//已经存在
				has=true;
			}
			sb.delete(0, sb.length());
			HashMap<String,Object> values=new HashMap<String,Object>();
			values.put("albumid", "");
			values.put("albumname", "");
			values.put("audioid", audio.getOrid());
			values.put("mark", 0);
			values.put("brief", audio.getBrief());
			values.put("type", audio.getResType());
			values.put("imgurl", audio.getThumb());
			values.put("authorName", audio.getAuthorName());
			values.put("authorTitle", audio.getTitle());
			values.put("modifyTime", audio.getModifyTime());
			values.put("clickNum", audio.getClickNum());
			values.put("durationTime", audio.getDuration());
			values.put("newtype",audio.getResType());
			buildInsertSql("shelf_audios",values,sb);
			db.execSQL(sb.toString());
			
			sb.delete(0, sb.length());
			if(has){
				sb.append("UPDATE ").append("audios");
				sb.append(" SET ref=ref+1 WHERE id='").append(escapeSql(audio.getOrid())).append('\'');
				db.execSQL(sb.toString());
			}else{
				sb.delete(0, sb.length());
				values.clear();
				values.put("id", audio.getOrid());
				values.put("name", audio.getTitle());
				values.put("duration", audio.getDuration());
				values.put("dtime", System.currentTimeMillis());
				buildInsertSql("audios", values, sb);
				db.execSQL(sb.toString());
			}
			db.setTransactionSuccessful();
			result=true;
		} catch (Exception e) {
			e.printStackTrace();
			result=false;
		}finally{
			if(cur!=null){
				cur.close();
			}
			if(db!=null){db.endTransaction();}
			closeDatabase(db,"insertShelfAudio>>AudioBean");
		}
		return result;
	}

	/**
	 * Removes single tracks from the shelf in one transaction. For each id it deletes the mark-0
	 * shelf_audios rows, leaving album tracks alone, and lowers audios.ref by one. Download tasks
	 * are removed only after a commit, so a rollback leaves downloads untouched. The audios rows
	 * and files stay until deleteUnreferencedAudios.
	 */
	public boolean deleteShelfAudios(ArrayList<String> audioIds){
		boolean result=false;
		if(audioIds!=null&&audioIds.size()>0){
			SQLiteDatabase db=null;
			try {
				StringBuilder sb=new StringBuilder();
				db=openDatabase(true,"deleteShelfAudios>>ArrayList");
				db.beginTransaction();
				for(String audioId:audioIds){
					sb.delete(0, sb.length());
					sb.append("DELETE FROM ").append("shelf_audios");
					sb.append(" WHERE audioid='").append(escapeSql(audioId)).append("' AND mark=0");
					db.execSQL(sb.toString());//从书架上删除资源
					
					sb.delete(0, sb.length());
					sb.append("UPDATE ").append("audios");
					// The decrement runs even when no shelf row was deleted for this id.
					sb.append(" SET ref=ref-1 WHERE id='").append(escapeSql(audioId)).append('\'');
					db.execSQL(sb.toString());
				}
				db.setTransactionSuccessful();
				result=true;
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(db!=null){db.endTransaction();}
				closeDatabase(db,"deleteShelfAudios>>ArrayList");
			}
			
			//下载移除
			if(result){
				int len=audioIds.size();
				for(int i=0;i<len;i++){
					String id=audioIds.get(i);
					downloadClient.delete(id);
				}
			}
			
		}
		return result;
	}

	/**
	 * Stores an album and its tracks in one transaction. It writes an album row with mark 1 and
	 * ctime equal to mtime, then for each item a mark-1 shelf_audios row with its od position,
	 * plus either a ref increase or a new audios row. Returns true only after
	 * setTransactionSuccessful. The finally block still ends the transaction and closes the
	 * database before the value reaches the caller.
	 */
	public boolean insertAudioAlbum(AudioAlbum album){
		SQLiteDatabase db=null;
		try {
			db=openDatabase(true,"insertAudioAlbum>>AudioAlbum");
			db.beginTransaction();
			StringBuilder sb=new StringBuilder();
			HashMap<String,Object> values=new HashMap<String,Object>();
			values.put("id", album.getOrid());
			values.put("name", album.getName());
			values.put("contentnum", album.getTotal());
			values.put("type", album.getResType());
			values.put("summary", album.getSummary());
			values.put("brief", album.getBrief());
			int mark=1;
			values.put("mark", mark);
			long now=System.currentTimeMillis();
			values.put("ctime", now);
			values.put("mtime", now);
			values.put("imgurl", album.getThumb());
			buildInsertSql("album", values, sb);
			db.execSQL(sb.toString());
			
			// getItems is cast through the raw ArrayList type so its elements are taken as
			// AudioBean. An element of another type throws ClassCastException, which the catch
			// turns into a rollback and false.
			for(AudioBean au:(ArrayList<AudioBean>)(ArrayList)album.getItems()){
				sb.delete(0, sb.length());
				sb.append("SELECT * FROM ").append("audios");
				sb.append(" WHERE id='").append(escapeSql(au.getOrid())).append('\'');
				Cursor cur=db.rawQuery(sb.toString(), null);
				boolean has=false;
				if(cur.moveToNext()){//音频已存在
					has=true;
				}
				if(cur!=null){
					cur.close();
				}
				sb.delete(0, sb.length());
				values.clear();
				// albumid comes from each track, not from album.getOrid(). deleteAudioAlbum and
				// listAudioAlbumAudios find these rows by album id, so they find them only if the
				// two match.
				values.put("albumid", au.getAlbumid());
				values.put("albumname", au.getAlbumName());
				values.put("audioid", au.getOrid());
				values.put("od", au.getOd());
				values.put("mark", 1);
				values.put("brief", au.getBrief());
				values.put("type", au.getResType());
				buildInsertSql("shelf_audios", values, sb);
				db.execSQL(sb.toString());//在专辑中插入歌曲
				
				sb.delete(0, sb.length());
				//更新引用计数
				if(has){
					sb.append("UPDATE ").append("audios");
					sb.append(" SET ref=ref+1 WHERE id='").append(escapeSql(au.getOrid())).append('\'');
					db.execSQL(sb.toString());
				}else{
					sb.delete(0, sb.length());
					values.clear();
					values.put("id", au.getOrid());
					values.put("name", au.getName());
					values.put("duration", au.getDuration());
					values.put("bookid", au.getBookId());
					values.put("dtime", System.currentTimeMillis());
					buildInsertSql("audios", values, sb);
					db.execSQL(sb.toString());
				}
				
			}
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db!=null){db.endTransaction();}
			closeDatabase(db,"insertAudioAlbum>>AudioAlbum");
		}
		return false;
	}
	
	/**
	 * Removes albums and their tracks from the shelf in one transaction. For each album id it
	 * first reads the mark-1 track ids, because they cannot be found once their shelf_audios rows
	 * are gone. It then deletes the album row and the track rows, and lowers audios.ref once per
	 * collected track. Download tasks for all collected tracks are removed only after the commit.
	 */
	public boolean deleteAudioAlbum(ArrayList<String> alIds){
		boolean result=false;
		SQLiteDatabase db=null;
		ArrayList<String> audioAll=new ArrayList<String>();
		if(alIds!=null&&alIds.size()>0){
			try {
				db=openDatabase(true,"deleteAudioAlbum>>ArrayList");
				db.beginTransaction();
				ArrayList<String> audioIds=new ArrayList<String>();
				StringBuilder sb=new StringBuilder();
				Cursor cur=null;
				for(String alId:alIds){
					audioIds.clear();
					sb.delete(0, sb.length());
					sb.append("SELECT audioid FROM ").append("shelf_audios");
					sb.append(" WHERE mark=1");//只查询专辑
					sb.append(" AND albumid='").append(escapeSql(alId)).append('\'');
					cur=db.rawQuery(sb.toString(), null);
					while(cur.moveToNext()){
						String audioId=cur.getString(0);
						audioIds.add(audioId);
					}
					cur.close();
					
					sb.delete(0, sb.length());
					sb.append("DELETE FROM ").append("album");
					sb.append(" WHERE id='").append(escapeSql(alId));
					// mark&1=1 tests the lowest bit, so an album row whose mark has other bits set
					// as well is still deleted; for example, mark 3 matches and mark 2 does not.
					sb.append("' AND mark&").append(1).append('=').append(1);
					db.execSQL(sb.toString());//从书架上删除专辑
					
					sb.delete(0, sb.length());
					sb.append("DELETE FROM ").append("shelf_audios");
					sb.append(" WHERE mark=1");
					sb.append(" AND albumid='").append(escapeSql(alId)).append('\'');
					db.execSQL(sb.toString());//从书架上删除专辑的歌曲
					
					sb.delete(0, sb.length());
					sb.append("UPDATE ").append("audios");
					sb.append(" SET ref=ref-1 WHERE id IN (");
					for(String audioId:audioIds){
						sb.append('\'').append(escapeSql(audioId)).append("',");
					}
					// With no tracks the list stays empty and the statement ends in IN (), which
					// SQLite accepts and which matches no row.
					if(audioIds.size()>0){sb.delete(sb.length()-1, sb.length());}
					sb.append(')');
					db.execSQL(sb.toString());//更新ref
					
					// Collected across all albums, so a track found under two album ids appears
					// twice and its download delete is requested twice.
					audioAll.addAll(audioIds);
				}
				db.setTransactionSuccessful();
				result=true;
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(db!=null){db.endTransaction();}
				closeDatabase(db,"deleteAudioAlbum>>ArrayList");
			}
		}
		if(result){
			for(String id:audioAll){
				downloadClient.delete(id);
			}
		}
		
		return result;
	}
	
	/**
	 * Reads albums of one type whose mark has every bit of the given mark set, newest ctime first,
	 * on a database the caller owns. Example: mark 1 matches stored marks 1 and 3 but not 2.
	 * Returns null when nothing matches or on SQLException; other exceptions reach the caller.
	 */
	private ArrayList<AudioAlbum> queryAudioAlbums(int albumType,int mark,SQLiteDatabase db){
		StringBuilder sb=new StringBuilder();
		sb.append("SELECT id,name,contentnum,type,summary,brief,mark,ctime,mtime,imgurl FROM ").append("album");
		sb.append(" WHERE type=").append(albumType);
		sb.append(" AND mark&").append(mark).append("=").append(mark);
		sb.append(" ORDER BY ctime DESC");
		Cursor cur=null;
		ArrayList<AudioAlbum> list=null;
		try {
			cur=db.rawQuery(sb.toString(), null);
			while(cur.moveToNext()){
				AudioAlbum album=new AudioAlbum(cur.getInt(3));
				album.setOrid(cur.getString(0));
				album.setName(cur.getString(1));
				album.setTotal(cur.getInt(2));
				album.setResType(cur.getInt(3));
				album.setSummary(cur.getString(4));
				album.setBrief(cur.getString(5));
				album.setMark(cur.getInt(6));
				album.setCtime(cur.getLong(7));
				album.setMtime(cur.getLong(8));
				album.setThumb(cur.getString(9));
				if(list==null){list=new ArrayList<AudioAlbum>();}
				list.add(album);
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			if(cur!=null){cur.close();}
		}
		return null;
	}
	
	/**
	 * Fills resourceDatas, cleared first, with up to two blocks for the main type: shelf singles,
	 * then albums of the matching series type. Each block is added only when it is non-empty. Main
	 * type 64 reads audio type 65, 80 reads 80, and any other value leaves the map empty. The
	 * LinkedHashMap keeps singles before albums, keyed by each block's title object.
	 */
	public void listMyAudios(int mainType,LinkedHashMap<XbResourceBlockTitle,ArrayList<Object>> resourceDatas){
		resourceDatas.clear();
		SQLiteDatabase db=null;
		try {
			db=openDatabase(false,"listMyAudios>>int,LinkedHashMap");
			if(mainType==64){
				//查单曲
				ArrayList<AudioBean> list=queryShelfAudios(65, db);
				if(list!=null&&list.size()>0){
					XbResourceBlock block=new XbResourceBlock();
					block.setResType(65);
					block.setStyle(2);
					block.getBlockTitle().setTitle("儿歌单曲");
					for(AudioBean au:list){
						block.addXbResource(au);
					}
					ArrayList<Object> al=block.getPHData(false,false);
					resourceDatas.put(block.getBlockTitle(), al);
				}
				
				//查专辑
				ArrayList<AudioAlbum> albums=queryAudioAlbums(XbResourceType.getSeriesType(65), 1, db);
				if(albums!=null&&albums.size()>0){
					XbResourceBlock block=new XbResourceBlock();
					block.setResType(XbResourceType.getSeriesType(65));
					block.setStyle(2);
					block.getBlockTitle().setTitle("儿歌专辑");
					for(AudioAlbum album:albums){
						block.addXbResource(album);
					}
					ArrayList<Object> al=block.getPHData(false,false);
					resourceDatas.put(block.getBlockTitle(), al);
				}
				
			}else if(mainType==80){
				//查单曲
				ArrayList<AudioBean> list=queryShelfAudios(80, db);
				if(list!=null&&list.size()>0){
					XbResourceBlock block=new XbResourceBlock();
					block.setResType(80);
					block.setStyle(2);
					block.getBlockTitle().setTitle("听听单曲");
					for(AudioBean au:list){
						block.addXbResource(au);
					}
					ArrayList<Object> al=block.getPHData(false,false);
					resourceDatas.put(block.getBlockTitle(), al);
				}
				
				//查专辑
				ArrayList<AudioAlbum> albums=queryAudioAlbums(XbResourceType.getSeriesType(80), 1, db);
				if(albums!=null&&albums.size()>0){
					XbResourceBlock block=new XbResourceBlock();
					block.setResType(XbResourceType.getSeriesType(80));
					block.setStyle(2);
					block.getBlockTitle().setTitle("听听专辑");
					for(AudioAlbum album:albums){
						block.addXbResource(album);
					}
					ArrayList<Object> al=block.getPHData(false,false);
					resourceDatas.put(block.getBlockTitle(), al);
				}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDatabase(db,"listMyAudios>>int,LinkedHashMap");
		}
	}

	/**
	 * 查询书架上给定类型的单曲
	 */
	public ArrayList<AudioBean> queryShelfAudios(int resType,SQLiteDatabase db){
		// Joins shelf_audios to audios for mark-0 rows of one type, ordered by shelf_audios.id, on
		// the caller's open database, which this method does not close. od (index 3) and mark
		// (index 4) are selected but not copied into the bean. Returns null when nothing matches
		// or on any error.
		StringBuilder sb=new StringBuilder();
		sb.append("SELECT ").append("shelf_audios").append(".albumid,");
		sb.append("shelf_audios").append(".albumname,");
		sb.append("shelf_audios").append(".audioid,");
		sb.append("shelf_audios").append(".od,");
		sb.append("shelf_audios").append(".mark,");
		sb.append("shelf_audios").append(".rtime,");
		sb.append("shelf_audios").append(".brief,");
		sb.append("shelf_audios").append(".type,");
		sb.append("audios").append(".name,");
		sb.append("audios").append(".duration,");
		sb.append("audios").append(".bookid,");
		sb.append("audios").append(".downstate,");
		sb.append("audios").append(".ref,");
		sb.append("audios").append(".dtime,");
		sb.append("shelf_audios").append(".authorName,");
		sb.append("shelf_audios").append(".authorTitle,");
		sb.append("shelf_audios").append(".modifyTime,");
		sb.append("shelf_audios").append(".clickNum,");
		sb.append("shelf_audios").append(".durationTime,");
		sb.append("shelf_audios").append(".newtype");
		sb.append(" FROM ").append("shelf_audios").append(',').append("audios");
		sb.append(" WHERE ").append("audios").append(".id=").append("shelf_audios").append(".audioid");
		sb.append(" AND ").append("shelf_audios").append(".mark=0");
		sb.append(" AND type=").append(resType);
		sb.append(" ORDER BY ").append("shelf_audios").append(".id ASC");
		Cursor cur=null;
		try {
			cur=db.rawQuery(sb.toString(), null);
			ArrayList<AudioBean> list=null;
			while(cur.moveToNext()){
				AudioBean au=new AudioBean(cur.getInt(7));
				au.setAlbumid(cur.getString(0));
				au.setAlbumName(cur.getString(1));
				au.setOrid(cur.getString(2));
				au.setRtime(cur.getLong(5));
				au.setBrief(cur.getString(6));
				au.setResType(cur.getInt(7));
				au.setName(cur.getString(8));
				au.setDuration(cur.getLong(9));
				au.setBookId(cur.getString(10));
				au.setDownstate(cur.getInt(11));
				au.setRef(cur.getInt(12));
				au.setDtime(cur.getLong(13));
				au.setAuthorName(cur.getString(14));
				au.setAuthorTitle(cur.getString(15));
				au.setModifyTime(cur.getLong(16));
				au.setClickNum(cur.getLong(17));
				au.setDurationTime(cur.getInt(18));
				au.setNewtype(cur.getInt(19));
				if(list==null){list=new ArrayList<AudioBean>();}
				list.add(au);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cur!=null){cur.close();}
		}
		return null;
	}
	/**
	 * Like queryShelfAudios, but it opens its own database and keeps only rows with downstate 4. A
	 * resType of 0 drops the type filter and lists every downloaded shelf single. imgurl is
	 * selected at index 14 and passed to setNewThumb, which moves the author and later columns one
	 * index up from queryShelfAudios.
	 */
	public ArrayList<AudioBean> listDownloadedAudios(int resType){
		StringBuilder sb=new StringBuilder();
		sb.append("SELECT ").append("shelf_audios").append(".albumid,");
		sb.append("shelf_audios").append(".albumname,");
		sb.append("shelf_audios").append(".audioid,");
		sb.append("shelf_audios").append(".od,");
		sb.append("shelf_audios").append(".mark,");
		sb.append("shelf_audios").append(".rtime,");
		sb.append("shelf_audios").append(".brief,");
		sb.append("shelf_audios").append(".type,");
		sb.append("audios").append(".name,");
		sb.append("audios").append(".duration,");
		sb.append("audios").append(".bookid,");
		sb.append("audios").append(".downstate,");
		sb.append("audios").append(".ref,");
		sb.append("audios").append(".dtime,");
		sb.append("shelf_audios").append(".imgurl,");
		sb.append("shelf_audios").append(".authorName,");
		sb.append("shelf_audios").append(".authorTitle,");
		sb.append("shelf_audios").append(".modifyTime,");
		sb.append("shelf_audios").append(".clickNum,");
		sb.append("shelf_audios").append(".durationTime,");
		sb.append("shelf_audios").append(".newtype");
		sb.append(" FROM ").append("shelf_audios").append(',').append("audios");
		sb.append(" WHERE ").append("audios").append(".id=").append("shelf_audios").append(".audioid");
		sb.append(" AND ").append("shelf_audios").append(".mark=0");
		if(resType!=0){
			sb.append(" AND type=").append(resType);
		}
		sb.append(" AND downstate=").append(4);//已下载过的
		sb.append(" ORDER BY ").append("shelf_audios").append(".id ASC");
		Cursor cur=null;
		try {
			SQLiteDatabase db=openDatabase(false,"listMyAudios>>int,LinkedHashMap");
			cur=db.rawQuery(sb.toString(), null);
			ArrayList<AudioBean> list=null;
			while(cur.moveToNext()){
				AudioBean au=new AudioBean(cur.getInt(7));
				au.setAlbumid(cur.getString(0));
				au.setAlbumName(cur.getString(1));
				au.setOrid(cur.getString(2));
				au.setRtime(cur.getLong(5));
				au.setBrief(cur.getString(6));
				au.setResType(cur.getInt(7));
				au.setName(cur.getString(8));
				au.setDuration(cur.getLong(9));
				au.setBookId(cur.getString(10));
				au.setDownstate(cur.getInt(11));
				au.setRef(cur.getInt(12));
				au.setDtime(cur.getLong(13));
				au.setNewThumb(cur.getString(14));
				au.setAuthorName(cur.getString(15));
				au.setAuthorTitle(cur.getString(16));
				au.setModifyTime(cur.getLong(17));
				au.setClickNum(cur.getLong(18));
				au.setDurationTime(cur.getInt(19));
				au.setNewtype(cur.getInt(20));
				if(list==null){list=new ArrayList<AudioBean>();}
				list.add(au);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cur!=null){cur.close();}
		}
		return null;
	}
	
	/**
	 * Finds one track by id among shelf rows with mark 0 or 1, so a track that belongs only to an
	 * album is found too. When several rows match, the first one returned is used. Returns null
	 * when the track is absent or on error.
	 */
	public AudioBean findLocalAudio(String orid){
		AudioBean tb=null;
		StringBuilder sb=new StringBuilder();
		sb.append("SELECT ").append("shelf_audios").append(".albumid,");
		sb.append("shelf_audios").append(".albumname,");
		sb.append("shelf_audios").append(".audioid,");
		sb.append("shelf_audios").append(".od,");
		sb.append("shelf_audios").append(".mark,");
		sb.append("shelf_audios").append(".rtime,");
		sb.append("shelf_audios").append(".brief,");
		sb.append("shelf_audios").append(".type,");
		sb.append("audios").append(".name,");
		sb.append("audios").append(".duration,");
		sb.append("audios").append(".bookid,");
		sb.append("audios").append(".downstate,");
		sb.append("audios").append(".ref,");
		sb.append("audios").append(".dtime");
		sb.append(" FROM ").append("shelf_audios").append(',').append("audios");
		sb.append(" WHERE ").append("audios").append(".id=").append("shelf_audios").append(".audioid");
		sb.append(" AND ").append("shelf_audios").append(".mark<=1");//only 本地资源
		sb.append(" AND ").append("shelf_audios").append(".audioid='").append(escapeSql(orid)).append('\'');
		SQLiteDatabase db=null;
		Cursor cur=null;
		try {
			db=openDatabase(true,"findLocalAudioFromDb>>String");
			cur=db.rawQuery(sb.toString(), null);
			if(cur.moveToNext()){
				AudioBean au=new AudioBean(cur.getInt(7));
				au.setAlbumid(cur.getString(0));
				au.setAlbumName(cur.getString(1));
				au.setOrid(cur.getString(2));
				au.setOd(cur.getInt(3));
				au.setRtime(cur.getLong(5));
				au.setBrief(cur.getString(6));
				au.setResType(cur.getInt(7));
				au.setName(cur.getString(8));
				au.setDuration(cur.getLong(9));
				au.setBookId(cur.getString(10));
				au.setDownstate(cur.getInt(11));
				au.setRef(cur.getInt(12));
				au.setDtime(cur.getLong(13));
				tb=au;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cur!=null){cur.close();}
			closeDatabase(db,"findLocalAudioFromDb>>String");
		}
		return tb;
	}
	
	/**
	 * Lists an album's mark-1 tracks in od order, filtered to the audio type that
	 * AudioAlbum.getAudioType derives from mainType. Returns null when the album has no matching
	 * tracks or on error.
	 */
	public ArrayList<AudioBean> listAudioAlbumAudios(String albumId,int mainType){
		StringBuilder sb=new StringBuilder();
		sb.append("SELECT ").append("shelf_audios").append(".albumid,");
		sb.append("shelf_audios").append(".albumname,");
		sb.append("shelf_audios").append(".audioid,");
		sb.append("shelf_audios").append(".od,");
		sb.append("shelf_audios").append(".mark,");
		sb.append("shelf_audios").append(".rtime,");
		sb.append("shelf_audios").append(".brief,");
		sb.append("shelf_audios").append(".type,");
		sb.append("audios").append(".name,");
		sb.append("audios").append(".duration,");
		sb.append("audios").append(".bookid,");
		sb.append("audios").append(".downstate,");
		sb.append("audios").append(".ref,");
		sb.append("audios").append(".dtime");
		sb.append(" FROM ").append("shelf_audios").append(',').append("audios");
		sb.append(" WHERE ").append("audios").append(".id=").append("shelf_audios").append(".audioid");
		sb.append(" AND ").append("shelf_audios").append(".albumid='").append(escapeSql(albumId)).append('\'');
		sb.append(" AND ").append("shelf_audios").append(".mark=1");//only 专辑
		sb.append(" AND type=").append(AudioAlbum.getAudioType(mainType));
		sb.append(" ORDER BY ").append("shelf_audios").append(".od ASC");
		Cursor cur=null;
		SQLiteDatabase db=null;
		try {
			db=openDatabase(false,"listAudioAlbumAudios>>String,int");
			cur=db.rawQuery(sb.toString(), null);
			ArrayList<AudioBean> list=null;
			while(cur.moveToNext()){
				AudioBean au=new AudioBean(cur.getInt(7));
				au.setAlbumid(cur.getString(0));
				au.setAlbumName(cur.getString(1));
				au.setOrid(cur.getString(2));
				au.setOd(cur.getInt(3));
				au.setRtime(cur.getLong(5));
				au.setBrief(cur.getString(6));
				au.setResType(cur.getInt(7));
				au.setName(cur.getString(8));
				au.setDuration(cur.getLong(9));
				au.setBookId(cur.getString(10));
				au.setDownstate(cur.getInt(11));
				au.setRef(cur.getInt(12));
				au.setDtime(cur.getLong(13));
				if(list==null){list=new ArrayList<AudioBean>();}
				list.add(au);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cur!=null){cur.close();}
			closeDatabase(db, "listAudioAlbumAudios>>String,int");
		}
		return null;
	}
	
	
	
	/**
	 * Builds both queries first. It then reads the album row, which must have mark bit 1 set, and,
	 * only if that row exists, its tracks in od order, attaching each with addItem. Tracks match
	 * with mark&1=1, so a shelf_audios mark of 3 counts here, while listAudioAlbumAudios needs
	 * exactly 1. Returns null when there is no such album or on SQLException.
	 */
	public AudioAlbum getDownAudioAlbum(String orid){
		StringBuilder sb=new StringBuilder();
		sb.append("SELECT id,name,contentnum,type,summary,brief,mark,ctime,mtime,imgurl FROM ").append("album");
		sb.append(" WHERE id='").append(escapeSql(orid));
		sb.append("' AND mark&").append(1).append("=").append(1);
		//只查询专辑
		StringBuilder sb2=new StringBuilder();
		sb2.append("SELECT ").append("shelf_audios").append(".albumid,");
		sb2.append("shelf_audios").append(".albumname,");
		sb2.append("shelf_audios").append(".audioid,");
		sb2.append("shelf_audios").append(".od,");
		sb2.append("shelf_audios").append(".mark,");
		sb2.append("shelf_audios").append(".rtime,");
		sb2.append("shelf_audios").append(".brief,");
		sb2.append("shelf_audios").append(".type,");
		sb2.append("audios").append(".name,");
		sb2.append("audios").append(".duration,");
		sb2.append("audios").append(".bookid,");
		sb2.append("audios").append(".downstate,");
		sb2.append("audios").append(".ref,");
		sb2.append("audios").append(".dtime");
		sb2.append(" FROM ").append("shelf_audios").append(',').append("audios");
		sb2.append(" WHERE ").append("audios").append(".id=").append("shelf_audios").append(".audioid");
		sb2.append(" AND ").append("shelf_audios").append(".albumid='").append(escapeSql(orid)).append('\'');
		sb2.append(" AND ").append("shelf_audios").append(".mark&1=1");
		sb2.append(" ORDER BY ").append("shelf_audios").append(".od ASC");
		Cursor cur=null,cur2=null;
		SQLiteDatabase db=null;
		try {
			db=openDatabase(false,"getDownAudioAlbum>>String");
			cur2=db.rawQuery(sb.toString(), null);
			AudioAlbum album=null;
			if(cur2.moveToNext()){
				album=new AudioAlbum(cur2.getInt(3));
				album.setOrid(cur2.getString(0));
				album.setName(cur2.getString(1));
				album.setTotal(cur2.getInt(2));
				album.setResType(cur2.getInt(3));
				album.setSummary(cur2.getString(4));
				album.setBrief(cur2.getString(5));
				album.setMark(cur2.getInt(6));
				album.setCtime(cur2.getLong(7));
				album.setMtime(cur2.getLong(8));
				album.setThumb(cur2.getString(9));
			}
			// Returning here still runs the finally block, which closes cur2 and the database.
			if(album==null){return null;}
			cur=db.rawQuery(sb2.toString(), null);
			while(cur.moveToNext()){
				AudioBean au=new AudioBean(cur.getInt(7));
				au.setAlbumid(cur.getString(0));
				au.setAlbumName(cur.getString(1));
				au.setOrid(cur.getString(2));
				au.setOd(cur.getInt(3));
				au.setRtime(cur.getLong(5));
				au.setBrief(cur.getString(6));
				au.setResType(cur.getInt(7));
				au.setName(cur.getString(8));
				au.setDuration(cur.getLong(9));
				au.setBookId(cur.getString(10));
				au.setDownstate(cur.getInt(11));
				au.setRef(cur.getInt(12));
				au.setDtime(cur.getLong(13));
				album.addItem(au);
			}
			return album;
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			if(cur2!=null){cur2.close();}
			if(cur!=null){cur.close();}
			closeDatabase(db,"getDownAudioAlbum>>String");
		}
		return null;
	}

	/**
	 * 获取给定专辑的mark值
	 */
	public  int getAudioAlbumMark(String orid,int restype){
		// Returns the stored mark of the album with this id and type, or 0 when there is no such
		// row or the query fails. A result of 0 therefore cannot tell an absent album from a
		// stored mark of 0.
		int haddown = 0;
		SQLiteDatabase db=null;
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT mark FROM ").append("album");
		sb.append(" WHERE id='").append(escapeSql(orid)).append('\'');
		sb.append(" AND type=").append(restype);
		Cursor cursor=null;
		try {
			db = openDatabase(false,"getAudioAlbumMark>>String,int");
			cursor = db.rawQuery(sb.toString(), null);
			if (cursor.moveToNext()) {
				haddown = cursor.getInt(0);
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if (cursor!= null){
				cursor.close();
			}
			closeDatabase(db,"getAudioAlbumMark>>String,int");
		}

		return haddown;

	}
	
	/**
	 * 删除没有被书架引用的书
	 */
	public int deleteUnreferencedBooks(){
		// Deletes every books row with ref<=0 and its files, without a transaction, so rows
		// removed before a failure stay removed. On success the try returns the count; the finally
		// block negates totalCount only after that value was taken, so the result is unchanged. On
		// failure the return after the finally block gives the negated count, or Integer.MIN_VALUE
		// if none were deleted. Example: failing after 3 deletions returns -3, and success with
		// nothing to delete returns 0.
		int totalCount=0;
		ArrayList<String> filterIds=null;
		SQLiteDatabase db=null;
		Cursor cur=null;
		try {
			db=openDatabase(true,"filterBooks");
			StringBuilder sb=new StringBuilder();
			sb.append("SELECT id FROM ").append("books");
			sb.append(" WHERE ref<=0");
			cur=db.rawQuery(sb.toString(), null);
			// All ids are collected before any delete, so the cursor is not read while the rows it
			// covers are being removed.
			while(cur.moveToNext()){
				if(filterIds==null){filterIds=new ArrayList<String>();}
				filterIds.add(cur.getString(0));
			}
			if(filterIds!=null&&filterIds.size()>0){
				for(String id:filterIds){
					sb.delete(0, sb.length()).append("DELETE FROM ").append("books");
					sb.append(" WHERE id='").append(escapeSql(id)).append('\'');
					db.execSQL(sb.toString());
					// deleteBookFiles also drops the download task, so a book with ref<=0 loses
					// any partial download too.
					deleteBookFiles(id);
					++totalCount;
				}
			}
			return totalCount;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			totalCount=0-totalCount;
			if(totalCount==0){totalCount=Integer.MIN_VALUE;}
			if(cur!=null){cur.close();}
			closeDatabase(db,"filterBooks");
		}
		return totalCount;
	}
	
	/**
	 * True only when the id has both a shelfbooks row and a books row. False for null, for an
	 * absent id, or for a failed query.
	 */
	public boolean isShelfBookExists(String orid){
		boolean result=false;
		if(orid!=null){
			SQLiteDatabase db=null;
			Cursor cur=null;
			try {
				db=openDatabase(false,"isShelfBookInfoExistInDB>>String");
				StringBuilder sb=new StringBuilder("SELECT COUNT(*) FROM ");
				sb.append("shelfbooks").append(',').append("books");
				sb.append(" WHERE ").append("shelfbooks").append(".id=");
				sb.append("books").append(".id");
				sb.append(" AND ").append("shelfbooks").append(".id='").append(escapeSql(orid)).append('\'');
				cur=db.rawQuery(sb.toString(), null);
				if(cur.moveToNext()&&cur.getInt(0)>0){
					result=true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(cur!=null){cur.close();}
				closeDatabase(db,"isShelfBookInfoExistInDB>>String");
			}
		}
		return result;
	}

	
	/**
	 * Writes an INSERT statement for the map into sb, clearing it first, or into a new builder
	 * when sb is null, and returns that builder. Column names come from keySet and values from
	 * values(); a HashMap walks both views in the same order, so each value lines up with its key.
	 * Strings are quoted and escaped, and other values use their toString form, so null becomes
	 * the bare word null, which SQL stores as NULL. The map needs at least one entry.
	 */
	public static StringBuilder buildInsertSql(String table,HashMap<String,Object> values,StringBuilder sb){
		if(sb==null){
			sb=new StringBuilder();
		}else{
			sb.delete(0, sb.length());
		}
		sb.append("INSERT INTO ").append(table).append(" (");
		for(String key:values.keySet()){
			sb.append(key).append(',');
		}
		int len=sb.length();
		// Example: a map of id to a'b and ref to 3 gives INSERT INTO t (id,ref) VALUES ('a''b',3),
		// or both lists in the other order. The last comma of each list is cut off before the
		// closing text is added.
		sb.delete(len-1, len).append(") VALUES (");
		Object val;
		for(Iterator<Object> it=values.values().iterator();it.hasNext();){
			val=it.next();
			if(val instanceof String){
				sb.append('\'').append(escapeSql((String)val)).append("',");
			}else{
				sb.append(val).append(',');
			}
		}
		len=sb.length();
		sb.delete(len-1, len).append(')');
		return sb;
	}
	
	/**
	 * Doubles each single quote so that a value can sit between quotes in SQL; for example, O'Neil
	 * becomes O''Neil. A null yields an empty string.
	 */
	public static String escapeSql(String content){
		if(content==null){return "";}
		return content.replaceAll("'", "''");
	}
	
	@Override
	public void onStateChanged(String id, int resType, int state) {
		// Resource types 1 and 2 go to books, and 3 and 4 go to audios. Client states RUNNING,
		// PAUSED and ERROR are stored as DOWNLOADING, DOWNLOAD_PAUSE and DOWNLOAD_FAILED. DONE
		// finishes the download and stores DOWNLOADED.
		if(resType==1||resType==2){
			switch(state){
			case TaskItem.TASK_STATE_RUNNING:
				updateBookDownState(id,XbResource.DOWNSTATE_DOWNLOADING);
				break;
			case TaskItem.TASK_STATE_PAUSED:
				updateBookDownState(id,XbResource.DOWNSTATE_DOWNLOAD_PAUSE);
				break;
			case TaskItem.TASK_STATE_ERROR:
				updateBookDownState(id,XbResource.DOWNSTATE_DOWNLOAD_FAILED);
				break;
			// The book path goes through completeBookDownload, which moves the file when present
			// and also updates a matching in-memory education-cloud book.
			case TaskItem.TASK_STATE_DONE:
				completeBookDownload(id);
				break;
			default:
				break;
			}
		}else if(resType==3||resType==4){
			switch(state){
			case TaskItem.TASK_STATE_RUNNING:
				updateAudioDownState(id,XbResource.DOWNSTATE_DOWNLOADING);
				break;
			case TaskItem.TASK_STATE_PAUSED:
				updateAudioDownState(id,XbResource.DOWNSTATE_DOWNLOAD_PAUSE);
				break;
			case TaskItem.TASK_STATE_ERROR:
				updateAudioDownState(id,XbResource.DOWNSTATE_DOWNLOAD_FAILED);
				break;
			case TaskItem.TASK_STATE_DONE:
				// For audio, the state is set to DOWNSTATE_DOWNLOADED only when the finished file exists and is moved
				// into the media folder.
				File from=new File(DirectoryConstants.DOWNLOAD_DIR+id+".mp4");
				// Without a finished file nothing is updated, and the audios row keeps its
				// previous downstate.
				if(from.exists()){
					File to=new File(DirectoryConstants.MediaPaths.MP4_DIR+id+".mp4");
					from.renameTo(to);
					updateAudioDownState(id,XbResource.DOWNSTATE_DOWNLOADED);
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Finishes every book download whose completed file is still in the download folder. A name
	 * ending in .orf is cut at its last dot to get the id, so abc.orf gives abc, which is passed
	 * to completeBookDownload. Partial .orf.tmp files do not end in .orf and are left alone.
	 */
	public void completeOrphanBookFiles() {
		File dir=new File(DirectoryConstants.DOWNLOAD_DIR);
		if(dir.exists()&&dir.isDirectory()){
			String name=null;
			File [] files=dir.listFiles();
			for(File file:files){
				name=file.getName();
				if(name.endsWith(".orf")){
					completeBookDownload(name.substring(0,name.lastIndexOf('.')));
				}
			}
		}
	}
	
	/**
	 * Moves DOWNLOAD_DIR/id.orf into ORF_DIR, marks the books row as downloaded, and copies that
	 * state onto the in-memory education-cloud book with the same id, if one is listed.
	 */
	private void completeBookDownload(String orid){
		File from=new File(DirectoryConstants.DOWNLOAD_DIR+orid+".orf");
		if(from.exists()){
			File to=new File(DirectoryConstants.ORF_DIR+orid+".orf");
			from.renameTo(to);
		}
		// The state becomes DOWNSTATE_DOWNLOADED even when no downloaded file was found to move.
		updateBookDownState(orid,XbResource.DOWNSTATE_DOWNLOADED);
		ECloudBook ecloudBook=findECloudBook(orid);
		if(ecloudBook!=null) ecloudBook.setDownstate(XbResource.DOWNSTATE_DOWNLOADED);
	}
	
	/**
	 * Sets audios.downstate for one id outside any transaction. An id with no row changes nothing
	 * and still returns true; false is returned only when the update throws.
	 */
	private boolean updateAudioDownState(String orid,int state){
		boolean result=true;
		SQLiteDatabase db=null;
		try {
			db=openDatabase(true,"updateAudioDownState>>String,int");
			StringBuilder sb=new StringBuilder();
			sb.append("UPDATE ").append("audios");
			sb.append(" SET downstate=").append(state);
			sb.append(" WHERE id='").append(escapeSql(orid)).append('\'');
			db.execSQL(sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
			result=false;
		}finally{
			closeDatabase(db,"updateAudioDownState>>String,int");
		}
		return result;
	}
	
	/**
	 * Same as updateAudioDownState, for the books table.
	 */
	private boolean updateBookDownState(String orid,int state){
		boolean result=true;
		SQLiteDatabase db=null;
		try {
			db=openDatabase(true,"updateBookDownState>>String,int");
			StringBuilder sb=new StringBuilder();
			sb.append("UPDATE ").append("books");
			sb.append(" SET downstate=").append(state);
			sb.append(" WHERE id='").append(escapeSql(orid)).append('\'');
			db.execSQL(sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
			result=false;
		}finally{
			closeDatabase(db,"updateBookDownState>>String,int");
		}
		return result;
	}

	/**
	 * Returns the downstate of the first audios row joined to a shelf row with this id and shelf
	 * type, or DOWNSTATE_NOEXIST when none matches or the query fails. mark is not filtered, so
	 * both single and album shelf rows count.
	 */
	public int getLocalAudioDownState(String orid,int audiotype){
		SQLiteDatabase db=null;
		Cursor cur=null;
		int downstate=XbResource.DOWNSTATE_NOEXIST;
		try {
			db=openDatabase(false,"getLocalAudiodownState>>String,int");
			StringBuilder sb=new StringBuilder();
			sb.append("SELECT a.downstate FROM ").append("audios").append(" a,");
			sb.append("shelf_audios").append(" s WHERE a.id=s.audioid AND s.audioid='")
			.append(escapeSql(orid)).append("' AND s.type=").append(audiotype);
			cur=db.rawQuery(sb.toString(), null);
			if(cur.moveToNext()){
				downstate=cur.getInt(0);
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cur!=null){cur.close();}
			closeDatabase(db,"getLocalAudiodownState>>String,int");
		}
		return downstate;
	}

	/**
	 * 查询单个本地资源的下载状态
	 */
	public int getAudioDownState(String orid){
		// Same lookup as getLocalAudioDownState without the type filter, so a track shelved under
		// any type is found.
		SQLiteDatabase db=null;
		Cursor cur=null;
		int downstate=XbResource.DOWNSTATE_NOEXIST;
		try {
			db=openDatabase(false,"getLocalAudiodownState>>String,int");
			StringBuilder sb=new StringBuilder();
			sb.append("SELECT a.downstate FROM ").append("audios").append(" a,");
			sb.append("shelf_audios").append(" s WHERE a.id=s.audioid AND s.audioid='")
					.append(escapeSql(orid)).append("'");
			cur=db.rawQuery(sb.toString(), null);
			if(cur.moveToNext()){
				downstate=cur.getInt(0);
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cur!=null){cur.close();}
			closeDatabase(db,"getLocalAudiodownState>>String,int");
		}
		return downstate;
	}

	/**
	 * Audio counterpart of deleteUnreferencedBooks, with the same return rule: the count on
	 * success, and on failure the negated count of rows already deleted, or Integer.MIN_VALUE when
	 * none were.
	 */
	public int deleteUnreferencedAudios() {
		int totalCount=0;
		ArrayList<String> filterIds=null;
		SQLiteDatabase db=null;
		Cursor cur=null;
		try {
			db=openDatabase(true,"filterAudios");
			StringBuilder sb=new StringBuilder();
			sb.append("SELECT id FROM ").append("audios");
			sb.append(" WHERE ref<=0");
			cur=db.rawQuery(sb.toString(), null);
			while(cur.moveToNext()){
				if(filterIds==null){filterIds=new ArrayList<String>();}
				filterIds.add(cur.getString(0));
			}
			if(filterIds!=null&&filterIds.size()>0){
				for(String id:filterIds){
					sb.delete(0, sb.length()).append("DELETE FROM ").append("audios");
					sb.append(" WHERE id='").append(escapeSql(id)).append('\'');
					db.execSQL(sb.toString());
					deleteAudioFiles(id);//删除本地资源
					++totalCount;
				}
			}
			return totalCount;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			totalCount=0-totalCount;
			if(totalCount==0){totalCount=Integer.MIN_VALUE;}
			if(cur!=null){cur.close();}
			closeDatabase(db,"filterAudios");
		}
		return totalCount;
	}

	/**
	 * Returns false only when getLocalAudioDownState gives -1; any other state, including paused
	 * or failed downloads, counts as present.
	 */
	public boolean hasLocalAudio(String orid,int resType){
		int dow = getLocalAudioDownState(orid,resType);
		return dow != -1 ;
	}
	
	/**
	 * Gets the helper's database and counts the open; the from tag is not used in the body.
	 * SQLiteOpenHelper hands back its cached database on repeated calls, so overlapping users
	 * share one handle, which is why closing waits for the count to reach zero.
	 */
	private synchronized SQLiteDatabase openDatabase(boolean writable,String from){
		SQLiteDatabase db=writable?parkDbHelper.getWritableDatabase():parkDbHelper.getReadableDatabase();
		openCount++;
		return db;
	}
	
	/**
	 * A null db, as left by a failed open, does not change the count. The reset to 0 keeps the
	 * count from going negative when closes outnumber opens.
	 */
	private synchronized void closeDatabase(SQLiteDatabase db,String from){
		if(db!=null&&--openCount<=0){
			openCount=0;
			db.close();
		}
	}


	/**
	 * Looks the id up as a shelf book first, and as a local audio track only when no book matches.
	 * Returns null when neither exists.
	 */
	public DownloadResouceBean findDownloadResource(String orid) {
		XbResource tb=findShelfBook(orid);
		if(tb==null){
			tb=findLocalAudio(orid);
		}
		return tb==null?null:tb.getDownloadResouceBean();
	}


	@Override
	public void setLastRead(DorveTraShelfBean tb) {
	}


	/**
	 * Removes the shelf entry for a task according to its task type: type 1 goes to
	 * deleteShelfBooks, types 3 and 4 go to deleteShelfAudios, and type 2 or any other type does
	 * nothing.
	 */
	public void onDownloadTaskUpdated(DownloadResouceBean task) {
		if(task.getTaskType()==1){
			ArrayList<String> orids=new ArrayList<String>();
			orids.add(task.getId());
			deleteShelfBooks(orids);
		}else if(task.getTaskType()==4){
			ArrayList<String> alids=new ArrayList<String>();
			alids.add(task.getId());
			deleteShelfAudios(alids);
		}else if(task.getTaskType()==3){
			ArrayList<String> alids=new ArrayList<String>();
			alids.add(task.getId());
			deleteShelfAudios(alids);
		}else if(task.getTaskType()==2){
		}
	}

	/**
	 * Checks only for the finished book file in ORF_DIR; the database is not consulted.
	 */
	public static boolean isBookOrfExists(String orid){
		File file=new File(DirectoryConstants.ORF_DIR+orid+".orf");
		return file.exists();
	}
	
	/*
	 * 搜索记录
	 */
	public void saveSearchRecord(String searchtext){
		// Keeps a search history of at most 20 distinct texts. A known text only gets its time
		// refreshed; a new one is inserted, and if that makes more than 20 rows, the oldest row by
		// time is deleted. Example: with 20 rows stored, a new text makes 21, and the last row in
		// time-descending order is removed, leaving 20. Null or empty text is ignored, and bound
		// arguments are used here instead of escapeSql.
		if(searchtext==null||"".equals(searchtext)){return;}
		SQLiteDatabase db=null;
		ContentValues values=new ContentValues();
		values.put("searchtext", searchtext);
		values.put("time", System.currentTimeMillis());
		Cursor cur=null;
		try {
			db=openDatabase(true,"getSearchlist>>String,int");
			cur=db.query("search_record", null, "searchtext=?", new String[]{searchtext}, null, null, null);
			Logger.debug("gwrecent", "----insertRcent---+orid-search_record---"+cur.getCount()+"/"+searchtext);
			if(cur!=null&&cur.getCount()>0){
				ContentValues values2=new ContentValues();
				// The refreshed time is the string form of the millisecond value put into values
				// above.
				values2.put("time", values.getAsString("time"));
				updateSearchRecord(db,"search_record",values2,searchtext);
				cur.close();
			}else{
				db.insert("search_record", null, values);
				cur=db.query("search_record", null, null, null, null, null, "time desc");
				if(cur!=null&&cur.getCount()>20){//删除最早的一条
					cur.moveToLast();
					// Column 0 of the oldest row supplies the id for the delete, and only one row
					// is removed per insert.
					db.delete("search_record", "id=?", new String[]{String.valueOf(cur.getInt(0))});
				}
				cur.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cur!=null){cur.close();}
			closeDatabase(db,"filterAudios");
		}
	}
	
	/**
	 * Matches rows by their searchtext column, using the id argument as the text.
	 */
	public void updateSearchRecord(SQLiteDatabase db,String table, ContentValues values, String id) {
		String[] orid = {id};
		db.update(table, values, "searchtext=?", orid);
	}
	
	/**
	 * Returns the stored texts newest first, reading column 1 of each row; an empty table gives an
	 * empty list.
	 */
	public List<String> getSearchHistory() {
		SQLiteDatabase db=null;
		db = openDatabase(false,"getSearchlist>>String,int");
		Cursor cursor = db.query("search_record", null, null, null, null, null, "time desc");
		List<String> list = new ArrayList<String>();
		while (cursor.moveToNext()) {
			list.add(cursor.getString(1));
		}
		cursor.close();
		closeDatabase(db,"getSearchlist>>String,int");
		return list;
	}
	
	public void clearSearchRecord(){
		SQLiteDatabase db=null;
		db=openDatabase(true,"getSearchlist>>String,int");
		db.delete("search_record", null, null);
		closeDatabase(db,"getSearchlist>>String,int");
	}
	
	
	/*
	 * 最近的播放记录
	 */
	public void saveRecentList(String Table,ContentValues values){
		// Same pattern as saveSearchRecord for a caller-named table keyed by orid, capped at 100
		// rows. An existing orid only gets the new time; otherwise values is inserted whole, and
		// the oldest row is removed once the table holds more than 100. orid and time are both
		// read from values, and the refresh event is posted after either branch.
		SQLiteDatabase db=null;
		Cursor cur=null;
		try {
			db=openDatabase(true,"getrecentlist>>String,int");
			String orid=values.getAsString("orid");
			cur=db.query(Table, null, "orid=?", new String[]{orid}, null, null, null);
			
			if(cur!=null&&cur.getCount()>0){
				ContentValues values2=new ContentValues();
				values2.put("time", values.getAsString("time"));
				updateRecentRecord(db,Table,values2,orid);
				cur.close();
			}else{
				db.insert(Table, null, values);
				cur=db.query(Table, null, null, null, null, null, "time desc");
				if(cur!=null&&cur.getCount()>100){//删除最早的一条
					cur.moveToLast();
					db.delete(Table, "id=?", new String[]{String.valueOf(cur.getInt(0))});
						
				}
				cur.close();
			}
			// 我的's recent lists (PageFragment) reload on this event
			RxBus.getInstance().post(new RxEven(RxEven.EVEN_MINELIST_SUCESS));
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cur!=null){cur.close();}
			closeDatabase(db,"filterAudios");
		}
		
	}
	
	/**
	 * Matches rows by their orid column, using the id argument as the orid.
	 */
	public void updateRecentRecord(SQLiteDatabase db,String Table,ContentValues values,String id){
		String[] orid={id};
		db.update(Table, values, "orid=?", orid);
	}

	/**
	 * Returns the table's rows newest first as an open cursor, which the caller owns and closes;
	 * this method does not call closeDatabase.
	 */
	public Cursor queryRecentList(String Table){
		SQLiteDatabase db=null;
		db=openDatabase(false,"getrecentlist>>String,int");
		Cursor cursor=db.query(Table, null, null, null, null, null, "time desc");
		return cursor;
	}
	
	
	/**
	 * Empties both recent_listen and recent_see through one open of the database, without a
	 * transaction.
	 */
	public void clearRecentRecords(){
		SQLiteDatabase db=null;
		db=openDatabase(true,"clean>>String,int");
		db.delete("recent_listen", null, null);
		db.delete("recent_see", null, null);
		closeDatabase(db,"clean>>String,int");
	}
	

	
	/** The education-cloud books of the grade or course on screen (no table holds them), and the list showing them. */
	private final ArrayList<ECloudBook> ecloudBooks = new ArrayList<ECloudBook>();
	private BaseAdapter ecloudBookAdapter;

	public void setEcloudBookAdapter(BaseAdapter adapter) {
		ecloudBookAdapter = adapter;
	}

	public synchronized void clearECloudBooks() {
		ecloudBooks.clear();
	}

	/**
	 * Ignores null. A book whose finished file already exists in ORF_DIR gets downstate 4 before
	 * it is added. The list methods are all synchronized, so completeBookDownload's lookup never
	 * walks a list that is being changed.
	 */
	public synchronized void addECloudBook(ECloudBook book) {
		if (book == null) return;
		if (new File(DirectoryConstants.ORF_DIR + book.getOrid() + ".orf").exists()) book.setDownstate(4);
		ecloudBooks.add(book);
	}

	/**
	 * Linear search by orid that returns the first match or null. It calls getOrid().equals on
	 * each book, so each stored book needs a non-null orid.
	 */
	public synchronized ECloudBook findECloudBook(String orid) {
		for (ECloudBook book : ecloudBooks) {
			if (book.getOrid().equals(orid)) return book;
		}
		return null;
	}

	/**
	 * Replaces the list with the books from contents, passing each one through addECloudBook so
	 * the null skip and the file check apply. A null contents list or a null element throws.
	 */
	public synchronized void setECloudBooks(ArrayList<ECloudContent> contents) {
		ecloudBooks.clear();
		for (ECloudContent content : contents) {
			addECloudBook(content.getBook());
		}
	}
}

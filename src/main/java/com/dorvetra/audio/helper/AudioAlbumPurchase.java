/*
 * Stores an audio album in the local database and, only when that insert succeeds, queues a
 * download for each of the album's items and then calls the optional callback. The database helper
 * is taken from the shared Manager instance at construction, and transact does all of the work.
 */
package com.dorvetra.audio.helper;

import android.content.Context;
import android.widget.Toast;

import com.dorvetra.audio.bean.AudioAlbum;
import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.common.Manager;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.service.download.DownloadRequestInterface;

public class AudioAlbumPurchase {
	private DatabaseHelper bookShelf;
	
	public AudioAlbum album;
	public Context context;
	private DownloadRequestInterface downloader;
	
	IAudioAlbumPurchase iPurchase;
	public interface IAudioAlbumPurchase {
		public void onPaySucceed();
	}
	
	public AudioAlbumPurchase(Context context, AudioAlbum album, DownloadRequestInterface downloader,IAudioAlbumPurchase iPurchase) {
		this.context = context;
		this.album = album;
		this.downloader = downloader;
		this.iPurchase = iPurchase;
		bookShelf = Manager.getInstance().getDatabaseHelper();
	}

	public void transact() {
		if(album != null){//判断专辑的数据完整性
			// The download requests and the callback run only when the insert returns true. A
			// false result shows a short toast instead, and only if a context was given.
			if(bookShelf.insertAudioAlbum(album))
			{
				for(Object object : album.getItems()) {
					// Each entry of getItems is cast to AudioBean, so an entry of any other type
					// throws ClassCastException before the callback is reached.
					AudioBean item = (AudioBean)object;
					downloader.requestDownload(item.getOrid(), item.getName(), item.getDownUrl(),item.getDownTaskType());
				}
				
				// The callback is optional and fires once, after every download request has been
				// queued.
				if(iPurchase != null){
					iPurchase.onPaySucceed();
				}
			} 
			else if (context != null)
				Toast.makeText(context, "数据库插入失败", Toast.LENGTH_SHORT).show();
		}else {
			Toast.makeText(context,"下载失败：专辑数据不完整~",Toast.LENGTH_SHORT).show();
		} 
	}

}

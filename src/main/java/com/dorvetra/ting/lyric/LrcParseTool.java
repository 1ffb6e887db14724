/*
 * Runs gzip-decompressed lyric bytes through the parser on the shared thread pool. It reports each
 * outcome through the callback, passing the ExtraBytes tag. onParsing comes first. Then a null
 * stream gives onNoLrc, and an IOException gives onParseFailed with "transform". Otherwise the
 * parser's result code decides: 0 sends onParseSuccess with the parsed lines, 1 sends
 * onLocalFileNotFound, and any other code gives onParseFailed with "parse". One parser instance
 * serves every call, and its lines are passed to onParseSuccess.
 */
package com.dorvetra.ting.lyric;

import cn.tallenix.yclrc.bean.LrcLine;
import cn.tallenix.yclrc.io.LrcMatrix;

import com.dorvetra.common.ExtraBytes;
import com.dorvetra.common.ManagerInterface;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

public class LrcParseTool {
	private LrcParseToolCallBack callBack;
	private LrcMatrix matrix;
	public LrcParseTool(LrcParseToolCallBack callBack){
		this.callBack = callBack;
		matrix = new LrcMatrix();
	}
	public void parseLyric(final ExtraBytes extraBytes){
		ManagerInterface.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				callBack.onParsing(extraBytes.tag);
				InputStream is = extraBytes.getInputStream();
				if (is!=null) {
					try {
						int result = matrix.parse(new GZIPInputStream(is));
						
						if (result==1) {
							callBack.onLocalFileNotFound(extraBytes.tag);
						}else if(result ==0){
							callBack.onParseSuccess((String)extraBytes.tag, matrix.lines);
						}else {
							callBack.onParseFailed(extraBytes.tag, "parse");
						}
					} catch (IOException e) {
						callBack.onParseFailed(extraBytes.tag, "transform");
						e.printStackTrace();
					}
					
				}else {
					callBack.onNoLrc(extraBytes.tag);
				}
			}
		});
	}
	public interface LrcParseToolCallBack{
		public void onLoadingFromNet(Object tag);
		public void onLoadFromNetError(Object tag);
		public void onParsing(Object tag);
		public void onParseSuccess(Object tag, ArrayList<LrcLine> datas);
		public void onParseFailed(Object tag, String errorMsg);
		public void onNoLrc(Object tag);
		public void onLocalFileNotFound(Object tag);
	}
}

/*
 * Holds one length-prefixed block of bytes read from a stream and relays load outcomes to an
 * optional listener along with the caller's tag. read fills bytes and then reports success; the
 * other on* methods just forward their event and do nothing when the listener is null.
 */
package com.dorvetra.common;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ExtraBytes {

	public interface OnExtraBytesReady{
		public void onExtraBytesReady(ExtraBytes data);
		public void onLoadingFromNet(Object tag);
		public void onNetFileNotFound(Object tag);
		public void onLoadNetFileError(Object tag);
		public void onLocalFileNotFound(Object tag);
		public void onLocalFileReadError(Object tag);
	}
	public OnExtraBytesReady listener = null;
	public Object tag = null;
	
	public byte[] bytes = null;
	
	public ExtraBytes(OnExtraBytesReady listener,Object tag) {
		this.listener = listener;
		this.tag = tag;
	}

	/**
	 * The prefix is a two-byte big-endian unsigned length, so 0x01 0x2C means 300 bytes and a
	 * block holds at most 65535. If the stream ends early, readFully throws EOFException and the
	 * listener is not notified.
	 */
	public void read(InputStream is) throws IOException {
		byte[] bytes = new byte[2];
		// A single read may return fewer bytes than asked, so read until the array is full.
		DataInputStream dis = new DataInputStream(is);
		dis.readFully(bytes);
		int len = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
		this.bytes = new byte[len];
		dis.readFully(this.bytes);
		
		if(listener!=null){
			listener.onExtraBytesReady(this);
		}
	}
	
	/**
	 * Returns null until read succeeds; each call gives a fresh stream over the same array.
	 */
	public InputStream getInputStream(){
		if(bytes==null){
			return null;
		}else{
			return new ByteArrayInputStream(bytes);
		}
	}

	public void onLoadingFromNet() {
		 if(listener!=null){
			 listener.onLoadingFromNet(tag);
		 }
	}

	public void onNetFileNotFound() {
		if(listener!=null){
			listener.onNetFileNotFound(tag);
		}
	}

	public void onLoadNetFileError() {
		if(listener!=null){
			listener.onLoadNetFileError(tag);
		}
	}

	public void onLocalFileNotFound() {
		if(listener!=null){
			listener.onLocalFileNotFound(tag);
		}
	}

	public void onLocalFileReadError() {
		if(listener!=null){
			listener.onLocalFileReadError(tag);
		}
	}
}

/*
 * Holds a file digest string and a ctime value behind plain getters and setters.
 */
package com.dorvetra.bean;

public class FileInfo {
	
	private String fileDigest;
	
	private long ctime;

	public String getFileDigest() {
		return fileDigest;
	}

	public void setFileDigest(String fileDigest) {
		this.fileDigest = fileDigest;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}
	
}

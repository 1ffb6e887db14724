package com.dorvetra.bean;

import java.io.Serializable;

/**
 * A file of an update: where to fetch it and the name to store it under.
 */
public class UpdateFile implements Serializable {
	/**
	 * Both fields are final, so an instance never changes after construction.
	 */
	public final String url;
	public final String filename;

	public UpdateFile(String url, String filename) {
		this.url = url;
		this.filename = filename;
	}
}

/*
 * Pairs a numeric id with a file; both are fixed at construction.
 */
package lol.clann.clannboot.model;

import java.io.File;

public class PooledFile {
	private final long id;
	private final File file;
	
	public PooledFile(long id, File file) {
		this.id = id;
		this.file = file;
	}
	
	public long getId() {
		return id;
	}
	
	public File getFile() {
		return file;
	}
}

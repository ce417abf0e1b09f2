/*
 * Mutable record describing one file entry, filled in field by field through setters. Every field
 * stays null, zero or false until it is set.
 */
package com.brirovel.screen.FileManager;

public class FileInfo {
	private String filePath;
	private String name;
	private String parentpath;
	private long size;
	private long lastmodified;
	/**
	 * Plain int with no mapping defined here, so its meaning depends only on the code that sets
	 * it.
	 */
	private int fileType;
	private boolean canRead;
	private boolean canWrite;

	/**
	 * The no-argument form leaves every field at its default, so callers fill the entry through
	 * the setters.
	 */
	public FileInfo() {
	}

	/**
	 * Sets only path and size; the name, parent path, timestamp, type and both flags keep their
	 * defaults.
	 */
	public FileInfo(String filePath, long size) {
		this.filePath = filePath;
		this.size = size;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentpath(String parentpath) {
		this.parentpath = parentpath;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setLastmodified(long lastmodified) {
		this.lastmodified = lastmodified;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public boolean getCanRead() {
		return canRead;
	}

	public void setCanRead(boolean canRead) {
		this.canRead = canRead;
	}

	public void setCanWrite(boolean canWrite) {
		this.canWrite = canWrite;
	}
}

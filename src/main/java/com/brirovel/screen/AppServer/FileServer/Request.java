/*
 * Holds one parsed request: the socket it came from, its type and URI as set by the server, and
 * string maps for headers, body fields and zip, delete and move entries. Getters return the live
 * internal maps, so changes made by one holder are seen by all, and putting an existing key
 * replaces its value.
 */
package com.brirovel.screen.AppServer.FileServer;

import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class Request {
	private Socket mUnderlySocket;
	/**
	 * Filled with one entry per header line; a repeated header keeps only its last value.
	 */
	private HashMap<String, String> mHeaderMap;
	private HashMap<String, String> mBodyMap;
	private HashMap<String, String> mzipfiles;
	private HashMap<String, String> mdeletefiles;
	private HashMap<String, String> mmovefiles;
	/**
	 * Holds the text after the first space of the request line, including its trailing CR LF.
	 */
	private String mUri;
	private String request_type;
	public Request() {
		mHeaderMap = new HashMap<String, String>();
		mBodyMap=new HashMap<String, String>();
		mzipfiles=new HashMap<String, String>();
		mdeletefiles=new HashMap<String, String>();
		mmovefiles=new HashMap<String, String>();
	}

	public Socket getUnderlySocket() {
		return mUnderlySocket;
	}

	public void setUnderlySocket(Socket mUnderlySocket) {
		this.mUnderlySocket = mUnderlySocket;
	}

	public String getUri() {
		return mUri;
	}
	
	public String getRequestType(){
		return request_type;
	}
	
	public Map<String,String> getHeadermap(){
		return mHeaderMap;
	}

	public void setUri(String mUri) {
		this.mUri = mUri;
	}

	public void setRequestType(String type) {
		request_type=type;
	}
	
	public HashMap<String,String> getmBodyMap(){
		return mBodyMap;
	}
	
	
	public HashMap<String,String> getMzipfiles(){
		return mzipfiles;
	}
	public HashMap<String,String> getMdeletefiles(){
		return mdeletefiles;
	}
	public HashMap<String,String> getMmovefiles(){
		return mmovefiles;
	}
	public void addHeader(String key, String value) {
		mHeaderMap.put(key, value);
	}
	
	public void addBody(String key, String value) {
		mBodyMap.put(key, value);
	}
	public void addzipfiles(String key, String value) {
		mzipfiles.put(key, value);
	}
	public void adddeletefiles(String key, String value) {
		mdeletefiles.put(key, value);
	}
	public void addmovefiles(String key, String value) {
		mmovefiles.put(key, value);
	}

}

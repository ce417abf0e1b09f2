/*
 * Keeps one shared instance that lists the children of the current directory as FileInfo records
 * with numeric type codes, and builds a breadcrumb list from the root down to that directory.
 * updatefileManagerlist is the entry point: it defaults the static recent_file_dir to "/", seeds
 * the back stack, fills fileinfo_list through Scan_file_dir and FileInfoListSort, then rebuilds
 * fileInfo_dir_navi_list. Callers read the public lists after an update.
 */
package com.brirovel.screen.FileManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class FileMgr {
	/**
	 * The same list object is cleared and refilled on each scan, so a reference to it held
	 * elsewhere sees each new listing.
	 */
	public  List<FileInfo> fileinfo_list = new ArrayList<FileInfo>();
	public  List<FileInfo> fileInfo_dir_navi_list = new ArrayList<FileInfo>();
	private Context mContext;
	List<ScanResult> mScanResultList;
	List<WifiConfiguration> mWifiConfigurations;
	private static FileMgr file_manager;
	public static  boolean updating = false;
	/**
	 * Current directory shared by all callers; null means unset and becomes "/" on the next
	 * update.
	 */
	static public String recent_file_dir = null;
	public Stack<String> file_dir_forward;
	public  Stack<String> file_dir_back;
	public Map<String, Bitmap> file_bitmap;

	private FileMgr(Context context) {
		mContext = context;
		file_dir_back = new Stack<String>();
	}

	/**
	 * The context from the first call is kept; contexts passed on later calls are ignored.
	 */
	public static FileMgr getInstance(Context context) {
		if (file_manager == null) {
			synchronized (FileMgr.class) {
				if (file_manager == null) {
					file_manager = new FileMgr(context);
				}
			}
		}
		return file_manager;
	}


	public void updatefileManagerlist() {
		updating = true;
		if (recent_file_dir == null) {
			recent_file_dir = "/";
		}
		// Seeds the back stack with the root, so it holds at least one entry after any update.
		if (file_dir_back.isEmpty()) {
			file_dir_back.push("/");
		}
		// Both steps read recent_file_dir, so it must be set before this call.
		Scan_file_dir(recent_file_dir);
		update_dir_list();
		updating = false;
	}

	public void Scan_file_dir(String dirpath) {
		if (fileinfo_list == null) {
			fileinfo_list = new ArrayList<FileInfo>();
		}
		// The list is cleared before the directory check, so a path that is not a directory, or
		// cannot be listed, leaves an empty list.
		fileinfo_list.clear();
		File dirfile = new File(dirpath);
		if (!dirfile.isDirectory()) {
			return;
		} else {
			File[] subfiles = dirfile.listFiles();
			if (subfiles == null) {
				return;
			}
			for (File file : subfiles) {
				if (file.isDirectory()) {
					// Unreadable folders are left out of the list, while unreadable files are
					// still listed.
					if (file.canRead()) {
						FileInfo newfileinfo = new FileInfo(file.getPath(), 0L);
						newfileinfo.setCanRead(file.canRead());
						newfileinfo.setParentpath(file.getParent());
						newfileinfo.setLastmodified(file.lastModified());
						newfileinfo.setName(file.getName());
						newfileinfo.setCanWrite(file.canWrite());
						// 8: folder
						newfileinfo.setFileType(8);
						newfileinfo.setSize(0L);
						newfileinfo.setFilePath(file.getPath());
						fileinfo_list.add(newfileinfo);
					}
				} 
				else {
					FileInfo newfileinfo = new FileInfo(file.getPath(), 0L);
					newfileinfo.setParentpath(file.getParent());
					newfileinfo.setLastmodified(file.lastModified());
					newfileinfo.setName(file.getName());
					newfileinfo.setSize(file.length());
					newfileinfo.setCanRead(file.canRead());
					newfileinfo.setCanWrite(file.canWrite());
					newfileinfo.setFilePath(file.getPath());
					// The checks run in this order and the first match sets the code; a file that
					// matches none gets 7.
					if (FileUtils.isApkFile(newfileinfo.getFilePath())) {
						newfileinfo.setFileType(1);
					} else if (FileUtils.isMp3File(newfileinfo.getFilePath())) {
						newfileinfo.setFileType(5);
					} else if (FileUtils.isJpgFile(newfileinfo.getFilePath())) {
						newfileinfo.setFileType(2);
					}else if (FileUtils.isMp4File(newfileinfo.getFilePath())) {
						newfileinfo.setFileType(6);
					}
					else if (FileUtils.isPngFile(newfileinfo.getFilePath())) {
						newfileinfo.setFileType(3);
					}
					else if (FileUtils.isGifFile(newfileinfo.getFilePath())) {
						newfileinfo.setFileType(4);
					} 
					else {
						// 7: other files
						newfileinfo.setFileType(7);
					}
					fileinfo_list.add(newfileinfo);
				}
			}
			FileInfoListSort();
		}
	}

	public String getparentpath(String file_path) {
		String parent_path = null;
		int pos = file_path.lastIndexOf("/");
		// For example, "/sdcard/DCIM" has its last slash at 7, giving "/sdcard"; in "/sdcard" the
		// slash is at 0, so the result is "/".
		if (file_path != "/" && file_path !="" && pos != -1&& pos !=0 ) {
			parent_path = file_path.substring(0, pos);
		} else {
			parent_path = "/";

		}
		return parent_path;
	}

	public void  FileInfoListSort(){
		if(fileinfo_list==null || fileinfo_list.size() <=0){
			return;
		}
		// folders first, then by case-insensitive name
		Collections.sort(fileinfo_list,new Comparator<FileInfo>() {  
	        @Override  
	        public int compare(FileInfo file, FileInfo newFile) {  
	            // Folder order applies only when exactly one item is a folder; all other pairs
	            // compare lower-cased names, so a folder "b" sorts before a file "A.txt".
	            if (file.getFileType() != newFile.getFileType()  
	            		&& (file.getFileType() == 8 || newFile.getFileType() == 8)) {
	                return file.getFileType() == 8 ? -1 : 1;  
	            } else {  
	                String filename_file = file.getName().toLowerCase();
	                String filename_newfile = newFile.getName().toLowerCase();
	                return filename_file.compareTo(filename_newfile);
	            }  
	        }  
    	}); 
	}

	public void  update_dir_list(){
		if(fileInfo_dir_navi_list == null){
			fileInfo_dir_navi_list  =new ArrayList<FileInfo>();
		}
		fileInfo_dir_navi_list.clear();
		String dir_string = recent_file_dir;
		if(!dir_string.equals("") && !dir_string.equals("/")){
			// Walks upward one parent at a time, adding the current folder first; "/sdcard/DCIM"
			// yields DCIM, then sdcard, before the loop stops at "/".
			do{
				File dir_file = new File(dir_string);
				if(!dir_file.exists()){
				}
				FileInfo newfileinfo = new FileInfo();
				newfileinfo.setName(dir_file.getName());
				newfileinfo.setFilePath(dir_file.getPath());
				fileInfo_dir_navi_list.add(newfileinfo);
				dir_string = getparentpath(dir_string);
			}while(!dir_string.equals("") &&!dir_string.equals("/"));
			FileInfo newfileinfo = new FileInfo();
			newfileinfo.setName("\u6839\u76ee\u5f55");
			newfileinfo.setFilePath("/");
			fileInfo_dir_navi_list.add(newfileinfo);
			// Adding the root label last and then reversing puts the list in root-to-current
			// order: root, sdcard, DCIM.
			Collections.reverse(fileInfo_dir_navi_list);
		}
		else{
			// At the root, or with an empty path, the breadcrumb holds only the root entry.
			FileInfo newfileinfo = new FileInfo();
			newfileinfo.setName("\u6839\u76ee\u5f55");
			newfileinfo.setFilePath("/");
			fileInfo_dir_navi_list.add(newfileinfo);
		}
	}
}

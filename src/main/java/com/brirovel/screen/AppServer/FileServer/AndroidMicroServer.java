/*
 * Runs a small socket server on a fixed port that writes uploaded files and folders under
 * FileMgr.recent_file_dir. start puts an accept loop on a cached thread pool. Each accepted socket
 * gets its own pool task, which parses the request line and headers into a Request, copies the raw
 * bytes that follow into files for UPLOAD or SENDDIR, and always closes the socket. stop clears
 * the loop flag, calls destroy on every registered handler and closes the server socket, which
 * makes the blocked accept throw and end the loop. Every target path is checked against the base
 * directory before anything is created.
 */
package com.brirovel.screen.AppServer.FileServer;

import android.text.TextUtils;
import android.util.Base64;

import com.brirovel.screen.FileManager.FileMgr;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AndroidMicroServer {
	private ExecutorService mThreadPool;

	private ServerSocket mServerSocket;
	private int mPort;
	/**
	 * Read by the accept loop and set false only in stop; start never sets it back to true, so
	 * calling start after stop binds the port and then leaves at once.
	 */
	private boolean mIsEnable;
	private List<ResUriHandler> mResUriHandlerList;

	private static final String TAG = AndroidMicroServer.class.getSimpleName();
	
	public AndroidMicroServer(int port) {
		mThreadPool = Executors.newCachedThreadPool();
		mResUriHandlerList = new ArrayList<ResUriHandler>();
		mIsEnable = true;
		mPort = port;
	}
	//保存资源路径
	public void resgisterResUriHandler(ResUriHandler resUriHandler) {
		mResUriHandlerList.add(resUriHandler);
	}

	public void unresgisterResUriHandlerList() {
		for (ResUriHandler resUriHandler : mResUriHandlerList) {
			resUriHandler.destroy();
		}
	}

	public void start() {
		mThreadPool.submit(new Runnable() {

			@Override
			public void run() {
				try {
					// Binding happens inside the pool task, so a bind failure is only printed and
					// never reaches the caller of start.
					mServerSocket = new ServerSocket(mPort);
					
					while (mIsEnable) {
						Socket clientSocket;
						// accept blocks here; when stop closes mServerSocket, accept throws and
						// the loop ends through the catch below.
						clientSocket = mServerSocket.accept(); //接收到连接
			
						hanlderSocketAsyn(clientSocket);  //处理连接的线程
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void stop() {
		if (mIsEnable) {
			mIsEnable = false;
		}

		// Handlers get destroy on every stop, but the list is not emptied, so a second stop calls
		// destroy on them again.
		unresgisterResUriHandlerList();

		if (mServerSocket != null) {
			try {
				mServerSocket.close();
				mServerSocket = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void hanlderSocketAsyn(final Socket socket) {
		mThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				try {
					createRequest(socket);
				} finally {
					try {
						socket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			System.out.println("zsw1 create request end");
			}
		});	

	}

	// 一个socket就是一次交互，先读取请求行和头部字段
	private Request createRequest(Socket socket) {   
		Request request = new Request();
		request.setUnderlySocket(socket);
		try {
		
			SocketAddress socketAddress = socket.getRemoteSocketAddress();
			InputStream is = socket.getInputStream();
			
			// The request line keeps its CR LF: "UPLOAD <b64>\r\n" gives the type UPLOAD and the
			// URI "<b64>\r\n", whose last two characters the branches below strip.
			String requestLine = IOStreamUtils.readLine(is);
			String requestType = requestLine.split(" ")[0];
			String requestUri = requestLine.substring(requestLine.indexOf(" ") + 1);
			request.setRequestType(requestType);   //请求的类型
			request.setUri(requestUri); 
			
			// Ends when readLine returns null, which it does for the blank CR LF line that closes
			// the headers.
			do {
				String header = IOStreamUtils.readLine(is);
				if (header == null) {
					break;
				}
				SLog.i(TAG, socketAddress + "header------>>>" + header);
		
				
				// The key is the text before the first colon, and the value is the text between
				// the first and second colon with its last two characters, the kept CR LF,
				// removed.
				String headerKey = header.split(":")[0];
				String headerVal = header.split(":")[1];
				headerVal = headerVal.substring(0, headerVal.length() - 2); 
				request.addHeader(headerKey, headerVal);
			} while (true);
			
			Map<String, String> headermap=request.getHeadermap();
			
			//不同类型，不同处理
			if(requestType.equals("UPLOAD"))       //上传文件
			{
				String filename=request.getUri();
				filename=filename.substring(0, filename.length()-2);
				String filename_gbk_decode=new String(Base64.decode(filename, Base64.DEFAULT),"gbk");
				String curentpath= FileMgr.recent_file_dir;
				curentpath=curentpath+"/";
				String basepath=curentpath;
				curentpath=curentpath+filename_gbk_decode;
				// A name such as "../x" makes this throw an IOException, which the outer catch
				// takes, so the rest of the request is dropped.
				checkInsideBase(basepath, curentpath);
				
				File newfile=new File(curentpath);
				if(newfile.exists()){
					try {
						// The old file is deleted and recreated so that the upload fully replaces
						// its contents.
						newfile.delete();
						newfile.createNewFile();
						FileOutputStream fos=new FileOutputStream(newfile);
						IOStreamUtils.readsocket_write_file_bylen(is, fos,Long.parseLong(headermap.get("FileLength")));
						
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else{
					try {
						newfile.createNewFile();
						FileOutputStream fos=new FileOutputStream(newfile);
						IOStreamUtils.readsocket_write_file_bylen(is, fos,Long.parseLong(headermap.get("FileLength")));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			else if(requestType.equals("SENDDIR"))
			{
				int FileCount=0;
				int DirCount=0;
				//解码
				String filename=request.getUri();
				filename=filename.substring(0, filename.length()-2);
				String filename_gbk_decode=new String(Base64.decode(filename, Base64.DEFAULT),"gbk");
				
				if(!TextUtils.isEmpty(headermap.get("FileCount")))
					FileCount=Integer.parseInt(headermap.get("FileCount"));
				if(!TextUtils.isEmpty(headermap.get("DirCount")))
					DirCount=Integer.parseInt(headermap.get("DirCount"));
				
				//目录创建
				for(int i=0;i<DirCount;i++)
				{
					String mkdirline=IOStreamUtils.readLine(is);
					String newdir=mkdirline.substring(mkdirline.indexOf(" ") + 1,mkdirline.length()-2);
					String newdir_gbk_decode=new String(Base64.decode(newdir, Base64.DEFAULT),"gbk");
					String curentpath= FileMgr.recent_file_dir;
					curentpath=curentpath+"/";
					String basepath=curentpath;
					curentpath=curentpath+newdir_gbk_decode;
					checkInsideBase(basepath, curentpath);
					File newpath=new File(curentpath);
					if(!newpath.exists())
					{
						newpath.mkdir();
					}
					else
					{
						System.out.println("file have exist");
					}
					
				}
				
				for(int i=0;i<FileCount;i++)
				{
					String updatefileline=IOStreamUtils.readLine(is);
					String newfilepath=updatefileline.substring(updatefileline.indexOf(" ") + 1,updatefileline.length()-2);
					String newfilepath_gbk_decode=new String(Base64.decode(newfilepath, Base64.DEFAULT),"gbk");
					
					// The size is the text after the colon, and its CR LF is cut off before
					// parsing.
					String filesize=IOStreamUtils.readLine(is).split(":")[1];
					long filesizelong=Long.parseLong(filesize.substring(0,filesize.length()-2));
					String curentpath= FileMgr.recent_file_dir;
					curentpath=curentpath+"/";
					String basepath=curentpath;
					curentpath=curentpath+newfilepath_gbk_decode;
					checkInsideBase(basepath, curentpath);
					File newfile=new File(curentpath);
					if(newfile.exists()){
						try {
							newfile.delete();
							newfile.createNewFile();
							FileOutputStream fos=new FileOutputStream(newfile);
							IOStreamUtils.readsocket_write_file_bylen(is, fos,filesizelong);
							
						} catch (IOException e) {
							e.printStackTrace();
							// Skipping the declared size after a failed write tries to keep the
							// stream lined up with the next entry's path line.
							is.skip(filesizelong);
						}
					}else{
						try {
							newfile.createNewFile();
							FileOutputStream fos=new FileOutputStream(newfile);
							IOStreamUtils.readsocket_write_file_bylen(is, fos,filesizelong);
						} catch (IOException e) {
							e.printStackTrace();
							is.skip(filesizelong);
						}
					}
	
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return request;
	}

	/**
	 * Canonical paths resolve ".." and links, and the added separator stops a sibling such as
	 * "/a/dir2" from passing for the base "/a/dir".
	 */
	private static void checkInsideBase(String baseDir, String path) throws IOException {
		String base = new File(baseDir).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!target.equals(base) && !target.startsWith(prefix)) {
			throw new IOException("Path outside of base directory: " + path);
		}
	}

}

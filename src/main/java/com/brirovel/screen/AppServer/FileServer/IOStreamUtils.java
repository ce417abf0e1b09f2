/*
 * Byte-level helpers for the file server's socket streams. They read CR LF lines, scan for a
 * boundary string using the table built by prefixfunction, and copy either an exact byte count or
 * everything up to a boundary or end of stream into a FileOutputStream. Text is built by casting
 * each byte to a char, so only single-byte text reads back unchanged.
 */
package com.brirovel.screen.AppServer.FileServer;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class IOStreamUtils {
	
	/**
	 * Running total of read() results during the latest readBoundary_write_file call; it is reset
	 * at that call's start and, being static, shared by all threads.
	 */
	public static long upload_size=0;
	//读取一行
	public static String readLine(InputStream is) throws IOException {
		// Returns the line with its CR LF kept, turning a line that is exactly CR LF into null; at
		// end of stream, whatever was read so far is returned.
		StringBuilder sb = new StringBuilder();
		int previous = 0;
		int current = 0;
		while (current != -1) {
			if (previous == '\r' && current == '\n') {
				break;
			}

			previous = current;
			current = is.read();
			if (current != -1)
				sb.append((char) current);
		}

		String line = sb.toString();
		if (line == null || line.equals("\r\n")) {
			line = null;
		}
		return line;
	}

	public static String readBoundary(InputStream is,String boundary) throws IOException {
		StringBuilder sb = new StringBuilder();
		
		// On a mismatch the prefix table lets a partial match fall back rather than restart; the
		// returned text includes the boundary itself.
		Vector<Integer> needle=prefixfunction(boundary);
		int needle_len=needle.size();
		
		int current = 0;   
		int write_current=0;
		while (current != -1)
		{
	
			current = is.read();   
			if(current==-1)
				break;
			
			sb.append((char) current);
			
			while(write_current>0 && boundary.charAt(write_current)!=(char)current)
			{
				write_current=needle.get(write_current-1);
			}
			if((char)current==boundary.charAt(write_current))
				write_current++;	

			if(write_current==needle_len)
				break;
		}

		String line = sb.toString();
		if (line == null || line.equals("\r\n")) {
			line = null;
		}
		return line;
	}
	
	public static String readBoundary_write_file(InputStream is,String boundary,FileOutputStream fos) throws IOException {
		StringBuilder sb = new StringBuilder();
		
		int readsize=1300;   
		
		Vector<Integer> needle=prefixfunction(boundary);
			
		byte[] buff=new byte[readsize];
		// The last 50 bytes read are held back here instead of written, so bytes just before a
		// boundary that arrived in an earlier read can still be left out.
		byte[] cache_buff=new byte[50];
		int cache_len=0;
		int write_current=0;
		upload_size=0;
		
		int len=is.read(buff);
		upload_size+=len;
		while(len>0)
		{
			for(int i=0;i<len;i++)
			{
				while(write_current>0 && boundary.charAt(write_current)!=(char)buff[i])
				{
					write_current=needle.get(write_current-1);
				}
				if((char)buff[i]==boundary.charAt(write_current))
					write_current++;
				
				//已经匹配到了boundary，需要return
				if(write_current==boundary.length()){
					// On a match at index i, the bytes that go to the file are those before
					// i-boundary.length()-3 counting from the start of this chunk, reaching back
					// into the cache when that count is small.
					if(i-boundary.length()>2){
						///1.先写cache中东西到fos
						///2.再写buff中部分到fos
						///3.返回
						if(cache_len>0)
							fos.write(cache_buff, 0, cache_len);
						fos.write(buff, 0, i-boundary.length()-3);    //boundary前两个--,后面还有\r\n
					}else	{
						if(cache_len>0)
							fos.write(cache_buff, 0, (cache_len+i-boundary.length()-3));
						
					}
					// "" means the boundary was found; ";" below means the stream ended first.
					return "";
				}
				
			}
			
			
			//首先确定cache的长度，再确定，buff的长度
			//第一种最简单情况，即buff的长度小于cache中保留的
			//第二种情况，buff长度大于cache长度
			//第三种情况，buff长度小于cache可容纳量
			if(len-50<0)  //buff中内容是不够多
			{		
				// Example: cache_len 30 and len 40 make 70, so the first 20 cached bytes are
				// written, the other 10 move to the front and the 40 new bytes fill positions 10
				// to 49.
				if (cache_len + len < 50) {
					//这时可以直接将buff的内容全部放进cache中
					for (int i = cache_len; i < cache_len + len; i++) {
						cache_buff[i] = buff[i - cache_len];
					}
					cache_len = cache_len + len;
				} 
				else  //无法将buff的内容汇放进cache中，需先写cache的一部分，再将cache长度填满，写buff的一部分
				{
					fos.write(cache_buff, 0, cache_len + len - 50);
					for (int i = 0; i < 50 - len; i++) {
						cache_buff[i] = cache_buff[i + len+cache_len - 50];
					}
					for (int i = 50 - len; i < 50; i++) {
						cache_buff[i] = buff[i - 50 + len];
					}
					cache_len=50;
				}	
			}
			else  //buff中内容太多
			{				
					// A chunk of 50 or more bytes flushes the old cache, writes all but its last
					// 50 bytes and keeps those 50 as the new cache.
					if(cache_len>0)
						fos.write(cache_buff, 0, cache_len);
					for(int i=len-50,j=0;i<len;i++,j++)
					{
						cache_buff[j]=buff[i];
					}
					cache_len=50;
					
					fos.write(buff, 0, len-50);
				
			}
			len=is.read(buff);
			upload_size+=len;
		}
		
		return ";";
		
	}
	
	/**
	 * Each entry is the length of the longest proper prefix of p that is also a suffix of p up to
	 * that index; for example "abab" gives 0, 0, 1, 2.
	 */
	public static Vector<Integer> prefixfunction(String p)
	{
		Vector<Integer> ret=new Vector<Integer>();
		int k=0;
		int len=p.length();
		
		ret.add(0);
		for(int q=1;q<len;q++)
		{
			while(k>0 && p.charAt(k)!=p.charAt(q))
			{
				k=ret.get(k-1);
			}
			if(p.charAt(k)==p.charAt(q))
				k++;
			ret.add(k);
		}
		
		return ret;
	}
	
	public static void readsocket_write_file(InputStream is,FileOutputStream fos) throws IOException {
		int readsize=1300;
		byte[] buff=new byte[readsize];
		
		// Copies until read returns -1 or 0, so without a length header it relies on the peer
		// closing its side.
		int len=is.read(buff);
		while(len>0)
		{
			fos.write(buff,0,len);
			len=is.read(buff);
		}
		System.out.println("zsw1 read socket file end");
	}
	
	public static void readsocket_write_file_bylen(InputStream is,FileOutputStream fos,long FileLength) throws IOException {
		int readsize=1300;
		byte[] buff=new byte[readsize];
		
		// The final read uses a buffer of exactly the remaining size, so it never takes bytes that
		// belong to the next entry; for 3000 bytes read in full chunks this gives 1300, 1300 and
		// then a 400-byte buffer.
		while(FileLength>readsize)
		{
			int len=is.read(buff);
			if(len==-1)
				throw new EOFException();
			fos.write(buff,0,len);
			FileLength-=len;
		}

		while(FileLength>0)
		{
			byte[] buff_l=new byte[(int) FileLength];
			int len=is.read(buff_l);
			if(len==-1)
				throw new EOFException();
			fos.write(buff_l,0,len);
			FileLength-=len;
		}
	}
	
	/**
	 * Reads to end of stream and decodes as UTF-8; returns null for a null stream or when reading
	 * fails.
	 */
	public static String inputStreamToString(InputStream is) {
		String s = null;
		
		if (is != null) {
    		ByteArrayOutputStream baos = new ByteArrayOutputStream();
    		byte[] bytes = new byte[2048];

    		try {
				int len = 0;
				do {
					len = is.read(bytes);
					if(len == -1) {
						break;
					}

					baos.write(bytes, 0, len);
				} while(len != -1);

				s = baos.toString("UTF-8");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return s;
	}
}

/*
 * Implements the StreamFileService Thrift calls that move files between a computer and the phone's
 * current folder, FileMgr.recent_file_dir. The computer drives each transfer through
 * MessageToPhone. START_DOWNLOAD_PROGRESS_ID sets the expected byte total, then StreamToPhone
 * appends chunks sent to the phone or StreamToComputer returns chunks read from it, and
 * DOWNLOAD_PROGRESS_FINISHED_ID resets the counters. Progress and tips reach the UI as Message
 * objects on mHandler. The counters and the outgoing queue are static, so every handler instance
 * shares them, and names from the client are checked against the current folder with isInsideDir.
 */
package com.brirovel.screen.AppServer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brirovel.screen.AppServer.Thrift.FileChunk;
import com.brirovel.screen.AppServer.Thrift.FileTransferOptionToComputer;
import com.brirovel.screen.AppServer.Thrift.FileTransferOptionToPhone;
import com.brirovel.screen.AppServer.Thrift.StreamFileService;
import com.brirovel.screen.FileManager.FileMgr;
import com.brirovel.screen.Views.FileManagerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class StreamFileHandler implements StreamFileService.Iface {
    private Context mCtx;
    private Handler mHandler;
    /**
     * Option ids matched against iOptionId in MessageToPhone; ids with no case there, such as
     * DOWNLOAD_NEW_FILE_ID, fall to the default and return false.
     */
    public static final int MAKE_DIRECTION_ID = 2;

    public static final int UPLOAD_NEW_FILE_ID = 1;

    public static final int DOWNLOAD_NEW_FILE_ID = 4;

    public static final int MAX_MESSAGE_QUEUE = 20;

    public static final int REFRESH_FILELIST_ID = 3;

    public static final int DOWNLOAD_NEW_FLODER_ID = 5;
    public static final int START_DOWNLOAD_PROGRESS_ID = 6;

    public static final int DOWNLOAD_PROGRESS_FINISHED_ID = 7;

    public static final int TRANSFER_DATA_END_ID = 8;

    public static final int CHECK_DIRECTION_AVAILABLE = 9;

    /**
     * Value of totalDataSize that marks a shut-down transfer; while it holds, MAKE_DIRECTION_ID
     * refuses to run and CheckTransferState reports 8.
     */
    public static final int SHUT_DOWN_FILE_TRANSFER = -2;

    /**
     * Messages waiting for the computer, handed out oldest first by GetPhoneMessage.
     */
    public static Queue<FileTransferOptionToComputer> messageQueueToComputer= new LinkedBlockingQueue<FileTransferOptionToComputer>();

    public static int messageQueueCount = 0;

    /**
     * Bytes moved so far and bytes expected in the current transfer. START_DOWNLOAD_PROGRESS_ID
     * sets them, DOWNLOAD_PROGRESS_FINISHED_ID resets them, and each chunk grows sendDataSize.
     */
    public static long sendDataSize,totalDataSize;

    public StreamFileHandler(){

    }

    public StreamFileHandler (Context ctx,Handler handler){
        mCtx= ctx;
        mHandler = handler;

    }

    /**
     * Returns up to size bytes of fileName from offset startHeader, plus the byte count still left
     * after them. A missing file, or one outside the current folder, yields the text "Transfer
     * Error" with 0 remaining instead of file data.
     */
    @Override
    public FileChunk StreamToComputer(String fileName, long startHeader, int size)  {
        FileChunk streamToComputer ;
            File downloadfile = new File(fileName);
            if(!downloadfile.exists() || !isInsideDir(FileMgr.recent_file_dir + "/", downloadfile)){
                String strMsgToClient = "Transfer Error";
                ByteBuffer client_msg = ByteBuffer.wrap(strMsgToClient.getBytes());

                streamToComputer = new FileChunk(client_msg,0);
            }else{
                try {

                    long filesize = downloadfile.length();

                    // The buffer is always size bytes long, so a short final read still sends size
                    // bytes, with zeros after the n real ones.
                    byte[] bytes = new byte[size];

                    FileInputStream fis = new FileInputStream(downloadfile);
                    int n;
                    try {
                        fis.skip(startHeader);

                        n = fis.read(bytes);
                    } finally {
                        fis.close();
                    }

                    // Progress grows by the requested size rather than by the n bytes actually
                    // read.
                    sendDataSize += size;

                    ByteBuffer filedata = ByteBuffer.wrap(bytes);
                    long remainsize = 0;
                    // Once the running total passes totalDataSize, 0 remaining tells the client to
                    // stop; after DOWNLOAD_PROGRESS_FINISHED_ID sets the total to -1, every call
                    // lands here. Otherwise, for example, a 10,000-byte file read at offset 8,192
                    // with n = 1,808 gives 10,000 − 1,808 − 8,192 = 0.
                    if(sendDataSize > totalDataSize){
                        remainsize = 0;


                    }else{
                        remainsize = filesize  - n - startHeader;

                    }
                     streamToComputer = new FileChunk(filedata,remainsize);
                    // Posts one progress refresh per chunk to the UI thread.
                    Message message = Message.obtain();
                    message.what = FileManagerActivity.REFRESH_DOWNLOAD_PROGRESS;

                    mHandler.sendMessage(message);

                }catch (IOException e){
                    System.out.println("download file failed while read ");
                    String strMsgToClient = "Transfer Error";
                    ByteBuffer client_msg = ByteBuffer.wrap(strMsgToClient.getBytes());
                    streamToComputer = new FileChunk(client_msg,0);
                    e.printStackTrace();
                }

            }

        return streamToComputer;

    }

    /**
     * Appends the first size bytes of the chunk to fileName in the current folder and returns
     * whether the running total is still within totalDataSize. For example, with a total of 5,000,
     * chunks of 4,096 and 904 both return true, and any further chunk returns false. A path
     * outside the folder or an I/O error also returns false.
     */
    @Override
    public boolean StreamToPhone(FileChunk oFileData, String fileName, long startHeader, int size)  {
        String curentpath = FileMgr.recent_file_dir;
        curentpath = curentpath+"/";
        String basepath = curentpath;
        curentpath = curentpath+fileName;
        try{
            if(!isInsideDir(basepath, new File(curentpath))){
                return false;
            }
            // Append mode, so chunks must arrive in order, and UPLOAD_NEW_FILE_ID must have
            // deleted an old file first, or the data lands after its contents.
            FileOutputStream fos = new FileOutputStream(curentpath,true);
            try {
                // Copies the whole buffer out, then writes only its first size bytes.
                byte[] bytes = new byte [oFileData.data.capacity()];
                oFileData.data.get(bytes,0,bytes.length);

                fos.write(bytes,0,size);
            } finally {
                fos.close();
            }

            sendDataSize +=size;

            Message message = Message.obtain();
            message.what = FileManagerActivity.REFRESH_DOWNLOAD_PROGRESS;
            mHandler.sendMessage(message);
            return sendDataSize <= totalDataSize;

        }catch(IOException e){
            System.out.println("streamtophoen catch IO exception");
            return false;
        }

    }

    /**
     * Runs one control command from the computer, chosen by iOptionId; strParam is a name relative
     * to the current folder and lParam1 a byte count.
     */
    @Override
    public boolean MessageToPhone(FileTransferOptionToPhone oComputerMessage) {
        String curentpath = FileMgr.recent_file_dir;
        curentpath = curentpath+"/";
        String basepath = curentpath;
        switch (oComputerMessage.iOptionId){
            // A name outside the folder, a directory or a read-only file is refused. An existing
            // writable file is deleted so that StreamToPhone's appends start from empty. A new
            // name is accepted without creating anything.
            case UPLOAD_NEW_FILE_ID:{

                curentpath = curentpath+oComputerMessage.strParam;
                File newfile = new File(curentpath);
                if(!isInsideDir(basepath, newfile)){
                    return false;
                }
                if(newfile.exists()){
                    if(!newfile.isFile() || !newfile.canWrite()){

                        return false;

                    }else{
                        newfile.delete();
                        return true;
                    }
                }else{

                    return true;

                }

            }

            // Creates one level with mkdir, so parent folders must already exist; an existing
            // writable directory also counts as success.
            case MAKE_DIRECTION_ID:{
                if(totalDataSize == SHUT_DOWN_FILE_TRANSFER){
                    return false;
                }
                curentpath = curentpath+oComputerMessage.strParam;
                File newdirection = new File(curentpath);
                if(!isInsideDir(basepath, newdirection)){
                    return false;
                }
                if(newdirection.exists()){
                    if(newdirection.isDirectory() && newdirection.canWrite()){
                        return true;
                    }else{
                        return false;
                    }
                }else{
                    newdirection.mkdir();
                    return true;
                }

            }

            // Rescans the folder unless a scan is already running, then spins on FileMgr.updating
            // on this Thrift thread until it clears. The call therefore returns only after the
            // list is rebuilt and the UI has been told to redraw.
            case REFRESH_FILELIST_ID:{
                if(mCtx != null && mHandler!=null){
                    FileMgr File_Mgr = FileMgr.getInstance(mCtx);
                    if(!FileMgr.updating) {
                        File_Mgr.updatefileManagerlist();
                    }
                    // 等待文件列表更新完成
                    while(FileMgr.updating){

                    }
                    Message message = Message.obtain();
                    message.what = FileManagerActivity.REFRESH_LISTVIEW_DATA;

                    mHandler.sendMessage(message);

                    return true;

                }else{
                    return false;
                }

            }
            // Checks the current folder itself, not strParam, and shows a tip in the UI when it is
            // missing or cannot be written.
            case CHECK_DIRECTION_AVAILABLE:{

                File currentdir = new File(curentpath);
                if(!currentdir.exists()){
                    System.out.println("zsw1 direction not exist");
                    Message message = Message.obtain();
                    message.what = FileManagerActivity.SHOW_TIP_MESSAGE;
                    message.obj = "当前路径不存在";

                    mHandler.sendMessage(message);

                    return false;
                }else if(!currentdir.canWrite()){
                    Message message = Message.obtain();
                    System.out.println("zsw1 direction can't write ");
                    message.what = FileManagerActivity.SHOW_TIP_MESSAGE;
                    message.obj = "当前路径不可写";

                    mHandler.sendMessage(message);

                    return false;
                }else {
                    return true;
                }


            }

            case START_DOWNLOAD_PROGRESS_ID:{

                // lParam1 is the expected total byte count; the progress counter restarts at zero.
                totalDataSize = oComputerMessage.lParam1;
                sendDataSize = 0;
                Message message = Message.obtain();
                message.what = FileManagerActivity.START_DOWNLOAD_PROGRESS;
                mHandler.sendMessage(message);
                return true;

            }
            case DOWNLOAD_PROGRESS_FINISHED_ID:{
                // With the total at -1, any further StreamToPhone returns false and any
                // StreamToComputer reports 0 remaining.
                totalDataSize = -1;
                sendDataSize = 0;
                Message message = Message.obtain();
                message.what = FileManagerActivity.CLOSE_DOWNLOAD_PROGRESS;
                mHandler.sendMessage(message);
                return true;

            }

            // Only closes the progress display; the counters keep their values.
            case TRANSFER_DATA_END_ID:{
                Message message = Message.obtain();
                message.what = FileManagerActivity.CLOSE_DOWNLOAD_PROGRESS;
                mHandler.sendMessage(message);
                return true;
            }


            default:
                break;
        }
        return false;

    }

    /**
     * Hands the computer the oldest queued message, or a fixed "EMPTY" message when none is
     * waiting, so the result is never null.
     */
    @Override
    public FileTransferOptionToComputer GetPhoneMessage() {
        FileTransferOptionToComputer oOption;


        if (messageQueueToComputer.isEmpty()){
            oOption = new FileTransferOptionToComputer(false,-1,"EMPTY","EMPTY",0);

        }else {
            oOption = messageQueueToComputer.poll();

        }

        return  oOption;
    }

    /**
     * Returns 8 while the transfer is marked shut down, otherwise 0.
     */
    @Override
    public int CheckTransferState() {
        return totalDataSize == SHUT_DOWN_FILE_TRANSFER ? 8 : 0;
    }

    /**
     * Resolves both paths canonically, which removes ".." and follows symlinks, then accepts the
     * base itself or anything under the base plus a separator. For example, base /sdcard/Docs
     * accepts /sdcard/Docs/a.txt but rejects /sdcard/Docs2/a.txt and /sdcard/Docs/../x. A path
     * that cannot be resolved counts as outside.
     */
    private static boolean isInsideDir(String baseDir, File target) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String path = target.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.equals(base) || path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}

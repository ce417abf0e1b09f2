/*
 * Browses device storage through a shared FileMgr singleton and lets the user queue a file or
 * folder for transfer to a computer. Every way of navigating (back button, shortcut links,
 * breadcrumb entries, folder rows) sets FileMgr.recent_file_dir. Then a background thread rebuilds
 * the file list, waits for FileMgr.updating to clear, and posts a code to the main-thread handler.
 * The handler hides the loading dialog, re-binds or refreshes the list adapter, and rebuilds the
 * breadcrumb bar. A pooled thread runs a StreamFileServer that is given the same handler, and the
 * download button fills StreamFileHandler.messageQueueToComputer with transfer options.
 */
package com.brirovel.screen.Views;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.TVtouping.ola.R;
import com.brirovel.screen.AppServer.IAppServer;
import com.brirovel.screen.AppServer.StreamFileHandler;
import com.brirovel.screen.AppServer.StreamFileServer;
import com.brirovel.screen.AppServer.Thrift.FileTransferOptionToComputer;
import com.brirovel.screen.FileManager.AutoInstall;
import com.brirovel.screen.FileManager.FileInfo;
import com.brirovel.screen.FileManager.FileMgr;
import com.brirovel.screen.FileManager.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FileManagerActivity extends BaseActivity {
    /**
     * Message what codes the handler dispatches on; each selects one UI action, and the same
     * handler is also handed to StreamFileServer in createServer.
     */
    public static int REFRESH_LISTVIEW = 1;
    public static int REFRESH_LISTVIEW_DATA = 2;
    public static int START_LOADING_SHADOW = 3;
    public static int SLIDE_NAVIGATION_BAR_TO_RIGHT = 4;
    public static int START_DOWNLOAD_PROGRESS = 5;
    public static int REFRESH_DOWNLOAD_PROGRESS = 6;
    public static int CLOSE_DOWNLOAD_PROGRESS = 7;
    public static int SHOW_TIP_MESSAGE = 8;

    /**
     * Static, so one five-thread pool is shared by every instance of this activity; here it only
     * runs the Runnable returned by createServer.
     */
    private static Executor MAIN_EXECUTOR = Executors.newFixedThreadPool(5);
    private Toolbar mToolbar;
    LinearLayout dir_navi;
    HorizontalScrollView dir_navi_scroll_view;
    private ImageView back_up_btn;
    private ListView lv_Received;
    /**
     * Assigned on a pool thread inside the createServer Runnable and stopped from onDestroy, so it
     * stays null until that Runnable has run.
     */
    private IAppServer streamFileServer;

    /**
     * Both dialogs are created in onResume, not onCreate, so anything that shows them must run
     * after the first resume.
     */
    LoadingDialog mloadingdialog;
    DownloadingDialog mdownloadingdialog;

    FileMgr File_Mgr;

    private MyAdapter mlistviewAdapter;

    Context mcontext;

    // handle  事件卡片更新事件
    private Handler handler = new Handler() {
        // The handler is built without an explicit Looper, so it binds to the thread that
        // constructs the activity, the main thread. Worker threads post codes here instead of
        // touching views themselves.
        public void handleMessage(Message msg) {
            // REFRESH_LISTVIEW re-binds the adapter, while REFRESH_LISTVIEW_DATA only notifies it.
            // Both close the loading dialog and rebuild the breadcrumbs for the new
            // recent_file_dir.
            if (msg.what == REFRESH_LISTVIEW) {
                mloadingdialog.cancel();
                System.out.println("zsw1 Refresh listview");
                create_cards();
                set_dir_navigation();
            } else if (msg.what == REFRESH_LISTVIEW_DATA) {
                mloadingdialog.cancel();
                update_cards();
                set_dir_navigation();
            } else if (msg.what == START_LOADING_SHADOW) {
                mloadingdialog.show();
            } else if (msg.what == SLIDE_NAVIGATION_BAR_TO_RIGHT) {
                // Scrolls the breadcrumb bar to its right end so the deepest directory entry stays
                // in view.
                dir_navi_scroll_view.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            } else if (msg.what == START_DOWNLOAD_PROGRESS) {
                // Resets the dialog to 0 before showing it, so a reused dialog does not start at
                // the previous transfer's last percent.
                mdownloadingdialog.setProgress(0);
                mdownloadingdialog.show();
            } else if (msg.what == CLOSE_DOWNLOAD_PROGRESS) {
                mdownloadingdialog.cancel();
            } else if (msg.what == REFRESH_DOWNLOAD_PROGRESS) {
                // The zero check avoids dividing before any total is known, and 100L keeps the
                // product in long arithmetic. Example: sendDataSize 512 and totalDataSize 2048
                // give 51200 / 2048 = 25, shown as 25%.
                if (StreamFileHandler.totalDataSize != 0) {
                    int percent = (int) (StreamFileHandler.sendDataSize * 100L / StreamFileHandler.totalDataSize);
                    // Values outside 0..100 are logged, not shown. This includes the negative
                    // result after the cancel button sets totalDataSize to
                    // SHUT_DOWN_FILE_TRANSFER.
                    if (percent <= 100 && percent >= 0) {
                        mdownloadingdialog.setProgress(percent);
                    } else {
                        System.out.println("get percent error percent is " + percent);
                    }
                }
            } else if (msg.what == SHOW_TIP_MESSAGE) {
                if (msg.obj != "") {
                    ShowMsg((String) msg.obj, mcontext);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_manager);
        // The same singleton is fetched again in the MyAdapter constructor, so activity and
        // adapter share one FileMgr state.
        File_Mgr = FileMgr.getInstance(this);
        mcontext = this;
        init();
        // The adapter is only created here; it is attached to the ListView later, when the first
        // REFRESH_LISTVIEW reaches the handler.
        if (mlistviewAdapter == null) {
            mlistviewAdapter = new MyAdapter(this);
        }

        // These views are looked up after init; only set_dir_navigation and the slide code use
        // them, and both run from handler messages after a list refresh.
        dir_navi = findViewById(R.id.direction_linearlayout);
        dir_navi_scroll_view = findViewById(R.id.Dir_Navi_Scroll_View);
    }

    private void init() {
        initToolbar();
        initDirSuperLink();
        //权限判断
        if (ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            //若权限未开启则调取系统功能开启
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
        }
        //ListView
        lv_Received = findViewById(R.id.lv_file_list);
        //后退按钮
        back_up_btn = findViewById(R.id.back_up_btn);
        // Back button: shows the loading dialog through the handler, then picks the target
        // directory and refreshes the list on a worker thread.
        back_up_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //加载加载动画
                Message message = Message.obtain();
                message.what = START_LOADING_SHADOW;
                handler.sendMessage(message);

                Thread listen_update = new Thread() {
                    @Override
                    public void run() {
                        String new_dir = "";
                        // Pops at most twice, skipping an entry equal to the current directory in
                        // favour of the one beneath it. Example: top /sdcard/DCIM while current is
                        // /sdcard/DCIM pops that entry, then pops /sdcard and stops. An empty
                        // stack on either pass sends the user to "/".
                        for (int i = 0; i < 2; i++) {
                            if (File_Mgr.file_dir_back.isEmpty()) {
                                new_dir = "/";
                                break;
                            } else {
                                new_dir = File_Mgr.file_dir_back.pop();
                                if (!new_dir.equals(File_Mgr.recent_file_dir)) {
                                    break;
                                }
                            }
                        }
                        File_Mgr.recent_file_dir = new_dir;
                        // If an update is already running, no second one is started; the loop
                        // below then waits for that running update instead.
                        if (!File_Mgr.updating) {
                            File_Mgr.updatefileManagerlist();
                        }
                        // Busy-waits until FileMgr clears updating, so the refresh message is
                        // posted only once the new list is in place.
                        while (File_Mgr.updating) {
                            //等待文件列表更新完成
                        }
                        Message message = Message.obtain();
                        // The adapter is already attached at this point, so the DATA code only
                        // notifies it.
                        message.what = REFRESH_LISTVIEW_DATA;
                        handler.sendMessage(message);
                    }
                };
                listen_update.start();
            }
        });

        // This thread only submits the server Runnable. createServer itself does no work, and the
        // server's serve call runs on a pool thread.
        Thread init_file_manager_thread = new Thread() {
            @Override
            public void run() {
                try {
                    MAIN_EXECUTOR.execute(createServer());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        init_file_manager_thread.start();
    }

    /**
     * Each shortcut link pushes the current directory and then jumps to a fixed absolute path, so
     * the back button can return to where the user was.
     */
    private void initDirSuperLink() {
        TextView textDCIM = findViewById(R.id.super_link_DCIM);
        textDCIM.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("zsw1 DCIM is clicked");
                PushDirBack();
                File_Mgr.recent_file_dir = "/sdcard/DCIM";
                // Runs on the UI thread inside a click, so the dialog is shown directly. The
                // dialog exists here because clicks only arrive after onResume has created it.
                mloadingdialog.setMessage("正在加载...").show();
                // RefreshFileListThread posts REFRESH_LISTVIEW, so the adapter is re-bound rather
                // than just notified.
                Thread listen_update = new RefreshFileListThread();
                listen_update.start();
            }
        });

        TextView textDownload = findViewById(R.id.super_link_Download);
        textDownload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PushDirBack();
                File_Mgr.recent_file_dir = "/sdcard/Download";
                mloadingdialog.setMessage("正在加载...").show();
                Thread listen_update = new RefreshFileListThread();
                listen_update.start();
            }
        });

        TextView textPicture = findViewById(R.id.super_link_Picture);
        textPicture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PushDirBack();
                File_Mgr.recent_file_dir = "/sdcard/Pictures";
                mloadingdialog.setMessage("正在加载...").show();
                Thread listen_update = new RefreshFileListThread();
                listen_update.start();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Created once per activity instance; later resumes reuse the same dialogs.
        if (mloadingdialog == null) {
            mloadingdialog = new FileManagerActivity.LoadingDialog(this);
        }
        if (mdownloadingdialog == null) {
            mdownloadingdialog = new FileManagerActivity.DownloadingDialog(this);
        }
        // Each resume reloads the list for whatever recent_file_dir FileMgr already holds, then
        // REFRESH_LISTVIEW attaches the adapter.
        mloadingdialog.setMessage("正在加载...").show();

        Thread listen_update = new Thread() {
            @Override
            public void run() {
                if (!File_Mgr.updating) {
                    File_Mgr.updatefileManagerlist();
                }
                while (File_Mgr.updating) {
                    //等待文件列表更新完成
                }

                Message message = Message.obtain();
                message.what = REFRESH_LISTVIEW;
                handler.sendMessage(message);
            }
        };
        listen_update.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the transfer server when the activity is destroyed.
        closeServer();
    }

    void ShowMsg(String msg, Context context) {
        if (msg != "") {
            AlertDialog.Builder dlg = new AlertDialog.Builder(context);
            dlg.setTitle("温馨提示");
            dlg.setMessage(msg);
            // A null listener on the single button means pressing it only dismisses the dialog.
            dlg.setPositiveButton("确定", null);
            dlg.show();
        }
    }

    private void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("File Manager");
        setSupportActionBar(mToolbar);
        // The navigation icon behaves like the system back key: it leaves the activity rather than
        // going up a directory.
        mToolbar.setNavigationIcon(R.drawable.toolbar_back);
        mToolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Walks DirFile recursively. Each readable directory goes into dirList before its contents,
     * and each readable regular file goes into fileList; the method returns the summed byte length
     * of those files. Unreadable entries are skipped along with everything under them. Example:
     * folder A holding a 10-byte file and subfolder B holding a 5-byte file puts A before B in
     * dirList, both files in fileList, and returns 15. A non-directory or unreadable DirFile adds
     * nothing and returns 0.
     */
    public long GetFileList(File DirFile, String rootDirPath, ArrayList<File> fileList, ArrayList<File> dirList) {
        long dataSize = 0;
        if (DirFile.isDirectory() && DirFile.canRead()) {
            dirList.add(DirFile);
            File[] subfiles = DirFile.listFiles();
            // listFiles returns null on an I/O error, which is handled the same as an empty
            // folder.
            if (subfiles != null) {
                for (File file : subfiles) {
                    if (file.isDirectory()) {
                        if (file.canRead()) {
                            dataSize += GetFileList(file, rootDirPath, fileList, dirList);
                        }
                    } else {
                        if (file.canRead()) {
                            dataSize += file.length();
                            fileList.add(file);
                        }
                    }
                }
            }
        }
        return dataSize;
    }

    /**
     * Strips rootDirPath as a plain string prefix and keeps the separator. Example:
     * "/sdcard/DCIM/a.jpg" under "/sdcard" gives "/DCIM/a.jpg". A path that does not start with
     * the root gives "".
     */
    public String getRelativePath(String filePath, String rootDirPath) {
        String res_str = "";
        if (filePath.startsWith(rootDirPath)) {
            int startIndex = rootDirPath.length();
            res_str = filePath.substring(startIndex);
        }
        return res_str;
    }

    /**
     * Setting the adapter again makes the ListView rebuild all of its rows from the current
     * fileinfo_list.
     */
    private void create_cards(){
        ListView lv = findViewById(R.id.lv_file_list);
        lv.setAdapter(mlistviewAdapter);
    }

    private void update_cards() {
        // Refreshes the rows already bound after fileinfo_list has changed in place.
        mlistviewAdapter.notifyDataSetChanged();
    }

    private void set_dir_navigation() {
        // Clears the old breadcrumb entries, then adds one entry per item of
        // fileInfo_dir_navi_list, each a name followed by a divider image.
        dir_navi.removeAllViewsInLayout();
        if (File_Mgr.fileInfo_dir_navi_list != null) {
            for (final FileInfo info : File_Mgr.fileInfo_dir_navi_list) {
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                //利用LinearLayout为单位设置listener即可集中式判断Child响应
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                //图片
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                imageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_divide));
                //名字
                TextView textView = new TextView(this);
                textView.setTextSize(14);
                textView.setPadding(0, 20, 0, 20);
                textView.setTextColor(Color.BLACK);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setText(info.getName());
                //将两者添加到Linear中
                linearLayout.addView(textView);
                linearLayout.addView(imageView);
                //设置点击事件
                linearLayout.setOnClickListener(new OnClickListener() {
                    // Clicking an entry jumps to that entry's path, using the same push, update,
                    // wait and notify sequence as folder rows.
                    @Override
                    public void onClick(View v) {
                        //加载加载动画
                        Message message = Message.obtain();
                        message.what = START_LOADING_SHADOW;
                        handler.sendMessage(message);

                        Thread listen_update = new Thread() {
                            @Override
                            public void run() {
                                // Runs on the worker thread, so the history push and the directory
                                // change happen after the loading message has been posted.
                                PushDirBack();
                                File_Mgr.recent_file_dir = info.getFilePath();
                                if (!File_Mgr.updating) {
                                    File_Mgr.updatefileManagerlist();
                                }
                                while (File_Mgr.updating) {
                                    //等待文件列表更新完成
                                }
                                Message message = Message.obtain();
                                message.what = REFRESH_LISTVIEW_DATA;
                                handler.sendMessage(message);
                            }
                        };
                        listen_update.start();
                    }
                });
                dir_navi.addView(linearLayout);
            }
        }
        // Posted instead of scrolling now, so the scroll runs in a later message, after the new
        // entries have been added.
        Message message = Message.obtain();
        message.what = SLIDE_NAVIGATION_BAR_TO_RIGHT;
        handler.sendMessage(message);
    }

    /**
     * Pushes the current directory unless it is already on top, so repeated jumps from one
     * directory leave a single entry. Example: top /sdcard with current /sdcard pushes nothing;
     * current /sdcard/DCIM is pushed above /sdcard.
     */
    public void PushDirBack() {
        if (!File_Mgr.file_dir_back.isEmpty() && File_Mgr.file_dir_back.peek().equals(File_Mgr.recent_file_dir)) {
        } else {
            File_Mgr.file_dir_back.push(File_Mgr.recent_file_dir);
        }
    }

    /**
     * Caches one row's child views in the row's tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        public LinearLayout item;
        public ImageView img;
        public TextView title;
        public TextView info;
        public Button download;
    }

    /**
     * Reads the count and the items straight from FileMgr.fileinfo_list on every call, so a
     * notifyDataSetChanged after an update is enough to show the new directory.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater = null;   //映射的加载器

        /**
         * Fetches the shared FileMgr singleton again, stores it in the outer activity's field, and
         * keeps an inflater for row layouts.
         */
        private MyAdapter(Context context) {
            //根据context上下文加载布局，这里的是FileManagerActivity本身，即this
            File_Mgr = FileMgr.getInstance(context);
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            //ListView的条目数量
            return File_Mgr.fileinfo_list.size();
        }

        @Override
        public Object getItem(int position) {
            //ListView一行显示的内容
            return File_Mgr.fileinfo_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            //ListView的一行
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The click handlers below look up fileinfo_list.get(position) when clicked rather
            // than using fileInfo_cur, so they act on whatever entry holds that index at click
            // time.
            final FileInfo fileInfo_cur = File_Mgr.fileinfo_list.get(position);
            final ViewHolder holder;
            //convertView为ListView每一子项的布局
            if (convertView == null) {
                holder = new ViewHolder();
                //通过LayoutInflater实例化布局
                convertView = mInflater.inflate(R.layout.filemgr_file_list_item, null);

                holder.item = convertView.findViewById(R.id.file_list_item);

                holder.img = convertView.findViewById(R.id.filemgr_file_image);
                //实例化一个ImageView并且显示在layout定义的ImageView上

                holder.title = convertView.findViewById(R.id.filemgr_file_name);
                //实例化一个TextView并且显示在layout定义的TextView上

                holder.info = convertView.findViewById(R.id.filemgr_file_size);
                //实例化一个TextView并且显示在layout定义的TextView上

                holder.download = convertView.findViewById(R.id.filemgr_file_download);
                //实例化一个Button并且显示在layout定义的Button上
                convertView.setTag(holder);//绑定ViewHolder对象
            } else {
                holder = (ViewHolder) convertView.getTag();//取出ViewHolder对象
            }

            //设置TextView显示的内容，即我们存放在动态数组中的数据
            holder.title.setText(fileInfo_cur.getName());

            // Type 8 rows, the branch whose click opens the path as a directory, show no size
            // text.
            if (fileInfo_cur.getFileType() == 8) {
                holder.info.setText("");
            } else {
                holder.info.setText(FileUtils.getFileSize(fileInfo_cur.getSize()));
            }
            // A recycled row drops its old listener, so an unreadable item opens nothing.
            holder.item.setOnClickListener(null);
            //文件为apk类型
            if (fileInfo_cur.getFileType() == 1) {
                // Each branch sets both the icon and the download button's visibility, so a
                // recycled row never keeps the previous item's state. Unreadable items get a lock
                // icon and no download button, and only readable ones get a click action.
                if (!fileInfo_cur.getCanRead()) {
                    holder.img.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.lock_file_icon));
                    holder.download.setVisibility(View.GONE);
                } else {
                    holder.download.setVisibility(View.VISIBLE);
                    holder.img.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_app));
                    holder.item.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Hands the item's path to AutoInstall and starts it with this
                            // activity as the context.
                            AutoInstall.setUrl(File_Mgr.fileinfo_list.get(position).getFilePath());
                            AutoInstall.install(FileManagerActivity.this);
                        }
                    });
                }
            }//文件为jpg文件或者png文件
            else if (fileInfo_cur.getFileType() == 2 ||
                    fileInfo_cur.getFileType() == 3) {
                if (!fileInfo_cur.getCanRead()) {
                    holder.download.setVisibility(View.GONE);
                    holder.img.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.lock_file_icon));
                } else {
                    holder.download.setVisibility(View.VISIBLE);
                    holder.img.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_jpg));
                    holder.item.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            File file = new File(File_Mgr.fileinfo_list.get(position).getFilePath());
                            Intent it = new Intent(Intent.ACTION_VIEW);
                            Uri mUri = Uri.parse("file://" + file.getPath());
                            it.setDataAndType(mUri, "image/*");
                            startActivity(it);
                        }
                    });
                }
            }//文件为mp3文件
            else if (fileInfo_cur.getFileType() == 5) {
                if (!fileInfo_cur.getCanRead()) {
                    holder.download.setVisibility(View.GONE);
                    holder.img.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.lock_file_icon));
                } else {
                    holder.download.setVisibility(View.VISIBLE);
                    holder.img.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_mp3));
                    holder.item.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent mIntent = new Intent();
                            mIntent.setAction(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse("file://" + File_Mgr.fileinfo_list.get(position).getFilePath());
                            mIntent.setDataAndType(uri, "audio/mp3");
                            startActivity(mIntent);
                        }
                    });
                }
            }
            //文件为mp4文件
            else if (fileInfo_cur.getFileType() == 6) {
                if (!fileInfo_cur.getCanRead()) {
                    holder.download.setVisibility(View.GONE);
                    holder.img.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.lock_file_icon));
                } else {
                    holder.download.setVisibility(View.VISIBLE);
                    holder.img.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_mp4));
                    holder.item.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only this branch catches failures from startActivity; it logs them
                            // and leaves the row as it is.
                            try {
                                Intent it = new Intent(Intent.ACTION_VIEW);
                                it.setDataAndType(Uri.parse("file://" + File_Mgr.fileinfo_list.get(position).getFilePath()),"video/mp4");
                                startActivity(it);
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    });
                }
            } else if (fileInfo_cur.getFileType() == 8) {
                if (!fileInfo_cur.getCanRead()) {
                    holder.download.setVisibility(View.GONE);
                    // Unreadable folders get their own locked-folder icon and no download button.
                    holder.img.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.loxk_dir_icon));
                } else {
                    holder.download.setVisibility(View.VISIBLE);
                    holder.img.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_folder));
                    holder.item.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //加载加载动画
                            Message message = Message.obtain();
                            message.what = START_LOADING_SHADOW;
                            handler.sendMessage(message);

                            Thread listen_update = new Thread() {
                                @Override
                                public void run() {
                                    // Same check as PushDirBack: the current directory is pushed
                                    // unless it is already on top of the stack.
                                    if (!File_Mgr.file_dir_back.isEmpty() && File_Mgr.file_dir_back.peek().equals(File_Mgr.recent_file_dir)) {
                                    } else {
                                        File_Mgr.file_dir_back.push(File_Mgr.recent_file_dir);
                                    }
                                    // The folder's path becomes the current directory; because the
                                    // adapter is already attached, it is then notified rather than
                                    // re-bound.
                                    File_Mgr.recent_file_dir = File_Mgr.fileinfo_list.get(position).getFilePath();

                                    if (!File_Mgr.updating) {
                                        File_Mgr.updatefileManagerlist();
                                    }
                                    while (File_Mgr.updating) {
                                        //等待文件列表更新完成
                                    }

                                    Message message = Message.obtain();
                                    message.what = REFRESH_LISTVIEW_DATA;
                                    handler.sendMessage(message);
                                }
                            };
                            listen_update.start();
                        }
                    });
                }
            }//文件为其他文件
            else {
                // Other types get an empty click handler, so tapping the row does nothing.
                holder.item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                if (!fileInfo_cur.getCanRead()) {
                    holder.download.setVisibility(View.GONE);
                    holder.img.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.lock_file_icon));
                } else {
                    holder.download.setVisibility(View.VISIBLE);
                    holder.img.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_file));
                }
            }
            //Button的点击事件
            holder.download.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Existence and readability are re-checked at click time because the list may
                    // be out of date; either failure posts a tip instead of queueing anything.
                    File selectFile = new File(File_Mgr.fileinfo_list.get(position).getFilePath());
                    if (selectFile.exists()) {
                        if (selectFile.canRead()) {
                            if (selectFile.isFile()) {
                                // Clearing the shared queue first drops any options still waiting
                                // from an earlier request.
                                if(!StreamFileHandler.messageQueueToComputer.isEmpty()){
                                    StreamFileHandler.messageQueueToComputer.clear();
                                }
                                // Relative to the directory being browsed: file
                                // /sdcard/Download/a.apk viewed from /sdcard/Download becomes
                                // "/a.apk".
                                String relativePath = getRelativePath(selectFile.getPath(), File_Mgr.recent_file_dir);
                                // A single file sends the start option, one new-file option for
                                // the file, then the finish option, all with the file's own length.
                                FileTransferOptionToComputer message = new FileTransferOptionToComputer(true, StreamFileHandler.START_DOWNLOAD_PROGRESS_ID, selectFile.getPath(), relativePath, selectFile.length());
                                StreamFileHandler.messageQueueToComputer.add(message);
                                FileTransferOptionToComputer message1 = new FileTransferOptionToComputer(true, StreamFileHandler.DOWNLOAD_NEW_FILE_ID, selectFile.getPath(), relativePath, selectFile.length());
                                StreamFileHandler.messageQueueToComputer.add(message1);
                                FileTransferOptionToComputer message2 = new FileTransferOptionToComputer(true, StreamFileHandler.DOWNLOAD_PROGRESS_FINISHED_ID, selectFile.getPath(), relativePath, selectFile.length());
                                StreamFileHandler.messageQueueToComputer.add(message2);
                            } else if (selectFile.isDirectory()) {
                                if(!StreamFileHandler.messageQueueToComputer.isEmpty()){
                                    StreamFileHandler.messageQueueToComputer.clear();
                                }
                                ArrayList<File> fileList = new ArrayList<>();
                                ArrayList<File> dirList = new ArrayList<>();
                                // GetFileList adds the selected directory itself first, so it also
                                // gets a make-folder option below. The returned size is used for
                                // both the opening and the closing option.
                                long dataSize = GetFileList(selectFile, File_Mgr.recent_file_dir, fileList, dirList);
                                String relativePath = getRelativePath(selectFile.getPath(), File_Mgr.recent_file_dir);
                                // The opening option carries the total readable size from
                                // GetFileList; for example, two files of 10 and 5 bytes give 15.
                                FileTransferOptionToComputer message = new FileTransferOptionToComputer(true, StreamFileHandler.START_DOWNLOAD_PROGRESS_ID, selectFile.getPath(), relativePath, dataSize);
                                StreamFileHandler.messageQueueToComputer.add(message);
                                if (dirList != null) {
                                    // All make-folder options are queued before any new-file
                                    // option, so every target folder is requested before the files
                                    // that go into it.
                                    for (File file : dirList) {
                                        // Example: selecting /sdcard/DCIM while browsing /sdcard
                                        // gives "/DCIM" for the folder and "/DCIM/a.jpg" for a
                                        // file inside it.
                                        String relativeDirPath = getRelativePath(file.getPath(), File_Mgr.recent_file_dir);
                                        FileTransferOptionToComputer message1 = new FileTransferOptionToComputer(true, StreamFileHandler.MAKE_DIRECTION_ID, file.getPath(), relativeDirPath, file.length());
                                        StreamFileHandler.messageQueueToComputer.add(message1);
                                    }
                                }
                                if (fileList != null) {
                                    for (File file : fileList) {
                                        String relativeFilePath = getRelativePath(file.getPath(), File_Mgr.recent_file_dir);
                                        FileTransferOptionToComputer message1 = new FileTransferOptionToComputer(true, StreamFileHandler.DOWNLOAD_NEW_FILE_ID, file.getPath(), relativeFilePath, file.length());
                                        StreamFileHandler.messageQueueToComputer.add(message1);
                                    }
                                }
                                FileTransferOptionToComputer message1 = new FileTransferOptionToComputer(true, StreamFileHandler.DOWNLOAD_PROGRESS_FINISHED_ID, selectFile.getPath(), relativePath, dataSize);
                                StreamFileHandler.messageQueueToComputer.add(message1);
                            }

                            // Records how many options were queued; the check thread compares the
                            // live queue size against this count one second later.
                            StreamFileHandler.messageQueueCount = StreamFileHandler.messageQueueToComputer.size();
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        sleep(1000);
                                        // If the queue has not shrunk after a second, nothing
                                        // consumed it, so a tip about installing the computer-side
                                        // software and turning on file transfer is shown. Example:
                                        // 3 queued and still 3 shows the tip; 2 left shows none.
                                        if (StreamFileHandler.messageQueueCount <= StreamFileHandler.messageQueueToComputer.size()) {
                                            Message message = Message.obtain();
                                            message.what = SHOW_TIP_MESSAGE;
                                            message.obj = "请安装Screen电脑端软件，并且打开文件传输功能";
                                            handler.sendMessage(message);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();

                        } else {
                            // The target exists but cannot be read, so nothing is queued and a tip
                            // is shown instead.
                            Message message = Message.obtain();
                            message.what = SHOW_TIP_MESSAGE;
                            message.obj = "文件不可读";
                            handler.sendMessage(message);
                        }
                    } else {
                        // The target is gone since the list was built, so the tip suggests
                        // refreshing the list.
                        Message message = Message.obtain();
                        message.what = SHOW_TIP_MESSAGE;
                        message.obj = "文件不存在，请刷新文件列表";
                        handler.sendMessage(message);
                    }
                }
            });
            //返回每一项的视图，这里这是一个动态的list，其内容有数组动态决定
            return convertView;
        }
    }

    /**
     * Loading overlay: outside taps do not dismiss it, and the handler cancels it once the
     * refreshed list has been posted.
     */
    public class LoadingDialog extends Dialog {
        private TextView tv_text;

        public LoadingDialog(Context context) {
            super(context);
            // A transparent window background leaves only the layout's own content visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setContentView(R.layout.loading);
            tv_text = findViewById(R.id.tv_text);
            setCanceledOnTouchOutside(false);
        }

        /**
         * Returns this so callers can chain setMessage(...).show().
         */
        public LoadingDialog setMessage(String message) {
            tv_text.setText(message);
            return this;
        }
    }

    /**
     * Progress overlay: START_DOWNLOAD_PROGRESS shows it, REFRESH_DOWNLOAD_PROGRESS updates it,
     * and CLOSE_DOWNLOAD_PROGRESS closes it.
     */
    public class DownloadingDialog extends Dialog {
        private ProgressBar progressBar;
        private TextView tv_text,progressPercent;
        private Button shutDownBar;

        public DownloadingDialog(Context context) {
            super(context);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setContentView(R.layout.downloadprogress);
            tv_text = findViewById(R.id.tv_text);
            progressBar = findViewById(R.id.progressBar1);
            progressPercent = findViewById(R.id.percent_progress);
            shutDownBar = findViewById(R.id.shut_down_download);
            // The button itself does not dismiss the dialog; it only writes the shared transfer
            // total.
            shutDownBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // The shared field also makes every later REFRESH_DOWNLOAD_PROGRESS compute a
                   // negative percent, which the range check drops.
                   StreamFileHandler.totalDataSize  = StreamFileHandler.SHUT_DOWN_FILE_TRANSFER;
                }
            });
            setCanceledOnTouchOutside(false);
        }

        public DownloadingDialog setMessage(String message) {
            tv_text.setText(message);
            return this;
        }

        /**
         * Sets the bar and its label together; for example, 25 shows "25%". From the handler this
         * receives 0, or a percent already checked to lie in 0..100.
         */
        public DownloadingDialog setProgress(int progress) {
            String percentMessage = String.valueOf(progress);
            percentMessage += "%";
            progressBar.setProgress(progress);
            progressPercent.setText(percentMessage);
            return this;
        }
    }

    /**
     * Only wraps the work: both the StreamFileServer construction and serve run when the pool
     * executes the Runnable, and the field is assigned there.
     */
    public Runnable createServer() throws Exception {
        return new Runnable() {
            @Override
            public void run() {
                streamFileServer = new StreamFileServer(mcontext, handler);
                streamFileServer.serve();
            }
        };
    }

    /**
     * Clearing the field after stop makes any repeated call do nothing.
     */
    private void closeServer() {
        if (streamFileServer != null) {
            streamFileServer.stop();
            streamFileServer = null;
        }
    }

    /**
     * Used by the shortcut links. It starts an update only if none is running, waits for updating
     * to clear, then posts REFRESH_LISTVIEW so the adapter is re-bound.
     */
    public class RefreshFileListThread extends Thread {
        @Override
        public void run() {
            if (!File_Mgr.updating) {
                File_Mgr.updatefileManagerlist();
            }
            while (File_Mgr.updating) {
                //等待文件列表更新完成
            }
            Message message = Message.obtain();
            message.what = REFRESH_LISTVIEW;
            handler.sendMessage(message);
        }
    }
}

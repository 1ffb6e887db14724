/*
 * Settings screen that lists fixed entries in a RecyclerView and clears the cache directory off
 * the main thread. clearCache runs deleteRecursively on the shared thread pool, and that sends a
 * success or failure message to SettingsHandler. On the main thread the handler then hides the
 * loading dialog and shows a toast. The handler holds the activity only weakly, so a message that
 * arrives after the activity is gone is dropped.
 */
package com.dorvetra.mine;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.dorvetra.common.AppServices;
import com.dorvetra.common.AppConfig;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.util.PrefUtil;
import com.dorvetra.util.Utils;
import com.dorvetra.migu.R;
import com.bribeno.base.activity.BaseNormalActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MineSettingsActivity extends BaseNormalActivity {

	/**
	 * Read from the "mydownload" intent extra, with 1 used when the extra is absent.
	 */
	public int downloadMode;
    private ProgressDialog progressDialog;

	private static final int LIST_TYPE_SETTINGS = 1;

    @Override
    public String getPageName() {
        return "设置界面";
    }

    /**
     * This is created while the activity is constructed, so it is bound to the main looper and its
     * messages run on the UI thread.
     */
    final SettingsHandler handler = new SettingsHandler(this);


    @Override
    public void showLoading(String message) {
        // The dialog is built once and reused. It cannot be cancelled, so the user cannot dismiss
        // it while work runs, and each call only swaps the message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        float standardDensity = 1;
        standardDensity = AppServices.getStandardDensity(this);
        setContentView(R.layout.activity_settings_download);
        Utils.setStatusBar(this);

		downloadMode = getIntent().getIntExtra("mydownload", 1);
        setupTitleBar(standardDensity,"设置");

		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		RecycleViewDivider itemDividerDecoration =
				new RecycleViewDivider(this, 0, R.drawable.line_mydonwload2x);
		recyclerView.addItemDecoration(itemDividerDecoration);


        List<String> listSettings = new ArrayList<>();
        listSettings.add("个人资料");
        listSettings.add("账号管理");
        listSettings.add("清除缓存");
        listSettings.add("");
        listSettings.add("反馈/吐槽");
        String versionNumber = "";
        // If the package lookup fails, versionNumber stays empty and the label ends in a bare "v".
        try {
            versionNumber = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        listSettings.add("星宝乐园 v" + versionNumber);
        listSettings.add(""); // blank line at bottom

		MySettingsAdapter adapter = new MySettingsAdapter(listSettings, this, standardDensity);
		adapter.setOnItemClickListener(new SettingsItemClickListener(this));
		recyclerView.setAdapter(adapter);
	}
	

   static class SettingsHandler extends Handler {
		/**
		 * handleMessage has no case for MSG_UPDATE_PROGRESS, so these messages reach default and
		 * return without any effect.
		 */
		protected static final int MSG_UPDATE_PROGRESS = 0x02;
		protected static final int MSG_CLEAR_SUCCESS = 0x03;
		protected static final int MSG_CLEAR_FAILURE = 0x04;

       private WeakReference<MineSettingsActivity> activityRef;

       SettingsHandler(MineSettingsActivity activity) {
           activityRef = new WeakReference<>(activity);
       }

		@Override
		public void handleMessage(Message msg) {
            // The activity may already have been collected once the background deletion finishes.
            MineSettingsActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
			switch (msg.what) {
			case MSG_CLEAR_FAILURE:
				activity.hideLoading();
                Toast.makeText(activity, "缓存清除失败，稍后再试吧！",Toast.LENGTH_LONG).show();
				break;
			case MSG_CLEAR_SUCCESS:
				activity.hideLoading();
                Toast.makeText(activity, "缓存清除成功！",Toast.LENGTH_LONG).show();
				break;
			default:
				return;
			}
		}
	}
	
	/**
	 * The "isShow" preference is reset to "0" before deletion starts. The file work runs on
	 * ManagerInterface.threadPool, so the UI thread is never blocked by disk I/O.
	 */
	final void clearCache() {
        PrefUtil.putString(this, "isShow", "0");
		handler.obtainMessage(SettingsHandler.MSG_UPDATE_PROGRESS, "清除缓存数据").sendToTarget();
		Runnable task = new Runnable() {
			public void run() {
				final File cache = new File(AppConfig.CACHE_DIR);
				if (deleteRecursively(cache))
					handler.sendEmptyMessage(SettingsHandler.MSG_CLEAR_SUCCESS);
				else
					handler.sendEmptyMessage(SettingsHandler.MSG_CLEAR_FAILURE);
			}
		};
		ManagerInterface.threadPool.execute(task);
	}

	/**
	 * Directories are walked but never deleted themselves; only plain files are removed. The walk
	 * stops at the first file that will not delete, and the files left after it stay in place. A
	 * null from list() is treated as an empty directory. A path that does not exist is not a
	 * directory, and delete() fails on it, so a missing cache directory reports failure.
	 */
	private boolean deleteRecursively( File dir ) {
		if ( dir.isDirectory() ) {
			String[] entries = dir.list();
			if ( entries != null ) for ( int i=0 ; i<entries.length ; i++ ) {
				File f = new File(dir, entries[i]);
				if ( ! deleteRecursively(f) ) return false;
			}
        }
        else {
        	if ( ! dir.delete() ) return false;
            handler.obtainMessage(SettingsHandler.MSG_UPDATE_PROGRESS, "删除文件：" + dir.getName()).sendToTarget();
        }
        return true;
	}

}

/*
 * Shows one grade's detail screen, builds its layout in code and fetches the grade detail on a
 * shared thread pool. The worker posts a start, success, failure or not-bound message to
 * UIHandler, which switches between the loading bar, the list and the retry view. The detail lives
 * in a static field: setEcloudGradeDetail can fill it before launch so that onCreate shows it
 * without a fetch, and each load and onDestroy clear it. When a load succeeds, the books of the
 * current, next and previous content replace the books stored in the database. Returning from the
 * grade list, group or topic screens sets loadingInResume, and onResume then reloads.
 */
package com.dorvetra.ecloud.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvetra.baike.activity.BaikeDetailActivity;
import com.dorvetra.common.DisplayHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.ecloud.adapter.ECloudGradeDetailAdapter;
import com.dorvetra.ecloud.bean.ECloudBook;
import com.dorvetra.ecloud.bean.ECloudContent;
import com.dorvetra.ecloud.bean.ECloudGradeDetail;
import com.dorvetra.ecloud.helper.ECloudBookPurchase;
import com.dorvetra.ecloud.helper.ECloudBookPurchaseHandler;
import com.dorvetra.ecloud.service.ECloudService;
import com.dorvetra.ecloud.view.ECloudCourseBookItemView;
import com.dorvetra.ecloud.view.IECloudGradeDetailViewCallBack;
import com.dorvetra.group.activity.GroupDetailActivity;
import com.dorvetra.group.activity.GroupTopicDetail;
import com.dorvetra.group.bean.TopicCondition;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.activity.OpenBookAct;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.service.download.DownloadClient;
import com.dorvetra.service.download.DownloadRequestInterface;
import com.dorvetra.service.download.TaskItem;
import com.dorvetra.ui.TitleBarView;
import com.dorvetra.ui.XbLoadingBar;

import java.lang.ref.WeakReference;

public class ECloudGradeDetailAct extends BaseActivity implements IECloudGradeDetailViewCallBack,DownloadRequestInterface {
	/**
	 * Shared by every instance of this screen. Null means nothing is loaded: each load clears it
	 * before fetching, and onDestroy clears it too.
	 */
	private static ECloudGradeDetail detail;
	
	private RelativeLayout mainLayout;
	private		TitleBarView	titleBar;
	private PullToRefreshListView pullToRefreshListView;
	private		LinearLayout failedView;
	private TextView failedText;
	private		XbLoadingBar loadingBar;
	
	/**
	 * Key of the extra that the grade list's result uses to carry the chosen grade id.
	 */
	public 	static final String INTENT_GRADEID = "com.dorvetra.ecloud.activity.ECloudGradeDetailAct.INTENT_GRADEID";
	/**
	 * Starts null. In this file it is replaced only by the grade list's result in
	 * onActivityResult.
	 */
	private String gradeId = null;
	private DownloadClient downloadClient;
	
	private UIHandler uiHandler ;
	
	private TopicCondition condition;
	public ECloudGradeDetailAdapter adapter = null;
	
	private ECloudBookPurchaseHandler purchaseHandler;
	
	/**
	 * Guards against overlapping loads. It is written from the worker thread, so it is read and
	 * written only through the synchronized accessors below.
	 */
	private boolean loading = false;
	/**
	 * Set in onActivityResult and consumed in onResume, so the reload runs once this screen is
	 * visible again.
	 */
	private boolean loadingInResume = false;
	

	public synchronized boolean isLoading() {

		return loading;
	}
	public synchronized void setLoading(boolean loading) {

		this.loading = loading;
	}
	/**
	 * Calling this before the activity starts makes onCreate post a success message instead of
	 * fetching.
	 */
	public static void setEcloudGradeDetail(ECloudGradeDetail gradeDetail){
		detail=gradeDetail;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		condition = new TopicCondition();
		uiHandler = new UIHandler(this);
		downloadClient= Manager.getInstance().getDownloadClient();
		// Purchase callbacks send progress and toasts to this screen. A completed purchase queues
		// the book's download with type 2.
		purchaseHandler = new ECloudBookPurchaseHandler(new ECloudBookPurchaseHandler.ICourseBookPurchaseHandler() {

			@Override
			public void showProgressDialog(int resId, boolean cancelable) {
				ECloudGradeDetailAct.this.showProgressDialog(getString(resId));
			}

			@Override
			public void dismissProgressDialog() {
				ECloudGradeDetailAct.this.dismissProgressDialog();
			}

			@Override
			public void showToast(int resId, int duration) {
				Toast.makeText(ECloudGradeDetailAct.this, resId, duration).show();
			}

			@Override
			public void showToast(String msg, int duration) {
				Toast.makeText(ECloudGradeDetailAct.this, msg, duration).show();
			}

			@Override
			public void downLoadBook(ECloudBook ecloudBook) {
				ECloudGradeDetailAct.this.requestDownload(ecloudBook.getOrid(), ecloudBook.getName(), ecloudBook.getDownUrl(), 2);
			}
		});
		Context ctx = getApplicationContext();
		
		adapter = new ECloudGradeDetailAdapter(this,this);
		mainLayout = new RelativeLayout(ctx);
		mainLayout.setBackgroundColor(0xfff5f5f5);
		setContentView(mainLayout);
		int screenWidth = Manager.getScreenWidth(this);
		titleBar = new TitleBarView(this, new TitleBarView.TitleBarListener() {

			@Override
			public void onTitleBarClicked(int index) {
				// Index 1 is the title bar's option button and any other index closes the screen.
				// The option acts only when optionText is non-empty, which afterLoadingSucceed
				// sets for teachers.
				if(index!=1){
					finish();
				}else{
					if(titleBar.optionText != null && !"".equals(titleBar.optionText)){
						Intent intent;
						intent=new Intent(ECloudGradeDetailAct.this,ECloudGradeListAct.class);
						ECloudGradeDetailAct.this.startActivityForResult(intent, 3097);
					}
				}
			}

		});
		titleBar.title = "星宝故事课堂";
		titleBar.setBackgroundColor(0xff9ad36a);
		titleBar.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth,TitleBarView.height));
		mainLayout.addView(titleBar);
		
		// Both the list and the retry view sit below the title bar through a top margin of the
		// bar's height, so they never cover it.
		pullToRefreshListView = (PullToRefreshListView) View.inflate(ECloudGradeDetailAct.this, R.layout.ec_view_pulltorefreshlistview, null);
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.topMargin=TitleBarView.height;
		pullToRefreshListView.setLayoutParams(lp);
		mainLayout.addView(pullToRefreshListView);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Update the LastUpdatedLabel
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Stamps the pull header with the current date and time before the reload is
				// scheduled.
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Reload the grade detail
				new GetDataTask().execute();
			}
		});
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				loadingMoreData();
			}
		});
		failedView = new LinearLayout(this);
		failedView.setOrientation(LinearLayout.VERTICAL);
		failedView.setGravity(Gravity.CENTER);
		failedView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the retry view reloads with no delay. While a load is running,
				// loadingData ignores the tap.
				loadingData(0);
			}
		});
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.topMargin = TitleBarView.height;
		failedView.setLayoutParams(lp);
		failedView.setVisibility(View.GONE);
		mainLayout.addView(failedView);
		ImageView img = new ImageView(ctx);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setImageResource(R.drawable.net_refresh);
		int sz = getResources().getDimensionPixelSize(R.dimen.net_getdata_failedimg_size);
		img.setLayoutParams(new LinearLayout.LayoutParams(sz, sz));
		failedView.addView(img);
		failedText = new TextView(this);
		// Font size is 30 px multiplied by the UI scale, so it grows with the screen.
		failedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * Manager.getUiScale(this));
		failedText.setTextColor(0xff999999);
		failedText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		failedText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		failedView.addView(failedText);
		loadingBar = XbLoadingBar.build(mainLayout, this);
		
		// A detail supplied through setEcloudGradeDetail is shown at once. Otherwise the first
		// fetch waits 150 ms on the worker thread.
		if (detail == null) {
			loadingData(150);
		} else {
			uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_LOADING_SUCCEED);
		}
		
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onResume() {
		// XbLoadingBar is one shared view; building it again re-attaches it to this screen's layout,
		// since another screen may have taken it while this one was paused.
		loadingBar = XbLoadingBar.build(mainLayout, this);
		// Registers the adapter for download progress. onDestroy removes it again.
		downloadClient.addViewDownloadListener(adapter);
		Manager.getInstance().getDatabaseHelper().setEcloudBookAdapter(adapter);
		// Returning from a child screen triggers a full reload. Otherwise only a redraw runs, so
		// that download and purchase changes made elsewhere show up.
		if (loadingInResume) {
			loadingInResume = false;
			loadingData(0);
		} else {
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public String getTongjiPageName() {
		return "教育云-班级信息";
	}
	
	/**
	 * Returns at once if a load is already running. Otherwise it resets the topic paging fields,
	 * shows the loading state and runs the fetch on the thread pool after delay milliseconds.
	 */
	private void loadingData(final int delay) {
		if (!isLoading()) {
			setLoading(true);
			detail = null;
			condition.markTime = 0;
			condition.start = 0;
			condition.type = 1;
			uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_LOADING_START);
			ManagerInterface.threadPool.execute(new Runnable() {

				@Override
				public void run() {
					try {
						// The delay runs on the worker thread, so the UI thread is never blocked
						// by it.
						Thread.sleep(delay);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					int what = UIHandler.MSG_WHAT_LOADING_FAILED;
					ResponseMessage rm = ECloudService.getInstance().getGradeDetail(gradeId);
					// Codes 1 and 3 both accept the returned object, and 3 also attaches a
					// message. Code 2 carries the server's message, with result 11008 sending the
					// user to the invite screen. Any other code stays FAILED with a null message,
					// which shows the connection-failure text.
					int analyzeResult = HttpClient.analyzeResponseResult(rm);
					String message = null ;
					if (analyzeResult == 1) {
						// If the response has no object, detail stays null because it was cleared
						// above, so the outcome remains FAILED.
						if(rm.getObj() != null){
							detail = (ECloudGradeDetail) rm.getObj();
						}
						if (detail != null) {
							what = UIHandler.MSG_WHAT_LOADING_SUCCEED;
						}
					} else if (analyzeResult == 3){
						if(rm.getObj() != null){
							detail = (ECloudGradeDetail) rm.getObj();
						}
						if (detail != null) {
							what = UIHandler.MSG_WHAT_LOADING_SUCCEED;
							message = "网络数据加载失败，请稍后再试！";
						}
					} else if (analyzeResult == 2) {
						what = UIHandler.MSG_WHAT_LOADING_FAILED;
						message = rm.getMessage();
						// not bound to a grade yet
						if (rm.getResult() == 11008) {
							what = UIHandler.MSG_WHAT_LOADING_NOBIND;
						}
					}

					if (what == UIHandler.MSG_WHAT_LOADING_SUCCEED) {
						if (detail != null) {
							DatabaseHelper helper = Manager.getInstance().getDatabaseHelper();
							// The stored books are replaced, not merged. For example, a detail
							// with only current content leaves one stored book, and a detail with
							// all three leaves three.
							helper.clearECloudBooks();
							ECloudBook book=null;
							if (detail.getCurContent() != null) {
								book = detail.getCurContent().getBook();
								helper.addECloudBook(book);
							}
							if (detail.getNextContent() != null) {
								book = detail.getNextContent().getBook();
								helper.addECloudBook(book);
							}
							if (detail.getPrevContext() != null) {
								book = detail.getPrevContext().getBook();
								helper.addECloudBook(book);
							}
						}
					}

					// The outcome is posted before the loading flag is cleared.
					Message.obtain(uiHandler, what, message).sendToTarget();

					setLoading(false);
				}
			});
		}
	}

	/**
	 * Reads the static detail once, so it is null-checked a single time. condition.id takes the
	 * group's orid. Teachers get the "班级" option that opens the grade list, and other users get no
	 * option.
	 */
	private void afterLoadingSucceed() {
		ECloudGradeDetail current = detail;
		if (current == null) {
			return;
		}
		condition.id = current.getGroup().getOrid();
		if (current.isTeacher()) {
			titleBar.optionText = "班级";
			titleBar.postInvalidate();
		} else {
			titleBar.optionText = null;
			titleBar.postInvalidate();
		}
	}
	@Override
	public void loadingMoreData() {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 3097 with a positive result code and a grade id extra switches grades.
		// Requests 3098 and 3099 reload whatever the result code. The reload is deferred to
		// onResume.
		if(requestCode==3097&&resultCode>0){
			if(data.getExtras().containsKey(ECloudGradeDetailAct.INTENT_GRADEID)){
				gradeId=data.getExtras().getString(INTENT_GRADEID);
				loadingInResume = true;
			}
		}else if(requestCode==3098){
			loadingInResume = true;
		}else if(requestCode==3099){
			loadingInResume = true;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The background step only schedules the load and returns. onPostExecute then ends the
	 * pull-to-refresh indicator on the UI thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			loadingData(0);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			pullToRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Holds the activity weakly, so pending messages do not keep a destroyed screen alive.
	 * Messages that arrive after the screen is gone are passed to the base handler unhandled.
	 */
	private static class UIHandler extends Handler {
		protected static final int MSG_WHAT_LOADING_START = 0;
		protected static final int MSG_WHAT_LOADING_SUCCEED = 1;
		protected static final int MSG_WHAT_LOADING_FAILED = 2;
		protected static final int MSG_WHAT_LOADING_NOBIND = 3;
		private WeakReference<ECloudGradeDetailAct> ref ;
		protected UIHandler(ECloudGradeDetailAct act) {
			this.ref = new WeakReference<ECloudGradeDetailAct>(act);
		}
		@Override
		public void handleMessage(Message msg) {
			ECloudGradeDetailAct act = ref.get();
			if (act == null) {
				super.handleMessage(msg);
				return ;
			}
			switch (msg.what) {
			// Shows only the loading bar while a fetch runs.
			case MSG_WHAT_LOADING_START:
				act.loadingBar.show();
				act.failedView.setVisibility(View.GONE);
				act.pullToRefreshListView.setVisibility(View.GONE);
				break;
			case MSG_WHAT_LOADING_SUCCEED:
				// The grade detail is read from the static field rather than from the message; if
				// a newer load has cleared it, that load posts its own outcome, so this is skipped.
				ECloudGradeDetail current = detail;
				if (current == null) {
					break;
				}
				act.adapter.setData(current);
				// The adapter is set again on every success, which rebinds the list to the new
				// detail.
				act.pullToRefreshListView.setAdapter(act.adapter);
				act.pullToRefreshListView.setVisibility(View.VISIBLE);
				act.loadingBar.hide();
				act.afterLoadingSucceed();
				break;
			case MSG_WHAT_LOADING_FAILED:
				act.loadingBar.hide();
				act.failedView.setVisibility(View.VISIBLE);
				// A null message means the server gave no text, so the user is asked to check the
				// network. Otherwise the server's text is shown. Either way, tapping the screen
				// retries.
				if (msg.obj == null)
					act.failedText.setText("连接到远程服务器失败，请检查网络后轻触屏幕重试！");
				else
					act.failedText.setText("获取数据失败:" + msg.obj + "，轻触屏幕重试！");
				break;
			case MSG_WHAT_LOADING_NOBIND:
				act.loadingBar.hide();
				// A user who is not bound to a grade is sent to the invite screen, and this one
				// closes.
				act.showInviteView();
				break;
			}
			super.handleMessage(msg);
		}
	}
	/**
	 * Created on first use and reused afterwards. Neither a touch outside nor the back key can
	 * cancel it; only dismissProgressDialog closes it.
	 */
	private ProgressDialog progressDialog = null;
	public void showProgressDialog(String string) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(string);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	@Override
	protected void onDestroy() {
		dismissProgressDialog();
		// Clearing the static detail makes the next instance fetch again instead of showing stale
		// data.
		detail = null;
		downloadClient.removeViewDownloadListener(adapter);
		super.onDestroy();
	}

	@Override
	public void openCourseDetailAct(String gradeId, String courseId, boolean isTeacher) {
		Intent intent;
		intent=new Intent(this,ECloudCourseDetailAct.class);
		intent.putExtra("com.dorvetra.ecloud.activity.ECloudCourseDetailAct.INTENT_COURSEID", courseId);
		intent.putExtra("com.dorvetra.ecloud.activity.ECloudCourseDetailAct.INTENT_GRADEID", gradeId);
		intent.putExtra("com.dorvetra.ecloud.activity.ECloudCourseDetailAct.INTENT_ISTEACHER", isTeacher);
		startActivity(intent);
	}
	
	private void showInviteView() {
		Intent intent = new Intent(this,EcloudInviteAct.class);
		startActivity(intent);
		finish();
	}


	@Override
	public void mark(ECloudContent content, ECloudCourseBookItemView itemView) {

	}
	@Override
	public void openGroupDetailAct(String groupId) {
		Intent intent=new Intent(this,GroupDetailActivity.class);
		intent.putExtra("com.dorvetra.group.activity.INTENT_GROUPID", groupId);
		// Result code 3098 makes onResume reload the grade detail.
		startActivityForResult(intent, 3098);
	}
	@Override
	public void openTopicDetailAct(String topicId) {
		Intent intent=new Intent(this,GroupTopicDetail.class);
		intent.putExtra("com.dorvetra.group.activity.GroupTopicDetail.INTENT_TOPICID", topicId);
		// Result code 3099 makes onResume reload the grade detail.
		startActivityForResult(intent, 3099);
	}
	@Override
	public void openBook(ECloudContent content, boolean isTeacher) {
		// Opens the content's book in course mode. Non-teachers also get the teacher level hidden.
		String orid = content.getBook().getOrid();
		Intent intent = new Intent(this, OpenBookAct.class);
		intent.putExtra("com.dorvetra.park.IS_COURSE", true);
		intent.putExtra("com.dorvetra.park.EXTRA_ECLOUDBOOKID", orid);
		if (!isTeacher) {
			intent.putExtra("com.dorvetra.park.EXTRA_FORCE_HIDELEVEL", DisplayHelper.FORCE_HIDELEVEL_TEACHERGUI);
		}
		startActivity(intent);
	}
	@Override
	public void startDownBook(ECloudContent content) {
		ECloudBook ecloudBook = content.getBook();
		// A book with no download task goes through the purchase flow first, which queues its
		// download through the purchase handler's downLoadBook. A book that already has a task
		// resumes that task.
		TaskItem task = downloadClient.getTask(ecloudBook.getOrid());
		if (task == null)
			new ECloudBookPurchase(ecloudBook,purchaseHandler).transact();
		else
			downloadClient.start(task.getTaskId());
	}
	@Override
	public void pauseDownBook(String id) {
		// Pausing does nothing when no task exists for the id.
		TaskItem task = downloadClient.getTask(id);
		if (task != null) {
			downloadClient.pause(id);
		}
	}
	@Override
	public void requestDownload(String id, String name, String url, int type) {
		downloadClient.requestDownload(id, name, url, type);
	}
	@Override
	public void openBaike(boolean isTeacher, String baikeId, String courseId) {
		Intent intent = new Intent(this,BaikeDetailActivity.class);
		intent.putExtra("com.dorvetra.baike.acticity.BaikeDetailActivity.INTENT_BAIKEID", baikeId);
		// The type extra is 1 for teachers and 2 for everyone else.
		intent.putExtra("com.dorvetra.baike.acticity.BaikeDetailActivity.INTENT_BAIKETYPE", isTeacher?1:2);
		intent.putExtra("com.dorvetra.baike.acticity.BaikeDetailActivity.INTENT_COURSEID", courseId);
		startActivity(intent);
	}
	
}

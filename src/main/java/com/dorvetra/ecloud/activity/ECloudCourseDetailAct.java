/*
 * Shows the contents of one course for one grade as a two-column grid of books. onCreate builds
 * the title bar, grid, retry panel and mark overlay in code, then loadingData fetches the course
 * detail on a pool thread and posts the outcome to UIHandler, which switches between the loading
 * bar, the grid and the retry panel on the main thread. The field detail is written by the worker
 * and read by the handler, and the synchronized loading flag stops a second fetch from starting
 * while one is running. Item views call back through the grade-detail callback interface to mark
 * contents, open books, encyclopedia entries, groups and topics, and to start or pause downloads
 * through the shared DownloadClient.
 */
package com.dorvetra.ecloud.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvetra.baike.activity.BaikeDetailActivity;
import com.dorvetra.common.DisplayHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.ecloud.adapter.ECloudCourseBookAdapter;
import com.dorvetra.ecloud.bean.ECloudBook;
import com.dorvetra.ecloud.bean.ECloudContent;
import com.dorvetra.ecloud.bean.ECloudCourseDetail;
import com.dorvetra.ecloud.helper.ECloudBookPurchase;
import com.dorvetra.ecloud.helper.ECloudBookPurchaseHandler;
import com.dorvetra.ecloud.service.ECloudService;
import com.dorvetra.ecloud.view.ECloudCourseBookItemView;
import com.dorvetra.ecloud.view.ECloudMarkView;
import com.dorvetra.ecloud.view.IECloudGradeDetailViewCallBack;
import com.dorvetra.group.activity.GroupDetailActivity;
import com.dorvetra.group.activity.GroupTopicDetail;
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

public class ECloudCourseDetailAct extends BaseActivity implements IECloudGradeDetailViewCallBack,
		DownloadRequestInterface {

	// intent params
	public static final String INTENT_COURSEID = "com.dorvetra.ecloud.activity.ECloudCourseDetailAct.INTENT_COURSEID";
	/**
	 * Extras keys: onCreate needs both the course and grade ids, and the teacher flag is optional.
	 */
	public static final String INTENT_GRADEID = "com.dorvetra.ecloud.activity.ECloudCourseDetailAct.INTENT_GRADEID";
	public static final String INTENT_ISTEACHER = "com.dorvetra.ecloud.activity.ECloudCourseDetailAct.INTENT_ISTEACHER";

	/**
	 * Together with gradeId, this identifies the course for getCourseDetail and modifyState;
	 * onCreate calls finish() when either is absent from the extras.
	 */
	private String courseId;
	private String gradeId;
	/**
	 * Stays false when the extra is absent, and is passed to adapter.setData on every successful
	 * load.
	 */
	private boolean isTeacher;
	private RelativeLayout mainLayout;
	private TitleBarView titleBar;
	private GridView gridView;
	/**
	 * Registered with the download client in onResume and removed in onDestroy; attached to the
	 * grid in onResume and after a successful load, and detached in onStop.
	 */
	public ECloudCourseBookAdapter adapter = null;
	private LinearLayout failedView;
	private TextView failedText;
	private ECloudMarkView markView;
	private XbLoadingBar loadingBar;
	/**
	 * Written from the worker thread at the end of each fetch, so it is only read and written
	 * through the synchronized accessors below.
	 */
	private boolean loading = false;
	private DownloadClient downloadClient;

	/**
	 * Reset to null at the start of each load, filled by the worker thread, then read by UIHandler
	 * when it handles a success message.
	 */
	private ECloudCourseDetail detail;

	/**
	 * Receives every message from worker threads so that view changes happen on the main thread.
	 */
	private UIHandler uiHandler = new UIHandler(this);

	private ECloudBookPurchaseHandler purchaseHandler = new ECloudBookPurchaseHandler(
			new ECloudBookPurchaseHandler.ICourseBookPurchaseHandler() {

				@Override
				public void showProgressDialog(int msgId, boolean iscancel) {
					// The message resource id is resolved to text here because the activity's
					// dialog helper takes a string.
					ECloudCourseDetailAct.this.showProgressDialog(getString(msgId));
				}

				@Override
				public void dismissProgressDialog() {
					ECloudCourseDetailAct.this.dismissProgressDialog();
				}

				@Override
				public void showToast(int resId, int duration) {
					Toast.makeText(ECloudCourseDetailAct.this, resId, duration).show();
				}

				@Override
				public void showToast(String msg, int duration) {
					Toast.makeText(ECloudCourseDetailAct.this, msg, duration).show();
				}

				@Override
				public void downLoadBook(ECloudBook book) {
					// Called by the purchase flow to hand the book's id, name and URL to the
					// download client with request type 2.
					ECloudCourseDetailAct.this.requestDownload(book.getOrid(), book.getName(), book.getDownUrl(), 2);
				}
			});

	/**
	 * Created lazily by showProgressDialog, then reused for every later message.
	 */
	private ProgressDialog progressDialog = null;

	protected void onCreate(Bundle savedInstanceState) {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey(INTENT_COURSEID)) {
				courseId = extras.getString(INTENT_COURSEID);
			}
			if (extras.containsKey(INTENT_ISTEACHER)) {
				isTeacher = extras.getBoolean(INTENT_ISTEACHER);
			}
			if (extras.containsKey(INTENT_GRADEID)) {
				gradeId = extras.getString(INTENT_GRADEID);
			}
		}
		// When either id is missing, the activity is asked to finish.
		if (courseId == null || gradeId == null) {
			finish();
		}

		this.downloadClient = Manager.getInstance().getDownloadClient();

		Context context = getApplicationContext();
		// The adapter gets this activity as its callback, so clicks on item views come back to the
		// overridden interface methods below.
		adapter = new ECloudCourseBookAdapter(this.getApplicationContext(), this, Manager.getUiScaleX(this));

		mainLayout = new RelativeLayout(context);
		mainLayout.setBackgroundColor(Color.WHITE);
		this.setContentView(mainLayout);

		int containerWidth = Manager.getScreenWidth(this);
		titleBar = new TitleBarView(this, null);
		titleBar.title = "我的星宝课";
		titleBar.setBackgroundColor(0xff9ad36a);
		// The title bar spans the full screen width. Each view added below uses a topMargin of
		// TitleBarView.height so that it starts under the bar.
		titleBar.setLayoutParams(new RelativeLayout.LayoutParams(containerWidth, TitleBarView.height));
		mainLayout.addView(titleBar);

		float uiScaleX = Manager.getUiScaleX(this);

		this.gridView = new GridView(context);
		// Spacing scales with the horizontal UI factor; with a factor of 1.5, the top padding is
		// 8*1.5 = 12 px and the row gap is 16*1.5 = 24 px.
		gridView.setPadding(0, (int) (8.0f * uiScaleX), 0, 0);
		// A transparent cache hint keeps the white background from being painted over while the
		// grid scrolls.
		gridView.setCacheColorHint(0x00FFFFFF);
		gridView.setNumColumns(2);
		gridView.setGravity(Gravity.CENTER);
		gridView.setVerticalSpacing((int) (16f * uiScaleX));
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

		LayoutParams gridParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		gridParams.topMargin = TitleBarView.height;
		gridView.setLayoutParams(gridParams);
		mainLayout.addView(gridView);

		failedView = new LinearLayout(this);
		failedView.setOrientation(LinearLayout.VERTICAL);
		failedView.setGravity(Gravity.CENTER);
		failedView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap retries with no delay, and loadingData ignores it while a fetch is still
				// running.
				ECloudCourseDetailAct.this.loadingData(0);
			}
		});
		LayoutParams failedParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		failedParams.topMargin = TitleBarView.height;
		failedView.setLayoutParams(failedParams);
		// Hidden until UIHandler handles a failure message.
		failedView.setVisibility(View.GONE);
		mainLayout.addView(failedView);

		ImageView failedImage = new ImageView(context);
		failedImage.setScaleType(ImageView.ScaleType.FIT_XY);
		failedImage.setImageResource(R.drawable.net_refresh);
		int failedImgSize = this.getResources().getDimensionPixelSize(R.dimen.net_getdata_failedimg_size);
		failedImage.setLayoutParams(new LinearLayout.LayoutParams(failedImgSize, failedImgSize));
		failedView.addView(failedImage);

		failedText = new TextView(this);
		// The size is given in raw pixels, 30 times the UI scale, so that it follows the same
		// scaling as the rest of the layout.
		failedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * Manager.getUiScale(this));
		failedText.setTextColor(0xff999999);
		failedText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		failedText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		failedView.addView(failedText);

		markView = new ECloudMarkView(context, Manager.getUiScale(this));
		LayoutParams markParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		markParams.topMargin = TitleBarView.height;
		markView.setLayoutParams(markParams);
		// Added after the grid and the retry panel, so the RelativeLayout draws the overlay on top
		// of both.
		mainLayout.addView(markView);

		loadingBar = XbLoadingBar.build(mainLayout, this);
		// The first fetch sleeps 150 ms on the worker thread before it sends its request.
		loadingData(150);

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		// The loading bar is built again over mainLayout, and the adapter detached in onStop is
		// reattached here.
		loadingBar = XbLoadingBar.build(mainLayout, this);
		this.downloadClient.addViewDownloadListener(adapter);
		gridView.setAdapter(adapter);
		super.onResume();
	}

	@Override
	public String getTongjiPageName() {
		return "教育云-课程内容列表";
	}

	@Override
	protected void onStop() {
		gridView.setAdapter(null);
		super.onStop();
	}

	/**
	 * Starts one background fetch of the course detail and reports the outcome to UIHandler; delay
	 * is the sleep in milliseconds before the request.
	 */
	private void loadingData(final int delay) {
		if (isLoading()) {
			return;
		}
		setLoading(true);
		detail = null;
		// The start message hides the grid and the retry panel and shows the loading bar before
		// the worker runs.
		uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_LOADING_START);
		ManagerInterface.threadPool.execute(new Runnable() {
			public void run() {
				try {
					// If the sleep is interrupted, the trace is printed and the request is still
					// made.
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Failure with a null message is the default, which the handler shows as the
				// generic connection text.
				int msgWhat = UIHandler.MSG_WHAT_LOADING_FAILED;
				String msgObj = null;
				ResponseMessage responseMessage = ECloudService.getInstance().getCourseDetail(courseId, gradeId);
				int analyzeResponseResult = HttpClient.analyzeResponseResult(responseMessage);
				// Result 1 succeeds only when a detail object came back. Result 3 also counts as
				// success when a detail exists and attaches a notice text; without one it stays a
				// failure with a null message. Result 2 fails and carries the server's message.
				if (analyzeResponseResult == 1) {
					if (responseMessage.getObj() != null) {
						detail = (ECloudCourseDetail) responseMessage.getObj();
					}
					if (detail != null) {
						msgWhat = UIHandler.MSG_WHAT_LOADING_SUCCEED;
					} else {
						msgWhat = UIHandler.MSG_WHAT_LOADING_FAILED;
					}
				} else if (analyzeResponseResult == 3) {
					if (responseMessage.getObj() != null) {
						detail = (ECloudCourseDetail) responseMessage.getObj();
					}
					if (detail != null) {
						msgWhat = UIHandler.MSG_WHAT_LOADING_SUCCEED;
						msgObj = "网络数据加载失败，请稍后再试！";
					}
				} else if (analyzeResponseResult == 2) {
					msgWhat = UIHandler.MSG_WHAT_LOADING_FAILED;
					msgObj = responseMessage.getMessage();
				}

				// The contents of a loaded detail are stored through DatabaseHelper before the UI
				// is notified.
				if (msgWhat == UIHandler.MSG_WHAT_LOADING_SUCCEED && detail != null) {
					DatabaseHelper databaseHelper = Manager.getInstance().getDatabaseHelper();
					databaseHelper.setECloudBooks(detail.getContents());
				}

				Message.obtain(uiHandler, msgWhat, msgObj).sendToTarget();
				// The flag is cleared only after the result is posted, so a retry tap in between
				// is ignored.
				setLoading(false);
			}
		});
	}

	synchronized public boolean isLoading() {
		return loading;
	}

	synchronized public void setLoading(boolean loading) {
		this.loading = loading;
	}

	@Override
	public void requestDownload(String id, String bookName, String downUrl, int requestType) {
		this.downloadClient.requestDownload(id, bookName, downUrl, requestType);
	}

	@Override
	public void mark(final ECloudContent content, final ECloudCourseBookItemView itemView) {
		// The overlay offers the opposite of the content's current state, either mark as
		// incomplete or mark as complete.
		String markStr = content.isComplete() ? "标记为未完成" : "标记为完成";
		markView.show(content.getBook().getName(), markStr, new ECloudMarkView.Callback() {
			@Override
			public void mark() {
				showProgressDialog("请稍等···");
				ManagerInterface.threadPool.execute(new Runnable() {
					@Override
					public void run() {
						// The requested state is 0 when the content is complete now and 1 when it
						// is not.
						ResponseMessage msg = ECloudService.getInstance().modifyState(gradeId, courseId, content.getOd(),
								content.isComplete() ? 0 : 1);
						// Success needs both HTTP status 200 and result 0. Only then is the local
						// complete flag flipped, and the item view is posted so the handler can
						// redraw its mark. Any other outcome posts a text for a toast.
						if (msg != null && msg.getStatusCode() == 200) {
							if (msg.getResult() == 0) {
								content.setComplete(!content.isComplete());
								uiHandler.obtainMessage(UIHandler.MSG_WHAT_MARK_SUCCEED, itemView).sendToTarget();
							} else {
								uiHandler.obtainMessage(UIHandler.MSG_WHAT_MARK_FAILED, "标记失败：" + msg.getMessage())
										.sendToTarget();
							}
						} else {
							uiHandler.obtainMessage(UIHandler.MSG_WHAT_MARK_FAILED, "由于网络原因标记失败，请稍后重试！")
									.sendToTarget();
						}
					}
				});
			}
		});
	}

	@Override
	public void openBaike(boolean isTeacher, String booksContent, String courseId) {
		Intent baikeIntent = new Intent(this, BaikeDetailActivity.class);
		// booksContent is sent as the encyclopedia id, with type 1 for teachers and 2 for everyone
		// else.
		baikeIntent.putExtra("com.dorvetra.baike.acticity.BaikeDetailActivity.INTENT_BAIKEID", booksContent);
		baikeIntent.putExtra("com.dorvetra.baike.acticity.BaikeDetailActivity.INTENT_BAIKETYPE", isTeacher ? 1 : 2);
		baikeIntent.putExtra("com.dorvetra.baike.acticity.BaikeDetailActivity.INTENT_COURSEID", courseId);
		startActivity(baikeIntent);
	}

	@Override
	public void openBook(ECloudContent content, boolean isTeacher) {
		String bookId = content.getBook().getOrid();
		Intent intent = new Intent(this, OpenBookAct.class);
		intent.putExtra("com.dorvetra.park.IS_COURSE", true);
		intent.putExtra("com.dorvetra.park.EXTRA_ECLOUDBOOKID", bookId);
		// Only non-teachers get the forced hide level when the book opens.
		if(!isTeacher){
			intent.putExtra("com.dorvetra.park.EXTRA_FORCE_HIDELEVEL", DisplayHelper.FORCE_HIDELEVEL_TEACHERGUI);
		}
		startActivity(intent);
	}

	@Override
	public void startDownBook(ECloudContent content) {
		ECloudBook book = content.getBook();
		// An existing task is restarted by its id. Otherwise a purchase transaction runs, and its
		// handler starts the download through downLoadBook.
		TaskItem item = downloadClient.getTask(book.getOrid());
		if (item == null) {
			new ECloudBookPurchase(book, this.purchaseHandler).transact();
		} else {
			downloadClient.start(item.getTaskId());
		}
	}

	@Override
	public void pauseDownBook(String bookId) {
		// Pausing happens only when the client already holds a task for this book id.
		TaskItem item = downloadClient.getTask(bookId);
		if (item != null) {
			downloadClient.pause(bookId);
		}
	}

	@Override
	public void openCourseDetailAct(String gradeId, String courseId, boolean isTeacher) {}

	@Override
	public void openGroupDetailAct(String groupId) {
		Intent intent = new Intent(this, GroupDetailActivity.class);
		intent.putExtra("com.dorvetra.group.activity.INTENT_GROUPID", groupId);
		this.startActivity(intent);
	}

	@Override
	public void loadingMoreData() {}

	@Override
	public void openTopicDetailAct(String id) {
		Intent intent = new Intent(this, GroupTopicDetail.class);
		intent.putExtra("com.dorvetra.group.activity.GroupTopicDetail.INTENT_TOPICID", id);
		this.startActivity(intent);
	}

	/**
	 * Holds the activity through a WeakReference, so queued messages do not keep it alive; once it
	 * has been collected, messages are passed on without touching any view.
	 */
	private static class UIHandler extends Handler {
		protected static final int MSG_WHAT_LOADING_START = 0;
		protected static final int MSG_WHAT_LOADING_SUCCEED = 1;
		protected static final int MSG_WHAT_LOADING_FAILED = 2;
		protected static final int MSG_WHAT_MARK_SUCCEED = 3;
		protected static final int MSG_WHAT_MARK_FAILED = 4;
		private WeakReference<ECloudCourseDetailAct> ref;

		protected UIHandler(ECloudCourseDetailAct activity) {
			this.ref = new WeakReference<ECloudCourseDetailAct>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ECloudCourseDetailAct activtiy = ref.get();
			if (activtiy == null) {
				super.handleMessage(msg);
				return;
			}
			switch (msg.what) {
			case MSG_WHAT_LOADING_START:
				activtiy.loadingBar.show();
				activtiy.failedView.setVisibility(View.GONE);
				activtiy.gridView.setVisibility(View.GONE);
				break;
			case MSG_WHAT_LOADING_SUCCEED:
				// Reads the detail that the worker set before it posted this message.
				activtiy.titleBar.title = activtiy.detail.getTitle();
				activtiy.adapter.setData(activtiy.detail.getContents(), activtiy.isTeacher);
				activtiy.gridView.setAdapter(activtiy.adapter);
				activtiy.gridView.setVisibility(View.VISIBLE);
				activtiy.loadingBar.hide();
				break;
			case MSG_WHAT_LOADING_FAILED:
				activtiy.loadingBar.hide();
				activtiy.failedView.setVisibility(View.VISIBLE);
				// A null obj means no server message, so the generic connection text is shown;
				// otherwise the message is placed inside the failure text.
				if (msg.obj == null) {
					activtiy.failedText.setText("连接到远程服务器失败，请检查网络后轻触屏幕重试！");
				} else {
					activtiy.failedText.setText("获取数据失败:" + msg.obj + "，轻触屏幕重试！");
				}
				break;
			case MSG_WHAT_MARK_SUCCEED:
				activtiy.dismissProgressDialog();
				Toast.makeText(activtiy, "标记成功！", Toast.LENGTH_LONG).show();
				// The item view that mark() passed as obj refreshes its mark from the content flag
				// that was already flipped.
				ECloudCourseBookItemView view = (ECloudCourseBookItemView) msg.obj;
				view.refreshMark();
				break;
			case MSG_WHAT_MARK_FAILED:
				activtiy.dismissProgressDialog();
				Toast.makeText(activtiy, (String) msg.obj, Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * The dialog cannot be dismissed by an outside touch or by back. A dialog that is already
	 * showing just gets the new message.
	 */
	public void showProgressDialog(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false); // 点击其他区域不会使其dismiss
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(message);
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
		// The dialog is dismissed and the adapter unregistered before the superclass tears the
		// activity down.
		dismissProgressDialog();
		this.downloadClient.removeViewDownloadListener(adapter);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first goes to the mark overlay, and the activity finishes only when hide()
			// returns false. The key is consumed either way.
			if (!markView.hide()) {
				finish();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

}

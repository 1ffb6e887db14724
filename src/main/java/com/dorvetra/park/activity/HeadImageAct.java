/*
 * Lets the user replace either the child's or the parent's head image on a screen with fixed
 * positions that shows the current image and two buttons. Picking from the gallery or taking a
 * photo both lead into a square crop written to crop.jpg, and a decoded crop switches the buttons
 * to confirm and cancel. Confirming resizes crop.jpg on a pool thread and uploads it; on success
 * it renames the file to the stored head file and finishes with WHAT_USEHEAD_OK as the result
 * code. Progress text, error toasts and the finish are posted back through UIHandler so they run
 * on the thread that built it. The isChild flag, read once from the launching intent, picks the
 * label, bitmap, upload type and file name used throughout.
 */
package com.dorvetra.park.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorvetra.bean.AccountInfo;
import com.dorvetra.common.Constant;
import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.park.service.UserService;
import com.dorvetra.ui.TitleBarView;
import com.dorvetra.ui.XbLabelView;
import com.dorvetra.ui.XbLayout;
import com.dorvetra.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class HeadImageAct extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Boolean intent extra. When it is absent the screen targets the child, since onCreate reads
	 * it with a default of true.
	 */
	public static final String 	EXTRA_CHILD		= "child";
	
	private static final String PHOTO_TYPE_FILTER = "image/*";
	private boolean 	isChild;
	/**
	 * View ids given to the two option buttons. onClick switches on them, so they must stay
	 * distinct.
	 */
	private static final int  	BTN_ID_OPTION1		= 1;
	private static final int  	BTN_ID_OPTION2		= 2;
	
	private UIHandler uiHandler = new UIHandler(this);
	
	/**
	 * Message codes for UIHandler. WHAT_USEHEAD_OK is also passed to setResult, so after a
	 * successful upload the caller sees 6 as the result code.
	 */
	private static final int    WHAT_UPLOADHEAD_RESIZE = 1;
	private static final int    WHAT_UPLOADHEAD_BEGIN = 2;
	private static final int    WHAT_UPLOADHEAD_OK = 3;
	private static final int    WHAT_UPLOADHEAD_ERROR_NET = 4;
	private static final int    WHAT_UPLOADHEAD_ERROR_SERVER = 5;
	public static final int    WHAT_USEHEAD_OK = 6;
	
	/**
	 * Request codes that onActivityResult uses to tell the gallery pick, the camera capture and
	 * the crop apart.
	 */
	public static final int    REQUEST_CODE_ALBUM = 1;
	public static final int    REQUEST_CODE_CAMERA = 2;
	public static final int    REQUEST_CODE_PHOTOEDIT = 3;
	
	/**
	 * File names under Constant.PATH_USER_ICON. The camera writes m.jpg and the crop writes
	 * crop.jpg, which confirming later renames to c.jpg or p.jpg.
	 */
	public static final String USER_ICON_NAME_CAMERA = "m.jpg";
	public static final String USER_ICON_NAME_CROP = "crop.jpg";
	
	private ImageView headView;
	private XbLabelView option1Btn;
	private XbLabelView option2Btn;
	
	/**
	 * False while the buttons offer gallery and camera, true once a crop has been decoded and
	 * previewed. onClick reads it to decide what each button does.
	 */
	private boolean isConfirmStage = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.isChild = getIntent().getBooleanExtra(EXTRA_CHILD, true);
		AccountInfo info = Manager.accountInfo;
		XbLayout mainLayout = new XbLayout(this);
		mainLayout.setBackgroundColor(0xFFF5F5F5);
		TitleBarView titleBar = new TitleBarView(this, null);
		titleBar.title = "设置头像";
		titleBar.bgColor = 0xFF9AD36A;
		// From API 19 every vertical position is pushed down by the status bar height; older
		// versions start at 0.
		if (Build.VERSION.SDK_INT >= 19) {
			titleBar.layout(0, Utils.getStatusBarHeight(this), Manager.getScreenWidth(this), TitleBarView.height + Utils.getStatusBarHeight(this));
		}else{
			titleBar.layout(0, 0, Manager.getScreenWidth(this), TitleBarView.height);
		}
		mainLayout.addView(titleBar);
		float uiScale = Manager.getUiScaleX(this);
		// Sizes are scaled design values. For example, with uiScale 1.5 the buttons are 150 px
		// high and the margins 30 px.
		int buttonHeight = Math.round(100*uiScale);
		int buttonMarginH = Math.round(20*uiScale);
		int buttonMarginV = Math.round(20*uiScale);
		int infoBtnTop;
		if (Build.VERSION.SDK_INT >= 19) {
			infoBtnTop = TitleBarView.height + buttonMarginV + Utils.getStatusBarHeight(this);
		}else{
			infoBtnTop = TitleBarView.height + buttonMarginV;
		}
		int infoBtnLeft = buttonMarginH;
		int infoBtnRight = Manager.getScreenWidth(this) - buttonMarginH;
		int infoBtnBottom = infoBtnTop + buttonHeight;
		XbLabelView infoBtn = new XbLabelView(this);
		int infoBtnPadding = Math.round(20*uiScale);
		StringBuilder infoBtnText = new StringBuilder();
		if (this.isChild) {
			// An empty child name falls back to a default label instead of leaving only the
			// suffix.
			if ("".equals(info.childName)) {
				infoBtnText.append("星宝");
			}else {
				infoBtnText.append(info.childName);
			}
		}else {
			infoBtnText.append("我");
		}
		infoBtnText.append("的头像");
		infoBtn.text = infoBtnText.toString();
		infoBtn.textSize = 46*uiScale;
		infoBtn.textColor = 0xFF666666;
		infoBtn.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		infoBtn.setBorder(0xFF888888, 0, 0, 0, 1);
		infoBtn.padding = infoBtnPadding;
		infoBtn.layout(infoBtnLeft, infoBtnTop, infoBtnRight, infoBtnBottom);
		mainLayout.addView(infoBtn);
		
		int headBtnTop = infoBtnBottom + buttonMarginV;
		Bitmap headBitmap;
		if (this.isChild) {
			headBitmap = Manager.accountInfo.getChildHeadBitmap(getResources());
	    }else {
	    	headBitmap = Manager.accountInfo.getParentHeadBitmap(getResources());
		}
		
		this.headView = new ImageView(this);
		this.headView.setImageBitmap(headBitmap);
		this.headView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The head preview is a square of 164 scaled units, centred horizontally and placed one
		// margin below the info label.
		int headWidth = (int) (164*uiScale);
		int headHeight = (int) (164*uiScale);
		int headLeft = (Manager.getScreenWidth(this) - headWidth)/2;
		int headRight = headLeft + headWidth;
		int headBottom = headBtnTop + headHeight;
		this.headView.layout(headLeft, headBtnTop, headRight, headBottom);
		mainLayout.addView(this.headView);
		
		int option1Left = buttonMarginH;
		// Twice the usual margin separates the head image from the first button.
		int option1Top = headBottom + buttonMarginV*2;
		int option1Right = Manager.getScreenWidth(this) - buttonMarginH;
		int option1Bottom = option1Top + buttonHeight;
		this.option1Btn = new XbLabelView(this);
		this.option1Btn.setId(BTN_ID_OPTION1);
		this.option1Btn.setOnClickListener(this);
		this.option1Btn.text = "从相册中选择照片";
		this.option1Btn.textSize = 46*uiScale;
		this.option1Btn.textColor = 0xFFFFFFFF;
		this.option1Btn.backgroundColor = 0xFF9AD36A;
		this.option1Btn.cornerRadius = 10;
		this.option1Btn.gravity = Gravity.CENTER;
		this.option1Btn.padding = infoBtnPadding;
		this.option1Btn.setHilighted(0xFF0066CC);
		this.option1Btn.layout(option1Left, option1Top, option1Right, option1Bottom);
		mainLayout.addView(this.option1Btn);
		
		int option2Left = buttonMarginH;
		int option2Top = option1Bottom + buttonMarginV;
		int option2Right = Manager.getScreenWidth(this) - buttonMarginH;
		int option2Bottom = option2Top + buttonHeight;
		// The second button starts as a clone of the first, and only its id, listener, text and
		// position are set afterwards. Its styling therefore comes from whatever the clone carries
		// over.
		this.option2Btn = this.option1Btn.clone();
		this.option2Btn.setId(BTN_ID_OPTION2);
		this.option2Btn.setOnClickListener(this);
		this.option2Btn.text = "拍摄照片";
		this.option2Btn.layout(option2Left, option2Top, option2Right, option2Bottom);
		mainLayout.addView(this.option2Btn);
		setContentView(mainLayout);
	}

	/**
	 * Switches both button labels between the choose pair and the confirm/cancel pair. invalidate
	 * is called so that the new text, assigned to a plain field, gets drawn.
	 */
	private void setStage(boolean confirmStage){
		this.isConfirmStage = confirmStage;
		if (confirmStage) {
			this.option1Btn.text = "确认使用这个头像";
			this.option2Btn.text = "取消";
		} else {
			this.option1Btn.text = "从相册中选择照片";
			this.option2Btn.text = "拍摄照片";
		}
		option1Btn.invalidate();
		option2Btn.invalidate();
	}
	/**
	 * Returns the same page name as the title bar text.
	 */
	@Override
	public String getTongjiPageName() {
		return "设置头像";
	}
	/**
	 * Back finishes without calling setResult, so the caller gets the default RESULT_CANCELED. Any
	 * other key returns false without reaching the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case BTN_ID_OPTION1:
			// In the confirm stage the first button starts the upload. The dialog is not
			// cancelable, so the user cannot dismiss it while the pool thread works.
			if (this.isConfirmStage) {
				//点击确认
				final ProgressDialog progressDialog = new ProgressDialog(this);
				progressDialog.setCancelable(false);
				progressDialog.setMessage("正在应用头像...");
				if(!progressDialog.isShowing()){
					progressDialog.show();
				}
				ManagerInterface.threadPool.execute(new Runnable() {
					
					@Override
					public void run() {
						uiHandler.obtainMessage(WHAT_UPLOADHEAD_RESIZE, progressDialog).sendToTarget();
						// Runs off the UI thread. The crop is normalised to 480 px wide before
						// upload: a crop 960 wide gets scale 0.5 on both axes and is rewritten
						// over crop.jpg as JPEG at quality 80, while a crop already 480 wide is
						// left as is.
						Bitmap bit = BitmapFactory.decodeFile(Constant.PATH_USER_ICON + USER_ICON_NAME_CROP);
						final int WIDTH = 480;
						  if ( bit.getWidth()!=WIDTH) {                        
						      Matrix matrix = new Matrix();  
						      float scale;
						      scale = (float) WIDTH / (float) bit.getWidth();
						      matrix.postScale(scale, scale);  
						      Bitmap resizedBitmap = Bitmap.createBitmap(  
						       bit, 0, 0, bit.getWidth(),bit.getHeight(), matrix, true);  
						      bit.recycle();  
						      try {
									FileOutputStream out = new FileOutputStream(new File(Constant.PATH_USER_ICON + USER_ICON_NAME_CROP));
									resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
									resizedBitmap.recycle();
									out.flush();
									out.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
						      
						  } 
						uiHandler.obtainMessage(WHAT_UPLOADHEAD_BEGIN, progressDialog).sendToTarget();
						try {
							// The type argument is 1 for the child and 0 for the parent. The reply
							// is parsed as JSON, and any exception, including a reply that is not
							// JSON, is reported as a network failure.
							String result = UserService.getInstance().uploadImage(Manager.accountInfo.getSuberId(), Constant.PATH_USER_ICON + USER_ICON_NAME_CROP, isChild?1:0);
							JSONObject json = new JSONObject(result);
							if (json.has("result")) {
								// Success needs result 0 and a data field holding the new image
								// URL, which is saved on the identity of the chosen person.
								if (json.getInt("result") == 0 && json.has("data")) {
									String imgUrl = json.getString("data");
									if (isChild) {
										Manager.getIdentify().setUsericon_detail_child(imgUrl);
									}else {
										Manager.getIdentify().setUsericon_detail_parent(imgUrl);
									}
									
									File file = new File(Constant.PATH_USER_ICON + USER_ICON_NAME_CROP);
									// The uploaded crop becomes the stored head file for this
									// person and the camera original is removed, before
									// loadHeadBitmap reloads the head for the same person.
									File target = new File(Constant.PATH_USER_ICON + (isChild?"c.jpg":"p.jpg"));
									file.renameTo(target);
									//同时删除camera 用户拍摄的原始图像
									File m = new File(Constant.PATH_USER_ICON + USER_ICON_NAME_CAMERA);
									if (m.exists()) {
										m.delete();
									}
									Manager.accountInfo.loadHeadBitmap(isChild, getResources());
									progressDialog.dismiss();
									uiHandler.obtainMessage(WHAT_USEHEAD_OK).sendToTarget();
								}else {
									// Any other result value counts as a server failure, and the
									// reply's message text, if present, is sent as the message
									// object.
									String message = null;
									if (json.has("message")) {
										message = json.getString("message");
									}
									uiHandler.obtainMessage(WHAT_UPLOADHEAD_ERROR_SERVER, message).sendToTarget();
									progressDialog.dismiss();
								}
							}else {
								//网络故障
								uiHandler.obtainMessage(WHAT_UPLOADHEAD_ERROR_NET).sendToTarget();
								progressDialog.dismiss();
							}
						} catch (Exception e) {
							e.printStackTrace();
							//网络故障
							uiHandler.obtainMessage(WHAT_UPLOADHEAD_ERROR_NET).sendToTarget();
							progressDialog.dismiss();
						}
						
					}
				});
			}else {
				// 点击  从相册中选择照片
				Intent intent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					// The album pick returns the chosen image's content Uri in the result Intent.
					startActivityForResult(intent, REQUEST_CODE_ALBUM);
			}
			break;
		case BTN_ID_OPTION2:
			if (this.isConfirmStage) {
				//点击取消   返回cancelled 表示取消
				this.setResult(RESULT_CANCELED);
				this.finish();
			}else {
				// 点击照相机
				File photo = new File(Constant.PATH_USER_ICON + USER_ICON_NAME_CAMERA);
				// A leftover m.jpg is deleted first, so the exists check in onActivityResult
				// succeeds only when the camera has written a new photo.
				if(photo.exists()){
					photo.delete();
				}
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
				startActivityForResult(intent, REQUEST_CODE_CAMERA);
			}
			break;
		}
	}
	//图片裁剪
	private void startPhotoCrop(Uri uri) {
		// Asks a crop activity for a 1:1 crop of the given image at 480 by 480, written to
		// crop.jpg. With return-data false the bitmap is kept out of the result Intent.
		Uri cropedUri = Uri.fromFile(new File(Constant.PATH_USER_ICON + USER_ICON_NAME_CROP));
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, PHOTO_TYPE_FILTER);
		intent.putExtra("crop", "true");// 才能出现裁剪的小方框，不然没有裁剪功能
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		int cropWidth;
		cropWidth  = 480;
		intent.putExtra("outputX", cropWidth);
		intent.putExtra("outputY", cropWidth);
		intent.putExtra("output", cropedUri);
		intent.putExtra("scale", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("return-data", false);
		startActivityForResult(intent, REQUEST_CODE_PHOTOEDIT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled camera, pick or crop leaves the screen in its
		// current stage.
		if (resultCode ==  RESULT_OK) {
			if (requestCode == REQUEST_CODE_CAMERA) {
				File photo = new File(Constant.PATH_USER_ICON + USER_ICON_NAME_CAMERA);
				// The camera result is checked through the file rather than the Intent, because
				// EXTRA_OUTPUT named the file.
				if(photo.exists()){
					Uri uri = Uri.fromFile(photo);
					startPhotoCrop(uri);
				}
			}else if (requestCode == REQUEST_CODE_ALBUM) {
				if (null != data) {
					Uri photUri = data.getData();
					startPhotoCrop(photUri);
				}
			}else if (requestCode == REQUEST_CODE_PHOTOEDIT) {
				// The crop is read from crop.jpg, also when the crop answers with a null Intent, as
				// it may with return-data false.
				{
					File photo = new File(Constant.PATH_USER_ICON + USER_ICON_NAME_CROP);
					Uri photUri = Uri.fromFile(photo) ;
					ContentResolver cr = this.getContentResolver();
					Bitmap bmpMyCard = null;
					try {
						// A missing crop.jpg is swallowed and leaves the bitmap null, so the stage
						// does not change.
						InputStream inputStream = cr.openInputStream(photUri);
						
						bmpMyCard = BitmapFactory.decodeStream(inputStream);
					} catch (FileNotFoundException e) {
					}
					if (bmpMyCard != null) {
						setStage(true);
						// Only the preview changes here. The rounded bitmap is built with the
						// values 82 and 164, half and whole of the head view's design size.
						Bitmap roundHeadBitmap = ImageHelper.getRoundedCornerBitmap(bmpMyCard, 82.0F, 164, true);
						//当前用户未确认 用户icon_url还未改变
						this.headView.setImageBitmap(roundHeadBitmap);
					}
				}
			}
		}
	}
	
	/**
	 * Binds to the main looper because the field that creates it is initialised while the activity
	 * is constructed. The weak reference keeps queued messages from holding the activity in
	 * memory.
	 */
	static class UIHandler extends Handler{
		
		private WeakReference<HeadImageAct> ref;
		
		UIHandler(HeadImageAct act){
			ref = new WeakReference<HeadImageAct>(act);
		}
		
		@Override
		public void handleMessage(Message msg) {
			HeadImageAct act = ref.get();
			switch (msg.what) {
			case WHAT_UPLOADHEAD_RESIZE:
				// Resize and upload messages carry the ProgressDialog as msg.obj and only change
				// its text.
				ProgressDialog progressDialog = (ProgressDialog)msg.obj; 
				progressDialog.setMessage("正在处理图片格式……");
				break;
			case WHAT_UPLOADHEAD_BEGIN:
				ProgressDialog progressDialog2 = (ProgressDialog)msg.obj; 
				progressDialog2.setMessage("正在上传头像...");
				break;
			case WHAT_UPLOADHEAD_OK:
				Toast.makeText(act, "头像上传成功！", Toast.LENGTH_SHORT).show();
				break;
			case WHAT_UPLOADHEAD_ERROR_NET:
				Toast.makeText(act, "网络连接失败，请检查网络……", Toast.LENGTH_SHORT).show();
				break;
			case WHAT_UPLOADHEAD_ERROR_SERVER:
				Toast.makeText(act, "头像上传失败，请稍后再试！", Toast.LENGTH_SHORT).show();
				break;
			case WHAT_USEHEAD_OK:
				// The only path that reports success to the caller. It runs after the worker
				// thread has already dismissed the dialog.
				act.setResult(WHAT_USEHEAD_OK);
				act.finish();
				break;
			}
		}
		
	}
	
	
}

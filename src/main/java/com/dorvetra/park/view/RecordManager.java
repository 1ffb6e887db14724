/*
 * Puts a record button and a frame animation into the reading view and drives a MediaRecorder that
 * saves narration for the current page. A tap goes through newRecord, which resets the recorder,
 * builds the target path from the book id and page, checks free storage, and then either records
 * at once or asks through RecordDialog before overwriting. record starts capture and flips the
 * button tag to "stop", and stopRecord flips it back. stopWithError sends each failure through
 * stopRecord into a warning dialog.
 */
package com.dorvetra.park.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorvetra.common.AudioPlayManager;
import com.dorvetra.common.Constant;
import com.dorvetra.common.DisplayHelper;
import com.dorvetra.common.XbUtils;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.ReadingAct;
import com.dorvetra.park.ui.RecordDialog;
import com.dorvetra.park.ui.RecordWarningDialog;
import com.dorvetra.reader.ReadingController;

import java.io.File;
import java.io.IOException;

public class RecordManager implements MediaRecorder.OnInfoListener, MediaRecorder.OnErrorListener, View.OnClickListener {

	private RecordWarningDialog recordWarningDialog = null;
	private RecordDialog recordDialog = null;
	private MediaRecorder recorder;
	private AnimationDrawable animation;
	private DisplayHelper mDisplayHelper;
	private ImageView recordAnimation;
	private Button btnRecord;
	private Context context;
	private String destFile;
	private String bookId;
	/**
	 * True only between a successful start and the next stopRecord or resetRecorder; stopRecord
	 * does nothing while it is false.
	 */
	private boolean isRecording = false;
	private ReadingController controller;

	/**
	 * The context must be a ReadingAct and the parent a ReadingController, since both are cast. If
	 * MediaRecorder construction throws, recorder stays null and each later record attempt shows
	 * the unsupported-recording warning.
	 */
	public RecordManager(Context context, ViewGroup parent) {
		this.context = context;
		mDisplayHelper = ((ReadingAct) context).getDisplayHelper();
		try {
			recorder = new MediaRecorder();
		} catch (final RuntimeException e) {
			e.printStackTrace();
			recorder = null;
		}
		btnRecord = new Button(context);
		btnRecord.setTag("record");
		btnRecord.setBackgroundResource(R.drawable.recordstart_selector);
		// Places the button in a 110 by 110 pixel square at the right edge: with a usable width of
		// 800 it spans x 690 to 800.
		btnRecord.layout(mDisplayHelper.getUsableWidth() - 110, 0, mDisplayHelper.getUsableWidth(), 110);
		btnRecord.setVisibility(View.INVISIBLE);
		parent.addView(btnRecord);
		btnRecord.setOnClickListener(this);

		recordAnimation = new ImageView(context);
		// With width 800 the animation spans x 617 to 685 and y 41 to 69, just left of the button.
		recordAnimation.layout(mDisplayHelper.getUsableWidth() - 183, 41, mDisplayHelper.getUsableWidth() - 115, 69);
		recordAnimation.setVisibility(View.INVISIBLE);
		recordAnimation.setBackgroundResource(R.drawable.frame_record_animation);
		animation = (AnimationDrawable) recordAnimation.getBackground();
		parent.addView(recordAnimation);
		
		this.controller = (ReadingController)parent;
	}
	public void ToFront(){
		btnRecord.bringToFront();
		recordAnimation.bringToFront();
	}
	public void layoutChange(){
		btnRecord.layout(((ReadingAct) context).getDisplayHelper().getUsableWidth() - 110, 0, 
				((ReadingAct) context).getDisplayHelper().getUsableWidth(), 110);

		recordAnimation.layout(((ReadingAct) context).getDisplayHelper()
				.getUsableWidth() - 183, 41, ((ReadingAct) context)
				.getDisplayHelper().getUsableWidth() - 115, 69);
		btnRecord.postInvalidate();
		recordAnimation.postInvalidate();
		ToFront();
	}
	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	@Override
	public void onClick(View v) {
		AudioPlayManager.getInstance().playEffectSound(0);
		// Dialog buttons are matched by id first; the record button is told apart only by its tag,
		// which names the action the next tap performs.
		if (v.getId() == R.id.btn_ok) {
			recordDialog.dismiss();
			record();
		} else if (v.getId() == R.id.btn_cancel) {
			recordDialog.dismiss();
		} else if (v.getTag().equals("record")) {
			controller.stopFgAudio();
			newRecord();
		} else if (v.getTag().equals("stop")) {
			stopRecord();
			controller.reread();
		}
	}

	public void stopRecord() {
		// Clearing isRecording before stop means a stop that throws IllegalStateException still
		// returns the button and animation to idle and shows the saved toast.
		if (recorder != null && isRecording) {
			isRecording = false;
			try {
				recorder.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			animation.stop();
			recordAnimation.setVisibility(View.INVISIBLE);
			btnRecord.setBackgroundResource(R.drawable.recordstart_selector);
			btnRecord.setTag("record");
			Toast.makeText(context, R.string.record_save, Toast.LENGTH_SHORT).show();
		}
	}

	public void setRecordMode(boolean recordMode) {
		if (recordMode) {
			btnRecord.setVisibility(View.VISIBLE);
		} else {
			btnRecord.setVisibility(View.INVISIBLE);
		}
	}

	private void record() {
		if (recorder == null) {
			stopWithError(-1);
		} else {
			// UI switches to the recording state only after prepare/start succeed; if those throw,
			// an error is shown and the UI stays idle.
			try {
				// destFile and the recorder configuration both come from the preceding newRecord
				// call, which the overwrite dialog's OK path also went through.
				recorder.setOutputFile(destFile);
				recorder.prepare();
				recorder.start();
				isRecording = true;
				recordAnimation.setVisibility(View.VISIBLE);
				animation.start();
				btnRecord.setTag("stop");
				btnRecord.setBackgroundResource(R.drawable.recordpause_selector);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				stopWithError(R.string.record_error);
			} catch (IOException e) {
				e.printStackTrace();
				stopWithError(R.string.record_error);
			}
		}
	}

	/**
	 * Source, format and encoder are set right after reset because MediaRecorder needs them again
	 * before setOutputFile and prepare.
	 */
	private void resetRecorder() {
		if (recorder != null) {
			isRecording = false;
			recorder.reset();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

			// Caps capture at 1,800,000 ms (30 minutes) and 10,485,760 bytes.
			recorder.setMaxDuration(30 * 60 * 1000);
			recorder.setMaxFileSize(10 * 1024 * 1024);
		}
	}

	private void newRecord() {
		if (recorder == null) {
			stopWithError(-1);
		} else {
			resetRecorder();
			// Book id and page are joined with no separator: book "b12" on page 5 gives
			// RECORD_FILE_PATH followed by "b125.mp4".
			destFile = Constant.RECORD_FILE_PATH + bookId
					+ controller.getCurrentPage() + ".mp4";
			if (XbUtils.getSDcardAvailableStorage() < 3 * 1024 * 1024) {
				stopWithError(R.string.noSpace);
			} else if (new File(destFile).exists()) {
				if (recordDialog == null) {
					recordDialog = new RecordDialog(context, this);
				}
				recordDialog.show();
			} else {
				record();
			}
		}
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {

		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
			stopWithError(R.string.record_error);
		} else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
			stopWithError(R.string.record_error);
		} else {
			stopWithError(R.string.record_error);
		}
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		if (what == MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN) {
			stopWithError(R.string.record_error);
		} else {
			stopWithError(R.string.record_error);
		}
	}

	/**
	 * A messageId of zero or less, such as the -1 used when no recorder exists, selects the fixed
	 * text instead of a string resource.
	 */
	private void stopWithError(int messageId) {
		stopRecord();
		if (recordWarningDialog == null) {
			recordWarningDialog = new RecordWarningDialog(context,
					R.style.dialog);
		}

		if (messageId > 0) {
			recordWarningDialog.setMessage(messageId);
		} else {
			recordWarningDialog.setMessage("对不起，暂不支持录音！");
		}
		recordWarningDialog.show();
	}
}

/*
 * Shows a one-button warning whose title the caller sets with either setMessage overload; pressing
 * OK plays effect sound 0 and closes the dialog.
 */
package com.dorvetra.park.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorvetra.common.AudioPlayManager;
import com.dorvetra.migu.R;

public class RecordWarningDialog extends Dialog implements View.OnClickListener
{

	private TextView text;
	
	public RecordWarningDialog(Context context, int theme)
	{
		super(context, theme);
		
		setContentView(R.layout.record_waring_dialog);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		this.text=(TextView)findViewById(R.id.record_waring_dlg_title);
	}
	/**
	 * Takes a string resource id, not text to display as a number.
	 */
	public void setMessage(int mes)
	{
		text.setText(mes);
	}
	public void setMessage(String mes)
	{
		text.setText(mes);
	}
	@Override
	public void onClick(View v)
	{
		AudioPlayManager.getInstance().playEffectSound(0) ;
		dismiss();
		
	}
	
 

}

package com.jungly.gridpasswordview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stands in for GridPasswordView (not served): a six-digit password field that reports each
 * change and the complete password.
 */
public class GridPasswordView extends EditText {
	/**
	 * This stub fixes the length at six. GridPasswordView reads it from the gpvPasswordLength
	 * attribute.
	 */
	private static final int LENGTH = 6;
	private OnPasswordChangedListener listener;

	public interface OnPasswordChangedListener {
		void onTextChanged(String psw);

		void onInputFinish(String psw);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (listener == null) return;
				listener.onTextChanged(s.toString());
				if (s.length() == LENGTH) listener.onInputFinish(s.toString());
			}
		});
	}

	public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
		this.listener = listener;
	}

	public String getPassWord() {
		return getText().toString();
	}

	public void setPassword(String password) {
		setText(password);
	}

	public void clearPassword() {
		setText("");
	}
}

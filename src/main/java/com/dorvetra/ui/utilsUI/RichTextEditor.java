package com.dorvetra.ui.utilsUI;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dorvetra.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The topic body editor: text boxes and pictures in one column. Each picture gets the key it
 * is uploaded under ("mg_group/" + 20 random characters + millis + ".jpg").
 */
public class RichTextEditor extends ScrollView {
	public static class EditData {
		public String inputStr;
		public String imagePath;
		public String objectKey;
	}

	private final LinearLayout column;
	private final int hintColor, textColor;

	public RichTextEditor(Context context, int hintColor, int textColor) {
		super(context);
		this.hintColor = hintColor;
		this.textColor = textColor;
		column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The editor starts with one empty text box.
		addText("请输入正文");
	}

	private void addText(String hint) {
		EditText text = new EditText(getContext());
		text.setHint(hint);
		text.setHintTextColor(hintColor);
		text.setTextColor(textColor);
		text.setBackground(null);
		column.addView(text, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void insertImage(String path) {
		ImageView image = new ImageView(getContext());
		image.setAdjustViewBounds(true);
		// decodeFile gives null for a file it cannot read. The image is then blank but is still
		// listed with its key.
		image.setImageBitmap(BitmapFactory.decodeFile(path));
		// The key is made once, when the picture is inserted, so buildEditData returns the same
		// key on every call.
		image.setTag(new String[] { path, "mg_group/" + Utils.getRandomString(20) + System.currentTimeMillis() + ".jpg" });
		column.addView(image, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// A text box follows each picture, so typing can go on below it.
		addText(null);
	}

	public List<EditData> buildEditData() {
		List<EditData> list = new ArrayList<EditData>();
		for (int i = 0; i < column.getChildCount(); i++) {
			View child = column.getChildAt(i);
			EditData data = new EditData();
			if (child instanceof EditText) {
				// Every text box gives an entry, including an empty one, which gives "".
				data.inputStr = ((EditText) child).getText().toString();
			} else {
				// Every other child is taken to be a picture carrying the {path, key} tag.
				String[] tag = (String[]) child.getTag();
				data.imagePath = tag[0];
				data.objectKey = tag[1];
			}
			list.add(data);
		}
		return list;
	}
}

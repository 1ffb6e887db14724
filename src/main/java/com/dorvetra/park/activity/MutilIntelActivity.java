package com.dorvetra.park.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.MultIntelUtil;
import com.dorvetra.park.common.Constant;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.net.SaxHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import java.util.ArrayList;

/**
 * 多元智能：按学习记录得出的各项智能，得分高的在前
 */
public class MutilIntelActivity extends BaseActivity {
	private TextView hint;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		hint = new TextView(this);
		hint.setText("正在读取学习记录...");
		layout.addView(hint);
		ListView list = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		list.setAdapter(adapter);
		layout.addView(list);
		setContentView(layout);
		ManagerInterface.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				// One-element array, so the parser callback can hand the value back to this
				// thread.
				final long[] intel = new long[1];
				final ResponseMessage rm = loadIntel(intel);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// rm is null when the request or the parse failed.
						showIntel(HttpClient.analyzeResponseResult(rm), rm, intel[0]);
					}
				});
			}
		});
	}

	private void showIntel(int result, ResponseMessage rm, long intel) {
		if (result == 1 || result == 3) {
			ArrayList<String> names = MultIntelUtil.getIntelNames(intel);
			// No names means there is no learning record yet.
			hint.setText(names.isEmpty() ? "还没有学习记录，快去读书听故事吧~" : "多元智能");
			adapter.addAll(names);
		} else {
			hint.setText(result == 2 ? rm.getMessage() : "网络连接失败");
		}
	}

	private static ResponseMessage loadIntel(final long[] intel) {
		HttpClient client = Manager.getClientNew();
		// A status that checkCanSax rejects gives a null reply.
		int status = client.methodPost(Constant.SERVER_PARK_GETSUBERMUTILINTEL_URL);
		if (!HttpClient.checkCanSax(status)) {
			return null;
		}
		ResponseMessage rm = new ResponseMessage(status);
		int parsed = client.toSAXHandler(new SaxHandler(rm) {
			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
				// The buffer is reset at each start tag, so it holds only the text of the element
				// that is closing.
				text.delete(0, text.length());
				if (localName.equals("res")) {
					responseMessage.setResult(attributes);
				}
			}

			@Override
			public void endElement(String uri, String localName, String qName) throws SAXException {
				if (localName.equals("message")) {
					responseMessage.setMessage(text.toString());
				} else if (localName.equals("intel")) {
					// The value is hex: "1a" reads as 26. Text that is not hex throws
					// NumberFormatException.
					intel[0] = Long.parseLong(text.toString().trim(), 16);
				}
			}
		});
		// A reply that did not parse to the end counts as no reply.
		return parsed == HttpClient.SAX_OK ? rm : null;
	}

	@Override
	public String getTongjiPageName() {
		return "我的-多元智能";
	}
}

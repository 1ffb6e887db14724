// Stand-in for the Aliyun feedback SDK's screen: a plain page with a field and a send button. The text
// goes to the server stand-in (feedback/ali/send on the app's SERVER_HOST), whose answer is shown under
// the sent text.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import cn.tallenix.xbook.util.PropertiesUtil;

public class FeedbackActivity extends Activity {
    public TextView messages;
    public EditText input;
    public Button send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("意见反馈");
        title.setTextSize(18);
        page.addView(title);
        ScrollView scroll = new ScrollView(this);
        messages = new TextView(this);
        messages.setPadding(0, pad, 0, pad);
        scroll.addView(messages);
        page.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        input = new EditText(this);
        input.setHint("请输入您的意见和建议");
        input.setMinLines(3);
        page.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(input.getText().toString().trim());
            }
        });
        page.addView(send, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(page);
    }

    void send(final String text) {
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        send.setEnabled(false);
        new Thread() {
            @Override
            public void run() {
                final String reply = post(text);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        send.setEnabled(true);
                        if (reply == null) {
                            Toast.makeText(FeedbackActivity.this, "发送失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        input.setText("");
                        messages.append((messages.length() == 0 ? "" : "\n\n") + "我：" + text + "\n客服：" + reply);
                    }
                });
            }
        }.start();
    }

    /** The server's reply to the text, or null when it is not reached. */
    private String post(String text) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(PropertiesUtil.getPropertiesURL(this, "config.properties", "SERVER_HOST") + "/feedback/ali/send").openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            OutputStream out = conn.getOutputStream();
            out.write(("content=" + URLEncoder.encode(text, "UTF-8")).getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != 200) return null;
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            in.close();
            JSONObject answer = new JSONObject(body.toString("UTF-8"));
            return answer.optBoolean("success") ? answer.optString("reply") : null;
        } catch (Exception e) {
            return null;
        }
    }
}

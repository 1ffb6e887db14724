package com.bribeno.module.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bribeno.module.user.V2User;
import com.dorvetra.migu.R;
import com.dorvetra.ui.utilsUI.RichTextEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.V2Endpoints;

@RunWith(RobolectricTestRunner.class)
public class MiguGroupTopicPublishTest {
    @Test
    public void aTopicIsPublishedToTheChosenGroup() throws Exception {
        V2User.asU1();
        // TOPICS is shared across tests; clear it so get(0) is this test's post.
        V2Endpoints.TOPICS.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiguGroupTopicPublish.class)
                .putExtra(MiguGroupTopicPublish.INTENT_GROUP_ID, 2).putExtra(MiguGroupTopicPublish.INTENT_GROUP_NAME, "亲子游戏圈");
        MiguGroupTopicPublish activity = Robolectric.buildActivity(MiguGroupTopicPublish.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.migu_grouptopic_publish_topictitle)).setText("周末去哪玩");
        RichTextEditor body = activity.findViewById(R.id.migu_grouptopic_publish_topiccontext);
        ((EditText) ((android.view.ViewGroup) body.getChildAt(0)).getChildAt(0)).setText("公园<野餐>");
        ((android.view.ViewGroup) activity.findViewById(R.id.migu_grouptopic_publish_headlayout)).getChildAt(2).performClick();
        // Publishing is asynchronous and finishes the page when done.
        V2User.await(activity::isFinishing);
        // Each record is "groupId|title|body". The body is sent as HTML: "公园<野餐>" becomes
        // "<p>公园&lt;野餐&gt;</p>".
        assertEquals("2|周末去哪玩|<p>公园&lt;野餐&gt;</p>", V2Endpoints.TOPICS.get(0));
        // The page returns result code 2 with the new topic id, which is 1 for the first topic
        // after the clear.
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra(MiguGroupTopicPublish.INTENT_TOPIC_ID, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAGroupTheDefaultOneIsTakenAndATitleIsRequired() throws Exception {
        V2User.asU1();
        V2Endpoints.TOPICS.clear();
        // Without group extras, the page asks the server for a default group and fills the text
        // asynchronously.
        MiguGroupTopicPublish activity = Robolectric.buildActivity(MiguGroupTopicPublish.class).setup().get();
        TextView group = activity.findViewById(R.id.migu_grouptopic_publish_grouptext);
        V2User.await(() -> group.getText().toString().equals("绘本妈妈圈"));
        assertEquals("绘本妈妈圈", group.getText().toString());
        ((android.view.ViewGroup) activity.findViewById(R.id.migu_grouptopic_publish_headlayout)).getChildAt(2).performClick();
        V2User.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请输入话题标题。", ShadowToast.getTextOfLatestToast());
        assertTrue(V2Endpoints.TOPICS.isEmpty());
    }

    @Test
    public void theGroupListReturnsThePickedGroup() throws Exception {
        V2User.asU1();
        MiguGroupListActivity activity = Robolectric.buildActivity(MiguGroupListActivity.class).setup().get();
        // The group list arrives asynchronously; wait for both groups.
        V2User.await(() -> activity.items.size() == 2);
        ListView list = findList((android.view.ViewGroup) activity.getWindow().getDecorView());
        // A ListView creates its rows only when laid out, and the test has no real window, so size
        // it by hand.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        ((android.view.ViewGroup) list.getChildAt(1)).getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra(MiguGroupTopicPublish.INTENT_GROUP_ID, 0));
        assertEquals("亲子游戏圈", shadowOf(activity).getResultIntent().getStringExtra(MiguGroupTopicPublish.INTENT_GROUP_NAME));
    }

    /**
     * Depth-first search for the first ListView under the group; returns null if there is none.
     */
    private static ListView findList(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child instanceof ListView) return (ListView) child;
            ListView inner = child instanceof android.view.ViewGroup ? findList((android.view.ViewGroup) child) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void aReplyIsPostedToTheComment() throws Exception {
        V2User.asU1();
        V2Endpoints.COMMENTS.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiguTopicCommentActivity.class)
                .putExtra(MiguTopicCommentActivity.INTENT_TYPE, MiguTopicCommentActivity.TYPE_REPLY).putExtra(MiguTopicCommentActivity.INTENT_ID, 7);
        MiguTopicCommentActivity activity = Robolectric.buildActivity(MiguTopicCommentActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.migu_grouptopic_comment_contentEdit)).setText("同意");
        activity.findViewById(R.id.migu_grouptopic_comment_comment).performClick();
        V2User.await(activity::isFinishing);
        assertEquals("reply:7|同意", V2Endpoints.COMMENTS.get(0));
        // As with publishing, the page returns result code 2 when done.
        assertEquals(2, shadowOf(activity).getResultCode());
    }
}

package com.bribeno.module.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.bribeno.module.user.V2User;
import com.dorvetra.migu.R;
import com.dorvetra.ui.utilsUI.RichTextEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.V2Endpoints;

@RunWith(RobolectricTestRunner.class)
public class MiguGroupTopicPublishTest {
    @Test
    public void aTopicIsPublishedToTheChosenGroup() throws Exception {
        V2User.asU1();
        V2Endpoints.TOPICS.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiguGroupTopicPublish.class)
                .putExtra(MiguGroupTopicPublish.INTENT_GROUP_ID, 2).putExtra(MiguGroupTopicPublish.INTENT_GROUP_NAME, "亲子游戏圈");
        MiguGroupTopicPublish activity = Robolectric.buildActivity(MiguGroupTopicPublish.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.migu_grouptopic_publish_topictitle)).setText("周末去哪玩");
        RichTextEditor body = activity.findViewById(R.id.migu_grouptopic_publish_topiccontext);
        ((EditText) ((android.view.ViewGroup) body.getChildAt(0)).getChildAt(0)).setText("公园野餐");
        ((android.view.ViewGroup) activity.findViewById(R.id.migu_grouptopic_publish_headlayout)).getChildAt(2).performClick();
        V2User.await(activity::isFinishing);
        assertEquals("2|周末去哪玩|<p>公园野餐</p>", V2Endpoints.TOPICS.get(0));
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra(MiguGroupTopicPublish.INTENT_TOPIC_ID, 0));
        assertTrue(activity.isFinishing());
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
        assertEquals(2, shadowOf(activity).getResultCode());
    }
}

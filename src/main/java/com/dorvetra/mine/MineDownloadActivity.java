/*
 * Shows a short list of content categories as either a "my downloads" page or a "my favorites"
 * page, chosen by the integer "mydownload" extra of the launching intent. onCreate builds the row
 * labels in an order that depends on that mode, hands them and the mode to MydownloadAdapter, and
 * registers this activity as the click listener. onItemClick maps the clicked position back to a
 * target screen using the same mode, so the row order built in onCreate and the case numbers in
 * onItemClick must stay in step.
 */
package com.dorvetra.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvetra.audio.activity.MyAudioActivity;
import com.dorvetra.cinema.activity.MyVideoActivity;
import com.dorvetra.common.Manager;
import com.dorvetra.migu.R;
import com.dorvetra.util.Utils;
import com.dorvetra.dorvetra.activity.MyDownDorveTraActivity;

import java.util.ArrayList;
import java.util.List;

public class MineDownloadActivity extends AppCompatActivity implements MydownloadAdapter.MyItemClickListener {


    /**
     * Page mode: 0 means downloads and any other value means favorites; it is read once in
     * onCreate and reused by onItemClick.
     */
    public int collectOrdownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scale factor applied to every fixed pixel size on this page; for example, a scale of 1.5
        // makes the toolbar 100 × 1.5 = 150 px tall.
        float uiScale = Manager.getUiTempScale(MineDownloadActivity.this);
        setContentView(R.layout.activity_mine_download);
        Utils.setStatusBar(this);
        // When the extra is absent the default 1 is used, so the page opens in favorites mode.
        collectOrdownload = getIntent().getIntExtra("mydownload", 1); //0为我的下载，否则我的收藏


        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        // Clearing the toolbar's own title leaves the separate title TextView as the only visible
        // heading.
        toolbar.setTitle("");

        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        params.height = (int) (100F * uiScale);

        TextView title = (TextView) findViewById(R.id.title);
        ImageView backicon = (ImageView) findViewById(R.id.backicon);

        // The back icon acts like the system back key.
        backicon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });

        setSupportActionBar(toolbar);


        RecyclerView lv = (RecyclerView) findViewById(R.id.list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        lv.setLayoutManager(layoutManager);
        lv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, R.drawable.line_mydonwload2x));
        // Row labels, whose order matters because both the adapter's icon choice and onItemClick
        // work by position: downloads mode gives 互动绘本, 星宝故事, 星宝儿歌 and favorites mode gives 星宝故事,
        // 星宝儿歌, 星宝动画.
        List<String> list = new ArrayList<String>();


        //根据传过来的值判断数据显示
        if (collectOrdownload == 0) {
            title.setText("我的下载");
            list.add("互动绘本");
        }else{
            title.setText("我的收藏");
        }

        list.add("星宝故事");
        list.add("星宝儿歌");
        // The animation row is added only when the mode is exactly 1, so any other non-zero value
        // gives a favorites page with just two rows.
        if (collectOrdownload == 1)
            list.add("星宝动画");
        // The adapter also gets the mode so it can pick row icons by position from the matching
        // table.
        MydownloadAdapter mydownloadAdapter = new MydownloadAdapter(list, this, uiScale, collectOrdownload);
        // Set the listener before the list is attached, because each view holder copies the
        // listener when it is created.
        mydownloadAdapter.setOnItemClickListener(this);

        lv.setAdapter(mydownloadAdapter);

    }

    @Override
    public void onItemClick(View view, int postion) {
        Intent intent;
        if (collectOrdownload == 0) {//我的下载
            switch (postion) {
                case 0://互动绘本
                    intent = new Intent(this, MyDownDorveTraActivity.class);
                    startActivity(intent);
                    break;
                case 1://星宝故事
                    intent = new Intent(this, MyAudioActivity.class);
                    // The story and song intents differ only in this value, 80 for stories and 64
                    // for songs.
                    intent.putExtra("com.dorvetra.audio.activity.MyDownAudioActivity.INTENT_RESTYPE", 80);
                    // Forwards the mode so the audio screen gets the same downloads-or-favorites
                    // flag.
                    intent.putExtra("mydownload", collectOrdownload);
                    startActivity(intent);
                    break;
                case 2://星宝儿歌
                    intent = new Intent(this, MyAudioActivity.class);
                    intent.putExtra("com.dorvetra.audio.activity.MyDownAudioActivity.INTENT_RESTYPE", 64);
                    intent.putExtra("mydownload", collectOrdownload);
                    startActivity(intent);
                    break;
                case 3://星宝动画
                    intent = new Intent(this, MyVideoActivity.class);
                    startActivity(intent);
                    break;
                case 4://我的作品
                    intent = new Intent(this, MineDrawActivity.class);
                    startActivity(intent);
                    break;
            }

        } else {//我的收藏
            // In favorites mode the list starts with 星宝故事, so each shared category sits one
            // position lower than in downloads mode.
            switch (postion) {

                case 0://星宝故事
                    intent = new Intent(this, MyAudioActivity.class);
                    intent.putExtra("com.dorvetra.audio.activity.MyDownAudioActivity.INTENT_RESTYPE", 80);
                    intent.putExtra("mydownload", collectOrdownload);
                    startActivity(intent);
                    break;
                case 1://星宝儿歌
                    intent = new Intent(this, MyAudioActivity.class);
                    intent.putExtra("com.dorvetra.audio.activity.MyDownAudioActivity.INTENT_RESTYPE", 64);
                    intent.putExtra("mydownload", collectOrdownload);
                    startActivity(intent);
                    break;
                case 2://星宝动画
                    intent = new Intent(this, MyVideoActivity.class);
                    startActivity(intent);
                    break;
                case 4://我的作品
                    intent = new Intent(this, MineDrawActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }
}

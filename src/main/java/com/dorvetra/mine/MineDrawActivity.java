/*
 * Shows a page titled "我的作品" that reuses the download page's layout, divider and
 * MydownloadAdapter. onCreate reads the same "mydownload" mode extra, sets up the toolbar and back
 * icon, and binds the adapter to a label list created here. onItemClick maps positions 0 to 3 to
 * the picture-book, story, song and animation screens.
 */
package com.dorvetra.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvetra.audio.activity.MyAudioActivity;
import com.dorvetra.cinema.activity.MyVideoActivity;
import com.dorvetra.common.Manager;
import com.dorvetra.migu.R;
import com.dorvetra.dorvetra.activity.MyDownDorveTraActivity;

import java.util.ArrayList;
import java.util.List;

public class MineDrawActivity extends AppCompatActivity implements MydownloadAdapter.MyItemClickListener {


    /**
     * Mode flag copied from the "mydownload" extra, defaulting to 1; here it is only forwarded to
     * the audio screens.
     */
    public int collectOrdownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scale factor passed to the adapter, which uses it for row height, text size and icon
        // sizes.
        float uiScale = Manager.getUiTempScale(MineDrawActivity.this);
        // Reuses the download page layout, so the same view ids (toolbar, title, back icon, list)
        // are looked up below.
        setContentView(R.layout.activity_mine_download);

        collectOrdownload = getIntent().getIntExtra("mydownload", 1); //0为我的下载，否则我的收藏


        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        toolbar.setTitle("");


        TextView title = (TextView) findViewById(R.id.title);
        ImageView backicon = (ImageView) findViewById(R.id.backicon);

        backicon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });


        // The title is fixed whatever the mode, unlike on the download page.
        title.setText("我的作品");

        setSupportActionBar(toolbar);


        RecyclerView lv = (RecyclerView) findViewById(R.id.list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        lv.setLayoutManager(layoutManager);
        lv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, R.drawable.line_mydonwload2x));
        List<String> list = new ArrayList<String>();

        // The adapter receives the mode, so its icon table follows the same value that onItemClick
        // forwards.
        MydownloadAdapter mydownloadAdapter = new MydownloadAdapter(list, this, uiScale, collectOrdownload);
        mydownloadAdapter.setOnItemClickListener(this);

        lv.setAdapter(mydownloadAdapter);

    }

    @Override
    public void onItemClick(View view, int postion) {
        Intent intent;
        switch (postion) {
            case 0://互动绘本
                intent = new Intent(this, MyDownDorveTraActivity.class);
                startActivity(intent);
                break;
            case 1://星宝故事
                intent = new Intent(this, MyAudioActivity.class);
                intent.putExtra("com.dorvetra.audio.activity.MyDownAudioActivity.INTENT_RESTYPE", 80);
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

        }
    }
}

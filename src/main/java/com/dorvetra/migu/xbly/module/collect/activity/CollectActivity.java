package com.dorvetra.migu.xbly.module.collect.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.base.BaseNormalActivity;
import com.dorvetra.migu.xbly.module.collect.fragment.CollectFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * My collection: hosts CollectFragment; in edit mode the selected items can be cancelled.
 */
public class CollectActivity extends BaseNormalActivity implements View.OnClickListener {
    CollectFragment fragment;
    TextView editButton;
    TextView deleteButton;
    boolean editMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        QMUITopBarLayout topBar = (QMUITopBarLayout) findViewById(R.id.topbar);
        initQMUITopBarLayout(topBar);
        topBar.setTitle("我的收藏");
        editButton = (TextView) findViewById(R.id.collect_edit);
        deleteButton = (TextView) findViewById(R.id.collect_delete);
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // A new fragment replaces the container's content on every onCreate, including after
        // recreation.
        fragment = new CollectFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.collect_container, fragment).commit();
    }

    /**
     * Sets the label, the delete button's visibility and the fragment together, so setting only
     * the field would leave them out of step.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        fragment.setRefreshing(editMode);
        editButton.setText(editMode ? "完成" : "编辑");
        deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The delete button is only visible in edit mode, so a cancel request comes only from
        // there.
        if (v == editButton) setEditMode(!editMode);
        else if (v == deleteButton) fragment.cancelCollect();
    }
}

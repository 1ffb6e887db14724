/*
 * Maps a ResourceDetailBean onto an INSERT OR REPLACE into history, so saving a bean whose id
 * already exists replaces the stored row instead of raising a constraint error. createQuery gives
 * the SQL with 32 placeholders and bind fills them from the bean's getters in the same column
 * order, which is why the two must always change together.
 */
package com.dorvetra.migu.xbly.module.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;

import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;

class HistoryInsertAdapter extends EntityInsertionAdapter<ResourceDetailBean> {
  final HistoryDaoImpl dao;

  HistoryInsertAdapter(HistoryDaoImpl dao, RoomDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    // Placeholders are 1-based and follow the column list, so id is 1 and dorveTraPlayId is 32.
    return "INSERT OR REPLACE INTO `history`(`id`,`title`,`brief`,`remark`,`resType`,`cover`,`authorId`,`authorName`,`authorTitle`,`status`,`groupId`,`onlineTime`,`deleteFlag`,`createTime`,`modifyTime`,`createUser`,`modifyUser`,`tags`,`detailImg`,`getWay`,`clickNum`,`token`,`buyFlag`,`collectFlag`,`accessible`,`seriesFlag`,`inActivity`,`date`,`skiposition`,`playUrl`,`version`,`dorveTraPlayId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Nullable string getters become bindNull or bindString; numeric getters go through bindLong
   * with no null check, and booleans are stored as 1 or 0.
   */
  @Override
  public void bind(SupportSQLiteStatement stmt, ResourceDetailBean value) {
    // The id column is declared NOT NULL with no default, so a null id bound here makes SQLite
    // abort the insert rather than write a row.
    if (value.getId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getId());
    }
    if (value.getTitle() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getTitle());
    }
    if (value.getBrief() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getBrief());
    }
    if (value.getRemark() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getRemark());
    }
    if (value.getResType() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getResType());
    }
    if (value.getCover() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getCover());
    }
    if (value.getAuthorId() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.getAuthorId());
    }
    if (value.getAuthorName() == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, value.getAuthorName());
    }
    if (value.getAuthorTitle() == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindString(9, value.getAuthorTitle());
    }
    if (value.getStatus() == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindString(10, value.getStatus());
    }
    if (value.getGroupId() == null) {
      stmt.bindNull(11);
    } else {
      stmt.bindString(11, value.getGroupId());
    }
    // onlineTime, createTime and modifyTime are bound with bindLong and no null check, matching
    // their INTEGER NOT NULL columns.
    stmt.bindLong(12, value.getOnlineTime());
    final int _tmp;
    // true becomes 1 and false 0; the reading side treats any non-zero integer as true, so this
    // round-trips exactly.
    _tmp = value.isDeleteFlag() ? 1 : 0;
    stmt.bindLong(13, _tmp);
    stmt.bindLong(14, value.getCreateTime());
    stmt.bindLong(15, value.getModifyTime());
    if (value.getCreateUser() == null) {
      stmt.bindNull(16);
    } else {
      stmt.bindString(16, value.getCreateUser());
    }
    if (value.getModifyUser() == null) {
      stmt.bindNull(17);
    } else {
      stmt.bindString(17, value.getModifyUser());
    }
    if (value.getTags() == null) {
      stmt.bindNull(18);
    } else {
      stmt.bindString(18, value.getTags());
    }
    if (value.getDetailImg() == null) {
      stmt.bindNull(19);
    } else {
      stmt.bindString(19, value.getDetailImg());
    }
    if (value.getGetWay() == null) {
      stmt.bindNull(20);
    } else {
      stmt.bindString(20, value.getGetWay());
    }
    // clickNum is written with bindLong here, while the reading side takes it back with getInt.
    stmt.bindLong(21, value.getClickNum());
    if (value.getToken() == null) {
      stmt.bindNull(22);
    } else {
      stmt.bindString(22, value.getToken());
    }
    final int _tmp_1;
    _tmp_1 = value.isBuyFlag() ? 1 : 0;
    stmt.bindLong(23, _tmp_1);
    // collectFlag at position 24 is the same column the DAO's single and bulk collectFlag updates
    // change.
    final int _tmp_2;
    _tmp_2 = value.isCollectFlag() ? 1 : 0;
    stmt.bindLong(24, _tmp_2);
    final int _tmp_3;
    _tmp_3 = value.isAccessible() ? 1 : 0;
    stmt.bindLong(25, _tmp_3);
    final int _tmp_4;
    _tmp_4 = value.isSeriesFlag() ? 1 : 0;
    stmt.bindLong(26, _tmp_4);
    final int _tmp_5;
    _tmp_5 = value.isInActivity() ? 1 : 0;
    stmt.bindLong(27, _tmp_5);
    // date at position 28 is the column every DAO read sorts by, newest first, so it decides where
    // this row appears in history lists.
    stmt.bindLong(28, value.getDate());
    stmt.bindLong(29, value.getSkiposition());
    if (value.getPlayUrl() == null) {
      stmt.bindNull(30);
    } else {
      stmt.bindString(30, value.getPlayUrl());
    }
    stmt.bindLong(31, value.getVersion());
    // dorveTraPlayId is the last column, so its binding at 32 must match the last placeholder in
    // the query.
    if (value.getDorveTraPlayId() == null) {
      stmt.bindNull(32);
    } else {
      stmt.bindString(32, value.getDorveTraPlayId());
    }
  }
}

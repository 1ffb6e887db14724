/*
 * Maps a ResourceDetailBean onto an UPDATE of the history row with the same id. bind writes all 32
 * columns in the order listed in createQuery, then binds the id again as placeholder 33 for the
 * WHERE clause, so placeholders 1 and 33 both carry the id. A bean whose id has no stored row
 * updates nothing.
 */
package com.dorvetra.migu.xbly.module.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.RoomDatabase;

import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;

class HistoryUpdateAdapter extends EntityDeletionOrUpdateAdapter<ResourceDetailBean> {
  final HistoryDaoImpl dao;

  HistoryUpdateAdapter(HistoryDaoImpl dao, RoomDatabase database) {
    super(database);
    this.dao = dao;
  }

  /**
   * UPDATE OR ABORT makes a constraint violation, such as a NULL in a NOT NULL column, stop this
   * statement with an error instead of applying part of it.
   */
  @Override
  public String createQuery() {
    return "UPDATE OR ABORT `history` SET `id` = ?,`title` = ?,`brief` = ?,`remark` = ?,`resType` = ?,`cover` = ?,`authorId` = ?,`authorName` = ?,`authorTitle` = ?,`status` = ?,`groupId` = ?,`onlineTime` = ?,`deleteFlag` = ?,`createTime` = ?,`modifyTime` = ?,`createUser` = ?,`modifyUser` = ?,`tags` = ?,`detailImg` = ?,`getWay` = ?,`clickNum` = ?,`token` = ?,`buyFlag` = ?,`collectFlag` = ?,`accessible` = ?,`seriesFlag` = ?,`inActivity` = ?,`date` = ?,`skiposition` = ?,`playUrl` = ?,`version` = ?,`dorveTraPlayId` = ? WHERE `id` = ?";
  }

  /**
   * The first 32 bindings use the same positions and null handling as the insert adapter; only
   * position 33 is extra.
   */
  @Override
  public void bind(SupportSQLiteStatement stmt, ResourceDetailBean value) {
    // Placeholder 1 sets the id column itself; because the WHERE clause matches that same id, the
    // key is rewritten with its existing value.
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
    // Numeric getters are bound with bindLong and no null check, matching their INTEGER NOT NULL
    // columns.
    stmt.bindLong(12, value.getOnlineTime());
    final int _tmp;
    // Booleans are stored as 1 or 0 here and in the insert adapter, keeping both writers
    // consistent with the readers' rule that any non-zero value is true.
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
    stmt.bindLong(21, value.getClickNum());
    if (value.getToken() == null) {
      stmt.bindNull(22);
    } else {
      stmt.bindString(22, value.getToken());
    }
    final int _tmp_1;
    _tmp_1 = value.isBuyFlag() ? 1 : 0;
    stmt.bindLong(23, _tmp_1);
    final int _tmp_2;
    // collectFlag at 24 is also the column changed by the DAO's single and bulk collectFlag
    // updates, so a full update writes whatever flag the bean holds over a value set that way.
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
    // date at 28 decides where the row sorts in the DAO's newest-first reads, so changing it moves
    // the row in those lists.
    stmt.bindLong(28, value.getDate());
    stmt.bindLong(29, value.getSkiposition());
    if (value.getPlayUrl() == null) {
      stmt.bindNull(30);
    } else {
      stmt.bindString(30, value.getPlayUrl());
    }
    stmt.bindLong(31, value.getVersion());
    if (value.getDorveTraPlayId() == null) {
      stmt.bindNull(32);
    } else {
      stmt.bindString(32, value.getDorveTraPlayId());
    }
    // Placeholder 33 feeds WHERE `id` = ?; a null id binds NULL, which matches no row, so the
    // update changes nothing.
    if (value.getId() == null) {
      stmt.bindNull(33);
    } else {
      stmt.bindString(33, value.getId());
    }
  }
}

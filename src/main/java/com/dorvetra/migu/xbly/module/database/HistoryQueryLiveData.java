/*
 * Backs a LiveData list of history rows that reruns its query whenever the history table changes.
 * On the first compute it registers a HistoryTableObserver with the database's invalidation
 * tracker; a write to history makes the observer call invalidate, which makes ComputableLiveData
 * run compute again and publish a fresh list. Each compute turns every cursor row into a new
 * ResourceDetailBean, column by column, and closes the cursor however the read ends.
 */
package com.dorvetra.migu.xbly.module.database;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;

import java.util.ArrayList;
import java.util.List;

class HistoryQueryLiveData extends ComputableLiveData<List<ResourceDetailBean>> {
  /**
   * Created lazily on the first compute and held here; since the tracker only keeps a weak
   * reference, this field is what keeps the observer reachable while this LiveData lives.
   */
  private InvalidationTracker.Observer observer;

  final HistoryDaoImpl dao;

  /**
   * The prepared query, executed again on every compute and released only in finalize.
   */
  final RoomSQLiteQuery query;

  HistoryQueryLiveData(HistoryDaoImpl dao, RoomSQLiteQuery query) {
    super();
    this.dao = dao;
    this.query = query;
  }

  @Override
  protected List<ResourceDetailBean> compute() {
    // Registering only once avoids stacking duplicate observers, since compute runs again after
    // every invalidation.
    if (observer == null) {
      observer = new HistoryTableObserver(this, "history");
      // A weak registration lets the tracker drop the observer once this LiveData and its observer
      // field are collected, without an explicit removal call.
      dao.__db.getInvalidationTracker().addWeakObserver(observer);
    }
    // The cursor holds the rows for this run only; it is closed in the finally block even when a
    // column lookup throws.
    final Cursor _cursor = dao.__db.query(query);
    try {
      // Indices are looked up by name once per compute rather than once per row;
      // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks a column, for
      // example a table without dorveTraPlayId.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfBrief = _cursor.getColumnIndexOrThrow("brief");
      final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
      final int _cursorIndexOfResType = _cursor.getColumnIndexOrThrow("resType");
      final int _cursorIndexOfCover = _cursor.getColumnIndexOrThrow("cover");
      final int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("authorId");
      final int _cursorIndexOfAuthorName = _cursor.getColumnIndexOrThrow("authorName");
      final int _cursorIndexOfAuthorTitle = _cursor.getColumnIndexOrThrow("authorTitle");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfOnlineTime = _cursor.getColumnIndexOrThrow("onlineTime");
      final int _cursorIndexOfDeleteFlag = _cursor.getColumnIndexOrThrow("deleteFlag");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfModifyTime = _cursor.getColumnIndexOrThrow("modifyTime");
      final int _cursorIndexOfCreateUser = _cursor.getColumnIndexOrThrow("createUser");
      final int _cursorIndexOfModifyUser = _cursor.getColumnIndexOrThrow("modifyUser");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfDetailImg = _cursor.getColumnIndexOrThrow("detailImg");
      final int _cursorIndexOfGetWay = _cursor.getColumnIndexOrThrow("getWay");
      final int _cursorIndexOfClickNum = _cursor.getColumnIndexOrThrow("clickNum");
      final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
      final int _cursorIndexOfBuyFlag = _cursor.getColumnIndexOrThrow("buyFlag");
      final int _cursorIndexOfCollectFlag = _cursor.getColumnIndexOrThrow("collectFlag");
      final int _cursorIndexOfAccessible = _cursor.getColumnIndexOrThrow("accessible");
      final int _cursorIndexOfSeriesFlag = _cursor.getColumnIndexOrThrow("seriesFlag");
      final int _cursorIndexOfInActivity = _cursor.getColumnIndexOrThrow("inActivity");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfSkiposition = _cursor.getColumnIndexOrThrow("skiposition");
      final int _cursorIndexOfPlayUrl = _cursor.getColumnIndexOrThrow("playUrl");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfDorveTraPlayId = _cursor.getColumnIndexOrThrow("dorveTraPlayId");
      // Presizing to the cursor's row count avoids list growth; with 0 rows the loop never runs
      // and an empty list is returned, not null.
      final List<ResourceDetailBean> _result = new ArrayList<ResourceDetailBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ResourceDetailBean _item;
        _item = new ResourceDetailBean();
        final String _tmp;
        // getString returns null for a NULL column, so nullable text fields come back as null on
        // the bean.
        _tmp = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmp);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfBrief);
        _item.setBrief(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfRemark);
        _item.setRemark(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfResType);
        _item.setResType(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfCover);
        _item.setCover(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfAuthorId);
        _item.setAuthorId(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfAuthorName);
        _item.setAuthorName(_tmp_7);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfAuthorTitle);
        _item.setAuthorTitle(_tmp_8);
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmp_9);
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfGroupId);
        _item.setGroupId(_tmp_10);
        final long _tmp_11;
        // The integer columns are NOT NULL in the schema, so getLong reads a stored value rather
        // than a substituted zero.
        _tmp_11 = _cursor.getLong(_cursorIndexOfOnlineTime);
        _item.setOnlineTime(_tmp_11);
        final boolean _tmp_12;
        // Any non-zero stored value counts as true, so the 1 written by the insert and update
        // adapters reads back as true and 0 as false.
        _tmp_12 = _cursor.getInt(_cursorIndexOfDeleteFlag) != 0;
        _item.setDeleteFlag(_tmp_12);
        final long _tmp_13;
        _tmp_13 = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmp_13);
        final long _tmp_14;
        _tmp_14 = _cursor.getLong(_cursorIndexOfModifyTime);
        _item.setModifyTime(_tmp_14);
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfCreateUser);
        _item.setCreateUser(_tmp_15);
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfModifyUser);
        _item.setModifyUser(_tmp_16);
        final String _tmp_17;
        _tmp_17 = _cursor.getString(_cursorIndexOfTags);
        _item.setTags(_tmp_17);
        final String _tmp_18;
        _tmp_18 = _cursor.getString(_cursorIndexOfDetailImg);
        _item.setDetailImg(_tmp_18);
        final String _tmp_19;
        _tmp_19 = _cursor.getString(_cursorIndexOfGetWay);
        _item.setGetWay(_tmp_19);
        final int _tmp_20;
        // clickNum is read with getInt even though the adapters bind it with bindLong.
        _tmp_20 = _cursor.getInt(_cursorIndexOfClickNum);
        _item.setClickNum(_tmp_20);
        final String _tmp_21;
        _tmp_21 = _cursor.getString(_cursorIndexOfToken);
        _item.setToken(_tmp_21);
        final boolean _tmp_22;
        _tmp_22 = _cursor.getInt(_cursorIndexOfBuyFlag) != 0;
        _item.setBuyFlag(_tmp_22);
        final boolean _tmp_23;
        _tmp_23 = _cursor.getInt(_cursorIndexOfCollectFlag) != 0;
        _item.setCollectFlag(_tmp_23);
        final boolean _tmp_24;
        _tmp_24 = _cursor.getInt(_cursorIndexOfAccessible) != 0;
        _item.setAccessible(_tmp_24);
        final boolean _tmp_25;
        _tmp_25 = _cursor.getInt(_cursorIndexOfSeriesFlag) != 0;
        _item.setSeriesFlag(_tmp_25);
        final boolean _tmp_26;
        _tmp_26 = _cursor.getInt(_cursorIndexOfInActivity) != 0;
        _item.setInActivity(_tmp_26);
        final long _tmp_27;
        // date is the sort key of the query, newest first.
        _tmp_27 = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmp_27);
        final int _tmp_28;
        _tmp_28 = _cursor.getInt(_cursorIndexOfSkiposition);
        _item.setSkiposition(_tmp_28);
        final String _tmp_29;
        _tmp_29 = _cursor.getString(_cursorIndexOfPlayUrl);
        _item.setPlayUrl(_tmp_29);
        final int _tmp_30;
        _tmp_30 = _cursor.getInt(_cursorIndexOfVersion);
        _item.setVersion(_tmp_30);
        final String _tmp_31;
        _tmp_31 = _cursor.getString(_cursorIndexOfDorveTraPlayId);
        _item.setDorveTraPlayId(_tmp_31);
        // Rows are appended in cursor order, so the DESC ordering from the query carries over into
        // the list.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing here releases the cursor both after the normal return and after an exception.
      _cursor.close();
    }
  }

  /**
   * Releases the shared query when this object is finalized; because every compute reuses it,
   * releasing it any earlier would break later recomputes.
   */
  @Override
  protected void finalize() {
    query.release();
  }
}

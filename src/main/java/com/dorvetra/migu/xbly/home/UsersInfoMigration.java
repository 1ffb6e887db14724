/*
 * Room migration between the given versions that drops the usersInfo table and recreates it with
 * the columns listed below. Every stored user row is discarded rather than carried over.
 */
package com.dorvetra.migu.xbly.home;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;

final class UsersInfoMigration extends Migration {

    UsersInfoMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase d) {
        d.execSQL("DROP TABLE usersInfo");
        // Room checks the schema after a migration, so these column names, types and NOT NULL
        // flags must match the table's entity exactly.
        d.execSQL("CREATE TABLE usersInfo(    login TEXT PRIMARY KEY NOT NULL,     suberId TEXT,     nickName TEXT,     mdn TEXT,     icon TEXT,     gender INTEGER NOT NULL,     childNickName TEXT,     childGender INTEGER NOT NULL,     childBirthday INTEGER NOT NULL,     vipFlag INTEGER NOT NULL,     payMsisdn TEXT,     uSessionId TEXT,     uid TEXT,     mobilePhone INTEGER NOT NULL,     vipType INTEGER NOT NULL,     point INTEGER NOT NULL,     userInfoPoint INTEGER NOT NULL,     userState INTEGER NOT NULL,     vipExpiryTime INTEGER NOT NULL,     todayIsSigned INTEGER NOT NULL,     yearVip INTEGER NOT NULL,     foreverVip INTEGER NOT NULL)");
    }
}

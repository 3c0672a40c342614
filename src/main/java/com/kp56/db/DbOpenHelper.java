/*
 * Upgrades the schema one version step at a time, invoking by reflection a no-argument method
 * named after each step.
 */
package com.kp56.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Method;

public abstract class DbOpenHelper extends SQLiteOpenHelper {

    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // From version 1 to 3 this runs step 1→2 and then step 2→3.
        for (int ver = oldVersion; ver < newVersion; ++ver) {
            doUpdate(db, ver, ver + 1);
        }
    }

    protected abstract void upd_1_2();

    private void doUpdate(SQLiteDatabase db, int oldVer, int newVer) {
        Class<DbOpenHelper> clazz = DbOpenHelper.class;
        try {
            // getDeclaredMethod searches only methods declared in DbOpenHelper itself, so upd_1_2
            // is found here and invoke then runs the subclass override.
            Method mtd = clazz.getDeclaredMethod("upd_" + oldVer + "_" + newVer);
            mtd.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}

// Stand-in for Sigmob SDK (not served): database helper lambda app.core.DispatchRunnable calls.
package com.sigmob.sdk.base.db;

import android.database.sqlite.SQLiteDatabase;
import com.czhj.sdk.common.Database.SQLiteBuider;

public class a {
    public interface a_2 {
    }

    public static void c(SQLiteDatabase database, SQLiteBuider.Insert insert, a_2 callback) { }
}

// Stand-in for czhj, the Sigmob common library (not served): SQL builder, whose Insert is a cast type.
package com.czhj.sdk.common.Database;

public class SQLiteBuider {
    public static class Insert {
    }
}

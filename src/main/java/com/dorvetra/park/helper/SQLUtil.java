/*
 * Doubles single quotes for SQL string literals, so it's becomes it''s; null becomes an empty
 * string.
 */
package com.dorvetra.park.helper;

public class SQLUtil {
	public static String formatSQLParam(String param){
    	return param==null?"":param.replaceAll("'", "''");
    }
}

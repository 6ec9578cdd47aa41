// Stand-in for xUtils' WhereBuilder: one condition "column op ?" with its value kept as a bound argument.
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {

	private final String sql;
	private final String[] args;

	private WhereBuilder(String columnName, String op, Object value) {
		this.sql = "\"" + columnName + "\" " + op + " ?";
		this.args = new String[] { String.valueOf(value) };
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder(columnName, op, value);
	}

	/** The condition with a ? placeholder (used by DbUtils). */
	public String getSql() {
		return sql;
	}

	/** The bound values for getSql() (used by DbUtils). */
	public String[] getArgs() {
		return args;
	}
}

// Stand-in for xUtils' Selector: the bean class to read and an optional where condition.
package com.lidroid.xutils.db.sqlite;

public class Selector {

	private final Class<?> entityType;
	private WhereBuilder whereBuilder;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		this.whereBuilder = WhereBuilder.b(columnName, op, value);
		return this;
	}

	/** The bean class (used by DbUtils). */
	public Class<?> getEntityType() {
		return entityType;
	}

	/** The condition, or null (used by DbUtils). */
	public WhereBuilder getWhereBuilder() {
		return whereBuilder;
	}
}

// Stand-in for xUtils' DbUtils: keeps beans in SQLite by reflection (a table per class, a column per
// simple-typed field, the key from @Id or a field named id/_id); values are bound as parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

	private static final List<Class<?>> INTEGER_TYPES = Arrays.<Class<?>>asList(int.class, Integer.class,
			long.class, Long.class, short.class, Short.class, boolean.class, Boolean.class);
	private static final List<Class<?>> REAL_TYPES = Arrays.<Class<?>>asList(float.class, Float.class,
			double.class, Double.class);

	private final SQLiteDatabase db;
	private final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * xUtils' DbUtils.create hands back one cached instance per database name, but this stub opens
	 * the database and builds a new instance, with its own table cache, on every call.
	 */
	public static DbUtils create(Context context, String dbName) {
		return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	public void save(Object entity) throws DbException {
		Table table = table(entity.getClass());
		ContentValues values = new ContentValues();
		boolean generateId = false;
		try {
			for (Field field : table.columns) {
				Object value = field.get(entity);
				if (field == table.id && table.autoId && (value == null || ((Number) value).longValue() == 0)) {
					generateId = true;
					continue;
				}
				put(values, field.getName(), value);
			}
			long rowId = db.insertOrThrow(table.name, null, values);
			// This stub writes the generated row id back into the entity's id field on save;
			// xUtils' save leaves it unset, and only saveBindingId writes it back.
			if (generateId) {
				Class<?> type = table.id.getType();
				if (type == int.class || type == Integer.class) {
					table.id.set(entity, Integer.valueOf((int) rowId));
				} else {
					table.id.set(entity, Long.valueOf(rowId));
				}
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	/**
	 * Here the table is created first, so a class that was never saved gives an empty list,
	 * whereas xUtils' findAll gives null when the table does not exist.
	 */
	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return query(entityType, null, null);
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		WhereBuilder where = selector.getWhereBuilder();
		return (List<T>) query(selector.getEntityType(), where == null ? null : where.getSql(),
				where == null ? null : where.getArgs());
	}

	public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		Table table = table(entityType);
		try {
			db.delete(table.name, whereBuilder.getSql(), whereBuilder.getArgs());
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	public void deleteById(Class<?> entityType, Object idValue) throws DbException {
		Table table = table(entityType);
		try {
			db.delete(table.name, "\"" + table.id.getName() + "\" = ?", new String[] { String.valueOf(idValue) });
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		Table table = table(entityType);
		try {
			db.delete(table.name, null, null);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private <T> List<T> query(Class<T> entityType, String where, String[] args) throws DbException {
		Table table = table(entityType);
		List<T> result = new ArrayList<T>();
		Cursor cursor = null;
		try {
			cursor = db.query(table.name, null, where, args, null, null, null);
			Constructor<T> constructor = entityType.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (cursor.moveToNext()) {
				T entity = constructor.newInstance();
				for (Field field : table.columns) {
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0 && !cursor.isNull(index)) {
						field.set(entity, read(cursor, index, field.getType()));
					}
				}
				result.add(entity);
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	private Table table(Class<?> entityType) throws DbException {
		synchronized (tables) {
			Table table = tables.get(entityType);
			if (table == null) {
				table = new Table(entityType);
				StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table.name + "\" (");
				for (int i = 0; i < table.columns.size(); i++) {
					Field field = table.columns.get(i);
					Class<?> type = field.getType();
					sql.append(i > 0 ? ", \"" : "\"").append(field.getName()).append("\" ")
							.append(INTEGER_TYPES.contains(type) ? "INTEGER" : REAL_TYPES.contains(type) ? "REAL" : "TEXT");
					if (field == table.id) {
						sql.append(table.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
					}
				}
				sql.append(")");
				try {
					db.execSQL(sql.toString());
				} catch (SQLException e) {
					throw new DbException(e);
				}
				tables.put(entityType, table);
			}
			return table;
		}
	}

	private static void put(ContentValues values, String column, Object value) {
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof Boolean) {
			values.put(column, ((Boolean) value) ? 1L : 0L);
		} else if (value instanceof Float || value instanceof Double) {
			values.put(column, ((Number) value).doubleValue());
		} else if (value instanceof Number) {
			values.put(column, ((Number) value).longValue());
		} else {
			values.put(column, value.toString());
		}
	}

	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		} else if (type == short.class || type == Short.class) {
			return cursor.getShort(index);
		} else if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		} else if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		}
		return cursor.getString(index);
	}

	/** A bean class's table: its name, its simple-typed fields, and the key field. */
	private static final class Table {
		final String name;
		final List<Field> columns = new ArrayList<Field>();
		Field id;
		final boolean autoId;

		Table(Class<?> entityType) throws DbException {
			name = entityType.getName().replace('.', '_').replace('$', '_');
			Field named = null;
			for (Field field : entityType.getDeclaredFields()) {
				Class<?> type = field.getType();
				int modifiers = field.getModifiers();
				// Only String and the listed number and boolean types become columns here; xUtils
				// also stores other types, such as Date and byte[], through its column converters,
				// which this stub does not have.
				if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
						|| !(type == String.class || INTEGER_TYPES.contains(type) || REAL_TYPES.contains(type))) {
					continue;
				}
				field.setAccessible(true);
				columns.add(field);
				if (field.isAnnotationPresent(Id.class)) {
					id = field;
				} else if (named == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
					named = field;
				}
			}
			if (id == null) {
				id = named;
			}
			if (id == null) {
				throw new DbException("field 'id' not found in " + entityType.getName());
			}
			Class<?> idType = id.getType();
			autoId = idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class;
		}
	}
}

/*
 * Opens one SQLite database for the whole app and creates its five tables by reflection from the
 * model classes. It also gives the DAO classes static helpers that turn objects into rows and rows
 * back into objects. createTable, save and query all take their field list from columns(), so
 * table layout and object mapping stay matched. save tries an update with the caller's where
 * clause and inserts only if nothing changed. query rebuilds objects with their row id, ordered by
 * id.
 */
package com.md.yuntaigou.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.md.yuntaigou.app.model.BookClass;
import com.md.yuntaigou.app.model.BookInfor;
import com.md.yuntaigou.app.model.BookMarkInfo;
import com.md.yuntaigou.app.model.BookNoteInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库：书架图书、笔记、书签、藏书、书架分类。
 * 每张表的列即对应模型类的公有字段（String为TEXT，int/long为INTEGER），id为自增主键；
 * 其他类型的字段（如界面用的boolean选中状态）不存。
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "yuntaigou.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, because onCreate
	 * runs only when the file is first created.
	 */
	private static final int DB_VERSION = 1;

	/**
	 * Package-visible so the DAOs can pass table names in. TABLE_BOOK and TABLE_COLLECT are both
	 * built from BookInfor and so have identical columns.
	 */
	static final String TABLE_BOOK = "bookinfor";
	static final String TABLE_NOTE = "booknote";
	static final String TABLE_MARK = "bookmark";
	static final String TABLE_COLLECT = "collectbook";
	static final String TABLE_CLASS = "bookclass";

	/**
	 * Lives for the whole process and is built from the application context, so no Activity is
	 * kept alive by it.
	 */
	private static DBHelper instance;

	/**
	 * 全应用共用一个实例，多个线程读写同一个连接
	 */
	static synchronized DBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DBHelper(context.getApplicationContext());
		}
		return instance;
	}

	private DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createTable(TABLE_BOOK, BookInfor.class));
		db.execSQL(createTable(TABLE_NOTE, BookNoteInfo.class));
		db.execSQL(createTable(TABLE_MARK, BookMarkInfo.class));
		db.execSQL(createTable(TABLE_COLLECT, BookInfor.class));
		db.execSQL(createTable(TABLE_CLASS, BookClass.class));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private static String createTable(String table, Class<?> cls) {
		// Example: a class with public String title and int count gives "CREATE TABLE t (id
		// INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, count INTEGER)".
		StringBuilder sql = new StringBuilder("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field f : columns(cls)) {
			// Only String, int and long fields reach this point, so any field that is not a String
			// becomes an INTEGER column.
			sql.append(", ").append(f.getName()).append(f.getType() == String.class ? " TEXT" : " INTEGER");
		}
		return sql.append(")").toString();
	}

	/**
	 * 存入数据库的字段：非静态的String、int、long公有字段，不含id
	 */
	private static List<Field> columns(Class<?> cls) {
		List<Field> list = new ArrayList<Field>();
		// getFields returns public fields, inherited ones included, in no set order. Every caller
		// addresses columns by name, so the order does not matter.
		for (Field f : cls.getFields()) {
			Class<?> t = f.getType();
			if (!Modifier.isStatic(f.getModifiers()) && !f.getName().equals("id")
					&& (t == String.class || t == int.class || t == long.class)) {
				list.add(f);
			}
		}
		return list;
	}

	/**
	 * 按条件更新对象对应的记录，没有符合条件的记录时新增一条。
	 * 新记录的id不写回对象
	 */
	static void save(DBHelper helper, String table, Object obj, String where, String... args) {
		try {
			ContentValues values = new ContentValues();
			for (Field f : columns(obj.getClass())) {
				// A null comes back only for String fields. Fields of type int and long come back
				// boxed, which is why the Number cast below works for both.
				Object v = f.get(obj);
				if (v == null) {
					values.putNull(f.getName());
				} else if (v instanceof String) {
					values.put(f.getName(), (String) v);
				} else {
					values.put(f.getName(), ((Number) v).longValue());
				}
			}
			SQLiteDatabase db = helper.getWritableDatabase();
			// update returns the number of rows it changed. If the where clause matches several
			// rows, all of them are overwritten, and the insert happens only when zero rows
			// changed.
			if (db.update(table, values, where, args(args)) == 0) {
				db.insert(table, null, values);
			}
		} catch (Exception e) {
			// Reflection errors are wrapped in an unchecked exception, so the DAO methods declare
			// no checked exceptions.
			throw new RuntimeException(e);
		}
	}

	static void delete(DBHelper helper, String table, String where, String... args) {
		helper.getWritableDatabase().delete(table, where, args(args));
	}

	static int count(DBHelper helper, String table, String where, String... args) {
		// queryNumEntries returns a long, which is narrowed to int here.
		return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), table, where, args(args));
	}

	static <T> List<T> query(DBHelper helper, String table, Class<T> cls, String where, String... args) {
		List<T> list = new ArrayList<T>();
		// A null column list selects every column. Ordering by id ascending is what lets first()
		// return the earliest-saved match.
		Cursor c = helper.getReadableDatabase().query(table, null, where, args(args), null, null, "id");
		try {
			while (c.moveToNext()) {
				// Each model class needs a public no-argument constructor, or getConstructor
				// throws and the whole query fails as a RuntimeException.
				T obj = cls.getConstructor().newInstance();
				// The id is read separately because columns() leaves it out of the field list.
				setId(obj, c.getLong(c.getColumnIndex("id")));
				for (Field f : columns(cls)) {
					int i = c.getColumnIndex(f.getName());
					if (f.getType() == String.class) {
						f.set(obj, c.getString(i));
					} else if (f.getType() == int.class) {
						f.setInt(obj, c.getInt(i));
					} else {
						f.setLong(obj, c.getLong(i));
					}
				}
				list.add(obj);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			// The cursor is closed even when reflection fails partway through a row, before the
			// wrapped exception propagates.
			c.close();
		}
		return list;
	}

	static <T> T first(List<T> list) {
		// An empty result gives null, which the DAO lookup methods pass on to mean not found.
		return list.isEmpty() ? null : list.get(0);
	}

	private static void setId(Object obj, long id) throws Exception {
		// getField needs a public field named id. When that field is an int, the row id is
		// narrowed to int.
		Field f = obj.getClass().getField("id");
		if (f.getType() == long.class) {
			f.setLong(obj, id);
		} else {
			f.setInt(obj, (int) id);
		}
	}

	/**
	 * SQLite的参数不能为null，null按空串查询
	 */
	private static String[] args(String... args) {
		// Builds a new array, so the caller's varargs array is left as it was.
		String[] values = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			values[i] = args[i] == null ? "" : args[i];
		}
		return values;
	}
}

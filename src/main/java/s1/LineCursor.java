/*
 * Maps a row of table "line" in grain "s1" to a Celesta cursor with two Integer columns, id and
 * header_id, which together form the primary key. The base Cursor calls the overridden hooks:
 * _parseResultInternal fills both fields from a JDBC row, _currentKeyValues and _currentValues
 * return them in the order id then header_id, and _clearBuffer and copyFieldsFrom reset or copy
 * them. Fields are read and written by name through reflection. The static on* methods register
 * trigger consumers for this cursor class with a Celesta instance's dispatcher.
 */
package s1;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;

import ru.curs.celesta.CallContext;
import ru.curs.celesta.ICelesta;
import ru.curs.celesta.dbutils.BasicCursor;
import ru.curs.celesta.dbutils.CelestaGenerated;
import ru.curs.celesta.dbutils.Cursor;
import ru.curs.celesta.dbutils.CursorIterator;
import ru.curs.celesta.event.TriggerType;
import ru.curs.celesta.score.ColumnMeta;
import ru.curs.celesta.score.Table;

//CHECKSTYLE:OFF
//PMD:OFF
/**
 * Line cursor.
 * 
 */
@CelestaGenerated
public class LineCursor extends Cursor implements Iterable<LineCursor> {

	/**
	 * Grain name shared by _grainName and the Columns table lookup.
	 */
	private static final String GRAIN_NAME = "s1";

	/**
	 * Table name within the grain, used by _objectName and Columns.
	 */
	private static final String OBJECT_NAME = "line";

    /**
     * Typesafe column list
     */
    public final Columns COLUMNS = new Columns(this.callContext().getCelesta());

	/**
	 * COLUMNS is initialized after this super call returns, so callContext() is already available
	 * to it.
	 */
	public LineCursor(CallContext context) {
		super(context);
	}

	/**
	 * Restricts the cursor to the given columns; columns left out are skipped by the inRec checks
	 * when rows are parsed.
	 */
	public LineCursor(CallContext context, ColumnMeta<?>... columns) {
		super(context, columns);
	}

	/**
	 * Field-name form of the constructor, used by _getBufferCopy when a field list is given.
	 */
	@Deprecated
	public LineCursor(CallContext context, Set<String> fields) {
		super(context, fields);
	}

	// Field id

	private Integer id;

	public Integer getId() {
		return id;
	}

	/**
	 * Returns this for chaining, as in setId(1).setHeader_id(7).
	 */
	public LineCursor setId(Integer id) {
		this.id = id;
		return this;
	}

	// Field header_id

	private Integer header_id;

	public Integer getHeader_id() {
		return header_id;
	}

	/**
	 * Also returns this so both key parts can be set in one chain.
	 */
	public LineCursor setHeader_id(Integer header_id) {
		this.header_id = header_id;
		return this;
	}


	// Access to fields

	@Override
	protected Object _getFieldValue(String name) {
		// The name must equal a declared field, id or header_id; reflection failures are rethrown
		// wrapped in a RuntimeException.
		try {
			Field f = this.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(this);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void _setFieldValue(String name, Object value) {
		// Same field lookup as _getFieldValue; setting a value of the wrong type fails in f.set
		// and is wrapped.
		try {
			Field f = this.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.set(this, value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// Primary key values

	@Override
	protected Object[] _currentKeyValues() {
		// The key has two parts in the order id, header_id, the same order tryGet, get and
		// _currentValues use.
		return new Object[] {
			id, header_id
		};
	}

	/**
	 * Arguments go in key order, so tryGet(3, 7) looks up id 3 with header_id 7; returns whether
	 * the row was found.
	 */
	public boolean tryGet(Integer id, Integer header_id) {
		return tryGetByValuesArray(new Object[] {
			id, header_id
		});
	}

	/**
	 * Same key order as tryGet, but with no found flag to return.
	 */
	public void get(Integer id, Integer header_id) {
		getByValuesArray(new Object[] {
			id, header_id
		});
	}

	// Parse result

	@Override
	protected void _parseResultInternal(ResultSet rs) throws SQLException {
		// Each column is read only when it is in the cursor's field set; otherwise the field keeps
		// its earlier value.
		if (this.inRec("id")) {
			// getInt returns 0 for SQL NULL, so wasNull turns that case into null rather than 0.
			this.id = rs.getInt("id");
			if (rs.wasNull())
				this.id = null;
		}
		if (this.inRec("header_id")) {
			// Same NULL handling as id, checked right after this column's own getInt, since
			// wasNull refers to the last column read.
			this.header_id = rs.getInt("header_id");
			if (rs.wasNull())
				this.header_id = null;
		}
		
		// The row version is read on every parse, regardless of the field set.
		setRecversion(rs.getInt("recversion"));
	}

	// Clear buffer values

	@Override
	public void _clearBuffer(boolean withKeys) {

		// Both fields belong to the key, so with withKeys false the buffer is left unchanged.
		if (withKeys)
			this.id = null;
		if (withKeys)
			this.header_id = null;


	}

	// Current values

	@Override
	public Object[] _currentValues() {
        // Same values in the same order as _currentKeyValues, since the key covers both columns.
        return new Object[]{id,header_id};
	}

	// Autoincrement handler

	@Override
	protected void _setAutoIncrement(int val) {

	}
	
	// Trigger handlers

	/**
	 * Pre-delete trigger handler
	 * @param celesta celesta instance
	 * @param cursorConsumer -
	 */
    public static void onPreDelete(ICelesta celesta, Consumer<? super LineCursor> cursorConsumer) {
        // Static, so the consumer is registered for the class on one Celesta instance; the methods
        // below differ only in TriggerType.
        celesta.getTriggerDispatcher().registerTrigger(TriggerType.PRE_DELETE, LineCursor.class, cursorConsumer);
    }

	/**
	 * Post-delete trigger handler
	 * @param celesta celesta instance
	 * @param cursorConsumer -
	 */
    public static void onPostDelete(ICelesta celesta, Consumer<? super LineCursor> cursorConsumer) {
        celesta.getTriggerDispatcher().registerTrigger(TriggerType.POST_DELETE, LineCursor.class, cursorConsumer);
    }

	/**
	 * Pre-insert trigger handler
	 * @param celesta celesta instance
	 * @param cursorConsumer -
	 */
    public static void onPreInsert(ICelesta celesta, Consumer<? super LineCursor> cursorConsumer) {
        celesta.getTriggerDispatcher().registerTrigger(TriggerType.PRE_INSERT, LineCursor.class, cursorConsumer);
    }

	/**
	 * Post-insert trigger handler
	 * @param celesta celesta instance
	 * @param cursorConsumer -
	 */
    public static void onPostInsert(ICelesta celesta, Consumer<? super LineCursor> cursorConsumer) {
        celesta.getTriggerDispatcher().registerTrigger(TriggerType.POST_INSERT, LineCursor.class, cursorConsumer);
    }

	/**
	 * Pre-update trigger handler
	 * @param celesta celesta instance
	 * @param cursorConsumer -
	 */
    public static void onPreUpdate(ICelesta celesta, Consumer<? super LineCursor> cursorConsumer) {
        celesta.getTriggerDispatcher().registerTrigger(TriggerType.PRE_UPDATE, LineCursor.class, cursorConsumer);
    }

	/**
	 * Post-update trigger handler
	 * @param celesta celesta instance
	 * @param cursorConsumer -
	 */
    public static void onPostUpdate(ICelesta celesta, Consumer<? super LineCursor> cursorConsumer) {
        celesta.getTriggerDispatcher().registerTrigger(TriggerType.POST_UPDATE, LineCursor.class, cursorConsumer);
    }

	// Buffer copy

	@Override
	public LineCursor _getBufferCopy(CallContext context, List<String> fields) {
        LineCursor result;
        // A null list yields a copy with all columns; otherwise the LinkedHashSet keeps the list's
        // order and drops duplicate names.
        if (Objects.isNull(fields)) {
		    result = new LineCursor(context);
        } else {
            result = new LineCursor(context, new LinkedHashSet<>(fields));
        }
		// Copies both key values and the row version into the new cursor.
		result.copyFieldsFrom(this);
		return result;
	}

	@Override
	public void copyFieldsFrom(BasicCursor c) {
		// Throws ClassCastException when given a cursor of another class.
		LineCursor from = (LineCursor) c;
		this.id = from.id;
		this.header_id = from.header_id;

		// The row version is copied along with the values.
		setRecversion(from.getRecversion());
	}

	// Iterator
	@Override
	public Iterator<LineCursor> iterator() {
		// The iterator works on this cursor instance, not on a copy.
		return new CursorIterator<LineCursor>(this);
	}

    @Override
	protected String _grainName() {
		return GRAIN_NAME;
	}

	@Override
    protected String _objectName() {
		return OBJECT_NAME;
	}

	/**
	 * Typesafe column list.
	 */
	@CelestaGenerated
	public static final class Columns {
		private final Table element;

		public Columns(ICelesta celesta) {
			// Finds the table by grain and table name once for each Columns object; both accessors
			// read columns from it.
			this.element = celesta.getScore().getGrains().get(GRAIN_NAME).getElements(Table.class).get(OBJECT_NAME);
		}

		public ColumnMeta<Integer> id() { return (ColumnMeta<Integer>)element.getColumns().get("id"); }
		/**
		 * Unchecked cast of the "header_id" column to its Integer type.
		 */
		public ColumnMeta<Integer> header_id() { return (ColumnMeta<Integer>)element.getColumns().get("header_id"); }
	}


}

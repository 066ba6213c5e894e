/*
 * Maps one row of table "header" in grain "s1" to a Celesta cursor whose only column, and whole
 * primary key, is the Integer id. The base Cursor drives the row traffic through the overridden
 * hooks: _parseResultInternal fills the id field from a JDBC row, _currentKeyValues and
 * _currentValues hand it back, and _clearBuffer and copyFieldsFrom reset or copy it. Field reads
 * and writes by name go through reflection. The static on* methods register trigger consumers for
 * this cursor class with a Celesta instance's dispatcher.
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
 * Header cursor.
 * 
 */
@CelestaGenerated
public class HeaderCursor extends Cursor implements Iterable<HeaderCursor> {

	/**
	 * Grain name used both by _grainName and by Columns to find the table in the score.
	 */
	private static final String GRAIN_NAME = "s1";

	/**
	 * Table name within the grain, used by _objectName and by the Columns lookup.
	 */
	private static final String OBJECT_NAME = "header";

    /**
     * Typesafe column list
     */
    public final Columns COLUMNS = new Columns(this.callContext().getCelesta());

	/**
	 * The COLUMNS initializer runs only after this super call returns, so callContext() is already
	 * set when Columns looks up the table.
	 */
	public HeaderCursor(CallContext context) {
		super(context);
	}

	/**
	 * Restricts the cursor to the given columns; the inRec checks in _parseResultInternal then
	 * skip any column left out.
	 */
	public HeaderCursor(CallContext context, ColumnMeta<?>... columns) {
		super(context, columns);
	}

	/**
	 * Takes field names as strings; _getBufferCopy uses this form when given a field list.
	 */
	@Deprecated
	public HeaderCursor(CallContext context, Set<String> fields) {
		super(context, fields);
	}

	// Field id

	private Integer id;

	public Integer getId() {
		return id;
	}

	/**
	 * Returns this so calls chain, as in new HeaderCursor(ctx).setId(5).
	 */
	public HeaderCursor setId(Integer id) {
		this.id = id;
		return this;
	}


	// Access to fields

	@Override
	protected Object _getFieldValue(String name) {
		// Looks the field up by its Java name, so name must equal a declared field here ("id");
		// any reflection failure, such as an unknown name, comes back wrapped in a
		// RuntimeException.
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
		try {
			// Same lookup as _getFieldValue; a value of the wrong type fails inside f.set and is
			// wrapped in a RuntimeException.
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
		// One-element array, because id alone forms the key.
		return new Object[] {
			id
		};
	}

	/**
	 * Returns whether a row with this key was found, where get below has no result to return.
	 */
	public boolean tryGet(Integer id) {
		return tryGetByValuesArray(new Object[] {
			id
		});
	}

	public void get(Integer id) {
		getByValuesArray(new Object[] {
			id
		});
	}

	// Parse result

	@Override
	protected void _parseResultInternal(ResultSet rs) throws SQLException {
		// Only columns in this cursor's field set are read, so a column-limited cursor leaves id
		// as it was.
		if (this.inRec("id")) {
			// getInt yields 0 for SQL NULL, so wasNull is checked to store null instead; a NULL id
			// thus reads as null, not 0.
			this.id = rs.getInt("id");
			if (rs.wasNull())
				this.id = null;
		}
		
		// The row version is read on every parse, whatever the field set.
		setRecversion(rs.getInt("recversion"));
	}

	// Clear buffer values

	@Override
	public void _clearBuffer(boolean withKeys) {

		// With withKeys false nothing changes, because the key id is the only field.
		if (withKeys)
			this.id = null;


	}

	// Current values

	@Override
	public Object[] _currentValues() {
        // Holds the same single value as _currentKeyValues, as the key covers every column.
        return new Object[]{id};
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
    public static void onPreDelete(ICelesta celesta, Consumer<? super HeaderCursor> cursorConsumer) {
        // Static, so a consumer is registered per Celesta instance for this class, not per cursor
        // object; the five methods below differ only in TriggerType.
        celesta.getTriggerDispatcher().registerTrigger(TriggerType.PRE_DELETE, HeaderCursor.class, cursorConsumer);
    }

	/**
	 * Post-delete trigger handler
	 * @param celesta celesta instance
	 * @param cursorConsumer -
	 */
    public static void onPostDelete(ICelesta celesta, Consumer<? super HeaderCursor> cursorConsumer) {
        celesta.getTriggerDispatcher().registerTrigger(TriggerType.POST_DELETE, HeaderCursor.class, cursorConsumer);
    }

	/**
	 * Pre-insert trigger handler
	 * @param celesta celesta instance
	 * @param cursorConsumer -
	 */
    public static void onPreInsert(ICelesta celesta, Consumer<? super HeaderCursor> cursorConsumer) {
        celesta.getTriggerDispatcher().registerTrigger(TriggerType.PRE_INSERT, HeaderCursor.class, cursorConsumer);
    }

	/**
	 * Post-insert trigger handler
	 * @param celesta celesta instance
	 * @param cursorConsumer -
	 */
    public static void onPostInsert(ICelesta celesta, Consumer<? super HeaderCursor> cursorConsumer) {
        celesta.getTriggerDispatcher().registerTrigger(TriggerType.POST_INSERT, HeaderCursor.class, cursorConsumer);
    }

	/**
	 * Pre-update trigger handler
	 * @param celesta celesta instance
	 * @param cursorConsumer -
	 */
    public static void onPreUpdate(ICelesta celesta, Consumer<? super HeaderCursor> cursorConsumer) {
        celesta.getTriggerDispatcher().registerTrigger(TriggerType.PRE_UPDATE, HeaderCursor.class, cursorConsumer);
    }

	/**
	 * Post-update trigger handler
	 * @param celesta celesta instance
	 * @param cursorConsumer -
	 */
    public static void onPostUpdate(ICelesta celesta, Consumer<? super HeaderCursor> cursorConsumer) {
        celesta.getTriggerDispatcher().registerTrigger(TriggerType.POST_UPDATE, HeaderCursor.class, cursorConsumer);
    }

	// Buffer copy

	@Override
	public HeaderCursor _getBufferCopy(CallContext context, List<String> fields) {
        HeaderCursor result;
        // A null list gives a copy with all columns; otherwise the LinkedHashSet keeps the list's
        // order and drops duplicates.
        if (Objects.isNull(fields)) {
		    result = new HeaderCursor(context);
        } else {
            result = new HeaderCursor(context, new LinkedHashSet<>(fields));
        }
		// Copies the values and row version into the new cursor so it matches this buffer.
		result.copyFieldsFrom(this);
		return result;
	}

	@Override
	public void copyFieldsFrom(BasicCursor c) {
		// Any cursor of another class throws ClassCastException here.
		HeaderCursor from = (HeaderCursor) c;
		this.id = from.id;

		// The row version travels with the values, so the copy carries this cursor's recversion.
		setRecversion(from.getRecversion());
	}

	// Iterator
	@Override
	public Iterator<HeaderCursor> iterator() {
		// The iterator is built on this cursor instance itself, not on a copy.
		return new CursorIterator<HeaderCursor>(this);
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
			// Resolves grain, then table by name, once for each Columns object; the accessors
			// below read from this Table.
			this.element = celesta.getScore().getGrains().get(GRAIN_NAME).getElements(Table.class).get(OBJECT_NAME);
		}

		/**
		 * Unchecked cast of the column found under "id" to its Integer type.
		 */
		public ColumnMeta<Integer> id() { return (ColumnMeta<Integer>)element.getColumns().get("id"); }
	}


}

// Stand-in for the data-access framework: a cursor on one table of the score, reading and writing its rows through
// the call context's JDBC connection and running the table's triggers around each write.
package ru.curs.celesta.dbutils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.stream.Collectors;

import ru.curs.celesta.CallContext;
import ru.curs.celesta.event.TriggerType;
import ru.curs.celesta.score.ColumnMeta;
import ru.curs.celesta.score.Table;

public abstract class Cursor extends BasicCursor {

	public Cursor(CallContext context) {
		super(context, null);
	}

	public Cursor(CallContext context, ColumnMeta<?>... columns) {
		super(context, Arrays.stream(columns).map(ColumnMeta::getName).collect(Collectors.toSet()));
	}

	public Cursor(CallContext context, Set<String> fields) {
		super(context, fields);
	}

	public boolean tryGetByValuesArray(Object[] values) {
		try (PreparedStatement ps = prepare("SELECT * FROM " + name() + " WHERE " + keyCondition(), values);
				ResultSet rs = ps.executeQuery()) {
			boolean found = rs.next();
			if (found)
				_parseResultInternal(rs);
			return found;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public void getByValuesArray(Object[] values) {
		if (!tryGetByValuesArray(values))
			throw new NoSuchElementException("No row of " + name() + " has the key " + Arrays.toString(values));
	}

	public void insert() {
		fire(TriggerType.PRE_INSERT);
		Collection<String> columns = table().getColumns().keySet();
		execute("INSERT INTO " + name() + " (" + String.join(", ", columns) + ") VALUES ("
				+ String.join(", ", Collections.nCopies(columns.size(), "?")) + ")", _currentValues());
		// Read back for the record version that the database gave the new row.
		getByValuesArray(_currentKeyValues());
		fire(TriggerType.POST_INSERT);
	}

	public void update() {
		fire(TriggerType.PRE_UPDATE);
		if (execute("UPDATE " + name() + " SET " + assignments(table().getColumns().keySet(), ", ")
				+ ", recversion = recversion + 1 WHERE " + keyCondition() + " AND recversion = ?",
				_currentValues(), _currentKeyValues(), new Object[] {getRecversion()}) == 0)
			throw new IllegalStateException("The row of " + name() + " with the key "
					+ Arrays.toString(_currentKeyValues()) + " was changed or deleted since it was read");
		setRecversion(getRecversion() + 1);
		fire(TriggerType.POST_UPDATE);
	}

	public void delete() {
		fire(TriggerType.PRE_DELETE);
		execute("DELETE FROM " + name() + " WHERE " + keyCondition(), _currentKeyValues());
		fire(TriggerType.POST_DELETE);
	}

	// Every row of the table in key order; the statement closes with the result set.
	ResultSet browse() throws SQLException {
		PreparedStatement ps = prepare("SELECT * FROM " + name() + " ORDER BY " + String.join(", ", table().getPrimaryKey()));
		ps.closeOnCompletion();
		return ps.executeQuery();
	}

	private Table table() {
		return callContext().getCelesta().getScore().getGrains().get(_grainName()).getElements(Table.class).get(_objectName());
	}

	private String name() {
		return _grainName() + "." + _objectName();
	}

	private String keyCondition() {
		return assignments(table().getPrimaryKey(), " AND ");
	}

	private static String assignments(Collection<String> columns, String separator) {
		return columns.stream().map(c -> c + " = ?").collect(Collectors.joining(separator));
	}

	private PreparedStatement prepare(String sql, Object[]... values) throws SQLException {
		PreparedStatement ps = callContext().getConn().prepareStatement(sql);
		int i = 0;
		for (Object[] group : values)
			for (Object value : group)
				ps.setObject(++i, value);
		return ps;
	}

	private int execute(String sql, Object[]... values) {
		try (PreparedStatement ps = prepare(sql, values)) {
			return ps.executeUpdate();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	private void fire(TriggerType type) {
		callContext().getCelesta().getTriggerDispatcher().fireTrigger(type, this);
	}

	protected abstract Object[] _currentKeyValues();

	protected abstract void _parseResultInternal(ResultSet rs) throws SQLException;

	protected abstract void _setAutoIncrement(int val);
}

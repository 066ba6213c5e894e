// Stand-in for the data-access framework: walks every row of a cursor's table, moving that same cursor along.
package ru.curs.celesta.dbutils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class CursorIterator<T extends Cursor> implements Iterator<T> {

	private final T cursor;

	private final ResultSet rows;

	private boolean more;

	public CursorIterator(T cursor) {
		this.cursor = cursor;
		try {
			this.rows = cursor.browse();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		this.more = advance();
	}

	@Override
	public boolean hasNext() {
		return more;
	}

	@Override
	public T next() {
		if (!more)
			throw new NoSuchElementException();
		try {
			cursor._parseResultInternal(rows);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		more = advance();
		return cursor;
	}

	private boolean advance() {
		try {
			if (rows.next())
				return true;
			rows.close();
			return false;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}

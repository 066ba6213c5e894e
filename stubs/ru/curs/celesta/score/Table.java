// Stand-in for the data-access framework: a table's columns in table order (without recversion) and its key.
package ru.curs.celesta.score;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Table {

	private final Map<String, ColumnMeta<?>> columns = new LinkedHashMap<>();

	private final List<String> primaryKey = new ArrayList<>();

	public Map<String, ColumnMeta<?>> getColumns() {
		return columns;
	}

	public List<String> getPrimaryKey() {
		return primaryKey;
	}
}

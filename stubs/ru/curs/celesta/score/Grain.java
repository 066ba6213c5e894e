// Stand-in for the data-access framework: a grain (a database schema) and its elements, here its tables.
package ru.curs.celesta.score;

import java.util.HashMap;
import java.util.Map;

public final class Grain {

	private final Map<String, Table> tables = new HashMap<>();

	@SuppressWarnings("unchecked")
	public <T> Map<String, T> getElements(Class<T> type) {
		return type == Table.class ? (Map<String, T>) tables : Map.of();
	}
}

// Stand-in for the data-access framework: a table column, typed by the Java type of its values.
package ru.curs.celesta.score;

public final class ColumnMeta<T> {

	private final String name;

	public ColumnMeta(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}

// Stand-in for the data-access framework's runtime: opens the H2 database at the JDBC URL it is given, runs the
// schema script score.sql from the classpath and reads the score (grains, tables, columns, keys) back from the
// database's own metadata.
package ru.curs.celesta;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import ru.curs.celesta.event.TriggerDispatcher;
import ru.curs.celesta.score.ColumnMeta;
import ru.curs.celesta.score.Grain;
import ru.curs.celesta.score.Score;
import ru.curs.celesta.score.Table;

public final class Celesta implements ICelesta, AutoCloseable {

	private final String url;

	// Held open so that an in-memory database lives as long as this instance.
	private final Connection connection;

	private final Score score;

	private final TriggerDispatcher triggerDispatcher = new TriggerDispatcher();

	public Celesta(String url) throws SQLException {
		this.url = url;
		this.connection = DriverManager.getConnection(url);
		try (Statement st = connection.createStatement()) {
			st.execute("RUNSCRIPT FROM 'classpath:/score.sql'");
		}
		this.score = readScore(connection.getMetaData());
	}

	Connection connect() throws SQLException {
		return DriverManager.getConnection(url);
	}

	@Override
	public Score getScore() {
		return score;
	}

	@Override
	public TriggerDispatcher getTriggerDispatcher() {
		return triggerDispatcher;
	}

	@Override
	public void close() throws SQLException {
		connection.close();
	}

	private static Score readScore(DatabaseMetaData md) throws SQLException {
		Map<String, Grain> grains = new HashMap<>();
		try (ResultSet tables = md.getTables(null, null, null, new String[] {"BASE TABLE"})) {
			while (tables.next()) {
				String schema = tables.getString("TABLE_SCHEM");
				String name = tables.getString("TABLE_NAME");
				if (schema.equals("INFORMATION_SCHEMA"))
					continue;
				Table table = new Table();
				grains.computeIfAbsent(lower(schema), g -> new Grain()).getElements(Table.class).put(lower(name), table);
				try (ResultSet rs = md.getColumns(null, schema, name, null)) {
					while (rs.next()) {
						String column = lower(rs.getString("COLUMN_NAME"));
						// recversion is the framework's own column, not one of the table's fields.
						if (!column.equals("recversion"))
							table.getColumns().put(column, new ColumnMeta<>(column));
					}
				}
				// Key columns come ordered by name; KEY_SEQ gives their order in the key.
				Map<Integer, String> key = new TreeMap<>();
				try (ResultSet rs = md.getPrimaryKeys(null, schema, name)) {
					while (rs.next())
						key.put(rs.getInt("KEY_SEQ"), lower(rs.getString("COLUMN_NAME")));
				}
				table.getPrimaryKey().addAll(key.values());
			}
		}
		return new Score(grains);
	}

	private static String lower(String name) {
		return name.toLowerCase(Locale.ROOT);
	}
}

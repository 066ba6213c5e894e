// Stand-in for the data-access framework: a call context wraps one JDBC connection of a Celesta instance, in a
// transaction that commit() ends.
package ru.curs.celesta;

import java.sql.Connection;
import java.sql.SQLException;

public final class CallContext implements AutoCloseable {

	private final Celesta celesta;

	private final Connection conn;

	public CallContext(Celesta celesta) throws SQLException {
		this.celesta = celesta;
		this.conn = celesta.connect();
		conn.setAutoCommit(false);
	}

	public ICelesta getCelesta() {
		return celesta;
	}

	public Connection getConn() {
		return conn;
	}

	public void commit() throws SQLException {
		conn.commit();
	}

	@Override
	public void close() throws SQLException {
		conn.close();
	}
}

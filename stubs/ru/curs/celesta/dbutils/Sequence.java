// Stand-in for the data-access framework: takes the next value of a database sequence of the score.
package ru.curs.celesta.dbutils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import ru.curs.celesta.CallContext;

public abstract class Sequence {

	private final CallContext context;

	protected Sequence(CallContext context) {
		this.context = context;
	}

	public long nextValue() {
		try (Statement st = context.getConn().createStatement();
				ResultSet rs = st.executeQuery("SELECT NEXT VALUE FOR " + _grainName() + "." + _objectName())) {
			rs.next();
			return rs.getLong(1);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	protected abstract String _grainName();

	protected abstract String _objectName();
}

// Stand-in for the data-access framework: a cursor's buffer, its field set and record version, and the hooks
// through which the generated class gives access to its fields.
package ru.curs.celesta.dbutils;

import java.util.List;
import java.util.Set;

import ru.curs.celesta.CallContext;

public abstract class BasicCursor {

	private final CallContext context;

	// The fields that a read fills; null for all.
	private final Set<String> fields;

	private int recversion;

	BasicCursor(CallContext context, Set<String> fields) {
		this.context = context;
		this.fields = fields;
	}

	public CallContext callContext() {
		return context;
	}

	protected boolean inRec(String field) {
		return fields == null || fields.contains(field);
	}

	public int getRecversion() {
		return recversion;
	}

	protected void setRecversion(int recversion) {
		this.recversion = recversion;
	}

	public void clear() {
		_clearBuffer(true);
	}

	public Object getValue(String name) {
		return _getFieldValue(name);
	}

	public void setValue(String name, Object value) {
		_setFieldValue(name, value);
	}

	public abstract void copyFieldsFrom(BasicCursor c);

	public abstract BasicCursor _getBufferCopy(CallContext context, List<String> fields);

	public abstract Object[] _currentValues();

	public abstract void _clearBuffer(boolean withKeys);

	protected abstract Object _getFieldValue(String name);

	protected abstract void _setFieldValue(String name, Object value);

	protected abstract String _grainName();

	protected abstract String _objectName();
}

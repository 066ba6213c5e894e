// Stand-in for the data-access framework: the triggers of one Celesta instance, by moment and cursor class.
package ru.curs.celesta.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import ru.curs.celesta.dbutils.BasicCursor;

public final class TriggerDispatcher {

	private final Map<List<Object>, List<Consumer<BasicCursor>>> triggers = new HashMap<>();

	@SuppressWarnings("unchecked")
	public <T extends BasicCursor> void registerTrigger(TriggerType type, Class<T> cursorClass, Consumer<? super T> consumer) {
		triggers.computeIfAbsent(List.of(type, cursorClass), k -> new ArrayList<>()).add((Consumer<BasicCursor>) consumer);
	}

	public void fireTrigger(TriggerType type, BasicCursor cursor) {
		triggers.getOrDefault(List.of(type, cursor.getClass()), List.of()).forEach(c -> c.accept(cursor));
	}
}

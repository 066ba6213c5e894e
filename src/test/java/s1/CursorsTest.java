/*
 * Exercises the generated cursors `HeaderCursor` and `LineCursor` and the sequence `Seq1Sequence`
 * against an H2 in-memory database built from score.sql. `open()` gives each test a new `Celesta`
 * and `CallContext`, and `close()` shuts both. The tests cover keyed reads and writes,
 * record-version checks, browsing, field sets, buffer access by column name, triggers and sequence
 * values.
 */
package s1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.curs.celesta.CallContext;
import ru.curs.celesta.Celesta;

class CursorsTest {

	private Celesta celesta;

	private CallContext context;

	@BeforeEach
	void open() throws SQLException {
		celesta = new Celesta("jdbc:h2:mem:test");
		context = new CallContext(celesta);
	}

	@AfterEach
	void close() throws SQLException {
		// The context closes before `Celesta`, so both connections are gone and H2 drops the
		// in-memory database; the next test starts empty.
		context.close();
		celesta.close();
	}

	@Test
	void headersAreStoredReadAndDeleted() {
		HeaderCursor header = new HeaderCursor(context);
		// `setId` returns the cursor, so the insert chains onto it.
		header.setId(1).insert();
		HeaderCursor read = new HeaderCursor(context);
		read.get(1);
		assertEquals(1, read.getId());
		assertFalse(read.tryGet(2));
		// A missing key gives false from `tryGet` but `NoSuchElementException` from `get`.
		assertThrows(NoSuchElementException.class, () -> read.get(2));
		// The database rejects the duplicate key, and the cursor wraps that `SQLException` in a
		// `RuntimeException`.
		assertInstanceOf(SQLException.class, assertThrows(RuntimeException.class, header::insert).getCause());
		// `delete` uses the key that `read.get(1)` loaded into the buffer.
		read.delete();
		assertFalse(header.tryGet(1));
	}

	@Test
	void linesAreKeyedOnIdThenHeaderId() {
		LineCursor line = new LineCursor(context);
		line.setId(1).setHeader_id(2).insert();
		// `tryGet` takes id first, so (2, 1) does not find the stored row id 1, header_id 2.
		assertFalse(line.tryGet(2, 1));
		line.setId(2).setHeader_id(1).insert();
		line.get(1, 2);
		assertEquals(List.of(1, 2), List.of(line.getId(), line.getHeader_id()));
		line.get(2, 1);
		// This removes only the row loaded by `get(2, 1)`; (1, 2) stays.
		line.delete();
		assertFalse(line.tryGet(2, 1));
		assertTrue(line.tryGet(1, 2));
	}

	@Test
	void updateIsRefusedOnceTheRowChangedSinceItWasRead() {
		new HeaderCursor(context).setId(1).insert();
		HeaderCursor first = new HeaderCursor(context);
		HeaderCursor second = new HeaderCursor(context);
		first.get(1);
		second.get(1);
		// The update matches recversion 1 and raises it to 2.
		first.update();
		assertEquals(2, first.getRecversion());
		// `second` still holds recversion 1, so its update changes no row and is refused.
		assertThrows(IllegalStateException.class, second::update);
		// Re-reading picks up recversion 2, so this update succeeds and reaches 3.
		second.get(1);
		second.update();
		assertEquals(3, second.getRecversion());
	}

	@Test
	void browsingMovesTheSameCursorOverEveryRow() {
		LineCursor line = new LineCursor(context);
		line.setId(2).setHeader_id(1).insert();
		line.setId(1).setHeader_id(3).insert();
		List<List<Integer>> seen = new ArrayList<>();
		// Rows come in key order, id then header_id, so (1, 3) precedes (2, 1) whatever the insert
		// order.
		for (LineCursor l : line) {
			assertSame(line, l);
			seen.add(List.of(l.getId(), l.getHeader_id()));
		}
		assertEquals(List.of(List.of(1, 3), List.of(2, 1)), seen);
	}

	@Test
	void aFieldSetLimitsWhatIsReadButNotTheRecordVersion() {
		LineCursor all = new LineCursor(context);
		all.setId(1).setHeader_id(2).insert();
		all.update();
		LineCursor some = new LineCursor(context, all.COLUMNS.header_id());
		some.setId(7);
		// Only header_id is read, plus the record version (2 after the update). The id 7 set
		// earlier survives the read.
		some.get(1, 2);
		assertEquals(List.of(7, 2, 2), List.of(some.getId(), some.getHeader_id(), some.getRecversion()));
		LineCursor named = new LineCursor(context, Set.of("id"));
		named.get(1, 2);
		assertEquals(1, named.getId());
		// Fields outside the named set stay null after the read.
		assertNull(named.getHeader_id());
	}

	@Test
	void bufferIsCopiedClearedAndReachedByColumnName() {
		LineCursor line = new LineCursor(context);
		line.setId(1).setHeader_id(2).insert();
		line.update();
		// A null field list copies every field, recversion included.
		LineCursor copy = line._getBufferCopy(context, null);
		assertEquals(List.of(1, 2, 2), List.of(copy.getId(), copy.getHeader_id(), copy.getRecversion()));
		line.setId(3).setHeader_id(4).insert();
		LineCursor partial = line._getBufferCopy(context, List.of("header_id"));
		partial.get(1, 2);
		// The copy starts with id 3 from the buffer. Because its field list holds only header_id,
		// the read replaces header_id with 2 but leaves the id.
		assertEquals(List.of(3, 2), List.of(partial.getId(), partial.getHeader_id()));
		// Copying fields from a cursor of another class fails with a cast error.
		assertThrows(ClassCastException.class, () -> line.copyFieldsFrom(new HeaderCursor(context)));

		line.setValue("header_id", 5);
		assertEquals(List.of(3, 5), List.of(line.getValue("id"), line.getHeader_id()));
		// A name that is not a column of the table is rejected on both get and set.
		assertThrows(RuntimeException.class, () -> line.getValue("name"));
		assertThrows(RuntimeException.class, () -> line.setValue("name", 1));
		// `clear` empties the key fields too.
		line.clear();
		assertNull(line.getId());
		assertNull(line.getHeader_id());
	}

	@Test
	void triggersRunAroundWritesOfTheirClassUnderTheirInstance() throws SQLException {
		List<String> log = new ArrayList<>();
		// Triggers register on this `Celesta`'s dispatcher for `HeaderCursor` only.
		HeaderCursor.onPreInsert(celesta, c -> log.add("pre insert " + stored(c)));
		HeaderCursor.onPostInsert(celesta, c -> log.add("post insert " + stored(c)));
		HeaderCursor.onPreUpdate(celesta, c -> log.add("pre update " + c.getRecversion()));
		HeaderCursor.onPostUpdate(celesta, c -> log.add("post update " + c.getRecversion()));
		HeaderCursor.onPreDelete(celesta, c -> log.add("pre delete " + stored(c)));
		HeaderCursor.onPostDelete(celesta, c -> log.add("post delete " + stored(c)));
		HeaderCursor header = new HeaderCursor(context);
		header.setId(1).insert();
		header.update();
		header.delete();
		// A `LineCursor` write matches no `HeaderCursor` trigger, so it logs nothing.
		new LineCursor(context).setId(1).setHeader_id(1).insert();
		// The other `Celesta` has its own dispatcher with no triggers, so its insert logs nothing
		// either.
		try (Celesta other = new Celesta("jdbc:h2:mem:other"); CallContext otherContext = new CallContext(other)) {
			new HeaderCursor(otherContext).setId(2).insert();
		}
		assertEquals(List.of("pre insert false", "post insert true", "pre update 1", "post update 2",
				"pre delete true", "post delete false"), log);
	}

	private static boolean stored(HeaderCursor c) {
		// A fresh cursor on the same context sees the uncommitted row and leaves `c`'s buffer
		// untouched.
		return new HeaderCursor(c.callContext()).tryGet(c.getId());
	}

	@Test
	void sequenceValuesFollowOnAcrossItsInstances() {
		// The sequence continues across instances: 1 from the first, then 2 and 3.
		assertEquals(1, new Seq1Sequence(context).nextValue());
		Seq1Sequence seq1 = new Seq1Sequence(context);
		assertEquals(2, seq1.nextValue());
		assertEquals(3, seq1.nextValue());
	}
}

package s1;

import ru.curs.celesta.CallContext;
import ru.curs.celesta.Celesta;

/**
 * Stores a few headers and lines in an in-memory H2 database through the cursors, reads them back, browses the
 * lines and takes values of the sequence.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		try (Celesta celesta = new Celesta("jdbc:h2:mem:example"); CallContext context = new CallContext(celesta)) {
			HeaderCursor header = new HeaderCursor(context);
			LineCursor line = new LineCursor(context);
			for (int h = 1; h <= 2; h++) {
				header.setId(h).insert();
				for (int l = 1; l <= 2; l++)
					line.setId(l).setHeader_id(h).insert();
			}
			// Commit ends the context's transaction, keeping the four headers and four lines.
			context.commit();

			header.get(2);
			System.out.println("header read back: id " + header.getId() + ", record version " + header.getRecversion());
			System.out.println("header 3 found: " + header.tryGet(3));
			line.get(1, 2);
			// The record version goes from 1 to 2.
			line.update();
			System.out.println("line read back and updated: id " + line.getId() + ", header_id " + line.getHeader_id()
					+ ", record version " + line.getRecversion());
			// Browsing moves this same cursor, so afterwards it holds the last row.
			for (LineCursor l : line)
				System.out.println("browsed line: id " + l.getId() + ", header_id " + l.getHeader_id());

			Seq1Sequence seq1 = new Seq1Sequence(context);
			System.out.println("seq1 values: " + seq1.nextValue() + ", " + seq1.nextValue());
		}
	}
}

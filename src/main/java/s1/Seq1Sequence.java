/*
 * Binds sequence "seq1" in grain "s1" to Celesta's Sequence, which locates it through the two name
 * overrides below.
 */
package s1;

import ru.curs.celesta.CallContext;
import ru.curs.celesta.dbutils.CelestaGenerated;
import ru.curs.celesta.dbutils.Sequence;

//CHECKSTYLE:OFF
//PMD:OFF
/**
 * Seq1 sequence.
 * 
 */
@CelestaGenerated
public class Seq1Sequence extends Sequence {

	private static final String GRAIN_NAME = "s1";

	private static final String OBJECT_NAME = "seq1";

	/**
	 * Takes only a call context; the sequence is chosen solely by the names returned below.
	 */
	public Seq1Sequence(CallContext context) {
		super(context);
	}


	@Override
	protected String _grainName() {
		return GRAIN_NAME;
	}

	@Override
    protected String _objectName() {
		return OBJECT_NAME;
	}

}

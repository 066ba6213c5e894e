// Stand-in for the data-access framework: the score, the grains (database schemas) that a Celesta instance knows.
package ru.curs.celesta.score;

import java.util.Map;

public final class Score {

	private final Map<String, Grain> grains;

	public Score(Map<String, Grain> grains) {
		this.grains = grains;
	}

	public Map<String, Grain> getGrains() {
		return grains;
	}
}

// Stand-in for the data-access framework (its published build can't be used here): what a cursor asks of its runtime.
package ru.curs.celesta;

import ru.curs.celesta.event.TriggerDispatcher;
import ru.curs.celesta.score.Score;

public interface ICelesta {

	Score getScore();

	TriggerDispatcher getTriggerDispatcher();
}

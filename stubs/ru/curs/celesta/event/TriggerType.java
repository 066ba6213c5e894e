// Stand-in for the data-access framework: the moments at which a cursor's triggers run.
package ru.curs.celesta.event;

public enum TriggerType {
	PRE_INSERT, POST_INSERT, PRE_UPDATE, POST_UPDATE, PRE_DELETE, POST_DELETE
}

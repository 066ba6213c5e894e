// Stand-in for the data-access framework: marks a class that the framework's code generator wrote.
package ru.curs.celesta.dbutils;

public @interface CelestaGenerated {
}

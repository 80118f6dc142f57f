/*
 * Defines an enum with exactly two constants, oracle and db2.
 */
package com.brivavia.bdf2.importexcel.model;

public enum SupportSequenceDb {
	/**
	 * The trailing comma after db2 is legal Java and adds no constant.
	 */
	oracle,db2,
}

/*
 * Lists the five statement kinds: insert, select, update, delete, replace.
 */
package lol.clann.clannboot.daomapper;

public enum StatementTypeEnum {
	INSERT,SELECT,UPDATE,DELETE,REPLACE
}

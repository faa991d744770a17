/*
 * Values of Champ's type attribute, held through the TYPE_CHAMP data type.
 */
package apd.relend.model.apd;

public enum TypeChamp {
	DATE, DATE_TIME, NUMBER, STRING, DECIMAL
}

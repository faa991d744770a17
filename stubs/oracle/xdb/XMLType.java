/*
 * Stand-in for Oracle's oracle.xdb.XMLType, which needs an Oracle server session: holds the text
 * of an XMLTYPE value as read by the stand-in driver (oracle.jdbc.driver.OracleDriver).
 */
package oracle.xdb;

public class XMLType {

	private final String xml;

	public XMLType(String xml) {
		this.xml = xml;
	}

	public String getString() {
		return xml;
	}
}

/* Stand-in for the lib runtime layer (not in the tree): the alert types of javax.microedition.lcdui. */
package lib;

public class AlertType {
	public static final javax.microedition.lcdui.AlertType WARNING = javax.microedition.lcdui.AlertType.WARNING;
}

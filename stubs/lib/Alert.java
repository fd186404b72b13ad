/* Stand-in for the lib runtime layer (not in the tree): a thin Alert over javax.microedition.lcdui. */
package lib;

import javax.microedition.lcdui.Image;

public class Alert extends javax.microedition.lcdui.Alert {
	public Alert(String title, String text, Image image, javax.microedition.lcdui.AlertType type) {
		super(title, text, image, type);
	}
}

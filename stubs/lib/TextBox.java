/* Stand-in for the lib runtime layer (not in the tree): a thin TextBox over javax.microedition.lcdui. */
package lib;

public class TextBox extends javax.microedition.lcdui.TextBox {
	public TextBox(String title, String text, int maxSize, int constraints) {
		super(title, text, maxSize, constraints);
	}
}

/* Stand-in for the lib runtime layer (not in the tree): a thin Form over javax.microedition.lcdui. */
package lib;

public class Form extends javax.microedition.lcdui.Form {
	public Form(String title) {
		super(title);
	}
}

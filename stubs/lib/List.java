/* Stand-in for the lib runtime layer (not in the tree): a thin List over javax.microedition.lcdui. */
package lib;

public class List extends javax.microedition.lcdui.List {
	public List(String title, int listType) {
		super(title, listType);
	}
}

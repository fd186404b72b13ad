/* Stand-in for the lib runtime layer (not in the tree): a thin Canvas over javax.microedition.lcdui. */
package lib;

public abstract class Canvas extends javax.microedition.lcdui.Canvas {
}

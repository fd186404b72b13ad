/* Stand-in for the lib runtime layer (not in the tree): a thin MIDlet over javax.microedition, run by MicroEmulator. */
package lib;

public abstract class MIDlet extends javax.microedition.midlet.MIDlet {
}

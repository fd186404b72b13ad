/* Stand-in for the lib runtime layer (not in the tree): hands on to javax.microedition.io.Connector. */
package lib;

import java.io.IOException;

import javax.microedition.io.Connection;

public class Connector {
	public static Connection open(String name) throws IOException {
		return javax.microedition.io.Connector.open(name);
	}

	public static Connection open(String name, int mode) throws IOException {
		return javax.microedition.io.Connector.open(name, mode);
	}
}

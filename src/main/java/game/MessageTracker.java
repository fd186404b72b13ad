/*
 * Both tables and the loaded flag are static and shared by all code; the tables start empty and
 * the flag starts false.
 */
package game;

import java.util.Hashtable;

/* Name/alias tables from the server (ResponseParser) and whether they have been loaded. */
public final class MessageTracker {
	public static Hashtable nameToAlias = new Hashtable();
	public static Hashtable aliasToName = new Hashtable();
	public static boolean loaded = false;
}

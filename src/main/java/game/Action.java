/*
 * Single callback type: implementers put their work in execute(), which takes no arguments and
 * returns nothing.
 */
package game;

/* A menu entry's or a queued step's action: MenuOwner runs it with execute(). */
public interface Action {
	void execute();
}

/*
 * Each execute() inverts the static OptionPrefs.enabled flag, so two runs restore its earlier
 * value.
 */
package game;

/* Flips the option shown first in MainMenu. */
public final class EditAction implements MenuAction2 {
	private final MainMenu owner;

	EditAction(MainMenu owner) {
		this.owner = owner;
	}

	public final void execute() {
		OptionPrefs.enabled = !OptionPrefs.enabled;
	}
}

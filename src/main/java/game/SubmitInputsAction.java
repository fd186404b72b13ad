/*
 * execute sends the first two inputs lowercased and the third as typed; inputs must hold at least
 * three fields.
 */
package game;

/* Submits the board's register dialog's three fields to the network client. */
public final class SubmitInputsAction implements MenuAction2 {
	private final Console console;
	private final PlayerData[] inputs;

	SubmitInputsAction(Console console, PlayerData[] inputs) {
		this.console = console;
		this.inputs = inputs;
	}

	public final void execute() {
		CacheLoader.getClient().register(inputs[0].text.toLowerCase(), inputs[1].text.toLowerCase(), inputs[2].text);
	}
}

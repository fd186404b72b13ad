/*
 * Checks the fields in order and shows the first matching PathProvider.registerErrors message:
 * empty user, empty password, empty repeated password, then passwords that differ.
 */
package game;

/* Submits the register dialog's four fields (user, password, password again, code). */
public final class DataHandler implements MenuAction2 {
	private final PlayerData[] inputs;

	DataHandler(PlayerData[] inputs) {
		this.inputs = inputs;
	}

	public final void execute() {
		if (inputs[0].text.equals("")) {
			Display2.showMessage(PathProvider.registerErrors[0]);
		} else if (inputs[1].text.equals("")) {
			Display2.showMessage(PathProvider.registerErrors[1]);
		} else if (inputs[2].text.equals("")) {
			Display2.showMessage(PathProvider.registerErrors[2]);
		} else if (!inputs[1].text.equals(inputs[2].text)) {
			Display2.showMessage(PathProvider.registerErrors[3]);
		} else {
			// The passwords are compared case-sensitively before both are lowercased, so "Ab" and
			// "ab" are rejected. The code in inputs[3] is sent as typed and may be empty.
			CacheLoader.getClient().register(inputs[0].text.toLowerCase(), inputs[1].text.toLowerCase(), inputs[3].text);
		}
	}
}

package game;

/* Reads the count typed into OpenListAction's dialog and starts a Worker. */
public final class ListSelectHandler implements MenuAction2 {
	private final OpenListAction owner;
	private final ItemDef model;

	ListSelectHandler(OpenListAction owner, ItemDef model) {
		this.owner = owner;
		this.model = model;
	}

	public final void execute() {
		try {
			String text = Display2.inputDialog.textField.text;
			if (text.equals("")) {
				return;
			}
			int number = Math.abs(Integer.parseInt(text));
			new Worker(this, number, model).start();
		} catch (Exception e) {
		}
	}
}

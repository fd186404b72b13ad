package game;

/* Sends NetAction's command as many times as the number typed in the dialog. */
public final class ConfirmListener implements MenuAction2 {
	private final NetAction action;

	ConfirmListener(NetAction action) {
		this.action = action;
	}

	public final void execute() {
		try {
			String text = Display2.dialog.inputField.text;
			if (text.equals("")) {
				return;
			}
			// Math.abs lets "-3" send three times; text that is not a number throws
			// NumberFormatException, the empty catch absorbs it, and nothing is sent.
			int count = Math.abs(Integer.parseInt(text));
			for (int i = 0; i < count; i++) {
				GameCommandSender.getInstance().sendIntByteShort(NetAction.getChannel(action), NetAction.getType(action), NetAction.getCode(action));
			}
		} catch (Exception e) {
		}
	}
}

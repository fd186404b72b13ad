/*
 * These are compile-time String constants, so code that reads them embeds the values, and those
 * classes must be recompiled when one changes. basePath is the only way to read the private base
 * value.
 */
package game;

/* Labels, prompts and resource paths of the login and board screens (concealed: all ""). */
public final class PathProvider {
	public static final String exitPrompt = "";
	public static final String menuText = "";
	public static final String registerText = "";
	public static final String backText = "";
	public static final String rememberText = "";
	public static final String forgetText = "";
	public static final String loginAssets = "";
	public static final String waitText = "";
	public static final String donePrefix = "";
	public static final String clearDataText = "";
	public static final String resetPrompt = "";
	public static final String addressPrompt = "";
	public static final String exitText = "";
	public static final String settingsText = "";
	/**
	 * Unlike the String fields, this array is not inlined. The reference is final but its four
	 * elements can still be reassigned, and an index outside 0 to 3 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final String[] registerErrors = { "", "", "", "" };
	public static final String noticeText = "";
	public static final String acceptText = "";
	public static final String declineText = "";
	public static final String moreInfoText = "";
	public static final String confirmTitle = "";
	public static final String userLabel = "";
	public static final String passwordLabel = "";
	public static final String confirmLabel = "";
	public static final String prefix = "";
	public static final String infix = "";
	public static final String panelResourcePath = "";
	public static final String imageResourcePath = "";
	public static final String menuLabel = "";
	public static final String focusLabel = "";
	public static final String updateLabel = "";
	public static final String registerLabel = "";
	public static final String registerHint = "";
	public static final String codeLabel = "";
	public static final String refreshLabel = "";
	public static final String exitLabel = "";
	public static final String submitLabel = "";
	public static final String codeFormTitle = "";
	public static final String codeFieldLabel = "";
	public static final String codeFormHint = "";
	public static final String okLabel = "";
	public static final String backLabel = "";
	public static final String consoleLabel = "";
	private static final String base = "";

	public static String basePath() {
		return base;
	}
}

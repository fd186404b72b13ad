package game;

/* Feature switches turned on by StringTable2.handleSignal. */
public final class FeatureManager {
	private static FeatureManager instance;
	private final boolean[] enabled = new boolean[16];

	public static FeatureManager getInstance() {
		if (instance == null) {
			instance = new FeatureManager();
		}
		return instance;
	}

	public final void enable(int id) {
		enabled[id] = true;
	}
}

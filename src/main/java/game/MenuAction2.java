package game;

/* The same one-method action as Action. */
public interface MenuAction2 extends Action {
}

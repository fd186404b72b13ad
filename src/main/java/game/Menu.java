package game;

/* Owner of the prompt opened by MenuAction. */
public final class Menu {
}

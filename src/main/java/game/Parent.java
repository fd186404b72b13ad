package game;

/* Owner of the repeat-count prompt handled by ConnectAction. */
public final class Parent {
}

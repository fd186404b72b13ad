package game;

/* The same reply callback as GameListener. */
public interface MessageHandler extends GameListener {
}

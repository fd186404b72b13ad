package game;

// An item entry with no parts.
public class SimpleEntry extends ItemEntry {
}

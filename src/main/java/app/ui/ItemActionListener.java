package app.ui;

/**
 * Receives action codes raised by a TextEntry.
 */
public interface ItemActionListener {
	/**
	 * Called when an item raises an action code.
	 */
	public void onItemAction(TextEntry item, int code);
}

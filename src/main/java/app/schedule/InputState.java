package app.schedule;

import app.core.Scale;
import app.core.TickListener;

/**
 * Tracks key state and per-key press times on each tick.
 */
public final class InputState implements TickListener
{
	public static InputState instance;

	// state Flags from last two cycle
	private int currentKeys; // this one was the latest

	private int previousKeys;

	private int combinedKeys;

	private int pressedKeys;

	// Scene status.
	private boolean wasActive = false;
	private boolean active = false;

	private SpriteManager stage;
	private GameCanvas game;

	/**
	 * One press start time per key bit, with -1 when the key is up.
	 */
	private long elapsedTime = 0, pressTime[];

	private boolean canHandle = true;

	/**
	 * Masks out the keys set in <code>Scale.viewX</code>.
	 */
	private int filterKeys(int lastKeys) {
		// Key bits set in Scale.viewX are ignored for press timing.
		int keys = lastKeys & (~Scale.viewX);
		return keys;
	}

	/**
	 * Singleton accessor.
	 * 
	 * @return static instance of InputState
	 */
	public static InputState getInstance() {
		return instance;
	}
	/**
	 * Update time press data.
	 */
	private void updateKeyTimers(int keyState) {

		for ( int nBit = 0; nBit < 32; nBit++ ) {
			// The unsigned shift keeps each shifted value non-negative, so the % 2 test
			// also covers bit 31.
			if ( ((keyState >>> nBit) % 2) == 1 ) {
				// build press information
				if ( pressTime[nBit] != -1 ) {
					// Press times move forward in 100-tick steps, so the pressed bit is set for
					// the first 100 ticks of a hold.
					if ( ( elapsedTime - pressTime[nBit] ) >= 100 ) {
						pressedKeys &= ~( 1 << nBit );
						pressTime[nBit] += 100;
					} else {
						pressedKeys |=( 1 << nBit );
					}
				} else {
					pressTime[nBit] = elapsedTime;
				}
			} else {
				pressedKeys &= ~( 1 << nBit );
				pressTime[nBit] = -1;
			}
		}
	}

	/**
	 * Stores the game's key state for this cycle.
	 */
	private void saveCurrentKeys() {
		// store the key state
		previousKeys = currentKeys;
		currentKeys = game.getStateFlags();
	}
	/**
	 * Clears the keypressed state.
	 */
	private void clearKeys() {
		previousKeys = currentKeys = 0;
		// All bits are cleared so no key reads as pressed after a reset.
		pressedKeys = 0;
	}

	private void mergeKeys() {
		combinedKeys = currentKeys | previousKeys;
	}

	private void restorePreviousKeys() {
		previousKeys = combinedKeys;
	}

	/**
	 * Creates an input state. There can NOT be two instances at a
	 * time.
	 * 
	 * @param contant Game canvas
	 * @param stage sprite manager
	 */
	public InputState(GameCanvas contant, SpriteManager stage) {
		this.stage = stage;
		this.game = contant;
		this.pressTime = new long[32];

		int nBit = 0;
		while(nBit<32){
			this.pressTime[nBit] = -1;
			nBit++;
		}


		// The check runs after setup, so a rejected second instance has already been built.
		if ( instance != null ) {
			throw new java.lang.RuntimeException(
					"Only one instance is allowed" );
		}

		instance = this;
	}

	/**
	 * Called from timer update.
	 */
	@Override
	public void onTick( long delta ) {
		elapsedTime += delta;

		// Copied first, so filterKeys uses this tick's mask.
		Scale.viewX = Scale.viewY;
		// Source the next key status.
		saveCurrentKeys();

		updateKeyTimers( filterKeys( currentKeys) );

		if ( game.getCurrentScene() != null
				&& game.getCurrentScene().isInteractive() ) {
			canHandle = true;

			if ( !wasActive ) {
				wasActive = true;
				// Keys from both cycles are merged when a scene becomes interactive, and kept as
				// previous keys when it stops being interactive.
				mergeKeys();
			}

		} else {
			if ( wasActive ) {
				wasActive = false;
				restorePreviousKeys();
			}

			if ( !Scale.enabled ) {
				canHandle = true;
			} else if ( canHandle ) {
				canHandle = false;
			}

		}
	}

	/**
	 * Resets the game's input flags and the key state kept here.
	 */
	public final void reset() {
		// Clears the game's flags before the local state, so the next tick reads zeros.
		GameCanvas.instance.resetInput();

		clearKeys();
	}

}

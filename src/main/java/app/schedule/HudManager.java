package app.schedule;

import app.core.GameState;
import app.core.Scale;
import app.core.Sprite;
import app.core.TickListener;
import app.core.UiSprite;
import platforms.Android.AnimatedSprite;
import platforms.engine.ResourceManager;

/**
 * Routes pointer events to a fixed set of touch slots and lays out the HUD
 * sprite.
 */
public class HudManager implements TickListener {

	/**
	 * Two slots of four each give eight touch slots; pointer ids of eight or more are ignored.
	 */
	private final int slotCount = 2;
	private final int slotSize = 4;
	/** Candidate HUD layouts. */
	private static final int[][] spawnTable = GameState.dataIntTables[69];

	
	private static HudManager instance;
	static int[] layoutData = GameState.dataIntRows[87];

	
	/**
	 * Touch slots, indexed by pointer id.
	 */
	MapUpdater[] slots = new MapUpdater[slotCount*slotSize];
	
	/**
	 * Creates the manager and its touch slots.
	 */
	public HudManager(GameCanvas game, SpriteManager stage) {
		this.stage = stage;
		this.display = game;
		
		// The last instance built replaces the static one; the constructor does not stop a second
		// instance.
		instance = this;
		
		for ( int i = 0; i < slots.length; i++ )
			slots[i] = new MapUpdater( this, i );
	}
	
	/**
	 * Acquire a reference to the main overlay manager.
	 * 
	 * @return current instance.
	 */
	public static HudManager getInstance() {
		return instance;
	}
	
	/**
	 * Determines if any slot refers to the given sprite.
	 */
	boolean hasSlotFor( Sprite sprite ) {
		int matches = 0;

		for ( int i = 0; i < slots.length; i++ )
			if ( slots[i].lastTileId == sprite.id ) {
				matches++;
				break;
			}
		return matches > 0;
	}
	
	UiSprite layer;
	SpriteManager stage;
	GameCanvas display;

	/**
	 * Picks the layout row whose scaled size is closest to 690 and creates
	 * the HUD sprite from it.
	 */
	private void layoutSprites() {
		int best = 0, offset = Integer.MAX_VALUE;
		int[] row;

		for ( int i = 0; i < spawnTable.length; i++ ) {
			// Sizes are scaled to the screen and compared with 690; a row is scored by its closer
			// axis, and ties keep the earlier row.
			int newWidth = Scale.roundToUnits( (long) spawnTable[i][3] )
							* (int) Scale.xRate / GameLoop.scaleDivisor;
			int newHeight = Scale.roundToUnits( (long) spawnTable[i][4] )
							* (int) Scale.yRate / GameLoop.scaleDivisor;

			int dw = Math.min( Math.abs( 690 - newWidth ),
					Math.abs( 690 - newHeight ) );
			if ( dw < offset ) {
				offset = dw;
				best = i;
			}
		}

		row = spawnTable[best];
		UiSprite hudSprite;
		// Pool types 1 and 0 supply the animation and the sprite that holds it.
		AnimatedSprite anim = (AnimatedSprite) ResourceManager.obtainPooled( 1 );

		anim.start( row[1], row[2], null );

		hudSprite = (UiSprite) ResourceManager.obtainPooled( 0 );

		hudSprite.attachView( anim, row[3], row[4], null, false );

		layer = hudSprite;

		// Half the layout size, used as the sprite's centre offset.
		offsetX = row[3] / 2;
		offsetY = row[4] / 2;
	}

	/**
	 * Recreates the HUD sprite and resets all slots.
	 */
	public synchronized void reloadLayout() {
		layoutSprites();

		for ( int i = 0; i < slots.length; i++ ) {
			slots[i].reset();
		}
	}

	/**
	 * Trigger the action at point (X,Y) with the specified actionid.
	 * 
	 * @param x cursor/pen position X.
	 * @param y cursor/pen position Y.
	 * @param actionid a pen event (one of 1, 2, or 4)
	 */
	public synchronized void spawn( int x, int y, int actionid, int finger ) {
		// Pointer ids outside the slot range are dropped; negative ids would throw.
		if ( finger < slots.length ) {
			slots[finger].onTouch( x, y, actionid );
		}
	}

	int offsetX;

	int offsetY;

	/**
	 * Called by Game engine through TickListener interface.
	 * 
	 * @param passed A tick amount
	 */
	@Override
	public final synchronized void onTick( long passed ) {
		// Synchronized with spawn, so touches and tick updates never overlap.
		for ( int i = 0; i < slots.length; i++ ) {
			slots[i].update( passed );
		}
	}
}

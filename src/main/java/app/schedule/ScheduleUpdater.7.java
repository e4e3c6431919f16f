/*
 * Builds and positions a screen of sprites, and gives some of them random times, using the shared
 * context in GameState. Each public routine takes a sprite id and makes it GameState.scratchA. It
 * then creates child sprites through SpriteManager.addSprite or CommandDispatch.dispatch and
 * places them with GameApi, using positions and sizes read from TimeBase and the spans of
 * GameCanvas.instance. To work on a child, parentId is pointed at the current sprite and scratchA
 * (usually activeId too) at the child, and GameState.persistenceHandler carries the sprite being
 * edited into each GameApi call. toggleMode steps a mode value in timeThresholds[7] and, on one
 * branch, rebuilds through layoutTitleBars, which runs the header, ruler, footer and grid-line
 * routines in turn.
 */
package app.schedule;

import app.core.FixedMath;
import app.core.GameApi;
import app.core.GameState;
import app.core.IntList;
import app.core.PairList;
import app.core.Scale;
import app.core.Sprite;
import app.core.JitterTimer;

/**
 * Holds only static routines; every value they read or write between calls lives in GameState,
 * GameCanvas.instance or SpriteManager.
 */
public final class ScheduleUpdater
{
    private SpriteManager renderer;

    /**
     * Creates three sprites through CommandDispatch codes 93, 91 and 94, each a child of p, gives
     * each a slot time drawn from its own consecutive band plus jitter, and randomizes its offset.
     */
    public static final void layoutDayArcs( int p )
    { SpriteManager q=GameCanvas.instance.renderer;

      // Every routine saves the shared context, works on it and restores it before returning.
      int scratch_a1 = GameState.scratchA  ; int active_id1 = GameState.activeId  ; IntList handler_a1 = GameState.handlerA ;
      GameState.scratchA   = p;
      CommandDispatch dispatcher=CommandDispatch.instance;
      // The dispatch returns the new sprite's id; all three sprites use these same arguments apart
      // from the code.
      int e= CommandDispatch.dispatch(93, JitterTimer.getPeriodTicks(q), JitterTimer.getCycleTicks(q), Integer.MAX_VALUE, false, 6, true);

      int scratch_a2 = GameState.scratchA  ; int parent_id2 = GameState.parentId  ;
      // dispatchEvent runs with parentId at p and scratchA at the new sprite, the same context the
      // lines below use.
      GameState.parentId   = GameState.scratchA  ; GameState.scratchA   = e; CommandDispatch.dispatchEvent( e);

      GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
      // The random part comes from the band bounded by 0 and 288000, then the jitter ticks are
      // added; the sum is formed in long and cast back to int.
      int time = (int) ((long) JitterTimer.setJitterRandomRange(0, 0L, 288000L) + JitterTimer.getJitterTicks(0));
      GameApi.setSlot( GameState.persistenceHandler, time );
      randomizeOffset( GameState.scratchA  );
      // Restoring here rather than only at the end returns scratchA to p, so the next sprite is
      // also parented to p instead of nesting under this one.
      GameState.scratchA   = scratch_a2; GameState.parentId   = parent_id2;

      CommandDispatch dispatcher2=CommandDispatch.instance;
      int e5       = CommandDispatch.dispatch(91, JitterTimer.getPeriodTicks(q), JitterTimer.getCycleTicks(q), Integer.MAX_VALUE, false, 6, true);

      int scratch_a5 = GameState.scratchA  ; int parent_id5 = GameState.parentId  ;
      GameState.parentId   = GameState.scratchA  ; GameState.scratchA   = e5      ; CommandDispatch.dispatchEvent( e5      );

      GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
      // The second band starts where the first ends, at 288000, and is 432000 wide, wider than the
      // first.
      time = (int) ((long) JitterTimer.setJitterRandomRange(0, 288000L, 720000L) + JitterTimer.getJitterTicks(0));
      GameApi.setSlot( GameState.persistenceHandler, time );
      randomizeOffset( GameState.scratchA  );
      GameState.scratchA   = scratch_a5; GameState.parentId   = parent_id5;

      CommandDispatch dispatcher3=CommandDispatch.instance;
      int e6  =CommandDispatch.dispatch(94, JitterTimer.getPeriodTicks(q), JitterTimer.getCycleTicks(q), Integer.MAX_VALUE, false, 6, true);

      int scratch_a6 = GameState.scratchA  ; int parent_id6 = GameState.parentId  ;
      GameState.parentId   = GameState.scratchA  ; GameState.scratchA   = e6; CommandDispatch.dispatchEvent( e6);

      GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
      // The third band starts at 720000 and is also 432000 wide.
      time = (int) ((long) JitterTimer.setJitterRandomRange(0, 720000L, 1152000L) + JitterTimer.getJitterTicks(0));
      GameApi.setSlot( GameState.persistenceHandler, time );
      randomizeOffset( GameState.scratchA  );
      GameState.scratchA   = scratch_a6; GameState.parentId   = parent_id6;

      GameState.scratchA   = scratch_a1  ; GameState.activeId   = active_id1  ; GameState.handlerA = handler_a1;
    }

    /**
     * Draws a random tick value bounded by 2880 and 8640, plus jitter, and stores it in slotM for
     * p. If the value is exactly 2880, 5760 or 8640, events are applied for one of three adjacent
     * 316800-wide ranges and the matching slotL, slotK or slotJ entry is set to 2880. Any other
     * value leaves only the slotM entry written.
     */
    public static final void stepWindows( int p){

      SpriteManager app = GameCanvas.instance.renderer;
      int scratch_a1 = GameState.scratchA  ; int active_id1 = GameState.activeId  ; IntList handler_a1 = GameState.handlerA   ;
      GameState.scratchA   = p;

      int ticks        = (int) ((long) JitterTimer.setJitterRandomRange(0, 2880L, 8640L) + JitterTimer.getJitterTicks(0));

      GameState.slotM.put( GameState.scratchA  , new Integer( ticks ));

      // The value is read back from slotM, not from ticks. For example, ticks 5760 fails this test
      // and takes the second branch, calling applyRangedEvents(p, 316800, 633600) and writing
      // slotK.
      if ( ((Integer) GameState.slotM.get(   GameState.scratchA  )).intValue() == 2880L) {
          applyRangedEvents(   GameState.scratchA, 0L, 316800L);
          GameState.slotL.put(   GameState.scratchA, new Integer(2880)); }
      else if ( ((Integer) GameState.slotM.get(   GameState.scratchA  )).intValue() == 5760L) {
          applyRangedEvents(   GameState.scratchA, 316800L, 633600L);
          GameState.slotK.put(   GameState.scratchA, new Integer(2880)); }
      else if ( ((Integer) GameState.slotM.get(   GameState.scratchA  )).intValue() == 8640L) {
          applyRangedEvents(   GameState.scratchA, 633600L, 950400L);
          GameState.slotJ.put(   GameState.scratchA, new Integer(2880)); }
      GameState.scratchA   = scratch_a1  ; GameState.activeId   = active_id1  ; GameState.handlerA = handler_a1;
    }

 /**
  * Schedules a timed event for p at a horizontal midpoint and at p's own Y. If p's list in
  * scheduleSlots has live entries, the midpoint is that of the list's first key, with x and width
  * taken as 0 when firstKey is -1. Otherwise it is p's own X plus half its width.
  */
 public static final void placeLabels( int p) {

    SpriteManager q = GameCanvas.instance.renderer;
    int scratch_a1 = GameState.scratchA  ; int active_id2 = GameState.activeId  ;IntList handler_a1 = GameState.handlerA ;
    GameState.scratchA   = p;

    // The test passes when the list has at least one live entry; an empty list takes the else
    // branch.
    if (((PairList) GameState.scheduleSlots.get( GameState.scratchA  )).liveCount() * 2880 > 0L){

        int target = GameState.scratchA;
        long   x   = ((PairList) GameState.scheduleSlots.get( GameState.scratchA  )).firstKey()==-1?0:JitterTimer.getXAt(q,((PairList) GameState.scheduleSlots.get( GameState.scratchA  )).firstKey());
        long  width=((PairList) GameState.scheduleSlots.get(GameState.scratchA)).firstKey()!=-1?JitterTimer.getWidthAt(q,((PairList) GameState.scheduleSlots.get(GameState.scratchA)).firstKey()):0;
        // Multiplying by 2880 and dividing by 5760 halves the width, truncating: width 6001 gives
        // 3000, so x 10000 yields a target of 13000.
        long dec = width * 2880L / 5760L;
        // The Y is always p's own, even when x comes from the first key.
        scheduleTimedEvent(target, (int)(dec + x),  JitterTimer.getYAt(q,GameState.scratchA));
    }
    else
        scheduleTimedEvent(GameState.scratchA, (int)(JitterTimer.getXAt(q,GameState.scratchA) + JitterTimer.getWidthAt(q,GameState.scratchA) * 2880L / 5760L), JitterTimer.getYAt(q,GameState.scratchA));
    GameState.scratchA   = scratch_a1  ; GameState.activeId   = active_id2  ; GameState.handlerA = handler_a1;
  }

  /**
   * Moves p's sprite cell to its size projected by the cosine and sine of one fixed angle. When
   * the size is nonzero it also adds a type-10 entry, and it always records p's current X and Y in
   * originXs and originYs.
   */
  public static final void updateMarkers( int p) {

    SpriteManager q = GameCanvas.instance.renderer;
    int scratch_a1 = GameState.scratchA  ; int active_id1 = GameState.activeId ; IntList handler_a1 = GameState.handlerA;
    GameState.scratchA   = p;
    GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
    // Each trig value is scaled by 2880 before roundToUnit, and the product with the size is
    // divided by 2880 afterwards, so rounding acts on the scaled value; the trailing + 0 leaves
    // the result unchanged.
    GameApi.setCell(GameState.persistenceHandler,
            (int) (((Integer) GameState.sizes.get(  GameState.scratchA  )).intValue() * FixedMath.roundToUnit(FixedMath.cos(Scale.roundToUnits(0L)) * 2880L) / 2880L) + 0,
            (int) (((Integer) GameState.sizes.get(  GameState.scratchA  )).intValue() * FixedMath.roundToUnit(FixedMath.sin((long) Scale.roundToUnits(0L)) * 2880L) / 2880L) + 0 );
    // This guard keeps the division by size below from ever running with a zero size.
    if (((Integer) GameState.sizes.get(  GameState.scratchA  )).intValue() != 0L){
        GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
        // The value is |2880*offset/size| with integer division, then multiplied by 2880000 and
        // divided by 2880, all in long. Offset 5 and size 10 give 1440, then 1440000, before
        // roundToUnits.
        GameApi.addEntry(10, GameState.scratchA, GameState.persistenceHandler.id,
                Scale.roundToUnits( Math.abs(2880L * ((Integer) GameState.offsets.get( GameState.scratchA  )).intValue()
                    / ((Integer) GameState.sizes.get( GameState.scratchA  )).intValue()) * 2880000L / 2880L), true ); }

    // These are read after setCell and addEntry, from whatever position TimeBase reports at that
    // point.
    GameState.originXs.put( GameState.scratchA  , new Integer(JitterTimer.getXAt(q,GameState.scratchA)) );
    GameState.originYs.put( GameState.scratchA  , new Integer( JitterTimer.getYAt(q,GameState.scratchA)));
    GameState.scratchA   = scratch_a1  ; GameState.activeId   = active_id1  ; GameState.handlerA = handler_a1;
  }


  /**
   * Adds a sprite from spriteData[96] as a child of p, runs its event and centres it on p. It then
   * stores 2880 in slotN and the sprite's Y in slotM, both under the new sprite's id.
   */
  public static final void layoutEventRow( int p)
  {
    SpriteManager q=GameCanvas.instance.renderer;
    int         scratch_a1 = GameState.scratchA  ; int active_id1 = GameState.activeId  ;IntList handler_a1 = GameState.handlerA;
    GameState.scratchA   = p;

    int event_row = q.addSprite( Sprite.create(GameState.spriteData[96],86,32,20,15,   JitterTimer.getPeriodTicks(q), JitterTimer.getCycleTicks(q), Integer.MAX_VALUE, null , false));

    int scratch_a2 = GameState.scratchA  ; int parent_id2 = GameState.parentId  ; int active_id2 = GameState.activeId  ;
    // activeId also moves to the new sprite here, unlike in layoutDayArcs, and it is restored with
    // the others below.
    GameState.parentId   = GameState.scratchA  ;  GameState.scratchA   = event_row; GameState.activeId = event_row;       CommandDispatch.dispatchEvent( event_row);
    GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
    // Centring is parent X plus half the parent width minus half the child width, and the same
    // with heights. Parent X 0, width 100000 and child width 40000 give x 30000.
    GameApi.setCells(GameState.persistenceHandler,
            (int)(JitterTimer.getXAt(q,GameState.parentId) + 2880L * JitterTimer.getWidthAt(q,GameState.parentId) / 5760L
                    - 2880L * JitterTimer.getWidthAt(q,GameState.scratchA  ) / 5760L),
            (int)(JitterTimer.getYAt(q,GameState.parentId) + 2880L * JitterTimer.getHeightAt(q,GameState.parentId) / 5760L
                    - 2880L * JitterTimer.getHeightAt(q,GameState.scratchA  ) / 5760L));
    GameState.slotN.put( GameState.scratchA  , new Integer(2880));
    // This is read after setCells, so it holds the Y set by the centring above.
    GameState.slotM.put( GameState.scratchA  , new Integer(JitterTimer.getYAt(q,GameState.scratchA)));

    GameState.scratchA   = scratch_a2  ; GameState.parentId   = parent_id2  ; GameState.activeId   = active_id2  ;

    GameState.scratchA   = scratch_a1; GameState.activeId   = active_id1  ; GameState.handlerA = handler_a1;

  }

 /**
  * Runs layoutHeader, layoutRuler, layoutFooter and layoutGridLines on p in that order, each
  * returning with scratchA back at p, then adds a sprite from spriteData[95] near the bottom-right
  * corner.
  */
 public static final void layoutTitleBars( int p){


    SpriteManager q=GameCanvas.instance.renderer;
    int scratch_a1 = GameState.scratchA  ; int active_id1 = GameState.activeId  ;IntList handler_a1 = GameState.handlerA;
    GameState.scratchA   = p;

    layoutHeader(GameState.scratchA);
    layoutRuler(GameState.scratchA);
    layoutFooter(GameState.scratchA);
    layoutGridLines(GameState.scratchA);

    int event_bg = q.addSprite( Sprite.create(GameState.spriteData[95],193,34,92,24,   JitterTimer.getPeriodTicks(q), JitterTimer.getCycleTicks(q), Integer.MAX_VALUE, null , false));

    int scratch_a2 = GameState.scratchA  ; int parent_id2 = GameState.parentId  ; int active_id2 = GameState.activeId  ;
    GameState.parentId   = GameState.scratchA  ;  GameState.scratchA   = event_bg; GameState.activeId = event_bg;
    GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
    // The x puts the sprite's right edge 28800 short of the end of getShortSpan, and the y puts
    // its bottom edge 14400 short of the end of getLongSpan.
    GameApi.setCells(GameState.persistenceHandler, (int)((long) JitterTimer.getShortSpan(GameCanvas.instance) - JitterTimer.getWidthAt(q,GameState.scratchA  ) - 28800L), (int)((long) JitterTimer.getLongSpan(GameCanvas.instance) - JitterTimer.getHeightAt(q,GameState.scratchA  ) - 14400L));
    GameState.scratchA   = scratch_a2  ; GameState.parentId   = parent_id2  ; GameState.activeId   = active_id2  ;

    GameState.scratchA   = scratch_a1; GameState.activeId   = active_id1  ; GameState.handlerA = handler_a1;
  }

 /**
  * Adds a sprite from spriteData[94], centred horizontally on the short span, at the fixed y
  * 43200.
  */
 public static final void layoutHeader( int p) {

     SpriteManager q=GameCanvas.instance.renderer;
     int         scratch_a1 = GameState.scratchA  ; int active_id1 = GameState.activeId  ;IntList handler_a1 = GameState.handlerA;
     GameState.scratchA   = p;

     int         header = q.addSprite( Sprite.create(GameState.spriteData[94],197,6,160,101,   JitterTimer.getPeriodTicks(q), JitterTimer.getCycleTicks(q), Integer.MAX_VALUE, null , false));

     int scratch_a2 = GameState.scratchA  ; int parent_id2 = GameState.parentId  ; int active_id2 = GameState.activeId  ;
     GameState.parentId   = GameState.scratchA  ;  GameState.scratchA   = header; GameState.activeId   = header  ;
     GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
     // Half the span minus half the width: span 1000000 and width 200000 give x 400000.
     GameApi.setCells(GameState.persistenceHandler, (int)(2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L
              - 2880L * JitterTimer.getWidthAt(q,GameState.scratchA  ) / 5760L), 43200);
     GameState.scratchA   = scratch_a2  ; GameState.parentId   = parent_id2  ; GameState.activeId   = active_id2  ;

     GameState.scratchA   = scratch_a1; GameState.activeId   = active_id1  ; GameState.handlerA = handler_a1;
 }

 /**
  * Adds two sprites on either side of the horizontal centre of the short span. The spriteData[92]
  * sprite ends 14400 left of centre at y 921600, and the spriteData[93] sprite starts 14400 right
  * of centre at y 907200.
  */
 public static final void layoutFooter( int p) {

      SpriteManager q=GameCanvas.instance.renderer;
      int         scratch_a1 = GameState.scratchA  ; int active_id1 = GameState.activeId  ;IntList handler_a1 = GameState.handlerA;
      GameState.scratchA   = p;

      int         backhalf = q.addSprite(Sprite.create(GameState.spriteData[92],198,6,50,47,   JitterTimer.getPeriodTicks(q), JitterTimer.getCycleTicks(q), Integer.MAX_VALUE, null , false));

      int scratch_a2 = GameState.scratchA  ; int parent_id2 = GameState.parentId  ; int active_id2 = GameState.activeId  ;
      GameState.parentId   = GameState.scratchA  ;  GameState.scratchA   = backhalf; GameState.activeId   = backhalf;
      GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
      // The right edge is aligned here, so the full width is subtracted: centre 500000 and width
      // 100000 give x 385600, with the right edge at 485600.
      GameApi.setCells(GameState.persistenceHandler, (int)(2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L - JitterTimer.getWidthAt(q,GameState.scratchA  ) - 14400L), 921600);
      GameState.scratchA   = scratch_a2  ; GameState.parentId   = parent_id2  ; GameState.activeId   = active_id2  ;

      int         foreground=q.addSprite(Sprite.create(GameState.spriteData[93],199,6,50,53,   JitterTimer.getPeriodTicks(q), JitterTimer.getCycleTicks(q), Integer.MAX_VALUE, null , false));

      int scratch_a3 = GameState.scratchA  ; int parent_id3 = GameState.parentId  ; int active_id3 = GameState.activeId  ;
      GameState.parentId   = GameState.scratchA  ;  GameState.scratchA   = foreground; GameState.activeId   = foreground;
      GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
      // Only the left edge is tied to the span here, so this sprite's width does not affect its x.
      GameApi.setCells(GameState.persistenceHandler, (int)(2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L + 14400L), 907200);
      GameState.scratchA   = scratch_a3  ; GameState.parentId   = parent_id3  ; GameState.activeId   = active_id3  ;

      GameState.scratchA   = scratch_a1; GameState.activeId   = active_id1  ; GameState.handlerA = handler_a1;
 }

 /**
  * Places sprites centred on the short span: a divider, a top column divider with a row nested
  * under it and registered in its slotM list, and a bottom column divider. It then adds a
  * dispatched sprite near the top-right and two sprites along the bottom.
  */
 public static final void layoutGridLines( int p) {

      SpriteManager q=GameCanvas.instance.renderer;
      int         scratch_a1 = GameState.scratchA  ; int active_id1 = GameState.activeId  ;IntList handler_a1 = GameState.handlerA;
      GameState.scratchA   = p;

      int         dividerline = q.addSprite(Sprite.create(GameState.spriteData[86],80,6,131,41,   JitterTimer.getPeriodTicks(q), JitterTimer.getCycleTicks(q), Integer.MAX_VALUE,GameState.dataIntRows[1] , false));

      int scratch_a2 = GameState.scratchA  ; int parent_id2 = GameState.parentId  ; int active_id2 = GameState.activeId  ;
      GameState.parentId   = GameState.scratchA  ;  GameState.scratchA   = dividerline; GameState.activeId   = dividerline;

      // setTable is reached through activeId, so activeId must already name the new sprite.
      q.getSpriteModel(GameState.activeId  ).setTable(GameState.dataIntTables[31]);

      GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
      // The divider is centred vertically, then raised by 28800 plus 57600, 86400 in all.
      GameApi.setCells(GameState.persistenceHandler, (int)(2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L - 2880L * JitterTimer.getWidthAt(q,GameState.scratchA  ) / 5760L),
              (int)(2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L - 2880L * JitterTimer.getHeightAt(q,GameState.scratchA  ) / 5760L - 28800L - 57600L));
      GameState.scratchA   = scratch_a2  ; GameState.parentId   = parent_id2  ; GameState.activeId   = active_id2  ;

      int         columndivider_top = q.addSprite(Sprite.create(GameState.spriteData[87],161,6,131,41,   JitterTimer.getPeriodTicks(q), JitterTimer.getCycleTicks(q), Integer.MAX_VALUE, null , false));

      int scratch_a3 = GameState.scratchA  ; int parent_id3 = GameState.parentId  ; int active_id3 = GameState.activeId  ;
      GameState.parentId   = GameState.scratchA  ; GameState.scratchA = columndivider_top; GameState.activeId   = columndivider_top;
      GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
      // Half the span minus half the height plus the full height leaves y at the centre plus half
      // the height, then 57600 is taken off. Span 2000000 and height 40000 give y 962400.
      GameApi.setCells(GameState.persistenceHandler, (int)(2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L - 2880L * JitterTimer.getWidthAt(q,GameState.scratchA  ) / 5760L),
              (int)(2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L - 2880L * JitterTimer.getHeightAt(q,GameState.scratchA  ) / 5760L
                      + JitterTimer.getHeightAt(q,GameState.scratchA  ) - 57600L));

      // Nested inside the column divider: the row placed under it.
      int         row = q.addSprite(Sprite.create(GameState.spriteData[88],207,6,75,30,   JitterTimer.getPeriodTicks(q), JitterTimer.getCycleTicks(q), Integer.MAX_VALUE, null , false));

      // scratchA still names columndivider_top here, so it becomes the row's parent.
      int scratch_a4 = GameState.scratchA  ; int parent_id4 = GameState.parentId  ; int active_id4 = GameState.activeId  ;
      GameState.parentId   = GameState.scratchA  ;  GameState.scratchA   = row; GameState.activeId   = row;
      GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
      // The row is centred on its parent horizontally, by half of parent width minus row width,
      // and sits 23040 past the parent's Y.
      GameApi.setCells(GameState.persistenceHandler,
              (int)(JitterTimer.getXAt(q,GameState.parentId) + 2880L * ((long) JitterTimer.getWidthAt(q,GameState.parentId) - JitterTimer.getWidthAt(q,GameState.scratchA  )) / 5760L),
              (int)(JitterTimer.getYAt(q,GameState.parentId) + 23040L) );
      // The list may be shared; copy it before changing it.
      PairList rowpairlist= (PairList) GameState.slotM.get( GameState.parentId  );
      // Only a list with depth above zero is cloned and stored back under the parent; with depth 0
      // the stored list is used as is.
      if (rowpairlist.depth>0) {
            GameState.slotM.put( GameState.parentId  ,rowpairlist.clone() );
            rowpairlist= (PairList) GameState.slotM.get( GameState.parentId  );}

      rowpairlist.findIndex(GameState.scratchA);

      GameState.scratchA   = scratch_a4  ; GameState.parentId   = parent_id4  ; GameState.activeId   = active_id4  ;
      // The two restores in a row unwind both nested levels, the row's and then the top divider's,
      // leaving scratchA at p.
      GameState.scratchA   = scratch_a3  ; GameState.parentId   = parent_id3  ; GameState.activeId   = active_id3  ;

      int         columndivider_bot = q.addSprite(Sprite.create(GameState.spriteData[89],233,6,131,41,   JitterTimer.getPeriodTicks(q), JitterTimer.getCycleTicks(q), Integer.MAX_VALUE, GameState.dataIntRows[1] , false));

      int scratch_a5 = GameState.scratchA  ; int parent_id5 = GameState.parentId  ; int active_id5 = GameState.activeId  ;
      GameState.parentId   = GameState.scratchA  ;  GameState.scratchA   = columndivider_bot; GameState.activeId   = columndivider_bot;
      q.getSpriteModel(GameState.activeId  ).setTable(GameState.dataIntTables[32]);
      GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
      // The y is the vertical centre plus one and a half heights (4320 over 2880), minus 28800; a
      // height of 20000 adds 30000.
      GameApi.setCells(GameState.persistenceHandler, (int)(2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L - 2880L * JitterTimer.getWidthAt(q,GameState.scratchA  ) / 5760L),
               (int)(2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L + JitterTimer.getHeightAt(q,GameState.scratchA  ) * 4320L / 2880L + -28800L));
       GameState.scratchA   = scratch_a5  ; GameState.parentId   = parent_id5  ; GameState.activeId   = active_id5  ;

       CommandDispatch dispatcher=CommandDispatch.instance;
       // This sprite comes from dispatch code 151. Only scratchA and parentId are switched for it;
       // activeId is left as it is and no dispatchEvent follows.
       int         lowerdivider_left= CommandDispatch.dispatch(151, JitterTimer.getPeriodTicks(q), JitterTimer.getCycleTicks(q), Integer.MAX_VALUE, false, 6 , true);

       int scratch_a6 = GameState.scratchA  ; int parent_id6 = GameState.parentId  ;
       GameState.parentId   = GameState.scratchA  ;  GameState.scratchA   = lowerdivider_left;
       GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
       // The sprite's right edge sits 14400 short of the end of the short span, and its y is fixed
       // at 14400.
       GameApi.setCells(GameState.persistenceHandler, (int)((long) JitterTimer.getShortSpan(GameCanvas.instance) - JitterTimer.getWidthAt(q,GameState.scratchA  ) - 14400L), 14400);
       GameState.scratchA   = scratch_a6  ; GameState.parentId   = parent_id6  ;


       int         anchor_left = q.addSprite(Sprite.create(GameState.spriteData[90],195,6,30,30,   JitterTimer.getPeriodTicks(q), JitterTimer.getCycleTicks(q), Integer.MAX_VALUE, null , false));

       int scratch_a7 = GameState.scratchA  ; int parent_id7 = GameState.parentId  ; int active_id7 = GameState.activeId  ;
       GameState.parentId   = GameState.scratchA  ;  GameState.scratchA   = anchor_left; GameState.activeId   = anchor_left;
       // Unlike lowerdivider_left, this sprite's event is run before it is placed.
       CommandDispatch.dispatchEvent( anchor_left);
       GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
       // The x is fixed at 14400, and the bottom edge sits 14400 short of the end of the long
       // span.
       GameApi.setCells(GameState.persistenceHandler,
          14400, (int)((long) JitterTimer.getLongSpan(GameCanvas.instance) - JitterTimer.getHeightAt(q,GameState.scratchA  ) - 14400L));
       GameState.scratchA   = scratch_a7  ; GameState.parentId   = parent_id7  ; GameState.activeId   = active_id7  ;

       int         ear_right= q.addSprite(Sprite.create(GameState.spriteData[91],234,6,30,30,   JitterTimer.getPeriodTicks(q), JitterTimer.getCycleTicks(q), Integer.MAX_VALUE,GameState.dataIntRows[1] , false));

       int scratch_a8 = GameState.scratchA  ; int parent_id8 = GameState.parentId  ; int active_id8 = GameState.activeId  ;
       GameState.parentId   = GameState.scratchA  ;  GameState.scratchA   = ear_right; GameState.activeId   = ear_right;
       q.getSpriteModel(  GameState.activeId ).setTable(GameState.dataIntTables[33]);
       GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
       // Same bottom margin as anchor_left, but with x fixed at 115200.
       GameApi.setCells(GameState.persistenceHandler,
           115200,
           (int)((long) JitterTimer.getLongSpan(GameCanvas.instance) - JitterTimer.getHeightAt(q,GameState.scratchA  ) - 14400L) );
       GameState.scratchA   = scratch_a8  ; GameState.parentId   = parent_id8  ; GameState.activeId   = active_id8  ;

      GameState.scratchA   = scratch_a1; GameState.activeId   = active_id1  ; GameState.handlerA = handler_a1;
 }

 /**
  * Sets the slot of two sprites from the end of the long span and calls updateItem on each, with
  * 28800 and 31680. The dispatched code-50 sprite sits 72000 higher than the spriteData[85]
  * sprite.
  */
 public static final void layoutRuler( int p) {

	  SpriteManager q=GameCanvas.instance.renderer;
      int         scratch_a1 = GameState.scratchA  ; int active_id1 = GameState.activeId  ;IntList handler_a1 = GameState.handlerA;
      GameState.scratchA   = p;

      CommandDispatch dispatcher=CommandDispatch.instance;
      int t_event = CommandDispatch.dispatch(50, JitterTimer.getPeriodTicks(q), JitterTimer.getCycleTicks(q), Integer.MAX_VALUE, false, 6, true);

      int scratch_a9 = GameState.scratchA  ; int parent_id9 = GameState.parentId  ;
      GameState.parentId   = GameState.scratchA; GameState.scratchA   = t_event;
      GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
      // setSlot takes one value here instead of the x and y pair of setCells: long span minus the
      // sprite's own height minus 72000.
      GameApi.setSlot(GameState.persistenceHandler, (int)((long) JitterTimer.getLongSpan(GameCanvas.instance) - JitterTimer.getHeightAt(q,GameState.scratchA  ) - 72000L));
      GameApi.updateItem(q,GameState.persistenceHandler, 28800,false);
      GameState.scratchA = scratch_a9; GameState.parentId   = parent_id9 ;


      int r_bottom= q.addSprite(Sprite.create( GameState.spriteData[85],196,6,240,127,   JitterTimer.getPeriodTicks(q), JitterTimer.getCycleTicks(q), Integer.MAX_VALUE, null , false));

      int scratch_a10 = GameState.scratchA  ; int parent_id10 = GameState.parentId  ; int active_id10 = GameState.activeId  ;
      GameState.parentId   = GameState.scratchA  ;  GameState.scratchA   = r_bottom; GameState.activeId   = r_bottom;
      GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
      // No margin here: long span minus the sprite's own height.
      GameApi.setSlot( GameState.persistenceHandler, (int)((long) JitterTimer.getLongSpan(GameCanvas.instance) - JitterTimer.getHeightAt(q,GameState.scratchA  )));
      GameApi.updateItem(q,GameState.persistenceHandler, 31680,false);
      GameState.scratchA   = scratch_a10  ; GameState.parentId   = parent_id10  ; GameState.activeId   = active_id10  ;
      GameState.scratchA   = scratch_a1; GameState.activeId   = active_id1  ; GameState.handlerA = handler_a1;
 }

 /**
  * Steps the mode value in timeThresholds[7] down one notch per call. 5760 becomes 2880, then
  * clearActiveLists runs, groups 107 and 85 are reselected and layoutTitleBars runs. 8640 becomes
  * 5760, then refreshForeground and layoutBoard run. Any other value, 2880 included, changes
  * nothing.
  */
 public static final void toggleMode( int p) {

	  SpriteManager q=GameCanvas.instance.renderer;
	  int         scratch_a1 = GameState.scratchA  ; int active_id1=GameState.activeId  ; IntList handler_a1 = GameState.handlerA ;
      GameState.scratchA   = p;

      if (GameState.timeThresholds[7]==5760L){
          // The new value is set before the calls below, so any of them that reads it sees 2880.
          GameState.timeThresholds[7]=2880;
          clearActiveLists( GameState.scratchA  );

          // Each group is locked while it is walked.
          IntList g= SpriteManager.groups[107];
          SpriteManager.groupLocks[107]++;
          for ( int i=0; i<g.size; i++ ) {
              // -1 marks an empty entry, which is skipped.
              if ( g.data[i] != -1 ) {
                  // activeId is overwritten for each item; the final restore puts back the
                  // caller's value.
                  GameState.activeId   = g.data[i];
                  GameApi.selectItem(q,  GameState.activeId  ,true);
              }
          }
          SpriteManager.groupLocks[107]--;
          // The counter is clamped at zero, so it never stays negative after this walk.
          if (SpriteManager.groupLocks[107]<0) {SpriteManager.groupLocks[107]=0; }

          // The same locked walk is repeated over group 85.
          g= SpriteManager.groups[85];
          SpriteManager.groupLocks[85]++;
          for ( int i=0; i<g.size; i++ ) {
              if ( g.data[i] != -1 ) {
                  GameState.activeId   = g.data[i];
                  GameApi.selectItem(q, GameState.activeId ,true );
              }
          }
          SpriteManager.groupLocks[85]--;
          if (SpriteManager.groupLocks[85]<0) {SpriteManager.groupLocks[85]=0; }
          // The layout is rebuilt only after both groups have been reselected.
          layoutTitleBars(GameState.scratchA );
      }

      else if (GameState.timeThresholds[7]== 8640L){
          // Because of the else-if, 8640 drops only to 5760 on this call and reaches 2880 only on
          // a later call.
          GameState.timeThresholds[7] = 5760;
          refreshForeground(GameState.scratchA  );
          layoutBoard(GameState.scratchA  );
      }
      GameState.scratchA   = scratch_a1  ; GameState.activeId=active_id1  ; GameState.handlerA = handler_a1;
  }

}

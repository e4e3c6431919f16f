/*
 * Static script handlers that spawn and place sprites, switch sprite groups on and off, and write
 * per-entity values into the SPI slot maps. Each handler points SPI.scratchA at its id and works
 * against the registry reached through Game.instance.renderer. Because the three registers are put
 * back on exit, handlers can call each other, as resetOverlays and redrawAll call advanceDay and
 * drawGrid, without disturbing the caller. When a spawning step positions its new sprite, the new
 * id is briefly the scratch target and the spawning id is the secondaryId. resetOverlays sets
 * timeThresholds[4] to 2880 and hideOverlays clears it, and redrawAll acts only while it is 2880.
 */
package app.schedule;

import android.view.Gravity;

import app.core.Sprite;
import app.core.GameApi;
import app.core.IntList;
import app.core.JitterTimer;
import app.core.PairList;
import app.core.GameState;
import platforms.Android.SolonGame;

// Every handler saves the shared script registers in SPI, runs its body and restores them.
public final class ScheduleUpdater {
  /**
   * Only the constructor writes this field; the static handlers reach the registry through
   * Game.instance.renderer instead.
   */
  private SpriteManager renderer;
  private GameCanvas host;

  /**
   * Set by the first construction, and nothing in this class clears it, so every later
   * construction throws.
   */
  private static ScheduleUpdater instance = null;
  public ScheduleUpdater(GameCanvas host, SpriteManager renderer) {
    this.renderer = renderer;
    this.host = host;
    // The check comes before the assignment, so a rejected second object never replaces the stored
    // instance.
    if (instance != null)
      throw new RuntimeException("Only one instance is allowed");
    instance = this;
  }

  /**
   * Has Layout create an object of kind 30 at the world's current x,y, then has Events.handle
   * place that new sprite at (14400, 14400).
   */
  public final static void drawHorizonLine(int id) {
    SpriteManager world = GameCanvas.instance.renderer;

    int savedScratch = GameState.scratchA;
    int savedCurrent = GameState.currentId;
    IntList savedHandler = GameState.handlerA;
    GameState.scratchA = id;

    CommandDispatch layout = CommandDispatch.instance;
    // The returned id is the new object, which the following steps address through the registers.
    int created = CommandDispatch.dispatch(30,
        JitterTimer.getXAt(world),
        JitterTimer.getYAt(world),
        Integer.MAX_VALUE, false, 6, true);

    // The new object becomes scratchA and the caller id becomes secondaryId, so dispatchEvent and
    // the sprite lookup run against the new object. Both registers are put back right after
    // placement.
    int innerScratch = GameState.scratchA;
    int innerSecondary = GameState.secondaryId;
    GameState.secondaryId = GameState.scratchA;
    GameState.scratchA = created;
    CommandDispatch.dispatchEvent(created);
    // The sprite handle is kept in SPI.persistenceHandler, and the Events calls receive it from
    // there.
    GameState.persistenceHandler = world.getSprite(GameState.scratchA);
    GameApi.handle(GameState.persistenceHandler, 14400, 14400);

    GameState.scratchA = innerScratch;
    GameState.secondaryId = innerSecondary;

    GameState.scratchA = savedScratch;
    GameState.currentId = savedCurrent;
    GameState.handlerA = savedHandler;
  }


  /**
   * Keeps the largest value seen in slotI for id. A stored 5000 becomes 7000 when the value is
   * 7000 and stays 5000 when the value is 3000. The comparison uses long, but the store casts to
   * int, so a value beyond the int range wraps when saved.
   */
  public final static void raiseLimit(int id, long value) {
    SpriteManager world = GameCanvas.instance.renderer;

    int savedScratch = GameState.scratchA;
    int savedCurrent = GameState.currentId;
    IntList savedHandler = GameState.handlerA;
    GameState.scratchA = id;

    if (value > ((Integer) GameState.slotI.get(GameState.scratchA)).intValue())
      GameState.slotI.put(
        GameState.scratchA,
        Integer.valueOf((int) (value)));

    GameState.scratchA = savedScratch;
    GameState.currentId = savedCurrent;
    GameState.handlerA = savedHandler;
  }

  /**
   * Same spawn path as drawHorizonLine, with kind 31. The x offset is half the short span plus the
   * new sprite's width plus 5760. With a short span of 100000 and a width of 20000 that gives
   * 50000 + 20000 + 5760 = 75760, and y is fixed at 14400.
   */
  public final static void drawMeridian(int id) {
    SpriteManager world = GameCanvas.instance.renderer;

    int savedScratch = GameState.scratchA;
    int savedCurrent = GameState.currentId;
    IntList savedHandler = GameState.handlerA;
    GameState.scratchA = id;

    CommandDispatch layout = CommandDispatch.instance;
    int created = CommandDispatch.dispatch(31,
        JitterTimer.getXAt(world),
        JitterTimer.getYAt(world),
        Integer.MAX_VALUE, false, 6, true);

    int innerScratch = GameState.scratchA;
    int innerSecondary = GameState.secondaryId;
    GameState.secondaryId = GameState.scratchA;
    GameState.scratchA = created;
    CommandDispatch.dispatchEvent(created);
    GameState.persistenceHandler = world.getSprite(GameState.scratchA);
    // The width is read for SPI.scratchA after it has been switched to the created id, so it is
    // the new sprite's width, not the caller's.
    GameApi.handle(GameState.persistenceHandler,
                  (int) (2880L
                  * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L
                  + JitterTimer.getWidthAt(world, GameState.scratchA)
                  + 5760L),
                  14400);

    GameState.scratchA = innerScratch;
    GameState.secondaryId = innerSecondary;

    GameState.scratchA = savedScratch;
    GameState.currentId = savedCurrent;
    GameState.handlerA = savedHandler;
  }

  /**
   * Acts only when slotI for id is 0 or equals value. It then calls updateAngles once for each
   * live key of the PairList stored in slotF, and each key is made currentId first, so the callee
   * sees it in the register as well as in its argument.
   */
  public final static void drawIfMatch(int id, long value) {
    SpriteManager world = GameCanvas.instance.renderer;

    int savedScratch = GameState.scratchA;
    int savedCurrent = GameState.currentId;
    IntList savedHandler = GameState.handlerA;
    GameState.scratchA = id;

    if (((Integer) GameState.slotI.get(GameState.scratchA)).intValue() == 0L
          || ((Integer) GameState.slotI.get(GameState.scratchA)).intValue() == value) {

      // Holds currentId for the span of the walk, so the key loaded last does not outlive the
      // loop.
      int outerCurrent = GameState.currentId;
      PairList pairs = (PairList) GameState.slotF.get(GameState.scratchA);
      pairs.lock();
      // size() is checked again on every pass, so the loop bound follows any change the list goes
      // through while updateAngles runs.
      for (int index = 0; index < pairs.size(); index++) {
        if (!pairs.isLive(index))
          continue;
        GameState.currentId = pairs.keyAt(index);

        updateAngles(GameState.currentId);
      }
      pairs.unlock();
      GameState.currentId = outerCurrent;
    }

    GameState.scratchA = savedScratch;
    GameState.currentId = savedCurrent;
    GameState.handlerA = savedHandler;
  }

  /**
   * Kind 32. The x offset is half the short span minus half the new sprite's width minus 28800.
   * With a short span of 100000 and a width of 20000 that gives 50000 - 10000 - 28800 = 11200.
   * Each half is a separate integer division, so odd values round toward zero on their own.
   */
  public final static void drawEquator(int id) {
    SpriteManager world = GameCanvas.instance.renderer;

    int savedScratch = GameState.scratchA;
    int savedCurrent = GameState.currentId;
    IntList savedHandler = GameState.handlerA;
    GameState.scratchA = id;

    CommandDispatch layout = CommandDispatch.instance;
    int created = CommandDispatch.dispatch(32,
        JitterTimer.getXAt(world),
        JitterTimer.getYAt(world),
        Integer.MAX_VALUE, false, 6, true);

    int innerScratch = GameState.scratchA;
    int innerSecondary = GameState.secondaryId;
    GameState.secondaryId = GameState.scratchA;
    GameState.scratchA = created;
    CommandDispatch.dispatchEvent(created);
    GameState.persistenceHandler = world.getSprite(GameState.scratchA);
    GameApi.handle(GameState.persistenceHandler,
                  (int) (JitterTimer.getShortSpan(GameCanvas.instance)
                     * 2880L
                     / 5760L
                     - JitterTimer.getWidthAt(world, GameState.scratchA)
                     * 2880L
                     / 5760L
                     - 28800L),
                  14400);

    GameState.scratchA = innerScratch;
    GameState.secondaryId = innerSecondary;

    GameState.scratchA = savedScratch;
    GameState.currentId = savedCurrent;
    GameState.handlerA = savedHandler;
  }

  /**
   * When slotZ for id equals value, adds a sprite built from images[0] at the caller's x,y. It
   * gives the sprite a depth 2880 above the caller's secondary value, copies the caller's slotZ
   * into it, and then selects the caller.
   */
  public final static void addMarker(int id, long value) {
    SpriteManager world = GameCanvas.instance.renderer;

    int savedScratch = GameState.scratchA;
    int savedCurrent = GameState.currentId;
    IntList savedHandler = GameState.handlerA;
    GameState.scratchA = id;
    if (((Integer) GameState.slotZ.get(GameState.scratchA)).intValue() == value) {

      // This path builds the sprite itself through Entity.create instead of Layout.dispatch, and
      // it also moves currentId, so the new sprite is both scratch and current during setup.
      int created = world.addSprite(Sprite.create(
          GameState.images[0], 291,
          2, 196, 46,
          JitterTimer.getXAt(world),
          JitterTimer.getYAt(world),
          Integer.MAX_VALUE,
          null, false));
      int innerScratch = GameState.scratchA;
      int innerSecondary = GameState.secondaryId;
      int innerCurrent = GameState.currentId;
      GameState.secondaryId = GameState.scratchA;
      GameState.scratchA = created;
      GameState.currentId = created;
      CommandDispatch.dispatchEvent(created);
      GameState.persistenceHandler = world.getSprite(GameState.scratchA);
      // The x,y are read for secondaryId, which at this point holds the caller id, so the marker
      // lands on the caller.
      GameApi.handle(GameState.persistenceHandler,
                    JitterTimer.getXAt(world, GameState.secondaryId),
                    JitterTimer.getYAt(world, GameState.secondaryId));
      GameApi.setDepth(world, GameState.persistenceHandler,
                    (int) (JitterTimer.getSecondaryAt(world,
                           GameState.secondaryId) + 2880L),
                    true);
      // The guard has already made the caller's slotZ equal to value, so the marker ends up
      // carrying that same value.
      GameState.slotZ.put(GameState.scratchA,
                    Integer.valueOf(((Integer) GameState.slotZ.get(GameState.secondaryId)).intValue()));

      GameState.scratchA = innerScratch;
      GameState.secondaryId = innerSecondary;
      GameState.currentId = innerCurrent;
      // This runs after the inner restore, so scratchA is id again and the selection applies to
      // the calling entity, not the marker.
      GameApi.selectItem(world, GameState.scratchA, true);
    }

    GameState.scratchA = savedScratch;
    GameState.currentId = savedCurrent;
    GameState.handlerA = savedHandler;
  }

  /**
   * Calls setMaxSlot on every member of group 31 and sets thresholds [1] and [4] to the opposite
   * of what hideOverlays sets. It runs advanceDay and drawGrid for id. When slotK for id is 0 it
   * sets up a viewport for each member of group 100, and it always shows ads.
   */
  public final static void resetOverlays(int id) {
    SpriteManager world = GameCanvas.instance.renderer;

    int savedScratch = GameState.scratchA;
    int savedCurrent = GameState.currentId;
    IntList savedHandler = GameState.handlerA;
    GameState.scratchA = id;
    // Groups are walked with their lock count raised; -1 entries are skipped.
    IntList group = SpriteManager.groups[31];
    SpriteManager.groupLocks[31]++;
    for (int index = 0; index < group.size; index++) {
      if (group.data[index] == -1)
        continue;
      GameState.currentId = group.data[index];
      setMaxSlot(GameState.currentId);
    }
    SpriteManager.groupLocks[31]--;
    // Clamped after the decrement so the lock count of group 31 never stays below zero.
    if (SpriteManager.groupLocks[31] < 0)
      SpriteManager.groupLocks[31] = 0;
    // With [4] at 2880, a later redrawAll passes its gate. hideOverlays sets these two back to
    // 2880 and 0.
    GameState.timeThresholds[1] = 0;
    GameState.timeThresholds[4] = 2880;

    // drawGrid adds new sprites on every call; nothing here removes the ones from an earlier call.
    advanceDay(GameState.scratchA, 0L);
    drawGrid(GameState.scratchA);
    // The same slotK == 0 gate that showNotice uses.
    if (((Integer) GameState.slotK.get(
          GameState.scratchA)).intValue() == 0L) {

      group = SpriteManager.groups[100];
      SpriteManager.groupLocks[100]++;
      for (int index = 0; index < group.size; index++) {
        if (group.data[index] == -1)
          continue;
        GameState.currentId = group.data[index];
        GameState.persistenceHandler = world.getSprite(GameState.currentId);
        // The viewport offset is each member's position relative to the world origin, and its size
        // is the member's size. A member at (50000, 30000) with the world at (10000, 0) gets an
        // offset of (40000, 30000).
        GameApi.setViewport(world,
                           GameState.persistenceHandler,
                           true,
                           JitterTimer.getXAt(world, GameState.currentId)
                           - JitterTimer.getXAt(world),
                           JitterTimer.getYAt(world, GameState.currentId)
                           - JitterTimer.getYAt(world),
                           JitterTimer.getWidthAt(world, GameState.currentId),
                           JitterTimer.getHeightAt(world, GameState.currentId));
      }
      SpriteManager.groupLocks[100]--;
      if (SpriteManager.groupLocks[100] < 0)
        SpriteManager.groupLocks[100] = 0;
    }

    // The ads are placed at the top, centred horizontally, by combining the two Gravity flags with
    // a bitwise OR.
    SolonGame.instance.showAdsAtGravity(Gravity.TOP
                                        | Gravity.CENTER_HORIZONTAL);

    GameState.scratchA = savedScratch;
    GameState.currentId = savedCurrent;
    GameState.handlerA = savedHandler;
  }

  /**
   * Maps value through a fixed table into slotM for id and then halves the stored entry. A value
   * of 8640 stores 74880, which ends as 37440. The values in the table are distinct, so at most
   * one branch fires. For any other value the entry already in slotM is halved anyway, so repeated
   * unmatched calls keep shrinking it.
   */
  public final static void mapScale(int id, long value) {
    SpriteManager world = GameCanvas.instance.renderer;

    int savedScratch = GameState.scratchA;
    int savedCurrent = GameState.currentId;
    IntList savedHandler = GameState.handlerA;
    GameState.scratchA = id;
    if (value == 2880L) {
      GameState.slotM.put(GameState.scratchA, Integer.valueOf(17280));
    }
    if (value == 5760L) {
      GameState.slotM.put(GameState.scratchA, Integer.valueOf(28800));
    }
    if (value == 8640L) {
      GameState.slotM.put(GameState.scratchA, Integer.valueOf(74880));
    }
    if (value == 11520L) {
      GameState.slotM.put(GameState.scratchA, Integer.valueOf(132480));
    }
    if (value == 14400L) {
      GameState.slotM.put(GameState.scratchA, Integer.valueOf(213120));
    }
    if (value == 17280L) {
      GameState.slotM.put(GameState.scratchA, Integer.valueOf(316800));
    }
    if (value == 20160L) {
      GameState.slotM.put(GameState.scratchA, Integer.valueOf(432000));
    }
    if (value == 23040L) {
      GameState.slotM.put(GameState.scratchA, Integer.valueOf(558720));
    }
    if (value == 25920L) {
      GameState.slotM.put(GameState.scratchA, Integer.valueOf(679680));
    }
    if (value == 28800L) {
      GameState.slotM.put(GameState.scratchA, Integer.valueOf(800640));
    }
    if (value == 31680L) {
      GameState.slotM.put(GameState.scratchA, Integer.valueOf(910080));
    }
    if (value == 34560L) {
      GameState.slotM.put(GameState.scratchA, Integer.valueOf(1002240));
    }
    if (value == 37440L) {
      GameState.slotM.put(GameState.scratchA, Integer.valueOf(1065600));
    }
    if (value == 40320L) {
      GameState.slotM.put(GameState.scratchA, Integer.valueOf(1105920));
    }
    if (value == 43200L) {
      GameState.slotM.put(GameState.scratchA, Integer.valueOf(1117440));
    }
    // Halves the entry by multiplying by 2880 and dividing by 5760 in long arithmetic, so the
    // product cannot overflow before the division. An odd entry rounds down.
    GameState.slotM.put(GameState.scratchA,
                  Integer.valueOf((int) (((Integer) GameState.slotM.get(
                                             GameState.scratchA)).intValue()
                                         * 2880L
                                         / 5760L)));

    GameState.scratchA = savedScratch;
    GameState.currentId = savedCurrent;
    GameState.handlerA = savedHandler;
  }

  /**
   * Acts only while timeThresholds[4] is 2880. It selects every member of groups 89, 101, 102, 100
   * and 150 and then runs advanceDay and drawGrid for id, as resetOverlays does.
   */
  public final static void redrawAll(int id) {
    SpriteManager world = GameCanvas.instance.renderer;

    int savedScratch = GameState.scratchA;
    int savedCurrent = GameState.currentId;
    IntList savedHandler = GameState.handlerA;
    GameState.scratchA = id;
    // hideOverlays sets [4] to 0, so after it runs this handler does nothing until resetOverlays
    // runs again.
    if (GameState.timeThresholds[4] == 2880) {

      IntList group = SpriteManager.groups[89];
      SpriteManager.groupLocks[89]++;
      for (int index = 0; index < group.size; index++) {
        if (group.data[index] == -1)
          continue;
        GameState.currentId = group.data[index];
        GameApi.selectItem(world, GameState.currentId, true);
      }
      SpriteManager.groupLocks[89]--;
      if (SpriteManager.groupLocks[89] < 0)
        SpriteManager.groupLocks[89] = 0;
      group = SpriteManager.groups[101];
      SpriteManager.groupLocks[101]++;
      for (int index = 0; index < group.size; index++) {
        if (group.data[index] == -1)
          continue;
        GameState.currentId = group.data[index];
        GameApi.selectItem(world, GameState.currentId, true);
      }
      SpriteManager.groupLocks[101]--;
      if (SpriteManager.groupLocks[101] < 0)
        SpriteManager.groupLocks[101] = 0;
      group = SpriteManager.groups[102];
      SpriteManager.groupLocks[102]++;
      for (int index = 0; index < group.size; index++) {
        if (group.data[index] == -1)
          continue;
        GameState.currentId = group.data[index];
        GameApi.selectItem(world, GameState.currentId, true);
      }
      SpriteManager.groupLocks[102]--;
      if (SpriteManager.groupLocks[102] < 0)
        SpriteManager.groupLocks[102] = 0;

      group = SpriteManager.groups[100];
      SpriteManager.groupLocks[100]++;
      for (int index = 0; index < group.size; index++) {
        if (group.data[index] == -1)
          continue;
        GameState.currentId = group.data[index];
        GameApi.selectItem(world, GameState.currentId, true);
      }
      SpriteManager.groupLocks[100]--;
      if (SpriteManager.groupLocks[100] < 0)
        SpriteManager.groupLocks[100] = 0;

      group = SpriteManager.groups[150];
      SpriteManager.groupLocks[150]++;
      for (int index = 0; index < group.size; index++) {
        if (group.data[index] == -1)
          continue;
        GameState.currentId = group.data[index];
        GameApi.selectItem(world, GameState.currentId, true);
      }
      SpriteManager.groupLocks[150]--;
      if (SpriteManager.groupLocks[150] < 0)
        SpriteManager.groupLocks[150] = 0;

      advanceDay(GameState.scratchA, 0L);
      drawGrid(GameState.scratchA);
    }

    GameState.scratchA = savedScratch;
    GameState.currentId = savedCurrent;
    GameState.handlerA = savedHandler;
  }

  /**
   * Adds three text sprites (images 128, 129 and 131 with texts 48, 49 and 51) and one Layout
   * object of kind 89. Each is centred horizontally as worldX + shortSpan/2 - width/2 and stacked
   * vertically by its own formula. The kind-89 object also gets 2880 in slotN.
   */
  public final static void drawGrid(int id) {
    SpriteManager world = GameCanvas.instance.renderer;

    int savedScratch = GameState.scratchA;
    int savedCurrent = GameState.currentId;
    IntList savedHandler = GameState.handlerA;
    GameState.scratchA = id;

    int created = world.addSprite(Sprite.create(
        GameState.images[128], 102,
        6, 110, 35,
        JitterTimer.getXAt(world),
        JitterTimer.getYAt(world),
        Integer.MAX_VALUE,
        GameState.fonts[1], false));
    int innerScratch = GameState.scratchA;
    int innerSecondary = GameState.secondaryId;
    int innerCurrent = GameState.currentId;
    GameState.secondaryId = GameState.scratchA;
    GameState.scratchA = created;
    GameState.currentId = created;

    // The text is set before placement. Width and height are then read for scratchA, which holds
    // this sprite.
    world.getSpriteModel(GameState.currentId).setValue(GameState.texts[48]);
    GameState.persistenceHandler = world.getSprite(GameState.scratchA);
    // With worldY 0, a long span of 200000 and a height of 10000, y = 100000 - 5000 - 15000 -
    // 43200 + 28800 = 65600.
    GameApi.handle(GameState.persistenceHandler,
                  (int) (JitterTimer.getXAt(world)
                  + 2880L
                  * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L
                  - 2880L
                  * JitterTimer.getWidthAt(world, GameState.scratchA) / 5760L),
                  (int) (JitterTimer.getYAt(world)
                  + 2880L
                  * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L
                  - 2880L
                  * JitterTimer.getHeightAt(world, GameState.scratchA) / 5760L
                  - JitterTimer.getHeightAt(world, GameState.scratchA)
                  * 4320L
                  / 2880L
                  - 43200L
                  + 28800L));

    GameState.scratchA = innerScratch;
    GameState.secondaryId = innerSecondary;
    GameState.currentId = innerCurrent;
    created = world.addSprite(Sprite.create(
        GameState.images[129], 101,
        6, 110, 35,
        JitterTimer.getXAt(world),
        JitterTimer.getYAt(world),
        Integer.MAX_VALUE,
        GameState.fonts[1], false));
    innerScratch = GameState.scratchA;
    innerSecondary = GameState.secondaryId;
    innerCurrent = GameState.currentId;
    GameState.secondaryId = GameState.scratchA;
    GameState.scratchA = created;
    GameState.currentId = created;

    world.getSpriteModel(GameState.currentId).setValue(GameState.texts[49]);
    GameState.persistenceHandler = world.getSprite(GameState.scratchA);
    // y is worldY + longSpan/2 - height + 14400. With the same numbers that gives 100000 - 10000 +
    // 14400 = 104400.
    GameApi.handle(GameState.persistenceHandler,
                  (int) (JitterTimer.getXAt(world)
                  + 2880L
                  * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L
                  - 2880L
                  * JitterTimer.getWidthAt(world, GameState.scratchA)
                  / 5760L),
                  (int) (JitterTimer.getYAt(world)
                  + 2880L
                  * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L
                  - JitterTimer.getHeightAt(world, GameState.scratchA)
                  - 14400L
                  + 28800L));

    GameState.scratchA = innerScratch;
    GameState.secondaryId = innerSecondary;
    GameState.currentId = innerCurrent;
    CommandDispatch layout = CommandDispatch.instance;
    // Unlike the text sprites, this Layout path leaves currentId alone and calls no dispatchEvent
    // before placement.
    created = CommandDispatch.dispatch(89,
        JitterTimer.getXAt(world),
        JitterTimer.getYAt(world),
        Integer.MAX_VALUE, false, 6, true);

    innerScratch = GameState.scratchA;
    innerSecondary = GameState.secondaryId;
    GameState.secondaryId = GameState.scratchA;
    GameState.scratchA = created;

    GameState.persistenceHandler = world.getSprite(GameState.scratchA);
    // The minus and plus half-height terms are the same expression, so they cancel exactly and y =
    // worldY + longSpan/2 + 43200. With a long span of 200000 that gives 143200.
    GameApi.handle(GameState.persistenceHandler,
                  (int) (JitterTimer.getXAt(world)
                  + 2880L
                  * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L
                  - 2880L
                  * JitterTimer.getWidthAt(world, GameState.scratchA)
                  / 5760L),
                  (int) (JitterTimer.getYAt(world)
                  + 2880L
                  * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L
                  - 2880L
                  * JitterTimer.getHeightAt(world, GameState.scratchA)
                  / 5760L
                  + 2880L
                  * JitterTimer.getHeightAt(world, GameState.scratchA)
                  / 5760L
                  + 14400L
                  + 28800L));

    // Written while scratchA still holds the kind-89 object, so the value goes to that object and
    // not to id.
    GameState.slotN.put(GameState.scratchA, Integer.valueOf(2880));

    GameState.scratchA = innerScratch;
    GameState.secondaryId = innerSecondary;
    created = world.addSprite(Sprite.create(
        GameState.images[131], 150,
        6, 110, 35,
        JitterTimer.getXAt(world),
        JitterTimer.getYAt(world),
        Integer.MAX_VALUE,
        GameState.fonts[1], false));
    innerScratch = GameState.scratchA;
    innerSecondary = GameState.secondaryId;
    innerCurrent = GameState.currentId;
    GameState.secondaryId = GameState.scratchA;
    GameState.scratchA = created;
    GameState.currentId = created;

    world.getSpriteModel(GameState.currentId).setValue(GameState.texts[51]);
    GameState.persistenceHandler = world.getSprite(GameState.scratchA);
    // y is worldY + longSpan/2 - height/2 + height*3/2 + 72000. With a long span of 200000 and a
    // height of 10000 that gives 100000 - 5000 + 15000 + 72000 = 182000.
    GameApi.handle(GameState.persistenceHandler,
                  (int) (JitterTimer.getXAt(world)
                  + 2880L
                  * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L
                  - 2880L
                  * JitterTimer.getWidthAt(world, GameState.scratchA)
                  / 5760L),
                  (int) (JitterTimer.getYAt(world)
                  + 2880L
                  * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L
                  - 2880L
                  * JitterTimer.getHeightAt(world, GameState.scratchA)
                  / 5760L
                  + JitterTimer.getHeightAt(world, GameState.scratchA)
                  * 4320L
                  / 2880L
                  + 57600L
                  - 14400L
                  + 28800L));

    GameState.scratchA = innerScratch;
    GameState.secondaryId = innerSecondary;
    GameState.currentId = innerCurrent;

    GameState.scratchA = savedScratch;
    GameState.currentId = savedCurrent;
    GameState.handlerA = savedHandler;
  }

  /**
   * Calls resetSlotAndNotify on each member of group 31, selects every member of groups 89, 101,
   * 102 and 150, and hides ads. Unlike redrawAll, it does not walk group 100.
   */
  public final static void hideOverlays(int id) {
    SpriteManager world = GameCanvas.instance.renderer;

    int savedScratch = GameState.scratchA;
    int savedCurrent = GameState.currentId;
    IntList savedHandler = GameState.handlerA;
    GameState.scratchA = id;
    // The thresholds change before the group walks, so anything reached from resetSlotAndNotify
    // already sees [4] at 0, and redrawAll called from there would skip its body.
    GameState.timeThresholds[1] = 2880;
    GameState.timeThresholds[4] = 0;
    IntList group = SpriteManager.groups[31];
    SpriteManager.groupLocks[31]++;
    for (int index = 0; index < group.size; index++) {
      if (group.data[index] == -1)
        continue;
      GameState.currentId = group.data[index];
      resetSlotAndNotify(GameState.currentId);
    }
    SpriteManager.groupLocks[31]--;
    if (SpriteManager.groupLocks[31] < 0)
      SpriteManager.groupLocks[31] = 0;
    group = SpriteManager.groups[89];
    SpriteManager.groupLocks[89]++;
    for (int index = 0; index < group.size; index++) {
      if (group.data[index] == -1)
        continue;
      GameState.currentId = group.data[index];
      GameApi.selectItem(world, GameState.currentId, true);
    }
    SpriteManager.groupLocks[89]--;
    if (SpriteManager.groupLocks[89] < 0)
      SpriteManager.groupLocks[89] = 0;

    group = SpriteManager.groups[101];

    SpriteManager.groupLocks[101]++;
    for (int index = 0; index < group.size; index++) {
      if (group.data[index] == -1)
        continue;
      GameState.currentId = group.data[index];
      GameApi.selectItem(world, GameState.currentId, true);
    }
    SpriteManager.groupLocks[101]--;
    if (SpriteManager.groupLocks[101] < 0)
      SpriteManager.groupLocks[101] = 0;

    group = SpriteManager.groups[102];
    SpriteManager.groupLocks[102]++;
    for (int index = 0; index < group.size; index++) {
      if (group.data[index] == -1)
        continue;
      GameState.currentId = group.data[index];
      GameApi.selectItem(world, GameState.currentId, true);
    }
    SpriteManager.groupLocks[102]--;
    if (SpriteManager.groupLocks[102] < 0)
      SpriteManager.groupLocks[102] = 0;
    group = SpriteManager.groups[150];
    SpriteManager.groupLocks[150]++;
    for (int index = 0; index < group.size; index++) {
      if (group.data[index] == -1)
        continue;
      GameState.currentId = group.data[index];
      GameApi.selectItem(world, GameState.currentId, true);
    }
    SpriteManager.groupLocks[150]--;
    if (SpriteManager.groupLocks[150] < 0)
      SpriteManager.groupLocks[150] = 0;
    // Hidden only after all the group walks have finished.
    SolonGame.instance.hideAds();

    GameState.scratchA = savedScratch;
    GameState.currentId = savedCurrent;
    GameState.handlerA = savedHandler;
  }

  /**
   * When slotK for id is 0, loads a sprite of kind 170 at the world's x,y and dispatches its event
   * right away. The registers are not re-pointed, so dispatchEvent runs with scratchA still equal
   * to id.
   */
  public final static void showNotice(int id) {
    SpriteManager world = GameCanvas.instance.renderer;

    int savedScratch = GameState.scratchA;
    int savedCurrent = GameState.currentId;
    IntList savedHandler = GameState.handlerA;
    GameState.scratchA = id;
    if (((Integer) GameState.slotK.get(GameState.scratchA)).intValue() == 0L) {

      CommandDispatch layout = CommandDispatch.instance;
      CommandDispatch.dispatchEvent(CommandDispatch.loadSprite(170,
                                             JitterTimer.getXAt(world),
                                             JitterTimer.getYAt(world),
                                             Integer.MAX_VALUE, false, true));
    }

    GameState.scratchA = savedScratch;
    GameState.currentId = savedCurrent;
    GameState.handlerA = savedHandler;
  }
}

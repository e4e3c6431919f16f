/*
 * Static script handlers that spawn and place sprites, switch sprite groups on and off, and write
 * per-entity values into the GameState slot maps. Each handler points GameState.scratchA at its id and works
 * against the registry reached through GameCanvas.instance.renderer. Because the three registers are put
 * back on exit, handlers can call each other, as resetOverlays and redrawAll call createSnapshot and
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
import app.core.Scale;
import platforms.engine.ResourceManager;
import app.core.FixedMath;
import static app.core.GameState.handlerA;
import static app.core.GameState.persistenceHandler;
import static app.core.GameState.dataShortRows;
import static app.core.GameState.scratchA;
import static app.core.GameState.currentId;
import static app.core.GameState.secondaryId;
import static app.core.GameState.slotM;
import static app.core.GameState.slotN;
import static app.core.JitterTimer.getCycleTicks;
import static app.core.JitterTimer.getHeightAt;
import static app.core.JitterTimer.getLongSpan;
import static app.core.JitterTimer.getPeriodTicks;
import static app.core.JitterTimer.getShortSpan;
import static app.core.JitterTimer.getWidthAt;
import static app.core.JitterTimer.getXAt;
import static app.core.JitterTimer.getYAt;
import app.core.GameSettings;

// Every handler saves the shared script registers in GameState, runs its body and restores them.
public final class ScheduleUpdater {
  /**
   * Only the constructor writes this field; the static handlers reach the registry through
   * GameCanvas.instance.renderer instead.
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
   * Has CommandDispatch create an object of kind 30 at the world's current x,y, then has GameApi.setCells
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
        JitterTimer.getPeriodTicks(world),
        JitterTimer.getCycleTicks(world),
        Integer.MAX_VALUE, false, 6, true);

    // The new object becomes scratchA and the caller id becomes secondaryId, so dispatchEvent and
    // the sprite lookup run against the new object. Both registers are put back right after
    // placement.
    int innerScratch = GameState.scratchA;
    int innerSecondary = GameState.secondaryId;
    GameState.secondaryId = GameState.scratchA;
    GameState.scratchA = created;
    CommandDispatch.dispatchEvent(created);
    // The sprite handle is kept in GameState.persistenceHandler, and the GameApi calls receive it from
    // there.
    GameState.persistenceHandler = world.getSprite(GameState.scratchA);
    GameApi.setCells(GameState.persistenceHandler, 14400, 14400);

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
        JitterTimer.getPeriodTicks(world),
        JitterTimer.getCycleTicks(world),
        Integer.MAX_VALUE, false, 6, true);

    int innerScratch = GameState.scratchA;
    int innerSecondary = GameState.secondaryId;
    GameState.secondaryId = GameState.scratchA;
    GameState.scratchA = created;
    CommandDispatch.dispatchEvent(created);
    GameState.persistenceHandler = world.getSprite(GameState.scratchA);
    // The width is read for GameState.scratchA after it has been switched to the created id, so it is
    // the new sprite's width, not the caller's.
    GameApi.setCells(GameState.persistenceHandler,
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
        JitterTimer.getPeriodTicks(world),
        JitterTimer.getCycleTicks(world),
        Integer.MAX_VALUE, false, 6, true);

    int innerScratch = GameState.scratchA;
    int innerSecondary = GameState.secondaryId;
    GameState.secondaryId = GameState.scratchA;
    GameState.scratchA = created;
    CommandDispatch.dispatchEvent(created);
    GameState.persistenceHandler = world.getSprite(GameState.scratchA);
    GameApi.setCells(GameState.persistenceHandler,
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
   * When slotZ2 for id equals value, adds a sprite built from dataShortRows[0] at the caller's x,y. It
   * gives the sprite a depth 2880 above the caller's secondary value, copies the caller's slotZ2
   * into it, and then selects the caller.
   */
  public final static void addMarker(int id, long value) {
    SpriteManager world = GameCanvas.instance.renderer;

    int savedScratch = GameState.scratchA;
    int savedCurrent = GameState.currentId;
    IntList savedHandler = GameState.handlerA;
    GameState.scratchA = id;
    if (((Integer) GameState.slotZ2.get(GameState.scratchA)).intValue() == value) {

      // This path builds the sprite itself through Sprite.create instead of CommandDispatch.dispatch, and
      // it also moves currentId, so the new sprite is both scratch and current during setup.
      int created = world.addSprite(Sprite.create(
          GameState.dataShortRows[0], 291,
          2, 196, 46,
          JitterTimer.getPeriodTicks(world),
          JitterTimer.getCycleTicks(world),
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
      GameApi.setCells(GameState.persistenceHandler,
                    JitterTimer.getXAt(world, GameState.secondaryId),
                    JitterTimer.getYAt(world, GameState.secondaryId));
      GameApi.updateItem(world, GameState.persistenceHandler,
                    (int) (JitterTimer.getSecondaryAt(world,
                           GameState.secondaryId) + 2880L),
                    true);
      // The guard has already made the caller's slotZ2 equal to value, so the marker ends up
      // carrying that same value.
      GameState.slotZ2.put(GameState.scratchA,
                    Integer.valueOf(((Integer) GameState.slotZ2.get(GameState.secondaryId)).intValue()));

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
   * of what hideOverlays sets. It runs createSnapshot and drawGrid for id. When slotK for id is 0 it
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
    createSnapshot(GameState.scratchA, 0L);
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
                           - JitterTimer.getPeriodTicks(world),
                           JitterTimer.getYAt(world, GameState.currentId)
                           - JitterTimer.getCycleTicks(world),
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
   * and 150 and then runs createSnapshot and drawGrid for id, as resetOverlays does.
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

      createSnapshot(GameState.scratchA, 0L);
      drawGrid(GameState.scratchA);
    }

    GameState.scratchA = savedScratch;
    GameState.currentId = savedCurrent;
    GameState.handlerA = savedHandler;
  }

  /**
   * Adds three label sprites (rows 128, 129 and 131 with tables 48, 49 and 51) and one CommandDispatch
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
        GameState.dataShortRows[128], 102,
        6, 110, 35,
        JitterTimer.getPeriodTicks(world),
        JitterTimer.getCycleTicks(world),
        Integer.MAX_VALUE,
        GameState.dataIntRows[1], false));
    int innerScratch = GameState.scratchA;
    int innerSecondary = GameState.secondaryId;
    int innerCurrent = GameState.currentId;
    GameState.secondaryId = GameState.scratchA;
    GameState.scratchA = created;
    GameState.currentId = created;

    // The data table is applied before placement. Width and height are then read for scratchA, which holds
    // this sprite.
    world.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[48]);
    GameState.persistenceHandler = world.getSprite(GameState.scratchA);
    // With worldY 0, a long span of 200000 and a height of 10000, y = 100000 - 5000 - 15000 -
    // 43200 + 28800 = 65600.
    GameApi.setCells(GameState.persistenceHandler,
                  (int) (JitterTimer.getPeriodTicks(world)
                  + 2880L
                  * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L
                  - 2880L
                  * JitterTimer.getWidthAt(world, GameState.scratchA) / 5760L),
                  (int) (JitterTimer.getCycleTicks(world)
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
        GameState.dataShortRows[129], 101,
        6, 110, 35,
        JitterTimer.getPeriodTicks(world),
        JitterTimer.getCycleTicks(world),
        Integer.MAX_VALUE,
        GameState.dataIntRows[1], false));
    innerScratch = GameState.scratchA;
    innerSecondary = GameState.secondaryId;
    innerCurrent = GameState.currentId;
    GameState.secondaryId = GameState.scratchA;
    GameState.scratchA = created;
    GameState.currentId = created;

    world.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[49]);
    GameState.persistenceHandler = world.getSprite(GameState.scratchA);
    // y is worldY + longSpan/2 - height + 14400. With the same numbers that gives 100000 - 10000 +
    // 14400 = 104400.
    GameApi.setCells(GameState.persistenceHandler,
                  (int) (JitterTimer.getPeriodTicks(world)
                  + 2880L
                  * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L
                  - 2880L
                  * JitterTimer.getWidthAt(world, GameState.scratchA)
                  / 5760L),
                  (int) (JitterTimer.getCycleTicks(world)
                  + 2880L
                  * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L
                  - JitterTimer.getHeightAt(world, GameState.scratchA)
                  - 14400L
                  + 28800L));

    GameState.scratchA = innerScratch;
    GameState.secondaryId = innerSecondary;
    GameState.currentId = innerCurrent;
    CommandDispatch layout = CommandDispatch.instance;
    // Unlike the label sprites, this CommandDispatch path leaves currentId alone and calls no dispatchEvent
    // before placement.
    created = CommandDispatch.dispatch(89,
        JitterTimer.getPeriodTicks(world),
        JitterTimer.getCycleTicks(world),
        Integer.MAX_VALUE, false, 6, true);

    innerScratch = GameState.scratchA;
    innerSecondary = GameState.secondaryId;
    GameState.secondaryId = GameState.scratchA;
    GameState.scratchA = created;

    GameState.persistenceHandler = world.getSprite(GameState.scratchA);
    // The minus and plus half-height terms are the same expression, so they cancel exactly and y =
    // worldY + longSpan/2 + 43200. With a long span of 200000 that gives 143200.
    GameApi.setCells(GameState.persistenceHandler,
                  (int) (JitterTimer.getPeriodTicks(world)
                  + 2880L
                  * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L
                  - 2880L
                  * JitterTimer.getWidthAt(world, GameState.scratchA)
                  / 5760L),
                  (int) (JitterTimer.getCycleTicks(world)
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
        GameState.dataShortRows[131], 150,
        6, 110, 35,
        JitterTimer.getPeriodTicks(world),
        JitterTimer.getCycleTicks(world),
        Integer.MAX_VALUE,
        GameState.dataIntRows[1], false));
    innerScratch = GameState.scratchA;
    innerSecondary = GameState.secondaryId;
    innerCurrent = GameState.currentId;
    GameState.secondaryId = GameState.scratchA;
    GameState.scratchA = created;
    GameState.currentId = created;

    world.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[51]);
    GameState.persistenceHandler = world.getSprite(GameState.scratchA);
    // y is worldY + longSpan/2 - height/2 + height*3/2 + 72000. With a long span of 200000 and a
    // height of 10000 that gives 100000 - 5000 + 15000 + 72000 = 182000.
    GameApi.setCells(GameState.persistenceHandler,
                  (int) (JitterTimer.getPeriodTicks(world)
                  + 2880L
                  * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L
                  - 2880L
                  * JitterTimer.getWidthAt(world, GameState.scratchA)
                  / 5760L),
                  (int) (JitterTimer.getCycleTicks(world)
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
                                             JitterTimer.getPeriodTicks(world),
                                             JitterTimer.getCycleTicks(world),
                                             Integer.MAX_VALUE, false, true));
    }

    GameState.scratchA = savedScratch;
    GameState.currentId = savedCurrent;
    GameState.handlerA = savedHandler;
  }

/*
 * Rebuilds and clears per-level UI. It places groups of icon sprites around the centre of the area
 * reported by JitterTimer, removes them again, and runs the end-of-level sequence. Each public
 * method saves GameState.scratchA, currentId and handlerA, sets scratchA to the level, and
 * restores all three before returning; persistenceHandler is not restored and keeps the last
 * sprite entry used. Each sprite is created through CommandDispatch.loadSprite or CommandDispatch.dispatch and
 * becomes current by swapping its id into scratchA, with the old value moved to secondaryId. It is
 * then positioned with registry.getSprite and GameApi.setCells, and the swap is undone.
 * SpriteManager.groups are walked with the matching SpriteManager.groupLocks entry raised, and -1 entries are
 * skipped.
 */


/**
 * Holds only static methods and declares no fields; all state it reads and writes lives in
 * GameState, SpriteManager and CommandDispatch.
 */

	/**
	 * Clears overlays and calls setMaxSlot on every live id in list 31. It then sets
	 * timeThresholds[1] to 0 and [4] to 2880, and creates sprites of types 122, 120, 110 and 109
	 * at offsets from the centre of the span reported by getShortSpan and getLongSpan.
	 */
	public static final void renderLevelIcons(int level) {
		SpriteManager registry = GameCanvas.instance.renderer;
		int prevLevel = GameState.scratchA;
		int prevModId = GameState.currentId;
		IntList prevList = GameState.handlerA;
		GameState.scratchA = level;
		// Runs before the list walk and sprite creation, so it sees scratchA already set to the
		// level.
		hideOverlays(GameState.scratchA);
		IntList list = SpriteManager.groups[31];
		// The count is raised for the walk and lowered after it; the clamp below keeps it at zero
		// or above even if it was lowered elsewhere while setMaxSlot ran.
		SpriteManager.groupLocks[31]++;
		int entryIdx;
		for (entryIdx = 0; entryIdx < list.size; entryIdx++) {
			// currentId is set before each call and stays at the last live id until it is restored
			// at the end of the method.
			if (list.data[entryIdx] != -1) {
				GameState.currentId = list.data[entryIdx];
				setMaxSlot(GameState.currentId);
			}
		}
		SpriteManager.groupLocks[31]--;
		if (SpriteManager.groupLocks[31] < 0) {
			SpriteManager.groupLocks[31] = 0;
		}
		GameState.timeThresholds[1] = 0;
		GameState.timeThresholds[4] = 2880;
		CommandDispatch layout = CommandDispatch.instance;
		// The sprite is created at the period/cycle origin and moved afterwards; scratchA is
		// swapped first so that getWidthAt and getHeightAt measure the new sprite rather than the
		// level.
		int spriteId = CommandDispatch.loadSprite(122, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, true);
		int savedScratch = GameState.scratchA;
		int savedPrevious = GameState.secondaryId;
		GameState.secondaryId = GameState.scratchA;
		GameState.scratchA = spriteId;
		GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
		// x = period + shortSpan/2 - width/2 centres the sprite horizontally; for example, period
		// 0, shortSpan 5760 and width 1000 give 0 + 2880 - 500 = 2380. y subtracts the full height
		// instead of half and adds -115200 + 51840 = -63360. The products are computed in long so
		// that 2880 times a span cannot overflow int before the divide; the sum is then truncated
		// back to int.
		GameApi.setCells(GameState.persistenceHandler,
				(int) (JitterTimer.getPeriodTicks(registry) + 2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L
						- 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L),
				(int) (JitterTimer.getCycleTicks(registry) + 2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L
								- JitterTimer.getHeightAt(registry, GameState.scratchA)
								- 115200L + 51840L));
		GameState.scratchA = savedScratch;
		GameState.secondaryId = savedPrevious;
		CommandDispatch layoutRef = CommandDispatch.instance;
		spriteId = CommandDispatch.loadSprite(120, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, true);
		savedScratch = GameState.scratchA;
		savedPrevious = GameState.secondaryId;
		GameState.secondaryId = GameState.scratchA;
		GameState.scratchA = spriteId;
		GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
		// Same horizontal centring as above; y subtracts half the height and adds 28800 + 51840 =
		// 80640.
		GameApi.setCells(GameState.persistenceHandler,
				(int) (JitterTimer.getPeriodTicks(registry) + 2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L
						- 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L),
				(int) (JitterTimer.getCycleTicks(registry) + 2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L
						- 2880L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 5760L + 28800L
								+ 51840L));
		GameState.scratchA = savedScratch;
		GameState.secondaryId = savedPrevious;
		layoutRef = CommandDispatch.instance;
		spriteId = CommandDispatch.dispatch(110, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry),
				Integer.MAX_VALUE, false, 6, true);
		savedScratch = GameState.scratchA;
		savedPrevious = GameState.secondaryId;
		GameState.secondaryId = GameState.scratchA;
		GameState.scratchA = spriteId;
		GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
		// x is the centred position plus one full width. y subtracts half the height and adds
		// 7200*h/2880, which is 2.5 times the height, then adds 43200; with h = 400 that is -200 +
		// 1000 + 43200 = 44000 past the vertical centre.
		GameApi.setCells(GameState.persistenceHandler,
				(int) (JitterTimer.getPeriodTicks(registry) + 2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L
						- 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L
						+ JitterTimer.getWidthAt(registry, GameState.scratchA)),
				(int) (JitterTimer.getCycleTicks(registry) + 2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L
						- 2880L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 5760L
								+ 7200L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 2880L + 43200L));
		GameState.scratchA = savedScratch;
		GameState.secondaryId = savedPrevious;
		layoutRef = CommandDispatch.instance;
		spriteId = CommandDispatch.dispatch(109, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry),
				Integer.MAX_VALUE, false, 6, true);
		savedScratch = GameState.scratchA;
		savedPrevious = GameState.secondaryId;
		GameState.secondaryId = GameState.scratchA;
		GameState.scratchA = spriteId;
		GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
		// Mirrors sprite 110: same y, but x is one full width left of the centred position, so the
		// two sit symmetrically around the middle.
		GameApi.setCells(GameState.persistenceHandler,
				(int) (JitterTimer.getPeriodTicks(registry) + 2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L
						- 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L
						- JitterTimer.getWidthAt(registry, GameState.scratchA)),
				(int) (JitterTimer.getCycleTicks(registry) + 2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L
						- 2880L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 5760L
								+ 7200L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 2880L + 43200L));
		GameState.scratchA = savedScratch;
		GameState.secondaryId = savedPrevious;
		// The level values are restored last, after every sprite swap has been undone, so the
		// saved values are the ones from method entry.
		GameState.scratchA = prevLevel;
		GameState.currentId = prevModId;
		GameState.handlerA = prevList;
	}

	/**
	 * Reverses the render methods. It calls selectItem with true on every live id in lists 122,
	 * 120, 110, 109 and 100, sets timeThresholds[1] to 2880 and [4] to 0, and runs
	 * resetSlotAndNotify on list 31. It then calls showNotice for the level; each list is locked
	 * and released one at a time, never two at once.
	 */
	public static final void drawLevelStars(int level) {
		SpriteManager registry = GameCanvas.instance.renderer;
		int prevLevel = GameState.scratchA;
		int prevModId = GameState.currentId;
		IntList prevList = GameState.handlerA;
		GameState.scratchA = level;
		IntList list = SpriteManager.groups[122];
		SpriteManager.groupLocks[122]++;
		int entryIdx;
		for (entryIdx = 0; entryIdx < list.size; entryIdx++) {
			if (list.data[entryIdx] != -1) {
				GameState.currentId = list.data[entryIdx];
				GameApi.selectItem(registry, GameState.currentId, true);
			}
		}
		SpriteManager.groupLocks[122]--;
		if (SpriteManager.groupLocks[122] < 0) {
			SpriteManager.groupLocks[122] = 0;
		}
		list = SpriteManager.groups[120];
		SpriteManager.groupLocks[120]++;
		for (entryIdx = 0; entryIdx < list.size; entryIdx++) {
			if (list.data[entryIdx] != -1) {
				GameState.currentId = list.data[entryIdx];
				GameApi.selectItem(registry, GameState.currentId, true);
			}
		}
		SpriteManager.groupLocks[120]--;
		if (SpriteManager.groupLocks[120] < 0) {
			SpriteManager.groupLocks[120] = 0;
		}
		list = SpriteManager.groups[110];
		SpriteManager.groupLocks[110]++;
		for (entryIdx = 0; entryIdx < list.size; entryIdx++) {
			if (list.data[entryIdx] != -1) {
				GameState.currentId = list.data[entryIdx];
				GameApi.selectItem(registry, GameState.currentId, true);
			}
		}
		SpriteManager.groupLocks[110]--;
		if (SpriteManager.groupLocks[110] < 0) {
			SpriteManager.groupLocks[110] = 0;
		}
		list = SpriteManager.groups[109];
		SpriteManager.groupLocks[109]++;
		for (int idx = 0; idx < list.size; idx++) {
			if (list.data[idx] != -1) {
				GameState.currentId = list.data[idx];
				GameApi.selectItem(registry, GameState.currentId, true);
			}
		}
		SpriteManager.groupLocks[109]--;
		if (SpriteManager.groupLocks[109] < 0) {
			SpriteManager.groupLocks[109] = 0;
		}
		list = SpriteManager.groups[100];
		SpriteManager.groupLocks[100]++;
		for (entryIdx = 0; entryIdx < list.size; entryIdx++) {
			if (list.data[entryIdx] != -1) {
				GameState.currentId = list.data[entryIdx];
				GameApi.selectItem(registry, GameState.currentId, true);
			}
		}
		SpriteManager.groupLocks[100]--;
		if (SpriteManager.groupLocks[100] < 0) {
			SpriteManager.groupLocks[100] = 0;
		}
		// These are the opposite of the values the render methods and completeLevel write, so
		// after any method here [1] and [4] hold one 0 and one 2880.
		GameState.timeThresholds[1] = 2880;
		GameState.timeThresholds[4] = 0;
		list = SpriteManager.groups[31];
		SpriteManager.groupLocks[31]++;
		for (entryIdx = 0; entryIdx < list.size; entryIdx++) {
			if (list.data[entryIdx] != -1) {
				GameState.currentId = list.data[entryIdx];
				resetSlotAndNotify(GameState.currentId);
			}
		}
		SpriteManager.groupLocks[31]--;
		if (SpriteManager.groupLocks[31] < 0) {
			SpriteManager.groupLocks[31] = 0;
		}

		// Runs after every list is released but before the globals are restored, so scratchA still
		// holds the level.
		showNotice(GameState.scratchA);
		GameState.scratchA = prevLevel;
		GameState.currentId = prevModId;
		GameState.handlerA = prevList;
	}

	/**
	 * Same sequence as renderLevelIcons with three differences. The 51840 and 43200 extra y
	 * offsets are left out, the first sprite's model gets texts 2 and 3 from
	 * ResourceManager.strings, and slotN is set to 2880 for the last sprite created.
	 */
	public static final void renderLevelIconsWithLayers(int level) {
		SpriteManager registry = GameCanvas.instance.renderer;
		int prevLevel = GameState.scratchA;
		int prevModId = GameState.currentId;
		IntList prevList = GameState.handlerA;
		GameState.scratchA = level;
		hideOverlays(GameState.scratchA);
		IntList list = SpriteManager.groups[31];
		SpriteManager.groupLocks[31]++;
		int entryIdx;
		for (entryIdx = 0; entryIdx < list.size; entryIdx++) {
			if (list.data[entryIdx] != -1) {
				GameState.currentId = list.data[entryIdx];
				setMaxSlot(GameState.currentId);
			}
		}
		SpriteManager.groupLocks[31]--;
		if (SpriteManager.groupLocks[31] < 0) {
			SpriteManager.groupLocks[31] = 0;
		}
		GameState.timeThresholds[1] = 0;
		GameState.timeThresholds[4] = 2880;
		CommandDispatch layout = CommandDispatch.instance;
		int spriteId = CommandDispatch.loadSprite(122, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, true);
		int savedScratch = GameState.scratchA;
		int savedPrevious = GameState.secondaryId;
		GameState.secondaryId = GameState.scratchA;
		GameState.scratchA = spriteId;
		GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
		GameApi.setCells(GameState.persistenceHandler,
				(int) (JitterTimer.getPeriodTicks(registry) + 2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L
						- 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L),
				(int) (JitterTimer.getCycleTicks(registry) + 2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L
								- JitterTimer.getHeightAt(registry, GameState.scratchA)
								- 115200L));
		// Must run while scratchA still holds the type-122 sprite id; after the restore below,
		// getSpriteModel would receive the level instead.
		registry.getSpriteModel(GameState.scratchA).setText(0, ResourceManager.strings[2]);
		registry.getSpriteModel(GameState.scratchA).setText(1, ResourceManager.strings[3]);
		GameState.scratchA = savedScratch;
		GameState.secondaryId = savedPrevious;
		CommandDispatch layoutRef = CommandDispatch.instance;
		spriteId = CommandDispatch.loadSprite(120, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, true);
		savedScratch = GameState.scratchA;
		savedPrevious = GameState.secondaryId;
		GameState.secondaryId = GameState.scratchA;
		GameState.scratchA = spriteId;
		GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
		GameApi.setCells(GameState.persistenceHandler,
				(int) (JitterTimer.getPeriodTicks(registry) + 2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L
						- 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L),
				(int) (JitterTimer.getCycleTicks(registry) + 2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L
						- 2880L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 5760L + 28800L));
		GameState.scratchA = savedScratch;
		GameState.secondaryId = savedPrevious;
		layoutRef = CommandDispatch.instance;
		spriteId = CommandDispatch.dispatch(110, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry),
				Integer.MAX_VALUE, false, 6, true);
		savedScratch = GameState.scratchA;
		savedPrevious = GameState.secondaryId;
		GameState.secondaryId = GameState.scratchA;
		GameState.scratchA = spriteId;
		GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
		// Identical x to sprite 110 in renderLevelIcons; y keeps the half-height and 2.5-height
		// terms but omits the 43200.
		GameApi.setCells(GameState.persistenceHandler,
				(int) (JitterTimer.getPeriodTicks(registry) + 2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L
						- 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L
						+ JitterTimer.getWidthAt(registry, GameState.scratchA)),
				(int) (JitterTimer.getCycleTicks(registry) + 2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L
						- 2880L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 5760L
								+ 7200L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 2880L));
		GameState.scratchA = savedScratch;
		GameState.secondaryId = savedPrevious;
		layoutRef = CommandDispatch.instance;
		spriteId = CommandDispatch.dispatch(109, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry),
				Integer.MAX_VALUE, false, 6, true);
		savedScratch = GameState.scratchA;
		savedPrevious = GameState.secondaryId;
		GameState.secondaryId = GameState.scratchA;
		GameState.scratchA = spriteId;
		GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
		GameApi.setCells(GameState.persistenceHandler,
				(int) (JitterTimer.getPeriodTicks(registry) + 2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L
						- 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L
						- JitterTimer.getWidthAt(registry, GameState.scratchA)),
				(int) (JitterTimer.getCycleTicks(registry) + 2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L
						- 2880L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 5760L
								+ 7200L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 2880L));
		// Keyed by the type-109 sprite id, because scratchA has not yet been restored here.
		GameState.slotN.put(GameState.scratchA, new Integer(2880));
		GameState.scratchA = savedScratch;
		GameState.secondaryId = savedPrevious;
		GameState.scratchA = prevLevel;
		GameState.currentId = prevModId;
		GameState.handlerA = prevList;
	}

	/**
	 * Ends a level. It clears overlays, selects every id in list 69, calls setMaxSlot on list 31,
	 * and updates interval maxima. It may run the first_step branch, shows the completion message
	 * and advances timeThresholds[0] by 2880. It then updates a stored record, snapshots and draws
	 * markers, places three type-135 sprites, bumps the level's slotJ and pushes it to every
	 * type-135 id.
	 */
	public static final void completeLevel(int level) {
		SpriteManager registry = GameCanvas.instance.renderer;
		int prevLevel = GameState.scratchA;
		int prevModId = GameState.currentId;
		IntList prevList = GameState.handlerA;
		GameState.scratchA = level;
		// Starts at 0 and becomes 2880 only inside the first_step branch; the ad call at the end
		// checks it, so a completion that ran that branch skips the ad.
		GameState.timeThresholds[22] = 0;
		hideOverlays(GameState.scratchA);
		IntList list = SpriteManager.groups[69];
		SpriteManager.groupLocks[69]++;
		int entryIdx;
		for (entryIdx = 0; entryIdx < list.size; entryIdx++) {
			if (list.data[entryIdx] != -1) {
				GameState.currentId = list.data[entryIdx];
				GameApi.selectItem(registry, GameState.currentId, true);
			}
		}
		SpriteManager.groupLocks[69]--;
		if (SpriteManager.groupLocks[69] < 0) {
			SpriteManager.groupLocks[69] = 0;
		}
		list = SpriteManager.groups[31];
		SpriteManager.groupLocks[31]++;
		for (entryIdx = 0; entryIdx < list.size; entryIdx++) {
			if (list.data[entryIdx] != -1) {
				GameState.currentId = list.data[entryIdx];
				setMaxSlot(GameState.currentId);
			}
		}
		SpriteManager.groupLocks[31]--;
		if (SpriteManager.groupLocks[31] < 0) {
			SpriteManager.groupLocks[31] = 0;
		}
		GameState.timeThresholds[1] = 0;
		GameState.timeThresholds[4] = 2880;
		// Runs after the thresholds are written and before timeThresholds[0] is advanced, so it
		// sees the pre-increment counter.
		updateRecords(GameState.scratchA);
		updateIntervalMaxima(GameState.scratchA);
		int spriteId;
		int savedScratch;
		int savedPrevious;
		// Requires timeThresholds[0] to equal 2880 before the increment below, and
		// GameApi.checkName to return false for "first_step". The branch sends that name, creates
		// a type-285 sprite, dispatches its event and attaches item 20.
		if (GameState.timeThresholds[0] == 2880L && !GameApi.checkName("first_step")) {
			GameApi.sendText("first_step");
			CommandDispatch layout = CommandDispatch.instance;
			spriteId = CommandDispatch.dispatch(285, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry),
					Integer.MAX_VALUE, false, 20, true);
			savedScratch = GameState.scratchA;
			savedPrevious = GameState.secondaryId;
			GameState.secondaryId = GameState.scratchA;
			GameState.scratchA = spriteId;
			CommandDispatch.dispatchEvent(spriteId);
			GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
			GameApi.attachItem(registry, GameState.persistenceHandler, 20);
			int createdId = GameState.scratchA;
			// The old slotN value is read before it is overwritten with 0; sendEvent(1, id) fires
			// only when that old value was nonzero, so 2880 fires it and 0 does not.
			int oldSlotValue = (Integer) GameState.slotN.get(GameState.scratchA);
			GameState.slotN.put(GameState.scratchA, new Integer(0));
			if (oldSlotValue != 0) {
				GameCanvas.instance.processCommand(1, createdId);
			}
			GameState.slotM.put(GameState.scratchA, new Integer(2880));
			GameState.slotL.put(GameState.scratchA, new Integer(0));
			GameState.scratchA = savedScratch;
			GameState.secondaryId = savedPrevious;
			GameState.timeThresholds[22] = 2880;
		}
        // Built from timeThresholds[0] before the increment on the next line, so it reflects the
        // value the level was completed with.
        GameApi.showMessage("/custom/Level  " + Scale.roundToUnits(GameState.timeThresholds[0]) + "/Completed");
        GameState.timeThresholds[0] += 2880;
        // persistentVars[38] equal to 2880 selects which record is kept, persistentVars[0] or
        // [115], and each is only ever raised. In the second branch, reaching exactly 17280 stores
        // an extra 2880; for example, a counter going from 14400 to 17280 against a record of
        // 14400 leaves the record at 20160.
        if (GameState.persistentVars[38] == 2880L) {
            if (GameState.timeThresholds[0] > GameState.persistentVars[0]) {
                GameState.persistentVars[0] = GameState.timeThresholds[0];
            }
        } else if (GameState.timeThresholds[0] > GameState.persistentVars[115]) {
            GameState.persistentVars[115] = GameState.timeThresholds[0];
            if (GameState.timeThresholds[0] == 17280L) {
                GameState.persistentVars[115] += 2880;
            }
        }
		// Called after the counter and the records change, so the snapshot and markers see the new
		// values.
		createSnapshot(GameState.scratchA, 2880L);
		drawMoonMarkers(GameState.scratchA);
		drawPlanetMarkers(GameState.scratchA);
		// The three type-135 sprites share y = longSpan/2 - h/2 + h/4 - 5760 + 28800, which is
		// longSpan/2 - h/4 + 23040 before truncation. They differ only in x: half a width left of
		// centred here, centred next, half a width right last. With shortSpan 5760, width 1000 and
		// period 0 the three x values are 1880, 2380 and 2880.
		CommandDispatch layoutRef = CommandDispatch.instance;
		spriteId = CommandDispatch.dispatch(135, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry),
				Integer.MAX_VALUE, false, 6, true);
		savedScratch = GameState.scratchA;
		savedPrevious = GameState.secondaryId;
		GameState.secondaryId = GameState.scratchA;
		GameState.scratchA = spriteId;
		GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
		GameApi.setCells(GameState.persistenceHandler,
				(int) (JitterTimer.getPeriodTicks(registry) + 2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L
						- 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L
						- 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L),
				(int) (JitterTimer.getCycleTicks(registry) + 2880L * JitterTimer.getLongSpan(GameCanvas.instance)
						/ 5760L
						- 2880L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 5760L
						+ 2880L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 11520L + -5760L
						+ 28800L));
		GameApi.attachItem(registry, GameState.persistenceHandler, 21);
		// slotN tags the three sprites 2880, 5760 and 8640 in creation order.
		GameState.slotN.put(GameState.scratchA, new Integer(2880));
		GameState.scratchA = savedScratch;
		GameState.secondaryId = savedPrevious;
		layoutRef = CommandDispatch.instance;
		spriteId = CommandDispatch.dispatch(135, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry),
				Integer.MAX_VALUE, false, 6, true);
		savedScratch = GameState.scratchA;
		savedPrevious = GameState.secondaryId;
		GameState.secondaryId = GameState.scratchA;
		GameState.scratchA = spriteId;
		GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
		GameApi.setCells(GameState.persistenceHandler,
				(int) (JitterTimer.getPeriodTicks(registry) + 2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L
						- 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L),
				(int) (JitterTimer.getCycleTicks(registry) + 2880L * JitterTimer.getLongSpan(GameCanvas.instance)
						/ 5760L
						- 2880L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 5760L
						+ 2880L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 11520L + -5760L
						+ 28800L));
		GameApi.attachItem(registry, GameState.persistenceHandler, 21);
		GameState.slotN.put(GameState.scratchA, new Integer(5760));
		GameState.scratchA = savedScratch;
		GameState.secondaryId = savedPrevious;
		layoutRef = CommandDispatch.instance;
		spriteId = CommandDispatch.dispatch(135, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry),
				Integer.MAX_VALUE, false, 6, true);
		savedScratch = GameState.scratchA;
		savedPrevious = GameState.secondaryId;
		GameState.secondaryId = GameState.scratchA;
		GameState.scratchA = spriteId;
		GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
		GameApi.setCells(GameState.persistenceHandler,
				(int) (JitterTimer.getPeriodTicks(registry) + 2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L
						- 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L
						+ 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L),
				(int) (JitterTimer.getCycleTicks(registry) + 2880L * JitterTimer.getLongSpan(GameCanvas.instance)
						/ 5760L
						- 2880L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 5760L
						+ 2880L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 11520L + -5760L
						+ 28800L));
		GameApi.attachItem(registry, GameState.persistenceHandler, 21);
		GameState.slotN.put(GameState.scratchA, new Integer(8640));
		GameState.scratchA = savedScratch;
		GameState.secondaryId = savedPrevious;
		// Runs after the sprite swaps are undone, so scratchA is the level again and the level's
		// slotJ grows by 2880 per completion.
		GameState.slotJ.put(GameState.scratchA, new Integer(((Integer) GameState.slotJ.get(GameState.scratchA)).intValue()
				+ 2880));
		list = SpriteManager.groups[135];
		SpriteManager.groupLocks[135]++;
		for (entryIdx = 0; entryIdx < list.size; entryIdx++) {
			if (list.data[entryIdx] != -1) {
				GameState.currentId = list.data[entryIdx];
				// Each type-135 id receives the new slotJ value just written for the level; the
				// loop reads it again on every iteration.
				updateIfEqual(GameState.currentId,
						(int) (long) ((Integer) GameState.slotJ.get(GameState.scratchA)).intValue());
			}
		}
		SpriteManager.groupLocks[135]--;
		if (SpriteManager.groupLocks[135] < 0) {
			SpriteManager.groupLocks[135] = 0;
		}
		// Still 0 only when the first_step branch above did not run.
		if (GameState.timeThresholds[22] == 0L) {
			SolonGame.instance.showAdsAtGravity(49);
		}
		// The restore comes after the ad call, so every step of the method ran with scratchA
		// holding the level.
		GameState.scratchA = prevLevel;
		GameState.currentId = prevModId;
		GameState.handlerA = prevList;
	}

/*
 * Grades a slot's counters, keeps the best grade for each level value, resets a level's state and
 * spawns positioned sprites, all through static GameState maps and arrays keyed by a slot number.
 * updateRecords seeds slotN, lets advanceCounters fold it into slotM, grades the result and stores
 * the best grade in persistentVars. resetLevel and resetLevelState rebuild a level by walking
 * registry groups and spawning sprites at computed positions. The check methods count progress and
 * spawn a one-off item the first time a named threshold is met. Every public method saves
 * scratchA, currentId and handlerA on entry and puts them back on exit, so calls can nest and the
 * caller's context survives.
 */



/**
 * Holds only static methods, each of which makes GameState.scratchA the current slot while it
 * runs, so code reading scratchA sees the slot passed in rather than the caller's.
 */
  /**
   * Grades the given slot and records the grade as a best value, in a fixed order: seed slotN,
   * fold it into slotM, grade slotM into timeThresholds[9], feed that grade to applyEventSlot and
   * accumulateDelta, then compare it with the stored best. The slot must already have entries in
   * slotM and slotF, because the casts unbox them and a missing entry throws NullPointerException.
   */
  public static final void updateRecords(int slot)
  {
    SpriteManager registry = GameCanvas.instance.renderer;
    // Shared globals are saved on entry and restored on exit
    int prevSlot = GameState.scratchA;
    int prevIndex = GameState.currentId;
    IntList prevHandler = GameState.handlerA;
    GameState.scratchA = slot;
    // Any value left in slotN for this slot is overwritten, so the conversion below always starts
    // from timeThresholds[3] rather than from an earlier remainder.
    GameState.slotN.put(GameState.scratchA, new Integer(GameState.timeThresholds[3]));

    // Must run before grading, since the grade reads slotM after this call has added 172800 for
    // each started step of 2880 in slotN, plus timeThresholds[2].
    advanceCounters(GameState.scratchA);

    // Rating (8640, 5760 or 2880) from slotM against thresholds 10 and 11
    if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() <= GameState.timeThresholds[10])
      GameState.timeThresholds[9] = 8640;
    else if ((((Integer) GameState.slotM.get(GameState.scratchA)).intValue() > GameState.timeThresholds[10]) && (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() <= GameState.timeThresholds[11]))
      GameState.timeThresholds[9] = 5760;
    else
      GameState.timeThresholds[9] = 2880;

    // timeThresholds[9] now holds the grade; with thresholds 10 and 11 at 300000 and 400000, a
    // slotM of 350000 gives 5760, and a slotM equal to 300000 still gives 8640 because each test
    // includes its upper bound.
    applyEventSlot(GameState.scratchA, GameState.timeThresholds[0]);
    // slotF is read here for this slot, so it must hold an entry before updateRecords is called.
    accumulateDelta(GameState.scratchA, GameState.timeThresholds[9], ((Integer) GameState.slotF.get(GameState.scratchA)).intValue());

    // Keep the best rating per level
    if (GameState.persistentVars[38] == 2880)
    {
      // persistentVars[38] equal to 2880 selects the first table, keyed by timeThresholds[0]; any
      // other value selects the second table further down. 69120 is 24 steps of 2880 and 106560 is
      // 37, which splits the first table into three ranges.
      if (GameState.timeThresholds[0] <= 69120)
      {
        // Only 2880 and 5760 have their own slots here, persistentVars 12 and 13; every other
        // value up to 69120, including zero or negative ones, records nothing.
        if (GameState.timeThresholds[0] == 2880)
        {
          // The strict greater-than keeps the stored value on a tie; with 5760 stored, a grade of
          // 8640 replaces it and a grade of 2880 leaves it.
          if (GameState.timeThresholds[9] > GameState.persistentVars[12])
            GameState.persistentVars[12] = GameState.timeThresholds[9];
        }
        else if (GameState.timeThresholds[0] == 5760)
        {
          if (GameState.timeThresholds[9] > GameState.persistentVars[13])
            GameState.persistentVars[13] = GameState.timeThresholds[9];
        }
      }
      else if (GameState.timeThresholds[0] < 106560)
      {
        // Each step of 2880 from 72000 to 103680 has its own slot: 72000 goes to
        // persistentVars[36], then 74880 through 103680 go to 54 through 64 in order.
        // FixedMath.max keeps the larger value just as the strict tests above do. Values here that
        // are not multiples of 2880 match no test and record nothing.
        if (GameState.timeThresholds[0] == 72000)
          GameState.persistentVars[36] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[36]);
        if (GameState.timeThresholds[0] == 74880)
          GameState.persistentVars[54] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[54]);
        if (GameState.timeThresholds[0] == 77760)
          GameState.persistentVars[55] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[55]);
        if (GameState.timeThresholds[0] == 80640)
          GameState.persistentVars[56] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[56]);
        if (GameState.timeThresholds[0] == 83520)
          GameState.persistentVars[57] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[57]);
        if (GameState.timeThresholds[0] == 86400)
          GameState.persistentVars[58] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[58]);
        if (GameState.timeThresholds[0] == 89280)
          GameState.persistentVars[59] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[59]);
        if (GameState.timeThresholds[0] == 92160)
          GameState.persistentVars[60] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[60]);
        if (GameState.timeThresholds[0] == 95040)
          GameState.persistentVars[61] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[61]);
        if (GameState.timeThresholds[0] == 97920)
          GameState.persistentVars[62] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[62]);
        if (GameState.timeThresholds[0] == 100800)
          GameState.persistentVars[63] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[63]);
        if (GameState.timeThresholds[0] == 103680)
          GameState.persistentVars[64] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[64]);
      }
      else
      {
        // Steps from 106560 to 138240 map to persistentVars 65 through 76; for example 112320 is
        // the third step and updates persistentVars[67]. Values above 138240 land in this branch
        // but match nothing, so no best is stored for them.
        if (GameState.timeThresholds[0] == 106560)
          GameState.persistentVars[65] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[65]);
        if (GameState.timeThresholds[0] == 109440)
          GameState.persistentVars[66] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[66]);
        if (GameState.timeThresholds[0] == 112320)
          GameState.persistentVars[67] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[67]);
        if (GameState.timeThresholds[0] == 115200)
          GameState.persistentVars[68] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[68]);
        if (GameState.timeThresholds[0] == 118080)
          GameState.persistentVars[69] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[69]);
        if (GameState.timeThresholds[0] == 120960)
          GameState.persistentVars[70] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[70]);
        if (GameState.timeThresholds[0] == 123840)
          GameState.persistentVars[71] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[71]);
        if (GameState.timeThresholds[0] == 126720)
          GameState.persistentVars[72] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[72]);
        if (GameState.timeThresholds[0] == 129600)
          GameState.persistentVars[73] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[73]);
        if (GameState.timeThresholds[0] == 132480)
          GameState.persistentVars[74] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[74]);
        if (GameState.timeThresholds[0] == 135360)
          GameState.persistentVars[75] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[75]);
        if (GameState.timeThresholds[0] == 138240)
          GameState.persistentVars[76] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[76]);
      }
    }
    else
    {
      // The second table covers only values up to 34560, twelve steps of 2880; anything larger
      // records nothing.
      if (GameState.timeThresholds[0] <= 34560)
      {
        // The first two slots run in reverse: 2880 uses persistentVars[137] and 5760 uses 136,
        // while 8640 through 34560 run upward from 138 to 147.
        if (GameState.timeThresholds[0] == 2880)
          if (GameState.timeThresholds[9] > GameState.persistentVars[137])
            GameState.persistentVars[137] = GameState.timeThresholds[9];
        if (GameState.timeThresholds[0] == 5760)
          if (GameState.timeThresholds[9] > GameState.persistentVars[136])
            GameState.persistentVars[136] = GameState.timeThresholds[9];
        if (GameState.timeThresholds[0] == 8640)
          if (GameState.timeThresholds[9] > GameState.persistentVars[138])
            GameState.persistentVars[138] = GameState.timeThresholds[9];
        if (GameState.timeThresholds[0] == 11520)
          if (GameState.timeThresholds[9] > GameState.persistentVars[139])
            GameState.persistentVars[139] = GameState.timeThresholds[9];
        if (GameState.timeThresholds[0] == 14400)
          if (GameState.timeThresholds[9] > GameState.persistentVars[140])
            GameState.persistentVars[140] = GameState.timeThresholds[9];
        if (GameState.timeThresholds[0] == 17280)
          if (GameState.timeThresholds[9] > GameState.persistentVars[141])
            GameState.persistentVars[141] = GameState.timeThresholds[9];
        if (GameState.timeThresholds[0] == 20160)
          if (GameState.timeThresholds[9] > GameState.persistentVars[142])
            GameState.persistentVars[142] = GameState.timeThresholds[9];
        if (GameState.timeThresholds[0] == 23040)
          if (GameState.timeThresholds[9] > GameState.persistentVars[143])
            GameState.persistentVars[143] = GameState.timeThresholds[9];
        if (GameState.timeThresholds[0] == 25920)
          if (GameState.timeThresholds[9] > GameState.persistentVars[144])
            GameState.persistentVars[144] = GameState.timeThresholds[9];
        if (GameState.timeThresholds[0] == 28800)
          if (GameState.timeThresholds[9] > GameState.persistentVars[145])
            GameState.persistentVars[145] = GameState.timeThresholds[9];
        if (GameState.timeThresholds[0] == 31680)
          if (GameState.timeThresholds[9] > GameState.persistentVars[146])
            GameState.persistentVars[146] = GameState.timeThresholds[9];
        if (GameState.timeThresholds[0] == 34560)
          if (GameState.timeThresholds[9] > GameState.persistentVars[147])
            GameState.persistentVars[147] = GameState.timeThresholds[9];
      }
    }
    GameState.scratchA = prevSlot;
    GameState.currentId = prevIndex;
    GameState.handlerA = prevHandler;
  }

  /**
   * Moves slotN into slotM by recursion. While slotN is above zero, it adds 172800 to slotM,
   * subtracts 2880 from slotN and calls itself; the call that finds slotN at or below zero adds
   * timeThresholds[2] once. With slotN 8640 and slotM 0, three steps leave slotN 0 and slotM
   * 518400 before timeThresholds[2] is added. A slotN of 4000 takes two steps and ends at -1760.
   * Recursion depth grows with slotN/2880.
   */
  public static final void advanceCounters(int slot)
  {
    SpriteManager registry = GameCanvas.instance.renderer;
    int prevSlot = GameState.scratchA;
    int prevIndex = GameState.currentId;
    IntList prevHandler = GameState.handlerA;
    GameState.scratchA = slot;

    // Each 2880 of slotN turns into 172800 of slotM; threshold 2 is added at the end
    if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() > 0)
    {
      // slotM and slotN must both hold an entry for the slot, because the casts unbox them and a
      // missing one throws NullPointerException.
      GameState.slotM.put(GameState.scratchA, new Integer(((Integer) GameState.slotM.get(GameState.scratchA)).intValue() + 172800));
      GameState.slotN.put(GameState.scratchA, new Integer(((Integer) GameState.slotN.get(GameState.scratchA)).intValue() - 2880));
      // Each nested call saves and restores the same globals again, so unwinding leaves scratchA
      // as it was before the outermost call.
      advanceCounters(GameState.scratchA);
    }
    else
    {
      // Reached exactly once per outermost call. When slotN starts at zero or below, slotM grows
      // only by timeThresholds[2].
      GameState.slotM.put(GameState.scratchA, new Integer(((Integer) GameState.slotM.get(GameState.scratchA)).intValue() + GameState.timeThresholds[2]));
    }
    GameState.scratchA = prevSlot;
    GameState.currentId = prevIndex;
    GameState.handlerA = prevHandler;
  }

  /**
   * Shows a message ending in /Failed and lays the level out again, in this order: message,
   * showAdsAtGravity, hidden overlays, reset of every member of group 31, two thresholds set, mode
   * switch, messages for group 84, snapshot, the two sprite pairs, and reselection of every item
   * in group 69.
   */
  public static final void resetLevel(int slot)
  {
    SpriteManager registry = GameCanvas.instance.renderer;
    int prevSlot = GameState.scratchA;
    int prevIndex = GameState.currentId;
    IntList prevHandler = GameState.handlerA;
    GameState.scratchA = slot;
    // The text joins a fixed prefix, the level number (timeThresholds[0] in whole units) and a fixed
    // suffix, with the number formatted by string concatenation.
    GameApi.showMessage(("/custom/Level  " + Scale.roundToUnits(GameState.timeThresholds[0]) + "/Failed"));
    SolonGame.instance.showAdsAtGravity(49);
    hideOverlays(GameState.scratchA);
    // This walk appears three times in this method. The group's lock counter is raised before the
    // loop and lowered after it, entries equal to -1 are skipped, currentId carries the current
    // member to the callee, and the counter is clamped at zero so it never ends negative.
    IntList group = SpriteManager.groups[31];
    SpriteManager.groupLocks[31]++;

    for (int i = 0; i < group.size; i++)
      if (group.data[i] != -1)
      {
        GameState.currentId = group.data[i];
        setMaxSlot(GameState.currentId);
      }
    // The decrement must stay paired with the increment above, or the counter for group 31 stays
    // raised after this call.
    SpriteManager.groupLocks[31]--;
    if (SpriteManager.groupLocks[31] < 0)
      SpriteManager.groupLocks[31] = 0;

    // These are the same two assignments resetLevelState makes; unlike that method, this one does
    // not reseed slotN.
    GameState.timeThresholds[1] = 0;
    GameState.timeThresholds[4] = 2880;
    // The mode changes before the group 84 messages and the snapshot, so every later step follows
    // the switch.
    GameApi.setMode(1);
    IntList messageGroup = SpriteManager.groups[84];
    SpriteManager.groupLocks[84]++;

    for (int i = 0; i < messageGroup.size; i++)
      if (messageGroup.data[i] != -1)
      {
        GameState.currentId = messageGroup.data[i];
        showMessage(GameState.currentId);
      }
    SpriteManager.groupLocks[84]--;

    if (SpriteManager.groupLocks[84] < 0)
      SpriteManager.groupLocks[84] = 0;

    // createSnapshot gets the current slot and zero; the two placement calls that follow spawn
    // sprites 115 and 116, then 111 and 34.
    createSnapshot(GameState.scratchA, 0L);
    placeTwoSprites(GameState.scratchA);
    placeSprites(GameState.scratchA);
    IntList itemGroup = SpriteManager.groups[69];
    SpriteManager.groupLocks[69]++;

    for (int i = 0; i < itemGroup.size; i++)
      if (itemGroup.data[i] != -1)
      {
        GameState.currentId = itemGroup.data[i];
        // Each member of group 69 is selected with the flag true, using the registry fetched at
        // the top of the method.
        GameApi.selectItem(registry, GameState.currentId, true);
      }

    SpriteManager.groupLocks[69]--;

    if (SpriteManager.groupLocks[69] < 0)
      SpriteManager.groupLocks[69] = 0;

    GameState.scratchA = prevSlot;
    GameState.currentId = prevIndex;
    GameState.handlerA = prevHandler;
  }

  /**
   * Spawns sprites 115 and 116 and centres each horizontally, then shifts each vertically. Both
   * follow one pattern: spawn at the point from getPeriodTicks and getCycleTicks, make the new
   * sprite current, measure it, move it, and restore the context before the next spawn.
   */
  public static final void placeTwoSprites(int slot)
  {
    SpriteManager registry = GameCanvas.instance.renderer;
    int prevSlot = GameState.scratchA;
    int prevIndex = GameState.currentId;
    IntList prevHandler = GameState.handlerA;
    GameState.scratchA = slot;
    CommandDispatch dispatcher = CommandDispatch.instance;
    // loadSprite receives the same start point for both sprites; only setCells below sets their
    // final positions.
    int spriteId = dispatcher.loadSprite(115, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), 2147483647, false, true);
    int outerSlot = GameState.scratchA;
    int outerCell = GameState.secondaryId;
    // While the new sprite is current, secondaryId holds the caller's slot and scratchA holds the
    // sprite id, so getWidthAt and getHeightAt measure the new sprite, not the caller.
    GameState.secondaryId = GameState.scratchA;
    GameState.scratchA = spriteId;
    GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
    // Multiplying by 2880 and dividing by 5760 halves each term in long arithmetic, so x = period
    // + viewSpan/2 - width/2. With viewSpan 200000 and width 40000, x is period + 80000. The
    // constants in y net to -14400, giving y = cycle + longSpan/2 - height - 14400.
    GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getPeriodTicks(registry) + 2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L - 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L), (int)(JitterTimer.getCycleTicks(registry) + 2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L - JitterTimer.getHeightAt(registry, GameState.scratchA) - 57600L + 43200L));

    // Restores the caller's slot and cell, so the second spawn starts from the same context as the
    // first.
    GameState.scratchA = outerSlot;
    GameState.secondaryId = outerCell;
    CommandDispatch dispatcher2 = CommandDispatch.instance;
    int spriteId2 = dispatcher2.loadSprite(116, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), 2147483647, false, true);
    int outerSlot2 = GameState.scratchA;
    int outerCell2 = GameState.secondaryId;
    GameState.secondaryId = GameState.scratchA;
    GameState.scratchA = spriteId2;
    GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
    // Sprite 116 is centred the same way, but its y subtracts only half its height and adds 57600.
    // For equal heights, its y is therefore larger than sprite 115's by half the height plus
    // 72000.
    GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getPeriodTicks(registry) + 2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L - 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L), (int)(JitterTimer.getCycleTicks(registry) + 2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L - 2880L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 5760L + 28800L + 28800L));

    GameState.scratchA = outerSlot2;
    GameState.secondaryId = outerCell2;
    GameState.scratchA = prevSlot;
    GameState.currentId = prevIndex;
    GameState.handlerA = prevHandler;
  }

  /**
   * Spawns sprites 111 and 34 through dispatch and places them either side of the horizontal
   * centre at the same height. Only sprite 34 gets an event dispatched and its slotM and slotL
   * set.
   */
  public static final void placeSprites(int slot)
  {
    SpriteManager registry = GameCanvas.instance.renderer;
    int prevSlot = GameState.scratchA;
    int prevIndex = GameState.currentId;
    IntList prevHandler = GameState.handlerA;
    GameState.scratchA = slot;
    CommandDispatch dispatcher = CommandDispatch.instance;
    int spriteId = dispatcher.dispatch(111, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), 2147483647, false, 6, true);
    int outerSlot = GameState.scratchA;
    int outerCell = GameState.secondaryId;
    GameState.secondaryId = GameState.scratchA;
    GameState.scratchA = spriteId;
    GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
    // x = period + viewSpan/2 - width/2 - width, one full width left of the centred spot. In y,
    // height * 4320 / 2880 scales the height by 1.5 in integer arithmetic, so a height of 1000
    // adds 1500 before the final 28800.
    GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getPeriodTicks(registry) + 2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L - 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L - JitterTimer.getWidthAt(registry, GameState.scratchA)), (int)(JitterTimer.getCycleTicks(registry) + 2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L + JitterTimer.getHeightAt(registry, GameState.scratchA) * 4320L / 2880L + 28800L));

    GameState.scratchA = outerSlot;
    GameState.secondaryId = outerCell;
    CommandDispatch dispatcher2 = CommandDispatch.instance;
    int spriteId2 = dispatcher2.dispatch(34, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), 2147483647, false, 6, true);
    int outerSlot2 = GameState.scratchA;
    int outerCell2 = GameState.secondaryId;
    GameState.secondaryId = GameState.scratchA;
    GameState.scratchA = spriteId2;
    // dispatchEvent runs before the sprite is measured and moved, and only for sprite 34.
    dispatcher2.dispatchEvent(spriteId2);
    GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
    // Mirrors sprite 111 with the width added instead of subtracted, so each sprite sits one of
    // its own widths from its centred position.
    GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getPeriodTicks(registry) + 2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L - 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L + JitterTimer.getWidthAt(registry, GameState.scratchA)), (int)(JitterTimer.getCycleTicks(registry) + 2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L + JitterTimer.getHeightAt(registry, GameState.scratchA) * 4320L / 2880L + 28800L));

    // scratchA still holds spriteId2 here, so these entries are keyed by sprite 34, not by the
    // slot passed in.
    GameState.slotM.put(GameState.scratchA, new Integer(2880));
    GameState.slotL.put(GameState.scratchA, new Integer(2880));
    GameState.scratchA = outerSlot2;
    GameState.secondaryId = outerCell2;
    GameState.scratchA = prevSlot;
    GameState.currentId = prevIndex;
    GameState.handlerA = prevHandler;
  }

  /**
   * Reinitialises a slot's level state without resetLevel's message, ads or sprite placement. It
   * refreshes the groups, resets group 31, sets the same two thresholds, reseeds and folds slotN,
   * updates the interval maxima and dispatches event 191.
   */
  public static final void resetLevelState(int slot)
  {
    SpriteManager registry = GameCanvas.instance.renderer;
    int prevSlot = GameState.scratchA;
    int prevIndex = GameState.currentId;
    IntList prevHandler = GameState.handlerA;
    GameState.scratchA = slot;
    refreshAllGroups(GameState.scratchA);
    IntList group = SpriteManager.groups[31];
    SpriteManager.groupLocks[31]++;

    for (int i = 0; i < group.size; i++)
      if (group.data[i] != -1)
      {
        GameState.currentId = group.data[i];
        setMaxSlot(GameState.currentId);
      }

    SpriteManager.groupLocks[31]--;

    if (SpriteManager.groupLocks[31] < 0)
      SpriteManager.groupLocks[31] = 0;

    GameState.timeThresholds[1] = 0;
    GameState.timeThresholds[4] = 2880;
    // This is the same seeding as updateRecords; slotM must already hold an entry for this slot,
    // since advanceCounters adds to it.
    GameState.slotN.put(GameState.scratchA, new Integer(GameState.timeThresholds[3]));

    advanceCounters(GameState.scratchA);
    // Runs after advanceCounters, so it sees slotM with the folded value.
    updateIntervalMaxima(GameState.scratchA);

    CommandDispatch dispatcher = CommandDispatch.instance;
    // dispatch gets the same start point and Integer.MAX_VALUE as the spawn calls, with 2 as its
    // sixth argument, and the returned id goes straight to dispatchEvent.
    int eventId = dispatcher.dispatch(191, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), 2147483647, false, 2, true);
    dispatcher.dispatchEvent(eventId);

    GameState.scratchA = prevSlot;
    GameState.currentId = prevIndex;
    GameState.handlerA = prevHandler;
  }

  /**
   * Adds 2880 to persistentVars[120] on every call. Once the counter reaches 28800 and checkName
   * returns false for "real_love", it sends that name and spawns event 285 with item 24 attached;
   * from zero, the tenth call crosses the threshold. Afterwards checkFalling runs whenever
   * timeThresholds[20] is 2880, whether or not anything was spawned.
   */
  public static final void checkRealLove(int slot)
  {
    SpriteManager registry = GameCanvas.instance.renderer;
    int prevSlot = GameState.scratchA;
    int prevIndex = GameState.currentId;
    IntList prevHandler = GameState.handlerA;
    GameState.scratchA = slot;
    // The counter is not capped and keeps growing past 28800; a spawn also requires checkName to
    // return false.
    GameState.persistentVars[120] = GameState.persistentVars[120] + 2880;

    if (GameState.persistentVars[120] >= 28800 && !GameApi.checkName("real_love"))
    {
      GameApi.sendText("real_love");
      CommandDispatch dispatcher = CommandDispatch.instance;
      int spriteId = dispatcher.dispatch(285, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), 2147483647, false, 20, true);
      int outerSlot = GameState.scratchA;
      int outerCell = GameState.secondaryId;
      GameState.secondaryId = GameState.scratchA;
      GameState.scratchA = spriteId;
      dispatcher.dispatchEvent(spriteId);
      GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
      // The spawned sprite receives item 24; checkFalling and checkGirlPower use the same spawn
      // with items 25 and 26.
      GameApi.attachItem(registry, GameState.persistenceHandler, 24);
      int spawnedSlot = GameState.scratchA;
      // The old slotN entry is unboxed before it is replaced, so the spawned sprite must already
      // have one, or this throws NullPointerException.
      int previousValue = (Integer) GameState.slotN.get(GameState.scratchA);
      GameState.slotN.put(GameState.scratchA, new Integer(2880));

      // refreshInstance runs only when slotN actually changed; if it already held 2880, the
      // refresh is skipped.
      if (previousValue != (long)2880)
        GameCanvas.instance.processCommand(1, spawnedSlot);

      // slotM is set to 2880 and slotL to 0 for the spawned sprite, the same values the other two
      // check methods use.
      GameState.slotM.put(GameState.scratchA, new Integer(2880));
      GameState.slotL.put(GameState.scratchA, new Integer(0));
      GameState.scratchA = outerSlot;
      GameState.secondaryId = outerCell;
    }

    // scratchA is back to the caller's slot here, so checkFalling receives that slot.
    if (GameState.timeThresholds[20] == 2880)
      checkFalling(GameState.scratchA);
    GameState.scratchA = prevSlot;
    GameState.currentId = prevIndex;
    GameState.handlerA = prevHandler;
  }

  /**
   * Spawns event 285 with item 25 and slotN 5760 when checkName returns false for "falling";
   * unlike the other two checks, it keeps no counter and has no threshold.
   */
  public static final void checkFalling(int slot)
  {
    SpriteManager registry = GameCanvas.instance.renderer;
    int prevSlot = GameState.scratchA;
    int prevIndex = GameState.currentId;
    IntList prevHandler = GameState.handlerA;
    GameState.scratchA = slot;

    if (!GameApi.checkName("falling"))
    {
      GameApi.sendText("falling");
      CommandDispatch dispatcher = CommandDispatch.instance;
      int spriteId = dispatcher.dispatch(285, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), 2147483647, false, 20, true);
      int outerSlot = GameState.scratchA;
      int outerCell = GameState.secondaryId;
      GameState.secondaryId = GameState.scratchA;
      GameState.scratchA = spriteId;
      dispatcher.dispatchEvent(spriteId);
      GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
      GameApi.attachItem(registry, GameState.persistenceHandler, 25);
      int spawnedSlot = GameState.scratchA;
      int previousValue = (Integer) GameState.slotN.get(GameState.scratchA);
      // Apart from the item number, the slotN value is the only set-up value that differs between
      // the three checks: 2880 for real_love, 5760 here and 8640 for girlPower.
      GameState.slotN.put(GameState.scratchA, new Integer(5760));

      if (previousValue != 5760)
        GameCanvas.instance.processCommand(1, spawnedSlot);

      GameState.slotM.put(GameState.scratchA, new Integer(2880));
      GameState.slotL.put(GameState.scratchA, new Integer(0));
      GameState.scratchA = outerSlot;
      GameState.secondaryId = outerCell;
    }

    GameState.scratchA = prevSlot;
    GameState.currentId = prevIndex;
    GameState.handlerA = prevHandler;
  }

  /**
   * Works like checkRealLove with counter persistentVars[121], name "girlPower", item 26 and slotN
   * 8640, but without the follow-up call to checkFalling.
   */
  public static final void checkGirlPower(int slot)
  {
    SpriteManager registry = GameCanvas.instance.renderer;
    int prevSlot = GameState.scratchA;
    int prevIndex = GameState.currentId;
    IntList prevHandler = GameState.handlerA;
    GameState.scratchA = slot;
    // Counts in steps of 2880 like persistentVars[120], so ten calls from zero reach 28800.
    GameState.persistentVars[121] = GameState.persistentVars[121] + 2880;

    if (GameState.persistentVars[121] >= 28800 && !GameApi.checkName("girlPower"))
    {
      GameApi.sendText("girlPower");
      CommandDispatch dispatcher = CommandDispatch.instance;
      int spriteId = dispatcher.dispatch(285, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), 2147483647, false, 20, true);
      int outerSlot = GameState.scratchA;
      int outerCell = GameState.secondaryId;
      GameState.secondaryId = GameState.scratchA;
      GameState.scratchA = spriteId;
      dispatcher.dispatchEvent(spriteId);
      GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
      GameApi.attachItem(registry, GameState.persistenceHandler, 26);
      int spawnedSlot = GameState.scratchA;
      int previousValue = (Integer) GameState.slotN.get(GameState.scratchA);
      GameState.slotN.put(GameState.scratchA, new Integer(8640));

      if (previousValue != 8640)
        GameCanvas.instance.processCommand(1, spawnedSlot);

      GameState.slotM.put(GameState.scratchA, new Integer(2880));
      GameState.slotL.put(GameState.scratchA, new Integer(0));
      GameState.scratchA = outerSlot;
      GameState.secondaryId = outerCell;
    }

    GameState.scratchA = prevSlot;
    GameState.currentId = prevIndex;
    GameState.handlerA = prevHandler;
  }

  /**
   * When the slot's slotV2 entry equals 2880, it passes the slot's x and bottom coordinates to
   * shiftIfTracked for every member of group 24; otherwise it does nothing. slotV2 must hold an
   * entry for the slot, or the unboxing throws.
   */
  public static final void applyBonus(int slot)
  {
    SpriteManager registry = GameCanvas.instance.renderer;
    int prevSlot = GameState.scratchA;
    int prevIndex = GameState.currentId;
    IntList prevHandler = GameState.handlerA;

    GameState.scratchA = slot;

    if (((Integer) GameState.slotV2.get(GameState.scratchA)).intValue() == (long)2880)
    {
      IntList group = SpriteManager.groups[24];
      SpriteManager.groupLocks[24]++;

      for (int i = 0; i < group.size; i++)
      {
        if (group.data[i] == -1)
          continue;
        GameState.currentId = group.data[i];
        // scratchA stays the slot passed in while currentId carries the member, so every member
        // gets the same slot's coordinates, read again on each pass.
        shiftIfTracked(GameState.currentId, JitterTimer.getXAt(registry, GameState.scratchA), JitterTimer.getBottomAt(registry, GameState.scratchA));
      }

      SpriteManager.groupLocks[24]--;

      if (SpriteManager.groupLocks[24] < 0)
        SpriteManager.groupLocks[24] = 0;
    }

    GameState.scratchA = prevSlot;
    GameState.currentId = prevIndex;
    GameState.handlerA = prevHandler;
  }

/*
 * Reacts to schedule events for one entity slot by walking sprite groups in SpriteManager.groups
 * and the per-slot PairList child lists in GameState. It calls a per-item handler on each member
 * and writes per-slot values back into GameState maps. Every public method points
 * GameState.scratchA at its entity so that nested calls and map lookups act on it, which is why
 * methods here can call one another (adjustCounter calls spawnEntity; resetState and
 * applyStateOffset call scheduleTransits and drawLocation) without losing the caller's cursor.
 * Positions come from JitterTimer reads on the renderer and go back out through GameApi setters on
 * the sprite fetched into GameState.persistenceHandler.
 */



// Schedule update handlers for sprite groups, layouts and counters. Each handler works on
// the given entity slot and restores the shared GameState cursors before it returns.

    /**
     * Compares v with the entity's horizontal extent and moves the members of group 24 through
     * applyOffsetToChildren when v passes either edge. For example, with x = 10000 and width =
     * 20000, v above 27120 sends 30000 - 51840 = -21840, and v below 10000 sends 10000 - 51840 =
     * -41840. x and width are read again for each test rather than cached, so the second test sees
     * whatever the first pass left behind.
     */
    public static final void advanceWindow(int entity, long v) {
        SpriteManager eng = GameCanvas.instance.renderer;
        // These three cursors are written back at the end. Each member call below overwrites
        // currentId, and the entity's own calls rely on scratchA.
        int savedEntity = GameState.scratchA;
        int savedChild = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = entity;
        // The right-hand test uses the right edge less 2880, so it fires slightly before v reaches
        // x + width. Both tests can fire in one call only when width is under 2880.
        if (v > JitterTimer.getXAt(eng, GameState.scratchA) + JitterTimer.getWidthAt(eng, GameState.scratchA) - 2880L) {
            IntList grp641;
            int i641;
            grp641 = SpriteManager.groups[24];
            // The group's lock counter is raised for the whole walk and lowered afterwards. The
            // clamp stops it from ever going below zero, even if it was already zero.
            SpriteManager.groupLocks[24]++;
            for (i641 = 0; i641 < grp641.size; i641++) {
                // Entries of -1 in the group's data array are skipped, not passed to the handler.
                if (grp641.data[i641] != -1) {
                    GameState.currentId = grp641.data[i641];
                    // The long result is narrowed to int, so any value outside int range wraps.
                    applyOffsetToChildren(GameState.currentId, (int)(JitterTimer.getXAt(eng, GameState.scratchA) + JitterTimer.getWidthAt(eng, GameState.scratchA) - 51840L));
                }
            }
            SpriteManager.groupLocks[24]--;
            if (SpriteManager.groupLocks[24] < 0) SpriteManager.groupLocks[24] = 0;
        }
        if (v < JitterTimer.getXAt(eng, GameState.scratchA)) {
            IntList grp651;
            int i651;
            grp651 = SpriteManager.groups[24];
            SpriteManager.groupLocks[24]++;
            for (i651 = 0; i651 < grp651.size; i651++) {
                if (grp651.data[i651] != -1) {
                    GameState.currentId = grp651.data[i651];
                    applyOffsetToChildren(GameState.currentId, (int)(JitterTimer.getXAt(eng, GameState.scratchA) - 51840L));
                }
            }
            SpriteManager.groupLocks[24]--;
            if (SpriteManager.groupLocks[24] < 0) SpriteManager.groupLocks[24] = 0;
        }
        GameState.scratchA = savedEntity;
        GameState.currentId = savedChild;
        GameState.handlerA = savedHandler;
    }

    /**
     * Rebuilds the entity's board in a fixed order. It selects its slotB children, calls
     * resetBoard, runs initDailyTimers on group 59 and scheduleTimerOnce on group 21, then seeds
     * the per-slot values. It then hides the entity and its slotG children and clears color and
     * value on its slotB children. Next it places the entity on one side or the other depending on
     * off, and moves the slotG children with it. It ends by running triggerCheckSeven on group 84
     * and updating timeThresholds.
     */
    public static final void applyScheduleUpdate(int entity, long tileOrPlot, long off) {
        SpriteManager eng = GameCanvas.instance.renderer;
        int savedEntity = GameState.scratchA;
        int savedChild = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = entity;
        int iv464;
        PairList sl464;
        int i464;
        // currentId is saved here because the child walk overwrites it. It is restored once the
        // list is released.
        iv464 = GameState.currentId;
        // slotB must hold a PairList for this slot. A missing entry leaves sl464 null, and lock()
        // then throws.
        sl464 = (PairList) GameState.slotB.get(GameState.scratchA);
        sl464.lock();
        for (i464 = 0; i464 < sl464.size(); i464++) {
            // Only live entries are visited. keyAt gives the child's slot, which becomes
            // currentId for selectItem.
            if (sl464.isLive(i464)) {
                GameState.currentId = sl464.keyAt(i464);
                GameApi.selectItem(eng, GameState.currentId, true);
            }
        }
        sl464.unlock();
        GameState.currentId = iv464;
        // resetBoard runs after the slotB selection and before the group walks, so those walks see
        // the board already reset.
        resetBoard(GameState.scratchA);
        {
            IntList grp470;
            int i470;
            grp470 = SpriteManager.groups[59];
            SpriteManager.groupLocks[59]++;
            for (i470 = 0; i470 < grp470.size; i470++) {
                if (grp470.data[i470] != -1) {
                    GameState.currentId = grp470.data[i470];
                    initDailyTimers(GameState.currentId);
                }
            }
            SpriteManager.groupLocks[59]--;
            if (SpriteManager.groupLocks[59] < 0) SpriteManager.groupLocks[59] = 0;
        }
        {
            IntList grp473;
            int i473;
            grp473 = SpriteManager.groups[21];
            SpriteManager.groupLocks[21]++;
            for (i473 = 0; i473 < grp473.size; i473++) {
                if (grp473.data[i473] != -1) {
                    GameState.currentId = grp473.data[i473];
                    scheduleTimerOnce(GameState.currentId);
                }
            }
            SpriteManager.groupLocks[21]--;
            if (SpriteManager.groupLocks[21] < 0) SpriteManager.groupLocks[21] = 0;
        }
        // slotN, slotT2 and slotU2 all restart at 2880 on every rebuild, whatever they
        // held before.
        GameState.slotN.put(GameState.scratchA, new Integer(2880));
        GameState.slotT2.put(GameState.scratchA, new Integer(2880));
        GameState.slotU2.put(GameState.scratchA, new Integer(2880));
        // slotD stores the entity's x relative to the x of the first key in its slotJ list. For
        // example, x = 50000 with a first key at x = 20000 stores 30000. When firstKey returns -1,
        // the subtraction uses 0, so slotD becomes the absolute x, 50000.
        GameState.slotD.put(GameState.scratchA, new Integer((int)((long) JitterTimer.getXAt(eng, GameState.scratchA) - (((PairList) GameState.slotJ.get(GameState.scratchA)).firstKey() == -1 ? 0 : JitterTimer.getXAt(eng, ((PairList) GameState.slotJ.get(GameState.scratchA)).firstKey())))));
        // persistentVars[114] picks the item attached to the entity: 11 when it is zero, 12
        // otherwise.
        if (GameState.persistentVars[114] == 0L) {
            GameState.persistenceHandler = (eng.getSprite(GameState.scratchA));
            GameApi.attachItem(eng, GameState.persistenceHandler, 11);
        } else {
            GameState.persistenceHandler = (eng.getSprite(GameState.scratchA));
            GameApi.attachItem(eng, GameState.persistenceHandler, 12);
        }
        // The entity and, in the loop below, each slotG child get alpha 0 and layer 0 before any
        // new position is set.
        GameState.persistenceHandler = (eng.getSprite(GameState.scratchA));
        GameApi.setAlpha(GameState.persistenceHandler, 0);
        GameApi.setLayer(GameState.persistenceHandler, 0);
        iv464 = GameState.currentId;
        sl464 = (PairList) GameState.slotG.get(GameState.scratchA);
        sl464.lock();
        for (i464 = 0; i464 < sl464.size(); i464++) {
            if (sl464.isLive(i464)) {
                GameState.currentId = sl464.keyAt(i464);
                GameState.persistenceHandler = (eng.getSprite(GameState.currentId));
                GameApi.setAlpha(GameState.persistenceHandler, 0);
                GameApi.setLayer(GameState.persistenceHandler, 0);
            }
        }
        sl464.unlock();
        GameState.currentId = iv464;
        iv464 = GameState.currentId;
        sl464 = (PairList) GameState.slotB.get(GameState.scratchA);
        sl464.lock();
        for (i464 = 0; i464 < sl464.size(); i464++) {
            if (sl464.isLive(i464)) {
                GameState.currentId = sl464.keyAt(i464);
                GameState.persistenceHandler = (eng.getSprite(GameState.currentId));
                GameApi.setColor(GameState.persistenceHandler, 0);
                GameApi.setValue(GameState.persistenceHandler, 0);
            }
        }
        sl464.unlock();
        GameState.currentId = iv464;
        // The test compares 43200 + off with the entity's horizontal midpoint, x + width/2
        // (2880/5760 halves the width). For example, with x = 10000, width = 4000 and off =
        // -30000, 13200 > 12000 takes the first branch. That branch places the entity at (off -
        // 34560, tileOrPlot - 66240) and sets key state 0 and phase 0.
        if (43200L + off > JitterTimer.getXAt(eng, GameState.scratchA) + 2880L * JitterTimer.getWidthAt(eng, GameState.scratchA) / 5760L) {
            GameState.persistenceHandler = (eng.getSprite(GameState.scratchA));
            GameApi.setCells(GameState.persistenceHandler, (int)(off - 34560), (int)(tileOrPlot - 66240));
            iv464 = GameState.currentId;
            sl464 = (PairList) GameState.slotG.get(GameState.scratchA);
            sl464.lock();
            for (i464 = 0; i464 < sl464.size(); i464++) {
                if (sl464.isLive(i464)) {
                    GameState.currentId = sl464.keyAt(i464);
                    GameState.persistenceHandler = (eng.getSprite(GameState.currentId));
                    // Each slotG child is placed at the entity's x plus slotF and y plus slotE.
                    // These are read after the entity's own setCells, so they use whatever
                    // position the entity reports at that point.
                    GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(eng, GameState.scratchA) + ((Integer) GameState.slotF.get(GameState.scratchA)).intValue()), (int)(JitterTimer.getYAt(eng, GameState.scratchA) + ((Integer) GameState.slotE.get(GameState.scratchA)).intValue()));
                }
            }
            sl464.unlock();
            GameState.currentId = iv464;
            GameState.persistenceHandler = (eng.getSprite(GameState.scratchA));
            GameApi.setKeyState(GameState.persistenceHandler, 0, false);
            GameState.slotM2.put(GameState.scratchA, new Integer(0));
        } else {
            GameState.persistenceHandler = (eng.getSprite(GameState.scratchA));
            GameApi.setCells(GameState.persistenceHandler, (int)(off - 2880), (int)(tileOrPlot - 66240));
            iv464 = GameState.currentId;
            sl464 = (PairList) GameState.slotG.get(GameState.scratchA);
            sl464.lock();
            for (i464 = 0; i464 < sl464.size(); i464++) {
                if (sl464.isLive(i464)) {
                    GameState.currentId = sl464.keyAt(i464);
                    GameState.persistenceHandler = (eng.getSprite(GameState.currentId));
                    GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(eng, GameState.scratchA) + ((Integer) GameState.slotF.get(GameState.scratchA)).intValue()), (int)(JitterTimer.getYAt(eng, GameState.scratchA) + ((Integer) GameState.slotE.get(GameState.scratchA)).intValue()));
                }
            }
            sl464.unlock();
            GameState.currentId = iv464;
            GameState.persistenceHandler = (eng.getSprite(GameState.scratchA));
            GameApi.setKeyState(GameState.persistenceHandler, 2, false);
            GameState.slotM2.put(GameState.scratchA, new Integer(2880));
        }
        {
            IntList grp562;
            int i562;
            grp562 = SpriteManager.groups[84];
            SpriteManager.groupLocks[84]++;
            for (i562 = 0; i562 < grp562.size; i562++) {
                if (grp562.data[i562] != -1) {
                    GameState.currentId = grp562.data[i562];
                    triggerCheckSeven(GameState.currentId);
                }
            }
            SpriteManager.groupLocks[84]--;
            if (SpriteManager.groupLocks[84] < 0) SpriteManager.groupLocks[84] = 0;
        }
        // timeThresholds[5] is set on every rebuild. timeThresholds[6] acts as a one-shot: when it
        // equals 2880, it is cleared before group 19 gets resetOverlays, so a later rebuild skips
        // that walk until something sets it to 2880 again.
        GameState.timeThresholds[5] = 2880;
        if (GameState.timeThresholds[6] == 2880L) {
            GameState.timeThresholds[6] = 0;
            {
                IntList grp567;
                int i567;
                grp567 = SpriteManager.groups[19];
                SpriteManager.groupLocks[19]++;
                for (i567 = 0; i567 < grp567.size; i567++) {
                    if (grp567.data[i567] != -1) {
                        GameState.currentId = grp567.data[i567];
                        resetOverlays(GameState.currentId);
                    }
                }
                SpriteManager.groupLocks[19]--;
                if (SpriteManager.groupLocks[19] < 0) SpriteManager.groupLocks[19] = 0;
            }
        }
        GameState.scratchA = savedEntity;
        GameState.currentId = savedChild;
        GameState.handlerA = savedHandler;
    }

    /**
     * Places the entity only when its slotI value equals x5. The sprite is centred on (y5, dim) by
     * subtracting half its width and half its height; for example, y5 = 20000 with width 6000
     * gives an x cell of 17000. It is then made visible and an entry is added through addEntry
     * with code 34, the slot, the sprite id and 1600. Any other slotI value leaves the entity
     * untouched.
     */
    public static final void setLayout(int entity, long x5, long y5, long dim) {
        SpriteManager eng = GameCanvas.instance.renderer;
        int savedEntity = GameState.scratchA;
        int savedChild = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = entity;
        if (((Integer) GameState.slotI.get(GameState.scratchA)).intValue() == x5) {
            GameState.persistenceHandler = (eng.getSprite(GameState.scratchA));
            GameApi.setCells(GameState.persistenceHandler, (int)(y5 - 2880L * JitterTimer.getWidthAt(eng, GameState.scratchA) / 5760L), (int)(dim - 2880L * JitterTimer.getHeightAt(eng, GameState.scratchA) / 5760L));
            GameApi.setVisible(GameState.persistenceHandler, true);
            GameApi.addEntry(34, GameState.scratchA, GameState.persistenceHandler.id, 1600, false);
        }
        GameState.scratchA = savedEntity;
        GameState.currentId = savedChild;
        GameState.handlerA = savedHandler;
    }

    /**
     * Derives a direction from the entity's bottom-centre point to (x0, y0), reduces it by the gcd
     * of its two components, and places the entity and its slotG children along it.
     */
    public static final void setScaledLayout(int entity, long x0, long y0, long x5, long y5) {
        SpriteManager eng = GameCanvas.instance.renderer;
        int savedEntity = GameState.scratchA;
        int savedChild = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = entity;
        // slotS2 is 11520 when x5 is zero and 2880 otherwise, so x5 = 0 gives four times the
        // placement distance below.
        if (x5 == 0) GameState.slotS2.put(GameState.scratchA, new Integer(11520));
        else GameState.slotS2.put(GameState.scratchA, new Integer(2880));
        // dx = x0 - (x + width/2) and dy = y0 - (y + height). slotV2 must be stored before the
        // next two lines, because they read it back from the map.
        GameState.slotV2.put(GameState.scratchA, new Integer((int)FixedMath.gcd(x0 - (JitterTimer.getXAt(eng, GameState.scratchA) + 2880L * JitterTimer.getWidthAt(eng, GameState.scratchA) / 5760L), y0 - ((long) JitterTimer.getYAt(eng, GameState.scratchA) + JitterTimer.getHeightAt(eng, GameState.scratchA)))));
        // slotX2 and slotW2 are dx and dy scaled by 2880/slotV2. For example, dx = 6000 and dy =
        // 3000 with a slotV2 of 3000 give slotX2 = 5760 and slotW2 = 2880.
        GameState.slotX2.put(GameState.scratchA, new Integer((int)(2880L * (x0 - (JitterTimer.getXAt(eng, GameState.scratchA) + 2880L * JitterTimer.getWidthAt(eng, GameState.scratchA) / 5760L)) / ((Integer) GameState.slotV2.get(GameState.scratchA)).intValue())));
        GameState.slotW2.put(GameState.scratchA, new Integer((int)(2880L * (y0 - ((long) JitterTimer.getYAt(eng, GameState.scratchA) + JitterTimer.getHeightAt(eng, GameState.scratchA))) / ((Integer) GameState.slotV2.get(GameState.scratchA)).intValue())));
        GameState.persistenceHandler = (eng.getSprite(GameState.scratchA));
        // Continuing that example with slotS2 2880, the x cell is 34560 * 2880 / 2880 * 5760 /
        // 2880 + y5 = 69120 + y5, and the y cell is 34560. The x cell adds y5; the y cell has no
        // added offset. The multiplications run left to right in long before the cast to int.
        GameApi.setCell(GameState.persistenceHandler, (int)(34560L * ((Integer) GameState.slotS2.get(GameState.scratchA)).intValue() / 2880L * ((Integer) GameState.slotX2.get(GameState.scratchA)).intValue() / 2880L + y5) + 0, (int)(34560L * ((Integer) GameState.slotS2.get(GameState.scratchA)).intValue() / 2880L * ((Integer) GameState.slotW2.get(GameState.scratchA)).intValue() / 2880L) + 0);
        {
            int iv570;
            PairList sl570;
            int i570;
            iv570 = GameState.currentId;
            sl570 = (PairList) GameState.slotG.get(GameState.scratchA);
            sl570.lock();
            for (i570 = 0; i570 < sl570.size(); i570++) {
                if (sl570.isLive(i570)) {
                    GameState.currentId = sl570.keyAt(i570);
                    GameState.persistenceHandler = (eng.getSprite(GameState.currentId));
                    // Every live slotG child gets the same cell as the entity, computed from the
                    // entity's scratchA values rather than its own.
                    GameApi.setCell(GameState.persistenceHandler, (int)(34560L * ((Integer) GameState.slotS2.get(GameState.scratchA)).intValue() / 2880L * ((Integer) GameState.slotX2.get(GameState.scratchA)).intValue() / 2880L + y5) + 0, (int)(34560L * ((Integer) GameState.slotS2.get(GameState.scratchA)).intValue() / 2880L * ((Integer) GameState.slotW2.get(GameState.scratchA)).intValue() / 2880L) + 0);
                }
            }
            sl570.unlock();
            GameState.currentId = iv570;
        }
        // x5 is kept in slotN after placement, so the same value that chose slotS2 is stored
        // for later reads.
        GameState.slotN.put(GameState.scratchA, new Integer((int)x5));
        GameState.scratchA = savedEntity;
        GameState.currentId = savedChild;
        GameState.handlerA = savedHandler;
    }

    /**
     * Selects every member of groups 114, 197 and 151 with selectItem(..., true), in that order,
     * and then calls hideAds on the platform game instance. The entity argument only sets scratchA
     * for the duration of the call.
     */
    public static final void clearActiveLists(int entity) {
        SpriteManager eng = GameCanvas.instance.renderer;
        int savedEntity = GameState.scratchA;
        int savedChild = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = entity;
        {
            IntList grp645;
            int i645;
            grp645 = SpriteManager.groups[114];
            SpriteManager.groupLocks[114]++;
            for (i645 = 0; i645 < grp645.size; i645++) {
                if (grp645.data[i645] != -1) {
                    GameState.currentId = grp645.data[i645];
                    GameApi.selectItem(eng, GameState.currentId, true);
                }
            }
            SpriteManager.groupLocks[114]--;
            if (SpriteManager.groupLocks[114] < 0) SpriteManager.groupLocks[114] = 0;
        }
        {
            IntList grp648;
            int i648;
            grp648 = SpriteManager.groups[197];
            SpriteManager.groupLocks[197]++;
            for (i648 = 0; i648 < grp648.size; i648++) {
                if (grp648.data[i648] != -1) {
                    GameState.currentId = grp648.data[i648];
                    GameApi.selectItem(eng, GameState.currentId, true);
                }
            }
            SpriteManager.groupLocks[197]--;
            if (SpriteManager.groupLocks[197] < 0) SpriteManager.groupLocks[197] = 0;
        }
        {
            IntList grp651;
            int i651;
            grp651 = SpriteManager.groups[151];
            SpriteManager.groupLocks[151]++;
            for (i651 = 0; i651 < grp651.size; i651++) {
                if (grp651.data[i651] != -1) {
                    GameState.currentId = grp651.data[i651];
                    GameApi.selectItem(eng, GameState.currentId, true);
                }
            }
            SpriteManager.groupLocks[151]--;
            if (SpriteManager.groupLocks[151] < 0) SpriteManager.groupLocks[151] = 0;
        }
        SolonGame.instance.hideAds();
        GameState.scratchA = savedEntity;
        GameState.currentId = savedChild;
        GameState.handlerA = savedHandler;
    }

    /**
     * Steps slotM by 2880 in the direction chosen by slotJ. When slotJ is 2880, slotM goes down,
     * but only while it is above 2880. Otherwise it goes up, but only while it is below 8640.
     * Starting from a multiple of 2880, slotM therefore stays within 2880..8640.
     */
    public static final void adjustCounter(int entity) {
        SpriteManager eng = GameCanvas.instance.renderer;
        int savedEntity = GameState.scratchA;
        int savedChild = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = entity;
        if (((Integer) GameState.slotJ.get(GameState.scratchA)).intValue() == 2880) {
            if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() > 2880) {
                GameState.slotM.put(GameState.scratchA, new Integer(((Integer) GameState.slotM.get(GameState.scratchA)).intValue() - 2880));
                // spawnEntity is called only when the stepped value is still inside the range. For
                // example, 8640 stepping down to 5760 spawns, while 5760 stepping down to 2880
                // does not. Group 63 still gets applyScaledValue with the slotJ value and 1728000
                // whenever a step happens.
                if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() > 2880) {
                    spawnEntity(GameState.scratchA);
                }
                {
                    IntList grp657;
                    int i657;
                    grp657 = SpriteManager.groups[63];
                    SpriteManager.groupLocks[63]++;
                    for (i657 = 0; i657 < grp657.size; i657++) {
                        if (grp657.data[i657] != -1) {
                            GameState.currentId = grp657.data[i657];
                            applyScaledValue(GameState.currentId, (int) ((long) ((Integer) GameState.slotJ.get(GameState.scratchA)).intValue()), 1728000);
                        }
                    }
                    SpriteManager.groupLocks[63]--;
                    if (SpriteManager.groupLocks[63] < 0) SpriteManager.groupLocks[63] = 0;
                }
            }
        } else {
            // Mirror case: 2880 stepping up to 5760 spawns, and 5760 stepping up to 8640 reaches
            // the limit without spawning.
            if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < 8640) {
                GameState.slotM.put(GameState.scratchA, new Integer(((Integer) GameState.slotM.get(GameState.scratchA)).intValue() + 2880));
                if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < 8640) {
                    spawnEntity(GameState.scratchA);
                }
                {
                    IntList grp665;
                    int i665;
                    grp665 = SpriteManager.groups[63];
                    SpriteManager.groupLocks[63]++;
                    for (i665 = 0; i665 < grp665.size; i665++) {
                        if (grp665.data[i665] != -1) {
                            GameState.currentId = grp665.data[i665];
                            applyScaledValue(GameState.currentId, (int) ((long) ((Integer) GameState.slotJ.get(GameState.scratchA)).intValue()), 1728000);
                        }
                    }
                    SpriteManager.groupLocks[63]--;
                    if (SpriteManager.groupLocks[63] < 0) SpriteManager.groupLocks[63] = 0;
                }
            }
        }
        GameState.scratchA = savedEntity;
        GameState.currentId = savedChild;
        GameState.handlerA = savedHandler;
    }

    /**
     * Creates a child slot through CommandDispatch.dispatch, fires its event, and places it to the
     * left when slotJ is 2880 or to the right otherwise. The child's slotN is set from the
     * parent's slotM minus or plus 2880, and addSeasonTiles then runs on the child.
     */
    public static final void spawnEntity(int entity) {
        SpriteManager eng = GameCanvas.instance.renderer;
        int savedEntity = GameState.scratchA;
        int savedChild = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = entity;
        if (((Integer) GameState.slotJ.get(GameState.scratchA)).intValue() == 2880) {
            CommandDispatch disp676;
            int ch676;
            int savedEntity676;
            int savedParent676;
            disp676 = CommandDispatch.instance;
            // The returned slot becomes scratchA for the rest of the branch. secondaryId is pointed
            // at the calling entity first, so the parent's slotM can still be read through it.
            ch676 = CommandDispatch.dispatch(114, JitterTimer.getPeriodTicks(eng), JitterTimer.getCycleTicks(eng), Integer.MAX_VALUE, false, 35, true);
            savedEntity676 = GameState.scratchA;
            savedParent676 = GameState.secondaryId;
            GameState.secondaryId = (GameState.scratchA);
            GameState.scratchA = ch676;
            CommandDispatch.dispatchEvent(GameState.scratchA);
            // Left placement: x = -(shortSpan * 1.5) + childWidth/2; y = longSpan/2 -
            // childHeight/2 - 8640. For example, shortSpan 57600 gives x = -86400 + width/2. The
            // child's size is read after dispatchEvent, from the child's own slot.
            placeAt(GameState.scratchA, (int)(0L - JitterTimer.getShortSpan(GameCanvas.instance) * 4320L / 2880L + 2880L * JitterTimer.getWidthAt(eng, GameState.scratchA) / 5760L), (int)(2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L - 2880L * JitterTimer.getHeightAt(eng, GameState.scratchA) / 5760L - 8640L));
            // Because adjustCounter has already stepped slotM before calling here, slotM 5760
            // gives the child a slotN of 2880.
            GameState.slotN.put(GameState.scratchA, new Integer((int)(((Integer) GameState.slotM.get(GameState.secondaryId)).intValue() - 2880L)));
            addSeasonTiles(GameState.scratchA);
            GameState.scratchA = savedEntity676;
            GameState.secondaryId = savedParent676;
        } else {
            CommandDispatch disp680;
            int ch680;
            int savedEntity680;
            int savedParent680;
            disp680 = CommandDispatch.instance;
            ch680 = CommandDispatch.dispatch(114, JitterTimer.getPeriodTicks(eng), JitterTimer.getCycleTicks(eng), Integer.MAX_VALUE, false, 35, true);
            savedEntity680 = GameState.scratchA;
            savedParent680 = GameState.secondaryId;
            GameState.secondaryId = (GameState.scratchA);
            GameState.scratchA = ch680;
            CommandDispatch.dispatchEvent(GameState.scratchA);
            // Right placement: x = shortSpan * 1.5 + 86400 (172800 for a shortSpan of 57600). The
            // y is the same as on the left.
            placeAt(GameState.scratchA, (int)(JitterTimer.getShortSpan(GameCanvas.instance) * 4320L / 2880L + 86400L), (int)(2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L - 2880L * JitterTimer.getHeightAt(eng, GameState.scratchA) / 5760L - 8640L));
            // On the right, slotN is the parent's slotM plus 2880; with slotM 5760, the child gets
            // 8640.
            GameState.slotN.put(GameState.scratchA, new Integer((int)(((Integer) GameState.slotM.get(GameState.secondaryId)).intValue() + 2880L)));
            addSeasonTiles(GameState.scratchA);
            GameState.scratchA = savedEntity680;
            GameState.secondaryId = savedParent680;
        }
        GameState.scratchA = savedEntity;
        GameState.currentId = savedChild;
        GameState.handlerA = savedHandler;
    }

    /**
     * Flips slotF between 5760 and 2880 according to slotH. slotH 2880 with slotF 5760 sets slotF
     * to 2880, and slotH -2880 with slotF 2880 sets slotF to 5760. Any other combination changes
     * nothing and skips the group walk. After either flip, every member of group 64 gets
     * setOffset2 with the slotH value and 1440000.
     */
    public static final void updateToggle(int entity) {
        SpriteManager eng = GameCanvas.instance.renderer;
        int savedEntity = GameState.scratchA;
        int savedChild = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = entity;
        if (((Integer) GameState.slotH.get(GameState.scratchA)).intValue() == 2880 && ((Integer) GameState.slotF.get(GameState.scratchA)).intValue() == 5760) {
            GameState.slotF.put(GameState.scratchA, new Integer(2880));
            {
                IntList grp684;
                int i684;
                grp684 = SpriteManager.groups[64];
                SpriteManager.groupLocks[64]++;
                for (i684 = 0; i684 < grp684.size; i684++) {
                    if (grp684.data[i684] != -1) {
                        GameState.currentId = grp684.data[i684];
                        setOffset2(GameState.currentId, (int) ((long) ((Integer) GameState.slotH.get(GameState.scratchA)).intValue()), 1440000);
                    }
                }
                SpriteManager.groupLocks[64]--;
                if (SpriteManager.groupLocks[64] < 0) SpriteManager.groupLocks[64] = 0;
            }
        } else {
            if (((Integer) GameState.slotH.get(GameState.scratchA)).intValue() == -2880 && ((Integer) GameState.slotF.get(GameState.scratchA)).intValue() == 2880) {
                GameState.slotF.put(GameState.scratchA, new Integer(5760));
                // slotD acts as a one-time guard. The first flip to 5760 while slotD is 0 sets it
                // to 2880 and calls scheduleTransits with shortSpan, and later flips skip that
                // call.
                if (((Integer) GameState.slotD.get(GameState.scratchA)).intValue() == 0) {
                    GameState.slotD.put(GameState.scratchA, new Integer(2880));
                    scheduleTransits(GameState.scratchA, JitterTimer.getShortSpan(GameCanvas.instance));
                }
                {
                    IntList grp694;
                    int i694;
                    grp694 = SpriteManager.groups[64];
                    SpriteManager.groupLocks[64]++;
                    for (i694 = 0; i694 < grp694.size; i694++) {
                        if (grp694.data[i694] != -1) {
                            GameState.currentId = grp694.data[i694];
                            setOffset2(GameState.currentId, (int) ((long) ((Integer) GameState.slotH.get(GameState.scratchA)).intValue()), 1440000);
                        }
                    }
                    SpriteManager.groupLocks[64]--;
                    if (SpriteManager.groupLocks[64] < 0) SpriteManager.groupLocks[64] = 0;
                }
            }
        }
        GameState.scratchA = savedEntity;
        GameState.currentId = savedChild;
        GameState.handlerA = savedHandler;
    }

    /**
     * Calls scheduleTransits with 0 and then drawLocation, so drawing runs after the transits are
     * set.
     */
    public static final void resetState(int entity) {
        SpriteManager eng = GameCanvas.instance.renderer;
        int savedEntity = GameState.scratchA;
        int savedChild = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = entity;
        scheduleTransits(GameState.scratchA, 0);
        drawLocation(GameState.scratchA);
        GameState.scratchA = savedEntity;
        GameState.currentId = savedChild;
        GameState.handlerA = savedHandler;
    }

    /**
     * Same sequence as resetState but passes 2880 to scheduleTransits, then draws.
     */
    public static final void applyStateOffset(int entity) {
        SpriteManager eng = GameCanvas.instance.renderer;
        int savedEntity = GameState.scratchA;
        int savedChild = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = entity;
        scheduleTransits(GameState.scratchA, 2880);
        drawLocation(GameState.scratchA);
        GameState.scratchA = savedEntity;
        GameState.currentId = savedChild;
        GameState.handlerA = savedHandler;
    }

    /**
     * Adds a new sprite built from dataShortRows[77] and places it at x = 23040, with its bottom
     * 23040 above longSpan. For example, longSpan 200000 with sprite height 10000 puts it at y =
     * 166960.
     */
    public static final void createMarker(int entity) {
        SpriteManager eng = GameCanvas.instance.renderer;
        int savedEntity = GameState.scratchA;
        int savedChild = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = entity;
        // The board and the level select share this Back button: the one standing goes before
        // the next is laid, so a Back from a level select leaves one.
        IntList standing = SpriteManager.groups[107];
        SpriteManager.groupLocks[107]++;
        for (int i = 0; i < standing.size; i++) {
            if (standing.data[i] != -1) {
                GameState.currentId = standing.data[i];
                GameApi.selectItem(eng, GameState.currentId, true);
            }
        }
        if (--SpriteManager.groupLocks[107] < 0) SpriteManager.groupLocks[107] = 0;
        {
            int ch821;
            int savedEntity821;
            ch821 = eng.addSprite(Sprite.create(GameState.dataShortRows[77], 107, 6, 30, 30, JitterTimer.getPeriodTicks(eng), JitterTimer.getCycleTicks(eng), Integer.MAX_VALUE, null, false));
            savedEntity821 = GameState.scratchA;
            int savedParent821;
            int savedChild821;
            savedParent821 = GameState.secondaryId;
            savedChild821 = GameState.currentId;
            // scratchA and currentId are switched to the new sprite's slot so the height read
            // and setCells below act on it. They are restored right after, along with secondaryId.
            GameState.secondaryId = (GameState.scratchA);
            GameState.scratchA = ch821;
            GameState.currentId = ch821;
            GameState.persistenceHandler = (eng.getSprite(GameState.scratchA));
            GameApi.setCells(GameState.persistenceHandler, 23040, (int)((long)JitterTimer.getLongSpan(GameCanvas.instance) - JitterTimer.getHeightAt(eng, GameState.scratchA) - 23040L));
            GameState.scratchA = savedEntity821;
            GameState.secondaryId = savedParent821;
            GameState.currentId = savedChild821;
        }
        GameState.scratchA = savedEntity;
        GameState.currentId = savedChild;
        GameState.handlerA = savedHandler;
    }

/*
 * Updates per-slot schedule state and the sprites and elements tied to it, reading and writing the
 * shared static fields of GameState and the game's SpriteManager. Every public method uses the same
 * frame: it saves scratchA, currentId and handlerA, points scratchA at the given slot, does its
 * work, then restores those three before returning, so callers see them unchanged.
 * persistenceHandler is not restored and keeps the last handler fetched. The value
 * persistentVars[38] selects a mode, 2880, 5760 or another, which decides the limits, flags and
 * tables that apply. updateTransitState sets slotM to 2880 or 0 and may call applyOffsetsForSlot,
 * and markHalfDay and linkConjunctions act only on slots whose slotM is 2880.
 */


/**
 * Holds only static methods; each takes a slot id and keeps no state of its own beyond the
 * GameState and SpriteManager fields it changes.
 */

  /**
   * Adds a sprite for the given slot and positions it from the game's spans and the sprite's size.
   */
  public static final void drawLocation(int slot) {
    // The sprite's position depends on its own size, so the sprite must be added and activated
    // before its handler gets cells. For that block, scratchA, secondaryId and currentId point at the
    // new sprite, and they are restored afterwards, inner values first.
    SpriteManager rgn = GameCanvas.instance.renderer;
    int savedScratch = GameState.scratchA;
    int savedId = GameState.currentId;
    IntList savedHandler = GameState.handlerA;
    GameState.scratchA = slot;
    // addSprite returns the new sprite's id, which every later step in this method uses; scratchA
    // still holds the slot at this point.
    int spriteId = rgn.addSprite(Sprite.create(GameState.dataShortRows[76], 112, 6, 180, 34, JitterTimer.getPeriodTicks(rgn), JitterTimer.getCycleTicks(rgn), Integer.MAX_VALUE, GameState.dataIntRows[7], false));
    int innerScratch = GameState.scratchA;
    int innerLast = GameState.secondaryId;
    int innerId = GameState.currentId;
    // secondaryId keeps the slot while scratchA and currentId switch to the sprite, so the width and
    // height reads below measure the sprite, not the slot.
    GameState.secondaryId = GameState.scratchA;
    GameState.scratchA = spriteId;
    GameState.currentId = spriteId;
    rgn.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[28]);
    CommandDispatch.dispatchEvent(spriteId);
    // The handler fetched here receives the cells computed next. Example: short span 576000, long
    // span 1036800, sprite 57600 wide and 28800 high gives x = 288000 - 28800 + 57600 = 316800 and
    // y = 1036800 - 28800 - 14400 + 28800 = 1022400. The math runs in long and is cast to int, and
    // each half is floored, so a width of 5 adds 2.
    GameState.persistenceHandler = rgn.getSprite(GameState.scratchA);
    // 2880 / 5760 halves a size: half the short span minus half the sprite width
    GameApi.setCells(GameState.persistenceHandler, (int)(2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L - 2880L * JitterTimer.getWidthAt(rgn, GameState.scratchA) / 5760L + 57600L), (int)((long)JitterTimer.getLongSpan(GameCanvas.instance) - JitterTimer.getHeightAt(rgn, GameState.scratchA) - 2880L * JitterTimer.getHeightAt(rgn, GameState.scratchA) / 5760L + 28800L));
    // The sprite-block values are put back first, then the method's saved ones, so the second
    // scratchA write decides the value callers see.
    GameState.scratchA = innerScratch;
    GameState.secondaryId = innerLast;
    GameState.currentId = innerId;
    GameState.scratchA = savedScratch;
    GameState.currentId = savedId;
    GameState.handlerA = savedHandler;
  }

  /**
   * Runs both refresh handlers over every live member of group 11.
   */
  public static final void refreshGroup(int slot) {
    // Two separate passes run over group 11, so every live member gets refreshBackground before
    // any member gets layoutBoard; each pass sets currentId to the member before the call.
    SpriteManager rgn = GameCanvas.instance.renderer;
    int savedScratch = GameState.scratchA;
    int savedId = GameState.currentId;
    IntList savedHandler = GameState.handlerA;
    GameState.scratchA = slot;
    IntList members = SpriteManager.groups[11];
    // The group's lock count stays raised only while the loop runs, and entries holding -1 are
    // skipped. members.size is read on every iteration, not once before the loop.
    SpriteManager.groupLocks[11]++;
    for (int i = 0; i < members.size; i++) {
      if (members.data[i] != -1) {
        GameState.currentId = members.data[i];
        refreshBackground(GameState.currentId);
      }
    }
    SpriteManager.groupLocks[11]--;
    // The clamp keeps the lock count at zero or above after the decrement.
    if (SpriteManager.groupLocks[11] < 0) {
      SpriteManager.groupLocks[11] = 0;
    }
    // The group is fetched again from SpriteManager.groups instead of reusing members, so the second
    // pass reads whatever list the array holds after the first pass.
    IntList boardMembers = SpriteManager.groups[11];
    SpriteManager.groupLocks[11]++;
    for (int i = 0; i < boardMembers.size; i++) {
      if (boardMembers.data[i] != -1) {
        GameState.currentId = boardMembers.data[i];
        layoutBoard(GameState.currentId);
      }
    }
    SpriteManager.groupLocks[11]--;
    if (SpriteManager.groupLocks[11] < 0) {
      SpriteManager.groupLocks[11] = 0;
    }
    GameState.scratchA = savedScratch;
    GameState.currentId = savedId;
    GameState.handlerA = savedHandler;
  }

  /**
   * Spawns an element centered on the given slot and records the slot in the element's list.
   */
  public static final void applyPeriodEvents(int slot) {
    // Spawns a child through CommandDispatch.loadSprite(88, ...), centers it on the slot, then passes the slot
    // id to findIndex on the child's slotM list. While this runs, secondaryId holds the slot and
    // scratchA holds the child.
    SpriteManager rgn = GameCanvas.instance.renderer;
    int savedScratch = GameState.scratchA;
    int savedId = GameState.currentId;
    IntList savedHandler = GameState.handlerA;
    GameState.scratchA = slot;
    CommandDispatch current = CommandDispatch.instance;
    int childId = CommandDispatch.loadSprite(88, JitterTimer.getPeriodTicks(rgn), JitterTimer.getCycleTicks(rgn), 2147483647, false, true);
    int innerScratch = GameState.scratchA;
    int innerLast = GameState.secondaryId;
    GameState.secondaryId = GameState.scratchA;
    GameState.scratchA = childId;
    CommandDispatch.dispatchEvent(childId);
    GameState.persistenceHandler = rgn.getSprite(GameState.scratchA);
    // The child's x is the slot's x plus half the slot's width minus half the child's width, and y
    // is worked out the same way with heights. Example: a slot at x 100000 that is 57600 wide and
    // a child 28800 wide gives 100000 + 28800 - 14400 = 114400, so the centers line up.
    GameApi.setCells(GameState.persistenceHandler, (int)((long)JitterTimer.getXAt(rgn, GameState.secondaryId) + 2880L * JitterTimer.getWidthAt(rgn, GameState.secondaryId) / 5760L - 2880L * JitterTimer.getWidthAt(rgn, GameState.scratchA) / 5760L), (int)((long)JitterTimer.getYAt(rgn, GameState.secondaryId) + 2880L * JitterTimer.getHeightAt(rgn, GameState.secondaryId) / 5760L - 2880L * JitterTimer.getHeightAt(rgn, GameState.scratchA) / 5760L));
    // The list is looked up under the child's id, the current scratchA, and is cast to PairList.
    PairList list = (PairList)GameState.slotM.get(GameState.scratchA);
    // copy a shared list before changing it
    if (list.depth > 0) {
      GameState.slotM.put(GameState.scratchA, list.clone());
      list = (PairList)GameState.slotM.get(GameState.scratchA);
    }

    // The return value of findIndex is not kept.
    list.findIndex(GameState.secondaryId);
    // The inner values are restored before the outer ones; currentId is never changed in this
    // method, so only its saved copy is written back.
    GameState.scratchA = innerScratch;
    GameState.secondaryId = innerLast;
    GameState.scratchA = savedScratch;
    GameState.currentId = savedId;
    GameState.handlerA = savedHandler;
  }

  /**
   * Compares the slot's value with the mode's limit and either sets it up or attaches item 38 or 39.
   */
  public static final void updateTransitState(int slot) {
    // The slot's slotN is compared with persistentVars[0] in mode 2880 and with
    // persistentVars[115] otherwise. At or below the limit the slot is set up; above it, item 38
    // or 39 is attached and slotM is reset to 0.
    SpriteManager rgn = GameCanvas.instance.renderer;
    int savedScratch = GameState.scratchA;
    int savedId = GameState.currentId;
    IntList savedHandler = GameState.handlerA;
    GameState.scratchA = slot;
    if (GameState.persistentVars[38] == 2880L) {
      // Example: slotN 5760 with persistentVars[0] at 8640 takes this branch, while slotN 11520
      // would attach item 38. The int is widened to long before the comparison.
      if ((long)((Integer)GameState.slotN.get(GameState.scratchA)).intValue() <= GameState.persistentVars[0]) {
        // slotM 2880 marks the slot as set up, and markHalfDay and linkConjunctions test for it.
        GameState.slotM.put(GameState.scratchA, new Integer(2880));
        // Both text fields get the same rounded timeThresholds[0]. applyRiseTime sets that value
        // from a slot's slotN, so the text shown depends on which slot last went through
        // applyRiseTime.
        rgn.getSpriteModel(GameState.scratchA).setText(1, Integer.toString(Scale.roundToUnits((long)GameState.timeThresholds[0])));
        rgn.getSpriteModel(GameState.scratchA).setText(0, Integer.toString(Scale.roundToUnits((long)GameState.timeThresholds[0])));
        // applyOffsetsForSlot runs after slotM and the texts are written, and it branches on the
        // slot's slotN, not on slotM.
        applyOffsetsForSlot(GameState.scratchA);
      } else {
        // persistenceHandler still holds this slot's handler after the method returns.
        GameState.persistenceHandler = rgn.getSprite(GameState.scratchA);
        GameApi.attachItem(rgn, GameState.persistenceHandler, 38);
        GameState.slotM.put(GameState.scratchA, new Integer(0));
      }
    } else if ((long)((Integer)GameState.slotN.get(GameState.scratchA)).intValue() <= GameState.persistentVars[115]) {
      GameState.slotM.put(GameState.scratchA, new Integer(2880));
      rgn.getSpriteModel(GameState.scratchA).setText(1, Integer.toString(Scale.roundToUnits((long)GameState.timeThresholds[0])));
      rgn.getSpriteModel(GameState.scratchA).setText(0, Integer.toString(Scale.roundToUnits((long)GameState.timeThresholds[0])));
      applyOffsetsForSlot(GameState.scratchA);
    } else {
      GameState.persistenceHandler = rgn.getSprite(GameState.scratchA);
      GameApi.attachItem(rgn, GameState.persistenceHandler, 39);
      GameState.slotM.put(GameState.scratchA, new Integer(0));
    }

    GameState.scratchA = savedScratch;
    GameState.currentId = savedId;
    GameState.handlerA = savedHandler;
  }

  /**
   * Picks the stored values that belong to the slot's step (multiples of 2880) and applies them.
   */
  public static final void applyOffsetsForSlot(int slot) {
    // Reads the slot's slotN as a step in units of 2880. For a matched step it calls placeEntries
    // and scheduleCountdown with that step's persistentVars entries, and the mode decides which
    // ranges and tables exist.
    SpriteManager rgn = GameCanvas.instance.renderer;
    int savedScratch = GameState.scratchA;
    int savedId = GameState.currentId;
    IntList savedHandler = GameState.handlerA;
    GameState.scratchA = slot;
    // Mode 2880 splits slotN into three ranges: below 72000 (six steps up to 17280), from 72000
    // below 106560, and from 106560 up to 138240.
    if (GameState.persistentVars[38] == 2880L) {
      // In this range the steps form an else-if chain, and each countdown is scheduled before
      // placeEntries and only when its value is positive. A value that matches no step, such as 0
      // or 20160, does nothing.
      if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() < 72000L) {
        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
          // Example: slotN 2880 with persistentVars[135] at 0 skips the countdown and only calls
          // placeEntries with persistentVars[12].
          if (GameState.persistentVars[135] > 0L) {
            scheduleCountdown(GameState.scratchA, GameState.persistentVars[135]);
          }

          placeEntries(GameState.scratchA, GameState.persistentVars[12]);
        } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 5760L) {
          if (GameState.persistentVars[2] > 0L) {
            scheduleCountdown(GameState.scratchA, GameState.persistentVars[2]);
          }

          placeEntries(GameState.scratchA, GameState.persistentVars[13]);
        } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 8640L) {
          if (GameState.persistentVars[3] > 0L) {
            scheduleCountdown(GameState.scratchA, GameState.persistentVars[3]);
          }

          placeEntries(GameState.scratchA, GameState.persistentVars[14]);
        } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 11520L) {
          if (GameState.persistentVars[4] > 0L) {
            scheduleCountdown(GameState.scratchA, GameState.persistentVars[4]);
          }

          placeEntries(GameState.scratchA, GameState.persistentVars[15]);
        } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 14400L) {
          if (GameState.persistentVars[5] > 0L) {
            scheduleCountdown(GameState.scratchA, GameState.persistentVars[5]);
          }

          placeEntries(GameState.scratchA, GameState.persistentVars[16]);
        } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 17280L) {
          if (GameState.persistentVars[6] > 0L) {
            scheduleCountdown(GameState.scratchA, GameState.persistentVars[6]);
          }

          placeEntries(GameState.scratchA, GameState.persistentVars[17]);
        }
      } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() < 106560L) {
        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 72000L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[36]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[77]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 74880L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[54]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[78]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 77760L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[55]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[79]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 80640L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[56]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[80]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 83520L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[57]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[81]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 86400L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[58]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[82]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 89280L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[59]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[83]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 92160L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[60]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[84]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 95040L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[61]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[85]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 97920L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[62]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[86]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 100800L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[63]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[87]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 103680L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[64]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[88]);
        }
      } else {
        // Values above 138240, or between the listed steps, match none of these checks and change
        // nothing. Example: slotN 112320 uses persistentVars[67] and persistentVars[91].
        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 106560L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[65]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[89]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 109440L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[66]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[90]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 112320L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[67]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[91]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 115200L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[68]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[92]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 118080L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[69]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[93]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 120960L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[70]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[94]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 123840L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[71]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[95]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 126720L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[72]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[96]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 129600L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[73]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[97]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 132480L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[74]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[98]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 135360L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[75]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[99]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 138240L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[76]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[100]);
        }
      }
    } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() < 37440L) {
      if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
        // In this range the guard reads the same variable that is later passed to placeEntries,
        // while the countdown value comes from persistentVars[123] through [134], one per step.
        if (GameState.persistentVars[137] > 0L) {
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[123]);
        }

        placeEntries(GameState.scratchA, GameState.persistentVars[137]);
      } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 5760L) {
        if (GameState.persistentVars[136] > 0L) {
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[124]);
        }

        placeEntries(GameState.scratchA, GameState.persistentVars[136]);
      } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 8640L) {
        if (GameState.persistentVars[138] > 0L) {
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[125]);
        }

        placeEntries(GameState.scratchA, GameState.persistentVars[138]);
      } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 11520L) {
        if (GameState.persistentVars[139] > 0L) {
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[126]);
        }

        placeEntries(GameState.scratchA, GameState.persistentVars[139]);
      } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 14400L) {
        if (GameState.persistentVars[140] > 0L) {
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[127]);
        }

        placeEntries(GameState.scratchA, GameState.persistentVars[140]);
      } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 17280L) {
        if (GameState.persistentVars[141] > 0L) {
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[128]);
        }

        placeEntries(GameState.scratchA, GameState.persistentVars[141]);
      } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 20160L) {
        if (GameState.persistentVars[142] > 0L) {
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[129]);
        }

        placeEntries(GameState.scratchA, GameState.persistentVars[142]);
      } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 23040L) {
        if (GameState.persistentVars[143] > 0L) {
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[130]);
        }

        placeEntries(GameState.scratchA, GameState.persistentVars[143]);
      } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 25920L) {
        if (GameState.persistentVars[144] > 0L) {
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[131]);
        }

        placeEntries(GameState.scratchA, GameState.persistentVars[144]);
      } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 28800L) {
        if (GameState.persistentVars[145] > 0L) {
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[132]);
        }

        placeEntries(GameState.scratchA, GameState.persistentVars[145]);
      } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 31680L) {
        if (GameState.persistentVars[146] > 0L) {
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[133]);
        }

        placeEntries(GameState.scratchA, GameState.persistentVars[146]);
      } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 34560L) {
        if (GameState.persistentVars[147] > 0L) {
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[134]);
        }

        placeEntries(GameState.scratchA, GameState.persistentVars[147]);
      }
    }

    // The restore runs on every path that returns normally, including ranges that matched nothing.
    GameState.scratchA = savedScratch;
    GameState.currentId = savedId;
    GameState.handlerA = savedHandler;
  }

  /**
   * Attaches item 37 when the slot's value is 2880.
   */
  public static final void markHalfDay(int slot) {
    // Only slots whose slotM is 2880, the value updateTransitState writes when a slot is within
    // its limit, get item 37; a slot with slotM 0 is left alone.
    SpriteManager rgn = GameCanvas.instance.renderer;
    int savedScratch = GameState.scratchA;
    int savedId = GameState.currentId;
    IntList savedHandler = GameState.handlerA;
    GameState.scratchA = slot;
    if (((Integer)GameState.slotM.get(GameState.scratchA)).intValue() == 2880L) {
      // The handler is fetched only on this path, so persistenceHandler is unchanged when no item
      // is attached.
      GameState.persistenceHandler = rgn.getSprite(GameState.scratchA);
      GameApi.attachItem(rgn, GameState.persistenceHandler, 37);
    }

    GameState.scratchA = savedScratch;
    GameState.currentId = savedId;
    GameState.handlerA = savedHandler;
  }

  /**
   * Stores the slot's value and passes it to every live member of group 12.
   */
  public static final void applyRiseTime(int slot) {
    // Writes the slot's slotN into timeThresholds[0] before the loops, so the group-12 members,
    // and later the text written by updateTransitState, read that value.
    SpriteManager rgn = GameCanvas.instance.renderer;
    int savedScratch = GameState.scratchA;
    int savedId = GameState.currentId;
    IntList savedHandler = GameState.handlerA;
    GameState.scratchA = slot;
    // The chain of casts keeps the int value unchanged, because the step through long only widens
    // it and then narrows it back.
    GameState.timeThresholds[0] = (int)(long)((Integer)GameState.slotN.get(GameState.scratchA)).intValue();
    // Mode 2880 passes the stored threshold to setDelayedStart. Any other mode passes the same
    // slotN value to restartCountdown, reading it again from slotN for each member.
    if (GameState.persistentVars[38] == 2880L) {
      IntList members = SpriteManager.groups[12];
      // As in refreshGroup, the lock count is raised only for the loop, -1 entries are skipped and
      // the count is clamped at zero afterwards.
      SpriteManager.groupLocks[12]++;
      for (int i = 0; i < members.size; i++) {
        if (members.data[i] != -1) {
          GameState.currentId = members.data[i];
          setDelayedStart(GameState.currentId, GameState.timeThresholds[0]);
        }
      }

      SpriteManager.groupLocks[12]--;
      if (SpriteManager.groupLocks[12] < 0) {
        SpriteManager.groupLocks[12] = 0;
      }
    } else {
      IntList members = SpriteManager.groups[12];
      SpriteManager.groupLocks[12]++;
      for (int i = 0; i < members.size; i++) {
        if (members.data[i] != -1) {
          GameState.currentId = members.data[i];
          restartCountdown(GameState.currentId, (int)(long)((Integer)GameState.slotN.get(GameState.scratchA)).intValue());
        }
      }

      SpriteManager.groupLocks[12]--;
      if (SpriteManager.groupLocks[12] < 0) {
        SpriteManager.groupLocks[12] = 0;
      }
    }

    GameState.scratchA = savedScratch;
    GameState.currentId = savedId;
    GameState.handlerA = savedHandler;
  }

  /**
   * When the slot's values match an enabled combination, marks the slot, spawns an element at its
   * position and records the element in the slot's list.
   */
  public static final void linkConjunctions(int slot) {
    // Requires slotM 2880 and a slotN paired with an enabled flag. Mode 2880 accepts 17280, 34560,
    // 51840 or 69120 with persistentVars[106] through [109] at 2880, mode 5760 accepts only 17280
    // or 34560 with persistentVars[116] or [117], and any other mode does nothing.
    SpriteManager rgn = GameCanvas.instance.renderer;
    int savedScratch = GameState.scratchA;
    int savedId = GameState.currentId;
    IntList savedHandler = GameState.handlerA;
    GameState.scratchA = slot;
    if (GameState.persistentVars[38] == 2880L) {
      // && binds before ||, so each slotN value is paired with its own flag and the whole choice
      // is gated by slotM. Example: slotM 2880, slotN 34560 and persistentVars[107] at 2880 pass
      // even when persistentVars[106] is 0.
      if (((Integer)GameState.slotM.get(GameState.scratchA)).intValue() == 2880L && (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 17280L && GameState.persistentVars[106] == 2880L || ((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 34560L && GameState.persistentVars[107] == 2880L || ((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 51840L && GameState.persistentVars[108] == 2880L || ((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 69120L && GameState.persistentVars[109] == 2880L)) {
        // slotK 2880 marks the slot as linked, and it is written before the spawn.
        GameState.slotK.put(GameState.scratchA, new Integer(2880));
        CommandDispatch current = CommandDispatch.instance;
        // CommandDispatch.dispatch(208, ...) returns the new child's id; unlike the loadSprite call in
        // applyPeriodEvents, it takes an extra argument 2.
        int childId = CommandDispatch.dispatch(208, JitterTimer.getPeriodTicks(rgn), JitterTimer.getCycleTicks(rgn), 2147483647, false, 2, true);
        int innerScratch = GameState.scratchA;
        int innerLast = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = childId;
        CommandDispatch.dispatchEvent(childId);
        GameState.persistenceHandler = rgn.getSprite(GameState.scratchA);
        // The child's x and y are set equal to the slot's, without the half-size offsets that
        // applyPeriodEvents applies.
        GameApi.setCells(GameState.persistenceHandler, JitterTimer.getXAt(rgn, GameState.secondaryId), JitterTimer.getYAt(rgn, GameState.secondaryId));
        // The list comes from slotI under the slot's id, and the child's id is passed to
        // findIndex. This is the reverse of applyPeriodEvents, where the slot id goes to the
        // child's slotM list.
        PairList list = (PairList)GameState.slotI.get(GameState.secondaryId);
        // A list with depth above zero is replaced by its clone before findIndex, so this slot
        // gets its own copy in slotI.
        if (list.depth > 0) {
          GameState.slotI.put(GameState.secondaryId, list.clone());
          list = (PairList)GameState.slotI.get(GameState.secondaryId);
        }

        list.findIndex(GameState.scratchA);
        GameState.scratchA = innerScratch;
        GameState.secondaryId = innerLast;
      }
    } else if (GameState.persistentVars[38] == 5760L && ((Integer)GameState.slotM.get(GameState.scratchA)).intValue() == 2880L && (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 17280L && GameState.persistentVars[116] == 2880L || ((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 34560L && GameState.persistentVars[117] == 2880L)) {
      GameState.slotK.put(GameState.scratchA, new Integer(2880));
      CommandDispatch current = CommandDispatch.instance;
      int childId = CommandDispatch.dispatch(208, JitterTimer.getPeriodTicks(rgn), JitterTimer.getCycleTicks(rgn), 2147483647, false, 2, true);
      int innerScratch = GameState.scratchA;
      int innerLast = GameState.secondaryId;
      GameState.secondaryId = GameState.scratchA;
      GameState.scratchA = childId;
      CommandDispatch.dispatchEvent(childId);
      GameState.persistenceHandler = rgn.getSprite(GameState.scratchA);
      GameApi.setCells(GameState.persistenceHandler, JitterTimer.getXAt(rgn, GameState.secondaryId), JitterTimer.getYAt(rgn, GameState.secondaryId));
      PairList list = (PairList)GameState.slotI.get(GameState.secondaryId);
      if (list.depth > 0) {
        GameState.slotI.put(GameState.secondaryId, list.clone());
        list = (PairList)GameState.slotI.get(GameState.secondaryId);
      }

      list.findIndex(GameState.scratchA);
      GameState.scratchA = innerScratch;
      GameState.secondaryId = innerLast;
    }

    // The restore runs whether or not a child was spawned; when one was, persistenceHandler keeps
    // the child's handler.
    GameState.scratchA = savedScratch;
    GameState.currentId = savedId;
    GameState.handlerA = savedHandler;
  }

/*
 * Runs scripted game steps, each a static entry point that takes a sprite index `sp`. Every method
 * saves `GameState.scratchA`, `currentId` and `handlerA`, points `scratchA` at `sp`, does its
 * work and writes the three values back, so one step can call another, as `checkFirstTick` does
 * with `scheduleTimerByTick`. Small handlers set or test numbered keys and play effects. The rest
 * spawn sprites through `CommandDispatch`, nesting `secondaryId` and `scratchA` around each new
 * sprite while it is set up. Guard values kept in `slotN`, `slotK` and `persistentVars` decide
 * when that happens, and other steps walk the sprite groups with `selectItem`.
 */


// Schedule updater class, responsible for scheduling, updating, and triggering sprites, events, and timers within the game.

	// Trigger effect 7, manage key 7 and 11
	public static final void triggerEffectSeven(final int sp) {
		final SpriteManager spriteManager = GameCanvas.instance.renderer;
		// These saved copies are written back at the end, so the caller gets back its own
		// `scratchA`, `currentId` and `handlerA`. There is no try/finally, so the restore runs
		// only on a normal return, and an exception thrown in the body leaves `scratchA` holding
		// `sp`.
		final int scratchsp0 = GameState.scratchA;
		final int currentItem0 = GameState.currentId;
		final app.core.IntList handlerA0 = GameState.handlerA;
		GameState.scratchA = sp;
		// Set key 7 and 11.
		GameApi.setKey(7, 0);
		GameApi.setKey(11, 0);
		GameState.scratchA = scratchsp0;
		GameState.currentId = currentItem0;
		// `handlerA` is never written in this class's bodies, but it is restored with the others,
		// so nothing a called `GameApi` method leaves in it reaches the caller.
		GameState.handlerA = handlerA0;
	}

	// Trigger effect 9, set key 9
	public static final void triggerEffectNine(final int sp) {
		final SpriteManager spriteManager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int currentItem0 = GameState.currentId;
		final app.core.IntList handlerA0 = GameState.handlerA;
		GameState.scratchA = sp;
		// Set key 9.
		GameApi.setKey(9, 0);
		GameState.scratchA = scratchsp0;
		GameState.currentId = currentItem0;
		GameState.handlerA = handlerA0;
	}

	// Trigger effect 8, set key 8
	public static final void triggerEffectEight(final int sp) {
		final SpriteManager spriteManager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int currentItem0 = GameState.currentId;
		final app.core.IntList handlerA0 = GameState.handlerA;
		GameState.scratchA = sp;
		// Set key 8.
		GameApi.setKey(8, 0);
		GameState.scratchA = scratchsp0;
		GameState.currentId = currentItem0;
		GameState.handlerA = handlerA0;
	}

	// Trigger effect 10, set key 10
	public static final void triggerEffectTen(final int sp) {
		final SpriteManager spriteManager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int currentItem0 = GameState.currentId;
		final app.core.IntList handlerA0 = GameState.handlerA;
		GameState.scratchA = sp;
		// Set key 10.
		GameApi.setKey(10, 0);
		GameState.scratchA = scratchsp0;
		GameState.currentId = currentItem0;
		GameState.handlerA = handlerA0;
	}

	// Trigger counter 5, check key 5 and store the counter back
	public static final void triggerCounterFive(final int sp) {
		final SpriteManager manager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int playerGroup0 = GameState.currentId;
		final app.core.IntList eventGroup0 = GameState.handlerA;
		// `scratchA` must hold `sp` before the branch because both `slotN` calls index by it. When
		// key 5 checks true, the `slotN` reading for `sp` is cast to `Integer` and unboxed, then
		// passed through `long` and back to `int`; those casts leave the number unchanged, so
		// `slotN.a` receives the same value that was read. A null reading would throw
		// `NullPointerException` on unboxing. When key 5 checks false, only `setKey(5, 0)` runs.
		GameState.scratchA = sp;
		// Trigger counter 5.
		if (GameApi.checkKey(5, 0, false)) {
			// Write the current value back.
			GameState.slotN.put(GameState.scratchA, Integer.valueOf((int) (long) ((Integer) GameState
					.slotN.get(GameState.scratchA)).intValue()));
		} else {
			// Key 5 not set.
			GameApi.setKey(5, 0);
		}
		GameState.scratchA = scratchsp0;
		GameState.currentId = playerGroup0;
		GameState.handlerA = eventGroup0;
	}

	// Check effect 11, triggers if key 11 is already set
	public static final void triggerCheckEleven(final int sp) {
		final SpriteManager manager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int playerGroup0 = GameState.currentId;
		final app.core.IntList eventGroup0 = GameState.handlerA;
		GameState.scratchA = sp;
		// Trigger check 11.
		if (GameApi.checkKey(11, 0, false)) {
			// Every check method calls `playEffect` with the same arguments 84, 0 and `false`, and
			// with an effect number equal to the key it tested. A false check does nothing beyond
			// the save and restore.
			GameApi.playEffect(11, 84, 0, false);
		}
		GameState.scratchA = scratchsp0;
		GameState.currentId = playerGroup0;
		GameState.handlerA = eventGroup0;
	}

	// Check effect 10, triggers if key 10 is already set
	public static final void triggerCheckTen(final int sp) {
		final SpriteManager manager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int playerGroup0 = GameState.currentId;
		final app.core.IntList eventGroup0 = GameState.handlerA;
		GameState.scratchA = sp;
		// Trigger check 10.
		if (GameApi.checkKey(10, 0, false)) {
			// Key 10 comes from `triggerEffectTen`. The effect plays on every call for which
			// `checkKey(10, 0, false)` returns true.
			GameApi.playEffect(10, 84, 0, false);
		}
		GameState.scratchA = scratchsp0;
		GameState.currentId = playerGroup0;
		GameState.handlerA = eventGroup0;
	}

	// Check effect 9, triggers if key 9 is already set
	public static final void triggerCheckNine(final int sp) {
		final SpriteManager manager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int playerGroup0 = GameState.currentId;
		final app.core.IntList eventGroup0 = GameState.handlerA;
		GameState.scratchA = sp;
		// Trigger check 9.
		if (GameApi.checkKey(9, 0, false)) {
			// Key 9 comes from `triggerEffectNine`. Apart from the numbers, this matches the other
			// check methods.
			GameApi.playEffect(9, 84, 0, false);
		}
		GameState.scratchA = scratchsp0;
		GameState.currentId = playerGroup0;
		GameState.handlerA = eventGroup0;
	}

	// Check effect 8, triggers if key 8 is already set
	public static final void triggerCheckEight(final int sp) {
		final SpriteManager manager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int playerGroup0 = GameState.currentId;
		final app.core.IntList eventGroup0 = GameState.handlerA;
		GameState.scratchA = sp;
		// Trigger check 8.
		if (GameApi.checkKey(8, 0, false)) {
			// Key 8 comes from `triggerEffectEight`. Apart from the numbers, this matches the
			// other check methods.
			GameApi.playEffect(8, 84, 0, false);
		}
		GameState.scratchA = scratchsp0;
		GameState.currentId = playerGroup0;
		GameState.handlerA = eventGroup0;
	}

	// Check effect 7, triggers if key 7 is already set
	public static final void triggerCheckSeven(final int sp) {
		final SpriteManager manager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int playerGroup0 = GameState.currentId;
		final app.core.IntList eventGroup0 = GameState.handlerA;
		GameState.scratchA = sp;
		// Trigger check 7.
		if (GameApi.checkKey(7, 0, false)) {
			// Key 7 comes from `triggerEffectSeven`, which also sets key 11, the key
			// `triggerCheckEleven` tests.
			GameApi.playEffect(7, 84, 0, false);
		}
		GameState.scratchA = scratchsp0;
		GameState.currentId = playerGroup0;
		GameState.handlerA = eventGroup0;
	}

	// Always triggers effect 6
	public static final void triggerEffectSix(final int sp) {
		final SpriteManager manager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int playerGroup0 = GameState.currentId;
		final app.core.IntList eventGroup0 = GameState.handlerA;
		GameState.scratchA = sp;
		// Trigger effect 6.
		GameApi.playEffect(6, 84, 0, false);
		GameState.scratchA = scratchsp0;
		GameState.currentId = playerGroup0;
		GameState.handlerA = eventGroup0;
	}

	// Initialize Betty state, check if item "betty" exists, create if necessary.
	public static final void initBettyState(final int sp) {
		final SpriteManager spriteManager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int currentItem0 = GameState.currentId;
		final app.core.IntList handlerA0 = GameState.handlerA;
		// The `checkName` test stops a second spawn, so a repeated call while the name exists only
		// does the save and restore. `sendText` runs before the sprite is created, and the leap
		// items follow the same order.
		GameState.scratchA = sp;
		// Check if item "betty" exists.
		if (!GameApi.checkName("betty")) {
			// Create a new item named "betty".
			GameApi.sendText("betty");
			// `dispatch` returns the new sprite's index. Both timing values come from
			// `JitterTimer` for the current renderer, and the trailing arguments are the same for
			// all three named items in this class.
			final int spawnedSp = app.schedule.CommandDispatch.instance.dispatch(285,
					JitterTimer.getPeriodTicks(spriteManager),
					JitterTimer.getCycleTicks(spriteManager),
					Integer.MAX_VALUE, false, 20, true);
			// Set up event dispatch parameters.
			final int scratchsp1 = GameState.scratchA;
			// While the new sprite is set up, `secondaryId` is pointed at the calling sprite
			// (`sp`) and `scratchA` at the spawned one, and both are put back afterwards. Every
			// spawn in this class uses this nesting, and the `slotN`, `slotM` and `slotL` calls
			// below therefore index the new sprite, not `sp`.
			final int parentSp0 = GameState.secondaryId;
			GameState.secondaryId = GameState.scratchA;
			GameState.scratchA = spawnedSp;
			app.schedule.CommandDispatch.dispatchEvent(spawnedSp);
			// Retrieve the item.
			GameState.persistenceHandler = spriteManager
					.getSprite(GameState.scratchA);
			// Assign the item to group 0x1b.
			GameApi.attachItem(spriteManager, GameState.persistenceHandler,
					0x1b);
			// Update item's state variables.
			final int currentSp = GameState.scratchA;
			// The old reading is taken before 0x2d00 is handed to `slotN.a`, so `processCommand(1,
			// currentSp)` runs only when the value differs. If the new sprite already reads
			// 0x2d00, the command is skipped. 0x2d00 is 11520, four steps of 0xb40 (2880); the
			// leap items use 0x3840 (five steps) and 0x4380 (six).
			final int oldValue = (Integer) GameState.slotN.get(GameState.scratchA);
			GameState.slotN.put(GameState.scratchA, Integer.valueOf(0x2d00));
			// If value got changed, process command to update item.
			if (oldValue != 0x2d00) {
				GameCanvas.instance.processCommand(1, currentSp);
			}
			// These two calls run whatever the old `slotN` reading was, and all three named items
			// get the same `slotM` and `slotL` values.
			GameState.slotM.put(GameState.scratchA, Integer.valueOf(0xb40));
			GameState.slotL.put(GameState.scratchA, Integer.valueOf(0));
			// The inner pair is restored first, so the outer restore below puts back the caller's
			// `scratchA`.
			GameState.scratchA = scratchsp1;
			GameState.secondaryId = parentSp0;
		}
		GameState.scratchA = scratchsp0;
		GameState.currentId = currentItem0;
		GameState.handlerA = handlerA0;
	}

	// Update leap progress for "leap_of__faith" and "Leap_of_love", add and initialize items as needed.
	public static final void updateLeapProgress(final int sp) {
		final SpriteManager spriteManager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int currentItem0 = GameState.currentId;
		final app.core.IntList handlerA0 = GameState.handlerA;
		// `persistentVars[0x7a]` grows by 0xb40 (2880) on every call and is never lowered here.
		// Starting from 0, readings run 2880, 5760 and so on, and the fifth call reaches 14400 =
		// 0x3840, the first threshold.
		GameState.scratchA = sp;
		// Increment leap progress.
		GameState.persistentVars[0x7a] += 0xb40;
		// Check if progress reaches 0x3840.
		if (GameState.persistentVars[0x7a] >= 0x3840L) {
			// Check if "leap_of__faith" exists; create if necessary.
			if (!GameApi.checkName("leap_of__faith")) {
				// Once past 0x3840, every call checks the name again, so the item is created on
				// the first call after the threshold where the name is missing, and never twice
				// while it exists.
				GameApi.sendText("leap_of__faith");
				final int spawnedSp = app.schedule.CommandDispatch.instance.dispatch(
						285, JitterTimer.getPeriodTicks(spriteManager),
						JitterTimer.getCycleTicks(spriteManager),
						Integer.MAX_VALUE, false, 20, true);
				// Handle event dispatch and item retrieval.
				final int scratchsp1 = GameState.scratchA;
				final int parentSp1 = GameState.secondaryId;
				GameState.secondaryId = GameState.scratchA;
				GameState.scratchA = spawnedSp;
				app.schedule.CommandDispatch.dispatchEvent(spawnedSp);
				GameState.persistenceHandler = spriteManager
						.getSprite(GameState.scratchA);
				// Each named item goes to its own group: 0x1b for betty, 0x1c here and 0x1d for
				// the second leap item.
				GameApi.attachItem(spriteManager, GameState.persistenceHandler,
						0x1c);
				// Update item's state variables.
				final int currentSp = GameState.scratchA;
				// The same change test as for betty, here with 0x3840. `processCommand` runs only
				// when the new sprite's old reading was something else.
				final int oldValue = (Integer) GameState.slotN.get(GameState.scratchA);
				GameState.slotN.put(GameState.scratchA, Integer.valueOf(0x3840));
				if (oldValue != 0x3840) {
					GameCanvas.instance.processCommand(1, currentSp);
				}
				GameState.slotM.put(GameState.scratchA, Integer.valueOf(0xb40));
				GameState.slotL.put(GameState.scratchA, Integer.valueOf(0));
				GameState.scratchA = scratchsp1;
				GameState.secondaryId = parentSp1;
			}
			// Check if progress reaches 0x23040 and "Leap_of_love" doesn't
			// exist.
			if (GameState.persistentVars[0x7a] >= 0x23040L
					&& !GameApi.checkName("Leap_of_love")) {
				// This test sits inside the first threshold's block. 0x23040 is 143424, first
				// reached on the 50th call from zero (49 × 2880 = 141120, 50 × 2880 = 144000). If
				// both names are missing on such a call, both items are spawned in the same call,
				// `leap_of__faith` first.
				GameApi.sendText("Leap_of_love");
				final int spawnedSp = app.schedule.CommandDispatch.instance.dispatch(
						285, JitterTimer.getPeriodTicks(spriteManager),
						JitterTimer.getCycleTicks(spriteManager),
						Integer.MAX_VALUE, false, 20, true);
				// Handle similar processing as above for "Leap_of_love".
				final int scratchsp1 = GameState.scratchA;
				final int parentSp0 = GameState.secondaryId;
				GameState.secondaryId = GameState.scratchA;
				GameState.scratchA = spawnedSp;
				app.schedule.CommandDispatch.dispatchEvent(spawnedSp);
				GameState.persistenceHandler = spriteManager
						.getSprite(GameState.scratchA);
				GameApi.attachItem(spriteManager, GameState.persistenceHandler,
						0x1d);
				// Update item's state variables.
				final int currentSp = GameState.scratchA;
				// 0x4380 is 17280, six 0xb40 steps. The `processCommand` call is again skipped
				// when the reading already matches.
				final int oldValue = (Integer) GameState.slotN.get(GameState.scratchA);
				GameState.slotN.put(GameState.scratchA, Integer.valueOf(0x4380));
				if (oldValue != 0x4380) {
					GameCanvas.instance.processCommand(1, currentSp);
				}
				GameState.slotM.put(GameState.scratchA, Integer.valueOf(0xb40));
				GameState.slotL.put(GameState.scratchA, Integer.valueOf(0));
				GameState.scratchA = scratchsp1;
				GameState.secondaryId = parentSp0;
			}
		}
		GameState.scratchA = scratchsp0;
		GameState.currentId = currentItem0;
		GameState.handlerA = handlerA0;
	}

	// Initialize daily timers, clear group 249 and spawn items for groups 248
	// and 105.
	public static final void initDailyTimers(final int sp) {
		final SpriteManager spriteManager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int currentItem0 = GameState.currentId;
		final app.core.IntList handlerA0 = GameState.handlerA;
		// The setup runs only when `slotN` reads zero for `sp`, and its first step hands 0xb40 to
		// `slotN.a`. `decrementTicks` subtracts that same 0xb40 step from `slotN`'s reading for
		// its `sp` (2880 − 2880 = 0).
		GameState.scratchA = sp;
		// Initialize daily timers if current value is 0.
		if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 0L) {
			// Set initial timer value of 0xb40.
			GameState.slotN.put(GameState.scratchA, Integer.valueOf(0xb40));
			// Retrieve group 249.
			final app.core.IntList groups249 = SpriteManager.groups[0xf9];
			// The group's lock count is raised for the whole walk and lowered after it. The clamp
			// keeps the count from going below zero when it was already lowered during the walk.
			// Entries equal to -1 are skipped, and `size` is read again on each pass, so the loop
			// sees changes to the list's size made during the walk.
			SpriteManager.groupLocks[0xf9]++;
			int index = 0;
			while (index < groups249.size) {
				// Process items in the group.
				if (groups249.data[index] != -1) {
					// `currentId` is overwritten for each live member and only restored at the
					// method's end, so `selectItem` sees the member here.
					GameState.currentId = groups249.data[index];
					GameApi.selectItem(spriteManager, GameState.currentId,
							true);
				}
				index++;
			}
			SpriteManager.groupLocks[0xf9]--;
			if (SpriteManager.groupLocks[0xf9] < 0) {
				SpriteManager.groupLocks[0xf9] = 0;
			}
			// Dispatch an item.
			final int spawnedSp = app.schedule.CommandDispatch.instance
					.loadSprite(248, JitterTimer.getPeriodTicks(spriteManager),
							JitterTimer.getCycleTicks(spriteManager),
							Integer.MAX_VALUE, false, true);
			// Update item state.
			final int scratchsp1 = GameState.scratchA;
			// `loadSprite` takes one fewer `int` than `dispatch`. The two sprites created here use
			// 248 and 105, the same numbers `refreshTimers248And105` walks as group indexes.
			final int parentSp0 = GameState.secondaryId;
			GameState.secondaryId = GameState.scratchA;
			GameState.scratchA = spawnedSp;
			app.schedule.CommandDispatch.dispatchEvent(spawnedSp);
			GameState.persistenceHandler = spriteManager
					.getSprite(GameState.scratchA);
			// `persistenceHandler` is fetched from `scratchA` after `dispatchEvent`, so `setCells`
			// acts on the spawned sprite, not on `sp`.
			GameApi.setCells(GameState.persistenceHandler, 0x189c0, 0xbdd80);
			GameState.scratchA = scratchsp1;
			GameState.secondaryId = parentSp0;
			// Dispatch another item.
			final int spawnedSp2 = app.schedule.CommandDispatch.instance.dispatch(105,
					JitterTimer.getPeriodTicks(spriteManager),
					JitterTimer.getCycleTicks(spriteManager),
					Integer.MAX_VALUE, false, 6, true);
			// Update its state.
			final int scratchsp2 = GameState.scratchA;
			final int parentSp1 = GameState.secondaryId;
			GameState.secondaryId = GameState.scratchA;
			GameState.scratchA = spawnedSp2;
			app.schedule.CommandDispatch.dispatchEvent(spawnedSp2);
			GameState.persistenceHandler = spriteManager
					.getSprite(GameState.scratchA);
			GameApi.setCells(GameState.persistenceHandler, 0x82140, 0xbdd80);
			// Row 11 with 0x15180 is the same path setting used for the first 105 sprite in
			// `setupTimersAndBars` and the one in `setupRegionTimers`.
			GameApi.setPath(GameState.persistenceHandler,
					GameState.dataIntRows[11], 0x15180, 0, 3, true);
			GameState.scratchA = scratchsp2;
			GameState.secondaryId = parentSp1;
		}
		GameState.scratchA = scratchsp0;
		GameState.currentId = currentItem0;
		GameState.handlerA = handlerA0;
	}

	// Refresh timers for groups 248 and 105, process group items.
	public static final void refreshTimers248And105(final int sp) {
		final SpriteManager spriteManager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int currentItem0 = GameState.currentId;
		final app.core.IntList handlerA0 = GameState.handlerA;
		GameState.scratchA = sp;
		// Refresh timers for group 0xf8.
		final app.core.IntList groups248 = SpriteManager.groups[0xf8];
		// Walks group 0xf8 and then 0x69, the two numbers `initDailyTimers` and
		// `setupRegionTimers` spawn with. There is no guard, so every call walks both.
		SpriteManager.groupLocks[0xf8]++;
		int index = 0;
		while (index < groups248.size) {
			// Process items in the group.
			if (groups248.data[index] != -1) {
				GameState.currentId = groups248.data[index];
				GameApi.selectItem(spriteManager, GameState.currentId, true);
			}
			index++;
		}
		SpriteManager.groupLocks[0xf8]--;
		if (SpriteManager.groupLocks[0xf8] < 0) {
			SpriteManager.groupLocks[0xf8] = 0;
		}
		// Refresh timers for group 0x69.
		final app.core.IntList groups105 = SpriteManager.groups[0x69];
		// The second walk uses its own index, and the lock bookkeeping for 0x69 is the same as for
		// 0xf8 above.
		SpriteManager.groupLocks[0x69]++;
		int index2 = 0;
		while (index2 < groups105.size) {
			// Process items in the group.
			if (groups105.data[index2] != -1) {
				GameState.currentId = groups105.data[index2];
				GameApi.selectItem(spriteManager, GameState.currentId, true);
			}
			index2++;
		}
		SpriteManager.groupLocks[0x69]--;
		if (SpriteManager.groupLocks[0x69] < 0) {
			SpriteManager.groupLocks[0x69] = 0;
		}
		GameState.scratchA = scratchsp0;
		GameState.currentId = currentItem0;
		GameState.handlerA = handlerA0;
	}

	// Schedule the timer when the first threshold equals 0xb40.
	public static final void checkFirstTick(final int sp) {
		final SpriteManager spriteManager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int currentItem0 = GameState.currentId;
		final app.core.IntList handlerA0 = GameState.handlerA;
		// Set up stack pointer for processing.
		GameState.scratchA = sp;
		// Check initial timer value for starting an action.
		if (GameState.timeThresholds[0] == 0xb40L) {
			// `scratchA` equals `sp` here, so the callee works on the same sprite, and its own
			// save and restore leave every shared field as it found it. Only an exact match with
			// 0xb40 calls it; any other value, larger ones included, skips the call.
			scheduleTimerByTick(GameState.scratchA);
		}
		// Restore stack pointer values before returning.
		GameState.scratchA = scratchsp0;
		GameState.currentId = currentItem0;
		GameState.handlerA = handlerA0;
	}

	// Schedule a timer based on the current tick and persistent variable values.
	public static final void scheduleTimerByTick(final int sp) {
		final SpriteManager spriteManager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int currentItem0 = GameState.currentId;
		final app.core.IntList handlerA0 = GameState.handlerA;
		// The branch picks the sprite number to load: 0x67 (103) when `persistentVars[0x26]` is
		// exactly 0xb40, otherwise 0xfa (250). These are the two groups `scheduleTimerOnce` walks.
		GameState.scratchA = sp;
		// Schedule different events based on persistent variable value.
		if (GameState.persistentVars[0x26] == 0xb40L) {
			// Dispatch 103 and set event cell.
			final int spawnedSp = app.schedule.CommandDispatch.instance.loadSprite(
					0x67, JitterTimer.getPeriodTicks(spriteManager),
					JitterTimer.getCycleTicks(spriteManager),
					Integer.MAX_VALUE, false, true);
			final int scratchsp1 = GameState.scratchA;
			final int parentSp0 = GameState.secondaryId;
			GameState.secondaryId = GameState.scratchA;
			GameState.scratchA = spawnedSp;
			app.schedule.CommandDispatch.dispatchEvent(spawnedSp);
			GameState.persistenceHandler = spriteManager
					.getSprite(GameState.scratchA);
			// The first cell value centres the new sprite. The `L` literals force long arithmetic,
			// so multiplying by 0xb40 before dividing by 0x1680 cannot overflow `int`, and the
			// pair halves each term. For example, a short span of 1001 and a width of 201 give 500
			// − 100 = 400. Each half truncates separately, and the result is cast back to `int`.
			GameApi.setCells(GameState.persistenceHandler,
					(int) (JitterTimer.getShortSpan(GameCanvas.instance)
							* 0xb40L / 0x1680L
							- JitterTimer.getWidthAt(spriteManager,
									GameState.scratchA)
									* 0xb40L / 0x1680L),
					0x23040);
			GameState.scratchA = scratchsp1;
			GameState.secondaryId = parentSp0;
		} else {
			// Dispatch 250 and set event cell.
			final int spawnedSp = app.schedule.CommandDispatch.instance.loadSprite(
					0xfa, JitterTimer.getPeriodTicks(spriteManager),
					JitterTimer.getCycleTicks(spriteManager),
					Integer.MAX_VALUE, false, true);
			final int scratchsp2 = GameState.scratchA;
			final int parentSp1 = GameState.secondaryId;
			GameState.secondaryId = GameState.scratchA;
			GameState.scratchA = spawnedSp;
			app.schedule.CommandDispatch.dispatchEvent(spawnedSp);
			GameState.persistenceHandler = spriteManager
					.getSprite(GameState.scratchA);
			// The same formula as the other branch. `getWidthAt` is passed `scratchA`, which holds
			// the spawned sprite at this point, so the width is that of the 250 sprite, not `sp`.
			GameApi.setCells(GameState.persistenceHandler,
					(int) (JitterTimer.getShortSpan(GameCanvas.instance)
							* 0xb40L / 0x1680L
							- JitterTimer.getWidthAt(spriteManager,
									GameState.scratchA)
									* 0xb40L / 0x1680L),
					0x23040);
			GameState.scratchA = scratchsp2;
			GameState.secondaryId = parentSp1;
		}
		GameState.scratchA = scratchsp0;
		GameState.currentId = currentItem0;
		GameState.handlerA = handlerA0;
	}

	// Schedule a timer once, processing necessary items based on a persistent
	// variable.
	public static final void scheduleTimerOnce(final int sp) {
		final SpriteManager spriteManager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int currentItem0 = GameState.currentId;
		final app.core.IntList handlerA0 = GameState.handlerA;
		GameState.scratchA = sp;
		// Schedule a one-time action if the persistent variable equals 0.
		if (((Integer) GameState.slotK.get(GameState.scratchA)).intValue() == 0L) {
			GameState.slotK.put(GameState.scratchA, Integer.valueOf(0xb40));
			// Process items in group 0x67.
			final app.core.IntList groups103 = SpriteManager.groups[0x67];
			// Walks groups 0x67 and 0xfa, the numbers `scheduleTimerByTick` loads, before it
			// spawns a 0xf7 sprite, which is the group `refreshTimer247` walks.
			SpriteManager.groupLocks[0x67]++;
			int index = 0;
			while (index < groups103.size) {
				if (groups103.data[index] != -1) {
					GameState.currentId = groups103.data[index];
					GameApi.selectItem(spriteManager, GameState.currentId,
							true);
				}
				index++;
			}
			SpriteManager.groupLocks[0x67]--;
			if (SpriteManager.groupLocks[0x67] < 0) {
				SpriteManager.groupLocks[0x67] = 0;
			}
			// Process items in group 0xfa.
			final app.core.IntList groups250 = SpriteManager.groups[0xfa];
			SpriteManager.groupLocks[0xfa]++;
			int index2 = 0;
			while (index2 < groups250.size) {
				if (groups250.data[index2] != -1) {
					GameState.currentId = groups250.data[index2];
					GameApi.selectItem(spriteManager, GameState.currentId,
							true);
				}
				index2++;
			}
			SpriteManager.groupLocks[0xfa]--;
			if (SpriteManager.groupLocks[0xfa] < 0) {
				SpriteManager.groupLocks[0xfa] = 0;
			}
			// Dispatch 247 and set event cell.
			final int spawnedSp = app.schedule.CommandDispatch.instance.loadSprite(
					0xf7, JitterTimer.getPeriodTicks(spriteManager),
					JitterTimer.getCycleTicks(spriteManager),
					Integer.MAX_VALUE, false, true);
			final int scratchsp1 = GameState.scratchA;
			final int parentSp0 = GameState.secondaryId;
			GameState.secondaryId = GameState.scratchA;
			GameState.scratchA = spawnedSp;
			app.schedule.CommandDispatch.dispatchEvent(spawnedSp);
			GameState.persistenceHandler = spriteManager
					.getSprite(GameState.scratchA);
			// The factors are written in a different order than in `scheduleTimerByTick`, but both
			// products are formed in long before the division, so the results are equal.
			GameApi.setCells(GameState.persistenceHandler,
					(int) (0xb40L * JitterTimer.getShortSpan(GameCanvas.instance)
							/ 0x1680L
							- JitterTimer.getWidthAt(spriteManager,
									GameState.scratchA)
									* 0xb40L / 0x1680L),
					0x23040);
			GameState.scratchA = scratchsp1;
			GameState.secondaryId = parentSp0;
		}
		GameState.scratchA = scratchsp0;
		GameState.currentId = currentItem0;
		GameState.handlerA = handlerA0;
	}

	// Refresh timers for groups 0x68, 0x69, and 0xf8.
	public static final void refreshTimers104To248(final int sp) {
		final SpriteManager spriteManager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int currentItem0 = GameState.currentId;
		final app.core.IntList handlerA0 = GameState.handlerA;
		GameState.scratchA = sp;
		// Refresh timers in group 0x68.
		final app.core.IntList groups104 = SpriteManager.groups[0x68];
		// Walks groups 0x68, 0x69 and 0xf8 in turn, which together are the groups
		// `setupTimersAndBars` and `setupRegionTimers` spawn into. Each walk has its own index and
		// its own lock bookkeeping.
		SpriteManager.groupLocks[0x68]++;
		int index = 0;
		while (index < groups104.size) {
			if (groups104.data[index] != -1) {
				GameState.currentId = groups104.data[index];
				GameApi.selectItem(spriteManager, GameState.currentId, true);
			}
			index++;
		}
		SpriteManager.groupLocks[0x68]--;
		if (SpriteManager.groupLocks[0x68] < 0) {
			SpriteManager.groupLocks[0x68] = 0;
		}
		// Refresh timers in group 0x69.
		final app.core.IntList groups105 = SpriteManager.groups[0x69];
		SpriteManager.groupLocks[0x69]++;
		int index2 = 0;
		while (index2 < groups105.size) {
			if (groups105.data[index2] != -1) {
				GameState.currentId = groups105.data[index2];
				GameApi.selectItem(spriteManager, GameState.currentId, true);
			}
			index2++;
		}
		SpriteManager.groupLocks[0x69]--;
		if (SpriteManager.groupLocks[0x69] < 0) {
			SpriteManager.groupLocks[0x69] = 0;
		}
		// Refresh timers in group 0xf8.
		final app.core.IntList groups248 = SpriteManager.groups[0xf8];
		SpriteManager.groupLocks[0xf8]++;
		int index3 = 0;
		while (index3 < groups248.size) {
			if (groups248.data[index3] != -1) {
				GameState.currentId = groups248.data[index3];
				GameApi.selectItem(spriteManager, GameState.currentId, true);
			}
			index3++;
		}
		SpriteManager.groupLocks[0xf8]--;
		if (SpriteManager.groupLocks[0xf8] < 0) {
			SpriteManager.groupLocks[0xf8] = 0;
		}
		// Update timer frame based on sprite ID.
		GameState.persistenceHandler = spriteManager
				.getSprite(GameState.scratchA);
		// After the walks, `sp`'s own sprite is fetched, and `addEntry` gets 0x8, `sp`, that
		// sprite's `id`, 0xb4aa0 and `false`. `refreshTimer247` makes the same call with
		// 0x7d0. `persistenceHandler` is not among the restored fields, so it still holds `sp`'s
		// sprite after the return.
		GameApi.addEntry(0x8, GameState.scratchA,
				GameState.persistenceHandler.id, 0xb4aa0, false);
		GameState.scratchA = scratchsp0;
		GameState.currentId = currentItem0;
		GameState.handlerA = handlerA0;
	}

	// Refresh the timer for group 0xf7 and update sprite frame.
	public static final void refreshTimer247(final int sp) {
		final SpriteManager spriteManager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int currentItem0 = GameState.currentId;
		final app.core.IntList handlerA0 = GameState.handlerA;
		GameState.scratchA = sp;
		// Refresh timers in group 0xf7.
		final app.core.IntList groups247 = SpriteManager.groups[0xf7];
		// Same walk and lock clamp as the other group walks, here for group 0xf7 only.
		SpriteManager.groupLocks[0xf7]++;
		int index = 0;
		while (index < groups247.size) {
			if (groups247.data[index] != -1) {
				GameState.currentId = groups247.data[index];
				GameApi.selectItem(spriteManager, GameState.currentId, true);
			}
			index++;
		}
		SpriteManager.groupLocks[0xf7]--;
		if (SpriteManager.groupLocks[0xf7] < 0) {
			SpriteManager.groupLocks[0xf7] = 0;
		}
		// Retrieve the sprite and update the timer frame.
		GameState.persistenceHandler = spriteManager
				.getSprite(GameState.scratchA);
		// Only the fourth argument differs from the `addEntry` call in `refreshTimers104To248`.
		GameApi.addEntry(0x8, GameState.scratchA,
				GameState.persistenceHandler.id, 0x7d0, false);
		GameState.scratchA = scratchsp0;
		GameState.currentId = currentItem0;
		GameState.handlerA = handlerA0;
	}

	// Spawn items for groups 0x68 and 0x69 and set their cells and paths.
	public static final void setupTimersAndBars(final int sp) {
		final SpriteManager spriteManager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int currentItem0 = GameState.currentId;
		final app.core.IntList handlerA0 = GameState.handlerA;
		// There is no guard here, so every call spawns three more sprites: one with `loadSprite`
		// 0x68 and two with `dispatch` 105.
		GameState.scratchA = sp;
		// Setup timer group 0x68.
		final int spawnedSp = app.schedule.CommandDispatch.instance.loadSprite(0x68,
				JitterTimer.getPeriodTicks(spriteManager),
				JitterTimer.getCycleTicks(spriteManager), Integer.MAX_VALUE,
				false, true);
		final int scratchsp1 = GameState.scratchA;
		final int parentSp0 = GameState.secondaryId;
		GameState.secondaryId = GameState.scratchA;
		GameState.scratchA = spawnedSp;
		app.schedule.CommandDispatch.dispatchEvent(spawnedSp);
		GameState.persistenceHandler = spriteManager
				.getSprite(GameState.scratchA);
		// Sets timer dimensions and event cell.
		GameApi.setCells(GameState.persistenceHandler, 0x378c0, 0xa6a40);
		GameState.scratchA = scratchsp1;
		GameState.secondaryId = parentSp0;
		// Setup timer group 0x69 and set its event cell.
		final int spawnedSp2 = app.schedule.CommandDispatch.instance.dispatch(105,
				JitterTimer.getPeriodTicks(spriteManager),
				JitterTimer.getCycleTicks(spriteManager), Integer.MAX_VALUE,
				false, 6, true);
		final int scratchsp2 = GameState.scratchA;
		final int parentSp1 = GameState.secondaryId;
		GameState.secondaryId = GameState.scratchA;
		GameState.scratchA = spawnedSp2;
		app.schedule.CommandDispatch.dispatchEvent(spawnedSp2);
		GameState.persistenceHandler = spriteManager
				.getSprite(GameState.scratchA);
		// Sets event cell.
		GameApi.setCells(GameState.persistenceHandler, 0x82140, 0x87b40);
		GameApi.setPath(GameState.persistenceHandler,
				GameState.dataIntRows[11], 0x15180, 0, 3, true);
		// Both 105 sprites spawned here get `setKeyState(…, 3, false)` after their path is set.
		// The 105 sprites from `initDailyTimers` and `setupRegionTimers` do not.
		GameApi.setKeyState(GameState.persistenceHandler, 3, false);
		GameState.scratchA = scratchsp2;
		GameState.secondaryId = parentSp1;
		// Setup a second item in group 0x69 and set its event cell.
		final int spawnedSp3 = app.schedule.CommandDispatch.instance.dispatch(105,
				JitterTimer.getPeriodTicks(spriteManager),
				JitterTimer.getCycleTicks(spriteManager), Integer.MAX_VALUE,
				false, 6, true);
		final int scratchsp3 = GameState.scratchA;
		final int parentSp2 = GameState.secondaryId;
		GameState.secondaryId = GameState.scratchA;
		GameState.scratchA = spawnedSp3;
		app.schedule.CommandDispatch.dispatchEvent(spawnedSp3);
		GameState.persistenceHandler = spriteManager
				.getSprite(GameState.scratchA);
		// Sets event cell for the second item.
		GameApi.setCells(GameState.persistenceHandler, 0x90240, 0x1c200);
		// The second 105 sprite uses row 12 with 0x11940, where the first used row 11 with
		// 0x15180.
		GameApi.setPath(GameState.persistenceHandler,
				GameState.dataIntRows[12], 0x11940, 0, 3, true);
		GameApi.setKeyState(GameState.persistenceHandler, 3, false);
		// `scratchsp3` already equals `sp`, because each earlier spawn put `scratchA` back. The
		// write just below then restores the caller's value.
		GameState.scratchA = scratchsp3;
		GameState.secondaryId = parentSp2;
		GameState.scratchA = scratchsp0;
		GameState.currentId = currentItem0;
		GameState.handlerA = handlerA0;
	}

	// Spawn items for groups 0xf8 and 0x69 and set their cells.
	public static final void setupRegionTimers(final int sp) {
		final SpriteManager spriteManager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int currentItem0 = GameState.currentId;
		final app.core.IntList handlerA0 = GameState.handlerA;
		// There is no guard, so each call spawns a 0xf8 sprite and a 105 sprite. It matches the
		// spawns in `initDailyTimers`, but with other cell values and without the group 0xf9 walk.
		GameState.scratchA = sp;
		// Setup region group 0xf8 and set event cell.
		final int spawnedSp = app.schedule.CommandDispatch.instance.loadSprite(0xf8,
				JitterTimer.getPeriodTicks(spriteManager),
				JitterTimer.getCycleTicks(spriteManager), Integer.MAX_VALUE,
				false, true);
		final int scratchsp1 = GameState.scratchA;
		final int parentSp0 = GameState.secondaryId;
		GameState.secondaryId = GameState.scratchA;
		GameState.scratchA = spawnedSp;
		app.schedule.CommandDispatch.dispatchEvent(spawnedSp);
		GameState.persistenceHandler = spriteManager
				.getSprite(GameState.scratchA);
		// Sets event cell.
		GameApi.setCells(GameState.persistenceHandler, 0xe100, 0x7b0c0);
		GameState.scratchA = scratchsp1;
		GameState.secondaryId = parentSp0;
		// Setup region group 0x69 and set event cell.
		final int spawnedSp2 = app.schedule.CommandDispatch.instance.dispatch(105,
				JitterTimer.getPeriodTicks(spriteManager),
				JitterTimer.getCycleTicks(spriteManager), Integer.MAX_VALUE,
				false, 6, true);
		final int scratchsp2 = GameState.scratchA;
		final int parentSp1 = GameState.secondaryId;
		GameState.secondaryId = GameState.scratchA;
		GameState.scratchA = spawnedSp2;
		app.schedule.CommandDispatch.dispatchEvent(spawnedSp2);
		GameState.persistenceHandler = spriteManager
				.getSprite(GameState.scratchA);
		// Sets event cell.
		GameApi.setCells(GameState.persistenceHandler, 0x49d40, 0x3bc40);
		// Same path row and value as the first 105 sprite in `setupTimersAndBars`, but without the
		// `setKeyState` call.
		GameApi.setPath(GameState.persistenceHandler,
				GameState.dataIntRows[11], 0x15180, 0, 3, true);
		GameState.scratchA = scratchsp2;
		GameState.secondaryId = parentSp1;
		GameState.scratchA = scratchsp0;
		GameState.currentId = currentItem0;
		GameState.handlerA = handlerA0;
	}

	// Decrement tick value for a timer by 0xb40.
	public static final void decrementTicks(final int sp) {
		final SpriteManager spriteManager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int currentItem0 = GameState.currentId;
		final app.core.IntList handlerA0 = GameState.handlerA;
		// `slotN.a` is given the current reading for `sp` minus 0xb40, with no floor. A reading of
		// 0 becomes −2880, and the zero guard in `initDailyTimers` fails for any value other than
		// exactly 0. An unboxed null reading throws `NullPointerException`.
		GameState.scratchA = sp;
		// Reduce tick by 0xb40.
		GameState.slotN.put(GameState.scratchA,
				Integer.valueOf(((Integer) GameState.slotN
						.get(GameState.scratchA)).intValue() - 0xb40));
		GameState.scratchA = scratchsp0;
		GameState.currentId = currentItem0;
		GameState.handlerA = handlerA0;
	}

/*
 * Builds and positions a screen of sprites, and gives some of them random times, using the shared
 * context in GameState. Each public routine takes a sprite id and makes it GameState.scratchA. It
 * then creates child sprites through SpriteManager.addSprite or CommandDispatch.dispatch and
 * places them with GameApi, using positions and sizes read from JitterTimer and the spans of
 * GameCanvas.instance. To work on a child, secondaryId is pointed at the current sprite and scratchA
 * (usually currentId too) at the child, and GameState.persistenceHandler carries the sprite being
 * edited into each GameApi call. toggleMode steps a mode value in timeThresholds[7] and, on one
 * branch, rebuilds through layoutTitleBars, which runs the header, ruler, footer and grid-line
 * routines in turn.
 */


/**
 * Holds only static routines; every value they read or write between calls lives in GameState,
 * GameCanvas.instance or SpriteManager.
 */

    /**
     * Creates three sprites through CommandDispatch codes 93, 91 and 94, each a child of p, gives
     * each a slot time drawn from its own consecutive band plus jitter, and randomizes its offset.
     */
    public static final void layoutDayArcs( int p )
    { SpriteManager q=GameCanvas.instance.renderer;

      // Every routine saves the shared context, works on it and restores it before returning.
      int scratch_a1 = GameState.scratchA  ; int active_id1 = GameState.currentId  ; IntList handler_a1 = GameState.handlerA ;
      GameState.scratchA   = p;
      CommandDispatch dispatcher=CommandDispatch.instance;
      // The dispatch returns the new sprite's id; all three sprites use these same arguments apart
      // from the code.
      int e= CommandDispatch.dispatch(93, JitterTimer.getPeriodTicks(q), JitterTimer.getCycleTicks(q), Integer.MAX_VALUE, false, 6, true);

      int scratch_a2 = GameState.scratchA  ; int parent_id2 = GameState.secondaryId  ;
      // dispatchEvent runs with secondaryId at p and scratchA at the new sprite, the same context the
      // lines below use.
      GameState.secondaryId   = GameState.scratchA  ; GameState.scratchA   = e; CommandDispatch.dispatchEvent( e);

      GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
      // The random part comes from the band bounded by 0 and 288000, then the jitter ticks are
      // added; the sum is formed in long and cast back to int.
      int time = (int) ((long) JitterTimer.setJitterRandomRange(0, 0L, 288000L) + JitterTimer.getJitterTicks(0));
      GameApi.setSlot( GameState.persistenceHandler, time );
      randomizeOffset( GameState.scratchA  );
      // Restoring here rather than only at the end returns scratchA to p, so the next sprite is
      // also parented to p instead of nesting under this one.
      GameState.scratchA   = scratch_a2; GameState.secondaryId   = parent_id2;

      CommandDispatch dispatcher2=CommandDispatch.instance;
      int e5       = CommandDispatch.dispatch(91, JitterTimer.getPeriodTicks(q), JitterTimer.getCycleTicks(q), Integer.MAX_VALUE, false, 6, true);

      int scratch_a5 = GameState.scratchA  ; int parent_id5 = GameState.secondaryId  ;
      GameState.secondaryId   = GameState.scratchA  ; GameState.scratchA   = e5      ; CommandDispatch.dispatchEvent( e5      );

      GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
      // The second band starts where the first ends, at 288000, and is 432000 wide, wider than the
      // first.
      time = (int) ((long) JitterTimer.setJitterRandomRange(0, 288000L, 720000L) + JitterTimer.getJitterTicks(0));
      GameApi.setSlot( GameState.persistenceHandler, time );
      randomizeOffset( GameState.scratchA  );
      GameState.scratchA   = scratch_a5; GameState.secondaryId   = parent_id5;

      CommandDispatch dispatcher3=CommandDispatch.instance;
      int e6  =CommandDispatch.dispatch(94, JitterTimer.getPeriodTicks(q), JitterTimer.getCycleTicks(q), Integer.MAX_VALUE, false, 6, true);

      int scratch_a6 = GameState.scratchA  ; int parent_id6 = GameState.secondaryId  ;
      GameState.secondaryId   = GameState.scratchA  ; GameState.scratchA   = e6; CommandDispatch.dispatchEvent( e6);

      GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
      // The third band starts at 720000 and is also 432000 wide.
      time = (int) ((long) JitterTimer.setJitterRandomRange(0, 720000L, 1152000L) + JitterTimer.getJitterTicks(0));
      GameApi.setSlot( GameState.persistenceHandler, time );
      randomizeOffset( GameState.scratchA  );
      GameState.scratchA   = scratch_a6; GameState.secondaryId   = parent_id6;

      GameState.scratchA   = scratch_a1  ; GameState.currentId   = active_id1  ; GameState.handlerA = handler_a1;
    }

    /**
     * Draws a random tick value bounded by 2880 and 8640, plus jitter, and stores it in slotM for
     * p. If the value is exactly 2880, 5760 or 8640, events are applied for one of three adjacent
     * 316800-wide ranges and the matching slotL, slotK or slotJ entry is set to 2880. Any other
     * value leaves only the slotM entry written.
     */
    public static final void stepWindows( int p){

      SpriteManager app = GameCanvas.instance.renderer;
      int scratch_a1 = GameState.scratchA  ; int active_id1 = GameState.currentId  ; IntList handler_a1 = GameState.handlerA   ;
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
      GameState.scratchA   = scratch_a1  ; GameState.currentId   = active_id1  ; GameState.handlerA = handler_a1;
    }

 /**
  * Schedules a timed event for p at a horizontal midpoint and at p's own Y. If p's list in
  * slotM has live entries, the midpoint is that of the list's first key, with x and width
  * taken as 0 when firstKey is -1. Otherwise it is p's own X plus half its width.
  */
 public static final void placeLabels( int p) {

    SpriteManager q = GameCanvas.instance.renderer;
    int scratch_a1 = GameState.scratchA  ; int active_id2 = GameState.currentId  ;IntList handler_a1 = GameState.handlerA ;
    GameState.scratchA   = p;

    // The test passes when the list has at least one live entry; an empty list takes the else
    // branch.
    if (((PairList) GameState.slotM.get( GameState.scratchA  )).liveCount() * 2880 > 0L){

        int target = GameState.scratchA;
        long   x   = ((PairList) GameState.slotM.get( GameState.scratchA  )).firstKey()==-1?0:JitterTimer.getXAt(q,((PairList) GameState.slotM.get( GameState.scratchA  )).firstKey());
        long  width=((PairList) GameState.slotM.get(GameState.scratchA)).firstKey()!=-1?JitterTimer.getWidthAt(q,((PairList) GameState.slotM.get(GameState.scratchA)).firstKey()):0;
        // Multiplying by 2880 and dividing by 5760 halves the width, truncating: width 6001 gives
        // 3000, so x 10000 yields a target of 13000.
        long dec = width * 2880L / 5760L;
        // The Y is always p's own, even when x comes from the first key.
        scheduleTimedEvent(target, (int)(dec + x),  JitterTimer.getYAt(q,GameState.scratchA));
    }
    else
        scheduleTimedEvent(GameState.scratchA, (int)(JitterTimer.getXAt(q,GameState.scratchA) + JitterTimer.getWidthAt(q,GameState.scratchA) * 2880L / 5760L), JitterTimer.getYAt(q,GameState.scratchA));
    GameState.scratchA   = scratch_a1  ; GameState.currentId   = active_id2  ; GameState.handlerA = handler_a1;
  }

  /**
   * Moves p's sprite cell to its size projected by the cosine and sine of one fixed angle. When
   * the size is nonzero it also adds a type-10 entry, and it always records p's current X and Y in
   * slotM2 and slotL2.
   */
  public static final void updateMarkers( int p) {

    SpriteManager q = GameCanvas.instance.renderer;
    int scratch_a1 = GameState.scratchA  ; int active_id1 = GameState.currentId ; IntList handler_a1 = GameState.handlerA;
    GameState.scratchA   = p;
    GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
    // Each trig value is scaled by 2880 before roundToUnit, and the product with the size is
    // divided by 2880 afterwards, so rounding acts on the scaled value; the trailing + 0 leaves
    // the result unchanged.
    GameApi.setCell(GameState.persistenceHandler,
            (int) (((Integer) GameState.slotN2.get(  GameState.scratchA  )).intValue() * FixedMath.roundToUnit(FixedMath.cos(Scale.roundToUnits(0L)) * 2880L) / 2880L) + 0,
            (int) (((Integer) GameState.slotN2.get(  GameState.scratchA  )).intValue() * FixedMath.roundToUnit(FixedMath.sin((long) Scale.roundToUnits(0L)) * 2880L) / 2880L) + 0 );
    // This guard keeps the division by size below from ever running with a zero size.
    if (((Integer) GameState.slotN2.get(  GameState.scratchA  )).intValue() != 0L){
        GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
        // The value is |2880*offset/size| with integer division, then multiplied by 2880000 and
        // divided by 2880, all in long. Offset 5 and size 10 give 1440, then 1440000, before
        // roundToUnits.
        GameApi.addEntry(10, GameState.scratchA, GameState.persistenceHandler.id,
                Scale.roundToUnits( Math.abs(2880L * ((Integer) GameState.slotO2.get( GameState.scratchA  )).intValue()
                    / ((Integer) GameState.slotN2.get( GameState.scratchA  )).intValue()) * 2880000L / 2880L), true ); }

    // These are read after setCell and addEntry, from whatever position JitterTimer reports at that
    // point.
    GameState.slotM2.put( GameState.scratchA  , new Integer(JitterTimer.getXAt(q,GameState.scratchA)) );
    GameState.slotL2.put( GameState.scratchA  , new Integer( JitterTimer.getYAt(q,GameState.scratchA)));
    GameState.scratchA   = scratch_a1  ; GameState.currentId   = active_id1  ; GameState.handlerA = handler_a1;
  }


  /**
   * Adds a sprite from dataShortRows[96] as a child of p, runs its event and centres it on p. It then
   * stores 2880 in slotN and the sprite's Y in slotM, both under the new sprite's id.
   */
  public static final void layoutEventRow( int p)
  {
    SpriteManager q=GameCanvas.instance.renderer;
    int         scratch_a1 = GameState.scratchA  ; int active_id1 = GameState.currentId  ;IntList handler_a1 = GameState.handlerA;
    GameState.scratchA   = p;

    int event_row = q.addSprite( Sprite.create(GameState.dataShortRows[96],86,32,20,15,   JitterTimer.getPeriodTicks(q), JitterTimer.getCycleTicks(q), Integer.MAX_VALUE, null , false));

    int scratch_a2 = GameState.scratchA  ; int parent_id2 = GameState.secondaryId  ; int active_id2 = GameState.currentId  ;
    // currentId also moves to the new sprite here, unlike in layoutDayArcs, and it is restored with
    // the others below.
    GameState.secondaryId   = GameState.scratchA  ;  GameState.scratchA   = event_row; GameState.currentId = event_row;       CommandDispatch.dispatchEvent( event_row);
    GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
    // Centring is parent X plus half the parent width minus half the child width, and the same
    // with heights. Parent X 0, width 100000 and child width 40000 give x 30000.
    GameApi.setCells(GameState.persistenceHandler,
            (int)(JitterTimer.getXAt(q,GameState.secondaryId) + 2880L * JitterTimer.getWidthAt(q,GameState.secondaryId) / 5760L
                    - 2880L * JitterTimer.getWidthAt(q,GameState.scratchA  ) / 5760L),
            (int)(JitterTimer.getYAt(q,GameState.secondaryId) + 2880L * JitterTimer.getHeightAt(q,GameState.secondaryId) / 5760L
                    - 2880L * JitterTimer.getHeightAt(q,GameState.scratchA  ) / 5760L));
    GameState.slotN.put( GameState.scratchA  , new Integer(2880));
    // This is read after setCells, so it holds the Y set by the centring above.
    GameState.slotM.put( GameState.scratchA  , new Integer(JitterTimer.getYAt(q,GameState.scratchA)));

    GameState.scratchA   = scratch_a2  ; GameState.secondaryId   = parent_id2  ; GameState.currentId   = active_id2  ;

    GameState.scratchA   = scratch_a1; GameState.currentId   = active_id1  ; GameState.handlerA = handler_a1;

  }

 /**
  * Runs layoutHeader, layoutRuler, layoutFooter and layoutGridLines on p in that order, each
  * returning with scratchA back at p, then adds a sprite from dataShortRows[95] near the bottom-right
  * corner.
  */
 public static final void layoutTitleBars( int p){


    SpriteManager q=GameCanvas.instance.renderer;
    int scratch_a1 = GameState.scratchA  ; int active_id1 = GameState.currentId  ;IntList handler_a1 = GameState.handlerA;
    GameState.scratchA   = p;

    layoutHeader(GameState.scratchA);
    layoutRuler(GameState.scratchA);
    layoutFooter(GameState.scratchA);
    layoutGridLines(GameState.scratchA);

    int event_bg = q.addSprite( Sprite.create(GameState.dataShortRows[95],193,34,92,24,   JitterTimer.getPeriodTicks(q), JitterTimer.getCycleTicks(q), Integer.MAX_VALUE, null , false));

    int scratch_a2 = GameState.scratchA  ; int parent_id2 = GameState.secondaryId  ; int active_id2 = GameState.currentId  ;
    GameState.secondaryId   = GameState.scratchA  ;  GameState.scratchA   = event_bg; GameState.currentId = event_bg;
    GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
    // The x puts the sprite's right edge 28800 short of the end of getShortSpan, and the y puts
    // its bottom edge 14400 short of the end of getLongSpan.
    GameApi.setCells(GameState.persistenceHandler, (int)((long) JitterTimer.getShortSpan(GameCanvas.instance) - JitterTimer.getWidthAt(q,GameState.scratchA  ) - 28800L), (int)((long) JitterTimer.getLongSpan(GameCanvas.instance) - JitterTimer.getHeightAt(q,GameState.scratchA  ) - 14400L));
    GameState.scratchA   = scratch_a2  ; GameState.secondaryId   = parent_id2  ; GameState.currentId   = active_id2  ;

    GameState.scratchA   = scratch_a1; GameState.currentId   = active_id1  ; GameState.handlerA = handler_a1;
  }

 /**
  * Adds a sprite from dataShortRows[94], centred horizontally on the short span, at the fixed y
  * 43200.
  */
 public static final void layoutHeader( int p) {

     SpriteManager q=GameCanvas.instance.renderer;
     int         scratch_a1 = GameState.scratchA  ; int active_id1 = GameState.currentId  ;IntList handler_a1 = GameState.handlerA;
     GameState.scratchA   = p;

     int         header = q.addSprite( Sprite.create(GameState.dataShortRows[94],197,6,160,101,   JitterTimer.getPeriodTicks(q), JitterTimer.getCycleTicks(q), Integer.MAX_VALUE, null , false));

     int scratch_a2 = GameState.scratchA  ; int parent_id2 = GameState.secondaryId  ; int active_id2 = GameState.currentId  ;
     GameState.secondaryId   = GameState.scratchA  ;  GameState.scratchA   = header; GameState.currentId   = header  ;
     GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
     // Half the span minus half the width: span 1000000 and width 200000 give x 400000.
     GameApi.setCells(GameState.persistenceHandler, (int)(2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L
              - 2880L * JitterTimer.getWidthAt(q,GameState.scratchA  ) / 5760L), 43200);
     GameState.scratchA   = scratch_a2  ; GameState.secondaryId   = parent_id2  ; GameState.currentId   = active_id2  ;

     GameState.scratchA   = scratch_a1; GameState.currentId   = active_id1  ; GameState.handlerA = handler_a1;
 }

 /**
  * Adds two sprites on either side of the horizontal centre of the short span. The dataShortRows[92]
  * sprite ends 14400 left of centre at y 921600, and the dataShortRows[93] sprite starts 14400 right
  * of centre at y 907200.
  */
 public static final void layoutFooter( int p) {

      SpriteManager q=GameCanvas.instance.renderer;
      int         scratch_a1 = GameState.scratchA  ; int active_id1 = GameState.currentId  ;IntList handler_a1 = GameState.handlerA;
      GameState.scratchA   = p;

      int         backhalf = q.addSprite(Sprite.create(GameState.dataShortRows[92],198,6,50,47,   JitterTimer.getPeriodTicks(q), JitterTimer.getCycleTicks(q), Integer.MAX_VALUE, null , false));

      int scratch_a2 = GameState.scratchA  ; int parent_id2 = GameState.secondaryId  ; int active_id2 = GameState.currentId  ;
      GameState.secondaryId   = GameState.scratchA  ;  GameState.scratchA   = backhalf; GameState.currentId   = backhalf;
      GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
      // The right edge is aligned here, so the full width is subtracted: centre 500000 and width
      // 100000 give x 385600, with the right edge at 485600.
      GameApi.setCells(GameState.persistenceHandler, (int)(2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L - JitterTimer.getWidthAt(q,GameState.scratchA  ) - 14400L), 921600);
      GameState.scratchA   = scratch_a2  ; GameState.secondaryId   = parent_id2  ; GameState.currentId   = active_id2  ;

      int         foreground=q.addSprite(Sprite.create(GameState.dataShortRows[93],199,6,50,53,   JitterTimer.getPeriodTicks(q), JitterTimer.getCycleTicks(q), Integer.MAX_VALUE, null , false));

      int scratch_a3 = GameState.scratchA  ; int parent_id3 = GameState.secondaryId  ; int active_id3 = GameState.currentId  ;
      GameState.secondaryId   = GameState.scratchA  ;  GameState.scratchA   = foreground; GameState.currentId   = foreground;
      GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
      // Only the left edge is tied to the span here, so this sprite's width does not affect its x.
      GameApi.setCells(GameState.persistenceHandler, (int)(2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L + 14400L), 907200);
      GameState.scratchA   = scratch_a3  ; GameState.secondaryId   = parent_id3  ; GameState.currentId   = active_id3  ;

      GameState.scratchA   = scratch_a1; GameState.currentId   = active_id1  ; GameState.handlerA = handler_a1;
 }

 /**
  * Places sprites centred on the short span: a divider, a top column divider with a row nested
  * under it and registered in its slotM list, and a bottom column divider. It then adds a
  * dispatched sprite near the top-right and two sprites along the bottom.
  */
 public static final void layoutGridLines( int p) {

      SpriteManager q=GameCanvas.instance.renderer;
      int         scratch_a1 = GameState.scratchA  ; int active_id1 = GameState.currentId  ;IntList handler_a1 = GameState.handlerA;
      GameState.scratchA   = p;
      // A closing panel lays the menu out again (the removal rules of types 166, 235, 240 and 241
      // in SpriteManager.redrawDirty) over what its opener left standing; that goes first, so
      // each of these items stands once.
      int[] menuGroups = {80, 161, 233, 151, 195, 234};
      for (int g = 0; g < menuGroups.length; g++) {
          IntList standing = SpriteManager.groups[menuGroups[g]];
          SpriteManager.groupLocks[menuGroups[g]]++;
          for (int i = 0; i < standing.size; i++) {
              if (standing.data[i] != -1) {
                  GameState.currentId = standing.data[i];
                  GameApi.selectItem(q, GameState.currentId, true);
              }
          }
          if (--SpriteManager.groupLocks[menuGroups[g]] < 0) SpriteManager.groupLocks[menuGroups[g]] = 0;
      }

      int         dividerline = q.addSprite(Sprite.create(GameState.dataShortRows[86],80,6,131,41,   JitterTimer.getPeriodTicks(q), JitterTimer.getCycleTicks(q), Integer.MAX_VALUE,GameState.dataIntRows[1] , false));

      int scratch_a2 = GameState.scratchA  ; int parent_id2 = GameState.secondaryId  ; int active_id2 = GameState.currentId  ;
      GameState.secondaryId   = GameState.scratchA  ;  GameState.scratchA   = dividerline; GameState.currentId   = dividerline;

      // setTable is reached through currentId, so currentId must already name the new sprite.
      q.getSpriteModel(GameState.currentId  ).applyData(GameState.dataIntTables[31]);

      GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
      // The divider is centred vertically, then raised by 28800 plus 57600, 86400 in all.
      GameApi.setCells(GameState.persistenceHandler, (int)(2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L - 2880L * JitterTimer.getWidthAt(q,GameState.scratchA  ) / 5760L),
              (int)(2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L - 2880L * JitterTimer.getHeightAt(q,GameState.scratchA  ) / 5760L - 28800L - 57600L));
      GameState.scratchA   = scratch_a2  ; GameState.secondaryId   = parent_id2  ; GameState.currentId   = active_id2  ;

      int         columndivider_top = q.addSprite(Sprite.create(GameState.dataShortRows[87],161,6,131,41,   JitterTimer.getPeriodTicks(q), JitterTimer.getCycleTicks(q), Integer.MAX_VALUE, null , false));

      int scratch_a3 = GameState.scratchA  ; int parent_id3 = GameState.secondaryId  ; int active_id3 = GameState.currentId  ;
      GameState.secondaryId   = GameState.scratchA  ; GameState.scratchA = columndivider_top; GameState.currentId   = columndivider_top;
      GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
      // Half the span minus half the height plus the full height leaves y at the centre plus half
      // the height, then 57600 is taken off. Span 2000000 and height 40000 give y 962400.
      GameApi.setCells(GameState.persistenceHandler, (int)(2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L - 2880L * JitterTimer.getWidthAt(q,GameState.scratchA  ) / 5760L),
              (int)(2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L - 2880L * JitterTimer.getHeightAt(q,GameState.scratchA  ) / 5760L
                      + JitterTimer.getHeightAt(q,GameState.scratchA  ) - 57600L));

      // Nested inside the column divider: the row placed under it.
      int         row = q.addSprite(Sprite.create(GameState.dataShortRows[88],207,6,75,30,   JitterTimer.getPeriodTicks(q), JitterTimer.getCycleTicks(q), Integer.MAX_VALUE, null , false));

      // scratchA still names columndivider_top here, so it becomes the row's parent.
      int scratch_a4 = GameState.scratchA  ; int parent_id4 = GameState.secondaryId  ; int active_id4 = GameState.currentId  ;
      GameState.secondaryId   = GameState.scratchA  ;  GameState.scratchA   = row; GameState.currentId   = row;
      GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
      // The row is centred on its parent horizontally, by half of parent width minus row width,
      // and sits 23040 past the parent's Y.
      GameApi.setCells(GameState.persistenceHandler,
              (int)(JitterTimer.getXAt(q,GameState.secondaryId) + 2880L * ((long) JitterTimer.getWidthAt(q,GameState.secondaryId) - JitterTimer.getWidthAt(q,GameState.scratchA  )) / 5760L),
              (int)(JitterTimer.getYAt(q,GameState.secondaryId) + 23040L) );
      // The list may be shared; copy it before changing it.
      PairList rowpairlist= (PairList) GameState.slotM.get( GameState.secondaryId  );
      // Only a list with depth above zero is cloned and stored back under the parent; with depth 0
      // the stored list is used as is.
      if (rowpairlist.depth>0) {
            GameState.slotM.put( GameState.secondaryId  ,rowpairlist.clone() );
            rowpairlist= (PairList) GameState.slotM.get( GameState.secondaryId  );}

      rowpairlist.findIndex(GameState.scratchA);

      GameState.scratchA   = scratch_a4  ; GameState.secondaryId   = parent_id4  ; GameState.currentId   = active_id4  ;
      // The two restores in a row unwind both nested levels, the row's and then the top divider's,
      // leaving scratchA at p.
      GameState.scratchA   = scratch_a3  ; GameState.secondaryId   = parent_id3  ; GameState.currentId   = active_id3  ;

      int         columndivider_bot = q.addSprite(Sprite.create(GameState.dataShortRows[89],233,6,131,41,   JitterTimer.getPeriodTicks(q), JitterTimer.getCycleTicks(q), Integer.MAX_VALUE, GameState.dataIntRows[1] , false));

      int scratch_a5 = GameState.scratchA  ; int parent_id5 = GameState.secondaryId  ; int active_id5 = GameState.currentId  ;
      GameState.secondaryId   = GameState.scratchA  ;  GameState.scratchA   = columndivider_bot; GameState.currentId   = columndivider_bot;
      q.getSpriteModel(GameState.currentId  ).applyData(GameState.dataIntTables[32]);
      GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
      // The y is the vertical centre plus one and a half heights (4320 over 2880), minus 28800; a
      // height of 20000 adds 30000.
      GameApi.setCells(GameState.persistenceHandler, (int)(2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L - 2880L * JitterTimer.getWidthAt(q,GameState.scratchA  ) / 5760L),
               (int)(2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L + JitterTimer.getHeightAt(q,GameState.scratchA  ) * 4320L / 2880L + -28800L));
       GameState.scratchA   = scratch_a5  ; GameState.secondaryId   = parent_id5  ; GameState.currentId   = active_id5  ;

       CommandDispatch dispatcher=CommandDispatch.instance;
       // This sprite comes from dispatch code 151. Only scratchA and secondaryId are switched for it;
       // currentId is left as it is and no dispatchEvent follows.
       int         lowerdivider_left= CommandDispatch.dispatch(151, JitterTimer.getPeriodTicks(q), JitterTimer.getCycleTicks(q), Integer.MAX_VALUE, false, 6 , true);

       int scratch_a6 = GameState.scratchA  ; int parent_id6 = GameState.secondaryId  ;
       GameState.secondaryId   = GameState.scratchA  ;  GameState.scratchA   = lowerdivider_left;
       GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
       // The sprite's right edge sits 14400 short of the end of the short span, and its y is fixed
       // at 14400.
       GameApi.setCells(GameState.persistenceHandler, (int)((long) JitterTimer.getShortSpan(GameCanvas.instance) - JitterTimer.getWidthAt(q,GameState.scratchA  ) - 14400L), 14400);
       GameState.scratchA   = scratch_a6  ; GameState.secondaryId   = parent_id6  ;


       int         anchor_left = q.addSprite(Sprite.create(GameState.dataShortRows[90],195,6,30,30,   JitterTimer.getPeriodTicks(q), JitterTimer.getCycleTicks(q), Integer.MAX_VALUE, null , false));

       int scratch_a7 = GameState.scratchA  ; int parent_id7 = GameState.secondaryId  ; int active_id7 = GameState.currentId  ;
       GameState.secondaryId   = GameState.scratchA  ;  GameState.scratchA   = anchor_left; GameState.currentId   = anchor_left;
       // Unlike lowerdivider_left, this sprite's event is run before it is placed.
       CommandDispatch.dispatchEvent( anchor_left);
       GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
       // The x is fixed at 14400, and the bottom edge sits 14400 short of the end of the long
       // span.
       GameApi.setCells(GameState.persistenceHandler,
          14400, (int)((long) JitterTimer.getLongSpan(GameCanvas.instance) - JitterTimer.getHeightAt(q,GameState.scratchA  ) - 14400L));
       GameState.scratchA   = scratch_a7  ; GameState.secondaryId   = parent_id7  ; GameState.currentId   = active_id7  ;

       int         ear_right= q.addSprite(Sprite.create(GameState.dataShortRows[91],234,6,30,30,   JitterTimer.getPeriodTicks(q), JitterTimer.getCycleTicks(q), Integer.MAX_VALUE,GameState.dataIntRows[1] , false));

       int scratch_a8 = GameState.scratchA  ; int parent_id8 = GameState.secondaryId  ; int active_id8 = GameState.currentId  ;
       GameState.secondaryId   = GameState.scratchA  ;  GameState.scratchA   = ear_right; GameState.currentId   = ear_right;
       q.getSpriteModel(  GameState.currentId ).applyData(GameState.dataIntTables[33]);
       GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
       // Same bottom margin as anchor_left, but with x fixed at 115200.
       GameApi.setCells(GameState.persistenceHandler,
           115200,
           (int)((long) JitterTimer.getLongSpan(GameCanvas.instance) - JitterTimer.getHeightAt(q,GameState.scratchA  ) - 14400L) );
       GameState.scratchA   = scratch_a8  ; GameState.secondaryId   = parent_id8  ; GameState.currentId   = active_id8  ;

      GameState.scratchA   = scratch_a1; GameState.currentId   = active_id1  ; GameState.handlerA = handler_a1;
 }

 /**
  * Sets the slot of two sprites from the end of the long span and calls updateItem on each, with
  * 28800 and 31680. The dispatched code-50 sprite sits 72000 higher than the dataShortRows[85]
  * sprite.
  */
 public static final void layoutRuler( int p) {

	  SpriteManager q=GameCanvas.instance.renderer;
      int         scratch_a1 = GameState.scratchA  ; int active_id1 = GameState.currentId  ;IntList handler_a1 = GameState.handlerA;
      GameState.scratchA   = p;
      // The board keeps these two standing and its Back lays the menu out again
      // (toggleMode, layoutTitleBars); the standing ones go first, so each stands once.
      int[] groundGroups = {50, 196};
      for (int g = 0; g < groundGroups.length; g++) {
          IntList standing = SpriteManager.groups[groundGroups[g]];
          SpriteManager.groupLocks[groundGroups[g]]++;
          for (int i = 0; i < standing.size; i++) {
              if (standing.data[i] != -1) {
                  GameState.currentId = standing.data[i];
                  GameApi.selectItem(q, GameState.currentId, true);
              }
          }
          if (--SpriteManager.groupLocks[groundGroups[g]] < 0) SpriteManager.groupLocks[groundGroups[g]] = 0;
      }

      CommandDispatch dispatcher=CommandDispatch.instance;
      int t_event = CommandDispatch.dispatch(50, JitterTimer.getPeriodTicks(q), JitterTimer.getCycleTicks(q), Integer.MAX_VALUE, false, 6, true);

      int scratch_a9 = GameState.scratchA  ; int parent_id9 = GameState.secondaryId  ;
      GameState.secondaryId   = GameState.scratchA; GameState.scratchA   = t_event;
      GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
      // setSlot takes one value here instead of the x and y pair of setCells: long span minus the
      // sprite's own height minus 72000.
      GameApi.setSlot(GameState.persistenceHandler, (int)((long) JitterTimer.getLongSpan(GameCanvas.instance) - JitterTimer.getHeightAt(q,GameState.scratchA  ) - 72000L));
      GameApi.updateItem(q,GameState.persistenceHandler, 28800,false);
      GameState.scratchA = scratch_a9; GameState.secondaryId   = parent_id9 ;


      int r_bottom= q.addSprite(Sprite.create( GameState.dataShortRows[85],196,6,240,127,   JitterTimer.getPeriodTicks(q), JitterTimer.getCycleTicks(q), Integer.MAX_VALUE, null , false));

      int scratch_a10 = GameState.scratchA  ; int parent_id10 = GameState.secondaryId  ; int active_id10 = GameState.currentId  ;
      GameState.secondaryId   = GameState.scratchA  ;  GameState.scratchA   = r_bottom; GameState.currentId   = r_bottom;
      GameState.persistenceHandler = q.getSprite(GameState.scratchA  );
      // No margin here: long span minus the sprite's own height.
      GameApi.setSlot( GameState.persistenceHandler, (int)((long) JitterTimer.getLongSpan(GameCanvas.instance) - JitterTimer.getHeightAt(q,GameState.scratchA  )));
      GameApi.updateItem(q,GameState.persistenceHandler, 31680,false);
      GameState.scratchA   = scratch_a10  ; GameState.secondaryId   = parent_id10  ; GameState.currentId   = active_id10  ;
      GameState.scratchA   = scratch_a1; GameState.currentId   = active_id1  ; GameState.handlerA = handler_a1;
 }

 /**
  * Steps the mode value in timeThresholds[7] down one notch per call. 5760 becomes 2880, then
  * clearActiveLists runs, groups 107 and 85 are reselected and layoutTitleBars runs. 8640 becomes
  * 5760, then refreshForeground and layoutBoard run. Any other value, 2880 included, changes
  * nothing.
  */
 public static final void toggleMode( int p) {

	  SpriteManager q=GameCanvas.instance.renderer;
	  int         scratch_a1 = GameState.scratchA  ; int active_id1=GameState.currentId  ; IntList handler_a1 = GameState.handlerA ;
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
                  // currentId is overwritten for each item; the final restore puts back the
                  // caller's value.
                  GameState.currentId   = g.data[i];
                  GameApi.selectItem(q,  GameState.currentId  ,true);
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
                  GameState.currentId   = g.data[i];
                  GameApi.selectItem(q, GameState.currentId ,true );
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
      GameState.scratchA   = scratch_a1  ; GameState.currentId=active_id1  ; GameState.handlerA = handler_a1;
  }

/*
 * Keeps groups of entities and their linked child sprites in step with the renderer: it refreshes
 * fixed sets of registry groups, lays out a board with overlays, links overlays to their parent
 * and positions, hides or labels entities. Every public method saves the shared GameState fields
 * scratchA, currentId and handlerA, sets scratchA to its handle, and restores all three before
 * returning, so callers and nested calls see their own values again. Group loops share one
 * pattern: raise the group's lock counter, visit each non-empty slot with currentId set to it,
 * then lower and clamp the counter. Offsets that updateCells stores in slotF and slotE are read
 * back by placeMarker when it moves the children listed in slotG.
 */

	/**
	 * Refreshes every live entity in a fixed list of nine registry groups, in the listed order,
	 * passing true to selectItem for each one.
	 */
	public static final void refreshForeground(int handle) {
		SpriteManager renderer = GameCanvas.instance.renderer;
		int temp0;
		int temp1;
		IntList temp2;
		// These three globals are overwritten here or by the callees, so they are copied to locals
		// and put back at the end.
		temp0 = GameState.scratchA;
		temp1 = GameState.currentId;
		temp2 = GameState.handlerA;
		// The handle is published as scratchA for anything reading it during the refreshes; the
		// loops themselves pass currentId.
		GameState.scratchA = handle;
		// Each group is guarded by its lock counter while its members are visited
		IntList list0 = SpriteManager.groups[83];
		SpriteManager.groupLocks[83]++;
		// size is re-read on each pass, so entries appended to the group during the loop are also
		// visited; slots holding -1 are empty and skipped.
		for (int i=0; i<list0.size; i++) {
			if (list0.data[i] == -1) {
				continue;
			}
			GameState.currentId = list0.data[i];
			GameApi.selectItem(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[83]--;
		// The counter is clamped at zero so it never goes negative, even if it was reset while the
		// loop ran.
		if (SpriteManager.groupLocks[83] < 0) {
			SpriteManager.groupLocks[83] = 0;
		}
		IntList list1 = SpriteManager.groups[88];
		SpriteManager.groupLocks[88]++;
		for (int i=0; i<list1.size; i++) {
			if (list1.data[i] == -1) {
				continue;
			}
			GameState.currentId = list1.data[i];
			GameApi.selectItem(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[88]--;
		if (SpriteManager.groupLocks[88] < 0) {
			SpriteManager.groupLocks[88] = 0;
		}
		IntList list2 = SpriteManager.groups[81];
		SpriteManager.groupLocks[81]++;
		for (int i=0; i<list2.size; i++) {
			if (list2.data[i] == -1) {
				continue;
			}
			GameState.currentId = list2.data[i];
			GameApi.selectItem(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[81]--;
		if (SpriteManager.groupLocks[81] < 0) {
			SpriteManager.groupLocks[81] = 0;
		}
		IntList list3 = SpriteManager.groups[87];
		SpriteManager.groupLocks[87]++;
		for (int i=0; i<list3.size; i++) {
			if (list3.data[i] == -1) {
				continue;
			}
			GameState.currentId = list3.data[i];
			GameApi.selectItem(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[87]--;
		if (SpriteManager.groupLocks[87] < 0) {
			SpriteManager.groupLocks[87] = 0;
		}
		IntList list4 = SpriteManager.groups[112];
		SpriteManager.groupLocks[112]++;
		for (int i=0; i<list4.size; i++) {
			if (list4.data[i] == -1) {
				continue;
			}
			GameState.currentId = list4.data[i];
			GameApi.selectItem(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[112]--;
		if (SpriteManager.groupLocks[112] < 0) {
			SpriteManager.groupLocks[112] = 0;
		}
		IntList list5 = SpriteManager.groups[131];
		SpriteManager.groupLocks[131]++;
		for (int i=0; i<list5.size; i++) {
			if (list5.data[i] == -1) {
				continue;
			}
			GameState.currentId = list5.data[i];
			GameApi.selectItem(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[131]--;
		if (SpriteManager.groupLocks[131] < 0) {
			SpriteManager.groupLocks[131] = 0;
		}
		IntList list6 = SpriteManager.groups[145];
		SpriteManager.groupLocks[145]++;
		for (int i=0; i<list6.size; i++) {
			if (list6.data[i] == -1) {
				continue;
			}
			GameState.currentId = list6.data[i];
			GameApi.selectItem(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[145]--;
		if (SpriteManager.groupLocks[145] < 0) {
			SpriteManager.groupLocks[145] = 0;
		}
		IntList list7 = SpriteManager.groups[244];
		SpriteManager.groupLocks[244]++;
		for (int i=0; i<list7.size; i++) {
			if (list7.data[i] == -1) {
				continue;
			}
			GameState.currentId = list7.data[i];
			GameApi.selectItem(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[244]--;
		if (SpriteManager.groupLocks[244] < 0) {
			SpriteManager.groupLocks[244] = 0;
		}
		// Group 151 is also the last group refreshed by refreshBackground, so entities in it are
		// refreshed by both methods.
		IntList list8 = SpriteManager.groups[151];
		SpriteManager.groupLocks[151]++;
		for (int i=0; i<list8.size; i++) {
			if (list8.data[i] == -1) {
				continue;
			}
			GameState.currentId = list8.data[i];
			GameApi.selectItem(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[151]--;
		if (SpriteManager.groupLocks[151] < 0) {
			SpriteManager.groupLocks[151] = 0;
		}
		// Restores the caller's globals in the same order they were saved.
		GameState.scratchA = temp0;
		GameState.currentId = temp1;
		GameState.handlerA = temp2;
	}


	/**
	 * Same save, refresh and restore pattern as refreshForeground, over a different set of ten
	 * groups ending with group 151.
	 */
	public static final void refreshBackground(int handle) {
		SpriteManager renderer = GameCanvas.instance.renderer;
		int temp3;
		int temp4;
		IntList temp5;
		temp3 = GameState.scratchA;
		temp4 = GameState.currentId;
		temp5 = GameState.handlerA;
		GameState.scratchA = handle;
		IntList list0 = SpriteManager.groups[80];
		SpriteManager.groupLocks[80]++;
		for (int i=0; i<list0.size; i++) {
			if (list0.data[i] == -1) {
				continue;
			}
			GameState.currentId = list0.data[i];
			GameApi.selectItem(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[80]--;
		if (SpriteManager.groupLocks[80] < 0) {
			SpriteManager.groupLocks[80] = 0;
		}
		IntList list1 = SpriteManager.groups[161];
		SpriteManager.groupLocks[161]++;
		for (int i=0; i<list1.size; i++) {
			if (list1.data[i] == -1) {
				continue;
			}
			GameState.currentId = list1.data[i];
			GameApi.selectItem(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[161]--;
		if (SpriteManager.groupLocks[161] < 0) {
			SpriteManager.groupLocks[161] = 0;
		}
		IntList list2 = SpriteManager.groups[233];
		SpriteManager.groupLocks[233]++;
		for (int i=0; i<list2.size; i++) {
			if (list2.data[i] == -1) {
				continue;
			}
			GameState.currentId = list2.data[i];
			GameApi.selectItem(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[233]--;
		if (SpriteManager.groupLocks[233] < 0) {
			SpriteManager.groupLocks[233] = 0;
		}
		IntList list3 = SpriteManager.groups[193];
		SpriteManager.groupLocks[193]++;
		for (int i=0; i<list3.size; i++) {
			if (list3.data[i] == -1) {
				continue;
			}
			GameState.currentId = list3.data[i];
			GameApi.selectItem(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[193]--;
		if (SpriteManager.groupLocks[193] < 0) {
			SpriteManager.groupLocks[193] = 0;
		}
		IntList list4 = SpriteManager.groups[197];
		SpriteManager.groupLocks[197]++;
		for (int i=0; i<list4.size; i++) {
			if (list4.data[i] == -1) {
				continue;
			}
			GameState.currentId = list4.data[i];
			GameApi.selectItem(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[197]--;
		if (SpriteManager.groupLocks[197] < 0) {
			SpriteManager.groupLocks[197] = 0;
		}
		IntList list5 = SpriteManager.groups[195];
		SpriteManager.groupLocks[195]++;
		for (int i=0; i<list5.size; i++) {
			if (list5.data[i] == -1) {
				continue;
			}
			GameState.currentId = list5.data[i];
			GameApi.selectItem(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[195]--;
		if (SpriteManager.groupLocks[195] < 0) {
			SpriteManager.groupLocks[195] = 0;
		}
		IntList list6 = SpriteManager.groups[198];
		SpriteManager.groupLocks[198]++;
		for (int i=0; i<list6.size; i++) {
			if (list6.data[i] == -1) {
				continue;
			}
			GameState.currentId = list6.data[i];
			GameApi.selectItem(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[198]--;
		if (SpriteManager.groupLocks[198] < 0) {
			SpriteManager.groupLocks[198] = 0;
		}
		IntList list7 = SpriteManager.groups[199];
		SpriteManager.groupLocks[199]++;
		for (int i=0; i<list7.size; i++) {
			if (list7.data[i] == -1) {
				continue;
			}
			GameState.currentId = list7.data[i];
			GameApi.selectItem(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[199]--;
		if (SpriteManager.groupLocks[199] < 0) {
			SpriteManager.groupLocks[199] = 0;
		}
		IntList list8 = SpriteManager.groups[234];
		SpriteManager.groupLocks[234]++;
		for (int i=0; i<list8.size; i++) {
			if (list8.data[i] == -1) {
				continue;
			}
			GameState.currentId = list8.data[i];
			GameApi.selectItem(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[234]--;
		if (SpriteManager.groupLocks[234] < 0) {
			SpriteManager.groupLocks[234] = 0;
		}
		IntList list9 = SpriteManager.groups[151];
		SpriteManager.groupLocks[151]++;
		for (int i=0; i<list9.size; i++) {
			if (list9.data[i] == -1) {
				continue;
			}
			GameState.currentId = list9.data[i];
			GameApi.selectItem(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[151]--;
		if (SpriteManager.groupLocks[151] < 0) {
			SpriteManager.groupLocks[151] = 0;
		}
		GameState.scratchA = temp3;
		GameState.currentId = temp4;
		GameState.handlerA = temp5;
	}


	/**
	 * Sets up the board for the given handle: stores its initial slot values, runs createMarker on
	 * every member of group 12, then creates three overlays and positions each against the screen
	 * spans.
	 */
	public static final void layoutBoard(int handle) {
		SpriteManager renderer = GameCanvas.instance.renderer;
		int temp18;
		int temp19;
		IntList temp20;
		temp18 = GameState.scratchA;
		temp19 = GameState.currentId;
		temp20 = GameState.handlerA;
		GameState.scratchA = handle;
		GameState.slotH.put(GameState.scratchA, new Integer(0));
		GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
		// The entry is built from the board sprite's id, so the sprite must already exist
		// in the renderer.
		GameApi.addEntry(11, GameState.scratchA, GameState.persistenceHandler.id, 500, false);
		GameState.timeThresholds[7] = 5760;
		GameState.slotM.put(GameState.scratchA, new Integer(2880));
		GameState.slotL.put(GameState.scratchA, new Integer(0));
		IntList list10 = SpriteManager.groups[12];
		SpriteManager.groupLocks[12]++;
		for (int i=0; i<list10.size; i++) {
			if (list10.data[i] == -1) {
				continue;
			}
			GameState.currentId = list10.data[i];
			// createMarker gets the member id, while scratchA still holds the board handle.
			ScheduleUpdater.createMarker(GameState.currentId);
		}
		SpriteManager.groupLocks[12]--;
		if (SpriteManager.groupLocks[12] < 0) {
			SpriteManager.groupLocks[12] = 0;
		}
		CommandDispatch layout54 = CommandDispatch.instance;
		// dispatch returns the new overlay's id; the board handle moves into secondaryId and the
		// overlay becomes scratchA, so the calls below act on the overlay while still able to
		// reach the board.
		int overlay54 = CommandDispatch.dispatch(114, JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, false, 35, true);
		int savedTarget54 = GameState.scratchA;
		int savedSlot54 = GameState.secondaryId;
		GameState.secondaryId = GameState.scratchA;
		GameState.scratchA = overlay54;
		CommandDispatch.dispatchEvent(overlay54);
		GameState.slotN.put(GameState.scratchA, new Integer(2880));
		// Products are done in long so a large span or size times 2880 cannot overflow int. x is
		// half the short span minus half the overlay width, which centres it: span 1000 and width
		// 200 give 500 - 100 = 400. y uses the same centring on the long span, then subtracts
		// 8640.
		ScheduleUpdater.placeAt(GameState.scratchA, (int) (2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L - 2880L * JitterTimer.getWidthAt(renderer, GameState.scratchA) / 5760L), (int) (2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L - 2880L * JitterTimer.getHeightAt(renderer, GameState.scratchA) / 5760L - 8640L));
		// Keyed by the board handle held in secondaryId, not by the overlay, so the board keeps the
		// first overlay's width.
		GameState.slotK.put(GameState.secondaryId, new Integer(JitterTimer.getWidthAt(renderer, GameState.scratchA)));
		ScheduleUpdater.addSeasonTiles(GameState.scratchA);
		// Swaps the board handle back into scratchA before the next overlay is created.
		GameState.scratchA = savedTarget54;
		GameState.secondaryId = savedSlot54;
		CommandDispatch layout55 = CommandDispatch.instance;
		int overlay55 = CommandDispatch.dispatch(114, JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, false, 35, true);
		int savedTarget55 = GameState.scratchA;
		int savedSlot55 = GameState.secondaryId;
		GameState.secondaryId = GameState.scratchA;
		GameState.scratchA = overlay55;
		CommandDispatch.dispatchEvent(overlay55);
		GameState.slotN.put(GameState.scratchA, new Integer(5760));
		// x is the full short span minus a seventh of the overlay width (2880/20160): span 1000
		// and width 140 give 1000 - 20 = 980. y is computed as for the first overlay.
		ScheduleUpdater.placeAt(GameState.scratchA, (int) (JitterTimer.getShortSpan(GameCanvas.instance) - 2880L * JitterTimer.getWidthAt(renderer, GameState.scratchA) / 20160L), (int) (2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L - 2880L * JitterTimer.getHeightAt(renderer, GameState.scratchA) / 5760L - 8640L));
		ScheduleUpdater.addSeasonTiles(GameState.scratchA);
		GameState.scratchA = savedTarget55;
		GameState.secondaryId = savedSlot55;
		SolonGame.instance.showAdsAtGravity(49);
		CommandDispatch layout56 = CommandDispatch.instance;
		int overlay56 = CommandDispatch.dispatch(151, JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, false, 6, true);
		int savedTarget56 = GameState.scratchA;
		int savedSlot56 = GameState.secondaryId;
		GameState.secondaryId = GameState.scratchA;
		GameState.scratchA = overlay56;
		GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
		// Right-aligns the third overlay: x is the short span minus its width minus 14400, and the
		// second value is fixed.
		GameApi.setCells(GameState.persistenceHandler, (int) ((long) JitterTimer.getShortSpan(GameCanvas.instance) - JitterTimer.getWidthAt(renderer, GameState.scratchA) - 14400L), 129600);
		GameState.scratchA = savedTarget56;
		GameState.secondaryId = savedSlot56;
		// Restores the caller's globals after all three overlay swaps have been undone.
		GameState.scratchA = temp18;
		GameState.currentId = temp19;
		GameState.handlerA = temp20;
	}


	/**
	 * Creates a child sprite for the handle, centres it on the handle's bottom edge, links the two
	 * through their slotG and slotM lists, then stores the child's offsets in slotF and slotE for
	 * placeMarker.
	 */
	public static final void updateCells(int handle) {
		SpriteManager renderer = GameCanvas.instance.renderer;
		int temp31;
		int temp32;
		IntList temp33;
		temp31 = GameState.scratchA;
		temp32 = GameState.currentId;
		temp33 = GameState.handlerA;
		GameState.scratchA = handle;
		CommandDispatch layout63 = CommandDispatch.instance;
		int overlay63 = CommandDispatch.loadSprite(98, JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, false, true);
		int savedTarget63 = GameState.scratchA;
		int savedSlot63 = GameState.secondaryId;
		GameState.secondaryId = GameState.scratchA;
		GameState.scratchA = overlay63;
		CommandDispatch.dispatchEvent(overlay63);
		GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
		// x is the parent's x plus half the parent width minus half the child width; y puts the
		// child's bottom 2880 above the parent's bottom. Parent at (100, 50), size 400 x 300,
		// child 100 x 80 gives x = 100 + 200 - 50 = 250 and y = 50 + 300 - 80 - 2880.
		GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(renderer, GameState.secondaryId) + 2880L * JitterTimer.getWidthAt(renderer, GameState.secondaryId) / 5760L - (2880L * JitterTimer.getWidthAt(renderer, GameState.scratchA) / 5760L)), (int) ((long) JitterTimer.getYAt(renderer, GameState.secondaryId) + JitterTimer.getHeightAt(renderer, GameState.secondaryId) - JitterTimer.getHeightAt(renderer, GameState.scratchA) - 2880L));
		// Copy the shared list before changing it
		PairList pairList64 = (PairList)GameState.slotG.get(GameState.secondaryId);
		// A clone is made only when depth is above zero; it replaces the stored list under the
		// same key and is read back, so the call below works on the stored copy.
		if (pairList64.depth > 0) {
			GameState.slotG.put(GameState.secondaryId, pairList64.clone());
			pairList64 = (PairList)GameState.slotG.get(GameState.secondaryId);
		}
		// The parent's slotG list gets the child id here, and below the child's slotM list gets
		// the parent id, in the same copy-then-call way.
		pairList64.findIndex(GameState.scratchA);
		PairList pairList65 = (PairList)GameState.slotM.get(GameState.scratchA);
		if (pairList65.depth > 0) {
			GameState.slotM.put(GameState.scratchA, pairList65.clone());
			pairList65 = (PairList)GameState.slotM.get(GameState.scratchA);
		}
		pairList65.findIndex(GameState.secondaryId);
		// The handle is back in scratchA, so the two offsets below belong to the parent.
		GameState.scratchA = savedTarget63;
		GameState.secondaryId = savedSlot63;
		// Half of the parent width minus the first slotG child's width, or half the parent width
		// when the list is empty (firstKey -1): widths 300 and 100 give 100. A missing slotG list
		// for the handle throws here.
		GameState.slotF.put(GameState.scratchA, new Integer((int)(2880L * ((long) JitterTimer.getWidthAt(renderer, GameState.scratchA) - ((((PairList)GameState.slotG.get(GameState.scratchA)).firstKey() == -1) ? 0 : JitterTimer.getWidthAt(renderer, ((PairList)GameState.slotG.get(GameState.scratchA)).firstKey()))) / 5760L)));
		// Parent height minus the first child's height minus 2880, or minus zero height when there
		// is no child; this is the y offset placeMarker adds.
		GameState.slotE.put(GameState.scratchA, new Integer((int)((long) JitterTimer.getHeightAt(renderer, GameState.scratchA) - ((((PairList)GameState.slotG.get(GameState.scratchA)).firstKey() == -1) ? 0 : JitterTimer.getHeightAt(renderer, ((PairList)GameState.slotG.get(GameState.scratchA)).firstKey())) - 2880L)));
		GameState.scratchA = temp31;
		GameState.currentId = temp32;
		GameState.handlerA = temp33;
	}


	/**
	 * Resets the handle's sprite and its linked sprites, moves it to a slot derived from value,
	 * repositions its slotG children, then notifies group 84 and, once per reset of
	 * timeThresholds[6], group 19.
	 */
	public static final void placeMarker(int handle, long value) {
		SpriteManager renderer = GameCanvas.instance.renderer;
		int temp64;
		int temp65;
		IntList temp66;
		temp64 = GameState.scratchA;
		temp65 = GameState.currentId;
		temp66 = GameState.handlerA;
		GameState.scratchA = handle;
		GameState.slotN.put(GameState.scratchA, new Integer(2880));
		// The handle's x minus the x of the first slotJ entry, or the handle's own x when slotJ is
		// empty.
		GameState.slotD.put(GameState.scratchA, new Integer((int)((long) JitterTimer.getXAt(renderer, GameState.scratchA) - ((((PairList)GameState.slotJ.get(GameState.scratchA)).firstKey() == -1) ? 0 : JitterTimer.getXAt(renderer, ((PairList)GameState.slotJ.get(GameState.scratchA)).firstKey())))));
		// The item kind inserted depends only on whether persistent variable 114 is zero: 4 when
		// it is, 7 otherwise.
		if (GameState.persistentVars[114] == 0) {
			GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
			GameApi.insertItem(renderer, GameState.persistenceHandler, 4, true);
		} else {
			GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
			GameApi.insertItem(renderer, GameState.persistenceHandler, 7, true);
		}
		GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
		GameApi.setAlpha(GameState.persistenceHandler, 0);
		GameApi.setLayer(GameState.persistenceHandler, 0);
		int saved65_1 = GameState.currentId;
		PairList pairList65 = (PairList)GameState.slotG.get(GameState.scratchA);
		// The list is locked while it is walked and unlocked afterwards; entries that are not live
		// are skipped. currentId is saved around each such loop because the loop overwrites it.
		pairList65.lock();
		for (int i=0; i<pairList65.size(); i++) {
			if (pairList65.isLive(i) == false) {
				continue;
			}
			GameState.currentId = pairList65.keyAt(i);
			GameState.persistenceHandler = renderer.getSprite(GameState.currentId);
			GameApi.setAlpha(GameState.persistenceHandler, 0);
			GameApi.setLayer(GameState.persistenceHandler, 0);
		}
		pairList65.unlock();
		GameState.currentId = saved65_1;
		int saved68_1 = GameState.currentId;
		PairList pairList68 = (PairList)GameState.slotB.get(GameState.scratchA);
		pairList68.lock();
		for (int i=0; i<pairList68.size(); i++) {
			if (pairList68.isLive(i) == false) {
				continue;
			}
			GameState.currentId = pairList68.keyAt(i);
			GameState.persistenceHandler = renderer.getSprite(GameState.currentId);
			// slotB members get their color and value set to zero, where slotG members above get
			// alpha and layer set to zero.
			GameApi.setColor(GameState.persistenceHandler, 0);
			GameApi.setValue(GameState.persistenceHandler, 0);
		}
		pairList68.unlock();
		GameState.currentId = saved68_1;
		GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
		// The slot is value minus the sprite's height plus 5760: value 10000 and height 3000 give
		// 12760.
		GameApi.setSlot(GameState.persistenceHandler, (int) (value - JitterTimer.getHeightAt(renderer, GameState.scratchA) + 5760L));
		int saved71_1 = GameState.currentId;
		PairList pairList71 = (PairList)GameState.slotG.get(GameState.scratchA);
		pairList71.lock();
		for (int i=0; i<pairList71.size(); i++) {
			if (pairList71.isLive(i) == false) {
				continue;
			}
			GameState.currentId = pairList71.keyAt(i);
			GameState.persistenceHandler = renderer.getSprite(GameState.currentId);
			// Uses the slotF and slotE offsets stored by updateCells for this handle; if either is
			// missing and a live child exists, unboxing the null throws, so updateCells must have
			// run for the handle first.
			GameApi.setCells(GameState.persistenceHandler, (int)((long) JitterTimer.getXAt(renderer, GameState.scratchA) + ((Integer)GameState.slotF.get(GameState.scratchA)).intValue()), (int)((long) JitterTimer.getYAt(renderer, GameState.scratchA) + ((Integer)GameState.slotE.get(GameState.scratchA)).intValue()));
		}
		pairList71.unlock();
		GameState.currentId = saved71_1;
		IntList list87 = SpriteManager.groups[84];
		SpriteManager.groupLocks[84]++;
		for (int i=0; i<list87.size; i++) {
			if (list87.data[i] == -1) {
				continue;
			}
			GameState.currentId = list87.data[i];
			// triggerCheckSeven runs for each member with scratchA still holding this handle.
			ScheduleUpdater.triggerCheckSeven(GameState.currentId);
		}
		SpriteManager.groupLocks[84]--;
		if (SpriteManager.groupLocks[84] < 0) {
			SpriteManager.groupLocks[84] = 0;
		}
		GameState.timeThresholds[5] = 2880;
		// Only when timeThresholds[6] equals 2880 is it cleared and group 19 reset, so a second
		// call does nothing there until something sets it to 2880 again.
		if (GameState.timeThresholds[6] == 2880L) {
			GameState.timeThresholds[6] = 0;
			IntList list88 = SpriteManager.groups[19];
			SpriteManager.groupLocks[19]++;
			for (int i=0; i<list88.size; i++) {
				if (list88.data[i] == -1) {
					continue;
				}
				GameState.currentId = list88.data[i];
				ScheduleUpdater.resetOverlays(GameState.currentId);
			}
			SpriteManager.groupLocks[19]--;
			if (SpriteManager.groupLocks[19] < 0) {
				SpriteManager.groupLocks[19] = 0;
			}
		}
		GameState.scratchA = temp64;
		GameState.currentId = temp65;
		GameState.handlerA = temp66;
	}


	/**
	 * Moves the handle's sprite to (x, y) and then moves every live slotG child to the handle's
	 * end point.
	 */
	public static final void setOffset(int handle, long x, long y) {
		SpriteManager renderer = GameCanvas.instance.renderer;
		int temp75;
		int temp76;
		IntList temp77;
		temp75 = GameState.scratchA;
		temp76 = GameState.currentId;
		temp77 = GameState.handlerA;
		GameState.scratchA = handle;
		GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
		// The casts keep only the low 32 bits of each long, so coordinates outside the int range
		// wrap.
		GameApi.setPosition(GameState.persistenceHandler, (int)x + 0, (int)y + 0);
		int saved76_1 = GameState.currentId;
		PairList pairList76 = (PairList)GameState.slotG.get(GameState.scratchA);
		pairList76.lock();
		for (int i=0; i<pairList76.size(); i++) {
			if (pairList76.isLive(i) == false) {
				continue;
			}
			GameState.currentId = pairList76.keyAt(i);
			GameState.persistenceHandler = renderer.getSprite(GameState.currentId);
			// All children receive the same position, the end x and y of the handle, not the
			// offsets kept in slotF and slotE.
			GameApi.setPosition(GameState.persistenceHandler, JitterTimer.getEndX(renderer, GameState.scratchA) + 0, JitterTimer.getRightAt(renderer, GameState.scratchA) + 0);
		}
		pairList76.unlock();
		GameState.currentId = saved76_1;
		GameState.scratchA = temp75;
		GameState.currentId = temp76;
		GameState.handlerA = temp77;
	}


	/**
	 * Shows the handle's slotJ value: below 28800 hour icons are added instead; otherwise text
	 * fields 6 and 3 both get the value rounded by Scale.roundToUnits.
	 */
	public static final void showStatus(int handle) {
		SpriteManager renderer = GameCanvas.instance.renderer;
		int temp81;
		int temp82;
		IntList temp83;
		temp81 = GameState.scratchA;
		temp82 = GameState.currentId;
		temp83 = GameState.handlerA;
		GameState.scratchA = handle;
		// Requires a slotJ entry holding an Integer for the handle; a missing entry throws when
		// unboxed.
		if (((Integer)GameState.slotJ.get(GameState.scratchA)).intValue() < 28800L) {
			ScheduleUpdater.addHourIcons(GameState.scratchA);
		} else {
			renderer.getSpriteModel(GameState.scratchA).setText(6, Integer.toString(Scale.roundToUnits((long) ((Integer)GameState.slotJ.get(GameState.scratchA)).intValue())));
			renderer.getSpriteModel(GameState.scratchA).setText(3, Integer.toString(Scale.roundToUnits((long) ((Integer)GameState.slotJ.get(GameState.scratchA)).intValue())));
		}
		GameState.scratchA = temp81;
		GameState.currentId = temp82;
		GameState.handlerA = temp83;
	}

/*
 * Builds and updates the on-screen parts of a schedule entry, where an entry is an int id into the
 * renderer registry and into GameState's slot maps (slotI, slotJ, slotL, slotM, slotN). Every
 * method saves GameState.scratchA, currentId and handlerA, points scratchA at its argument, and
 * restores those three before it returns, so the methods can call each other on the same shared
 * globals. A new sprite becomes a child by briefly making the entry secondaryId and the sprite
 * scratchA, placing the sprite from the parent's x, y, width and height, and then restoring both.
 * refreshTimeline leads to setupStartTime and then placeDayBackdrop, and placeSunAndMoon leads to
 * placeAxisLabels and then placeHourMarkers. advanceByDay calls itself until it can hand on to
 * updateByThreshold.
 */


/**
 * Holds no state of its own; every method works through GameState fields and the renderer held by
 * GameCanvas.instance.
 */
  // Sets text fields 3 and 6 of the entry according to its slotJ value
  public static final void addHourIcons(int entry)
  {
    SpriteManager r = GameCanvas.instance.renderer;
    // The caller's scratchA, currentId and handlerA are kept in locals and written back at the
    // end, so a caller or an outer method of this class finds them unchanged after the call.
    int i = GameState.scratchA;
    int j = GameState.currentId;
    IntList localIntBuffer1 = GameState.handlerA;

    GameState.scratchA = entry;

    // Only exact multiples of 2880 from 0 to 25920 match, each selecting its own pair of strings;
    // any other slotJ value leaves both fields as they were. For example, slotJ 8640 sets field 6
    // to strings[74] and field 3 to strings[155].
    if (((Integer)GameState.slotJ.get(GameState.scratchA)).intValue() == 25920L)
    {
      r.getSpriteModel(GameState.scratchA).setText(3, ResourceManager.strings[149]);
      r.getSpriteModel(GameState.scratchA).setText(6, ResourceManager.strings[63]);
    }
    else if (((Integer)GameState.slotJ.get(GameState.scratchA)).intValue() == 23040L)
    {
      r.getSpriteModel(GameState.scratchA).setText(6, ResourceManager.strings[64]);
      r.getSpriteModel(GameState.scratchA).setText(3, ResourceManager.strings[150]);
    }
    else if (((Integer)GameState.slotJ.get(GameState.scratchA)).intValue() == 20160L)
    {
      r.getSpriteModel(GameState.scratchA).setText(6, ResourceManager.strings[66]);
      r.getSpriteModel(GameState.scratchA).setText(3, ResourceManager.strings[151]);
    }
    else if (((Integer)GameState.slotJ.get(GameState.scratchA)).intValue() == 17280L)
    {
      r.getSpriteModel(GameState.scratchA).setText(6, ResourceManager.strings[68]);
      r.getSpriteModel(GameState.scratchA).setText(3, ResourceManager.strings[152]);
    }
    else if (((Integer)GameState.slotJ.get(GameState.scratchA)).intValue() == 14400L)
    {
      r.getSpriteModel(GameState.scratchA).setText(6, ResourceManager.strings[70]);
      r.getSpriteModel(GameState.scratchA).setText(3, ResourceManager.strings[153]);
    }
    else if (((Integer)GameState.slotJ.get(GameState.scratchA)).intValue() == 11520L)
    {
      r.getSpriteModel(GameState.scratchA).setText(6, ResourceManager.strings[72]);
      r.getSpriteModel(GameState.scratchA).setText(3, ResourceManager.strings[154]);
    }
    else if (((Integer)GameState.slotJ.get(GameState.scratchA)).intValue() == 8640L)
    {
      r.getSpriteModel(GameState.scratchA).setText(6, ResourceManager.strings[74]);
      r.getSpriteModel(GameState.scratchA).setText(3, ResourceManager.strings[155]);
    }
    else if (((Integer)GameState.slotJ.get(GameState.scratchA)).intValue() == 5760L)
    {
      r.getSpriteModel(GameState.scratchA).setText(6, ResourceManager.strings[76]);
      r.getSpriteModel(GameState.scratchA).setText(3, ResourceManager.strings[156]);
    }
    else if (((Integer)GameState.slotJ.get(GameState.scratchA)).intValue() == 2880L)
    {
      r.getSpriteModel(GameState.scratchA).setText(6, ResourceManager.strings[78]);
      r.getSpriteModel(GameState.scratchA).setText(3, ResourceManager.strings[157]);
    }
    else if (((Integer)GameState.slotJ.get(GameState.scratchA)).intValue() == 0L)
    {
      // Zero is tested last and uses strings[59] and strings[144], which do not follow the steps
      // of the other branches.
      r.getSpriteModel(GameState.scratchA).setText(6, ResourceManager.strings[59]);
      r.getSpriteModel(GameState.scratchA).setText(3, ResourceManager.strings[144]);
    }

    GameState.scratchA = i;
    GameState.currentId = j;
    GameState.handlerA = localIntBuffer1;
  }

  // Carries whole 172800 steps of slotJ over into slotI, then hands on to updateByThreshold
  public static final void advanceByDay(int entry)
  {
    SpriteManager r = GameCanvas.instance.renderer;
    int i = GameState.scratchA;
    int j = GameState.currentId;
    IntList localIntBuffer1 = GameState.handlerA;

    GameState.scratchA = entry;

    // Worked example: slotJ 400000 carries once to 227200, then again to 54400, adds 2880 to slotI
    // twice, and then calls updateByThreshold. A slotJ already below 172800, negative values
    // included, goes straight to updateByThreshold.
    if (((Integer)GameState.slotJ.get(GameState.scratchA)).intValue() >= 172800L)
    {
      // Each pass moves exactly one step, adding 2880 to slotI and taking 172800 from slotJ, so
      // the two changes always happen together.
      GameState.slotI.put(GameState.scratchA, new Integer(((Integer)GameState.slotI.get(GameState.scratchA)).intValue() + 2880));
      GameState.slotJ.put(GameState.scratchA, new Integer(((Integer)GameState.slotJ.get(GameState.scratchA)).intValue() - 172800));
      // Fields 1 and 4 both show the rounded slotI and are rewritten on every carry, so they end
      // up matching the final slotI.
      r.getSpriteModel(GameState.scratchA).setText(1, Integer.toString(Scale.roundToUnits(((Integer)GameState.slotI.get(GameState.scratchA)).intValue())));
      r.getSpriteModel(GameState.scratchA).setText(4, Integer.toString(Scale.roundToUnits(((Integer)GameState.slotI.get(GameState.scratchA)).intValue())));
      // Recursion depth equals the number of whole 172800 steps in slotJ. Only the deepest level
      // calls updateByThreshold, so it runs once per outer call, and each level restores the
      // globals it saved as it unwinds.
      advanceByDay(GameState.scratchA);
    }
    else
    {
      updateByThreshold(GameState.scratchA);
    }

    GameState.scratchA = i;
    GameState.currentId = j;
    GameState.handlerA = localIntBuffer1;
  }

  // Attaches an item and sets text fields according to the entry's slotN value
  public static final void addSeasonTiles(int entry)
  {
    SpriteManager r = GameCanvas.instance.renderer;
    int i = GameState.scratchA;
    int j = GameState.currentId;
    IntList localIntBuffer1 = GameState.handlerA;

    GameState.scratchA = entry;

    // The value is matched against 2880, 5760, 11520 and 8640; every other value, zero included,
    // attaches nothing and sets no text.
    if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 2880L)
    {
      // persistenceHandler is not among the saved globals, so after this method returns it still
      // holds the handle found for this entry.
      GameState.persistenceHandler = r.getSprite(GameState.scratchA);
      GameApi.attachItem(r, GameState.persistenceHandler, 35);
      r.getSpriteModel(GameState.scratchA).setText(9, ResourceManager.strings[168]);
      r.getSpriteModel(GameState.scratchA).setText(8, ResourceManager.strings[169]);
    }
    else
    {
      // slotN is set to 5760 by setupStartTime, so a freshly set-up entry takes this branch: item
      // 44 and text fields 2 to 5.
      if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 5760L)
      {
        GameState.persistenceHandler = r.getSprite(GameState.scratchA);
        GameApi.attachItem(r, GameState.persistenceHandler, 44);
        r.getSpriteModel(GameState.scratchA).setText(2, ResourceManager.strings[160]);
        r.getSpriteModel(GameState.scratchA).setText(3, ResourceManager.strings[161]);
        r.getSpriteModel(GameState.scratchA).setText(4, ResourceManager.strings[162]);
        r.getSpriteModel(GameState.scratchA).setText(5, ResourceManager.strings[163]);
      }
      else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 11520L)
      {
        // 11520 attaches item 45 and changes no text field.
        GameState.persistenceHandler = r.getSprite(GameState.scratchA);
        GameApi.attachItem(r, GameState.persistenceHandler, 45);
      }
      else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 8640L)
      {
        GameState.persistenceHandler = r.getSprite(GameState.scratchA);
        GameApi.attachItem(r, GameState.persistenceHandler, 46);
        r.getSpriteModel(GameState.scratchA).setText(0, ResourceManager.strings[158]);
        r.getSpriteModel(GameState.scratchA).setText(1, ResourceManager.strings[159]);
        r.getSpriteModel(GameState.scratchA).setText(6, ResourceManager.strings[170]);
        r.getSpriteModel(GameState.scratchA).setText(7, ResourceManager.strings[171]);
      }
    }

    GameState.scratchA = i;
    GameState.currentId = j;
    GameState.handlerA = localIntBuffer1;
  }

  // Loads two sprites as children of the entry, then adds the axis labels and hour markers
  public static final void placeSunAndMoon(int entry)
  {
    SpriteManager r = GameCanvas.instance.renderer;
    int i = GameState.scratchA;
    int j = GameState.currentId;
    IntList localIntBuffer1 = GameState.handlerA;
    int a;

    GameState.scratchA = entry;

    // The first child comes from loadSprite with resource 128; b is the id it returns and becomes
    // scratchA below so that getSprite and setCells act on the child.
    int b = CommandDispatch.loadSprite(128, JitterTimer.getPeriodTicks(r), JitterTimer.getCycleTicks(r), Integer.MAX_VALUE, false, true);
    // a and k keep the entry and the caller's secondaryId so they can be written back once the
    // child has been placed and handed to the parent's list.
    a = GameState.scratchA;
    int k = GameState.secondaryId;
    GameState.secondaryId = GameState.scratchA;
    GameState.scratchA = b;
    GameState.persistenceHandler = r.getSprite(GameState.scratchA);
    // Places the child 14400 right of the parent's x and 374400 below its y.
    GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(r, GameState.secondaryId) + 14400L), (int)(JitterTimer.getYAt(r, GameState.secondaryId) + 374400L));
    PairList localPairBuffer1 = (PairList)GameState.slotM.get(GameState.secondaryId);

    // the child list is shared while depth > 0, so work on a copy
    if (localPairBuffer1.depth > 0)
    {
      GameState.slotM.put(GameState.secondaryId, localPairBuffer1.clone());
      localPairBuffer1 = (PairList)GameState.slotM.get(GameState.secondaryId);
    }

    // Passes the child id to findIndex on the parent's slotM list, which at this point is a
    // private copy whenever the stored list had depth above zero.
    localPairBuffer1.findIndex(GameState.scratchA);
    GameState.scratchA = a;
    GameState.secondaryId = k;

    // The second child, resource 126, uses the same x offset and sits 103680 lower than the first
    // (478080 against 374400).
    b = CommandDispatch.loadSprite(126, JitterTimer.getPeriodTicks(r), JitterTimer.getCycleTicks(r), Integer.MAX_VALUE, false, true);
    a = GameState.scratchA;
    k = GameState.secondaryId;
    GameState.secondaryId = GameState.scratchA;
    GameState.scratchA = b;
    GameState.persistenceHandler = r.getSprite(GameState.scratchA);
    GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(r, GameState.secondaryId) + 14400L), (int)(JitterTimer.getYAt(r, GameState.secondaryId) + 478080L));
    PairList localPairBuffer2 = (PairList)GameState.slotM.get(GameState.secondaryId);

    // The list is read again here because the first clone may already have replaced the parent's
    // slotM entry; the copy rule applies once more.
    if (localPairBuffer2.depth > 0)
    {
      GameState.slotM.put(GameState.secondaryId, localPairBuffer2.clone());
      localPairBuffer2 = (PairList)GameState.slotM.get(GameState.secondaryId);
    }

    localPairBuffer2.findIndex(GameState.scratchA);
    GameState.scratchA = a;
    GameState.secondaryId = k;
    // scratchA is the entry again at this point, so both helpers work on the entry and not on a
    // child. Labels are placed before markers.
    placeAxisLabels(GameState.scratchA);
    placeHourMarkers(GameState.scratchA);
    GameState.scratchA = i;
    GameState.currentId = j;
    GameState.handlerA = localIntBuffer1;
  }

  // Adds a row of marker sprites under the entry, spaced by the running offset in slotL
  public static final void placeHourMarkers(int entry)
  {
    SpriteManager r = GameCanvas.instance.renderer;
    int j = GameState.scratchA;
    int k = GameState.currentId;
    IntList localIntBuffer1 = GameState.handlerA;
    int a;

    GameState.scratchA = entry;
    // slotL is the running x offset for the loop and restarts at 0 on each call. After the loop it
    // holds count times 2880, which is the value that refreshTimeline checks for.
    GameState.slotL.put(GameState.scratchA, new Integer(0));
    int count = Scale.roundToUnits(14400L);

    for (int i = 0; i < count; i++)
    {
      // Each pass adds a new marker sprite from dataShortRows[68] with no data row and attaches it
      // as a child of the entry.
      a = r.addSprite(Sprite.create(GameState.dataShortRows[68], 127, 6, 24, 23, JitterTimer.getPeriodTicks(r), JitterTimer.getCycleTicks(r), Integer.MAX_VALUE, null, false));
      int m = GameState.scratchA;
      int n = GameState.secondaryId;
      int b = GameState.currentId;
      GameState.secondaryId = GameState.scratchA;
      GameState.scratchA = a;
      GameState.currentId = a;
      GameState.persistenceHandler = r.getSprite(GameState.scratchA);
      // x = parentX + 141120 + slotL*(w+2880)/2880 + 14400, with w the marker width. Pass 0 gives
      // parentX + 155520, and pass 1 (slotL 2880) gives parentX + 155520 + w + 2880, so markers
      // are spaced by their width plus 2880. The long literals keep the product in long
      // arithmetic.
      GameApi.setCells(GameState.persistenceHandler,
          (int)(JitterTimer.getXAt(r, GameState.secondaryId) + 141120L + ((Integer)GameState.slotL.get(GameState.secondaryId)).intValue() * (JitterTimer.getWidthAt(r, GameState.scratchA) + 2880L) / 2880L + 14400L),
          (int)(JitterTimer.getYAt(r, GameState.secondaryId) + 604800L)
      );

      PairList localPairBuffer1 = (PairList)GameState.slotM.get(GameState.secondaryId);

      if (localPairBuffer1.depth > 0)
      {
        GameState.slotM.put(GameState.secondaryId, localPairBuffer1.clone());
        localPairBuffer1 = (PairList)GameState.slotM.get(GameState.secondaryId);
      }

      localPairBuffer1.findIndex(GameState.scratchA);
      // scratchA must be back on the entry before the increment below, or the offset would be
      // stored on the marker instead of the entry.
      GameState.scratchA = m;
      GameState.secondaryId = n;
      GameState.currentId = b;
      GameState.slotL.put(GameState.scratchA, new Integer(((Integer)GameState.slotL.get(GameState.scratchA)).intValue() + 2880));
    }

    GameState.scratchA = j;
    GameState.currentId = k;
    GameState.handlerA = localIntBuffer1;
  }

  // Adds the two label sprites near the bottom edge of the entry
  public static final void placeAxisLabels(int entry)
  {
    SpriteManager r = GameCanvas.instance.renderer;
    int i = GameState.scratchA;
    int j = GameState.currentId;
    IntList localIntBuffer1 = GameState.handlerA;
    int a;

    GameState.scratchA = entry;
    // The first label uses dataShortRows[66] with dataIntRows[1] and receives dataIntTables[21] as
    // its index before it is placed.
    a = r.addSprite(Sprite.create(GameState.dataShortRows[66], 124, 6, 93, 29, JitterTimer.getPeriodTicks(r), JitterTimer.getCycleTicks(r), Integer.MAX_VALUE, GameState.dataIntRows[1], false));
    int k = GameState.scratchA;
    int m = GameState.secondaryId;
    int n = GameState.currentId;
    GameState.secondaryId = GameState.scratchA;
    GameState.scratchA = a;
    GameState.currentId = a;
    r.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[21]);
    GameState.persistenceHandler = r.getSprite(GameState.scratchA);
    // y = parentY + parentH - 43200 - childH, so the label's bottom edge sits 43200 above the
    // parent's bottom edge; x is 360000 right of the parent.
    GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(r, GameState.secondaryId) + 360000L), (int)(JitterTimer.getYAt(r, GameState.secondaryId) + JitterTimer.getHeightAt(r, GameState.secondaryId) - 43200L - JitterTimer.getHeightAt(r, GameState.scratchA)));
    PairList localPairBuffer1 = (PairList)GameState.slotM.get(GameState.secondaryId);

    if (localPairBuffer1.depth > 0)
    {
      GameState.slotM.put(GameState.secondaryId, localPairBuffer1.clone());
      localPairBuffer1 = (PairList)GameState.slotM.get(GameState.secondaryId);
    }

    localPairBuffer1.findIndex(GameState.scratchA);
    GameState.scratchA = k;
    GameState.secondaryId = m;
    GameState.currentId = n;

    // The second label uses dataShortRows[67] with table 22 and the same bottom alignment, but sits
    // only 63360 right of the parent's x.
    int b = r.addSprite(Sprite.create(GameState.dataShortRows[67], 125, 6, 93, 29, JitterTimer.getPeriodTicks(r), JitterTimer.getCycleTicks(r), Integer.MAX_VALUE, GameState.dataIntRows[1], false));
    int k2 = GameState.scratchA;
    int m2 = GameState.secondaryId;
    int n2 = GameState.currentId;
    GameState.secondaryId = GameState.scratchA;
    GameState.scratchA = b;
    GameState.currentId = b;
    r.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[22]);
    GameState.persistenceHandler = r.getSprite(GameState.scratchA);
    GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(r, GameState.secondaryId) + 63360L), (int)(JitterTimer.getYAt(r, GameState.secondaryId) + JitterTimer.getHeightAt(r, GameState.secondaryId) - 43200L - JitterTimer.getHeightAt(r, GameState.scratchA)));
    PairList localPairBuffer2 = (PairList)GameState.slotM.get(GameState.secondaryId);

    if (localPairBuffer2.depth > 0)
    {
      GameState.slotM.put(GameState.secondaryId, localPairBuffer2.clone());
      localPairBuffer2 = (PairList)GameState.slotM.get(GameState.secondaryId);
    }

    localPairBuffer2.findIndex(GameState.scratchA);
    GameState.scratchA = k2;
    GameState.secondaryId = m2;
    GameState.currentId = n2;
    // The inner restores already brought scratchA and currentId back; these lines return them,
    // with handlerA, to the values saved on entry.
    GameState.scratchA = i;
    GameState.currentId = j;
    GameState.handlerA = localIntBuffer1;
  }

  // "Yes" on the rating prompt: report it, show the follow-up text and go to the next screen
  public static final void onRatingYes(int entry)
  {
    SpriteManager r = GameCanvas.instance.renderer;
    int i = GameState.scratchA;
    int j = GameState.currentId;
    IntList localIntBuffer1 = GameState.handlerA;

    GameState.scratchA = entry;

    // The message and dialog are issued before the screen changes; the No Thanks path sends only
    // its message.
    GameApi.showMessage("/custom/Rating/Yes");
    GameApi.showDialog(ResourceManager.strings[443]);
    // Advances by exactly one screen from the current screen number.
    GameCanvas.instance.setScreen(GameCanvas.instance.currentScreen + 1, false, false);
    GameState.scratchA = i;
    GameState.currentId = j;
    GameState.handlerA = localIntBuffer1;
  }

  // "No thanks" on the rating prompt: report it and go to the next screen
  public static final void onRatingNoThanks(int entry)
  {
    SpriteManager r = GameCanvas.instance.renderer;
    int i = GameState.scratchA;
    int j = GameState.currentId;
    IntList localIntBuffer1 = GameState.handlerA;

    GameState.scratchA = entry;

    // Same screen step as the Yes path, but with no dialog text.
    GameApi.showMessage("/custom/Rating/NoThanks");
    GameCanvas.instance.setScreen(GameCanvas.instance.currentScreen + 1, false, false);
    GameState.scratchA = i;
    GameState.currentId = j;
    GameState.handlerA = localIntBuffer1;
  }

  // When slotL of the entry is 2880: resets slotN of every entry in list 24, selects the entry,
  // adds two sprites at its left and right edges and sets up the start time
  public static final void refreshTimeline(int entry)
  {
    SpriteManager r = GameCanvas.instance.renderer;
    int i = GameState.scratchA;
    int j = GameState.currentId;
    IntList localIntBuffer1 = GameState.handlerA;

    int a;

    GameState.scratchA = entry;

    // Nothing happens unless slotL is exactly 2880; placeHourMarkers leaves slotL at its loop
    // count times 2880.
    if (((Integer)GameState.slotL.get(GameState.scratchA)).intValue() == 2880L)
    {
      IntList localIntBuffer2 = SpriteManager.groups[24];
      // groupLocks[24] is raised while list 24 is being walked and lowered afterwards.
      SpriteManager.groupLocks[24] += 1;

      for (int k = 0; k < localIntBuffer2.size; k++)
      {
        // Slots that hold -1 are skipped, so their value is never used as an entry id.
        if (localIntBuffer2.data[k] == -1)
          continue;
        GameState.currentId = localIntBuffer2.data[k];
        // Every listed entry gets slotN 0, and setupStartTime then gives this entry 5760, so this
        // entry is left with a nonzero slotN after the reset.
        GameState.slotN.put(GameState.currentId, new Integer(0));
      }

      SpriteManager.groupLocks[24] -= 1;

      // The clamp keeps the lock count from going below zero even if the decrement overshoots.
      if (SpriteManager.groupLocks[24] < 0)
        SpriteManager.groupLocks[24] = 0;

      GameApi.selectItem(r, GameState.scratchA, true);

      a = r.addSprite(Sprite.create(GameState.dataShortRows[64], 130, 49, 27, 27, JitterTimer.getPeriodTicks(r), JitterTimer.getCycleTicks(r), Integer.MAX_VALUE, null, false));
      int m = GameState.scratchA;
      int n = GameState.secondaryId;
      int b = GameState.currentId;
      GameState.secondaryId = GameState.scratchA;
      GameState.scratchA = a;
      GameState.currentId = a;
      // The new sprite is passed to dispatchEvent before it is found and positioned.
      CommandDispatch.dispatchEvent(a);

      GameState.persistenceHandler = r.getSprite(GameState.scratchA);
      // The first sprite takes the parent's own x and y, so the two top-left corners line up.
      GameApi.setCells(GameState.persistenceHandler, JitterTimer.getXAt(r, GameState.secondaryId), JitterTimer.getYAt(r, GameState.secondaryId));
      GameState.scratchA = m;
      GameState.secondaryId = n;
      GameState.currentId = b;

      // The second sprite id reuses m, which already served its purpose as a saved scratchA value.
      m = r.addSprite(Sprite.create(GameState.dataShortRows[65], 175, 25, 27, 27, JitterTimer.getPeriodTicks(r), JitterTimer.getCycleTicks(r), Integer.MAX_VALUE, null, false));
      int n2 = GameState.scratchA;
      int n3 = GameState.secondaryId;
      int n4 = GameState.currentId;
      GameState.secondaryId = GameState.scratchA;
      GameState.scratchA = m;
      GameState.currentId = m;
      CommandDispatch.dispatchEvent(m);
      GameState.persistenceHandler = r.getSprite(GameState.scratchA);
      // x = parentX + parentW - childW lines up the right edges; the long cast keeps the sum from
      // overflowing int before the narrowing.
      GameApi.setCells(GameState.persistenceHandler, (int)((long)JitterTimer.getXAt(r, GameState.secondaryId) + JitterTimer.getWidthAt(r, GameState.secondaryId) - JitterTimer.getWidthAt(r, GameState.scratchA)), JitterTimer.getYAt(r, GameState.secondaryId));
      GameState.scratchA = n2;
      GameState.secondaryId = n3;
      GameState.currentId = n4;
      // scratchA is the entry again, so setupStartTime works on the entry and not on the second
      // sprite.
      setupStartTime(GameState.scratchA);
    }

    GameState.scratchA = i;
    GameState.currentId = j;
    GameState.handlerA = localIntBuffer1;
  }

  // Picks random start values for the entry, schedules entry type 18 and places the backdrop
  public static final void setupStartTime(int entry)
  {
    SpriteManager r = GameCanvas.instance.renderer;
    int i = GameState.scratchA;
    int j = GameState.currentId;
    IntList localIntBuffer1 = GameState.handlerA;

    GameState.scratchA = entry;

    // slotM gets a random draw from setJitterRandom(0, 5760) plus the jitter ticks of stream 0.
    GameState.slotM.put(GameState.scratchA, new Integer((int)((long)JitterTimer.setJitterRandom(0, 5760L) + JitterTimer.getJitterTicks(0))));
    GameState.slotN.put(GameState.scratchA, new Integer(5760));
    GameState.persistenceHandler = r.getSprite(GameState.scratchA);
    // Queues an entry of type 18 for this entry's handle id, with a delay taken from the range
    // 1152000 to 1728000 plus the jitter ticks, passed through roundToUnits.
    GameApi.addEntry(18, GameState.scratchA, GameState.persistenceHandler.id, Scale.roundToUnits((long)JitterTimer.setJitterRandomRange(0, 1152000L, 1728000L) + JitterTimer.getJitterTicks(0)), false);
    // placeDayBackdrop draws slotM again and chooses its sprite from that second value.
    placeDayBackdrop(GameState.scratchA);
    GameState.scratchA = i;
    GameState.currentId = j;
    GameState.handlerA = localIntBuffer1;
  }

  // Picks one of three backdrop sprites at random and places it at the bottom of the entry
  public static final void placeDayBackdrop(int entry)
  {
    SpriteManager r = GameCanvas.instance.renderer;
    int i = GameState.scratchA;
    int j = GameState.currentId;
    IntList localIntBuffer1 = GameState.handlerA;

    GameState.scratchA = entry;
    GameState.slotM.put(GameState.scratchA, new Integer((int)((long)JitterTimer.setJitterRandom(0, 5760L) + JitterTimer.getJitterTicks(0))));

    // Only the results 0 and 2880 have their own sprites (61 and 62); any other value falls to
    // sprite 63.
    if (((Integer)GameState.slotM.get(GameState.scratchA)).intValue() == 0L)
    {
      int a = r.addSprite(Sprite.create(GameState.dataShortRows[61], 171, 6, 8, 7, JitterTimer.getPeriodTicks(r), JitterTimer.getCycleTicks(r), Integer.MAX_VALUE, null, false));
      int m = GameState.scratchA;
      int n = GameState.secondaryId;
      int b = GameState.currentId;
      GameState.secondaryId = GameState.scratchA;
      GameState.scratchA = a;
      GameState.currentId = a;
      CommandDispatch.dispatchEvent(a);

      GameState.persistenceHandler = r.getSprite(GameState.scratchA);
      // setCell and setPosition get the cosine and the negated sine of the same scaleCos and
      // scaleSin arguments in all three branches; only the order of calls relative to setCells
      // differs in this branch.
      GameApi.setCell(GameState.persistenceHandler, (int)FixedMath.scaleCos(720000L, 777600L), -(int)FixedMath.scaleSin(720000L, 777600L));
      // x = parentX + 2880*parentW/5760 - 28800, which is half the parent width rounded down, less
      // 28800. For example, parentW 100000 gives parentX + 21200. y is the parent's bottom edge.
      GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(r, GameState.secondaryId) + 2880L * JitterTimer.getWidthAt(r, GameState.secondaryId) / 5760L - 28800L), (int)((long)JitterTimer.getYAt(r, GameState.secondaryId) + JitterTimer.getHeightAt(r, GameState.secondaryId)));
      GameApi.setPosition(GameState.persistenceHandler, (int)FixedMath.scaleCos(288000L, 777600L), -(int)FixedMath.scaleSin(288000L, 777600L));
      GameState.scratchA = m;
      GameState.secondaryId = n;
      GameState.currentId = b;
    }
    else if (((Integer)GameState.slotM.get(GameState.scratchA)).intValue() == 2880L)
    {
      int a = r.addSprite(Sprite.create(GameState.dataShortRows[62], 174, 6, 8, 7, JitterTimer.getPeriodTicks(r), JitterTimer.getCycleTicks(r), Integer.MAX_VALUE, null, false));
      int m2 = GameState.scratchA;
      int n2 = GameState.secondaryId;
      int b2 = GameState.currentId;
      GameState.secondaryId = GameState.scratchA;
      GameState.scratchA = a;
      GameState.currentId = a;
      CommandDispatch.dispatchEvent(a);

      GameState.persistenceHandler = r.getSprite(GameState.scratchA);
      GameApi.setCell(GameState.persistenceHandler, (int)FixedMath.scaleCos(720000L, 777600L), -(int)FixedMath.scaleSin(720000L, 777600L));
      GameApi.setPosition(GameState.persistenceHandler, (int)FixedMath.scaleCos(288000L, 777600L), -(int)FixedMath.scaleSin(288000L, 777600L));
      // This branch starts from the same half-width point but moves 14400 left, half the shift of
      // the first branch.
      GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(r, GameState.secondaryId) + 2880L * JitterTimer.getWidthAt(r, GameState.secondaryId) / 5760L - 14400L), (int)((long)JitterTimer.getYAt(r, GameState.secondaryId) + JitterTimer.getHeightAt(r, GameState.secondaryId)));
      GameState.scratchA = m2;
      GameState.secondaryId = n2;
      GameState.currentId = b2;
    }
    else
    {
      int a = r.addSprite(Sprite.create(GameState.dataShortRows[63], 134, 3, 8, 7, JitterTimer.getPeriodTicks(r), JitterTimer.getCycleTicks(r), Integer.MAX_VALUE, null, false));
      int m2 = GameState.scratchA;
      int n2 = GameState.secondaryId;
      int b2 = GameState.currentId;
      GameState.secondaryId = GameState.scratchA;
      GameState.scratchA = a;
      GameState.currentId = a;
      CommandDispatch.dispatchEvent(a);

      GameState.persistenceHandler = r.getSprite(GameState.scratchA);
      GameApi.setCell(GameState.persistenceHandler, (int)FixedMath.scaleCos(720000L, 777600L), -(int)FixedMath.scaleSin(720000L, 777600L));
      GameApi.setPosition(GameState.persistenceHandler, (int)FixedMath.scaleCos(288000L, 777600L), -(int)FixedMath.scaleSin(288000L, 777600L));
      // The fallback sprite sits exactly at the half-width point with no sideways shift.
      GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(r, GameState.secondaryId) + 2880L * JitterTimer.getWidthAt(r, GameState.secondaryId) / 5760L), (int)((long)JitterTimer.getYAt(r, GameState.secondaryId) + JitterTimer.getHeightAt(r, GameState.secondaryId)));
      GameState.scratchA = m2;
      GameState.secondaryId = n2;
      GameState.currentId = b2;
    }
    GameState.scratchA = i;
    GameState.currentId = j;
    GameState.handlerA = localIntBuffer1;
  }

/*
 * Static handlers that each take an object index and act on the renderer's sprites, object groups
 * or per-object values, all through shared static registers rather than return values. Every
 * method saves GameState.scratchA, currentId and handlerA on entry, puts its argument in
 * scratchA, and writes the saved values back before it returns. Because of this, handlers can call
 * each other, as flushFlaggedTiles does with drawSprite and buildLevelLayer does with
 * layoutMenuButtons, without losing the caller's context. The methods that create sprites share
 * one pattern: create the sprite, make it scratchA with the parent in secondaryId, position it
 * relative to the parent, link it through a PairList, then restore the registers. Per-object
 * values sit in the GameState.slotJ to slotN maps, keyed by object index.
 */


/**
 * Holds no fields. All data is read from and written to GameState, SpriteManager and the renderer, so
 * each method's effects are visible only through those shared objects.
 */

    /**
     * Makes each live key in the PairList stored in slotM under arg the currentId in turn and
     * calls drawSprite for it. Entries that are not live are skipped, so the loop still runs over
     * every slot that size() counts.
     */
    public static final void flushFlaggedTiles(int arg) {
        SpriteManager renderer = GameCanvas.instance.renderer;
        int i = GameState.scratchA;
        int i2 = GameState.currentId;
        IntList iArray = GameState.handlerA;
        GameState.scratchA = arg;
        int i3 = GameState.currentId;
        PairList list = (PairList) GameState.slotM.get(GameState.scratchA);
        // The list stays locked for the whole loop and is unlocked only after it. drawSprite runs
        // while the lock is held.
        list.lock();
        for (int i4 = 0; i4 < list.size(); i4++) {
            if (list.isLive(i4)) {
                GameState.currentId = list.keyAt(i4);
                drawSprite(GameState.currentId);
            }
        }
        list.unlock();
        GameState.currentId = i3;
        GameState.scratchA = i;
        GameState.currentId = i2;
        GameState.handlerA = iArray;
    }

    /**
     * Calls drawLevelStars for every member of group 19, with that member placed in currentId
     * for the call. Slots that hold -1 are empty and are skipped.
     */
    public static final void updateTileListOne(int arg) {
        SpriteManager renderer = GameCanvas.instance.renderer;
        int i = GameState.scratchA;
        int i2 = GameState.currentId;
        IntList iArray = GameState.handlerA;
        GameState.scratchA = arg;
        IntList iList = SpriteManager.groups[19];
        // the group's counter is held up while its members are visited
        SpriteManager.groupLocks[19]++;
        for (int i3 = 0; i3 < iList.size; i3++) {
            if (iList.data[i3] != -1) {
                GameState.currentId = iList.data[i3];
                drawLevelStars(GameState.currentId);
            }
        }
        // The decrement is clamped at zero, so an unbalanced release can never leave a negative
        // count for the group.
        SpriteManager.groupLocks[19]--;
        if (SpriteManager.groupLocks[19] < 0) SpriteManager.groupLocks[19] = 0;
        GameState.scratchA = i;
        GameState.currentId = i2;
        GameState.handlerA = iArray;
    }

    /**
     * Asks the game instance to refresh. For the length of that call, arg is the current scratchA.
     */
    public static final void refreshView(int arg) {
        SpriteManager renderer = GameCanvas.instance.renderer;
        int i = GameState.scratchA;
        int i2 = GameState.currentId;
        IntList iArray = GameState.handlerA;
        GameState.scratchA = arg;
        GameCanvas.instance.refresh();
        GameState.scratchA = i;
        GameState.currentId = i2;
        GameState.handlerA = iArray;
    }

    /**
     * Looks up the renderer's sprite for arg and passes it to insertItem with the fixed values 52
     * and true. persistenceHandler keeps this sprite after the method returns, because only
     * scratchA, currentId and handlerA are restored.
     */
    public static final void drawSprite(int arg) {
        SpriteManager renderer = GameCanvas.instance.renderer;
        int i = GameState.scratchA;
        int i2 = GameState.currentId;
        IntList iArray = GameState.handlerA;
        GameState.scratchA = arg;
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        GameApi.insertItem(renderer, GameState.persistenceHandler, 52, true);
        GameState.scratchA = i;
        GameState.currentId = i2;
        GameState.handlerA = iArray;
    }

    /**
     * Creates three sprites around arg and picks a layout from slotN. When slotN is zero it
     * creates three type-148 sprites stepping down and right from the parent's top-left corner.
     * Otherwise it creates three type-186 sprites stepping down and left, each with its right edge
     * measured from the parent's right edge. Both layouts use offsets of 20160, 57600 and 95040,
     * so the sprites are spaced 37440 apart on each axis.
     */
    public static final void placeCornerSprites(int arg) {
        SpriteManager renderer = GameCanvas.instance.renderer;
        int i = GameState.scratchA;
        int i2 = GameState.currentId;
        IntList iArray = GameState.handlerA;
        int i3 = 0;
        GameState.scratchA = arg;
        // The Integer from slotN is unboxed and widened to long before it is compared with 0L. A
        // missing entry would be null here, so unboxing requires slotN to hold a value for arg.
        if (((Integer) GameState.slotN.get(GameState.scratchA)) == 0L) {
            int i4 = CommandDispatch.loadSprite(148, JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, false, true);
            int i5 = GameState.scratchA;
            int i6 = GameState.secondaryId;
            // The parent index goes into secondaryId and the new sprite into scratchA. getXAt and
            // getYAt then read the parent's position while getSprite fetches the child.
            GameState.secondaryId = GameState.scratchA;
            GameState.scratchA = i4;
            CommandDispatch.dispatchEvent(i4);
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            // The child is offset equally on both axes. For example, a parent at x=100000 puts
            // this first sprite at x=120160.
            GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(renderer, GameState.secondaryId) + 20160L), (int) (JitterTimer.getYAt(renderer, GameState.secondaryId) + 20160L));
            PairList pairList = (PairList) GameState.slotM.get(GameState.scratchA);
            // a shared list is copied before it is changed
            if (pairList.depth > 0) {
                GameState.slotM.put(GameState.scratchA, pairList.clone());
                pairList = (PairList) GameState.slotM.get(GameState.scratchA);
            }
            // The parent index is passed to findIndex on the new sprite's own slotM list.
            pairList.findIndex(GameState.secondaryId);
            // Restoring scratchA to arg before the next creation makes arg the parent again for
            // the second sprite.
            GameState.scratchA = i5;
            GameState.secondaryId = i6;
            // i3 stays 0 throughout, so this flag is false and false|true is true. The arguments
            // are therefore the same as in the first call.
            i4 = CommandDispatch.loadSprite(148, JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, (boolean) (i3 != 0), (boolean) (false | true));
            i5 = GameState.scratchA;
            i6 = GameState.secondaryId;
            GameState.secondaryId = GameState.scratchA;
            GameState.scratchA = i4;
            CommandDispatch.dispatchEvent(i4);
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(renderer, GameState.secondaryId) + 57600L), (int) (JitterTimer.getYAt(renderer, GameState.secondaryId) + 57600L));
            pairList = (PairList) GameState.slotM.get(GameState.scratchA);
            if (pairList.depth > 0) {
                GameState.slotM.put(GameState.scratchA, pairList.clone());
                pairList = (PairList) GameState.slotM.get(GameState.scratchA);
            }
            pairList.findIndex(GameState.secondaryId);
            GameState.scratchA = i5;
            GameState.secondaryId = i6;
            i4 = CommandDispatch.loadSprite(148, JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, (boolean) (i3 != 0), (boolean) (false | true));
            i5 = GameState.scratchA;
            i6 = GameState.secondaryId;
            GameState.secondaryId = GameState.scratchA;
            GameState.scratchA = i4;
            CommandDispatch.dispatchEvent(i4);
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(renderer, GameState.secondaryId) + 95040L), (int) (JitterTimer.getYAt(renderer, GameState.secondaryId) + 95040L));
            pairList = (PairList) GameState.slotM.get(GameState.scratchA);
            if (pairList.depth > 0) {
                GameState.slotM.put(GameState.scratchA, pairList.clone());
                pairList = (PairList) GameState.slotM.get(GameState.scratchA);
            }
            pairList.findIndex(GameState.secondaryId);
            GameState.scratchA = i5;
            GameState.secondaryId = i6;
        } else {
            // In this branch the x position subtracts both the offset and the child's own width
            // from the parent's right edge.
            int i7 = CommandDispatch.loadSprite(186, JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, false, true);
            int i8 = GameState.scratchA;
            int i9 = GameState.secondaryId;
            GameState.secondaryId = GameState.scratchA;
            GameState.scratchA = i7;
            CommandDispatch.dispatchEvent(i7);
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            // Example: a parent at x=0 with width 288000 and a child of width 28800 give x = 0 +
            // 288000 - 20160 - 28800 = 239040. The child's right edge then sits 20160 in from the
            // parent's right edge.
            GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(renderer, GameState.secondaryId) + JitterTimer.getWidthAt(renderer, GameState.secondaryId) - 20160L - JitterTimer.getWidthAt(renderer, GameState.scratchA)), (int) (JitterTimer.getYAt(renderer, GameState.secondaryId) + 20160L));
            PairList pairList = (PairList) GameState.slotM.get(GameState.scratchA);
            if (pairList.depth > 0) {
                GameState.slotM.put(GameState.scratchA, pairList.clone());
                pairList = (PairList) GameState.slotM.get(GameState.scratchA);
            }
            pairList.findIndex(GameState.secondaryId);
            GameState.scratchA = i8;
            GameState.secondaryId = i9;
            i7 = CommandDispatch.loadSprite(186, JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, (boolean) (i3 != 0), (boolean) (false | true));
            i8 = GameState.scratchA;
            i9 = GameState.secondaryId;
            GameState.secondaryId = GameState.scratchA;
            GameState.scratchA = i7;
            CommandDispatch.dispatchEvent(i7);
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(renderer, GameState.secondaryId) + JitterTimer.getWidthAt(renderer, GameState.secondaryId) - 57600L - JitterTimer.getWidthAt(renderer, GameState.scratchA)), (int) (JitterTimer.getYAt(renderer, GameState.secondaryId) + 57600L));
            pairList = (PairList) GameState.slotM.get(GameState.scratchA);
            if (pairList.depth > 0) {
                GameState.slotM.put(GameState.scratchA, pairList.clone());
                pairList = (PairList) GameState.slotM.get(GameState.scratchA);
            }
            pairList.findIndex(GameState.secondaryId);
            GameState.scratchA = i8;
            GameState.secondaryId = i9;
            i7 = CommandDispatch.loadSprite(186, JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, (boolean) (i3 != 0), (boolean) (false | true));
            i8 = GameState.scratchA;
            i9 = GameState.secondaryId;
            GameState.secondaryId = GameState.scratchA;
            GameState.scratchA = i7;
            CommandDispatch.dispatchEvent(i7);
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(renderer, GameState.secondaryId) + JitterTimer.getWidthAt(renderer, GameState.secondaryId) - 95040L - JitterTimer.getWidthAt(renderer, GameState.scratchA)), (int) (JitterTimer.getYAt(renderer, GameState.secondaryId) + 95040L));
            pairList = (PairList) GameState.slotM.get(GameState.scratchA);
            if (pairList.depth > 0) {
                GameState.slotM.put(GameState.scratchA, pairList.clone());
                pairList = (PairList) GameState.slotM.get(GameState.scratchA);
            }
            pairList.findIndex(GameState.secondaryId);
            GameState.scratchA = i8;
            GameState.secondaryId = i9;
        }
        GameState.scratchA = i;
        GameState.currentId = i2;
        GameState.handlerA = iArray;
    }

    /**
     * Turns slotM and slotN into an x/y cell through cos and sin, so slotM scales the result and
     * slotN feeds the angle. When slotM is nonzero it also registers a type-20 entry whose value
     * comes from slotL divided by slotM. Finally it stores the resulting x and y in slotJ and
     * slotK.
     */
    public static final void updateSpriteBounds(int arg) {
        SpriteManager renderer = GameCanvas.instance.renderer;
        int i = GameState.scratchA;
        int i2 = GameState.currentId;
        IntList iArray = GameState.handlerA;
        GameState.scratchA = arg;
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        // Each trig value is scaled by 2880 and rounded, multiplied by slotM, then divided by
        // 2880; the trailing + 0 changes nothing. Example: if the rounded cos term is 1440 and
        // slotM is 10000, then x = 10000 * 1440 / 2880 = 5000.
        GameApi.setCell(GameState.persistenceHandler, (int) (((Integer) GameState.slotM.get(GameState.scratchA)) * FixedMath.roundToUnit(FixedMath.cos(Scale.roundToUnits((long) ((Integer) GameState.slotN.get(GameState.scratchA)))) * 2880L) / 2880L) + 0, (int) (((Integer) GameState.slotM.get(GameState.scratchA)) * FixedMath.roundToUnit(FixedMath.sin((long) Scale.roundToUnits((long) ((Integer) GameState.slotN.get(GameState.scratchA)))) * 2880L) / 2880L) + 0);
        // This guard keeps the division by slotM in the next call from running with zero, which
        // for long arithmetic would throw ArithmeticException.
        if (((Integer) GameState.slotM.get(GameState.scratchA)) != 0L) {
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            // Example: slotL=5760 and slotM=2880 give |5760*2880/2880| = 5760. That value goes
            // through roundToUnits and is then multiplied by 2880000/2880, which is 1000.
            GameApi.addEntry(20, GameState.scratchA, GameState.persistenceHandler.id, Scale.roundToUnits(Math.abs((((Integer) GameState.slotL.get(GameState.scratchA)) * 2880L / ((Integer) GameState.slotM.get(GameState.scratchA)))) * (long) 2880000 / 2880L), (boolean) (false | true));
        }
        // The position is read after setCell, and those coordinates are what slotJ and slotK
        // receive.
        GameState.slotJ.put(GameState.scratchA, new Integer(JitterTimer.getXAt(renderer, GameState.scratchA)));
        GameState.slotK.put(GameState.scratchA, new Integer(JitterTimer.getYAt(renderer, GameState.scratchA)));
        GameState.scratchA = i;
        GameState.currentId = i2;
        GameState.handlerA = iArray;
    }

    /**
     * Calls selectItem with true on every member of groups 233, 80, 161, 195 and 234, in that
     * order. It then creates one sprite, gives it table data and a viewport matching its own
     * bounds, lays out its menu buttons, and sets its slotN to 2880.
     */
    public static final void buildLevelLayer(int arg) {
        SpriteManager renderer = GameCanvas.instance.renderer;
        int i = GameState.scratchA;
        int i2 = GameState.currentId;
        IntList iArray = GameState.handlerA;
        GameState.scratchA = arg;
        IntList iList = SpriteManager.groups[233];
        // Each group holds its own lock counter only while its own members are visited. The
        // counter is released with the same clamp to zero before the next group starts.
        SpriteManager.groupLocks[233]++;
        for (int i3 = 0; i3 < iList.size; i3++) {
            if (iList.data[i3] != -1) {
                GameState.currentId = iList.data[i3];
                GameApi.selectItem(renderer, GameState.currentId, true);
            }
        }
        SpriteManager.groupLocks[233]--;
        if (SpriteManager.groupLocks[233] < 0) SpriteManager.groupLocks[233] = 0;
        iList = SpriteManager.groups[80];
        SpriteManager.groupLocks[80]++;
        for (int i4 = 0; i4 < iList.size; i4++) {
            if (iList.data[i4] != -1) {
                GameState.currentId = iList.data[i4];
                GameApi.selectItem(renderer, GameState.currentId, true);
            }
        }
        SpriteManager.groupLocks[80]--;
        if (SpriteManager.groupLocks[80] < 0) SpriteManager.groupLocks[80] = 0;
        iList = SpriteManager.groups[161];
        SpriteManager.groupLocks[161]++;
        for (int i5 = 0; i5 < iList.size; i5++) {
            if (iList.data[i5] != -1) {
                GameState.currentId = iList.data[i5];
                GameApi.selectItem(renderer, GameState.currentId, true);
            }
        }
        SpriteManager.groupLocks[161]--;
        if (SpriteManager.groupLocks[161] < 0) SpriteManager.groupLocks[161] = 0;
        iList = SpriteManager.groups[195];
        SpriteManager.groupLocks[195]++;
        for (int i6 = 0; i6 < iList.size; i6++) {
            if (iList.data[i6] != -1) {
                GameState.currentId = iList.data[i6];
                GameApi.selectItem(renderer, GameState.currentId, true);
            }
        }
        SpriteManager.groupLocks[195]--;
        if (SpriteManager.groupLocks[195] < 0) SpriteManager.groupLocks[195] = 0;
        iList = SpriteManager.groups[234];
        SpriteManager.groupLocks[234]++;
        for (int i7 = 0; i7 < iList.size; i7++) {
            if (iList.data[i7] != -1) {
                GameState.currentId = iList.data[i7];
                GameApi.selectItem(renderer, GameState.currentId, true);
            }
        }
        SpriteManager.groupLocks[234]--;
        if (SpriteManager.groupLocks[234] < 0) SpriteManager.groupLocks[234] = 0;
        // addSprite returns the new sprite's index. The block below uses it as scratchA and as
        // currentId.
        int i8 = renderer.addSprite(Sprite.create(GameState.dataShortRows[58], 235, 2, 194, 224, JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, GameState.dataIntRows[5], false));
        int i9 = GameState.scratchA;
        int i10 = GameState.secondaryId;
        int i11 = GameState.currentId;
        // This block also changes currentId, so it saves a third register on top of the usual
        // two and restores all three before the method's outer restore.
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = i8;
        GameState.currentId = i8;
        // The model's data is attached before dispatchEvent is called for the new index.
        renderer.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[18]);
        CommandDispatch.dispatchEvent(i8);
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        // The viewport origin is the sprite's position minus the renderer's own position. For
        // example, a sprite at x=50000 with the renderer at x=20000 gives 30000. The width and
        // height are the sprite's own.
        GameApi.setViewport(renderer, GameState.persistenceHandler, (boolean) (0 != 0), JitterTimer.getXAt(renderer, GameState.scratchA) - JitterTimer.getPeriodTicks(renderer), JitterTimer.getYAt(renderer, GameState.scratchA) - JitterTimer.getCycleTicks(renderer), JitterTimer.getWidthAt(renderer, GameState.scratchA), JitterTimer.getHeightAt(renderer, GameState.scratchA));
        // layoutMenuButtons receives the new sprite's index after its viewport has been set.
        layoutMenuButtons(GameState.scratchA);
        // The new sprite's slotN is set only after the button layout call.
        GameState.slotN.put(GameState.scratchA, new Integer(2880));
        // The inner saved values are restored first and the method's entry values last, so the
        // registers end up exactly as the caller left them.
        GameState.scratchA = i9;
        GameState.secondaryId = i10;
        GameState.currentId = i11;
        GameState.scratchA = i;
        GameState.currentId = i2;
        GameState.handlerA = iArray;
    }

    /**
     * Plays effect 18 with arguments 1 and 0, but only when checkKey(1, 0, false) returns true. i3
     * is never changed, so every flag built from it is false.
     */
    public static final void playSoundIfEnabled(int arg) {
        SpriteManager renderer = GameCanvas.instance.renderer;
        int i = GameState.scratchA;
        int i2 = GameState.currentId;
        IntList iArray = GameState.handlerA;
        int i3 = 0;
        GameState.scratchA = arg;
        if (GameApi.checkKey(1, 0, (boolean) (i3 != 0))) GameApi.playEffect(1, 18, i3, false);
        GameState.scratchA = i;
        GameState.currentId = i2;
        GameState.handlerA = iArray;
    }

    /**
     * Plays effect 18 with first argument 0 and no check first. It differs from playSoundIfEnabled
     * only in the first argument and in having no condition.
     */
    public static final void hideMenuButton(int arg) {
        SpriteManager renderer = GameCanvas.instance.renderer;
        int i = GameState.scratchA;
        int i2 = GameState.currentId;
        IntList iArray = GameState.handlerA;
        int i3 = 0;
        GameState.scratchA = arg;
        GameApi.playEffect(i3, 18, i3, false);
        GameState.scratchA = i;
        GameState.currentId = i2;
        GameState.handlerA = iArray;
    }

    /**
     * Picks one of six actions from arg's slotM value, which must be one of the multiples of 2880
     * from 2880 to 17280. Each action shows a fixed path message and then a dialog built from one
     * of strings 437 to 442. Any other value, including 0, does nothing. The tests are separate
     * ifs, and slotM is read again before each one.
     */
    public static final void openMoreGameLink(int arg) {
        SpriteManager renderer = GameCanvas.instance.renderer;
        int i = GameState.scratchA;
        int i2 = GameState.currentId;
        IntList iArray = GameState.handlerA;
        GameState.scratchA = arg;
        if (((Integer) GameState.slotM.get(GameState.scratchA)) == 2880L) {
            GameApi.showMessage("/custom/MoreGames/Bubble_Monkey");
            GameApi.showDialog(ResourceManager.strings[437]);
        }
        if (((Integer) GameState.slotM.get(GameState.scratchA)) == 5760L) {
            GameApi.showMessage("/custom/MoreGames/Bouncy_Bill");
            GameApi.showDialog(ResourceManager.strings[438]);
        }
        if (((Integer) GameState.slotM.get(GameState.scratchA)) == 8640L) {
            GameApi.showMessage("/custom/MoreGames/Maya_Pyramid");
            GameApi.showDialog(ResourceManager.strings[439]);
        }
        if (((Integer) GameState.slotM.get(GameState.scratchA)) == 11520L) {
            GameApi.showMessage("/custom/MoreGames/Pyxxis_2");
            GameApi.showDialog(ResourceManager.strings[440]);
        }
        if (((Integer) GameState.slotM.get(GameState.scratchA)) == 14400L) {
            GameApi.showMessage("/custom/MoreGames/Ninja_Chicken");
            GameApi.showDialog(ResourceManager.strings[441]);
        }
        if (((Integer) GameState.slotM.get(GameState.scratchA)) == 17280L) {
            GameApi.showMessage("/custom/MoreGames/Bubble_Monkey_Valentines");
            GameApi.showDialog(ResourceManager.strings[442]);
        }
        GameState.scratchA = i;
        GameState.currentId = i2;
        GameState.handlerA = iArray;
    }

    /**
     * Creates four children of arg with CommandDispatch.dispatch and places them relative to arg: a
     * type-206 sprite up and left of its top-left corner, two horizontally centred type-165
     * sprites lower down, and a centred type-189 sprite near its bottom. Every child index is
     * passed to findIndex on arg's slotL list. The two type-165 children get slotM values 14400
     * and 17280. The method ends by setting two text lines on arg's own model.
     */
    public static final void layoutLevelSprites(int arg) {
        SpriteManager renderer = GameCanvas.instance.renderer;
        int i = GameState.scratchA;
        int i2 = GameState.currentId;
        IntList iArray = GameState.handlerA;
        int i3 = 0;
        GameState.scratchA = arg;
        int i4 = CommandDispatch.dispatch(206, JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, (boolean) (i3 != 0), 6, (boolean) (false | true));
        int i5 = GameState.scratchA;
        int i6 = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = i4;
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        // Both coordinates are moved 43200 up and to the left of the parent's origin.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(renderer, GameState.secondaryId) - 43200L), (int) (JitterTimer.getYAt(renderer, GameState.secondaryId) - 43200L));
        // Unlike placeCornerSprites, the list used here belongs to the parent, in slotL, and it
        // receives the child's index.
        PairList pairList = (PairList) GameState.slotL.get(GameState.secondaryId);
        // a shared list is copied before it is changed
        if (pairList.depth > 0) {
            GameState.slotL.put(GameState.secondaryId, pairList.clone());
            pairList = (PairList) GameState.slotL.get(GameState.secondaryId);
        }
        pairList.findIndex(GameState.scratchA);
        GameState.scratchA = i5;
        GameState.secondaryId = i6;
        i4 = CommandDispatch.dispatch(165, JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, (boolean) (i3 != 0), 2, (boolean) (false | true));
        i5 = GameState.scratchA;
        i6 = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = i4;
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        // 2880*w/5760 is w/2 in integer division, which centres the child. Example: parent x=0 and
        // width 200000 with a child of width 50000 give 0 + 100000 - 25000 = 75000. The y value is
        // the parent's top plus 115200.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(renderer, GameState.secondaryId) + 2880L * (long) JitterTimer.getWidthAt(renderer, GameState.secondaryId) / 5760L - 2880L * (long) JitterTimer.getWidthAt(renderer, GameState.scratchA) / 5760L), (int) (JitterTimer.getYAt(renderer, GameState.secondaryId) + 115200L));
        pairList = (PairList) GameState.slotL.get(GameState.secondaryId);
        if (pairList.depth > 0) {
            GameState.slotL.put(GameState.secondaryId, pairList.clone());
            pairList = (PairList) GameState.slotL.get(GameState.secondaryId);
        }
        pairList.findIndex(GameState.scratchA);
        int i7 = GameState.scratchA;
        // The old slotM value is kept so the command below fires only when the value actually
        // changes.
        int intValue = (Integer) GameState.slotM.get(GameState.scratchA);
        GameState.slotM.put(GameState.scratchA, new Integer(14400));
        // i7 was captured while scratchA still held the child, so processCommand(6, ...) receives
        // the child's index and not arg.
        if (intValue != 14400) GameCanvas.instance.processCommand(6, i7);
        GameState.scratchA = i5;
        GameState.secondaryId = i6;
        i4 = CommandDispatch.dispatch(165, JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, (boolean) (i3 != 0), 2, (boolean) (false | true));
        i5 = GameState.scratchA;
        i6 = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = i4;
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        // This child uses the same centring as the previous one but sits 432000 below the parent's
        // top.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(renderer, GameState.secondaryId) + 2880L * (long) JitterTimer.getWidthAt(renderer, GameState.secondaryId) / 5760L - 2880L * (long) JitterTimer.getWidthAt(renderer, GameState.scratchA) / 5760L), (int) (JitterTimer.getYAt(renderer, GameState.secondaryId) + 432000L));
        pairList = (PairList) GameState.slotL.get(GameState.secondaryId);
        if (pairList.depth > 0) {
            GameState.slotL.put(GameState.secondaryId, pairList.clone());
            pairList = (PairList) GameState.slotL.get(GameState.secondaryId);
        }
        pairList.findIndex(GameState.scratchA);
        int i8 = GameState.scratchA;
        int intValue2 = (Integer) GameState.slotM.get(GameState.scratchA);
        GameState.slotM.put(GameState.scratchA, new Integer(17280));
        // As above, command 6 is sent only when the child's slotM was not already 17280.
        if (intValue2 != 17280) GameCanvas.instance.processCommand(6, i8);
        GameState.scratchA = i5;
        GameState.secondaryId = i6;
        i4 = CommandDispatch.dispatch(189, JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, (boolean) (i3 != 0), 6, (boolean) (false | true));
        i5 = GameState.scratchA;
        i6 = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = i4;
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        // The y value aligns the child's bottom 11520 above the parent's bottom. Example: y=0,
        // parent height 400000 and child height 40000 give 348480.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(renderer, GameState.secondaryId) + 2880L * (long) JitterTimer.getWidthAt(renderer, GameState.secondaryId) / 5760L - 2880L * (long) JitterTimer.getWidthAt(renderer, GameState.scratchA) / 5760L), (int) ((long) JitterTimer.getYAt(renderer, GameState.secondaryId) + JitterTimer.getHeightAt(renderer, GameState.secondaryId) - JitterTimer.getHeightAt(renderer, GameState.scratchA) - 11520L));
        pairList = (PairList) GameState.slotL.get(GameState.secondaryId);
        if (pairList.depth > 0) {
            GameState.slotL.put(GameState.secondaryId, pairList.clone());
            pairList = (PairList) GameState.slotL.get(GameState.secondaryId);
        }
        pairList.findIndex(GameState.scratchA);
        GameState.scratchA = i5;
        GameState.secondaryId = i6;
        renderer.getSpriteModel(GameState.scratchA).setText(0, ResourceManager.strings[220]);
        renderer.getSpriteModel(GameState.scratchA).setText(1, ResourceManager.strings[221]);
        GameState.scratchA = i;
        GameState.currentId = i2;
        GameState.handlerA = iArray;
    }

/*
 * Schedule and level handlers that each take an object index, run a fixed set of steps against the
 * shared GameState and the renderer's sprites, then restore GameState.scratchA, currentId and
 * handlerA before returning. Several handlers create new objects through CommandDispatch.dispatch,
 * place them relative to the object at index, and register them in that object's PairList held in
 * slotL or slotM. Others walk SpriteManager.groups entries and call a per-object handler on
 * each, bracketing the walk with SpriteManager.groupLocks. A few form a chain:
 * routeBySchedule, advanceSchedule, updateLabelsLow and setLabelsForValue turn the value in slotN
 * into label text.
 */



    /**
     * Raises persistentVars[111] by 2880, then creates three objects below the object at index
     * (two from dispatch code 165, one from code 189) and adds each to that object's slotL list.
     * The two 165 objects also get a slotM value of 8640 and 11520, with command 6 sent for each
     * one whose slot value changed.
     */
    public static final void adjustTwilightPairs(int index) {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        // Callers rely on these three fields being unchanged after the call, so every handler here
        // saves them on entry and writes them back as its last steps, even when it never touches
        // handlerA.
        int savedScratch = GameState.scratchA;
        int savedCurrent = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = index;
        GameState.persistentVars[111] = GameState.persistentVars[111] + 2880;
        // First object: centred horizontally on the current one, placed below it
        CommandDispatch dispatcher1 = CommandDispatch.instance;
        // The id returned here is used as the new object's sprite id for the placement and
        // registration that follow.
        int eventId0 = CommandDispatch.dispatch(165, JitterTimer.getPeriodTicks(spriteManager), JitterTimer.getCycleTicks(spriteManager), Integer.MAX_VALUE, false, 2, true);
        int savedScratch0 = GameState.scratchA;
        int savedPending0 = GameState.secondaryId;
        // For the rest of this block secondaryId is the object at index (the anchor) and
        // scratchA is the new object, so the position reads below take the anchor's geometry from
        // secondaryId.
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = eventId0;
        GameState.persistenceHandler = spriteManager.getSprite(GameState.scratchA);
        // X is anchorX + anchorWidth/2 - newWidth/2, since 2880/5760 halves each width. For
        // example, anchor x 100000 and width 57600 with a new width of 11520 gives 100000 + 28800
        // - 5760 = 123040. The 2880L literal makes each product long, so it cannot overflow int
        // before the cast.
        GameApi.setCells(GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(spriteManager, GameState.secondaryId) + 2880L * JitterTimer.getWidthAt(spriteManager, GameState.secondaryId) / 5760L
                - 2880L * JitterTimer.getWidthAt(spriteManager, GameState.scratchA) / 5760L), (int) (JitterTimer.getYAt(spriteManager, GameState.secondaryId) + 187200L));
        PairList pairList0 = (PairList) GameState.slotL.get(GameState.secondaryId);
        // A list with depth above zero is not modified in place: a clone is stored in the anchor's
        // slot and re-read, and findIndex then runs on that clone.
        if (pairList0.depth > 0) {
            GameState.slotL.put(GameState.secondaryId, pairList0.clone());
            pairList0 = (PairList) GameState.slotL.get(GameState.secondaryId);
        }
        // Called with the new object's id on the anchor's list; the returned value is not used.
        pairList0.findIndex(GameState.scratchA);
        int addedId0 = GameState.scratchA;
        // The unboxing requires slotM to already hold an Integer for the new object; a missing
        // entry ends the call with a NullPointerException.
        int oldSlot0 = (Integer) GameState.slotM.get(GameState.scratchA);
        GameState.slotM.put(GameState.scratchA, new Integer(8640));
        // Command 6 is sent only when the stored value actually changed, so a second run against
        // an object already at 8640 sends nothing.
        if (oldSlot0 != 8640) {
            GameCanvas.instance.processCommand(6, addedId0);
        }
        // Restoring here puts the anchor back in scratchA, so the next dispatch and placement are
        // again relative to the object at index.
        GameState.scratchA = savedScratch0;
        GameState.secondaryId = savedPending0;
        // Second object: same horizontal centring, placed further below
        CommandDispatch dispatcher2 = CommandDispatch.instance;
        int eventId = CommandDispatch.dispatch(165, JitterTimer.getPeriodTicks(spriteManager), JitterTimer.getCycleTicks(spriteManager), Integer.MAX_VALUE, false, 2, true);
        int savedScratch1 = GameState.scratchA;
        int savedPending1 = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = eventId;
        GameState.persistenceHandler = spriteManager.getSprite(GameState.scratchA);
        GameApi.setCells(GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(spriteManager, GameState.secondaryId) + 2880L * JitterTimer.getWidthAt(spriteManager, GameState.secondaryId) / 5760L
                - 2880L * JitterTimer.getWidthAt(spriteManager, GameState.scratchA) / 5760L), (int) (JitterTimer.getYAt(spriteManager, GameState.secondaryId) + 446400L));
        PairList pairList1 = (PairList) GameState.slotL.get(GameState.secondaryId);
        if (pairList1.depth > 0) {
            GameState.slotL.put(GameState.secondaryId, pairList1.clone());
            pairList1 = (PairList) GameState.slotL.get(GameState.secondaryId);
        }
        pairList1.findIndex(GameState.scratchA);
        int addedId1 = GameState.scratchA;
        int oldSlot1 = (Integer) GameState.slotM.get(GameState.scratchA);
        GameState.slotM.put(GameState.scratchA, new Integer(11520));
        if (oldSlot1 != 11520) {
            GameCanvas.instance.processCommand(6, addedId1);
        }
        GameState.scratchA = savedScratch1;
        GameState.secondaryId = savedPending1;
        // Third object: centred horizontally and aligned to the bottom edge
        CommandDispatch dispatcher3 = CommandDispatch.instance;
        // The third object comes from dispatch code 189 rather than 165. It gets no slotM value
        // and no command 6, only placement and registration.
        int groupOffset = CommandDispatch.dispatch(189, JitterTimer.getPeriodTicks(spriteManager), JitterTimer.getCycleTicks(spriteManager), Integer.MAX_VALUE, false, 6, true);
        int tempA = GameState.scratchA;
        int tempB = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = groupOffset;
        GameState.persistenceHandler = spriteManager.getSprite(GameState.scratchA);
        // Y is anchorY + anchorHeight - newHeight - 11520, which puts the new object's bottom edge
        // 11520 above the anchor's bottom edge. For example, y 0, anchor height 200000 and new
        // height 40000 give 148480.
        GameApi.setCells(GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(spriteManager, GameState.secondaryId) + 2880L * JitterTimer.getWidthAt(spriteManager, GameState.secondaryId) / 5760L
                - 2880L * JitterTimer.getWidthAt(spriteManager, GameState.scratchA) / 5760L),
                (int) ((long) JitterTimer.getYAt(spriteManager, GameState.secondaryId) + JitterTimer.getHeightAt(spriteManager, GameState.secondaryId) - JitterTimer.getHeightAt(spriteManager, GameState.scratchA) - 11520L));
        PairList pairList2 = (PairList) GameState.slotL.get(GameState.secondaryId);
        if (pairList2.depth > 0) {
            GameState.slotL.put(GameState.secondaryId, pairList2.clone());
            pairList2 = (PairList) GameState.slotL.get(GameState.secondaryId);
        }
        pairList2.findIndex(GameState.scratchA);
        GameState.scratchA = tempA;
        GameState.secondaryId = tempB;
        // The inner saved pair was already restored above; these final writes bring back the
        // values from before the call.
        GameState.scratchA = savedScratch;
        GameState.currentId = savedCurrent;
        GameState.handlerA = savedHandler;
    }

    /**
     * Calls GameApi.insertItem with argument 60 on the sprite of every live key in the PairList
     * stored in slotM for index. While each call runs, currentId holds that key.
     */
    public static final void refreshFlaggedItems(int index) {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedCurrent = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = index;
        int previousCurrent = GameState.currentId;
        // The slot must hold a PairList here; in adjustTwilightPairs slotM values are read as
        // Integer, so the two uses apply to different indices.
        PairList flagged = (PairList) GameState.slotM.get(GameState.scratchA);
        // The list stays locked for the whole walk and is unlocked only after it, so lock and
        // unlock always come in a pair on normal return.
        flagged.lock();
        for (int i = 0; i < flagged.size(); i++) {
            // Entries that are not live are skipped; size() counts them, so the loop index is a
            // position, not a count of live keys.
            if (flagged.isLive(i)) {
                GameState.currentId = flagged.keyAt(i);
                GameState.persistenceHandler = spriteManager.getSprite(GameState.currentId);
                GameApi.insertItem(spriteManager, GameState.persistenceHandler, 60, true);
            }
        }
        flagged.unlock();
        // previousCurrent is the same value as savedCurrent, so currentId is written back
        // twice with the same value.
        GameState.currentId = previousCurrent;
        GameState.scratchA = savedScratch;
        GameState.currentId = savedCurrent;
        GameState.handlerA = savedHandler;
    }

    /**
     * Creates a dispatch code 178 object at a fixed offset from the object at index and adds it to
     * that object's slotM list. It then passes timeThresholds[16] to writeTextFields for index and
     * to applyCountdown for every group 14 member, and finally clears timeThresholds[16].
     */
    public static final void clearTimerSlot(int index) {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedCurrent = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = index;
        CommandDispatch dispatcher = CommandDispatch.instance;
        int eventId = CommandDispatch.dispatch(178, JitterTimer.getPeriodTicks(spriteManager), JitterTimer.getCycleTicks(spriteManager), Integer.MAX_VALUE, false, 2, true);
        int savedScratch1 = GameState.scratchA;
        int savedPending1 = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = eventId;
        GameState.persistenceHandler = spriteManager.getSprite(GameState.scratchA);
        // Unlike the centring in adjustTwilightPairs, this placement ignores both widths: the new
        // object goes at anchor x + 264960 and y + 95040.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(spriteManager, GameState.secondaryId) + 264960L), (int) (JitterTimer.getYAt(spriteManager, GameState.secondaryId) + 95040L));
        // Registration here goes to the anchor's slotM list, not slotL, using the same
        // clone-when-depth-above-zero rule.
        PairList pairList2 = (PairList) GameState.slotM.get(GameState.secondaryId);
        if (pairList2.depth > 0) {
            GameState.slotM.put(GameState.secondaryId, pairList2.clone());
            pairList2 = (PairList) GameState.slotM.get(GameState.secondaryId);
        }
        pairList2.findIndex(GameState.scratchA);
        GameState.scratchA = savedScratch1;
        GameState.secondaryId = savedPending1;
        // scratchA has been restored to index by this point, so the text fields written belong to
        // the anchor, not the new object.
        writeTextFields(GameState.scratchA, GameState.timeThresholds[16]);
        IntList group = SpriteManager.groups[14];
        // Depth counter marks the group as being iterated; it never drops below zero
        SpriteManager.groupLocks[14]++;
        for (int i = 0; i < group.size; i++) {
            // Entries holding -1 are empty positions and are skipped; size still counts them.
            if (group.data[i] != -1) {
                GameState.currentId = group.data[i];
                applyCountdown(GameState.currentId, GameState.timeThresholds[16]);
            }
        }
        SpriteManager.groupLocks[14]--;
        if (SpriteManager.groupLocks[14] < 0) {
            SpriteManager.groupLocks[14] = 0;
        }
        // The reset must come after the loop, because every applyCountdown call above reads the
        // same threshold value. Clearing it earlier would pass 0 to each of them.
        GameState.timeThresholds[16] = 0;
        GameState.scratchA = savedScratch;
        GameState.currentId = savedCurrent;
        GameState.handlerA = savedHandler;
    }

    /**
     * Checks key 5 through GameApi.checkKey and updates slotN for index only when the check
     * succeeds.
     */
    public static final void incrementCounter(int index) {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedCurrent = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = index;
        if (GameApi.checkKey(5, 0, true)) {
            GameState.slotN.put(GameState.scratchA, new Integer((int) (long) ((Integer) GameState.slotN.get(GameState.scratchA)).intValue()));
        } else {
            // When the check fails, effect 5 plays with argument 84 instead, and slotN is left
            // alone.
            GameApi.playEffect(5, 84, 0, false);
        }
        GameState.scratchA = savedScratch;
        GameState.currentId = savedCurrent;
        GameState.handlerA = savedHandler;
    }

    /**
     * Plays effect 4 with argument 84. The index is stored in scratchA for the duration but is not
     * passed to the call.
     */
    public static final void showMessage(int index) {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedCurrent = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = index;
        GameApi.playEffect(4, 84, 0, false);
        GameState.scratchA = savedScratch;
        GameState.currentId = savedCurrent;
        GameState.handlerA = savedHandler;
    }

    /**
     * Runs only while timeThresholds[4] is 0; any other value makes the call a no-op apart from
     * the save and restore.
     */
    public static final void processPendingTriggers(int index) {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedCurrent = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = index;
        if (GameState.timeThresholds[4] == 0L) {
            IntList group = SpriteManager.groups[21];
            SpriteManager.groupLocks[21]++;
            // decrementTicks runs on every group 21 member before the timeThresholds[5] test
            // below, so that test sees the state after all of them.
            for (int i = 0; i < group.size; i++) {
                if (group.data[i] != -1) {
                    GameState.currentId = group.data[i];
                    decrementTicks(GameState.currentId);
                }
            }
            SpriteManager.groupLocks[21]--;
            if (SpriteManager.groupLocks[21] < 0) {
                SpriteManager.groupLocks[21] = 0;
            }
            // With timeThresholds[5] exactly 2880, resetOverlays runs over group 19. Any other
            // value, including 0, instead sets timeThresholds[6] to 2880, so exactly one of the
            // two effects happens per call.
            if (GameState.timeThresholds[5] == 2880L) {
                IntList overlays = SpriteManager.groups[19];
                SpriteManager.groupLocks[19]++;
                for (int i = 0; i < overlays.size; i++) {
                    if (overlays.data[i] != -1) {
                        GameState.currentId = overlays.data[i];
                        resetOverlays(GameState.currentId);
                    }
                }
                SpriteManager.groupLocks[19]--;
                if (SpriteManager.groupLocks[19] < 0) {
                    SpriteManager.groupLocks[19] = 0;
                }
            } else {
                GameState.timeThresholds[6] = 2880;
            }
        }
        GameState.scratchA = savedScratch;
        GameState.currentId = savedCurrent;
        GameState.handlerA = savedHandler;
    }

    /**
     * Moves the object at index along the path in dataIntRows[8] and adds an entry of kind 15 for
     * it.
     */
    public static final void scheduleAlarm(int index) {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedCurrent = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = index;
        GameState.persistenceHandler = spriteManager.getSprite(GameState.scratchA);
        // The sprite fetched for index is kept in persistenceHandler so that addEntry below reads
        // the same sprite's id.
        GameApi.setPath(GameState.persistenceHandler, GameState.dataIntRows[8], 144000, 0, 0, true);
        // The delay argument is Scale.roundToUnits(461000) rather than the raw value, so it
        // follows whatever conversion Scale applies.
        GameApi.addEntry(15, GameState.scratchA, GameState.persistenceHandler.id, Scale.roundToUnits(461000L), false);
        GameState.scratchA = savedScratch;
        GameState.currentId = savedCurrent;
        GameState.handlerA = savedHandler;
    }

    /**
     * Dispatches on the slotN value for index. Below 172800 only the labels change; at 172800 or
     * more advanceSchedule carries the excess into slotM first.
     */
    public static final void routeBySchedule(int index) {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedCurrent = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = index;
        // The int is promoted to long for the comparison, so 172800 itself goes to
        // advanceSchedule.
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() < 172800L) {
            updateLabelsLow(GameState.scratchA);
        } else {
            advanceSchedule(GameState.scratchA);
        }
        GameState.scratchA = savedScratch;
        GameState.currentId = savedCurrent;
        GameState.handlerA = savedHandler;
    }

    /**
     * At 28800 or more, label fields 5 and 2 of the object at index show the slotN value through
     * Scale.roundToUnits. Below that, setLabelsForValue picks fixed strings.
     */
    public static final void updateLabelsLow(int index) {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedCurrent = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = index;
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() >= 28800L) {
            spriteManager.getSpriteModel(GameState.scratchA).setText(5, Integer.toString(Scale.roundToUnits((long) ((Integer) GameState.slotN.get(GameState.scratchA)).intValue())));
            spriteManager.getSpriteModel(GameState.scratchA).setText(2, Integer.toString(Scale.roundToUnits((long) ((Integer) GameState.slotN.get(GameState.scratchA)).intValue())));
        } else {
            // Values below 28800 include negatives, which setLabelsForValue matches against none
            // of its cases.
            setLabelsForValue(GameState.scratchA);
        }
        GameState.scratchA = savedScratch;
        GameState.currentId = savedCurrent;
        GameState.handlerA = savedHandler;
    }

    /**
     * Maps exact slotN values to pairs of entries in ResourceManager.strings for label fields 5
     * and 2. The cases are the multiples of 2880 from 0 to 25920. Any other value, such as 3000 or
     * a negative number, matches no case and leaves both labels as they were.
     */
    public static final void setLabelsForValue(int index) {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedCurrent = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = index;
        // Each case compares the value freshly read from slotN, so an unboxing failure would
        // surface at the first comparison.
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 25920L) {
            spriteManager.getSpriteModel(GameState.scratchA).setText(2, platforms.engine.ResourceManager.strings[31]);
            spriteManager.getSpriteModel(GameState.scratchA).setText(5, platforms.engine.ResourceManager.strings[32]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 23040L) {
            spriteManager.getSpriteModel(GameState.scratchA).setText(5, platforms.engine.ResourceManager.strings[33]);
            spriteManager.getSpriteModel(GameState.scratchA).setText(2, platforms.engine.ResourceManager.strings[34]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 20160L) {
            spriteManager.getSpriteModel(GameState.scratchA).setText(5, platforms.engine.ResourceManager.strings[35]);
            spriteManager.getSpriteModel(GameState.scratchA).setText(2, platforms.engine.ResourceManager.strings[36]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 17280L) {
            spriteManager.getSpriteModel(GameState.scratchA).setText(5, platforms.engine.ResourceManager.strings[37]);
            spriteManager.getSpriteModel(GameState.scratchA).setText(2, platforms.engine.ResourceManager.strings[38]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 14400L) {
            spriteManager.getSpriteModel(GameState.scratchA).setText(5, platforms.engine.ResourceManager.strings[39]);
            spriteManager.getSpriteModel(GameState.scratchA).setText(2, platforms.engine.ResourceManager.strings[40]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 11520L) {
            spriteManager.getSpriteModel(GameState.scratchA).setText(5, platforms.engine.ResourceManager.strings[41]);
            spriteManager.getSpriteModel(GameState.scratchA).setText(2, platforms.engine.ResourceManager.strings[42]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 8640L) {
            spriteManager.getSpriteModel(GameState.scratchA).setText(5, platforms.engine.ResourceManager.strings[43]);
            spriteManager.getSpriteModel(GameState.scratchA).setText(2, platforms.engine.ResourceManager.strings[44]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 5760L) {
            spriteManager.getSpriteModel(GameState.scratchA).setText(5, platforms.engine.ResourceManager.strings[45]);
            spriteManager.getSpriteModel(GameState.scratchA).setText(2, platforms.engine.ResourceManager.strings[46]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
            spriteManager.getSpriteModel(GameState.scratchA).setText(5, platforms.engine.ResourceManager.strings[47]);
            spriteManager.getSpriteModel(GameState.scratchA).setText(2, platforms.engine.ResourceManager.strings[48]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 0L) {
            spriteManager.getSpriteModel(GameState.scratchA).setText(5, platforms.engine.ResourceManager.strings[49]);
            spriteManager.getSpriteModel(GameState.scratchA).setText(2, platforms.engine.ResourceManager.strings[27]);
        }
        GameState.scratchA = savedScratch;
        GameState.currentId = savedCurrent;
        GameState.handlerA = savedHandler;
    }

    /**
     * While slotN is at least 172800, each pass adds 2880 to slotM, subtracts 172800 from slotN
     * and shows the new slotM value in label fields 0 and 3. For example, slotN 400000 takes two
     * passes (227200, then 54400), raising slotM by 5760 in total. It then reaches
     * routeBySchedule, which sends 54400 on to updateLabelsLow.
     */
    public static final void advanceSchedule(int index) {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedCurrent = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = index;
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() >= 172800L) {
            // Carry one full unit from slot N into slot M and repeat until below the threshold
            GameState.slotM.put(GameState.scratchA, new Integer(((Integer) GameState.slotM.get(GameState.scratchA)).intValue() + 2880));
            GameState.slotN.put(GameState.scratchA, new Integer(((Integer) GameState.slotN.get(GameState.scratchA)).intValue() - 172800));
            // Labels 0 and 3 are rewritten on every pass, so after the last pass they show the
            // final slotM value.
            spriteManager.getSpriteModel(GameState.scratchA).setText(0, Integer.toString(Scale.roundToUnits((long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue())));
            spriteManager.getSpriteModel(GameState.scratchA).setText(3, Integer.toString(Scale.roundToUnits((long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue())));
            // One recursive call per carried unit, so stack depth grows with slotN / 172800.
            advanceSchedule(GameState.scratchA);
        } else {
            // At this point slotN is below 172800, so routeBySchedule always takes its
            // updateLabelsLow branch and this mutual recursion ends.
            routeBySchedule(GameState.scratchA);
        }
        GameState.scratchA = savedScratch;
        GameState.currentId = savedCurrent;
        GameState.handlerA = savedHandler;
    }

    /**
     * Runs decrementTicks over group 21 without the timeThresholds[4] guard used in
     * processPendingTriggers, then branches on the slotN value for index.
     */
    public static final void resetLinkedSlots(int index) {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedCurrent = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = index;
        IntList group = SpriteManager.groups[21];
        SpriteManager.groupLocks[21]++;
        for (int i = 0; i < group.size; i++) {
            if (group.data[i] != -1) {
                GameState.currentId = group.data[i];
                decrementTicks(GameState.currentId);
            }
        }
        SpriteManager.groupLocks[21]--;
        if (SpriteManager.groupLocks[21] < 0) {
            SpriteManager.groupLocks[21] = 0;
        }
        // Only an exact slotN of 2880 runs renderLevelIcons over group 19; every other value takes
        // the screen-change branch.
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
            IntList icons = SpriteManager.groups[19];
            SpriteManager.groupLocks[19]++;
            for (int i = 0; i < icons.size; i++) {
                if (icons.data[i] != -1) {
                    GameState.currentId = icons.data[i];
                    renderLevelIcons(GameState.currentId);
                }
            }
            SpriteManager.groupLocks[19]--;
            if (SpriteManager.groupLocks[19] < 0) {
                SpriteManager.groupLocks[19] = 0;
            }
        } else {
            // persistentVars[37] and GameLoop.pendingKey are both set before setScreen, so they
            // already hold 2880 when the screen switch runs.
            GameState.persistentVars[37] = 2880;
            GameLoop.pendingKey = 2880;
            GameCanvas.instance.setScreen(Scale.roundToUnits(5760L), false, false);
        }
        GameState.scratchA = savedScratch;
        GameState.currentId = savedCurrent;
        GameState.handlerA = savedHandler;
    }

    /**
     * Chooses among per-level group refreshes, delayed events, a screen advance or a reset of
     * level state, based on timeThresholds[0] and the mode value in persistentVars[38].
     */
    public static final void handleStateTransition(int index) {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedCurrent = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = index;
        // && binds tighter than ||, so this accepts mode 2880 with timeThresholds[0] up to 69120,
        // or mode 5760 with timeThresholds[0] up to 34560. For example, mode 5760 at 40000 fails
        // both and goes to the resetLevelState walk.
        if (GameState.timeThresholds[0] <= 69120 && GameState.persistentVars[38] == 2880L || GameState.timeThresholds[0] <= 34560 && GameState.persistentVars[38] == 5760L) {
            // Inside the accepted range, only listed exact values reach this branch: 11520 or
            // 28800 in mode 2880, and 8640 or 25920 in mode 5760. For example, mode 2880 at 17280
            // falls to the delayed-event branch instead.
            if (GameState.persistentVars[38] == 2880L
                    && (GameState.timeThresholds[0] == 11520L || GameState.timeThresholds[0] == 28800L || GameState.timeThresholds[0] == 80640L || GameState.timeThresholds[0] == 109440L)
                    || GameState.persistentVars[38] == 5760L && (GameState.timeThresholds[0] == 8640L || GameState.timeThresholds[0] == 25920L)) {
                // When persistentVars[53] is 0 the two group 19 walks run; any other value
                // advances to the next screen instead.
                if (GameState.persistentVars[53] == 0L) {
                    IntList groups = SpriteManager.groups[19];
                    SpriteManager.groupLocks[19]++;
                    for (int i = 0; i < groups.size; i++) {
                        if (groups.data[i] != -1) {
                            GameState.currentId = groups.data[i];
                            refreshAllGroups(GameState.currentId);
                        }
                    }
                    SpriteManager.groupLocks[19]--;
                    if (SpriteManager.groupLocks[19] < 0) {
                        SpriteManager.groupLocks[19] = 0;
                    }
                    // This is a second full walk of the same group 19, so refreshAllGroups has run
                    // on every member before showRatingDisplay runs on any of them.
                    IntList ratings = SpriteManager.groups[19];
                    SpriteManager.groupLocks[19]++;
                    for (int i = 0; i < ratings.size; i++) {
                        if (ratings.data[i] != -1) {
                            GameState.currentId = ratings.data[i];
                            showRatingDisplay(GameState.currentId);
                        }
                    }
                    SpriteManager.groupLocks[19]--;
                    if (SpriteManager.groupLocks[19] < 0) {
                        SpriteManager.groupLocks[19] = 0;
                    }
                } else {
                    // screenIndex + 1 is read at call time, so this always moves exactly one
                    // screen forward from the current one.
                    GameCanvas.instance.setScreen(GameCanvas.instance.currentScreen + 1, false, false);
                }
            } else {
                // The two mode tests are separate ifs rather than else-if, but a single
                // persistentVars[38] value matches at most one of them.
                if (GameState.persistentVars[38] == 2880L) {
                    addDelayedEvent(GameState.scratchA);
                }
                if (GameState.persistentVars[38] == 5760L) {
                    addDelayedEventShort(GameState.scratchA);
                }
                // This runs after the delayed-event call. Because addDelayedEvent sets this slot
                // to 2880 when it fires, the screen advances only when no event was added and the
                // slot already held 0.
                if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() == 0L) {
                    GameCanvas.instance.setScreen(GameCanvas.instance.currentScreen + 1, false, false);
                }
            }
        } else {
            // Reached whenever the range test fails, including any mode value other than 2880 or
            // 5760.
            IntList levels = SpriteManager.groups[19];
            SpriteManager.groupLocks[19]++;
            for (int i = 0; i < levels.size; i++) {
                if (levels.data[i] != -1) {
                    GameState.currentId = levels.data[i];
                    resetLevelState(GameState.currentId);
                }
            }
            SpriteManager.groupLocks[19]--;
            if (SpriteManager.groupLocks[19] < 0) {
                SpriteManager.groupLocks[19] = 0;
            }
        }
        GameState.scratchA = savedScratch;
        GameState.currentId = savedCurrent;
        GameState.handlerA = savedHandler;
    }

    /**
     * Fires when timeThresholds[0] is 17280, 34560, 51840 or 69120 and the matching flag in
     * persistentVars[106] to [109] equals 2880. It then marks the object at index in slotM and
     * creates a dispatch code 209 event routed from it.
     */
    public static final void addDelayedEvent(int index) {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedCurrent = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = index;
        // Each threshold is paired with its own flag: 17280 with 106, 34560 with 107, 51840 with
        // 108 and 69120 with 109. A matching threshold with its flag unset does nothing.
        if (GameState.timeThresholds[0] == 17280L && GameState.persistentVars[106] == 2880L || GameState.timeThresholds[0] == 34560L && GameState.persistentVars[107] == 2880L
                || GameState.timeThresholds[0] == 51840L && GameState.persistentVars[108] == 2880L || GameState.timeThresholds[0] == 69120L && GameState.persistentVars[109] == 2880L) {
            // Written before the dispatch, so handleStateTransition sees a nonzero slot once this
            // branch has run and does not advance the screen.
            GameState.slotM.put(GameState.scratchA, new Integer(2880));
            CommandDispatch dispatcher = CommandDispatch.instance;
            int eventId = CommandDispatch.dispatch(209, JitterTimer.getPeriodTicks(spriteManager), JitterTimer.getCycleTicks(spriteManager), Integer.MAX_VALUE, false, 6, true);
            int savedScratch2 = GameState.scratchA;
            int savedPending2 = GameState.secondaryId;
            GameState.secondaryId = GameState.scratchA;
            GameState.scratchA = eventId;
            // While dispatchEvent and buildRoute run, secondaryId holds the object at index
            // and scratchA holds the new event id.
            CommandDispatch.dispatchEvent(eventId);
            // The route takes the new event id, the constant 2880 and the current
            // timeThresholds[0], so each threshold value gives a different route.
            buildRoute(GameState.scratchA, 2880L, GameState.timeThresholds[0]);
            GameState.scratchA = savedScratch2;
            GameState.secondaryId = savedPending2;
        }
        GameState.scratchA = savedScratch;
        GameState.currentId = savedCurrent;
        GameState.handlerA = savedHandler;
    }

    /**
     * Mode 5760 version of addDelayedEvent with only two thresholds: 17280 paired with
     * persistentVars[116] and 34560 with persistentVars[117]. Both flags must equal 2880 to fire,
     * and the marking, dispatch and routing steps are the same.
     */
    public static final void addDelayedEventShort(int index) {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedCurrent = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = index;
        // Other thresholds, including 51840 and 69120, never fire here, which matches
        // handleStateTransition capping this mode at 34560.
        if (GameState.timeThresholds[0] == 17280L && GameState.persistentVars[116] == 2880L || GameState.timeThresholds[0] == 34560L && GameState.persistentVars[117] == 2880L) {
            GameState.slotM.put(GameState.scratchA, new Integer(2880));
            CommandDispatch dispatcher = CommandDispatch.instance;
            int eventId = CommandDispatch.dispatch(209, JitterTimer.getPeriodTicks(spriteManager), JitterTimer.getCycleTicks(spriteManager), Integer.MAX_VALUE, false, 6, true);
            int savedScratch2 = GameState.scratchA;
            int savedPending2 = GameState.secondaryId;
            GameState.secondaryId = GameState.scratchA;
            GameState.scratchA = eventId;
            CommandDispatch.dispatchEvent(eventId);
            buildRoute(GameState.scratchA, 2880L, GameState.timeThresholds[0]);
            GameState.scratchA = savedScratch2;
            GameState.secondaryId = savedPending2;
        }
        GameState.scratchA = savedScratch;
        GameState.currentId = savedCurrent;
        GameState.handlerA = savedHandler;
    }

    /**
     * Same split as updateLabelsLow, but driven by timeThresholds[2] instead of slotN and writing
     * label fields 5 and 1.
     */
    public static final void updateSecondaryLabels(int index) {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedCurrent = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = index;
        // At 28800 or more both fields show the rounded threshold as a number; for example, 30000
        // shows Scale.roundToUnits(30000) in both fields.
        if (GameState.timeThresholds[2] >= 28800L) {
            spriteManager.getSpriteModel(GameState.scratchA).setText(5, Integer.toString(Scale.roundToUnits((long) GameState.timeThresholds[2])));
            spriteManager.getSpriteModel(GameState.scratchA).setText(1, Integer.toString(Scale.roundToUnits((long) GameState.timeThresholds[2])));
        } else {
            // Values below 28800, negatives included, are left to setDayLabels, which receives
            // only the object index and not the threshold value.
            setDayLabels(GameState.scratchA);
        }
        GameState.scratchA = savedScratch;
        GameState.currentId = savedCurrent;
        GameState.handlerA = savedHandler;
    }

/*
 * Event handlers for one entity id at a time: they write day and hour labels and numeric values
 * into sprite text slots, set or clear the per-entity slotN value, switch screens, and position
 * new objects relative to an existing one. Every handler saves GameState.scratchA, currentId and
 * handlerA, puts the id in scratchA, and restores all three on exit, so handlers can call one
 * another and still hand the caller its registers back. The batch handlers walk SpriteManager groups,
 * setting GameState.currentId to each member and calling another handler for it. Most decisions
 * compare fixed-point values to exact multiples of 2880, such as 2880 for one unit or 25920 for
 * nine.
 */


/**
 * Per-entity event handlers: each one saves the shared GameState registers,
 * does its work for the given id and restores the registers afterwards.
 * Numeric values are fixed-point, 2880 per unit.
 */

    /**
     * Picks a pair of label strings for text slots 5 and 1 of the entity's sprite model, based on
     * the whole-unit value of the clock's seconds, timeThresholds[2].
     */
    public static final void setDayLabels(int id) {
        SpriteManager registry = GameCanvas.instance.renderer;
        // Saved here and restored at the end, because the body overwrites scratchA and nested
        // handlers overwrite currentId and handlerA.
        int __savedAa = GameState.scratchA;
        int __savedCur = GameState.currentId;
        IntList __savedHa = GameState.handlerA;
        // Every lookup below reads the id through scratchA rather than the parameter, so this
        // assignment has to come before them.
        GameState.scratchA = id;
        // Matching is exact, from 9 units (25920) down to 0. A value such as 4320 (1.5 units) or
        // 28800 (10 units) matches no branch and leaves both slots as they were.
        if (GameState.timeThresholds[2] == 25920L) {
            registry.getSpriteModel(GameState.scratchA).setText(1, ResourceManager.strings[62]);
            registry.getSpriteModel(GameState.scratchA).setText(5, ResourceManager.strings[63]);
        } else if (GameState.timeThresholds[2] == 23040L) {
            registry.getSpriteModel(GameState.scratchA).setText(5, ResourceManager.strings[64]);
            registry.getSpriteModel(GameState.scratchA).setText(1, ResourceManager.strings[65]);
        } else if (GameState.timeThresholds[2] == 20160L) {
            registry.getSpriteModel(GameState.scratchA).setText(5, ResourceManager.strings[66]);
            registry.getSpriteModel(GameState.scratchA).setText(1, ResourceManager.strings[67]);
        } else if (GameState.timeThresholds[2] == 17280L) {
            registry.getSpriteModel(GameState.scratchA).setText(5, ResourceManager.strings[68]);
            registry.getSpriteModel(GameState.scratchA).setText(1, ResourceManager.strings[69]);
        } else if (GameState.timeThresholds[2] == 14400L) {
            registry.getSpriteModel(GameState.scratchA).setText(5, ResourceManager.strings[70]);
            registry.getSpriteModel(GameState.scratchA).setText(1, ResourceManager.strings[71]);
        } else if (GameState.timeThresholds[2] == 11520L) {
            registry.getSpriteModel(GameState.scratchA).setText(5, ResourceManager.strings[72]);
            registry.getSpriteModel(GameState.scratchA).setText(1, ResourceManager.strings[73]);
        } else if (GameState.timeThresholds[2] == 8640L) {
            registry.getSpriteModel(GameState.scratchA).setText(5, ResourceManager.strings[74]);
            registry.getSpriteModel(GameState.scratchA).setText(1, ResourceManager.strings[75]);
        } else if (GameState.timeThresholds[2] == 5760L) {
            registry.getSpriteModel(GameState.scratchA).setText(5, ResourceManager.strings[76]);
            registry.getSpriteModel(GameState.scratchA).setText(1, ResourceManager.strings[77]);
        } else if (GameState.timeThresholds[2] == 2880L) {
            registry.getSpriteModel(GameState.scratchA).setText(5, ResourceManager.strings[78]);
            registry.getSpriteModel(GameState.scratchA).setText(1, ResourceManager.strings[79]);
        } else if (GameState.timeThresholds[2] == 0L) {
            // The zero case takes strings from indexes below the 63–79 run used by the other
            // branches, so the strings are not ordered by value.
            registry.getSpriteModel(GameState.scratchA).setText(5, ResourceManager.strings[59]);
            registry.getSpriteModel(GameState.scratchA).setText(1, ResourceManager.strings[55]);
        }
        // The restore runs on every path, because the method has no early return.
        GameState.scratchA = __savedAa;
        GameState.currentId = __savedCur;
        GameState.handlerA = __savedHa;
    }

    /**
     * Stores one unit (2880) as the entity's slotN value. toggleOpenState reads this value, and a
     * non-zero value makes it call requestExit.
     */
    public static final void setMaxSlot(int id) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int __savedAa = GameState.scratchA;
        int __savedCur = GameState.currentId;
        IntList __savedHa = GameState.handlerA;
        GameState.scratchA = id;
        GameState.slotN.put(GameState.scratchA, new Integer(2880));
        GameState.scratchA = __savedAa;
        GameState.currentId = __savedCur;
        GameState.handlerA = __savedHa;
    }

    /**
     * Clears the entity's slotN value to 0, which sends toggleOpenState to its screen-change
     * branch, then adds an entry for the entity.
     */
    public static final void resetSlotAndNotify(int id) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int __savedAa = GameState.scratchA;
        int __savedCur = GameState.currentId;
        IntList __savedHa = GameState.handlerA;
        GameState.scratchA = id;
        GameState.slotN.put(GameState.scratchA, new Integer(0));
        // The sprite must be fetched into persistenceHandler first, because the next call reads
        // its id.
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        // Passes entry kind 16, the id, the sprite's id, 1000 and false to GameApi.addEntry.
        GameApi.addEntry(16, GameState.scratchA, GameState.persistenceHandler.id, 1000, false);
        GameState.scratchA = __savedAa;
        GameState.currentId = __savedCur;
        GameState.handlerA = __savedHa;
    }

    /**
     * Sets hour labels in the same way as setDayLabels, matching timeThresholds[2] against 0 to 9
     * units. persistentVars[38] decides which text slots and which string run are used.
     */
    public static final void setHourLabels(int id) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int __savedAa = GameState.scratchA;
        int __savedCur = GameState.currentId;
        IntList __savedHa = GameState.handlerA;
        GameState.scratchA = id;
        // When the flag holds exactly one unit, the labels go to slots 0 and 4 with strings
        // 92–113. Any other value, zero included, falls through to slots 10 and 11.
        if (GameState.persistentVars[38] == 2880L) {
            if (GameState.timeThresholds[2] == 25920L) {
                registry.getSpriteModel(GameState.scratchA).setText(0, ResourceManager.strings[96]);
                registry.getSpriteModel(GameState.scratchA).setText(4, ResourceManager.strings[97]);
            } else if (GameState.timeThresholds[2] == 23040L) {
                registry.getSpriteModel(GameState.scratchA).setText(4, ResourceManager.strings[98]);
                registry.getSpriteModel(GameState.scratchA).setText(0, ResourceManager.strings[99]);
            } else if (GameState.timeThresholds[2] == 20160L) {
                registry.getSpriteModel(GameState.scratchA).setText(4, ResourceManager.strings[100]);
                registry.getSpriteModel(GameState.scratchA).setText(0, ResourceManager.strings[101]);
            } else if (GameState.timeThresholds[2] == 17280L) {
                registry.getSpriteModel(GameState.scratchA).setText(4, ResourceManager.strings[102]);
                registry.getSpriteModel(GameState.scratchA).setText(0, ResourceManager.strings[103]);
            } else if (GameState.timeThresholds[2] == 14400L) {
                registry.getSpriteModel(GameState.scratchA).setText(4, ResourceManager.strings[104]);
                registry.getSpriteModel(GameState.scratchA).setText(0, ResourceManager.strings[105]);
            } else if (GameState.timeThresholds[2] == 11520L) {
                registry.getSpriteModel(GameState.scratchA).setText(4, ResourceManager.strings[106]);
                registry.getSpriteModel(GameState.scratchA).setText(0, ResourceManager.strings[107]);
            } else if (GameState.timeThresholds[2] == 8640L) {
                registry.getSpriteModel(GameState.scratchA).setText(4, ResourceManager.strings[108]);
                registry.getSpriteModel(GameState.scratchA).setText(0, ResourceManager.strings[109]);
            } else if (GameState.timeThresholds[2] == 5760L) {
                registry.getSpriteModel(GameState.scratchA).setText(4, ResourceManager.strings[110]);
                registry.getSpriteModel(GameState.scratchA).setText(0, ResourceManager.strings[111]);
            } else if (GameState.timeThresholds[2] == 2880L) {
                registry.getSpriteModel(GameState.scratchA).setText(4, ResourceManager.strings[112]);
                registry.getSpriteModel(GameState.scratchA).setText(0, ResourceManager.strings[113]);
            } else if (GameState.timeThresholds[2] == 0L) {
                registry.getSpriteModel(GameState.scratchA).setText(4, ResourceManager.strings[93]);
                registry.getSpriteModel(GameState.scratchA).setText(0, ResourceManager.strings[92]);
            }
        } else if (GameState.timeThresholds[2] == 25920L) {
            registry.getSpriteModel(GameState.scratchA).setText(10, ResourceManager.strings[114]);
            registry.getSpriteModel(GameState.scratchA).setText(11, ResourceManager.strings[115]);
        } else if (GameState.timeThresholds[2] == 23040L) {
            registry.getSpriteModel(GameState.scratchA).setText(11, ResourceManager.strings[116]);
            registry.getSpriteModel(GameState.scratchA).setText(10, ResourceManager.strings[117]);
        } else if (GameState.timeThresholds[2] == 20160L) {
            registry.getSpriteModel(GameState.scratchA).setText(11, ResourceManager.strings[118]);
            registry.getSpriteModel(GameState.scratchA).setText(10, ResourceManager.strings[119]);
        } else if (GameState.timeThresholds[2] == 17280L) {
            registry.getSpriteModel(GameState.scratchA).setText(11, ResourceManager.strings[120]);
            registry.getSpriteModel(GameState.scratchA).setText(10, ResourceManager.strings[121]);
        } else if (GameState.timeThresholds[2] == 14400L) {
            registry.getSpriteModel(GameState.scratchA).setText(11, ResourceManager.strings[122]);
            registry.getSpriteModel(GameState.scratchA).setText(10, ResourceManager.strings[123]);
        } else if (GameState.timeThresholds[2] == 11520L) {
            registry.getSpriteModel(GameState.scratchA).setText(11, ResourceManager.strings[124]);
            registry.getSpriteModel(GameState.scratchA).setText(10, ResourceManager.strings[125]);
        } else if (GameState.timeThresholds[2] == 8640L) {
            registry.getSpriteModel(GameState.scratchA).setText(11, ResourceManager.strings[126]);
            registry.getSpriteModel(GameState.scratchA).setText(10, ResourceManager.strings[127]);
        } else if (GameState.timeThresholds[2] == 5760L) {
            registry.getSpriteModel(GameState.scratchA).setText(11, ResourceManager.strings[128]);
            registry.getSpriteModel(GameState.scratchA).setText(10, ResourceManager.strings[129]);
        } else if (GameState.timeThresholds[2] == 2880L) {
            registry.getSpriteModel(GameState.scratchA).setText(10, ResourceManager.strings[130]);
            registry.getSpriteModel(GameState.scratchA).setText(11, ResourceManager.strings[131]);
        } else if (GameState.timeThresholds[2] == 0L) {
            registry.getSpriteModel(GameState.scratchA).setText(11, ResourceManager.strings[95]);
            registry.getSpriteModel(GameState.scratchA).setText(10, ResourceManager.strings[94]);
        }
        GameState.scratchA = __savedAa;
        GameState.currentId = __savedCur;
        GameState.handlerA = __savedHa;
    }

    /**
     * Writes the clock's values, timeThresholds[2] and [3], into text slots as decimal text.
     * persistentVars[38] picks the same slot layout that setHourLabels uses.
     */
    public static final void fillNumericLabels(int id) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int __savedAa = GameState.scratchA;
        int __savedCur = GameState.currentId;
        IntList __savedHa = GameState.handlerA;
        GameState.scratchA = id;
        if (GameState.persistentVars[38] == 2880L) {
            // Each value goes from fixed-point to whole units through Scale.roundToUnits before
            // Integer.toString. With the flag set, slots 0 and 4 overlap setHourLabels, so
            // whichever of the two runs last decides what those slots show.
            registry.getSpriteModel(GameState.scratchA).setText(4, Integer.toString(Scale.roundToUnits((long) GameState.timeThresholds[2])));
            registry.getSpriteModel(GameState.scratchA).setText(0, Integer.toString(Scale.roundToUnits((long) GameState.timeThresholds[2])));
            registry.getSpriteModel(GameState.scratchA).setText(5, Integer.toString(Scale.roundToUnits((long) GameState.timeThresholds[3])));
            registry.getSpriteModel(GameState.scratchA).setText(2, Integer.toString(Scale.roundToUnits((long) GameState.timeThresholds[3])));
        }
        else {
            // Without the flag, [2] goes to slots 10 and 11 and [3] to slots 6 and 7, which again
            // overlaps the slots that setHourLabels writes in this mode.
            registry.getSpriteModel(GameState.scratchA).setText(11, Integer.toString(Scale.roundToUnits((long) GameState.timeThresholds[2])));
            registry.getSpriteModel(GameState.scratchA).setText(10, Integer.toString(Scale.roundToUnits((long) GameState.timeThresholds[2])));
            registry.getSpriteModel(GameState.scratchA).setText(7, Integer.toString(Scale.roundToUnits((long) GameState.timeThresholds[3])));
            registry.getSpriteModel(GameState.scratchA).setText(6, Integer.toString(Scale.roundToUnits((long) GameState.timeThresholds[3])));
        }
        GameState.scratchA = __savedAa;
        GameState.currentId = __savedCur;
        GameState.handlerA = __savedHa;
    }

    /**
     * Switches back to Game.instance.mainScreen with both flags false. The id is placed in
     * scratchA but nothing reads it.
     */
    public static final void refreshView2(int id) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int __savedAa = GameState.scratchA;
        int __savedCur = GameState.currentId;
        IntList __savedHa = GameState.handlerA;
        GameState.scratchA = id;
        GameCanvas.instance.setScreen(GameCanvas.instance.mainScreen, false, false);
        GameState.scratchA = __savedAa;
        GameState.currentId = __savedCur;
        GameState.handlerA = __savedHa;
    }

    /**
     * Runs a fixed sequence of group passes: hide overlays on group 19, decrement ticks on group
     * 21, select every item in group 100, then show notices on group 19. Daily events on group 24
     * run last, only when requested.
     */
    public static final void refreshAllLists(int id) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int __savedAa = GameState.scratchA;
        int __savedCur = GameState.currentId;
        IntList __savedHa = GameState.handlerA;
        GameState.scratchA = id;
        IntList g = SpriteManager.groups[19];
        // The group's lock count is raised for the whole loop and lowered afterwards, then clamped
        // so it never goes below zero.
        SpriteManager.groupLocks[19]++;
        int i;
        for (i = 0; i < g.size; i++) {
            // A -1 entry is a vacant place in the group and is skipped, without calling the
            // handler with an invalid id.
            if (g.data[i] == -1) continue;
            // The callee gets its id both as the argument and through GameState.currentId. Its own
            // save and restore keep currentId equal to this member after it returns.
            GameState.currentId = g.data[i];
            ScheduleUpdater.hideOverlays(GameState.currentId);
        }
        SpriteManager.groupLocks[19]--;
        if (SpriteManager.groupLocks[19] < 0) SpriteManager.groupLocks[19] = 0;
        IntList g2 = SpriteManager.groups[21];
        SpriteManager.groupLocks[21]++;
        for (i = 0; i < g2.size; i++) {
            if (g2.data[i] == -1) continue;
            GameState.currentId = g2.data[i];
            ScheduleUpdater.decrementTicks(GameState.currentId);
        }
        SpriteManager.groupLocks[21]--;
        if (SpriteManager.groupLocks[21] < 0) SpriteManager.groupLocks[21] = 0;
        // Group 100 members are passed to GameApi.selectItem with true, after the tick pass and
        // before the notices.
        IntList g3 = SpriteManager.groups[100];
        SpriteManager.groupLocks[100]++;
        for (i = 0; i < g3.size; i++) {
            if (g3.data[i] == -1) continue;
            GameState.currentId = g3.data[i];
            GameApi.selectItem(registry, GameState.currentId, true);
        }
        SpriteManager.groupLocks[100]--;
        if (SpriteManager.groupLocks[100] < 0) SpriteManager.groupLocks[100] = 0;
        // Group 19 is walked a second time, so every member has its overlays hidden earlier and
        // its notice shown here, once the other passes have run.
        IntList g4 = SpriteManager.groups[19];
        SpriteManager.groupLocks[19]++;
        for (i = 0; i < g4.size; i++) {
            if (g4.data[i] == -1) continue;
            GameState.currentId = g4.data[i];
            ScheduleUpdater.showNotice(GameState.currentId);
        }
        SpriteManager.groupLocks[19]--;
        if (SpriteManager.groupLocks[19] < 0) SpriteManager.groupLocks[19] = 0;
        // Daily events run only when persistentVars[13] holds exactly one unit.
        if (GameState.persistentVars[13] == 2880) {
            // Both values are set to zero before the group 24 pass. The handlers therefore see the
            // request as already taken, and a second call runs the pass again only if [13] is set
            // once more.
            GameState.persistentVars[5] = 0;
            GameState.persistentVars[13] = 0;
            IntList g5 = SpriteManager.groups[24];
            SpriteManager.groupLocks[24]++;
            for (i = 0; i < g5.size; i++) {
                if (g5.data[i] == -1) continue;
                GameState.currentId = g5.data[i];
                ScheduleUpdater.applyDailyEvents(GameState.currentId);
            }
            SpriteManager.groupLocks[24]--;
            if (SpriteManager.groupLocks[24] < 0) SpriteManager.groupLocks[24] = 0;
        }
        // Restoring currentId here undoes the per-member values that the loops left in it.
        GameState.scratchA = __savedAa;
        GameState.currentId = __savedCur;
        GameState.handlerA = __savedHa;
    }

    /**
     * Calls toggleMode on every non-vacant member of group 11, with the same lock and clamp around
     * the loop.
     */
    public static final void refreshListEleven(int id) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int __savedAa = GameState.scratchA;
        int __savedCur = GameState.currentId;
        IntList __savedHa = GameState.handlerA;
        GameState.scratchA = id;
        IntList g = SpriteManager.groups[11];
        SpriteManager.groupLocks[11]++;
        for (int i = 0; i < g.size; i++) {
            if (g.data[i] == -1) continue;
            GameState.currentId = g.data[i];
            ScheduleUpdater.toggleMode(GameState.currentId);
        }
        SpriteManager.groupLocks[11]--;
        if (SpriteManager.groupLocks[11] < 0) SpriteManager.groupLocks[11] = 0;
        GameState.scratchA = __savedAa;
        GameState.currentId = __savedCur;
        GameState.handlerA = __savedHa;
    }

    /**
     * Branches on the entity's slotN value: 0 opens a screen and anything else exits. setMaxSlot
     * and resetSlotAndNotify set the two cases.
     */
    public static final void toggleOpenState(int id) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int __savedAa = GameState.scratchA;
        int __savedCur = GameState.currentId;
        IntList __savedHa = GameState.handlerA;
        GameState.scratchA = id;
        // The int from slotN is widened and compared to 0L, so only an exact zero opens the
        // screen.
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 0L) {
            // Sets persistentVars[37] and GameLoop.pendingKey to one unit before the screen change,
            // so they are already set when the new screen is entered.
            GameState.persistentVars[37] = 2880;
            GameLoop.pendingKey = 2880;
            // The screen index comes from Scale.roundToUnits applied to 5760, which is two units
            // in fixed-point.
            GameCanvas.instance.setScreen(Scale.roundToUnits(5760L), false, false);
        }
        else {
            // Every non-zero slotN value, including negative ones, leads here.
            GameCanvas.instance.requestExit();
        }
        GameState.scratchA = __savedAa;
        GameState.currentId = __savedCur;
        GameState.handlerA = __savedHa;
    }

    /**
     * Decrements ticks on group 21 first, then updates active sprites on group 19. Unlike
     * refreshAllLists, it does not hide overlays or run daily events.
     */
    public static final void refreshListsTwentyOne(int id) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int __savedAa = GameState.scratchA;
        int __savedCur = GameState.currentId;
        IntList __savedHa = GameState.handlerA;
        GameState.scratchA = id;
        IntList g = SpriteManager.groups[21];
        SpriteManager.groupLocks[21]++;
        int i;
        for (i = 0; i < g.size; i++) {
            if (g.data[i] == -1) continue;
            GameState.currentId = g.data[i];
            ScheduleUpdater.decrementTicks(GameState.currentId);
        }
        SpriteManager.groupLocks[21]--;
        if (SpriteManager.groupLocks[21] < 0) SpriteManager.groupLocks[21] = 0;
        IntList g2 = SpriteManager.groups[19];
        SpriteManager.groupLocks[19]++;
        for (i = 0; i < g2.size; i++) {
            if (g2.data[i] == -1) continue;
            GameState.currentId = g2.data[i];
            ScheduleUpdater.drawLevelStars(GameState.currentId);
        }
        SpriteManager.groupLocks[19]--;
        if (SpriteManager.groupLocks[19] < 0) SpriteManager.groupLocks[19] = 0;
        GameState.scratchA = __savedAa;
        GameState.currentId = __savedCur;
        GameState.handlerA = __savedHa;
    }

    /**
     * Can lower persistentVars[0] by one unit, and in every case returns to the main screen.
     */
    public static final void decrementOffset(int id) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int __savedAa = GameState.scratchA;
        int __savedCur = GameState.currentId;
        IntList __savedHa = GameState.handlerA;
        GameState.scratchA = id;
        // The decrement happens only when the entity's slotL value is exactly one unit and its
        // slotM value is exactly 0. For example, with slotL 2880 and slotM 0, persistentVars[0]
        // goes from 8640 to 5760.
        if (((Integer) GameState.slotL.get(GameState.scratchA)).intValue() == 2880L && ((Integer) GameState.slotM.get(GameState.scratchA)).intValue() == 0L) {
            // No lower bound is checked, so repeated calls can take the value below zero.
            GameState.persistentVars[0] = GameState.persistentVars[0] - 2880;
        }
        // The screen change happens whether or not the decrement ran.
        GameCanvas.instance.setScreen(GameCanvas.instance.mainScreen, false, false);
        GameState.scratchA = __savedAa;
        GameState.currentId = __savedCur;
        GameState.handlerA = __savedHa;
    }

    /**
     * Runs the same steps as the zero branch of toggleOpenState, without first reading slotN.
     */
    public static final void resetToDefault(int id) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int __savedAa = GameState.scratchA;
        int __savedCur = GameState.currentId;
        IntList __savedHa = GameState.handlerA;
        GameState.scratchA = id;
        GameState.persistentVars[37] = 2880;
        GameLoop.pendingKey = 2880;
        GameCanvas.instance.setScreen(Scale.roundToUnits(5760L), false, false);
        GameState.scratchA = __savedAa;
        GameState.currentId = __savedCur;
        GameState.handlerA = __savedHa;
    }

    /**
     * Chooses between two handlers using the entity's slotJ value measured against 60 units
     * (172800).
     */
    public static final void updateByThreshold(int id) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int __savedAa = GameState.scratchA;
        int __savedCur = GameState.currentId;
        IntList __savedHa = GameState.handlerA;
        GameState.scratchA = id;
        // The comparison is strict, so exactly 172800 goes to advanceByDay. For example, 172799
        // shows the status and 172800 advances.
        if (((Integer) GameState.slotJ.get(GameState.scratchA)).intValue() < 172800L) {
            ScheduleUpdater.showStatus(GameState.scratchA);
        }
        else {
            ScheduleUpdater.advanceByDay(GameState.scratchA);
        }
        GameState.scratchA = __savedAa;
        GameState.currentId = __savedCur;
        GameState.handlerA = __savedHa;
    }

    /**
     * When the entity's slotB list has no live entries, creates a new object through CommandDispatch,
     * copies the entity's placement onto it and registers it in the entity's slotB list.
     * persistentVars decide whether it goes above or below.
     */
    public static final void updateObjectPosition(int id) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int __savedAa = GameState.scratchA;
        int __savedCur = GameState.currentId;
        IntList __savedHa = GameState.handlerA;
        GameState.scratchA = id;
        // Multiplying by 2880 gives zero only when liveCount is zero, so an entity that already
        // has live entries is left unchanged.
        if (((PairList) GameState.slotB.get(GameState.scratchA)).liveCount() * 2880 == 0L) {
            // The above placement needs flag 38 to equal one unit and flag 114 to differ from it.
            // Every other combination takes the below branch.
            if (GameState.persistentVars[38] == 2880L && GameState.persistentVars[114] != 2880L) {
                CommandDispatch layout = CommandDispatch.instance;
                // Creates object type 108, using the registry's period and cycle ticks, with no
                // upper limit (Integer.MAX_VALUE). The returned id is then handled as the new
                // entity.
                int who = CommandDispatch.dispatch(108, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, 8, true);
                // A nested register swap: secondaryId becomes the original entity and scratchA the
                // new one, so the position getters below can read both. The old values are
                // restored when the branch ends.
                int __saveAa2 = GameState.scratchA;
                int __savePv2 = GameState.secondaryId;
                GameState.secondaryId = GameState.scratchA;
                GameState.scratchA = who;
                CommandDispatch.dispatchEvent(who);
                // The new object's sprite is fetched through scratchA, which now holds the created
                // id, not the caller's id.
                GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
                // centre the new object horizontally over the previous one, placed above it
                GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(registry, GameState.secondaryId) + JitterTimer.getWidthAt(registry, GameState.secondaryId) * 2880L / 5760L - JitterTimer.getWidthAt(registry, GameState.scratchA) * 2880L / 5760L), (int) (JitterTimer.getYAt(registry, GameState.secondaryId) - 8640L));
                // Span and right edge are copied unchanged from the original entity. The +0 adds
                // nothing.
                GameApi.setCell(GameState.persistenceHandler, JitterTimer.getCountAt(registry, GameState.secondaryId) + 0, JitterTimer.getBottomAt(registry, GameState.secondaryId) + 0);
                GameApi.setLayer(GameState.persistenceHandler, JitterTimer.getRightAt(registry, GameState.secondaryId) + 0);
                // Reads the original entity's list through secondaryId, because scratchA now holds
                // the new object.
                PairList lv = (PairList) GameState.slotB.get(GameState.secondaryId);
                // copy the shared list before changing it
                if (lv.depth > 0) {
                    GameState.slotB.put(GameState.secondaryId, lv.clone());
                    lv = (PairList) GameState.slotB.get(GameState.secondaryId);
                }
                // The lookup uses the new object's id against the original entity's list, after
                // any copy has replaced the stored list.
                lv.findIndex(GameState.scratchA);
                // Restores the inner pair before the outer restore, which puts the caller's
                // registers back.
                GameState.scratchA = __saveAa2;
                GameState.secondaryId = __savePv2;
            }
            else {
                CommandDispatch layout = CommandDispatch.instance;
                // Matches the other branch step for step, except for the vertical offset.
                int n = CommandDispatch.dispatch(108, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, 8, true);
                int __saveAa3 = GameState.scratchA;
                int __savePv3 = GameState.secondaryId;
                GameState.secondaryId = GameState.scratchA;
                GameState.scratchA = n;
                CommandDispatch.dispatchEvent(n);
                GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
                // centre the new object horizontally over the previous one, placed below it
                GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(registry, GameState.secondaryId) + JitterTimer.getWidthAt(registry, GameState.secondaryId) * 2880L / 5760L - JitterTimer.getWidthAt(registry, GameState.scratchA) * 2880L / 5760L), (int) (JitterTimer.getYAt(registry, GameState.secondaryId) + 11520L));
                GameApi.setCell(GameState.persistenceHandler, JitterTimer.getCountAt(registry, GameState.secondaryId) + 0, JitterTimer.getBottomAt(registry, GameState.secondaryId) + 0);
                GameApi.setLayer(GameState.persistenceHandler, JitterTimer.getRightAt(registry, GameState.secondaryId) + 0);
                PairList lv2 = (PairList) GameState.slotB.get(GameState.secondaryId);
                // copy the shared list before changing it
                if (lv2.depth > 0) {
                    GameState.slotB.put(GameState.secondaryId, lv2.clone());
                    lv2 = (PairList) GameState.slotB.get(GameState.secondaryId);
                }
                lv2.findIndex(GameState.scratchA);
                GameState.scratchA = __saveAa3;
                GameState.secondaryId = __savePv3;
            }
        }
        GameState.scratchA = __savedAa;
        GameState.currentId = __savedCur;
        GameState.handlerA = __savedHa;
    }

    /**
     * Sets the entity's sprite x to value, then walks the entity's slotG list and sets an x on the
     * sprite of each live member.
     */
    public static final void applyOffsetToChildren(int id, long value) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int __savedAa = GameState.scratchA;
        int __savedCur = GameState.currentId;
        IntList __savedHa = GameState.handlerA;
        GameState.scratchA = id;
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        // The cast drops the high bits of value, so a value beyond the int range wraps around.
        GameApi.setBuffer(GameState.persistenceHandler, (int) value);
        int n = GameState.currentId;
        // The list is locked for the loop and unlocked once the loop ends.
        PairList lv = (PairList) GameState.slotG.get(GameState.scratchA);
        lv.lock();
        for (int i = 0; i < lv.size(); i++) {
            // Entries that are not live are skipped, so only live members are moved.
            if (!lv.isLive(i)) continue;
            GameState.currentId = lv.keyAt(i);
            GameState.persistenceHandler = registry.getSprite(GameState.currentId);
            // The x is the entity's x, read back after setBuffer, plus the entity's own slotF value.
            // Every member gets the same x: with x 5760 and slotF 2880, each one is set to 8640.
            GameApi.setBuffer(GameState.persistenceHandler, (int) ((long) JitterTimer.getXAt(registry, GameState.scratchA) + ((Integer) GameState.slotF.get(GameState.scratchA)).intValue()));
        }
        lv.unlock();
        // Restores currentId after the loop. The line after it then sets currentId to the value saved
        // on entry.
        GameState.currentId = n;
        GameState.scratchA = __savedAa;
        GameState.currentId = __savedCur;
        GameState.handlerA = __savedHa;
    }

/*
 * Handles item placement and the turtle purchase dialog by reading and writing per-sprite slot
 * maps and global arrays in GameState. Work on a group of sprites follows one pattern: raise
 * SpriteManager.groupLocks for that group, visit each entry that is not -1 with currentId set to
 * it, then lower the lock and clamp it at zero. placeItem spawns a child sprite that carries
 * caller-supplied slot values. The purchase handlers choose their steps from the sprite's slotM
 * value, and handleBuyTurtleYes also checks Scale and timeThresholds[15].
 */


/**
 * Sprite event handlers, among them the turtle purchase dialog.
 *
 * Each handler saves the shared {@link GameState} registers, runs its steps
 * over the sprite groups and restores the registers before returning.
 */

    /**
     * Sets slotY2 of sprite id to 2880 and runs triggerCheckEight on each member of group 84. It
     * then spawns a child sprite from tile 140 that carries slotNValue and slotMValue, places it
     * at the parent's position, selects the parent and clears slotV2 across group 61. Both long
     * arguments are narrowed to int, so only their low 32 bits are stored: 4294967297L is stored
     * as 1.
     */
    public static final void placeItem(int id, long slotNValue, long slotMValue) {
        SpriteManager sprites = GameCanvas.instance.renderer;
        int savedI = GameState.scratchA;
        int savedJ = GameState.currentId;
        IntList savedK = GameState.handlerA;
        GameState.scratchA = id;
        GameState.slotY2.put(GameState.scratchA, new Integer(2880));
        IntList tempK;
        int tempI;
        tempK = SpriteManager.groups[84];
        SpriteManager.groupLocks[84]++;
        // The lock count stays raised for the whole walk. size is read again on every pass, so
        // entries appended during the walk are also visited, and entries holding -1 are skipped.
        for (tempI = 0; tempI < tempK.size; tempI++) {
            if (tempK.data[tempI] != -1) {
                GameState.currentId = tempK.data[tempI];
                triggerCheckEight(GameState.currentId);
            }
        }
        SpriteManager.groupLocks[84]--;
        // The clamp keeps the lock count from staying below zero after this walk, even if it was
        // already zero before the increment.
        if (SpriteManager.groupLocks[84] < 0) SpriteManager.groupLocks[84] = 0;
        GameState.timeThresholds[12] = 2880;

        // addSprite returns the new sprite's id, and the next block uses that id as both scratchA
        // and currentId.
        int child = sprites.addSprite(
                Sprite.create(GameState.dataShortRows[140],
                        147, 19,
                        32, 40,
                        JitterTimer.getPeriodTicks(sprites),
                        JitterTimer.getCycleTicks(sprites),
                        Integer.MAX_VALUE, null, false));

        // Work on the new child sprite, with the current one as its parent.
        int ca = GameState.scratchA;
        // secondaryId is not among the registers saved on entry, so it is saved here with the other
        // two and put back once the child is placed, which leaves it as the caller had it.
        int cb = GameState.secondaryId;
        int cc = GameState.currentId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = child;
        GameState.currentId = child;
        // dispatchEvent runs before slotN and slotM are written below, so it runs before this
        // call's values are in place.
        CommandDispatch.dispatchEvent(child);
        GameState.slotN.put(GameState.scratchA, new Integer((int)slotNValue));
        GameState.slotM.put(GameState.scratchA, new Integer((int)slotMValue));

        // Place the new sprite at the parent's position.
        GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
        // secondaryId still holds the parent id at this point, so the coordinates come from the
        // parent. Restoring the registers before this call would read the caller's target instead.
        GameApi.setCells(GameState.persistenceHandler,
                JitterTimer.getXAt(sprites, GameState.secondaryId),
                JitterTimer.getYAt(sprites, GameState.secondaryId));
        GameState.scratchA = ca;
        GameState.secondaryId = cb;
        GameState.currentId = cc;

        // scratchA is id again here, so the selection applies to the parent and not to the new
        // child.
        GameApi.selectItem(sprites, GameState.scratchA, true);

        // Reset slotV2 of every sprite in group 61.
        IntList tempK2;
        tempK2 = SpriteManager.groups[61];
        SpriteManager.groupLocks[61]++;
        for (tempI = 0; tempI < tempK2.size; tempI++) {
            if (tempK2.data[tempI] != -1) {
                GameState.currentId = tempK2.data[tempI];
                GameState.slotV2.put(GameState.currentId, new Integer(0));
            }
        }
        SpriteManager.groupLocks[61]--;
        if (SpriteManager.groupLocks[61] < 0) SpriteManager.groupLocks[61] = 0;

        // Both group walks overwrote currentId, and this restore hands the caller back its own
        // value.
        GameState.scratchA = savedI;
        GameState.currentId = savedJ;
        GameState.handlerA = savedK;
    }

    /**
     * Selects every member of groups 235, 240 and 241, sets slotK to 2880 only on the members of
     * group 235, then shows the cancel message. id only goes into scratchA.
     */
    public static final void cancelTurtleBuy(int id) {
        SpriteManager sprites = GameCanvas.instance.renderer;
        int savedI = GameState.scratchA;
        int savedJ = GameState.currentId;
        IntList savedK = GameState.handlerA;
        GameState.scratchA = id;
        IntList tempK;
        int tempI;
        tempK = SpriteManager.groups[235];
        SpriteManager.groupLocks[235]++;
        for (tempI = 0; tempI < tempK.size; tempI++) {
            if (tempK.data[tempI] != -1) {
                GameState.currentId = tempK.data[tempI];
                GameApi.selectItem(sprites, GameState.currentId, true);
                GameState.slotK.put(GameState.currentId, new Integer(2880));
            }
        }
        SpriteManager.groupLocks[235]--;
        if (SpriteManager.groupLocks[235] < 0) SpriteManager.groupLocks[235] = 0;

        IntList tempK2;
        tempK2 = SpriteManager.groups[240];
        SpriteManager.groupLocks[240]++;
        for (tempI = 0; tempI < tempK2.size; tempI++) {
            if (tempK2.data[tempI] != -1) {
                GameState.currentId = tempK2.data[tempI];
                GameApi.selectItem(sprites, GameState.currentId, true);
            }
        }
        SpriteManager.groupLocks[240]--;
        if (SpriteManager.groupLocks[240] < 0) SpriteManager.groupLocks[240] = 0;

        IntList tempK3;
        tempK3 = SpriteManager.groups[241];
        SpriteManager.groupLocks[241]++;
        for (tempI = 0; tempI < tempK3.size; tempI++) {
            if (tempK3.data[tempI] != -1) {
                GameState.currentId = tempK3.data[tempI];
                GameApi.selectItem(sprites, GameState.currentId, true);
            }
        }
        SpriteManager.groupLocks[241]--;
        if (SpriteManager.groupLocks[241] < 0) SpriteManager.groupLocks[241] = 0;

        // The message is shown after all three groups are processed, including when every group is
        // empty.
        GameApi.showMessage("/custom/TurtleBuy/Cancel");

        GameState.scratchA = savedI;
        GameState.currentId = savedJ;
        GameState.handlerA = savedK;
    }

    /**
     * Acts only when the sprite's slotM is 2880 or 11520, and both branches run the same steps.
     * Any other value changes nothing apart from the register save and restore. The stored value
     * must be an Integer for the cast, and it is widened to long for the comparison.
     */
    public static final void applyTurtleBuyChoice(int id) {
        SpriteManager sprites = GameCanvas.instance.renderer;
        int savedI = GameState.scratchA;
        int savedJ = GameState.currentId;
        IntList savedK = GameState.handlerA;
        GameState.scratchA = id;
        if (((Integer)GameState.slotM.get(GameState.scratchA)).intValue() == 2880L) {
            // Set both texts to 10, then spawn a child sprite and add it to the parent's list.
            sprites.getSpriteModel(GameState.scratchA).setText(0, Integer.toString(10));
            sprites.getSpriteModel(GameState.scratchA).setText(1, Integer.toString(10));
            CommandDispatch dispatcher = CommandDispatch.instance;
            // dispatch returns the new sprite's id. That id becomes scratchA, and the id passed in
            // moves to secondaryId so it can be read as the parent.
            int child = CommandDispatch.dispatch(178,
                    JitterTimer.getPeriodTicks(sprites),
                    JitterTimer.getCycleTicks(sprites),
                    Integer.MAX_VALUE, false, 2, true);
            int ca = GameState.scratchA;
            int cb = GameState.secondaryId;
            GameState.secondaryId = GameState.scratchA;
            GameState.scratchA = child;
            GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
            // The offsets are added as long before narrowing to int. A parent at x 1000, y 500
            // puts the child at 110440, 9140, and a sum past Integer.MAX_VALUE would wrap.
            GameApi.setCells(GameState.persistenceHandler,
                    (int)(JitterTimer.getXAt(sprites, GameState.secondaryId) + 109440L),
                    (int)(JitterTimer.getYAt(sprites, GameState.secondaryId) + 8640L));
            // The parent's slotK entry must hold a PairList at this point, because any other
            // object fails this cast with a ClassCastException.
            PairList pairs = (PairList)GameState.slotK.get(GameState.secondaryId);
            // Store a copy first when the depth is above zero.
            if (pairs.depth > 0) {
                GameState.slotK.put(GameState.secondaryId, pairs.clone());
                // After the clone is stored, the list is fetched back from slotK, so the next call
                // acts on the list now held in slotK rather than the one read before.
                pairs = (PairList)GameState.slotK.get(GameState.secondaryId);
            }
            // findIndex receives the child id, and its return value is not kept.
            pairs.findIndex(GameState.scratchA);
            // Restoring scratchA and secondaryId here returns them to the values they had before the
            // child was spawned, ahead of the outer restore.
            GameState.scratchA = ca;
            GameState.secondaryId = cb;
        } else if (((Integer)GameState.slotM.get(GameState.scratchA)).intValue() == 11520L) {
            // This branch repeats the 2880 branch step for step, so a change to one needs the same
            // change in the other to keep the two values acting alike.
            sprites.getSpriteModel(GameState.scratchA).setText(0, Integer.toString(10));
            sprites.getSpriteModel(GameState.scratchA).setText(1, Integer.toString(10));
            CommandDispatch dispatcher = CommandDispatch.instance;
            int child = CommandDispatch.dispatch(178,
                    JitterTimer.getPeriodTicks(sprites),
                    JitterTimer.getCycleTicks(sprites),
                    Integer.MAX_VALUE, false, 2, true);
            int ca = GameState.scratchA;
            int cb = GameState.secondaryId;
            GameState.secondaryId = GameState.scratchA;
            GameState.scratchA = child;
            GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
            GameApi.setCells(GameState.persistenceHandler,
                    (int)(JitterTimer.getXAt(sprites, GameState.secondaryId) + 109440L),
                    (int)(JitterTimer.getYAt(sprites, GameState.secondaryId) + 8640L));
            PairList pairs = (PairList)GameState.slotK.get(GameState.secondaryId);
            if (pairs.depth > 0) {
                GameState.slotK.put(GameState.secondaryId, pairs.clone());
                pairs = (PairList)GameState.slotK.get(GameState.secondaryId);
            }
            pairs.findIndex(GameState.scratchA);
            GameState.scratchA = ca;
            GameState.secondaryId = cb;
        }
        GameState.scratchA = savedI;
        GameState.currentId = savedJ;
        GameState.handlerA = savedK;
    }

    /**
     * Chooses its steps from the sprite's slotM. The values 2880 and 0 work with
     * persistentVars[114] and group 235, while 11520 and 8640 work with timeThresholds[17] and
     * group 240. Only 2880 and 11520 show the Yes message and test Scale. A value outside these
     * four leaves all state unchanged.
     */
    public static final void handleBuyTurtleYes(int id) {
        SpriteManager sprites = GameCanvas.instance.renderer;
        int savedI = GameState.scratchA;
        int savedJ = GameState.currentId;
        IntList savedK = GameState.handlerA;
        GameState.scratchA = id;
        if (((Integer)GameState.slotM.get(GameState.scratchA)).intValue() == 2880L) {
            GameApi.showMessage("/custom/BuyTurtle/Yes");
            // The budget path runs only when Scale.originY and Scale.zoom both equal 2880. If
            // either one differs, the level panel path in the else branch runs instead.
            if (Scale.originY == 2880L && Scale.zoom == 2880L) {
                IntList tempK = SpriteManager.groups[14];
                SpriteManager.groupLocks[14]++;
                int tempI;
                for (tempI = 0; tempI < tempK.size; tempI++) {
                    if (tempK.data[tempI] != -1) {
                        GameState.currentId = tempK.data[tempI];
                        // Each member of group 14 gets updateBudget with the fixed amount 28800.
                        updateBudget(GameState.currentId, 28800L);
                    }
                }
                SpriteManager.groupLocks[14]--;
                if (SpriteManager.groupLocks[14] < 0) SpriteManager.groupLocks[14] = 0;

                // timeThresholds[15] decides between two paths. One copies slotN into
                // persistentVars[114] and runs initBettyState on group 17. The other sets slotJ to
                // 2880 on the members of group 235. Both paths end by selecting every member of
                // group 235.
                if (GameState.timeThresholds[15] == 2880L) {
                    // The sprite's slotN must be an Integer, and its value is copied unchanged.
                    GameState.persistentVars[114] = (int)(long)((Integer)GameState.slotN.get(GameState.scratchA)).intValue();
                    GameState.persistentVars[113] = 2880;
                    IntList tempK2 = SpriteManager.groups[17];
                    SpriteManager.groupLocks[17]++;
                    for (tempI = 0; tempI < tempK2.size; tempI++) {
                        if (tempK2.data[tempI] != -1) {
                            GameState.currentId = tempK2.data[tempI];
                            initBettyState(GameState.currentId);
                        }
                    }
                    SpriteManager.groupLocks[17]--;
                    if (SpriteManager.groupLocks[17] < 0) SpriteManager.groupLocks[17] = 0;

                    // Selection of group 235 comes after initBettyState has run on all of group
                    // 17.
                    IntList tempK3 = SpriteManager.groups[235];
                    SpriteManager.groupLocks[235]++;
                    for (tempI = 0; tempI < tempK3.size; tempI++) {
                        if (tempK3.data[tempI] != -1) {
                            GameState.currentId = tempK3.data[tempI];
                            GameApi.selectItem(sprites, GameState.currentId, true);
                        }
                    }
                    SpriteManager.groupLocks[235]--;
                    if (SpriteManager.groupLocks[235] < 0) SpriteManager.groupLocks[235] = 0;
                } else {
                    IntList tempK4 = SpriteManager.groups[235];
                    SpriteManager.groupLocks[235]++;
                    for (tempI = 0; tempI < tempK4.size; tempI++) {
                        if (tempK4.data[tempI] != -1) {
                            GameState.currentId = tempK4.data[tempI];
                            GameState.slotJ.put(GameState.currentId, new Integer(2880));
                            GameApi.selectItem(sprites, GameState.currentId, true);
                        }
                    }
                    SpriteManager.groupLocks[235]--;
                    if (SpriteManager.groupLocks[235] < 0) SpriteManager.groupLocks[235] = 0;
                }
            } else {
                // Runs when either Scale value differs from 2880. It lays out every member of
                // group 13, then zeroes slotH on this sprite and on every member of group 211.
                IntList tempK5 = SpriteManager.groups[13];
                SpriteManager.groupLocks[13]++;
                int tempI;
                for (tempI = 0; tempI < tempK5.size; tempI++) {
                    if (tempK5.data[tempI] != -1) {
                        GameState.currentId = tempK5.data[tempI];
                        layoutLevelPanel(GameState.currentId);
                    }
                }
                SpriteManager.groupLocks[13]--;
                if (SpriteManager.groupLocks[13] < 0) SpriteManager.groupLocks[13] = 0;
                // The sprite's own slotH is cleared even when the sprite is not a member of group
                // 211.
                GameState.slotH.put(GameState.scratchA, new Integer(0));
                IntList tempK6 = SpriteManager.groups[211];
                SpriteManager.groupLocks[211]++;
                for (tempI = 0; tempI < tempK6.size; tempI++) {
                    if (tempK6.data[tempI] != -1) {
                        GameState.currentId = tempK6.data[tempI];
                        GameState.slotH.put(GameState.currentId, new Integer(0));
                    }
                }
                SpriteManager.groupLocks[211]--;
                if (SpriteManager.groupLocks[211] < 0) SpriteManager.groupLocks[211] = 0;
            }
        } else if (((Integer)GameState.slotM.get(GameState.scratchA)).intValue() == 0L) {
            // slotM 0 skips the message and the Scale checks. It only copies slotN into
            // persistentVars[114] and selects every member of group 235.
            GameState.persistentVars[114] = (int)(long)((Integer)GameState.slotN.get(GameState.scratchA)).intValue();
            IntList tempK7 = SpriteManager.groups[235];
            SpriteManager.groupLocks[235]++;
            int tempI = 0;
            // This while loop walks the group exactly like the for loops: size is read again on
            // every pass, and entries holding -1 are skipped.
            while (tempI < tempK7.size) {
                if (tempK7.data[tempI] != -1) {
                    GameState.currentId = tempK7.data[tempI];
                    GameApi.selectItem(sprites, GameState.currentId, true);
                }
                tempI++;
            }
            SpriteManager.groupLocks[235]--;
            if (SpriteManager.groupLocks[235] < 0) {
                SpriteManager.groupLocks[235] = 0;
            }
        } else if (((Integer)GameState.slotM.get(GameState.scratchA)).intValue() == 11520L) {
            // The Scale test here is written the other way round, but the outcomes match the 2880
            // branch: panel layout when either value differs from 2880, and the budget update when
            // both equal it.
            GameApi.showMessage("/custom/BuyTurtle/Yes");
            if (Scale.originY != 2880L || Scale.zoom != 2880L) {
                IntList tempK9 = SpriteManager.groups[13];
                SpriteManager.groupLocks[13]++;
                int tempI;
                for (tempI = 0; tempI < tempK9.size; tempI++) {
                    if (tempK9.data[tempI] != -1) {
                        GameState.currentId = tempK9.data[tempI];
                        layoutLevelPanel(GameState.currentId);
                    }
                }
                SpriteManager.groupLocks[13]--;
                if (SpriteManager.groupLocks[13] < 0) SpriteManager.groupLocks[13] = 0;
                GameState.slotH.put(GameState.scratchA, new Integer(0));
                IntList tempK10 = SpriteManager.groups[211];
                SpriteManager.groupLocks[211]++;
                for (tempI = 0; tempI < tempK10.size; tempI++) {
                    if (tempK10.data[tempI] != -1) {
                        GameState.currentId = tempK10.data[tempI];
                        GameState.slotH.put(GameState.currentId, new Integer(0));
                    }
                }
                SpriteManager.groupLocks[211]--;
                if (SpriteManager.groupLocks[211] < 0) SpriteManager.groupLocks[211] = 0;
            } else {
                IntList tempK8 = SpriteManager.groups[14];
                SpriteManager.groupLocks[14]++;
                int tempI;
                for (tempI = 0; tempI < tempK8.size; tempI++) {
                    if (tempK8.data[tempI] != -1) {
                        GameState.currentId = tempK8.data[tempI];
                        updateBudget(GameState.currentId, 28800L);
                    }
                }
                SpriteManager.groupLocks[14]--;
                if (SpriteManager.groupLocks[14] < 0) SpriteManager.groupLocks[14] = 0;
                if (GameState.timeThresholds[15] == 2880L) {
                    // Unlike the 2880 branch, slotN goes into timeThresholds[17] rather than
                    // persistentVars[114], while persistentVars[113] is still set to 2880.
                    GameState.timeThresholds[17] = (int)(long)((Integer)GameState.slotN.get(GameState.scratchA)).intValue();
                    GameState.persistentVars[113] = 2880;

                    IntList tempK11 = SpriteManager.groups[17];
                    SpriteManager.groupLocks[17]++;
                    for (tempI = 0; tempI < tempK11.size; tempI++) {
                        if (tempK11.data[tempI] != -1) {
                            GameState.currentId = tempK11.data[tempI];
                            initBettyState(GameState.currentId);
                        }
                    }
                    SpriteManager.groupLocks[17]--;
                    if (SpriteManager.groupLocks[17] < 0) SpriteManager.groupLocks[17] = 0;

                    // This path selects every member of group 240 instead of group 235, after
                    // initBettyState has run on all of group 17.
                    IntList tempK12 = SpriteManager.groups[240];
                    SpriteManager.groupLocks[240]++;
                    for (tempI = 0; tempI < tempK12.size; tempI++) {
                        if (tempK12.data[tempI] != -1) {
                            GameState.currentId = tempK12.data[tempI];
                            GameApi.selectItem(sprites, GameState.currentId, true);
                        }
                    }
                    SpriteManager.groupLocks[240]--;
                    if (SpriteManager.groupLocks[240] < 0) SpriteManager.groupLocks[240] = 0;
                } else {
                    IntList tempK13 = SpriteManager.groups[240];
                    SpriteManager.groupLocks[240]++;
                    for (tempI = 0; tempI < tempK13.size; tempI++) {
                        if (tempK13.data[tempI] != -1) {
                            GameState.currentId = tempK13.data[tempI];
                            // Members of group 240 get slotM 2880. If this sprite is one of them,
                            // the new value only matters on a later call, because this call's
                            // branch was already chosen.
                            GameState.slotM.put(GameState.currentId, new Integer(2880));
                            GameApi.selectItem(sprites, GameState.currentId, true);
                        }
                    }
                    SpriteManager.groupLocks[240]--;
                    if (SpriteManager.groupLocks[240] < 0) {
                        SpriteManager.groupLocks[240] = 0;
                    }
                }
            }
        } else if (((Integer)GameState.slotM.get(GameState.scratchA)).intValue() == 8640L) {
            // slotM 8640 does for group 240 what 0 does for group 235: no message, slotN copied
            // into timeThresholds[17], then every member of group 240 selected.
            GameState.timeThresholds[17] = (int)(long)((Integer)GameState.slotN.get(GameState.scratchA)).intValue();
            IntList tempK14 = SpriteManager.groups[240];
            SpriteManager.groupLocks[240]++;
            int tempI2 = 0;
            while (tempI2 < tempK14.size) {
                if (tempK14.data[tempI2] != -1) {
                    GameState.currentId = tempK14.data[tempI2];
                    GameApi.selectItem(sprites, GameState.currentId, true);
                }
                tempI2++;
            }
            SpriteManager.groupLocks[240]--;
            if (SpriteManager.groupLocks[240] < 0) {
                SpriteManager.groupLocks[240] = 0;
            }
        }
        // Every branch ends here, so the registers come back even when slotM matched none of the
        // four values.
        GameState.scratchA = savedI;
        GameState.currentId = savedJ;
        GameState.handlerA = savedK;
    }

/*
 * Builds the child sprites of a station or platform panel around a given parent sprite, and shows,
 * hides or redraws the sprite groups tied to an id. Every public method saves the shared GameState
 * registers and points scratchA at its argument. For each child or group member it then rebinds
 * secondaryId, scratchA or currentId for a while, so the GameApi and JitterTimer calls read the right
 * ids. Each child follows the same steps: create it through CommandDispatch or addSprite, fetch
 * its sprite, set its cells from the parent's geometry, then pass its id to the parent's PairList
 * in slotK or slotL. The group walkers raise a lock counter or PairList lock around each pass and
 * lower it afterwards. No save is wrapped in finally, so the registers are put back only on normal
 * return.
 */


/// Static helpers that build child sprites and toggle sprite groups. Each one saves
/// scratchA, currentId and handlerA, works on the given id and restores them at the end.

    public static final void updateStationDisplays(int scratchA) {
        SpriteManager renderer = GameCanvas.instance.renderer;
        int savedA = GameState.scratchA;
        int savedY = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        // From here to the final restore, scratchA between blocks is always the argument, because
        // each block puts back what it saved. That is why every child's secondaryId is the argument
        // and never the child built before it.
        GameState.scratchA = scratchA;

        // Each block creates a child, places it relative to its parent and appends it to the
        // parent's child list, copying that list first when its depth is above zero.
        int id0 = CommandDispatch.instance.dispatch(206, JitterTimer.getPeriodTicks(renderer),
                JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, false, 6, true);
        // Both registers are saved per child so the block can reuse them for the parent/child pair
        // and leave them unchanged for the next block.
        int savedZ206c = GameState.scratchA;
        int savedZ206  = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = id0;
        // getSprite must run after scratchA holds the new child id; setCells then moves that
        // sprite object through persistenceHandler.
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        // Offset from the parent's top-left only, ignoring both sizes. A parent at (100000, 50000)
        // puts this child at (56800, 6800). The sums are long and cast to int at the end, so a
        // result beyond int range wraps.
        GameApi.setCells(GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(renderer, GameState.secondaryId) - 43200L),
                (int) (JitterTimer.getYAt(renderer, GameState.secondaryId) - 43200L));
        // The parent's PairList is read from slotK again at each step instead of being kept in a
        // local. After put swaps in the clone, findIndex below acts on the replacement object. A
        // missing slotK entry for the parent makes the cast and the depth read throw
        // NullPointerException.
        if (((PairList) GameState.slotK.get(GameState.secondaryId)).depth > 0) {
            GameState.slotK.put(GameState.secondaryId, ((PairList) GameState.slotK.get(GameState.secondaryId)).clone());
        }
        ((PairList) GameState.slotK.get(GameState.secondaryId)).findIndex(GameState.scratchA);
        // Restoring here makes the next dispatch start with scratchA equal to the argument again.
        GameState.scratchA = savedZ206c;
        GameState.secondaryId = savedZ206;

        int id1 = CommandDispatch.instance.dispatch(236, JitterTimer.getPeriodTicks(renderer),
                JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, false, 6, true);
        int savedZ236c = GameState.scratchA;
        int savedZ236  = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = id1;
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        // 2880L*w/5760L is w halved with long integer division, multiplied first to avoid int
        // overflow. An odd width floors: 5761 gives 2880. With parent x 100000, width 576000 and
        // child width 57600, x = 100000+576000-28800-72000 = 575200. The child's centre sits 72000
        // left of the parent's right edge and, on y, 72000 below its top.
        GameApi.setCells(GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(renderer, GameState.secondaryId) + JitterTimer.getWidthAt(renderer, GameState.secondaryId)
                        - 2880L * JitterTimer.getWidthAt(renderer, GameState.scratchA) / 5760L - 72000L),
                (int) (JitterTimer.getYAt(renderer, GameState.secondaryId)
                        - 2880L * JitterTimer.getHeightAt(renderer, GameState.scratchA) / 5760L + 72000L));
        if (((PairList) GameState.slotK.get(GameState.secondaryId)).depth > 0) {
            GameState.slotK.put(GameState.secondaryId, ((PairList) GameState.slotK.get(GameState.secondaryId)).clone());
        }
        ((PairList) GameState.slotK.get(GameState.secondaryId)).findIndex(GameState.scratchA);
        GameState.scratchA = savedZ236c;
        GameState.secondaryId = savedZ236;

        int id2 = CommandDispatch.instance.dispatch(178, JitterTimer.getPeriodTicks(renderer),
                JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, false, 2, true);
        int savedZ178c = GameState.scratchA;
        int savedZ178  = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = id2;
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        // Fixed offsets from the parent's top-left, with no size term, so this child's top-left is
        // always 302400 right of and 120960 below the parent's.
        GameApi.setCells(GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(renderer, GameState.secondaryId) + 302400L),
                (int) (JitterTimer.getYAt(renderer, GameState.secondaryId) + 120960L));
        if (((PairList) GameState.slotK.get(GameState.secondaryId)).depth > 0) {
            GameState.slotK.put(GameState.secondaryId, ((PairList) GameState.slotK.get(GameState.secondaryId)).clone());
        }
        ((PairList) GameState.slotK.get(GameState.secondaryId)).findIndex(GameState.scratchA);
        GameState.scratchA = savedZ178c;
        GameState.secondaryId = savedZ178;

        // This child is built directly with Sprite.create and addSprite instead of dispatch. It
        // also becomes currentId for its block, so currentId is saved and restored here too.
        int turtleId = renderer.addSprite(Sprite.create(
                GameState.dataShortRows[32], 212, 2, 30, 24,
                JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer),
                Integer.MAX_VALUE, null, false));
        int savedZ212c = GameState.scratchA;
        int savedZ212  = GameState.secondaryId;
        int savedY212  = GameState.currentId;
        GameState.secondaryId  = GameState.scratchA;
        GameState.scratchA  = turtleId;
        GameState.currentId = turtleId;
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        // Centred horizontally on the parent. With parent x 0, width 576000 and child width
        // 100000, x = 288000-50000 = 238000. On y the centres line up and then the child moves
        // down 57600. For example, parent height 288000 and child height 50000 give
        // 144000-25000+57600 = 176600.
        GameApi.setCells(GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(renderer, GameState.secondaryId) + 2880L * JitterTimer.getWidthAt(renderer, GameState.secondaryId) / 5760L
                        - 2880L * JitterTimer.getWidthAt(renderer, GameState.scratchA) / 5760L),
                (int) (JitterTimer.getYAt(renderer, GameState.secondaryId) + 2880L * JitterTimer.getHeightAt(renderer, GameState.secondaryId) / 5760L
                        - 2880L * JitterTimer.getHeightAt(renderer, GameState.scratchA) / 5760L + 57600L));
        if (((PairList) GameState.slotK.get(GameState.secondaryId)).depth > 0) {
            GameState.slotK.put(GameState.secondaryId, ((PairList) GameState.slotK.get(GameState.secondaryId)).clone());
        }
        ((PairList) GameState.slotK.get(GameState.secondaryId)).findIndex(GameState.scratchA);
        GameState.scratchA  = savedZ212c;
        GameState.secondaryId  = savedZ212;
        GameState.currentId = savedY212;

        int id3 = CommandDispatch.instance.dispatch(237, JitterTimer.getPeriodTicks(renderer),
                JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, false, 6, true);
        int savedZ237c = GameState.scratchA;
        int savedZ237  = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = id3;
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        // The left edge sits 28800 right of the parent's horizontal centre. A parent at x 0 with
        // width 576000 gives 316800.
        GameApi.setCells(GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(renderer, GameState.secondaryId) + 2880L * JitterTimer.getWidthAt(renderer, GameState.secondaryId) / 5760L + 28800L),
                (int) (JitterTimer.getYAt(renderer, GameState.secondaryId) + 360000L));
        if (((PairList) GameState.slotK.get(GameState.secondaryId)).depth > 0) {
            GameState.slotK.put(GameState.secondaryId, ((PairList) GameState.slotK.get(GameState.secondaryId)).clone());
        }
        ((PairList) GameState.slotK.get(GameState.secondaryId)).findIndex(GameState.scratchA);
        GameState.scratchA = savedZ237c;
        GameState.secondaryId = savedZ237;

        int id4 = CommandDispatch.instance.dispatch(238, JitterTimer.getPeriodTicks(renderer),
                JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, false, 6, true);
        int savedZ238c = GameState.scratchA;
        int savedZ238  = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = id4;
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        // Mirror of the 237 child. Subtracting the child's full width puts its right edge 28800
        // left of the parent's centre. With the same parent and a child width of 100000, x =
        // 288000-100000-28800 = 159200, so the right edge is at 259200.
        GameApi.setCells(GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(renderer, GameState.secondaryId) + 2880L * JitterTimer.getWidthAt(renderer, GameState.secondaryId) / 5760L
                        - JitterTimer.getWidthAt(renderer, GameState.scratchA) - 28800L),
                (int) (JitterTimer.getYAt(renderer, GameState.secondaryId) + 336960L));
        if (((PairList) GameState.slotK.get(GameState.secondaryId)).depth > 0) {
            GameState.slotK.put(GameState.secondaryId, ((PairList) GameState.slotK.get(GameState.secondaryId)).clone());
        }
        ((PairList) GameState.slotK.get(GameState.secondaryId)).findIndex(GameState.scratchA);
        GameState.scratchA = savedZ238c;
        GameState.secondaryId = savedZ238;

        int id5 = CommandDispatch.instance.dispatch(239, JitterTimer.getPeriodTicks(renderer),
                JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, false, 6, true);
        int savedZ239c = GameState.scratchA;
        int savedZ239  = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = id5;
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        // Same horizontal rule as the 238 child, 532800 below the parent's top. The next 239 child
        // uses the 237 child's rule at the same height, so the two sit on either side of the
        // centre.
        GameApi.setCells(GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(renderer, GameState.secondaryId) + 2880L * JitterTimer.getWidthAt(renderer, GameState.secondaryId) / 5760L
                        - JitterTimer.getWidthAt(renderer, GameState.scratchA) - 28800L),
                (int) (JitterTimer.getYAt(renderer, GameState.secondaryId) + 532800L));
        if (((PairList) GameState.slotK.get(GameState.secondaryId)).depth > 0) {
            GameState.slotK.put(GameState.secondaryId, ((PairList) GameState.slotK.get(GameState.secondaryId)).clone());
        }
        ((PairList) GameState.slotK.get(GameState.secondaryId)).findIndex(GameState.scratchA);
        // Texts depend on persistentVars[113]
        GameState.slotM.put(GameState.scratchA, new Integer(8640));
        // slotM and slotN are keyed by the child id, not the parent. For this child they are fixed
        // whatever persistentVars[113] holds.
        GameState.slotN.put(GameState.scratchA, new Integer(2880));
        // Only the exact value 2880 sets text slots 0 and 1. Any other value leaves them untouched
        // here.
        if (GameState.persistentVars[113] == 2880) {
            renderer.getSpriteModel(GameState.scratchA).setText(0, ResourceManager.strings[284]);
            renderer.getSpriteModel(GameState.scratchA).setText(1, ResourceManager.strings[285]);
        }
        GameState.scratchA = savedZ239c;
        GameState.secondaryId = savedZ239;

        // A second 239 child. It differs from the previous one in position, in its slotM and slotN
        // values, and in the applyTurtleBuyChoice call.
        int id6 = CommandDispatch.instance.dispatch(239, JitterTimer.getPeriodTicks(renderer),
                JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, false, 6, true);
        int savedZ239c2 = GameState.scratchA;
        int savedZ239_2 = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = id6;
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        GameApi.setCells(GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(renderer, GameState.secondaryId) + 2880L * JitterTimer.getWidthAt(renderer, GameState.secondaryId) / 5760L + 28800L),
                (int) (JitterTimer.getYAt(renderer, GameState.secondaryId) + 532800L));
        // Exactly 0 gives 11520; every other value, 2880 included, gives 8640.
        if (GameState.persistentVars[113] == 0) {
            GameState.slotM.put(GameState.scratchA, new Integer(11520));
        } else {
            GameState.slotM.put(GameState.scratchA, new Integer(8640));
        }
        if (((PairList) GameState.slotK.get(GameState.secondaryId)).depth > 0) {
            GameState.slotK.put(GameState.secondaryId, ((PairList) GameState.slotK.get(GameState.secondaryId)).clone());
        }
        ((PairList) GameState.slotK.get(GameState.secondaryId)).findIndex(GameState.scratchA);
        // By the time applyTurtleBuyChoice runs, this child's slotM and slotN are filled and its
        // id has been passed to the parent's findIndex. secondaryId still holds the argument during
        // that call.
        GameState.slotN.put(GameState.scratchA, new Integer(0));
        applyTurtleBuyChoice(GameState.scratchA);
        // Texts depend on persistentVars[113]
        if (GameState.persistentVars[113] == 2880) {
            renderer.getSpriteModel(GameState.scratchA).setText(0, ResourceManager.strings[282]);
            renderer.getSpriteModel(GameState.scratchA).setText(1, ResourceManager.strings[283]);
        }
        GameState.scratchA = savedZ239c2;
        GameState.secondaryId = savedZ239_2;

        // scratchA is back to the argument here, so text slots 2 and 3 go on the parent sprite.
        // Both get the same decimal string: roundToUnits of timeThresholds[14], formatted by
        // Integer.toString.
        renderer.getSpriteModel(GameState.scratchA).setText(2, Integer.toString(Scale.roundToUnits((long) GameState.timeThresholds[14])));
        renderer.getSpriteModel(GameState.scratchA).setText(3, Integer.toString(Scale.roundToUnits((long) GameState.timeThresholds[14])));

        // Restore outer scratchA / currentId / handlerA
        GameState.scratchA  = savedA;
        // handlerA is never assigned in this method itself. Restoring it resets whatever the
        // called helpers left there.
        GameState.currentId = savedY;
        GameState.handlerA  = savedHandler;
    }

    public static final void updatePlatformDisplays(int scratchA) {
        SpriteManager renderer = GameCanvas.instance.renderer;
        int savedScratchA = GameState.scratchA;
        int savedY        = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        // Same pattern as updateStationDisplays, except the children register in slotL instead of
        // slotK, and none touch slotM, slotN or persistentVars.
        GameState.scratchA = scratchA;

        int bgId = CommandDispatch.instance.dispatch(206, JitterTimer.getPeriodTicks(renderer),
                JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, false, 6, true);
        int savedZ = GameState.scratchA, savedZ2 = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = bgId;
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        // Same offset as the 206 child of updateStationDisplays: 43200 left of and above the
        // parent's top-left.
        GameApi.setCells(GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(renderer, GameState.secondaryId) - 43200L),
                (int) (JitterTimer.getYAt(renderer, GameState.secondaryId) - 43200L));
        // An if without braces: only the put depends on depth, and the findIndex call below always
        // runs.
        if (((PairList) GameState.slotL.get(GameState.secondaryId)).depth > 0)
            GameState.slotL.put(GameState.secondaryId, ((PairList) GameState.slotL.get(GameState.secondaryId)).clone());
        ((PairList) GameState.slotL.get(GameState.secondaryId)).findIndex(GameState.scratchA);
        GameState.scratchA = savedZ; GameState.secondaryId = savedZ2;

        int dataId = CommandDispatch.instance.dispatch(236, JitterTimer.getPeriodTicks(renderer),
                JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, false, 6, true);
        int savedZ3 = GameState.scratchA, savedZ4 = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = dataId;
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        // Same right-edge placement as the 236 child of updateStationDisplays.
        GameApi.setCells(GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(renderer, GameState.secondaryId) + JitterTimer.getWidthAt(renderer, GameState.secondaryId)
                        - 2880L * JitterTimer.getWidthAt(renderer, GameState.scratchA) / 5760L - 72000L),
                (int) (JitterTimer.getYAt(renderer, GameState.secondaryId)
                        - 2880L * JitterTimer.getHeightAt(renderer, GameState.scratchA) / 5760L + 72000L));
        if (((PairList) GameState.slotL.get(GameState.secondaryId)).depth > 0)
            GameState.slotL.put(GameState.secondaryId, ((PairList) GameState.slotL.get(GameState.secondaryId)).clone());
        ((PairList) GameState.slotL.get(GameState.secondaryId)).findIndex(GameState.scratchA);
        GameState.scratchA = savedZ3; GameState.secondaryId = savedZ4;

        // The two labels pass dataIntRows[1] where the turtle sprite passes null, and each label
        // then gets its own dataIntTables entry.
        int startLabel = renderer.addSprite(Sprite.create(
                GameState.dataShortRows[29], 242, 6, 85, 30,
                JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer),
                Integer.MAX_VALUE, GameState.dataIntRows[1], false));
        int savedZ5  = GameState.scratchA, savedZ6 = GameState.secondaryId, savedY2 = GameState.currentId;
        GameState.secondaryId  = GameState.scratchA;
        GameState.scratchA  = startLabel;
        GameState.currentId = startLabel;
        // applyData addresses the label through currentId, which is why currentId is switched to the
        // label for this block and restored after it.
        renderer.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[4]);
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        // Centred horizontally like the turtle sprite. The y value adds half the parent height
        // plus 288000 and has no child-height term, so the label's top edge is 288000 below the
        // parent's vertical centre. A parent at y 0 with height 576000 gives 576000.
        GameApi.setCells(GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(renderer, GameState.secondaryId) + 2880L * JitterTimer.getWidthAt(renderer, GameState.secondaryId) / 5760L
                        - 2880L * JitterTimer.getWidthAt(renderer, GameState.scratchA) / 5760L),
                (int) (JitterTimer.getYAt(renderer, GameState.secondaryId) + 2880L * JitterTimer.getHeightAt(renderer, GameState.secondaryId) / 5760L + 288000L));
        if (((PairList) GameState.slotL.get(GameState.secondaryId)).depth > 0)
            GameState.slotL.put(GameState.secondaryId, ((PairList) GameState.slotL.get(GameState.secondaryId)).clone());
        ((PairList) GameState.slotL.get(GameState.secondaryId)).findIndex(GameState.scratchA);
        GameState.scratchA = savedZ5; GameState.secondaryId = savedZ6; GameState.currentId = savedY2;

        int endLabel = renderer.addSprite(Sprite.create(
                GameState.dataShortRows[30], 243, 6, 100, 30,
                JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer),
                Integer.MAX_VALUE, GameState.dataIntRows[1], false));
        int savedZ7  = GameState.scratchA, savedZ8 = GameState.secondaryId, savedY3 = GameState.currentId;
        GameState.secondaryId  = GameState.scratchA;
        GameState.scratchA  = endLabel;
        GameState.currentId = endLabel;
        renderer.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[5]);
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        // Same horizontal centring. With no child-height term, the top edge is 172800 below the
        // parent's centre, which is 115200 above the start label's top. The earlier example parent
        // gives 460800.
        GameApi.setCells(GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(renderer, GameState.secondaryId) + 2880L * JitterTimer.getWidthAt(renderer, GameState.secondaryId) / 5760L
                        - 2880L * JitterTimer.getWidthAt(renderer, GameState.scratchA) / 5760L),
                (int) (JitterTimer.getYAt(renderer, GameState.secondaryId) + 2880L * JitterTimer.getHeightAt(renderer, GameState.secondaryId) / 5760L + 172800L));
        if (((PairList) GameState.slotL.get(GameState.secondaryId)).depth > 0)
            GameState.slotL.put(GameState.secondaryId, ((PairList) GameState.slotL.get(GameState.secondaryId)).clone());
        ((PairList) GameState.slotL.get(GameState.secondaryId)).findIndex(GameState.scratchA);
        GameState.scratchA = savedZ7; GameState.secondaryId = savedZ8; GameState.currentId = savedY3;

        // These text slots belong to the argument sprite, since scratchA was restored just above.
        renderer.getSpriteModel(GameState.scratchA).setText(2, ResourceManager.strings[220]);
        renderer.getSpriteModel(GameState.scratchA).setText(3, ResourceManager.strings[221]);

        // Restore outer scratchA / currentId / handlerA
        GameState.scratchA  = savedScratchA;
        GameState.currentId = savedY;
        GameState.handlerA  = savedHandler;
    }

    public static final void cancelNotEnoughMoneyRoutes(int scratchA) {
        SpriteManager renderer = GameCanvas.instance.renderer;
        int savedA = GameState.scratchA;
        int savedY = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        // The group is reached by its fixed index 241, so the argument only sets scratchA during
        // the walk and does not choose which items are touched.
        GameState.scratchA = scratchA;

        // The group is locked while it is walked; -1 marks a free entry
        IntList indices = SpriteManager.groups[241];
        // The counter stays raised for the whole walk. The clamp after the decrement makes a
        // counter that would go negative settle at 0.
        SpriteManager.groupLocks[241]++;
        // size is read again on every pass of the loop, so entries added to the group during
        // selectItem are visited too; items of -1 are skipped.
        for (int i = 0; i < indices.size; i++) {
            if (indices.data[i] != -1) {
                // currentId keeps the last live item after the loop; only the final restore puts
                // the entry value back.
                GameState.currentId = indices.data[i];
                GameApi.selectItem(renderer, GameState.currentId, true);
            }
        }
        SpriteManager.groupLocks[241]--;
        if (SpriteManager.groupLocks[241] < 0) { SpriteManager.groupLocks[241] = 0; }
        // The message goes out once, after the whole walk, even when the group has no live
        // entries.
        GameApi.showMessage("/custom/NotEnoughtMoney/Cancel");

        // Restore outer scratchA / currentId / handlerA
        GameState.scratchA  = savedA;
        GameState.currentId = savedY;
        GameState.handlerA  = savedHandler;
    }

    public static final void cancelAllRoutes(int scratchA) {
        SpriteManager renderer = GameCanvas.instance.renderer;
        int savedA = GameState.scratchA;
        int savedY = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        // Walks group 241 as cancelNotEnoughMoneyRoutes does, also writing slotK for each member,
        // then makes two full passes over group 11.
        GameState.scratchA = scratchA;

        // Loop over group 241
        IntList indices = SpriteManager.groups[241];
        SpriteManager.groupLocks[241]++;
        for (int i = 0; i < indices.size; i++) {
            if (indices.data[i] != -1) {
                GameState.currentId = indices.data[i];
                GameApi.selectItem(renderer, GameState.currentId, true);
                // Each live member's slotK entry is keyed by the member id, not the argument, and
                // is set right after that member's selectItem call.
                GameState.slotK.put(GameState.currentId, new Integer(2880));
            }
        }
        SpriteManager.groupLocks[241]--;
        if (SpriteManager.groupLocks[241] < 0) { SpriteManager.groupLocks[241] = 0; }
        GameApi.showMessage("/custom/NotEnoughtMoney/Cancel");

        // First loop over group 11
        IntList bgs = SpriteManager.groups[11];
        // Two separate loops mean every member of group 11 gets refreshBackground before any
        // member gets layoutBoard. Merging them would alternate the two calls per member.
        SpriteManager.groupLocks[11]++;
        for (int i = 0; i < bgs.size; i++) {
            if (bgs.data[i] != -1) {
                GameState.currentId = bgs.data[i];
                refreshBackground(GameState.currentId);
            }
        }
        SpriteManager.groupLocks[11]--;
        if (SpriteManager.groupLocks[11] < 0) { SpriteManager.groupLocks[11] = 0; }

        // Second loop over group 11
        IntList bgsB = SpriteManager.groups[11];
        // groups[11] is fetched again instead of reusing bgs, so this pass walks whatever list the
        // array holds after the first pass.
        SpriteManager.groupLocks[11]++;
        for (int i = 0; i < bgsB.size; i++) {
            if (bgsB.data[i] != -1) {
                GameState.currentId = bgsB.data[i];
                layoutBoard(GameState.currentId);
            }
        }
        SpriteManager.groupLocks[11]--;
        // Same clamp as the other walks: an unmatched decrement leaves the counter at 0.
        if (SpriteManager.groupLocks[11] < 0) { SpriteManager.groupLocks[11] = 0; }

        GameState.scratchA  = savedA;
        GameState.currentId = savedY;
        GameState.handlerA  = savedHandler;
    }

    public static final void updateSignalStates(int scratchA) {
        SpriteManager renderer = GameCanvas.instance.renderer;
        int savedA   = GameState.scratchA;
        int savedY   = GameState.currentId;
        IntList      savedHandler = GameState.handlerA;
        // slotF, slotH and slotJ each map the argument to a PairList of ids. A missing entry makes
        // the lock call throw NullPointerException, and the registers are then left changed.
        GameState.scratchA = scratchA;

        // Loop: show all F-row items
        int savedY2 = GameState.currentId;
        PairList f = (PairList) GameState.slotF.get(GameState.scratchA);
        // lock comes before the loop and unlock after it. size() is evaluated on every pass, and
        // isLive filters dead slots, so keyAt is read only for live ones.
        f.lock();
        for (int i = 0; i < f.size(); i++) {
            if (f.isLive(i)) {
                GameState.currentId = f.keyAt(i);
                GameState.persistenceHandler = renderer.getSprite(GameState.currentId);
                GameApi.setVisible(GameState.persistenceHandler, true);
            }
        }
        f.unlock();
        // currentId is put back after each pass so the next pass and the slotE check start from
        // the value seen on entry.
        GameState.currentId = savedY2;

        // Loop: hide all H-row items
        int savedY3 = GameState.currentId;
        PairList h = (PairList) GameState.slotH.get(GameState.scratchA);
        h.lock();
        for (int i = 0; i < h.size(); i++) {
            if (h.isLive(i)) {
                GameState.currentId = h.keyAt(i);
                GameState.persistenceHandler = renderer.getSprite(GameState.currentId);
                GameApi.setVisible(GameState.persistenceHandler, false);
            }
        }
        h.unlock();
        GameState.currentId = savedY3;

        // Loop: applyTileTexture on J-row items
        int savedY4 = GameState.currentId;
        PairList jRow = (PairList) GameState.slotJ.get(GameState.scratchA);
        jRow.lock();
        for (int i = 0; i < jRow.size(); i++) {
            if (jRow.isLive(i)) {
                GameState.currentId = jRow.keyAt(i);
                // applyTileTexture gets each live J member's id, which is also currentId during
                // the call.
                applyTileTexture(GameState.currentId);
            }
        }
        jRow.unlock();
        GameState.currentId = savedY4;

        // slotE holds an Integer for the argument; a missing entry throws NullPointerException at
        // intValue. Only exactly 2880 runs the block.
        if (((Integer) GameState.slotE.get(GameState.scratchA)).intValue() == 2880) {
            redrawMirrored(GameState.scratchA);
            // slotB2 is written only after redrawMirrored returns. addEntry then receives the
            // argument id together with the id field of the argument's sprite.
            GameState.slotB2.put(GameState.scratchA, new Integer(2880));
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.addEntry(25, GameState.scratchA, GameState.persistenceHandler.id, 0x64, false);
        }

        GameState.scratchA  = savedA;
        GameState.currentId = savedY;
        GameState.handlerA  = savedHandler;
    }

    /// Inverse of updateSignalStates for the F and H rows; J-row items go through applyTileTexture37.
    public static final void clearSignalStates(int scratchA) {
        SpriteManager renderer = GameCanvas.instance.renderer;
        int savedA = GameState.scratchA;
        int savedY = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        // Unlike updateSignalStates, the 2880 branch here only calls redrawTilesWithLabels; slotB2
        // and addEntry are not touched.
        GameState.scratchA = scratchA;

        // Loop: hide F-row items
        int savedY2 = GameState.currentId;
        // The visibility flags are the reverse of updateSignalStates: F members are hidden and H
        // members shown. Locking and the per-pass save of currentId work the same way.
        PairList f = (PairList) GameState.slotF.get(GameState.scratchA);
        f.lock();
        for (int i = 0; i < f.size(); i++) {
            if (f.isLive(i)) {
                GameState.currentId = f.keyAt(i);
                GameState.persistenceHandler = renderer.getSprite(GameState.currentId);
                GameApi.setVisible(GameState.persistenceHandler, false);
            }
        }
        f.unlock();
        GameState.currentId = savedY2;

        // Loop: show H-row items
        int savedY3 = GameState.currentId;
        PairList h = (PairList) GameState.slotH.get(GameState.scratchA);
        h.lock();
        for (int i = 0; i < h.size(); i++) {
            if (h.isLive(i)) {
                GameState.currentId = h.keyAt(i);
                GameState.persistenceHandler = renderer.getSprite(GameState.currentId);
                GameApi.setVisible(GameState.persistenceHandler, true);
            }
        }
        h.unlock();
        GameState.currentId = savedY3;

        // Loop: applyTileTexture37 on J-row items
        int savedY4 = GameState.currentId;
        PairList jRow = (PairList) GameState.slotJ.get(GameState.scratchA);
        jRow.lock();
        for (int i = 0; i < jRow.size(); i++) {
            if (jRow.isLive(i)) {
                GameState.currentId = jRow.keyAt(i);
                applyTileTexture37(GameState.currentId);
            }
        }
        jRow.unlock();
        GameState.currentId = savedY4;

        // Same slotE test as updateSignalStates, with the same NullPointerException on a missing
        // entry.
        if (((Integer) GameState.slotE.get(GameState.scratchA)).intValue() == 2880) {
            redrawTilesWithLabels(GameState.scratchA);
        }

        // All three registers return to their entry values, including handlerA, which only the
        // called helpers could have changed.
        GameState.scratchA  = savedA;
        GameState.currentId = savedY;
        GameState.handlerA  = savedHandler;
    }

/*
 * Moves a sprite, and the sprites linked to it, by an offset worked out from its stored speed and
 * angle, and queues a timed entry for that move. Each public method takes a slot, saves the shared
 * GameState fields scratchA, currentId and handlerA, points scratchA at the slot, and restores all
 * three before returning, so callers and nested calls find them unchanged. Per-slot values (speed,
 * angle, pathLength, movingFlag, followFlag and the saved position) are read from GameState maps
 * keyed by scratchA. Linked sprites come from three PairLists per slot, and follower sprites from
 * SpriteManager group 24. storeOffsets must run before redrawMirrored so the saved position exists.
 */



    /**
     * Offsets the slot's sprite and its linked sprites by speed along angle and,
     * if the speed is not zero, queues entry 26 with the scaled travel time.
     */
    public static final void redrawTiles(int slot) {
        // The renderer is read once so every getSprite call in this method uses the same
        // SpriteManager.
        SpriteManager _renderer = GameCanvas.instance.renderer;
        // The three shared fields are saved here and written back at the end, because this method
        // overwrites scratchA and currentId as it works.
        final int slot_prev = GameState.scratchA;
        int other_prev = GameState.currentId;
        final IntList handlerA_prev = GameState.handlerA;
        
        // From here on every map lookup is keyed by scratchA, so it must hold the slot before
        // speed or angle is read.
        GameState.scratchA = slot;
        
        // persistenceHandler holds the sprite handle that setCell moves next.
        GameState.persistenceHandler = _renderer.getSprite(GameState.scratchA);
        
        // Each axis is speed times roundToUnit(cos or sin of the converted angle times 2880),
        // divided by 2880, and the int cast drops any fraction; for example, speed 10 with a
        // rounded product of 1440 gives 10 * 1440 / 2880 = 5.
        GameApi.setCell(GameState.persistenceHandler, (int)(
                        ((Integer)(GameState.slotN.get(GameState.scratchA))).intValue()
	            * FixedMath.roundToUnit(
	               FixedMath.cos(Scale.roundToUnits((long) ((Integer)(GameState.slotM.get(GameState.scratchA))).intValue()))
	               * 2880L) / 2880L) + 0, (int)(
 		            ((Integer)(GameState.slotN.get(GameState.scratchA))).intValue()
	            * FixedMath.roundToUnit(
	               FixedMath.sin((long) Scale.roundToUnits((long) ((Integer)(GameState.slotM.get(GameState.scratchA))).intValue()))
	               * 2880L) / 2880L
                	) + 0);
        
        // other_prev is read again before each list, and each loop puts it back afterwards, so it
        // always holds the value currentId had on entry.
        other_prev = GameState.currentId;
        // The primary links of the slot; each live key is another sprite slot that moves with it.
        PairList tmpList = (PairList)(GameState.slotJ.get(GameState.scratchA));
        // The list stays locked for the whole walk and is unlocked once the loop ends.
        tmpList.lock();
        for (int i = 0; i < tmpList.size(); i++) {
            // Dead entries are skipped, so removed links never get moved.
            if (tmpList.isLive(i)) {
                // currentId is set to the linked slot only to look up its sprite; speed and angle
                // below are still read for scratchA.
                GameState.currentId = tmpList.keyAt(i);
                GameState.persistenceHandler = _renderer.getSprite(GameState.currentId);
                
                // The linked sprite gets exactly the same offset as the slot's own sprite, because
                // the expression reads scratchA and not currentId.
                GameApi.setCell(GameState.persistenceHandler, (int)(
                  		            ((Integer)(GameState.slotN.get(GameState.scratchA))).intValue()
                  			            * FixedMath.roundToUnit(
                  			               FixedMath.cos(Scale.roundToUnits((long) ((Integer)(GameState.slotM.get(GameState.scratchA))).intValue()))
                  			               * 2880L) / 2880L) + 0, (int)(
                   		            ((Integer)(GameState.slotN.get(GameState.scratchA))).intValue()
                   	            * FixedMath.roundToUnit(
                   	               FixedMath.sin((long) Scale.roundToUnits((long) ((Integer)(GameState.slotM.get(GameState.scratchA))).intValue()))
                   	               * 2880L) / 2880L) + 0);
            }
        }
        // Unlocking before currentId is restored keeps the lock limited to the loop.
        tmpList.unlock();
        GameState.currentId = other_prev;
        
        other_prev = GameState.currentId;
        // The secondary links are handled the same way, with the same offset.
        tmpList = (PairList)(GameState.slotH.get(GameState.scratchA));
        tmpList.lock();
        for (int i = 0; i < tmpList.size(); i++) {
            if (tmpList.isLive(i)) {
                GameState.currentId = tmpList.keyAt(i);
                GameState.persistenceHandler = _renderer.getSprite(GameState.currentId);
                
                GameApi.setCell(GameState.persistenceHandler, (int)(
                  		            ((Integer)(GameState.slotN.get(GameState.scratchA))).intValue()
                  			            * FixedMath.roundToUnit(
                  			               FixedMath.cos(Scale.roundToUnits((long) ((Integer)(GameState.slotM.get(GameState.scratchA))).intValue()))
                  			               * 2880L) / 2880L) + 0, (int)(
                   		            ((Integer)(GameState.slotN.get(GameState.scratchA))).intValue()
                   	            * FixedMath.roundToUnit(
                   	               FixedMath.sin((long) Scale.roundToUnits((long) ((Integer)(GameState.slotM.get(GameState.scratchA))).intValue()))
                   	               * 2880L) / 2880L) + 0);
            }
        }
        tmpList.unlock();
        GameState.currentId = other_prev;
        
        other_prev = GameState.currentId;
        // The tertiary links are handled the same way too, which completes the three link sets.
        tmpList = (PairList)(GameState.slotF.get(GameState.scratchA));
        tmpList.lock();
        for (int i = 0; i < tmpList.size(); i++) {
            if (tmpList.isLive(i)) {
                GameState.currentId = tmpList.keyAt(i);
                GameState.persistenceHandler = _renderer.getSprite(GameState.currentId);
                
                GameApi.setCell(GameState.persistenceHandler, (int)(
                  		            ((Integer)(GameState.slotN.get(GameState.scratchA))).intValue()
                  			            * FixedMath.roundToUnit(
                  			               FixedMath.cos(Scale.roundToUnits((long) ((Integer)(GameState.slotM.get(GameState.scratchA))).intValue()))
                  			               * 2880L) / 2880L) + 0, (int)(
                   		            ((Integer)(GameState.slotN.get(GameState.scratchA))).intValue()
                   	            * FixedMath.roundToUnit(
                   	               FixedMath.sin((long) Scale.roundToUnits((long) ((Integer)(GameState.slotM.get(GameState.scratchA))).intValue()))
                   	               * 2880L) / 2880L) + 0);
            }
        }
        tmpList.unlock();
        GameState.currentId = other_prev;
        
        // Entries are queued only for a non-zero speed, so the division by speed below never
        // divides by zero.
        if (((Integer)(GameState.slotN.get(GameState.scratchA))).intValue() != 0L) {
            GameState.persistenceHandler = _renderer.getSprite(GameState.scratchA);
            // The time is 2880 * pathLength / speed made positive, multiplied by 2880000 and then
            // divided by 2880, then passed through Scale.roundToUnits; for example, pathLength 100 and
            // speed 20 give 14400, then 14,400,000 before conversion.
            GameApi.addEntry(26, GameState.scratchA, GameState.persistenceHandler.id,
            		Scale.roundToUnits(Math.abs(
                        2880L * ((Integer)(GameState.slotL.get(GameState.scratchA))).intValue() / ((Integer)(GameState.slotN.get(GameState.scratchA))).intValue())
                        * 2880000L / 2880L), true);
        }
        
        // Restoring the saved values keeps any caller that relies on scratchA, currentId or handlerA
        // working after this call.
        GameState.scratchA = slot_prev;
        GameState.currentId = other_prev;
        GameState.handlerA = handlerA_prev;
    }
    
    /**
     * Like redrawTiles, but sets the moving flag first, queues entry 27 and,
     * if the follow flag is set, updates every member of group 24.
     */
     public static final void redrawTilesWithLabels(int slot) {
         // The renderer is read once; the saved globals below are restored at the end, as in
         // redrawTiles.
         SpriteManager _renderer = GameCanvas.instance.renderer;
         final int slot_prev = GameState.scratchA;
         int other_prev = GameState.currentId;
         final IntList handlerA_prev = GameState.handlerA;
         
         GameState.scratchA = slot;
         
         // Setting movingFlag to 2880 before moving anything marks the slot for toggleHighlight,
         // which resets the offsets only when it sees this value or 0.
         GameState.slotD.put(GameState.scratchA, new Integer(2880));
         
         GameState.persistenceHandler = _renderer.getSprite(GameState.scratchA);
         
         // The same speed-and-angle offset as in redrawTiles; for example, speed 4 with a rounded
         // product of 2880 gives 4 * 2880 / 2880 = 4.
         GameApi.setCell(GameState.persistenceHandler, (int)(
                         ((Integer)(GameState.slotN.get(GameState.scratchA))).intValue()
 	            * FixedMath.roundToUnit(
 	               FixedMath.cos(Scale.roundToUnits((long) ((Integer)(GameState.slotM.get(GameState.scratchA))).intValue()))
 	               * 2880L) / 2880L) + 0, (int)(
  		            ((Integer)(GameState.slotN.get(GameState.scratchA))).intValue()
 	            * FixedMath.roundToUnit(
 	               FixedMath.sin((long) Scale.roundToUnits((long) ((Integer)(GameState.slotM.get(GameState.scratchA))).intValue()))
 	               * 2880L) / 2880L
                 	) + 0);
         
         other_prev = GameState.currentId;
         // The primary links get the slot's offset, read through scratchA.
         PairList tmpList = (PairList)(GameState.slotJ.get(GameState.scratchA));
         tmpList.lock();
         for (int i = 0; i < tmpList.size(); i++) {
             if (tmpList.isLive(i)) {
                 GameState.currentId = tmpList.keyAt(i);
                 GameState.persistenceHandler = _renderer.getSprite(GameState.currentId);
                 
                 GameApi.setCell(GameState.persistenceHandler, (int)(
                   		            ((Integer)(GameState.slotN.get(GameState.scratchA))).intValue()
                   			            * FixedMath.roundToUnit(
                   			               FixedMath.cos(Scale.roundToUnits((long) ((Integer)(GameState.slotM.get(GameState.scratchA))).intValue()))
                   			               * 2880L) / 2880L) + 0, (int)(
                    		            ((Integer)(GameState.slotN.get(GameState.scratchA))).intValue()
                    	            * FixedMath.roundToUnit(
                    	               FixedMath.sin((long) Scale.roundToUnits((long) ((Integer)(GameState.slotM.get(GameState.scratchA))).intValue()))
                    	               * 2880L) / 2880L) + 0);
             }
         }
         tmpList.unlock();
         GameState.currentId = other_prev;
         
         other_prev = GameState.currentId;
         // The secondary links get the same offset.
         tmpList = (PairList)(GameState.slotH.get(GameState.scratchA));
         tmpList.lock();
         for (int i = 0; i < tmpList.size(); i++) {
             if (tmpList.isLive(i)) {
                 GameState.currentId = tmpList.keyAt(i);
                 GameState.persistenceHandler = _renderer.getSprite(GameState.currentId);
                 
                 GameApi.setCell(GameState.persistenceHandler, (int)(
                   		            ((Integer)(GameState.slotN.get(GameState.scratchA))).intValue()
                   			            * FixedMath.roundToUnit(
                   			               FixedMath.cos(Scale.roundToUnits((long) ((Integer)(GameState.slotM.get(GameState.scratchA))).intValue()))
                   			               * 2880L) / 2880L) + 0, (int)(
                    		            ((Integer)(GameState.slotN.get(GameState.scratchA))).intValue()
                    	            * FixedMath.roundToUnit(
                    	               FixedMath.sin((long) Scale.roundToUnits((long) ((Integer)(GameState.slotM.get(GameState.scratchA))).intValue()))
                    	               * 2880L) / 2880L) + 0);
             }
         }
         tmpList.unlock();
         GameState.currentId = other_prev;
         
         other_prev = GameState.currentId;
         // The tertiary links get the same offset.
         tmpList = (PairList)(GameState.slotF.get(GameState.scratchA));
         tmpList.lock();
         for (int i = 0; i < tmpList.size(); i++) {
             if (tmpList.isLive(i)) {
                 GameState.currentId = tmpList.keyAt(i);
                 GameState.persistenceHandler = _renderer.getSprite(GameState.currentId);
                 
                 GameApi.setCell(GameState.persistenceHandler, (int)(
                   		            ((Integer)(GameState.slotN.get(GameState.scratchA))).intValue()
                   			            * FixedMath.roundToUnit(
                   			               FixedMath.cos(Scale.roundToUnits((long) ((Integer)(GameState.slotM.get(GameState.scratchA))).intValue()))
                   			               * 2880L) / 2880L) + 0, (int)(
                    		            ((Integer)(GameState.slotN.get(GameState.scratchA))).intValue()
                    	            * FixedMath.roundToUnit(
                    	               FixedMath.sin((long) Scale.roundToUnits((long) ((Integer)(GameState.slotM.get(GameState.scratchA))).intValue()))
                    	               * 2880L) / 2880L) + 0);
             }
         }
         tmpList.unlock();
         GameState.currentId = other_prev;
         
         // A zero speed queues nothing, which keeps the division by speed safe from zero.
         if (((Integer)(GameState.slotN.get(GameState.scratchA))).intValue() != 0L) {
             GameState.persistenceHandler = _renderer.getSprite(GameState.scratchA);
             // Same time formula as redrawTiles, but under entry 27 instead of 26.
             GameApi.addEntry(27, GameState.scratchA, GameState.persistenceHandler.id,
             		Scale.roundToUnits(Math.abs(
                         2880L * ((Integer)(GameState.slotL.get(GameState.scratchA))).intValue() / ((Integer)(GameState.slotN.get(GameState.scratchA))).intValue())
                         * 2880000L / 2880L), true);
         }
         
         // Followers are updated only when followFlag holds 2880; any other value leaves group 24
         // alone.
         if (((Integer)(GameState.slotE.get(GameState.scratchA))).intValue() == 2880L) {
             // Group 24 lists the follower slots, and the slot's own count and bottom values are
             // passed to each of them.
             IntList tmpGroup = SpriteManager.groups[24];
             // The lock count is raised for the walk and lowered after it.
             SpriteManager.groupLocks[24]++;
             for (int k = 0; k < tmpGroup.size; k++) {
                 // A -1 marks an empty place in the group data, so it is skipped.
                 if (tmpGroup.data[k] == -1) continue;
                 GameState.currentId = tmpGroup.data[k];
                 // Each follower gets setOffset with the count and bottom values read for
                 // scratchA, not for the follower.
                 ScheduleUpdater.setOffset(GameState.currentId, JitterTimer.getCountAt(_renderer, GameState.scratchA), 
                         JitterTimer.getBottomAt(_renderer, GameState.scratchA));
             }
             SpriteManager.groupLocks[24]--;
             // The lock count is clamped so it never drops below zero.
             if (SpriteManager.groupLocks[24] < 0) SpriteManager.groupLocks[24] = 0;
         }
         
         // currentId was changed by the group loop, so restoring it here matters even though the link
         // loops already restored it.
         GameState.scratchA = slot_prev;
         GameState.currentId = other_prev;
         GameState.handlerA = handlerA_prev;
     }
    
    /**
     * If the moving flag is set, clears it; in that case and when it was already 0,
     * resets the offset of the sprite and its linked sprites and updates group 24
     * if the follow flag is set.
     */
    public static final void toggleHighlight(int slot) {
        // The renderer is read once; scratchA, currentId and handlerA are saved so they can be
        // restored at the end.
        SpriteManager _renderer = GameCanvas.instance.renderer;
        final int slot_prev = GameState.scratchA;
        int other_prev = GameState.currentId;
        final IntList handlerA_prev = GameState.handlerA;
        
        GameState.scratchA = slot;
        
        // Only a movingFlag of 2880 enters this branch; a value of 0 takes the else branch, and
        // any other value changes nothing.
        if (((Integer)(GameState.slotD.get(GameState.scratchA))).intValue() == 2880L) {
            // The flag is cleared first, so a second call finds 0 and takes the other branch.
            GameState.slotD.put(GameState.scratchA, new Integer(0));
            
            GameState.persistenceHandler = _renderer.getSprite(GameState.scratchA);
            // A zero offset on both axes puts the sprite back where the moves started.
            GameApi.setCell(GameState.persistenceHandler, 0, 0);
            
            other_prev = GameState.currentId;
            // Each live primary link is reset to a zero offset as well.
            PairList tmpList = (PairList)(GameState.slotJ.get(GameState.scratchA));
            tmpList.lock();
            for (int i = 0; i < tmpList.size(); i++) {
                if (tmpList.isLive(i)) {
                    GameState.currentId = tmpList.keyAt(i);
                    GameState.persistenceHandler = _renderer.getSprite(GameState.currentId);
                    
                    GameApi.setCell(GameState.persistenceHandler, 0, 0);
                }
            }
            tmpList.unlock();
            GameState.currentId = other_prev;
            
            other_prev = GameState.currentId;
            // The secondary links are reset to zero.
            tmpList = (PairList)(GameState.slotH.get(GameState.scratchA));
            tmpList.lock();
            for (int i = 0; i < tmpList.size(); i++) {
                if (tmpList.isLive(i)) {
                    GameState.currentId = tmpList.keyAt(i);
                    GameState.persistenceHandler = _renderer.getSprite(GameState.currentId);
                    
                    GameApi.setCell(GameState.persistenceHandler, 0, 0);
                }
            }
            tmpList.unlock();
            GameState.currentId = other_prev;
            
            other_prev = GameState.currentId;
            // The tertiary links are reset to zero.
            tmpList = (PairList)(GameState.slotF.get(GameState.scratchA));
            tmpList.lock();
            for (int i = 0; i < tmpList.size(); i++) {
                if (tmpList.isLive(i)) {
                    GameState.currentId = tmpList.keyAt(i);
                    GameState.persistenceHandler = _renderer.getSprite(GameState.currentId);
                    
                    GameApi.setCell(GameState.persistenceHandler, 0, 0);
                }
            }
            tmpList.unlock();
            GameState.currentId = other_prev;
            
            // When followFlag holds 2880, group 24 followers are updated from the slot's count and
            // bottom, while the lock count stays raised.
            if (((Integer)(GameState.slotE.get(GameState.scratchA))).intValue() == 2880L) {
                IntList tmpGroup = SpriteManager.groups[24];
                SpriteManager.groupLocks[24]++;
                for (int k = 0; k < tmpGroup.size; k++) {
                    if (tmpGroup.data[k] == -1) continue;
                    GameState.currentId = tmpGroup.data[k];
                    ScheduleUpdater.setOffset(GameState.currentId, JitterTimer.getCountAt(_renderer, GameState.scratchA), 
                            JitterTimer.getBottomAt(_renderer, GameState.scratchA));
                }
                SpriteManager.groupLocks[24]--;
                if (SpriteManager.groupLocks[24] < 0) SpriteManager.groupLocks[24] = 0;
            }
        } else if (((Integer)(GameState.slotD.get(GameState.scratchA))).intValue() == 0L) {
            // When the flag is already 0, the same resets run without changing the flag, so
            // calling this twice gives the same result.
            GameState.persistenceHandler = _renderer.getSprite(GameState.scratchA);
            GameApi.setCell(GameState.persistenceHandler, 0, 0);
            
            other_prev = GameState.currentId;
            // The primary, secondary and tertiary links are zeroed just as in the first branch.
            PairList tmpList = (PairList)(GameState.slotJ.get(GameState.scratchA));
            tmpList.lock();
            for (int i = 0; i < tmpList.size(); i++) {
                if (tmpList.isLive(i)) {
                    GameState.currentId = tmpList.keyAt(i);
                    GameState.persistenceHandler = _renderer.getSprite(GameState.currentId);
                    
                    GameApi.setCell(GameState.persistenceHandler, 0, 0);
                }
            }
            tmpList.unlock();
            GameState.currentId = other_prev;
            
            other_prev = GameState.currentId;
            tmpList = (PairList)(GameState.slotH.get(GameState.scratchA));
            tmpList.lock();
            for (int i = 0; i < tmpList.size(); i++) {
                if (tmpList.isLive(i)) {
                    GameState.currentId = tmpList.keyAt(i);
                    GameState.persistenceHandler = _renderer.getSprite(GameState.currentId);
                    
                    GameApi.setCell(GameState.persistenceHandler, 0, 0);
                }
            }
            tmpList.unlock();
            GameState.currentId = other_prev;
            
            other_prev = GameState.currentId;
            tmpList = (PairList)(GameState.slotF.get(GameState.scratchA));
            tmpList.lock();
            for (int i = 0; i < tmpList.size(); i++) {
                if (tmpList.isLive(i)) {
                    GameState.currentId = tmpList.keyAt(i);
                    GameState.persistenceHandler = _renderer.getSprite(GameState.currentId);
                    
                    GameApi.setCell(GameState.persistenceHandler, 0, 0);
                }
            }
            tmpList.unlock();
            GameState.currentId = other_prev;
            
            // Followers are updated here as well, exactly as in the first branch.
            if (((Integer)(GameState.slotE.get(GameState.scratchA))).intValue() == 2880L) {
                IntList tmpGroup = SpriteManager.groups[24];
                SpriteManager.groupLocks[24]++;
                for (int k = 0; k < tmpGroup.size; k++) {
                    if (tmpGroup.data[k] == -1) continue;
                    GameState.currentId = tmpGroup.data[k];
                    ScheduleUpdater.setOffset(GameState.currentId, JitterTimer.getCountAt(_renderer, GameState.scratchA), 
                            JitterTimer.getBottomAt(_renderer, GameState.scratchA));
                }
                SpriteManager.groupLocks[24]--;
                if (SpriteManager.groupLocks[24] < 0) SpriteManager.groupLocks[24] = 0;
            }
        }
        
        // The saved globals come back whichever branch ran, including when neither did.
        GameState.scratchA = slot_prev;
        GameState.currentId = other_prev;
        GameState.handlerA = handlerA_prev;
    }
    
    /**
     * Like redrawTilesWithLabels, but offsets in the opposite direction and derives
     * the time of entry 27 from the distance to the saved position.
     */
    public static final void redrawMirrored(int slot) {
        // The renderer is read once; the saved globals are restored at the end.
        SpriteManager _renderer = GameCanvas.instance.renderer;
        final int slot_prev = GameState.scratchA;
        int other_prev = GameState.currentId;
        final IntList handlerA_prev = GameState.handlerA;
        
        GameState.scratchA = slot;
        
        // As in redrawTilesWithLabels, the slot is marked moving before any offset is set.
        GameState.slotD.put(GameState.scratchA, new Integer(2880));
        
        GameState.persistenceHandler = _renderer.getSprite(GameState.scratchA);
        
        // Precedence makes this 0 minus (speed * rounded product / 2880), the opposite of
        // redrawTiles' offset; for example, speed 10 with a rounded product of 1440 gives -5.
        GameApi.setCell(GameState.persistenceHandler, (int)(
                        0L - ((Integer)(GameState.slotN.get(GameState.scratchA))).intValue()
	            * FixedMath.roundToUnit(
	               FixedMath.cos(Scale.roundToUnits((long) ((Integer)(GameState.slotM.get(GameState.scratchA))).intValue()))
	               * 2880L) / 2880L) + 0, (int)(
 		            0L - ((Integer)(GameState.slotN.get(GameState.scratchA))).intValue()
	            * FixedMath.roundToUnit(
	               FixedMath.sin((long) Scale.roundToUnits((long) ((Integer)(GameState.slotM.get(GameState.scratchA))).intValue()))
	               * 2880L) / 2880L
                	) + 0);
        
        other_prev = GameState.currentId;
        // The primary links get the same opposite offset.
        PairList tmpList = (PairList)(GameState.slotJ.get(GameState.scratchA));
        tmpList.lock();
        for (int i = 0; i < tmpList.size(); i++) {
            if (tmpList.isLive(i)) {
                GameState.currentId = tmpList.keyAt(i);
                GameState.persistenceHandler = _renderer.getSprite(GameState.currentId);
                
                GameApi.setCell(GameState.persistenceHandler, (int)(
                  		            0L - ((Integer)(GameState.slotN.get(GameState.scratchA))).intValue()
                  			            * FixedMath.roundToUnit(
                  			               FixedMath.cos(Scale.roundToUnits((long) ((Integer)(GameState.slotM.get(GameState.scratchA))).intValue()))
                  			               * 2880L) / 2880L) + 0, (int)(
                   		            0L - ((Integer)(GameState.slotN.get(GameState.scratchA))).intValue()
                   	            * FixedMath.roundToUnit(
                   	               FixedMath.sin((long) Scale.roundToUnits((long) ((Integer)(GameState.slotM.get(GameState.scratchA))).intValue()))
                   	               * 2880L) / 2880L) + 0);
            }
        }
        tmpList.unlock();
        GameState.currentId = other_prev;
        
        other_prev = GameState.currentId;
        // The secondary links get the same opposite offset.
        tmpList = (PairList)(GameState.slotH.get(GameState.scratchA));
        tmpList.lock();
        for (int i = 0; i < tmpList.size(); i++) {
            if (tmpList.isLive(i)) {
                GameState.currentId = tmpList.keyAt(i);
                GameState.persistenceHandler = _renderer.getSprite(GameState.currentId);
                
                GameApi.setCell(GameState.persistenceHandler, (int)(
                  		            0L - ((Integer)(GameState.slotN.get(GameState.scratchA))).intValue()
                  			            * FixedMath.roundToUnit(
                  			               FixedMath.cos(Scale.roundToUnits((long) ((Integer)(GameState.slotM.get(GameState.scratchA))).intValue()))
                  			               * 2880L) / 2880L) + 0, (int)(
                   		            0L - ((Integer)(GameState.slotN.get(GameState.scratchA))).intValue()
                   	            * FixedMath.roundToUnit(
                   	               FixedMath.sin((long) Scale.roundToUnits((long) ((Integer)(GameState.slotM.get(GameState.scratchA))).intValue()))
                   	               * 2880L) / 2880L) + 0);
            }
        }
        tmpList.unlock();
        GameState.currentId = other_prev;
        
        other_prev = GameState.currentId;
        // The tertiary links get the same opposite offset.
        tmpList = (PairList)(GameState.slotF.get(GameState.scratchA));
        tmpList.lock();
        for (int i = 0; i < tmpList.size(); i++) {
            if (tmpList.isLive(i)) {
                GameState.currentId = tmpList.keyAt(i);
                GameState.persistenceHandler = _renderer.getSprite(GameState.currentId);
                
                GameApi.setCell(GameState.persistenceHandler, (int)(
                  		            0L - ((Integer)(GameState.slotN.get(GameState.scratchA))).intValue()
                  			            * FixedMath.roundToUnit(
                  			               FixedMath.cos(Scale.roundToUnits((long) ((Integer)(GameState.slotM.get(GameState.scratchA))).intValue()))
                  			               * 2880L) / 2880L) + 0, (int)(
                   		            0L - ((Integer)(GameState.slotN.get(GameState.scratchA))).intValue()
                   	            * FixedMath.roundToUnit(
                   	               FixedMath.sin((long) Scale.roundToUnits((long) ((Integer)(GameState.slotM.get(GameState.scratchA))).intValue()))
                   	               * 2880L) / 2880L) + 0);
            }
        }
        tmpList.unlock();
        GameState.currentId = other_prev;
        
        // Here the followers are updated before the entry is queued, which is the reverse of the
        // order in redrawTilesWithLabels.
        if (((Integer)(GameState.slotE.get(GameState.scratchA))).intValue() == 2880L) {
            IntList tmpGroup = SpriteManager.groups[24];
            SpriteManager.groupLocks[24]++;
            for (int k = 0; k < tmpGroup.size; k++) {
                if (tmpGroup.data[k] == -1) continue;
                GameState.currentId = tmpGroup.data[k];
                ScheduleUpdater.setOffset(GameState.currentId, JitterTimer.getCountAt(_renderer, GameState.scratchA), 
                        JitterTimer.getBottomAt(_renderer, GameState.scratchA));
            }
            SpriteManager.groupLocks[24]--;
            if (SpriteManager.groupLocks[24] < 0) SpriteManager.groupLocks[24] = 0;
        }
        
        // A zero speed queues nothing, which keeps the division by speed from dividing by zero.
        if (((Integer)(GameState.slotN.get(GameState.scratchA))).intValue() != 0L) {
            GameState.persistenceHandler = _renderer.getSprite(GameState.scratchA);
            // The time uses FixedMath.distance between the current x, y and the ones saved by
            // storeOffsets, times 2880, divided by speed, made positive, then scaled as in
            // redrawTiles; for example, spanTicks 340 against a saved 300 gives a first difference
            // of 40.
            GameApi.addEntry(27, GameState.scratchA, GameState.persistenceHandler.id,
            		Scale.roundToUnits(Math.abs(
                        2880L * FixedMath.distance(
                                (long) JitterTimer.getXAt(_renderer, GameState.scratchA) - ((Integer)(GameState.slotX2.get(GameState.scratchA))).intValue(),
                                (long) JitterTimer.getYAt(_renderer, GameState.scratchA) - ((Integer)(GameState.slotY2.get(GameState.scratchA))).intValue())
                        / ((Integer)(GameState.slotN.get(GameState.scratchA))).intValue())
                        * 2880000L / 2880L), true);
        }
        
        // The saved globals are restored so callers see no change.
        GameState.scratchA = slot_prev;
        GameState.currentId = other_prev;
        GameState.handlerA = handlerA_prev;
    }
    
    /**
     * Saves the slot's current x and y for later use by redrawMirrored.
     */
    public static final void storeOffsets(int slot) {
        // The renderer is read once and the three globals are saved, even though only scratchA
        // changes here.
        SpriteManager _renderer = GameCanvas.instance.renderer;
        final int slot_prev = GameState.scratchA;
        final int other_prev = GameState.currentId;
        final IntList handlerA_prev = GameState.handlerA;
        
        GameState.scratchA = slot;
        
        // The current y and x are stored per slot, and redrawMirrored later
        // subtracts them from the live values; without this call those map reads have nothing
        // stored for the slot.
        GameState.slotY2.put(GameState.scratchA, new Integer(JitterTimer.getYAt(_renderer, GameState.scratchA)));
        GameState.slotX2.put(GameState.scratchA, new Integer(JitterTimer.getXAt(_renderer, GameState.scratchA)));
        
        // The saved scratchA is restored; currentId and handlerA are written back unchanged.
        GameState.scratchA = slot_prev;
        GameState.currentId = other_prev;
        GameState.handlerA = handlerA_prev;
    }
    
    /**
     * Resets the sprite's offset and takes speed and angle from the current x and y.
     */
    public static final void resetOrigin(int slot) {
        // The renderer is read once and the three globals are saved.
        SpriteManager _renderer = GameCanvas.instance.renderer;
        final int slot_prev = GameState.scratchA;
        final int other_prev = GameState.currentId;
        final IntList handlerA_prev = GameState.handlerA;
        
        GameState.scratchA = slot;
        
        GameState.persistenceHandler = _renderer.getSprite(GameState.scratchA);
        // Both axes are multiplied by 0 before the division, so this always sets the sprite's
        // offset to 0, 0 whatever the cos and sin results are.
        GameApi.setCell(GameState.persistenceHandler, (int)(FixedMath.roundToUnit(
	               FixedMath.cos(Scale.roundToUnits(0L))
	               * 2880L) * 0L / 2880L)
                + 0, (int)(FixedMath.roundToUnit(
   	               FixedMath.sin((long) Scale.roundToUnits(0L))
   	               * 2880L) * 0L / 2880L)
                + 0);
        
        // speed takes the current x and angle takes the current y, so the next
        // redraw call works from these values.
        GameState.slotN.put(GameState.scratchA, new Integer(JitterTimer.getXAt(_renderer, GameState.scratchA)));
        GameState.slotM.put(GameState.scratchA, new Integer(JitterTimer.getYAt(_renderer, GameState.scratchA)));
        
        // The saved globals are restored before returning.
        GameState.scratchA = slot_prev;
        GameState.currentId = other_prev;
        GameState.handlerA = handlerA_prev;
    }
    
    /**
     * Calls selectItem for every member of groups 4 and 5.
     */
    public static final void clearFlagged(int slot) {
        // The renderer is read once and passed to every selectItem call.
        SpriteManager _renderer = GameCanvas.instance.renderer;
        final int slot_prev = GameState.scratchA;
        final int other_prev = GameState.currentId;
        final IntList handlerA_prev = GameState.handlerA;
        
        // scratchA holds the slot while both groups are walked and is restored at the end.
        GameState.scratchA = slot;

        // Group 4 is walked first, then group 5, with the same steps for each.
        IntList tmpGroup = SpriteManager.groups[4];
        
        // The lock count is raised for the walk and lowered afterwards.
        SpriteManager.groupLocks[4]++;
        for (int i = 0; i < tmpGroup.size; i++) {
            // A -1 marks an empty place in the group data, so it is skipped.
            if (tmpGroup.data[i] == -1) continue;
            
            GameState.currentId = tmpGroup.data[i];
            
            // Each member is passed to selectItem with true, and currentId holds that member during
            // the call.
            GameApi.selectItem(_renderer, GameState.currentId, true);
        }
        SpriteManager.groupLocks[4]--;
        // The lock count is clamped so it never drops below zero.
        if (SpriteManager.groupLocks[4] < 0) SpriteManager.groupLocks[4] = 0;
        
        // Group 5 gets the same treatment as group 4.
        tmpGroup = SpriteManager.groups[5];
        
        SpriteManager.groupLocks[5]++;
        for (int i = 0; i < tmpGroup.size; i++) {
            if (tmpGroup.data[i] == -1) continue;
            
            GameState.currentId = tmpGroup.data[i];
            
            GameApi.selectItem(_renderer, GameState.currentId, true);
        }
        SpriteManager.groupLocks[5]--;
        // The same clamp keeps group 5's lock count from going negative.
        if (SpriteManager.groupLocks[5] < 0) SpriteManager.groupLocks[5] = 0;
        
        
        // currentId was changed by the loops, so restoring it here keeps the caller's value.
        GameState.scratchA = slot_prev;
        GameState.currentId = other_prev;
        GameState.handlerA = handlerA_prev;
    }

/*
 * Builds a layered on-screen arrangement by creating child elements, either through
 * CommandDispatch.dispatch or by registering Sprites, then positioning each with GameApi.setCells.
 * All methods share the static cursors in GameState: scratchA holds the current element, secondaryId
 * its parent while a child is placed, and currentId the latest registered sprite. Each method saves
 * scratchA, currentId and handlerA on entry and restores them on exit, and each child block saves
 * and restores scratchA and secondaryId, so a caller's cursors come back unchanged. drawMoonPhases
 * leads into drawHorizonGrid, and drawLabels leads into drawSeasonMarks. slotN and
 * slotM carry per-element numbers from one placement step to the next.
 */



/**
 * Positions are in fixed-point cells where 2880 acts as one unit, so "* 2880L / 5760L" halves a
 * value. The arithmetic is done in long and narrowed at the end, because 2880 times a span near
 * 1,000,000 is 2.88e9, which is past Integer.MAX_VALUE.
 */

    /**
     * Moves element dst to half of its current coordinates. For example, an element at (100000,
     * 40000) moves to (50000, 20000). persistenceHandler is left pointing at dst's handler
     * afterwards.
     */
    public static final void drawBodyAt(int dst) {
        SpriteManager r = GameCanvas.instance.renderer;
        int saveA = scratchA;
        int saveY = currentId;
        IntList saveHA = handlerA;
        scratchA = dst;
        persistenceHandler = r.getSprite(scratchA);
        GameApi.setCells(persistenceHandler,
                (int) (getXAt(r, scratchA) * 2880L / 5760L),
                (int) (getYAt(r, scratchA) * 2880L / 5760L));
        // The saved cursors are put back so the caller sees the same scratchA, currentId and
        // handlerA as before the call.
        scratchA = saveA;
        currentId = saveY;
        handlerA = saveHA;
    }

    /**
     * Places two children, 263 and 262, centred horizontally on screen, then builds the horizon
     * grid under the 262 child. Settings.layoutMode chooses between bottom-relative heights and
     * fixed heights.
     */
    public static final void drawMoonPhases(int objectId) {
        SpriteManager r = GameCanvas.instance.renderer;
        int saveA = scratchA;
        int saveY = currentId;
        IntList saveHA = handlerA;
        scratchA = objectId;

        // A non-zero layoutMode measures y from the far edge of getLongSpan, so the pair follows
        // the screen height. Mode 0 uses fixed rows 403200 and 662400.
        if (GameCanvas.layoutMode != 0L) {
            CommandDispatch cmd = CommandDispatch.instance;
            int childId = cmd.dispatch(263,
                    getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

            int saveA2 = scratchA;
            int saveZ2 = secondaryId;
            // secondaryId is set to the parent before scratchA moves to the child, so both stay
            // reachable while the child is placed.
            secondaryId = scratchA;
            scratchA = childId;
            persistenceHandler = r.getSprite(scratchA);
            // x is half the short span minus half the child width, which centres the child. For
            // example, span 576000 and width 115200 give 288000 - 57600 = 230400. y puts the
            // child's bottom 92160 above the far edge; with span 1152000 and height 57600 that is
            // 1002240.
            GameApi.setCells(persistenceHandler,
                    (int) (2880L * getShortSpan(GameCanvas.instance) / 5760L - 2880L * getWidthAt(r, scratchA) / 5760L),
                    (int) ((long) getLongSpan(GameCanvas.instance) - getHeightAt(r, scratchA) - 92160L));
            scratchA = saveA2;
            secondaryId = saveZ2;

            cmd = CommandDispatch.instance;
            childId = cmd.dispatch(262,
                    getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

            saveA2 = scratchA;
            saveZ2 = secondaryId;
            secondaryId = scratchA;
            scratchA = childId;
            persistenceHandler = r.getSprite(scratchA);
            // Unlike the 263 child, this y does not subtract the child's own height, so its top
            // edge sits 77760 from the far edge.
            GameApi.setCells(persistenceHandler,
                    (int) (2880L * getShortSpan(GameCanvas.instance) / 5760L - 2880L * getWidthAt(r, scratchA) / 5760L),
                    (int) (getLongSpan(GameCanvas.instance) - 77760L));

            // scratchA still holds the 262 child here, so the grid is built on that child, not on
            // objectId; the restore comes after.
            drawHorizonGrid(scratchA);
            scratchA = saveA2;
            secondaryId = saveZ2;
        } else {
            CommandDispatch cmd = CommandDispatch.instance;
            int childId = cmd.dispatch(263,
                    getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

            int saveA2 = scratchA;
            int saveZ2 = secondaryId;
            secondaryId = scratchA;
            scratchA = childId;
            persistenceHandler = r.getSprite(scratchA);
            // Centred horizontally, with a fixed y used only in layout mode 0.
            GameApi.setCells(persistenceHandler,
                    (int) (2880L * getShortSpan(GameCanvas.instance) / 5760L - 2880L * getWidthAt(r, scratchA) / 5760L),
                    403200);
            scratchA = saveA2;
            secondaryId = saveZ2;

            cmd = CommandDispatch.instance;
            childId = cmd.dispatch(262,
                    getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

            saveA2 = scratchA;
            saveZ2 = secondaryId;
            secondaryId = scratchA;
            scratchA = childId;
            persistenceHandler = r.getSprite(scratchA);
            GameApi.setCells(persistenceHandler,
                    (int) (2880L * getShortSpan(GameCanvas.instance) / 5760L - 2880L * getWidthAt(r, scratchA) / 5760L),
                    662400);

            // As in the other branch, the grid hangs off the 262 child because scratchA is
            // restored only after this call.
            drawHorizonGrid(scratchA);
            scratchA = saveA2;
            secondaryId = saveZ2;
        }

        scratchA = saveA;
        currentId = saveY;
        handlerA = saveHA;
    }

    /**
     * Builds a row on objectId: a left cap and a right cap (both 257), then eight 258 sprites laid
     * out from the left cap's edge. Afterwards it hides every member of group 251. slotN and
     * slotM for objectId are rewritten on every call.
     */
    public static final void drawHorizonGrid(int objectId) {
        SpriteManager r = GameCanvas.instance.renderer;
        int saveA = scratchA;
        int saveY = currentId;
        IntList saveHA = handlerA;
        scratchA = objectId;

        CommandDispatch cmd = CommandDispatch.instance;
        int childId = cmd.dispatch(257,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 68, true);

        int saveA2 = scratchA;
        int saveZ2 = secondaryId;
        secondaryId = scratchA;
        scratchA = childId;
        persistenceHandler = r.getSprite(scratchA);
        // The left cap shares the parent's x and is centred vertically: parent y + half parent
        // height - half cap height.
        GameApi.setCells(persistenceHandler,
                getXAt(r, secondaryId),
                (int) (getYAt(r, secondaryId) + 2880L * getHeightAt(r, secondaryId) / 5760L
                        - 2880L * getHeightAt(r, scratchA) / 5760L));

        // The parent's offset becomes the left cap width minus 2880, so the sprite row starts one
        // unit inside the cap's right edge.
        slotN.put(secondaryId, new Integer((int) (getWidthAt(r, scratchA) - 2880L)));
        slotN.put(scratchA, new Integer(28800));
        scratchA = saveA2;
        secondaryId = saveZ2;

        cmd = CommandDispatch.instance;
        childId = cmd.dispatch(257,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 68, true);

        saveA2 = scratchA;
        saveZ2 = secondaryId;
        secondaryId = scratchA;
        scratchA = childId;
        persistenceHandler = r.getSprite(scratchA);
        // The right cap is right-aligned: parent x + parent width - cap width, with the same
        // vertical centring as the left cap.
        GameApi.setCells(persistenceHandler,
                (int) ((long) getXAt(r, secondaryId) + getWidthAt(r, secondaryId) - getWidthAt(r, scratchA)),
                (int) (getYAt(r, secondaryId) + 2880L * getHeightAt(r, secondaryId) / 5760L
                        - 2880L * getHeightAt(r, scratchA) / 5760L));
        GameApi.attachItem(r, persistenceHandler, 69);

        slotN.put(scratchA, new Integer(288000));
        scratchA = saveA2;
        secondaryId = saveZ2;

        // The counter is reset before the loop, so a repeated call lays the row out from the start
        // again and does not continue from a previous count.
        slotM.put(scratchA, new Integer(0));
        {
            for (int i = 0; i < 8; i++) {
                // Exactly eight sprites are registered; each new id becomes both scratchA and
                // currentId while it is placed.
                int slot = r.addSprite(Sprite.create(dataShortRows[23], 258, 2, 21, 12,
                        getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, null, false));

                int saveA3 = scratchA;
                int saveZ3 = secondaryId;
                int saveY2 = currentId;
                secondaryId = scratchA;
                scratchA = slot;
                currentId = slot;
                persistenceHandler = r.getSprite(scratchA);
                // The counter grows by 2880 per sprite, so dividing by 2880 gives the sprite's
                // index. With an offset of 17120 and a sprite width of 10000, the third sprite
                // (counter 5760) sits at parent x + 17120 + 20000.
                GameApi.setCells(persistenceHandler,
                        (int) ((long) getXAt(r, secondaryId)
                                + ((Integer) slotN.get(secondaryId)).intValue()
                                + (long) getWidthAt(r, scratchA) * ((Integer) slotM.get(secondaryId)).intValue() / 2880L),
                        (int) (getYAt(r, secondaryId) + 2880L * getHeightAt(r, secondaryId) / 5760L
                                - 2880L * getHeightAt(r, scratchA) / 5760L));

                // Each sprite's own offset is (counter + 5760) * 10, giving 57600 for the first
                // sprite, 86400 for the second, and 259200 for the eighth.
                slotN.put(scratchA,
                        new Integer((int) (((((Integer) slotM.get(secondaryId)).intValue() + 5760L) * 28800L) / 2880L)));
                scratchA = saveA3;
                secondaryId = saveZ3;
                currentId = saveY2;

                // This runs after the sprite block restores scratchA to objectId, so the counter
                // advanced here is the parent's counter that the next sprite reads.
                slotM.put(scratchA, new Integer(((Integer) slotM.get(scratchA)).intValue() + 2880));
            }
        }

        {
            // Every live member of group 251 is made invisible; currentId walks the ids and is
            // restored at the end of the method.
            IntList group = SpriteManager.groups[251];
            // The group's lock count is raised for the whole iteration and lowered once it ends.
            SpriteManager.groupLocks[251]++;
            for (int i = 0; i < group.size; i++) {
                // Entries equal to -1 are empty slots and are skipped, so no lookup is made for
                // them.
                if (group.data[i] != -1) {
                    currentId = group.data[i];
                    persistenceHandler = r.getSprite(currentId);
                    GameApi.setVisible(persistenceHandler, false);
                }
            }
            SpriteManager.groupLocks[251]--;
            // The count is clamped so it never goes below zero, even when it was already zero
            // before this method raised it.
            if (SpriteManager.groupLocks[251] < 0) SpriteManager.groupLocks[251] = 0;
        }

        scratchA = saveA;
        currentId = saveY;
        handlerA = saveHA;
    }

    /**
     * Fills the screen around objectId with labels and widgets. Most elements come in mirrored
     * pairs: one measured from the left edge and one from the right edge, using getShortSpan minus
     * the element's width and a margin. It also calls drawSeasonMarks on objectId, and it ends
     * with a 274 sprite that has a 275 child placed beside it.
     */
    public static final void drawLabels(int objectId) {
        SpriteManager r = GameCanvas.instance.renderer;
        int saveA = scratchA;
        int saveY = currentId;
        IntList saveHA = handlerA;
        scratchA = objectId;

        scheduleSlots(scratchA, 2880L);

        // A registered sprite, unlike a dispatched child, also moves currentId, so this block saves
        // and restores currentId as well.
        int slot = r.addSprite(Sprite.create(dataShortRows[14], 272, 2, 150, 68,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, null, false));

        int saveA2 = scratchA;
        int saveZ2 = secondaryId;
        int saveY2 = currentId;
        secondaryId = scratchA;
        scratchA = slot;
        currentId = slot;
        persistenceHandler = r.getSprite(scratchA);
        GameApi.setCells(persistenceHandler,
                (int) (2880L * getShortSpan(GameCanvas.instance) / 5760L - 2880L * getWidthAt(r, scratchA) / 5760L),
                79200);
        scratchA = saveA2;
        secondaryId = saveZ2;
        currentId = saveY2;

        CommandDispatch cmd = CommandDispatch.instance;
        int childId = cmd.dispatch(271,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

        saveA2 = scratchA;
        saveZ2 = secondaryId;
        secondaryId = scratchA;
        scratchA = childId;
        persistenceHandler = r.getSprite(scratchA);
        GameApi.setCells(persistenceHandler, 43200, 288000);
        // hideFooterWidget runs while scratchA is the first 271 child, so only that child of the pair
        // gets it.
        hideFooterWidget(scratchA);
        scratchA = saveA2;
        secondaryId = saveZ2;

        cmd = CommandDispatch.instance;
        childId = cmd.dispatch(271,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

        saveA2 = scratchA;
        saveZ2 = secondaryId;
        secondaryId = scratchA;
        scratchA = childId;
        persistenceHandler = r.getSprite(scratchA);
        // This mirrors the previous child from the right: short span - width - 57600. It sits
        // lower, at 360000 instead of 288000.
        GameApi.setCells(persistenceHandler,
                (int) ((long) getShortSpan(GameCanvas.instance) - getWidthAt(r, scratchA) - 57600L),
                360000);
        scratchA = saveA2;
        secondaryId = saveZ2;

        cmd = CommandDispatch.instance;
        childId = cmd.dispatch(270,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

        saveA2 = scratchA;
        saveZ2 = secondaryId;
        secondaryId = scratchA;
        scratchA = childId;
        persistenceHandler = r.getSprite(scratchA);
        // The 270 pair sits flush to the left and right edges, with its bottom 286560 from the far
        // edge.
        GameApi.setCells(persistenceHandler,
                0,
                (int) ((long) getLongSpan(GameCanvas.instance) - getHeightAt(r, scratchA) - 286560L));
        scratchA = saveA2;
        secondaryId = saveZ2;

        cmd = CommandDispatch.instance;
        childId = cmd.dispatch(270,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

        saveA2 = scratchA;
        saveZ2 = secondaryId;
        secondaryId = scratchA;
        scratchA = childId;
        persistenceHandler = r.getSprite(scratchA);
        GameApi.setCells(persistenceHandler,
                (int) ((long) getShortSpan(GameCanvas.instance) - getWidthAt(r, scratchA)),
                (int) ((long) getLongSpan(GameCanvas.instance) - getHeightAt(r, scratchA) - 286560L));
        scratchA = saveA2;
        secondaryId = saveZ2;

        cmd = CommandDispatch.instance;
        childId = cmd.dispatch(269,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

        saveA2 = scratchA;
        saveZ2 = secondaryId;
        secondaryId = scratchA;
        scratchA = childId;
        persistenceHandler = r.getSprite(scratchA);
        // A negative x of -57600 places part of this 269 child past the left edge. Its partner
        // mirrors it flush to the right edge, and both sit 321120 up.
        GameApi.setCells(persistenceHandler,
                -57600,
                (int) ((long) getLongSpan(GameCanvas.instance) - getHeightAt(r, scratchA) - 321120L));
        scratchA = saveA2;
        secondaryId = saveZ2;

        cmd = CommandDispatch.instance;
        childId = cmd.dispatch(269,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

        saveA2 = scratchA;
        saveZ2 = secondaryId;
        secondaryId = scratchA;
        scratchA = childId;
        persistenceHandler = r.getSprite(scratchA);
        GameApi.setCells(persistenceHandler,
                (int) ((long) getShortSpan(GameCanvas.instance) - getWidthAt(r, scratchA)),
                (int) ((long) getLongSpan(GameCanvas.instance) - getHeightAt(r, scratchA) - 321120L));
        scratchA = saveA2;
        secondaryId = saveZ2;

        int slot268 = r.addSprite(Sprite.create(dataShortRows[18], 266, 2, 98, 126,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, null, false));

        saveA2 = scratchA;
        saveZ2 = secondaryId;
        saveY2 = currentId;
        secondaryId = scratchA;
        scratchA = slot268;
        currentId = slot268;
        persistenceHandler = r.getSprite(scratchA);
        // Centred like the others, then moved 14400 to the left.
        GameApi.setCells(persistenceHandler,
                (int) (2880L * getShortSpan(GameCanvas.instance) / 5760L - 2880L * getWidthAt(r, scratchA) / 5760L - 14400L),
                (int) ((long) getLongSpan(GameCanvas.instance) - getHeightAt(r, scratchA) - 286560L));
        scratchA = saveA2;
        secondaryId = saveZ2;
        currentId = saveY2;

        cmd = CommandDispatch.instance;
        childId = cmd.dispatch(268,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

        saveA2 = scratchA;
        saveZ2 = secondaryId;
        secondaryId = scratchA;
        scratchA = childId;
        persistenceHandler = r.getSprite(scratchA);
        GameApi.setCells(persistenceHandler,
                43200,
                (int) ((long) getLongSpan(GameCanvas.instance) - getHeightAt(r, scratchA) - 286560L));
        // hideSideWidget runs on each 268 child after it is positioned.
        hideSideWidget(scratchA);
        scratchA = saveA2;
        secondaryId = saveZ2;

        cmd = CommandDispatch.instance;
        childId = cmd.dispatch(268,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

        saveA2 = scratchA;
        saveZ2 = secondaryId;
        secondaryId = scratchA;
        scratchA = childId;
        persistenceHandler = r.getSprite(scratchA);
        // This mirrors the x of 43200 used for the first 268 child, taken from the right edge.
        GameApi.setCells(persistenceHandler,
                (int) ((long) getShortSpan(GameCanvas.instance) - getWidthAt(r, scratchA) - 43200),
                (int) ((long) getLongSpan(GameCanvas.instance) - getHeightAt(r, scratchA) - 286560L));
        hideSideWidget(scratchA);
        scratchA = saveA2;
        secondaryId = saveZ2;

        // scratchA is back to objectId here, so the season marks are placed for the label owner.
        drawSeasonMarks(scratchA);

        cmd = CommandDispatch.instance;
        childId = cmd.dispatch(273,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

        saveA2 = scratchA;
        saveZ2 = secondaryId;
        secondaryId = scratchA;
        scratchA = childId;
        persistenceHandler = r.getSprite(scratchA);
        GameApi.setCells(persistenceHandler,
                (int) (2880L * getShortSpan(GameCanvas.instance) / 5760L - 2880L * getWidthAt(r, scratchA) / 5760L),
                388800);
        {
            int saveA3 = scratchA;
            // The child's previous offset is read before being replaced with 5760, so the change
            // can be detected.
            int rn = (Integer) slotN.get(scratchA);
            slotN.put(scratchA, new Integer(5760));
            // processCommand(2, ...) is sent only when the stored value actually changed, so a
            // repeated call with 5760 already stored does nothing here.
            if (rn != 5760) {
                GameCanvas.instance.processCommand(2, saveA3);
            }
        }
        scratchA = saveA2;
        secondaryId = saveZ2;

        int slot274 = r.addSprite(Sprite.create(dataShortRows[20], 274, 2, 87, 17,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, null, false));

        saveA2 = scratchA;
        saveZ2 = secondaryId;
        saveY2 = currentId;
        secondaryId = scratchA;
        scratchA = slot274;
        currentId = slot274;
        persistenceHandler = r.getSprite(scratchA);
        // The sprite stays the current scratchA and secondaryId while the next child is placed, so
        // the sprite acts as that child's parent.
        GameApi.setCells(persistenceHandler,
                195840,
                324000);

        // Placed relative to the sprite registered just above
        cmd = CommandDispatch.instance;
        childId = cmd.loadSprite(275,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, true);

        int saveA3 = scratchA;
        int saveZ3 = secondaryId;
        secondaryId = scratchA;
        scratchA = childId;
        persistenceHandler = r.getSprite(scratchA);
        // The child sits 5760 past the sprite's right edge. Its y is sprite y - half sprite height
        // + half child height + 2880; for a sprite at y 324000, height 48960 and a child of height
        // 20000, that is 324000 - 24480 + 10000 + 2880 = 312400.
        GameApi.setCells(persistenceHandler,
                (int) ((long) getXAt(r, secondaryId) + getWidthAt(r, secondaryId) + 5760L),
                (int) (getYAt(r, secondaryId) - 2880L * getHeightAt(r, secondaryId) / 5760L
                        + getHeightAt(r, scratchA) * 2880L / 5760L + 2880L));
        scratchA = saveA3;
        secondaryId = saveZ3;

        // The inner block restored only its own saves; this restores the cursors from before the
        // sprite, including currentId.
        scratchA = saveA2;
        secondaryId = saveZ2;
        currentId = saveY2;

        scratchA = saveA;
        currentId = saveY;
        handlerA = saveHA;
    }

    /**
     * Places three 267 children and four 279 children on objectId. The 267 children climb away
     * from the far edge in steps (403200, 720000, 1008000), and the 279 children use fixed
     * positions.
     */
    public static final void drawSeasonMarks(int objectId) {
        SpriteManager r = GameCanvas.instance.renderer;
        int saveA = scratchA;
        int saveY = currentId;
        IntList saveHA = handlerA;
        scratchA = objectId;

        CommandDispatch cmd = CommandDispatch.instance;
        int childId = cmd.dispatch(267,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

        int saveA2 = scratchA;
        int saveZ2 = secondaryId;
        secondaryId = scratchA;
        scratchA = childId;
        persistenceHandler = r.getSprite(scratchA);
        // The first 267 child gets no extra call; the other two run hideHeaderWidget first.
        GameApi.setCells(persistenceHandler,
                172800,
                (int) (getLongSpan(GameCanvas.instance) - 403200L));
        scratchA = saveA2;
        secondaryId = saveZ2;

        cmd = CommandDispatch.instance;
        childId = cmd.dispatch(267,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

        saveA2 = scratchA;
        saveZ2 = secondaryId;
        secondaryId = scratchA;
        scratchA = childId;
        // hideHeaderWidget is called before the lookup and setCells, so the coordinates written
        // next are applied after it.
        hideHeaderWidget(scratchA);
        persistenceHandler = r.getSprite(scratchA);
        GameApi.setCells(persistenceHandler,
                576000,
                (int) (getLongSpan(GameCanvas.instance) - 720000L));
        scratchA = saveA2;
        secondaryId = saveZ2;

        cmd = CommandDispatch.instance;
        childId = cmd.dispatch(267,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

        saveA2 = scratchA;
        saveZ2 = secondaryId;
        secondaryId = scratchA;
        scratchA = childId;
        hideHeaderWidget(scratchA);
        persistenceHandler = r.getSprite(scratchA);
        GameApi.setCells(persistenceHandler,
                72000,
                (int) (getLongSpan(GameCanvas.instance) - 1008000L));
        scratchA = saveA2;
        secondaryId = saveZ2;

        cmd = CommandDispatch.instance;
        childId = cmd.dispatch(279,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

        saveA2 = scratchA;
        saveZ2 = secondaryId;
        secondaryId = scratchA;
        scratchA = childId;
        // refreshPosition runs before setCells for the first, third and fourth 279 children; the
        // second one skips it.
        refreshPosition(scratchA);
        persistenceHandler = r.getSprite(scratchA);
        GameApi.setCells(persistenceHandler,
                201600,
                50400);
        scratchA = saveA2;
        secondaryId = saveZ2;

        cmd = CommandDispatch.instance;
        childId = cmd.dispatch(279,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

        saveA2 = scratchA;
        saveZ2 = secondaryId;
        secondaryId = scratchA;
        scratchA = childId;
        persistenceHandler = r.getSprite(scratchA);
        // This 279 child is positioned without a refreshPosition call.
        GameApi.setCells(persistenceHandler,
                432000,
                316800);
        scratchA = saveA2;
        secondaryId = saveZ2;

        cmd = CommandDispatch.instance;
        childId = cmd.dispatch(279,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

        saveA2 = scratchA;
        saveZ2 = secondaryId;
        secondaryId = scratchA;
        scratchA = childId;
        refreshPosition(scratchA);
        persistenceHandler = r.getSprite(scratchA);
        GameApi.setCells(persistenceHandler,
                345600,
                432000);
        scratchA = saveA2;
        secondaryId = saveZ2;

        cmd = CommandDispatch.instance;
        childId = cmd.dispatch(279,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

        saveA2 = scratchA;
        saveZ2 = secondaryId;
        secondaryId = scratchA;
        scratchA = childId;
        refreshPosition(scratchA);
        persistenceHandler = r.getSprite(scratchA);
        GameApi.setCells(persistenceHandler,
                590400,
                28800);
        scratchA = saveA2;
        secondaryId = saveZ2;

        // The outer cursors are restored, so the caller, drawLabels, continues with scratchA back
        // on its own object.
        scratchA = saveA;
        currentId = saveY;
        handlerA = saveHA;
    }

/*
 * Static handlers that build, place, hide and redraw on-screen widgets through registers shared in
 * GameState. Each method saves scratchA, currentId and handlerA, points scratchA at the sprite id it
 * was given, and restores all three before returning, so a caller's registers survive. Child
 * widgets are made with SpriteManager.addSprite over Sprite.create or with
 * CommandDispatch.dispatch, then placed by GameApi.setCells relative to a parent id parked in
 * secondaryId. persistenceHandler carries the sprite object from getSprite into each GameApi call. Group
 * walks bump SpriteManager.groupLocks around the loop, and PairLists held in slotM are cloned
 * before being changed while their depth is positive.
 */


/**
 * Holds no fields of its own; every method reads and writes GameState and the canvas's
 * SpriteManager, so calls must run on whatever thread owns that shared state.
 */

    /**
     * Builds a fixed set of child sprites under the sprite given as context, placing each at
     * constant cell coordinates, then runs drawBodyAt over group 252 and placeSunEventsOffset over
     * group 278.
     */
    public static final void layoutMapSections(final int context) {
        SpriteManager sprites = GameCanvas.instance.renderer;
        // The caller's registers are saved first so that every nested block below may overwrite
        // them freely; the end of the method puts them back.
        int savedContext = GameState.scratchA;
        int savedSprite = GameState.currentId;
        IntList savedModel = GameState.handlerA;
        GameState.scratchA = context;
        // Runs before any child is created, with scratchA already set to the context sprite.
        scheduleSlots(GameState.scratchA, 5760L);

        // The id returned by addSprite is the handle later passed to getSprite; every child below
        // follows the same create, then position order.
        int diamond_t = sprites.addSprite(
                Sprite.create(GameState.dataShortRows[6],
                        276,
                        2,
                        129,
                        130,
                        JitterTimer.getPeriodTicks(sprites),
                        JitterTimer.getCycleTicks(sprites),
                        Integer.MAX_VALUE,
                        null,
                        false));
        // Nested register save: scratchA is the parent going in and is restored after the child is
        // positioned, so the next child is again created under the context sprite.
        int savedContext2 = GameState.scratchA;
        int savedTarget2 = GameState.secondaryId;
        int savedSprite2 = GameState.currentId;
        // secondaryId takes the parent id before scratchA is switched to the child, keeping both
        // reachable while the child is placed.
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = diamond_t;
        GameState.currentId = diamond_t;
        // persistenceHandler is overwritten here and is never restored, so after this method it
        // still refers to the last sprite positioned.
        GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
        // Absolute cell coordinates, unlike the parent-relative placement used elsewhere in this
        // class.
        GameApi.setCells(GameState.persistenceHandler, 129600, 129600);
        GameState.scratchA = savedContext2;
        GameState.secondaryId = savedTarget2;
        GameState.currentId = savedSprite2;
        int leftWood_t = sprites.addSprite(
                Sprite.create(
                        GameState.dataShortRows[7],
                        277,
                        2,
                        124,
                        66,
                        JitterTimer.getPeriodTicks(sprites),
                        JitterTimer.getCycleTicks(sprites),
                        Integer.MAX_VALUE,
                        null,
                        false));
        int savedContext3 = GameState.scratchA;
        int savedTarget3 = GameState.secondaryId;
        int savedSprite3 = GameState.currentId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = leftWood_t;
        GameState.currentId = leftWood_t;
        GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
        GameApi.setCells(GameState.persistenceHandler, 576000, 964800);
        GameState.scratchA = savedContext3;
        GameState.secondaryId = savedTarget3;
        GameState.currentId = savedSprite3;
        // Unlike the addSprite children, dispatched widgets only have scratchA and secondaryId saved
        // below; currentId is left as it was.
        CommandDispatch dispatcher = CommandDispatch.instance;
        int sparkleWidget =
                CommandDispatch.dispatch(273, JitterTimer.getPeriodTicks(sprites),
                        JitterTimer.getCycleTicks(sprites), Integer.MAX_VALUE, false, 2, true);
        int savedContext4 = GameState.scratchA;
        int savedTarget4 = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = sparkleWidget;
        GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
        GameApi.setCells(GameState.persistenceHandler, 619200, 1428480);
        int commandTarget = GameState.scratchA;
        // The previous slotN value for the new widget is read before it is overwritten, so the
        // comparison below sees the old number.
        int delay = ((Integer) GameState.slotN.get(GameState.scratchA)).intValue();
        GameState.slotN.put(GameState.scratchA, new Integer(2880));
        // processCommand runs only when the stored value actually changed; if the slot already
        // held 2880, the set above is a no-op as far as commands are concerned.
        if (delay != 2880) {
            GameCanvas.instance.processCommand(2, commandTarget);
        }
        GameState.scratchA = savedContext4;
        GameState.secondaryId = savedTarget4;

        // Same create, save, position and restore sequence as the first two children, under the
        // context sprite again.
        int rain_etc_widget =
                sprites.addSprite(
                        Sprite.create(
                                GameState.dataShortRows[9],
                                278,
                                2,
                                70,
                                14,
                                JitterTimer.getPeriodTicks(sprites),
                                JitterTimer.getCycleTicks(sprites),
                                Integer.MAX_VALUE,
                                null,
                                false));
        int savedContext5 = GameState.scratchA;
        int savedTarget5 = GameState.secondaryId;
        int savedSprite5 = GameState.currentId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = rain_etc_widget;
        GameState.currentId = rain_etc_widget;
        GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
        GameApi.setCells(GameState.persistenceHandler, 43200, 1512000);
        GameState.scratchA = savedContext5;
        GameState.secondaryId = savedTarget5;
        GameState.currentId = savedSprite5;
        CommandDispatch dispatcher2 = CommandDispatch.instance;
        // Dispatched with the same widget id as the two widgets that follow; each call yields its
        // own sprite id, so the three end up at different coordinates.
        int flash_fx =
                CommandDispatch.dispatch(280, JitterTimer.getPeriodTicks(sprites),
                        JitterTimer.getCycleTicks(sprites), Integer.MAX_VALUE, false, 2, true);
        int savedContext6 = GameState.scratchA;
        int savedTarget6 = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = flash_fx;
        GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
        GameApi.setCells(GameState.persistenceHandler, 40320, 43200);
        GameState.scratchA = savedContext6;
        GameState.secondaryId = savedTarget6;

        CommandDispatch dispatcher3 = CommandDispatch.instance;
        int multiple_lights =
                CommandDispatch.dispatch(280, JitterTimer.getPeriodTicks(sprites),
                        JitterTimer.getCycleTicks(sprites), Integer.MAX_VALUE, false, 2, true);
        int savedContext7 = GameState.scratchA;
        int savedTarget7 = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = multiple_lights;
        GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
        GameApi.setCells(GameState.persistenceHandler, 1005120, 175680);
        GameState.scratchA = savedContext7;
        GameState.secondaryId = savedTarget7;

        CommandDispatch dispatcher4 = CommandDispatch.instance;
        int multiple_lights_2 =
                CommandDispatch.dispatch(280, JitterTimer.getPeriodTicks(sprites),
                        JitterTimer.getCycleTicks(sprites), Integer.MAX_VALUE, false, 2, true);
        int savedContext8 = GameState.scratchA;
        int savedTarget8 = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = multiple_lights_2;
        GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
        GameApi.setCells(GameState.persistenceHandler, 881280, 604800);
        GameState.scratchA = savedContext8;
        GameState.secondaryId = savedTarget8;
        // Walks the live members of group 252; the lock count is raised for the whole walk.
        IntList drawables_list = SpriteManager.groups[252];
        SpriteManager.groupLocks[252]++;
        // The size is re-read on each pass, so entries appended during drawBodyAt are also
        // visited.
        for (int i5 = 0; i5 < drawables_list.size; i5++) {
            // Slots holding -1 are empty and skipped, so a group can keep gaps without breaking
            // the walk.
            if (drawables_list.data[i5] != -1) {
                // currentId carries the current member into the callee; the original currentId is only put
                // back at the very end of the method.
                GameState.currentId = drawables_list.data[i5];
                drawBodyAt(GameState.currentId);
            }
        }
        // The lock is released and clamped at zero, so an unbalanced decrement elsewhere cannot
        // leave a negative count.
        SpriteManager.groupLocks[252]--;
        if (SpriteManager.groupLocks[252] < 0)
            SpriteManager.groupLocks[252] = 0;

        // Second group walk, same pattern as group 252, calling placeSunEventsOffset on every
        // non-empty entry of group 278.
        IntList sun_events_list = SpriteManager.groups[278];
        SpriteManager.groupLocks[278]++;
        for (int i6 = 0; i6 < sun_events_list.size; i6++) {
            if (sun_events_list.data[i6] != -1) {
                GameState.currentId = sun_events_list.data[i6];
                placeSunEventsOffset(GameState.currentId);
            }
        }
        SpriteManager.groupLocks[278]--;
        if (SpriteManager.groupLocks[278] < 0)
            SpriteManager.groupLocks[278] = 0;
        // Restores the registers saved on entry; secondaryId and persistenceHandler are not part of this
        // outer save.
        GameState.scratchA = savedContext;
        GameState.currentId = savedSprite;
        GameState.handlerA = savedModel;
    }

    /**
     * Clears key state 2 on the context sprite through GameApi.setKeyState; the side and footer
     * variants below run the same steps.
     */
    public static final void hideHeaderWidget(final int context) {
        SpriteManager sprites = GameCanvas.instance.renderer;
        int savedContext = GameState.scratchA;
        int savedSprite = GameState.currentId;
        IntList savedModel = GameState.handlerA;
        GameState.scratchA = context;

        // The sprite is looked up from scratchA, which was just set to context, so this acts on
        // the passed sprite.
        GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
        GameApi.setKeyState(GameState.persistenceHandler, 2, false);
        GameState.scratchA = savedContext;
        GameState.currentId = savedSprite;
        GameState.handlerA = savedModel;
    }

    /**
     * Same steps as hideHeaderWidget: looks up the context sprite and passes false for key state
     * 2.
     */
    public static final void hideSideWidget(final int context) {
        SpriteManager sprites = GameCanvas.instance.renderer;
        int savedContext = GameState.scratchA;
        int savedSprite = GameState.currentId;
        IntList savedModel = GameState.handlerA;
        GameState.scratchA = context;

        GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
        GameApi.setKeyState(GameState.persistenceHandler, 2, false);
        GameState.scratchA = savedContext;
        GameState.currentId = savedSprite;
        GameState.handlerA = savedModel;
    }

    /**
     * Same steps as hideHeaderWidget, applied to the sprite passed as context.
     */
    public static final void hideFooterWidget(final int context) {
        SpriteManager sprites = GameCanvas.instance.renderer;
        int savedContext = GameState.scratchA;
        int savedSprite = GameState.currentId;
        IntList savedModel = GameState.handlerA;
        GameState.scratchA = context;

        GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
        GameApi.setKeyState(GameState.persistenceHandler, 2, false);
        GameState.scratchA = savedContext;
        GameState.currentId = savedSprite;
        GameState.handlerA = savedModel;
    }

    /**
     * Chooses a message path and a ResourceManager string from the number stored in slotN for the
     * context sprite.
     */
    public static final void showSelectedLoadingPromotion(final int context) {
        SpriteManager sprites = GameCanvas.instance.renderer;
        int savedContext = GameState.scratchA;
        int savedSprite = GameState.currentId;
        IntList savedModel = GameState.handlerA;
        GameState.scratchA = context;

        // The two compared values differ, so at most one branch runs; any other stored value, such
        // as 8640, shows nothing. slotN must hold an Integer at this index or the cast fails.
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880) {
            GameApi.showMessage("/custom/LoadingScreenPromotions/Selected/Ninja_Chicken");
            GameApi.showDialog(ResourceManager.strings[427]);
        }
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 5760) {
            GameApi.showMessage("/custom/LoadingScreenPromotions/Selected/Bubble_Monkey_Valentines");
            GameApi.showDialog(ResourceManager.strings[428]);
        }

        GameState.scratchA = savedContext;
        GameState.currentId = savedSprite;
        GameState.handlerA = savedModel;
    }

    /**
     * Adds 2880 to timeThresholds[16], runs incrementCounter over group 84, creates a child
     * centred on the context sprite, then calls selectItem on the context sprite.
     */
    public static final void advanceClockAndRefresh(final int context) {
        SpriteManager sprites = GameCanvas.instance.renderer;
        int savedContext = GameState.scratchA;
        int savedSprite = GameState.currentId;
        IntList savedModel = GameState.handlerA;
        GameState.scratchA = context;

        // Plain int addition with no bound, so repeated calls keep raising the threshold.
        GameState.timeThresholds[16] += 2880;
        // Same locked walk over group 84 as the group walks above, with -1 slots skipped.
        IntList text_list = SpriteManager.groups[84];
        SpriteManager.groupLocks[84]++;
        for (int i2 = 0; i2 < text_list.size; i2++) {
            if (text_list.data[i2] != -1) {
                GameState.currentId = text_list.data[i2];
                incrementCounter(GameState.currentId);
            }
        }
        SpriteManager.groupLocks[84]--;
        if (SpriteManager.groupLocks[84] < 0)
            SpriteManager.groupLocks[84] = 0;
        // Created under the context sprite; its registers are switched just below so the position
        // can be computed against the parent.
        int TLButton =
                sprites.addSprite(
                        Sprite.create(
                                GameState.dataShortRows[55],
                                179,
                                2,
                                74,
                                74,
                                JitterTimer.getPeriodTicks(sprites),
                                JitterTimer.getCycleTicks(sprites),
                                Integer.MAX_VALUE,
                                null,
                                false));
        int savedContext2 = GameState.scratchA;
        int savedTarget2 = GameState.secondaryId;
        int savedSprite2 = GameState.currentId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = TLButton;
        GameState.currentId = TLButton;
        // The event is dispatched for the new sprite before it is positioned, with scratchA and
        // currentId already pointing at it.
        CommandDispatch.dispatchEvent(TLButton);

        GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
        // Centres the child on the parent: 2880/5760 halves each size. With parent x 1000 and
        // width 400 and child width 100, x = 1000 + 200 - 50 = 1150. The work is done in long,
        // multiplying before dividing, and the result is cast back to int.
        GameApi.setCells(
                GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(sprites, GameState.secondaryId)
                        + 2880L * JitterTimer.getWidthAt(sprites, GameState.secondaryId) / 5760L
                        - 2880L * JitterTimer.getWidthAt(sprites, GameState.scratchA) / 5760L),
                (int) (JitterTimer.getYAt(sprites, GameState.secondaryId)
                        + 2880L * JitterTimer.getHeightAt(sprites, GameState.secondaryId) / 5760L
                        - 2880L * JitterTimer.getHeightAt(sprites, GameState.scratchA) / 5760L));
        // After this restore scratchA is the context sprite again, so the selectItem call below
        // targets the context and not the new child.
        GameState.scratchA = savedContext2;
        GameState.secondaryId = savedTarget2;
        GameState.currentId = savedSprite2;

        GameApi.selectItem(sprites, GameState.scratchA, true);
        GameState.scratchA = savedContext;
        GameState.currentId = savedSprite;
        GameState.handlerA = savedModel;
    }

    /**
     * Calls drawSprite for every live key in the PairList stored in slotM at the context sprite.
     */
    public static final void repaintSelectedItems(final int context) {
        SpriteManager sprites = GameCanvas.instance.renderer;
        int savedContext = GameState.scratchA;
        int savedSprite = GameState.currentId;
        IntList savedModel = GameState.handlerA;
        GameState.scratchA = context;

        int savedCont2 = GameState.currentId;
        // slotM at this index must hold a PairList; other methods store Integers in slotM, so the
        // kind depends on the index.
        PairList tGroup = (PairList) GameState.slotM.get(GameState.scratchA);
        // The list is locked for the walk and unlocked after it, pairing with the depth check that
        // other methods make before changing such a list.
        tGroup.lock();
        for (int worker = 0; worker < tGroup.size(); worker++) {
            // Only live entries are drawn; entries that are not live keep their positions, so
            // indexes stay stable while the list is locked.
            if (tGroup.isLive(worker)) {
                GameState.currentId = tGroup.keyAt(worker);
                drawSprite(GameState.currentId);
            }
        }
        tGroup.unlock();
        // currentId is restored twice, first from the local save and then from the method's entry
        // save; both hold the same value.
        GameState.currentId = savedCont2;
        GameState.scratchA = savedContext;
        GameState.currentId = savedSprite;
        GameState.handlerA = savedModel;
    }

    /**
     * Calls selectItem on every member of group 166 under the group lock, then shows the cancel
     * message.
     */
    public static final void dismissMoreGames(final int context) {
        SpriteManager sprites = GameCanvas.instance.renderer;
        int savedContext = GameState.scratchA;
        int savedSprite = GameState.currentId;
        IntList savedModel = GameState.handlerA;
        GameState.scratchA = context;

        IntList text_list = SpriteManager.groups[166];
        SpriteManager.groupLocks[166]++;
        for (int i1 = 0; i1 < text_list.size; i1++) {
            if (text_list.data[i1] != -1) {
                GameState.currentId = text_list.data[i1];

                GameApi.selectItem(sprites, GameState.currentId, true);
            }
        }
        SpriteManager.groupLocks[166]--;
        if (SpriteManager.groupLocks[166] < 0)
            SpriteManager.groupLocks[166] = 0;

        // Shown after the group walk has finished and the lock count has been dropped.
        GameApi.showMessage("/custom/MoreGames/Cancel");
        GameState.scratchA = savedContext;
        GameState.currentId = savedSprite;
        GameState.handlerA = savedModel;
    }

    /**
     * Chooses one of four message paths and strings from the Integer stored in slotM for the
     * context sprite.
     */
    public static final void showMoreGamesDetail(final int context) {
        SpriteManager sprites = GameCanvas.instance.renderer;
        int savedContext = GameState.scratchA;
        int savedSprite = GameState.currentId;
        IntList savedModel = GameState.handlerA;
        GameState.scratchA = context;

        // Each check re-reads slotM; the four values are distinct, so at most one branch runs and
        // any other value shows nothing.
        if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() == 2880) {
            GameApi.showMessage("/custom/MoreGames/Bubble_Monkey");
            GameApi.showDialog(ResourceManager.strings[433]);
        }
        if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() == 5760) {
            GameApi.showMessage("/custom/MoreGames/Bouncy_Bill");
            GameApi.showDialog(ResourceManager.strings[434]);
        }
        if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() == 8640) {
            GameApi.showMessage("/custom/MoreGames/Ninja_Chicken");
            GameApi.showDialog(ResourceManager.strings[435]);
        }
        if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() == 11520) {
            GameApi.showMessage("/custom/MoreGames/Bubble_Monkey_Valentines");
            GameApi.showDialog(ResourceManager.strings[436]);
        }

        GameState.scratchA = savedContext;
        GameState.currentId = savedSprite;
        GameState.handlerA = savedModel;
    }

    /**
     * Adds two dispatched widgets and one created sprite under the context sprite, placing each
     * against the parent's bounds and adding it to the parent's child PairList.
     */
    public static final void placeTimedButtons(final int context) {
        SpriteManager sprites = GameCanvas.instance.renderer;
        int savedContext = GameState.scratchA;
        int savedSprite = GameState.currentId;
        IntList savedModel = GameState.handlerA;
        GameState.scratchA = context;

        CommandDispatch dispatcher = CommandDispatch.instance;
        // The first widget's position is taken from the parent kept in secondaryId once the registers
        // are switched.
        int tool_tip =
                CommandDispatch.dispatch(190, JitterTimer.getPeriodTicks(sprites),
                        JitterTimer.getCycleTicks(sprites), Integer.MAX_VALUE, false, 2, true);
        int savedContext2 = GameState.scratchA;
        int savedTarget2 = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = tool_tip;

        GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
        // Left edge is 72000 in from the parent's left; bottom edge sits 86400 above the parent's
        // bottom, since y = parentY + parentH - 86400 - childH.
        GameApi.setCells(
                GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(sprites, GameState.secondaryId) + 72000L),
                (int) (JitterTimer.getYAt(sprites, GameState.secondaryId)
                        + JitterTimer.getHeightAt(sprites, GameState.secondaryId)
                        - 86400L
                        - JitterTimer.getHeightAt(sprites, GameState.scratchA)));

        // copy the shared child list before appending to it
        PairList list_rot = (PairList) GameState.slotM.get(GameState.secondaryId);
        // A positive depth marks the list as being in use; the clone replaces it in slotM so the
        // change below does not touch a copy someone else holds.
        if (list_rot.depth > 0) {
            GameState.slotM.put(GameState.secondaryId, list_rot.clone());
            list_rot = (PairList) GameState.slotM.get(GameState.secondaryId);
        }
        // Works on the list as it is stored in slotM after the possible clone, never on the old
        // reference.
        list_rot.findIndex(GameState.scratchA);
        int commandTarget = GameState.scratchA;
        // Reads the child's old slotM value before storing 8640; processCommand 3 fires only if
        // the value changed.
        int delay = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
        GameState.slotM.put(GameState.scratchA, new Integer(8640));
        if (delay != 8640) {
            GameCanvas.instance.processCommand(3, commandTarget);
        }

        GameState.scratchA = savedContext2;
        GameState.secondaryId = savedTarget2;
        CommandDispatch dispatcher2 = CommandDispatch.instance;
        // Second widget, same sequence as the first but placed against the parent's right edge.
        int tool_tip_2 =
                CommandDispatch.dispatch(190, JitterTimer.getPeriodTicks(sprites),
                        JitterTimer.getCycleTicks(sprites), Integer.MAX_VALUE, false, 2, true);
        int savedContext3 = GameState.scratchA;
        int savedTarget3 = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = tool_tip_2;

        GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
        // Right-aligned: x = parentX + parentW - childW - 57600. The first term is cast to long,
        // so the sum cannot overflow int before the final cast. The y value uses the same bottom
        // offset as the first widget.
        GameApi.setCells(
                GameState.persistenceHandler,
                (int) ((long) JitterTimer.getXAt(sprites, GameState.secondaryId)
                        + JitterTimer.getWidthAt(sprites, GameState.secondaryId)
                        - JitterTimer.getWidthAt(sprites, GameState.scratchA)
                        - 57600L),
                (int) (JitterTimer.getYAt(sprites, GameState.secondaryId)
                        + JitterTimer.getHeightAt(sprites, GameState.secondaryId)
                        - 86400L
                        - JitterTimer.getHeightAt(sprites, GameState.scratchA)));

        // Same clone-if-in-use step, repeated because the previous call may have replaced the list
        // stored for this parent.
        PairList list_rot2 = (PairList) GameState.slotM.get(GameState.secondaryId);
        if (list_rot2.depth > 0) {
            GameState.slotM.put(GameState.secondaryId, list_rot2.clone());
            list_rot2 = (PairList) GameState.slotM.get(GameState.secondaryId);
        }
        list_rot2.findIndex(GameState.scratchA);
        int commandTarget2 = GameState.scratchA;
        int delay2 = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
        // 11520 is stored for this widget; the change check mirrors the one for the first widget.
        GameState.slotM.put(GameState.scratchA, new Integer(11520));
        if (delay2 != 11520) {
            GameCanvas.instance.processCommand(3, commandTarget2);
        }

        GameState.scratchA = savedContext3;
        GameState.secondaryId = savedTarget3;
        // The created sprite takes dataIntRows[1] as its extra argument, where the children in
        // layoutMapSections pass null.
        int widget_r =
                sprites.addSprite(
                        Sprite.create(
                                GameState.dataShortRows[53],
                                192,
                                6,
                                93,
                                29,
                                JitterTimer.getPeriodTicks(sprites),
                                JitterTimer.getCycleTicks(sprites),
                                Integer.MAX_VALUE,
                                GameState.dataIntRows[1],
                                false));
        int savedContext4 = GameState.scratchA;
        int savedTarget4 = GameState.secondaryId;
        int savedSprite4 = GameState.currentId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = widget_r;
        GameState.currentId = widget_r;
        // Frames are assigned before the sprite's width and height are read for placement below.
        sprites.getSpriteModel(GameState.currentId).applyData(
                GameState.dataIntTables[16]);
        GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
        // Centred horizontally as in advanceClockAndRefresh; vertically y = parentY + parentH -
        // childH/2, so the sprite straddles the parent's bottom edge.
        GameApi.setCells(
                GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(sprites, GameState.secondaryId)
                        + 2880L * JitterTimer.getWidthAt(sprites, GameState.secondaryId) / 5760L
                        - 2880L * JitterTimer.getWidthAt(sprites, GameState.scratchA) / 5760L),
                (int) (JitterTimer.getYAt(sprites, GameState.secondaryId)
                        + JitterTimer.getHeightAt(sprites, GameState.secondaryId)
                        - 2880L * JitterTimer.getHeightAt(sprites, GameState.scratchA) / 5760L));

        // Added to the parent's child list like the dispatched widgets, but slotM is not changed
        // for this sprite and no command is sent.
        PairList list_rot3 = (PairList) GameState.slotM.get(GameState.secondaryId);
        if (list_rot3.depth > 0) {
            GameState.slotM.put(GameState.secondaryId, list_rot3.clone());
            list_rot3 = (PairList) GameState.slotM.get(GameState.secondaryId);
        }
        list_rot3.findIndex(GameState.scratchA);

        GameState.scratchA = savedContext4;
        GameState.secondaryId = savedTarget4;
        GameState.currentId = savedSprite4;
        GameState.scratchA = savedContext;
        GameState.currentId = savedSprite;
        GameState.handlerA = savedModel;
    }

    /**
     * Calls selectItem on every member of group 191 under the group lock, then changes screen.
     */
    public static final void closeFrameWithRoute(final int context) {
        SpriteManager sprites = GameCanvas.instance.renderer;
        int savedContext = GameState.scratchA;
        int savedSprite = GameState.currentId;
        IntList savedModel = GameState.handlerA;
        GameState.scratchA = context;

        IntList image_list = SpriteManager.groups[191];
        SpriteManager.groupLocks[191]++;
        for (int i28 = 0; i28 < image_list.size; i28++) {
            if (image_list.data[i28] != -1) {
                GameState.currentId = image_list.data[i28];
                GameApi.selectItem(sprites, GameState.currentId, true);
            }
        }
        SpriteManager.groupLocks[191]--;
        if (SpriteManager.groupLocks[191] < 0)
            SpriteManager.groupLocks[191] = 0;
        // Scale.roundToUnits converts the fixed value before it is passed to setScreen, and both
        // flags are false.
        GameCanvas.instance.setScreen(
                Scale.roundToUnits(5760L), false, false);
        GameState.scratchA = savedContext;
        GameState.currentId = savedSprite;
        GameState.handlerA = savedModel;
    }

    /**
     * Adds two dispatched images at the parent's top corners, hides the first and adds both to the
     * parent's child list.
     */
    public static final void placeSpriteRow(final int context) {
        SpriteManager sprites = GameCanvas.instance.renderer;
        int savedContext = GameState.scratchA;
        int savedSprite = GameState.currentId;
        IntList savedModel = GameState.handlerA;
        GameState.scratchA = context;

        CommandDispatch dispatcher = CommandDispatch.instance;
        // Dispatched with 6 where the other dispatch calls in this class pass 2.
        int image =
                CommandDispatch.dispatch(176, JitterTimer.getPeriodTicks(sprites),
                        JitterTimer.getCycleTicks(sprites), Integer.MAX_VALUE, false, 6, true);
        int savedContext2 = GameState.scratchA;
        int savedTarget2 = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = image;

        GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
        // x = parentX - childW/3 (2880/8640) and y = parentY - childH/2, so the image sits over
        // the parent's top-left corner. With child width 300, x is 100 left of the parent.
        GameApi.setCells(
                GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(sprites, GameState.secondaryId)
                        - 2880L * JitterTimer.getWidthAt(sprites, GameState.scratchA) / 8640L),
                (int) (JitterTimer.getYAt(sprites, GameState.secondaryId)
                        - 2880L * JitterTimer.getHeightAt(sprites, GameState.scratchA) / 5760L));
        // Called on the same handler just positioned, so the first image is set up and then has
        // key state 2 cleared.
        GameApi.setKeyState(GameState.persistenceHandler, 2, false);

        // Same clone-before-change step as placeTimedButtons, keyed by the parent in secondaryId.
        PairList drag_start = (PairList) GameState.slotM.get(GameState.secondaryId);
        if (drag_start.depth > 0) {
            GameState.slotM.put(GameState.secondaryId, drag_start.clone());
            drag_start = (PairList) GameState.slotM.get(GameState.secondaryId);
        }
        drag_start.findIndex(GameState.scratchA);

        GameState.scratchA = savedContext2;
        GameState.secondaryId = savedTarget2;
        CommandDispatch dispatcher2 = CommandDispatch.instance;
        // Second image, placed from the parent's right edge instead of its left.
        int image_2 =
                CommandDispatch.dispatch(176, JitterTimer.getPeriodTicks(sprites),
                        JitterTimer.getCycleTicks(sprites), Integer.MAX_VALUE, false, 6, true);
        int savedContext3 = GameState.scratchA;
        int savedTarget3 = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = image_2;

        GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
        // Multiplying before dividing keeps two thirds exact for widths divisible by 3: with
        // parent x 0, width 900 and child width 300, x = 0 + 900 - 200 + 2880 = 3580. The y value
        // centres the image on the parent's top edge.
        GameApi.setCells(
                GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(sprites, GameState.secondaryId)
                        + JitterTimer.getWidthAt(sprites, GameState.secondaryId)
                        - JitterTimer.getWidthAt(sprites, GameState.scratchA) * 1920L / 2880L
                        + 2880L),
                (int) (JitterTimer.getYAt(sprites, GameState.secondaryId)
                        - JitterTimer.getHeightAt(sprites, GameState.scratchA) * 2880L / 5760L));

        // Cloned again if needed, because the list stored for the parent may have been replaced by
        // the previous step.
        PairList dragging = (PairList) GameState.slotM.get(GameState.secondaryId);
        if (dragging.depth > 0) {
            GameState.slotM.put(GameState.secondaryId, dragging.clone());
            dragging = (PairList) GameState.slotM.get(GameState.secondaryId);
        }
        dragging.findIndex(GameState.scratchA);

        GameState.scratchA = savedContext3;
        GameState.secondaryId = savedTarget3;
        GameState.scratchA = savedContext;
        GameState.currentId = savedSprite;
        GameState.handlerA = savedModel;
    }

    /**
     * Passes every live sprite in the context's slotM PairList to GameApi.insertItem, with the
     * same lock and unlock as repaintSelectedItems.
     */
    public static final void redrawMarkedItems(final int context) {
        SpriteManager sprites = GameCanvas.instance.renderer;
        int savedContext = GameState.scratchA;
        int savedSprite = GameState.currentId;
        IntList savedModel = GameState.handlerA;
        GameState.scratchA = context;

        int savedCont2 = GameState.currentId;
        // This index of slotM must hold a PairList for the cast to succeed.
        PairList tGroup2 = (PairList) GameState.slotM.get(GameState.scratchA);
        tGroup2.lock();
        for (int worker2 = 0; worker2 < tGroup2.size(); worker2++) {
            if (tGroup2.isLive(worker2)) {
                GameState.currentId = tGroup2.keyAt(worker2);

                // persistenceHandler is reset to each member in turn and is left pointing at the
                // last live member after the loop.
                GameState.persistenceHandler = sprites.getSprite(GameState.currentId);
                GameApi.insertItem(sprites, GameState.persistenceHandler,
                        61, true);
            }
        }
        tGroup2.unlock();
        GameState.currentId = savedCont2;
        GameState.scratchA = savedContext;
        GameState.currentId = savedSprite;
        GameState.handlerA = savedModel;
    }

/*
 * Builds and positions groups of sprites for two panels, toggles a pair of settings levels, and
 * handles the yes/no answers of a bonus-level prompt, all by reading and writing shared static
 * state in GameState, Registry and Scale. Every public method saves GameState.scratchA, currentId
 * and handlerA, sets scratchA to its slot argument, and restores all three before returning, so
 * the methods can call each other and run per group member without losing the caller's context.
 * Inside, each new sprite is handled in a nested block: the parent moves to secondaryId and the new
 * sprite becomes scratchA, so JitterTimer lookups on secondaryId read the parent's geometry and
 * lookups on scratchA read the child's. Group loops bump Registry.groupLocks around a walk of
 * Registry.groups and skip -1 entries. Per-slot values in slotM, slotN and slotH choose
 * which branch runs.
 */


/**
 * All methods are static and return nothing; results reach the rest of the game only through
 * writes to GameState, Registry, GameSettings and the sprites they create.
 */
    /**
     * Creates two sprites of kind 176 beside the slot's entity, one offset left and one offset
     * right. Each is added to the slot's PairList in slotM.
     */
    public static final void arrangeTiles(int slot) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int slotSaved = GameState.scratchA;
        int entitySaved = GameState.currentId;
        IntList propsSaved = GameState.handlerA;
        GameState.scratchA = slot;
        CommandDispatch layout = CommandDispatch.instance;
        // Layout.dispatch returns the new sprite's registry index, which the block below uses as
        // scratchA while the slot moves into secondaryId.
        int spriteTileA = CommandDispatch.dispatch(176, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, 6, true);
        // Saves scratchA (still the slot) and secondaryId so this block can reuse both as
        // parent/child cursors and then put them back before the second sprite is made.
        int slotGuard = GameState.scratchA;
        int slotTemp = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = spriteTileA;
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        // x is slot x minus a third of the new sprite's width (2880*w/8640 = w/3); y is slot y
        // minus half its height (2880*h/5760 = h/2). Example: slot at (300,200), sprite 90 by 60
        // gives (270,170). The products are taken in long so 2880*w cannot overflow int before the
        // division.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(registry, GameState.secondaryId) - 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 8640L), (int) (JitterTimer.getYAt(registry, GameState.secondaryId) - 2880L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 5760L));
        GameApi.setKeyState(GameState.persistenceHandler, 2, false);
        PairList groupList = (PairList) GameState.slotM.get(GameState.secondaryId);
        // When depth is positive the list is first replaced in slotM by a clone and re-read, so
        // the findIndex call below works on that fresh clone and the old instance is left as it
        // was.
        if (groupList.depth > 0) {
            GameState.slotM.put(GameState.secondaryId, groupList.clone());
            groupList = (PairList) GameState.slotM.get(GameState.secondaryId);
        }
        groupList.findIndex(GameState.scratchA);
        // Undoes the first block's cursor swap so the second sprite again sees the slot in
        // scratchA as its parent.
        GameState.scratchA = slotGuard;
        GameState.secondaryId = slotTemp;
        CommandDispatch layoutB = CommandDispatch.instance;
        int spriteTileB = CommandDispatch.dispatch(176, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, 6, true);
        int slotGuard2 = GameState.scratchA;
        int slotTemp2 = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = spriteTileB;
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        // x is slot x plus slot width, minus two thirds of the new sprite's width (w*1920/2880),
        // plus 2880; y is slot y minus half the new sprite's height. Example: slot x 300, width
        // 600, sprite width 90 gives 300+600-60+2880 = 3720.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(registry, GameState.secondaryId) + JitterTimer.getWidthAt(registry, GameState.secondaryId) - JitterTimer.getWidthAt(registry, GameState.scratchA) * 1920L / 2880L + 2880L), (int) (JitterTimer.getYAt(registry, GameState.secondaryId) - JitterTimer.getHeightAt(registry, GameState.scratchA) * 2880L / 5760L));
        PairList groupListB = (PairList) GameState.slotM.get(GameState.secondaryId);
        if (groupListB.depth > 0) {
            GameState.slotM.put(GameState.secondaryId, groupListB.clone());
            groupListB = (PairList) GameState.slotM.get(GameState.secondaryId);
        }
        groupListB.findIndex(GameState.scratchA);
        GameState.scratchA = slotGuard2;
        GameState.secondaryId = slotTemp2;
        // Restores the caller's context. handlerA is not changed in this method but is restored
        // like everywhere else.
        GameState.scratchA = slotSaved;
        GameState.currentId = entitySaved;
        GameState.handlerA = propsSaved;
    }

    /**
     * Flips persistentVars[112] between 2880 and 0. At 2880 it drops both GameSettings levels to 0
     * and attaches item 62 to the slot's sprite. Any other value, not only 0, takes the else path:
     * both levels go to 100, the flag becomes 2880, and item 6 is attached.
     */
    public static final void toggleState(int slot) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int slotSaved = GameState.scratchA;
        int entitySaved = GameState.currentId;
        IntList propsSaved = GameState.handlerA;
        GameState.scratchA = slot;
        if (GameState.persistentVars[112] == 2880) {
            GameSettings.setSecondLevel(0);
            GameSettings.setFirstLevel(0);
            GameState.persistentVars[112] = 0;
            GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
            GameApi.attachItem(registry, GameState.persistenceHandler, 62);
        } else {
            GameSettings.setSecondLevel(100);
            GameSettings.setFirstLevel(100);
            GameState.persistentVars[112] = 2880;
            GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
            GameApi.attachItem(registry, GameState.persistenceHandler, 6);
        }
        GameState.scratchA = slotSaved;
        GameState.currentId = entitySaved;
        GameState.handlerA = propsSaved;
    }

    /**
     * Sets timeThresholds[14] from GameApi.queryDuration() when the slot's slotN value is 0, and
     * otherwise copies persistentVars[101].
     */
    public static final void updateTimer(int slot) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int slotSaved = GameState.scratchA;
        int entitySaved = GameState.currentId;
        IntList propsSaved = GameState.handlerA;
        GameState.scratchA = slot;
        // The slot must already hold an Integer in slotN; a null entry throws NullPointerException
        // on intValue(). Comparing the int with 0L widens it to long and gives the same result as
        // == 0.
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 0L) {
            GameState.timeThresholds[14] = GameApi.queryDuration();
        } else {
            GameState.timeThresholds[14] = GameState.persistentVars[101];
        }
        GameState.scratchA = slotSaved;
        GameState.currentId = entitySaved;
        GameState.handlerA = propsSaved;
    }

    /**
     * Writes 0 into the slot's slotN when Scale.zoom and Scale.originY both equal 2880, and 2880
     * otherwise. Example: zoom 2880 and originY 2880 store 0, so updateTimer then takes the
     * queryDuration() branch.
     */
    public static final void setCounterState(int slot) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int slotSaved = GameState.scratchA;
        int entitySaved = GameState.currentId;
        IntList propsSaved = GameState.handlerA;
        GameState.scratchA = slot;
        if (Scale.zoom == 2880L && Scale.originY == 2880L) {
            GameState.slotN.put(GameState.scratchA, new Integer(0));
        } else {
            GameState.slotN.put(GameState.scratchA, new Integer(2880));
        }
        // Must follow the put above, because updateTimer reads that slotN entry to choose its
        // source.
        ScheduleUpdater.updateTimer(GameState.scratchA);
        GameState.scratchA = slotSaved;
        GameState.currentId = entitySaved;
        GameState.handlerA = propsSaved;
    }

    /**
     * Shows the "Yes" message, then branches on the same Scale test as setCounterState. When both
     * Scale values are 2880 it applies updateBudget to group 14 and then either finishes the bonus
     * (clear flags, then change screen or restart group 12) or adds a new sprite and selects group
     * 209. Otherwise it lays out a level panel for every group 13 member and zeroes slotH for the
     * slot and group 211.
     */
    public static final void onBonusLevelYes(int slot) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int slotSaved = GameState.scratchA;
        int entitySaved = GameState.currentId;
        IntList propsSaved = GameState.handlerA;
        GameState.scratchA = slot;
        GameApi.showMessage("/custom/BonusLevel/Yes");
        if (Scale.originY == 2880L && Scale.zoom == 2880L) {
            // The loop assigns each member to currentId and passes it on as that call's slot.
            // Because every callee restores currentId on exit, only this method's final restore
            // returns currentId to its entry value.
            IntList liveList = SpriteManager.groups[14];
            // Count nested iterations over the group's member list
            SpriteManager.groupLocks[14]++;
            for (int i = 0; i < liveList.size; i++) {
                if (liveList.data[i] != -1) {
                    GameState.currentId = liveList.data[i];
                    ScheduleUpdater.updateBudget(GameState.currentId, 8640L);
                }
            }
            SpriteManager.groupLocks[14]--;
            // The decrement is clamped so groupLocks[14] never goes below zero, even if the
            // counter was lowered while the loop ran.
            if (SpriteManager.groupLocks[14] < 0) {
                SpriteManager.groupLocks[14] = 0;
            }
            // clearBonusFlags runs before the slotN check, so both outcomes below start with the
            // flag for this slot's slotM value already cleared.
            if (GameState.timeThresholds[15] == 2880L) {
                ScheduleUpdater.clearBonusFlags(GameState.scratchA);
                if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
                    if (GameState.persistentVars[38] == 2880L) {
                        // With persistentVars[38] at 2880 the target is
                        // roundToUnits(timeThresholds[0]+5760), and otherwise 69120 more. Example:
                        // timeThresholds[0] = 17280 gives 23040 or 92160 before rounding.
                        GameCanvas.instance.setScreen(Scale.roundToUnits(GameState.timeThresholds[0] + 5760L), false, false);
                    } else {
                        GameCanvas.instance.setScreen(Scale.roundToUnits(GameState.timeThresholds[0] + 69120L + 5760L), false, false);
                    }
                } else {
                    // Copies the slot's slotM value into timeThresholds[0]; the (int)(long) round
                    // trip leaves the value unchanged. Each group 12 member then gets
                    // setDelayedStart with that same value.
                    GameState.timeThresholds[0] = (int) (long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                    IntList liveListB = SpriteManager.groups[12];
                    SpriteManager.groupLocks[12]++;
                    for (int i = 0; i < liveListB.size; i++) {
                        if (liveListB.data[i] != -1) {
                            GameState.currentId = liveListB.data[i];
                            ScheduleUpdater.setDelayedStart(GameState.currentId, GameState.timeThresholds[0]);
                        }
                    }
                    SpriteManager.groupLocks[12]--;
                    if (SpriteManager.groupLocks[12] < 0) {
                        SpriteManager.groupLocks[12] = 0;
                    }
                }
            } else {
                // Creates a sprite from dataShortRows[48] with the dataIntRows[1] size and registers
                // it. The index it returns drives the nested block below.
                int spriteTile = registry.addSprite(Sprite.create(GameState.dataShortRows[48], 232, 2, 178, 46, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, GameState.dataIntRows[1], false));
                int slotGuard = GameState.scratchA;
                int slotTemp = GameState.secondaryId;
                // currentId is saved too, because this block points it at the new sprite so
                // getSpriteModel can apply data table 15.
                int entitySaved2 = GameState.currentId;
                GameState.secondaryId = GameState.scratchA;
                GameState.scratchA = spriteTile;
                GameState.currentId = spriteTile;
                registry.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[15]);
                CommandDispatch.dispatchEvent(spriteTile);
                // Stores the new sprite's own slotN value back unchanged, as a new Integer object.
                // An entry must already exist for that sprite, or unboxing throws.
                GameState.slotN.put(GameState.scratchA, new Integer((int) (long) ((Integer) GameState.slotN.get(GameState.scratchA)).intValue()));
                GameState.scratchA = slotGuard;
                GameState.secondaryId = slotTemp;
                GameState.currentId = entitySaved2;
                // Calls selectItem with true on every live member of group 209, the same step the
                // "No" handler uses.
                IntList liveListC = SpriteManager.groups[209];
                SpriteManager.groupLocks[209]++;
                for (int i = 0; i < liveListC.size; i++) {
                    if (liveListC.data[i] != -1) {
                        GameState.currentId = liveListC.data[i];
                        GameApi.selectItem(registry, GameState.currentId, true);
                    }
                }
                SpriteManager.groupLocks[209]--;
                if (SpriteManager.groupLocks[209] < 0) {
                    SpriteManager.groupLocks[209] = 0;
                }
            }
        } else {
            // Each group 13 member becomes the slot for layoutLevelPanel, so one panel is built
            // per member.
            IntList liveListD = SpriteManager.groups[13];
            SpriteManager.groupLocks[13]++;
            for (int i = 0; i < liveListD.size; i++) {
                if (liveListD.data[i] != -1) {
                    GameState.currentId = liveListD.data[i];
                    ScheduleUpdater.layoutLevelPanel(GameState.currentId);
                }
            }
            SpriteManager.groupLocks[13]--;
            if (SpriteManager.groupLocks[13] < 0) {
                SpriteManager.groupLocks[13] = 0;
            }
            // Zeroes slotH for this slot and then for every live member of group 211.
            GameState.slotH.put(GameState.scratchA, new Integer(0));
            IntList liveListE = SpriteManager.groups[211];
            SpriteManager.groupLocks[211]++;
            for (int i = 0; i < liveListE.size; i++) {
                if (liveListE.data[i] != -1) {
                    GameState.currentId = liveListE.data[i];
                    GameState.slotH.put(GameState.currentId, new Integer(0));
                }
            }
            SpriteManager.groupLocks[211]--;
            if (SpriteManager.groupLocks[211] < 0) {
                SpriteManager.groupLocks[211] = 0;
            }
        }
        GameState.scratchA = slotSaved;
        GameState.currentId = entitySaved;
        GameState.handlerA = propsSaved;
    }

    /**
     * Clears one persistent flag chosen by the slot's slotM value. With persistentVars[38] at
     * 2880, the values 17280, 34560, 51840 and 69120 map to flags 106 to 109. Otherwise only 17280
     * and 34560 match, mapping to 116 and 117. Any other value clears nothing, and at most one
     * test can match. Example: slotM 51840 clears persistentVars[108] in the first case and
     * nothing in the second.
     */
    public static final void clearBonusFlags(int slot) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int slotSaved = GameState.scratchA;
        int entitySaved = GameState.currentId;
        IntList propsSaved = GameState.handlerA;
        GameState.scratchA = slot;
        // Each test re-reads slotM, so the slot must hold an Integer there or the cast or the
        // unboxing throws.
        if (GameState.persistentVars[38] == 2880L) {
            if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() == 17280L) {
                GameState.persistentVars[106] = 0;
            }
            if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() == 34560L) {
                GameState.persistentVars[107] = 0;
            }
            if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() == 51840L) {
                GameState.persistentVars[108] = 0;
            }
            if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() == 69120L) {
                GameState.persistentVars[109] = 0;
            }
        } else {
            if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() == 17280L) {
                GameState.persistentVars[116] = 0;
            }
            if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() == 34560L) {
                GameState.persistentVars[117] = 0;
            }
        }
        GameState.scratchA = slotSaved;
        GameState.currentId = entitySaved;
        GameState.handlerA = propsSaved;
    }

    /**
     * Shows the "No" message. When the slot's slotN value is 2880 it records progress and changes
     * screen; otherwise it only selects every group 209 member.
     */
    public static final void onBonusLevelNo(int slot) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int slotSaved = GameState.scratchA;
        int entitySaved = GameState.currentId;
        IntList propsSaved = GameState.handlerA;
        GameState.scratchA = slot;
        GameApi.showMessage("/custom/BonusLevel/No");
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
            GameState.persistentVars[37] = 2880;
            // persistentVars[0] becomes FixedMath.max of its current value and the slot's slotM
            // value plus 2880. The arguments are widened to long and the result is narrowed back
            // to int.
            GameState.persistentVars[0] = (int) FixedMath.max(GameState.persistentVars[0], ((Integer) GameState.slotM.get(GameState.scratchA)).intValue() + 2880L);
            GameLoop.pendingKey = 2880;
            // Settings.pendingKey is set before the screen change, so it already holds 2880 when
            // setScreen runs.
            GameCanvas.instance.setScreen(Scale.roundToUnits(5760L), false, false);
        } else {
            IntList liveList = SpriteManager.groups[209];
            SpriteManager.groupLocks[209]++;
            for (int i = 0; i < liveList.size; i++) {
                if (liveList.data[i] != -1) {
                    GameState.currentId = liveList.data[i];
                    GameApi.selectItem(registry, GameState.currentId, true);
                }
            }
            SpriteManager.groupLocks[209]--;
            if (SpriteManager.groupLocks[209] < 0) {
                SpriteManager.groupLocks[209] = 0;
            }
        }
        GameState.scratchA = slotSaved;
        GameState.currentId = entitySaved;
        GameState.handlerA = propsSaved;
    }

    /**
     * Builds a panel: a kind-213 sprite centred in the JitterTimer spans, an overlay loaded with
     * id 225 at the same spot, two buttons from dataShortRows 46 and 47 side by side, and kind 215
     * and 224 sprites at fixed offsets. The first block does not restore scratchA until the end,
     * so every later child uses the panel sprite, not the slot, as its parent.
     */
    public static final void layoutBonusPanel(int slot) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int slotSaved = GameState.scratchA;
        int entitySaved = GameState.currentId;
        IntList propsSaved = GameState.handlerA;
        GameState.scratchA = slot;
        CommandDispatch layout = CommandDispatch.instance;
        int spriteTile = CommandDispatch.dispatch(213, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, 3, true);
        // slotGuard and slotTemp stay saved across all the following blocks and are restored only
        // at the end, unlike the inner guards.
        int slotGuard = GameState.scratchA;
        int slotTemp = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = spriteTile;
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        // Centres the panel: x = getPeriodTicks + half of (getShortSpan - panel width), and y =
        // getCycleTicks + half of (getLongSpan - panel height). Example: period 0, span 240, width
        // 200 gives x = 20.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getPeriodTicks(registry) + 2880L * ((long) JitterTimer.getShortSpan(GameCanvas.instance) - JitterTimer.getWidthAt(registry, GameState.scratchA)) / 5760L), (int) (JitterTimer.getCycleTicks(registry) + 2880L * ((long) JitterTimer.getLongSpan(GameCanvas.instance) - JitterTimer.getHeightAt(registry, GameState.scratchA)) / 5760L));
        CommandDispatch layoutB = CommandDispatch.instance;
        int spriteTile2 = CommandDispatch.loadSprite(225, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, true);
        int slotGuard2 = GameState.scratchA;
        int slotTemp2 = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = spriteTile2;
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        // The overlay takes the panel's x and y as they are, so it sits at the panel's top-left
        // corner.
        GameApi.setCells(GameState.persistenceHandler, JitterTimer.getXAt(registry, GameState.secondaryId), JitterTimer.getYAt(registry, GameState.secondaryId));
        GameState.scratchA = slotGuard2;
        GameState.secondaryId = slotTemp2;
        // Button sprites carry their own data table (13 here, 14 below), applied through
        // getSpriteModel, which is why currentId is saved and swapped as well.
        int spriteTile3 = registry.addSprite(Sprite.create(GameState.dataShortRows[46], 216, 3, 88, 24, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, GameState.dataIntRows[2], false));
        int slotGuard3 = GameState.scratchA;
        int slotTemp3 = GameState.secondaryId;
        int entitySaved2 = GameState.currentId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = spriteTile3;
        GameState.currentId = spriteTile3;
        registry.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[13]);
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        // Centres this button in the panel's right half: panel x + half panel width + half of
        // (half panel width - button width). Example: panel x 0, width 200, button 60 gives 100 +
        // 20 = 120. y is panel y + 426240 for both buttons.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(registry, GameState.secondaryId) + 2880L * JitterTimer.getWidthAt(registry, GameState.secondaryId) / 5760L + 2880L * (2880L * JitterTimer.getWidthAt(registry, GameState.secondaryId) / 5760L - JitterTimer.getWidthAt(registry, GameState.scratchA)) / 5760L), (int) (JitterTimer.getYAt(registry, GameState.secondaryId) + 426240L));
        GameState.scratchA = slotGuard3;
        GameState.secondaryId = slotTemp3;
        GameState.currentId = entitySaved2;
        int spriteTile4 = registry.addSprite(Sprite.create(GameState.dataShortRows[47], 223, 3, 88, 24, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, GameState.dataIntRows[2], false));
        int slotGuard4 = GameState.scratchA;
        int slotTemp4 = GameState.secondaryId;
        int entitySaved3 = GameState.currentId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = spriteTile4;
        GameState.currentId = spriteTile4;
        registry.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[14]);
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        // Same centring in the left half: panel x + half of (half panel width - button width).
        // With the numbers above that gives 20, so the two buttons mirror each other.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(registry, GameState.secondaryId) + 2880L * (2880L * JitterTimer.getWidthAt(registry, GameState.secondaryId) / 5760L - JitterTimer.getWidthAt(registry, GameState.scratchA)) / 5760L), (int) (JitterTimer.getYAt(registry, GameState.secondaryId) + 426240L));
        GameState.scratchA = slotGuard4;
        GameState.secondaryId = slotTemp4;
        GameState.currentId = entitySaved3;
        CommandDispatch layoutC = CommandDispatch.instance;
        int spriteTile5 = CommandDispatch.dispatch(215, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, 3, true);
        int slotGuard5 = GameState.scratchA;
        int slotTemp5 = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = spriteTile5;
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        // Kinds 215 and 224 use fixed offsets from the panel's top-left, not its size: (+132480,
        // +25920) here and (+51840, +126720) below.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(registry, GameState.secondaryId) + 132480L), (int) (JitterTimer.getYAt(registry, GameState.secondaryId) + 25920L));
        GameState.scratchA = slotGuard5;
        GameState.secondaryId = slotTemp5;
        CommandDispatch layoutD = CommandDispatch.instance;
        int spriteTile6 = CommandDispatch.dispatch(224, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, 3, true);
        int slotGuard6 = GameState.scratchA;
        int slotTemp6 = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = spriteTile6;
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(registry, GameState.secondaryId) + 51840L), (int) (JitterTimer.getYAt(registry, GameState.secondaryId) + 126720L));
        GameState.scratchA = slotGuard6;
        GameState.secondaryId = slotTemp6;
        // Only now does scratchA return to the slot and secondaryId to its entry value, closing the
        // panel block opened at the first dispatch.
        GameState.scratchA = slotGuard;
        GameState.secondaryId = slotTemp;
        GameState.scratchA = slotSaved;
        GameState.currentId = entitySaved;
        GameState.handlerA = propsSaved;
    }

    /**
     * Same panel as layoutBonusPanel, but it uses overlay 229 and three buttons from dataShortRows 40
     * to 42 with tables 9 to 11, each centred in one third of the panel width. Here too the panel
     * stays the parent of every child until the final restores.
     */
    public static final void layoutLevelPanel(int slot) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int slotSaved = GameState.scratchA;
        int entitySaved = GameState.currentId;
        IntList propsSaved = GameState.handlerA;
        GameState.scratchA = slot;
        CommandDispatch layout = CommandDispatch.instance;
        int spriteTile = CommandDispatch.dispatch(213, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, 3, true);
        int slotGuard = GameState.scratchA;
        int slotTemp = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = spriteTile;
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        // Same centring formula as the bonus panel.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getPeriodTicks(registry) + 2880L * ((long) JitterTimer.getShortSpan(GameCanvas.instance) - JitterTimer.getWidthAt(registry, GameState.scratchA)) / 5760L), (int) (JitterTimer.getCycleTicks(registry) + 2880L * ((long) JitterTimer.getLongSpan(GameCanvas.instance) - JitterTimer.getHeightAt(registry, GameState.scratchA)) / 5760L));
        CommandDispatch layoutB = CommandDispatch.instance;
        int spriteTile2 = CommandDispatch.loadSprite(229, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, true);
        int slotGuard2 = GameState.scratchA;
        int slotTemp2 = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = spriteTile2;
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        GameApi.setCells(GameState.persistenceHandler, JitterTimer.getXAt(registry, GameState.secondaryId), JitterTimer.getYAt(registry, GameState.secondaryId));
        GameState.scratchA = slotGuard2;
        GameState.secondaryId = slotTemp2;
        // The three buttons share dataIntRows[2] and the same y offset of 426240 and differ only in
        // the third of the panel they occupy.
        int spriteTile3 = registry.addSprite(Sprite.create(GameState.dataShortRows[40], 228, 3, 58, 20, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, GameState.dataIntRows[2], false));
        int slotGuard3 = GameState.scratchA;
        int slotTemp3 = GameState.secondaryId;
        int entitySaved2 = GameState.currentId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = spriteTile3;
        GameState.currentId = spriteTile3;
        registry.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[9]);
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        // Right third: panel x + two thirds of panel width + half of (a third of panel width -
        // button width). Example: width 300, button 60 gives 200 + 20 = 220.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(registry, GameState.secondaryId) + JitterTimer.getWidthAt(registry, GameState.secondaryId) * 1920L / 2880L + 2880L * (2880L * JitterTimer.getWidthAt(registry, GameState.secondaryId) / 8640L - JitterTimer.getWidthAt(registry, GameState.scratchA)) / 5760L), (int) (JitterTimer.getYAt(registry, GameState.secondaryId) + 426240L));
        GameState.scratchA = slotGuard3;
        GameState.secondaryId = slotTemp3;
        GameState.currentId = entitySaved2;
        int spriteTile4 = registry.addSprite(Sprite.create(GameState.dataShortRows[41], 230, 3, 58, 20, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, GameState.dataIntRows[2], false));
        int slotGuard4 = GameState.scratchA;
        int slotTemp4 = GameState.secondaryId;
        int entitySaved3 = GameState.currentId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = spriteTile4;
        GameState.currentId = spriteTile4;
        registry.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[10]);
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        // Left third: panel x + half of (a third of panel width - button width). With the same
        // numbers that gives 20.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(registry, GameState.secondaryId) + 2880L * (2880L * JitterTimer.getWidthAt(registry, GameState.secondaryId) / 8640L - JitterTimer.getWidthAt(registry, GameState.scratchA)) / 5760L), (int) (JitterTimer.getYAt(registry, GameState.secondaryId) + 426240L));
        GameState.scratchA = slotGuard4;
        GameState.secondaryId = slotTemp4;
        GameState.currentId = entitySaved3;
        int spriteTile5 = registry.addSprite(Sprite.create(GameState.dataShortRows[42], 231, 3, 58, 20, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, GameState.dataIntRows[2], false));
        int slotGuard5 = GameState.scratchA;
        int slotTemp5 = GameState.secondaryId;
        int entitySaved4 = GameState.currentId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = spriteTile5;
        GameState.currentId = spriteTile5;
        registry.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[11]);
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        // Middle third: panel x + a third of panel width + the same half gap. With the same
        // numbers that gives 100 + 20 = 120.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(registry, GameState.secondaryId) + 2880L * JitterTimer.getWidthAt(registry, GameState.secondaryId) / 8640L + 2880L * (2880L * JitterTimer.getWidthAt(registry, GameState.secondaryId) / 8640L - JitterTimer.getWidthAt(registry, GameState.scratchA)) / 5760L), (int) (JitterTimer.getYAt(registry, GameState.secondaryId) + 426240L));
        GameState.scratchA = slotGuard5;
        GameState.secondaryId = slotTemp5;
        GameState.currentId = entitySaved4;
        CommandDispatch layoutC = CommandDispatch.instance;
        int spriteTile6 = CommandDispatch.dispatch(215, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, 3, true);
        int slotGuard6 = GameState.scratchA;
        int slotTemp6 = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = spriteTile6;
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(registry, GameState.secondaryId) + 132480L), (int) (JitterTimer.getYAt(registry, GameState.secondaryId) + 25920L));
        GameState.scratchA = slotGuard6;
        GameState.secondaryId = slotTemp6;
        CommandDispatch layoutD = CommandDispatch.instance;
        int spriteTile7 = CommandDispatch.dispatch(224, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, 3, true);
        int slotGuard7 = GameState.scratchA;
        int slotTemp7 = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = spriteTile7;
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(registry, GameState.secondaryId) + 51840L), (int) (JitterTimer.getYAt(registry, GameState.secondaryId) + 126720L));
        GameState.scratchA = slotGuard7;
        GameState.secondaryId = slotTemp7;
        // Restores the panel block's saved cursors and then the method's entry context, in that
        // order, so scratchA ends as it was on entry.
        GameState.scratchA = slotGuard;
        GameState.secondaryId = slotTemp;
        GameState.scratchA = slotSaved;
        GameState.currentId = entitySaved;
        GameState.handlerA = propsSaved;
    }

/*
 * Static handlers that each act on one sprite id. They run selectItem over numbered sprite groups,
 * tag group members through slot tables, spawn child sprites with Layout.dispatch or
 * SpriteManager.addSprite and place them from the parent's position and size, and push a value
 * into a sprite and its linked members. Every handler follows the same discipline. It saves
 * GameState.scratchA, currentId and handlerA, points scratchA at its id, does its work, then
 * restores the three. This lets handlers call one another (layoutLevelPanel, layoutLevelSprites,
 * applyTurtleBuyChoice, notifyHolders) and leave the caller's context as they found it.
 */


/**
 * All handlers are static and read the sprite manager from GameCanvas.instance.renderer on every
 * call, so they depend on GameCanvas.instance already being set.
 */


    /**
     * Runs selectItem on every member of group 214, then sets slotH to 2880 for every member of
     * groups 211 and 210. The id becomes scratchA for the duration of the call, but none of the
     * three loops reads it.
     */
    public static final void updateSchedules(int id)
    {
        SpriteManager manager = GameCanvas.instance.renderer;
        // The saved values are put back at the end. handlerA is saved and restored even though
        // nothing in this method assigns it, which keeps every handler's prologue and epilogue
        // alike.
        int savedScratch = GameState.scratchA;
        int savedSlot = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = id;
        { IntList group = SpriteManager.groups[214]; SpriteManager.groupLocks[214]++;
        // The group's lock counter is raised while its data array is walked and lowered
        // afterwards, clamped at zero so it never goes below zero. Entries equal to -1 are
        // skipped. Each other entry is written to currentId before the call, so the callee sees
        // it as the current slot.
        for (int i = 0; i < group.size; i++) { if (group.data[i] != -1) { GameState.currentId = group.data[i];
        GameApi.selectItem(manager, GameState.currentId, true);
        }} SpriteManager.groupLocks[214]--; if (SpriteManager.groupLocks[214] < 0) SpriteManager.groupLocks[214] = 0; }
        { IntList group = SpriteManager.groups[211]; SpriteManager.groupLocks[211]++;
        // Same walk over group 211, but members get slotH = 2880 directly with no per-member call;
        // group 210 below is handled the same way.
        for (int i = 0; i < group.size; i++) { if (group.data[i] != -1) { GameState.currentId = group.data[i];
        GameState.slotH.put(GameState.currentId, 2880);
        }} SpriteManager.groupLocks[211]--; if (SpriteManager.groupLocks[211] < 0) SpriteManager.groupLocks[211] = 0; }
        { IntList group = SpriteManager.groups[210]; SpriteManager.groupLocks[210]++;
        for (int i = 0; i < group.size; i++) { if (group.data[i] != -1) { GameState.currentId = group.data[i];
        GameState.slotH.put(GameState.currentId, 2880);
        }} SpriteManager.groupLocks[210]--; if (SpriteManager.groupLocks[210] < 0) SpriteManager.groupLocks[210] = 0; }
        // Restoring is required here because the loops left currentId holding the last member
        // visited rather than the caller's value.
        GameState.scratchA = savedScratch;
        GameState.currentId = savedSlot;
        GameState.handlerA = savedHandler;
    }

    /**
     * Fetches the sprite for id into persistenceHandler and hands it to attachItem with 6.
     * persistenceHandler is not part of the saved context, so it still refers to this sprite after
     * return.
     */
    public static final void applyTileTexture(int id)
    {
        SpriteManager manager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedSlot = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = id;
        GameState.persistenceHandler = manager.getSprite(GameState.scratchA);
        GameApi.attachItem(manager, GameState.persistenceHandler, 6);
        GameState.scratchA = savedScratch;
        GameState.currentId = savedSlot;
        GameState.handlerA = savedHandler;
    }

    /**
     * Identical to applyTileTexture except that attachItem receives 37 instead of 6.
     */
    public static final void applyTileTexture37(int id)
    {
        SpriteManager manager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedSlot = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = id;
        GameState.persistenceHandler = manager.getSprite(GameState.scratchA);
        GameApi.attachItem(manager, GameState.persistenceHandler, 37);
        GameState.scratchA = savedScratch;
        GameState.currentId = savedSlot;
        GameState.handlerA = savedHandler;
    }

    /**
     * Creates a new sprite from dataShortRows[37], inserts it with 6, and moves it so its right and
     * bottom edges line up with the sprite named by id, shifted 14400 to the right.
     */
    public static final void placeSunEvents(int id)
    {
        SpriteManager manager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedSlot = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = id;
        // addSprite returns the new sprite's id, which the nested block below uses. Sprite.create
        // also receives the manager's current period and cycle ticks and Integer.MAX_VALUE.
        int spawned = manager.addSprite(Sprite.create(GameState.dataShortRows[37], 222, 6, 50, 41, JitterTimer.getPeriodTicks(manager), JitterTimer.getCycleTicks(manager), Integer.MAX_VALUE, null, false));
        { int innerScratch = GameState.scratchA; int innerTarget = GameState.secondaryId;
        int innerSlot = GameState.currentId;
        // Inside the nested block, secondaryId is the parent (this handler's id) and scratchA
        // and currentId are the spawned child. Every getXAt(secondaryId) below therefore reads
        // the parent, and every getWidthAt(scratchA) reads the child.
        GameState.secondaryId = GameState.scratchA; GameState.scratchA = spawned; GameState.currentId = spawned;
        GameState.persistenceHandler = manager.getSprite(GameState.scratchA);
        GameApi.insertItem(manager, GameState.persistenceHandler, 6, true);
        // The sums are taken in long before the int cast, so intermediate values do not wrap in
        // int. Example: parent x 100000 and width 60000, child width 20000, gives x = 100000 +
        // 60000 - 20000 + 14400 = 154400. The same rule on heights aligns the bottoms, with no
        // offset.
        GameApi.setCells(GameState.persistenceHandler, (int)((long)JitterTimer.getXAt(manager, GameState.secondaryId) + JitterTimer.getWidthAt(manager, GameState.secondaryId) - JitterTimer.getWidthAt(manager, GameState.scratchA) + 14400L),
        (int)((long)JitterTimer.getYAt(manager, GameState.secondaryId) + JitterTimer.getHeightAt(manager, GameState.secondaryId) - JitterTimer.getHeightAt(manager, GameState.scratchA)));
        // Restores the inner context first, so the outer restore below sees the values it saved.
        GameState.scratchA = innerScratch; GameState.secondaryId = innerTarget;
        GameState.currentId = innerSlot; }
        GameState.scratchA = savedScratch;
        GameState.currentId = savedSlot;
        GameState.handlerA = savedHandler;
    }

    /**
     * Sets the sprite's velocity from its slotG2 entry. When that entry is non-zero it adds an
     * entry of kind 28 derived from the slotH2-to-slotG2 ratio. Finally it records the
     * sprite's current position in slotF2 and slotE2.
     */
    public static final void updateTileCounts(int id)
    {
        SpriteManager manager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedSlot = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = id;
        GameState.persistenceHandler = manager.getSprite(GameState.scratchA);
        // Both velocity components use the slotG2 value as magnitude. The angle passed to cos
        // and sin is always roundToUnits(0), so direction never varies between calls. Each trig
        // result is scaled by 2880, rounded by roundToUnit, multiplied by the width and divided
        // back by 2880.
        GameApi.setCell(GameState.persistenceHandler, (int)(((Integer)GameState.slotG2.get(GameState.scratchA)).intValue() * FixedMath.roundToUnit(FixedMath.cos(Scale.roundToUnits(0L)) * 2880L) / 2880L) + 0, (int)(((Integer)GameState.slotG2.get(GameState.scratchA)).intValue() * FixedMath.roundToUnit(FixedMath.sin((long)Scale.roundToUnits(0L)) * 2880L) / 2880L) + 0);
        // This guard is what keeps the division by the slotG2 value below from ever dividing
        // by zero.
        if (((Integer)GameState.slotG2.get(GameState.scratchA)).intValue() != 0L) {
            GameState.persistenceHandler = manager.getSprite(GameState.scratchA);
            // Example: height 2880 and width 5760 give 2880 * 2880 / 5760 = 1440. Math.abs keeps
            // 1440, and 1440 * 2880000 / 2880 = 1440000 is passed through roundToUnits. A negative
            // ratio yields the same result as its positive counterpart.
            GameApi.addEntry(28, GameState.scratchA, GameState.persistenceHandler.id, Scale.roundToUnits(Math.abs(2880L * ((Integer)GameState.slotH2.get(GameState.scratchA)).intValue() / ((Integer)GameState.slotG2.get(GameState.scratchA)).intValue()) * 2880000L / 2880L), true);
        }
        // Stores the position as read from the manager after setCell, so the tables hold where
        // the sprite is at this moment.
        GameState.slotF2.put(GameState.scratchA, JitterTimer.getXAt(manager, GameState.scratchA)); GameState.slotE2.put(GameState.scratchA, JitterTimer.getYAt(manager, GameState.scratchA));
        GameState.scratchA = savedScratch;
        GameState.currentId = savedSlot;
        GameState.handlerA = savedHandler;
    }

    /**
     * Only when the sprite's slotN equals 2880 does this set Settings.pendingKey, switch the
     * screen to roundToUnits(5760), and zero persistentVars[37]. Any other slotN value leaves
     * everything untouched.
     */
    public static final void resetSpecialTile(int id)
    {
        SpriteManager manager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedSlot = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = id;
        // The Integer read from slotN is unboxed and compared with a long, so the comparison is
        // numeric.
        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
            GameLoop.pendingKey = 2880;
            GameCanvas.instance.setScreen(Scale.roundToUnits(5760L), false, false);
            GameState.persistentVars[37] = 0;
        }
        GameState.scratchA = savedScratch;
        GameState.currentId = savedSlot;
        GameState.handlerA = savedHandler;
    }

    /**
     * In one case it calls GameApi.pause. Otherwise it runs layoutLevelPanel on every member of
     * group 13. Either way it then shows the missions message.
     */
    public static final void openMissionsMenu(int id)
    {
        SpriteManager manager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedSlot = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = id;
        // Both Scale.originY and Scale.zoom must equal 2880 for the pause branch; if either
        // differs, group 13 is laid out instead.
        if (Scale.originY == 2880L && Scale.zoom == 2880L) {
            GameApi.pause();
        } else { IntList group = SpriteManager.groups[13]; SpriteManager.groupLocks[13]++;
        for (int i = 0; i < group.size; i++) { if (group.data[i] != -1) { GameState.currentId = group.data[i];
        // layoutLevelPanel receives each member's id and saves and restores its own context, so
        // currentId reaching the next iteration is the one set by this loop.
        layoutLevelPanel(GameState.currentId);
        }} SpriteManager.groupLocks[13]--; if (SpriteManager.groupLocks[13] < 0) SpriteManager.groupLocks[13] = 0; }
        // Runs after either branch, so the message is always shown.
        GameApi.showMessage("/custom/Mainmenu/Missions");
        GameState.scratchA = savedScratch;
        GameState.currentId = savedSlot;
        GameState.handlerA = savedHandler;
    }

    /**
     * With both originY and zoom at 2880 this only calls GameApi.resume. Otherwise it runs
     * selectItem over groups 80, 161, 234 and 195 in that order. It then spawns layout 166 with 2
     * and sets its viewport from the child's position minus the period and cycle ticks. Next it
     * lays out the child's sprites with layoutLevelSprites and marks the child with slotN = 2880.
     */
    public static final void showMoreGames(int id)
    {
        SpriteManager manager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedSlot = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = id;
        // The same originY and zoom test as openMissionsMenu, with resume in place of pause.
        if (Scale.originY == 2880L && Scale.zoom == 2880L) {
            GameApi.resume();
        } else {
            { IntList group = SpriteManager.groups[80]; SpriteManager.groupLocks[80]++; for (int i = 0; i < group.size; i++) { if (group.data[i] != -1) { GameState.currentId = group.data[i]; GameApi.selectItem(manager, GameState.currentId, true);
        }} SpriteManager.groupLocks[80]--; if (SpriteManager.groupLocks[80] < 0) SpriteManager.groupLocks[80] = 0; }
        { IntList group = SpriteManager.groups[161]; SpriteManager.groupLocks[161]++; for (int i = 0; i < group.size; i++) { if (group.data[i] != -1) { GameState.currentId = group.data[i]; GameApi.selectItem(manager, GameState.currentId, true);
        }} SpriteManager.groupLocks[161]--; if (SpriteManager.groupLocks[161] < 0) SpriteManager.groupLocks[161] = 0; }
        { IntList group = SpriteManager.groups[234]; SpriteManager.groupLocks[234]++; for (int i = 0; i < group.size; i++) { if (group.data[i] != -1) { GameState.currentId = group.data[i]; GameApi.selectItem(manager, GameState.currentId, true);
        }} SpriteManager.groupLocks[234]--; if (SpriteManager.groupLocks[234] < 0) SpriteManager.groupLocks[234] = 0; }
        { IntList group = SpriteManager.groups[195]; SpriteManager.groupLocks[195]++; for (int i = 0; i < group.size; i++) { if (group.data[i] != -1) { GameState.currentId = group.data[i]; GameApi.selectItem(manager, GameState.currentId, true);
        }} SpriteManager.groupLocks[195]--; if (SpriteManager.groupLocks[195] < 0) SpriteManager.groupLocks[195] = 0; }
        { CommandDispatch layout = CommandDispatch.instance; int spawned = CommandDispatch.dispatch(166, JitterTimer.getPeriodTicks(manager), JitterTimer.getCycleTicks(manager), Integer.MAX_VALUE, false, 2, true); { int innerScratch = GameState.scratchA; int innerTarget = GameState.secondaryId; GameState.secondaryId = GameState.scratchA; GameState.scratchA = spawned; CommandDispatch.dispatchEvent(spawned); GameState.persistenceHandler = manager.getSprite(GameState.scratchA); GameApi.setViewport(manager, GameState.persistenceHandler, false, JitterTimer.getXAt(manager, GameState.scratchA) - JitterTimer.getPeriodTicks(manager), JitterTimer.getYAt(manager, GameState.scratchA) - JitterTimer.getCycleTicks(manager), JitterTimer.getWidthAt(manager, GameState.scratchA), JitterTimer.getHeightAt(manager, GameState.scratchA)); layoutLevelSprites(GameState.scratchA); GameState.slotN.put(GameState.scratchA, 2880); GameState.scratchA = innerScratch; GameState.secondaryId = innerTarget; }}
        }
        // Shown after either branch, including the resume case.
        GameApi.showMessage("/custom/MoreGames/Displayed");
        GameState.scratchA = savedScratch;
        GameState.currentId = savedSlot;
        GameState.handlerA = savedHandler;
    }

    /**
     * Spawns seven child sprites around the parent id. Each is placed by setCells from the parent's
     * position and size. Its id is then looked up in the parent's slotL list, after a non-empty
     * list has been replaced by its clone and re-read from slotL. The two children spawned from
     * layout 239 are told apart by slotN 0 and 2880. When persistentVars[113] is 2880 they get
     * their text from strings 282/283 and 284/285.
     */
    public static final void layoutMenuButtons(int id)
    {
        SpriteManager manager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedSlot = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = id;
        { CommandDispatch layout = CommandDispatch.instance;
        // Layout 206 with 6 is placed 43200 left of and 43200 above the parent's top-left corner.
        int spawned = CommandDispatch.dispatch(206, JitterTimer.getPeriodTicks(manager), JitterTimer.getCycleTicks(manager), Integer.MAX_VALUE, false, 6, true);
        { int innerScratch = GameState.scratchA; int innerTarget = GameState.secondaryId; GameState.secondaryId = GameState.scratchA; GameState.scratchA = spawned; GameState.persistenceHandler = manager.getSprite(GameState.scratchA); GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(manager, GameState.secondaryId) - 43200L), (int)(JitterTimer.getYAt(manager, GameState.secondaryId) - 43200L));
        { PairList children = (PairList)GameState.slotL.get(GameState.secondaryId); if (children.depth > 0) { GameState.slotL.put(GameState.secondaryId, children.clone()); children = (PairList)GameState.slotL.get(GameState.secondaryId); } children.findIndex(GameState.scratchA); } GameState.scratchA = innerScratch; GameState.secondaryId = innerTarget; }}
        { CommandDispatch layout = CommandDispatch.instance;
        // 2880 * w / 5760 is half the child's width, so layout 236 is centred horizontally 72000
        // left of the parent's right edge. Vertically it is centred 72000 below the parent's top.
        // Example: parent x 0, width 400000, child width 40000 gives x = 400000 - 20000 - 72000 =
        // 308000.
        int spawned = CommandDispatch.dispatch(236, JitterTimer.getPeriodTicks(manager), JitterTimer.getCycleTicks(manager), Integer.MAX_VALUE, false, 6, true);
        { int innerScratch = GameState.scratchA; int innerTarget = GameState.secondaryId; GameState.secondaryId = GameState.scratchA; GameState.scratchA = spawned; GameState.persistenceHandler = manager.getSprite(GameState.scratchA); GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(manager, GameState.secondaryId) + JitterTimer.getWidthAt(manager, GameState.secondaryId) - 2880L * JitterTimer.getWidthAt(manager, GameState.scratchA) / 5760L - 72000L), (int)(JitterTimer.getYAt(manager, GameState.secondaryId) - 2880L * JitterTimer.getHeightAt(manager, GameState.scratchA) / 5760L + 72000L));
        { PairList children = (PairList)GameState.slotL.get(GameState.secondaryId); if (children.depth > 0) { GameState.slotL.put(GameState.secondaryId, children.clone()); children = (PairList)GameState.slotL.get(GameState.secondaryId); } children.findIndex(GameState.scratchA); } GameState.scratchA = innerScratch; GameState.secondaryId = innerTarget; }}
        { CommandDispatch layout = CommandDispatch.instance;
        // Layout 178 is created with 2 instead of 6. It sits at a fixed offset of 302400, 120960
        // from the parent's top-left corner, with no size terms.
        int spawned = CommandDispatch.dispatch(178, JitterTimer.getPeriodTicks(manager), JitterTimer.getCycleTicks(manager), Integer.MAX_VALUE, false, 2, true);
        { int innerScratch = GameState.scratchA; int innerTarget = GameState.secondaryId; GameState.secondaryId = GameState.scratchA; GameState.scratchA = spawned; GameState.persistenceHandler = manager.getSprite(GameState.scratchA); GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(manager, GameState.secondaryId) + 302400L), (int)(JitterTimer.getYAt(manager, GameState.secondaryId) + 120960L));
        { PairList children = (PairList)GameState.slotL.get(GameState.secondaryId); if (children.depth > 0) { GameState.slotL.put(GameState.secondaryId, children.clone()); children = (PairList)GameState.slotL.get(GameState.secondaryId); } children.findIndex(GameState.scratchA); } GameState.scratchA = innerScratch; GameState.secondaryId = innerTarget; }}
        { CommandDispatch layout = CommandDispatch.instance;
        // Half the parent's width locates its centre line. Layout 237 ends 28800 left of that
        // line: x = parent x + parent width / 2 - child width - 28800.
        int spawned = CommandDispatch.dispatch(237, JitterTimer.getPeriodTicks(manager), JitterTimer.getCycleTicks(manager), Integer.MAX_VALUE, false, 6, true);
        { int innerScratch = GameState.scratchA; int innerTarget = GameState.secondaryId; GameState.secondaryId = GameState.scratchA; GameState.scratchA = spawned; GameState.persistenceHandler = manager.getSprite(GameState.scratchA); GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(manager, GameState.secondaryId) + 2880L * JitterTimer.getWidthAt(manager, GameState.secondaryId) / 5760L - JitterTimer.getWidthAt(manager, GameState.scratchA) - 28800L), (int)(JitterTimer.getYAt(manager, GameState.secondaryId) + 360000L));
        { PairList children = (PairList)GameState.slotL.get(GameState.secondaryId); if (children.depth > 0) { GameState.slotL.put(GameState.secondaryId, children.clone()); children = (PairList)GameState.slotL.get(GameState.secondaryId); } children.findIndex(GameState.scratchA); } GameState.scratchA = innerScratch; GameState.secondaryId = innerTarget; }}
        { CommandDispatch layout = CommandDispatch.instance;
        // Mirror of the previous button: layout 238 starts 28800 right of the parent's centre line
        // and sits 23040 higher, at +336960 instead of +360000.
        int spawned = CommandDispatch.dispatch(238, JitterTimer.getPeriodTicks(manager), JitterTimer.getCycleTicks(manager), Integer.MAX_VALUE, false, 6, true);
        { int innerScratch = GameState.scratchA; int innerTarget = GameState.secondaryId; GameState.secondaryId = GameState.scratchA; GameState.scratchA = spawned; GameState.persistenceHandler = manager.getSprite(GameState.scratchA); GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(manager, GameState.secondaryId) + 2880L * JitterTimer.getWidthAt(manager, GameState.secondaryId) / 5760L + 28800L), (int)(JitterTimer.getYAt(manager, GameState.secondaryId) + 336960L));
        { PairList children = (PairList)GameState.slotL.get(GameState.secondaryId); if (children.depth > 0) { GameState.slotL.put(GameState.secondaryId, children.clone()); children = (PairList)GameState.slotL.get(GameState.secondaryId); } children.findIndex(GameState.scratchA); } GameState.scratchA = innerScratch; GameState.secondaryId = innerTarget; }}
        { CommandDispatch layout = CommandDispatch.instance;
        // The first layout 239 child takes the left slot at +532800 and gets slotN = 0, which sets
        // it apart from the second 239 child.
        int spawned = CommandDispatch.dispatch(239, JitterTimer.getPeriodTicks(manager), JitterTimer.getCycleTicks(manager), Integer.MAX_VALUE, false, 6, true);
        { int innerScratch = GameState.scratchA; int innerTarget = GameState.secondaryId; GameState.secondaryId = GameState.scratchA; GameState.scratchA = spawned; GameState.persistenceHandler = manager.getSprite(GameState.scratchA); GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(manager, GameState.secondaryId) + 2880L * JitterTimer.getWidthAt(manager, GameState.secondaryId) / 5760L - JitterTimer.getWidthAt(manager, GameState.scratchA) - 28800L), (int)(JitterTimer.getYAt(manager, GameState.secondaryId) + 532800L));
        { PairList children = (PairList)GameState.slotL.get(GameState.secondaryId); if (children.depth > 0) { GameState.slotL.put(GameState.secondaryId, children.clone()); children = (PairList)GameState.slotL.get(GameState.secondaryId); } children.findIndex(GameState.scratchA); } GameState.slotN.put(GameState.scratchA, 0);
        // Texts 0 and 1 are overridden only when persistentVars[113] equals 2880. For any other
        // value the child keeps whatever text it was created with.
        if (GameState.persistentVars[113] == 2880) {
            manager.getSpriteModel(GameState.scratchA).setText(0, ResourceManager.strings[282]);
            manager.getSpriteModel(GameState.scratchA).setText(1, ResourceManager.strings[283]);
        } GameState.scratchA = innerScratch; GameState.secondaryId = innerTarget; }}
        { CommandDispatch layout = CommandDispatch.instance;
        // The second layout 239 child takes the mirrored right slot at the same height, 28800
        // right of the parent's centre line.
        int spawned = CommandDispatch.dispatch(239, JitterTimer.getPeriodTicks(manager), JitterTimer.getCycleTicks(manager), Integer.MAX_VALUE, false, 6, true);
        { int innerScratch = GameState.scratchA; int innerTarget = GameState.secondaryId; GameState.secondaryId = GameState.scratchA; GameState.scratchA = spawned; GameState.persistenceHandler = manager.getSprite(GameState.scratchA); GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(manager, GameState.secondaryId) + 2880L * JitterTimer.getWidthAt(manager, GameState.secondaryId) / 5760L + 28800L), (int)(JitterTimer.getYAt(manager, GameState.secondaryId) + 532800L));
        // slotM is set before the slotL lookup and before applyTurtleBuyChoice, so both see the
        // value. It is written only when persistentVars[113] is 0; otherwise slotM is left
        // unchanged.
        if (GameState.persistentVars[113] == 0) {
            GameState.slotM.put(GameState.scratchA, 2880);
        } { PairList children = (PairList)GameState.slotL.get(GameState.secondaryId); if (children.depth > 0) { GameState.slotL.put(GameState.secondaryId, children.clone()); children = (PairList)GameState.slotL.get(GameState.secondaryId); } children.findIndex(GameState.scratchA); } applyTurtleBuyChoice(GameState.scratchA); GameState.slotN.put(GameState.scratchA, 2880);
        // Text override for the right button, using strings 284 and 285, under the same
        // persistentVars[113] test.
        if (GameState.persistentVars[113] == 2880) {
            manager.getSpriteModel(GameState.scratchA).setText(0, ResourceManager.strings[284]);
            manager.getSpriteModel(GameState.scratchA).setText(1, ResourceManager.strings[285]);
        } GameState.scratchA = innerScratch; GameState.secondaryId = innerTarget; }}
        // The nested block has already restored scratchA to this handler's id. Texts 2 and 3
        // therefore go to the parent sprite, not the last button, and both get the same rounded
        // timeThresholds[14].
        manager.getSpriteModel(GameState.scratchA).setText(2, Integer.toString(Scale.roundToUnits(GameState.timeThresholds[14])));
        manager.getSpriteModel(GameState.scratchA).setText(3, Integer.toString(Scale.roundToUnits(GameState.timeThresholds[14])));
        GameState.scratchA = savedScratch;
        GameState.currentId = savedSlot;
        GameState.handlerA = savedHandler;
    }

    /**
     * Runs selectItem on every member of group 108, then empties the id's slotB list.
     */
    public static final void resetBoard(int id)
    {
        SpriteManager manager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedSlot = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = id;
        { IntList group = SpriteManager.groups[108]; SpriteManager.groupLocks[108]++;
        for (int i = 0; i < group.size; i++) { if (group.data[i] != -1) { GameState.currentId = group.data[i];
        // After the loop, a non-empty slotB list is replaced in the table by its clone and re-read
        // before clear() runs. clear() therefore acts on whatever slotB now holds for the id; an
        // empty list is cleared in place.
        GameApi.selectItem(manager, GameState.currentId, true);
        }} SpriteManager.groupLocks[108]--; if (SpriteManager.groupLocks[108] < 0) SpriteManager.groupLocks[108] = 0; }
        { PairList children = (PairList)GameState.slotB.get(GameState.scratchA); if (children.depth > 0) { GameState.slotB.put(GameState.scratchA, children.clone()); children = (PairList)GameState.slotB.get(GameState.scratchA); } children.clear(); }
        GameState.scratchA = savedScratch;
        GameState.currentId = savedSlot;
        GameState.handlerA = savedHandler;
    }

    /**
     * Sets the same value on the sprite itself and on every live member of its slotG list. value
     * is cast to int, so only its low 32 bits are passed.
     */
    public static final void applyValueToGroup(int id, long value)
    {
        SpriteManager manager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedSlot = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = id;
        GameState.persistenceHandler = manager.getSprite(GameState.scratchA);
        GameApi.setValue(GameState.persistenceHandler, (int)value + 0);
        // The members list is locked while its entries are walked and unlocked afterwards. Entries
        // for which isLive is false are skipped, and each live entry's key becomes currentId for
        // the lookup.
        int innerSlot = GameState.currentId; { PairList members = (PairList)GameState.slotG.get(GameState.scratchA); members.lock(); for (int i = 0; i < members.size(); i++) { if (members.isLive(i)) { GameState.currentId = members.keyAt(i);
        // Each member is looked up by its own key, so persistenceHandler is repointed per member
        // and ends on the last live one.
        GameState.persistenceHandler = manager.getSprite(GameState.currentId);
        GameApi.setValue(GameState.persistenceHandler, (int)value + 0);
        } } members.unlock(); }
        // currentId is first put back to the value seen before the loop, then to the handler's
        // saved value; both are the same at this point.
        GameState.currentId = innerSlot; GameState.scratchA = savedScratch;
        GameState.currentId = savedSlot;
        GameState.handlerA = savedHandler;
    }

    /**
     * Sets the sprite's value to value times factor divided by 2880, then calls notifyHolders with
     * the same id.
     */
    public static final void applyScaledValue(int id, long value, long factor)
    {
        SpriteManager manager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedSlot = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = id;
        GameState.persistenceHandler = manager.getSprite(GameState.scratchA);
        // The product is formed in long before dividing, so it does not wrap in int. Example:
        // value 5760 and factor 4320 give 5760 * 4320 / 2880 = 8640. Division truncates toward
        // zero.
        GameApi.setValue(GameState.persistenceHandler, (int)(value * factor / 2880L) + 0);
        // notifyHolders runs only after the new value has been set.
        notifyHolders(GameState.scratchA);
        GameState.scratchA = savedScratch;
        GameState.currentId = savedSlot;
        GameState.handlerA = savedHandler;
    }

    /**
     * Spawns layout 282 through loadSprite and places it 11520 to the right of the parent's
     * right edge. Its vertical centre sits 8640 below the parent's top-left y minus half the
     * parent's height.
     */
    public static final void placeSunEventsOffset(int id)
    {
        SpriteManager manager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedSlot = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = id;
        { CommandDispatch layout = CommandDispatch.instance;
        // In the y formula, each 2880 * h / 5760 is a half-height. Example: parent y 100000 and
        // height 40000 with child height 20000 give 100000 - 20000 + 10000 + 8640 = 98640. The x
        // sum is widened to long before the additions.
        int spawned = CommandDispatch.loadSprite(282, JitterTimer.getPeriodTicks(manager), JitterTimer.getCycleTicks(manager), Integer.MAX_VALUE, false, true);
        { int innerScratch = GameState.scratchA; int innerTarget = GameState.secondaryId; GameState.secondaryId = GameState.scratchA; GameState.scratchA = spawned; GameState.persistenceHandler = manager.getSprite(GameState.scratchA); GameApi.setCells(GameState.persistenceHandler, (int)((long)JitterTimer.getXAt(manager, GameState.secondaryId) + JitterTimer.getWidthAt(manager, GameState.secondaryId) + 11520L), (int)(JitterTimer.getYAt(manager, GameState.secondaryId) - 2880L * JitterTimer.getHeightAt(manager, GameState.secondaryId) / 5760L + 2880L * JitterTimer.getHeightAt(manager, GameState.scratchA) / 5760L + 8640L));
        // Only scratchA and secondaryId are restored here; currentId is never changed in this
        // block, so the outer restore below covers it.
        GameState.scratchA = innerScratch; GameState.secondaryId = innerTarget; }}
        GameState.scratchA = savedScratch;
        GameState.currentId = savedSlot;
        GameState.handlerA = savedHandler;
    }

/*
 * Script handlers that act on one sprite index at a time and keep several sprites in step. They
 * create child sprites placed relative to a parent and record them in the parent's PairList
 * entries. They push per-sprite values down to linked lists and sprite groups, and they reset
 * per-sprite counters. All of them share the static GameState registers: scratchA holds the sprite
 * being worked on, secondaryId holds the parent inside a nested block, currentId holds the element of
 * the current loop, and persistenceHandler holds the Sprite that the next GameApi call acts on.
 * Because GameApi calls act on persistenceHandler, it is reloaded with sm.getSprite before each
 * call that targets a different sprite.
 */


/**
 * Script handlers. Each one saves the shared GameState context registers,
 * works on the given sprite and restores the registers before returning.
 */
	/**
	 * Fetches the sprite for idx and calls setKeyState on it with key 2 and false. The registers
	 * are swapped around the call so that nested handlers see idx in scratchA.
	 */
	public static final void refreshPosition(int idx) {
		SpriteManager sm = GameCanvas.instance.renderer;
		int captured_idx = GameState.scratchA;
		int captured_spr_ref = GameState.currentId;
		IntList captured_comp_keys = GameState.handlerA;
		GameState.scratchA = idx;
		// The sprite must be looked up after scratchA is set, because getSprite reads the index
		// from that register.
		GameState.persistenceHandler = sm.getSprite(
				GameState.scratchA);
		GameApi.setKeyState(
				GameState.persistenceHandler, 2, false);
		GameState.scratchA = captured_idx;
		GameState.currentId = captured_spr_ref;
		GameState.handlerA = captured_comp_keys;
	}

	/**
	 * Loads two sprites, with codes 288 and 286, at the renderer's period and cycle ticks. Both
	 * are linked to idx: the first through slotF and the second through slotB. The first one's
	 * position is stored in slotE and slotD and is then reused to place the second, so the two
	 * blocks must run in this order.
	 */
	public static final void recalcAspects(int idx) {
		SpriteManager sm = GameCanvas.instance.renderer;
		int captured_idx = GameState.scratchA;
		int captured_spr_ref = GameState.currentId;
		IntList captured_comp_keys = GameState.handlerA;
		GameState.scratchA = idx;
		// Integer.MAX_VALUE and the two booleans are passed through unchanged to loadSprite. The
		// returned id is the new sprite, which the nested block then treats as scratchA.
		int new_spr_ref_p = CommandDispatch.instance
				.loadSprite(288, JitterTimer.getPeriodTicks(sm),
						JitterTimer.getCycleTicks(sm),
						Integer.MAX_VALUE, false, true);
		// Opens a nested context. secondaryId takes the handler's idx as the parent, and scratchA
		// takes the new sprite, so the lines below read the child through scratchA and the parent
		// through secondaryId.
		int captured_idx_a = GameState.scratchA;
		int captured_spr_ref_a = GameState.secondaryId;
		GameState.secondaryId = GameState.scratchA;
		GameState.scratchA = new_spr_ref_p;
		CommandDispatch.dispatchEvent(new_spr_ref_p);
		GameState.persistenceHandler = sm.getSprite(
				GameState.scratchA);
		GameApi.updateItem(sm, GameState.persistenceHandler,
				5760, true);
		// The PairList kept in slotF for the parent receives the child id. The cast needs the
		// entry to be a PairList.
		PairList lst_a = (PairList) GameState.slotF.get(GameState.secondaryId);
		// copy the shared list before changing it
		if (lst_a.depth > 0) {
			GameState.slotF.put(GameState.secondaryId,
					lst_a.clone());
			lst_a = (PairList) GameState.slotF.get(GameState.secondaryId);
		}
		lst_a.findIndex(GameState.scratchA);
		// Centres the child horizontally, since 2880*(shortSpan - width)/5760 is half the free
		// span. For example, a shortSpan of 11520 and a width of 2880 give an x of periodTicks +
		// 4320. The y is cycleTicks + 40320. The products are computed in long so that they cannot
		// overflow int before the division.
		GameApi.setCells(GameState.persistenceHandler,
				(int) (JitterTimer.getPeriodTicks(sm)
						+ 2880L * ((long) JitterTimer.getShortSpan(GameCanvas.instance)
								- JitterTimer.getWidthAt(sm,
										GameState.scratchA))
						/ 5760L),
				(int) (JitterTimer.getCycleTicks(sm) + 40320L));
		// Records the child's x and y under the parent's key. The second block reads these two
		// entries to place the 286 sprite at the same point.
		GameState.slotE.put(GameState.secondaryId, new Integer(
				JitterTimer.getXAt(sm, GameState.scratchA)));
		GameState.slotD.put(GameState.secondaryId, new Integer(
				JitterTimer.getYAt(sm, GameState.scratchA)));
		GameState.persistenceHandler = sm.getSprite(
				GameState.secondaryId);
		// Moves the parent 34560 to the right of the child and centres it vertically on the child.
		// For example, a child height of 5760 and a parent height of 2880 give y = childY + 2880 -
		// 1440 = childY + 1440.
		GameApi.setCells(GameState.persistenceHandler,
				(int) (JitterTimer.getXAt(sm, GameState.scratchA)
						+ 34560L),
				(int) (JitterTimer.getYAt(sm, GameState.scratchA)
						+ 2880L
								* JitterTimer.getHeightAt(
										sm, GameState.scratchA)
								/ 5760L
						- 2880L
								* JitterTimer.getHeightAt(sm,
										GameState.secondaryId)
								/ 5760L));
		GameState.persistenceHandler = sm.getSprite(
				GameState.scratchA);
		GameApi.setVisible(GameState.persistenceHandler,
				false);
		// The child inherits the parent's slotI value as its slotZ2. notifyChildren later passes
		// slotZ2 on to the members of group 286. The cast and intValue need slotI to hold a
		// non-null Integer for the parent.
		GameState.slotZ2.put(GameState.scratchA,
				new Integer((int) (long) ((Integer) GameState.slotI
						.get(GameState.secondaryId)).intValue()));
		// Restoring scratchA to idx here means that the second loadSprite and its block treat idx
		// as the parent again.
		GameState.scratchA = captured_idx_a;
		GameState.secondaryId = captured_spr_ref_a;
		new_spr_ref_p = CommandDispatch.instance
				.loadSprite(286, JitterTimer.getPeriodTicks(sm),
						JitterTimer.getCycleTicks(sm),
						Integer.MAX_VALUE, false, true);
		int captured_idx_b = GameState.scratchA;
		int captured_spr_ref_b = GameState.secondaryId;
		GameState.secondaryId = GameState.scratchA;
		GameState.scratchA = new_spr_ref_p;
		GameState.persistenceHandler = sm.getSprite(
				GameState.scratchA);
		// Places the second child at the coordinates saved from the first child, so the two
		// overlap.
		GameApi.setCells(GameState.persistenceHandler,
				(int) (long) ((Integer) GameState.slotE
						.get(GameState.secondaryId)).intValue(),
				(int) (long) ((Integer) GameState.slotD
						.get(GameState.secondaryId)).intValue());
		// Uses the same copy-before-change rule as slotF, here for the parent's slotB list.
		lst_a = (PairList) GameState.slotB.get(GameState.secondaryId);
		if (lst_a.depth > 0) {
			GameState.slotB.put(GameState.secondaryId,
					lst_a.clone());
			lst_a = (PairList) GameState.slotB.get(GameState.secondaryId);
		}
		lst_a.findIndex(GameState.scratchA);
		GameApi.updateItem(sm, GameState.persistenceHandler,
				17280, true);
		GameApi.setVisible(GameState.persistenceHandler,
				false);
		GameState.slotZ2.put(GameState.scratchA,
				new Integer((int) (long) ((Integer) GameState.slotI
						.get(GameState.secondaryId)).intValue()));
		// The inner registers are restored first and the outer ones last, so every register ends
		// as it was when the handler was entered.
		GameState.scratchA = captured_idx_b;
		GameState.secondaryId = captured_spr_ref_b;
		GameState.scratchA = captured_idx;
		GameState.currentId = captured_spr_ref;
		GameState.handlerA = captured_comp_keys;
	}

	/**
	 * For each live key in the PairList held in slotJ for idx, calls raiseLimit with that key and
	 * idx's slotI value. Keys whose slots are not live are skipped.
	 */
	public static final void refreshAllEntries(int idx) {
		SpriteManager sm = GameCanvas.instance.renderer;
		int captured_idx = GameState.scratchA;
		int captured_spr_ref = GameState.currentId;
		IntList captured_comp_keys = GameState.handlerA;
		GameState.scratchA = idx;
		int captured_spr_ref_b = GameState.currentId;
		PairList cp_refc = (PairList) GameState.slotJ
				.get(GameState.scratchA);
		// The list is locked for the whole loop and unlocked after it. Code that changes the list
		// while depth is positive stores a clone first, so this loop keeps walking the same
		// object.
		cp_refc.lock();
		for (int pi = 0; pi < cp_refc.size(); pi++) {
			if (cp_refc.isLive(pi)) {
				GameState.currentId = cp_refc.keyAt(pi);
				// slotI is read again on every pass rather than once, so the loop sees any change
				// raiseLimit makes to idx's entry.
				raiseLimit(GameState.currentId,
						(int) (long) ((Integer) GameState.slotI
								.get(GameState.scratchA)).intValue());
			}
		}
		cp_refc.unlock();
		// Restores currentId from the inner capture. The outer restore below sets the same
		// register again.
		GameState.currentId = captured_spr_ref_b;
		GameState.scratchA = captured_idx;
		GameState.currentId = captured_spr_ref;
		GameState.handlerA = captured_comp_keys;
	}

	/**
	 * Shows the sprite and inserts item 55. Then, for every member of group 286, calls
	 * notifyIfMatched with that member and this sprite's slotZ2 value.
	 */
	public static final void notifyChildren(int idx) {
		SpriteManager sm = GameCanvas.instance.renderer;
		int captured_idx = GameState.scratchA;
		int captured_spr_ref = GameState.currentId;
		IntList captured_comp_keys = GameState.handlerA;
		GameState.scratchA = idx;
		GameState.persistenceHandler = sm.getSprite(
				GameState.scratchA);
		GameApi.setVisible(GameState.persistenceHandler,
				true);
		GameApi.insertItem(sm, GameState.persistenceHandler,
				55, true);
		// groupLocks[286] is raised while the group is iterated. A data entry of -1 marks an empty
		// slot, and these are skipped.
		IntList iterList = SpriteManager.groups[286];
		SpriteManager.groupLocks[286]++;
		for (int gi = 0; gi < iterList.size; gi++) {
			if (iterList.data[gi] != -1) {
				GameState.currentId = iterList.data[gi];
				notifyIfMatched(GameState.currentId,
						(int) (long) ((Integer) GameState.slotZ2.get(
								GameState.scratchA)).intValue());
			}
		}
		// Lowers the counter and clamps it at zero, so the lock count never goes negative.
		SpriteManager.groupLocks[286]--;
		if (SpriteManager.groupLocks[286] < 0) {
			SpriteManager.groupLocks[286] = 0;
		}
		GameState.scratchA = captured_idx;
		GameState.currentId = captured_spr_ref;
		GameState.handlerA = captured_comp_keys;
	}

	/**
	 * Makes the sprite visible and then calls addEntry with code 35, the index, the Sprite's own
	 * id and 50.
	 */
	public static final void updateAngles(int idx) {
		SpriteManager sm = GameCanvas.instance.renderer;
		int captured_idx = GameState.scratchA;
		int captured_spr_ref = GameState.currentId;
		IntList captured_comp_keys = GameState.handlerA;
		GameState.scratchA = idx;
		GameState.persistenceHandler = sm.getSprite(
				GameState.scratchA);
		GameApi.setVisible(GameState.persistenceHandler,
				true);
		GameApi.addEntry(35, GameState.scratchA,
				(GameState.persistenceHandler).id, 50, false);
		GameState.scratchA = captured_idx;
		GameState.currentId = captured_spr_ref;
		GameState.handlerA = captured_comp_keys;
	}

	/**
	 * Makes the sprite visible and inserts item 55, which is the same opening as notifyChildren
	 * without the group walk.
	 */
	public static final void markDirty(int idx) {
		SpriteManager sm = GameCanvas.instance.renderer;
		int captured_idx = GameState.scratchA;
		int captured_spr_ref = GameState.currentId;
		IntList captured_comp_keys = GameState.handlerA;
		GameState.scratchA = idx;
		GameState.persistenceHandler = sm.getSprite(
				GameState.scratchA);
		GameApi.setVisible(GameState.persistenceHandler,
				true);
		GameApi.insertItem(sm, GameState.persistenceHandler,
				55, true);
		GameState.scratchA = captured_idx;
		GameState.currentId = captured_spr_ref;
		GameState.handlerA = captured_comp_keys;
	}

	/**
	 * Moves the sprite and every live sprite in its slotG list to layer 432000. It then clears
	 * slotN, sets a cursor offset on the children and on the sprite, and finally calls resetBoard.
	 */
	public static final void resetSchedule(int idx) {
		SpriteManager sm = GameCanvas.instance.renderer;
		int captured_idx = GameState.scratchA;
		int captured_spr_ref = GameState.currentId;
		IntList captured_comp_keys = GameState.handlerA;
		GameState.scratchA = idx;
		GameState.persistenceHandler = sm.getSprite(
				GameState.scratchA);
		GameApi.setLayer(GameState.persistenceHandler, 432000);
		int captured_spr_ref_b = GameState.currentId;
		PairList cp_refc = (PairList) GameState.slotG
				.get(GameState.scratchA);
		cp_refc.lock();
		for (int pi = 0; pi < cp_refc.size(); pi++) {
			if (cp_refc.isLive(pi)) {
				GameState.currentId = cp_refc.keyAt(pi);
				GameState.persistenceHandler = sm.getSprite(
						GameState.currentId);
				GameApi.setLayer(GameState.persistenceHandler, 432000);
			}
		}
		cp_refc.unlock();
		GameState.currentId = captured_spr_ref_b;
		// slotN is set to zero before resetBoard runs, so resetBoard sees the cleared counter.
		GameState.slotN.put(GameState.scratchA, new Integer(0));
		captured_spr_ref_b = GameState.currentId;
		PairList cp_refc2 = (PairList) GameState.slotG.get(GameState.scratchA);
		cp_refc2.lock();
		for (int pi = 0; pi < cp_refc2.size(); pi++) {
			if (cp_refc2.isLive(pi)) {
				GameState.currentId = cp_refc2.keyAt(pi);
				GameState.persistenceHandler = sm.getSprite(GameState.currentId);
				// The offset is the negated magnitude of count*1920/2880, and the count is read
				// from the parent (scratchA), not from the child. For example, a count of 2880
				// gives 1920 and therefore a cursor of -1920. A count of 100 gives 66, because
				// integer division truncates.
				GameApi.setCursor(GameState.persistenceHandler, (int) (0L
						- 2880L * Math.abs(JitterTimer.getCountAt(sm, GameState.scratchA) * 1920L
								/ 2880L)
						/ 2880L));
			}
		}
		cp_refc2.unlock();
		GameState.currentId = captured_spr_ref_b;
		GameState.persistenceHandler = sm.getSprite(
				GameState.scratchA);
		// The grouping differs from the child loop, but the result is the same:
		// |count*1920/2880|*2880/2880 returns the magnitude unchanged, which is then negated.
		GameApi.setCursor(GameState.persistenceHandler, (int) (0L
				- Math.abs(JitterTimer.getCountAt(sm, GameState.scratchA)
						* 1920L / 2880L)
						* 2880L
				/ 2880L));
		resetBoard(GameState.scratchA);
		GameState.scratchA = captured_idx;
		GameState.currentId = captured_spr_ref;
		GameState.handlerA = captured_comp_keys;
	}

	/**
	 * Counterpart of resetSchedule for a sprite that comes to rest on a holder: the sprite and
	 * every live sprite in its slotG list get alpha and layer 0, as placeMarker gives them on
	 * landing, and slotN is set to 2880.
	 */
	public static final void applyCountdownReset(int idx) {
		SpriteManager sm = GameCanvas.instance.renderer;
		int captured_idx = GameState.scratchA;
		int captured_spr_ref = GameState.currentId;
		IntList captured_comp_keys = GameState.handlerA;
		GameState.scratchA = idx;
		GameState.persistenceHandler = sm.getSprite(GameState.scratchA);
		GameApi.setAlpha(GameState.persistenceHandler, 0);
		GameApi.setLayer(GameState.persistenceHandler, 0);
		int captured_spr_ref_b = GameState.currentId;
		PairList cp_refc = (PairList) GameState.slotG.get(GameState.scratchA);
		cp_refc.lock();
		for (int pi = 0; pi < cp_refc.size(); pi++) {
			if (cp_refc.isLive(pi)) {
				GameState.currentId = cp_refc.keyAt(pi);
				GameState.persistenceHandler = sm.getSprite(GameState.currentId);
				GameApi.setAlpha(GameState.persistenceHandler, 0);
				GameApi.setLayer(GameState.persistenceHandler, 0);
			}
		}
		cp_refc.unlock();
		GameState.currentId = captured_spr_ref_b;
		GameState.slotN.put(GameState.scratchA, new Integer(2880));
		GameState.scratchA = captured_idx;
		GameState.currentId = captured_spr_ref;
		GameState.handlerA = captured_comp_keys;
	}

	/**
	 * Acts only when the sprite's slotN equals val and is no greater than persistentVars[11].
	 * Group 11 members then get clearActiveLists, and group 12 members get layoutAt with 8640 -
	 * slotN.
	 */
	public static final void onCounterReached(int idx, long val) {
		SpriteManager sm = GameCanvas.instance.renderer;
		int captured_idx = GameState.scratchA;
		int captured_spr_ref = GameState.currentId;
		IntList captured_comp_keys = GameState.handlerA;
		GameState.scratchA = idx;
		// Both checks read the same slotN entry. If slotN is 3000 and persistentVars[11] is 2880,
		// nothing runs even when val is 3000.
		if ((long) ((Integer) GameState.slotN.get(
				GameState.scratchA)).intValue() == val
				&& (long) ((Integer) GameState.slotN.get(
						GameState.scratchA)).intValue() <= GameState.persistentVars[11]) {
			IntList iterList = SpriteManager.groups[11];
			SpriteManager.groupLocks[11]++;
			for (int gi = 0; gi < iterList.size; gi++) {
				if (iterList.data[gi] != -1) {
					GameState.currentId = iterList.data[gi];
					clearActiveLists(GameState.currentId);
				}
			}
			SpriteManager.groupLocks[11]--;
			if (SpriteManager.groupLocks[11] < 0) {
				SpriteManager.groupLocks[11] = 0;
			}
			// The remaining count is 8640 - slotN. For example, a slotN of 2880 stores 5760, and
			// that same value is passed to each group 12 member.
			GameState.persistentVars[38] = (int) (8640L
					- ((Integer) GameState.slotN.get(
							GameState.scratchA)).intValue());
			iterList = SpriteManager.groups[12];
			SpriteManager.groupLocks[12]++;
			for (int gi = 0; gi < iterList.size; gi++) {
				if (iterList.data[gi] != -1) {
					GameState.currentId = iterList.data[gi];
					layoutAt(GameState.currentId,
							(int) (8640L
									- ((Integer) GameState.slotN.get(
											GameState.scratchA)).intValue()));
				}
			}
			SpriteManager.groupLocks[12]--;
			if (SpriteManager.groupLocks[12] < 0) {
				SpriteManager.groupLocks[12] = 0;
			}
		}
		GameState.scratchA = captured_idx;
		GameState.currentId = captured_spr_ref;
		GameState.handlerA = captured_comp_keys;
	}

	/**
	 * Sets the sprite's colour to val*limit/2880. For example, a val of 2880 and a limit of 1440
	 * give 1440. The product is taken in long, and the cast back to int keeps only the low 32 bits
	 * if the result is too large.
	 */
	public static final void setOffset2(int idx, long val, long limit) {
		SpriteManager sm = GameCanvas.instance.renderer;
		int captured_idx = GameState.scratchA;
		int captured_spr_ref = GameState.currentId;
		IntList captured_comp_keys = GameState.handlerA;
		GameState.scratchA = idx;
		GameState.persistenceHandler = sm.getSprite(
				GameState.scratchA);
		GameApi.setColor(GameState.persistenceHandler,
				(int) (val * limit / 2880L) + 0);
		GameState.scratchA = captured_idx;
		GameState.currentId = captured_spr_ref;
		GameState.handlerA = captured_comp_keys;
	}

	/**
	 * Always lowers the sprite's slotA by 144000. The remaining work runs only when slotN is 2880
	 * and slotY2 is zero.
	 */
	public static final void advanceDay(int idx) {
		SpriteManager sm = GameCanvas.instance.renderer;
		int captured_idx = GameState.scratchA;
		int captured_spr_ref = GameState.currentId;
		IntList captured_comp_keys = GameState.handlerA;
		GameState.scratchA = idx;
		GameState.slotA.put(GameState.scratchA,
				new Integer(((Integer) GameState.slotA.get(
						GameState.scratchA)).intValue() - 144000));
		// Both conditions must hold. If slotN is 2880 but slotY2 is not zero, only the slotA change
		// above takes effect.
		if ((long) ((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L
				&& (long) ((Integer) GameState.slotY2.get(GameState.scratchA))
						.intValue() == 0L) {
			GameState.slotN.put(GameState.scratchA,
					new Integer(0));
			GameState.slotP2.put(GameState.scratchA,
					new Integer(0));
			GameState.timeThresholds[5] = 0;
			GameState.persistenceHandler = sm.getSprite(
					GameState.scratchA);
			GameApi.setColor(GameState.persistenceHandler, 0);
			int captured_spr_ref_b = GameState.currentId;
			PairList cp_refc = (PairList) GameState.slotG
					.get(GameState.scratchA);
			cp_refc.lock();
			for (int pi = 0; pi < cp_refc.size(); pi++) {
				if (cp_refc.isLive(pi)) {
					GameState.currentId = cp_refc.keyAt(pi);
					GameState.persistenceHandler = sm.getSprite(
							GameState.currentId);
					GameApi.setColor(
							GameState.persistenceHandler, 0);
				}
			}
			cp_refc.unlock();
			GameState.currentId = captured_spr_ref_b;
			IntList iterList = SpriteManager.groups[61];
			SpriteManager.groupLocks[61]++;
			for (int gi = 0; gi < iterList.size; gi++) {
				if (iterList.data[gi] != -1) {
					GameState.currentId = iterList.data[gi];
					GameState.slotV2.put(GameState.currentId,
							new Integer(0));
				}
			}
			SpriteManager.groupLocks[61]--;
			if (SpriteManager.groupLocks[61] < 0) {
				SpriteManager.groupLocks[61] = 0;
			}
			// Item 9 is inserted unless persistentVars[114] is exactly 2880, in which case item 10
			// is inserted.
			if (GameState.persistentVars[114] != 2880L) {
				GameState.persistenceHandler = sm.getSprite(
						GameState.scratchA);
				GameApi.insertItem(sm, GameState.persistenceHandler,
						9, true);
			} else {
				GameState.persistenceHandler = sm.getSprite(
						GameState.scratchA);
				GameApi.insertItem(sm, GameState.persistenceHandler,
						10, true);
			}
			// When slotQ2 is zero, only alpha and layer are set, on the sprite and its slotG
			// children. Otherwise, the linked lists are emptied and the board is rebuilt.
			if ((long) ((Integer) GameState.slotQ2.get(
					GameState.scratchA)).intValue() == 0L) {
				GameState.persistenceHandler = sm.getSprite(
						GameState.scratchA);
				// The alpha is -(489600*slotT2/2880), which is -170 per unit of slotT2. For example,
				// a slotT2 of 2880 gives -489600. The children get the same value, taken from the
				// parent's slotT2.
				GameApi.setAlpha(GameState.persistenceHandler,
						(int) (0L
								- 489600L * ((Integer) GameState.slotT2.get(GameState.scratchA))
										.intValue()
								/ 2880L));
				GameApi.setLayer(GameState.persistenceHandler,
						432000);
				captured_spr_ref_b = GameState.currentId;
				PairList cp_refc2 = (PairList) GameState.slotG.get(GameState.scratchA);
				cp_refc2.lock();
				for (int pi = 0; pi < cp_refc2.size(); pi++) {
					if (cp_refc2.isLive(pi)) {
						GameState.currentId = cp_refc2.keyAt(pi);
						GameState.persistenceHandler = sm.getSprite(GameState.currentId);
						GameApi.setAlpha(GameState.persistenceHandler,
								(int) (0L
										- 489600L * ((Integer) GameState.slotT2.get(GameState.scratchA))
												.intValue()
										/ 2880L));
						GameApi.setLayer(
								GameState.persistenceHandler, 432000);
					}
				}
				cp_refc2.unlock();
				GameState.currentId = captured_spr_ref_b;
			} else {
				// Every live key in slotH gets updateSignalStates before the list is cleared
				// below, so those calls still see their entries.
				int captured_spr_ref_b2 = GameState.currentId;
				PairList cp_ng = (PairList) GameState.slotH.get(GameState.scratchA);
				cp_ng.lock();
				for (int pi = 0; pi < cp_ng.size(); pi++) {
					if (cp_ng.isLive(pi)) {
						GameState.currentId = cp_ng.keyAt(pi);
						updateSignalStates(GameState.currentId);
					}
				}
				cp_ng.unlock();
				GameState.currentId = captured_spr_ref_b2;
				// Clearing goes through copy-before-change. If depth is positive, the clone stored
				// in slotH is the one that is cleared, and the original object is left as it was.
				PairList cp_rem = (PairList) GameState.slotH.get(GameState.scratchA);
				if (cp_rem.depth > 0) {
					GameState.slotH.put(GameState.scratchA,
							cp_rem.clone());
					cp_rem = (PairList) GameState.slotH.get(GameState.scratchA);
				}
				cp_rem.clear();
				PairList cp_refc3 = (PairList) GameState.slotJ
						.get(GameState.scratchA);
				if (cp_refc3.depth > 0) {
					GameState.slotJ.put(GameState.scratchA,
							cp_refc3.clone());
					cp_refc3 = (PairList) GameState.slotJ.get(GameState.scratchA);
				}
				cp_refc3.clear();
				GameState.persistenceHandler = sm.getSprite(
						GameState.scratchA);
				GameApi.setAlpha(GameState.persistenceHandler, 0);
				GameApi.setLayer(GameState.persistenceHandler,
						432000);
				captured_spr_ref_b2 = GameState.currentId;
				PairList cp_refc4 = (PairList) GameState.slotG
						.get(GameState.scratchA);
				cp_refc4.lock();
				for (int pi = 0; pi < cp_refc4.size(); pi++) {
					if (cp_refc4.isLive(pi)) {
						GameState.currentId = cp_refc4.keyAt(pi);
						GameState.persistenceHandler = sm.getSprite(
								GameState.currentId);
						GameApi.setAlpha(
								GameState.persistenceHandler, 0);
						GameApi.setLayer(
								GameState.persistenceHandler, 432000);
					}
				}
				cp_refc4.unlock();
				GameState.currentId = captured_spr_ref_b2;
				GameState.slotQ2.put(GameState.scratchA,
						new Integer(0));
				GameState.slotZ2.put(GameState.scratchA,
						new Integer(0));
				// slotQ2 and slotZ2 are already zero when resetBoard runs. Group 21 members are
				// refreshed afterwards.
				resetBoard(GameState.scratchA);
				iterList = SpriteManager.groups[21];
				SpriteManager.groupLocks[21]++;
				for (int gi = 0; gi < iterList.size; gi++) {
					if (iterList.data[gi] != -1) {
						GameState.currentId = iterList.data[gi];
						refreshTimer247(GameState.currentId);
					}
				}
				SpriteManager.groupLocks[21]--;
				if (SpriteManager.groupLocks[21] < 0) {
					SpriteManager.groupLocks[21] = 0;
				}
				// The test here is persistentVars[114] == 0, not the != 2880 test used above. With
				// a value of 2880, both branches insert item 10. With a value such as 5760, this
				// branch inserts item 10, while the earlier check inserted item 9.
				if (GameState.persistentVars[114] == 0L) {
					GameState.persistenceHandler = sm.getSprite(
							GameState.scratchA);
					GameApi.insertItem(sm,
							GameState.persistenceHandler, 9, true);
				} else {
					GameState.persistenceHandler = sm.getSprite(
							GameState.scratchA);
					GameApi.insertItem(sm,
							GameState.persistenceHandler, 10, true);
				}
			}
			// This runs on both slotQ2 paths, as long as the slotN and slotY2 condition held.
			iterList = SpriteManager.groups[84];
			SpriteManager.groupLocks[84]++;
			for (int gi = 0; gi < iterList.size; gi++) {
				if (iterList.data[gi] != -1) {
					GameState.currentId = iterList.data[gi];
					triggerCheckEleven(GameState.currentId);
				}
			}
			SpriteManager.groupLocks[84]--;
			if (SpriteManager.groupLocks[84] < 0) {
				SpriteManager.groupLocks[84] = 0;
			}
			// Only an exact timeThresholds[0] of 138240 resets slotM to zero for every member of
			// group 30.
			if (GameState.timeThresholds[0] == 138240L) {
				iterList = SpriteManager.groups[30];
				SpriteManager.groupLocks[30]++;
				for (int gi = 0; gi < iterList.size; gi++) {
					if (iterList.data[gi] != -1) {
						GameState.currentId = iterList.data[gi];
						GameState.slotM.put(GameState.currentId,
								new Integer(0));
					}
				}
				SpriteManager.groupLocks[30]--;
				if (SpriteManager.groupLocks[30] < 0) {
					SpriteManager.groupLocks[30] = 0;
				}
			}
		}
		GameState.scratchA = captured_idx;
		GameState.currentId = captured_spr_ref;
		GameState.handlerA = captured_comp_keys;
	}

	/**
	 * Builds a sprite from dataShortRows[132] and centres it in the span. It then adds a code 206
	 * sprite linked through the new sprite's slotM. When val is 2880, it also adds a code 177
	 * sprite below it, linked through slotK.
	 */
	public static final void createSnapshot(int idx, long val) {
		SpriteManager sm = GameCanvas.instance.renderer;
		int captured_idx = GameState.scratchA;
		int captured_spr_ref = GameState.currentId;
		IntList captured_comp_keys = GameState.handlerA;
		GameState.scratchA = idx;
		int spr_ref = sm.addSprite(
				Sprite.create(GameState.dataShortRows[132],
						100, 6, 194, 228,
						JitterTimer.getPeriodTicks(sm),
						JitterTimer.getCycleTicks(sm),
						Integer.MAX_VALUE, null, false));
		int captured_idx_a = GameState.scratchA;
		int captured_spr_ref_b = GameState.secondaryId;
		int captured_spr_ref_c = GameState.currentId;
		// The new sprite becomes scratchA and currentId, and idx is kept in secondaryId, before
		// dispatchEvent runs. Handlers that run inside that call therefore see the new sprite as
		// the current one.
		GameState.secondaryId = GameState.scratchA;
		GameState.scratchA = spr_ref;
		GameState.currentId = spr_ref;
		CommandDispatch.dispatchEvent(spr_ref);
		GameState.persistenceHandler = sm.getSprite(
				GameState.scratchA);
		// Each half is divided separately, so the two truncations can differ from halving the
		// difference. For example, a shortSpan of 11520 and a width of 2881 give 5760 - 1440 =
		// 4320 past periodTicks.
		GameApi.setCells(GameState.persistenceHandler,
				(int) (JitterTimer.getPeriodTicks(sm)
						+ 2880L * JitterTimer.getShortSpan(GameCanvas.instance)
								/ 5760L
						- 2880L * JitterTimer.getWidthAt(sm,
								GameState.scratchA)
								/ 5760L),
				(int) (JitterTimer.getCycleTicks(sm)
						+ 2880L
								* JitterTimer.getLongSpan(
										GameCanvas.instance)
								/ 5760L
						- 2880L * JitterTimer.getHeightAt(sm,
								GameState.scratchA)
								/ 5760L));
		// The viewport uses the sprite's own position relative to the renderer origin and its own
		// width and height.
		GameApi.setViewport(sm, GameState.persistenceHandler,
				false, JitterTimer.getXAt(sm, GameState.scratchA)
						- JitterTimer.getPeriodTicks(sm),
				JitterTimer.getYAt(sm, GameState.scratchA)
						- JitterTimer.getCycleTicks(sm),
				JitterTimer.getWidthAt(sm, GameState.scratchA),
				JitterTimer.getHeightAt(sm, GameState.scratchA));
		// spr_ref is reused for the 206 sprite. The snapshot sprite is still held in scratchA, and
		// the next lines move it into secondaryId.
		spr_ref = CommandDispatch.instance.dispatch(206,
				JitterTimer.getPeriodTicks(sm),
				JitterTimer.getCycleTicks(sm),
				Integer.MAX_VALUE, false, 6, true);
		int captured_idx_b = GameState.scratchA;
		int captured_spr_ref_d = GameState.secondaryId;
		// The parent of this nested block is the snapshot sprite, not idx, because scratchA was
		// switched to it above.
		GameState.secondaryId = GameState.scratchA;
		GameState.scratchA = spr_ref;
		GameState.persistenceHandler = sm.getSprite(
				GameState.scratchA);
		// Places the 206 sprite 43200 up and to the left of the snapshot sprite's origin.
		GameApi.setCells(GameState.persistenceHandler,
				(int) (JitterTimer.getXAt(sm, GameState.secondaryId)
						- 43200L),
				(int) (JitterTimer.getYAt(sm, GameState.secondaryId)
						- 43200L));
		PairList cp_a = (PairList) GameState.slotM
				.get(GameState.secondaryId);
		if (cp_a.depth > 0) {
			GameState.slotM.put(GameState.secondaryId,
					cp_a.clone());
			cp_a = (PairList) GameState.slotM.get(GameState.secondaryId);
		}
		cp_a.findIndex(GameState.scratchA);
		GameState.scratchA = captured_idx_b;
		GameState.secondaryId = captured_spr_ref_d;
		// Restoring the nested registers made scratchA the snapshot sprite again, so the 177
		// sprite is also positioned against the snapshot sprite.
		if (val == 2880L) {
			spr_ref = CommandDispatch.instance.dispatch(177,
					JitterTimer.getPeriodTicks(sm),
					JitterTimer.getCycleTicks(sm),
					Integer.MAX_VALUE, false, 2, true);
			captured_idx_b = GameState.scratchA;
			captured_spr_ref_d = GameState.secondaryId;
			GameState.secondaryId = GameState.scratchA;
			GameState.scratchA = spr_ref;
			GameState.persistenceHandler = sm.getSprite(
					GameState.scratchA);
			// Centres the 177 sprite horizontally under the parent and places it 14400 below the
			// parent's bottom edge. For example, a parent at x 0 with width 5760 and a child of
			// width 2880 give an x of 1440.
			GameApi.setCells(GameState.persistenceHandler,
					(int) (JitterTimer.getXAt(sm, GameState.secondaryId)
							+ 2880L * JitterTimer.getWidthAt(sm, GameState.secondaryId) / 5760L
							- 2880L * JitterTimer.getWidthAt(sm, GameState.scratchA)
									/ 5760L),
					(int) ((long) JitterTimer.getYAt(sm, GameState.secondaryId)
							+ JitterTimer.getHeightAt(sm, GameState.secondaryId)
							+ 14400L));
			// clearTimerSlot is called for the 177 sprite before it is linked into the parent's
			// slotK list.
			clearTimerSlot(GameState.scratchA);
			PairList cp_b = (PairList) GameState.slotK
					.get(GameState.secondaryId);
			if (cp_b.depth > 0) {
				GameState.slotK.put(GameState.secondaryId,
						cp_b.clone());
				cp_b = (PairList) GameState.slotK.get(GameState.secondaryId);
			}
			cp_b.findIndex(GameState.scratchA);
			GameState.scratchA = captured_idx_b;
			GameState.secondaryId = captured_spr_ref_d;
		}
		GameState.scratchA = captured_idx_a;
		GameState.secondaryId = captured_spr_ref_b;
		GameState.currentId = captured_spr_ref_c;
		GameState.scratchA = captured_idx;
		GameState.currentId = captured_spr_ref;
		GameState.handlerA = captured_comp_keys;
	}

	/**
	 * When the value rises, slotG is raised by a bonus for each threshold crossed. slotG is then
	 * always added to timeThresholds[16], even when the value did not rise.
	 */
	public static final void accumulateDelta(int idx, long newVal,
			long prevVal) {
		SpriteManager sm = GameCanvas.instance.renderer;
		int captured_idx = GameState.scratchA;
		int captured_spr_ref = GameState.currentId;
		IntList captured_comp_keys = GameState.handlerA;
		GameState.scratchA = idx;
		if (newVal > prevVal) {
			// Reaching exactly 8640 replaces slotG with 34560 before the crossing bonuses are
			// added. For example, a rise from 0 to 8640 gives 34560 + 23040 + 11520 = 69120.
			if (newVal == 8640L) {
				GameState.slotG.put(GameState.scratchA,
						new Integer(34560));
			}
			// A bonus counts only when prevVal is below the threshold and newVal is at or above
			// it. For example, a rise from 3000 to 6000 adds only 23040.
			if (newVal >= 5760L && prevVal < 5760L) {
				GameState.slotG.put(GameState.scratchA,
						new Integer((int) (((Integer) GameState.slotG
								.get(GameState.scratchA)).intValue()) + 23040));
			}
			if (newVal >= 2880L && prevVal < 2880L) {
				GameState.slotG.put(GameState.scratchA,
						new Integer((int) (((Integer) GameState.slotG
								.get(GameState.scratchA)).intValue()) + 11520));
			}
		}
		// The addition is done in int after unboxing. Calling this with newVal equal to prevVal
		// still adds the current slotG.
		GameState.timeThresholds[16] = (int) (long) ((Integer) GameState.slotG
				.get(GameState.scratchA)).intValue()
				+ GameState.timeThresholds[16];
		GameState.scratchA = captured_idx;
		GameState.currentId = captured_spr_ref;
		GameState.handlerA = captured_comp_keys;
	}

/*
 * Applies scheduled changes to a game entity identified by a slot number and to the entities tied
 * to it, working entirely through the shared static fields of GameState and Registry. Each entry
 * point saves GameState.scratchA, currentId and handlerA, points scratchA at the slot, acts, and
 * then restores the three so the caller's context is left intact. Work spreads in two ways: over a
 * numbered Registry group, whose lock counter is raised during the walk, and over the slot's
 * PairList in GameState.slotG, whose live keys receive the same sprite change as the slot itself.
 * Other entry points create new entities through CommandDispatch or Registry.addSprite and
 * place them relative to the slot or within random ranges drawn from JitterTimer.
 */


/**
 * All entry points are static and fetch the registry from Game.instance on every call, so that
 * instance must exist before any of them runs.
 */

  /**
   * Takes one of two branches, chosen by the flag in GameState.timeThresholds[6]. When it equals
   * 2_880 the flag is cleared to 0, so a second call in a row takes the other branch unless
   * something sets the flag again; this branch also sets timeThresholds[13] to 2_880 and ends by
   * calling placeMarker. The other branch inserts an item chosen by persistentVars[114], applies
   * alpha and layer to the slot and its followers, and runs triggerCheckTen over group 84.
   */
  public static final void applyDailyEvents(int slot) {
    SpriteManager registry = GameCanvas.instance.renderer;
    // These are saved here and written back at the end, so the caller's scratchA, currentId and
    // handlerA survive the loops below, which overwrite currentId for each entity they visit.
    int previousScratch = GameState.scratchA;
    int previousId = GameState.currentId;
    IntList previousHandler = GameState.handlerA;
    GameState.scratchA = slot;
    if (GameState.timeThresholds[6] == 2_880L) {
      // Clearing the flag first makes this branch run once each time the flag is raised to 2_880.
      GameState.timeThresholds[6] = 0;
      IntList list = SpriteManager.groups[19];
      // The lock count is raised so the group is marked in use while resetOverlays runs for each
      // member. It is lowered afterwards and clamped at 0, so an unbalanced decrement cannot leave
      // it negative.
      SpriteManager.groupLocks[19]++;
      for (int i2 = 0; i2 < list.size; i2++) {
        // Entries holding -1 are empty places in the group's array and are skipped; only the first
        // list.size entries are read.
        if (list.data[i2] != -1) {
          GameState.currentId = list.data[i2];
          resetOverlays(GameState.currentId);
        }
      }
      SpriteManager.groupLocks[19]--;
      if (SpriteManager.groupLocks[19] < 0) {
        SpriteManager.groupLocks[19] = 0;
      }
      GameState.timeThresholds[13] = 2_880;
      // The same cell value is applied first to the slot's own sprite and then, in the loop below,
      // to every live key in the slot's PairList from slotG.
      GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
      GameApi.setCell(GameState.persistenceHandler, (int) FixedMath.scaleCos(0L, 0L),
          -(int) FixedMath.scaleSin(0L, 0L));
      // currentId is saved around the follower loop because each live key is written into it
      // before its sprite is fetched; without the restore, the last key would remain in currentId.
      int savedId = GameState.currentId;
      PairList pairs = (PairList) GameState.slotG.get(GameState.scratchA);
      // lock and unlock bracket the walk over the PairList. Entries that are not live are skipped,
      // so they get no cell update.
      pairs.lock();
      for (int i3 = 0; i3 < pairs.size(); i3++) {
        if (pairs.isLive(i3)) {
          GameState.currentId = pairs.keyAt(i3);
          GameState.persistenceHandler = registry.getSprite(GameState.currentId);
          GameApi.setCell(GameState.persistenceHandler, (int) FixedMath.scaleCos(0L, 0L),
              -(int) FixedMath.scaleSin(0L, 0L));
        }
      }
      pairs.unlock();
      GameState.currentId = savedId;
      int savedSlot = GameState.scratchA;
      // The marker height is the slot's getHeightAt plus its getYAt, i.e. its bottom, cast to int.
      // For example, a height of 5_760 and a y of 1_000 gives 6_760.
      long time = JitterTimer.getYAt(registry, GameState.scratchA);
      placeMarker(savedSlot,
          (int) (JitterTimer.getHeightAt(registry, GameState.scratchA) + time));
    } else {
      // persistentVars[114] equal to 2_880 selects item 10 and any other value selects item 9;
      // applyWeeklyEvents and applyMonthlyEvents make the same choice.
      if (GameState.persistentVars[114] == 2_880L) {
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        GameApi.insertItem(registry, GameState.persistenceHandler, 10, true);
      } else {
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        GameApi.insertItem(registry, GameState.persistenceHandler, 9, true);
      }
      GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
      // The slot and each live follower in slotG receive the same alpha of -734_400 and layer of
      // 432_000.
      GameApi.setAlpha(GameState.persistenceHandler, -734_400);
      GameApi.setLayer(GameState.persistenceHandler, 432_000);
      int savedId = GameState.currentId;
      PairList pairs = (PairList) GameState.slotG.get(GameState.scratchA);
      pairs.lock();
      for (int i3 = 0; i3 < pairs.size(); i3++) {
        if (pairs.isLive(i3)) {
          GameState.currentId = pairs.keyAt(i3);
          GameState.persistenceHandler = registry.getSprite(GameState.currentId);
          GameApi.setAlpha(GameState.persistenceHandler, -734_400);
          GameApi.setLayer(GameState.persistenceHandler, 432_000);
        }
      }
      pairs.unlock();
      GameState.currentId = savedId;
      // Group 84 is walked under the same lock, clamp and -1 skipping rules as group 19 above,
      // calling triggerCheckTen for each member.
      IntList list = SpriteManager.groups[84];
      SpriteManager.groupLocks[84]++;
      for (int i3 = 0; i3 < list.size; i3++) {
        if (list.data[i3] != -1) {
          GameState.currentId = list.data[i3];
          triggerCheckTen(GameState.currentId);
        }
      }
      SpriteManager.groupLocks[84]--;
      if (SpriteManager.groupLocks[84] < 0) {
        SpriteManager.groupLocks[84] = 0;
      }
    }
    // This restore also undoes the currentId left by the group loops, which do not restore it
    // themselves.
    GameState.scratchA = previousScratch;
    GameState.currentId = previousId;
    GameState.handlerA = previousHandler;
  }

  /**
   * Copies one entry of persistentVars into GameState.slotF under the slot when time exactly
   * matches one of the multiples of 2_880 tested below; any other time leaves slotF unchanged. The
   * table of source indices depends on persistentVars[38]. When it is 2_880, times 2_880 through
   * 69_120 map in order to indices 12 through 35, so time 8_640, the third step, copies
   * persistentVars[14]. Otherwise only times up to 34_560 are handled, using indices 136 to 147.
   */
  public static final void applyEventSlot(int slot, long time) {
    SpriteManager registry = GameCanvas.instance.renderer;
    int previousScratch = GameState.scratchA;
    int previousId = GameState.currentId;
    IntList previousHandler = GameState.handlerA;
    GameState.scratchA = slot;
    if (GameState.persistentVars[38] == 2_880L) {
      // Splitting at 34_560 only narrows which comparisons run. Every test is an exact match, so
      // at most one put happens per call.
      if (time <= 34_560L) {
        if (time == 2_880L) {
          // The boxed value replaces whatever slotF already held for the slot.
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[12]));
        }
        if (time == 5_760L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[13]));
        }
        if (time == 8_640L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[14]));
        }
        if (time == 11_520L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[15]));
        }
        if (time == 14_400L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[16]));
        }
        if (time == 17_280L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[17]));
        }
        if (time == 20_160L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[18]));
        }
        if (time == 23_040L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[19]));
        }
        if (time == 25_920L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[20]));
        }
        if (time == 28_800L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[21]));
        }
        if (time == 31_680L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[22]));
        }
        if (time == 34_560L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[23]));
        }
      } else {
        // Times above 34_560 continue the same sequence: 37_440, the thirteenth step, reads index
        // 24, and 69_120, the twenty-fourth step, reads index 35. A time that is not a step, or
        // that is above 69_120, writes nothing.
        if (time == 37_440L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[24]));
        }
        if (time == 40_320L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[25]));
        }
        if (time == 43_200L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[26]));
        }
        if (time == 46_080L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[27]));
        }
        if (time == 48_960L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[28]));
        }
        if (time == 51_840L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[29]));
        }
        if (time == 54_720L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[30]));
        }
        if (time == 57_600L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[31]));
        }
        if (time == 60_480L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[32]));
        }
        if (time == 63_360L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[33]));
        }
        if (time == 66_240L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[34]));
        }
        if (time == 69_120L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[35]));
        }
      }
    } else if (time <= 34_560L) {
      // In this table the first two steps are crossed: 2_880 reads index 137 and 5_760 reads index
      // 136. From 8_640 on, the index rises by one per step, ending with 34_560 reading index 147.
      if (time == 2_880L) {
        GameState.slotF.put(GameState.scratchA,
            new Integer(GameState.persistentVars[137]));
      }
      if (time == 5_760L) {
        GameState.slotF.put(GameState.scratchA,
            new Integer(GameState.persistentVars[136]));
      }
      if (time == 8_640L) {
        GameState.slotF.put(GameState.scratchA,
            new Integer(GameState.persistentVars[138]));
      }
      if (time == 11_520L) {
        GameState.slotF.put(GameState.scratchA,
            new Integer(GameState.persistentVars[139]));
      }
      if (time == 14_400L) {
        GameState.slotF.put(GameState.scratchA,
            new Integer(GameState.persistentVars[140]));
      }
      if (time == 17_280L) {
        GameState.slotF.put(GameState.scratchA,
            new Integer(GameState.persistentVars[141]));
      }
      if (time == 20_160L) {
        GameState.slotF.put(GameState.scratchA,
            new Integer(GameState.persistentVars[142]));
      }
      if (time == 23_040L) {
        GameState.slotF.put(GameState.scratchA,
            new Integer(GameState.persistentVars[143]));
      }
      if (time == 25_920L) {
        GameState.slotF.put(GameState.scratchA,
            new Integer(GameState.persistentVars[144]));
      }
      if (time == 28_800L) {
        GameState.slotF.put(GameState.scratchA,
            new Integer(GameState.persistentVars[145]));
      }
      if (time == 31_680L) {
        GameState.slotF.put(GameState.scratchA,
            new Integer(GameState.persistentVars[146]));
      }
      if (time == 34_560L) {
        GameState.slotF.put(GameState.scratchA,
            new Integer(GameState.persistentVars[147]));
      }
    }
    GameState.scratchA = previousScratch;
    GameState.currentId = previousId;
    GameState.handlerA = previousHandler;
  }

  /**
   * Draws a value into slotN for the slot and creates one of five entity kinds depending on it.
   * Values 0 and 8_640 register a new Sprite built from dataShortRows 97 or 100, while 2_880, 5_760 and
   * 11_520 dispatch codes 94, 91 and 93 through CommandDispatch; any other value creates nothing.
   * Each new entity gets dispatchEvent and is placed with its x at minus its own width, so its
   * right edge sits at 0. Its y is drawn between time and extra, and it is then passed to
   * randomizeOffset.
   */
  public static final void applyRangedEvents(int slot, long time, long extra) {
    SpriteManager registry = GameCanvas.instance.renderer;
    int previousScratch = GameState.scratchA;
    int previousId = GameState.currentId;
    IntList previousHandler = GameState.handlerA;
    GameState.scratchA = slot;
    // The stored value is setJitterRandomRange over 0 to 11_520 plus getJitterTicks(0), cast to
    // int. The branches below read it back from slotN rather than from a local.
    GameState.slotN.put(GameState.scratchA,
        new Integer((int) ((long) JitterTimer.setJitterRandomRange(0, 0L, 11_520L)
            + JitterTimer.getJitterTicks(0))));
    // The boxed value is compared exactly, so a draw of, for example, 3_000 matches no branch and
    // only the slotN entry changes.
    if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 0L) {
      int newId = registry.addSprite(Sprite
          .create(GameState.dataShortRows[97], 90, 6, 172, 44,
              JitterTimer.getPeriodTicks(registry),
          JitterTimer.getCycleTicks(registry),
          Integer.MAX_VALUE, null,
          false));
      // While the new sprite is set up, secondaryId holds the slot that created it, and scratchA and
      // currentId hold the new id, so dispatchEvent and the position code act on the new entity.
      // All three are put back after randomizeOffset.
      int savedScratch = GameState.scratchA;
      int savedSelection = GameState.secondaryId;
      int savedId = GameState.currentId;
      GameState.secondaryId = GameState.scratchA;
      GameState.scratchA = newId;
      GameState.currentId = newId;
      CommandDispatch.dispatchEvent(newId);
      GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
      // Example: a new sprite of width 8_000 is placed at x = -8_000. Its y is the jitter draw
      // over time to extra plus getJitterTicks(0), cast to int.
      GameApi.setCells(GameState.persistenceHandler,
          (int) (0L - JitterTimer.getWidthAt(registry, GameState.scratchA)),
          (int) ((long) JitterTimer.setJitterRandomRange(0, time, extra)
              + JitterTimer.getJitterTicks(0)));
      randomizeOffset(GameState.scratchA);
      GameState.scratchA = savedScratch;
      GameState.secondaryId = savedSelection;
      GameState.currentId = savedId;
    } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2_880L) {
      // The dispatch branches save and restore only scratchA and secondaryId; currentId is not pointed
      // at the new id in these branches.
      CommandDispatch dispatcher = CommandDispatch.instance;
      // Apart from the code, 94 here, the arguments are the same in all three dispatch branches:
      // the registry's period and cycle ticks, Integer.MAX_VALUE, false, 6 and true.
      int newId = CommandDispatch.dispatch(94,
          JitterTimer.getPeriodTicks(registry),
          JitterTimer.getCycleTicks(registry), 2147483647, false, 6, true);
      int savedScratch = GameState.scratchA;
      int savedSelection = GameState.secondaryId;
      GameState.secondaryId = GameState.scratchA;
      GameState.scratchA = newId;
      CommandDispatch.dispatchEvent(newId);
      GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
      GameApi.setCells(GameState.persistenceHandler,
          (int) (0L - JitterTimer.getWidthAt(registry, GameState.scratchA)),
          (int) ((long) JitterTimer.setJitterRandomRange(0, time, extra)
              + JitterTimer.getJitterTicks(0)));
      randomizeOffset(GameState.scratchA);
      GameState.scratchA = savedScratch;
      GameState.secondaryId = savedSelection;
    } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 5_760L) {
      CommandDispatch dispatcher = CommandDispatch.instance;
      int newId = CommandDispatch.dispatch(91,
          JitterTimer.getPeriodTicks(registry),
          JitterTimer.getCycleTicks(registry), 2147483647, false, 6, true);
      int savedScratch = GameState.scratchA;
      int savedSelection = GameState.secondaryId;
      GameState.secondaryId = GameState.scratchA;
      GameState.scratchA = newId;
      CommandDispatch.dispatchEvent(newId);
      GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
      GameApi.setCells(GameState.persistenceHandler,
          (int) (0L - JitterTimer.getWidthAt(registry, GameState.scratchA)),
          (int) ((long) JitterTimer.setJitterRandomRange(0, time, extra)
              + JitterTimer.getJitterTicks(0)));
      randomizeOffset(GameState.scratchA);
      GameState.scratchA = savedScratch;
      GameState.secondaryId = savedSelection;
    } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 8_640L) {
      // Same steps as the value-0 branch, but the sprite is built from dataShortRows[100] with
      // different numeric arguments.
      int newId = registry.addSprite(Sprite
          .create(GameState.dataShortRows[100], 97, 6, 119, 30,
              JitterTimer.getPeriodTicks(registry),
          JitterTimer.getCycleTicks(registry),
          Integer.MAX_VALUE, null,
          false));
      int savedScratch = GameState.scratchA;
      int savedSelection = GameState.secondaryId;
      int savedId = GameState.currentId;
      GameState.secondaryId = GameState.scratchA;
      GameState.scratchA = newId;
      GameState.currentId = newId;
      CommandDispatch.dispatchEvent(newId);
      GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
      GameApi.setCells(GameState.persistenceHandler,
          (int) (0L - JitterTimer.getWidthAt(registry, GameState.scratchA)),
          (int) ((long) JitterTimer.setJitterRandomRange(0, time, extra)
              + JitterTimer.getJitterTicks(0)));
      randomizeOffset(GameState.scratchA);
      GameState.scratchA = savedScratch;
      GameState.secondaryId = savedSelection;
      GameState.currentId = savedId;
    } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 11_520L) {
      CommandDispatch dispatcher = CommandDispatch.instance;
      int newId = CommandDispatch.dispatch(93,
          JitterTimer.getPeriodTicks(registry),
          JitterTimer.getCycleTicks(registry), 2147483647, false, 6, true);
      int savedScratch = GameState.scratchA;
      int savedSelection = GameState.secondaryId;
      GameState.secondaryId = GameState.scratchA;
      GameState.scratchA = newId;
      CommandDispatch.dispatchEvent(newId);
      GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
      GameApi.setCells(GameState.persistenceHandler,
          (int) (0L - JitterTimer.getWidthAt(registry, GameState.scratchA)),
          (int) ((long) JitterTimer.setJitterRandomRange(0, time, extra)
              + JitterTimer.getJitterTicks(0)));
      randomizeOffset(GameState.scratchA);
      GameState.scratchA = savedScratch;
      GameState.secondaryId = savedSelection;
    }
    GameState.scratchA = previousScratch;
    GameState.currentId = previousId;
    GameState.handlerA = previousHandler;
  }

  /**
   * Inserts the item chosen by persistentVars[114] and runs triggerCheckTen over group 84. It then
   * gives the slot and every live key in its slotG list the same velocity, followed by the same
   * cell. It matches applyMonthlyEvents step for step except for the sign of the cell's first
   * coordinate, which is positive here and negative there.
   */
  public static final void applyWeeklyEvents(int slot) {
    SpriteManager registry = GameCanvas.instance.renderer;
    int previousScratch = GameState.scratchA;
    int previousId = GameState.currentId;
    IntList previousHandler = GameState.handlerA;
    GameState.scratchA = slot;
    if (GameState.persistentVars[114] == 2_880L) {
      GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
      GameApi.insertItem(registry, GameState.persistenceHandler, 10, true);
    } else {
      GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
      GameApi.insertItem(registry, GameState.persistenceHandler, 9, true);
    }
    IntList list = SpriteManager.groups[84];
    SpriteManager.groupLocks[84]++;
    for (int i2 = 0; i2 < list.size; i2++) {
      if (list.data[i2] != -1) {
        GameState.currentId = list.data[i2];
        triggerCheckTen(GameState.currentId);
      }
    }
    SpriteManager.groupLocks[84]--;
    if (SpriteManager.groupLocks[84] < 0) {
      SpriteManager.groupLocks[84] = 0;
    }
    GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
    // The velocity components come from scaleCos and scaleSin of the same two constants, with the
    // second one negated. The identical pair is recomputed for every follower.
    GameApi.setPosition(GameState.persistenceHandler,
        (int) FixedMath.scaleCos(432_000L, 777_600L),
        -(int) FixedMath.scaleSin(432_000L, 777_600L));
    int savedId = GameState.currentId;
    PairList pairs = (PairList) GameState.slotG.get(GameState.scratchA);
    pairs.lock();
    for (int i3 = 0; i3 < pairs.size(); i3++) {
      if (pairs.isLive(i3)) {
        GameState.currentId = pairs.keyAt(i3);
        GameState.persistenceHandler = registry.getSprite(GameState.currentId);
        GameApi.setPosition(GameState.persistenceHandler,
            (int) FixedMath.scaleCos(432_000L, 777_600L),
            -(int) FixedMath.scaleSin(432_000L, 777_600L));
      }
    }
    pairs.unlock();
    GameState.currentId = savedId;
    GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
    // Both cell coordinates follow one pattern: 734_400 times roundToUnit of a sine or cosine of
    // Scale.roundToUnits(28_800) scaled by 2_880, then divided by 2_880. Only the second
    // coordinate is negated, and the trailing + 0 changes nothing.
    GameApi.setCell(GameState.persistenceHandler,
        (int) (734_400L
                * FixedMath.roundToUnit(
                    FixedMath.sin((long) Scale.roundToUnits(28_800L)) * 2_880L)
            / 2_880L) + 0,
        (int) (0L - 734_400L
                * FixedMath.roundToUnit(
                    FixedMath.cos(Scale.roundToUnits(28_800L)) * 2_880L)
            / 2_880L) + 0);
    // The same slotG list is locked and walked a second time, because the velocity pass has
    // already unlocked it. Followers therefore receive velocity and cell in two separate passes.
    int savedId2 = GameState.currentId;
    PairList pairs2 = (PairList) GameState.slotG.get(GameState.scratchA);
    pairs2.lock();
    for (int i4 = 0; i4 < pairs2.size(); i4++) {
      if (pairs2.isLive(i4)) {
        GameState.currentId = pairs2.keyAt(i4);
        GameState.persistenceHandler = registry.getSprite(GameState.currentId);
        GameApi.setCell(GameState.persistenceHandler,
            (int) (734_400L
                    * FixedMath.roundToUnit(
                        FixedMath.sin((long) Scale.roundToUnits(28_800L)) * 2_880L)
                / 2_880L) + 0,
            (int) (0L - 734_400L
                    * FixedMath.roundToUnit(
                        FixedMath.cos(Scale.roundToUnits(28_800L)) * 2_880L)
                / 2_880L) + 0);
      }
    }
    pairs2.unlock();
    GameState.currentId = savedId2;
    GameState.scratchA = previousScratch;
    GameState.currentId = previousId;
    GameState.handlerA = previousHandler;
  }

  /**
   * Sets the slot's slotN entry to 2_880 only when time is exactly 2_880. Any other time changes
   * nothing beyond saving and restoring the shared context.
   */
  public static final void markEventSlot(int slot, long time) {
    SpriteManager registry = GameCanvas.instance.renderer;
    int previousScratch = GameState.scratchA;
    int previousId = GameState.currentId;
    IntList previousHandler = GameState.handlerA;
    GameState.scratchA = slot;
    if (2_880L == time) {
      GameState.slotN.put(GameState.scratchA, new Integer(2_880));
    }
    GameState.scratchA = previousScratch;
    GameState.currentId = previousId;
    GameState.handlerA = previousHandler;
  }

  /**
   * Creates an entity with CommandDispatch code 137 and positions it against the slot's sprite;
   * during setup secondaryId holds the slot and scratchA holds the new id. The new entity is centered
   * horizontally on time, clamped to the slot's span from getXAt to getXAt plus getWidthAt. It
   * then copies the slot's count and bottom into its own cell and is looked up in the slot's list
   * in GameState.slotM.
   */
  public static final void scheduleTimedEvent(int slot, long time, long extra) {
    SpriteManager registry = GameCanvas.instance.renderer;
    int previousScratch = GameState.scratchA;
    int previousId = GameState.currentId;
    IntList previousHandler = GameState.handlerA;
    GameState.scratchA = slot;
    CommandDispatch dispatcher = CommandDispatch.instance;
    int newId = CommandDispatch.dispatch(137,
        JitterTimer.getPeriodTicks(registry),
        JitterTimer.getCycleTicks(registry),
        2147483647, false, 30, true);
    int savedScratch = GameState.scratchA;
    int savedSelection = GameState.secondaryId;
    GameState.secondaryId = GameState.scratchA;
    GameState.scratchA = newId;
    CommandDispatch.dispatchEvent(newId);
    // Right-side clamp: a time past the slot's right edge is replaced by that edge. 2_880 * width
    // / 5_760 is half the new entity's width, so subtracting it centers the new entity on the
    // chosen x. Example: with slot x 100, slot width 50 and new width 20, time 200 gives x 140 and
    // time 120 gives x 110.
    if (time > (long) JitterTimer.getXAt(registry, GameState.secondaryId)
        + JitterTimer.getWidthAt(registry, GameState.secondaryId)) {
      GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
      // y is extra minus the new entity's height plus 20_160, so y plus height always equals extra
      // plus 20_160 in both branches.
      GameApi.setCells(GameState.persistenceHandler,
          (int) (JitterTimer.getXAt(registry, GameState.secondaryId)
              + JitterTimer.getWidthAt(registry, GameState.secondaryId)
              - 2_880L
                  * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5_760L),
          (int) (extra
              - JitterTimer.getHeightAt(registry, GameState.scratchA)
              + 20_160L));
    } else {
      GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
      // Left-side clamp: max keeps time from going below the slot's x. In the example above, time
      // 80 gives max(100, 80) - 10 = 90.
      GameApi.setCells(GameState.persistenceHandler,
          (int) (FixedMath.max(JitterTimer.getXAt(registry, GameState.secondaryId), time)
              - 2_880L
                  * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5_760L),
          (int) (extra
              - JitterTimer.getHeightAt(registry, GameState.scratchA)
              + 20_160L));
    }
    GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
    // getCountAt and getBottomAt are read from the slot in secondaryId, not from the new entity, so
    // the new entity takes these values from the slot that created it.
    GameApi.setCell(GameState.persistenceHandler,
        JitterTimer.getCountAt(registry, GameState.secondaryId) + 0,
        JitterTimer.getBottomAt(registry, GameState.secondaryId) + 0);
    // This needs an entry in slotM for the slot; if the entry is missing, pairs is null and
    // reading pairs.depth throws NullPointerException.
    PairList pairs =
        (PairList) GameState.slotM.get(GameState.secondaryId);
    // A list still in use is copied before it is changed
    if (pairs.depth > 0) {
      GameState.slotM.put(GameState.secondaryId, pairs.clone());
      pairs = (PairList) GameState.slotM.get(GameState.secondaryId);
    }
    // findIndex runs on the list currently stored in slotM. After the copy above, that list is a
    // separate object from any list whose depth was above zero.
    pairs.findIndex(GameState.scratchA);
    // scratchA is first set back to the slot and then to the caller's value, so the caller sees no
    // change.
    GameState.scratchA = savedScratch;
    GameState.secondaryId = savedSelection;
    GameState.scratchA = previousScratch;
    GameState.currentId = previousId;
    GameState.handlerA = previousHandler;
  }

  /**
   * Follows the same steps as applyWeeklyEvents, but negates both cell coordinates, so the slot
   * and its followers end at the x opposite to the one that method sets.
   */
  public static final void applyMonthlyEvents(int slot) {
    SpriteManager registry = GameCanvas.instance.renderer;
    int previousScratch = GameState.scratchA;
    int previousId = GameState.currentId;
    IntList previousHandler = GameState.handlerA;
    GameState.scratchA = slot;
    if (GameState.persistentVars[114] == 2_880L) {
      GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
      GameApi.insertItem(registry, GameState.persistenceHandler, 10, true);
    } else {
      GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
      GameApi.insertItem(registry, GameState.persistenceHandler, 9, true);
    }
    IntList list = SpriteManager.groups[84];
    SpriteManager.groupLocks[84]++;
    for (int i2 = 0; i2 < list.size; i2++) {
      if (list.data[i2] != -1) {
        GameState.currentId = list.data[i2];
        triggerCheckTen(GameState.currentId);
      }
    }
    SpriteManager.groupLocks[84]--;
    if (SpriteManager.groupLocks[84] < 0) {
      SpriteManager.groupLocks[84] = 0;
    }
    GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
    GameApi.setPosition(GameState.persistenceHandler,
        (int) FixedMath.scaleCos(432_000L, 777_600L),
        -(int) FixedMath.scaleSin(432_000L, 777_600L));
    int savedId = GameState.currentId;
    PairList pairs = (PairList) GameState.slotG.get(GameState.scratchA);
    pairs.lock();
    for (int i3 = 0; i3 < pairs.size(); i3++) {
      if (pairs.isLive(i3)) {
        GameState.currentId = pairs.keyAt(i3);
        GameState.persistenceHandler = registry.getSprite(GameState.currentId);
        GameApi.setPosition(GameState.persistenceHandler,
            (int) FixedMath.scaleCos(432_000L, 777_600L),
            -(int) FixedMath.scaleSin(432_000L, 777_600L));
      }
    }
    pairs.unlock();
    GameState.currentId = savedId;
    GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
    // Both coordinates are negated here; in applyWeeklyEvents only the second one is.
    GameApi.setCell(GameState.persistenceHandler,
        (int) (0L - 734_400L
                * FixedMath.roundToUnit(
                    FixedMath.sin((long) Scale.roundToUnits(28_800L)) * 2_880L)
            / 2_880L) + 0,
        (int) (0L - 734_400L
                * FixedMath.roundToUnit(
                    FixedMath.cos(Scale.roundToUnits(28_800L)) * 2_880L)
            / 2_880L) + 0);
    int savedId2 = GameState.currentId;
    PairList pairs2 = (PairList) GameState.slotG.get(GameState.scratchA);
    pairs2.lock();
    for (int i4 = 0; i4 < pairs2.size(); i4++) {
      if (pairs2.isLive(i4)) {
        GameState.currentId = pairs2.keyAt(i4);
        GameState.persistenceHandler = registry.getSprite(GameState.currentId);
        GameApi.setCell(GameState.persistenceHandler,
            (int) (0L - 734_400L
                    * FixedMath.roundToUnit(
                        FixedMath.sin((long) Scale.roundToUnits(28_800L)) * 2_880L)
                / 2_880L) + 0,
            (int) (0L - 734_400L
                    * FixedMath.roundToUnit(
                        FixedMath.cos(Scale.roundToUnits(28_800L)) * 2_880L)
                / 2_880L) + 0);
      }
    }
    pairs2.unlock();
    GameState.currentId = savedId2;
    GameState.scratchA = previousScratch;
    GameState.currentId = previousId;
    GameState.handlerA = previousHandler;
  }

  /**
   * When time is exactly 2_880, resets the slot's slotN entry to 0 and sets the color of every
   * member of group 48 to 0. The walk uses the same lock, clamp and -1 skipping as the other group
   * walks. Any other time does nothing.
   */
  public static final void clearEventSlot(int slot, long time) {
    SpriteManager registry = GameCanvas.instance.renderer;
    int previousScratch = GameState.scratchA;
    int previousId = GameState.currentId;
    IntList previousHandler = GameState.handlerA;
    GameState.scratchA = slot;
    if (2_880L == time) {
      GameState.slotN.put(GameState.scratchA, new Integer(0));
      IntList list = SpriteManager.groups[48];
      SpriteManager.groupLocks[48]++;
      for (int i2 = 0; i2 < list.size; i2++) {
        if (list.data[i2] != -1) {
          // Each member overwrites currentId here; the restore at the end of the method undoes
          // this.
          GameState.currentId = list.data[i2];
          GameState.persistenceHandler = registry.getSprite(GameState.currentId);
          GameApi.setColor(GameState.persistenceHandler, 0);
        }
      }
      SpriteManager.groupLocks[48]--;
      if (SpriteManager.groupLocks[48] < 0) {
        SpriteManager.groupLocks[48] = 0;
      }
    }
    GameState.scratchA = previousScratch;
    GameState.currentId = previousId;
    GameState.handlerA = previousHandler;
  }

/*
 * Each public method here acts on one game instance on behalf of a caller. It saves the shared
 * cursor globals `GameState.scratchA`, `currentId` and `handlerA`, makes the given id the current
 * `scratchA`, and works through the per-instance maps in `GameState` and the `GameApi`/`JitterTimer`
 * helpers of `GameCanvas.instance.renderer`. It then restores those globals so the caller's own selection
 * is left intact. Nested work swaps in `secondaryId` and `currentId` the same way: spawning children, or
 * walking a child set under `lock`/`unlock`.
 */



/**
 * All members are static and share the mutable `GameState` globals, so calls must come from one
 * thread and must not interleave.
 */

    /**
     * Moves the instance to (x, y); the long coordinates are cast to int, so values outside int
     * range lose their high bits.
     */
    public static final void placeAt(int id, long x, long y) {
        SpriteManager world = GameCanvas.instance.renderer;
        // The three saved globals are restored at the end, even though only `scratchA` changes here,
        // so a caller iterating its own picked set is unaffected.
        int savedSelf = GameState.scratchA;
        int savedPicked = GameState.currentId;
        IntList savedList = GameState.handlerA;
        GameState.scratchA = id;
        GameState.persistenceHandler = world.getSprite(GameState.scratchA);
        GameApi.setCells(GameState.persistenceHandler, (int) x, (int) y);
        GameState.scratchA = savedSelf;
        GameState.currentId = savedPicked;
        GameState.handlerA = savedList;
    }

    /**
     * Starts animation 13 when global var 114 is zero and animation 14 for any other value; the
     * `true` argument is passed in both branches.
     */
    public static final void selectMode(int id) {
        SpriteManager world = GameCanvas.instance.renderer;
        int savedSelf = GameState.scratchA;
        int savedPicked = GameState.currentId;
        IntList savedList = GameState.handlerA;
        GameState.scratchA = id;
        if (GameState.persistentVars[114] == 0L) {
            GameState.persistenceHandler = world.getSprite(GameState.scratchA);
            GameApi.insertItem(world, GameState.persistenceHandler, 13, true);
        } else {
            GameState.persistenceHandler = world.getSprite(GameState.scratchA);
            GameApi.insertItem(world, GameState.persistenceHandler, 14, true);
        }
        GameState.scratchA = savedSelf;
        GameState.currentId = savedPicked;
        GameState.handlerA = savedList;
    }

    /**
     * Stores -2880 in the instance's `slotJ` entry when value is strictly below its `slotN`
     * entry, otherwise 2880. For example, distance 5760 with value 2880 gives -2880, and value
     * 5760 gives 2880, because equality falls to the else branch.
     */
    public static final void setFacing(int id, long value) {
        SpriteManager world = GameCanvas.instance.renderer;
        int savedSelf = GameState.scratchA;
        int savedPicked = GameState.currentId;
        IntList savedList = GameState.handlerA;
        GameState.scratchA = id;
        if (value < ((Integer) GameState.slotN.get(GameState.scratchA)).intValue()) {
            GameState.slotJ.put(GameState.scratchA, new Integer(-2880));
        } else {
            GameState.slotJ.put(GameState.scratchA, new Integer(2880));
        }
        GameState.scratchA = savedSelf;
        GameState.currentId = savedPicked;
        GameState.handlerA = savedList;
    }

    /**
     * Stores the distance to (x, y) and a speed of 2880·distance/duration, then sets a velocity
     * from them. For example, a length of 8640 and a duration of 5760 give speed 2880·8640/5760 =
     * 4320, and with dx = 8640, dy = 0 the velocity is (4320, 0). The duration entry must be
     * nonzero, and the target must not give a zero length, or the long division throws
     * ArithmeticException.
     */
    public static final void dragTo(int id, long x, long y) {
        SpriteManager world = GameCanvas.instance.renderer;
        int savedSelf = GameState.scratchA;
        int savedPicked = GameState.currentId;
        IntList savedList = GameState.handlerA;
        GameState.scratchA = id;
        // The length is computed from the position before any velocity is applied. It is truncated
        // to int when stored and reused as the divisor below.
        GameState.slotN.put(GameState.scratchA, new Integer((int) FixedMath.distance(x - JitterTimer.getXAt(world, GameState.scratchA), y - JitterTimer.getYAt(world, GameState.scratchA))));
        GameState.slotM.put(GameState.scratchA,
                new Integer((int) (2880L * ((Integer) GameState.slotN.get(GameState.scratchA)).intValue()
                / ((Integer) GameState.slotL.get(GameState.scratchA)).intValue())));
        GameState.persistenceHandler = world.getSprite(GameState.scratchA);
        // Velocity points at the target with the stored speed as its length
        GameApi.setCell(GameState.persistenceHandler,
                (int) (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() * 2880L * (x - JitterTimer.getXAt(world, GameState.scratchA))
                / ((Integer) GameState.slotN.get(GameState.scratchA)).intValue() / 2880L) + 0,
                (int) (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() * 2880L * (y - JitterTimer.getYAt(world, GameState.scratchA))
                / ((Integer) GameState.slotN.get(GameState.scratchA)).intValue() / 2880L) + 0);
        GameState.scratchA = savedSelf;
        GameState.currentId = savedPicked;
        GameState.handlerA = savedList;
    }

    /**
     * Sets global int 20 to 0 when this instance's `slotB` set has no first member (firstKey() is
     * -1), and to 2880 otherwise.
     */
    public static final void refreshVisible(int id) {
        SpriteManager world = GameCanvas.instance.renderer;
        int savedSelf = GameState.scratchA;
        int savedPicked = GameState.currentId;
        IntList savedList = GameState.handlerA;
        GameState.scratchA = id;
        GameState.timeThresholds[20] = (int) (((PairList) GameState.slotB.get(GameState.scratchA)).firstKey() == -1 ? 0L : 2880L);
        GameState.scratchA = savedSelf;
        GameState.currentId = savedPicked;
        GameState.handlerA = savedList;
    }

    /**
     * Mirrors `setFacing`, but compares against the `slotG` entry and writes to `slotH`. A value
     * strictly below gives -2880; an equal or greater value gives 2880.
     */
    public static final void setSide(int id, long value) {
        SpriteManager world = GameCanvas.instance.renderer;
        int savedSelf = GameState.scratchA;
        int savedPicked = GameState.currentId;
        IntList savedList = GameState.handlerA;
        GameState.scratchA = id;
        if (value < ((Integer) GameState.slotG.get(GameState.scratchA)).intValue()) {
            GameState.slotH.put(GameState.scratchA, new Integer(-2880));
        } else {
            GameState.slotH.put(GameState.scratchA, new Integer(2880));
        }
        GameState.scratchA = savedSelf;
        GameState.currentId = savedPicked;
        GameState.handlerA = savedList;
    }

    /**
     * Only instances whose type is 53 are affected. They get velocity (x, y), while every other
     * type returns without any change.
     */
    public static final void shiftIfTracked(int id, long x, long y) {
        SpriteManager world = GameCanvas.instance.renderer;
        int savedSelf = GameState.scratchA;
        int savedPicked = GameState.currentId;
        IntList savedList = GameState.handlerA;
        GameState.scratchA = id;
        if (JitterTimer.getTrackIndexAt(world, GameState.scratchA) == 53) {
            GameState.persistenceHandler = world.getSprite(GameState.scratchA);
            GameApi.setCell(GameState.persistenceHandler, (int) x + 0, (int) y + 0);
        }
        GameState.scratchA = savedSelf;
        GameState.currentId = savedPicked;
        GameState.handlerA = savedList;
    }

    /**
     * Places this instance relative to the first member of its `slotJ` set, then places every
     * active child relative to it. When `slotM` is 0, the anchor is used only if the set has
     * exactly one member. Otherwise any member is enough, and `slotL` picks the fixed offsets.
     */
    public static final void arrangeLines(int id) {
        SpriteManager world = GameCanvas.instance.renderer;
        int savedSelf = GameState.scratchA;
        int savedPicked = GameState.currentId;
        IntList savedList = GameState.handlerA;
        GameState.scratchA = id;
        if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() == 0L) {
            // count·2880 equals 2880 only when count is 1; an empty set or one with two or more
            // members skips all placement.
            if (((PairList) GameState.slotJ.get(GameState.scratchA)).liveCount() * 2880 == 2880L) {
                GameState.persistenceHandler = world.getSprite(GameState.scratchA);
                // The x is the anchor's x plus `slotD`, and the y is the anchor's y minus this
                // instance's height plus 5760. If firstKey() were -1 the anchor coordinate would be
                // taken as 0.
                GameApi.setCells(GameState.persistenceHandler,
                        (int) ((long) (((PairList) GameState.slotJ.get(GameState.scratchA)).firstKey() == -1 ? 0
                        : JitterTimer.getXAt(world, ((PairList) GameState.slotJ.get(GameState.scratchA)).firstKey())) + ((Integer) GameState.slotD.get(GameState.scratchA)).intValue()),
                        (int) ((long) (((PairList) GameState.slotJ.get(GameState.scratchA)).firstKey() == -1 ? 0
                        : JitterTimer.getYAt(world, ((PairList) GameState.slotJ.get(GameState.scratchA)).firstKey())) - JitterTimer.getHeightAt(world, GameState.scratchA) + 5760L));
                // `currentId` is saved separately because the loop overwrites it with each child id.
                // The set is locked while it is walked, and inactive slots are skipped.
                int savedPicked2 = GameState.currentId;
                PairList group = (PairList) GameState.slotG.get(GameState.scratchA);
                group.lock();
                for (int index = 0; index < group.size(); index++) {
                    if (group.isLive(index)) {
                        GameState.currentId = group.keyAt(index);
                        GameState.persistenceHandler = world.getSprite(GameState.currentId);
                        // A child's x is taken from the anchor plus both x offsets. Its y is read
                        // from this instance after it has been placed above, so children follow
                        // its new height.
                        GameApi.setCells(GameState.persistenceHandler,
                                (int) ((long) (((PairList) GameState.slotJ.get(GameState.scratchA)).firstKey() == -1 ? 0
                                : JitterTimer.getXAt(world, ((PairList) GameState.slotJ.get(GameState.scratchA)).firstKey()))
                                + ((Integer) GameState.slotD.get(GameState.scratchA)).intValue()
                                + ((Integer) GameState.slotF.get(GameState.scratchA)).intValue()),
                                (int) ((long) JitterTimer.getYAt(world, GameState.scratchA) + ((Integer) GameState.slotE.get(GameState.scratchA)).intValue()));
                    }
                }
                group.unlock();
                GameState.currentId = savedPicked2;
            }
        } else if ((((PairList) GameState.slotJ.get(GameState.scratchA)).firstKey() == -1 ? 0L : 2880L) == 2880L) {
            // A zero `slotL` puts this instance 46080 left of the anchor, and any other value
            // puts it 14400 right; both branches raise it by 63360.
            if (((Integer) GameState.slotL.get(GameState.scratchA)).intValue() == 0L) {
                GameState.persistenceHandler = world.getSprite(GameState.scratchA);
                GameApi.setCells(GameState.persistenceHandler,
                        (int) ((((PairList) GameState.slotJ.get(GameState.scratchA)).firstKey() == -1 ? 0
                        : JitterTimer.getXAt(world, ((PairList) GameState.slotJ.get(GameState.scratchA)).firstKey())) - 46080L),
                        (int) ((((PairList) GameState.slotJ.get(GameState.scratchA)).firstKey() == -1 ? 0
                        : JitterTimer.getYAt(world, ((PairList) GameState.slotJ.get(GameState.scratchA)).firstKey())) - 63360L));
                int savedPicked2 = GameState.currentId;
                PairList group = (PairList) GameState.slotG.get(GameState.scratchA);
                group.lock();
                for (int index = 0; index < group.size(); index++) {
                    if (group.isLive(index)) {
                        GameState.currentId = group.keyAt(index);
                        GameState.persistenceHandler = world.getSprite(GameState.currentId);
                        // Here the children take their offsets from this instance's own position,
                        // read after it has been moved, rather than from the anchor.
                        GameApi.setCells(GameState.persistenceHandler,
                                (int) ((long) JitterTimer.getXAt(world, GameState.scratchA) + ((Integer) GameState.slotF.get(GameState.scratchA)).intValue()),
                                (int) ((long) JitterTimer.getYAt(world, GameState.scratchA) + ((Integer) GameState.slotE.get(GameState.scratchA)).intValue()));
                    }
                }
                group.unlock();
                GameState.currentId = savedPicked2;
            } else {
                GameState.persistenceHandler = world.getSprite(GameState.scratchA);
                GameApi.setCells(GameState.persistenceHandler,
                        (int) ((((PairList) GameState.slotJ.get(GameState.scratchA)).firstKey() == -1 ? 0
                        : JitterTimer.getXAt(world, ((PairList) GameState.slotJ.get(GameState.scratchA)).firstKey())) + 14400L),
                        (int) ((((PairList) GameState.slotJ.get(GameState.scratchA)).firstKey() == -1 ? 0
                        : JitterTimer.getYAt(world, ((PairList) GameState.slotJ.get(GameState.scratchA)).firstKey())) - 63360L));
                int savedPicked2 = GameState.currentId;
                PairList group = (PairList) GameState.slotG.get(GameState.scratchA);
                group.lock();
                for (int index = 0; index < group.size(); index++) {
                    if (group.isLive(index)) {
                        GameState.currentId = group.keyAt(index);
                        GameState.persistenceHandler = world.getSprite(GameState.currentId);
                        GameApi.setCells(GameState.persistenceHandler,
                                (int) ((long) JitterTimer.getXAt(world, GameState.scratchA) + ((Integer) GameState.slotF.get(GameState.scratchA)).intValue()),
                                (int) ((long) JitterTimer.getYAt(world, GameState.scratchA) + ((Integer) GameState.slotE.get(GameState.scratchA)).intValue()));
                    }
                }
                group.unlock();
                GameState.currentId = savedPicked2;
            }
        }
        GameState.scratchA = savedSelf;
        GameState.currentId = savedPicked;
        GameState.handlerA = savedList;
    }

    /**
     * Resets this instance's offsets and globals 7 and 0, records kind in `slotB`, loads
     * resource 49, and spawns a type-151 object near the right screen edge. It then calls
     * `createMarker`, and for kind 2880 `resetState` or for kind 5760 `applyStateOffset`; any
     * other kind runs neither.
     */
    public static final void layoutAt(int id, long kind) {
        SpriteManager world = GameCanvas.instance.renderer;
        int savedSelf = GameState.scratchA;
        int savedPicked = GameState.currentId;
        IntList savedList = GameState.handlerA;
        GameState.scratchA = id;
        GameState.slotD.put(GameState.scratchA, new Integer(0));
        GameState.slotF.put(GameState.scratchA, new Integer(2880));
        GameState.timeThresholds[7] = 8640;
        GameState.timeThresholds[0] = 0;
        GameState.slotB.put(GameState.scratchA, new Integer((int) kind));
        // The resource is loaded before the spawn that follows.
        ResourceManager.loadSprite((short) 49, false, false);
        CommandDispatch spawner = CommandDispatch.instance;
        // The object is created at the scroll origin and moved straight after, so its spawn point
        // never matters.
        int created = CommandDispatch.dispatch(151, JitterTimer.getPeriodTicks(world), JitterTimer.getCycleTicks(world), Integer.MAX_VALUE, false, 6, true);
        int savedSelf2 = GameState.scratchA;
        int savedParent = GameState.secondaryId;
        // The caller becomes `secondaryId` while the new object is current and is restored straight
        // after placement.
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = created;
        GameState.persistenceHandler = world.getSprite(GameState.scratchA);
        // The x is screen width minus the object's width minus 14400, leaving a 14400 gap at the
        // right edge; y is fixed at 129600.
        GameApi.setCells(GameState.persistenceHandler, (int) ((long) JitterTimer.getShortSpan(GameCanvas.instance) - JitterTimer.getWidthAt(world, GameState.scratchA) - 14400L), 129600);
        GameState.scratchA = savedSelf2;
        GameState.secondaryId = savedParent;
        // These helpers run with `scratchA` restored to the caller, so they act on this instance, not
        // on the spawned object.
        createMarker(GameState.scratchA);
        if (kind == 2880L) {
            resetState(GameState.scratchA);
        }
        if (kind == 5760L) {
            applyStateOffset(GameState.scratchA);
        }
        GameState.scratchA = savedSelf;
        GameState.currentId = savedPicked;
        GameState.handlerA = savedList;
    }

    /**
     * Builds a group of children around the caller and adds each one to the caller's `slotM` set.
     * It then runs `updateTimer` over every type-14 instance and writes global int 14 into text
     * slots 1 and 5. When global var 38 equals 5760 it spawns one more child.
     */
    public static final void buildRoute(int id, long distance, long speed) {
        SpriteManager world = GameCanvas.instance.renderer;
        int savedSelf = GameState.scratchA;
        int savedPicked = GameState.currentId;
        IntList savedList = GameState.handlerA;
        GameState.scratchA = id;
        // The first child uses image 49 and type 210 and is created at the scroll origin before
        // being placed.
        int created = world.addSprite(Sprite.create(GameState.dataShortRows[49], 210, 6, 30, 30, JitterTimer.getPeriodTicks(world), JitterTimer.getCycleTicks(world), Integer.MAX_VALUE, null, false));
        int savedSelf2 = GameState.scratchA;
        int savedParent = GameState.secondaryId;
        int savedPicked2 = GameState.currentId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = created;
        GameState.currentId = created;
        GameState.persistenceHandler = world.getSprite(GameState.scratchA);
        // This is inset 14400 from the parent's bottom-right corner. For example, parent x 0,
        // width 288000 and child width 28800 give x = 288000 − 28800 − 14400 = 244800; y is worked
        // out the same way from the heights.
        GameApi.setCells(GameState.persistenceHandler, (int) ((long) JitterTimer.getXAt(world, GameState.secondaryId) + JitterTimer.getWidthAt(world, GameState.secondaryId) - JitterTimer.getWidthAt(world, GameState.scratchA) - 14400L),
                (int) ((long) JitterTimer.getYAt(world, GameState.secondaryId) + JitterTimer.getHeightAt(world, GameState.secondaryId) - JitterTimer.getHeightAt(world, GameState.scratchA) - 14400L));
        PairList spawned = (PairList) GameState.slotM.get(GameState.secondaryId);
        // A shared set is copied before the new child is added
        if (spawned.depth > 0) {
            GameState.slotM.put(GameState.secondaryId, spawned.clone());
            // The set is re-read from the map so that the `findIndex` below goes into the copy now
            // stored there, not into the shared original.
            spawned = (PairList) GameState.slotM.get(GameState.secondaryId);
        }
        spawned.findIndex(GameState.scratchA);
        // The distance and speed parameters are stored under the child's own id, not the parent's.
        GameState.slotN.put(GameState.scratchA, new Integer((int) distance));
        GameState.slotM.put(GameState.scratchA, new Integer((int) speed));
        GameState.scratchA = savedSelf2;
        GameState.secondaryId = savedParent;
        GameState.currentId = savedPicked2;
        // Created after `scratchA` is restored, so its parent is the caller again rather than the
        // first child.
        int created2 = world.addSprite(Sprite.create(GameState.dataShortRows[50], 211, 6, 30, 30, JitterTimer.getPeriodTicks(world), JitterTimer.getCycleTicks(world), Integer.MAX_VALUE, null, false));
        int savedSelf3 = GameState.scratchA;
        int savedParent2 = GameState.secondaryId;
        int savedPicked3 = GameState.currentId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = created2;
        GameState.currentId = created2;
        GameState.persistenceHandler = world.getSprite(GameState.scratchA);
        // This is inset 14400 from the parent's bottom-left corner, at the same height as the
        // first child.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(world, GameState.secondaryId) + 14400L),
                (int) ((long) JitterTimer.getYAt(world, GameState.secondaryId) + JitterTimer.getHeightAt(world, GameState.secondaryId) - JitterTimer.getHeightAt(world, GameState.scratchA) - 14400L));
        PairList spawned2 = (PairList) GameState.slotM.get(GameState.secondaryId);
        if (spawned2.depth > 0) {
            GameState.slotM.put(GameState.secondaryId, spawned2.clone());
            spawned2 = (PairList) GameState.slotM.get(GameState.secondaryId);
        }
        spawned2.findIndex(GameState.scratchA);
        GameState.slotN.put(GameState.scratchA, new Integer((int) distance));
        GameState.slotM.put(GameState.scratchA, new Integer((int) speed));
        GameState.scratchA = savedSelf3;
        GameState.secondaryId = savedParent2;
        GameState.currentId = savedPicked3;
        CommandDispatch spawner = CommandDispatch.instance;
        // Two type-178 objects are spawned and placed at fixed offsets from the caller: (+305280,
        // +184320) and (+296640, +498240).
        int created3 = CommandDispatch.dispatch(178, JitterTimer.getPeriodTicks(world), JitterTimer.getCycleTicks(world), Integer.MAX_VALUE, false, 2, true);
        int savedSelf4 = GameState.scratchA;
        int savedParent3 = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = created3;
        GameState.persistenceHandler = world.getSprite(GameState.scratchA);
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(world, GameState.secondaryId) + 305280L), (int) (JitterTimer.getYAt(world, GameState.secondaryId) + 184320L));
        PairList spawned3 = (PairList) GameState.slotM.get(GameState.secondaryId);
        if (spawned3.depth > 0) {
            GameState.slotM.put(GameState.secondaryId, spawned3.clone());
            spawned3 = (PairList) GameState.slotM.get(GameState.secondaryId);
        }
        spawned3.findIndex(GameState.scratchA);
        GameState.scratchA = savedSelf4;
        GameState.secondaryId = savedParent3;
        CommandDispatch spawner2 = CommandDispatch.instance;
        int created4 = CommandDispatch.dispatch(178, JitterTimer.getPeriodTicks(world), JitterTimer.getCycleTicks(world), Integer.MAX_VALUE, false, 2, true);
        int savedSelf5 = GameState.scratchA;
        int savedParent4 = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = created4;
        GameState.persistenceHandler = world.getSprite(GameState.scratchA);
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(world, GameState.secondaryId) + 296640L), (int) (JitterTimer.getYAt(world, GameState.secondaryId) + 498240L));
        PairList spawned4 = (PairList) GameState.slotM.get(GameState.secondaryId);
        if (spawned4.depth > 0) {
            GameState.slotM.put(GameState.secondaryId, spawned4.clone());
            spawned4 = (PairList) GameState.slotM.get(GameState.secondaryId);
        }
        spawned4.findIndex(GameState.scratchA);
        GameState.scratchA = savedSelf5;
        GameState.secondaryId = savedParent4;
        // The type-14 list is scanned under its lock counter, and slots holding -1 are skipped.
        // `currentId` is left on the last timer until the method's final restore.
        IntList timers = SpriteManager.groups[14];
        SpriteManager.groupLocks[14]++;
        for (int index = 0; index < timers.size; index++) {
            if (timers.data[index] != -1) {
                GameState.currentId = timers.data[index];
                updateTimer(GameState.currentId);
            }
        }
        SpriteManager.groupLocks[14]--;
        // Clamping keeps the counter from going below zero if other code has already released it.
        if (SpriteManager.groupLocks[14] < 0) {
            SpriteManager.groupLocks[14] = 0;
        }
        // Global int 14 is read after the timer pass, so both slots show its value after
        // `updateTimer` has run, converted to an integer by `Scale.roundToUnits`.
        world.getSpriteModel(GameState.scratchA).setText(1, Integer.toString(Scale.roundToUnits((long) GameState.timeThresholds[14])));
        world.getSpriteModel(GameState.scratchA).setText(5, Integer.toString(Scale.roundToUnits((long) GameState.timeThresholds[14])));
        if (GameState.persistentVars[38] == 5760L) {
            CommandDispatch spawner3 = CommandDispatch.instance;
            int created5 = CommandDispatch.dispatch(206, JitterTimer.getPeriodTicks(world), JitterTimer.getCycleTicks(world), Integer.MAX_VALUE, false, 6, true);
            int savedSelf6 = GameState.scratchA;
            int savedParent5 = GameState.secondaryId;
            GameState.secondaryId = GameState.scratchA;
            GameState.scratchA = created5;
            GameState.persistenceHandler = world.getSprite(GameState.scratchA);
            // The optional type-206 child sits 43200 up and to the left of the caller.
            GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(world, GameState.secondaryId) - 43200L), (int) (JitterTimer.getYAt(world, GameState.secondaryId) - 43200L));
            PairList spawned5 = (PairList) GameState.slotM.get(GameState.secondaryId);
            if (spawned5.depth > 0) {
                GameState.slotM.put(GameState.secondaryId, spawned5.clone());
                spawned5 = (PairList) GameState.slotM.get(GameState.secondaryId);
            }
            spawned5.findIndex(GameState.scratchA);
            GameState.scratchA = savedSelf6;
            GameState.secondaryId = savedParent5;
        }
        GameState.scratchA = savedSelf;
        GameState.currentId = savedPicked;
        GameState.handlerA = savedList;
    }

    /**
     * Sets animation frame 0 on this instance, then on every active member of its `slotG` set
     * and of its `slotB` set. `currentId` is saved and restored around each locked walk.
     */
    public static final void clearSelection(int id) {
        SpriteManager world = GameCanvas.instance.renderer;
        int savedSelf = GameState.scratchA;
        int savedPicked = GameState.currentId;
        IntList savedList = GameState.handlerA;
        GameState.scratchA = id;
        GameState.persistenceHandler = world.getSprite(GameState.scratchA);
        GameApi.setValue(GameState.persistenceHandler, 0);
        int savedPicked2 = GameState.currentId;
        PairList group = (PairList) GameState.slotG.get(GameState.scratchA);
        group.lock();
        for (int index = 0; index < group.size(); index++) {
            if (group.isLive(index)) {
                GameState.currentId = group.keyAt(index);
                GameState.persistenceHandler = world.getSprite(GameState.currentId);
                GameApi.setValue(GameState.persistenceHandler, 0);
            }
        }
        group.unlock();
        GameState.currentId = savedPicked2;
        int savedPicked3 = GameState.currentId;
        PairList targetGroup = (PairList) GameState.slotB.get(GameState.scratchA);
        targetGroup.lock();
        for (int index = 0; index < targetGroup.size(); index++) {
            if (targetGroup.isLive(index)) {
                GameState.currentId = targetGroup.keyAt(index);
                GameState.persistenceHandler = world.getSprite(GameState.currentId);
                GameApi.setValue(GameState.persistenceHandler, 0);
            }
        }
        targetGroup.unlock();
        GameState.currentId = savedPicked3;
        GameState.scratchA = savedSelf;
        GameState.currentId = savedPicked;
        GameState.handlerA = savedList;
    }

/*
 * Runs per-entity script handlers on shared global state: each handler points GameState.scratchA
 * at the entity it was given and reads or writes that entity's per-entity slot maps (slotN, slotL
 * and the rest, keyed by entity id). Many handlers spawn entities through the renderer registry
 * and place them with GameApi.setCells. While a new entity is being set up, it temporarily becomes
 * scratchA and currentId and secondaryId points back to the spawner, so nested handlers act on the
 * child and still reach the owner's slots. Group walks raise SpriteManager.groupLocks around the
 * loop and skip entries equal to -1.
 */


/**
 * Script handlers that act on the entity passed in as {@link GameState#scratchA}.
 *
 * Each handler saves the shared scratch state on entry and restores it before returning.
 */

    /** Spawns a grid of entities from the current one, each followed by a companion entity placed beside it. */
    public static final void scheduleTransits(int entityId, long stateA) {
        // The renderer also serves as the entity registry here: addSprite returns a new entity id, and
        // getSprite and getSpriteModel resolve an id back to an object.
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.currentId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = entityId;
        // slotN and slotM get fixed base values first, because the next two lines read them back
        // to work out the grid origin.
        GameState.slotN.put(GameState.scratchA, new Integer(541440));
        GameState.slotM.put(GameState.scratchA, new Integer(711360));
        // slotL becomes the grid's x origin: half the short span, minus half of slotN, plus
        // stateA. For example, a short span of 600000 gives 300000 - 270720 + stateA = 29280 +
        // stateA. The products are computed in long so that 2880 times a large span can't overflow
        // int before the division.
        GameState.slotL.put(GameState.scratchA, new Integer((int) (2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L - 2880L * ((Integer) GameState.slotN.get(GameState.scratchA)).intValue() / 5760L + stateA)));
        // slotK becomes the y origin in the same way, using the long span and slotM, plus a fixed
        // 43200 (2880 * 15).
        GameState.slotK.put(GameState.scratchA, new Integer((int) (2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L - 2880L * ((Integer) GameState.slotM.get(GameState.scratchA)).intValue() / 5760L + 2880L * 15)));
        // slotJ is the owner's row offset. It starts at 0 and grows by 2880 after each row.
        GameState.slotJ.put(GameState.scratchA, new Integer(0));
        // The row count is computed once per call. The column count is recomputed at the start of
        // every row.
        int rows = Scale.roundToUnits(0x00002d00L);
        for (int row = 0; row < rows; row++) {
            // The column offset restarts at 0 for each row, so every row begins at the x origin.
            GameState.slotI.put(GameState.scratchA, new Integer(0));
            int cols = Scale.roundToUnits(8640L);
            for (int col = 0; col < cols; col++) {
                int spawned = reg.addSprite(Sprite.create(GameState.dataShortRows[78], 83, 8, 54, 52, JitterTimer.getPeriodTicks(reg), JitterTimer.getCycleTicks(reg), Integer.MAX_VALUE, GameState.dataIntRows[1], false));
                int savedScratch = GameState.scratchA;
                int savedParent = GameState.secondaryId;
                int savedTarget = GameState.currentId;
                // From here until the restore, the child is scratchA and currentId, and secondaryId is
                // the grid owner. Slot reads through secondaryId therefore get the owner's origin and
                // offsets, while slot writes and nested handlers act on the child.
                GameState.secondaryId = GameState.scratchA;
                GameState.scratchA = spawned;
                GameState.currentId = spawned;
                reg.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[29]);
                CommandDispatch.dispatchEvent(spawned);
                GameState.persistenceHandler = reg.getSprite(GameState.scratchA);
                // The cell is the origin plus 67 times the offsets (192960 / 2880 = 67). For the
                // third column, slotI is 5760, so x = slotL + 385920. Each 2880 step of slotI or
                // slotJ moves the entity by 192960.
                GameApi.setCells(GameState.persistenceHandler, (int) (((Integer) GameState.slotL.get(GameState.secondaryId)).intValue() + 192960L * ((Integer) GameState.slotI.get(GameState.secondaryId)).intValue() / 2880L), (int) (((Integer) GameState.slotK.get(GameState.secondaryId)).intValue() + 192960L * ((Integer) GameState.slotJ.get(GameState.secondaryId)).intValue() / 2880L));
                // timeThresholds[0] is global and is not reset here, so every grid child across all
                // calls gets a distinct, increasing slotN value, in steps of 2880.
                GameState.timeThresholds[0] = GameState.timeThresholds[0] + 2880;
                GameState.slotN.put(GameState.scratchA, new Integer(GameState.timeThresholds[0]));
                // These two handlers run while the child is scratchA, so they read and write the
                // child's slots.
                updateTransitState(GameState.scratchA);
                linkConjunctions(GameState.scratchA);
                GameState.scratchA = savedScratch;
                GameState.secondaryId = savedParent;
                GameState.currentId = savedTarget;
                // persistentVars[38] picks the companion. When it equals 2880, template 79 goes 8640
                // right and 14400 up from the grid cell. Any other value gives template 80 at
                // 28800 left and 28800 up. Companions get no tag and no per-entity handlers.
                if ((GameState.persistentVars[38]) == 2880L) {
                    int companion = reg.addSprite(Sprite.create(GameState.dataShortRows[79], 145, 3, 46, 16, JitterTimer.getPeriodTicks(reg), JitterTimer.getCycleTicks(reg), Integer.MAX_VALUE, null, false));
                    int savedScratch1 = GameState.scratchA;
                    int savedParent1 = GameState.secondaryId;
                    int savedTarget1 = GameState.currentId;
                    GameState.secondaryId = GameState.scratchA;
                    GameState.scratchA = companion;
                    GameState.currentId = companion;
                    CommandDispatch.dispatchEvent(companion);
                    GameState.persistenceHandler = reg.getSprite(GameState.scratchA);
                    // This is the same cell formula as the grid entity, plus 3 * 2880 on x and
                    // minus 5 * 2880 on y.
                    GameApi.setCells(GameState.persistenceHandler, (int) (((Integer) GameState.slotL.get(GameState.secondaryId)).intValue() + 192960L * ((Integer) GameState.slotI.get(GameState.secondaryId)).intValue() / 2880L + 3L * 2880), (int) (((Integer) GameState.slotK.get(GameState.secondaryId)).intValue() + 192960L * ((Integer) GameState.slotJ.get(GameState.secondaryId)).intValue() / 2880L - 5L * 2880));
                    GameState.scratchA = savedScratch1;
                    GameState.secondaryId = savedParent1;
                    GameState.currentId = savedTarget1;
                } else {
                    int companion2 = reg.addSprite(Sprite.create(GameState.dataShortRows[80], 244, 3, 45, 30, JitterTimer.getPeriodTicks(reg), JitterTimer.getCycleTicks(reg), Integer.MAX_VALUE, null, false));
                    int savedScratch2 = GameState.scratchA;
                    int savedParent2 = GameState.secondaryId;
                    int savedTarget2 = GameState.currentId;
                    GameState.secondaryId = GameState.scratchA;
                    GameState.scratchA = companion2;
                    GameState.currentId = companion2;
                    CommandDispatch.dispatchEvent(companion2);
                    GameState.persistenceHandler = reg.getSprite(GameState.scratchA);
                    // This is the same cell formula, minus 10 * 2880 on both axes.
                    GameApi.setCells(GameState.persistenceHandler, (int) (((Integer) GameState.slotL.get(GameState.secondaryId)).intValue() + 192960L * ((Integer) GameState.slotI.get(GameState.secondaryId)).intValue() / 2880L - 10L * 2880), (int) (((Integer) GameState.slotK.get(GameState.secondaryId)).intValue() + 192960L * ((Integer) GameState.slotJ.get(GameState.secondaryId)).intValue() / 2880L - 10L * 2880));
                    GameState.scratchA = savedScratch2;
                    GameState.secondaryId = savedParent2;
                    GameState.currentId = savedTarget2;
                }
                // scratchA is the owner again, so this advances the owner's column offset. The
                // next column sits 192960 further along x.
                GameState.slotI.put(GameState.scratchA, new Integer(((Integer) GameState.slotI.get(GameState.scratchA)).intValue() + 2880));
            }
            // This advances the owner's row offset, so the next row sits 192960 further along y.
            GameState.slotJ.put(GameState.scratchA, new Integer(((Integer) GameState.slotJ.get(GameState.scratchA)).intValue() + 2880));
        }
        GameState.scratchA = prevScratch;
        GameState.currentId = prevTarget;
        GameState.handlerA = prevHandler;
    }

    /**
     * Runs refreshIfDue on every member of group 251, then either switches the screen or queues a
     * follow-up entry for this entity, depending on stateA and on the time elapsed since slotM.
     */
    public static final void scheduleNextAlarm(int entityId, long stateA, long touchX) {
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.currentId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = entityId;
        // The depth counter marks the group as being iterated while its members are visited.
        IntList list = SpriteManager.groups[251];
        SpriteManager.groupLocks[251]++;
        for (int index = 0; index < list.size; index++) {
            // -1 marks an empty slot in the group list. Such slots are skipped rather than
            // removed, so the indices stay stable during the walk.
            if (list.data[index] != -1) {
                // currentId is set to the member so that refreshIfDue and anything it calls see it.
                // The caller's currentId comes back at the end of the method. stateA is truncated
                // to int for the call.
                GameState.currentId = list.data[index];
                refreshIfDue(GameState.currentId, (int) stateA);
            }
        }
        SpriteManager.groupLocks[251]--;
        // The clamp keeps the depth counter from going below zero if something else decremented it
        // during the walk.
        if (SpriteManager.groupLocks[251] < 0) SpriteManager.groupLocks[251] = 0;
        // The screen changes only when stateA is exactly 288000 and either the elapsed time (span
        // ticks minus slotM) has reached 2880000 or GameLoop.pendingKey is 0. The parentheses make
        // the OR bind before the AND.
        if (stateA == 2880L * 100
                && ((long) JitterTimer.getSpanTicks(GameCanvas.instance) - ((Integer) GameState.slotM.get(GameState.scratchA)).intValue() >= 2880L * 1000 || GameLoop.pendingKey == 0)) {
            GameCanvas.instance.setScreen(Scale.roundToUnits(0x00001680L), false, false);
        } else {
            GameState.persistenceHandler = reg.getSprite(GameState.scratchA);
            // Otherwise, an entry of kind 32 is queued for this entity with the remaining time:
            // 2880000 minus the elapsed time, passed through roundToUnits. An elapsed time of
            // 880000 gives 2000000 before rounding. When stateA is not 288000, this branch runs
            // whatever the elapsed time, so the amount can be zero or negative.
            GameApi.addEntry(32, GameState.scratchA, GameState.persistenceHandler.id, Scale.roundToUnits(2880L * 1000 - ((long) JitterTimer.getSpanTicks(GameCanvas.instance) - ((Integer) GameState.slotM.get(GameState.scratchA)).intValue())), false);
        }
        GameState.scratchA = prevScratch;
        GameState.currentId = prevTarget;
        GameState.handlerA = prevHandler;
    }

    /**
     * Leaves its result in timeThresholds[19]. The value is 0 when this entity's slotJ list has no first
     * key (firstKey returns -1); otherwise it is slotR2's entry for that first key.
     */
    public static final void refreshSlotValue(int entityId) {
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.currentId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = entityId;
        GameState.timeThresholds[19] = 0;
        // The outer ternary maps "has a first key" to 2880 and "empty" to 0, so the lookup runs
        // only when the key is not -1. Inside the if, the inner ternary therefore always takes its
        // lookup branch.
        if ((((PairList) GameState.slotJ.get(GameState.scratchA)).firstKey() == -1 ? 0L : 2880L) == 2880L) GameState.timeThresholds[19] = (int) (((PairList) GameState.slotJ.get(GameState.scratchA)).firstKey() == -1 ? 0L : ((Integer) GameState.slotR2.get(((PairList) GameState.slotJ.get(GameState.scratchA)).firstKey())).intValue());
        GameState.scratchA = prevScratch;
        GameState.currentId = prevTarget;
        GameState.handlerA = prevHandler;
    }

    /**
     * Does nothing unless the entity's slotE is 0. In that case it sets GameLoop.pendingKey to
     * 2880 and switches the screen, with an offset that depends on persistentVars[38].
     */
    public static final void setDelayedStart(int entityId, long stateA) {
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.currentId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = entityId;
        if ((GameState.persistentVars[38]) == 2880L) {
            if (((Integer) GameState.slotE.get(GameState.scratchA)).intValue() == 0L) {
                GameLoop.pendingKey = 2880;
                // When persistentVars[38] is 2880, the screen argument is roundToUnits(5760 + stateA).
                GameCanvas.instance.setScreen(Scale.roundToUnits(+2880L * 2 + stateA), false, false);
            }
        } else {
            if (((Integer) GameState.slotE.get(GameState.scratchA)).intValue() == 0L) {
                GameLoop.pendingKey = 2880;
                // Otherwise the argument is roundToUnits(74880 + stateA), that is 2880 * 24 plus
                // 2880 * 2. This is the same call restartCountdown makes.
                GameCanvas.instance.setScreen(Scale.roundToUnits(+2880L * 24 + stateA + 2880L * 2), false, false);
            }
        }
        GameState.scratchA = prevScratch;
        GameState.currentId = prevTarget;
        GameState.handlerA = prevHandler;
    }

    /**
     * Sets the entity's color from JitterTimer. A random value is drawn with bounds 43200 and
     * 72000 (15 and 25 times 2880), and getJitterTicks(0) is added. Both calls take 0 as their
     * first argument.
     */
    public static final void randomizeOffset(int entityId) {
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.currentId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = entityId;
        GameState.persistenceHandler = reg.getSprite(GameState.scratchA);
        GameApi.setColor(GameState.persistenceHandler, (int) ((long) JitterTimer.setJitterRandomRange(0, 15L * 2880, 25L * 2880) + JitterTimer.getJitterTicks(0)) + 0);
        GameState.scratchA = prevScratch;
        GameState.currentId = prevTarget;
        GameState.handlerA = prevHandler;
    }

    /**
     * Behaves like the non-2880 branch of setDelayedStart, but without checking persistentVars[38]: when
     * slotE is 0, it sets pendingKey and switches the screen to roundToUnits(74880 + stateA).
     */
    public static final void restartCountdown(int entityId, long stateA) {
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.currentId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = entityId;
        if (((Integer) GameState.slotE.get(GameState.scratchA)).intValue() == 0L) {
            GameLoop.pendingKey = 2880;
            GameCanvas.instance.setScreen(Scale.roundToUnits(+2880L * 24 + stateA + 2880L * 2), false, false);
        }
        GameState.scratchA = prevScratch;
        GameState.currentId = prevTarget;
        GameState.handlerA = prevHandler;
    }

    /**
     * Here slotM holds a PairList of holder ids. Every live holder gets its color set to the count
     * that JitterTimer.getCountAt reports for this entity.
     */
    public static final void notifyHolders(int entityId) {
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.currentId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = entityId;
        // The loop body runs only when at least one holder is live. An empty list skips the
        // lock/unlock pair entirely.
        if ((((PairList) GameState.slotM.get(GameState.scratchA)).liveCount() * 2880) > 0L) {
            int savedTarget = GameState.currentId;
            PairList holders = ((PairList) GameState.slotM.get(GameState.scratchA));
            // The list is locked for the whole walk, and unlock must follow the loop. The walk
            // covers every index up to size() and uses isLive to filter dead slots.
            holders.lock();
            for (int iKey = 0; iKey < holders.size(); iKey++) {
                if (holders.isLive(iKey)) {
                    GameState.currentId = holders.keyAt(iKey);
                    GameState.persistenceHandler = reg.getSprite(GameState.currentId);
                    // getCountAt is re-read for each holder instead of being cached, so a change
                    // during the walk would show up for later holders.
                    GameApi.setColor(GameState.persistenceHandler, JitterTimer.getCountAt(reg, GameState.scratchA) + 0);
                }
            }
            holders.unlock();
            GameState.currentId = savedTarget;
        }
        GameState.scratchA = prevScratch;
        GameState.currentId = prevTarget;
        GameState.handlerA = prevHandler;
    }

    /** Spawns one entity beside the current one when the value is positive, storing the value on it. */
    public static final void scheduleCountdown(int slot, long stateA) {
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.currentId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = slot;
        // When stateA is zero or negative, nothing is spawned and the handler only saves and
        // restores state.
        if (stateA > 0L) {
            int spawned = reg.addSprite(Sprite.create(GameState.dataShortRows[74], 87, 6, 52, 23, JitterTimer.getPeriodTicks(reg), JitterTimer.getCycleTicks(reg), Integer.MAX_VALUE, GameState.dataIntRows[4], false));
            int savedScratch = GameState.scratchA;
            int savedParent = GameState.secondaryId;
            int savedTarget = GameState.currentId;
            GameState.secondaryId = GameState.scratchA;
            GameState.scratchA = spawned;
            GameState.currentId = spawned;
            reg.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[26]);
            CommandDispatch.dispatchEvent(spawned);
            GameState.persistenceHandler = reg.getSprite(GameState.scratchA);
            // The child is placed at the parent's current position, read from JitterTimer, plus
            // 2880 on x and 106560 (37 * 2880) on y.
            GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(reg, GameState.secondaryId) + 2880L), (int) (JitterTimer.getYAt(reg, GameState.secondaryId) + 106560L));
            // stateA is truncated to int and stored in the child's slotN before routeBySchedule
            // runs, so that handler sees it through scratchA.
            GameState.slotN.put(GameState.scratchA, new Integer((int) stateA));
            routeBySchedule(GameState.scratchA);
            GameState.scratchA = savedScratch;
            GameState.secondaryId = savedParent;
            GameState.currentId = savedTarget;
        }
        GameState.scratchA = prevScratch;
        GameState.currentId = prevTarget;
        GameState.handlerA = prevHandler;
    }

    /**
     * Does the same walk as notifyHolders but sets every live holder's color to 0 instead of a
     * count. clearAndRequery relies on this to clear the holders.
     */
    public static final void notifyHoldersNoValue(int entityId) {
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.currentId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = entityId;
        if ((((PairList) GameState.slotM.get(GameState.scratchA)).liveCount() * 2880) > 0L) {
            int savedTarget = GameState.currentId;
            PairList holders = ((PairList) GameState.slotM.get(GameState.scratchA));
            holders.lock();
            for (int iKey = 0; iKey < holders.size(); iKey++) {
                if (holders.isLive(iKey)) {
                    GameState.currentId = holders.keyAt(iKey);
                    GameState.persistenceHandler = reg.getSprite(GameState.currentId);
                    GameApi.setColor(GameState.persistenceHandler, 0);
                }
            }
            holders.unlock();
            GameState.currentId = savedTarget;
        }
        GameState.scratchA = prevScratch;
        GameState.currentId = prevTarget;
        GameState.handlerA = prevHandler;
    }

    /** Spawns the given number of entities, cycling through three offsets from the current one. */
    public static final void placeEntries(int entityId, long stateA) {
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.currentId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = entityId;
        if (stateA > 0L) {
            // The owner's slotL counts the entities placed so far. It is reset on each call, so
            // the position choice starts over every time.
            GameState.slotL.put(GameState.scratchA, new Integer(0));
            // The number of entities is roundToUnits(stateA), which is computed only when stateA
            // is positive.
            int count = Scale.roundToUnits(stateA);
            for (int index = 0; index < count; index++) {
                int spawned = reg.addSprite(Sprite.create(GameState.dataShortRows[73], 131, 6, 16, 14, JitterTimer.getPeriodTicks(reg), JitterTimer.getCycleTicks(reg), Integer.MAX_VALUE, null, false));
                int savedScratch = GameState.scratchA;
                int savedParent = GameState.secondaryId;
                int savedTarget = GameState.currentId;
                GameState.secondaryId = GameState.scratchA;
                GameState.scratchA = spawned;
                GameState.currentId = spawned;
                CommandDispatch.dispatchEvent(spawned);
                // The first entity goes to (+8640, -8640) from the parent and the second to
                // (-20160, +23040). slotL keeps growing by 2880 and is never wrapped, so the third
                // and every later entity take the last offset.
                if (((Integer) GameState.slotL.get(GameState.secondaryId)).intValue() == 0L) {
                    GameState.persistenceHandler = reg.getSprite(GameState.scratchA);
                    GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(reg, GameState.secondaryId) + 3 * 2880L), (int) (JitterTimer.getYAt(reg, GameState.secondaryId) - 3 * 2880L));
                } else if (((Integer) GameState.slotL.get(GameState.secondaryId)).intValue() == 2880L) {
                    GameState.persistenceHandler = reg.getSprite(GameState.scratchA);
                    GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(reg, GameState.secondaryId) - 7 * 2880L), (int) (JitterTimer.getYAt(reg, GameState.secondaryId) + 8 * 2880L));
                } else {
                    GameState.persistenceHandler = reg.getSprite(GameState.scratchA);
                    // This is the offset for every entity after the second: 48960 right and 23040
                    // up from the parent's position at the time of the call.
                    GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(reg, GameState.secondaryId) + 17 * 2880L), (int) (JitterTimer.getYAt(reg, GameState.secondaryId) - 8 * 2880L));
                }
                GameState.scratchA = savedScratch;
                GameState.secondaryId = savedParent;
                GameState.currentId = savedTarget;
                // scratchA is the owner again, so this advances the owner's counter, which picks
                // the next branch.
                GameState.slotL.put(GameState.scratchA, new Integer(((Integer) GameState.slotL.get(GameState.scratchA)).intValue() + 2880));
            }
        }
        GameState.scratchA = prevScratch;
        GameState.currentId = prevTarget;
        GameState.handlerA = prevHandler;
    }

    /**
     * Clears this entity's own color first and then its holders' colors. scratchA is still
     * entityId when notifyHoldersNoValue is called, so both steps act on the same entity.
     */
    public static final void clearAndRequery(int entityId) {
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.currentId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = entityId;
        GameState.persistenceHandler = reg.getSprite(GameState.scratchA);
        GameApi.setColor(GameState.persistenceHandler, 0);
        notifyHoldersNoValue(GameState.scratchA);
        GameState.scratchA = prevScratch;
        GameState.currentId = prevTarget;
        GameState.handlerA = prevHandler;
    }

    /**
     * Inserts item kind 6 only when the entity's slotN equals stateA. The int slot is widened to
     * long for the comparison, so a stateA outside int range never matches.
     */
    public static final void updateIfEqual(int entityId, long stateA) {
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.currentId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = entityId;
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == stateA) {
            GameState.persistenceHandler = reg.getSprite(GameState.scratchA);
            GameApi.insertItem(reg, GameState.persistenceHandler, 6, true);
        }
        GameState.scratchA = prevScratch;
        GameState.currentId = prevTarget;
        GameState.handlerA = prevHandler;
    }

    /**
     * Sets only this entity's color to 0. Unlike clearAndRequery, it leaves the holders in slotM
     * untouched.
     */
    public static final void clearSlotValue(int entityId) {
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.currentId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = entityId;
        GameState.persistenceHandler = reg.getSprite(GameState.scratchA);
        GameApi.setColor(GameState.persistenceHandler, 0);
        GameState.scratchA = prevScratch;
        GameState.currentId = prevTarget;
        GameState.handlerA = prevHandler;
    }

    /**
     * Writes the same roundToUnits(stateA) text into fields 1 and 2 of the entity's view.
     */
    public static final void writeTextFields(int entityId, long stateA) {
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.currentId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = entityId;
        reg.getSpriteModel(GameState.scratchA).setText(1, Integer.toString(Scale.roundToUnits(stateA)));
        reg.getSpriteModel(GameState.scratchA).setText(2, Integer.toString(Scale.roundToUnits(stateA)));
        GameState.scratchA = prevScratch;
        GameState.currentId = prevTarget;
        GameState.handlerA = prevHandler;
    }

    /**
     * Sends the message "/custom/Rating/Displayed" and then spawns a template 139 entity. The new
     * id goes straight to dispatchEvent without becoming scratchA, and no position is set for it.
     */
    public static final void showRatingDisplay(int entityId) {
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.currentId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = entityId;
        GameApi.showMessage(new StringBuilder().append("/custom").append("/Rating/Displayed").toString());
        CommandDispatch.dispatchEvent(reg.addSprite(Sprite.create(GameState.dataShortRows[139], 123, 6, 236, 291, JitterTimer.getPeriodTicks(reg), JitterTimer.getCycleTicks(reg), Integer.MAX_VALUE, null, false)));
        GameState.scratchA = prevScratch;
        GameState.currentId = prevTarget;
        GameState.handlerA = prevHandler;
    }

    /**
     * oU and oN capture the entity id and its old slotN before the write. The new value is stored
     * first, so processCommand(5, oU) sees it. Writing the value the slot already holds issues no
     * command.
     */
    public static final void setIfChanged(int entityId, long stateA) {
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.currentId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = entityId;
        int oU = GameState.scratchA;
        int oN = ((Integer) GameState.slotN.get(GameState.scratchA)).intValue();
        GameState.slotN.put(GameState.scratchA, new Integer((int) stateA));
        if (oN != (int) stateA) GameCanvas.instance.processCommand(5, oU);
        GameState.scratchA = prevScratch;
        GameState.currentId = prevTarget;
        GameState.handlerA = prevHandler;
    }

    /**
     * Calls selectItem on every member of groups 100, 95, 135, 96, 117, 92, 34 and 111, in that
     * order. Each group gets its own depth bracket. currentId stays at the last member visited
     * until the final restore.
     */
    public static final void refreshAllGroups(int entityId) {
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.currentId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = entityId;
        IntList list100 = SpriteManager.groups[100];
        SpriteManager.groupLocks[100]++;
        for (int iZ1 = 0; iZ1 < list100.size; iZ1++) {
            if (list100.data[iZ1] != -1) {
                GameState.currentId = list100.data[iZ1];
                GameApi.selectItem(reg, GameState.currentId, true);
            }
        }
        SpriteManager.groupLocks[100]--;
        if (SpriteManager.groupLocks[100] < 0) SpriteManager.groupLocks[100] = 0;
        IntList list95 = SpriteManager.groups[95];
        SpriteManager.groupLocks[95]++;
        for (int iZ1A = 0; iZ1A < list95.size; iZ1A++) {
            if (list95.data[iZ1A] != -1) {
                GameState.currentId = list95.data[iZ1A];
                GameApi.selectItem(reg, GameState.currentId, true);
            }
        }
        SpriteManager.groupLocks[95]--;
        if (SpriteManager.groupLocks[95] < 0) SpriteManager.groupLocks[95] = 0;
        IntList list135 = SpriteManager.groups[135];
        SpriteManager.groupLocks[135]++;
        for (int index135 = 0; index135 < list135.size; index135++) {
            if (list135.data[index135] != -1) {
                GameState.currentId = list135.data[index135];
                GameApi.selectItem(reg, GameState.currentId, true);
            }
        }
        SpriteManager.groupLocks[135]--;
        if (SpriteManager.groupLocks[135] < 0) SpriteManager.groupLocks[135] = 0;
        IntList list96 = SpriteManager.groups[96];
        SpriteManager.groupLocks[96]++;
        for (int iZA = 0; iZA < list96.size; iZA++) {
            if (list96.data[iZA] != -1) {
                GameState.currentId = list96.data[iZA];
                GameApi.selectItem(reg, GameState.currentId, true);
            }
        }
        SpriteManager.groupLocks[96]--;
        if (SpriteManager.groupLocks[96] < 0) SpriteManager.groupLocks[96] = 0;
        IntList list117 = SpriteManager.groups[117];
        SpriteManager.groupLocks[117]++;
        for (int iZA1 = 0; iZA1 < list117.size; iZA1++) {
            if (list117.data[iZA1] != -1) {
                GameState.currentId = list117.data[iZA1];
                GameApi.selectItem(reg, GameState.currentId, true);
            }
        }
        SpriteManager.groupLocks[117]--;
        if (SpriteManager.groupLocks[117] < 0) SpriteManager.groupLocks[117] = 0;
        IntList list92 = SpriteManager.groups[92];
        SpriteManager.groupLocks[92]++;
        for (int iZB = 0; iZB < list92.size; iZB++) {
            if (list92.data[iZB] != -1) {
                GameState.currentId = list92.data[iZB];
                GameApi.selectItem(reg, GameState.currentId, true);
            }
        }
        SpriteManager.groupLocks[92]--;
        if (SpriteManager.groupLocks[92] < 0) SpriteManager.groupLocks[92] = 0;
        IntList list34 = SpriteManager.groups[34];
        SpriteManager.groupLocks[34]++;
        for (int iZB1 = 0; iZB1 < list34.size; iZB1++) {
            if (list34.data[iZB1] != -1) {
                GameState.currentId = list34.data[iZB1];
                GameApi.selectItem(reg, GameState.currentId, true);
            }
        }
        SpriteManager.groupLocks[34]--;
        if (SpriteManager.groupLocks[34] < 0) SpriteManager.groupLocks[34] = 0;
        IntList list111 = SpriteManager.groups[111];
        SpriteManager.groupLocks[111]++;
        for (int iZB2 = 0; iZB2 < list111.size; iZB2++) {
            if (list111.data[iZB2] != -1) {
                GameState.currentId = list111.data[iZB2];
                GameApi.selectItem(reg, GameState.currentId, true);
            }
        }
        SpriteManager.groupLocks[111]--;
        if (SpriteManager.groupLocks[111] < 0) SpriteManager.groupLocks[111] = 0;
        GameState.scratchA = prevScratch;
        GameState.currentId = prevTarget;
        GameState.handlerA = prevHandler;
    }

    /**
     * When slotN is exactly 2880, stateA is added to the global persistentVars[101]; any other slotN
     * sends stateA through GameApi.sendTime. Both paths then call updateTimer on this entity.
     */
    public static final void applyCountdown(int entityId, long stateA) {
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.currentId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = entityId;
        if ((long) ((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
            GameState.persistentVars[101] = (int) stateA + GameState.persistentVars[101];
        } else {
            GameApi.sendTime((int) stateA);
        }
        updateTimer(GameState.scratchA);
        GameState.scratchA = prevScratch;
        GameState.currentId = prevTarget;
        GameState.handlerA = prevHandler;
    }

/*
 * Keeps per-index scheduling state in the shared GameState tables: slot windows in
 * timeThresholds[10] and timeThresholds[11], due times in slotN, and run offsets in slotM. The
 * methods then act on sprites, showing them, placing them or sending them events, when a stored
 * value matches or reaches the long argument. Each public method stores its int argument in
 * GameState.scratchA as the working index that the helpers read. initDayState calls setSlotWindows
 * itself, and scheduleSlots must have filled slotN for an index before updateBudget or
 * refreshIfDue read that index. Call order matters because every method reads and writes the same
 * static registers.
 */

    // Every method saves the shared GameState registers, works on them and restores them before returning.
    public static final void initDayState(int scratchA) {
        SpriteManager sp = GameCanvas.instance.renderer;
        int n = GameState.scratchA;
        int y = GameState.currentId;
        IntList i = GameState.handlerA;

        GameState.scratchA = scratchA;
        // timeThresholds[0] is not reset here, so the window that setSlotWindows picks next
        // depends on whatever value the caller left in it.
        GameState.timeThresholds[3] = 0;
        GameState.timeThresholds[2] = 0;
        GameState.timeThresholds[4] = 0;
        GameState.timeThresholds[1] = 2880;
        GameState.timeThresholds[5] = 2880;
        GameState.timeThresholds[6] = 0;
        GameState.timeThresholds[8] = 0;
        GameState.timeThresholds[9] = 0;
        GameState.timeThresholds[16] = 0;
        // Runs after scratchA is set, and setSlotWindows restores scratchA itself, so the sprite
        // lookup on the next line still uses this method's index.
        setSlotWindows(GameState.scratchA);
        GameState.persistenceHandler = sp.getSprite(GameState.scratchA);
        // persistenceHandler is not part of the saved registers, so it stays pointed at this
        // index's sprite after the method returns.
        GameApi.addEntry(3, GameState.scratchA, GameState.persistenceHandler.id, 150, false);

        GameState.scratchA = n;
        GameState.currentId = y;
        GameState.handlerA = i;
    }

    public static final void updateBudget(int scratchA, long l) {
        SpriteManager sp = GameCanvas.instance.renderer;
        int n = GameState.scratchA;
        int y = GameState.currentId;
        IntList i = GameState.handlerA;

        GameState.scratchA = scratchA;
        // The cast and unboxing expect slotN to hold an Integer entry for this index, as
        // scheduleSlots stores one.
        if (((Integer)(GameState.slotN.get(GameState.scratchA))).intValue() == 2880) {
            // Only when the slot value is exactly 2880 is the budget in persistentVars[101]
            // compared with l; any other slot value goes through GameApi.queryFlag instead.
            if (GameState.persistentVars[101] >= l) {
                GameState.timeThresholds[15] = 2880;
                GameState.persistentVars[101] = (int)(GameState.persistentVars[101] - l);
            } else {
                GameState.timeThresholds[15] = 0;
            }
        } else {
            // The long is narrowed to int before the query, so values outside the int range wrap.
            if (GameApi.queryFlag((int)(l))) {
                GameState.timeThresholds[15] = 2880;
            } else {
                GameState.timeThresholds[15] = 0;
            }
        }
        // Called after timeThresholds[15] is settled in every branch, so updateTimer sees this
        // call's result for the same index.
        updateTimer(GameState.scratchA);
        GameState.scratchA = n;
        GameState.currentId = y;
        GameState.handlerA = i;
    }

    public static final void markMilestones(int index) {
        SpriteManager sp = GameCanvas.instance.renderer;
        int n = GameState.scratchA;
        int y = GameState.currentId;
        IntList i = GameState.handlerA;

        GameState.scratchA = index;
        // persistentVars[38] chooses between two milestone sets. With 2880 the four thresholds
        // 17280, 34560, 51840 and 69120 raise flags 102 to 105; with any other value only 17280
        // and 34560 raise flags 118 and 119.
        if (GameState.persistentVars[38] == 2880) {
            // The checks use exact equality, so a timeThresholds[0] that lies between the listed
            // values sets no flag. Flags already set are never cleared here.
            if (GameState.timeThresholds[0] == 17280) {
                GameState.persistentVars[102] = 2880;
            }
            if (GameState.timeThresholds[0] == 34560) {
                GameState.persistentVars[103] = 2880;
            }
            if (GameState.timeThresholds[0] == 51840) {
                GameState.persistentVars[104] = 2880;
            }
            if (GameState.timeThresholds[0] == 69120) {
                GameState.persistentVars[105] = 2880;
            }
        } else {
            if (GameState.timeThresholds[0] == 17280) {
                GameState.persistentVars[118] = 2880;
            }
            if (GameState.timeThresholds[0] == 34560) {
                GameState.persistentVars[119] = 2880;
            }
        }
        GameState.scratchA = n;
        GameState.currentId = y;
        GameState.handlerA = i;
    }

    public static final void refreshIfDue(int index, long l) {
        SpriteManager sp = GameCanvas.instance.renderer;
        int n = GameState.scratchA;
        int y = GameState.currentId;
        IntList i = GameState.handlerA;

        GameState.scratchA = index;
        // The sprite becomes visible once l reaches the stored due value. For example, with slotN
        // at 11520, l = 11520 or any later value shows it, and nothing here hides it again.
        if (((Integer)(GameState.slotN.get(GameState.scratchA))).intValue() <= l) {
            GameState.persistenceHandler = sp.getSprite(GameState.scratchA);
            GameApi.setVisible(GameState.persistenceHandler, true);
        }

        GameState.scratchA = n;
        GameState.currentId = y;
        GameState.handlerA = i;
    }

    public static final void setSlotWindows(int n) {
        SpriteManager n2 = GameCanvas.instance.renderer;
        int y = GameState.scratchA;
        int i1 = GameState.currentId;
        IntList list = GameState.handlerA;
        GameState.scratchA = n;
        // The table is keyed first by persistentVars[38] and then by the exact value of
        // timeThresholds[0]. A value with no listed case leaves timeThresholds[10] and
        // timeThresholds[11] as they were.
        if (GameState.persistentVars[38] == 2880) {
            if (GameState.timeThresholds[0] < 72000) {
                // Below 72000 only the value 2880 has a window, 14400 to 17280; every other value
                // in that range leaves the window unchanged.
                if (GameState.timeThresholds[0] == 2880) {
                    GameState.timeThresholds[10] = 14400;
                    GameState.timeThresholds[11] = 17280;
                }
            } else if (GameState.timeThresholds[0] < 106560) {
                // These are separate ifs rather than else-ifs, but the tested values all differ,
                // so at most one assignment pair runs. For example, 80640 gives the window 66240
                // to 86400.
                if (GameState.timeThresholds[0] == 72000) {
                    GameState.timeThresholds[10] = 25920;
                    GameState.timeThresholds[11] = 40320;
                }
                if (GameState.timeThresholds[0] == 74880) {
                    GameState.timeThresholds[10] = 57600;
                    GameState.timeThresholds[11] = 74880;
                }
                if (GameState.timeThresholds[0] == 77760) {
                    GameState.timeThresholds[10] = 28800;
                    GameState.timeThresholds[11] = 60480;
                }
                if (GameState.timeThresholds[0] == 80640) {
                    GameState.timeThresholds[10] = 66240;
                    GameState.timeThresholds[11] = 86400;
                }
                if (GameState.timeThresholds[0] == 83520) {
                    GameState.timeThresholds[10] = 201600;
                    GameState.timeThresholds[11] = 236160;
                }
                if (GameState.timeThresholds[0] == 86400) {
                    GameState.timeThresholds[10] = 34560;
                    GameState.timeThresholds[11] = 60480;
                }
                if (GameState.timeThresholds[0] == 89280) {
                    GameState.timeThresholds[10] = 60480;
                    GameState.timeThresholds[11] = 97920;
                }
                if (GameState.timeThresholds[0] == 92160) {
                    GameState.timeThresholds[10] = 132480;
                    GameState.timeThresholds[11] = 187200;
                }
                if (GameState.timeThresholds[0] == 95040) {
                    GameState.timeThresholds[10] = 11520;
                    GameState.timeThresholds[11] = 23040;
                }
                if (GameState.timeThresholds[0] == 97920) {
                    GameState.timeThresholds[10] = 25920;
                    GameState.timeThresholds[11] = 40320;
                }
                if (GameState.timeThresholds[0] == 100800) {
                    GameState.timeThresholds[10] = 17280;
                    GameState.timeThresholds[11] = 20160;
                }
                if (GameState.timeThresholds[0] == 103680) {
                    GameState.timeThresholds[10] = 17280;
                    GameState.timeThresholds[11] = 20160;
                }
            } else {
                // Values from 106560 upward are handled here; any value above 138240 matches none
                // of the cases and leaves the window unchanged.
                if (GameState.timeThresholds[0] == 106560) {
                    GameState.timeThresholds[10] = 43200;
                    GameState.timeThresholds[11] = 51840;
                }
                if (GameState.timeThresholds[0] == 109440) {
                    GameState.timeThresholds[10] = 5760;
                    GameState.timeThresholds[11] = 11520;
                }
                if (GameState.timeThresholds[0] == 112320) {
                    GameState.timeThresholds[10] = 14400;
                    GameState.timeThresholds[11] = 17280;
                }
                if (GameState.timeThresholds[0] == 115200) {
                    GameState.timeThresholds[10] = 57600;
                    GameState.timeThresholds[11] = 72000;
                }
                if (GameState.timeThresholds[0] == 118080) {
                    GameState.timeThresholds[10] = 74880;
                    GameState.timeThresholds[11] = 100800;
                }
                if (GameState.timeThresholds[0] == 120960) {
                    GameState.timeThresholds[10] = 74880;
                    GameState.timeThresholds[11] = 100800;
                }
                if (GameState.timeThresholds[0] == 123840) {
                    GameState.timeThresholds[10] = 146880;
                    GameState.timeThresholds[11] = 201600;
                }
                if (GameState.timeThresholds[0] == 126720) {
                    GameState.timeThresholds[10] = 60480;
                    GameState.timeThresholds[11] = 97920;
                }
                if (GameState.timeThresholds[0] == 129600) {
                    GameState.timeThresholds[10] = 69120;
                    GameState.timeThresholds[11] = 80640;
                }
                if (GameState.timeThresholds[0] == 132480) {
                    GameState.timeThresholds[10] = 129600;
                    GameState.timeThresholds[11] = 216000;
                }
                if (GameState.timeThresholds[0] == 135360) {
                    GameState.timeThresholds[10] = 385920;
                    GameState.timeThresholds[11] = 460800;
                }
                if (GameState.timeThresholds[0] == 138240) {
                    GameState.timeThresholds[10] = 48960;
                    GameState.timeThresholds[11] = 63360;
                }
            }
        } else if (GameState.timeThresholds[0] < 37440) {
            if (GameState.timeThresholds[0] == 2880) {
                GameState.timeThresholds[10] = 48960;
                GameState.timeThresholds[11] = 69120;
            } else if (GameState.timeThresholds[0] == 5760) {
                GameState.timeThresholds[10] = 40320;
                GameState.timeThresholds[11] = 57600;
            } else if (GameState.timeThresholds[0] == 8640) {
                GameState.timeThresholds[10] = 25920;
                GameState.timeThresholds[11] = 34560;
            }
            else if (GameState.timeThresholds[0] == 11520) {
                GameState.timeThresholds[10] = 23040;
                GameState.timeThresholds[11] = 31680;
            }
            else if (GameState.timeThresholds[0] == 14400) {
                GameState.timeThresholds[10] = 43200;
                GameState.timeThresholds[11] = 57600;
            }
            else if (GameState.timeThresholds[0] == 17280) {
                GameState.timeThresholds[10] = 77760;
                GameState.timeThresholds[11] = 100800;
            }
            else if (GameState.timeThresholds[0] == 20160) {
                GameState.timeThresholds[10] = 20160;
                GameState.timeThresholds[11] = 34560;
            }
            else if (GameState.timeThresholds[0] == 23040) {
                GameState.timeThresholds[10] = 23040;
                GameState.timeThresholds[11] = 34560;
            }
            else if (GameState.timeThresholds[0] == 25920) {
                GameState.timeThresholds[10] = 57600;
                GameState.timeThresholds[11] = 77760;
            }
            else if (GameState.timeThresholds[0] == 28800) {
                GameState.timeThresholds[10] = 69120;
                GameState.timeThresholds[11] = 92160;
            }
            else if (GameState.timeThresholds[0] == 31680) {
                GameState.timeThresholds[10] = 43200;
                GameState.timeThresholds[11] = 63360;
            }
            else if (GameState.timeThresholds[0] == 34560) {
                GameState.timeThresholds[10] = 86400;
                GameState.timeThresholds[11] = 115200;
            }
        }
        GameState.scratchA = y;
        GameState.currentId = i1;
        GameState.handlerA = list;
    }

    public static final void scheduleSlots(int index, long l) {
        SpriteManager sp = GameCanvas.instance.renderer;
        int n = GameState.scratchA;
        int y = GameState.currentId;
        IntList i = GameState.handlerA;
        GameState.scratchA = index;
        // The first group-265 sprite fixes the slot count for the index. Its width divides the
        // span computed on the next line.
        int spawned = CommandDispatch.instance.dispatch(265, JitterTimer.getPeriodTicks(sp), JitterTimer.getCycleTicks(sp), Integer.MAX_VALUE, false, 2, true);
        int one = GameState.scratchA;
        int zero = GameState.secondaryId;
        // secondaryId is not restored by the shared epilogue, so it is saved in zero and put back
        // below. While it is swapped, secondaryId holds the caller's index so that slotN and slotM
        // are keyed by that index rather than by the new sprite.
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = spawned;
        // 2880L makes the arithmetic long. Dividing by 2880 and multiplying back rounds down to a
        // multiple of 2880, and the final 2880 is then added. For example, a span of 100 and a
        // width of 30 give 288000 / 30 = 9600, then 9600 / 2880 = 3, 3 * 2880 = 8640, plus 2880 =
        // 11520. A width of zero makes the division throw.
        GameState.slotN.put(GameState.secondaryId, new Integer((int)(2880L * JitterTimer.getShortSpan(GameCanvas.instance) / JitterTimer.getWidthAt(sp, GameState.scratchA) / 2880L * 2880L + 2880L)));
        GameState.persistenceHandler = sp.getSprite(GameState.scratchA);
        GameApi.setCells(GameState.persistenceHandler, 0, 0);
        GameState.scratchA = one;
        GameState.secondaryId = zero;
        // slotM holds the running offset for this index. It starts at 2880 because the first
        // sprite has already been placed at cell offset 0.
        GameState.slotM.put(GameState.scratchA, new Integer(2880));
        // The loop count comes from the slot value minus the first sprite's 2880, rounded by
        // Scale.roundToUnits; a result of zero or less adds no further sprites.
        int roundToUnits = Scale.roundToUnits(((Integer)(GameState.slotN.get(GameState.scratchA))).intValue() - 2880L);
        for (int j = 0; j < roundToUnits; ++j) {
            int next = CommandDispatch.instance.dispatch(265, JitterTimer.getPeriodTicks(sp), JitterTimer.getCycleTicks(sp), Integer.MAX_VALUE, false, 2, true);
            one = GameState.scratchA;
            zero = GameState.secondaryId;
            GameState.secondaryId = GameState.scratchA;
            GameState.scratchA = next;
            GameState.persistenceHandler = sp.getSprite(GameState.scratchA);
            // The x cell is (width - 2880) * offset / 2880, with the offset read through
            // secondaryId, which still holds the caller's index. For example, a width of 10000
            // gives 7120 for the first extra sprite and 14240 for the second, as slotM goes from
            // 2880 to 5760.
            GameApi.setCells(GameState.persistenceHandler, (int)((JitterTimer.getWidthAt(sp, GameState.scratchA) - 2880L) * ((Integer)(GameState.slotM.get(GameState.secondaryId))).intValue() / 2880L), 0);
            GameState.scratchA = one;
            GameState.secondaryId = zero;
            // The offset advances by 2880 after each placement, so each extra sprite lands one
            // step further along than the one before.
            GameState.slotM.put(GameState.scratchA, new Integer(((Integer)(GameState.slotM.get(GameState.scratchA))).intValue() + 2880));
        }
        // Only l equal to 5760 attaches item 55 to every live member of group 265, and that
        // includes members placed before this call.
        if (l == 5760) {
            // Group 265 is locked while its members are walked.
            IntList k = SpriteManager.groups[265];
            ++SpriteManager.groupLocks[265];
            for (int l2 = 0; l2 < k.size; ++l2) {
                // Entries equal to -1 are empty group slots and are skipped.
                if (k.data[l2] != -1) {
                    // currentId serves as the loop register here; the epilogue restores the
                    // caller's value.
                    GameState.currentId = k.data[l2];
                    GameState.persistenceHandler = sp.getSprite(GameState.currentId);
                    GameApi.attachItem(sp, GameState.persistenceHandler, 55);
                }
            }
            --SpriteManager.groupLocks[265];
            // Clamping keeps the lock count from going negative if it was already unbalanced
            // elsewhere.
            if (SpriteManager.groupLocks[265] < 0) {
                SpriteManager.groupLocks[265] = 0;
            }
        }
        GameState.scratchA = n;
        GameState.currentId = y;
        GameState.handlerA = i;
    }

    public static final void triggerEvent(int index) {
        SpriteManager sp = GameCanvas.instance.renderer;
        int n = GameState.scratchA;
        int y = GameState.currentId;
        IntList i = GameState.handlerA;
        GameState.scratchA = index;
        // scratchA holds the index while the sprite is loaded and dispatched, in case the dispatch
        // reads that register.
        CommandDispatch.instance.dispatchEvent(CommandDispatch.loadSprite(84, JitterTimer.getPeriodTicks(sp), JitterTimer.getCycleTicks(sp), Integer.MAX_VALUE, false, true));
        GameState.scratchA = n;
        GameState.currentId = y;
        GameState.handlerA = i;
    }

    public static final void notifyIfMatched(int scratchA, long l) {
        SpriteManager sp = GameCanvas.instance.renderer;
        int n = GameState.scratchA;
        int y = GameState.currentId;
        IntList i = GameState.handlerA;

        GameState.scratchA = scratchA;
        // slotZ2 must hold an Integer for the index. The item is selected only when the
        // stored value equals l exactly, with the int widened to long for the comparison.
        if (((Integer)(GameState.slotZ2.get(GameState.scratchA))).intValue() == l) {
            GameApi.selectItem(sp, GameState.scratchA, true);
        }

        GameState.scratchA = n;
        GameState.currentId = y;
        GameState.handlerA = i;
    }

    public static final void relocateEntry(final int n) {
        SpriteManager sp = GameCanvas.instance.renderer;

        final int n2 = GameState.scratchA;
        final int n3 = GameState.currentId;
        final IntList list = GameState.handlerA;

        GameState.scratchA = n;
        // The new entity's index becomes the working index for the placement below; only the
        // caller's index was saved before this line.
        final int added = sp.addSprite(Sprite.create(GameState.dataShortRows[137], 85, 6, 240, 62, JitterTimer.getPeriodTicks(sp), JitterTimer.getCycleTicks(sp), Integer.MAX_VALUE, null, false));

        // This inner save covers secondaryId, which the shared epilogue does not restore. It also
        // covers currentId, which is pointed at the new sprite during the event dispatch.
        final int n4 = GameState.scratchA;
        final int n5 = GameState.secondaryId;
        final int n6 = GameState.currentId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = added;
        GameState.currentId = added;
        CommandDispatch.dispatchEvent(added);

        GameState.persistenceHandler = sp.getSprite(GameState.scratchA);
        // Places the sprite at the long span minus its own height, for example 50000 - 3000 =
        // 47000, with the long result narrowed to int.
        GameApi.setSlot(GameState.persistenceHandler, (int)(JitterTimer.getLongSpan(GameCanvas.instance) - JitterTimer.getHeightAt(sp, GameState.scratchA)));
        GameState.scratchA = n4;
        GameState.secondaryId = n5;
        GameState.currentId = n6;

        GameState.scratchA = n2;
        GameState.currentId = n3;
        GameState.handlerA = list;
    }

    public static final void flushPending(int index, long l) {
        SpriteManager sp = GameCanvas.instance.renderer;
        int n = GameState.scratchA;
        int y = GameState.currentId;
        IntList i = GameState.handlerA;
        GameState.scratchA = index;
        // slotI and slotJ both need entries for the index; the pending list is read
        // only when the trigger value equals l.
        if (((Integer)(GameState.slotI.get(GameState.scratchA))).intValue() == l) {
            int y2 = GameState.currentId;
            PairList n2 = (PairList)(GameState.slotJ.get(GameState.scratchA));
            // The list is locked for the whole walk and unlocked afterwards. An exception thrown
            // from inside the loop would skip the unlock.
            n2.lock();
            for (int j = 0; j < n2.size(); ++j) {
                // Only entries still reported live are shown. Each key is a sprite index, which is
                // loaded through currentId.
                if (n2.isLive(j)) {
                    GameState.currentId = n2.keyAt(j);
                    GameState.persistenceHandler = sp.getSprite(GameState.currentId);
                    GameApi.setVisible(GameState.persistenceHandler, true);
                }
            }
            n2.unlock();
            // Puts currentId back before the shared epilogue runs. persistenceHandler stays on
            // the last sprite that was shown.
            GameState.currentId = y2;
        }
        GameState.scratchA = n;
        GameState.currentId = y;
        GameState.handlerA = i;
    }

/*
 * Updates per-index scheduling state and places marker sprites for a script slot, with every
 * routine reading and writing the shared GameState statics instead of taking and returning values.
 * updateIntervalMaxima records a slot's value in one persistentVars cell picked by
 * timeThresholds[0], and flags the slot in slotG when that value is a new low. drawMoonMarkers
 * reads that flag to decide whether to call drawSunMarker, so the flag must already be set for the
 * same index. The drawing routines load sprites, make each sprite the current index while
 * positioning it, and then restore the caller's index. refreshDependentEntries advances a slot
 * counter one step and passes the new value to every live member of group 135.
 */


// Each method saves the global script context, runs with the given index and restores the context on exit.

    /**
     * Acts only while persistentVars[38] is 2880 and timeThresholds[0] is below 72000. In that
     * case it keeps the smallest value seen for the slot, in the persistentVars cell matched to
     * the current threshold. When persistentVars[38] is anything else, it does nothing.
     */
    public static final void updateIntervalMaxima(int index) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int previousIndex = GameState.scratchA;
        int previousSelected = GameState.currentId;
        IntList previousList = GameState.handlerA;
        // The slot lookups below key on GameState.scratchA rather than the parameter, so it
        // must be set before any of them.
        GameState.scratchA = index;
        if (GameState.persistentVars[38] == 2880L) {
            // Thresholds of 72000 or more skip every comparison.
            if (GameState.timeThresholds[0] < 72000L) {
                // Each exact threshold has its own cell. 2880 maps to cell 135, the multiples 5760
                // through 28800 map to cells 2 through 10 in step order, 31680 maps to 39 and
                // 34560 maps to 40. Any other value below 72000 changes nothing.
                if (GameState.timeThresholds[0] == 2880L) {
                    // A stored value of zero or less counts as empty, so the first value is stored
                    // without any comparison and without setting the flag.
                    if (GameState.persistentVars[135] > 0L) {
                        // Unboxing assumes slotM holds an Integer for this index. Only a
                        // strictly smaller value replaces the stored one, so an equal value
                        // neither updates the cell nor flags the slot. For example, with 500
                        // stored, 420 replaces it and 500 does not.
                        if ((long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[135]) {
                            // This 2880 flag is what drawMoonMarkers checks before it draws the
                            // sun marker for this index.
                            GameState.slotG.put(GameState.scratchA, new Integer(2880));
                            // The narrowing cast leaves the value unchanged, because it came from
                            // an int before being widened into the long cell.
                            GameState.persistentVars[135] = (int) (long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                        }
                    } else GameState.persistentVars[135] = (int) (long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                } else if (GameState.timeThresholds[0] == 5760L) {
                    if (GameState.persistentVars[2] > 0L) {
                        if ((long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[2]) {
                            GameState.slotG.put(GameState.scratchA, new Integer(2880));
                            GameState.persistentVars[2] = (int) (long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                        }
                    } else GameState.persistentVars[2] = (int) (long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                } else if (GameState.timeThresholds[0] == 8640L) {
                    if (GameState.persistentVars[3] > 0L) {
                        if ((long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[3]) {
                            GameState.slotG.put(GameState.scratchA, new Integer(2880));
                            GameState.persistentVars[3] = (int) (long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                        }
                    } else GameState.persistentVars[3] = (int) (long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                } else if (GameState.timeThresholds[0] == 11520L) {
                    if (GameState.persistentVars[4] > 0L) {
                        if ((long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[4]) {
                            GameState.slotG.put(GameState.scratchA, new Integer(2880));
                            GameState.persistentVars[4] = (int) (long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                        }
                    } else GameState.persistentVars[4] = (int) (long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                } else if (GameState.timeThresholds[0] == 14400L) {
                    if (GameState.persistentVars[5] > 0L) {
                        if ((long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[5]) {
                            GameState.slotG.put(GameState.scratchA, new Integer(2880));
                            GameState.persistentVars[5] = (int) (long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                        }
                    } else GameState.persistentVars[5] = (int) (long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                } else if (GameState.timeThresholds[0] == 17280L) {
                    if (GameState.persistentVars[6] > 0L) {
                        if ((long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[6]) {
                            GameState.slotG.put(GameState.scratchA, new Integer(2880));
                            GameState.persistentVars[6] = (int) (long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                        }
                    } else GameState.persistentVars[6] = (int) (long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                } else if (GameState.timeThresholds[0] == 20160L) {
                    if (GameState.persistentVars[7] > 0L) {
                        if ((long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[7]) {
                            GameState.slotG.put(GameState.scratchA, new Integer(2880));
                            GameState.persistentVars[7] = (int) (long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                        }
                    } else GameState.persistentVars[7] = (int) (long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                } else if (GameState.timeThresholds[0] == 23040L) {
                    if (GameState.persistentVars[8] > 0L) {
                        if ((long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[8]) {
                            GameState.slotG.put(GameState.scratchA, new Integer(2880));
                            GameState.persistentVars[8] = (int) (long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                        }
                    } else GameState.persistentVars[8] = (int) (long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                } else if (GameState.timeThresholds[0] == 25920L) {
                    if (GameState.persistentVars[9] > 0L) {
                        if ((long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[9]) {
                            GameState.slotG.put(GameState.scratchA, new Integer(2880));
                            GameState.persistentVars[9] = (int) (long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                        }
                    } else GameState.persistentVars[9] = (int) (long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                } else if (GameState.timeThresholds[0] == 28800L) {
                    if (GameState.persistentVars[10] > 0L) {
                        if ((long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[10]) {
                            GameState.slotG.put(GameState.scratchA, new Integer(2880));
                            GameState.persistentVars[10] = (int) (long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                        }
                    } else GameState.persistentVars[10] = (int) (long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                } else if (GameState.timeThresholds[0] == 31680L) {
                    if (GameState.persistentVars[39] > 0L) {
                        if ((long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[39]) {
                            GameState.slotG.put(GameState.scratchA, new Integer(2880));
                            GameState.persistentVars[39] = (int) (long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                        }
                    } else GameState.persistentVars[39] = (int) (long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                } else if (GameState.timeThresholds[0] == 34560L) {
                    if (GameState.persistentVars[40] > 0L) {
                        if ((long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[40]) {
                            GameState.slotG.put(GameState.scratchA, new Integer(2880));
                            GameState.persistentVars[40] = (int) (long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                        }
                    } else GameState.persistentVars[40] = (int) (long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            }
        }
        // The three globals are restored only on this path, after every branch has finished, so
        // the caller sees its own index, selection and list again.
        GameState.scratchA = previousIndex;
        GameState.currentId = previousSelected;
        GameState.handlerA = previousList;
    }

    /**
     * Loads sprite 117 and centres it horizontally on the short span, then places it vertically at
     * the long-span midpoint with a fixed offset. It can safely be called from another marker
     * routine because it restores every global it changes.
     */
    public static final void drawSunMarker(int index) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int previousIndex = GameState.scratchA;
        int previousSelected = GameState.currentId;
        IntList previousList = GameState.handlerA;
        GameState.scratchA = index;
        // loadSprite returns the new sprite's index, and the positioning below looks up the sprite
        // by that index.
        int sprite = CommandDispatch.loadSprite(117, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, true);
        // A second, inner save. It lets the sprite act as the current index during positioning,
        // while secondaryId keeps the slot it was created for.
        int callerIndex = GameState.scratchA;
        int callerSlot = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = sprite;
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        // Each (2880L * n) / 5760L is n halved with truncation. With period ticks 1000, short span
        // 200 and width 41, x = 1000 + 100 - 20 = 1080. The y constants add up to 178560, placed
        // after the height has been halved.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getPeriodTicks(registry) + (2880L * JitterTimer.getShortSpan(GameCanvas.instance)) / 5760L - (2880L * JitterTimer.getWidthAt(registry, GameState.scratchA)) / 5760L), (int) (JitterTimer.getCycleTicks(registry) + (2880L * JitterTimer.getLongSpan(GameCanvas.instance)) / 5760L - (2880L * JitterTimer.getHeightAt(registry, GameState.scratchA)) / 5760L + 172800L - 23040L + 28800L));
        // The inner restore must come first: it returns scratchA to the method's index before
        // the outer restore returns it to the caller's value.
        GameState.scratchA = callerIndex;
        GameState.secondaryId = callerSlot;
        GameState.scratchA = previousIndex;
        GameState.currentId = previousSelected;
        GameState.handlerA = previousList;
    }

    /**
     * Places sprites 95 and 96, labels the second one and refreshes its secondary labels, then
     * draws the sun marker when updateIntervalMaxima has flagged this index.
     */
    public static final void drawMoonMarkers(int index) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int previousIndex = GameState.scratchA;
        int previousSelected = GameState.currentId;
        IntList previousList = GameState.handlerA;
        GameState.scratchA = index;
        int firstSprite = CommandDispatch.loadSprite(95, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, true);
        int firstCallerIndex = GameState.scratchA;
        int firstCallerSlot = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = firstSprite;
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        // Unlike the sun marker, this y subtracts the full sprite height rather than half of it.
        // The constants add up to -23040, so with cycle 5000, long span 400 and height 60, y =
        // 5000 + 200 - 60 - 23040 = -17900.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getPeriodTicks(registry) + (2880L * JitterTimer.getShortSpan(GameCanvas.instance)) / 5760L - (2880L * JitterTimer.getWidthAt(registry, GameState.scratchA)) / 5760L), (int) (JitterTimer.getCycleTicks(registry) + (2880L * JitterTimer.getLongSpan(GameCanvas.instance)) / 5760L - JitterTimer.getHeightAt(registry, GameState.scratchA) - 57600L + 28800L + 5760L));
        GameState.scratchA = firstCallerIndex;
        GameState.secondaryId = firstCallerSlot;
        // The second sprite is loaded after the first context has been restored, so its caller
        // index is again the method's index.
        int secondSprite = CommandDispatch.loadSprite(96, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, true);
        int secondCallerIndex = GameState.scratchA;
        int secondCallerSlot = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = secondSprite;
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        // Same horizontal centring as the first sprite, but with a +28800 vertical offset instead
        // of -23040.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getPeriodTicks(registry) + (2880L * JitterTimer.getShortSpan(GameCanvas.instance)) / 5760L - (2880L * JitterTimer.getWidthAt(registry, GameState.scratchA)) / 5760L), (int) (JitterTimer.getCycleTicks(registry) + (2880L * JitterTimer.getLongSpan(GameCanvas.instance)) / 5760L - JitterTimer.getHeightAt(registry, GameState.scratchA) + 28800L));
        // These labels are written while scratchA is still the second sprite, so they land on
        // that sprite's item. Labels 7 and 6 get the same rounded value of timeThresholds[3].
        registry.getSpriteModel(GameState.scratchA).setText(7, Integer.toString(Scale.roundToUnits((long) GameState.timeThresholds[3])));
        registry.getSpriteModel(GameState.scratchA).setText(6, Integer.toString(Scale.roundToUnits((long) GameState.timeThresholds[3])));
        // Runs before the inner restore, so it receives the second sprite's index.
        updateSecondaryLabels(GameState.scratchA);
        GameState.scratchA = secondCallerIndex;
        GameState.secondaryId = secondCallerSlot;
        // Reads the flag for the method's own index, which the inner restore has just put back.
        // Unboxing assumes slotG has an entry for that index.
        if (((Integer) GameState.slotG.get(GameState.scratchA)).intValue() == 2880L) drawSunMarker(GameState.scratchA);
        GameState.scratchA = previousIndex;
        GameState.currentId = previousSelected;
        GameState.handlerA = previousList;
    }

    /**
     * Places three sprites in a horizontal row, all at the same height: sprite 111 two widths to
     * the left of centre, sprite 34 at centre, and a sprite built from dataShortRows[118] two widths
     * to the right. Sprites 111 and 34 are loaded into layer 6.
     */
    public static final void drawPlanetMarkers(int index) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int previousIndex = GameState.scratchA;
        int previousSelected = GameState.currentId;
        IntList previousList = GameState.handlerA;
        GameState.scratchA = index;
        int firstSprite = CommandDispatch.dispatch(111, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, 6, true);
        int firstCallerIndex = GameState.scratchA;
        int firstCallerSlot = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = firstSprite;
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        // width * 5760L / 2880L doubles the width, and height * 4320L / 2880L is 1.5 times the
        // height, truncated. With width 40 and height 30, x moves 80 left of centre and y gets 45
        // + 86400 added.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getPeriodTicks(registry) + (2880L * JitterTimer.getShortSpan(GameCanvas.instance)) / 5760L - (2880L * JitterTimer.getWidthAt(registry, GameState.scratchA)) / 5760L - JitterTimer.getWidthAt(registry, GameState.scratchA) * 5760L / 2880L), (int) (JitterTimer.getCycleTicks(registry) + (2880L * JitterTimer.getLongSpan(GameCanvas.instance)) / 5760L + JitterTimer.getHeightAt(registry, GameState.scratchA) * 4320L / 2880L + 57600L + 28800L));
        GameState.scratchA = firstCallerIndex;
        GameState.secondaryId = firstCallerSlot;
        int secondSprite = CommandDispatch.dispatch(34, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, 6, true);
        int secondCallerIndex = GameState.scratchA;
        int secondCallerSlot = GameState.secondaryId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = secondSprite;
        // Of the three sprites, only the centre one is activated through CommandDispatch.
        CommandDispatch.dispatchEvent(secondSprite);
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getPeriodTicks(registry) + (2880L * JitterTimer.getShortSpan(GameCanvas.instance)) / 5760L - (2880L * JitterTimer.getWidthAt(registry, GameState.scratchA)) / 5760L), (int) (JitterTimer.getCycleTicks(registry) + (2880L * JitterTimer.getLongSpan(GameCanvas.instance)) / 5760L + JitterTimer.getHeightAt(registry, GameState.scratchA) * 4320L / 2880L + 57600L + 28800L));
        // Flags the centre sprite's index with the same 2880 value that drawMoonMarkers tests, not
        // the method's own index.
        GameState.slotG.put(GameState.scratchA, new Integer(2880));
        GameState.scratchA = secondCallerIndex;
        GameState.secondaryId = secondCallerSlot;
        // Built directly through Sprite.create and registered with addSprite instead of going
        // through CommandDispatch. Because of that, the code here also saves currentId.
        int thirdSprite = registry.addSprite(Sprite.create(GameState.dataShortRows[118], 92, 6, 30, 30, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, null, false));
        int thirdCallerIndex = GameState.scratchA;
        int thirdCallerSlot = GameState.secondaryId;
        int thirdCallerSelected = GameState.currentId;
        GameState.secondaryId = GameState.scratchA;
        GameState.scratchA = thirdSprite;
        // Both current and selected index point at the new sprite while it is positioned, and both
        // are restored together below.
        GameState.currentId = thirdSprite;
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        // Mirrors the first sprite: the centred x plus twice the width. With width 40, the three
        // sprites sit at offsets -80, 0 and +80 from centre.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getPeriodTicks(registry) + (2880L * JitterTimer.getShortSpan(GameCanvas.instance)) / 5760L - (2880L * JitterTimer.getWidthAt(registry, GameState.scratchA)) / 5760L + JitterTimer.getWidthAt(registry, GameState.scratchA) * 5760L / 2880L), (int) (JitterTimer.getCycleTicks(registry) + (2880L * JitterTimer.getLongSpan(GameCanvas.instance)) / 5760L + JitterTimer.getHeightAt(registry, GameState.scratchA) * 4320L / 2880L + 57600L + 28800L));
        GameState.scratchA = thirdCallerIndex;
        GameState.secondaryId = thirdCallerSlot;
        GameState.currentId = thirdCallerSelected;
        GameState.scratchA = previousIndex;
        GameState.currentId = previousSelected;
        GameState.handlerA = previousList;
    }

    /**
     * Advances the slot's counter by a single step of 2880 per call while timeThresholds[9] is
     * still ahead of it, then passes the new counter to updateIfEqual for each live member of
     * group 135.
     */
    public static final void refreshDependentEntries(int index) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int previousIndex = GameState.scratchA;
        int previousSelected = GameState.currentId;
        IntList previousList = GameState.handlerA;
        GameState.scratchA = index;
        // The counter moves one step per call even when the threshold is far ahead. With threshold
        // 10000 and counter 2880, successive calls raise it to 5760, 8640 and 11520, and then
        // stop.
        if ((long) GameState.timeThresholds[9] > ((Integer) GameState.slotJ.get(GameState.scratchA)).intValue()) {
            // The counter is written back before the loop, so every group member sees the advanced
            // value.
            GameState.slotJ.put(GameState.scratchA, new Integer(((Integer) GameState.slotJ.get(GameState.scratchA)).intValue() + 2880));
            IntList group = SpriteManager.groups[135];
            // groupLocks[135] is raised for the whole loop and lowered once it ends.
            SpriteManager.groupLocks[135]++;
            // Entries of -1 mark empty group slots and are skipped. The loop reads group.size on
            // every pass.
            for (int slot = 0; slot < group.size; slot++) if (group.data[slot] != -1) {
                GameState.currentId = group.data[slot];
                // currentId is overwritten for each member. The caller's selection is put back
                // only at the end of the method.
                updateIfEqual(GameState.currentId, (int) (long) ((Integer) GameState.slotJ.get(GameState.scratchA)).intValue());
            }
            // The decrement is clamped so the lock count never goes below zero.
            if (--SpriteManager.groupLocks[135] < 0) SpriteManager.groupLocks[135] = 0;
        }
        GameState.scratchA = previousIndex;
        GameState.currentId = previousSelected;
        GameState.handlerA = previousList;
    }
}

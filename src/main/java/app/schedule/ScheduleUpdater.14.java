/*
 * Builds the child sprites of a station or platform panel around a given parent sprite, and shows,
 * hides or redraws the sprite groups tied to an id. Every public method saves the shared GameState
 * registers and points scratchA at its argument. For each child or group member it then rebinds
 * parentId, scratchA or currentId for a while, so the GameApi and JitterTimer calls read the right
 * ids. Each child follows the same steps: create it through CommandDispatch or addSprite, fetch
 * its sprite, set its cells from the parent's geometry, then pass its id to the parent's PairList
 * in slotK or slotL. The group walkers raise a lock counter or PairList lock around each pass and
 * lower it afterwards. No save is wrapped in finally, so the registers are put back only on normal
 * return.
 */
package app.schedule;

import app.core.GameApi;
import app.core.GameState;
import app.core.IntList;
import app.core.JitterTimer;
import app.core.PairList;
import app.core.Scale;
import app.core.Sprite;
import platforms.engine.ResourceManager;

/// Static helpers that build child sprites and toggle sprite groups. Each one saves
/// scratchA, currentId and handlerA, works on the given id and restores them at the end.
public final class ScheduleUpdater {

    public static final void updateStationDisplays(int scratchA) {
        SpriteManager renderer = GameCanvas.instance.renderer;
        int savedA = GameState.scratchA;
        int savedY = GameState.currentId;
        IntList savedHandler = GameState.handlerA;
        // From here to the final restore, scratchA between blocks is always the argument, because
        // each block puts back what it saved. That is why every child's parentId is the argument
        // and never the child built before it.
        GameState.scratchA = scratchA;

        // Each block creates a child, places it relative to its parent and appends it to the
        // parent's child list, copying that list first when its depth is above zero.
        int id0 = CommandDispatch.instance.dispatch(206, JitterTimer.getPeriodTicks(renderer),
                JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, false, 6, true);
        // Both registers are saved per child so the block can reuse them for the parent/child pair
        // and leave them unchanged for the next block.
        int savedZ206c = GameState.scratchA;
        int savedZ206  = GameState.parentId;
        GameState.parentId = GameState.scratchA;
        GameState.scratchA = id0;
        // getSprite must run after scratchA holds the new child id; setCells then moves that
        // sprite object through persistenceHandler.
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        // Offset from the parent's top-left only, ignoring both sizes. A parent at (100000, 50000)
        // puts this child at (56800, 6800). The sums are long and cast to int at the end, so a
        // result beyond int range wraps.
        GameApi.setCells(GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(renderer, GameState.parentId) - 43200L),
                (int) (JitterTimer.getYAt(renderer, GameState.parentId) - 43200L));
        // The parent's PairList is read from slotK again at each step instead of being kept in a
        // local. After put swaps in the clone, findIndex below acts on the replacement object. A
        // missing slotK entry for the parent makes the cast and the depth read throw
        // NullPointerException.
        if (((PairList) GameState.slotK.get(GameState.parentId)).depth > 0) {
            GameState.slotK.put(GameState.parentId, ((PairList) GameState.slotK.get(GameState.parentId)).clone());
        }
        ((PairList) GameState.slotK.get(GameState.parentId)).findIndex(GameState.scratchA);
        // Restoring here makes the next dispatch start with scratchA equal to the argument again.
        GameState.scratchA = savedZ206c;
        GameState.parentId = savedZ206;

        int id1 = CommandDispatch.instance.dispatch(236, JitterTimer.getPeriodTicks(renderer),
                JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, false, 6, true);
        int savedZ236c = GameState.scratchA;
        int savedZ236  = GameState.parentId;
        GameState.parentId = GameState.scratchA;
        GameState.scratchA = id1;
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        // 2880L*w/5760L is w halved with long integer division, multiplied first to avoid int
        // overflow. An odd width floors: 5761 gives 2880. With parent x 100000, width 576000 and
        // child width 57600, x = 100000+576000-28800-72000 = 575200. The child's centre sits 72000
        // left of the parent's right edge and, on y, 72000 below its top.
        GameApi.setCells(GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(renderer, GameState.parentId) + JitterTimer.getWidthAt(renderer, GameState.parentId)
                        - 2880L * JitterTimer.getWidthAt(renderer, GameState.scratchA) / 5760L - 72000L),
                (int) (JitterTimer.getYAt(renderer, GameState.parentId)
                        - 2880L * JitterTimer.getHeightAt(renderer, GameState.scratchA) / 5760L + 72000L));
        if (((PairList) GameState.slotK.get(GameState.parentId)).depth > 0) {
            GameState.slotK.put(GameState.parentId, ((PairList) GameState.slotK.get(GameState.parentId)).clone());
        }
        ((PairList) GameState.slotK.get(GameState.parentId)).findIndex(GameState.scratchA);
        GameState.scratchA = savedZ236c;
        GameState.parentId = savedZ236;

        int id2 = CommandDispatch.instance.dispatch(178, JitterTimer.getPeriodTicks(renderer),
                JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, false, 2, true);
        int savedZ178c = GameState.scratchA;
        int savedZ178  = GameState.parentId;
        GameState.parentId = GameState.scratchA;
        GameState.scratchA = id2;
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        // Fixed offsets from the parent's top-left, with no size term, so this child's top-left is
        // always 302400 right of and 120960 below the parent's.
        GameApi.setCells(GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(renderer, GameState.parentId) + 302400L),
                (int) (JitterTimer.getYAt(renderer, GameState.parentId) + 120960L));
        if (((PairList) GameState.slotK.get(GameState.parentId)).depth > 0) {
            GameState.slotK.put(GameState.parentId, ((PairList) GameState.slotK.get(GameState.parentId)).clone());
        }
        ((PairList) GameState.slotK.get(GameState.parentId)).findIndex(GameState.scratchA);
        GameState.scratchA = savedZ178c;
        GameState.parentId = savedZ178;

        // This child is built directly with Sprite.create and addSprite instead of dispatch. It
        // also becomes currentId for its block, so currentId is saved and restored here too.
        int turtleId = renderer.addSprite(Sprite.create(
                GameState.spriteSources[32], 212, 2, 30, 24,
                JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer),
                Integer.MAX_VALUE, null, false));
        int savedZ212c = GameState.scratchA;
        int savedZ212  = GameState.parentId;
        int savedY212  = GameState.currentId;
        GameState.parentId  = GameState.scratchA;
        GameState.scratchA  = turtleId;
        GameState.currentId = turtleId;
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        // Centred horizontally on the parent. With parent x 0, width 576000 and child width
        // 100000, x = 288000-50000 = 238000. On y the centres line up and then the child moves
        // down 57600. For example, parent height 288000 and child height 50000 give
        // 144000-25000+57600 = 176600.
        GameApi.setCells(GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(renderer, GameState.parentId) + 2880L * JitterTimer.getWidthAt(renderer, GameState.parentId) / 5760L
                        - 2880L * JitterTimer.getWidthAt(renderer, GameState.scratchA) / 5760L),
                (int) (JitterTimer.getYAt(renderer, GameState.parentId) + 2880L * JitterTimer.getHeightAt(renderer, GameState.parentId) / 5760L
                        - 2880L * JitterTimer.getHeightAt(renderer, GameState.scratchA) / 5760L + 57600L));
        if (((PairList) GameState.slotK.get(GameState.parentId)).depth > 0) {
            GameState.slotK.put(GameState.parentId, ((PairList) GameState.slotK.get(GameState.parentId)).clone());
        }
        ((PairList) GameState.slotK.get(GameState.parentId)).findIndex(GameState.scratchA);
        GameState.scratchA  = savedZ212c;
        GameState.parentId  = savedZ212;
        GameState.currentId = savedY212;

        int id3 = CommandDispatch.instance.dispatch(237, JitterTimer.getPeriodTicks(renderer),
                JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, false, 6, true);
        int savedZ237c = GameState.scratchA;
        int savedZ237  = GameState.parentId;
        GameState.parentId = GameState.scratchA;
        GameState.scratchA = id3;
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        // The left edge sits 28800 right of the parent's horizontal centre. A parent at x 0 with
        // width 576000 gives 316800.
        GameApi.setCells(GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(renderer, GameState.parentId) + 2880L * JitterTimer.getWidthAt(renderer, GameState.parentId) / 5760L + 28800L),
                (int) (JitterTimer.getYAt(renderer, GameState.parentId) + 360000L));
        if (((PairList) GameState.slotK.get(GameState.parentId)).depth > 0) {
            GameState.slotK.put(GameState.parentId, ((PairList) GameState.slotK.get(GameState.parentId)).clone());
        }
        ((PairList) GameState.slotK.get(GameState.parentId)).findIndex(GameState.scratchA);
        GameState.scratchA = savedZ237c;
        GameState.parentId = savedZ237;

        int id4 = CommandDispatch.instance.dispatch(238, JitterTimer.getPeriodTicks(renderer),
                JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, false, 6, true);
        int savedZ238c = GameState.scratchA;
        int savedZ238  = GameState.parentId;
        GameState.parentId = GameState.scratchA;
        GameState.scratchA = id4;
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        // Mirror of the 237 child. Subtracting the child's full width puts its right edge 28800
        // left of the parent's centre. With the same parent and a child width of 100000, x =
        // 288000-100000-28800 = 159200, so the right edge is at 259200.
        GameApi.setCells(GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(renderer, GameState.parentId) + 2880L * JitterTimer.getWidthAt(renderer, GameState.parentId) / 5760L
                        - JitterTimer.getWidthAt(renderer, GameState.scratchA) - 28800L),
                (int) (JitterTimer.getYAt(renderer, GameState.parentId) + 336960L));
        if (((PairList) GameState.slotK.get(GameState.parentId)).depth > 0) {
            GameState.slotK.put(GameState.parentId, ((PairList) GameState.slotK.get(GameState.parentId)).clone());
        }
        ((PairList) GameState.slotK.get(GameState.parentId)).findIndex(GameState.scratchA);
        GameState.scratchA = savedZ238c;
        GameState.parentId = savedZ238;

        int id5 = CommandDispatch.instance.dispatch(239, JitterTimer.getPeriodTicks(renderer),
                JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, false, 6, true);
        int savedZ239c = GameState.scratchA;
        int savedZ239  = GameState.parentId;
        GameState.parentId = GameState.scratchA;
        GameState.scratchA = id5;
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        // Same horizontal rule as the 238 child, 532800 below the parent's top. The next 239 child
        // uses the 237 child's rule at the same height, so the two sit on either side of the
        // centre.
        GameApi.setCells(GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(renderer, GameState.parentId) + 2880L * JitterTimer.getWidthAt(renderer, GameState.parentId) / 5760L
                        - JitterTimer.getWidthAt(renderer, GameState.scratchA) - 28800L),
                (int) (JitterTimer.getYAt(renderer, GameState.parentId) + 532800L));
        if (((PairList) GameState.slotK.get(GameState.parentId)).depth > 0) {
            GameState.slotK.put(GameState.parentId, ((PairList) GameState.slotK.get(GameState.parentId)).clone());
        }
        ((PairList) GameState.slotK.get(GameState.parentId)).findIndex(GameState.scratchA);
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
        GameState.parentId = savedZ239;

        // A second 239 child. It differs from the previous one in position, in its slotM and slotN
        // values, and in the applyTurtleBuyChoice call.
        int id6 = CommandDispatch.instance.dispatch(239, JitterTimer.getPeriodTicks(renderer),
                JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, false, 6, true);
        int savedZ239c2 = GameState.scratchA;
        int savedZ239_2 = GameState.parentId;
        GameState.parentId = GameState.scratchA;
        GameState.scratchA = id6;
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        GameApi.setCells(GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(renderer, GameState.parentId) + 2880L * JitterTimer.getWidthAt(renderer, GameState.parentId) / 5760L + 28800L),
                (int) (JitterTimer.getYAt(renderer, GameState.parentId) + 532800L));
        // Exactly 0 gives 11520; every other value, 2880 included, gives 8640.
        if (GameState.persistentVars[113] == 0) {
            GameState.slotM.put(GameState.scratchA, new Integer(11520));
        } else {
            GameState.slotM.put(GameState.scratchA, new Integer(8640));
        }
        if (((PairList) GameState.slotK.get(GameState.parentId)).depth > 0) {
            GameState.slotK.put(GameState.parentId, ((PairList) GameState.slotK.get(GameState.parentId)).clone());
        }
        ((PairList) GameState.slotK.get(GameState.parentId)).findIndex(GameState.scratchA);
        // By the time applyTurtleBuyChoice runs, this child's slotM and slotN are filled and its
        // id has been passed to the parent's findIndex. parentId still holds the argument during
        // that call.
        GameState.slotN.put(GameState.scratchA, new Integer(0));
        applyTurtleBuyChoice(GameState.scratchA);
        // Texts depend on persistentVars[113]
        if (GameState.persistentVars[113] == 2880) {
            renderer.getSpriteModel(GameState.scratchA).setText(0, ResourceManager.strings[282]);
            renderer.getSpriteModel(GameState.scratchA).setText(1, ResourceManager.strings[283]);
        }
        GameState.scratchA = savedZ239c2;
        GameState.parentId = savedZ239_2;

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
        int savedZ = GameState.scratchA, savedZ2 = GameState.parentId;
        GameState.parentId = GameState.scratchA;
        GameState.scratchA = bgId;
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        // Same offset as the 206 child of updateStationDisplays: 43200 left of and above the
        // parent's top-left.
        GameApi.setCells(GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(renderer, GameState.parentId) - 43200L),
                (int) (JitterTimer.getYAt(renderer, GameState.parentId) - 43200L));
        // An if without braces: only the put depends on depth, and the findIndex call below always
        // runs.
        if (((PairList) GameState.slotL.get(GameState.parentId)).depth > 0)
            GameState.slotL.put(GameState.parentId, ((PairList) GameState.slotL.get(GameState.parentId)).clone());
        ((PairList) GameState.slotL.get(GameState.parentId)).findIndex(GameState.scratchA);
        GameState.scratchA = savedZ; GameState.parentId = savedZ2;

        int dataId = CommandDispatch.instance.dispatch(236, JitterTimer.getPeriodTicks(renderer),
                JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, false, 6, true);
        int savedZ3 = GameState.scratchA, savedZ4 = GameState.parentId;
        GameState.parentId = GameState.scratchA;
        GameState.scratchA = dataId;
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        // Same right-edge placement as the 236 child of updateStationDisplays.
        GameApi.setCells(GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(renderer, GameState.parentId) + JitterTimer.getWidthAt(renderer, GameState.parentId)
                        - 2880L * JitterTimer.getWidthAt(renderer, GameState.scratchA) / 5760L - 72000L),
                (int) (JitterTimer.getYAt(renderer, GameState.parentId)
                        - 2880L * JitterTimer.getHeightAt(renderer, GameState.scratchA) / 5760L + 72000L));
        if (((PairList) GameState.slotL.get(GameState.parentId)).depth > 0)
            GameState.slotL.put(GameState.parentId, ((PairList) GameState.slotL.get(GameState.parentId)).clone());
        ((PairList) GameState.slotL.get(GameState.parentId)).findIndex(GameState.scratchA);
        GameState.scratchA = savedZ3; GameState.parentId = savedZ4;

        // The two labels pass dataIntRows[1] where the turtle sprite passes null, and each label
        // then gets its own dataIntTables entry.
        int startLabel = renderer.addSprite(Sprite.create(
                GameState.spriteSources[29], 242, 6, 85, 30,
                JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer),
                Integer.MAX_VALUE, GameState.dataIntRows[1], false));
        int savedZ5  = GameState.scratchA, savedZ6 = GameState.parentId, savedY2 = GameState.currentId;
        GameState.parentId  = GameState.scratchA;
        GameState.scratchA  = startLabel;
        GameState.currentId = startLabel;
        // setData addresses the label through currentId, which is why currentId is switched to the
        // label for this block and restored after it.
        renderer.getSpriteModel(GameState.currentId).setData(GameState.dataIntTables[4]);
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        // Centred horizontally like the turtle sprite. The y value adds half the parent height
        // plus 288000 and has no child-height term, so the label's top edge is 288000 below the
        // parent's vertical centre. A parent at y 0 with height 576000 gives 576000.
        GameApi.setCells(GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(renderer, GameState.parentId) + 2880L * JitterTimer.getWidthAt(renderer, GameState.parentId) / 5760L
                        - 2880L * JitterTimer.getWidthAt(renderer, GameState.scratchA) / 5760L),
                (int) (JitterTimer.getYAt(renderer, GameState.parentId) + 2880L * JitterTimer.getHeightAt(renderer, GameState.parentId) / 5760L + 288000L));
        if (((PairList) GameState.slotL.get(GameState.parentId)).depth > 0)
            GameState.slotL.put(GameState.parentId, ((PairList) GameState.slotL.get(GameState.parentId)).clone());
        ((PairList) GameState.slotL.get(GameState.parentId)).findIndex(GameState.scratchA);
        GameState.scratchA = savedZ5; GameState.parentId = savedZ6; GameState.currentId = savedY2;

        int endLabel = renderer.addSprite(Sprite.create(
                GameState.spriteSources[30], 243, 6, 100, 30,
                JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer),
                Integer.MAX_VALUE, GameState.dataIntRows[1], false));
        int savedZ7  = GameState.scratchA, savedZ8 = GameState.parentId, savedY3 = GameState.currentId;
        GameState.parentId  = GameState.scratchA;
        GameState.scratchA  = endLabel;
        GameState.currentId = endLabel;
        renderer.getSpriteModel(GameState.currentId).setData(GameState.dataIntTables[5]);
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        // Same horizontal centring. With no child-height term, the top edge is 172800 below the
        // parent's centre, which is 115200 above the start label's top. The earlier example parent
        // gives 460800.
        GameApi.setCells(GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(renderer, GameState.parentId) + 2880L * JitterTimer.getWidthAt(renderer, GameState.parentId) / 5760L
                        - 2880L * JitterTimer.getWidthAt(renderer, GameState.scratchA) / 5760L),
                (int) (JitterTimer.getYAt(renderer, GameState.parentId) + 2880L * JitterTimer.getHeightAt(renderer, GameState.parentId) / 5760L + 172800L));
        if (((PairList) GameState.slotL.get(GameState.parentId)).depth > 0)
            GameState.slotL.put(GameState.parentId, ((PairList) GameState.slotL.get(GameState.parentId)).clone());
        ((PairList) GameState.slotL.get(GameState.parentId)).findIndex(GameState.scratchA);
        GameState.scratchA = savedZ7; GameState.parentId = savedZ8; GameState.currentId = savedY3;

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
        // count is read again on every pass of the loop, so entries added to the group during
        // selectItem are visited too; items of -1 are skipped.
        for (int i = 0; i < indices.count; i++) {
            if (indices.items[i] != -1) {
                // currentId keeps the last live item after the loop; only the final restore puts
                // the entry value back.
                GameState.currentId = indices.items[i];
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
        for (int i = 0; i < indices.count; i++) {
            if (indices.items[i] != -1) {
                GameState.currentId = indices.items[i];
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
        for (int i = 0; i < bgs.count; i++) {
            if (bgs.items[i] != -1) {
                GameState.currentId = bgs.items[i];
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
        for (int i = 0; i < bgsB.count; i++) {
            if (bgsB.items[i] != -1) {
                GameState.currentId = bgsB.items[i];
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

}

/*
 * Runs a set of per-object rules on each game tick. Each call to onTick adds the elapsed amount to
 * a running count and walks fixed sprite groups. For every object it tests a condition and calls
 * the matching private action with 0 on entry, 1 on repeat and 2 on exit. Each rule has its own
 * static map from object id to the count at which it last fired, so an id's presence records that
 * the rule held at that object's last check. Objects reach the actions through shared GameState
 * fields rather than parameters: onTick writes the id into currentId and scratchA before each
 * test, and the actions read scratchA and may overwrite currentId. Some actions write the
 * per-object slots (slotK, slotL) that other rules test, so one rule's action can switch another
 * rule on or off at a later check.
 */
package app.schedule;

import app.core.GameApi;
import app.core.GameState;
import app.core.IntHashMap;
import app.core.IntList;
import app.core.JitterTimer;
import app.core.PairList;
import app.core.TickListener;

/**
 * Implements TickListener; onTick and the constructor are its only non-private members, so every
 * action below runs from inside a tick.
 */
public final class TaskScheduler implements TickListener
{
    /**
     * Each of these fifteen maps belongs to one rule in onTick and maps an object id to the
     * elapsedTicks value at which that rule last called its action with 0 or 1. An id stays in a
     * map from the first check where its rule holds until the first check where it does not. Ids
     * that leave the group, or that appear in idPool, are no longer checked and keep their
     * entries. Being static, the maps are shared by every TaskScheduler instance.
     */
    public static IntHashMap heatingTimers = new IntHashMap();
    public static IntHashMap coolingTimers = new IntHashMap();
    /**
     * Drives applyLightingEvent for group-24 objects.
     */
    public static IntHashMap dryingTimers = new IntHashMap();
    public static IntHashMap wateringTimers = new IntHashMap();
    public static IntHashMap fertilizingTimers = new IntHashMap();
    public static IntHashMap pruningTimers = new IntHashMap();
    /**
     * Drives applyDayCycle for group-48 objects.
     */
    public static IntHashMap mistingTimers = new IntHashMap();
    public static IntHashMap shadingTimers = new IntHashMap();
    public static IntHashMap ventingTimers = new IntHashMap();
    /**
     * Drives applyDimming for group-86 objects; dimmingTimers on the next line drives applyRinsing
     * for the same group.
     */
    public static IntHashMap lightingTimers = new IntHashMap();
    public static IntHashMap dimmingTimers = new IntHashMap();
    public static IntHashMap sweepingTimers = new IntHashMap();
    /**
     * Drives applyPumping for group 35; pumpingTimers on the next line drives applyMisting for
     * group 38.
     */
    public static IntHashMap rinsingTimers = new IntHashMap();
    public static IntHashMap pumpingTimers = new IntHashMap();
    public static IntHashMap harvestingTimers = new IntHashMap();
    /**
     * Running sum of every elapsed value passed to onTick, starting at 0. All stamps in the timer
     * maps are on this count, so the 100 limit is measured in summed elapsed and not in calls.
     */
    private long elapsedTicks = 0L;
    /**
     * Resolves ids to sprites for every action, and is what the JitterTimer queries in onTick
     * read.
     */
    private SpriteManager world;
    private GameCanvas engine;

    /**
     * Only stores the two references; no rule state is set up here because the timer maps are
     * static and already created.
     */
    public TaskScheduler(GameCanvas gameCanvas, SpriteManager spriteManager)
    {
        world = spriteManager;
        engine = gameCanvas;
    }
    
    /**
     * Action for the group-24 rule that holds while an object's bottom is above its slotA. On
     * entry (0) it copies slotA into the alpha of the object's sprite and of every live member of
     * its slotG and slotB lists, then sets layer 0 on the same sprites in the same order. On exit
     * (2) it reruns only the alpha pass, and only when slotN is 0. A call with 1 matches no case
     * and does nothing.
     */
    private void applyHeatingSetpoint(int index)
    {
	// Stays 0, so the slotB walk in case 2 that starts from it covers the whole list.
	int startIndex = 0;
	switch (index)
	{
	    case 0:
	    GameState.persistenceHandler = world.getSprite(GameState.scratchA);
	    // The (int)(long) casts and + 0 leave the slotA value unchanged; for example, slotA 120
	    // gives alpha 120.
	    GameApi.setAlpha(GameState.persistenceHandler, ((int)(long)((Integer)GameState.slotA.get(GameState.scratchA)).intValue() + 0));
	    // The loop below overwrites the shared currentId with each member's key, so the value held
	    // before the walk is saved here and restored after unlock.
	    int savedId = GameState.currentId;
	    PairList listG = (PairList)GameState.slotG.get(GameState.scratchA);
	    // Each lock is matched by an unlock after its loop. isLive skips entries that are not
	    // live, so dead slots below size() are passed over.
	    listG.lock();
	    for (int idx = 0; idx < listG.size(); idx++) {
		if (listG.isLive(idx)) {
		    GameState.currentId = listG.keyAt(idx);
		    // Each member's sprite is looked up from the world by its own key; the object's sprite
		    // in persistenceHandler is replaced on every step.
		    GameState.persistenceHandler = world.getSprite(GameState.currentId);
		    GameApi.setAlpha(GameState.persistenceHandler, ((int)(long)((Integer)GameState.slotA.get(GameState.scratchA)).intValue() + 0));
		}
	    }
	    listG.unlock();
	    GameState.currentId = savedId;

	    // The same slotA value goes to slotB members, so the object and every live member of both
	    // lists end with one alpha.
	    int savedIdB = GameState.currentId;
	    PairList listB = (PairList)GameState.slotB.get(GameState.scratchA);
	    listB.lock();
	    for (int idx = 0; idx < listB.size(); idx++) {
		if (listB.isLive(idx)) {
		    GameState.currentId = listB.keyAt(idx);
		    GameState.persistenceHandler = world.getSprite(GameState.currentId);
		    GameApi.setAlpha(GameState.persistenceHandler, ((int)(long)((Integer)GameState.slotA.get(GameState.scratchA)).intValue() + 0));
		}
	    }
	    listB.unlock();
	    GameState.currentId = savedIdB;
	    // Second pass: layer 0 for the object and then both lists. It starts only after every
	    // alpha in case 0 has been set.
	    GameState.persistenceHandler = world.getSprite(GameState.scratchA);
	    GameApi.setLayer(GameState.persistenceHandler, 0);
	    int savedIdC = GameState.currentId;
	    PairList listG2 = (PairList)GameState.slotG.get(GameState.scratchA);
	    listG2.lock();
	    for (int idx = 0; idx < listG2.size(); idx++) {
		if (listG2.isLive(idx)) {
		    GameState.currentId = listG2.keyAt(idx);
		    GameState.persistenceHandler = world.getSprite(GameState.currentId);
		    GameApi.setLayer(GameState.persistenceHandler, 0);
		}
	    }
	    listG2.unlock();
	    GameState.currentId = savedIdC;
	    int savedIdD = GameState.currentId;
	    PairList listB2 = (PairList)GameState.slotB.get(GameState.scratchA);
	    listB2.lock();
	    for (int idx = 0; idx < listB2.size(); idx++) {
		if (listB2.isLive(idx)) {
		    GameState.currentId = listB2.keyAt(idx);
		    GameState.persistenceHandler = world.getSprite(GameState.currentId);
		    GameApi.setLayer(GameState.persistenceHandler, 0);
		}
	    }
	    listB2.unlock();
	    GameState.currentId = savedIdD;
	    break;
	    // Exit branch, taken once the bottom is no longer above slotA. When slotN is 0 the alpha
	    // pass is rerun for the object and both lists. With slotN non-zero nothing changes, and
	    // layers stay as the entry pass left them.
	    case 2: if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 0L) {
		GameState.persistenceHandler = world.getSprite(GameState.scratchA);
		GameApi.setAlpha(GameState.persistenceHandler, ((int)(long)((Integer)GameState.slotA.get(GameState.scratchA)).intValue() + 0));
		int savedId2 = GameState.currentId;
		PairList listH = (PairList)GameState.slotG.get(GameState.scratchA);
		listH.lock();
		for (int idx = 0; idx < listH.size(); idx++) {
		    if (listH.isLive(idx)) {
			GameState.currentId = listH.keyAt(idx);
			GameState.persistenceHandler = world.getSprite(GameState.currentId);
			GameApi.setAlpha(GameState.persistenceHandler, ((int)(long)((Integer)GameState.slotA.get(GameState.scratchA)).intValue() + 0));
		    }
		}
		listH.unlock();
		GameState.currentId = savedId2;
		int savedIdE = GameState.currentId;
		PairList listI = (PairList)GameState.slotB.get(GameState.scratchA);
		listI.lock();
		for (int idx = startIndex; idx < listI.size(); idx++) {
		    if (listI.isLive(idx)) {
			GameState.currentId = listI.keyAt(idx);
			GameState.persistenceHandler = world.getSprite(GameState.currentId);
			GameApi.setAlpha(GameState.persistenceHandler, ((int)(long)((Integer)GameState.slotA.get(GameState.scratchA)).intValue() + 0));
		    }
		}
		listI.unlock();
		GameState.currentId = savedIdE;
	    }
	    break;
	}
    }
    
    /**
     * Entry action for the group-24 cooling rule. It resets the board for the object, then
     * attaches item 17 when persistentVars[114] equals 2880 and item 18 for any other value. Calls
     * with 1 or 2 do nothing.
     */
    private void applyCoolingMode(int index) {
	switch (index) {
	    case 0: ScheduleUpdater.resetBoard(GameState.scratchA);
	    // persistentVars[114] is a single global entry, not a per-object slot, and it is read
	    // again on each call.
	    if (GameState.persistentVars[114] == 2880L) {
		GameState.persistenceHandler = world.getSprite(GameState.scratchA);
		GameApi.attachItem(world, GameState.persistenceHandler, 17);
	    } else {
		GameState.persistenceHandler = world.getSprite(GameState.scratchA);
		GameApi.attachItem(world, GameState.persistenceHandler, 18);
	    }
	    break;
	}
    }
    
    /**
     * Entry action for the rule kept in dryingTimers. It first updates the object's position
     * through ScheduleUpdater. Then, on the same persistentVars[114] test as applyCoolingMode, it
     * inserts item 16 with true or attaches item 15.
     */
    private void applyLightingEvent(int index) {
        switch (index) {
            case 0: ScheduleUpdater.updateObjectPosition(GameState.scratchA);
            if (GameState.persistentVars[114] == 2880L) {
                 GameState.persistenceHandler = world.getSprite(GameState.scratchA);
                 GameApi.insertItem(world, GameState.persistenceHandler, 16, true);
            } else {
                 GameState.persistenceHandler = world.getSprite(GameState.scratchA);
                 GameApi.attachItem(world, GameState.persistenceHandler, 15);
            }
            break;
        }
    }
    
    /**
     * Only the exit case acts. The watering rule holds while the bottom is above 0, so resetBoard
     * runs once each time an object's bottom falls to 0 or below after having been above it. Entry
     * and repeat calls do nothing.
     */
    private void applyWateringAlert(int index) 
    {
        switch (index) {
            case 2: ScheduleUpdater.resetBoard(GameState.scratchA);
                break;
            
        }
    }
    
    private void applyFertilizing(int index) 
    {
        switch (index)
        {
            case 0: if (((PairList)GameState.slotJ.get(GameState.scratchA)).firstKey() == -1L);
                if (0L == 2880L)
                {
                    GameState.persistenceHandler = world.getSprite(GameState.scratchA);
                    GameApi.addEntry(0, GameState.scratchA, GameState.persistenceHandler.id, 10, true);
                    break;
                }
                
        }
    }
    
    /**
     * Entry action for group-48 objects whose slotN is 0: sets the sprite colour to 0x00. The
     * misting rule on the same group enters at slotN 2880, so a change of slotN between those two
     * values moves an object out of one rule and into the other.
     */
    private void applyPruning(int index) 
    {
        switch (index) {
            case 0: GameState.persistenceHandler = world.getSprite(GameState.scratchA);
                GameApi.setColor(GameState.persistenceHandler, 0x00);
                break;
        }
    }
    
    /**
     * Entry action for group-48 objects whose slotN is 2880. It reads slotM as a number: 0 gives
     * colour -86400, 2880 gives 86400, and any other value leaves the colour as it was. Each test
     * rereads slotM.
     */
    private void applyDayCycle(int index) 
    {
        switch (index) {
            case 0: if (((Integer)GameState.slotM.get(GameState.scratchA)).intValue() == 0L)
                {
                    GameState.persistenceHandler = world.getSprite(GameState.scratchA);
                    GameApi.setColor(GameState.persistenceHandler, -86400);
                    
                }
                if (((Integer)GameState.slotM.get(GameState.scratchA)).intValue() == 2880L)
                {
                    GameState.persistenceHandler = world.getSprite(GameState.scratchA);
                    GameApi.setColor(GameState.persistenceHandler, 86400);
                    
                }
                break;
        }
    }
    
    /**
     * Entry action while the object's count is non-zero in either sign: attaches item 33.
     */
    private void applyShading(int index) 
    {
        switch (index) {
            case 0: GameState.persistenceHandler = world.getSprite(GameState.scratchA);
            GameApi.attachItem(world, GameState.persistenceHandler, 33);
            break;
        }
    }
    
    /**
     * Entry action for the opposite case, count exactly 0: attaches item 5. This rule and the
     * shading rule test the same count value from opposite sides.
     */
    private void applyVventing(int index)
    {
        switch (index)
        {
            case 0: GameState.persistenceHandler = world.getSprite(GameState.scratchA);
            GameApi.attachItem(world, GameState.persistenceHandler, 5);
        }
    }
    
    /**
     * Entry action for group-86 objects with slotL 0 and slotK 2880. It clears the event slot
     * numbered by this object's slotN on every group-48 object, schedules an alarm for the object,
     * then zeroes slotK and slotL. Zeroing slotK makes the rule's own test false. Unless slotK is
     * set back to 2880 first, the next check removes the id from lightingTimers with a call of 2,
     * which does nothing here.
     */
    private void applyDimming(int index)
    {
        switch (index)
        {
            // groupLocks[48] is raised while the group is walked and lowered afterwards, with a
            // floor of 0 so it never stays negative. Slots holding -1 are skipped. currentId is
            // overwritten with each member and is not restored.
            case 0: IntList group = SpriteManager.groups[48];
                SpriteManager.groupLocks[48]++;
                for (int idx = 0; idx < group.size; idx++)
                {
                    if (group.data[idx] != -1)
                    {
                        GameState.currentId = group.data[idx];
                        // scratchA stays on the group-86 object throughout, so every member gets
                        // that object's slotN; for example, slotN 3 clears slot 3 on each of them.
                        ScheduleUpdater.clearEventSlot(GameState.currentId, (int)(long)((Integer)GameState.slotN.get(GameState.scratchA)).intValue());
                    }
                }
                SpriteManager.groupLocks[48]--;
                if (SpriteManager.groupLocks[48] < 0)
                {
                    SpriteManager.groupLocks[48] = 0;
                }
                
                ScheduleUpdater.scheduleAlarm(GameState.scratchA);
                // After these writes slotL and slotK are both 0. That matches neither group-86
                // rule (rinsing needs slotL 2880), so neither holds for this object until slotL is
                // raised, as applySweeping does for its own ids.
                GameState.slotK.put(GameState.scratchA, new Integer(0));
                GameState.slotL.put(GameState.scratchA, new Integer(0));
                break;   
        }
    }
    /**
     * Entry action for group-86 objects with slotL 2880 and slotK 0, the mirror of applyDimming.
     * It schedules the alarm first, sets slotK to 2880, then marks the event slot numbered by
     * slotN on each group-48 object. With both slots at 2880 neither group-86 rule holds
     * afterwards, so the next check exits this rule with a call of 2 that does nothing.
     */
    private void applyRinsing(int index)
    {
        switch (index)
        {
            case 0:
                ScheduleUpdater.scheduleAlarm(GameState.scratchA);
                GameState.slotK.put(GameState.scratchA, new Integer(2880));
                IntList group = SpriteManager.groups[48];
                // Same raise, walk and lower-with-floor pattern on groupLocks[48] as in
                // applyDimming.
                SpriteManager.groupLocks[48]++;
                for (int idx = 0; idx < group.size; idx++)
                {
                    if  (group.data[idx] != -1)
                    {
                        GameState.currentId = group.data[idx];
                        ScheduleUpdater.markEventSlot(GameState.currentId, (int)(long)((Integer)GameState.slotN.get(GameState.scratchA)).intValue());
                    }
                }
                SpriteManager.groupLocks[48]--;
                if (SpriteManager.groupLocks[48] < 0)
                {
                    SpriteManager.groupLocks[48] = 0;
                }
            break;
        }
    }
    
    /**
     * Entry action for group-35 objects with at least one live slotT2 entry. It always sets slotL
     * to 2880 first. Track index 5 leads to inserting item 48 and setting up the start time, and
     * that break leaves the switch so refreshTimeline is skipped. Any other track index goes
     * straight to refreshTimeline.
     */
    private void applySweeping(int index)
    {
        switch (index)
        {
            case 0:
            GameState.slotL.put(GameState.scratchA, new Integer(2880));
            // The track index is read once; the break inside the if ends the whole switch, not
            // just the if.
            if (JitterTimer.getTrackIndexAt(world, GameState.scratchA) == 5)
            {
                GameState.persistenceHandler = world.getSprite(GameState.scratchA);
                GameApi.insertItem(world, GameState.persistenceHandler, 48, true);
                ScheduleUpdater.setupStartTime(GameState.scratchA);
                break;
            }
            ScheduleUpdater.refreshTimeline(GameState.scratchA);
            
        }
    }
    
    /**
     * Entry action when slotT2 has no live entries. It refreshes the timeline only for track index
     * 47 or 48; each match breaks out, so refreshTimeline runs at most once per call, and any
     * other index does nothing.
     */
    private void applyPumping(int index)
    {
        switch(index)
        {
            case 0:
                if (JitterTimer.getTrackIndexAt(world, GameState.scratchA) == 47)
                {
                    ScheduleUpdater.refreshTimeline(GameState.scratchA);
                    break;
                }
                if (JitterTimer.getTrackIndexAt(world, GameState.scratchA) == 48)
                {
                    ScheduleUpdater.refreshTimeline(GameState.scratchA);
                    break;
                }
        }
    }
    
    /**
     * Entry action for group-38 objects with live slotT2 entries, and only while
     * timeThresholds[12] is 0. It moves every group-24 object to a single point taken from the
     * first key of this object's slotM list. It then places labels and adds entry 19 with 100 and
     * false for the object's sprite.
     */
    private void applyMisting(int index)
    {
        switch (index)
        {
            case 0: if (GameState.timeThresholds[12] == 0)
                {
                    IntList group = SpriteManager.groups[24];
                    SpriteManager.groupLocks[24]++;
                    for (int idx = 0; idx < group.size; idx++)
                    {
                        if  (group.data[idx] != -1)
                        {
                            GameState.currentId = group.data[idx];
                            // x is the first key's X plus 2880 times its width divided by 5760,
                            // worked in long with the multiply first; y is its Y. A firstKey of -1
                            // turns every term to 0, giving (0, 0). Example: X 200 and width 64
                            // give 200 + 184320/5760 = 232; width 3 adds 8640/5760 = 1 after
                            // truncation.
                            ScheduleUpdater.placeItem(GameState.currentId, (int)((((PairList)GameState.slotM.get(GameState.scratchA)).firstKey() == -1L ? 0 : JitterTimer.getXAt(world, ((PairList)GameState.slotM.get(GameState.scratchA)).firstKey())) + 2880L * (((PairList)GameState.slotM.get(GameState.scratchA)).firstKey() == -1L ? 0 : JitterTimer.getWidthAt(world, ((PairList)GameState.slotM.get(GameState.scratchA)).firstKey())) / 5760L), (((PairList)GameState.slotM.get(GameState.scratchA)).firstKey() == -1L ? 0 : JitterTimer.getYAt(world, ((PairList)GameState.slotM.get(GameState.scratchA)).firstKey())));
                        }
                    }
                    SpriteManager.groupLocks[24]--;
                    if (SpriteManager.groupLocks[24] < 0)
                    {
                        SpriteManager.groupLocks[24] = 0;
                    }
                    // Labels are placed only after every group-24 member has been moved.
                    ScheduleUpdater.placeLabels(GameState.scratchA);
                    GameState.persistenceHandler = world.getSprite(GameState.scratchA);
                    GameApi.addEntry(19, GameState.scratchA, GameState.persistenceHandler.id, 100, false);
                            
                }
        }
    }
    
    /**
     * Entry action for group-285 objects with slotA 2880 and slotH 0. It calls updateAngles for
     * each live key in the object's slotF list, with the same lock, save and restore of currentId
     * as the walks in applyHeatingSetpoint.
     */
    private void applyHarvest(int index)
    {
        switch (index)
        {
            case 0:
                int savedId = GameState.currentId;
                PairList list = (PairList)GameState.slotF.get(GameState.scratchA);
                list.lock();
                for (int idx = 0; idx < list.size(); idx++) {
                    if (list.isLive(idx)) {
                        GameState.currentId = list.keyAt(idx);
                        ScheduleUpdater.updateAngles(GameState.currentId);
                    }
                }
                list.unlock();
                GameState.currentId = savedId;
                break;
        } 
    }
            
    
    /*
     * Each rule calls its action with 0 when its condition starts to hold for an object,
     * with 1 at most every 100 ticks while it keeps holding, and with 2 once it stops holding.
     */
    @Override
    public void onTick(long elapsed)
    {
	// elapsed can differ between calls. Example: with a stamp at 50 and 40 added per call, the
	// sums 90 and 130 give gaps of 40 and 80, so the repeat fires at 170, not 150.
	this.elapsedTicks += elapsed;
	// handlerA is a shared GameState field; each rule block points it at its group before the
	// walk. A group whose modCount is 0 is skipped whole that tick, so its objects get no entry,
	// repeat or exit call and their map entries stay as they were.
	GameState.handlerA = SpriteManager.groups[24];
	if (GameState.handlerA.modCount != 0)
	{
	    for (int idx = 0; idx < GameState.handlerA.size; idx++)
	    {
		// -1 marks an empty slot. Ids present in idPool are skipped as well and keep any timer
		// entries.
		if (GameState.handlerA.data[idx] != -1 && !SpriteManager.idPool.containsKey(GameState.handlerA.data[idx])) {
		    GameState.currentId = GameState.handlerA.data[idx];
		    // Tests and actions read the object through scratchA, and the timer maps are keyed by
		    // currentId. Each block stamps or removes the entry before calling the action, so an
		    // action that overwrites currentId cannot redirect that map write to another id.
		    GameState.scratchA = GameState.currentId;
		    
		    // The bottom, widened to long, must be strictly greater than slotA; for example, with
		    // slotA 100 the rule holds at bottom 101 and exits at 100.
		    if ((long)JitterTimer.getBottomAt(this.world, GameState.scratchA) > ((Integer)GameState.slotA.get(GameState.scratchA)).intValue())
		    {
			
			// The first check that holds stamps the id and enters with 0. Later checks restamp and
			// call 1 only when more than 100 has passed since the stamp; otherwise nothing
			// happens.
			if (!heatingTimers.containsKey(GameState.currentId))
			    
			{
			    heatingTimers.put(GameState.currentId, new Long(this.elapsedTicks));
			    applyHeatingSetpoint(0);
			}
			else if (this.elapsedTicks - ((Long)heatingTimers.get(GameState.currentId)).longValue() > 100L)
			{
			    heatingTimers.put(GameState.currentId, new Long(this.elapsedTicks));
			    applyHeatingSetpoint(1);
			} 
		    }
		    else if (heatingTimers.containsKey(GameState.currentId))
		    {
                        heatingTimers.remove(GameState.currentId);
                        applyHeatingSetpoint(2);
		    } 
		}
	    }
	}
	// Every block repeats the same group pass, and blocks run in this fixed order within a tick. A
	// write made by one action is seen by later rules in the same tick, and by earlier ones only
	// on the next tick.
	GameState.handlerA = SpriteManager.groups[24];
	if (GameState.handlerA.modCount != 0)
	{
	    for (int idx = 0; idx < GameState.handlerA.size; idx++)
	    {
		if (GameState.handlerA.data[idx] != -1 && !SpriteManager.idPool.containsKey(GameState.handlerA.data[idx]))
		{
		    GameState.currentId = GameState.handlerA.data[idx];
		    GameState.scratchA = GameState.currentId;
		    // This rule needs the bottom above 0 and both slotN and slotZ2 equal to 0.
		    if (JitterTimer.getBottomAt(this.world, GameState.scratchA) > 0L && ((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 0L && ((Integer)GameState.slotZ2.get(GameState.scratchA)).intValue() == 0L) {
		    
			if (!coolingTimers.containsKey(GameState.currentId))
			{
			    coolingTimers.put(GameState.currentId, new Long(this.elapsedTicks));
			    applyCoolingMode(0);
			}
			else if (this.elapsedTicks - ((Long)coolingTimers.get(GameState.currentId)).longValue() > 100L)
			{
			    coolingTimers.put(GameState.currentId, new Long(this.elapsedTicks));
			    applyCoolingMode(1);
			} 
		    }
		    else if (coolingTimers.containsKey(GameState.currentId))
		    {
			
			coolingTimers.remove(GameState.currentId);
			applyCoolingMode(2);
		    } 
		}
	    }
	}
	GameState.handlerA = SpriteManager.groups[24];
	if (GameState.handlerA.modCount != 0)
	{
	    for (int idx = 0; idx < GameState.handlerA.size; idx++)
	    {
		if (GameState.handlerA.data[idx] != -1 && !SpriteManager.idPool.containsKey(GameState.handlerA.data[idx]))
		{
		    GameState.currentId = GameState.handlerA.data[idx];
		    GameState.scratchA = GameState.currentId;
		    // Needs the bottom above 0, slotZ2 and slotU2 at 2880 and slotP2 at 0. This excludes
		    // the cooling rule above, which needs slotZ2 at 0.
		    if (
			JitterTimer.getBottomAt(this.world, GameState.scratchA) > 0L && ((Integer)GameState.slotZ2.get(GameState.scratchA)).intValue() == 2880L && ((Integer)GameState.slotU2.get(GameState.scratchA)).intValue() == 2880L && ((Integer)GameState.slotP2.get(GameState.scratchA)).intValue() == 0L) {
		    
			if (!dryingTimers.containsKey(GameState.currentId)) {
			    dryingTimers.put(GameState.currentId, new Long(this.elapsedTicks));
			    applyLightingEvent(0);
			} else if (this.elapsedTicks - ((Long)dryingTimers.get(GameState.currentId)).longValue() > 100L) {
			    dryingTimers.put(GameState.currentId, new Long(this.elapsedTicks));
			    applyLightingEvent(1);
			} 
		    } else if (dryingTimers.containsKey(GameState.currentId)) {
                        dryingTimers.remove(GameState.currentId);
                        applyLightingEvent(2);
		    } 
		}
	    }
	}
        GameState.handlerA = SpriteManager.groups[24];
	if (GameState.handlerA.modCount != 0)
	{
	    for (int idx = 0; idx < GameState.handlerA.size; idx++)
	    {
		if (GameState.handlerA.data[idx] != -1 && !SpriteManager.idPool.containsKey(GameState.handlerA.data[idx]))
		{
		    GameState.currentId = GameState.handlerA.data[idx];
		    GameState.scratchA = GameState.currentId;
		    // The bottom above 0 is the whole test. The entry and repeat stamps are still kept,
		    // because the exit call that applyWateringAlert acts on depends on the entry being
		    // present.
		    if ((JitterTimer.getBottomAt(this.world, GameState.scratchA) > 0L))
		    {
			
			if (!wateringTimers.containsKey(GameState.currentId))
			{
			    wateringTimers.put(GameState.currentId, new Long(this.elapsedTicks));
			    applyWateringAlert(0);
			}
			else if (this.elapsedTicks - ((Long)wateringTimers.get(GameState.currentId)).longValue() > 100L)
			{
			    wateringTimers.put(GameState.currentId, new Long(this.elapsedTicks));
			    applyWateringAlert(1);
			} 
		    }
		    else if (wateringTimers.containsKey(GameState.currentId))
		    {
                        wateringTimers.remove(GameState.currentId);
                        applyWateringAlert(2);
		    } 
		}
	    }
	}
        GameState.handlerA = SpriteManager.groups[24];
	if (GameState.handlerA.modCount != 0)
	{
	    for (int idx = 0; idx < GameState.handlerA.size; idx++)
	    {
		if (GameState.handlerA.data[idx] != -1 && !SpriteManager.idPool.containsKey(GameState.handlerA.data[idx]))
		{
		    GameState.currentId = GameState.handlerA.data[idx];
		    GameState.scratchA = GameState.currentId;
		    if ((((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 2880L))
		    {
			
			if (!fertilizingTimers.containsKey(GameState.currentId))
			{
			    fertilizingTimers.put(GameState.currentId, new Long(this.elapsedTicks));
			    applyFertilizing(0);
			}
			else if (this.elapsedTicks - ((Long)fertilizingTimers.get(GameState.currentId)).longValue() > 100L)
			{
			    fertilizingTimers.put(GameState.currentId, new Long(this.elapsedTicks));
			    applyFertilizing(1);
			} 
		    }
		    else if (fertilizingTimers.containsKey(GameState.currentId))
		    {
                        fertilizingTimers.remove(GameState.currentId);
                        applyFertilizing(2);
		    } 
		}
	    }
	}
	// Group-48 rules follow. Pruning and the next rule split on slotN at 0 and 2880, and any other
	// slotN matches neither.
	GameState.handlerA = SpriteManager.groups[48];
	if (GameState.handlerA.modCount != 0)
	{
	    for (int idx = 0; idx < GameState.handlerA.size; idx++)
	    {
		if (GameState.handlerA.data[idx] != -1 && !SpriteManager.idPool.containsKey(GameState.handlerA.data[idx]))
		{
		    GameState.currentId = GameState.handlerA.data[idx];
		    GameState.scratchA = GameState.currentId;
		    if ((((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 0L))
		    {
			
			if (!pruningTimers.containsKey(GameState.currentId))
			{
			    pruningTimers.put(GameState.currentId, new Long(this.elapsedTicks));
			    applyPruning(0);
			}
			else if (this.elapsedTicks - ((Long)pruningTimers.get(GameState.currentId)).longValue() > 100L)
			{
			    pruningTimers.put(GameState.currentId, new Long(this.elapsedTicks));
			    applyPruning(1);
			} 
		    }
		    else if (pruningTimers.containsKey(GameState.currentId))
		    {
                        pruningTimers.remove(GameState.currentId);
                        applyPruning(2);
		    } 
		}
	    }
	}
        GameState.handlerA = SpriteManager.groups[48];
	if (GameState.handlerA.modCount != 0)
	{
	    for (int idx = 0; idx < GameState.handlerA.size; idx++)
	    {
		if (GameState.handlerA.data[idx] != -1 && !SpriteManager.idPool.containsKey(GameState.handlerA.data[idx]))
		{
		    GameState.currentId = GameState.handlerA.data[idx];
		    GameState.scratchA = GameState.currentId;
		    if ((((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 2880L))
		    {
			
			if (!mistingTimers.containsKey(GameState.currentId))
			{
			    mistingTimers.put(GameState.currentId, new Long(this.elapsedTicks));
			    applyDayCycle(0);
			}
			else if (this.elapsedTicks - ((Long)mistingTimers.get(GameState.currentId)).longValue() > 100L)
			{
			    mistingTimers.put(GameState.currentId, new Long(this.elapsedTicks));
			    applyDayCycle(1);
			} 
		    }
		    else if (mistingTimers.containsKey(GameState.currentId))
		    {
                        mistingTimers.remove(GameState.currentId);
                        applyDayCycle(2);
		    } 
		}
	    }
	}
        GameState.handlerA = SpriteManager.groups[48];
	if (GameState.handlerA.modCount != 0)
	{
	    for (int idx = 0; idx < GameState.handlerA.size; idx++)
	    {
		if (GameState.handlerA.data[idx] != -1 && !SpriteManager.idPool.containsKey(GameState.handlerA.data[idx]))
		{
		    GameState.currentId = GameState.handlerA.data[idx];
		    GameState.scratchA = GameState.currentId;
		    // Math.abs lets a negative count pass as non-zero, so this block and the next split
		    // the group on count equal to 0.
		    if ((Math.abs(JitterTimer.getCountAt(this.world, GameState.scratchA)) > 0L))
		    {
			
			if (!shadingTimers.containsKey(GameState.currentId))
			{
			    shadingTimers.put(GameState.currentId, new Long(this.elapsedTicks));
			    applyShading(0);
			}
			else if (this.elapsedTicks - ((Long)shadingTimers.get(GameState.currentId)).longValue() > 100L)
			{
			    shadingTimers.put(GameState.currentId, new Long(this.elapsedTicks));
			    applyShading(1);
			} 
		    }
		    else if (shadingTimers.containsKey(GameState.currentId))
		    {
                        shadingTimers.remove(GameState.currentId);
                        applyShading(2);
		    } 
		}
	    }
	}
        GameState.handlerA = SpriteManager.groups[48];
	if (GameState.handlerA.modCount != 0)
	{
	    for (int idx = 0; idx < GameState.handlerA.size; idx++)
	    {
		if (GameState.handlerA.data[idx] != -1 && !SpriteManager.idPool.containsKey(GameState.handlerA.data[idx]))
		{
		    GameState.currentId = GameState.handlerA.data[idx];
		    GameState.scratchA = GameState.currentId;
		    if ((Math.abs(JitterTimer.getCountAt(this.world, GameState.scratchA)) == 0L))
		    {
			
			if (!ventingTimers.containsKey(GameState.currentId))
			{
			    ventingTimers.put(GameState.currentId, new Long(this.elapsedTicks));
			    applyVventing(0);
			}
			else if (this.elapsedTicks - ((Long)ventingTimers.get(GameState.currentId)).longValue() > 100L)
			{
			    ventingTimers.put(GameState.currentId, new Long(this.elapsedTicks));
			    applyVventing(1);
			} 
		    }
		    else if (ventingTimers.containsKey(GameState.currentId))
		    {
                        ventingTimers.remove(GameState.currentId);
                        applyVventing(2);
		    } 
		}
	    }
	}
	// Group 86: the two rules here test slotL and slotK as opposite pairs (0/2880 and 2880/0), and
	// their actions write those same slots.
	GameState.handlerA = SpriteManager.groups[86];
	if (GameState.handlerA.modCount != 0)
	{
	    for (int idx = 0; idx < GameState.handlerA.size; idx++)
	    {
		if (GameState.handlerA.data[idx] != -1 && !SpriteManager.idPool.containsKey(GameState.handlerA.data[idx]))
		{
		    GameState.currentId = GameState.handlerA.data[idx];
		    GameState.scratchA = GameState.currentId;
		    if (((Integer)GameState.slotL.get(GameState.scratchA)).intValue() == 0L && ((Integer)GameState.slotK.get(GameState.scratchA)).intValue() == 2880L)
		    {
			
			if (!lightingTimers.containsKey(GameState.currentId))
			{
			    lightingTimers.put(GameState.currentId, new Long(this.elapsedTicks));
			    applyDimming(0);
			}
			else if (this.elapsedTicks - ((Long)lightingTimers.get(GameState.currentId)).longValue() > 100L)
			{
			    lightingTimers.put(GameState.currentId, new Long(this.elapsedTicks));
			    applyDimming(1);
			} 
		    }
		    else if (lightingTimers.containsKey(GameState.currentId))
		    {
                        lightingTimers.remove(GameState.currentId);
                        applyDimming(2);
		    } 
		}
	    }
	}
        GameState.handlerA = SpriteManager.groups[86];
	if (GameState.handlerA.modCount != 0)
	{
	    for (int idx = 0; idx < GameState.handlerA.size; idx++)
	    {
		if (GameState.handlerA.data[idx] != -1 && !SpriteManager.idPool.containsKey(GameState.handlerA.data[idx]))
		{
		    GameState.currentId = GameState.handlerA.data[idx];
		    GameState.scratchA = GameState.currentId;
		    if (((Integer)GameState.slotL.get(GameState.scratchA)).intValue() == 2880L && ((Integer)GameState.slotK.get(GameState.scratchA)).intValue() == 0L)
		    {
			
			if (!dimmingTimers.containsKey(GameState.currentId))
			{
			    dimmingTimers.put(GameState.currentId, new Long(this.elapsedTicks));
			    applyRinsing(0);
			}
			else if (this.elapsedTicks - ((Long)dimmingTimers.get(GameState.currentId)).longValue() > 100L)
			{
			    dimmingTimers.put(GameState.currentId, new Long(this.elapsedTicks));
			    applyRinsing(1);
			} 
		    }
		    else if (dimmingTimers.containsKey(GameState.currentId))
		    {
                        dimmingTimers.remove(GameState.currentId);
                        applyRinsing(2);
		    } 
		}
	    }
	}
	// liveCount times 2880 is positive when at least one entry is live; 1 live entry gives 2880
	// and holds, 0 gives 0 and fails.
	GameState.handlerA = SpriteManager.groups[35];
	if (GameState.handlerA.modCount != 0)
	{
	    for (int idx = 0; idx < GameState.handlerA.size; idx++)
	    {
		if (GameState.handlerA.data[idx] != -1 && !SpriteManager.idPool.containsKey(GameState.handlerA.data[idx]))
		{
		    GameState.currentId = GameState.handlerA.data[idx];
		    GameState.scratchA = GameState.currentId;
		    if ((((PairList)GameState.slotT2.get(GameState.scratchA)).liveCount() * 2880 > 0L))
		    {
			if (!sweepingTimers.containsKey(GameState.currentId))
			{
			    sweepingTimers.put(GameState.currentId, new Long(this.elapsedTicks));
			    applySweeping(0);
			}
			else if (this.elapsedTicks - ((Long)sweepingTimers.get(GameState.currentId)).longValue() > 100L)
			{
			    sweepingTimers.put(GameState.currentId, new Long(this.elapsedTicks));
			    applySweeping(1);
			} 
		    }
		    else if (sweepingTimers.containsKey(GameState.currentId))
		    {
                        sweepingTimers.remove(GameState.currentId);
                        applySweeping(2);
		    } 
		}
	    }
	}
        GameState.handlerA = SpriteManager.groups[35];
	if (GameState.handlerA.modCount != 0)
	{
	    for (int idx = 0; idx < GameState.handlerA.size; idx++)
	    {
		if (GameState.handlerA.data[idx] != -1 && !SpriteManager.idPool.containsKey(GameState.handlerA.data[idx]))
		{
		    GameState.currentId = GameState.handlerA.data[idx];
		    GameState.scratchA = GameState.currentId;
		    // This is the complement of the sweeping test on the same group and list. A non-empty
		    // slotT2 drives applySweeping, and an empty one drives applyPumping.
		    if ((((PairList)GameState.slotT2.get(GameState.scratchA)).liveCount() * 2880 == 0L))
		    {
			if (!rinsingTimers.containsKey(GameState.currentId))
			{
			    rinsingTimers.put(GameState.currentId, new Long(this.elapsedTicks));
			    applyPumping(0);
			}
			else if (this.elapsedTicks - ((Long)rinsingTimers.get(GameState.currentId)).longValue() > 100L)
			{
			    rinsingTimers.put(GameState.currentId, new Long(this.elapsedTicks));
			    applyPumping(1);
			} 
		    }
		    else if (rinsingTimers.containsKey(GameState.currentId))
		    {
                        rinsingTimers.remove(GameState.currentId);
                        applyPumping(2);
		    } 
		}
	    }
	}
        // Same slotT2 test as the sweeping rule, applied to group 38 and routed to applyMisting.
        GameState.handlerA = SpriteManager.groups[38];
	if (GameState.handlerA.modCount != 0)
	{
	    for (int idx = 0; idx < GameState.handlerA.size; idx++)
	    {
		if (GameState.handlerA.data[idx] != -1 && !SpriteManager.idPool.containsKey(GameState.handlerA.data[idx]))
		{
		    GameState.currentId = GameState.handlerA.data[idx];
		    GameState.scratchA = GameState.currentId;
		    if ((((PairList)GameState.slotT2.get(GameState.scratchA)).liveCount() * 2880 > 0L))
		    {
			if (!pumpingTimers.containsKey(GameState.currentId))
			{
			    pumpingTimers.put(GameState.currentId, new Long(this.elapsedTicks));
			    applyMisting(0);
			}
			else if (this.elapsedTicks - ((Long)pumpingTimers.get(GameState.currentId)).longValue() > 100L)
			{
			    pumpingTimers.put(GameState.currentId, new Long(this.elapsedTicks));
			    applyMisting(1);
			} 
		    }
		    else if (pumpingTimers.containsKey(GameState.currentId))
		    {
                        pumpingTimers.remove(GameState.currentId);
                        applyMisting(2);
		    } 
		}
	    }
	}
	// Last rule: slotA must be exactly 2880 and slotH 0 for a group-285 object.
	GameState.handlerA = SpriteManager.groups[285];
	if (GameState.handlerA.modCount != 0)
	{
	    for (int idx = 0; idx < GameState.handlerA.size; idx++)
	    {
		if (GameState.handlerA.data[idx] != -1 && !SpriteManager.idPool.containsKey(GameState.handlerA.data[idx]))
		{
		    GameState.currentId = GameState.handlerA.data[idx];
		    GameState.scratchA = GameState.currentId;
		    if (((Integer)GameState.slotA.get(GameState.scratchA)).intValue() == 2880L && ((Integer)GameState.slotH.get(GameState.scratchA)).intValue() == 0L)
		    {
			if (!harvestingTimers.containsKey(GameState.currentId))
			{
			    harvestingTimers.put(GameState.currentId, new Long(this.elapsedTicks));
			    applyHarvest(0);
			}
			else if (this.elapsedTicks - ((Long)harvestingTimers.get(GameState.currentId)).longValue() > 100L)
			{
			    harvestingTimers.put(GameState.currentId, new Long(this.elapsedTicks));
			    applyHarvest(1);
			} 
		    }
		    else if (harvestingTimers.containsKey(GameState.currentId))
		    {
                        harvestingTimers.remove(GameState.currentId);
                        applyHarvest(2);
		    } 
		}
	    }
	}
        
        
    }
}

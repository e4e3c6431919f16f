/*
 * Moves a sprite, and the sprites linked to it, by an offset worked out from its stored speed and
 * angle, and queues a timed entry for that move. Each public method takes a slot, saves the shared
 * GameState fields scratchA, other and handlerA, points scratchA at the slot, and restores all
 * three before returning, so callers and nested calls find them unchanged. Per-slot values (speed,
 * angle, pathLength, movingFlag, followFlag and the saved spans) are read from GameState maps
 * keyed by scratchA. Linked sprites come from three PairLists per slot, and follower sprites from
 * SpriteManager group 24. storeOffsets must run before redrawMirrored so the saved spans exist.
 */
package app.schedule;

import app.core.FixedMath;
import app.core.GameApi;
import app.core.GameState;
import app.core.IntList;
import app.core.JitterTimer;
import app.core.PairList;
import app.core.Scale;

// The other parts of this class declare its remaining members.
// Used here, declared in other parts:
//   public static final void setOffset(int slot, long l, long l1)
public final class ScheduleUpdater {

    /**
     * Instance field holding a SpriteManager; the static methods below get theirs from
     * GameCanvas.instance.renderer instead.
     */
    private SpriteManager renderer;

    /**
     * Offsets the slot's sprite and its linked sprites by speed along angle and,
     * if the speed is not zero, queues entry 26 with the scaled travel time.
     */
    public static final void redrawTiles(int slot) {
        // The renderer is read once so every getSprite call in this method uses the same
        // SpriteManager.
        SpriteManager _renderer = GameCanvas.instance.renderer;
        // The three shared fields are saved here and written back at the end, because this method
        // overwrites scratchA and other as it works.
        final int slot_prev = GameState.scratchA;
        int other_prev = GameState.other;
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
                        ((Integer)(GameState.speed.get(GameState.scratchA))).intValue()
	            * FixedMath.roundToUnit(
	               FixedMath.cos(Scale.convert((long) ((Integer)(GameState.angle.get(GameState.scratchA))).intValue()))
	               * 2880L) / 2880L) + 0, (int)(
 		            ((Integer)(GameState.speed.get(GameState.scratchA))).intValue()
	            * FixedMath.roundToUnit(
	               FixedMath.sin((long) Scale.convert((long) ((Integer)(GameState.angle.get(GameState.scratchA))).intValue()))
	               * 2880L) / 2880L
                	) + 0);
        
        // other_prev is read again before each list, and each loop puts it back afterwards, so it
        // always holds the value other had on entry.
        other_prev = GameState.other;
        // The primary links of the slot; each live key is another sprite slot that moves with it.
        PairList tmpList = (PairList)(GameState.primaryLinks.get(GameState.scratchA));
        // The list stays locked for the whole walk and is unlocked once the loop ends.
        tmpList.lock();
        for (int i = 0; i < tmpList.size(); i++) {
            // Dead entries are skipped, so removed links never get moved.
            if (tmpList.isLive(i)) {
                // other is set to the linked slot only to look up its sprite; speed and angle
                // below are still read for scratchA.
                GameState.other = tmpList.keyAt(i);
                GameState.persistenceHandler = _renderer.getSprite(GameState.other);
                
                // The linked sprite gets exactly the same offset as the slot's own sprite, because
                // the expression reads scratchA and not other.
                GameApi.setCell(GameState.persistenceHandler, (int)(
                  		            ((Integer)(GameState.speed.get(GameState.scratchA))).intValue()
                  			            * FixedMath.roundToUnit(
                  			               FixedMath.cos(Scale.convert((long) ((Integer)(GameState.angle.get(GameState.scratchA))).intValue()))
                  			               * 2880L) / 2880L) + 0, (int)(
                   		            ((Integer)(GameState.speed.get(GameState.scratchA))).intValue()
                   	            * FixedMath.roundToUnit(
                   	               FixedMath.sin((long) Scale.convert((long) ((Integer)(GameState.angle.get(GameState.scratchA))).intValue()))
                   	               * 2880L) / 2880L) + 0);
            }
        }
        // Unlocking before other is restored keeps the lock limited to the loop.
        tmpList.unlock();
        GameState.other = other_prev;
        
        other_prev = GameState.other;
        // The secondary links are handled the same way, with the same offset.
        tmpList = (PairList)(GameState.secondaryLinks.get(GameState.scratchA));
        tmpList.lock();
        for (int i = 0; i < tmpList.size(); i++) {
            if (tmpList.isLive(i)) {
                GameState.other = tmpList.keyAt(i);
                GameState.persistenceHandler = _renderer.getSprite(GameState.other);
                
                GameApi.setCell(GameState.persistenceHandler, (int)(
                  		            ((Integer)(GameState.speed.get(GameState.scratchA))).intValue()
                  			            * FixedMath.roundToUnit(
                  			               FixedMath.cos(Scale.convert((long) ((Integer)(GameState.angle.get(GameState.scratchA))).intValue()))
                  			               * 2880L) / 2880L) + 0, (int)(
                   		            ((Integer)(GameState.speed.get(GameState.scratchA))).intValue()
                   	            * FixedMath.roundToUnit(
                   	               FixedMath.sin((long) Scale.convert((long) ((Integer)(GameState.angle.get(GameState.scratchA))).intValue()))
                   	               * 2880L) / 2880L) + 0);
            }
        }
        tmpList.unlock();
        GameState.other = other_prev;
        
        other_prev = GameState.other;
        // The tertiary links are handled the same way too, which completes the three link sets.
        tmpList = (PairList)(GameState.tertiaryLinks.get(GameState.scratchA));
        tmpList.lock();
        for (int i = 0; i < tmpList.size(); i++) {
            if (tmpList.isLive(i)) {
                GameState.other = tmpList.keyAt(i);
                GameState.persistenceHandler = _renderer.getSprite(GameState.other);
                
                GameApi.setCell(GameState.persistenceHandler, (int)(
                  		            ((Integer)(GameState.speed.get(GameState.scratchA))).intValue()
                  			            * FixedMath.roundToUnit(
                  			               FixedMath.cos(Scale.convert((long) ((Integer)(GameState.angle.get(GameState.scratchA))).intValue()))
                  			               * 2880L) / 2880L) + 0, (int)(
                   		            ((Integer)(GameState.speed.get(GameState.scratchA))).intValue()
                   	            * FixedMath.roundToUnit(
                   	               FixedMath.sin((long) Scale.convert((long) ((Integer)(GameState.angle.get(GameState.scratchA))).intValue()))
                   	               * 2880L) / 2880L) + 0);
            }
        }
        tmpList.unlock();
        GameState.other = other_prev;
        
        // Entries are queued only for a non-zero speed, so the division by speed below never
        // divides by zero.
        if (((Integer)(GameState.speed.get(GameState.scratchA))).intValue() != 0L) {
            GameState.persistenceHandler = _renderer.getSprite(GameState.scratchA);
            // The time is 2880 * pathLength / speed made positive, multiplied by 2880000 and then
            // divided by 2880, then passed through Scale.convert; for example, pathLength 100 and
            // speed 20 give 14400, then 14,400,000 before conversion.
            GameApi.addEntry(26, GameState.scratchA, GameState.persistenceHandler.id,
            		Scale.convert(Math.abs(
                        2880L * ((Integer)(GameState.pathLength.get(GameState.scratchA))).intValue() / ((Integer)(GameState.speed.get(GameState.scratchA))).intValue())
                        * 2880000L / 2880L), true);
        }
        
        // Restoring the saved values keeps any caller that relies on scratchA, other or handlerA
        // working after this call.
        GameState.scratchA = slot_prev;
        GameState.other = other_prev;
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
         int other_prev = GameState.other;
         final IntList handlerA_prev = GameState.handlerA;
         
         GameState.scratchA = slot;
         
         // Setting movingFlag to 2880 before moving anything marks the slot for toggleHighlight,
         // which resets the offsets only when it sees this value or 0.
         GameState.movingFlag.put(GameState.scratchA, new Integer(2880));
         
         GameState.persistenceHandler = _renderer.getSprite(GameState.scratchA);
         
         // The same speed-and-angle offset as in redrawTiles; for example, speed 4 with a rounded
         // product of 2880 gives 4 * 2880 / 2880 = 4.
         GameApi.setCell(GameState.persistenceHandler, (int)(
                         ((Integer)(GameState.speed.get(GameState.scratchA))).intValue()
 	            * FixedMath.roundToUnit(
 	               FixedMath.cos(Scale.convert((long) ((Integer)(GameState.angle.get(GameState.scratchA))).intValue()))
 	               * 2880L) / 2880L) + 0, (int)(
  		            ((Integer)(GameState.speed.get(GameState.scratchA))).intValue()
 	            * FixedMath.roundToUnit(
 	               FixedMath.sin((long) Scale.convert((long) ((Integer)(GameState.angle.get(GameState.scratchA))).intValue()))
 	               * 2880L) / 2880L
                 	) + 0);
         
         other_prev = GameState.other;
         // The primary links get the slot's offset, read through scratchA.
         PairList tmpList = (PairList)(GameState.primaryLinks.get(GameState.scratchA));
         tmpList.lock();
         for (int i = 0; i < tmpList.size(); i++) {
             if (tmpList.isLive(i)) {
                 GameState.other = tmpList.keyAt(i);
                 GameState.persistenceHandler = _renderer.getSprite(GameState.other);
                 
                 GameApi.setCell(GameState.persistenceHandler, (int)(
                   		            ((Integer)(GameState.speed.get(GameState.scratchA))).intValue()
                   			            * FixedMath.roundToUnit(
                   			               FixedMath.cos(Scale.convert((long) ((Integer)(GameState.angle.get(GameState.scratchA))).intValue()))
                   			               * 2880L) / 2880L) + 0, (int)(
                    		            ((Integer)(GameState.speed.get(GameState.scratchA))).intValue()
                    	            * FixedMath.roundToUnit(
                    	               FixedMath.sin((long) Scale.convert((long) ((Integer)(GameState.angle.get(GameState.scratchA))).intValue()))
                    	               * 2880L) / 2880L) + 0);
             }
         }
         tmpList.unlock();
         GameState.other = other_prev;
         
         other_prev = GameState.other;
         // The secondary links get the same offset.
         tmpList = (PairList)(GameState.secondaryLinks.get(GameState.scratchA));
         tmpList.lock();
         for (int i = 0; i < tmpList.size(); i++) {
             if (tmpList.isLive(i)) {
                 GameState.other = tmpList.keyAt(i);
                 GameState.persistenceHandler = _renderer.getSprite(GameState.other);
                 
                 GameApi.setCell(GameState.persistenceHandler, (int)(
                   		            ((Integer)(GameState.speed.get(GameState.scratchA))).intValue()
                   			            * FixedMath.roundToUnit(
                   			               FixedMath.cos(Scale.convert((long) ((Integer)(GameState.angle.get(GameState.scratchA))).intValue()))
                   			               * 2880L) / 2880L) + 0, (int)(
                    		            ((Integer)(GameState.speed.get(GameState.scratchA))).intValue()
                    	            * FixedMath.roundToUnit(
                    	               FixedMath.sin((long) Scale.convert((long) ((Integer)(GameState.angle.get(GameState.scratchA))).intValue()))
                    	               * 2880L) / 2880L) + 0);
             }
         }
         tmpList.unlock();
         GameState.other = other_prev;
         
         other_prev = GameState.other;
         // The tertiary links get the same offset.
         tmpList = (PairList)(GameState.tertiaryLinks.get(GameState.scratchA));
         tmpList.lock();
         for (int i = 0; i < tmpList.size(); i++) {
             if (tmpList.isLive(i)) {
                 GameState.other = tmpList.keyAt(i);
                 GameState.persistenceHandler = _renderer.getSprite(GameState.other);
                 
                 GameApi.setCell(GameState.persistenceHandler, (int)(
                   		            ((Integer)(GameState.speed.get(GameState.scratchA))).intValue()
                   			            * FixedMath.roundToUnit(
                   			               FixedMath.cos(Scale.convert((long) ((Integer)(GameState.angle.get(GameState.scratchA))).intValue()))
                   			               * 2880L) / 2880L) + 0, (int)(
                    		            ((Integer)(GameState.speed.get(GameState.scratchA))).intValue()
                    	            * FixedMath.roundToUnit(
                    	               FixedMath.sin((long) Scale.convert((long) ((Integer)(GameState.angle.get(GameState.scratchA))).intValue()))
                    	               * 2880L) / 2880L) + 0);
             }
         }
         tmpList.unlock();
         GameState.other = other_prev;
         
         // A zero speed queues nothing, which keeps the division by speed safe from zero.
         if (((Integer)(GameState.speed.get(GameState.scratchA))).intValue() != 0L) {
             GameState.persistenceHandler = _renderer.getSprite(GameState.scratchA);
             // Same time formula as redrawTiles, but under entry 27 instead of 26.
             GameApi.addEntry(27, GameState.scratchA, GameState.persistenceHandler.id,
             		Scale.convert(Math.abs(
                         2880L * ((Integer)(GameState.pathLength.get(GameState.scratchA))).intValue() / ((Integer)(GameState.speed.get(GameState.scratchA))).intValue())
                         * 2880000L / 2880L), true);
         }
         
         // Followers are updated only when followFlag holds 2880; any other value leaves group 24
         // alone.
         if (((Integer)(GameState.followFlag.get(GameState.scratchA))).intValue() == 2880L) {
             // Group 24 lists the follower slots, and the slot's own count and bottom values are
             // passed to each of them.
             IntList tmpGroup = SpriteManager.groups[24];
             // The lock count is raised for the walk and lowered after it.
             SpriteManager.groupLocks[24]++;
             for (int k = 0; k < tmpGroup.size; k++) {
                 // A -1 marks an empty place in the group data, so it is skipped.
                 if (tmpGroup.data[k] == -1) continue;
                 GameState.other = tmpGroup.data[k];
                 // Each follower gets setOffset with the count and bottom values read for
                 // scratchA, not for the follower.
                 ScheduleUpdater.setOffset(GameState.other, JitterTimer.getCountAt(_renderer, GameState.scratchA), 
                         JitterTimer.getBottomAt(_renderer, GameState.scratchA));
             }
             SpriteManager.groupLocks[24]--;
             // The lock count is clamped so it never drops below zero.
             if (SpriteManager.groupLocks[24] < 0) SpriteManager.groupLocks[24] = 0;
         }
         
         // other was changed by the group loop, so restoring it here matters even though the link
         // loops already restored it.
         GameState.scratchA = slot_prev;
         GameState.other = other_prev;
         GameState.handlerA = handlerA_prev;
     }
    
    /**
     * If the moving flag is set, clears it; in that case and when it was already 0,
     * resets the offset of the sprite and its linked sprites and updates group 24
     * if the follow flag is set.
     */
    public static final void toggleHighlight(int slot) {
        // The renderer is read once; scratchA, other and handlerA are saved so they can be
        // restored at the end.
        SpriteManager _renderer = GameCanvas.instance.renderer;
        final int slot_prev = GameState.scratchA;
        int other_prev = GameState.other;
        final IntList handlerA_prev = GameState.handlerA;
        
        GameState.scratchA = slot;
        
        // Only a movingFlag of 2880 enters this branch; a value of 0 takes the else branch, and
        // any other value changes nothing.
        if (((Integer)(GameState.movingFlag.get(GameState.scratchA))).intValue() == 2880L) {
            // The flag is cleared first, so a second call finds 0 and takes the other branch.
            GameState.movingFlag.put(GameState.scratchA, new Integer(0));
            
            GameState.persistenceHandler = _renderer.getSprite(GameState.scratchA);
            // A zero offset on both axes puts the sprite back where the moves started.
            GameApi.setCell(GameState.persistenceHandler, 0, 0);
            
            other_prev = GameState.other;
            // Each live primary link is reset to a zero offset as well.
            PairList tmpList = (PairList)(GameState.primaryLinks.get(GameState.scratchA));
            tmpList.lock();
            for (int i = 0; i < tmpList.size(); i++) {
                if (tmpList.isLive(i)) {
                    GameState.other = tmpList.keyAt(i);
                    GameState.persistenceHandler = _renderer.getSprite(GameState.other);
                    
                    GameApi.setCell(GameState.persistenceHandler, 0, 0);
                }
            }
            tmpList.unlock();
            GameState.other = other_prev;
            
            other_prev = GameState.other;
            // The secondary links are reset to zero.
            tmpList = (PairList)(GameState.secondaryLinks.get(GameState.scratchA));
            tmpList.lock();
            for (int i = 0; i < tmpList.size(); i++) {
                if (tmpList.isLive(i)) {
                    GameState.other = tmpList.keyAt(i);
                    GameState.persistenceHandler = _renderer.getSprite(GameState.other);
                    
                    GameApi.setCell(GameState.persistenceHandler, 0, 0);
                }
            }
            tmpList.unlock();
            GameState.other = other_prev;
            
            other_prev = GameState.other;
            // The tertiary links are reset to zero.
            tmpList = (PairList)(GameState.tertiaryLinks.get(GameState.scratchA));
            tmpList.lock();
            for (int i = 0; i < tmpList.size(); i++) {
                if (tmpList.isLive(i)) {
                    GameState.other = tmpList.keyAt(i);
                    GameState.persistenceHandler = _renderer.getSprite(GameState.other);
                    
                    GameApi.setCell(GameState.persistenceHandler, 0, 0);
                }
            }
            tmpList.unlock();
            GameState.other = other_prev;
            
            // When followFlag holds 2880, group 24 followers are updated from the slot's count and
            // bottom, while the lock count stays raised.
            if (((Integer)(GameState.followFlag.get(GameState.scratchA))).intValue() == 2880L) {
                IntList tmpGroup = SpriteManager.groups[24];
                SpriteManager.groupLocks[24]++;
                for (int k = 0; k < tmpGroup.size; k++) {
                    if (tmpGroup.data[k] == -1) continue;
                    GameState.other = tmpGroup.data[k];
                    ScheduleUpdater.setOffset(GameState.other, JitterTimer.getCountAt(_renderer, GameState.scratchA), 
                            JitterTimer.getBottomAt(_renderer, GameState.scratchA));
                }
                SpriteManager.groupLocks[24]--;
                if (SpriteManager.groupLocks[24] < 0) SpriteManager.groupLocks[24] = 0;
            }
        } else if (((Integer)(GameState.movingFlag.get(GameState.scratchA))).intValue() == 0L) {
            // When the flag is already 0, the same resets run without changing the flag, so
            // calling this twice gives the same result.
            GameState.persistenceHandler = _renderer.getSprite(GameState.scratchA);
            GameApi.setCell(GameState.persistenceHandler, 0, 0);
            
            other_prev = GameState.other;
            // The primary, secondary and tertiary links are zeroed just as in the first branch.
            PairList tmpList = (PairList)(GameState.primaryLinks.get(GameState.scratchA));
            tmpList.lock();
            for (int i = 0; i < tmpList.size(); i++) {
                if (tmpList.isLive(i)) {
                    GameState.other = tmpList.keyAt(i);
                    GameState.persistenceHandler = _renderer.getSprite(GameState.other);
                    
                    GameApi.setCell(GameState.persistenceHandler, 0, 0);
                }
            }
            tmpList.unlock();
            GameState.other = other_prev;
            
            other_prev = GameState.other;
            tmpList = (PairList)(GameState.secondaryLinks.get(GameState.scratchA));
            tmpList.lock();
            for (int i = 0; i < tmpList.size(); i++) {
                if (tmpList.isLive(i)) {
                    GameState.other = tmpList.keyAt(i);
                    GameState.persistenceHandler = _renderer.getSprite(GameState.other);
                    
                    GameApi.setCell(GameState.persistenceHandler, 0, 0);
                }
            }
            tmpList.unlock();
            GameState.other = other_prev;
            
            other_prev = GameState.other;
            tmpList = (PairList)(GameState.tertiaryLinks.get(GameState.scratchA));
            tmpList.lock();
            for (int i = 0; i < tmpList.size(); i++) {
                if (tmpList.isLive(i)) {
                    GameState.other = tmpList.keyAt(i);
                    GameState.persistenceHandler = _renderer.getSprite(GameState.other);
                    
                    GameApi.setCell(GameState.persistenceHandler, 0, 0);
                }
            }
            tmpList.unlock();
            GameState.other = other_prev;
            
            // Followers are updated here as well, exactly as in the first branch.
            if (((Integer)(GameState.followFlag.get(GameState.scratchA))).intValue() == 2880L) {
                IntList tmpGroup = SpriteManager.groups[24];
                SpriteManager.groupLocks[24]++;
                for (int k = 0; k < tmpGroup.size; k++) {
                    if (tmpGroup.data[k] == -1) continue;
                    GameState.other = tmpGroup.data[k];
                    ScheduleUpdater.setOffset(GameState.other, JitterTimer.getCountAt(_renderer, GameState.scratchA), 
                            JitterTimer.getBottomAt(_renderer, GameState.scratchA));
                }
                SpriteManager.groupLocks[24]--;
                if (SpriteManager.groupLocks[24] < 0) SpriteManager.groupLocks[24] = 0;
            }
        }
        
        // The saved globals come back whichever branch ran, including when neither did.
        GameState.scratchA = slot_prev;
        GameState.other = other_prev;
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
        int other_prev = GameState.other;
        final IntList handlerA_prev = GameState.handlerA;
        
        GameState.scratchA = slot;
        
        // As in redrawTilesWithLabels, the slot is marked moving before any offset is set.
        GameState.movingFlag.put(GameState.scratchA, new Integer(2880));
        
        GameState.persistenceHandler = _renderer.getSprite(GameState.scratchA);
        
        // Precedence makes this 0 minus (speed * rounded product / 2880), the opposite of
        // redrawTiles' offset; for example, speed 10 with a rounded product of 1440 gives -5.
        GameApi.setCell(GameState.persistenceHandler, (int)(
                        0L - ((Integer)(GameState.speed.get(GameState.scratchA))).intValue()
	            * FixedMath.roundToUnit(
	               FixedMath.cos(Scale.convert((long) ((Integer)(GameState.angle.get(GameState.scratchA))).intValue()))
	               * 2880L) / 2880L) + 0, (int)(
 		            0L - ((Integer)(GameState.speed.get(GameState.scratchA))).intValue()
	            * FixedMath.roundToUnit(
	               FixedMath.sin((long) Scale.convert((long) ((Integer)(GameState.angle.get(GameState.scratchA))).intValue()))
	               * 2880L) / 2880L
                	) + 0);
        
        other_prev = GameState.other;
        // The primary links get the same opposite offset.
        PairList tmpList = (PairList)(GameState.primaryLinks.get(GameState.scratchA));
        tmpList.lock();
        for (int i = 0; i < tmpList.size(); i++) {
            if (tmpList.isLive(i)) {
                GameState.other = tmpList.keyAt(i);
                GameState.persistenceHandler = _renderer.getSprite(GameState.other);
                
                GameApi.setCell(GameState.persistenceHandler, (int)(
                  		            0L - ((Integer)(GameState.speed.get(GameState.scratchA))).intValue()
                  			            * FixedMath.roundToUnit(
                  			               FixedMath.cos(Scale.convert((long) ((Integer)(GameState.angle.get(GameState.scratchA))).intValue()))
                  			               * 2880L) / 2880L) + 0, (int)(
                   		            0L - ((Integer)(GameState.speed.get(GameState.scratchA))).intValue()
                   	            * FixedMath.roundToUnit(
                   	               FixedMath.sin((long) Scale.convert((long) ((Integer)(GameState.angle.get(GameState.scratchA))).intValue()))
                   	               * 2880L) / 2880L) + 0);
            }
        }
        tmpList.unlock();
        GameState.other = other_prev;
        
        other_prev = GameState.other;
        // The secondary links get the same opposite offset.
        tmpList = (PairList)(GameState.secondaryLinks.get(GameState.scratchA));
        tmpList.lock();
        for (int i = 0; i < tmpList.size(); i++) {
            if (tmpList.isLive(i)) {
                GameState.other = tmpList.keyAt(i);
                GameState.persistenceHandler = _renderer.getSprite(GameState.other);
                
                GameApi.setCell(GameState.persistenceHandler, (int)(
                  		            0L - ((Integer)(GameState.speed.get(GameState.scratchA))).intValue()
                  			            * FixedMath.roundToUnit(
                  			               FixedMath.cos(Scale.convert((long) ((Integer)(GameState.angle.get(GameState.scratchA))).intValue()))
                  			               * 2880L) / 2880L) + 0, (int)(
                   		            0L - ((Integer)(GameState.speed.get(GameState.scratchA))).intValue()
                   	            * FixedMath.roundToUnit(
                   	               FixedMath.sin((long) Scale.convert((long) ((Integer)(GameState.angle.get(GameState.scratchA))).intValue()))
                   	               * 2880L) / 2880L) + 0);
            }
        }
        tmpList.unlock();
        GameState.other = other_prev;
        
        other_prev = GameState.other;
        // The tertiary links get the same opposite offset.
        tmpList = (PairList)(GameState.tertiaryLinks.get(GameState.scratchA));
        tmpList.lock();
        for (int i = 0; i < tmpList.size(); i++) {
            if (tmpList.isLive(i)) {
                GameState.other = tmpList.keyAt(i);
                GameState.persistenceHandler = _renderer.getSprite(GameState.other);
                
                GameApi.setCell(GameState.persistenceHandler, (int)(
                  		            0L - ((Integer)(GameState.speed.get(GameState.scratchA))).intValue()
                  			            * FixedMath.roundToUnit(
                  			               FixedMath.cos(Scale.convert((long) ((Integer)(GameState.angle.get(GameState.scratchA))).intValue()))
                  			               * 2880L) / 2880L) + 0, (int)(
                   		            0L - ((Integer)(GameState.speed.get(GameState.scratchA))).intValue()
                   	            * FixedMath.roundToUnit(
                   	               FixedMath.sin((long) Scale.convert((long) ((Integer)(GameState.angle.get(GameState.scratchA))).intValue()))
                   	               * 2880L) / 2880L) + 0);
            }
        }
        tmpList.unlock();
        GameState.other = other_prev;
        
        // Here the followers are updated before the entry is queued, which is the reverse of the
        // order in redrawTilesWithLabels.
        if (((Integer)(GameState.followFlag.get(GameState.scratchA))).intValue() == 2880L) {
            IntList tmpGroup = SpriteManager.groups[24];
            SpriteManager.groupLocks[24]++;
            for (int k = 0; k < tmpGroup.size; k++) {
                if (tmpGroup.data[k] == -1) continue;
                GameState.other = tmpGroup.data[k];
                ScheduleUpdater.setOffset(GameState.other, JitterTimer.getCountAt(_renderer, GameState.scratchA), 
                        JitterTimer.getBottomAt(_renderer, GameState.scratchA));
            }
            SpriteManager.groupLocks[24]--;
            if (SpriteManager.groupLocks[24] < 0) SpriteManager.groupLocks[24] = 0;
        }
        
        // A zero speed queues nothing, which keeps the division by speed from dividing by zero.
        if (((Integer)(GameState.speed.get(GameState.scratchA))).intValue() != 0L) {
            GameState.persistenceHandler = _renderer.getSprite(GameState.scratchA);
            // The time uses FixedMath.distance between the current spans and the ones saved by
            // storeOffsets, times 2880, divided by speed, made positive, then scaled as in
            // redrawTiles; for example, spanTicks 340 against a saved 300 gives a first difference
            // of 40.
            GameApi.addEntry(27, GameState.scratchA, GameState.persistenceHandler.id,
            		Scale.convert(Math.abs(
                        2880L * FixedMath.distance(
                                (long) JitterTimer.getSpanTicks(_renderer, GameState.scratchA) - ((Integer)(GameState.savedSpanTicks.get(GameState.scratchA))).intValue(),
                                (long) JitterTimer.getShortSpan(_renderer, GameState.scratchA) - ((Integer)(GameState.savedShortSpan.get(GameState.scratchA))).intValue())
                        / ((Integer)(GameState.speed.get(GameState.scratchA))).intValue())
                        * 2880000L / 2880L), true);
        }
        
        // The saved globals are restored so callers see no change.
        GameState.scratchA = slot_prev;
        GameState.other = other_prev;
        GameState.handlerA = handlerA_prev;
    }
    
    /**
     * Saves the slot's current span values for later use by redrawMirrored.
     */
    public static final void storeOffsets(int slot) {
        // The renderer is read once and the three globals are saved, even though only scratchA
        // changes here.
        SpriteManager _renderer = GameCanvas.instance.renderer;
        final int slot_prev = GameState.scratchA;
        final int other_prev = GameState.other;
        final IntList handlerA_prev = GameState.handlerA;
        
        GameState.scratchA = slot;
        
        // The current short span and span ticks are stored per slot, and redrawMirrored later
        // subtracts them from the live values; without this call those map reads have nothing
        // stored for the slot.
        GameState.savedShortSpan.put(GameState.scratchA, new Integer(JitterTimer.getShortSpan(_renderer, GameState.scratchA)));
        GameState.savedSpanTicks.put(GameState.scratchA, new Integer(JitterTimer.getSpanTicks(_renderer, GameState.scratchA)));
        
        // The saved scratchA is restored; other and handlerA are written back unchanged.
        GameState.scratchA = slot_prev;
        GameState.other = other_prev;
        GameState.handlerA = handlerA_prev;
    }
    
    /**
     * Resets the sprite's offset and takes speed and angle from the current span values.
     */
    public static final void resetOrigin(int slot) {
        // The renderer is read once and the three globals are saved.
        SpriteManager _renderer = GameCanvas.instance.renderer;
        final int slot_prev = GameState.scratchA;
        final int other_prev = GameState.other;
        final IntList handlerA_prev = GameState.handlerA;
        
        GameState.scratchA = slot;
        
        GameState.persistenceHandler = _renderer.getSprite(GameState.scratchA);
        // Both axes are multiplied by 0 before the division, so this always sets the sprite's
        // offset to 0, 0 whatever the cos and sin results are.
        GameApi.setCell(GameState.persistenceHandler, (int)(FixedMath.roundToUnit(
	               FixedMath.cos(Scale.convert(0L))
	               * 2880L) * 0L / 2880L)
                + 0, (int)(FixedMath.roundToUnit(
   	               FixedMath.sin((long) Scale.convert(0L))
   	               * 2880L) * 0L / 2880L)
                + 0);
        
        // speed takes the current span ticks and angle takes the current short span, so the next
        // redraw call works from these values.
        GameState.speed.put(GameState.scratchA, new Integer(JitterTimer.getSpanTicks(_renderer, GameState.scratchA)));
        GameState.angle.put(GameState.scratchA, new Integer(JitterTimer.getShortSpan(_renderer, GameState.scratchA)));
        
        // The saved globals are restored before returning.
        GameState.scratchA = slot_prev;
        GameState.other = other_prev;
        GameState.handlerA = handlerA_prev;
    }
    
    /**
     * Calls selectItem for every member of groups 4 and 5.
     */
    public static final void clearFlagged(int slot) {
        // The renderer is read once and passed to every selectItem call.
        SpriteManager _renderer = GameCanvas.instance.renderer;
        final int slot_prev = GameState.scratchA;
        final int other_prev = GameState.other;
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
            
            GameState.other = tmpGroup.data[i];
            
            // Each member is passed to selectItem with true, and other holds that member during
            // the call.
            GameApi.selectItem(_renderer, GameState.other, true);
        }
        SpriteManager.groupLocks[4]--;
        // The lock count is clamped so it never drops below zero.
        if (SpriteManager.groupLocks[4] < 0) SpriteManager.groupLocks[4] = 0;
        
        // Group 5 gets the same treatment as group 4.
        tmpGroup = SpriteManager.groups[5];
        
        SpriteManager.groupLocks[5]++;
        for (int i = 0; i < tmpGroup.size; i++) {
            if (tmpGroup.data[i] == -1) continue;
            
            GameState.other = tmpGroup.data[i];
            
            GameApi.selectItem(_renderer, GameState.other, true);
        }
        SpriteManager.groupLocks[5]--;
        // The same clamp keeps group 5's lock count from going negative.
        if (SpriteManager.groupLocks[5] < 0) SpriteManager.groupLocks[5] = 0;
        
        
        // other was changed by the loops, so restoring it here keeps the caller's value.
        GameState.scratchA = slot_prev;
        GameState.other = other_prev;
        GameState.handlerA = handlerA_prev;
    }

}

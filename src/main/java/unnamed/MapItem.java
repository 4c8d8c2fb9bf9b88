/*
 * A base map item with a type code and a width. draw treats negative types as fixed map features
 * (a sign, an overlay marker, two sets of unit cells, a gate, a well, a banner) and type 0 as a
 * single icon; any other type draws nothing. Subclasses override draw with their own rendering.
 * Only negative types are culled horizontally, using half the width on each side.
 */
package unnamed;

import NorveFen.NorveFen_2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class MapItem extends MapObject {

   public short width;
   public int type;

   public MapItem() {
      // Kind 1 marks a plain item; subclasses such as BobbingLabel overwrite it.
      this.kind = 1;
   }

   public MapItem(int type, int x, int y, int width) {
      this.kind = 1;
      this.type = type;
      this.x = x;
      this.y = y;
      this.width = (short)width;
   }

   public void draw(Graphics graphics) {
      if(this.type < 0 && (this.x * scale + this.width / 2 < Animator.getInstance().viewX || this.x * scale - this.width / 2 > Animator.getInstance().viewX + Game.screenWidth)) {
         return;
      }

      int drawX = this.x * scale;
      int drawY = this.y * scale;
      switch(this.type) {
      case -10:
      case -3:
         graphics.drawImage(Delay.signImage, drawX, drawY, 40);
         return;
      case -9:
         // Type -9 draws only while an overlay exists; otherwise the break falls out of the switch
         // and nothing is drawn.
         if(Game.overlay != null) {
            graphics.drawImage(Metrics.shadowImage, drawX, drawY, 3);
            Dialogs.drawIcon(graphics, 900, drawX, drawY + Game.overlay.offsetY - 10, 33);
            return;
         }
         break;
      case -8:
         drawCellItems(graphics, drawX, drawY, Delay.firstCells);
         return;
      case -7:
         drawCellItems(graphics, drawX, drawY, Delay.secondCells);
         return;
      case -6:
         Delay.gateSprite.drawFrame(0, drawX, drawY, 0, 3, graphics);
         if(GateInfo.activeId != -1) {
            Delay.gateSprite.drawFrame(1, drawX, drawY, 0, 3, graphics);
         }

         return;
      case -5:
         Delay.wellSprite.drawFrame(0, drawX, drawY, 0, 3, graphics);
         if(WellInfo.activeId != -1) {
            Delay.wellSprite.drawFrame(2, drawX, drawY, 0, 3, graphics);
         }

         return;
      case -2:
         if(Delay.bannerOwner != -1) {
            // The fourth argument becomes 2 instead of 0 when the data store's team matches
            // Avatar.ownTeamId.
            Delay.bannerSprite.drawFrame(Delay.bannerFrame, drawX, drawY, NorveFen_2.dataStore.teamId == Avatar.ownTeamId?2:0, 3, graphics);
         }

         return;
      case 0:
         Dialogs.drawIcon(graphics, 243, drawX, drawY, 33);
         return;
      default:
         return;
      }
   }

   /**
    * Matches cells whose scaled position equals the draw point. For each match it draws the unit's
    * base icon if one is set, then the active icon if any unit state of that type has a positive
    * count. The method returns after the first active icon, so any later matching cells are
    * skipped.
    */
   private static void drawCellItems(Graphics graphics, int drawX, int drawY, Vector cells) {
      for(int index = 0; index < cells.size(); ++index) {
         int unitIndex = 0;
         Position cell;
         if((cell = (Position)cells.elementAt(index)).x * scale == drawX && cell.y * scale == drawY) {
            UnitDef def;
            if((def = GameDataStore.findUnit(cell.typeId)).iconId != -1) {
               Dialogs.drawIcon(graphics, def.iconId, drawX, drawY, 3);
            }

            while(unitIndex < Delay.unitStates.size()) {
               UnitState state;
               if((state = (UnitState)Delay.unitStates.elementAt(unitIndex)).unitId == cell.typeId && state.count > 0) {
                  Dialogs.drawIcon(graphics, def.activeIconId, drawX, drawY, 3);
                  return;
               }

               ++unitIndex;
            }
         }
      }

   }
}

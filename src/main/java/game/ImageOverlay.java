/*
 * Shows an animated sprite centred on screen over a box. update() advances the frame and wraps it
 * at the sheet's frame count. hide() and event 0 rewind the frame to 0, and event 1 clears
 * Display2.overlay. The sprite is static and shared by every instance. initStatics loads it when
 * the class loads, clears() nulls it, and update() and render() need it set.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class ImageOverlay extends Overlay {
   public static FontCache sprite;
   private int frame;

   public final void handleEvent(int event) {
      switch(event) {
      case 0:
         this.hide();
         break;
      case 1:
         // Drops the global overlay reference directly without calling hide(), so the frame is not
         // reset here.
         Display2.overlay = null;
         break;
      default:
         break;
      }
   }

   public final void update() {
      // The frame count is columns times rows, with rows = image height / sprite.height. With 4
      // columns, an 80-pixel image and a height of 20, that gives 16 frames, so the frame cycles
      // 0..15.
      if (++this.frame >= sprite.columns * (sprite.image.getHeight() / sprite.height)) {
         this.frame = 0;
      }
   }

   public final void hide() {
      // Resetting after super.hide() makes the next showing start from the first frame.
      super.hide();
      this.frame = 0;
   }

   public final void render(Graphics graphics) {
      Display2.drawOverlay(graphics);
      // The box is twice the sprite size and centred: with a width of 20 it is 40 wide and starts
      // at centerX - 20.
      Display2.soundResource.drawBox(graphics, Display2.centerX - sprite.width, Display2.centerY - sprite.height, sprite.width << 1, sprite.height << 1, 0);
      sprite.drawFrame(this.frame, Display2.centerX, Display2.centerY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER, graphics);
   }

   static {
      Static.regClass(71);
      initStatics();
   }

   public static void initStatics() {
      String encoded = "";
      char[] chars = encoded.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 22);
      }

      // XOR-decodes the stored image path with a 7-step key
      for(int i = 0; chars.length > i; ++i) {
         int key;
         switch(i % 7) {
         case 0:
            key = 43;
            break;
         case 1:
            key = 23;
            break;
         case 2:
            key = 122;
            break;
         case 3:
            key = 83;
            break;
         case 4:
            key = 8;
            break;
         case 5:
            key = 53;
            break;
         default:
            key = 22;
            break;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      String path = new String(chars);

      // Each frame is 20 * Scale.unit on a side, so a unit of 2 gives 40x40 frames.
      sprite = FontCache.load(Strings.getPath() + path, 20 * Scale.unit, 20 * Scale.unit);
   }

   public static void clears() {
      sprite = null;
   }
}

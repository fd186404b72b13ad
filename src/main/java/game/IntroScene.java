/*
 * A singleton splash scene. loadResources clears the pending item queue, refreshes the owner,
 * marks the game as loaded and loads the splash image. update() counts ticks and, after 21, copies
 * the world's strings and owner into Settings3 and enters the current GameFlags scene. render()
 * paints the background, the image once two ticks have passed, then Display2's layer. clears()
 * resets the instance, the image, the loaded flag and the path.
 */
package game;

import b.a.GameMidlet;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IntroScene extends Scene {
   public static IntroScene instance;
   /**
    * Starts as a 1x1 image. If loading throws IOException, the earlier image is kept.
    */
   public static Image image = Image.createImage(1, 1);
   public int timer = 0;
   private static String rIMG;

   public static IntroScene getInstance() {
      // Created lazily. After clears() the next call builds a fresh scene whose timer starts at 0.
      return instance == null ? (instance = new IntroScene()) : instance;
   }

   public final void loadResources() {
      Display2.pendingItems.removeAllElements();
      Display2.pendingCount = 0;
      Display2.owner.refresh();
      // The flag is set before the image loads, so it is true even if loading fails.
      GameFlags.loaded = true;

      try {
         image = Image.createImage(Strings.getPath() + rIMG);
      } catch (IOException e) {
         e.printStackTrace();
      }

      super.loadResources();
   }

   public final void update() {
      // The first update (timer 0) resets the block, ticks 1..21 do nothing, and the 23rd update
      // (timer 22) enters the next scene. That entry repeats on every later update while this
      // scene is still updated.
      if (this.timer > 21) {
         Settings3.worldName = GameMidlet.world.strings;
         Settings3.worldOwner = GameMidlet.world.owner;
         GameFlags.getCurrent().enter();
      } else if (this.timer == 0) {
         Display2.soundResource.resetBlock();
      }

      ++this.timer;
   }

   public final void render(Graphics graphics) {
      Display2.soundResource.paint(graphics);
      // timer reaches 2 after two updates, so the image first shows from the render after the
      // second update.
      if (this.timer > 1) {
         graphics.drawImage(image, Display2.originX, Display2.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
      }

      Display2.draw(graphics);
   }

   static {
      Static.regClass(146);
      initStatics();
   }

   public static void initStatics() {
      String encoded = "";
      char[] chars = encoded.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 101);
      }

      // XOR-decodes the stored image path with a 7-step key
      for(int i = 0; chars.length > i; ++i) {
         int key;
         switch(i % 7) {
         case 0:
            key = 23;
            break;
         case 1:
            key = 51;
            break;
         case 2:
            key = 20;
            break;
         case 3:
            key = 23;
            break;
         case 4:
            key = 41;
            break;
         case 5:
            key = 40;
            break;
         default:
            key = 101;
            break;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      rIMG = new String(chars);
   }

   public static void clears() {
      instance = null;
      image = null;
      GameFlags.loaded = false;
      rIMG = null;
   }
}

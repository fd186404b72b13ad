/*
 * Keeps one chat channel's wrapped text lines, capped at 100, along with the scroll state used to
 * show them. The constructor picks a fallback style, works out the usable height and resets
 * scrolling. addMessage and addText wrap incoming text to the screen width and append it, and
 * addText refreshes the ScrollBar only when this log is the one selected in ChatPanel. The scroll
 * fields are static, so every MessageLog writes to the same scrollOffset and overflow; clears
 * zeroes them and drops the separator that initStatics builds.
 */
package unnamed;

import java.util.Vector;

public final class MessageLog {
   static int lineHeight;
   /**
    * Pixel offset of the view from the top, shared by all instances; updateScroll snaps it to
    * overflow when it is within one line of it.
    */
   public static int scrollOffset;
   static int totalHeight;
   static int lastHeight;
   static int lastWidth;
   /**
    * Pixels by which the content height exceeds the available height; updateScroll clamps it so it
    * is never negative.
    */
   public static int overflow;
   public boolean dirty;
   public int width;
   public int available;
   public String title;
   public MenuItem styleNormal;
   public MenuItem styleFallback;
   /**
    * Wrapped display lines, oldest first; addText removes index 0 each time the size passes 100.
    */
   public Vector lines = new Vector();
   public String pending = "";
   public boolean indented;
   int cursor = 0;
   int rowStart;
   int rowEnd;
   boolean scrolled = false;
   long lastTick;
   long timeout;
   private static String separator;

   static {
      Static.regClass(40);
      initStatics();
   }

   public static void initStatics() {
      separator = decode(toMaskedChars(""));
      lineHeight = Log.font.lineHeight();
   }

   public MessageLog(String title, int width, MenuItem style, MenuItem fallbackStyle, boolean indented) {
      this.title = title;
      this.width = width;
      this.styleNormal = style;
      this.indented = indented;
      // An explicit fallback style wins; without one, the active chat entry's default style is
      // used, and when both are null the field stays null.
      if(fallbackStyle != null || ChatPanel.activeEntry == null) {
         this.styleFallback = fallbackStyle;
      } else {
         this.styleFallback = ChatPanel.activeEntry.defaultStyle;
      }

      this.updateAvailable();
      this.reset();
      this.dirty = true;
   }

   private void updateAvailable() {
      // Screen height less the top offset, twice the padding, 7 pixels, and the tab bar height for
      // indented logs; for example 320 - 20 - 2*4 - 7 - 0 = 285.
      this.available = Config2.get().screenHeight - Config2.topOffset - (Scale.padding << 1) - 7 - (this.indented?ChatPanel.tabBar.height:0);
   }

   public final void addMessage(String prefix, String text) {
      this.dirty = true;
      this.addText(prefix + separator + text);
   }

   public final void addText(String text) {
      // Wrap width is the screen width less both chat margins, 30 pixels, and 10 more for each
      // Scale level above 1; a 240-pixel screen with margin 5 at level 2 gives 240 - (10 + 30 +
      // 10) = 190.
      Vector wrapped = Log.font.wrap(text, Log.screenWidth - ((ChatPanel.margin << 1) + 30 + 10 * (Scale.level - 1)));
      int count = wrapped.size();

      for(int i = 0; i < count; ++i) {
         this.lines.addElement(wrapped.elementAt(i));
         // Trimming inside the loop keeps the buffer at 100 lines even when a single message wraps
         // to many lines.
         if(this.lines.size() > 100) {
            this.lines.removeElementAt(0);
         }
      }

      if(ChatPanel.get().getLog(ChatPanel.get().selectedIndex) == this) {
         this.updateScroll();
      }

   }

   public final void updateScroll() {
      int count = this.lines.size();
      ScrollBar.get().setRange(count * lineHeight, this.available);
      // With 20 lines of 12 pixels and 200 available, overflow is 40; when fewer lines exist than
      // fit, the negative result is clamped to 0.
      if((overflow = count * lineHeight - this.available) < 0) {
         overflow = 0;
      }

      // The view follows new text only if it was already within one line of the bottom, so a
      // reader who has scrolled up stays where they are.
      if(Resources.abs(scrollOffset - overflow) <= lineHeight) {
         scrollOffset = overflow;
      }

   }

   public final void reset() {
      this.updateAvailable();
      totalHeight = 0;
      scrollOffset = 0;
      this.updateScroll();
      // totalHeight was zeroed above, so scrollOffset always ends at 0 here, whatever
      // updateScroll's snap set it to.
      scrollOffset = totalHeight;
   }

   /**
    * Converts the text to chars, and for one-character text XORs that char with 75; longer text is
    * returned as is.
    */
   private static char[] toMaskedChars(String text) {
      char[] chars;
      if((chars = text.toCharArray()).length < 2) {
         chars[0] = (char)(chars[0] ^ 75);
      }

      return chars;
   }

   /**
    * XORs each char in place with one of seven fixed keys, picked by its index mod 7, then builds
    * a new String from the array.
    */
   private static String decode(char[] chars) {
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char c = chars[i];
         int key;
         switch(i % 7) {
         case 0:
            key = 25;
            break;
         case 1:
            key = 102;
            break;
         case 2:
            key = 58;
            break;
         case 3:
            key = 72;
            break;
         case 4:
            key = 122;
            break;
         case 5:
            key = 47;
            break;
         default:
            key = 75;
            break;
         }
         chars[i] = (char)(c ^ key);
      }

      return new String(chars);
   }

   /**
    * Drops every static value so initStatics has to run again before the class is used.
    */
   public static void clears() {
      lineHeight = 0;
      scrollOffset = 0;
      totalHeight = 0;
      lastHeight = 0;
      lastWidth = 0;
      overflow = 0;
      separator = null;
   }
}

/*
 * Handles the OK and Cancel commands of the settings form that SettingsMenu builds. On OK it
 * copies the four checkbox flags into Settings4 and, when the first option is checked, parses the
 * number field. It also mirrors the second flag into SubmenuState; if that flag is set, it builds
 * a second form for submenu options and hands it to a SubmenuCommandListener instead of going back
 * to the main screen. Cancel, and OK without the submenu flag, return to Log.mainScreen. Labels
 * come from a seven-entry string table that initStatics fills.
 */
package unnamed;

import a.GameMidlet;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class SettingsCommandListener implements CommandListener {
   private final ChoiceGroup group;
   private final TextField field;
   private SettingsMenu settingsMenu;
   private static String[] strings;

   static {
      Static.regClass(36);
   }

   SettingsCommandListener(SettingsMenu settingsMenu, ChoiceGroup group, TextField field) {
      this.settingsMenu = settingsMenu;
      this.group = group;
      this.field = field;
   }

   public final void commandAction(Command command, Displayable displayable) {
      // Any command that is not of OK type falls through to the main screen and leaves every
      // setting unchanged.
      if(command.getCommandType() == Command.OK) {
         // The size 4 matches the four choices SettingsMenu appends; getSelectedFlags needs an
         // array at least as long as the group.
         boolean[] flags = new boolean[4];
         this.group.getSelectedFlags(flags);
         Settings4.numberEnabled = flags[0];
         Settings4.submenuEnabled = flags[1];
         Settings4.thirdOption = flags[2];
         Settings4.fourthOption = flags[3];
         if(flags[0]) {
            try {
               // Short.parseShort accepts only -32768 to 32767, so a larger number typed into the
               // field throws.
               Settings4.number = Short.parseShort(this.field.getString());
            } catch (NumberFormatException e) {
               // a blank or too large number keeps the value there was
            }
         }

         SubmenuState.enabled = flags[1];
         if(flags[1]) {
            Form form = new Form(strings[4]);
            ChoiceGroup submenu = new ChoiceGroup("", ChoiceGroup.MULTIPLE);
            submenu.append(strings[6], null);
            submenu.append(strings[0], null);
            submenu.append(strings[3], null);
            // Each checkbox starts from its stored setting, read from Settings4 and Settings2.
            submenu.setSelectedIndex(0, Settings4.submenuFirst);
            submenu.setSelectedIndex(1, Settings2.submenuSecond);
            submenu.setSelectedIndex(2, Settings2.submenuThird);
            form.append(submenu);
            // Decimal-constrained field of up to 100 chars, prefilled with the current submenu
            // number.
            TextField numberField = new TextField(strings[1], String.valueOf(Settings4.submenuNumber), 100, TextField.DECIMAL);
            form.append(numberField);
            form.addCommand(new Command(strings[5], Command.OK, 0));
            form.addCommand(new Command(strings[2], Command.CANCEL, 0));
            // The listener gets this form's group and field so it can read them when its own
            // commands fire.
            form.setCommandListener(new SubmenuCommandListener(this, submenu, numberField));
            // Returning here keeps the submenu form on screen instead of falling through to the
            // main screen.
            GameMidlet.screenManager.show(form);
            return;
         }
      }

      GameMidlet.screenManager.show(Log.mainScreen);
   }

   // Decodes the packed string table.
   public static void initStatics() {
      String[] decoded = new String[7];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = 14;
      int pos = -1;
      l1:
      while(true) {
         pos++;
         String chunk = packed.substring(pos, pos + chunkLength);
         // mode -1 means the first packed table; when that table ends, the default branch switches
         // to a second table and sets mode 0, and the inner loop reads the remaining entries from
         // it until it ends and publishes strings.
         int mode = -1;

         while(true) {
            String value = decode(toMaskedChars(chunk));
            switch(mode) {
            case 0:
               decoded[count++] = value;
               if((pos += chunkLength) < packedLength) {
                  chunkLength = packed.charAt(pos);
                  break;
               }
               strings = decoded;
               return;
            default:
               decoded[count++] = value;
               if((pos += chunkLength) < packedLength) {
                  chunkLength = packed.charAt(pos);
                  continue l1;
               }

               // Switches to the second table with a first chunk length of 3; pos is set to -1 so
               // the increment below starts reading at 0.
               packed = "";
               packedLength = "".length();
               chunkLength = 3;
               pos = -1;
               break;
            }

            pos++;
            chunk = packed.substring(pos, pos + chunkLength);
            mode = 0;
         }
      }
   }

   /**
    * One-character text is XORed with 117; longer text is returned as is.
    */
   private static char[] toMaskedChars(String text) {
      char[] chars;
      if((chars = text.toCharArray()).length < 2) {
         chars[0] = (char)(chars[0] ^ 117);
      }

      return chars;
   }

   /**
    * XORs each char with one of seven fixed keys, picked by its index mod 7.
    */
   private static String decode(char[] chars) {
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char c = chars[i];
         int key;
         switch(i % 7) {
         case 0:
            key = 80;
            break;
         case 1:
            key = 33;
            break;
         case 2:
            key = 125;
            break;
         case 3:
            key = 98;
            break;
         case 4:
            key = 69;
            break;
         case 5:
            key = 107;
            break;
         default:
            key = 117;
            break;
         }
         chars[i] = (char)(c ^ key);
      }

      return new String(chars);
   }

   static {
      initStatics();
   }

   /**
    * Drops the string table; initStatics must run again before commandAction uses it.
    */
   public static void clears() {
      strings = null;
   }
}

/*
 * Builds and shows the settings form when run as a command. It fills a four-option multiple-choice
 * group from the Settings4 flags and appends the number field only while the first option is on.
 * It then attaches a SettingsCommandListener for OK and Cancel and a SettingsItemListener for item
 * changes. Both listeners get the same field object, whether or not it was appended. Labels come
 * from a ten-entry string table that initStatics fills from two packed tables in turn.
 */
package unnamed;

import a.GameMidlet;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class SettingsMenu implements Command2 {
   private OptionsMenu optionsMenu;
   private static String[] strings;

   static {
      Static.regClass(35);
   }

   SettingsMenu(OptionsMenu optionsMenu) {
      this.optionsMenu = optionsMenu;
   }

   public final void execute() {
      String[] texts;
      // The table order of the labels does not follow their position on the form; for example, the
      // form title is entry 1.
      Form form = new Form((texts = strings)[1]);
      ChoiceGroup group = new ChoiceGroup(texts[5], Choice.MULTIPLE);
      TextField field = new TextField(texts[2], String.valueOf(Settings4.number), 100, TextField.NUMERIC);
      // The order of these four appends fixes the flag indices that SettingsCommandListener reads
      // back: 0 number, 1 submenu, 2 third option, 3 fourth option.
      group.append(texts[7], null);
      group.append(texts[9], null);
      group.append(texts[8], null);
      group.append(texts[4], null);
      group.setSelectedFlags(new boolean[]{Settings4.numberEnabled, Settings4.submenuEnabled, Settings4.thirdOption, Settings4.fourthOption});
      form.append(group);
      // The field is created either way, so the listeners can use it even when it is not shown.
      if(Settings4.numberEnabled) {
         form.append(field);
      }

      texts = strings;
      form.append(texts[0]);
      form.addCommand(new Command(texts[3], Command.OK, 0));
      // OK has priority 0 and Cancel priority 1, a hint the device may use when placing the two
      // commands.
      form.addCommand(new Command(texts[6], Command.CANCEL, 1));
      form.setCommandListener(new SettingsCommandListener(this, group, field));
      form.setItemStateListener(new SettingsItemListener(this, group, form, field));
      GameMidlet.screenManager.show(form);
   }

   // Decodes the packed string table.
   public static void initStatics() {
      String[] decoded = new String[10];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = 45;
      int pos = -1;
      l1:
      while(true) {
         pos++;
         String chunk = packed.substring(pos, pos + chunkLength);
         // mode -1 reads the first packed table; when it ends, the default branch switches to a
         // second table with a first chunk length of 12, and mode 0 reads it to the end before
         // publishing strings.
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

               packed = "";
               packedLength = "".length();
               chunkLength = 12;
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
    * One-character text is XORed with 124; longer text is returned as is.
    */
   private static char[] toMaskedChars(String text) {
      char[] chars;
      if((chars = text.toCharArray()).length < 2) {
         chars[0] = (char)(chars[0] ^ 124);
      }

      return chars;
   }

   /**
    * XORs each char with one of seven fixed keys, picked by index mod 7; positions 5 and 6 share
    * the key 124.
    */
   private static String decode(char[] chars) {
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char c = chars[i];
         int key;
         switch(i % 7) {
         case 0:
            key = 72;
            break;
         case 1:
            key = 41;
            break;
         case 2:
            key = 30;
            break;
         case 3:
            key = 117;
            break;
         case 4:
            key = 90;
            break;
         case 5:
            key = 124;
            break;
         default:
            key = 124;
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
    * Drops the string table; initStatics must run again before execute uses it.
    */
   public static void clears() {
      strings = null;
   }
}

package game;

import b.a.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

public final class AccountListScreen implements Action, CommandListener {
   private static Vector accounts;
   private TextField nameField;
   private TextField passwordField;
   private List accountList;
   private Form accountForm;
   private Command saveCommand;
   private Command selectCommand;
   private Command cancelCommand;
   private Command deleteCommand;
   private Command editCommand;
   private Command newCommand;
   private Command backCommand;
   private static int selectedIndex;
   private static boolean editing;
   private static String[] strings;

   static {
      Static.regClass(155);
      initStatics();
   }

   // Decodes the screen's text table, then loads the saved accounts.
   public static void initStatics() {
      String[] decoded = new String[19];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = 21;
      int pos = -1;
      for (int n = 0; packedLength == 0 && n < decoded.length; n++) decoded[n] = "";

      outer:
      while(true) {
         ++pos;
         String chunk = packedLength == 0 ? "" : packed.substring(pos, pos + chunkLength);
         int stage = -1;

         while(true) {
            String text = packedLength == 0 ? "" : xorDecode(toXorChars(chunk));
            switch(stage) {
               case 0:
                  decoded[count++] = text;
                  if ((pos += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(pos);
                     break;
                  }

                  strings = decoded;
                  accounts = new Vector();
                  String saved;
                  if ((saved = Prefs.read(Localizer.group12[0])) != null) {
                     String[] entries = Localizer.splitString(saved, Localizer.group10[0]);

                     for(int i = 0; i < entries.length; ++i) {
                        accounts.addElement(entries[i]);
                     }
                  }

                  return;
               default:
                  decoded[count++] = text;
                  if ((pos += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(pos);
                     continue outer;
                  }

                  packed = "";
                  packedLength = "".length();
                  chunkLength = 21;
                  pos = -1;
                  break;
            }

            ++pos;
            chunk = packedLength == 0 ? "" : packed.substring(pos, pos + chunkLength);
            stage = 0;
         }
      }
   }

   public AccountListScreen() {
      this.nameField = new TextField(Language.nameLabel, null, 20, TextField.ANY);
      this.passwordField = new TextField(Language.passwordLabel, null, 20, TextField.PASSWORD);
      this.saveCommand = new Command(strings[1], Command.OK, 1);
      this.selectCommand = new Command(strings[13], Command.OK, 1);
      this.cancelCommand = new Command(strings[11], Command.BACK, 2);
      this.deleteCommand = new Command(strings[2], Command.SCREEN, 2);
      this.editCommand = new Command(strings[12], Command.SCREEN, 2);
      this.newCommand = new Command(strings[7], Command.SCREEN, 2);
      this.backCommand = new Command(strings[8], Command.CANCEL, 2);
      this.accountForm = new Form("");
      this.accountForm.append(this.nameField);
      this.accountForm.append(this.passwordField);
      this.accountForm.addCommand(this.saveCommand);
      this.accountForm.addCommand(this.backCommand);
      this.accountForm.setCommandListener(this);
   }

   private static void showScreen(Displayable screen) {
      Display.getDisplay(GameMidlet.instance).setCurrent(screen);
   }

   public final void execute() {
      reloadList();
   }

   public final void reloadList() {
      accounts.removeAllElements();
      String saved;
      if ((saved = Prefs.read(Localizer.group12[0])) != null) {
         String[] entries = Localizer.splitString(saved, Localizer.group10[0]);

         for(int i = 0; i < entries.length; ++i) {
            accounts.addElement(entries[i]);
         }
      }

      if (accounts.size() > 0) {
         this.accountList = new List(strings[14], List.IMPLICIT);

         for(int i = 0; i < accounts.size(); ++i) {
            String[] parts = Localizer.splitString((String)accounts.elementAt(i), Localizer.group10[1]);
            this.accountList.append(parts[0], null);
            if (parts[0].equals(GameState.getInstance().userField.text)) {
               selectedIndex = i;
            }
         }

         this.accountList.addCommand(this.selectCommand);
         this.accountList.addCommand(this.cancelCommand);
         this.accountList.addCommand(this.editCommand);
         this.accountList.addCommand(this.deleteCommand);
         this.accountList.addCommand(this.newCommand);
         this.accountList.setSelectedIndex(selectedIndex, true);
         this.accountList.setCommandListener(this);
         showScreen(this.accountList);
      } else {
         Form emptyForm = new Form(strings[9]);
         emptyForm.append(strings[15]);
         emptyForm.addCommand(this.cancelCommand);
         emptyForm.addCommand(this.newCommand);
         emptyForm.setCommandListener(this);
         showScreen(emptyForm);
      }
   }

   public final void commandAction(Command command, Displayable displayable) {
      if (displayable == this.accountList) {
         selectedIndex = this.accountList.getSelectedIndex();
         if (command == this.selectCommand || command == List.SELECT_COMMAND) {
            if (Settings4.dirty) {
               Settings4.get().save(false);
            }

            ChatLog.clear();
            String[] parts = Localizer.splitString((String)accounts.elementAt(selectedIndex), Localizer.group10[1]);
            GameState.getInstance().userField.setText(parts[0]);
            GameState.getInstance().passField.setText(parts[1]);
            GameState.getInstance().enterMenu();
            Display2.loadScene(Language.mainScene);
            GameState.getInstance().startTime = System.currentTimeMillis();
            GameState.getInstance().connect();
            showScreen(Display2.mainScreen);
            return;
         }

         if (command == this.deleteCommand) {
            if (accounts.size() > 0) {
               for(int i = 0; i < accounts.size(); ++i) {
                  if (i == selectedIndex) {
                     accounts.removeElementAt(i);
                  }
               }
            }

            saveAccounts();
            selectedIndex = 0;
            this.reloadList();
            return;
         }

         if (command == this.editCommand) {
            editing = true;
            this.accountForm.setTitle(strings[6]);
            String[] parts = Localizer.splitString((String)accounts.elementAt(selectedIndex), Localizer.group10[1]);
            this.nameField.setString(parts[0]);
            this.passwordField.setString(parts[1]);
            showScreen(this.accountForm);
            return;
         }
      }

      if (displayable == this.accountForm) {
         if (command == this.saveCommand) {
            String name = this.nameField.getString().trim();
            String password = this.passwordField.getString().trim();
            if (!name.equals("") && !password.equals("")) {
               if (accounts.size() > 0) {
                  for(int i = 0; i < accounts.size(); ++i) {
                     String[] parts = Localizer.splitString((String)accounts.elementAt(i), Localizer.group10[1]);
                     if (editing) {
                        if (selectedIndex == i) {
                           accounts.setElementAt(String.valueOf(name.toLowerCase()) + Localizer.group10[1] + password, i);
                        }
                     } else if (name.toLowerCase().equals(parts[0])) {
                        showScreen(new Alert(strings[4], strings[17], null, AlertType.WARNING));
                        return;
                     }
                  }

                  if (!editing) {
                     accounts.addElement(String.valueOf(name.toLowerCase()) + Localizer.group10[1] + password);
                  }
               } else {
                  accounts.addElement(String.valueOf(name.toLowerCase()) + Localizer.group10[1] + password);
               }

               saveAccounts();
               this.reloadList();
               return;
            }

            showScreen(new Alert(strings[3], strings[18], null, AlertType.WARNING));
            return;
         }

         if (command == this.backCommand) {
            this.reloadList();
            return;
         }
      }

      if (command == this.newCommand) {
         editing = false;
         this.accountForm.setTitle(strings[16]);
         this.nameField.setString("");
         this.passwordField.setString("");
         showScreen(this.accountForm);
      } else {
         showScreen(Display2.mainScreen);
      }
   }

   private static void saveAccounts() {
      String joined = "";
      if (accounts.size() > 0) {
         for(int i = 0; i < accounts.size(); ++i) {
            joined = String.valueOf(joined) + (String)accounts.elementAt(i);
            if (i < accounts.size() - 1) {
               joined = String.valueOf(joined) + Localizer.group10[0];
            }
         }
      }

      Prefs.write(Localizer.group12[0], joined);
   }

   static void addAccount(String name, String password) {
      if (!name.equals("") && !password.equals("")) {
         if (accounts.size() > 0) {
            for(int i = 0; i < accounts.size(); ++i) {
               String[] parts = Localizer.splitString((String)accounts.elementAt(i), Localizer.group10[1]);
               if (name.toLowerCase().equals(parts[0])) {
                  Display2.showMessage(strings[0]);
                  return;
               }
            }
         }

         accounts.addElement(String.valueOf(name) + "\u0001" + password);
         saveAccounts();
         if (GameMidlet.display.getCurrent() == Display2.mainScreen) {
            Display2.showMessage(strings[10]);
         }

      } else {
         Display2.showMessage(strings[5]);
      }
   }

   private static char[] toXorChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x48;
      }

      return chars;
   }

   // XORs each char with a repeating 7-value key.
   private static String xorDecode(char[] input) {
      char[] chars = input;
      int length = input.length;
      int i = 0;

      while(true) {
         int limit;
         if ((limit = length) <= i) {
            return new String(chars);
         }

         char[] target = chars;
         int index = i;
         char current = chars[i];
         byte key;
         switch(i % 7) {
         case 0:
            key = 83;
            break;
         case 1:
            key = 58;
            break;
         case 2:
            key = 77;
            break;
         case 3:
            key = 55;
            break;
         case 4:
            key = 22;
            break;
         case 5:
            key = 44;
            break;
         default:
            key = 72;
         }

         target[index] = (char)(current ^ key);
         ++i;
         length = limit;
      }
   }

   public static void clears() {
      accounts = null;
      selectedIndex = 0;
      editing = false;
      strings = null;
   }
}

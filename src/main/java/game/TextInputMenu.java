package game;

import b.a.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

public final class TextInputMenu implements MenuAction2, CommandListener {
   private Ticker ticker;
   static boolean optionOn;
   private TextBox textBox;
   private int mode;
   public static String lastInput;
   private Command submitCommand;
   private Command cancelCommand;
   public static long timestamp;
   static int retryCount;
   public static int number;
   private static String[] rBWText;

   public static void initStatics() {
      String[] decoded = new String[10];
      int count = 0;
      String packed = "";
      int length = packed.length();
      char chunk = '\u0003';
      int pos = -1;
      boolean lastPart = false;
      for (; length == 0 && count < decoded.length; count++) decoded[count] = "";

      // Two packed strings are read in turn; each chunk after the first is preceded by its length
      while(length > 0) {
         ++pos;
         char[] chars = packed.substring(pos, pos + chunk).toCharArray();
         if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 62);
         }

         for(int i = 0; chars.length > i; ++i) {
            int key;
            switch(i % 7) {
            case 0:
               key = 4;
               break;
            case 1:
               key = 93;
               break;
            case 2:
               key = 83;
               break;
            case 3:
               key = 67;
               break;
            case 4:
               key = 45;
               break;
            case 5:
               key = 4;
               break;
            default:
               key = 62;
               break;
            }

            chars[i] = (char)(chars[i] ^ key);
         }

         decoded[count++] = new String(chars);
         if ((pos += chunk) < length) {
            chunk = packed.charAt(pos);
         } else if (lastPart) {
            break;
         } else {
            lastPart = true;
            packed = "";
            length = packed.length();
            chunk = '\b';
            pos = -1;
         }
      }

      rBWText = decoded;
      number = 5;
      String[] strings = rBWText;
      lastInput = strings[7];
      String stored;
      if ((stored = MathUtil.readString(strings[5])) != null) {
         lastInput = stored;
      }

   }

   public TextInputMenu(int mode) {
      this.mode = mode;
   }

   public final void execute() {
      switch(this.mode) {
      case 1: {
         this.ticker = new Ticker(Display2.owner.screen);
         this.textBox = new TextBox(Localizer.group17[1], lastInput, 1000, TextField.ANY);
         String[] strings = rBWText;
         this.submitCommand = new Command(strings[4], Command.OK, 0);
         this.cancelCommand = new Command(strings[2], Command.BACK, 0);
         this.textBox.setTicker(this.ticker);
         this.textBox.addCommand(this.submitCommand);
         this.textBox.addCommand(this.cancelCommand);
         this.textBox.setCommandListener(this);
         Display.getDisplay(GameMidlet.instance).setCurrent(this.textBox);
         return;
      }
      case 2: {
         Vector items = new Vector();
         items.addElement(new MenuItem(Localizer.selectString(!optionOn), new TextInputMenu(4)));
         items.addElement(new MenuItem(Localizer.group17[2], new TextInputMenu(3)));
         items.addElement(new MenuItem(Localizer.group17[1], new TextInputMenu(1)));
         items.addElement(new MenuItem(Localizer.group17[4], new TextInputMenu(5)));
         MenuManager.getInstance().show(items, 2);
         return;
      }
      case 3:
         Display2.context.addItem(String.valueOf(Localizer.group17[2]) + "" + Localizer.group17[3] + "", new TextInputMenu(6), 1);
         Display2.context.input.setFocused(true);
         Display2.context.input.setText(String.valueOf(number));
         return;
      case 4: {
         optionOn = !optionOn;
         String[] strings = rBWText;
         Console.get().print(strings[0] + Localizer.selectString(optionOn) + strings[3]);
         return;
      }
      case 5:
         Display2.showAlert(Localizer.group17[5]);
         return;
      case 6:
         try {
            if (Display2.context.input.text.equals("")) {
               return;
            }

            number = Math.abs(Integer.parseInt(Display2.context.input.text));
            Console.get().print(rBWText[9]);
            (new TextInputMenu(2)).execute();
            return;
         } catch (Exception e) {
            break;
         }
      default:
         break;
      }
   }

   public final void commandAction(Command command, Displayable displayable) {
      if (displayable == this.textBox) {
         if (command == this.submitCommand) {
            String[] strings = rBWText;
            lastInput = Localizer.replaceAllLiteral(this.textBox.getString(), "\n", strings[1]);
            MathUtil.writeString(strings[8], lastInput);
            Console.get().print(strings[6]);
            (new TextInputMenu(2)).execute();
         }

         Display.getDisplay(GameMidlet.instance).setCurrent(Display2.owner);
      }

   }

   static {
      Static.regClass(86);
      initStatics();
   }

   public static void clears() {
      optionOn = false;
      lastInput = null;
      timestamp = 0L;
      retryCount = 0;
      number = 0;
      rBWText = null;
   }
}

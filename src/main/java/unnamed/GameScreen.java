package unnamed;

import a.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.Sprite;

public final class GameScreen extends BaseScreen {
  public static GameScreen instance;
  private Font tiles;
  public Font board;
  private byte[] cells;
  private Vector items;
  private byte width;
  private byte height;
  private byte cellSize = 16;
  public int offsetX;
  public int offsetY;
  private static Image floorImage;
  private static Image selectImage;
  public int selected;
  private static int targetX;
  public static int scrollX;
  private static int velX;
  private static int accelX;
  private static int maxScrollX;
  private static int targetY;
  public static int scrollY;
  private static int velY;
  private static int accelY;
  private static int maxScrollY;
  public Command2 activeHandler;
  public static String pendingKey;
  private boolean dragStarted;
  public static boolean debugMode;
  public static Image[] effectImages;
  private static Vector effects;
  private static Font effectSheet;
  public MenuItem menu;
  private MenuItem onSelect;
  private int velocityY;
  private int velocityX;
  private int dragStartX;
  private int dragStartY;
  boolean needsRefresh = false;
  private int touchX;
  private int touchY;
  private long touchTime;
  private long frameTime;
  public static Command2 overlay;
  public static byte state;
  private static String[] strings;

  public static GameScreen getInstance() {
    return instance == null ? (instance = new GameScreen()) : instance;
  }

  public final void onEnter() {
    super.onEnter();
    if (!Environment.ready) {
      Log.reset();
    }

    if (GameConfig.profile != -1) {
      Log.reset();
    }

    this.current = this.menu;
    if (Log.showIntro) {
      (Log.popup = new Popup()).show();
      this.current = null;
    } else if (BaseScreen.frames > 0 && state == 1) {
      Audio.getInstance().play(Log.soundId);
    }

    if (Log.stage == 0) {
      Log.stage = 1;
    }

    Log.queued.removeAllElements();
    this.centerOnSelected();
    ChatService.getInstance();
    ChatService.lastId = -1;
  }

  public GameScreen() {
    ImageLoader.setBasePath(ServerConfig.tilesPath);
    this.board = Font.create(strings[7], 13 * Scale.factor, 11 * Scale.factor);
    ImageLoader.clearCache();
    ImageLoader.setBasePath(ServerConfig.effectsPath);
    floorImage = ImageLoader.load(strings[5]);
    selectImage = ImageLoader.load(strings[3]);
    ImageLoader.clearCache();
    this.menu = new MenuItem(ServerConfig.menuTitle, 0);
    this.current = this.menu;
  }

  public final void onMenuAction(int action, int arg) {
    switch (action) {
      case 0:
        if (Log.popup == null || !Popup.active) {
          Vector entries = new Vector();
          MenuItem[] fixedEntries = new MenuItem[]{
                  new MenuItem(strings[1], new OptionsMenu(this)),
                  new MenuItem(strings[4], new EntryListScreen())
          };
          int count = fixedEntries.length;

          for (int index = 0; count > index; index++) {
            entries.addElement(fixedEntries[index]);
          }

          if (Log.menuMode == 0) {
            entries.addElement(ChatService.getInstance().menuItem);
          }

          entries.addElement(new MenuItem(ServerConfig.chatLabel, 1));
          entries.addElement(new MenuItem(ServerConfig.queueLabel, 2));
          if (!LoginScreen.autoLogin) {
            entries.addElement(new MenuItem(ServerConfig.settingsLabel, 3));
          }

          entries.addElement(new MenuItem(ServerConfig.feedbackLabel, 4));
          entries.addElement(new MenuItem(ServerConfig.logoutLabel, 5));
          entries.addElement(new MenuItem(ServerConfig.exitLabel, 6));
          ScreenManager.getInstance().show(entries, 0);
        }
        return;
      case 1:
        ChatService.getInstance().clear();
        effectSheet = null;
        break;
      default:
    }
  }

  public final void onAction(int action, int arg) {
    switch (action) {
      case 1:
        Profile.getInstance().reset();
        break;
      case 2:
        LoadQueue.getInstance().enqueue((byte) 6, "");
        break;
      case 3: {
        ChatService chat = ChatService.getInstance();
        TextInput[] inputs = new TextInput[3];
        for (int index = 0; index < 3; index++) {
          inputs[index] = new TextInput();
          inputs[index].inputMode = 2;
        }
        inputs[0].setFocused(true);
        MenuItem sendItem = new MenuItem(ServerConfig.sendLabel, new SendAction(chat, inputs));
        UiManager.getInstance().showDialog(inputs, ServerConfig.settingsLabel, ServerConfig.dialogText, sendItem);
        Log.uiManager = UiManager.getInstance();
        break;
      }
      case 4: {
        Form form = new Form(ServerConfig.formTitle);
        TextField field = new TextField(ServerConfig.fieldLabel, "", 50, TextField.PHONENUMBER);
        form.append(field);
        form.append(ServerConfig.formHint);
        Command okCommand = new Command(ServerConfig.okLabel, Command.OK, 1);
        form.addCommand(okCommand);
        form.addCommand(new Command(ServerConfig.cancelLabel, Command.BACK, 1));
        form.setCommandListener(new InputCommandListener(okCommand, field));
        Display.getDisplay(GameMidlet.instance).setCurrent(form);
        break;
      }
      case 5:
        LoadQueue.getInstance().enqueue((byte) 3, null);
        break;
      case 6:
        ChatService.getInstance().open();
        break;
      case 7:
        Popup.dismissAll();
        (Log.popup = new Popup()).show();
        this.current = null;
        break;
      default:
    }
  }

  public final void onBack() {
    if (!debugMode && Log.soundId != Music.menuTrack) {
      ChatService.getInstance().clear();
      effectSheet = null;
    } else {
      ChatService.getInstance().open();
    }
  }

  public final void open(Font sheet, byte[] cellData, Vector itemList, int size, MenuItem selectAction) {
    GameDataStore.getObjectCache((short) 839);
    GameMidlet.loader.active = false;
    this.cellSize = (byte) size;
    this.tiles = sheet;
    this.cells = cellData;
    this.items = itemList;
    this.onSelect = selectAction;
    if (Log.menuMode == 0) {
      this.back = selectAction;
    }

    this.width = 34;
    this.height = (byte) (cellData.length / this.width);
    this.dialogItem = null;
    this.updateBounds();
    this.activeHandler = null;
    effects.removeAllElements();

    for (int index = 0; index < 7; index++) {
      int x = index * this.width * this.cellSize / 10 + 50;
      new Resources();
      int y = Resources.randomInt(10) * (this.height * this.cellSize / 10) + 20;
      new Resources();
      effects.addElement(new Waypoint(x, y, Resources.randomInt(2)));
    }

    this.selected = 0;
    targetX = 0;
    scrollX = 0;
    scrollY = 0;
    targetY = 0;
    this.centerOnSelected();
    if (debugMode) {
      ImageLoader.setBasePath(ServerConfig.effectsPath);
      effectSheet = new Font(ImageLoader.load(""), 40 * Scale.factor, 40 * Scale.factor);
      ImageLoader.clearCache();
    }
  }

  public final void updateBounds() {
    this.offsetX = (Log.screenWidth - this.width * this.cellSize) / 2;
    this.offsetY = (Log.screenHeight - Log.topBarHeight - this.height * this.cellSize) / 2;
    if (this.offsetX < 0) {
      this.offsetX = 0;
    }

    if (this.offsetY < 0) {
      this.offsetY = 0;
    }

    maxScrollX = this.width * this.cellSize - Log.screenWidth;
    maxScrollY = this.height * this.cellSize - Log.screenHeight;
    if (maxScrollX < 0) {
      scrollX = 0;
      maxScrollX = 0;
    }

    if (maxScrollY < 0) {
      scrollY = 0;
      maxScrollY = 0;
    }
  }

  public final void updateScroll() {
    if (this.velocityY != 0) {
      if (scrollY < 0 || scrollY > maxScrollY) {
        this.velocityY -= this.velocityY / 4;
        scrollY += this.velocityY / 20;
        if (this.velocityY / 10 <= 1) {
          this.velocityY = 0;
        }
      }

      targetY = (scrollY += this.velocityY / 10);
      this.velocityY -= this.velocityY / 10;
      if (this.velocityY / 10 == 0) {
        this.velocityY = 0;
      }
    }

    if (scrollY < 0) {
      targetY = 0;
      this.velocityY = 0;
    } else if (scrollY > maxScrollY) {
      targetY = maxScrollY;
      this.velocityY = 0;
    }

    if (this.velocityX != 0) {
      if (scrollX < 0 || scrollX > maxScrollX) {
        this.velocityX -= this.velocityX / 4;
        scrollX += this.velocityX / 20;
        if (this.velocityX / 10 <= 1) {
          this.velocityX = 0;
        }
      }

      scrollX += this.velocityX / 10;
      this.velocityX -= this.velocityX / 10;
      targetX = scrollX;
      if (this.velocityX / 10 == 0) {
        this.velocityX = 0;
      }
    }

    if (scrollX < 0) {
      targetX = 0;
      this.velocityX = 0;
    } else if (scrollX > maxScrollX) {
      targetX = maxScrollX;
      this.velocityX = 0;
    }

    // ease the scroll position towards the target in 1/16 steps
    if (scrollY != targetY) {
      accelY = targetY - scrollY << 2;
      velY += accelY;
      scrollY += velY >> 4;
      velY &= 15;
    }

    if (scrollX != targetX) {
      accelX = targetX - scrollX << 2;
      velX += accelX;
      scrollX += velX >> 4;
      velX &= 15;
    }

    if (targetY < 0 || scrollY < 0) {
      scrollY = 0;
      targetY = 0;
    }

    if (targetY > maxScrollY || scrollY > maxScrollY) {
      targetY = scrollY = maxScrollY;
    }

    if (targetX < 0 || scrollX < 0) {
      scrollX = 0;
      targetX = 0;
    }

    if (targetX > maxScrollX || scrollX > maxScrollX) {
      targetX = scrollX = maxScrollX;
    }

    for (int index = 0; index < effects.size(); index++) {
      Waypoint effect = (Waypoint) effects.elementAt(index);
      effect.x -= effect.variant + (Log.frame % 5 == 1 ? 1 : 0);
      if (effect.x < -this.offsetX - 50) {
        int baseX = this.offsetX;
        new Resources();
        effect.x = baseX + Resources.randomInt(4) * 50 + this.width * this.cellSize;
        new Resources();
        effect.y = Resources.randomInt(10) * (this.height * this.cellSize / 10) + 10;
        new Resources();
        effect.variant = Resources.randomInt(2);
      }
    }
  }

  public final void update() {
    ++this.frameTime;
    if (Log.popup == null || !Popup.active) {
      super.update();
    }

    this.needsRefresh = false;
    if (Log.hitTest(0, 0, Log.screenWidth, Log.panelHeight)) {
      int dragX = Log.readX();
      int dragY = Log.readY();
      if (Log.popup == null && Log.tapped) {
        Log.tapped = false;

        for (int index = 0; index < this.items.size(); index++) {
          Item item = (Item) this.items.elementAt(index);
          if (Log.hitTest(this.offsetX + item.col * this.cellSize + this.cellSize / 2 - 24 * Scale.factor - scrollX, this.offsetY + item.row * this.cellSize - 56 * Scale.factor - scrollY, 48 * Scale.factor, 56 * Scale.factor)) {
            this.selected = index;
            return;
          }
        }
      }

      if (Log.dragging) {
        if (Log.frame % 3 == 0) {
          this.touchX = Log.pointerX;
          this.touchY = Log.pointerY;
          this.touchTime = this.frameTime;
        }

        this.velocityX = 0;
        this.velocityY = 0;
        if (!this.dragStarted) {
          this.dragStarted = true;
          this.dragStartX = scrollX;
          this.dragStartY = scrollY;
        }

        targetY = this.dragStartY + dragY;
        targetX = this.dragStartX + dragX;
        clampScroll();
        scrollY = targetY;
        scrollX = targetX;
      }

      if (Log.released) {
        int elapsed = Math.max(1, (int) (this.frameTime - this.touchTime));
        int deltaY = this.touchY - Log.pointerY;
        if (elapsed < 10) {
          if (targetY >= 0 && targetY < maxScrollY) {
            this.velocityY = deltaY / elapsed * 10;
          }

          int deltaX = this.touchX - Log.pointerX;
          if (targetX >= 0 && targetX < maxScrollX) {
            this.velocityX = deltaX / elapsed * 10;
          }
        }

        this.touchTime = -1L;
        this.dragStarted = false;
        new Resources();
        if (Resources.absValue(dragX) < 10) {
          new Resources();
          if (Resources.absValue(dragY) < 10) {
            Item selectedItem = (Item) this.items.elementAt(this.selected);
            if (Log.hitTest(this.offsetX + selectedItem.col * this.cellSize + this.cellSize / 2 - 24 * Scale.factor - scrollX, this.offsetY + selectedItem.row * this.cellSize - 56 * Scale.factor - scrollY, 48 * Scale.factor, 56 * Scale.factor)) {
              this.onSelect.invoke();
              return;
            }

            targetX = Log.pointerX + scrollX - Log.anchorX;
            targetY = Log.pointerY + scrollY - Log.anchorY;
            clampScroll();
          }
        }
      }
    }

    if (this.activeHandler == null) {
      if (!Log.isPressed(2) && !Log.isPressed(4)) {
        if (Log.isPressed(8) || Log.isPressed(6)) {
          ++this.selected;
          if (this.selected >= this.items.size()) {
            this.selected = 0;
          }

          this.needsRefresh = true;
        }
      } else {
        --this.selected;
        if (this.selected < 0) {
          this.selected = this.items.size() - 1;
        }

        this.needsRefresh = true;
      }
    } else if (Log.popup == null) {
      this.activeHandler.onClick();
    }

    if (this.needsRefresh) {
      this.centerOnSelected();
    }

  }

  public static void resetState() {
    Messages.lastText = "";
    Platform.status = "";
    LoginScreen.savedName = "";
    ChatService.getInstance();
    ChatService.index = Log.lookup(pendingKey, -2);
  }

  private void centerOnSelected() {
    Item item = (Item) this.items.elementAt(this.selected);
    targetX = item.col * this.cellSize - Log.screenWidth / 2;
    targetY = item.row * this.cellSize - Log.screenHeight / 2;
    clampScroll();
  }

  private static void clampScroll() {
    if (targetY < 0) {
      targetY = 0;
    }

    if (targetY > maxScrollY) {
      targetY = maxScrollY;
    }

    if (targetX < 0) {
      targetX = 0;
    }

    if (targetX > maxScrollX) {
      targetX = maxScrollX;
    }

  }

  public final void renderAll(Graphics graphics) {
    this.renderCells(graphics);
    if (Log.popup == null || !Popup.active) {
      super.renderAll(graphics);
    }

    Log.drawOverlay(graphics);
  }

  public final void renderCells(Graphics graphics) {
    Log.drawHud(graphics);
    graphics.setColor(0);
    graphics.fillRect(0, 0, Log.screenWidth, Log.screenHeight);
    graphics.translate(this.offsetX, this.offsetY);
    graphics.translate(-scrollX, -scrollY);

    for (int index = 0; index < this.cells.length; index++) {
      byte cell = this.cells[index];
      int tileRow = cell / this.tiles.columns;
      int tileColumn = cell % this.tiles.columns;
      this.tiles.drawTile(tileRow, tileColumn, index % this.width * this.cellSize, index / this.width * this.cellSize, graphics);
    }

    for (int index = 0; index < this.items.size(); index++) {
      Item item = (Item) this.items.elementAt(index);
      if (index == this.selected) {
        graphics.drawImage(selectImage, item.col * this.cellSize + this.cellSize / 2, item.row * this.cellSize, Graphics.HCENTER | Graphics.BOTTOM);
        if (debugMode) {
          effectSheet.drawFrame(index, item.col * this.cellSize + this.cellSize / 2, item.row * this.cellSize - 12 * Scale.factor, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM, graphics);
        } else {
          GameDataStore.drawImage(graphics, item.sprite, item.col * this.cellSize + this.cellSize / 2, item.row * this.cellSize - 12 * Scale.factor, Graphics.HCENTER | Graphics.BOTTOM);
        }
      } else {
        graphics.drawImage(floorImage, item.col * this.cellSize + this.cellSize / 2, item.row * this.cellSize - item.frame / 3, Graphics.HCENTER | Graphics.BOTTOM);
        ++item.frame;
        if (item.frame >= 9) {
          item.frame = 0;
        }
      }
    }

    // labels are kept inside the visible area
    for (int index = 0; index < this.items.size(); index++) {
      Item item = (Item) this.items.elementAt(index);
      int labelX = item.col * this.cellSize;
      int labelY = item.row * this.cellSize;
      if (labelY < scrollY + 50) {
        labelY = scrollY + 50;
      }

      if (labelY > scrollY + Log.screenHeight - 20) {
        labelY = scrollY + Log.screenHeight - 20;
      }

      if (labelX < scrollX + 20) {
        labelX = scrollX + 20;
      }

      if (labelX > scrollX + Log.screenWidth - 47) {
        labelX = scrollX + Log.screenWidth - 47;
      }

      if (index == this.selected) {
        labelY -= 70 * Scale.factor;
      } else {
        labelY -= 35 * Scale.factor;
      }

      Log.labelFont.drawText(graphics, item.labelIndex, labelX + 10, labelY - item.frame / 3, 2);
    }

    for (int index = 0; index < effects.size(); index++) {
      Waypoint effect = (Waypoint) effects.elementAt(index);
      if (effect.x > scrollX - 30 && effect.x < scrollX + 30 + Log.screenWidth && effect.y > scrollY - 20 && effect.y < scrollY + 20 + Log.panelHeight) {
        graphics.drawImage(effectImages[effect.variant], effect.x, effect.y, Graphics.HCENTER | Graphics.VCENTER);
      }
    }

    Log.drawHud(graphics);
  }

  public final void handleDialog(byte action, String data, String user, String password) {
    new StringBuffer(strings[2]).append(user).append(strings[0]).append(password);
    if (action == 0) {
      overlay = new PrimaryDialogAction(this, data);
    } else if (action == 1) {
      overlay = new SecondaryDialogAction(this, data);
    } else if (action == 2) {
      LoginScreen.getInstance().userField.setText(user);
      LoginScreen.getInstance().passwordField.setText(password);
      LoginScreen.getInstance().saveState();
      Log.write(strings[6]);
      overlay = null;
      return;
    }

  }

  public static void clears() {
    instance = null;
    floorImage = null;
    selectImage = null;
    targetX = 0;
    scrollX = 0;
    velX = 0;
    accelX = 0;
    maxScrollX = 0;
    targetY = 0;
    scrollY = 0;
    velY = 0;
    accelY = 0;
    maxScrollY = 0;
    pendingKey = null;
    debugMode = false;
    effectImages = null;
    effects = null;
    effectSheet = null;
    overlay = null;
    state = 0;
    strings = null;
  }

  private static char[] toXorChars(String text) {
    char[] chars = text.toCharArray();
    if (chars.length < 2) {
      chars[0] = (char) (chars[0] ^ 75);
    }

    return chars;
  }

  private static String xorDecode(char[] chars) {
    int length = chars.length;

    for (int index = 0; length > index; index++) {
      char current = chars[index];
      char key;
      switch (index % 7) {
        case 0:
          key = 'g';
          break;
        case 1:
          key = '\r';
          break;
        case 2:
          key = '\u000b';
          break;
        case 3:
          key = 'v';
          break;
        case 4:
          key = 'K';
          break;
        case 5:
          key = '%';
          break;
        default:
          key = 'K';
      }

      chars[index] = (char) (current ^ key);
    }

    return new String(chars);
  }

  static {
    Static.regClass(33);
    initStatics();
  }

  // decodes the packed string table and sets up the static state
  public static void initStatics() {
    String[] table = new String[8];
    int count = 0;
    String packed = "";
    int length = "".length();
    char chunkLength = '\u0003';
    int position = -1;

    outer:
    while (true) {
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int pass = -1;
      while (true) {
        String decoded = xorDecode(toXorChars(chunk));
        switch (pass) {
          case 0:
            table[count++] = decoded;
            if ((position += chunkLength) < length) {
              chunkLength = packed.charAt(position);
              break;
            }

            strings = table;
            debugMode = false;
            effectImages = new Image[2];
            effects = new Vector();
            return;
          default:
            table[count++] = decoded;
            if ((position += chunkLength) < length) {
              chunkLength = packed.charAt(position);
              continue outer;
            }

            packed = "";
            length = "".length();
            chunkLength = '\u0013';
            position = -1;
            break;
        }
        position++;
        chunk = packed.substring(position, position + chunkLength);
        pass = 0;
      }
    }
  }
}

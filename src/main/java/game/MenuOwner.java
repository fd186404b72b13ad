package game;

import b.a.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.Sprite;

public final class MenuOwner extends Scene {
    public static MenuOwner instance;

    private FontCache tileMap;
    public FontCache panel;
    private byte[] tiles;
    private Vector items;
    private byte mapWidth;
    private byte mapHeight;
    private byte tileSize = 16;
    public int offsetX;
    public int offsetY;

    private static Image itemImage;
    private static Image selectedImage;

    public int selectedIndex;
    private static int targetX;
    public static int scrollX;
    private static int velocityX;
    private static int accelX;
    private static int maxScrollX;

    private static int targetY;
    public static int scrollY;
    private static int velocityY;
    private static int accelY;
    private static int maxScrollY;

    public MenuAction2 pendingAction;
    public static String saveKey;
    private boolean dragging;

    public static boolean editMode;
    public static Image[] cellImages;
    private static Vector sprites;
    private static FontCache overlayMap;

    public MenuItem rootMenu;
    private MenuItem entryMenu;

    private int flingVelocityY;
    private int flingVelocityX;
    private int dragStartX;
    private int dragStartY;

    boolean redrawNeeded = false;
    private int sampleY;
    private int sampleX;
    private long touchTime;

    private long frameCount;

    public static MenuAction2 nextScreen;
    public static byte mode;

    private static String[] strings;

    static {
        Static.regClass(33);
        initStrings();
    }

    // Decodes the string table chunk by chunk and sets the static defaults.
    public static void initStrings() {
        String[] decoded = new String[8];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkSize = '\u0003';
        int pos = -1;
        for (int n = 0; encodedLength == 0 && n < decoded.length; n++) decoded[n] = "";
        outer:
        while(true) {
            pos++;
            String part = encodedLength == 0 ? "" : encoded.substring(pos, pos + chunkSize);
            int step = -1;
            for(;;) {
                String value = encodedLength == 0 ? "" : xorDecode(xorChars(part));
                switch (step) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkSize) < encodedLength) {
                            chunkSize = encoded.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        editMode = false;
                        cellImages = new Image[2];
                        sprites = new Vector();
                        return;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkSize) < encodedLength) {
                            chunkSize = encoded.charAt(pos);
                            continue outer;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        chunkSize = '\u0013';
                        pos = -1;
                        break;
                }
                pos++;
                part = encodedLength == 0 ? "" : encoded.substring(pos, pos + chunkSize);
                step = 0;
            }
        }
    }

    public static MenuOwner getInstance() {
        if (instance == null) {
            instance = new MenuOwner();
        }

        return instance;
    }

    public final void onShow() {
        super.onShow();
        if (!GameFlags.loaded) {
            Display2.resetKeys();
        }

        if (Settings3.pendingId != -1) {
            Display2.resetKeys();
        }

        leftItem = rootMenu;

        if (Display2.overlayPending) {
            Display2.overlay = new OverlayScreen();
            Display2.overlay.start();
            leftItem = null;
        } else if (Scene.visitCount > 0 && mode == 1) {
            GameState.getInstance().joinRoom(Display2.currentRoomId);
        }

        if (Display2.displayMode == 0) {
            Display2.displayMode = 1;
        }

        Display2.pendingEvents.removeAllElements();
        centerOnSelected();
        Console.getInstance();
        Console.focusIndex = -1;
    }

    public MenuOwner() {
        Cache.open(PathProvider.panelResourcePath);
        String[] strings = MenuOwner.strings;
        panel = FontCache.load(strings[7], 13 * Scale.unit, 11 * Scale.unit);
        Cache.close();
        Cache.open(PathProvider.imageResourcePath);
        itemImage = Cache.loadImage(strings[5]);
        selectedImage = Cache.loadImage(strings[3]);
        Cache.close();
        rootMenu = new MenuItem(PathProvider.menuLabel, 0);
        leftItem = rootMenu;
    }

    public final void onSoftKey(int id, int arg) {
        switch (id) {
            case 0:
                if (Display2.overlay == null || !OverlayScreen.blocking) {
                    Vector menu = new Vector();
                    String[] strings = MenuOwner.strings;
                    menu.addElement(new MenuItem(strings[1], new MainMenu(this)));
                    menu.addElement(new MenuItem(strings[4], new AccountListScreen()));
                    if (Display2.layoutMode == 0) {
                        menu.addElement(Console.getInstance().consoleItem);
                    }
                    if (GameState2.ready) menu.addElement(new MenuItem(GameState2.label, new GameState2(1)));

                    menu.addElement(new MenuItem(PathProvider.focusLabel, 1));
                    menu.addElement(new MenuItem(PathProvider.updateLabel, 2));
                    if (!GameState.registered) {
                        menu.addElement(new MenuItem(PathProvider.registerLabel, 3));
                    }

                    menu.addElement(new MenuItem(PathProvider.codeLabel, 4));
                    menu.addElement(new MenuItem(PathProvider.refreshLabel, 5));
                    menu.addElement(new MenuItem(PathProvider.exitLabel, 6));
                    MenuManager.getInstance().showMenu(menu, 0);
                }
                break;
            case 1:
                Console.getInstance().show();
                overlayMap = null;
                break;
            case 2:
            default:
                break;
        }
    }

    public final void onMenuItem(int itemId, int arg) {
        switch (itemId) {
            case 1:
                Focus.getInstance().show();
                break;
            case 2:
                CacheLoader.getInstance().request((byte) 6, "");
                break;
            case 3:
                Console console = Console.getInstance();
                PlayerData[] inputs = new PlayerData[3];

                for(int i = 0; i < 3; ++i) {
                    inputs[i] = new PlayerData();
                    inputs[i].inputMode = 2;
                }

                inputs[0].setFocused(true);
                MenuItem item = new MenuItem(PathProvider.submitLabel, new SubmitInputsAction(console, inputs));
                Network.getInstance().showInputDialog(inputs, PathProvider.registerLabel, PathProvider.registerHint, item);
                Display2.activeDialog = Network.getInstance();
                break;
            case 4:
                Form form = new Form(PathProvider.codeFormTitle);
                TextField field = new TextField(PathProvider.codeFieldLabel, "", 50, TextField.PHONENUMBER);
                form.append(field);
                form.append(PathProvider.codeFormHint);
                Command command = new Command(PathProvider.okLabel, Command.OK, 1);
                form.addCommand(command);
                form.addCommand(new Command(PathProvider.backLabel, Command.BACK, 1));
                form.setCommandListener(new CodeCommandListener(command, field));
                Display.getDisplay(GameMidlet.instance).setCurrent(form);
                break;
            case 5:
                CacheLoader.getInstance().request((byte) 3, null);
                break;
            case 6:
                Console.getInstance().exitGame();
                break;
            case 7:
                OverlayScreen.prepare();
                Display2.overlay = new OverlayScreen();
                Display2.overlay.start();
                leftItem = null;
            default:
        }
    }

    public final void onBack() {
        if (editMode || Display2.currentRoomId == Lobby.roomId) {
            Console.getInstance().exitGame();
        } else {
            Console.getInstance().show();
            overlayMap = null;
        }
    }

    public final void loadLevel(FontCache map, byte[] tileData, Vector itemList, int size, MenuItem menu) {
        FileUtil.getObjectEntry((short)839);
        GameMidlet.world.running = false;
        tileSize = (byte)size;
        tileMap = map;
        tiles = tileData;
        items = itemList;
        mapWidth = 34;
        entryMenu = menu;
        if (Display2.layoutMode == 0) {
            rightItem = menu;
        }

        mapHeight = (byte)(tileData.length / mapWidth);
        activePopup = null;
        computeOffsets();
        pendingAction = nextScreen = null;
        sprites.removeAllElements();

        for(int n = 0; n < 7; ++n) {
            int x = n * mapWidth * tileSize / 10 + 50;

            new MathUtil();
            int y = MathUtil.random(10) * (mapHeight * tileSize / 10) + 20;

            new MathUtil();
            sprites.addElement(new ItemPart(x, y, MathUtil.random(2)));
        }
        selectedIndex = 0;
        targetX = 0;
        scrollX = 0;
        scrollY = 0;
        targetY = 0;

        centerOnSelected();
        if (editMode) {
            Cache.open(PathProvider.imageResourcePath);
            overlayMap = new FontCache(Cache.loadImage(""), 40 * Scale.unit, 40 * Scale.unit);
            Cache.close();
        }

    }

    public final void computeOffsets() {
        offsetX = (Display2.screenWidth - mapWidth * tileSize) / 2;
        offsetY = (Display2.screenHeight - Display2.softBarHeight - mapHeight * tileSize) / 2;
        if (offsetX < 0) {
            offsetX = 0;
        }

        if (offsetY < 0) {
            offsetY = 0;
        }

        maxScrollX = mapWidth * tileSize - Display2.screenWidth;
        maxScrollY = mapHeight * tileSize - Display2.screenHeight;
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
        int i;
        ItemPart sprite;
        // Fling: decays the velocity, slowing faster when scrolled past the edges.
        if (flingVelocityY != 0) {
            if (scrollY < 0 || scrollY > maxScrollY) {
                flingVelocityY -= flingVelocityY / 4;
                scrollY += flingVelocityY / 20;
                if (flingVelocityY / 10 <= 1) {
                    flingVelocityY = 0;
                }
            }

            targetY = scrollY += flingVelocityY / 10;
            flingVelocityY -= flingVelocityY / 10;
            if (flingVelocityY / 10 == 0) {
                flingVelocityY = 0;
            }
        }

        if (scrollY < 0) {
            targetY = 0;
            flingVelocityY = 0;
        } else if (scrollY > maxScrollY) {
            targetY = maxScrollY;
            flingVelocityY = 0;
        }

        if (flingVelocityX != 0) {
            if (scrollX < 0 || scrollX > maxScrollX) {
                flingVelocityX -= flingVelocityX / 4;
                scrollX += flingVelocityX / 20;
                if (flingVelocityX / 10 <= 1) {
                    flingVelocityX = 0;
                }
            }

            scrollX += flingVelocityX / 10;
            flingVelocityX -= flingVelocityX / 10;
            targetX = scrollX;
            if (flingVelocityX / 10 == 0) {
                flingVelocityX = 0;
            }
        }

        if (scrollX < 0) {
            targetX = 0;
            flingVelocityX = 0;
        } else if (scrollX > maxScrollX) {
            targetX = maxScrollX;
            flingVelocityX = 0;
        }

        // Eases the scroll position towards the target in 1/16 steps.
        if (scrollY != targetY) {
            accelY = targetY - scrollY << 2;
            velocityY += accelY;
            scrollY += velocityY >> 4;
            velocityY &= 15;
        }

        if (scrollX != targetX) {
            accelX = targetX - scrollX << 2;
            velocityX += accelX;
            scrollX += velocityX >> 4;
            velocityX &= 15;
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

        for(i = 0; i < sprites.size(); ++i) {
            sprite = (ItemPart)sprites.elementAt(i);

            sprite.x -= sprite.kind + (Display2.tick % 5 == 1 ? 1 : 0);
            if (sprite.x < -offsetX - 50) {
                new MathUtil();
                sprite.x = offsetX + MathUtil.random(4) * 50 + mapWidth * tileSize;

                new MathUtil();
                sprite.y = MathUtil.random(10) * (mapHeight * tileSize / 10) + 10;

                new MathUtil();
                sprite.kind = MathUtil.random(2);
            }
        }

    }

    public static void clearInputs() {
        ConfigText.inputText = "";
        InputScreen.inputText = "";
        GameState.inputText = "";
        Console.getInstance();
        Console.savedRecord = Display2.readRecord(saveKey, -2);
    }

    private void centerOnSelected() {
        MapItem item;
        targetX = (item = (MapItem)items.elementAt(selectedIndex)).tileX * tileSize - Display2.screenWidth / 2;
        targetY = item.tileY * tileSize - Display2.screenHeight / 2;
        clampScroll();
    }

    public final void handleInput() {
        frameCount++;
        if (Display2.overlay == null || !OverlayScreen.blocking) {
            super.handleInput();
        }

        redrawNeeded = false;
        int i;
        if (Display2.isPointerIn(0, 0, Display2.screenWidth, Display2.canvasHeight)) {
            int dragX = Display2.dragOffsetX();
            int dragY = Display2.dragOffsetY();
            if (Display2.overlay == null && Display2.pointerPressed) {
                Display2.pointerPressed = false;

                for(i = 0; i < items.size(); ++i) {
                    MapItem item = (MapItem)items.elementAt(i);
                    if (Display2.isPointerIn(offsetX + item.tileX * tileSize + tileSize / 2 - 24 * Scale.unit - scrollX, offsetY + item.tileY * tileSize - 56 * Scale.unit - scrollY, 48 * Scale.unit, 56 * Scale.unit)) {
                        selectedIndex = i;
                        return;
                    }
                }
            }

            if (Display2.pointerDragged) {
                if (Display2.tick % 3 == 0) {
                    sampleY = Display2.pointerY;
                    sampleX = Display2.pointerX;
                    touchTime = frameCount;
                }

                flingVelocityY = 0;
                flingVelocityX = 0;
                if (!dragging) {
                    dragging = true;
                    dragStartX = scrollX;
                    dragStartY = scrollY;
                }

                targetY = dragStartY + dragY;
                targetX = dragStartX + dragX;
                clampScroll();
                scrollY = targetY;
                scrollX = targetX;
            }

            if (Display2.pointerReleased) {
                i = Math.max(1, (int)(frameCount - touchTime));
                int deltaY = sampleY - Display2.pointerY;
                if (i < 10) {
                    if (targetY >= 0 && targetY < maxScrollY) {
                        flingVelocityY = deltaY / i * 10;
                    }

                    int deltaX = sampleX - Display2.pointerX;
                    if (targetX >= 0 && targetX < maxScrollX) {
                        flingVelocityX = deltaX / i * 10;
                    }
                }

                touchTime = -1L;
                dragging = false;
                // A release with almost no movement counts as a tap.
                new MathUtil();
                if (MathUtil.abs(dragX) < 10) {
                    new MathUtil();
                    if (MathUtil.abs(dragY) < 10) {
                        MapItem item = (MapItem)items.elementAt(selectedIndex);
                        if (Display2.isPointerIn(offsetX + item.tileX * tileSize + tileSize / 2 - 24 * Scale.unit - scrollX, offsetY + item.tileY * tileSize - 56 * Scale.unit - scrollY, 48 * Scale.unit, 56 * Scale.unit)) {
                            entryMenu.activate();
                            return;
                        }

                        targetX = Display2.pointerX + scrollX - Display2.screenCenterX;
                        targetY = Display2.pointerY + scrollY - Display2.screenCenterY;
                        clampScroll();
                    }
                }
            }
        }

        if ((pendingAction = nextScreen) == null) {
            if (!Display2.isKeyDown(2) && !Display2.isKeyDown(4)) {
                if (Display2.isKeyDown(8) || Display2.isKeyDown(6)) {
                    ++selectedIndex;
                    if (selectedIndex >= items.size()) {
                        selectedIndex = 0;
                    }

                    redrawNeeded = true;
                }
            } else {
                --selectedIndex;
                if (selectedIndex < 0) {
                    selectedIndex = items.size() - 1;
                }

                redrawNeeded = true;
            }
        } else if (Display2.overlay == null) {
            pendingAction.execute();
        }

        if (redrawNeeded) {
            centerOnSelected();
        }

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

    public final void paint(Graphics g) {
        paintBoard(g);
        if (Display2.overlay == null || !OverlayScreen.blocking) {
            super.paint(g);
        }

        Display2.paintTop(g);
    }

    public final void paintBoard(Graphics graphics) {
        Display2.resetGraphics(graphics);
        graphics.setColor(0);
        graphics.fillRect(0, 0, Display2.screenWidth, Display2.screenHeight);
        graphics.translate(offsetX, offsetY);
        graphics.translate(-scrollX, -scrollY);

        int row;
        byte tile;
        int i;
        for(i = 0; i < tiles.length; ++i) {
            row = (tile = tiles[i]) / tileMap.columns;
            tileMap.drawTile(row, tile % tileMap.columns, i % mapWidth * tileSize, i / mapWidth * tileSize, graphics);
        }

        MapItem item;
        for(i = 0; i < items.size(); ++i) {
            item = (MapItem)items.elementAt(i);
            if (i == selectedIndex) {
                graphics.drawImage(selectedImage, item.tileX * tileSize + tileSize / 2, item.tileY * tileSize, Graphics.HCENTER | Graphics.BOTTOM);
                if (editMode) {
                    overlayMap.drawFrame(i, item.tileX * tileSize + tileSize / 2, item.tileY * tileSize - 12 * Scale.unit, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM, graphics);
                } else {
                    FileUtil.drawEntryImage(graphics, item.icon, item.tileX * tileSize + tileSize / 2, item.tileY * tileSize - 12 * Scale.unit, Graphics.HCENTER | Graphics.BOTTOM);
                }
            } else {
                graphics.drawImage(itemImage, item.tileX * tileSize + tileSize / 2, item.tileY * tileSize - item.bobOffset / 3, Graphics.HCENTER | Graphics.BOTTOM);
                ++item.bobOffset;
                if (item.bobOffset >= 9) {
                    item.bobOffset = 0;
                }
            }
        }

        // Labels are kept inside the visible area.
        int x;
        int y;
        for(i = 0; i < items.size(); ++i) {
            item = (MapItem)items.elementAt(i);
            x = item.tileX * tileSize;
            if ((y = item.tileY * tileSize) < scrollY + 50) {
                y = scrollY + 50;
            }

            if (y > scrollY + Display2.screenHeight - 20) {
                y = scrollY + Display2.screenHeight - 20;
            }

            if (x < scrollX + 20) {
                x = scrollX + 20;
            }

            if (x > scrollX + Display2.screenWidth - 47) {
                x = scrollX + Display2.screenWidth - 47;
            }

            Display2.font.drawText(graphics, item.label, x + 10, y - (i == selectedIndex ? 70 * Scale.unit : 35 * Scale.unit) - item.bobOffset / 3, 2);
        }

        for(i = 0; i < sprites.size(); ++i) {
            ItemPart sprite;
            if ((sprite = (ItemPart)sprites.elementAt(i)).x > scrollX - 30 && sprite.x < scrollX + 30 + Display2.screenWidth && sprite.y > scrollY - 20 && sprite.y < scrollY + 20 + Display2.canvasHeight) {
                graphics.drawImage(cellImages[sprite.kind], sprite.x, sprite.y, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        Display2.resetGraphics(graphics);
    }

    public final void handleDialogResult(byte code, String data, String user, String password) {
        String[] strings = MenuOwner.strings;
        new StringBuffer(strings[2]).append(user).append(strings[0]).append(password);
        if (code == 0) {
            nextScreen = new MessageAction(this, data);
        } else if (code == 1) {
            nextScreen = new PromptAction(this, data);
        } else if (code == 2) {
            GameState.getInstance().userField.setText(user);
            GameState.getInstance().passField.setText(password);
            GameState.getInstance().saveState();
            Display2.showMessage(MenuOwner.strings[6]);
            nextScreen = null;
        }

    }

    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 75);
        }

        return chars;
    }

    // XORs each character with a key that cycles every seven positions.
    private static String xorDecode(char[] chars) {
        int length = chars.length;
        char[] data = chars;

        for(int i = 0; (length = length) > i; ++i) {
            char[] buf = data;
            int idx = i;
            char ch = buf[idx];
            int key;
            switch(i % 7) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 118;
                    break;
                case 4:
                    key = 75;
                    break;
                case 5:
                    key = 37;
                    break;
                default:
                    key = 75;
            }

            buf[idx] = (char)(ch ^ key);
        }

        return new String(data);
    }

    public static void clears() {
        instance = null;
        itemImage = null;
        selectedImage = null;
        targetX = 0;
        scrollX = 0;
        velocityX = 0;
        accelX = 0;
        maxScrollX = 0;
        targetY = 0;
        scrollY = 0;
        velocityY = 0;
        accelY = 0;
        maxScrollY = 0;
        saveKey = null;
        editMode = false;
        cellImages = null;
        sprites = null;
        overlayMap = null;
        nextScreen = null;
        mode = 0;
        strings = null;
    }
}

package game;

import b.a.GameMidlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameState extends Scene {

    public static GameState instance;
    public PlayerData userField = new PlayerData();
    public PlayerData passField = new PlayerData();
    public PlayerData confirmField = new PlayerData();
    public PlayerData codeField = new PlayerData();

    int selectedIndex;
    private int slideY;
    private int targetY;
    
    private MenuItem toggleItem;
    MenuItem backItem;
    private MenuItem registerItem;
    MenuItem menuItem;
    
    boolean rememberMe = true;
    
    MenuItem mainMenu;
    
    public boolean registerMode = false;
    String serverUrl;
    public int boxX;
    public int boxY;
    public int boxWidth;
    public int boxHeight;
    public int labelX;
    public int labelY;
    public int innerWidth;
    public int innerX;
    
    public long startTime;
    public static int sessionCount;
    public static String cachedHost;
    
    public static boolean savedFlag;
    public static boolean menuActive;
    public static boolean errorShown;
    public static GameState current;
    public static FontCache footer;
    public static int border;
    public Vector logs = new Vector();
    
    private String[] menuLabels;
    
    public int itemHeight;
    public int menuOffsetY;
    private byte selectedItem;
    String savedUser;
    String savedPass;
    private boolean touchSelected;

    private static String[] strings;

    /** Registers the class and decodes the string table. */
    static {
        Static.regClass(60);
        initStatics();
    }

    public static void initStatics() {
        String[] table = new String[36];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0010';
        int pos = -1;
        for (int n = 0; dataLength == 0 && n < table.length; n++) table[n] = "";
        outer: while (true) {
            pos++;
            String chunk = dataLength == 0 ? "" : data.substring(pos, pos + chunkLength);
            int phase = -1;
            while (true) {
                String decoded = dataLength == 0 ? "" : xorDecode(prepareKey(chunk));
                switch (phase) {
                    case 0:
                        table[count++] = decoded;
                        if ((pos += chunkLength) < dataLength) {
                            chunkLength = data.charAt(pos);
                            break;
                        }
                        strings = table;
                        sessionCount = 0;
                        savedFlag = false;
                        return;
                    default:
                        table[count++] = decoded;
                        if ((pos += chunkLength) < dataLength) {
                            chunkLength = data.charAt(pos);
                            continue outer;
                        }
                        // first block done, switch to the second one
                        data = "";
                        dataLength = "".length();
                        chunkLength = '\u0003';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = dataLength == 0 ? "" : data.substring(pos, pos + chunkLength);
                phase = 0;
            }
        }
    }
    
    public static boolean registered;
    public static String inputText = "";

    public final void enterMenu() { enter(); }

    public final void joinRoom(int roomId) {
        CacheLoader.getInstance().load(roomId);
    }

    public final MessageLog getLog(int index) { return index < logs.size() ? (MessageLog) logs.elementAt(index) : null; }

    public static GameState getInstance() {
        if (instance == null) instance = new GameState();
        return instance;
    }

    public final void requestExit() {
        Display2.askYesNo(PathProvider.exitPrompt, 54);
    }

    public final void enter() {
        createItems();
        super.enter();
        Display2.clearInput();
        if (Display2.keyMode) {
            selectedItem = 0;
        }
        menuActive = true;
        activeItem = menuItem;
        if (savedUser.equals("") && userField.text.equals("")) {
            menuLabels = new String[]{strings[14], strings[17]};
            return;
        }
        menuLabels = new String[]{
            strings[35] + (userField.text.equals("") ? "" : (strings[32] + userField.text)),
            strings[14], strings[17]
        };
    }

    public GameState() {
        super();
        serverUrl = strings[13];
        startTime = 0;
        menuLabels = new String[]{strings[6], strings[25], strings[15]};
        savedUser = "";
        savedPass = "";
        layoutScreen();
        userField.setFocused(true);
        userField.inputMode = 0;
        passField.inputMode = 2;
        confirmField.inputMode = 2;
        codeField.inputMode = 0;
        codeField.hint = strings[29];
        selectedIndex = 0;
        new Prefs();
        new Prefs();
        if (Prefs.load(Prefs.settingsKey) == null) {
            FileUtil.saveSettings();
        }
        loadState();
    }

    /** Reads back what saveState wrote: the remembered account fills the fields. */
    private void loadState() {
        byte[] data = Prefs.load(strings[16]);
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            if (!in.readUTF().equals(strings[20])) return;
            sceneId = in.readByte();
            serverUrl = in.readUTF();
            savedUser = in.readUTF();
            savedPass = in.readUTF();
            if (in.available() > 6) {
                userField.setText(in.readUTF());
                passField.setText(in.readUTF());
            }
            sessionCount = in.readInt();
            savedFlag = in.readBoolean();
            errorShown = in.readBoolean();
        } catch (Exception e) {
        }
    }

    public final void createItems() {
        mainMenu = new MenuItem(PathProvider.menuText, 0);
        registerItem = new MenuItem(PathProvider.registerText, 3);
        backItem = new MenuItem(PathProvider.backText, 1);
        toggleItem = new MenuItem(PathProvider.rememberText, 2);
        menuItem = new MenuItem(PathProvider.backText, 104);
        
        defaultItem = mainMenu;
    }

    public final void layoutScreen() {
        if (Display2.screenHeight > 200) {
            targetY = Display2.centerY - 80;
        } else {
            targetY = Display2.centerY - 65;
        }
        slideY = -50;

        innerWidth = Display2.screenWidth - 30;
        if (innerWidth < 70) innerWidth = 70;
        if (innerWidth > 99) innerWidth = 99;
        innerX = (Display2.screenWidth - innerWidth >> 1) + 29;

        if (Display2.screenWidth <= 128) {
            innerWidth = 80;
            innerX = (Display2.screenWidth - innerWidth >> 1) + 20;
        }

        innerX -= (Config.scale - 1) * 40;

        Display2.painter.layout(this);
        targetY = boxY / 2;
        slideY = targetY;
        Camera.getInstance().world = GameMidlet.world;
        Camera.getInstance().reset();
    }

    public final void loadResources() {
        startTime = System.currentTimeMillis();
        Cache.load(PathProvider.loginAssets);

        try {
            if (GameMidlet.licenseState == 6) {
                Scene.logo = Image.createImage(strings[30]);
            } else {
                Scene.logo = Image.createImage(PathProvider.basePath() + strings[2]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        passField.getSoftKey();

        slideY = -50;
        Display2.background.setMode(26);
        GameWorld world = GameMidlet.world;
        int half = Settings3.columns * 24 / 2;
        world.cameraX = world.cameraTargetX = half + 30;
        Camera camera = Camera.getInstance();
        Camera.getInstance().targetDistance = 200;
        camera.distance = 200;

        userField.setFocused(true);
        passField.setFocused(false);
        selectedIndex = 0;
        userField.setFocused(true);
    }

    public final void handleCommand(int cmdId, int category) {
        switch (cmdId) {
            case 0:
                registerMode = true;
                Display2.painter.layout(this);
                break;
            case 1:
                registerMode = false;
                Display2.painter.layout(this);
                break;
            case 2:
                Display2.askYesNo(PathProvider.exitPrompt, 54);
                break;
            case 3:
                Display2.askConfirm(PathProvider.resetPrompt, 55, null);
                break;
            case 4:
                Display2.inputDialog.show(PathProvider.addressPrompt, 100, 3);
                break;
            case 5:
                Flags.getInstance().show();
                break;
            case 6:
                GameMidlet.openUrl(strings[12] + GameMidlet.licenseState);
                break;
            case 7:
                GameMidlet.openUrl(strings[7] + GameMidlet.licenseState + strings[22] + GameMidlet.configText);
                break;
            case 8:
                if (!serverUrl.equals("")) {
                    GameMidlet.openUrl(strings[19] + serverUrl);
                    break;
                }
                if (!GameContext.getInstance().online) {
                    Display2.setProgressText(PathProvider.waitText);
                    Display2.showProgress();
                } else {
                    Display2.hideProgress();
                }
                CacheLoader.getClient().send((byte) 5, null);
                break;
            case 9:
                Display2.showMessage(PathProvider.donePrefix + PathProvider.clearDataText);
                FileUtil.deleteAllStores();
                break;
            case 10: {
                String acct = userField.text.toLowerCase();
                String pass = passField.text;
                AccountListScreen.addAccount(acct, pass);
                break;
            }
            case 11:
                break;
        }
    }

    private void toggleRemember() {
        if (!rememberMe) {
            rememberMe = true;
            toggleItem.label = PathProvider.forgetText;
        } else {
            rememberMe = false;
            toggleItem.label = PathProvider.rememberText;
        }
    }

    public final void handleAction(int cmdId, int category) {
        switch (cmdId) {
            case 0: {
                Vector<MenuItem> items = new Vector<MenuItem>();
                MenuItem exitItem = new MenuItem(PathProvider.exitText, 2);

                if (!userField.text.equals("") && !passField.text.equals("")) {
                    items.addElement(new MenuItem(strings[9], 10));
                }
                items.addElement(new MenuItem(strings[23], new AccountListScreen()));
                items.addElement(new MenuItem(PathProvider.settingsText, 5));
                items.addElement(new MenuItem(PathProvider.clearDataText, 9));
                items.addElement(exitItem);

                DialogManager.getInstance().showMenu(items, 0);
                break;
            }
            case 1: {
                menuActive = true;
                defaultItem = mainMenu;
                activeItem = menuItem;
                selectedItem = 0;
                menuLabels = new String[]{
                    strings[35] + (userField.text.equals("") ? "" : (strings[4] + userField.text)),
                    strings[14], strings[17]
                };
                break;
            }
            case 2:
                toggleRemember();
                break;
            case 3: {
                if (userField.text.equals("")) {
                    Display2.showMessage(PathProvider.registerErrors[0]);
                    break;
                } else if (passField.text.equals("")) {
                    Display2.showMessage(PathProvider.registerErrors[1]);
                    break;
                } else if (confirmField.text.equals("")) {
                    Display2.showMessage(PathProvider.registerErrors[2]);
                    break;
                } else if (!passField.text.equals(confirmField.text)) {
                    Display2.showMessage(PathProvider.registerErrors[3]);
                    break;
                } else {
                    Display2.clearInput();
                    startTime = System.currentTimeMillis();
                    if (codeField.text.equals("")) {
                        showAccountMenu();
                    } else {
                        Display2.askYesNo(strings[1], 102);
                    }
                }
                break;
            }
            case 50:
                Display2.showMessage(PathProvider.noticeText);
                break;
            case 51:
                sendLogin();
                break;
            case 52:
                break;
            case 53:
                GameMidlet.openUrl(strings[27]);
                break;
            case 54:
                GameMidlet.exitApp();
                break;
            case 55:
                savedFlag = false;
                saveState();
                FileUtil.deleteRecord(strings[18]);
                GameMidlet.exitApp();
                break;
            case 100: {
                String url = Display2.inputDialog.inputField.text;
                if (url.equals("")) break;
                new UrlOpener(url).open();
                break;
            }
            case 101:
                sendLogin();
                break;
            case 102:
                showAccountMenu();
                break;
            case 103:
                break;
            case 104:
                activateSelected();
                break;
        }
    }

    private void sendLogin() {
        Display2.hideProgress();
        Display2.showProgress();
        CacheLoader.getClient().register(
            userField.text.toLowerCase(),
            passField.text,
            codeField.text
        );
        registerMode = false;
        activeItem = backItem;
        Display2.painter.layout(this);
    }

    private static void showAccountMenu() {
        Vector<MenuItem> items = new Vector<MenuItem>();
        items.addElement(new MenuItem(PathProvider.acceptText, 51));
        items.addElement(new MenuItem(PathProvider.declineText, 52));
        items.addElement(new MenuItem(PathProvider.moreInfoText, 53));
        Display2.showOptions(PathProvider.confirmTitle, items);
    }

    public final void update() {
        long elapsed = (System.currentTimeMillis() - startTime) / 1000L;
        // clock was set back
        if (elapsed < -5) {
            GameMidlet.instance.notifyDestroyed();
        }

        if (!menuActive && this == Display2.currentScene && !Display2.dialog.visible && !menuActive) {
            userField.update();
            passField.update();
            if (registerMode) {
                confirmField.update();
                codeField.update();
            }
            if (userField.focused) {
                focusedItem = userField.getSoftKey();
            } else if (passField.focused) {
                focusedItem = passField.getSoftKey();
            } else if (confirmField.focused) {
                focusedItem = confirmField.getSoftKey();
            }
        } else {
            focusedItem = null;
        }

        if (targetY != slideY) {
            slideY += targetY - slideY >> 1;
        }

        if (registerMode) {
            activeItem = registerItem;
        } else if (selectedIndex == 2) {
            focusedItem = toggleItem;
        }

        Display2.background.update();
    }

    public final void handleKey(int keyCode) {
        if (userField.focused) {
            userField.handleKey(keyCode);
        } else if (passField.focused) {
            passField.handleKey(keyCode);
        } else if (confirmField.focused) {
            confirmField.handleKey(keyCode);
        } else if (codeField.focused) {
            codeField.handleKey(keyCode);
        }
        super.handleKey(keyCode);
    }

    public final void paintAll(Graphics g) {
        paintContent(g);
        super.paintAll(g);
        Display2.paintDialogs(g);
    }

    public final void paintContent(Graphics g) {
        Display2.background.paint(g);
        Display2.background.paintOverlay(g);
        Display2.resetClip(g);

        if (menuActive) {
            Display2.painter.drawBox(g, boxX, boxY, boxWidth, boxHeight, 0);
            g.translate(boxX, boxY + menuOffsetY);
            if (selectedItem != -1) {
                Display2.painter.drawHighlight(g, 5 * Config.scale, selectedItem * itemHeight,
                          boxWidth - 10 * Config.scale, itemHeight);
            }
            for (int i = 0; i < menuLabels.length; i++) {
                Display2.font.drawString(g, menuLabels[i],
                         boxWidth / 2, i * itemHeight + itemHeight / 2 - Display2.font.getHeight() / 2, 2);
            }
        } else if (Display2.popup == null && this == Display2.currentScene) {
            Display2.painter.drawBox(g, boxX, boxY, boxWidth, boxHeight, 0);
            g.setClip(boxX + 4, boxY + 4, boxWidth - 8, boxHeight - 8);

            if (!serverUrl.equals("") && Flags.getInstance().values[4] == 0) {
                Display2.painter.drawText(g, strings[10] + serverUrl,
                         boxX + boxWidth - 8,
                         boxY + boxHeight - Config.fontHeight - 4, 1);
            }

            userField.paint(g);

            int maxLabelWidth = userField.left - boxX;
            g.setClip(boxX + 4, boxY + 4, boxWidth - 8, boxHeight - 8);

            // center the labels left of the fields, or right-align them if they don't fit
            String label = PathProvider.userLabel + "";
            int lw = Display2.font.stringWidth(label);
            int lx;
            if (lw < maxLabelWidth) {
                lx = Config.margin + (maxLabelWidth - lw) / 2;
            } else {
                lx = userField.left - lw - 5;
            }

            Display2.painter.drawText(g, PathProvider.userLabel, boxX + lx,
                     userField.top + userField.bottom / 2 - Config.fontHeight / 2, 0);
            Display2.painter.drawText(g, PathProvider.passwordLabel + "", boxX + lx,
                     passField.top + userField.bottom / 2 - Config.fontHeight / 2, 0);

            if (!registerMode) {
                Display2.painter.drawRememberBox(g, labelX, labelY, selectedIndex, rememberMe);
            } else {
                Display2.painter.drawText(g, PathProvider.confirmLabel, boxX + lx,
                         confirmField.top + userField.bottom / 2 - Config.fontHeight, 0);
                Display2.painter.drawText(g, PathProvider.passwordLabel + "", boxX + lx,
                         confirmField.top + userField.bottom / 2, 0);
                Display2.painter.drawText(g, strings[3], boxX + lx,
                         codeField.top + userField.bottom / 2 - Config.fontHeight, 0);
                Display2.painter.drawText(g, strings[24], boxX + lx,
                         codeField.top + userField.bottom / 2, 0);

                confirmField.paint(g);
                codeField.paint(g);
            }

            passField.paint(g);
        }

        Display2.resetClip(g);
        g.drawImage(Scene.logo, Display2.centerX, slideY, Graphics.HCENTER | Graphics.VCENTER);
    }

    public final void handleInput() {
        if (menuActive) {
            if (Display2.isKeyPressed(2)) {
                if (--selectedItem < 0) selectedItem = (byte)(menuLabels.length - 1);
            } else if (Display2.isKeyPressed(8)) {
                if (++selectedItem >= menuLabels.length) selectedItem = 0;
            }
            if (Display2.pointerPressed) {
                for (int i = 0; i < menuLabels.length; i++) {
                    if (Display2.pointerIn(boxX, boxY + menuOffsetY + i * itemHeight, boxWidth, itemHeight)) {
                        selectedItem = (byte) i;
                        Display2.pointerPressed = false;
                        touchSelected = true;
                        break;
                    }
                }
            }
            if (touchSelected) {
                if (Display2.pointerDragged && !Display2.pointerIn(boxX, boxY + menuOffsetY + selectedItem * itemHeight, boxWidth, itemHeight)) {
                    selectedItem = -1;
                }
                if (Display2.pointerReleased) {
                    Display2.pointerReleased = false;
                    touchSelected = false;
                    if (selectedItem != -1) {
                        activateSelected();
                    }
                }
            }
            super.handleInput();
        } else {
            if (Display2.pointerReleased && Display2.releasedIn(0, 0, Display2.screenWidth, Display2.screenHeight)
                    && Display2.releasedIn(labelX - 10, labelY, 70, Scene.rowHeight * Config.scale + 10)) {
                toggleRemember();
            }

            if (Display2.keyStates[2]) {
                if (selectedIndex > 0) {
                    selectedIndex--;
                } else if (registerMode) {
                    selectedIndex = 3;
                } else {
                    selectedIndex = 2;
                }
            }

            if (Display2.keyStates[8]) {
                if (selectedIndex < (registerMode ? 3 : 2)) {
                    selectedIndex++;
                } else {
                    selectedIndex = 0;
                }
            }

            if (Display2.keyStates[2] || Display2.keyStates[8]) {
                Display2.onFocusChange();
                if (selectedIndex == 0) {
                    userField.setFocused(true);
                    passField.setFocused(false);
                    confirmField.setFocused(false);
                    codeField.setFocused(false);
                } else if (selectedIndex == 1) {
                    userField.setFocused(false);
                    passField.setFocused(true);
                    confirmField.setFocused(false);
                    codeField.setFocused(false);
                } else if (selectedIndex == 2) {
                    userField.setFocused(false);
                    passField.setFocused(false);
                    focusedItem = null;
                    if (registerMode) {
                        confirmField.setFocused(true);
                        codeField.setFocused(false);
                    }
                } else {
                    userField.setFocused(false);
                    passField.setFocused(false);
                    confirmField.setFocused(false);
                    codeField.setFocused(true);
                }
            }

            super.handleInput();
        }
    }

    private void activateSelected() {
        switch (selectedItem) {
            case 0:
                if (menuLabels.length == 2) {
                    new LoginAction().run();
                } else if (!errorShown) {
                    String user = userField.text.toLowerCase().trim();
                    String pass = passField.text;
                    if (!user.equals("")) {
                        if (pass.equals("")) {
                            selectedIndex = 1;
                            userField.setFocused(false);
                            passField.setFocused(true);
                            return;
                        }
                        DomainService.getInstance().start();
                    }
                } else {
                    DomainService.getInstance().start();
                }
                break;
            case 1:
                if (menuLabels.length != 2) {
                    LoginAction loginAction = new LoginAction();
                    if (!savedUser.equals("") && userField.text.equals("")) {
                        Display2.confirmAction(strings[5], loginAction);
                    } else {
                        loginAction.run();
                    }
                    break;
                }
                // a two-entry menu has no login entry, so its second entry acts like the third
            case 2:
                openRegistration();
                break;
        }
    }

    private void openRegistration() {
        GameStarter starter = new GameStarter(this);
        if (savedUser.equals("") || !userField.text.equals("")) {
            starter.onStart();
        } else {
            Display2.confirmAction(strings[33], starter);
        }
    }

    public final void saveState() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeUTF(strings[20]);
            dos.writeByte(sceneId);
            dos.writeUTF(serverUrl);
            dos.writeUTF(savedUser);
            dos.writeUTF(savedPass);
            if (rememberMe) {
                dos.writeUTF(getInstance().userField.text);
                dos.writeUTF(getInstance().passField.text);
            }
            dos.writeInt(sessionCount);
            dos.writeBoolean(savedFlag);
            dos.writeBoolean(errorShown);
            new Prefs();
            Prefs.save(strings[16], baos.toByteArray());
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setServer(String url) {
        serverUrl = url;
    }

    public final void connect() {
        Display2.showProgress();
        CacheLoader.getClient().setServerHash(getInstance().serverUrl.hashCode());

        if (menuActive && (selectedItem == 0 && menuLabels.length == 2
                       || (selectedItem == 1 && menuLabels.length == 3))) {
            NetClient client = CacheLoader.getClient();
            client.open((byte) -12);
            client.close();
        } else if (userField.text.equals("")) {
            CacheLoader.getClient().login(savedUser, savedPass, strings[31]);
            errorShown = true;
        } else {
            errorShown = false;
            savedUser = "";
            savedPass = "";
            CacheLoader.getClient().login(userField.text.toLowerCase(), passField.text, strings[26]);
        }
    }

    public final void loginWith(String user, String pass) {
        savedUser = user;
        savedPass = pass;
        userField.setText("");
        passField.setText("");
        errorShown = true;
        menuActive = false;
        connect();
    }

    /** Flips the first char of a one-char chunk before the XOR decoding. */
    private static char[] prepareKey(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 100);
        }
        return chars;
    }

    /** XORs the chars in place with a 7-byte key and returns them as a String. */
    private static String xorDecode(char[] chars) {
        int len = chars.length;
        char[] k = chars;
        for (int i = 0; (len = len) > i; i++) {
            char[] d = k;
            int idx = i;
            char c = d[idx];
            int key;
            switch (i % 7) {
                case 0:  key = 89; break;
                case 1:  key = 120; break;
                case 2:  key = 69; break;
                case 3:  key = 11; break;
                case 4:  key = 82; break;
                case 5:  key = 102; break;
                default: key = 100; break;
            }
            d[idx] = (char)(c ^ key);
        }
        return new String(k);
    }

    public static void clears() {
        instance = null;
        sessionCount = 0;
        cachedHost = null;
        savedFlag = false;
        menuActive = false;
        errorShown = false;
        strings = null;
    }
}

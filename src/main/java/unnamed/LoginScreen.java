package unnamed;

import a.GameMidlet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoginScreen extends Scene {

	private static String[] strings;

	static 
	{
		Static.regClass(60);
		initStatics();
	}

    // Decodes the string table: two encoded blocks, each a run of length-prefixed chunks.
    public static void initStatics()
    {
        String[] strs = new String[36];
        int count = 0;
        String data = "";
        int length = "".length();
        char chunkLength = '\u0010';
        int pos = -1;
        outer: while (true) {
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            int phase = -1;
            while (true) {
                String decoded = xorDecode(toCharArray(chunk));
                switch (phase) {
                    case 0:
                        strs[count++] = decoded;
                        if ((pos += chunkLength) < length) {
                            chunkLength = data.charAt(pos);
                            break;
                        }
                        strings = strs;
                        savedCount = 0;
                        resumeFlag = false;
                        return;
                    default:
                        strs[count++] = decoded;
                        if ((pos += chunkLength) < length) {
                            chunkLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        length = "".length();
                        chunkLength = '\u0003';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = data.substring(pos, pos + chunkLength);
                phase = 0;
            }
        }
    }
    
    public static LoginScreen getInstance() {
        if (instance == null) {
            instance = new LoginScreen();
        }
        return instance;
    }

    public final void confirmExit() {
        Log.showConfirm(ServerConfig.exitQuestion, 54);
    }

    public final void onShow() {
        createMenuItems();
        super.onShow();
        Log.hideDialog();
        if (Log.keypadMode) {
            selectedItem = 0;
        }
        menuActive = true;
        rightCommand = exitItem;
        if (!savedUser.equals("") || !userField.content.equals("")) {
        	menuLabels = (new String[] { 
        			(new StringBuffer()).append(strings[35]).append(!userField.content.equals("") ? (new StringBuffer()).append(strings[32]).append(userField.content).toString() : "").toString(), 
        			strings[14], 
        			strings[17]
					});
        } else {
            menuLabels = (new String[] {
        			strings[14], 
        			strings[17]
					});
        }
    }

    public final void loadImages() {
        startTime = System.currentTimeMillis();
        ImageLoader.load(ServerConfig.loginImages);
        try {
            if (GameMidlet.mode == 6) {
                Scene.logo = Image.createImage(strings[30]);
            } else {
                Scene.logo
                        = Image.createImage((new StringBuffer()).append(ServerConfig.imagePath()).append(strings[2]).toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        passwordField.getCommandGroup();
        scrollY = -50;
        Log.background.select(26);

        Actor loader = GameMidlet.loader;
        loader.y = loader.baseY = GameConfig.mapRows * 24 / 2 + 30;
        
        Camera camera = Camera.getInstance();
        Camera.getInstance().y = 200;
        camera.x = 200;
        userField.setFocused(true);
        passwordField.setFocused(false);
        focusIndex = 0;
        userField.setFocused(true);
    }

    public final void createMenuItems() {
    	menuItem = new MenuItem(ServerConfig.menuLabel, 0);
        pauseItem = new MenuItem(ServerConfig.pauseLabel, 3);
        backItem = new MenuItem(ServerConfig.backLabel, 1);
        loginItem = new MenuItem(ServerConfig.toggleLabel, 2);
        exitItem = new MenuItem(ServerConfig.backLabel, 104);
        leftCommand = menuItem;
    }

    public LoginScreen() {
        registerMode = true;
        nickname = strings[13];
        startTime = 0L;
        menuLabels = (new String[] {
        		strings[6], strings[25], strings[15] 
		});
        savedUser = "";
        savedPassword = "";
        layout();
        userField.setFocused(true);
        userField.inputMode = 0;
        passwordField.inputMode = 2;
        confirmField.inputMode = 2;
        codeField.inputMode = 0;
        codeField.hint = strings[29];
        focusIndex = 0;
        new Resources();
        new Resources();
        if (Resources.read(Resources.settingsName) == null) {
            GameDataStore.createDefaults();
        }
    }

    public final void layout() {
        if (Log.height > 200) {
            maxScrollY = Log.centerY - 80;
        } else {
        	maxScrollY = Log.centerY - 65;
        }
        scrollY = -50;
        boxWidth = Log.width - 30;
        if (boxWidth < 70) {
            boxWidth = 70;
        }
        if (boxWidth > 99) {
            boxWidth = 99;
        }
        boxX = (Log.width - boxWidth >> 1) + 29;
        
        if (Log.width <= 128) {
            boxWidth = 80;
            boxX = (Log.width - boxWidth >> 1) + 20;
        }
        
        boxX -= (Scale.factor - 1) * 40;
        Log.pen.layout(this);
        maxScrollY = panelY / 2;
        scrollY = maxScrollY;
        Camera.getInstance().target = GameMidlet.loader;
        Camera.getInstance().update();
    }

    public final void onCommand(int commandId, int category) {
        switch (commandId) {
            case 0:
                extendedMode = true;
                Log.pen.layout(this);
                return;

            case 1:
                extendedMode = false;
                Log.pen.layout(this);
                return;

            case 2:
                Log.showConfirm(ServerConfig.exitQuestion, 54);
                return;

            case 3:
                Log.showQuestion(ServerConfig.resetQuestion, 55, (Scale) null);
                return;

            case 4:
                Log.inputDialog.open(ServerConfig.codePrompt, 100, 3);
                return;

            case 5:
                Profile.getInstance().onShow();
                return;

            case 6:
                GameMidlet.openLink((new StringBuffer()).append(strings[12]).append(GameMidlet.mode).toString());
                return;

            case 7:
                GameMidlet.openLink((new StringBuffer()).append(strings[7]).append(GameMidlet.mode).append(strings[22]).append(GameMidlet.config).toString());
                return;

            case 8:
                if (!nickname.equals("")) {
                    GameMidlet.openLink((new StringBuffer()).append(strings[19]).append(nickname).toString());
                    return;
                }
                if (!Connection.getInstance().connected) {
                    Log.setLoadingText(ServerConfig.connectingText);
                    Log.showLoading();
                } else {
                    Log.closeMenus();
                }
                Network.getClient().send((byte) 5, null);
                return;

            case 9:
                Log.showMessage((new StringBuffer()).append(ServerConfig.aboutText).append(ServerConfig.aboutLabel).toString());
                GameDataStore.refresh();
                return;

            case 10:
                EntryListScreen.addEntry(userField.content.toLowerCase(), passwordField.content);
                return;

            case 11:
                return;

            default:
                return;
        }
    }

    // Flips the flag that decides whether the credentials are saved.
    private void toggleRegisterMode() {
        if (!registerMode) {
            registerMode = true;
            loginItem.label = ServerConfig.toggledLabel;
            return;
        }
        registerMode = false;
        loginItem.label = ServerConfig.toggleLabel;
    }

    public final void onMenuAction(int commandId, int category) {
        switch (commandId) {
            case 0: 
            {
            	Vector items = new Vector();
                MenuItem exitEntry = new MenuItem(ServerConfig.exitLabel, 2);
                if (!userField.content.equals("") && !passwordField.content.equals("")) {
                    items.addElement(new MenuItem(strings[9], 10));
                }
                items.addElement(new MenuItem(strings[23], new EntryListScreen()));
                items.addElement(new MenuItem(ServerConfig.settingsLabel, 5));
                items.addElement(new MenuItem(ServerConfig.aboutLabel, 9));
                items.addElement(exitEntry);
                ScreenManager.getInstance().showMenu(items, 0);
                return;
            }

            case 1:
            	menuActive = true;
            	leftCommand = menuItem;
            	rightCommand = exitItem;
            	selectedItem = 0;
                menuLabels = (new String[] {
                		(new StringBuffer()).append(strings[35]).append(!userField.content.equals("") ? (new StringBuffer()).append(strings[4]).append(userField.content).toString() : "").toString(), 
                		strings[14],
                		strings[17]
        				});
                return;

            case 2:
                toggleRegisterMode();
                return;

            case 3:
                if (userField.content.equals("")) {
                    Log.showMessage(ServerConfig.registerErrors[0]);
                    return;
                }
                if (passwordField.content.equals("")) {
                    Log.showMessage(ServerConfig.registerErrors[1]);
                    return;
                }
                if (confirmField.content.equals("")) {
                    Log.showMessage(ServerConfig.registerErrors[2]);
                    return;
                }
                if (!passwordField.content.equals(confirmField.content)) {
                    Log.showMessage(ServerConfig.registerErrors[3]);
                    return;
                }
                Log.hideDialog();
                startTime = System.currentTimeMillis();
                if (codeField.content.equals("")) {
                    showRegisterOptions();
                    return;
                }
                Log.showConfirm(strings[1], 102);
                return;

            case 50:
                Log.showMessage(ServerConfig.noticeText);
                return;

            case 51:
                register();
                return;

            case 52:
                return;

            case 53:
                GameMidlet.openLink(strings[27]);
                return;

            case 54:
                GameMidlet.quit();
                return;

            case 55:
                resumeFlag = false;
                saveState();
                GameDataStore.deleteRecord(strings[18]);
                GameMidlet.quit();
                return;

            case 100:
                String code = Log.inputDialog.input.content;
                if (code.equals("")) {
                    return;
                }
                (new CodeRequest(code)).activate();
                return;

            case 101:
                register();
                return;

            case 102:
                showRegisterOptions();
                return;

            case 103:
                return;

            case 104:
                onSelect();
                break;

            default:
                break;
        }
    }

    private void register() {
        Log.closeMenus();
        Log.showLoading();
        Network.getClient().register(userField.content.toLowerCase(), passwordField.content, codeField.content);
        extendedMode = false;
        rightCommand = backItem;
        Log.pen.layout(this);
    }

    private static void showRegisterOptions() {
        Vector items = new Vector();
        items.addElement(new MenuItem(ServerConfig.acceptLabel, 51));
        items.addElement(new MenuItem(ServerConfig.declineLabel, 52));
        items.addElement(new MenuItem(ServerConfig.linkLabel, 53));
        Log.showList(ServerConfig.registerTitle, items);
    }

    public final void update() {
        // Quit when the system clock has been moved back.
        if ((System.currentTimeMillis() - startTime) / 1000L < -5L) {
            GameMidlet.instance.notifyDestroyed();
        }
        if (!menuActive && this == Log.currentScreen && Log.dialog == null && !menuActive) {
            userField.update();
            passwordField.update();
            if (extendedMode) {
                confirmField.update();
                codeField.update();
            }
            if (userField.focused) {
            	centerCommand = userField.getCommandGroup();
            } else if (passwordField.focused) {
            	centerCommand = passwordField.getCommandGroup();
            } else if (confirmField.focused) {
            	centerCommand = confirmField.getCommandGroup();
            }
        } else {
        	centerCommand = null;
        }
        if (maxScrollY != scrollY) {
            scrollY += maxScrollY - scrollY >> 1;
        }
        if (extendedMode) {
            rightCommand = pauseItem;
        } else if (focusIndex == 2) {
        	centerCommand = loginItem;
        }
        Log.background.update();
    }

    public final void keyPressed(int keyCode) {
        if (userField.focused) {
            userField.handleKey(keyCode);
        } else if (passwordField.focused) {
            passwordField.handleKey(keyCode);
        } else if (confirmField.focused) {
            confirmField.handleKey(keyCode);
        } else if (codeField.focused) {
            codeField.handleKey(keyCode);
        }
        super.keyPressed(keyCode);
    }

    public final void paint(Graphics g) {
        paintContent(g);
        super.paint(g);
        Log.paintOverlays(g);
    }

    public final void paintContent(Graphics g) {
        Log.background.paint(g);
        Log.background.paintTop(g);
        Log.resetClip(g);
        if (menuActive) {
            Log.pen.drawPanel(g, panelX, panelY, panelWidth, panelHeight, 0);
            g.translate(panelX, panelY + offsetY);
            if (selectedItem != -1) {
                Log.pen.drawHighlight(g, 5 * Scale.factor, selectedItem * itemHeight, panelWidth - 10 * Scale.factor, itemHeight);
            }
            for (int j = 0; j < menuLabels.length; j++) {
                Log.font.drawString(g, menuLabels[j], panelWidth / 2, j * itemHeight + itemHeight / 2 - Log.font.getHeight() / 2, 2);
            }
        } else if (Log.popup == null && this == Log.currentScreen) {
            Log.pen.drawPanel(g, panelX, panelY, panelWidth, panelHeight, 0);
            g.setClip(panelX + 4, panelY + 4, panelWidth - 8, panelHeight - 8);
            if (!nickname.equals("") && Profile.getInstance().options[4] == 0) {
                Log.pen.drawText(g, (new StringBuffer()).append(strings[10]).append(nickname).toString(), (panelX + panelWidth) - 8, (panelY + panelHeight) - Scale.textHeight - 4, 1);
            }
            userField.paint(g);
            g.setClip(panelX + 4, panelY + 4, panelWidth - 8, panelHeight - 8);
            int labelWidth = Log.font.stringWidth((new StringBuffer()).append(ServerConfig.usernameLabel).append("").toString());
            int labelOffset = 0;
            if (labelWidth < userField.areaX - panelX) {
                labelOffset = (userField.areaX - panelX - labelWidth) / 2 + Scale.padding;
            } else {
                labelOffset = userField.areaX - labelWidth - 5;
            }
            Log.pen.drawText(g, ServerConfig.usernameLabel, panelX + labelOffset, ((userField.areaY + userField.areaHeight / 2) - Scale.textHeight / 2), 0);
            Log.pen.drawText(g, (new StringBuffer()).append(ServerConfig.passwordLabel).append("").toString(), panelX + labelOffset, ((passwordField.areaY + userField.areaHeight / 2) - Scale.textHeight / 2), 0);
            if (!extendedMode) {
                Log.pen.drawCheckbox(g, labelX, labelY, focusIndex, registerMode);
            } else {
                Log.pen.drawText(g, ServerConfig.confirmLabel, panelX + labelOffset, ((confirmField.areaY + userField.areaHeight / 2) - Scale.textHeight), 0);
                Log.pen.drawText(g, (new StringBuffer()).append(ServerConfig.passwordLabel).append("").toString(), panelX + labelOffset, (confirmField.areaY + userField.areaHeight / 2), 0);
                Log.pen.drawText(g, strings[3], panelX + labelOffset, ((codeField.areaY + userField.areaHeight / 2) - Scale.textHeight), 0);
                Log.pen.drawText(g, strings[24], panelX + labelOffset, (codeField.areaY + userField.areaHeight / 2), 0);
                confirmField.paint(g);
                codeField.paint(g);
            }
            passwordField.paint(g);
        }
        
        Log.resetClip(g);
        g.drawImage(Scene.logo, Log.centerX, scrollY, Graphics.HCENTER | Graphics.VCENTER);
    }

    public final void handleInput() {
        if (menuActive) {
            if (Log.isKeyTyped(2)) {
                selectedItem--;
                if (selectedItem < 0) {
                    selectedItem = (byte) (menuLabels.length - 1);
                }
            } else if (Log.isKeyTyped(8)) {
                selectedItem++;
                if (selectedItem >= menuLabels.length) {
                    selectedItem = 0;
                }
            }
            if (Log.pointerPressed) {
                for (int i = 0; i < menuLabels.length; i++) {
                    if (Log.isPointerIn(panelX, panelY + offsetY + i * itemHeight, panelWidth, itemHeight)) {
                        selectedItem = (byte) i;
                        Log.pointerPressed = false;
                        touchActive = true;
                        break;
                    }
                }

            }
            if (touchActive) {
                if (Log.pointerDragged && !Log.isPointerIn(panelX, panelY + offsetY + selectedItem * itemHeight, panelWidth, itemHeight)) {
                    selectedItem = -1;
                }
                if (Log.pointerReleased) {
                    Log.pointerReleased = false;
                    touchActive = false;
                    if (selectedItem != -1) {
                        onSelect();
                    }
                }
            }
            super.handleInput();
            return;
        }
        if (Log.pointerReleased && Log.wasReleasedIn(0, 0, Log.width, Log.height) && Log.wasReleasedIn(labelX - 10, labelY, 70, Scene.rowHeight * Scale.factor + 10)) {
            toggleRegisterMode();
        }
        if (Log.keyStates[2]) {
            if (focusIndex > 0) {
                focusIndex--;
            } else if (extendedMode) {
                focusIndex = 3;
            } else {
                focusIndex = 2;
            }
        }
        if (Log.keyStates[8]) {
            if (focusIndex < (extendedMode ? 3 : 2)) {
                focusIndex++;
            } else {
                focusIndex = 0;
            }
        }
        if (Log.keyStates[2] || Log.keyStates[8]) {
            Log.clearKeys();
            if (focusIndex == 0) {
                userField.setFocused(true);
                passwordField.setFocused(false);
                confirmField.setFocused(false);
                codeField.setFocused(false);
            } else if (focusIndex == 1) {
                userField.setFocused(false);
                passwordField.setFocused(true);
                confirmField.setFocused(false);
                codeField.setFocused(false);
            } else if (focusIndex == 2) {
                userField.setFocused(false);
                passwordField.setFocused(false);
                centerCommand = null;
                if (extendedMode) {
                    confirmField.setFocused(true);
                    codeField.setFocused(false);
                }
            } else {
                userField.setFocused(false);
                passwordField.setFocused(false);
                confirmField.setFocused(false);
                codeField.setFocused(true);
            }
        }
        super.handleInput();
    }

    private void onSelect() {
        switch (selectedItem) {
            case 0:
                if (menuLabels.length == 2) {
                    (new ConfirmScreen()).activate();
                } else if (autoLogin) {
                    ConnectScreen.getInstance().onShow();
                } else {
                    String user = userField.content.toLowerCase().trim();
                    String password = passwordField.content;
                    if (user.equals("")) {
                        return;
                    }
                    if (password.equals("")) {
                        focusIndex = 1;
                        userField.setFocused(false);
                        passwordField.setFocused(true);
                        return;
                    } else {
                        ConnectScreen.getInstance().onShow();
                    }
                }
                return;
                
            case 1:
            	if (menuLabels.length != 2) {
            		ConfirmScreen confirmScreen = new ConfirmScreen();
            		if (!savedUser.equals("") && userField.content.equals("")) {
            			Log.confirmAction(strings[5], confirmScreen);
            			return;
            		}
            		confirmScreen.activate();
            		return;
            	}
            	// with two entries index 1 is the last entry
            	
            case 2:
                openStateLoader();
                break;

            default:
                break;
        }
    }

    private void openStateLoader() {
        GameStateLoader stateLoader = new GameStateLoader(this);
        if(savedUser.equals("") == false && userField.content.equals("")) {
            Log.confirmAction(strings[33], stateLoader);
            return;
        }
        stateLoader.activate();
    }

    public final void saveState() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);

        try {
            out.writeUTF(strings[20]);
            out.writeByte(sceneId);
            out.writeUTF(nickname);
            out.writeUTF(savedUser);
            out.writeUTF(savedPassword);
			if(registerMode) {
                out.writeUTF(LoginScreen.getInstance().userField.content);
                out.writeUTF(LoginScreen.getInstance().passwordField.content);
			}
            out.writeInt(savedCount);
            out.writeBoolean(resumeFlag);
            out.writeBoolean(autoLogin);
            new Resources();
            Resources.write(strings[16], bytes.toByteArray());
            out.close();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public final void setNickname(String name) {
        nickname = name;
    }

    public final void connect() {
        Log.showLoading();
        Network.getClient().setClientKey(LoginScreen.getInstance().nickname.hashCode());
        if (menuActive && (selectedItem == 0 && menuLabels.length == 2 || selectedItem == 1 && menuLabels.length == 3)) {
            Client client = Network.getClient();
            client.open((byte) -12);
            client.flush();
            return;
        }
        
        if (userField.content.equals("")) {
        	Network.getClient().login(savedUser, savedPassword, strings[31]);
            autoLogin = true;
            return;
        } else {
            autoLogin = false;
            savedUser = "";
            savedPassword = "";
            Network.getClient().login(userField.content.toLowerCase(), passwordField.content, strings[26]);
            return;
        }
    }

    public final void setCredentials(String user, String password) {
        savedUser = user;
        savedPassword = password;
        userField.setText("");
        passwordField.setText("");
        autoLogin = true;
        menuActive = false;
        connect();
    }

    private static char[] toCharArray(String s) {
        char[] chars = s.toCharArray();
        if(chars.length < 2) {
            chars[0] = (char)(0x64 ^ chars[0]);
        }
        return chars;
    }

    // XOR with a repeating 7-value key.
    private static String xorDecode(char[] chars) {
        int length;
        char[] buffer;
        int size = (buffer = chars).length;
        for(int index = 0; index < (length = size); index++) {
            char[] target = buffer;
            int position = index;
            int value = target[position];
            int key;
            switch(index % 7) {
            default:
                key = 100;
                break;

            case 1:
                key = 120;
                break;

            case 2:
                key = 69;
                break;

            case 3:
                key = 11;
                break;

            case 4:
                key = 82;
                break;

            case 5:
                key = 102;
                break;

            case 0:
                key = 89;
                break;
            }
            target[position] = (char)(value ^ key);
        }

        return new String(buffer);
    }

    public static void clears() {
        instance = null;
        savedCount = 0;
        savedName = null;
        resumeFlag = false;
        menuActive = false;
        autoLogin = false;
        strings = null;
    }

    public static LoginScreen instance;
    public TextInput userField = new TextInput();
    public TextInput passwordField = new TextInput();
    public TextInput confirmField = new TextInput();
    public TextInput codeField = new TextInput();
    private int focusIndex;
    private int scrollY;
    private int maxScrollY;
    private MenuItem loginItem;
    MenuItem backItem;
    private MenuItem pauseItem;
    MenuItem exitItem;
    boolean registerMode;

    MenuItem menuItem;
    public boolean extendedMode;
    String nickname;
    public int panelX;
    public int panelY;
    public int panelWidth;
    public int panelHeight;
    public int labelX;
    public int labelY;
    public int boxWidth;
    public int boxX;
    public long startTime;
    public static int savedCount;
    public static String savedName;
    public static boolean resumeFlag;
    public static boolean menuActive;
    public static boolean autoLogin;
    private String[] menuLabels;
    public int itemHeight;
    public int offsetY;
    private byte selectedItem;
    String savedUser;
    String savedPassword;
    private boolean touchActive;
}

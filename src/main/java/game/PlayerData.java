/*
 * A one-line text field driven by phone keys, a full keyboard or touch. handleKey sorts each key
 * event into deletion, direct insertion, case changes, a cycle key or multi-tap entry. Multi-tap
 * entry shares the static lastKey and the per-field multiTapTimer, so repeated presses of one key
 * within the timeout replace the last character. update runs once per tick: it expires that
 * timeout, handles touch focus and moves the cursor with the arrow flags. Every edit path calls
 * rebuildMaskedText and updateScroll, which keep the starred copy and the horizontal offset in
 * step with text and cursor. paint then draws displayText through the shared renderer.
 */
package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class PlayerData {
   public int left;
   public int top;
   public int right;
   public int bottom;

   boolean focused;
   private boolean enabled = false;
   public boolean autoBlur = true;
   /**
    * charWidths[wordIndex] is loaded into multiTapTimer after each multi-tap character, so it sets
    * how many update ticks a repeated press may take and still replace that character.
    */
   private static int wordIndex;
   private static int[] charWidths;
   public static int origin;
   private static String[] alphaChars;
   private static String[] symbolChars;
   private static String[] numpadChars;
   /**
    * text is the real content. maskedText is its starred copy in input mode 2, and displayText is
    * whichever of the two gets drawn.
    */
   public String text = "";
   private String maskedText = "";
   public String displayText = "";
   /**
    * The insertion point, kept in the range 0 to text.length(). The character before it is the one
    * that multi-tap replaces.
    */
   public int cursor = 0;
   public int tickCount = 0;
   int maxLength = 500;
   public int scrollX = 0;
   /**
    * -1984 is the sentinel for no pending key. Any other value makes the next press of that same
    * key cycle the last character instead of adding a new one.
    */
   private static int lastKey;
   public int multiTapTimer = 0;
   private int tapIndex = 0;
   public int cursorBlink = 10;
   /**
    * Mode 1 inserts keys directly, with star and pound turned into '*' and '#'. Modes 2 and 3
    * accept only ASCII letters and digits on direct insertion and take multi-tap characters from
    * symbolChars. Mode 2 also masks the text and blocks arrow movement.
    */
   int inputMode = 0;
   public static boolean letterMode;
   /**
    * 0 gives lower case and 1 gives upper case for one character; 2 keeps upper case. 3 always
    * takes the last character of the key's group.
    */
   public static int caseMode;
   public static int lastActionTime;
   public static String[] labels;
   private static int nextKey;
   private static int cycleKey;
   private MenuItem softKey;
   public String hint = "";
   public static FontCache fontCache;
   private static Canvas canvas;
   public static int frameCount;
   public static Action activeScreen;
   /**
    * Index in text of the character being cycled by cycleKey, or -1. update clears it once more
    * than five tenths of a second pass after the last press.
    */
   private int pendingIndex = -1;
   private int charIndex = 0;
   private int tapStep = 0;
   private long lastTapTime = 0L;
   private static String multiTapKeys;
   private boolean touchHeld = false;
   private static int[][] keyGroups;
   static {
        Static.regClass(31);
        initStatics();
    }

   private static String[] strings;

// Decodes the string table, then sets up the key layouts.
public static void initStatics(){
    // The loop has two phases. In the default phase, each decoded chunk is stored, and the length
    // char after it either continues the outer loop or, once the first source ends, switches to a
    // second source with chunk length 2. That source's last chunk is handled in phase 0, which
    // publishes the table, builds the key layouts and returns.
    String[] array=new String[41];int ix=0;String encoded="";int encLen=encoded.length();char shift=3;int i=-1;
    for(int n=0;encLen==0&&n<array.length;n++)array[n]="";
    outer:while(true){
        i++;String chunk=encLen==0?"":encoded.substring(i,i+shift);int phase=-1;
        while(true){
            String decoded=encLen==0?"":xorDecode(toXorChars(chunk));
            switch(phase){
                case 0:
                    array[ix++]=decoded;
                    i+=shift;
                    if(i<encLen){shift=encoded.charAt(i);break;}
                    strings=array;
                    wordIndex=1;
                    charWidths=new int[]{15,15};
                    origin=0;
                    // Indexed by key code minus 48. Slots 0 to 9 are the digit keys, and slots 10
                    // and 11 serve star and pound after handleKey remaps them to 58 and 59.
                    alphaChars=new String[]{strings[6],strings[26],strings[30],strings[9],strings[5],strings[17],strings[1],strings[32],strings[34],strings[14],"",""};
                    symbolChars=new String[]{"","",strings[16],strings[4],strings[18],strings[24],strings[35],strings[19],strings[25],strings[11],"",""};
                    // Used in keyboard mode, where a physical key is found in keyGroups and its
                    // group number plus 48 becomes the index into this table.
                    numpadChars=new String[]{strings[6],strings[3],strings[36],strings[29],strings[8],strings[20],strings[21],strings[31],strings[12],strings[39],"","",strings[28],strings[22],strings[2],strings[40],strings[10]};
                    lastKey=-1984;
                    caseMode=0;
                    labels=new String[]{strings[27],strings[15],strings[7],strings[0]};
                    nextKey=11;
                    multiTapKeys=strings[38];
                    keyGroups=new int[][]{};
                    return;
                default:
                    array[ix++]=decoded;
                    i+=shift;
                    if(i<encLen){shift=encoded.charAt(i);continue outer;}
                    encoded="";encLen=encoded.length();shift=2;i=-1;
                    break;
            }
            i++;chunk=encLen==0?"":encoded.substring(i,i+shift);phase=0;
        }
    }
}
/**
 * Mode 1 gives the star slot a character group, mode 0 gives one to key 0, and mode 2 gives one to
 * the pound slot. Modes 0 and 1 make pound advance the case and star cycle characters, while mode
 * 2 swaps the two. Any other mode leaves everything unchanged.
 */
public static void setKeyLabels(int mode){if(mode==1){alphaChars[0]="";alphaChars[10]=strings[33];alphaChars[11]="";nextKey=Canvas.KEY_POUND;cycleKey=Canvas.KEY_STAR;return;}if(mode==0){alphaChars[0]=strings[13];alphaChars[10]="";alphaChars[11]="";nextKey=Canvas.KEY_POUND;cycleKey=Canvas.KEY_STAR;return;}if(mode==2){alphaChars[0]="";alphaChars[10]="";alphaChars[11]=strings[37];nextKey=Canvas.KEY_STAR;cycleKey=Canvas.KEY_POUND;}
}
/**
 * The case mode resets only when focus actually changes, but the pending key is cleared on every
 * call, so a multi-tap sequence never carries across.
 */
public final void setFocused(boolean focused){if(this.focused!=focused)caseMode=0;lastKey=-1984;lastActionTime=Display2.getTime();this.focused=focused;}
/**
 * activeScreen is updated even when the call returns null because a menu is open.
 */
public final MenuItem getSoftKey(){activeScreen=softKey.action;if(Display2.menuDepth==0)return softKey;return null;}
/**
 * Turning on letterMode makes handleKey insert typed characters directly and skip multi-tap.
 */
public static void setLetterMode(final boolean value){letterMode=value;Display2.font.stringWidth(strings[23]);}
/**
 * fontCache must be assigned before the first construction, because bottom reads its height. The
 * canvas is cached once and shared by all fields.
 */
public PlayerData(){this.text="";origin=Scale.index+1;this.softKey=new MenuItem(Strings.editLabel,new TextInputListener(this));if(canvas==null)canvas=Display2.canvas;this.setFocused(false);bottom=fontCache.height;}

/**
 * Removes the character before the cursor. For example, "abc" with the cursor at 2 becomes "ac"
 * with the cursor at 1. It does nothing at position 0.
 */
public final void deleteChar(){if(cursor>0&&text.length()>0){text=new StringBuffer(String.valueOf(text.substring(0,cursor-1))).append(text.substring(cursor,text.length())).toString();cursor--;this.updateScroll(0);rebuildMaskedText();}
}
/**
 * Direction -1 or 1 shifts the view by one glyph when the caret comes within 15 px of the left
 * edge or within 25 px of right. Direction 0 places the caret at right-12. The offset is then
 * clamped: with right=100 and text 120 px wide, the overflow is 120-88=32, so scrollX stays
 * between -32 and 0.
 */
private void updateScroll(final int direction){if(inputMode==2)displayText=maskedText;else displayText=text;int caretX=Display2.font.stringWidth(displayText.substring(0,cursor));if(direction==-1){if(caretX+scrollX<15&&cursor>0&&cursor<displayText.length())scrollX+=Display2.font.stringWidth(displayText.substring(cursor,cursor+1));}else if(direction==1){if(caretX+scrollX>right-25&&cursor<displayText.length()&&cursor>0)scrollX-=Display2.font.stringWidth(displayText.substring(cursor-1,cursor));}else scrollX=-(caretX-(right-12));if(scrollX>0)scrollX=0;else if(scrollX<0){int overflow=Display2.font.stringWidth(displayText)-(right-12);if(scrollX<-overflow)scrollX=-overflow;}}
/**
 * Inserts at the cursor and stops at maxLength. In modes 2 and 3, a key outside 0-9, A-Z and a-z
 * is dropped silently.
 */
private void insertChar(int key){if(inputMode!=2&&inputMode!=3||key>=48&&key<=57||key>=65&&key<=90||key>=97&&key<=122){if(text.length()<maxLength){String s=new StringBuffer(String.valueOf(text.substring(0,cursor))).append((char)key).toString();if(cursor<text.length())s=new StringBuffer(String.valueOf(s)).append(text.substring(cursor,text.length())).toString();text=s;cursor++;rebuildMaskedText();this.updateScroll(0);}return;}}
/**
 * Cycles through the modes 0 to 3. lastKey is set to nextKey so that update does not reset
 * one-shot upper case in the tick right after.
 */
public static void advanceCaseMode(){caseMode++;if(caseMode>3)caseMode=0;lastKey=nextKey;lastActionTime=Display2.getTime();}
// Multi-tap entry: repeated presses of the same key cycle through that key's characters.
private void multiTapInput(int key){if(inputMode==0||inputMode==2||inputMode==3){String[] keys;if(Display2.keyboardMode)keys=numpadChars;else if(inputMode!=2&&inputMode!=3)keys=alphaChars;else keys=symbolChars;if(Display2.keyboardMode){int mapped=-1;search:for(int group=0;group<keyGroups.length;group++){for(int k=0;k<keyGroups[group].length;k++){if(keyGroups[group][k]==key){mapped=group+48;break search;}}}key=mapped;if(key==-1)return;}if(keys[key-48].length()==0)return;if(key==lastKey){tapIndex=(tapIndex+1)%keys[key-48].length();char base=keys[key-48].charAt(tapIndex);char ch;if(caseMode==0)ch=Character.toLowerCase(base);else if(caseMode==1)ch=Character.toUpperCase(base);else if(caseMode==2)ch=Character.toUpperCase(base);else ch=keys[key-48].charAt(keys[key-48].length()-1);String s=new StringBuffer(String.valueOf(text.substring(0,cursor-1))).append(ch).toString();if(cursor<text.length())s=new StringBuffer(String.valueOf(s)).append(text.substring(cursor,text.length())).toString();text=s;multiTapTimer=charWidths[wordIndex];rebuildMaskedText();}else{if(text.length()<maxLength){if(caseMode==1&&lastKey!=-1984)caseMode=0;tapIndex=0;char base=keys[key-48].charAt(tapIndex);char ch;if(caseMode==0)ch=Character.toLowerCase(base);else if(caseMode==1)ch=Character.toUpperCase(base);else if(caseMode==2)ch=Character.toUpperCase(base);else ch=keys[key-48].charAt(keys[key-48].length()-1);String s=new StringBuffer(String.valueOf(text.substring(0,cursor))).append(ch).toString();if(cursor<text.length())s=new StringBuffer(String.valueOf(s)).append(text.substring(cursor,text.length())).toString();text=s;multiTapTimer=charWidths[wordIndex];cursor++;rebuildMaskedText();this.updateScroll(0);}lastKey=key;return;}lastKey=key;return;}if(inputMode==1){this.insertChar(key==58?42:key==59?35:key);multiTapTimer=1;}}
/**
 * Backspace codes differ between keyboard and keypad. In letter mode, '-' pressed twice within the
 * timeout turns into '_'. In mode 0, the first cycleKey press searches back from the cursor for a
 * character in multiTapKeys, and later presses replace it with one of the six characters that
 * start at that one. Codes 14 and 15 move the cursor, and 19 deletes. Star and pound become 58 and
 * 59 so they index slots 10 and 11. The return value is false on the letter, case, cycle and
 * successful cursor paths.
 */
public final boolean handleKey(int eventCode){if(Display2.keyboardMode){if(eventCode==8||eventCode==127){this.deleteChar();return true;}}else if(eventCode==8||eventCode==-8||eventCode==204){this.deleteChar();return true;}if(!Display2.keyboardMode&&eventCode>=65&&eventCode<=122)letterMode=true;if((letterMode)&&!Display2.keyboardMode){if(eventCode==45){if(eventCode==lastKey&&multiTapTimer<charWidths[wordIndex]){text=new StringBuffer(String.valueOf(text.substring(0,this.cursor-1))).append('_').append(text.substring(cursor)).toString();displayText=text;rebuildMaskedText();this.updateScroll(0);lastKey=-1984;return false;}lastKey=45;}if(eventCode>=32){this.insertChar(eventCode);return false;}}if(!letterMode&&eventCode==nextKey){advanceCaseMode();multiTapTimer=1;lastKey=eventCode;return false;}if(eventCode==cycleKey&&inputMode==0){lastTapTime=System.currentTimeMillis()/100L;if(pendingIndex==-1){for(int pos=cursor;pos>0;--pos){char ch=text.charAt(pos-1);for(int k=0;k<multiTapKeys.length();++k){if(ch==multiTapKeys.charAt(k)){charIndex=k;tapStep=0;pendingIndex=pos-1;return false;}}}pendingIndex=-1;return false;}tapStep++;if(tapStep>=6)tapStep=0;String head=text.substring(0,pendingIndex);String tail=text.substring(pendingIndex+1);String replacement=multiTapKeys.substring(charIndex+tapStep,charIndex+tapStep+1);text=new StringBuffer(String.valueOf(head)).append(replacement).append(tail).toString();return false;}int typed=eventCode;if(eventCode==Canvas.KEY_STAR)eventCode=58;if(eventCode==Canvas.KEY_POUND)eventCode=59;if(Display2.keyboardMode&&eventCode>=48){if(letterMode){this.insertChar(typed);multiTapTimer=1;}else this.multiTapInput(eventCode);}else if(eventCode>=48&&eventCode<=59)this.multiTapInput(eventCode);else{tapIndex=0;lastKey=-1984;if(eventCode==14){if(this.cursor>0){this.cursor--;this.updateScroll(0);cursorBlink=10;return false;}}else if(eventCode==15){if(this.cursor<text.length()){this.cursor++;this.updateScroll(0);cursorBlink=10;return false;}}else if(eventCode==19){this.deleteChar();return false;}else lastKey=eventCode;}return true;}
/**
 * displayText is picked again here because the input mode may change between edits. The clip
 * extends 20 px past the screen width.
 */
public final void paint(final Graphics graphics){boolean hasFocus=this.focused;if(inputMode==2)displayText=maskedText;else displayText=text;graphics.setClip(0,0,Display2.screenWidth+20,Display2.screenHeight);graphics.setColor(7829367);Display2.renderer.drawTextField(graphics,left,top,right,bottom,this,hasFocus);}
/**
 * Only mode 2 builds a mask. While multiTapTimer is running, the character just typed stays
 * visible: "abc" with the cursor at 3 shows "**c".
 */
private void rebuildMaskedText(){if(inputMode==2){maskedText="";for(int i=0;i<text.length();i++)maskedText=new StringBuffer(String.valueOf(maskedText)).append("*").toString();if(multiTapTimer>0&&cursor>0)maskedText=new StringBuffer(String.valueOf(maskedText.substring(0,cursor-1))).append(text.charAt(cursor-1)).append(maskedText.substring(cursor,maskedText.length())).toString();}}
/**
 * When the timer reaches zero, or immediately while caseMode is 3, the character is committed and
 * one-shot upper case ends. A touch inside the padded bounds focuses the field first and starts
 * editing on a second touch. A touch elsewhere releases the hold and, if autoBlur is set, removes
 * focus. The arrow flags at indices 4 and 6 are cleared after use so that each press moves the
 * cursor only once.
 */
public final void update(){++this.tickCount;if(this.multiTapTimer>0){--this.multiTapTimer;if(this.multiTapTimer==0||caseMode>2){this.tapIndex=0;if(this.focused&&caseMode==1&&lastKey!=nextKey)caseMode=0;lastKey=-1984;rebuildMaskedText();}}if(this.cursorBlink>0)--this.cursorBlink;if(Display2.pointerDown&&Display2.popup==null){if(Display2.pointerDown&&Display2.pointerIn(0,0,Display2.screenWidth,Display2.screenHeight-Display2.barHeight/2)){if(Display2.pointerIn(this.left,this.top-6,this.right,this.bottom+12)){if(!this.focused)this.focused=true;else{if(!Focus.active){this.touchHeld=true;Focus.active=true;Display2.canvas.refresh();}Display2.currentScene.editing=true;}}else{if(this.touchHeld){Focus.active=false;Display2.canvas.refresh();this.touchHeld=false;}if(this.autoBlur)this.focused=false;}}}if(this.pendingIndex!=-1&&System.currentTimeMillis()/100L-this.lastTapTime>5L)this.pendingIndex=-1;if(this.focused&&Display2.overlay==null){if(Display2.keysPressed[4]){if(this.inputMode!=2){--this.cursor;if(this.cursor<0)this.cursor=0;this.updateScroll(-1);}Display2.keysPressed[4]=false;}else if(Display2.keysPressed[6]){if(this.inputMode!=2){++this.cursor;if(this.cursor>this.text.length())this.cursor=this.text.length();this.updateScroll(1);}Display2.keysPressed[6]=false;}}}
public final String getText(){return text;}
public final void setEnabled(boolean enabled){this.enabled=enabled;this.setFocused(enabled);}
/**
 * A null value is ignored. Any pending multi-tap is cancelled, and the cursor moves to the end of
 * the new text.
 */
public final void setText(String value){if(value==null)return;lastKey=-1984;multiTapTimer=0;tapIndex=0;text=value;displayText=value;rebuildMaskedText();cursor=value.length();this.updateScroll(0);}

    static boolean isFocused(PlayerData field){return field.focused;}

private static char[] toXorChars(String s){
    char[] c=s.toCharArray();
    // A one-character chunk gets an extra XOR before the positional pass.
    if(c.length<2)c[0]^=0x46;
    return c;
}
/**
 * XORs each char with one of seven keys chosen by index modulo 7. Applying it twice gives back the
 * input.
 */
private static String xorDecode(char[] c){
    int n=c.length;
    for(int i=0;i<n;i++){
        int k;
        switch(i%7){
            case 0:k=82;break;
            case 1:k=43;break;
            case 2:k=4;break;
            case 3:k=26;break;
            case 4:k=95;break;
            case 5:k=111;break;
            default:k=70;break;
        }
        c[i]=(char)(c[i]^k);
    }
    return new String(c);
}

    /**
     * Resets every static field. initStatics must run again before any field is built or receives
     * keys.
     */
    public static void clears(){
        wordIndex=0;
        charWidths=null;
        origin=0;
        alphaChars=null;
        symbolChars=null;
        numpadChars=null;
        lastKey=0;
        letterMode=false;
        caseMode=0;
        lastActionTime=0;
        labels=null;
        nextKey=0;
        cycleKey=0;
        fontCache=null;
        canvas=null;
        frameCount=0;
        activeScreen=null;
        multiTapKeys=null;
        keyGroups=null;
        strings=null;
    }
}

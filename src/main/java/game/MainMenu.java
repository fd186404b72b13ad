/*
 * Builds a two-entry menu and passes it to the shared MenuManager. The label table it reads is
 * filled by the static initializer before any instance exists. The first entry's text is a
 * Localizer string, chosen by the negation of OptionPrefs.enabled, with labels[1] appended. clears
 * drops the table, so execute must not run again until initStatics has refilled it.
 */
package game;

import java.util.Vector;

public final class MainMenu implements MenuAction2{
    private MenuOwner owner;
    private static String[] labels;static{
    Static.regClass(34);initStatics();}
MainMenu(MenuOwner owner) {
   this.owner = owner;
}

/**
 * Items are added in a fixed order: the EditAction entry first, then ActionTwo. Both actions
 * receive this menu.
 */
public final void execute(){Vector items=new Vector();StringBuffer label=new StringBuffer(String.valueOf(Localizer.selectString(!OptionPrefs.enabled)));
    items.addElement(new MenuItem(label.append(labels[1]).toString(),new EditAction(this)));
    items.addElement(new MenuItem(labels[0],new ActionTwo(this)));
    MenuManager.getInstance().show(items,0);
}

public static void initStatics(){
    // The encoded text is a run of chunks. Each chunk is followed by one char whose code gives the
    // next chunk's length, and the first length is fixed at 7.
    String[] array=new String[2];int ix=0;String encoded="";int encLen=encoded.length();char shift=7;int i=-1;
    // With no encoded text, every slot still gets a non-null value, so execute can append
    // labels[1] without a null check.
    for(;encLen==0&&ix<array.length;ix++)array[ix]="";
    while(encLen>0){
        i++;String chunk=encoded.substring(i,i+shift);
        array[ix++]=xorDecode(toXorChars(chunk));
        i+=shift;
        if(i<encLen)shift=encoded.charAt(i);
        else break;
    }
    labels=array;
}
private static char[] toXorChars(String s){
    char[] c=s.toCharArray();
    // A one-character chunk gets an extra XOR before the positional pass.
    if(c.length<2)c[0]^=0x79;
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
            case 0:k=39;break;
            case 1:k=48;break;
            case 2:k=19;break;
            case 3:k=80;break;
            case 4:k=120;break;
            case 5:k=16;break;
            default:k=121;break;
        }
        c[i]=(char)(c[i]^k);
    }
    return new String(c);
}

    /**
     * After this call, execute fails until initStatics runs again.
     */
    public static void clears(){
        labels=null;
    }
}

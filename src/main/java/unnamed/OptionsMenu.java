/*
 * Runs one options-menu step per instance, chosen by the mode given to the constructor: building
 * the four-entry menu, toggling the flag, opening the text editor, prompting for and applying the
 * numeric amount, or showing a fixed text. Menu entries and dialogs pass control on by creating
 * new instances with other modes, so modes 3 and 6 form a prompt-then-apply pair and mode 2 is run
 * again after each change. Shared state lives in static fields. The static initializer fills the
 * string table and loads the saved text before any instance reads them.
 */
package unnamed;

import NorveFen.NorveFen_2;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.Ticker;

public final class OptionsMenu implements Action, CommandListener
{

	/**
	 * Toggled by mode 4; its negation picks the first menu label in mode 2.
	 */
	static boolean enabled;
	/**
	 * User-editable text: starts as strings[1], is replaced by the stored value when one exists,
	 * and is updated and saved when the editor's save command fires.
	 */
	public static String text;
	public static long timestamp;
	static int counter;
	/**
	 * Set to 5 by cinitclone, then to the absolute value of the parsed input in mode 6; for
	 * example, input -12 stores 12.
	 */
	public static int amount;
	private Ticker ticker;
	private TextBox textBox;
	private Command backCommand;
	private Command saveCommand;
	/**
	 * Selects the branch execute runs; any value other than 1 to 6 makes execute do nothing.
	 */
	private int mode;

	// filled by cinitclone
	private static String[] strings;

    public OptionsMenu(int mode){
        this.mode = mode;
    }

    public final void execute()
    {
        switch(mode){
            default:
                    break;

            case 1:
                // The editor reuses the main screen's title as its ticker, is prefilled with the
                // current text, and allows up to 1000 chars with constraint 0 (TextField.ANY, free
                // text).
                ticker = new Ticker(Game.mainScreen.title);
                textBox = new TextBox(StringTables.stringsR[1], text, 1000, 0);
                saveCommand = new Command(strings[6], Command.OK, 0);
                backCommand = new Command(strings[2], Command.BACK, 0);
                textBox.setTicker(ticker);
                textBox.addCommand(saveCommand);
                textBox.addCommand(backCommand);
                textBox.setCommandListener(this);
                Display.getDisplay(NorveFen_2.instance).setCurrent(textBox);
                break;

            // redisplay menu
            case 2:
                Vector vector = new Vector();
                // Each entry carries a new instance whose mode is that entry's action;
                // choose(!enabled) makes the first label follow the flag's current state.
                vector.addElement(new MenuItem(StringTables.choose(!enabled), new OptionsMenu(4)));
                vector.addElement(new MenuItem(StringTables.stringsR[2], new OptionsMenu(3)));
                vector.addElement(new MenuItem(StringTables.stringsR[1], new OptionsMenu(1)));
                vector.addElement(new MenuItem(StringTables.stringsR[4], new OptionsMenu(5)));
                MenuManager.getInstance().show(vector, 2);
                break;

            case 3:
                String message = "" + StringTables.stringsR[2] + "" + StringTables.stringsR[3] + "";
                // The dialog's completion runs mode 6, which reads back the numeric-only input
                // prefilled here with the current amount.
                Game.dialog.show(message, new OptionsMenu(6), 1);
                Game.dialog.input.setNumeric(true);
                Game.dialog.input.setText(String.valueOf(amount));
                break;
    
            case 4:
                enabled = !enabled;
                MessageBox messageBox = MessageBox.getInstance();
                StringBuffer message1 = new StringBuffer(strings[7]).append(StringTables.choose(enabled)).append(strings[9]);
                messageBox.show(message1.toString());
                break;

            case 5:
                Game.showText(StringTables.stringsR[5]);
                break;
    	
            case 6:
                try{
                    // Empty input leaves amount unchanged and does not redraw the menu.
                    if (Game.dialog.input.text.equals("")){
                        return;
                    }
                    String priceZero = Game.dialog.input.text;
                    int priceNumber = Integer.parseInt(priceZero);
                    int priceBuy = Math.abs(priceNumber);
                    amount = priceBuy;
                    MessageBox messageBox1 = MessageBox.getInstance();
                    messageBox1.show(strings[0]); 
                    OptionsMenu optionsMenu = new OptionsMenu(2);
                    optionsMenu.execute();
                }catch(Exception exception){
                    return;
                }
                break;
        }
    }
    
    public final void commandAction(Command command, Displayable displayable)
    {
        // Only the editor's commands are handled: save stores the text and redraws the menu, and
        // then both save and back return to the main screen.
        if (displayable == textBox) {
            if (command == saveCommand) {
                text = StringTables.replace(textBox.getString(), "", strings[3]);
                Storage.save(strings[4], text);
                MessageBox.getInstance().show(strings[5]);
                new OptionsMenu(2).execute();
            }
            // return to the main screen
            Display.getDisplay(NorveFen_2.instance).setCurrent(Game.mainScreen);
        }
    }

    /*to char array*/
    private static char[] toChars(String string)
    {
        // For a one-char string that char is XORed with 6 here, before decode applies its own key
        // to it.
        char[] chars = string.toCharArray();

        if (chars.length < 2)
            chars[0] = (char) (chars[0] ^ 6);

        return chars;
    }

    // xors each char with a repeating 7-value key
    private static String decode(char[] Chars)
    {
        char[] chars1 = Chars;
        int i = Chars.length;

        char[] tempchar;
        // XORs the passed array in place with a key chosen by j mod 7; for example j = 9 gives 2
        // and key 92, while j = 6 falls to the default key 6.
        for (int j = 0; i > j; j++) {
            tempchar = chars1; 
            char[] _char = chars1;
            int k;
            
            switch (j % 7) {
                default:
                    k = 6;
                    break;
    
                case 0:
                    k = 58;
                    break;    
    
                case 1:
                    k = 46;
                    break;    
    
                case 2:
                    k = 92;
                    break;    
    
                case 3:
                    k = 14;
                    break;    
    
                case 4:
                    k = 74;
                    break;    
    
                case 5:
                    k = 4;
                    break;    
            }

            int mask = k;
            char c = _char[j];
            char c1 = (char) (mask ^ c);
            tempchar[j] = c1;
        }

        return new String(chars1);
    }

    /**
     * Resets all static state, including strings; branches of execute and commandAction that read
     * strings need cinitclone to run again first.
     */
    public static void clears(){
        enabled = false;	
        text = null;
        timestamp = 0L;
        counter = 0;
        amount = 0;
        strings = null;   
    }

    // decodes the string table, then loads the saved text
    public static void cinitclone(){
        // Each source string is read as length-prefixed segments: a segment is decoded and stored,
        // and the char right after it gives the next segment's length. The first source starts
        // with a length of 14, and the second with 8. For example, after a 14-char first segment
        // ads is 14, that char sets the next length, and the next segment starts at 15.
        String[] arrayString = new String[10];
        int index = 0;
        String str = "";
        int length = str.length();
        int type = 14;
        int ads = -1;
        outer:
        while(true){
            // The pre-increment runs before ads+type is computed, so both bounds use the advanced
            // index.
            String subString = str.substring(++ads,ads+type);
            int attempt = -1;
            while(true){
                String string = decode(toChars(subString));
                // attempt is -1 only while reading the first source; after the switch it becomes 0
                // for the second source, whose end publishes the table and loads state.
                switch(attempt){
                    default:
                        arrayString[index ++] = string;
                        ads += type;
                        if(ads<length){
                            type=str.charAt(ads);
                            continue outer;
                        }
                        str = "";
                        length = str.length();
                        type = 8;
                        ads = -1;
                        break;
                    case 0:
                        arrayString[index ++] = string;
                        ads += type;
                        if(ads<length){
                            type=str.charAt(ads);
                            break;
                        }
                        strings = arrayString;
                        amount = 5;
                        text = strings[1];
                        // Text saved in Storage overrides the default from strings[1] when
                        // present.
                        String t = Storage.read(strings[8]);
                        if (t != null){
                            text = t;
                        }
                        return;
                }
                subString=str.substring(++ads,ads+type);
                attempt = 0;
            }
        }
    }
    
    static{
        // Registration runs first, then the table decode, so strings is filled before any instance
        // is made.
        Static.regClass(41);
        cinitclone();
    }
    
}

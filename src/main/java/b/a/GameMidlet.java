/*
 * A MIDlet that, when constructed, reads a byte value and a text resource, builds the game canvas
 * and its render thread, sets up the shared game context, world, state and session, and then shows
 * the canvas. A static initializer fills a string table by XOR-decoding length-prefixed chunks and
 * builds the label, string and integer tables from it, so initStatics must finish before the
 * constructor or any of those fields are used. Static helpers let other code exit, switch screens,
 * open a URL through the platform, start a request thread or fetch a page by HTTP GET. clears
 * resets every static field.
 */
package b.a;

import game.Static;
import game.MathUtil;
import game.FileUtil;
import game.GameSession;
import game.GameState2;
import game.ActionTarget;
import game.GameWorld;
import game.GameContext;
import game.RequestTask;
import game.Display2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {
	public Thread worker;
	public static String[][][] labelGroups;
	public static String[][][] stringTable;
	public static int[][][] intTable;
	public static String[][] labelPairs;
	public static int pageSize;
	public static byte licenseState;
	public static String configText;
	private static Display2 gameCanvas;
	public static GameMidlet instance;
	public static GameWorld world;
	public static GameState2 state;
	public static Vector pendingEvents;
	static {
		Static.regClass(157);

		// initStatics runs when the class loads, so decodedStrings is ready before the constructor
		// reads resource names from it.
		initStatics();
	}
	protected void pauseApp() {
	}

	protected void startApp() {
		 // startApp runs at start and on every resume, so the canvas is shown again each time and
		 // the Display is kept in the static field that clears later resets.
		 display = Display.getDisplay(this);
	        display.setCurrent(gameCanvas);
	}

	public void destroyApp(boolean unconditional) {	
		instance.notifyDestroyed();
	}

	public GameMidlet() {
		instance = this;
		// If the resource is absent the stream is null and the first read throws, so the catch
		// prints the trace and licenseState keeps the -1 set by initStatics.
		InputStream licenseIn = getClass().getResourceAsStream(decodedStrings[28]);
		StringBuffer licenseText = new StringBuffer();
		try {
			int read;
			while ((read = licenseIn.read()) != -1)
				licenseText.append((char) read);
			licenseState = Byte.parseByte(licenseText.toString());
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		// -1 holds when nothing was parsed, whether the resource was missing or its text was not a
		// byte, and also when the text itself is -1.
		if (licenseState == -1) {
			FileUtil.loadUserInfo();
		}

		InputStream in;
		StringBuffer text;
		int ch;
		// read the text resource
		in = MathUtil.openResource(decodedStrings[17]);
		text = new StringBuffer();
		try {
			while ((ch = in.read()) != -1)
				text.append((char) ch);
			configText = text.toString();
		} catch (Exception ex) {
		} finally {
			try {
				in.close();
			} catch (Exception ex) {
			}
		}

        gameCanvas = new Display2();
        
        // threadStarted is static on Display2, so the render thread starts only once per class
        // lifetime even if this constructor runs again.
        if (!Display2.threadStarted) {
            new Thread(gameCanvas).start();
        }
        Display2.threadStarted = true;
        GameContext.getInstance().init();
        
        world = new GameWorld();
        state = new GameState2();
        GameSession.getInstance().init();
        
        gameCanvas.sizeChanged(0, 0);
        
        gameCanvas.init();
        
        Display.getDisplay(this).setCurrent(gameCanvas);
        
        GameContext.getInstance().actionTarget = ActionTarget.getInstance();
        // FileUtil.deleteAllStores runs when the property is missing or differs from
        // decodedStrings[12].
        String phone = MathUtil.readProperty(decodedStrings[24]);
        if(phone==null||!phone.equals(decodedStrings[12]))
        	FileUtil.deleteAllStores();
	}
	
	public final void showScreen(Displayable s) {
		 Display.getDisplay(this).setCurrent(s);
	}    
	
	/**
	 * Exceptions from destroyApp are printed, not rethrown; this includes the one thrown when
	 * instance is null after clears.
	 */
	public static void exitApp(){
		 try {
             instance.destroyApp(true);
         } catch (Exception e) {
             e.printStackTrace();
         }			 
	}
		
	
	public static void startBackgroundTask(String name, String url) {
		// RequestTask takes url first and name second, the reverse of this method's parameter
		// order; each call starts its own thread.
		new Thread(new RequestTask(url,name)).start();
	}
	
	public static String serverUrl;
	public static int frameCount;
	public static String titleText;
	public static Display display;
	public static String fetchText(String url)
	{
		HttpConnection connection = null;
		InputStream input = null;
		try 
		{
			// If open or any later step throws an IOException, it is swallowed and the method
			// returns null.
			connection = (HttpConnection)Connector.open(url);	
			connection.setRequestMethod("GET");
			connection.setRequestProperty(decodedStrings[23], decodedStrings[1]);
			connection.setRequestProperty(decodedStrings[22], decodedStrings[14]);

			// Any status other than 200 falls through to return null, and the finally block still
			// closes the connection.
			if(connection.getResponseCode() == HttpConnection.HTTP_OK)
			{
				input = connection.openInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
				
				int ch;
				while( (ch=input.read()) != -1){
					bos.write(ch);
				}

				// The body is decoded as UTF-8 only after all of it is buffered, so multi-byte
				// characters are never split.
				String result = new String(bos.toByteArray(), "UTF-8");
				bos.close();
				
				return result;
			}
		}
		catch(IOException ioe){ }
		finally
		{
			try
			{
				// This also runs after the successful return, once the result string is built.
				if (connection != null) connection.close();
				if (input != null) input.close();
			}
			catch(IOException ioe){ }
		}
		return null;
	}

	public static void openUrl(String url) {
		try {
            instance.platformRequest(url);
            instance.notifyDestroyed();
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }		
	}	
	
	
	/**
	 * Holds 39 entries filled once by initStatics; the tables below index into it.
	 */
	private static String[] decodedStrings;
	
    public static void initStatics() {
        String[] decoded = new String[39];
        int decodedIdx = 0;
        String data = "";
        int totalLen = data.length();
        char chunkLen = '\n';
        int i = -1;
        boolean secondPart = false;
        // When data has no characters, this loop fills each slot with an empty string and the
        // decoding loop is skipped; otherwise it does nothing.
        for (; totalLen == 0 && decodedIdx < decoded.length; decodedIdx++) decoded[decodedIdx] = "";

        // each chunk is prefixed by its length; the strings come in two encoded blocks
        while (totalLen > 0) {
            i++;
            // The first chunk has no prefix and its length comes from chunkLen. For example, with
            // chunkLen 10 and i starting at -1, i becomes 0 and the chunk is characters 0 to 9. i
            // then becomes 10, the next length is read at 10, and the next chunk starts at 11.
            String chunk = data.substring(i, i + chunkLen);
            char[] charArr = decodeChars(chunk);
            String result = xorDecode(charArr);

            decoded[decodedIdx++] = result;

            i += chunkLen;
            if (i < totalLen) {
                chunkLen = data.charAt(i);
                continue;
            }
            // After the first block the second starts with chunkLen 17, and the loop stops after
            // the second block; decodedIdx is not reset, so its strings follow the first block's.
            if (secondPart) {
                break;
            }
            data = "";
            totalLen = data.length();
            chunkLen = '\u0011';
            i = -1;
            secondPart = true;
        }

        decodedStrings = decoded;
		// Each table copies entries of decodedStrings by index into fixed nested shapes: 8 and 4
		// strings in the first group and 2 in the second.
		labelGroups = new String[][][] {
							new String[][] {
								new String[] {
									decodedStrings[2],
									decodedStrings[37],
									decodedStrings[13],
									decodedStrings[25],
									decodedStrings[15],
									decodedStrings[18],
									decodedStrings[20],
									decodedStrings[38]
								},
								new String[] {
									decodedStrings[8],
									decodedStrings[26],
									decodedStrings[16],
									decodedStrings[32]
								}
							},
							new String[][] {
								new String[] {
									decodedStrings[31],
									decodedStrings[0]
								}
							}
		};

		stringTable = new String[][][] {
							new String[][] {
								new String[] {
									decodedStrings[21],
			                        decodedStrings[19],
			                        decodedStrings[33],
			                        decodedStrings[4],
			                        decodedStrings[11],
			                        decodedStrings[35],
			                        decodedStrings[34]
			                                
								},
								new String[] {
									decodedStrings[9],
			                        decodedStrings[6],
			                        decodedStrings[7]
								}
			                                      
							},
							new String[][] {
									new String[] {
											decodedStrings[27]       				
						    }   
							}
		                      
				};
		
		intTable = new int[][][] { {
            {19128,19128,19128,19128,19128,19128,19128,19128,19128},
             {19128,19128,18128}	
    },{
        {19128}
    }
	};

    	
		labelPairs = new String[][] {
								new String[] {
										decodedStrings[36],
										decodedStrings[29]
								},
			                    new String[] {
			                    		decodedStrings[5],
			                    		decodedStrings[10]
			                    }
		};
		
		pageSize = 8;
		
		// The constructor keeps this -1 unless its resource parses to another byte.
		licenseState = (byte)(-1);
    }


	    private static char[] decodeChars(String s) {
	        char[] arr = s.toCharArray();
	        if (arr.length < 2) {
	            // single-character strings get an extra XOR
	            arr[0] = (char)(arr[0] ^ 'e');
	        }
	        return arr;
	    }

	    private static String xorDecode(char[] arr) {
	        int key = 'e';
	        for (int i = 0, n = arr.length; i < n; i++) {
	            // the XOR key cycles with the index
	            int k;
	            // Positions cycle in groups of seven; for example index 13 gives 13 % 7 = 6, which
	            // selects the default key 'e' (0x65).
	            switch (i % 7) {
	                case 0: k = 0x3F; break;
	                case 1: k = 0x33; break;
	                case 2: k = 0x20; break;
	                case 3: k = 0x25; break;
	                case 4: k = 0x17; break;
	                case 5: k = 0x4C; break;
	                default: k = key;
	            }
	            arr[i] = (char)(arr[i] ^ k);
	        }
	        return new String(arr);
	    }

	    public static void clears() {
			// This nulls or zeroes all 17 static fields and leaves the instance field worker
			// unchanged; initStatics is not rerun, so later reads of these tables see null.
			labelGroups = null;
			stringTable = null;
			intTable = null;
			labelPairs = null;
			pageSize = 0;
			licenseState = 0;
			configText = null;
			gameCanvas = null;
			instance = null;
			world = null;
			state = null;
			pendingEvents = null;
			display = null;
			frameCount = 0;
			serverUrl = null;
			titleText = null;
			decodedStrings = null;
	    }
}

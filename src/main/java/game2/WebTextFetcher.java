/*
 * Reacts to command/message pairs from handleMessage by fetching text over HTTP and queuing it in
 * Requests. A table of 87 strings is unpacked once during static initialization; it supplies URL
 * parts, charsets, the substrings removed from pages and the character map used by normalize. A
 * message can count a hit, build a query from its start, fetch a page for that query, and run a
 * search with the last word. All state is static: currentText carries the latest query across
 * calls, and after clears handleMessage does nothing because enabled is false.
 */
package game2;

import game2.NorveFen.MainMidlet;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class WebTextFetcher {
   private static String keyChars;
   private static String replaceChars;
   private static String currentText;
   static int primaryHits;
   static int secondaryHits;
   static boolean enabled;
   private static String[] strings;

   static {
     Static.regClass(20);
	  cinitclone();
   }

   // Unpacks the string table from two packed strings of length-prefixed encoded chunks.
   public static void cinitclone() {
      // Filled in the order chunks appear, first from the first packed string and then from the
      // second.
      String[] decoded = new String[87];
      int count = 0;
      String packed = "";
      int length = packed.length();
      int chunkLength = 3;
      int pos = -1;
      boolean secondPart = false;

      while (true) {
         ++pos;
         // pos starts at -1 and is incremented here, so the first chunk starts at 0 and has no
         // length char; after it, each chunk starts one past the char that gives its length.
         decoded[count++] = decodeString(xorChars(packed.substring(pos, pos + chunkLength)));
         if ((pos += chunkLength) < length) {
            // Example: for a first chunk at 0..2, charAt(3) gives the next length L, and the next
            // chunk is substring(4, 4 + L).
            chunkLength = packed.charAt(pos);
            continue;
         }

         if (secondPart) {
            break;
         }

         secondPart = true;
         packed = "";
         length = packed.length();
         // The second packed string uses 2 as its unprefixed first chunk length.
         chunkLength = 2;
         pos = -1;
      }

      strings = decoded;
      keyChars = strings[5];
      replaceChars = strings[46];
      currentText = strings[82];
      enabled = true;

   }

   /**
    * Returns null for any status other than 200 and for any exception; the finally block closes
    * again and ignores errors from closing twice.
    */
   private static String fetchPage(String query) {
      String url = strings[52].concat(String.valueOf(query));

      HttpConnection connection = null;
      InputStream input = null;
      try {
         if ((connection = (HttpConnection)Connector.open(url)).getResponseCode() != 200) {
            return null;
         }

         input = connection.openInputStream();
         StringBuffer buffer = new StringBuffer();

         int read;
         while((read = input.read()) != -1) {
            buffer.append((char)read);
         }

         // Each byte was appended as one char, so getBytes rebuilds the raw bytes before they are
         // decoded with the charset in strings[67].
         String page = new String(buffer.toString().getBytes(), strings[67]);
         input.close();
         connection.close();
         // Keeps text from five chars past the last '<'; with no '<' at all, lastIndexOf gives -1
         // and the text starts at index 4.
         return cleanText(page.substring(page.lastIndexOf('<', page.length()) + 5));
      } catch (Exception e) {
         return null;
      } finally {
         try {
            if (input != null) input.close();
            if (connection != null) connection.close();
         } catch (Exception e) {
         }
      }
   }

   private static String fetchSearch(String text, String word) {
      // URL is strings[43], then text, strings[40] and word.
      String url = new StringBuffer(strings[43]).append(text).append(strings[40]).append(word).toString();

      HttpConnection connection = null;
      InputStream input = null;
      try {
         if ((connection = (HttpConnection)Connector.open(url)).getResponseCode() != 200) {
            return null;
         }

         input = connection.openInputStream();
         StringBuffer buffer = new StringBuffer();

         int read;
         while((read = input.read()) != -1) {
            buffer.append((char)read);
         }

         String page = new String(buffer.toString().getBytes(), strings[8]);
         input.close();
         connection.close();
         // Keeps text from two chars past the last '>'.
         return cleanText(page.substring(page.lastIndexOf('>', page.length()) + 2));
      } catch (Exception e) {
         return null;
      } finally {
         try {
            if (input != null) input.close();
            if (connection != null) connection.close();
         } catch (Exception e) {
         }
      }
   }

   private static String normalize(String text) {
      // Lowercases first, then removes every space.
      String result = text.toLowerCase();

      while(result.indexOf(" ") != -1) {
         result = new StringBuffer(result.substring(0, result.indexOf(" "))).append(result.substring(result.indexOf(" ") + 1)).toString();
      }

      while(result.indexOf("") != -1) {
         result = new StringBuffer(result.substring(0, result.indexOf(""))).append(result.substring(result.indexOf("") + 1)).toString();
      }

      while(result.indexOf("") != -1) {
         result = new StringBuffer(result.substring(0, result.indexOf(""))).append(result.substring(result.indexOf("") + 1)).toString();
      }

      for(int i = 0; i < result.length(); ++i) {
         for(int j = 0; j < keyChars.length(); ++j) {
            if (result.charAt(i) == keyChars.charAt(j)) {
               // Replacement can chain within one character: with keys "ab" mapped to "bc", an 'a'
               // becomes 'b' at j = 0 and then 'c' at j = 1.
               result = result.replace(result.charAt(i), replaceChars.charAt(j));
            }
         }
      }

      return result;
   }

   private static String cleanText(String text) {
      // Deletes every occurrence of seven table entries, in this fixed order.
      text = replaceAll(text, strings[7], "");
      text = replaceAll(text, strings[20], "");
      text = replaceAll(text, strings[3], "");
      text = replaceAll(text, strings[70], "");
      text = replaceAll(text, strings[79], "");
      text = replaceAll(text, strings[13], "");
      text = replaceAll(text, strings[10], "");
      return text;
   }

   private static String replaceAll(String text, String target, String replacement) {
      String result = text;

      // The search restarts from the beginning each pass, so matches formed by joining are removed
      // too: "aabb" with target "ab" becomes "ab" and then "".
      while(result.indexOf(target) != -1) {
         result = new StringBuffer(result.substring(0, result.indexOf(target))).append(replacement).append(result.substring(result.indexOf(target) + target.length())).toString();
      }

      return result;
   }

   static void handleMessage(String command, String message) {
      if (enabled) {
         try {
            // Nothing happens unless enabled is set and the command contains strings[57]; any
            // exception below is swallowed.
            if (command.indexOf(strings[57]) != -1) {
               // Both counters compare the message against resourceText without regard to case;
               // only one of them is counted per call.
               if (command.indexOf(strings[12]) != -1 && message.toLowerCase().indexOf(MainMidlet.menu.resourceText.toLowerCase()) != -1) {
                  ++primaryHits;
               } else if (command.indexOf(strings[37]) != -1 && message.toLowerCase().indexOf(MainMidlet.menu.resourceText.toLowerCase()) != -1) {
                  ++secondaryHits;
               }

               String separator = " ";
               String lastWord = message;

               // Leaves only the text after the last space, or the whole message if it has no
               // space.
               while(lastWord.indexOf(separator) != -1) {
                  lastWord = lastWord.substring(lastWord.indexOf(separator) + 1);
               }

               lastWord = normalize(lastWord);
               int markerIndex = message.indexOf("");
               int queryIndex = normalize(message).indexOf(strings[9]);
               if (markerIndex != -1) {
                  currentText = normalize(message.substring(0, markerIndex));
                  Requests.getInstance().add(fetchPage(currentText));
               }

               if (message.indexOf(strings[44]) != -1) {
                  // The query is the first 10 chars at most, normalized.
                  currentText = normalize(message.substring(0, Math.min(10, message.length())));
                  Requests.getInstance().add(fetchPage(currentText));
               }

               if (queryIndex != -1) {
                  String result;
                  // Strips leading spaces from the search result; a null result makes charAt
                  // throw, so the catch skips the add.
                  for(result = fetchSearch(currentText, lastWord); result.charAt(0) == ' '; result = result.substring(1, result.length())) {
                  }

                  Requests.getInstance().add(result);
               }
            }

         } catch (Exception e) {
         }
      }
   }

    private static char[] xorChars(String value)
    {
        char[] c = value.toCharArray();
        if (c.length < 2) {
            // Applied only to the first character of strings shorter than two chars, before
            // decodeString.
            c[0] ^= 0x58;
        }
        return c;
    }

    // Reverses the position-dependent XOR applied to embedded strings.
    private static String decodeString(char[] s)
    {
        for (int i = 0, len = s.length, keyOffset; i < len; ++i)
        {
            // The key is chosen by i % 7; index 6 falls to the default 0x58.
            switch (i % 7)
            {
                default:
                    keyOffset = 0x58;
                    break;
                case 0:
                    keyOffset = 0x6f;
                    break;
                case 1:
                    keyOffset = 0x53;
                    break;
                case 2:
                    keyOffset = 0x35;
                    break;
                case 3:
                    keyOffset = 0x15;
                    break;
                case 4:
                    keyOffset = 0x5d;
                    break;
                case 5:
                    keyOffset = 0x2;
                    break;
            }
            s[i] = (char)(s[i] ^ keyOffset);
        }
        return new String(s);
    }

    /**
     * Clearing enabled turns handleMessage into a no-op until cinitclone runs again.
     */
    public static void clears() {
        keyChars = null;
        replaceChars = null;
        currentText = null;
        primaryHits = 0;
        secondaryHits = 0;
        enabled = false;
        strings = null;
    }
}

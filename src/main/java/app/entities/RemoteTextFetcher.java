/*
 * Watches incoming chat messages and answers some of them with text fetched over HTTP, posted
 * through Chat.getInstance().addMessage. cinitclone must run first. It unpacks the string table
 * that supplies every URL part, charset name, marker and filter used here, sets prefix, charTo and
 * sender, and only then sets ready. onMessage counts qualifying messages, picks a sender name and
 * the last word, and calls fetchDecoded or fetchQuery. Both fetchers read the body only on HTTP
 * 200, cut it at the last tag character and pass the rest to cleanText. Network and parsing
 * failures end as null or are silently caught.
 */
package app.entities;

import app.NorveFen.NorveFen_2;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class RemoteTextFetcher {
   /**
    * prefix and charTo form the character map used by normalize: the char at each index of prefix
    * becomes the char at the same index of charTo.
    */
   private static String prefix;
   private static String charTo;
   /**
    * The last sender name passed to fetchQuery; it persists across messages and starts from a
    * table entry.
    */
   private static String sender;
   /**
    * Counts messages that match the menu's resource text, with one counter for each header type.
    */
   static int newsCount = 0;
   static int otherCount = 0;
   static boolean ready = false;
   private static String[] strings;

   private static String fetchDecoded(String word) {
      HttpConnection connection = null;
      InputStream in = null;
      // The URL is a fixed table prefix followed by the word as given, with no escaping.
      String url = strings[52].concat(String.valueOf(word));

      try {
         if ((connection = (HttpConnection)Connector.open(url)).getResponseCode() != 200) {
            return null;
         } else {
            in = connection.openInputStream();
            StringBuffer buffer = new StringBuffer();

            int ch;
            while((ch = in.read()) != -1) {
               // Each byte becomes one char from 0 to 255; the next line re-encodes with the
               // platform default and decodes with the charset named by strings[67].
               buffer.append((char)ch);
            }

            String text = new String(buffer.toString().getBytes(), strings[67]);
            in.close();
            connection.close();
            // Keeps the text from five chars after the last '<': with '<' at index 30 the result
            // starts at 35, and with no '<' it starts at index 4.
            text = text.substring(text.lastIndexOf('<', text.length()) + 5);
            return cleanText(text);
         }
      } catch (Exception e) {
         return null;
      } finally {
         // Runs after the close above as well as on errors; any failure here is ignored.
         try {
            if (in != null) in.close();
            if (connection != null) connection.close();
         } catch (Exception e) {
         }
      }
   }

   private static String fetchQuery(String first, String second) {
      HttpConnection connection = null;
      InputStream in = null;
      // The two parts are joined around the strings[40] separator.
      String url = strings[43] + first + strings[40] + second;

      try {
         if ((connection = (HttpConnection)Connector.open(url)).getResponseCode() != 200) {
            return null;
         } else {
            in = connection.openInputStream();
            StringBuffer buffer = new StringBuffer();

            int ch;
            while((ch = in.read()) != -1) {
               buffer.append((char)ch);
            }

            String text = new String(buffer.toString().getBytes(), strings[8]);
            in.close();
            connection.close();
            // Keeps the text from two chars after the last '>'; with no '>' it starts at index 1.
            text = text.substring(text.lastIndexOf('>', text.length()) + 2);
            return cleanText(text);
         }
      } catch (Exception e) {
         return null;
      } finally {
         try {
            if (in != null) in.close();
            if (connection != null) connection.close();
         } catch (Exception e) {
         }
      }
   }

   // Lowercases, strips separators and maps each character found in prefix to the one in charTo.
   private static String normalize(String text) {
      String result = text.toLowerCase();

      // Repeatedly splices out the first space until none remain.
      for(text = " "; result.indexOf(text) != -1; result = new StringBuffer(result.substring(0, result.indexOf(text))).append(result.substring(result.indexOf(text) + 1)).toString()) {
         ;
      }

      for(text = ""; result.indexOf(text) != -1; result = new StringBuffer(result.substring(0, result.indexOf(text))).append(result.substring(result.indexOf(text) + 1)).toString()) {
         ;
      }

      for(text = ""; result.indexOf(text) != -1; result = new StringBuffer(result.substring(0, result.indexOf(text))).append(result.substring(result.indexOf(text) + 1)).toString()) {
         ;
      }

      int index = 0;

      // replace changes every occurrence, and later prefix entries can remap a char again: with
      // prefix "ab" and charTo "ba", "a" becomes "b" at mapIndex 0 and returns to "a" at mapIndex
      // 1.
      for(int length = result.length(); index < length; ++index) {
         int mapIndex = 0;

         for(int mapLength = prefix.length(); mapIndex < mapLength; ++mapIndex) {
            if (result.charAt(index) == prefix.charAt(mapIndex)) {
               result = result.replace(result.charAt(index), charTo.charAt(mapIndex));
            }
         }
      }

      return result;
   }

   private static String cleanText(String text) {
      // Strips seven table entries in this fixed order; a removal can join text into a match for a
      // later filter but not for an earlier one.
      return replaceAll(replaceAll(replaceAll(replaceAll(replaceAll(replaceAll(replaceAll(text, strings[7], ""), strings[20], ""), strings[3], ""), strings[70], ""), strings[79], ""), strings[13], ""), strings[10], "");
   }

   private static String replaceAll(String text, String target, String replacement) {
      // Splices out the first match on each pass; replacement must not contain target, or the loop
      // never ends.
      while(text.indexOf(target) != -1) {
         text = new StringBuffer(text.substring(0, text.indexOf(target))).append(replacement).append(text.substring(text.indexOf(target) + target.length())).toString();
      }

      return text;
   }

   static void onMessage(String header, String message) {
      // Messages are ignored until cinitclone has built the table, and again after clears.
      if (ready) {
         try {
            if (header.indexOf(strings[57]) != -1) {
               // A case-insensitive match against menu.resourceText decides whether the
               // strings[12] or the strings[37] counter advances.
               if (header.indexOf(strings[12]) != -1 && message.toLowerCase().indexOf(NorveFen_2.menu.resourceText.toLowerCase()) != -1) {
                  ++newsCount;
               } else if (header.indexOf(strings[37]) != -1 && message.toLowerCase().indexOf(NorveFen_2.menu.resourceText.toLowerCase()) != -1) {
                  ++otherCount;
               }

               header = " ";

               // Keep only the last word of the message.
               String lastWord;
               // Cuts after the first space on each pass: "go to town" becomes "to town", then
               // "town".
               for(lastWord = message; lastWord.indexOf(header) != -1; lastWord = lastWord.substring(lastWord.indexOf(header) + 1)) {
                  ;
               }

               lastWord = normalize(lastWord);
               int separatorIndex = message.indexOf("");
               int queryIndex = normalize(message).indexOf(strings[9]);
               String reply;
               if (separatorIndex != -1) {
                  sender = normalize(message.substring(0, separatorIndex));
                  Chat.getInstance().addMessage(fetchDecoded(sender));
               }

               if (message.indexOf(strings[44]) != -1) {
                  // The sender is the normalized first ten characters, or the whole message if it
                  // is shorter.
                  sender = normalize(message.substring(0, Math.min(10, message.length())));
                  Chat.getInstance().addMessage(fetchDecoded(sender));
               }

               if (queryIndex != -1) {
                  // A null reply from a failed fetch makes charAt throw; the catch below absorbs
                  // it and nothing is posted. Otherwise leading spaces are dropped one at a time.
                  for(reply = fetchQuery(sender, lastWord); reply.charAt(0) == ' '; reply = reply.substring(1, reply.length())) {
                     ;
                  }

                  Chat.getInstance().addMessage(reply);
               }
            }
         } catch (Exception e) {
         }
      }

   }

   // Unpacks the length-prefixed encoded string table.
   public static void cinitclone() {
      // The table holds 87 entries, so the packed data must not yield more.
      String[] decoded = new String[87];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      // Each record is one length char followed by that many encoded chars; the first segment
      // starts with a fixed length of 3 and the second with 2.
      char chunkLength = 3;
      int pos = -1;

      outer:
      while(true) {
         // Skips the length char so that the chunk starts at the record's first encoded char.
         ++pos;
         String chunk = packed.substring(pos, pos + chunkLength);
         int stage = -1;

         while(true) {
            String value = decode(toKeyChars(chunk));
            switch(stage) {
            case 0:
               decoded[count++] = value;
               // pos now sits on the next record's length char: a length-4 record whose chunk
               // starts at pos 1 moves pos to 5.
               if ((pos += chunkLength) < packedLength) {
                  chunkLength = packed.charAt(pos);
                  break;
               }

               // The table becomes visible and ready turns true only after both segments are read.
               strings = decoded;
               String[] table = strings;
               prefix = table[5];
               String[] blanks = {"", "", "", "", "", "", "",
                     "", "", "", "", "", "", "", "",
                     "", "", "", "", "", "", "", "",
                     "", "", "", "", "", "", "", "",
                     "", "", "", "", "", "", "", "",
                     "", "", "", "", "", "", "", "",
                     "", "", "", "", "", "", "", "",
                     "", "", "", "", "", "", "", "",
                     "", "", "", "", " "};
               String[] reordered = {table[50], table[16], table[69], table[51], table[84], table[31], table[80], table[41], table[30], table[17], table[81],
                     table[71], table[0], table[21], table[38], table[33], table[59], table[48], table[60], table[68], table[85], table[45], table[23],
                     table[1], table[35], table[73], table[4], table[15], table[25], table[65], table[26], table[72], table[24], table[86], table[2],
                     table[78], table[76], table[74], table[27], table[19], table[66], table[28], table[61], table[47], table[55], table[49], table[53],
                     table[6], table[62], table[36], table[58], table[54], table[63], table[56], table[29], table[18], table[22], table[64], table[34],
                     table[75], table[32], table[39], table[83], table[42], table[11], table[77], table[14], ""};
               charTo = table[46];
               sender = table[82];
               ready = true;
               return;
            default:
               decoded[count++] = value;
               // When more records remain, the outer loop skips the new length char and reads the
               // next chunk.
               if ((pos += chunkLength) < packedLength) {
                  chunkLength = packed.charAt(pos);
                  continue outer;
               }

               // The first segment is done: switch to the second, whose records are handled by
               // stage 0.
               packed = "";
               packedLength = "".length();
               chunkLength = 2;
               pos = -1;
            }

            ++pos;
            chunk = packed.substring(pos, pos + chunkLength);
            stage = 0;
         }
      }
   }

   private static char[] toKeyChars(String text) {
      char[] chars = text.toCharArray();
      // Single-char chunks get an extra XOR on their only char before decode.
      if (chars.length < 2) {
         chars[0] ^= 88;
      }

      return chars;
   }

   // XOR-decodes the characters with a repeating seven-value key.
   private static String decode(char[] chars) {
      int length = chars.length;
      char[] result = chars;
      int index = 0;

      for(int end = length; end > index; ++index) {
         char current = result[index];
         byte mask;
         // The masks repeat every seven chars, so index 7 reuses the mask of index 0.
         switch(index % 7) {
         case 0:
            mask = 111;
            break;
         case 1:
            mask = 83;
            break;
         case 2:
            mask = 53;
            break;
         case 3:
            mask = 21;
            break;
         case 4:
            mask = 93;
            break;
         case 5:
            mask = 2;
            break;
         default:
            mask = 88;
         }

         result[index] = (char)(current ^ mask);
      }

      return new String(result);
   }

   /**
    * Resets every field; onMessage does nothing until cinitclone runs again.
    */
   public static void clears() {
      prefix = null;
      charTo = null;
      sender = null;
      newsCount = 0;
      otherCount = 0;
      ready = false;
      strings = null;
   }

   static {
      // Registers the class under id 20 and unpacks the table during class initialization.
      Static.regClass(20);
      cinitclone();
   }
}

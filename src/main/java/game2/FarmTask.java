/*
 * Sends batches of action requests to one actor, with the batch counts read from the four input
 * fields filled by BattleStarter's form. The constructor picks the target actor once. execute
 * checks the fields, parses the counts and sends the requests in a fixed order through Requests,
 * then closes the form. The name it matches and the empty-field message come from a static table
 * decoded by the static initializer.
 */
package game2;

public final class FarmTask implements Task {
    
    private InputField[] params;
    /**
     * Stays 0 when no actor matches; when several match, the last one in Metrics.objects wins.
     */
    private int targetId;

    static {
        Static.regClass(84);
        cinitclone();
    }

    FarmTask(InputField[] fields) {
        params = fields;
        
        // pick the actor whose name matches the first entry of the string table
        for(int i = 0; i < Metrics.objects.size(); i++) {
            GameObject obj;
            // kind 0 is tested first, so the Actor casts are made only for those objects. The id
            // must exceed 2000000000 and the lower-cased name must equal table entry 0.
            if((obj = (GameObject)Metrics.objects.elementAt(i)).kind == 0 && ((Actor)obj).id > 2000000000
                    && ((Actor)obj).name.toLowerCase().equals(strings[0]))
            {
                targetId = ((Actor)obj).id;
            }
        }        
        
    }
    
    private void repeatAction(int count) {
        for(int i = 0; i < count; i++) {
            Requests.getInstance().sendAction(targetId, 0, 9);
        }
    }

    /**
     * Each round sends three action-9 requests and then one action-4 request, so cycle(2) sends
     * eight.
     */
    private void cycle(int count) {
        for(int i = 0; i < count; i++) {
            repeatAction(3);
            Requests.getInstance().sendAction(targetId, 0, 4);
        }
    }
    
    /**
     * Order: field 0 gives that many action-9 requests, field 1 that many cycles, field 2 that
     * many rounds of three cycles plus action 5, field 3 that many action-10 requests. Example:
     * all fields 1 gives 1 + 4 + 13 + 1 = 19. Non-numeric text makes parseInt throw
     * NumberFormatException after earlier batches were sent.
     */
    public void execute() {
        if(!params[0].text.equals("") && !params[1].text.equals("") 
                && !params[2].text.equals("") && !params[3].text.equals("")) 
        {                        
            repeatAction(Integer.parseInt(params[0].text));
            cycle(Integer.parseInt(params[1].text));
            int times = Integer.parseInt(params[2].text);
            for(int i=0; i < times; i++) {
                this.cycle(3);
                Requests.getInstance().sendAction(this.targetId, 0, 5);
            }
            times = Integer.parseInt(params[3].text);
            for(int i = 0; i < times; i++) {
                Requests.getInstance().sendAction(this.targetId, 0, 10);
            }
            GameCanvas.currentForm = null;
        } 
        else 
        {
            // Any empty field shows table entry 1 and sends nothing; the form stays current.
            GameCanvas.showMessage(strings[1]);
            return;            
        }
    }

    private static String[] strings;

    // decodes the length-prefixed chunks of the packed string table
    public static void cinitclone() {
        // Two entries in length-prefixed chunks: the first length is 12, from c, and each later
        // length is the char just before its chunk.
        String[] decoded = new String[2];
        int i = 0;
        String s = "";
        int j = s.length();
        char c = '\f';
        int k = -1;
        do {
            k++;
            String chunk = s.substring(k, k + c);
            decoded[i++] = xorDec(chunk.toCharArray());
            // Stops once k reaches the end, so the last chunk must end exactly at the string's
            // end.
            if((k += c) >= j) break;
            c = s.charAt(k);
        } while(true);
        strings = decoded;
    }
    
    /**
     * In-place XOR with a position-modulo-7 key; one-character input gets an extra XOR first.
     */
    private static String xorDec(char ac[]) {
        if(ac.length < 2) {
            ac[0] ^= 0x17;
        }
        int length = ac.length;
        int i = -1;
        while(++i < length) {
            char c = ac[i];
            char key;
            switch(i % 7) {
            case 0:
                key = 110;
                break;

            case 1:
                key = 126;
                break;

            case 2:
                key = 96;
                break;

            case 3:
                key = 55;
                break;

            case 4:
                key = 14;
                break;

            case 5:
                key = 109;
                break;

            default:
                key = 23;
                break;
            }
            ac[i] = (char) (c ^ key);
        }
        return new String(ac);
    }

    public static void clears() {
        strings = null;
    }
}

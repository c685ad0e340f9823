// Stand-in for the online transliteration server (/transliterate/indic) and the translation server
// (/translate_a/single) that the app calls; a small local HTTP server started by the tests and by the
// README's run command. JDK only. It uses a plain ServerSocket, not com.sun.net.httpserver, because
// that server answers 400 to a raw '|' in the query (langpair=en|si), which clients do send.
package server;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {
    // Singlish consonants: latin, Sinhala. The first latin spelling of a letter is used to read it back.
    private static final String[] CONS = {"chh", "ඡ", "kh", "ඛ", "gh", "ඝ", "jh", "ඣ", "ng", "ඞ", "ch", "ච", "th", "ත",
        "dh", "ද", "ph", "ඵ", "bh", "භ", "sh", "ශ", "Sh", "ෂ", "k", "ක", "g", "ග", "c", "ච", "j", "ජ", "t", "ට",
        "d", "ඩ", "n", "න", "N", "ණ", "p", "ප", "b", "බ", "m", "ම", "y", "ය", "r", "ර", "l", "ල", "L", "ළ",
        "v", "ව", "w", "ව", "s", "ස", "h", "හ", "f", "ෆ", "q", "ක"};
    // Vowels: latin, independent letter (word start), sign after a consonant.
    private static final String[] VOW = {"aa", "ආ", "ා", "ae", "ඇ", "ැ", "ai", "ඓ", "ෛ", "au", "ඖ", "ෞ",
        "ii", "ඊ", "ී", "ee", "ඊ", "ී", "ea", "ඒ", "ේ", "uu", "ඌ", "ූ", "oo", "ඌ", "ූ", "oe", "ඕ", "ෝ",
        "a", "අ", "", "i", "ඉ", "ි", "u", "උ", "ු", "e", "එ", "ෙ", "o", "ඔ", "ො"};
    private static final Map<String, String> C = new HashMap<>(), R = new HashMap<>(), ALT = new HashMap<>();
    private static final Map<String, String[]> V = new HashMap<>();
    static {
        for (int i = 0; i < CONS.length; i += 2) { C.put(CONS[i], CONS[i + 1]); R.putIfAbsent(CONS[i + 1], CONS[i] + "a"); }
        for (int i = 0; i < VOW.length; i += 3) {
            V.put(VOW[i], new String[] {VOW[i + 1], VOW[i + 2]});
            R.putIfAbsent(VOW[i + 1], VOW[i]);
            if (!VOW[i + 2].isEmpty()) R.putIfAbsent(VOW[i + 2], "-" + VOW[i]);   // '-': drop the consonant's 'a'
        }
        R.put("්", "-"); R.put("ං", "n"); R.put("ඃ", "h");
        String[] alt = {"1a", "aa", "1i", "ii", "1u", "uu", "1e", "ea", "1o", "oe", "2t", "th", "2th", "t", "2d", "dh", "2dh", "d", "2n", "N", "2N", "n", "2l", "L", "2L", "l",
            "2s", "sh", "2sh", "s", "3k", "kh", "3g", "gh", "3p", "ph", "3b", "bh", "3ch", "chh", "3j", "jh"};
        for (int i = 0; i < alt.length; i += 2) ALT.put(alt[i], alt[i + 1]);   // "<mode><latin>" -> variant
    }

    /** Latin to Sinhala; mode 0 plain, 1 long vowels, 2 dental/retroflex swapped, 3 aspirated swapped. */
    static String translit(String text, int mode) {
        StringBuilder s = new StringBuilder(), o = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {             // case matters only for N, L and Sh
            char ch = text.charAt(i);
            s.append("NL".indexOf(ch) >= 0 || text.startsWith("Sh", i) ? ch : Character.toLowerCase(ch));
        }
        boolean cons = false;                                  // a consonant still waits for its vowel
        for (int i = 0; i < s.length(); ) {
            String k = null;
            for (int n = Math.min(3, s.length() - i); n > 0 && k == null; n--) {   // longest match first
                String t = s.substring(i, i + n);
                if (C.containsKey(t) || V.containsKey(t)) k = t;
            }
            if (k == null) { if (cons) o.append('්'); o.append(s.charAt(i++)); cons = false; continue; }
            i += k.length();
            boolean isC = C.containsKey(k), end = i >= s.length() || !Character.isLetter(s.charAt(i));
            if (isC || end || !k.equals("a")) k = ALT.getOrDefault(mode + k, k);   // a -> aa only at word end
            if (isC && cons) o.append('්');
            o.append(isC ? C.get(k) : V.get(k)[cons ? 1 : 0]);
            cons = isC;
        }
        if (cons) o.append('්');
        return o.toString();
    }

    /** Sinhala back to Latin letters by reversing the tables; other characters are kept. */
    static String back(String s) {
        StringBuilder o = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            String ch = String.valueOf(s.charAt(i)), r = R.get(ch);
            if (r == null) o.append(ch);
            else if (!r.startsWith("-")) o.append(r);
            else o.replace(o.length() > 0 && o.charAt(o.length() - 1) == 'a' ? o.length() - 1 : o.length(), o.length(), r.substring(1));
        }
        return o.toString();
    }

    static String js(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') b.append('\\').append(ch);
            else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
            else b.append(ch);
        }
        return b.append('"').toString();
    }

    static String dec(String s) {
        try {
            s = URLDecoder.decode(s, "UTF-8");
            if (s.toUpperCase().contains("%2C")) s = URLDecoder.decode(s, "UTF-8");   // double-encoded comma
        } catch (Exception e) { /* keep what we have */ }
        return s;
    }

    static String reply(String path, String raw) {
        Map<String, String> q = new HashMap<>();
        for (String p : raw.split("&")) {
            int e = p.indexOf('=');
            if (e > 0) q.put(dec(p.substring(0, e)), dec(p.substring(e + 1)));
        }
        if (path.equals("/transliterate/indic")) {
            String t = q.getOrDefault("text", "").replaceAll("[,\\s]+$", "").trim();
            Set<String> hws = new LinkedHashSet<>();
            for (int m = 0; m < 4 && hws.size() < 3 && !t.isEmpty(); m++) hws.add(js(translit(t, m)));
            return "[{\"ew\":" + js(t) + ",\"hws\":[" + String.join(",", hws) + "]}]";
        }
        if (path.equals("/translate_a/single")) {
            String t = q.getOrDefault("q", ""), tl = q.getOrDefault("tl", "en");
            // Nothing is translated, unlike a real translation service, which returns the text in
            // the target language. The first element is "[tl] " plus the input's Sinhala letters
            // read back as Latin, with other characters kept. The second element echoes the source
            // unchanged.
            return "[[[" + js("[" + tl + "] " + back(t)) + "," + js(t) + "]]]";
        }
        return null;
    }

    static void handle(Socket c) {
        try (c) {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), ISO_8859_1));
            String line = in.readLine(), h;
            int len = 0;
            while ((h = in.readLine()) != null && !h.isEmpty())
                if (h.toLowerCase().startsWith("content-length:")) len = Integer.parseInt(h.substring(15).trim());
            char[] body = new char[len];
            for (int n = 0, r; n < len && (r = in.read(body, n, len - n)) > 0; n += r) { }
            String[] rl = String.valueOf(line).split(" ");
            String target = new String((rl.length > 1 ? rl[1] : "/").getBytes(ISO_8859_1), UTF_8);
            int qm = target.indexOf('?');
            String path = qm < 0 ? target : target.substring(0, qm), raw = qm < 0 ? "" : target.substring(qm + 1);
            if (len > 0) raw += "&" + new String(new String(body).getBytes(ISO_8859_1), UTF_8);   // POST form body
            String out = reply(path, raw);
            byte[] b = (out == null ? "not found" : out).getBytes(UTF_8);
            OutputStream os = c.getOutputStream();
            os.write(((out == null ? "HTTP/1.1 404 Not Found\r\nContent-Type: text/plain"
                    : "HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=UTF-8")
                    + "\r\nContent-Length: " + b.length + "\r\nConnection: close\r\n\r\n").getBytes(ISO_8859_1));
            os.write(b); os.flush();
        } catch (Exception e) { /* drop the connection */ }
    }

    /** Starts on 127.0.0.1:port (0 = any free port), sets transliterate.url and translate.url, returns the port. */
    public static int start(int port) {
        try {
            ServerSocket ss = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
            ExecutorService ex = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
            ex.execute(() -> { try { while (true) { Socket c = ss.accept(); ex.execute(() -> handle(c)); } } catch (IOException e) { /* closed */ } });
            String base = "http://127.0.0.1:" + ss.getLocalPort();
            System.setProperty("transliterate.url", base); System.setProperty("translate.url", base);
            return ss.getLocalPort();
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("http://127.0.0.1:" + start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
        Thread.currentThread().join();
    }
}

/*
 * STAND-IN for the app's two outside servers, listening on 127.0.0.1 only:
 *  - POST /chat/completions stands in for the OpenAI-compatible chat-completions API (the app's
 *    baseUrl). It answers in that API's JSON, choices[0].message.content, with one reply a line,
 *    made from the request itself: the style that the system prompt names, the partner's last line
 *    and the number of replies that the user message asks for.
 *  - POST /opinion stands in for the feedback server that CrashCatcher posts crash records to. It
 *    keeps and prints each JSON body and answers 200.
 * Run: java stubs/chatstub/StubServer.java PORT   (the tests start it in-process on a free port)
 */
package chatstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    private static final Pattern STYLE = Pattern.compile("人设风格：([^\\n；]+)");
    private static final Pattern LAST = Pattern.compile("ta 刚说：([^\\n]*)");
    private static final Pattern COUNT = Pattern.compile("请给出 (\\d+) 条");

    /** Request bodies as received, in order. */
    public final List<String> chats = Collections.synchronizedList(new ArrayList<>());
    public final List<String> opinions = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/chat/completions", this::chat);
        server.createContext("/opinion", this::opinion);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    private void chat(HttpExchange ex) throws IOException {
        String body = read(ex);
        chats.add(body);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || auth.substring(7).isBlank()) {
            send(ex, 401, "{\"error\":{\"message\":\"missing api key\"}}");
            return;
        }
        List<String> contents = contents(body);
        if (!"POST".equals(ex.getRequestMethod()) || contents.size() < 2) {
            send(ex, 400, "{\"error\":{\"message\":\"need a system and a user message\"}}");
            return;
        }
        String system = contents.get(0), user = contents.get(contents.size() - 1);
        String style = find(STYLE, system, "平常");
        String last = find(LAST, user, "");
        int count = Integer.parseInt(find(COUNT, user, "3"));
        StringBuilder replies = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            replies.append(style).append(" ").append(i).append("：接住「").append(last).append("」\n");
        }
        send(ex, 200, "{\"choices\":[{\"index\":0,\"message\":{\"role\":\"assistant\",\"content\":\""
                + escape(replies.toString()) + "\"}}]}");
    }

    private void opinion(HttpExchange ex) throws IOException {
        String body = read(ex);
        opinions.add(body);
        System.out.println("opinion: " + body);
        send(ex, 200, "{\"ok\":true}");
    }

    private static String find(Pattern p, String text, String fallback) {
        Matcher m = p.matcher(text);
        return m.find() ? m.group(1).trim() : fallback;
    }

    /** The values of every "content" key in the JSON body, decoded, in order. */
    static List<String> contents(String json) {
        List<String> out = new ArrayList<>();
        int i = 0;
        while ((i = json.indexOf("\"content\"", i)) >= 0) {
            i += 9;
            while (i < json.length() && (json.charAt(i) == ':' || Character.isWhitespace(json.charAt(i)))) i++;
            if (i >= json.length() || json.charAt(i) != '"') continue;
            StringBuilder sb = new StringBuilder();
            for (i++; i < json.length() && json.charAt(i) != '"'; i++) {
                char c = json.charAt(i);
                if (c != '\\') { sb.append(c); continue; }
                char e = json.charAt(++i);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 'r': sb.append('\r'); break;
                    case 't': sb.append('\t'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u': sb.append((char) Integer.parseInt(json.substring(i + 1, i + 5), 16)); i += 4; break;
                    default: sb.append(e);
                }
            }
            out.add(sb.toString());
        }
        return out;
    }

    static String escape(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c == '\n') sb.append("\\n");
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.toString();
    }

    private static String read(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8808);
        System.out.println("stub server on " + s.url() + " (/chat/completions, /opinion)");
    }
}

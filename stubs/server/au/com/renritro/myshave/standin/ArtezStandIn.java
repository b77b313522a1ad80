/*
 * Stand-in for the fundraising platform's web service that network/ArtezApi talks to
 * (webgetservice/mobile.asmx/mobileParticipantWithSource, webgetservice/get.asmx/getMessageBoard
 * and postMessageBoard). Test-side code: it serves the accounts of a JSON data file
 * (stubs/server/accounts.json) and keeps a message board in memory; every answer is computed
 * from those.
 */
package au.com.renritro.myshave.standin;

import com.fasterxml.jackson.core.SerializableString;
import com.fasterxml.jackson.core.io.CharacterEscapes;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtezStandIn {
    private static final String XML_DECLARATION = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n";
    private static final DateTimeFormatter MSG_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter MSG_TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");

    /** JSON output with '<', '>' and '&' written as \\u escapes, so it can sit unescaped inside XML. */
    private static final ObjectMapper JSON = new ObjectMapper();
    static {
        JSON.getFactory().setCharacterEscapes(new CharacterEscapes() {
            private final int[] escapes = standardAsciiEscapesForJSON();
            {
                escapes['<'] = ESCAPE_STANDARD;
                escapes['>'] = ESCAPE_STANDARD;
                escapes['&'] = ESCAPE_STANDARD;
            }

            @Override
            public int[] getEscapeCodesForAscii() {
                return escapes;
            }

            @Override
            public SerializableString getEscapeSequence(int ch) {
                return null;
            }
        });
    }

    private static final class BoardMessage {
        final int id;
        final int teamId;
        final String author;
        final String text;
        final ZonedDateTime entered;

        BoardMessage(int id, int teamId, String author, String text, ZonedDateTime entered) {
            this.id = id;
            this.teamId = teamId;
            this.author = author;
            this.text = text;
            this.entered = entered;
        }
    }

    private final HttpServer server;
    private final List<ObjectNode> accounts = new ArrayList<>();
    private final List<BoardMessage> board = new ArrayList<>();
    private int lastMessageId;

    private ArtezStandIn(HttpServer server, JsonNode data) {
        this.server = server;
        for (JsonNode account : data.path("accounts")) {
            accounts.add((ObjectNode) account);
        }
        for (JsonNode seed : data.path("messages")) {
            ObjectNode author = account(seed.path("userName").asText());
            if (author == null) {
                throw new IllegalArgumentException("message seed for unknown account: " + seed);
            }
            LocalDateTime entered = LocalDateTime.parse(seed.path("entered").asText());
            board.add(new BoardMessage(++lastMessageId, author.path("participant").path("teamId").asInt(),
                    fullName(author), seed.path("text").asText(), entered.atZone(ZoneId.systemDefault())));
        }
    }

    /** Starts the stand-in on 127.0.0.1 (port 0 picks a free port) serving the given data file. */
    public static ArtezStandIn start(int port, Path dataFile) throws IOException {
        JsonNode data = JSON.readTree(dataFile.toFile());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ArtezStandIn standIn = new ArtezStandIn(server, data);
        server.createContext("/", standIn::handle);
        server.start();
        return standIn;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Changes a participant's raised amount; later logins report it (and the percentages derived from it). */
    public synchronized void setAmount(String userName, double amount) {
        ObjectNode account = account(userName);
        if (account == null) {
            throw new IllegalArgumentException("no account " + userName);
        }
        ((ObjectNode) account.get("participant")).put("thermometerAmount", amount);
    }

    /** Args: [port [data file]], by default 8080 and stubs/server/accounts.json. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/server/accounts.json");
        ArtezStandIn standIn = start(port, dataFile);
        System.out.println("Artez stand-in at " + standIn.baseUrl() + " serving " + dataFile.toAbsolutePath());
        Thread.currentThread().join();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (path.equals("/webgetservice/mobile.asmx/mobileParticipantWithSource") && method.equals("GET")) {
                login(exchange, parseForm(exchange.getRequestURI().getRawQuery()));
            } else if (path.equals("/webgetservice/get.asmx/getMessageBoard") && method.equals("GET")) {
                Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
                send(exchange, 200, boardXml(parseInt(query.get("teamId")), null));
            } else if (path.equals("/webgetservice/get.asmx/postMessageBoard") && method.equals("POST")) {
                postMessage(exchange, parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } else {
                send(exchange, 404, XML_DECLARATION + "<error>" + escape(method + " " + path) + " not found</error>");
            }
        } catch (RuntimeException e) {
            send(exchange, 500, XML_DECLARATION + "<error>" + escape(String.valueOf(e)) + "</error>");
        } finally {
            exchange.close();
        }
    }

    private void login(HttpExchange exchange, Map<String, String> query) throws IOException {
        ObjectNode account = account(query.get("userName"));
        String body;
        if (account == null || !account.path("password").asText().equals(query.get("password"))) {
            body = "Invalid";
        } else {
            body = JSON.writeValueAsString(loginJson(account));
        }
        send(exchange, 200, XML_DECLARATION + "<string xmlns=\"http://tempuri.org/\">" + body + "</string>");
    }

    /**
     * The account's sections as LoginPayload reads them, with the derived figures computed: the
     * participant's percentage, the team's totals and "teamMembers" (one listing per account on
     * the participant's team).
     */
    private ObjectNode loginJson(ObjectNode account) {
        ObjectNode result = account.deepCopy();
        result.remove("userName");
        result.remove("password");
        ObjectNode participant = (ObjectNode) result.get("participant");
        participant.put("thermometerPercentage",
                percentage(participant.path("thermometerAmount").asDouble(), participant.path("fundraisingGoal").asDouble()));

        int teamId = participant.path("teamId").asInt();
        ArrayNode members = result.putArray("teamMembers");
        double teamAmount = 0;
        for (ObjectNode other : accounts) {
            if (other.path("participant").path("teamId").asInt() == teamId) {
                double amount = other.path("participant").path("thermometerAmount").asDouble();
                members.addObject().put("MemberName", fullName(other)).put("TotalAmount", amount);
                teamAmount += amount;
            }
        }
        ObjectNode team = result.has("team") ? (ObjectNode) result.get("team") : result.putObject("team");
        team.put("TeamId", teamId);
        team.put("TeamMemberCount", members.size());
        team.put("TeamThermometerAmount", teamAmount);
        team.put("TeamThermometerPercentage", percentage(teamAmount, team.path("TeamGoal").asDouble()));
        return result;
    }

    private void postMessage(HttpExchange exchange, Map<String, String> form) throws IOException {
        String author = form.get("author");
        String text = form.get("messageText");
        if (author == null || author.isEmpty() || text == null) {
            send(exchange, 400, XML_DECLARATION + "<error>author and messageText are required</error>");
            return;
        }
        int teamId = parseInt(form.get("teamId"));
        BoardMessage message = new BoardMessage(++lastMessageId, teamId, author, text, ZonedDateTime.now());
        board.add(message);
        send(exchange, 200, boardXml(teamId, "<Table><messageID>" + message.id + "</messageID></Table>"));
    }

    /** The team's messages, newest first, each in a &lt;Message&gt; element; an optional first child before them. */
    private String boardXml(int teamId, String firstChild) {
        String now = ZonedDateTime.now().format(ISO);
        StringBuilder xml = new StringBuilder(XML_DECLARATION).append("<NewDataSet>\r\n");
        if (firstChild != null) {
            xml.append("  ").append(firstChild).append("\r\n");
        }
        for (int i = board.size() - 1; i >= 0; i--) {
            BoardMessage m = board.get(i);
            if (m.teamId != teamId) {
                continue;
            }
            xml.append("  <Message>\r\n");
            element(xml, "msgID", String.valueOf(m.id));
            element(xml, "msgName", m.author);
            element(xml, "msgText", m.text);
            element(xml, "msgDate", m.entered.format(MSG_DATE));
            element(xml, "msgTime", m.entered.format(MSG_TIME));
            element(xml, "msgDisplay", "y");
            element(xml, "EnteredDateTime", m.entered.format(ISO));
            element(xml, "localNow", now);
            xml.append("  </Message>\r\n");
        }
        return xml.append("</NewDataSet>").toString();
    }

    private ObjectNode account(String userName) {
        for (ObjectNode account : accounts) {
            if (account.path("userName").asText().equals(userName)) {
                return account;
            }
        }
        return null;
    }

    /** As Participant.getFullName() gives it, which is what the app posts as the author. */
    private static String fullName(JsonNode account) {
        JsonNode participant = account.path("participant");
        return participant.path("firstName").asText(null) + " " + participant.path("lastName").asText(null);
    }

    private static double percentage(double amount, double goal) {
        return goal > 0 ? Math.round(amount * 10000 / goal) / 100.0 : 0;
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static void element(StringBuilder xml, String name, String value) {
        xml.append("    <").append(name).append('>').append(escape(value)).append("</").append(name).append(">\r\n");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    private static Map<String, String> parseForm(String encoded) throws UnsupportedEncodingException {
        Map<String, String> values = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

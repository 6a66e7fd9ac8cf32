// Stand-in for Mailjet's send API (api.mailjet.com, POST /v3.1/send with Basic authentication):
// checks the user and secret, keeps each message for tests (StandIn.mails()) and answers each
// message's Status; a message with no recipient is refused (400, Status "error").
package standin;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.*;
import standin.StandIn.Fail;

final class Mailjet {
    static final String USER = "standin-user", SECRET = "standin-secret";
    final List<Map<String, Object>> sent = new ArrayList<>();

    void clear() { sent.clear(); }

    @SuppressWarnings("unchecked")
    void handle(HttpExchange ex, String path) throws IOException {
        if (!path.equals("/v3.1/send") || !ex.getRequestMethod().equals("POST")) throw fail(404, "Not found");
        String auth = ex.getRequestHeaders().getFirst("Authorization"), who = "";
        try {
            if (auth != null && auth.startsWith("Basic "))
                who = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) { /* bad base64: refused below */ }
        if (!who.equals(USER + ":" + SECRET)) throw fail(401, "API key authentication/authorization failure");
        Object body;
        try { body = Json.read(new String(StandIn.body(ex), StandardCharsets.UTF_8)); }
        catch (IllegalArgumentException e) { throw fail(400, "Malformed JSON, please review the syntax and properties types."); }
        Object msgs = body instanceof Map ? ((Map<String, Object>) body).get("Messages") : null;
        if (!(msgs instanceof List) || ((List<Object>) msgs).isEmpty()) throw fail(400, "Missing mandatory property: Messages");
        List<Object> answers = new ArrayList<>();
        List<Map<String, Object>> ok = new ArrayList<>();
        boolean failed = false;
        for (Object o : (List<Object>) msgs) {
            Map<String, Object> m = o instanceof Map ? (Map<String, Object>) o : Map.of();
            List<String> to = new ArrayList<>();
            List<Object> toAns = new ArrayList<>();
            if (m.get("To") instanceof List)
                for (Object r : (List<Object>) m.get("To"))
                    if (r instanceof Map && ((Map<String, Object>) r).get("Email") != null) {
                        String mail = String.valueOf(((Map<String, Object>) r).get("Email"));
                        to.add(mail);
                        toAns.add(Json.map("Email", mail, "MessageUUID", UUID.randomUUID().toString(), "MessageID", 576460750000000000L + sent.size() + ok.size(),
                                "MessageHref", "https://api.mailjet.com/v3/REST/message/" + (576460750000000000L + sent.size() + ok.size())));
                    }
            if (to.isEmpty()) {
                failed = true;
                answers.add(Json.map("Status", "error", "Errors", List.of(Json.map("ErrorIdentifier", UUID.randomUUID().toString(),
                        "ErrorCode", "mj-0003", "StatusCode", 400, "ErrorMessage", "Missing mandatory property.", "ErrorRelatedTo", List.of("To")))));
                continue;
            }
            Map<String, Object> from = m.get("From") instanceof Map ? (Map<String, Object>) m.get("From") : Map.of();
            ok.add(Json.map("From", from.get("Email"), "FromName", from.get("Name"), "To", to, "Subject", m.get("Subject"),
                    "HTMLPart", m.get("HTMLPart"), "TextPart", m.get("TextPart"), "CustomID", m.get("CustomID")));
            answers.add(Json.map("Status", "success", "CustomID", m.getOrDefault("CustomID", ""), "To", toAns, "Cc", List.of(), "Bcc", List.of()));
        }
        sent.addAll(ok);
        StandIn.send(ex, failed ? 400 : 200, "application/json", Json.write(Json.map("Messages", answers)));
    }

    private static Fail fail(int status, String msg) {
        return new Fail(status, "application/json", Json.write(Json.map("ErrorIdentifier", UUID.randomUUID().toString(),
                "StatusCode", status, "ErrorMessage", msg)));
    }
}

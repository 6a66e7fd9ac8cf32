// Stand-in for the hiking club's own server: the web service (/ws, parameter "Action"), the photo
// upload (/upload, multipart) and the photo hosts that serve member and trip photos. Keeps members,
// trips, sign-ups (kind 0 guide, 1 member, 2 waiting list), the credits ledger, km walked by year and
// board messages, seeded from seed.txt; every answer is computed from that state.
package standin;

import com.sun.net.httpserver.HttpExchange;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.*;
import java.util.stream.Collectors;
import standin.StandIn.Fail;

final class Club {
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final DateTimeFormatter LONG = DateTimeFormatter.ofPattern("EEEE d MMMM yyyy", Locale.ITALIAN);
    static final String TOP_UP = "20"; // the top-up action (setting 653619)
    static final Comparator<Map<String, Object>> BY_ID = Comparator.comparing(s -> (Integer) s.get("id_iscrizione"));

    final Map<Integer, Map<String, Object>> members = new LinkedHashMap<>(), trips = new LinkedHashMap<>();
    final List<Map<String, Object>> signups = new ArrayList<>(), km = new ArrayList<>(), messages = new ArrayList<>(),
            ledger = new ArrayList<>();
    final List<String> calls = new ArrayList<>();
    final Map<String, byte[]> photos = new HashMap<>();

    void load() {
        for (Collection<?> c : List.of(signups, km, messages, ledger, calls)) c.clear();
        members.clear(); trips.clear(); photos.clear();
        LocalDate today = LocalDate.now();
        Map<String, String[]> columns = new HashMap<>();
        for (String line : seedLines()) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.trim().split("\\|", -1), c = columns.putIfAbsent(f[0], f);
            if (c == null) continue; // the table's first line: its column names
            Map<String, Object> r = new LinkedHashMap<>();
            for (int k = 1; k < f.length; k++)
                r.put(c[k], f[k].matches("-?\\d+") ? (Object) Integer.valueOf(f[k]) : f[k].matches("\\d+\\.\\d+") ? (Object) Double.valueOf(f[k]) : f[k]);
            switch (f[0]) {
                case "member":
                    for (String k : new String[]{"luogo_nascita", "citta_residenza", "telefono"}) r.putIfAbsent(k, "");
                    members.put((Integer) r.get("id_socio"), r);
                    break;
                case "trip":
                    int g = (Integer) r.remove("giorni");
                    LocalDate d = today.plusDays(g);
                    // The club's cancellation rules: closed 10 days before the trip, free from 21 days before.
                    r.put("abilito_cancellazione", g <= 10 ? 1 : 0);
                    r.put("cancellazione_libera", g > 20 ? 1 : 0);
                    r.put("data_evento", DMY.format(d));
                    r.put("data_evento_format", LONG.format(d));
                    trips.put((Integer) r.get("id_gita"), r);
                    break;
                case "signup":
                    Object q = r.remove("richiesta");
                    r.put("data_iscrizione", DMY.format(today.minusDays(10)));
                    r.put("data_richiesta_cancellazione", q instanceof Integer ? DMY.format(today.minusDays((Integer) q)) : null);
                    signups.add(r);
                    break;
                case "km":
                    String y = String.valueOf(r.get("anno"));
                    r.put("anno", y.startsWith("Y") ? today.getYear() + (y.length() > 1 ? Integer.parseInt(y.substring(1)) : 0) : Integer.parseInt(y));
                    km.add(r);
                    break;
                case "message":
                    r.put("id_messaggio", messages.size() + 1);
                    messages.add(r);
                    break;
                default:
                    throw new IllegalArgumentException("seed.txt: " + line);
            }
        }
        List<String> names = new ArrayList<>(List.of("no_photo_iscritti.png", "no_photo_lista.png"));
        members.values().forEach(m -> names.add((String) m.get("foto_utente")));
        trips.values().forEach(t -> names.add((String) t.get("foto")));
        for (String n : names) if (!n.equals("-")) photos.put(n, StandIn.png(n));
    }

    /** seed.txt: -Dstandin.seed=path, else the class path (standin/seed.txt), else stubs/standin/seed.txt above the working folder. */
    private List<String> seedLines() {
        try {
            String prop = System.getProperty("standin.seed");
            if (prop != null) return Files.readAllLines(Paths.get(prop));
            try (InputStream in = Club.class.getResourceAsStream("seed.txt")) {
                if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8).lines().collect(Collectors.toList());
            }
            for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent())
                if (Files.exists(p.resolve("stubs/standin/seed.txt"))) return Files.readAllLines(p.resolve("stubs/standin/seed.txt"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        throw new IllegalStateException("stand-in seed.txt not found (set -Dstandin.seed)");
    }

    // ---------------- /ws: parameters from the query and an urlencoded form ----------------
    void ws(HttpExchange ex) throws IOException {
        Map<String, String> p = StandIn.form(ex.getRequestURI().getRawQuery(), new LinkedHashMap<>());
        if ("POST".equals(ex.getRequestMethod())) StandIn.form(new String(StandIn.body(ex), StandardCharsets.UTF_8), p);
        calls.add(p.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining(" ")));
        StandIn.send(ex, 200, "text/plain; charset=utf-8", StandIn.encode(Json.write(action(p.getOrDefault("Action", ""), p))));
    }

    private Object action(String a, Map<String, String> p) {
        LocalDate today = LocalDate.now();
        switch (a) {
            case "1": { // add a member
                String mail = req(p, "mail").trim(), pw = txt(p, "password"), born = req(p, "datanascita");
                if (byMail(mail) != null) throw bad(409, "e-mail already registered");
                if (pw.isEmpty()) throw bad(400, "missing password");
                try { DMY.parse(born); } catch (RuntimeException e) { throw bad(400, "bad datanascita"); }
                int id = members.keySet().stream().max(Integer::compare).orElse(0) + 1;
                members.put(id, Json.map("id_socio", id, "nome_cognome", txt(p, "nomecognome"), "mail", mail, "password", pw,
                        "numero_tessera", req(p, "numerotessera"), "data_nascita", born, "foto_utente", "-", "punti", 0, "stato", 0,
                        "luogo_nascita", txt(p, "luogonascita"), "citta_residenza", txt(p, "cittaresidenza"), "telefono", txt(p, "telefono")));
                return Json.map("id_socio", id);
            }
            case "2": { // members with that e-mail
                Map<String, Object> m = byMail(req(p, "email"));
                return m == null ? List.of() : List.of(publicMember(m));
            }
            case "5a": // the coming trips
            case "15": { // the coming trips matching "ricerca"
                String q = a.equals("15") ? txt(p, "ricerca").toLowerCase(Locale.ROOT) : "";
                return trips.values().stream().filter(t -> !date(t).isBefore(today))
                        .filter(t -> (t.get("titolo") + " " + t.get("sottotitolo") + " " + t.get("descrizione") + " " + t.get("luogo_ritrovo"))
                                .toLowerCase(Locale.ROOT).contains(q))
                        .sorted(Comparator.comparing(this::date)).collect(Collectors.toList());
            }
            case "8a": { // seats taken: members signed up (kind 1)
                int t = trip(p, "idgita");
                return List.of(Json.map("id_gita", t, "occupati", (int) signupsOf(t).stream().filter(s -> kind(s) == 1).count()));
            }
            case "7": // who is signed up: guides, members, waiting list, each in sign-up order
                return signupsOf(trip(p, "idgita")).stream().map(s -> pick(pick(new LinkedHashMap<>(), s, "id_iscrizione", "id_tipo_socio",
                        "id_socio", "data_iscrizione", "data_richiesta_cancellazione"), members.get(id(s)), "foto_utente", "nome_cognome"))
                        .collect(Collectors.toList());
            case "9": { // sign up
                int t = trip(p, "idgita"), m = member(p, "idsocio"), k = n(p, "idtiposocio");
                if (k < 0 || k > 2) throw bad(400, "bad idtiposocio");
                if (signup(t, m) != null) throw bad(409, "already signed up");
                int id = signups.stream().mapToInt(s -> (Integer) s.get("id_iscrizione")).max().orElse(0) + 1;
                signups.add(Json.map("id_iscrizione", id, "id_gita", t, "id_socio", m, "id_tipo_socio", k,
                        "data_iscrizione", DMY.format(today), "data_richiesta_cancellazione", null));
                return Json.map("id_iscrizione", id);
            }
            case "12": { // cancel
                Map<String, Object> s = mustSignup(p);
                signups.remove(s);
                return pick(new LinkedHashMap<>(), s, "id_iscrizione");
            }
            case "5b": { // ask to cancel
                Map<String, Object> s = mustSignup(p);
                s.put("data_richiesta_cancellazione", DMY.format(today));
                return pick(new LinkedHashMap<>(), s, "id_iscrizione");
            }
            case "6a": // the first (oldest) cancellation request on the trip
                return signupsOf(trip(p, "idgita")).stream().filter(s -> kind(s) != 2 && s.get("data_richiesta_cancellazione") != null)
                        .min(Comparator.comparing((Map<String, Object> s) -> LocalDate.parse((String) s.get("data_richiesta_cancellazione"), DMY))
                                .thenComparing(BY_ID))
                        .map(s -> List.of(pick(new LinkedHashMap<>(), s, "id_iscrizione", "id_socio", "data_richiesta_cancellazione")))
                        .orElse(List.of());
            case "6b": { // another member takes the place of that request (leaving the waiting list if on it)
                int id = n(p, "idiscrizione"), m = member(p, "userid");
                Map<String, Object> s = signups.stream().filter(x -> x.get("id_iscrizione").equals(id)).findFirst()
                        .orElseThrow(() -> bad(404, "no such sign-up"));
                if (s.get("data_richiesta_cancellazione") == null) throw bad(409, "no cancellation request on this sign-up");
                Map<String, Object> other = signup((Integer) s.get("id_gita"), m);
                if (other != null && kind(other) != 2) throw bad(409, "already signed up");
                signups.remove(other);
                s.putAll(Json.map("id_socio", m, "id_tipo_socio", 1, "data_iscrizione", DMY.format(today), "data_richiesta_cancellazione", null));
                return Json.map("id_iscrizione", id);
            }
            case "13": { // the first of the waiting list, with the trip's details
                Map<String, Object> t = trips.get(trip(p, "idgita"));
                return signupsOf((Integer) t.get("id_gita")).stream().filter(s -> kind(s) == 2).limit(1)
                        .map(s -> pick(pick(pick(new LinkedHashMap<>(), s, "id_iscrizione"), members.get(id(s)), "id_socio", "mail", "nome_cognome"),
                                t, "titolo", "sottotitolo", "data_evento", "orario", "luogo_ritrovo"))
                        .collect(Collectors.toList());
            }
            case "14": { // from the waiting list into the trip
                Map<String, Object> s = mustSignup(p);
                if (kind(s) != 2) throw bad(409, "not on the waiting list");
                s.put("id_tipo_socio", 1);
                return pick(new LinkedHashMap<>(), s, "id_iscrizione");
            }
            case "10": // a member's credits
                return List.of(pick(new LinkedHashMap<>(), members.get(member(p, "idsocio")), "id_socio", "punti"));
            case "11": // add (or, negative, take) credits
                return credit(member(p, "idsocio"), (int) Math.round(dbl(p, "punti")), txt(p, "note"), a);
            case TOP_UP: { // credits bought by card
                int pts = (int) Math.round(dbl(p, "punti"));
                if (pts <= 0) throw bad(400, "punti must be more than 0");
                return credit(member(p, "id_socio"), pts, txt(p, "note"), a);
            }
            case "16": { // a board message
                int t = trip(p, "idgita"), m = member(p, "idsocio");
                if (txt(p, "messaggio").isBlank()) throw bad(400, "empty messaggio");
                messages.add(Json.map("id_gita", t, "id_socio", m, "data", req(p, "data"), "messaggio", txt(p, "messaggio"),
                        "nomeautore", txt(p, "nomeautore"), "id_messaggio", messages.size() + 1));
                return Json.map("id_messaggio", messages.size());
            }
            case "19": // a member's photo
            case "27": { // a member's state (1 active)
                Map<String, Object> m = members.get(member(p, "idsocio"));
                if (a.equals("19")) m.put("foto_utente", req(p, "foto"));
                else if (n(p, "stato") == 0 || n(p, "stato") == 1) m.put("stato", n(p, "stato"));
                else throw bad(400, "bad stato");
                return publicMember(m);
            }
            case "23": // ranking of all years
            case "23c": { // ranking of this year; equal km keep name order
                Map<Integer, Integer> tot = new HashMap<>();
                for (Map<String, Object> k : km)
                    if ((a.equals("23") || k.get("anno").equals(today.getYear())) && members.containsKey(id(k)))
                        tot.merge(id(k), (Integer) k.get("km"), Integer::sum);
                return tot.entrySet().stream()
                        .map(e -> pick(Json.map("id_socio", e.getKey()), members.get(e.getKey()), "nome_cognome", "foto_utente"))
                        .peek(r -> r.put("totale_km", tot.get(id(r))))
                        .sorted(Comparator.comparing((Map<String, Object> r) -> -(Integer) r.get("totale_km"))
                                .thenComparing(r -> (String) r.get("nome_cognome")))
                        .collect(Collectors.toList());
            }
            default:
                throw bad(400, "unknown Action '" + a + "'");
        }
    }

    private Object credit(int id, int pts, String note, String action) {
        Map<String, Object> m = members.get(id);
        int now = (Integer) m.get("punti") + pts;
        if (now < 0) throw bad(409, "not enough credits");
        m.put("punti", now);
        ledger.add(Json.map("id_socio", id, "punti", pts, "note", note, "data", DMY.format(LocalDate.now()), "Action", action));
        return Json.map("id_socio", id, "punti", now);
    }

    // ---------------- /upload (fields cartella, larghezza, altezza; file part "file") and the photo hosts ----------------
    void upload(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!"POST".equals(ex.getRequestMethod()) || !type.startsWith("multipart/form-data") || !bm.find())
            throw bad(400, "multipart/form-data POST expected");
        Map<String, String> fields = new HashMap<>();
        String fileName = null, all = new String(StandIn.body(ex), StandardCharsets.ISO_8859_1), sep = "--" + bm.group(1); // one char per byte
        byte[] file = null;
        for (int at = all.indexOf(sep), next; at >= 0 && !all.startsWith("--", at + sep.length())
                && (next = all.indexOf("\r\n" + sep, at)) >= 0; at = next + 2) {
            String part = all.substring(at + sep.length() + 2, next);
            int h = part.indexOf("\r\n\r\n");
            String name = h < 0 ? null : attr(part.substring(0, h), "name"), fn = h < 0 ? null : attr(part.substring(0, h), "filename");
            if (name == null) continue;
            if (fn == null) fields.put(name, new String(part.substring(h + 4).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            else if (name.equals("file")) { fileName = fn; file = part.substring(h + 4).getBytes(StandardCharsets.ISO_8859_1); }
        }
        for (String f : new String[]{"cartella", "larghezza", "altezza"})
            if (!fields.containsKey(f)) throw bad(400, "missing field " + f);
        if (!(fields.get("larghezza") + fields.get("altezza")).trim().matches("\\d+\\s*\\d+")) throw bad(400, "larghezza/altezza must be numbers");
        if (file == null || fileName.isEmpty()) throw bad(400, "missing file part \"file\"");
        if (imageType(file) == null) { // the club's upload script answers its outcome as text
            StandIn.send(ex, 200, "text/plain", "not an image");
            return;
        }
        photos.put(Paths.get(fileName).getFileName().toString(), file);
        StandIn.send(ex, 200, "text/plain", "success");
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** Any path on a photo host serves the stored file of that name (seeded or uploaded). */
    void photo(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        byte[] f = photos.get(path.substring(path.lastIndexOf('/') + 1));
        if (f == null || !"GET".equals(ex.getRequestMethod())) throw bad(404, "not found");
        StandIn.send(ex, 200, imageType(f), f);
    }

    static String imageType(byte[] f) {
        String head = new String(f, 0, Math.min(f.length, 12), StandardCharsets.ISO_8859_1);
        if (head.startsWith("\u0089PNG")) return "image/png";
        if (head.startsWith("\u00ff\u00d8\u00ff")) return "image/jpeg";
        if (head.startsWith("GIF8")) return "image/gif";
        if (head.startsWith("RIFF") && head.endsWith("WEBP")) return "image/webp";
        return head.startsWith("BM") ? "image/bmp" : null;
    }

    // ---------------- helpers ----------------
    Map<String, Object> byMail(String mail) {
        return members.values().stream().filter(m -> ((String) m.get("mail")).equalsIgnoreCase(mail.trim())).findFirst().orElse(null);
    }

    /** A trip's sign-ups: guides, then members, then the waiting list, each in sign-up order. */
    List<Map<String, Object>> signupsOf(int trip) {
        return signups.stream().filter(s -> s.get("id_gita").equals(trip))
                .sorted(Comparator.comparing(Club::kind).thenComparing(BY_ID)).collect(Collectors.toList());
    }

    private Map<String, Object> signup(int trip, int member) {
        return signups.stream().filter(s -> s.get("id_gita").equals(trip) && id(s) == member).findFirst().orElse(null);
    }

    private Map<String, Object> mustSignup(Map<String, String> p) {
        Map<String, Object> s = signup(trip(p, "idgita"), member(p, "idsocio"));
        if (s == null) throw bad(404, "member not signed up to this trip");
        return s;
    }

    private static Map<String, Object> publicMember(Map<String, Object> m) {
        Map<String, Object> c = new LinkedHashMap<>(m);
        c.remove("password");
        return c;
    }

    private static Map<String, Object> pick(Map<String, Object> into, Map<String, Object> from, String... keys) {
        for (String k : keys) into.put(k, from.get(k));
        return into;
    }

    private LocalDate date(Map<String, Object> t) { return LocalDate.parse((String) t.get("data_evento"), DMY); }
    private static int kind(Map<String, Object> s) { return (Integer) s.get("id_tipo_socio"); }
    private static int id(Map<String, Object> r) { return (Integer) r.get("id_socio"); }

    private int trip(Map<String, String> p, String k) {
        if (!trips.containsKey(n(p, k))) throw bad(404, "no trip " + n(p, k));
        return n(p, k);
    }

    private int member(Map<String, String> p, String k) {
        if (!members.containsKey(n(p, k))) throw bad(404, "no member " + n(p, k));
        return n(p, k);
    }

    private static String req(Map<String, String> p, String k) {
        if (p.getOrDefault(k, "").isBlank()) throw bad(400, "missing " + k);
        return p.get(k);
    }

    /** Text the app sent with ' doubled for SQL, as typed. */
    private static String txt(Map<String, String> p, String k) { return p.getOrDefault(k, "").replace("''", "'"); }

    private static double dbl(Map<String, String> p, String k) {
        try { return Double.parseDouble(req(p, k).trim()); } catch (NumberFormatException e) { throw bad(400, "not a number: " + k); }
    }

    private static int n(Map<String, String> p, String k) {
        double d = dbl(p, k);
        if (d != Math.rint(d)) throw bad(400, "not a whole number: " + k);
        return (int) d;
    }

    static Fail bad(int status, String msg) { return new Fail(status, "text/plain; charset=utf-8", msg); }
}

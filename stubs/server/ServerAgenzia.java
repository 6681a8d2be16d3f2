// Stand-in for the app's HTTP servers (applicazionetravel/*.php, applicazione/*.php, images) and for Google's map web APIs (directions, geocode).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Run as its own JVM: java -cp target/classes server.ServerAgenzia DATAFILE KEYSTORE.p12 [HTTP_PORT HTTPS_PORT]
 * (defaults 80 and 443, bound on 127.0.0.1; keystore PKCS12, password "changeit"). Prints READY when listening
 * and exits when stdin reaches EOF. Every answer is computed from the data file:
 * {@code <dati><agenzia ...><banner .../><offerta .../><foto .../></agenzia>...</dati>} (see stubs/dati.xml).
 * What the app sends (orders, registrations, newsletter, reports) is kept in memory; GET /ricevuti lists it.
 */
public class ServerAgenzia {
    static final String T = "/applicazionetravel/", M = "/applicazione/";
    /** Agency attributes in the order of preferita.php's "--" fields. */
    static final String[] SCHEDA = {"titolo", "logo", "citta", "telefono", "indirizzo", "email", "tipo", "ordine",
            "lat", "lng", "domicilio", "descrizione", "facebook", "sito", "newsletter"};
    static final List<Element> agenzie = new ArrayList<>();
    static final List<String> ricevuti = new ArrayList<>();
    static byte[] png;

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        NodeList nl = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(args[0]))
                .getElementsByTagName("agenzia");
        for (int i = 0; i < nl.getLength(); i++) agenzie.add((Element) nl.item(i));

        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x4A90C8));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        png = bo.toByteArray();

        InetAddress lo = InetAddress.getByName("127.0.0.1");
        HttpServer http = HttpServer.create(new InetSocketAddress(lo, args.length > 2 ? Integer.parseInt(args[2]) : 80), 0);
        http.createContext("/", ServerAgenzia::gestisci);
        http.start();

        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[1])) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, args.length > 3 ? Integer.parseInt(args[3]) : 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", ServerAgenzia::gestisci);
        https.start();

        System.out.println("READY");
        System.out.flush();
        while (System.in.read() >= 0) { /* wait for EOF */ }
        System.exit(0);
    }

    /** Same handler for HTTP and HTTPS, whatever the Host: answers by path; query and form fields merged. */
    static void gestisci(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> f = campi(ex.getRequestURI().getRawQuery(), new LinkedHashMap<>());
        campi(new String(ex.getRequestBody().readAllBytes(), UTF_8), f);
        if (path.toLowerCase().matches(".*\\.(png|jpe?g)")) {
            invia(ex, 200, "image/png", png);
            return;
        }
        String testo = switch (path) {
            case T + "preferita.php" -> preferita(f.get("idpizza"));
            case T + "visualizzabanner.php" -> figli(agenzia(f.get("idpizza")), "banner").stream()
                    .map(b -> zero(b.getAttribute("titolo")) + "&&&" + zero(b.getAttribute("data")) + "&&&" + zero(b.getAttribute("link")))
                    .collect(Collectors.joining("&&&&&"));
            case T + "apppizza1-new.php" -> offerte(agenzia(f.get("idstr")));
            case T + "idprodotto.php" -> prodotto(f.get("idprod"));
            case T + "listafoto.php" -> lista(figli(agenzia(f.get("idstr")), "foto").stream()
                    .map(e -> elemento("title", e.getAttribute("titolo"), "thumb_url", e.getAttribute("img"))));
            case T + "interrogaserver.php" -> pagina(f.get("evento"), f.get("idpizza"));
            case T + "ordine.php" -> "Ordine n. " + salva("ordine.php", f) + " ricevuto: "
                    + f.getOrDefault("riga", "").replaceAll("\\R", " ").trim();
            case T + "register.php" -> "Registrazione n. " + salva("register.php", f) + " ricevuta per " + f.get("name");
            case T + "unregister.php" -> "Cancellazione n. " + salva("unregister.php", f) + " ricevuta";
            case T + "salvanewsletter.php" -> "Iscrizione alla newsletter n. " + salva("salvanewsletter.php", f)
                    + " ricevuta per " + f.get("email");
            case T + "segnala.php" -> "Segnalazione n. " + salva("segnala.php", f) + " ricevuta";
            case M + "pizzerie.php" -> punti(a -> true);
            case M + "cerca.php" -> cerca(f.getOrDefault("pchiave", "").replace('-', ' ').trim().toLowerCase());
            // Takes only "lat,lng" pairs and ignores the key, mode and every other field. Google's
            // Directions API also accepts addresses and place ids and requires a key.
            case "/maps/api/directions/json" -> percorso(f.get("origin"), f.get("destination"));
            // Finds only agency cities, by whole name and ignoring case. Google's geocoder
            // resolves any address.
            case "/maps/api/geocode/json" -> luogo(f.getOrDefault("address", "").trim());
            case "/ricevuti" -> elenco();
            default -> null;
        };
        if (testo == null) {
            invia(ex, 404, "text/plain; charset=UTF-8", ("Pagina non trovata: " + path).getBytes(UTF_8));
        } else {
            String tipo = path.endsWith("/json") ? "application/json" : testo.startsWith("<?xml") ? "text/xml" : "text/plain";
            invia(ex, 200, tipo + "; charset=UTF-8", testo.getBytes(UTF_8));
        }
    }

    static void invia(HttpExchange ex, int codice, String tipo, byte[] corpo) throws IOException {
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(codice, corpo.length == 0 ? -1 : corpo.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(corpo);
        }
    }

    /** Adds the URL-decoded (UTF-8) fields of a query string or form body to m, in order. */
    static Map<String, String> campi(String s, Map<String, String> m) {
        if (s != null && !s.isEmpty()) {
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        }
        return m;
    }

    /** Stores one received request as a line of /ricevuti and returns its number among that script's requests. */
    static synchronized int salva(String script, Map<String, String> f) {
        ricevuti.add(script + " " + f.entrySet().stream()
                .map(e -> e.getKey() + "=" + e.getValue().replace("\n", "\\n")).collect(Collectors.joining("&")));
        return (int) ricevuti.stream().filter(r -> r.startsWith(script + " ")).count();
    }

    static synchronized String elenco() {
        return ricevuti.stream().map(r -> r + "\n").collect(Collectors.joining());
    }

    static Element agenzia(String cod) {
        return agenzie.stream().filter(a -> a.getAttribute("cod").equals(cod)).findFirst().orElse(null);
    }

    /** The child elements named tag of an agency; none for an unknown agency. */
    static List<Element> figli(Element a, String tag) {
        List<Element> l = new ArrayList<>();
        NodeList nl = a == null ? null : a.getElementsByTagName(tag);
        for (int i = 0; nl != null && i < nl.getLength(); i++) l.add((Element) nl.item(i));
        return l;
    }

    static String preferita(String cod) {
        Element a = agenzia(cod);
        if (a == null) return "0--0--0--0 0--0--0--0--0--0--0--0--0--0--0--0";
        return Arrays.stream(SCHEDA).map(c -> zero(a.getAttribute(c).replace("\n", "nnn"))).collect(Collectors.joining("--"));
    }

    /** A field of a reply joined with a separator: "0" when the value is missing, as the app expects every field filled. */
    static String zero(String v) {
        return v.isEmpty() ? "0" : v;
    }

    static String offerte(Element a) {
        List<Element> l = figli(a, "offerta");
        List<String> el = new ArrayList<>();
        for (int i = 0; i < l.size(); i++) {
            Element o = l.get(i);
            el.add(elemento("id", "" + (i + 1), "title", o.getAttribute("titolo"), "citta", o.getAttribute("citta"),
                    "inizio", o.getAttribute("prezzo"), "fine", o.getAttribute("id"), "thumb_url", o.getAttribute("img"),
                    "desc", o.getAttribute("descrizione").replace("\n", "nnn"), "org", a.getAttribute("titolo"),
                    "link", o.getAttribute("link").replace("&", "----"), "catego", o.getAttribute("categoria"),
                    "cons", o.getAttribute("partenza"), "tipo", a.getAttribute("tipo")));
        }
        return lista(el.stream());
    }

    static String prodotto(String id) {
        for (Element a : agenzie) {
            for (Element o : figli(a, "offerta")) {
                if (o.getAttribute("id").equals(id)) {
                    return Stream.of(o.getAttribute("titolo"), o.getAttribute("descrizione").replace("\n", "nnn"),
                            o.getAttribute("img"), o.getAttribute("prezzo"), o.getAttribute("dal"), o.getAttribute("al"),
                            o.getAttribute("partenza"), o.getAttribute("link")).map(ServerAgenzia::zero).collect(Collectors.joining("----"));
                }
            }
        }
        return "";
    }

    static String pagina(String evento, String cod) {
        if (!"ipage".equals(evento)) return "Evento sconosciuto: " + evento;
        Element a = agenzia(cod);
        if (a == null) return "Agenzia " + cod + " non trovata";
        return (a.getAttribute("titolo") + "\n" + a.getAttribute("descrizione")).replace("\n", "nnn");
    }

    /** The map's points: agencies chosen by p, id being the position in the data file from 1. */
    static String punti(Predicate<Element> p) {
        List<String> el = new ArrayList<>();
        for (int i = 0; i < agenzie.size(); i++) {
            Element a = agenzie.get(i);
            if (!p.test(a)) continue;
            el.add(elemento("id", "" + (i + 1), "cod", a.getAttribute("cod"), "title", a.getAttribute("titolo"),
                    "citta", a.getAttribute("citta"), "inizio", a.getAttribute("telefono"), "fine", a.getAttribute("indirizzo"),
                    "thumb_url", a.getAttribute("logo"), "link", a.getAttribute("sito"), "org", a.getAttribute("email"),
                    "desc", a.getAttribute("descrizione"), "lat", a.getAttribute("lat"),
                    "lng", a.getAttribute("lng"), "cons", a.getAttribute("facebook"), "tipo", a.getAttribute("tipo"),
                    "ordine", a.getAttribute("ordine"), "domicilio", a.getAttribute("domicilio")));
        }
        return lista(el.stream());
    }

    static String cerca(String parola) {
        return punti(a -> String.join(" ", a.getAttribute("titolo"), a.getAttribute("citta"), a.getAttribute("descrizione"),
                a.getAttribute("email")).toLowerCase().contains(parola));
    }

    static String lista(Stream<String> elementi) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<lista>\n" + elementi.collect(Collectors.joining()) + "</lista>\n";
    }

    /** {@code <elemento><k>v</k>...</elemento>} from alternating names and values. */
    static String elemento(String... kv) {
        StringBuilder sb = new StringBuilder("<elemento>");
        for (int i = 0; i < kv.length; i += 2) {
            String v = kv[i + 1].replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            sb.append('<').append(kv[i]).append('>').append(v).append("</").append(kv[i]).append('>');
        }
        return sb.append("</elemento>\n").toString();
    }

    /** A route of 4 points (origin, two on the way at 1/3 and 2/3, destination) as an encoded polyline. */
    static String percorso(String da, String a) {
        String[] o = da.split(","), d = a.split(",");
        StringBuilder sb = new StringBuilder();
        long plat = 0, plng = 0;
        for (int i = 0; i <= 3; i++) {
            long lat = Math.round(tratto(o[0], d[0], i) * 1e5), lng = Math.round(tratto(o[1], d[1], i) * 1e5);
            cifra(sb, lat - plat);
            cifra(sb, lng - plng);
            plat = lat;
            plng = lng;
        }
        // The route is a straight line in three equal steps and carries only overview_polyline.
        // Google's answer follows roads and adds legs, steps and bounds.
        return "{\"status\":\"OK\",\"routes\":[{\"overview_polyline\":{\"points\":\""
                + sb.toString().replace("\\", "\\\\") + "\"}}]}";
    }

    static double tratto(String da, String a, int i) {
        double x = Double.parseDouble(da.trim()), y = Double.parseDouble(a.trim());
        return x + (y - x) * i / 3;
    }

    /** One polyline value: zigzag sign, then 5-bit chunks low first, 0x20 marking a following chunk, each plus 63. */
    static void cifra(StringBuilder sb, long v) {
        v = v < 0 ? ~(v << 1) : v << 1;
        for (; v >= 0x20; v >>= 5) sb.append((char) ((0x20 | (v & 0x1f)) + 63));
        sb.append((char) (v + 63));
    }

    static String luogo(String citta) {
        for (Element a : agenzie) {
            if (a.getAttribute("citta").equalsIgnoreCase(citta)) {
                // The result holds only geometry.location, copied as written in the data file.
                // Google's result also has formatted_address, address_components and place_id.
                return "{\"status\":\"OK\",\"results\":[{\"geometry\":{\"location\":{\"lat\":" + a.getAttribute("lat")
                        + ",\"lng\":" + a.getAttribute("lng") + "}}}]}";
            }
        }
        return "{\"status\":\"ZERO_RESULTS\",\"results\":[]}";
    }
}

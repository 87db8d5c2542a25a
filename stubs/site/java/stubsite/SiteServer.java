// Stand-in for the anime site that the app scrapes, which cannot be had here: a small HTTP server
// on 127.0.0.1 that renders the markup the app's scrapers read from catalogue.txt, and serves
// cover.png for every cover. Run: java -cp stubs/site/data stubs/site/java/stubsite/SiteServer.java PORT
package stubsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SiteServer {
    /** Newest episodes on each page of the home list. */
    static final int PAGE_SIZE = 6;
    private static final String WRAP = "<div id=\"wasu\"><div id=\"content-wrap\"><div class=\"%s\">%s</div></div></div>";

    static class Anime {
        String slug, title, flags, description;
        String[] genres, servers;
        int episodes;
    }

    private final List<Anime> catalogue = new ArrayList<>();

    public SiteServer() throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(resource("catalogue.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] field = line.split(" \\| ");
                Anime anime = new Anime();
                anime.slug = field[0];
                anime.title = field[1];
                anime.genres = field[2].split(", ");
                anime.flags = field[3];
                anime.episodes = Integer.parseInt(field[4]);
                anime.servers = field[5].split(", ");
                anime.description = field[6];
                catalogue.add(anime);
            }
        }
    }

    private static InputStream resource(String name) throws IOException {
        InputStream in = SiteServer.class.getResourceAsStream("/" + name);
        if (in == null) {
            throw new IOException(name + " is not on the class path");
        }
        return in;
    }

    /** Starts the server on 127.0.0.1 at port (0 picks a free one). */
    public static HttpServer start(int port) throws IOException {
        SiteServer site = new SiteServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", site::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("site stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        // The raw target: a path that starts "//" would read as a host to URI.getPath().
        String path = exchange.getRequestURI().toString().replaceAll("\\?.*", "").replaceAll("/{2,}", "/");
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        byte[] body;
        String type = "text/html; charset=utf-8";
        // Every .png under /images/ gets the same cover.png bytes, whatever slug it names, where
        // the site serves each anime its own cover.
        if (path.startsWith("/images/") && path.endsWith(".png")) {
            try (InputStream in = resource("cover.png")) {
                body = in.readAllBytes();
            }
            type = "image/png";
        } else {
            String html = page(path, base);
            if (html == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = ("<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The markup of a path, or null where the site has no such page. */
    String page(String path, String base) {
        Matcher m;
        if (path.equals("/")) {
            return home(1, base);
        } else if ((m = Pattern.compile("/page/(\\d+)/").matcher(path)).matches()) {
            return home(Integer.parseInt(m.group(1)), base);
        } else if (path.equals("/anime-list/")) {
            StringBuilder list = new StringBuilder();
            for (Anime anime : catalogue) {
                list.append("<li><a href=\"/anime/").append(anime.slug).append("/\">").append(anime.title).append("</a></li>");
            }
            return String.format(WRAP, "ngiri", "<div class=\"menu\"><div class=\"anime-list\"><ul>" + list + "</ul></div></div>");
        } else if ((m = Pattern.compile("/genres/([^/]+)/").matcher(path)).matches()) {
            return genre(m.group(1));
        } else if ((m = Pattern.compile("/(?:anime/)?([^/]+)/").matcher(path)).matches() && find(m.group(1)) != null) {
            return detail(find(m.group(1)));
        } else if ((m = Pattern.compile("/(?:(yup|btube2)/)?([^/]+)-episode-(\\d+)/").matcher(path)).matches()) {
            Anime anime = find(m.group(2));
            int number = Integer.parseInt(m.group(3));
            if (anime == null || number < 1 || number > anime.episodes) {
                return null;
            }
            if (m.group(1) != null) {
                // A path under yup/ or btube2/ stands for a player's embed page, but here it
                // answers only a heading and the player's name, with no video to play, unlike a
                // real player page.
                return "<h1>" + anime.title + " Episode " + number + "</h1><p>played by " + m.group(1) + "</p>";
            }
            return episode(anime, number);
        }
        return null;
    }

    private Anime find(String slug) {
        for (Anime anime : catalogue) {
            if (anime.slug.equals(slug)) {
                return anime;
            }
        }
        return null;
    }

    /** Newest first: the last episodes of every anime, PAGE_SIZE to a page; popular ones beside. */
    private String home(int pageNumber, String base) {
        List<String> newest = new ArrayList<>();
        for (int number = 1; ; number++) {
            List<String> round = new ArrayList<>();
            for (Anime anime : catalogue) {
                if (number <= anime.episodes) {
                    round.add("<a href=\"/" + anime.slug + "-episode-" + number + "/\"><img data-original=\"" + base
                            + "images/" + anime.slug + ".png\"><p>" + anime.title + "</p><span>Episode " + number + "</span></a>");
                }
            }
            if (round.isEmpty()) {
                break;
            }
            newest.addAll(0, round);
        }
        int from = (pageNumber - 1) * PAGE_SIZE;
        if (pageNumber < 1 || from >= newest.size()) {
            return null;
        }
        StringBuilder popular = new StringBuilder();
        for (Anime anime : catalogue) {
            if (anime.flags.contains("p")) {
                String link = base + "anime/" + anime.slug + "/";
                popular.append("<table><tr><td class=\"zvithumb\"><a href=\"").append(link).append("\"><img src=\"").append(base)
                        .append("images/").append(anime.slug).append(".png\"></a></td><td class=\"zvidesc\"><a href=\"")
                        .append(link).append("\">").append(anime.title).append("</a></td></tr></table>");
            }
        }
        String items = String.join("", newest.subList(from, Math.min(from + PAGE_SIZE, newest.size())));
        return "<div class=\"ngiri\"><div class=\"menu\">" + items + "</div></div>"
                + "<div class=\"nganan\"><div class=\"menu\">" + popular + "</div></div>";
    }

    private String genre(String name) {
        StringBuilder tables = new StringBuilder();
        for (Anime anime : catalogue) {
            for (String genre : anime.genres) {
                if (genre.toLowerCase().replace(' ', '-').equals(name)) {
                    tables.append("<table><tr><td class=\"vithumb\"><a href=\"/anime/").append(anime.slug).append("/\"><img src=\"/images/")
                            .append(anime.slug).append(".png\"></a></td><td class=\"videsc\"><a href=\"/anime/").append(anime.slug)
                            .append("/\">").append(anime.title).append("</a></td></tr></table>");
                }
            }
        }
        return String.format(WRAP, "ngiri", "<div class=\"menu\">" + tables + "</div>");
    }

    /** An anime's page; its episodes are listed newest first. */
    private String detail(Anime anime) {
        StringBuilder html = new StringBuilder("<div class=\"detail\"><img src=\"/images/" + anime.slug + ".png\"><h2>"
                + anime.title + "</h2><ul>");
        for (String genre : anime.genres) {
            html.append("<li>").append(genre).append("</li>");
        }
        html.append("</ul><p>").append(anime.description).append("</p></div><div class=\"ep\">");
        for (int number = anime.episodes; number >= 1; number--) {
            html.append("<a href=\"/").append(anime.slug).append("-episode-").append(number).append("/\">Episode ").append(number).append("</a>");
        }
        return String.format(WRAP, "ngirix", html + "</div>");
    }

    private String episode(Anime anime, int number) {
        String episode = anime.slug + "-episode-";
        StringBuilder servers = new StringBuilder();
        for (String server : anime.servers) {
            String video = server.equals("gdriveplayer") ? "//gdriveplayer.to/embed2.php?link=" + episode + number
                    : "/" + server + "/" + episode + number + "/";
            servers.append("<a data-video=\"").append(video).append("\">").append(server).append("</a>");
        }
        String animeLink = anime.flags.contains("n") ? "/anime//" : "/anime/" + anime.slug + "/";
        String nav = "<a href=\"/" + episode + Math.max(1, number - 1) + "/\">Prev</a><a href=\"" + animeLink
                + "\">All episodes</a><a href=\"/" + episode + Math.min(anime.episodes, number + 1) + "/\">Next</a>";
        return String.format(WRAP, "ngiri", "<div class=\"menu\"><div class=\"servers\">" + servers + "</div><div class=\"nav\">"
                + nav + "</div></div><div class=\"detail\"><img src=\"/images/" + anime.slug + ".png\"><strong>" + anime.title
                + " Episode " + number + " Sub Indo</strong> " + anime.description + "</div>");
    }
}

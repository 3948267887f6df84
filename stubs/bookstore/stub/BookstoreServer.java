// Stands in for the book store's HTTP server, which can't be had here. It answers only
// the calls the app makes, computing every answer from its own small catalogue.
package bookstore.stub;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BookstoreServer {
    static class Book {
        long bookId, views;
        String bookName, author, category, intro, updated;
        int gender;
        double score;
        boolean finished;
        List<String> tags = List.of();
    }

    static class Catalogue {
        List<Map<String, String>> orders = List.of();
        List<Book> books = List.of();
    }

    private static final Gson GSON = new Gson();
    private static final String TEXT = "text/plain; charset=utf-8";
    private static final Comparator<Book> SCORE = Comparator.comparingDouble(b -> b.score);
    private static final Map<String, Comparator<Book>> ORDERS = Map.of("score", SCORE,
            "views", Comparator.comparingLong(b -> b.views),
            "newest", Comparator.comparing(b -> b.updated), "finished", SCORE);

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Catalogue catalogue;
    private final byte[] cover;
    private final String base;

    private BookstoreServer(HttpServer server, Catalogue catalogue, byte[] cover) {
        this.server = server;
        this.catalogue = catalogue;
        this.cover = cover;
        this.base = "http://127.0.0.1:" + server.getAddress().getPort() + "/cover/";
    }

    public static BookstoreServer start(int port, String cataloguePath) throws IOException {
        Path path = Path.of(cataloguePath).toAbsolutePath();
        Catalogue catalogue;
        try (Reader reader = Files.newBufferedReader(path, UTF_8)) {
            catalogue = GSON.fromJson(reader, Catalogue.class);
        }
        byte[] cover = Files.readAllBytes(path.resolveSibling("cover.png"));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BookstoreServer server = new BookstoreServer(http, catalogue, cover);
        http.createContext("/", server::handle);
        http.setExecutor(server.executor);
        http.start();
        return server;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        String path = args.length > 0 ? args[0] : "stubs/bookstore/stub/catalogue.json";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8090;
        start(port, path);
        System.out.println("Bookstore stub listening on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/cover/")) {
                send(exchange, 200, "image/png", cover);
                return;
            }
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            Object body = switch (path) {
                case "/bookstore/index" -> index(books(query));
                case "/bookstore/classify" -> classify(books(query));
                case "/bookstore/books" -> page(books(query), query);
                default -> throw new NoSuchElementException("not found");
            };
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(UTF_8));
        } catch (NoSuchElementException e) {
            send(exchange, 404, TEXT, e.getMessage().getBytes(UTF_8));
        } catch (IllegalArgumentException e) {
            send(exchange, 400, TEXT, e.getMessage().getBytes(UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return query;
    }

    private static int number(Map<String, String> query, String name) {
        try {
            return Integer.parseInt(query.get(name));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("missing or non-numeric " + name);
        }
    }

    private List<Book> books(Map<String, String> query) {
        int gender = number(query, "gender");
        return catalogue.books.stream().filter(b -> b.gender == gender).toList();
    }

    private static List<Book> top(List<Book> books, Comparator<Book> order, long limit) {
        return books.stream().sorted(order.reversed().thenComparingLong(b -> b.bookId)).limit(limit).toList();
    }

    private static List<Book> finished(List<Book> books) {
        return books.stream().filter(b -> b.finished).toList();
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private String cover(Book b) {
        return base + b.bookId + ".png";
    }

    private List<Map<String, Object>> view(List<Book> books) {
        return books.stream().map(b -> map("bookId", b.bookId, "bookName", b.bookName, "author", b.author,
                "category", b.category, "intro", b.intro, "cover", cover(b), "score", b.score)).toList();
    }

    private Object index(List<Book> books) {
        List<Book> best = top(books, SCORE, 7);
        return map("banners", best.stream().limit(3).map(b -> map("image", cover(b))).toList(),
                "recommendsNovel", view(best),
                "newNovel", view(top(books, ORDERS.get("newest"), 8)),
                "heatNovel", view(top(books, ORDERS.get("views"), 8)),
                "classicNovel", view(top(finished(books), SCORE, 5)));
    }

    private Object classify(List<Book> books) {
        Map<String, Book> best = new HashMap<>();
        Map<String, Book> categories = new LinkedHashMap<>();
        Map<String, Book> tags = new LinkedHashMap<>();
        top(books, SCORE, Long.MAX_VALUE).forEach(b -> best.putIfAbsent(b.category, b));
        for (Book b : books) {
            categories.putIfAbsent(b.category, best.get(b.category));
            b.tags.forEach(t -> tags.putIfAbsent(t, b));
        }
        List<Object> categoryTags = new ArrayList<>();
        List<Object> bookTags = new ArrayList<>();
        categories.forEach((name, b) -> categoryTags.add(map("name", name, "cover", cover(b))));
        tags.forEach((tag, b) -> bookTags.add(map("id", bookTags.size() + 1, "title", tag,
                "cover", cover(b), "innerCover", cover(b) + "?inner")));
        return map("categoryTags", categoryTags, "rankingMenus", catalogue.orders, "bookTags", bookTags);
    }

    private Object page(List<Book> books, Map<String, String> query) {
        Comparator<Book> order = ORDERS.get(query.getOrDefault("order", ""));
        if (order == null) {
            throw new IllegalArgumentException("unknown order");
        }
        int page = number(query, "page");
        int size = number(query, "pageSize");
        if (page < 1 || size < 1) {
            throw new IllegalArgumentException("page and pageSize must be at least 1");
        }
        List<Book> sorted = top("finished".equals(query.get("order")) ? finished(books) : books, order, Long.MAX_VALUE);
        return view(sorted.stream().skip((long) (page - 1) * size).limit(size).toList());
    }
}

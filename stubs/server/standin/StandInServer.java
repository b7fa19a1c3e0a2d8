/*
 * Stand-in for the outside servers the app talks to, which can't be reached here: the forecast JSON API
 * (/int/jsonapi.php, login included), the webcam API (/webcams/list/...), the weather-station API
 * (.../geolookup/q/LAT,LON.json and .../conditions/q/ID.json), the news feeds (any path a feed line of the
 * data file names) and the image hosts (/images/..., /webcams/thumbnail|original/...).
 * Plain JDK, bound to 127.0.0.1. Every answer is computed from the request and the data file
 * (stubs/server/standin-data.txt); accounts' favourites change as the app adds and removes them.
 * Start: java standin.StandInServer PORT [DATA_FILE]  (port 0 picks a free one; it prints the base URL).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

/**
 * Reads the data file once into per-kind tables, where a "spots" line expands into numbered spots
 * stepped across a grid, and then answers every request through handle, which chooses a generator
 * from the path alone: the JSON API by its q parameter, then webcams, stations, images, and
 * otherwise feeds or a 404. Favourites are the only state that requests change. Forecast values
 * come from value(), which depends only on field, spot, model and time, and tides come from one
 * cosine per station. Any RuntimeException while answering becomes an error_id 9 JSON body sent
 * with status 200.
 */
public final class StandInServer {

    /** Models served with 3-hour steps; the wave models among all ids. */
    private static final Set<Integer> THREE_HOURLY = new LinkedHashSet<>(Arrays.asList(3, 4, 10, 25, 45, 47));
    private static final Set<Integer> WAVE = new LinkedHashSet<>(Arrays.asList(10, 25, 46, 47));
    private static final Set<Integer> HRW = new LinkedHashSet<>(Arrays.asList(24, 30, 31, 33, 38));
    private static final double TIDE_PERIOD_MIN = 745.2;
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Map<String, String> geo = new LinkedHashMap<>();
    private final List<String[]> countries = new ArrayList<>(), regions = new ArrayList<>();
    private final List<String[]> spots = new ArrayList<>(), tides = new ArrayList<>(), webcams = new ArrayList<>();
    private final List<String[]> airports = new ArrayList<>(), pws = new ArrayList<>(), feeds = new ArrayList<>();
    private final Map<String, String[]> accounts = new LinkedHashMap<>();
    private final Map<String, List<String>> favorites = new LinkedHashMap<>();
    private final long listStamp;
    private HttpServer server;

    public StandInServer(Path data) throws IOException {
        listStamp = Files.getLastModifiedTime(data).toMillis() / 1000;
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            String[] r = Arrays.copyOfRange(f, 1, f.length);
            switch (f[0]) {
                case "geo": geo.put(r[0], r[1]); break;
                case "country": countries.add(r); break;
                case "region": regions.add(r); break;
                case "spot": spots.add(r); break;
                case "spots": // name prefix|count|first id|region|lat|lon|lat step|lon step|models|sst
                    for (int i = 1; i <= Integer.parseInt(r[1]); i++) {
                        spots.add(new String[]{String.valueOf(Integer.parseInt(r[2]) + i - 1), r[0] + " " + i, r[3],
                                String.format(Locale.US, "%.3f", Double.parseDouble(r[4]) + i * Double.parseDouble(r[6])),
                                String.format(Locale.US, "%.3f", Double.parseDouble(r[5]) + i * Double.parseDouble(r[7])), "0", "UTC", "0", r[8], r[9]});
                    }
                    break;
                case "tide": tides.add(r); break;
                case "webcam": webcams.add(r); break;
                case "airport": airports.add(r); break;
                case "pws": pws.add(r); break;
                case "feed": feeds.add(r); break;
                case "account":
                    accounts.put(r[0], r);
                    favorites.put(r[0], new ArrayList<>(split(r[10])));
                    break;
                default: throw new IOException("unknown data line: " + line);
            }
        }
    }

    /** Starts on 127.0.0.1:port (0 = any free port) and returns the base URL, e.g. http://127.0.0.1:41234 */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/standin-data.txt");
        System.out.println(new StandInServer(data).start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        try {
            if (path.endsWith("/jsonapi.php")) {
                send(exchange, 200, "application/json", api(q).getBytes(StandardCharsets.UTF_8));
            } else if (path.contains("/webcams/list/")) {
                send(exchange, 200, "application/json", webcamList(path, base).getBytes(StandardCharsets.UTF_8));
            } else if (path.contains("/geolookup/q/") || path.contains("/conditions/q/")) {
                send(exchange, 200, "application/json", stations(path).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/images/") || path.contains("/thumbnail/") || path.contains("/original/")) {
                send(exchange, 200, "image/png", image(path, path.contains("/thumbnail/") ? 64 : 320));
            } else {
                String rss = feed(path, base);
                if (rss == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/rss+xml; charset=utf-8", rss.getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 200, "application/json", error(9, "bad request: " + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---------------------------------------------------------------- JSON API

    private String api(Map<String, String> q) {
        String req = q.getOrDefault("q", "");
        String[] account = null;
        if (q.containsKey("username")) {
            account = accounts.get(q.get("username"));
            if (account == null) return "user".equals(req) ? userError(1) : error(1, "Unknown user name");
            if (!account[1].equals(q.get("password"))) {
                return "user".equals(req) ? userError(2) : error(2, "Wrong password");
            }
        }
        long init = initStamp();
        switch (req) {
            case "geo_regions":
                return idNames(geo.entrySet().stream().filter(e -> countries.stream()
                        .anyMatch(c -> c[2].equals(e.getKey()) && hasSpots(c[0], null)))
                        .map(e -> new String[]{e.getKey(), e.getValue()}).collect(Collectors.toList()));
            case "countries":
                return idNames(countries.stream().filter(c -> c[2].equals(q.get("id_georegion")) && hasSpots(c[0], null))
                        .map(c -> new String[]{c[0], c[1]}).collect(Collectors.toList()));
            case "regions":
                return idNames(regions.stream().filter(r -> r[2].equals(q.get("id_country")) && hasSpots(null, r[0]))
                        .map(r -> new String[]{r[0], r[1]}).collect(Collectors.toList()));
            case "list_status":
                return "{\"countries_update\":{\"timestamp\":" + listStamp + "},\"regions_update\":{\"timestamp\":"
                        + listStamp + "},\"geo_regions_update\":{\"timestamp\":" + listStamp + "}}";
            case "spots":
                if (q.containsKey("id_region")) return spotList(spots.stream().filter(s -> s[2].equals(q.get("id_region"))));
                if (q.containsKey("id_country")) return spotList(spots.stream().filter(s -> country(s).equals(q.get("id_country"))));
                String[] ll = q.get("ref_latlon").split(",");
                double lat = Double.parseDouble(ll[0]), lon = Double.parseDouble(ll[1]), radius = Double.parseDouble(q.get("radius"));
                return spotList(spots.stream().filter(s -> km(lat, lon, s) <= radius)
                        .sorted(Comparator.comparingDouble(s -> km(lat, lon, s))));
            case "search_spots": {
                String text = q.getOrDefault("search", "").toLowerCase(Locale.ROOT);
                int limit = Integer.parseInt(q.getOrDefault("limit", "50"));
                int page = Integer.parseInt(q.getOrDefault("page", "0"));
                List<String[]> found = spots.stream().filter(s -> s[1].toLowerCase(Locale.ROOT).contains(text))
                        .sorted(Comparator.comparing(s -> s[1])).collect(Collectors.toList());
                return spotList(found.stream().skip((long) page * limit).limit(limit), found.size());
            }
            case "f_spots":
            case "c_spots": {
                if (account == null) return error(3, "Not signed in");
                List<String> ids = "f_spots".equals(req) ? favorites.get(account[0]) : split(account[11]);
                return spotList(ids.stream().map(this::spot).filter(s -> s != null));
            }
            case "add_f_spot":
            case "remove_f_spot": {
                if (account == null) return error(3, "Not signed in");
                if (spot(q.get("id_spot")) == null) return error(4, "Unknown spot");
                List<String> favs = favorites.get(account[0]);
                favs.remove(q.get("id_spot"));
                if ("add_f_spot".equals(req)) favs.add(q.get("id_spot"));
                return "{\"return\":\"OK\"}";
            }
            case "spot": {
                String[] s = spot(q.get("id_spot"));
                if (s == null) return error(4, "Unknown spot");
                return "{\"id_spot\":" + s[0] + ",\"spotname\":" + str(s[1]) + ",\"country\":" + str(countryName(s))
                        + ",\"lat\":" + s[3] + ",\"lon\":" + s[4] + ",\"alt\":" + s[5] + ",\"tz\":" + str(s[6])
                        + ",\"sunrise\":" + str(sunTime(s, true)) + ",\"sunset\":" + str(sunTime(s, false))
                        + ",\"sst\":" + s[9] + ",\"models\":[" + s[8] + "],\"tides\":\"" + nearbyTides(s).size() + "\"}";
            }
            case "model_status": {
                StringBuilder b = new StringBuilder("{");
                int i = 0;
                for (String[] s : spots) {
                    for (String m : split(s[8])) {
                        if (b.indexOf("\"id_model\":\"" + m + "\"") >= 0) continue;
                        b.append(i > 0 ? "," : "").append('"').append(i++).append("\":{\"id_model\":\"").append(m)
                                .append("\",\"initstamp\":").append(init).append(",\"updatestamp\":").append(init + 3 * 3600).append('}');
                    }
                }
                return b.append('}').toString();
            }
            case "forecast": return forecast(q, init);
            case "nearby_xtide_locations": {
                String[] s = spot(q.get("id_spot"));
                if (s == null) return error(4, "Unknown spot");
                List<String[]> near = nearbyTides(s);
                return "{\"count\":\"" + near.size() + "\",\"locations\":[" + near.stream().map(t -> "{\"location\":"
                        + str(t[0]) + ",\"lat\":\"" + t[1] + "\",\"lon\":\"" + t[2] + "\",\"distance\":\""
                        + fmt(km(Double.parseDouble(s[3]), Double.parseDouble(s[4]), t[1], t[2])) + "\"}")
                        .collect(Collectors.joining(",")) + "]}";
            }
            case "tides":
            case "tides_plain": return tides(q, "tides_plain".equals(req));
            case "user": {
                if (account == null) return userError(1);
                return "{\"id_user\":" + account[2] + ",\"username\":" + str(account[0]) + ",\"wind_units\":" + str(account[3])
                        + ",\"temp_units\":" + str(account[4]) + ",\"wave_units\":" + str(account[5]) + ",\"pro\":" + account[6]
                        + ",\"view_hours_from\":" + account[8] + ",\"view_hours_to\":" + account[9]
                        + ",\"no_ads\":" + account[7] + ",\"id_country\":\"0\",\"temp_limit\":0,\"wind_rating_limits\":[12,16,20],\"error_id\":0}";
            }
            default: return error(5, "Unknown request " + req);
        }
    }

    private String forecast(Map<String, String> q, long init) {
        String[] s = spot(q.get("id_spot"));
        if (s == null) return error(4, "Unknown spot");
        List<String> has = split(s[8]);
        StringBuilder b = new StringBuilder("{\"sunrise\":" + str(sunTime(s, true)) + ",\"sunset\":" + str(sunTime(s, false))
                + ",\"sst\":" + s[9] + ",\"models\":[" + s[8] + "],\"forecast\":{");
        boolean first = true;
        for (String m : split(q.getOrDefault("id_model", ""))) {
            if (!has.contains(m)) continue;
            int model = Integer.parseInt(m);
            int step = THREE_HOURLY.contains(model) ? 3 : 1, last = step == 3 ? 120 : 72;
            List<String> fields = WAVE.contains(model)
                    ? Arrays.asList("HTSGW", "DIRPW", "PERPW", "WVHGT", "WVDIR", "WVPER", "SWELL1", "SWDIR1", "SWPER1", "SWELL2", "SWDIR2", "SWPER2")
                    : HRW.contains(model) ? Arrays.asList("TMP", "TMPE", "WINDSPD", "WINDDIR", "APCP1", "TCDC", "SLP", "RH")
                    : step == 3 ? Arrays.asList("TMP", "TMPE", "WINDSPD", "GUST", "WINDDIR", "APCP", "TCDC", "HCDC", "MCDC", "LCDC", "SLP", "RH", "FLHGT")
                    : Arrays.asList("TMP", "WINDSPD", "GUST", "WINDDIR", "APCP1", "TCDC", "HCDC", "MCDC", "LCDC", "FLHGT", "SLP", "RH");
            b.append(first ? "" : ",").append('"').append(m).append("\":{\"initstamp\":").append(init);
            first = false;
            for (String field : fields) {
                b.append(",\"").append(field).append("\":{");
                for (int h = 0; h <= last; h += step) {
                    b.append(h > 0 ? "," : "").append('"').append(h).append("\":")
                            .append(fmt(value(field, Integer.parseInt(s[0]), model, init + h * 3600L)));
                }
                b.append('}');
            }
            b.append('}');
        }
        return b.append("}}").toString();
    }

    /**
     * The value of one forecast field at one time: smooth daily and multi-day cycles whose phase depends on the
     * spot, so that every spot has its own weather and every model run gives the same value for the same time.
     */
    static double value(String field, int spot, int model, long epochS) {
        double hours = epochS / 3600.0;
        double day = Math.sin(2 * Math.PI * (hours % 24) / 24 - Math.PI / 2);
        double slow = Math.sin(2 * Math.PI * hours / 97 + spot);
        double wind = Math.max(0, 14 + 8 * slow + 3 * day + (model % 3));
        switch (field) {
            case "TMP": return 15 + 5 * day + 3 * slow;
            case "TMPE": return 14 + 5 * day + 3 * slow - wind / 10;
            case "WINDSPD": return wind;
            case "GUST": return wind * 1.35;
            case "WINDDIR": case "WVDIR": return ((spot * 37 + hours * 2) % 360 + 360) % 360;
            case "APCP": case "APCP1": return slow < -0.6 ? Math.round((-slow - 0.6) * 10) / 2.0 : 0;
            case "TCDC": case "LCDC": return Math.max(0, Math.min(100, 50 - 50 * slow));
            case "HCDC": case "MCDC": return Math.max(0, Math.min(100, 40 + 30 * day));
            case "SLP": return 1013 + 10 * slow;
            case "RH": return 70 - 15 * day;
            case "FLHGT": return 2500 + 300 * slow;
            case "HTSGW": return Math.max(0.2, 1.5 + slow);
            case "WVHGT": return Math.max(0.1, 0.8 + 0.5 * slow);
            case "SWELL1": return Math.max(0.1, 1.2 + 0.8 * slow);
            case "SWELL2": return Math.max(0.1, 0.4 + 0.2 * day);
            case "PERPW": case "SWPER1": return 9 + 2 * slow;
            case "WVPER": case "SWPER2": return 5 + day;
            default: return ((spot * 53 + hours * 3 + field.length() * 40) % 360 + 360) % 360; // the other directions
        }
    }

    private String tides(Map<String, String> q, boolean plain) {
        String[] station = tides.stream().filter(t -> t[0].equals(q.get("location"))).findFirst().orElse(null);
        if (station == null) return error(6, "Unknown location");
        LocalDateTime from = LocalDateTime.parse(q.get("date_from"), STAMP);
        LocalDateTime to = LocalDateTime.parse(q.get("date_to"), STAMP);
        double mean = Double.parseDouble(station[3]), amp = Double.parseDouble(station[4]);
        long phase = Long.parseLong(station[5]);
        long fromMin = from.toEpochSecond(ZoneOffset.UTC) / 60, toMin = to.toEpochSecond(ZoneOffset.UTC) / 60;
        TreeMap<String, String> out = new TreeMap<>();
        if (plain) {
            int step = Integer.parseInt(q.getOrDefault("step", "00:10").split(":")[1]);
            for (long m = fromMin; m <= toMin; m += step) {
                out.put(stamp(m), "\"" + fmt2(mean + amp * Math.cos(2 * Math.PI * (m - phase) / TIDE_PERIOD_MIN)) + "\"");
            }
        } else {
            long k = (long) Math.floor((fromMin - phase) / TIDE_PERIOD_MIN) - 1;
            for (; ; k++) {
                long high = phase + Math.round(k * TIDE_PERIOD_MIN), low = phase + Math.round((k + 0.5) * TIDE_PERIOD_MIN);
                if (high >= toMin && low >= toMin) break;
                if (high >= fromMin && high < toMin) out.put(stamp(high), event("high tide", fmt2(mean + amp)));
                if (low >= fromMin && low < toMin) out.put(stamp(low), event("low tide", fmt2(mean - amp)));
            }
            double lat = Double.parseDouble(station[1]), lon = Double.parseDouble(station[2]);
            LocalDate date = from.toLocalDate();
            double rise = sunMinutes(lat, lon, date, true) + lon * 4, set = sunMinutes(lat, lon, date, false) + lon * 4;
            out.put(stamp(fromMin + Math.round(rise)) , event("sunrise", ""));
            out.put(stamp(fromMin + Math.round(set)) + "", event("sunset", ""));
            // the moon rises about 50 minutes later each day over a 29.53-day cycle
            long age = Math.floorMod(date.toEpochDay() - 10962, 30);
            out.put(stamp(fromMin + (Math.round(rise) + age * 50) % 1440 + 1), event("moonrise", ""));
            out.put(stamp(fromMin + (Math.round(rise) + age * 50 + 740) % 1440 + 1), event("moonset", ""));
        }
        return "{\"tides\":{" + out.entrySet().stream().map(e -> str(e.getKey()) + ":" + e.getValue())
                .collect(Collectors.joining(",")) + "}}";
    }

    // ---------------------------------------------------------------- webcams, stations, feeds, images

    private String webcamList(String path, String host) {
        String base = host + "/images";
        List<String[]> list;
        if (path.contains("/nearby=")) {
            String[] p = path.substring(path.indexOf("/nearby=") + 8).split("/")[0].split(",");
            double lat = Double.parseDouble(p[0]), lon = Double.parseDouble(p[1]), radius = Double.parseDouble(p[2]);
            list = webcams.stream().filter(w -> km(lat, lon, w[2], w[3]) <= radius)
                    .sorted(Comparator.comparingDouble(w -> km(lat, lon, w[2], w[3]))).collect(Collectors.toList());
        } else {
            List<String> ids = split(path.substring(path.indexOf("/webcam=") + 8).split("/")[0]);
            list = webcams.stream().filter(w -> ids.contains(w[0])).collect(Collectors.toList());
        }
        long update = System.currentTimeMillis() / 1000 / 300 * 300;
        return "{\"status\":\"OK\",\"result\":{\"offset\":0,\"limit\":50,\"total\":" + list.size() + ",\"webcams\":["
                + list.stream().map(w -> "{\"id\":" + w[0] + ",\"status\":\"active\",\"title\":" + str(w[1])
                + ",\"image\":{\"current\":{\"thumbnail\":\"" + base + "/webcams/thumbnail/" + w[0] + ".jpg\"},"
                + "\"daylight\":{\"thumbnail\":\"" + base + "/webcams/thumbnail/" + w[0] + ".jpg\"},\"update\":" + update + "},"
                + "\"location\":{\"latitude\":" + w[2] + ",\"longitude\":" + w[3] + "},"
                + "\"url\":{\"current\":{\"mobile\":\"" + host + "/webcams/" + w[0] + "\"}}}").collect(Collectors.joining(",")) + "]}}";
    }

    private String stations(String path) {
        String arg = path.substring(path.indexOf("/q/") + 3).replace(".json", "");
        if (path.contains("/geolookup/")) {
            String[] p = arg.split(",");
            double lat = Double.parseDouble(p[0]), lon = Double.parseDouble(p[1]);
            Comparator<String[]> byDistance = Comparator.comparingDouble(a -> km(lat, lon, a[a.length - 2], a[a.length - 1]));
            return "{\"location\":{\"lat\":" + p[0] + ",\"lon\":" + p[1] + ",\"nearby_weather_stations\":{\"airport\":{\"station\":["
                    + airports.stream().filter(a -> km(lat, lon, a[3], a[4]) <= 100).sorted(byDistance)
                    .map(a -> "{\"city\":" + str(a[1]) + ",\"state\":\"\",\"country\":" + str(a[2]) + ",\"icao\":" + str(a[0])
                            + ",\"lat\":" + a[3] + ",\"lon\":" + a[4] + "}").collect(Collectors.joining(","))
                    + "]},\"pws\":{\"station\":["
                    + pws.stream().filter(a -> km(lat, lon, a[3], a[4]) <= 100).sorted(byDistance)
                    .map(a -> "{\"id\":" + str(a[0]) + ",\"neighborhood\":" + str(a[1]) + ",\"city\":" + str(a[2])
                            + ",\"state\":\"\",\"country\":\"\",\"lat\":" + a[3] + ",\"lon\":" + a[4]
                            + ",\"distance_km\":" + Math.round(km(lat, lon, a[3], a[4])) + "}").collect(Collectors.joining(","))
                    + "]}}}}";
        }
        String id = arg.startsWith("pws:") ? arg.substring(4) : arg;
        String[] station = Stream.concat(airports.stream(), pws.stream()).filter(a -> a[0].equals(id)).findFirst().orElse(null);
        if (station == null) return "{\"response\":{\"error\":{\"type\":\"querynotfound\"}}}";
        long now = System.currentTimeMillis() / 1000 / 600 * 600;
        // A station keeps the time zone of the spot nearest to it, named in full and by its abbreviation at that time.
        double lat = Double.parseDouble(station[3]), lon = Double.parseDouble(station[4]);
        String zone = spots.stream().min(Comparator.comparingDouble(s -> km(lat, lon, s))).get()[6];
        TimeZone tz = TimeZone.getTimeZone(zone);
        String tzShort = tz.getDisplayName(tz.inDaylightTime(new Date(now * 1000)), TimeZone.SHORT, Locale.US);
        int key = Math.abs(id.hashCode() % 1000);
        double temp = value("TMP", key, 0, now), wind = value("WINDSPD", key, 0, now) * 1.852;
        int dir = (int) value("WINDDIR", key, 0, now);
        String[] compass = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
        return "{\"current_observation\":{\"observation_epoch\":\"" + now + "\",\"local_tz_short\":\"" + tzShort + "\",\"local_tz_long\":\"" + zone + "\",\"station_id\":" + str(id)
                + ",\"temp_c\":" + fmt(temp) + ",\"wind_dir\":\"" + compass[Math.round(dir / 22.5f) % 16] + "\",\"wind_degrees\":" + dir
                + ",\"wind_kph\":" + fmt(wind) + ",\"wind_gust_kph\":\"" + fmt(wind * 1.35) + "\",\"dewpoint_c\":" + fmt(temp - 5)
                + ",\"relative_humidity\":\"" + Math.round(value("RH", key, 0, now)) + "%\",\"pressure_mb\":\""
                + Math.round(value("SLP", key, 0, now)) + "\",\"visibility_km\":\"10\",\"precip_1hr_metric\":\""
                + fmt(value("APCP1", key, 0, now)) + "\",\"precip_today_metric\":\"" + fmt(value("APCP1", key, 0, now) * 3)
                + "\",\"feelslike_c\":\"" + fmt(temp - wind / 20) + "\",\"heat_index_c\":\"NA\",\"windchill_c\":\"NA\","
                + "\"heat_index_string\":\"NA\",\"solarradiation\":\"--\",\"UV\":\"2\",\"history_url\":\"\"}}";
    }

    /**
     * RSS 2.0 for the feed lines whose path matches (path|feed title|item title|link|date yyyy-MM-dd HH:mm|image|text);
     * {base} in a text stands for this server's address.
     */
    private String feed(String path, String base) {
        List<String[]> items = feeds.stream().filter(f -> f[0].equals(path) || (f[0] + "/").equals(path)).collect(Collectors.toList());
        if (items.isEmpty()) return null;
        DateTimeFormatter rfc = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel><title>"
                + xml(items.get(0)[1]) + "</title>" + items.stream().map(f -> "<item><title>" + xml(f[2]) + "</title><link>" + xml(f[3])
                + "</link><pubDate>" + LocalDateTime.parse(f[4] + ":00", STAMP).format(rfc) + "</pubDate><enclosure url=\"" + base + "/images/"
                + xml(f[5]) + "\" type=\"image/png\"/><description>" + xml(f[6].replace("{base}", base)) + "</description></item>").collect(Collectors.joining())
                + "</channel></rss>";
    }

    /** A small PNG whose colour is computed from its path, with a dark band so that two images differ at a glance. */
    private static byte[] image(String path, int width) throws IOException {
        BufferedImage img = new BufferedImage(width, width * 3 / 4, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((Math.abs(path.hashCode()) % 360) / 360f, 0.5f, 0.9f));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.DARK_GRAY);
        g.fillRect(0, img.getHeight() * 2 / 3, img.getWidth(), img.getHeight() / 3);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- helpers

    private String[] spot(String id) {
        return spots.stream().filter(s -> s[0].equals(id)).findFirst().orElse(null);
    }

    private String country(String[] spot) {
        return regions.stream().filter(r -> r[0].equals(spot[2])).map(r -> r[2]).findFirst().orElse(spot[2]);
    }

    private String countryName(String[] spot) {
        String id = country(spot);
        return countries.stream().filter(c -> c[0].equals(id)).map(c -> c[1]).findFirst().orElse("");
    }

    private boolean hasSpots(String countryId, String regionId) {
        return spots.stream().anyMatch(s -> regionId != null ? s[2].equals(regionId) : country(s).equals(countryId));
    }

    private List<String[]> nearbyTides(String[] s) {
        double lat = Double.parseDouble(s[3]), lon = Double.parseDouble(s[4]);
        return tides.stream().filter(t -> km(lat, lon, t[1], t[2]) <= 100)
                .sorted(Comparator.comparingDouble(t -> km(lat, lon, t[1], t[2]))).collect(Collectors.toList());
    }

    private String spotList(java.util.stream.Stream<String[]> list) {
        List<String[]> l = list.collect(Collectors.toList());
        return spotList(l.stream(), l.size());
    }

    private String spotList(java.util.stream.Stream<String[]> list, int count) {
        return "{\"count\":" + count + ",\"spots\":[" + list.map(s -> "{\"id_spot\":\"" + s[0] + "\",\"spotname\":" + str(s[1])
                + ",\"lat\":\"" + s[3] + "\",\"lon\":\"" + s[4] + "\",\"id_user\":\"" + ("1".equals(s[7]) ? 169 : 1000) + "\"}")
                .collect(Collectors.joining(",")) + "]}";
    }

    private static String idNames(List<String[]> list) {
        return "{" + list.stream().map(e -> "\"" + e[0] + "\":" + str(e[1])).collect(Collectors.joining(",")) + "}";
    }

    private static String error(int id, String message) {
        return "{\"return\":\"error\",\"error_id\":" + id + ",\"error_message\":" + str(message) + "}";
    }

    private static String userError(int id) {
        return "{\"error_id\":" + id + ",\"error_message\":" + str(id == 2 ? "Wrong password" : "Unknown user name") + "}";
    }

    private static String event(String name, String value) {
        return "{\"event\":\"" + name + "\",\"value\":\"" + value + "\"}";
    }

    /** The latest model run: runs start every 6 hours UTC and are out 4 hours later. */
    private static long initStamp() {
        long now = System.currentTimeMillis() / 1000 - 4 * 3600;
        return now - Math.floorMod(now, 6 * 3600);
    }

    private static String sunTime(String[] spot, boolean rise) {
        double lon = Double.parseDouble(spot[4]);
        long m = Math.round(sunMinutes(Double.parseDouble(spot[3]), lon, LocalDate.now(ZoneOffset.UTC), rise) + lon * 4);
        return String.format(Locale.US, "%02d:%02d", Math.floorMod(m, 1440) / 60, Math.floorMod(m, 60));
    }

    /** Minutes after midnight UTC of sunrise or sunset at a place and day (a short solar approximation). */
    static double sunMinutes(double lat, double lon, LocalDate date, boolean rise) {
        double decl = Math.toRadians(-23.44) * Math.cos(2 * Math.PI * (date.getDayOfYear() + 10) / 365.0);
        double cos = -Math.tan(Math.toRadians(lat)) * Math.tan(decl);
        double half = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos)))) * 4;
        return 720 - 4 * lon + (rise ? -half : half);
    }

    private static double km(double lat, double lon, String[] spot) {
        return km(lat, lon, spot[3], spot[4]);
    }

    static double km(double lat1, double lon1, String lat2s, String lon2s) {
        double lat2 = Double.parseDouble(lat2s), lon2 = Double.parseDouble(lon2s);
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String stamp(long epochMinutes) {
        return LocalDateTime.ofEpochSecond(epochMinutes * 60, 0, ZoneOffset.UTC).format(STAMP);
    }

    private static List<String> split(String csv) {
        return csv.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(csv.split(",")));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String p : raw.split("&")) {
            int eq = p.indexOf('=');
            if (eq > 0) {
                try {
                    q.put(p.substring(0, eq), URLDecoder.decode(p.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return q;
    }

    private static String fmt(double v) {
        return String.format(Locale.US, "%.1f", v);
    }

    private static String fmt2(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

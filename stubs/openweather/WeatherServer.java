/*
 * Stand-in for the OpenWeatherMap current-weather server, which can't be reached here: an HTTP
 * server on loopback that answers GET /data/2.5/weather?lat=..&lon=.. in metric units with the
 * weather of the nearest place in a data file (places.csv beside this file).
 */
package openweather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class WeatherServer implements AutoCloseable {
    private final List<String[]> places = new ArrayList<>();
    private final HttpServer server;

    /** Reads the places and starts serving on a free port of 127.0.0.1. */
    public WeatherServer(Path placesFile) throws IOException {
        for (String line : Files.readAllLines(placesFile, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                places.add(line.split(","));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/data/2.5/weather", this::answer);
        server.start();
    }

    /** The address to put in the app's weather setting, ending where the key goes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/data/2.5/weather?appid=";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        int status = 200;
        String body;
        try {
            // Only lat and lon are read, so appid and units are ignored and figures are always
            // metric. OpenWeatherMap, by contrast, rejects a missing or unknown key with 401 and
            // answers in Kelvin unless units=metric is asked for.
            double lat = Double.parseDouble(query.get("lat"));
            double lon = Double.parseDouble(query.get("lon"));
            body = weather(nearest(lat, lon));
        } catch (RuntimeException e) {
            status = 400;
            body = "{\"cod\":\"400\",\"message\":\"wrong latitude or longitude\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The place with the shortest great-circle distance to the given point. */
    private String[] nearest(double lat, double lon) {
        String[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (String[] place : places) {
            double pLat = Math.toRadians(Double.parseDouble(place[1]));
            double pLon = Math.toRadians(Double.parseDouble(place[2]));
            double qLat = Math.toRadians(lat);
            double cos = Math.sin(pLat) * Math.sin(qLat)
                    + Math.cos(pLat) * Math.cos(qLat) * Math.cos(pLon - Math.toRadians(lon));
            double distance = Math.acos(Math.max(-1, Math.min(1, cos)));
            if (distance < bestDistance) {
                bestDistance = distance;
                best = place;
            }
        }
        return best;
    }

    private static String weather(String[] place) {
        // The body carries only these fields, unlike OpenWeatherMap, whose answer also holds wind,
        // humidity, visibility, dt and timezone.
        return String.format(Locale.US, "{\"coord\":{\"lat\":%s,\"lon\":%s},\"weather\":[{\"icon\":\"%s\"}],"
                        + "\"main\":{\"temp\":%s,\"temp_min\":%s,\"temp_max\":%s},"
                        + "\"sys\":{\"sunrise\":%d,\"sunset\":%d},\"name\":\"%s\",\"cod\":200}",
                place[1], place[2], place[6], place[3], place[4], place[5],
                todayAt(place[7]), todayAt(place[8]), place[0]);
    }

    /** Today's UTC time of day as Unix seconds. */
    private static long todayAt(String utcTime) {
        return LocalDate.now(ZoneOffset.UTC).atTime(LocalTime.parse(utcTime)).toEpochSecond(ZoneOffset.UTC);
    }
}

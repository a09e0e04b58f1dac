/*
 * Stand-in for the Kaltura API server, which can't be had here. It serves what the app calls,
 * from a catalog file (stubs/catalog.json, or one given at start): session.start, liveStream.list,
 * media.list and media.get under /api_v3, entry thumbnails and the data of image entries.
 * Start it alone with: java -cp <test class path> standin.KalturaServer <catalog.json> <port>
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class KalturaServer {

    /** The catalog it serves: partnerId, adminSecret, metadataProfileId and entries. */
    public final JSONObject catalog;
    /** The path of every request, in the order received. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Set<String> sessions = Collections.synchronizedSet(new HashSet<String>());
    private final HttpServer server;

    public KalturaServer(String catalogPath, int port) throws IOException, JSONException {
        catalog = new JSONObject(new String(Files.readAllBytes(Paths.get(catalogPath)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        new KalturaServer(args[0], Integer.parseInt(args[1]));
        System.out.println("Kaltura stand-in serving " + args[0] + " on port " + args[1]);
    }

    public void stop() {
        server.stop(0);
    }

    private static class Refusal extends Exception {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        String[] parts = path.split("/");
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        try (InputStream body = exchange.getRequestBody()) {
            if (parts.length == 6 && parts[1].equals("api_v3")) {
                JSONObject params = new JSONObject(new String(body.readAllBytes(), StandardCharsets.UTF_8));
                String result;
                try {
                    result = call(parts[3].toLowerCase(), parts[5], params, base);
                } catch (Refusal refusal) {
                    result = "<error><code>" + refusal.code + "</code><message>" + escape(refusal.getMessage())
                            + "</message></error>";
                }
                send(exchange, "text/xml", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><xml><result>" + result
                        + "</result></xml>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject entry = null;
            int width = 400, height = 300;
            if (parts.length == 10 && parts[3].equals("thumbnail") && parts[2].equals(catalog.optString("partnerId"))) {
                entry = find(parts[5]);
                width = Integer.parseInt(parts[7]);
                height = Integer.parseInt(parts[9]);
            } else if (parts.length == 3 && parts[1].equals("data")) {
                entry = find(parts[2]);
                if (entry != null && !"IMAGE".equals(entry.optString("mediaType"))) {
                    entry = null;
                }
            }
            if (entry == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            // The stub serves a single-colour PNG taken from the hash of the entry id, where
            // Kaltura serves the entry's real image. The size comes only from the width and height
            // in the path, and any other thumbnail path shape gets 404.
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            int rgb = new Color(entry.getString("id").hashCode() & 0xFFFFFF).getRGB();
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, "image/png", png.toByteArray());
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            exchange.close();
        }
    }

    private String call(String service, String action, JSONObject params, String base)
            throws Refusal, JSONException {
        if (service.equals("session") && action.equals("start")) {
            if (params.optInt("partnerId") != catalog.getInt("partnerId")
                    || !catalog.getString("adminSecret").equals(params.optString("secret"))) {
                throw new Refusal("START_SESSION_ERROR", "Error while starting session for partner ["
                        + params.optInt("partnerId") + "]");
            }
            // The stub's session key is a random UUID that never expires and is only looked up in
            // sessions, unlike Kaltura's KS, a signed string carrying the partner and an expiry.
            String ks = UUID.randomUUID().toString();
            sessions.add(ks);
            return ks;
        }
        if (!sessions.contains(params.optString("ks"))) {
            throw new Refusal("INVALID_KS", "Invalid KS \"" + params.optString("ks") + "\"");
        }
        if (service.equals("media") && action.equals("get")) {
            JSONObject entry = find(params.optString("entryId"));
            if (entry == null) {
                throw new Refusal("ENTRY_ID_NOT_FOUND", "Entry id \"" + params.optString("entryId") + "\" not found");
            }
            return fields(entry, base);
        }
        if (!action.equals("list") || !(service.equals("media") || service.equals("livestream"))) {
            throw new Refusal("SERVICE_FORBIDDEN", "The access to service [" + service + "->" + action + "] is forbidden");
        }
        boolean live = service.equals("livestream");
        JSONObject filter = params.optJSONObject("filter");
        JSONObject pager = params.optJSONObject("pager");
        JSONArray entries = catalog.getJSONArray("entries");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            if (entry.optBoolean("live") == live && (filter == null || matches(entry, filter))) {
                found.add(entry);
            }
        }
        int pageSize = pager == null ? 30 : pager.optInt("pageSize", 30);
        int pageIndex = pager == null ? 1 : pager.optInt("pageIndex", 1);
        StringBuilder xml = new StringBuilder("<objectType>Kaltura" + (live ? "LiveStream" : "Media")
                + "ListResponse</objectType><objects>");
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(pageIndex * pageSize, found.size()); i++) {
            xml.append("<item>").append(fields(found.get(i), base)).append("</item>");
        }
        return xml.append("</objects><totalCount>").append(found.size()).append("</totalCount>").toString();
    }

    private boolean matches(JSONObject entry, JSONObject filter) throws JSONException {
        String categories = filter.optString("categoriesIdsMatchOr", null);
        if (categories != null && Collections.disjoint(Arrays.asList(categories.split(",")),
                Arrays.asList(entry.optString("categoryIds").split(",")))) {
            return false;
        }
        if (entry.optLong("createdAt") < filter.optLong("createdAtGreaterThanOrEqual", Long.MIN_VALUE)) {
            return false;
        }
        JSONObject search = filter.optJSONObject("advancedSearch");
        if (search == null) {
            return true;
        }
        if (search.optInt("metadataProfileId") != catalog.optInt("metadataProfileId")) {
            return false;
        }
        JSONArray items = search.optJSONArray("items");
        boolean any = search.optInt("type", 1) == 2;
        JSONObject metadata = entry.optJSONObject("metadata");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject condition = items.getJSONObject(i);
            // Kaltura evaluates each item's XPath against the entry's custom metadata; this stub
            // only takes the name from the final local-name() test and compares the value as plain
            // text.
            String name = condition.optString("field").replaceAll(".*local-name\\(\\)='([^']*)'\\]$", "$1");
            boolean hit = metadata != null && condition.optString("value").equals(metadata.optString(name, null));
            if (hit == any) {
                return any;
            }
        }
        return !any || items == null || items.length() == 0;
    }

    private JSONObject find(String id) throws JSONException {
        JSONArray entries = catalog.getJSONArray("entries");
        for (int i = 0; i < entries.length(); i++) {
            if (entries.getJSONObject(i).getString("id").equals(id)) {
                return entries.getJSONObject(i);
            }
        }
        return null;
    }

    private static String fields(JSONObject entry, String base) throws JSONException {
        boolean live = entry.optBoolean("live");
        StringBuilder xml = new StringBuilder("<objectType>" + (live ? "KalturaLiveStreamEntry" : "KalturaMediaEntry")
                + "</objectType>");
        // The stub returns only these fields, plus mediaType and dataUrl for entries that aren't
        // live, far fewer than a Kaltura entry carries.
        for (String name : new String[] {"id", "name", "description", "createdAt", "hlsStreamUrl"}) {
            if (entry.has(name)) {
                xml.append('<').append(name).append('>').append(escape(entry.get(name).toString()))
                        .append("</").append(name).append('>');
            }
        }
        if (!live) {
            xml.append("<mediaType>").append("IMAGE".equals(entry.optString("mediaType")) ? 2 : 1)
                    .append("</mediaType><dataUrl>").append(base).append("/data/").append(escape(entry.getString("id")))
                    .append("</dataUrl>");
        }
        return xml.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
    }
}

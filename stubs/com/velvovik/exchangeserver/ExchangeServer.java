/*
 * Stand-in for the SDK's bid exchange, which can't be had here: a small HTTP server on this
 * machine's loopback. A POST is a bid request: it gets a bid for its impression when it carries a
 * signal and the run has given a price for its bidder (the installed SDK it names), with a markup
 * made from the signal; otherwise no bid (204). A GET is a loss notice, kept for reading.
 */
package com.velvovik.exchangeserver;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ExchangeServer {

    private final HttpServer server;
    /** Price per bidder, e.g. "YSO_BIDDING". */
    public final Map<String, Double> prices = new ConcurrentHashMap<>();
    /** The signals of the bid requests received. */
    public final List<String> signals = new CopyOnWriteArrayList<>();
    /** The loss notices received: path and query. */
    public final List<String> losses = new CopyOnWriteArrayList<>();

    public ExchangeServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = new byte[0];
            if (exchange.getRequestMethod().equals("GET")) {
                losses.add(exchange.getRequestURI().toString());
            } else {
                body = bid(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                        .getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 204, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    private String bid(String text) {
        try {
            JSONObject request = new JSONObject(text);
            String signal = request.getJSONObject("user").getJSONArray("data").getJSONObject(0)
                    .getJSONArray("segment").getJSONObject(0).optString("signal");
            String bidder = request.getJSONObject("app").getJSONObject("publisher").getJSONObject("ext")
                    .getJSONObject("installed_sdk").getString("id");
            signals.add(signal);
            Double price = prices.get(bidder);
            if (signal.isEmpty() || price == null) return "";
            JSONObject bid = new JSONObject().put("impid", request.getJSONArray("imp").getJSONObject(0).getString("id"))
                    .put("price", price).put("adm", "ad-for-" + signal)
                    .put("lurl", url() + "loss?bidder=" + bidder + "&reason=${AUCTION_LOSS}");
            return new JSONObject().put("id", request.getString("id"))
                    .put("seatbid", new JSONArray().put(new JSONObject().put("bid", new JSONArray().put(bid)))).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** The URL to put in the SDK's bid exchange setting. */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}

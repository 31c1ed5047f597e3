// Stand-in for the housing app server, which can't be had here: a small JDK HttpServer on 127.0.0.1
// serving the tmj3/*.jspx answers and the head images (*.png) from the data in stubs/appserver.json.
// Answers are worked out from the query: bounds, centre and distance (km), filter keys, searchtype,
// keyword and keywordtype, psubid / subid and ids.
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class AppServer {
    private static String base;
    private static JSONObject data;

    /** Starts the server once and returns its base URL "http://127.0.0.1:PORT/". */
    public static synchronized String start() {
        if (base == null) {
            try {
                data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/appserver.json")), UTF_8));
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/", AppServer::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "appserver");
                    t.setDaemon(true);
                    return t;
                }));
                // the dispatcher thread takes its daemon flag from the thread that starts the server
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return base;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1), raw = ex.getRequestURI().getRawQuery();
        Map<String, String> q = new HashMap<>();
        for (String p : raw == null ? new String[0] : raw.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(p.substring(0, i), "UTF-8"), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
        }
        boolean png = path.endsWith(".png");
        int code = 200;
        byte[] body;
        try {
            JSONObject answer = answer(path, q);
            if (png) {
                body = image(path);
            } else if (answer != null) {
                body = JSON.toJSONString(answer).getBytes(UTF_8);
            } else {
                code = 404;
                body = ("not found: " + path).getBytes(UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            body = String.valueOf(e).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", png ? "image/png" : "application/json;charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject answer(String path, Map<String, String> q) {
        switch (path.matches("tmj3/map_\\w+\\.jspx") ? path.substring(9, path.length() - 5) : "") {
            case "propertylist": return propertyList(q);
            case "communitylist": return communityList(q);
            case "arealist": return areaList(q);
            case "gwlist": return gwList(q);
            case "keyword": return keyword(q);
            case "keywordhottag": return hotTags();
            case "paramslist": return params();
            case "subway": return subway();
            case "subwaycount": return subwayCount(q);
            case "communitydetail": return communityDetail(q);
            default: return null;
        }
    }

    // a solid-colour head image, its colour taken from the path
    private static byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[48 * 48];
        Arrays.fill(px, path.hashCode() & 0xFFFFFF);
        img.setRGB(0, 0, 48, 48, px, 0, 48);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // 楼盘; with subid the distance is taken from that station
    private static JSONObject propertyList(Map<String, String> q) {
        for (JSONObject line : all("subway")) {
            JSONObject s = first(items(line.getJSONArray("list")), "subid", q.get("subid"));
            if (s != null) {
                q.put("lng", s.getString("prjx"));
                q.put("lat", s.getString("prjy"));
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject f : select(q, "floors", "propertyparamslist")) {
            list.add(pick(f, "propertyid", "siteid", "propertyname", "prjx", "prjy", "presel180"));
        }
        return new JSONObject().fluentPut("list", list);
    }

    // 小区; searchtype 1/2/3 puts most sell listings / rent listings / advisers first, rp caps the list
    private static JSONObject communityList(Map<String, String> q) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : select(q, "communities")) {
            list.add(counts(q, pick(c, "communityid", "communityname", "communityaddr", "prjx", "prjy", "communitytype"),
                    Collections.singletonList(c), null, "cscount", "czcount", "gwcount"));
        }
        int type = (int) num(q, "searchtype");
        if (type >= 1 && type <= 3) {
            String key = new String[]{"cscount", "czcount", "gwcount"}[type - 1];
            list.sort((a, b) -> b.getIntValue(key) - a.getIntValue(key));
        }
        int rp = has(q, "rp") ? (int) num(q, "rp") : list.size();
        return new JSONObject().fluentPut("list", list.subList(0, Math.min(rp, list.size())));
    }

    // 区县 商圈 板块, each with the numbers of what belongs to it
    private static JSONObject areaList(Map<String, String> q) {
        List<JSONObject> floors = select(q, "floors", "propertyparamslist"), cs = select(q, "communities");
        JSONArray cq = new JSONArray(), sq = new JSONArray(), bk = new JSONArray();
        for (JSONObject d : all("cq")) {
            JSONObject o = counts(q, pick(d, "cqid", "cqmc", "gisx", "gisy"), cs, "cqid", "sellnum", "rentnum", "gwnum");
            cq.add(next(o, floors, "cqid", first(all("bk"), "cqid", d.get("cqid")), d));
        }
        for (JSONObject s : all("sq")) {
            sq.add(counts(q, pick(s, "sqid", "sqmc", "gisx", "gisy"), cs, "sqid", "sellnum", "rentnum", "gwnum"));
        }
        for (JSONObject b : all("bk")) {
            bk.add(next(pick(b, "bkid", "bkmc", "gisx", "gisy"), floors, "bkid", first(all("floors"), "bkid", b.get("bkid")), b));
        }
        return new JSONObject().fluentPut("cqlist", cq).fluentPut("sqlist", sq).fluentPut("bklist", bk);
    }

    // propertynum: the floors whose key equals o's; nextgisx/nextgisy: the point of target, else of self
    private static JSONObject next(JSONObject o, List<JSONObject> floors, String key, JSONObject target, JSONObject self) {
        int n = 0;
        for (JSONObject f : floors) if (f.getString(key).equals(o.getString(key))) n++;
        JSONObject t = target != null ? target : self;
        return o.fluentPut("propertynum", n).fluentPut("nextgisx", x(t)).fluentPut("nextgisy", y(t));
    }

    // 顾问, and the community nearest to lat/lng
    private static JSONObject gwList(Map<String, String> q) {
        JSONArray list = new JSONArray();
        for (JSONObject a : select(q, "advisers", "gwparamslist")) {
            int sell = 0;
            for (Object id : a.getJSONArray("communities")) sell += listings(q, first(all("communities"), "communityid", id), false);
            list.add(pick(a, "gwid", "realname", "headimage", "prjx", "prjy").fluentPut("cscount", sell));
        }
        double lng = num(q, "lng"), lat = num(q, "lat");
        JSONObject nearest = null;
        for (JSONObject c : all("communities")) {
            if (nearest == null || km(x(c), y(c), lng, lat) < km(x(nearest), y(nearest), lng, lat)) nearest = c;
        }
        return new JSONObject().fluentPut("list", list)
                .fluentPut("community", pick(nearest, "communityid", "communityname", "communityaddr", "usermobile"));
    }

    // row i gives linktype i + 1: keywordtypes, data list, name key, id key
    private static final String[][] KINDS = {{"11", "floors", "propertyname", "propertyid"},
            {"12", "communities", "communityname", "communityid"}, {"11 12", "cq", "cqmc", "cqid"}, {"11", "bk", "bkmc", "bkid"},
            {"12", "sq", "sqmc", "sqid"}, {"11 12", "subway", "subwayname", "psubid"}, {"7", "advisers", "realname", "gwid"}};

    // names that contain the keyword, ignoring case
    private static JSONObject keyword(Map<String, String> q) {
        String kw = q.getOrDefault("keyword", "").toLowerCase();
        JSONArray list = new JSONArray();
        for (int i = 0; i < KINDS.length; i++) {
            if (!Arrays.asList(KINDS[i][0].split(" ")).contains(q.get("keywordtype"))) continue;
            for (JSONObject o : all(KINDS[i][1])) {
                if (o.getString(KINDS[i][2]).toLowerCase().contains(kw)) {
                    list.add(new JSONObject().fluentPut("name", o.getString(KINDS[i][2])).fluentPut("linktype", i + 1)
                            .fluentPut("linkid", o.getString(KINDS[i][3])).fluentPut("prjx", x(o)).fluentPut("prjy", y(o)));
                }
            }
        }
        return new JSONObject().fluentPut("list", list);
    }

    private static JSONObject hotTags() {
        JSONObject out = new JSONObject(), hot = data.getJSONObject("hot");
        for (String type : hot.keySet()) {
            JSONArray tags = new JSONArray();
            for (Object tag : hot.getJSONArray(type)) tags.add(new JSONObject().fluentPut("tagname", tag));
            out.put(type, tags);
        }
        return out;
    }

    // filter groups per tab, each starting with 不限
    private static JSONObject params() {
        JSONObject out = new JSONObject(), p = data.getJSONObject("params");
        for (String tab : p.keySet()) {
            JSONArray groups = new JSONArray();
            for (JSONObject g : items(p.getJSONArray(tab))) {
                JSONArray options = new JSONArray();
                options.add(new JSONObject().fluentPut("name", "不限").fluentPut("value", ""));
                options.addAll(g.getJSONArray("parammap"));
                groups.add(pick(g, "name", "key").fluentPut("parammap", options));
            }
            out.put(tab, groups);
        }
        return out;
    }

    // lines, each list starting with 全部 (the whole line)
    private static JSONObject subway() {
        JSONArray lines = new JSONArray();
        for (JSONObject line : all("subway")) {
            JSONArray list = new JSONArray();
            list.add(pick(line, "psubid", "prjx", "prjy").fluentPut("subid", "").fluentPut("subname", "全部"));
            for (JSONObject s : items(line.getJSONArray("list"))) {
                list.add(pick(s, "subid", "subname", "prjx", "prjy").fluentPut("psubid", line.get("psubid")));
            }
            lines.add(pick(line, "psubid", "subwayname", "prjx", "prjy").fluentPut("list", list));
        }
        return new JSONObject().fluentPut("subwaymap", lines);
    }

    // stations of line psubid, each with what lies within distance of it
    private static JSONObject subwayCount(Map<String, String> q) {
        JSONArray list = new JSONArray();
        JSONObject line = first(all("subway"), "psubid", q.get("psubid"));
        for (JSONObject s : line == null ? Collections.<JSONObject>emptyList() : items(line.getJSONArray("list"))) {
            Map<String, String> around = new HashMap<>(q);
            around.put("lng", s.getString("prjx"));
            around.put("lat", s.getString("prjy"));
            JSONObject o = pick(s, "subid", "subname", "prjx", "prjy").fluentPut("psubid", line.get("psubid"))
                    .fluentPut("propertycount", select(around, "floors", "propertyparamslist").size());
            list.add(counts(around, o, select(around, "communities"), null, "fycount", "rentcount", "gwcount"));
        }
        return new JSONObject().fluentPut("list", list);
    }

    // one community with its phone and listings, for the detail page
    private static JSONObject communityDetail(Map<String, String> q) {
        JSONArray list = new JSONArray();
        JSONObject c = first(all("communities"), "communityid", q.get("communityid"));
        if (c != null) {
            JSONArray fylist = new JSONArray();
            for (JSONObject f : items(c.getJSONArray("fy"))) {
                boolean rent = f.containsKey("rentzoom");
                fylist.add(new JSONObject().fluentPut("fwcode", f.get("fwcode"))
                        .fluentPut("fymc", f.get("hxszoom") + "室 " + f.get("jzmjzoom") + "㎡ " + (rent ? "出租" : "出售"))
                        .fluentPut("price", rent ? f.get("rentzoom") + "元/月" : f.get("pricezoom") + "万"));
            }
            JSONObject o = pick(c, "communityid", "communityname", "communityaddr", "prjx", "prjy", "communitytype", "usermobile");
            list.add(counts(q, o, Collections.singletonList(c), null, "cscount", "czcount", "gwcount").fluentPut("fylist", fylist));
        }
        return new JSONObject().fluentPut("list", list);
    }

    // the items of a data list that are near and fit the filters of the tabs
    private static List<JSONObject> select(Map<String, String> q, String name, String... tabs) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : all(name)) if (near(q, o) && fits(q, o, tabs)) out.add(o);
        return out;
    }

    // puts into o, under names, the sell and rent listings (after the filters) of the communities cs whose key
    // equals o's (all of cs when key is null), and the number of advisers serving them
    private static JSONObject counts(Map<String, String> q, JSONObject o, List<JSONObject> cs, String key, String... names) {
        int sell = 0, rent = 0;
        Set<Object> gws = new HashSet<>();
        for (JSONObject c : cs) {
            if (key != null && !c.getString(key).equals(o.getString(key))) continue;
            sell += listings(q, c, false);
            rent += listings(q, c, true);
            for (JSONObject a : all("advisers")) {
                if (fits(q, a, "gwparamslist") && a.getJSONArray("communities").contains(c.get("communityid"))) gws.add(a.get("gwid"));
            }
        }
        return o.fluentPut(names[0], sell).fluentPut(names[1], rent).fluentPut(names[2], gws.size());
    }

    // a listing with rentzoom is for rent, otherwise for sale
    private static int listings(Map<String, String> q, JSONObject c, boolean rent) {
        int n = 0;
        for (JSONObject f : items(c.getJSONArray("fy"))) {
            if (f.containsKey("rentzoom") == rent && fits(q, f, "communityparamslist", "rentparamslist")) n++;
        }
        return n;
    }

    // inside neLat/neLng/swLat/swLng and within distance km of lat/lng, each when the query has it
    private static boolean near(Map<String, String> q, JSONObject o) {
        double x = x(o), y = y(o);
        if (has(q, "neLat") && has(q, "neLng") && has(q, "swLat") && has(q, "swLng")
                && (y > num(q, "neLat") || y < num(q, "swLat") || x > num(q, "neLng") || x < num(q, "swLng"))) {
            return false;
        }
        return !(has(q, "distance") && has(q, "lat") && has(q, "lng")) || km(x, y, num(q, "lng"), num(q, "lat")) <= num(q, "distance");
    }

    // each filter key of the tabs that the query gives: "a-b" means a <= attribute < b, else equal
    private static boolean fits(Map<String, String> q, JSONObject o, String... tabs) {
        for (String tab : tabs) {
            for (JSONObject g : items(data.getJSONObject("params").getJSONArray(tab))) {
                String v = q.get(g.getString("key")), a = o.getString(g.getString("key"));
                if (v == null || v.isEmpty()) continue;
                if (a == null) return false;
                if (v.matches("[\\d.]+-[\\d.]+")) {
                    String[] r = v.split("-");
                    double n = Double.parseDouble(a);
                    if (n < Double.parseDouble(r[0]) || n >= Double.parseDouble(r[1])) return false;
                } else if (!v.equals(a)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static double km(double x1, double y1, double x2, double y2) {
        double r = Math.PI / 180;
        double h = Math.pow(Math.sin((y2 - y1) * r / 2), 2) + Math.cos(y1 * r) * Math.cos(y2 * r) * Math.pow(Math.sin((x2 - x1) * r / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    private static double x(JSONObject o) {
        return o.containsKey("prjx") ? o.getDoubleValue("prjx") : o.getDoubleValue("gisx");
    }

    private static double y(JSONObject o) {
        return o.containsKey("prjy") ? o.getDoubleValue("prjy") : o.getDoubleValue("gisy");
    }

    private static JSONObject first(List<JSONObject> list, String key, Object id) {
        for (JSONObject o : list) if (o.getString(key).equals(String.valueOf(id))) return o;
        return null;
    }

    private static JSONObject pick(JSONObject o, String... keys) {
        JSONObject out = new JSONObject();
        for (String k : keys) out.put(k, o.get(k));
        return out;
    }

    private static List<JSONObject> all(String name) {
        return items(data.getJSONArray(name));
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> items(JSONArray a) {
        return (List<JSONObject>) (List<?>) a;
    }

    private static boolean has(Map<String, String> q, String key) {
        return q.get(key) != null && !q.get(key).isEmpty();
    }

    private static double num(Map<String, String> q, String key) {
        return has(q, key) ? Double.parseDouble(q.get(key)) : 0;
    }
}

// Stand-in for the inventory server's database: the seed records of stubs/server/seed.json plus every check, edit, lock and relation change made while it runs (memory only).
package inventoryserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {
    final JsonArray users, tasks, assets, resources, relations, messages, catalog, depts, emps, attrs;
    /** 盘点记录，键为 taskId|astId；零星盘点（不属于任务）的 taskId 为空 */
    final Map<String, JsonObject> checks = new LinkedHashMap<>();
    /** astId → 正在编辑的人 {editUserId, editUserName} */
    final Map<String, JsonObject> editLocks = new HashMap<>();
    /** 上传的盘点照片，文件名 → 内容 */
    final Map<String, byte[]> pictures = new HashMap<>();
    private int seq;

    Store(JsonObject seed) {
        users = arr(seed, "users");
        tasks = arr(seed, "tasks");
        assets = arr(seed, "assets");
        resources = arr(seed, "resources");
        relations = arr(seed, "relations");
        messages = arr(seed, "messages");
        catalog = arr(seed, "catalog");
        depts = arr(seed, "depts");
        emps = arr(seed, "emps");
        attrs = arr(seed, "attrs");
        for (JsonObject c : objs(arr(seed, "checks"))) {
            checks.put(key(str(c, "taskId"), str(c, "astId")), c);
        }
    }

    static Store load(String path) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        return new Store(JsonParser.parseString(text).getAsJsonObject());
    }

    // ---- 查找 ----

    JsonObject user(String staffId) {
        return find(users, "staffId", staffId);
    }

    JsonObject task(String taskId) {
        return find(tasks, "taskId", taskId);
    }

    JsonObject asset(String astId) {
        return find(assets, "astId", astId);
    }

    JsonObject resource(String rscId) {
        return find(resources, "rscId", rscId);
    }

    JsonObject check(String taskId, String astId) {
        return checks.get(key(taskId, astId));
    }

    boolean taskHasAsset(JsonObject task, String astId) {
        return has(task.getAsJsonArray("astIds"), astId);
    }

    /** 资产所在的未结束任务：优先“盘点中”，其次“待盘点”；没有则返回 null */
    JsonObject openTaskOf(String astId) {
        JsonObject todo = null;
        for (JsonObject t : objs(tasks)) {
            if (!taskHasAsset(t, astId)) continue;
            if ("2".equals(str(t, "taskStateId"))) return t;
            if ("1".equals(str(t, "taskStateId")) && todo == null) todo = t;
        }
        return todo;
    }

    /** 资产最近一次（未被重置的）盘点记录 */
    JsonObject latestCheck(String astId) {
        JsonObject latest = null;
        for (JsonObject c : checks.values()) {
            if (astId.equals(str(c, "astId")) && (latest == null || str(c, "checkDate").compareTo(str(latest, "checkDate")) >= 0)) {
                latest = c;
            }
        }
        return latest;
    }

    List<String> rscIdsOf(String astId) {
        List<String> ids = new ArrayList<>();
        for (JsonObject r : objs(relations)) {
            if (astId.equals(str(r, "astId"))) ids.add(str(r, "rscId"));
        }
        return ids;
    }

    List<String> astIdsOf(String rscId) {
        List<String> ids = new ArrayList<>();
        for (JsonObject r : objs(relations)) {
            if (rscId.equals(str(r, "rscId"))) ids.add(str(r, "astId"));
        }
        return ids;
    }

    String catalogName(String code) {
        JsonObject c = find(catalog, "code", code);
        return c == null ? null : str(c, "name");
    }

    /** 新编号，如 YW0002；跳过已被占用的 */
    String nextId(String prefix) {
        String id;
        do {
            id = prefix + String.format("%04d", ++seq);
        } while (asset(id) != null || pictures.containsKey(id + ".jpg"));
        return id;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- JSON 小工具 ----

    static String key(String taskId, String astId) {
        return taskId + "|" + astId;
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            if (o != null) o.add(k, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : a) {
            if (e.isJsonObject()) list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** 字段的文本值；缺失或 null 为 "" */
    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject find(JsonArray a, String k, String v) {
        if (v == null || v.isEmpty()) return null;
        for (JsonObject o : objs(a)) {
            if (v.equals(str(o, k))) return o;
        }
        return null;
    }

    static boolean has(JsonArray a, String v) {
        if (a == null) return false;
        for (JsonElement e : a) {
            if (!e.isJsonNull() && v.equals(e.getAsString())) return true;
        }
        return false;
    }

    static void remove(JsonArray a, String v) {
        for (int i = a.size() - 1; i >= 0; i--) {
            if (!a.get(i).isJsonNull() && v.equals(a.get(i).getAsString())) a.remove(i);
        }
    }
}

// Stand-in for the inventory server the app talks to (saat/combService/login.spr services and the rm8/mobapp crash-log upload): a plain JDK HttpServer over the seed data in stubs/server/seed.json.
package inventoryserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static inventoryserver.Store.arr;
import static inventoryserver.Store.has;
import static inventoryserver.Store.objs;
import static inventoryserver.Store.str;

/**
 * 盘点服务端替身。入口：{@link #startOnce()}（测试用，每个 JVM 只在 127.0.0.1:80 启动一次，守护线程）。
 */
public final class InventoryServer implements HttpHandler {
    private static final String STARTED = "inventoryserver.started";
    private static final int PAGE = 20;
    private static final String PIC_PATH = "/saat/upload/";
    private static final String[] STATE_NAMES = {"", "待盘点", "盘点中", "已完成"};
    /** 可修改的资产字段（盘点修改、有物无卡登记与修改共用） */
    private static final String[] FIELDS = {"astName", "astCatalogCode", "astCatalog", "astAddr", "astManageDept", "astManager",
            "useDept", "astKeeper", "pNumer", "namberUint", "astState", "isLossed", "astUsr", "errType", "standard", "notes",
            "astCode", "originalAstCode", "astNature", "prjNo"};
    /** 只在服务端用的资产字段，不回给客户端 */
    private static final List<String> INTERNAL = Arrays.asList("bukrs", "areaId", "checkedCnt", "pics", "ywwk");
    private static final Gson GSON = new Gson();

    private final Store store;
    private final File uploadDir = new File(System.getProperty("inventoryserver.uploads", "target/uploads"));

    private InventoryServer(Store store) {
        this.store = store;
    }

    /** 在 127.0.0.1:80 启动，每个 JVM 至多一次（各个 Robolectric 沙箱类加载器共用同一个系统属性作标记），全部为守护线程。 */
    public static synchronized void startOnce() {
        synchronized (System.getProperties()) {
            if (System.getProperty(STARTED) != null) {
                return;
            }
            final Exception[] failure = new Exception[1];
            // HttpServer 的调度线程继承创建者的 daemon 属性，所以在守护线程里启动
            Thread starter = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        create(Executors.newCachedThreadPool(new ThreadFactory() {
                            @Override
                            public Thread newThread(Runnable r) {
                                Thread t = new Thread(r, "inventoryserver");
                                t.setDaemon(true);
                                return t;
                            }
                        })).start();
                    } catch (Exception e) {
                        failure[0] = e;
                    }
                }
            }, "inventoryserver-start");
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (failure[0] != null) {
                throw new IllegalStateException("inventory server could not start on 127.0.0.1:80", failure[0]);
            }
            System.setProperty(STARTED, "true");
        }
    }

    private static HttpServer create(ExecutorService executor) throws IOException {
        Store store = Store.load(System.getProperty("inventoryserver.seed", "stubs/server/seed.json"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
        server.createContext("/", new InventoryServer(store));
        server.setExecutor(executor);
        return server;
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath();
            Req req = new Req(ex);
            if ("/saat/combService/login.spr".equals(path)) {
                synchronized (store) {
                    out = bytes(combService(req));
                }
            } else if ("/rm8/mobapp/uploadFile".equals(path)) {
                out = bytes(uploadFile(req));
            } else {
                byte[] picture = null;
                if (path.startsWith(PIC_PATH)) {
                    synchronized (store) {
                        picture = store.pictures.get(path.substring(PIC_PATH.length()));
                    }
                }
                if (picture != null) {
                    out = picture;
                    type = "image/jpeg";
                } else {
                    status = 404;
                    out = bytes(fail("404", "not found: " + path));
                }
            }
        } catch (Exception e) {
            status = 500;
            out = bytes(fail("999", "服务器内部错误: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private JsonObject combService(Req req) {
        String method = req.params.get("method");
        if ("call".equals(method) || "astCheckConfirm".equals(method)) {
            // method=call 是 JSON 请求体；method=astCheckConfirm 是 multipart，params 字段放整个 JSON，照片在 file 部分
            String json = req.param("params");
            JsonObject env;
            try {
                env = JsonParser.parseString(json != null ? json : req.text()).getAsJsonObject();
            } catch (RuntimeException e) {
                return fail("001", "请求格式错误");
            }
            return call(env, req);
        }
        if ("toLogin".equals(method)) {
            return login(req);
        }
        if ("toLogout".equals(method)) {
            return reply("000", "退出成功", null);
        }
        return fail("001", "未知方法: " + method);
    }

    private JsonObject call(JsonObject env, Req req) {
        String service = str(obj(env, "sys"), "serviceName");
        JsonObject d = obj(obj(env, "body"), "data");
        String op = service.startsWith("ResAssetsService.") ? service.substring("ResAssetsService.".length()) : "";
        switch (op) {
            case "qryAstCheckTask": return qryAstCheckTask(d);
            case "qryAstCheckTaskMsg": return qryAstCheckTaskMsg(d);
            case "qryAstInfoByTask": return qryAstInfoByTask(d);
            case "astCheckStateReset": return astCheckStateReset(d);
            case "astCheckQryByOffLine": return astCheckQryByOffLine(d);
            case "astCheckConfirmBatch": return astCheckConfirmBatch(d, req);
            case "qryAstDetailInfoByTask": return qryAstDetailInfoByTask(d);
            case "astCheckAuthority": return astCheckAuthority(d);
            case "astCheckConfirm": return astCheckConfirm(d, req);
            case "fragmentaryAstCheck": return fragmentaryAstCheck(d, req);
            case "objNoAstResultHandle": return objNoAstResultHandle(d, req);
            case "astEditHandle": return astEditHandle(d);
            case "qryRscByAstCard": return qryRscByAstCard(d);
            case "qryRscInfos": return qryRscInfos(d);
            case "astRscRelHandle": return astRscRelHandle(d);
            case "qryAstDetailInfos": return qryAstDetailInfos(d);
            case "qryAstCatalog": return qryAstCatalog(d);
            case "qryDeptInfo": return qryDeptInfo(d);
            case "qryEmpInfo": return qryEmpInfo(d);
            case "qryObjAttrInfo": return qryObjAttrInfo(d);
            default: return fail("001", "未知服务: " + service);
        }
    }

    // ---- 登录 ----

    private JsonObject login(Req req) {
        String password = req.param("password");
        JsonObject user = Store.find(store.users, "staffNbr", req.param("staffNbr"));
        if (user == null || password == null || !password.equals(str(user, "password"))) {
            return fail("001", "用户名或密码错误");
        }
        JsonObject data = user.deepCopy();
        data.remove("password");
        return reply("000", "登录成功", data);
    }

    // ---- 任务 ----

    private JsonObject qryAstCheckTask(JsonObject d) {
        String user = str(d, "dealUserId");
        String state = str(d, "taskStateId");
        String name = str(d, "taskName");
        String code = str(d, "taskCode");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : objs(store.tasks)) {
            if (!user.isEmpty() && !has(t.getAsJsonArray("dealUserIds"), user)) continue;
            if (!state.isEmpty() && !state.equals(str(t, "taskStateId"))) continue;
            if (!name.isEmpty() && !like(str(t, "taskName"), name) && !like(str(t, "taskCode"), name)) continue;
            if (!code.isEmpty() && !like(str(t, "taskCode"), code)) continue;
            rows.add(taskRow(t));
        }
        // 没有符合条件的任务时 flag 非 "000"（客户端据此显示“加载完成”、任务总数 0）
        if (rows.isEmpty()) return refuse("没有符合条件的任务");
        return list(rows, begin(d), PAGE);
    }

    private JsonObject taskRow(JsonObject t) {
        JsonObject r = new JsonObject();
        for (String k : new String[]{"taskId", "taskCode", "taskName", "taskType", "startDate", "endDate",
                "createDate", "notes", "distributeType", "distributeObj"}) {
            r.addProperty(k, str(t, k));
        }
        JsonArray ids = t.getAsJsonArray("astIds");
        int checked = 0;
        for (JsonElement id : ids) {
            if (store.check(str(t, "taskId"), id.getAsString()) != null) checked++;
        }
        r.addProperty("taskStatus", stateName(str(t, "taskStateId")));
        r.addProperty("astCnt", ids.size());
        r.addProperty("checkedAstCnt", checked);
        r.addProperty("finishRate", String.format(Locale.ROOT, "%.2f", ids.size() == 0 ? 0 : checked * 100.0 / ids.size()));
        JsonArray dealers = t.getAsJsonArray("dealUserIds");
        r.addProperty("staffId", dealers.size() > 0 ? dealers.get(0).getAsString() : "");
        return r;
    }

    private JsonObject qryAstCheckTaskMsg(JsonObject d) {
        String user = str(d, "user_id");
        List<String> states = split(d.get("msg_state"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : objs(store.messages)) {
            if (!user.isEmpty() && !user.equals(str(m, "userId"))) continue;
            JsonObject t = store.task(str(m, "taskId"));
            if (!states.isEmpty() && !states.contains(t == null ? "" : str(t, "taskStateId"))) continue;
            JsonObject r = new JsonObject();
            for (String k : new String[]{"taskId", "msgInfo", "startDate"}) r.addProperty(k, str(m, k));
            rows.add(r);
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "startDate").compareTo(str(a, "startDate"));
            }
        });
        return list(rows, begin(d), PAGE);
    }

    private JsonObject qryAstInfoByTask(JsonObject d) {
        String taskId = str(d, "taskId");
        JsonObject t = store.task(taskId);
        if (t == null) return refuse("任务不存在");
        String state = str(d, "checkStateId");
        String code = str(d, "astCode");
        String name = str(d, "astName");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement id : t.getAsJsonArray("astIds")) {
            JsonObject a = store.asset(id.getAsString());
            if (a == null) continue;
            JsonObject c = store.check(taskId, id.getAsString());
            if ("1".equals(state) && c != null || "3".equals(state) && c == null) continue;
            if (!code.isEmpty() && !like(str(a, "astCode"), code)) continue;
            if (!name.isEmpty() && !like(str(a, "astName"), name)) continue;
            rows.add(summary(a, c, false));
        }
        return list(rows, begin(d), PAGE);
    }

    private JsonObject astCheckStateReset(JsonObject d) {
        String taskId = str(d, "taskId");
        String astId = str(d, "astId");
        String user = str(d, "dealUserId");
        JsonObject t = store.task(taskId);
        if (t == null) return done(false, "任务不存在");
        if ("3".equals(str(t, "taskStateId"))) return done(false, "任务已完成，不能重置");
        if (!user.isEmpty() && !has(t.getAsJsonArray("dealUserIds"), user)) return done(false, "您不是该任务的盘点人，不能重置");
        JsonObject c = store.check(taskId, astId);
        if (c == null) return done(false, "该资产尚未盘点");
        if ("7".equals(str(c, "checkResult"))) return done(false, "有物无卡的盘点结果请用删除");
        store.checks.remove(Store.key(taskId, astId));
        return done(true, "重置成功");
    }

    private JsonObject astCheckQryByOffLine(JsonObject d) {
        String taskId = str(d, "taskId");
        JsonObject t = store.task(taskId);
        if (t == null) return refuse("任务不存在");
        JsonArray list = new JsonArray();
        int checked = 0;
        for (JsonElement id : t.getAsJsonArray("astIds")) {
            JsonObject a = store.asset(id.getAsString());
            if (a == null) continue;
            JsonObject c = store.check(taskId, id.getAsString());
            if (c != null) checked++;
            JsonObject s = summary(a, c, true);
            JsonArray detail = new JsonArray();
            detail.add(detail(a, c, taskId));
            s.add("astDetail", detail);
            JsonArray rsc = new JsonArray();
            for (String rscId : store.rscIdsOf(id.getAsString())) {
                JsonObject r = store.resource(rscId);
                if (r != null) rsc.add(rscRow(r));
            }
            s.add("rscDetail", rsc);
            list.add(s);
        }
        JsonObject data = new JsonObject();
        data.addProperty("result", "000");
        data.addProperty("msg", "查询成功");
        data.addProperty("total", list.size());
        data.addProperty("inventoryTotal", checked);
        data.add("astSummary", list);
        return reply("000", "查询成功", data);
    }

    // ---- 盘点 ----

    private JsonObject astCheckConfirmBatch(JsonObject d, Req req) {
        String taskId = str(d, "taskId");
        JsonObject t = store.task(taskId);
        if (t == null) return refuse("任务不存在");
        if ("3".equals(str(t, "taskStateId"))) return refuse("任务已完成，不能盘点");
        JsonObject user = checker(t, d);
        int saved = 0;
        int skipped = 0;
        for (JsonObject info : objs(arr(d, "astInfos"))) {
            String astId = str(info, "astId");
            JsonObject old = store.check(taskId, astId);
            if (store.asset(astId) == null || !store.taskHasAsset(t, astId) || old != null && "7".equals(str(old, "checkResult"))) {
                skipped++;
                continue;
            }
            recordCheck(taskId, astId, info, user, req, null);
            saved++;
        }
        return done(true, "离线盘点结果已提交" + saved + "条" + (skipped > 0 ? "，忽略" + skipped + "条" : ""));
    }

    private JsonObject qryAstDetailInfoByTask(JsonObject d) {
        String taskId = str(d, "taskId");
        String code = str(d, "originalAstCode");
        JsonObject a = store.asset(str(d, "astId"));
        if (a == null && !code.isEmpty()) {
            for (JsonObject o : objs(store.assets)) {
                if (code.equals(str(o, "originalAstCode")) || code.equals(str(o, "astCode"))) {
                    a = o;
                    break;
                }
            }
        }
        if (a == null) return refuse("暂无数据");
        String astId = str(a, "astId");
        if (!taskId.isEmpty()) {
            JsonObject t = store.task(taskId);
            if (t == null || !store.taskHasAsset(t, astId)) return refuse("暂无数据");
        } else {
            // 检索、扫码进入时不带任务：归到资产所在的未结束任务，没有则按零星盘点
            JsonObject t = store.openTaskOf(astId);
            taskId = t == null ? "" : str(t, "taskId");
        }
        JsonObject c = store.check(taskId, astId);
        JsonObject r = detail(a, c, taskId);
        JsonArray pics = new JsonArray();
        for (JsonElement url : arr(a, "pics")) {
            JsonObject p = new JsonObject();
            p.add("icon", url);
            pics.add(p);
        }
        r.add("picPathList", pics);
        return list(Collections.singletonList(r), 0, 1);
    }

    private JsonObject astCheckAuthority(JsonObject d) {
        JsonObject a = store.asset(str(d, "astId"));
        JsonObject user = store.user(str(d, "dealUserId"));
        if (a == null) return done(false, "资产不存在");
        if (user == null) return done(false, "用户不存在");
        return mayCheck(user, str(a, "astId")) ? done(true, "可以盘点") : done(false, "该资产不在您的盘点范围内，不能盘点");
    }

    private JsonObject astCheckConfirm(JsonObject d, Req req) {
        String taskId = str(d, "taskId");
        String astId = str(d, "astId");
        JsonObject t = store.task(taskId);
        if (t == null) return refuse("任务不存在");
        if (store.asset(astId) == null || !store.taskHasAsset(t, astId)) return refuse("该资产不在此盘点任务中");
        if ("3".equals(str(t, "taskStateId"))) return refuse("任务已完成，不能盘点");
        if (store.check(taskId, astId) != null) return refuse("资产已盘点，请不要重复盘点");
        recordCheck(taskId, astId, d, checker(t, d), req, null);
        return done(true, "盘点成功");
    }

    private JsonObject fragmentaryAstCheck(JsonObject d, Req req) {
        String astId = str(d, "astId");
        JsonObject user = store.user(str(d, "userId"));
        if (store.asset(astId) == null) return refuse("资产不存在");
        if (user != null && !mayCheck(user, astId)) return refuse("该资产不在您的盘点范围内，不能盘点");
        if (store.check("", astId) != null) return refuse("资产已盘点，请不要重复盘点");
        recordCheck("", astId, d, user, req, null);
        return done(true, "盘点成功");
    }

    /** 有物无卡：add 登记到任务（盘点结果 7），update 修改登记的信息，del 删除这条结果 */
    private JsonObject objNoAstResultHandle(JsonObject d, Req req) {
        String type = str(d, "handleType");
        String taskId = str(d, "taskId");
        String astId = str(d, "astId");
        JsonObject t = store.task(taskId);
        JsonObject info = new JsonObject();
        for (Map.Entry<String, JsonElement> e : d.entrySet()) info.add(e.getKey(), e.getValue());
        JsonElement more = d.get("handleInfos");
        if (more != null && more.isJsonPrimitive()) more = JsonParser.parseString(more.getAsString());
        if (more != null && more.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : more.getAsJsonObject().entrySet()) info.add(e.getKey(), e.getValue());
        }
        if (t == null) return done(false, "任务不存在");
        if ("3".equals(str(t, "taskStateId"))) return done(false, "任务已完成，不能修改盘点结果");
        if ("add".equals(type)) {
            if (str(info, "astName").isEmpty()) return done(false, "请填写资产名称");
            JsonObject user = checker(t, d);
            JsonObject a = new JsonObject();
            astId = store.nextId("YW");
            a.addProperty("astId", astId);
            a.addProperty("astCode", "YWWK-" + astId);
            a.addProperty("pNumer", "1");
            a.addProperty("astState", "在用");
            a.addProperty("isLossed", "N");
            a.addProperty("costValue", 0);
            a.addProperty("bukrs", "A010");
            a.addProperty("areaId", user == null ? "" : str(user, "staffAreaId"));
            a.addProperty("checkedCnt", 0);
            a.addProperty("ywwk", true);
            store.assets.add(a);
            t.getAsJsonArray("astIds").add(astId);
            recordCheck(taskId, astId, info, user, req, "7");
            JsonObject data = result(true, "有物无卡登记成功");
            data.addProperty("astId", astId);
            return reply("000", "有物无卡登记成功", data);
        }
        JsonObject c = store.check(taskId, astId);
        if (c == null || !"7".equals(str(c, "checkResult"))) return done(false, "没有该资产的有物无卡盘点结果");
        if ("update".equals(type)) {
            JsonObject a = store.asset(astId);
            applyFields(a, info);
            savePictures(a, info, req);
            return done(true, "保存成功");
        }
        if ("del".equals(type)) {
            store.checks.remove(Store.key(taskId, astId));
            Store.remove(t.getAsJsonArray("astIds"), astId);
            JsonObject a = store.asset(astId);
            if (a != null && a.has("ywwk") && a.get("ywwk").getAsBoolean()) {
                store.assets.remove(a);
                for (JsonObject r : objs(store.relations)) {
                    if (astId.equals(str(r, "astId"))) store.relations.remove(r);
                }
            }
            return done(true, "删除成功");
        }
        return done(false, "未知的处理类型: " + type);
    }

    /** 编辑锁：qry 查询能否编辑，edit 占用，finish 释放；同一资产同时只能一人编辑 */
    private JsonObject astEditHandle(JsonObject d) {
        String astId = str(d, "astId");
        String userId = str(d, "editUserId");
        String type = str(d, "handleType");
        if (store.asset(astId) == null) return refuse("资产不存在");
        JsonObject lock = store.editLocks.get(astId);
        boolean other = lock != null && !userId.equals(str(lock, "editUserId"));
        String busy = "资产正在被" + str(lock, "editUserName") + "编辑，请稍后再试";
        switch (type) {
            case "qry":
                return other ? refuse(busy) : done(true, "可以编辑");
            case "edit":
                if (other) return refuse(busy);
                JsonObject l = new JsonObject();
                l.addProperty("editUserId", userId);
                l.addProperty("editUserName", str(d, "editUserName"));
                store.editLocks.put(astId, l);
                return done(true, "已开始编辑");
            case "finish":
                if (lock != null && !other) store.editLocks.remove(astId);
                return done(true, "编辑结束");
            default:
                return refuse("未知的处理类型: " + type);
        }
    }

    // ---- 资源与关联 ----

    private JsonObject qryRscByAstCard(JsonObject d) {
        List<JsonObject> rows = new ArrayList<>();
        for (String rscId : store.rscIdsOf(str(d, "astId"))) {
            JsonObject r = store.resource(rscId);
            if (r != null) rows.add(rscRow(r));
        }
        return list(rows, begin(d), PAGE);
    }

    private JsonObject qryRscInfos(JsonObject d) {
        String resNo = str(d, "resNo");
        String area = str(d, "areaId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : objs(store.resources)) {
            if (!resNo.isEmpty() && !like(str(r, "resNo"), resNo)) continue;
            if (!area.isEmpty() && !area.equals(str(r, "areaId"))) continue;
            rows.add(rscRow(r));
        }
        return list(rows, begin(d), PAGE);
    }

    /** 资产与资源的关联：handleType add/del，astId，resNos（资源编码的列表） */
    private JsonObject astRscRelHandle(JsonObject d) {
        String astId = str(d, "astId");
        String type = str(d, "handleType");
        if (store.asset(astId) == null) return done(false, "资产不存在");
        if (!"add".equals(type) && !"del".equals(type)) return done(false, "未知的处理类型: " + type);
        List<String> resNos = split(d.get("resNos"));
        if (resNos.isEmpty()) return done(false, "请选择资源");
        int n = 0;
        for (String resNo : resNos) {
            JsonObject r = Store.find(store.resources, "resNo", resNo);
            if (r == null) continue;
            String rscId = str(r, "rscId");
            boolean related = store.rscIdsOf(astId).contains(rscId);
            if ("add".equals(type) && !related) {
                JsonObject rel = new JsonObject();
                rel.addProperty("astId", astId);
                rel.addProperty("rscId", rscId);
                store.relations.add(rel);
                n++;
            } else if ("del".equals(type) && related) {
                for (JsonObject rel : objs(store.relations)) {
                    if (astId.equals(str(rel, "astId")) && rscId.equals(str(rel, "rscId"))) store.relations.remove(rel);
                }
                n++;
            }
        }
        if (n == 0) return done(false, "add".equals(type) ? "所选资源已关联或不存在" : "所选资源未关联或不存在");
        return done(true, ("add".equals(type) ? "已关联" : "已解除关联") + n + "个资源");
    }

    // ---- 检索与选择 ----

    /** 通用检索：condition 为 [{fieldName, fieldValue}]，resTypeId 1153 查资产，其他查资源；begin 从 0 起，count 每页条数 */
    private JsonObject qryAstDetailInfos(JsonObject d) {
        boolean assets = "1153".equals(str(d, "resTypeId"));
        List<JsonObject> conditions = objs(arr(d, "condition"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : objs(assets ? store.assets : store.resources)) {
            Map<String, String> fields = assets ? assetFields(o) : rscFields(o);
            if (!matches(fields, conditions)) continue;
            JsonArray pairs = new JsonArray();
            for (Map.Entry<String, String> e : fields.entrySet()) {
                JsonObject p = new JsonObject();
                p.addProperty("field", e.getKey());
                p.addProperty("value", e.getValue());
                pairs.add(p);
            }
            JsonObject row = new JsonObject();
            row.add("rows", pairs);
            rows.add(row);
        }
        JsonObject reply = list(rows, Math.max(0, num(d, "begin", 0)), Math.max(1, num(d, "count", PAGE)));
        reply.getAsJsonObject("body").getAsJsonObject("data").addProperty("total", String.valueOf(rows.size()));
        return reply;
    }

    private Map<String, String> assetFields(JsonObject a) {
        String astId = str(a, "astId");
        JsonObject c = store.latestCheck(astId);
        Map<String, String> f = new LinkedHashMap<>();
        f.put("ast_id", astId);
        f.put("ast_code", str(a, "astCode"));
        f.put("asset_desc", str(a, "astName"));
        f.put("asset_catalogue_name", str(a, "astCatalog"));
        f.put("standard", str(a, "standard"));
        f.put("managedepartment_name", str(a, "astManageDept"));
        f.put("usedepartment_name", str(a, "useDept"));
        f.put("address", str(a, "astAddr"));
        f.put("ast_state", str(a, "astState"));
        f.put("assetcustodian", str(a, "astManager"));
        f.put("assetkeeper", str(a, "astKeeper"));
        f.put("bukrs_name", str(a, "bukrs"));
        f.put("wbs", str(a, "prjNo"));
        f.put("loc_area_id", str(a, "areaId"));
        f.put("check_status", c == null ? "未盘点" : "已盘点");
        if (c != null) {  // 未盘点的资产不回盘点人、日期、结果
            f.put("check_user", str(c, "checkUsr"));
            f.put("check_date", str(c, "checkDate"));
            f.put("check_result", str(c, "checkResultDesc"));
            f.put("check_result_id", str(c, "checkResult"));
        }
        f.put("checked_cnt", str(a, "checkedCnt"));
        return f;
    }

    private Map<String, String> rscFields(JsonObject r) {
        Map<String, String> f = new LinkedHashMap<>();
        f.put("code", str(r, "resNo"));
        f.put("name", str(r, "resName"));
        f.put("rsc_spec", str(r, "specName"));
        f.put("address_desc", str(r, "addressName"));
        f.put("area_name", str(r, "areaName"));
        // 是否已关联到任何资产
        f.put("is_matched_asset", store.astIdsOf(str(r, "rscId")).isEmpty() ? "N" : "Y");
        return f;
    }

    private static boolean matches(Map<String, String> fields, List<JsonObject> conditions) {
        for (JsonObject c : conditions) {
            String name = str(c, "fieldName");
            String value = str(c, "fieldValue").trim();
            if (value.isEmpty()) continue;
            String actual = fields.get(name);
            if (actual == null) return false;
            if (name.endsWith("_id") ? !actual.equals(value) : !like(actual, value)) return false;
        }
        return true;
    }

    /** 资产目录：astCatalogParam 为空时列出大类（lei），否则列出它的下一级；带 currAstCatalogName 时在其下各级按名称搜索 */
    private JsonObject qryAstCatalog(JsonObject d) {
        String param = str(d, "astCatalogParam");
        String q = str(d, "currAstCatalogName");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : objs(store.catalog)) {
            String code = str(c, "code");
            if (q.isEmpty() ? !param.equals(str(c, "parent")) : code.equals(param) || !under(code, param) || !like(str(c, "name"), q)) continue;
            JsonObject r = new JsonObject();
            r.addProperty("astCatalogCode", code);
            r.addProperty("astCatalogName", str(c, "name"));
            r.addProperty("isHadChild", Store.find(store.catalog, "parent", code) != null ? "Y" : "N");
            rows.add(r);
        }
        return list(rows, begin(d), PAGE);
    }

    /** 目录 code 是否就是 ancestor 或在它之下（ancestor 为空表示根） */
    private boolean under(String code, String ancestor) {
        for (int i = 0; i < 10 && !code.isEmpty(); i++) {
            if (code.equals(ancestor)) return true;
            JsonObject c = Store.find(store.catalog, "code", code);
            code = c == null ? "" : str(c, "parent");
        }
        return ancestor.isEmpty();
    }

    /** 部门：deptLevel 1 列出一级部门，2 列出 parentId 的下级；deptType（manager/user）与 areaId 过滤；deptName 搜索 */
    private JsonObject qryDeptInfo(JsonObject d) {
        String type = str(d, "deptType");
        String area = str(d, "areaId");
        String q = str(d, "deptName");
        String code = str(d, "deptCode");
        boolean second = "2".equals(str(d, "deptLevel"));
        String parent = str(d, "parentId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject dept : objs(store.depts)) {
            if (!type.isEmpty() && !has(dept.getAsJsonArray("deptTypes"), type)) continue;
            if (!area.isEmpty() && !area.equals(str(dept, "areaId"))) continue;
            if (second ? !parent.equals(str(dept, "parentId")) : q.isEmpty() && !"1".equals(str(dept, "level"))) continue;
            if (!q.isEmpty() && !like(str(dept, "deptName"), q)) continue;
            if (!code.isEmpty() && !like(str(dept, "deptCode"), code)) continue;
            boolean child = false;
            for (JsonObject o : objs(store.depts)) {
                if (str(dept, "deptId").equals(str(o, "parentId")) && (type.isEmpty() || has(o.getAsJsonArray("deptTypes"), type))) child = true;
            }
            JsonObject r = new JsonObject();
            for (String k : new String[]{"deptId", "deptCode", "deptName"}) r.addProperty(k, str(dept, k));
            r.addProperty("isHadChild", child ? "Y" : "N");
            rows.add(r);
        }
        return list(rows, begin(d), PAGE);
    }

    private JsonObject qryEmpInfo(JsonObject d) {
        String type = str(d, "userType");
        String q = str(d, "userName");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : objs(store.emps)) {
            if (!type.isEmpty() && !has(e.getAsJsonArray("userTypes"), type)) continue;
            if (!q.isEmpty() && !like(str(e, "userName"), q) && !like(str(e, "userCode"), q)) continue;
            JsonObject r = new JsonObject();
            r.add("userId", e.get("userId"));
            r.addProperty("userCode", str(e, "userCode"));
            r.addProperty("userName", str(e, "userName"));
            rows.add(r);
        }
        return list(rows, begin(d), PAGE);
    }

    /** 属性值：attrTypeId 1 实物规格 / 2 制造商 / 3 设备型号 / 4 计量单位；只列出适用于 astCatalog 目录的 */
    private JsonObject qryObjAttrInfo(JsonObject d) {
        String type = str(d, "attrTypeId");
        String catalog = str(d, "astCatalog");
        String q = str(d, "attrName");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : objs(store.attrs)) {
            if (!type.isEmpty() && !type.equals(str(a, "attrTypeId"))) continue;
            String scope = str(a, "astCatalog");
            if (!scope.isEmpty() && !catalog.isEmpty() && !under(catalog, scope)) continue;
            if (!q.isEmpty() && !like(str(a, "attrName"), q)) continue;
            JsonObject r = new JsonObject();
            for (String k : new String[]{"attrId", "attrName"}) r.addProperty(k, str(a, k));
            rows.add(r);
        }
        return list(rows, begin(d), PAGE);
    }

    // ---- 崩溃日志上传 ----

    /** multipart：json 部分为 {"body":{"filename":…}}，file 部分为日志内容；存进 inventoryserver.uploads 目录 */
    private JsonObject uploadFile(Req req) throws IOException {
        String name = str(obj(JsonParser.parseString(req.param("json")).getAsJsonObject(), "body"), "filename");
        if (!uploadDir.isDirectory() && !uploadDir.mkdirs()) throw new IOException("cannot create " + uploadDir);
        Files.write(new File(uploadDir, new File(name).getName()).toPath(), req.part("file").data);
        JsonObject body = new JsonObject();
        body.addProperty("flag", true);
        JsonObject reply = new JsonObject();
        reply.addProperty("result", 0);
        reply.addProperty("msg", "成功");
        reply.add("body", body);
        return reply;
    }

    // ---- 盘点记录与资产字段 ----

    /** 记一条盘点结果：改动的字段写进资产，照片存下；结果 1 账实相符 / 2 账实不符（有改动）/ 3 盘亏 / 7 有物无卡 */
    private JsonObject recordCheck(String taskId, String astId, JsonObject info, JsonObject user, Req req, String forced) {
        JsonObject a = store.asset(astId);
        boolean changed = applyFields(a, info);
        savePictures(a, info, req);
        String result = forced != null ? forced : "Y".equalsIgnoreCase(str(info, "isLossed")) ? "3" : changed ? "2" : "1";
        JsonObject c = new JsonObject();
        c.addProperty("taskId", taskId);
        c.addProperty("astId", astId);
        c.addProperty("checkResult", result);
        c.addProperty("checkResultDesc", "7".equals(result) ? "有物无卡" : "3".equals(result) ? "盘亏" : "2".equals(result) ? "账实不符" : "账实相符");
        c.addProperty("checkUsr", str(user, "staffName"));
        c.addProperty("checkUserId", str(user, "staffId"));
        c.addProperty("checkDate", Store.now());
        c.addProperty("checkPosition", str(info, "checkPosition"));
        store.checks.put(Store.key(taskId, astId), c);
        a.addProperty("checkedCnt", num(a, "checkedCnt", 0) + 1);
        return c;
    }

    /** 把 info 中非空的可改字段写进资产；astState 的 1/3 记为 闲置/在用；返回是否有变化 */
    private boolean applyFields(JsonObject a, JsonObject info) {
        boolean changed = false;
        for (Map.Entry<String, JsonElement> e : info.entrySet()) {
            String field = field(e.getKey());
            if (field == null || !e.getValue().isJsonPrimitive()) continue;
            String value = e.getValue().getAsString().trim();
            if (value.isEmpty()) continue;
            if ("astState".equals(field)) value = "1".equals(value) ? "闲置" : "3".equals(value) ? "在用" : value;
            if ("isLossed".equals(field)) value = value.toUpperCase(Locale.ROOT);
            if (!value.equals(str(a, field))) {
                a.addProperty(field, value);
                changed = true;
                String name = "astCatalogCode".equals(field) ? store.catalogName(value) : null;
                if (name != null) a.addProperty("astCatalog", name);
            }
        }
        return changed;
    }

    private static String field(String key) {
        for (String f : FIELDS) {
            if (f.equalsIgnoreCase(key)) return f;
        }
        return null;
    }

    /** multipart 的 file 部分存为照片（没有时用 picPath：base64 列表，或 Android org.json 写成的 "[a, b]" 字符串），地址加进资产 */
    private void savePictures(JsonObject a, JsonObject info, Req req) {
        List<byte[]> images = new ArrayList<>();
        for (Part p : req.parts) {
            if ("file".equals(p.name)) images.add(p.data);
        }
        // multipart 时 params 里的 picPath 是同样几张照片的 base64，不再重复存
        for (String s : images.isEmpty() ? split(info.get("picPath")) : new ArrayList<String>()) {
            try {
                images.add(Base64.getMimeDecoder().decode(s));
            } catch (IllegalArgumentException ignored) {
                // 不是 base64 的条目（例如手机上的本地路径）不存
            }
        }
        for (byte[] image : images) {
            if (image.length == 0) continue;
            String name = store.nextId("P") + ".jpg";
            store.pictures.put(name, image);
            arr(a, "pics").add("http://" + req.host + PIC_PATH + name);
        }
    }

    private boolean mayCheck(JsonObject user, String astId) {
        JsonObject a = store.asset(astId);
        if (a != null && str(a, "areaId").equals(str(user, "staffAreaId"))) return true;
        for (JsonObject t : objs(store.tasks)) {
            if (!"3".equals(str(t, "taskStateId")) && store.taskHasAsset(t, astId) && has(t.getAsJsonArray("dealUserIds"), str(user, "staffId"))) return true;
        }
        return false;
    }

    /** 盘点人：请求里的 dealUserId，没有时取任务的第一个盘点人 */
    private JsonObject checker(JsonObject task, JsonObject d) {
        JsonObject user = store.user(str(d, "dealUserId"));
        if (user == null && task != null && task.getAsJsonArray("dealUserIds").size() > 0) {
            user = store.user(task.getAsJsonArray("dealUserIds").get(0).getAsString());
        }
        return user;
    }

    /** 任务中的一行资产（qryAstInfoByTask 的行、离线数据的 astSummary） */
    private static JsonObject summary(JsonObject a, JsonObject c, boolean offline) {
        JsonObject s = new JsonObject();
        for (String k : new String[]{"astId", "astCode", "astName"}) s.addProperty(k, str(a, k));
        addCheck(s, c, "checkResult", "checkResultDesc", "checkUsr", "checkDate");
        if (offline) {
            s.addProperty("astState", str(a, "astState"));
            s.addProperty("checkStatusId", c == null ? 1 : 3);
            s.addProperty("check_status", str(s, "checkState"));
            s.addProperty("check_user", str(c, "checkUsr"));
            s.addProperty("check_result", str(c, "checkResultDesc"));
            s.addProperty("check_date", str(c, "checkDate"));
        } else {
            s.addProperty("checkedCnt", str(a, "checkedCnt"));
        }
        return s;
    }

    /** 资产详情（AstDetailBean / AssetsInfoListInfo 的行）：资产字段加本次盘点的状态 */
    private static JsonObject detail(JsonObject a, JsonObject c, String taskId) {
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonElement> e : a.entrySet()) {
            if (!INTERNAL.contains(e.getKey())) r.add(e.getKey(), e.getValue());
        }
        if (!taskId.isEmpty()) r.addProperty("taskId", taskId);
        addCheck(r, c, "checkResult", "checkResultDesc", "checkUsr", "checkDate", "checkPosition");
        r.addProperty("checkStatusId", c == null ? "1" : "3");
        if (c != null) r.addProperty("staffId", str(c, "checkUserId"));
        return r;
    }

    /** 盘点状态，已盘点时加上盘点记录的这些字段 */
    private static void addCheck(JsonObject o, JsonObject c, String... fields) {
        o.addProperty("checkState", c == null ? "未盘点" : "已盘点");
        if (c == null) return;
        for (String k : fields) o.addProperty(k, str(c, k));
    }

    private JsonObject rscRow(JsonObject r) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"resNo", "resName", "specName", "addressName", "manufactorName", "modelName", "tmlName"}) {
            o.addProperty(k, str(r, k));
        }
        List<String> owners = store.astIdsOf(str(r, "rscId"));
        o.addProperty("isRelAst", owners.isEmpty() ? "N" : "Y");
        if (!owners.isEmpty()) o.addProperty("astId", owners.get(0));
        return o;
    }

    // ---- 回复 ----

    /** 成功的回复：{result:"000", msg, body:{flag, msg, data}} */
    private static JsonObject reply(String flag, String msg, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("flag", flag);
        body.addProperty("msg", msg);
        if (data != null) body.add("data", data);
        JsonObject r = new JsonObject();
        r.addProperty("result", "000");
        r.addProperty("msg", msg);
        r.add("body", body);
        return r;
    }

    /** 业务上拒绝：body.flag 非 "000" */
    private static JsonObject refuse(String msg) {
        return reply("001", msg, null);
    }

    /** 请求本身失败：result 非 "000" */
    private static JsonObject fail(String result, String msg) {
        JsonObject r = reply(result, msg, null);
        r.addProperty("result", result);
        return r;
    }

    /** 操作类服务的回复：body.data.result 为 "000"（成功）或 "001" */
    private static JsonObject done(boolean ok, String msg) {
        return reply("000", msg, result(ok, msg));
    }

    private static JsonObject result(boolean ok, String msg) {
        JsonObject data = new JsonObject();
        data.addProperty("result", ok ? "000" : "001");
        data.addProperty("msg", msg);
        return data;
    }

    private static JsonObject list(List<JsonObject> rows, int offset, int count) {
        JsonArray page = new JsonArray();
        for (int i = offset; i < rows.size() && i < offset + count; i++) page.add(rows.get(i));
        JsonObject data = new JsonObject();
        data.addProperty("result", "000");
        data.addProperty("msg", "查询成功");
        data.addProperty("total", rows.size());
        data.addProperty("returnCount", page.size());
        data.add("results", page);
        return reply("000", "查询成功", data);
    }

    private static byte[] bytes(JsonObject o) {
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    // ---- 小工具 ----

    private static String stateName(String id) {
        int i = "1".equals(id) ? 1 : "2".equals(id) ? 2 : "3".equals(id) ? 3 : 0;
        return STATE_NAMES[i];
    }

    /** begin 从 1 起（第 n 条）；换成从 0 起的偏移 */
    private static int begin(JsonObject d) {
        return Math.max(0, num(d, "begin", 1) - 1);
    }

    private static int num(JsonObject o, String k, int def) {
        try {
            return (int) Double.parseDouble(str(o, k).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static boolean like(String value, String query) {
        return value.toLowerCase(Locale.ROOT).contains(query.trim().toLowerCase(Locale.ROOT));
    }

    private static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** JSON 数组、"a,b" 或 "[a, b]" 形式的字符串 → 去掉空项的列表 */
    private static List<String> split(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (!x.isJsonNull() && !x.getAsString().trim().isEmpty()) out.add(x.getAsString().trim());
            }
            return out;
        }
        String s = e.getAsString().trim();
        if (s.startsWith("[") && s.endsWith("]")) s = s.substring(1, s.length() - 1);
        for (String x : s.split(",")) {
            if (!x.trim().isEmpty()) out.add(x.trim());
        }
        return out;
    }

    private static final class Part {
        String name;
        byte[] data;
    }

    /** 一次请求：查询串与表单参数、multipart 各部分、Host */
    private static final class Req {
        final Map<String, String> params = new HashMap<>();
        final List<Part> parts = new ArrayList<>();
        final byte[] body;
        final String host;

        Req(HttpExchange ex) throws IOException {
            body = readAll(ex.getRequestBody());
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null || h.isEmpty() ? "127.0.0.1" : h;
            form(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type;
            if (type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
                form(text());
            } else if (type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                multipart(type);
            }
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** 查询串、表单或 multipart 文本部分里的参数 */
        String param(String name) {
            if (params.containsKey(name)) return params.get(name);
            Part p = part(name);
            return p == null ? null : new String(p.data, StandardCharsets.UTF_8);
        }

        Part part(String name) {
            for (Part p : parts) {
                if (name.equals(p.name)) return p;
            }
            return null;
        }

        private void form(String s) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                params.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }

        private void multipart(String type) {
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (!bm.find()) return;
            byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2;
                int next = indexOf(body, delim, start);
                int headerEnd = indexOf(body, blank, start);
                if (next < 0 || headerEnd < 0 || headerEnd > next) break;
                Part p = new Part();
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                Matcher n = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"").matcher(headers);
                p.name = n.find() ? n.group(1) : "";
                p.data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
                parts.add(p);
                pos = next;
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}

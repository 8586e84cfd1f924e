/*
 * Generates the page-side stub object and sends the page's prompt calls to public static methods
 * of the host class whose first parameter is WebView. getPreloadInterfaceJS exposes each such
 * method name once. call parses {method, args}, converts the arguments, invokes the method, and
 * wraps the outcome as JSON.
 */
package com.welvitor.androidlib.widget.webview.fish;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * JS 调 Java：页面以 prompt(JSON) 发出调用 {method, args}，
 * 这里按名字和参数个数找到宿主类的静态方法（第一个参数为 WebView）并调用，
 * 结果以 {code, result} 返回（200 成功，500 失败）
 */
public class JsCallJava {

    private final String injectedName;
    private final Class<?> injectedCls;

    public JsCallJava(String injectedName, Class<?> injectedCls) {
        this.injectedName = injectedName;
        this.injectedCls = injectedCls;
    }

    /**
     * 注入页面的 JS：window[injectedName] 上为每个方法名生成一个经 prompt 调用的函数
     */
    public String getPreloadInterfaceJS() {
        // getMethods lists public methods, including inherited ones. The linked set keeps one
        // entry per name across overloads, in listing order.
        Set<String> names = new LinkedHashSet<>();
        for (Method method : injectedCls.getMethods()) {
            if (isHostMethod(method)) {
                names.add(method.getName());
            }
        }
        // The stub does nothing if window[name] already exists, and it throws an Error in the page
        // whenever the reply code is not 200.
        return "javascript:(function(b,m){if(window[b])return;var o={};m.forEach(function(n){o[n]=function(){"
                + "var a=Array.prototype.slice.call(arguments);"
                + "var r=JSON.parse(prompt(JSON.stringify({method:n,args:a})));"
                + "if(r.code!==200)throw new Error(r.result);return r.result;};});window[b]=o;})('"
                + injectedName + "'," + new JSONArray(names) + ")";
    }

    public String call(WebView webView, String jsonStr) {
        try {
            JSONObject call = new JSONObject(jsonStr);
            String name = call.getString("method");
            JSONArray args = call.optJSONArray("args");
            int count = args == null ? 0 : args.length();
            for (Method method : injectedCls.getMethods()) {
                Class<?>[] params = method.getParameterTypes();
                // Overloads are told apart only by argument count. When two share a count, the
                // first one getMethods lists wins, and that order is unspecified.
                if (!isHostMethod(method) || !method.getName().equals(name) || params.length != count + 1) {
                    continue;
                }
                Object[] values = new Object[count + 1];
                values[0] = webView;
                for (int i = 0; i < count; i++) {
                    // For example, {"method":"toast","args":["hi",3]} against
                    // toast(WebView,String,int) yields the values webView, "hi" and 3.
                    values[i + 1] = toJava(params[i + 1], args.get(i));
                }
                return result(200, method.invoke(null, values));
            }
            return result(500, "未找到方法 " + name);
        } catch (InvocationTargetException e) {
            // This unwraps the host method's own exception, while argument mismatches from invoke
            // land in the general catch.
            return result(500, String.valueOf(e.getCause()));
        } catch (Exception e) {
            return result(500, String.valueOf(e));
        }
    }

    private boolean isHostMethod(Method method) {
        Class<?>[] params = method.getParameterTypes();
        return Modifier.isStatic(method.getModifiers()) && params.length > 0 && params[0] == WebView.class;
    }

    private Object toJava(Class<?> type, Object arg) {
        if (type == String.class) {
            return arg == JSONObject.NULL ? null : arg.toString();
        } else if (type == int.class) {
            // Fractions truncate, so 3.7 becomes 3. A non-number argument throws
            // ClassCastException, which is reported as 500.
            return ((Number) arg).intValue();
        } else if (type == long.class) {
            return ((Number) arg).longValue();
        }
        // Other parameter types receive the raw org.json value, such as a JSONObject, JSONArray or
        // Boolean.
        return arg;
    }

    private String result(int code, Object value) {
        try {
            // A null result becomes JSON null. put throws JSONException for NaN or infinite
            // doubles, which gives the bare 500 reply.
            return new JSONObject().put("code", code).put("result", value == null ? JSONObject.NULL : value).toString();
        } catch (JSONException e) {
            return "{\"code\":500}";
        }
    }
}

// Stand-in for a Pgyer SDK internal (com.pgyersdk.c.b), its hidden-string lookup: nothing is decoded; the id comes back as text.
package com.pgyersdk.c;

public class b {

    /** 不解码任何文字，返回传入的编号本身 */
    public static String a(int id) {
        return String.valueOf(id);
    }
}

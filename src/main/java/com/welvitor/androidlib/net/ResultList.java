/*
 * Generic holder whose only field, nodes, carries a list payload's contents.
 */
package com.welvitor.androidlib.net;

public class ResultList<T> {
    private T nodes;

    public T getNodes() {
        return nodes;
    }

    public void setNodes(T nodes) {
        this.nodes = nodes;
    }
}

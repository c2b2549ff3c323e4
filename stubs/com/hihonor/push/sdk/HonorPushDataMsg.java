// Stand-in for Honor push's HonorPushDataMsg: a pushed data message and its data.
package com.hihonor.push.sdk;

public class HonorPushDataMsg  {
    private String data;

    public String getData() { return data; }
    public void setData(String data) { this.data = data; }

    @Override
    public String toString() {
        return "HonorPushDataMsg{data=" + data + "}";
    }
}

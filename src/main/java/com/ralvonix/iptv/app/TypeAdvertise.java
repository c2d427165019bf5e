/*
 * Plain holder for one advertisement: paths, start and end strings, timing integers and tags, set
 * through public fields.
 */
package com.ralvonix.iptv.app;

import java.util.ArrayList;

public class TypeAdvertise {
    public String id;
    public String url;//影片路徑
    public String reportUrl;
    public String start;
    public String end;
    public int time;
    public int 影片長度;
    public int 可略過的秒數;
    public ArrayList<String> tag;

    public TypeAdvertise() {
    }
}

/*
 * Holds a bonus summary: total and expiring points, plus sB entries with description, date, type
 * and bonus.
 */
package com.ralvonix.iptv.app;

import java.util.ArrayList;

public class TypeSummaryBonus {

    public int total; //→總點數
    public int expiring; //→即將過期點數
    ArrayList<sB> notifications;

    public static class sB {

        public String description;
        public String createDate;
        public int type;
        public int bonus;


    }
}

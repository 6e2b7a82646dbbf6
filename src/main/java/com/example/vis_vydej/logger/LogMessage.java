package com.example.vis_vydej.logger;

/** Jedna zpráva ve frontě LoggerThread: text, značka a čas vzniku. */
public class LogMessage {
    private final String info;
    private final char tag;
    private final long time;

    public LogMessage(String info, char tag) {
        this.info = info;
        this.tag = tag;
        this.time = System.currentTimeMillis();
    }

    public String getInfo() {
        return info;
    }

    public char getTag() {
        return tag;
    }

    public long getTime() {
        return time;
    }
}

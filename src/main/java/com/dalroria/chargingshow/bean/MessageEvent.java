/*
 * Carries one app event over the default EventBus. An event holds a type code from the constants
 * below plus optional arg1, arg2, content and obj payloads, and is sent through the static post
 * helpers.
 */
package com.dalroria.chargingshow.bean;

import org.greenrobot.eventbus.EventBus;

public class MessageEvent {

    /**
     * The eight type codes, 0 to 7, are distinct, and subscribers tell events apart by comparing
     * getType against them.
     */
    public static final int MAIN_COLOR_CHANGE = 0;
    public static final int BATTERY_UPDATE = 1;
    public static final int ANIM_CHANGE = 2;
    public static final int MUSIC_SELECT = 3;
    public static final int MUSIC_CHANGE = 4;
    public static final int BATTERY_CHANGE = 5;
    public static final int POWER_CONNECTED = 6;
    public static final int POWER_DISCONNECTED = 7;

    public MessageEvent() {

    }


    /**
     * 消息类型
     */
    private int type;

    private int arg1;

    private int arg2;

    private String content;

    private Object obj;

    public MessageEvent(int type) {
        this.type = type;
    }

    /**
     * Builds an event that holds only the type, so subscribers see arg1 and arg2 as 0 and content
     * and obj as null.
     */
    public static void post(int type) {
        EventBus.getDefault().post(new MessageEvent(type));
    }

    /**
     * Use this overload when payload fields are needed, and set them on the event before posting
     * it.
     */
    public static void post(MessageEvent event) {
        EventBus.getDefault().post(event);
    }

    public int getArg1() {
        return arg1;
    }


    public int getArg2() {
        return arg2;
    }


    public String getContent() {
        return content;
    }


    public Object getObj() {
        return obj;
    }


    public int getType() {
        return type;
    }

    public void setArg1(int arg1) {
        this.arg1 = arg1;
    }

    public void setArg2(int arg2) {
        this.arg2 = arg2;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public void setType(int type) {
        this.type = type;
    }
}

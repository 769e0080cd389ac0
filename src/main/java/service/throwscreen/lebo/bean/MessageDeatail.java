package service.throwscreen.lebo.bean;

/**
 * What comes with a casting update (IUIUpdateListener.onUpdate): a text for the log or the user,
 * and the update's object (the device for connect updates, long[]{position, duration} for position
 * updates).
 */
public class MessageDeatail {

    public String text;
    public Object obj;

    public MessageDeatail() {
    }

    public MessageDeatail(String text, Object obj) {
        this.text = text;
        this.obj = obj;
    }
}

/*
 * Six seat positions with ids "1" to "6" plus ALL with id "-1", each carrying a seat image and a
 * display name.
 */
package uniform.custom.constants;

import uniform.custom.R;

public enum SeatConstants {

    TOP("1", R.drawable.sit_top, "神击摘星手"),
    RIGHT_TOP("2", R.drawable.sit_right_top, "神击右骁卫"),
    RIGHT_BOTTOM("3", R.drawable.sit_right_bottom, "神击右龙卫"),
    BOTTOM("4", R.drawable.sit_bottom, "神击安防使"),
    LEFT_BOTTOM("5", R.drawable.sit_left_bottom, "神击左龙卫"),
    LEFT_TOP("6", R.drawable.sit_left_top, "神击左骁卫"),
    /**
     * Its id "-1" lies outside the numbered seat range "1" to "6".
     */
    ALL("-1", R.drawable.sit_all, "全部");


    private String id;//座次
    private int pic;//位置
    private String name;//名称


    SeatConstants(String id, int pic, String name) {
        this.id = id;
        this.name = name;
        this.pic = pic;
    }

    public String getId() {
        return id;
    }

    /**
     * Setters mutate the shared enum constant, so a change is seen by every user of that seat.
     */
    public void setId(String id) {
        this.id = id;
    }

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Fixed set of six roles, each pairing an id string with a role image, a head image and a display
 * name; roleId2HeadImage maps an id back to a head image and falls back to the first role.
 */
package uniform.custom.constants;

import uniform.custom.R;

public enum RoleConstants {

    WSW("1", R.drawable.icon_role_wsw, R.drawable.icon_head_wsw, "魏书吾"),
    CXY("2", R.drawable.icon_role_cxy, R.drawable.icon_head_cxy, "崔晓迎"),
    SYT("3", R.drawable.icon_role_syt, R.drawable.icon_head_syt, "孙游天"),
    LS("4", R.drawable.icon_role_ls, R.drawable.icon_head_ls, "梁山"),
    LM("5", R.drawable.icon_role_lm, R.drawable.icon_head_lm, "娄梦"),
    SBY("6", R.drawable.icon_role_sby, R.drawable.icon_head_sby, "沈泊芸");


    private String id;//对应座次
    private int headPicRes;//头像
    private int positionPicRes;//位置
    private String name;//名称

    /**
     * Filled from the second constructor argument, which comes before the head image in each
     * constant above.
     */
    private int rolePicRes;


    /**
     * Argument order is id, role image, head image, name, so swapping the two drawable arguments
     * swaps what getRolePicRes and getHeadPicRes return.
     */
    RoleConstants(String id, int rolePicRes, int headPicRes, String name) {
        this.id = id;
        this.headPicRes = headPicRes;
        this.name = name;
        this.rolePicRes = rolePicRes;
    }

    public String getId() {
        return id;
    }

    /**
     * Each constant is one shared instance per process, so any setter here changes that role for
     * every caller, including the id matching in roleId2HeadImage.
     */
    public void setId(String id) {
        this.id = id;
    }

    public int getRolePicRes() {
        return rolePicRes;
    }

    public void setRolePicRes(int rolePicRes) {
        this.rolePicRes = rolePicRes;
    }

    public int getHeadPicRes() {
        return headPicRes;
    }

    public void setHeadPicRes(int headPicRes) {
        this.headPicRes = headPicRes;
    }

    public int getPositionPicRes() {
        return positionPicRes;
    }

    public void setPositionPicRes(int positionPicRes) {
        this.positionPicRes = positionPicRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 根据角色id找到头像
     *
     * @param roleId 角色id
     * @return 头像id
     */
    public static int roleId2HeadImage(String roleId) {
        // Checks constants in declaration order against their current ids; equals is called on the
        // constant's id, so a null roleId simply matches nothing.
        if (WSW.getId().equals(roleId)) {
            return WSW.getHeadPicRes();
        } else if (CXY.getId().equals(roleId)) {
            return CXY.getHeadPicRes();
        } else if (SYT.getId().equals(roleId)) {
            return SYT.getHeadPicRes();
        } else if (LS.getId().equals(roleId)) {
            return LS.getHeadPicRes();
        } else if (LM.getId().equals(roleId)) {
            return LM.getHeadPicRes();
        } else if (SBY.getId().equals(roleId)) {
            return SBY.getHeadPicRes();
        } else {
            // Unknown or null ids, e.g. "7", get WSW's head image, so callers cannot tell a miss
            // from a real match on "1".
            return WSW.getHeadPicRes();
        }
    }
}

/*
 * Holds one update configuration as fastjson fills it, each public field bound to a snake_case
 * JSON key through @JSONField. ForceUpdateManager reads it to decide whether this device gets the
 * update, whether the update is mandatory, and where to download the APK from. The targeting
 * fields are comma-separated strings that are split later.
 */
package zwwl.business.update.force.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class XPageUpdateEntity implements Serializable {
    @JSONField(name = "app_ver")
    public String version;
    @JSONField(name = "timestamp")
    public String timestamp;
    /**
     * Compared with the MD5 of an already downloaded APK so that a matching file is reused instead
     * of fetched again.
     */
    @JSONField(name = "android_md5")
    public String md5;
    @JSONField(name = "is_force")
    public int isForce;
    @JSONField(name = "is_enable")
    public int isEnable;
    @JSONField(name = "app_url")
    public String app_url;

    @JSONField(name = "channel_id")//渠道号
    public String channelId;
    @JSONField(name = "phone_manufacturer_white")//手机制造商白名单
    public String phoneManufacturerWhite;
    @JSONField(name = "phone_manufacturer_black")//手机制造商黑名单
    public String phoneManufacturerBlack;

    @JSONField(name = "phone_model_white")//手机型号白名单
    public String phoneModelWhite;
    @JSONField(name = "phone_model_black")//手机型号黑名单
    public String phoneModelBlack;

    @JSONField(name = "phone_sdk_int_white")//手机系统版本白名单
    public String phoneSdkIntWhite;
    @JSONField(name = "phone_sdk_int_black")//手机系统版本黑名单
    public String phoneSdkIntBlack;

    @JSONField(name = "start_time")
    public String startTime;//开始时间
    @JSONField(name = "end_time")
    public String endTime;//结束时间
    @JSONField(name = "update_msg")
    public String updateMsg;//文案
    /**
     * ForceUpdateManager sets isForce to 1 when the installed version code is at or below this
     * value.
     */
    @JSONField(name = "force_update_versioncode")
    public int forceUpdateVersioncode;//不高于这个版本强制升级

    @JSONField(name = "is_need_check_signature")
    public int isNeedCheckSignature;//是否需要验签，默认不需要
}

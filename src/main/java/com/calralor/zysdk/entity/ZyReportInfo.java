/*
 * Holds server and role data that the game passes to IChannelBridge.report. srvid, rolelevel,
 * createroletime, vip and power accept only non-empty digit strings. roleid must be 1 to 32 chars,
 * and srvidname and rolename are unchecked. A failed setter throws IllegalArgumentException and
 * keeps the old value. toString serializes all eight fields as a JSON object, returning "{}" if
 * building fails.
 */
package com.calralor.zysdk.entity;

import android.text.TextUtils;
import android.util.Log;

import com.calralor.zysdk.utils.ComUtils;

import org.json.JSONStringer;

/**
 * 上报数据
 * 服务区相关:
 * -srvid              服务器id
 * -srvidname          服务器名称
 * 角色相关:
 * -rolelevel          角色等级
 * -rolename           角色名称
 * -createroletime     角色创建时间
 * -roleid             角色Id
 * -vip                vip 等级
 * -power              战力
 */
public class ZyReportInfo {

    String srvid;
    String srvidname;
    String rolelevel;
    String rolename;
    String createroletime;
    String roleid;
    String vip;
    String power;

    public String getSrvid() {
        return srvid;
    }

    public void setSrvid(String srvid) throws IllegalArgumentException {
        if (ComUtils.isBlankOrNotNumeric(srvid)) {
            throw new IllegalArgumentException("srvid只能包含数字");
        }
        this.srvid = srvid;
    }

    public String getSrvidname() {
        return srvidname;
    }

    public void setSrvidname(String srvidname) {
        this.srvidname = srvidname;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public void setRolelevel(String rolelevel) throws IllegalArgumentException {
        if (ComUtils.isBlankOrNotNumeric(rolelevel)) {
            throw new IllegalArgumentException("rolelevel只能包含数字");
        }
        this.rolelevel = rolelevel;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getCreateroletime() {
        return createroletime;
    }

    public void setCreateroletime(String createroletime) {
        // Any separator such as '-' or ':' fails the digit check, so only a plain digit string is
        // stored.
        if (ComUtils.isBlankOrNotNumeric(createroletime)) {
            throw new IllegalArgumentException("createroletime只能包含数字");
        }
        this.createroletime = createroletime;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        if (TextUtils.isEmpty(roleid)) {
            throw new IllegalArgumentException("roleid is empty");
        }
        if (roleid.length() > 32) {
            throw new IllegalArgumentException("roleid is too long");
        }
        this.roleid = roleid;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        // "0" passes here, unlike amount in ZyOrderInfo, because only emptiness and non-digit
        // chars are checked.
        if (ComUtils.isBlankOrNotNumeric(vip)) {
            throw new IllegalArgumentException("vip只能包含数字");
        }
        this.vip = vip;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        // Values with separators or decimals, such as "1,000" or "1.5", are refused.
        if (ComUtils.isBlankOrNotNumeric(power)) {
            throw new IllegalArgumentException("power只能包含数字");
        }
        this.power = power;
    }

    @Override
    public String toString() {
        JSONStringer jsonStringer = new JSONStringer();
        try {
            jsonStringer.object();
            jsonStringer.key("srvid").value(srvid);
            jsonStringer.key("srvidname").value(srvidname);
            jsonStringer.key("rolelevel").value(rolelevel);
            jsonStringer.key("rolename").value(rolename);
            jsonStringer.key("createroletime").value(createroletime);
            jsonStringer.key("roleid").value(roleid);
            jsonStringer.key("vip").value(vip);
            jsonStringer.key("power").value(power);
            jsonStringer.endObject();

            return jsonStringer.toString();
        } catch (Exception e) {
            Log.e("ReportInfo", "toString error", e);
        }
        return "{}";

    }


}

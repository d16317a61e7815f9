/*
 * Carries one payment order from the game to the channel. Each checked setter validates its value
 * before storing it and throws IllegalArgumentException otherwise, so a rejected value leaves the
 * field unchanged. Fields start as null and no setter is forced to run, so any getter can still
 * return null. ApiService.createOrder reads openId, amount, orderNo, srvid, roleid, goods_name and
 * ext_data to build its request. toString writes every field into one JSON object.
 */
package com.calralor.zysdk.entity;

import android.text.TextUtils;
import android.util.Log;

import com.calralor.zysdk.utils.ComUtils;

import org.json.JSONStringer;

/**
 * 支付订单对象
 */
public class ZyOrderInfo {

    String openId;
    String amount;
    String orderNo;
    String srvid;
    String srvidname;
    String rolelevel;
    String rolename;
    String roleid;

    String goods_id;
    String goods_name;

    String ext_data;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) throws IllegalArgumentException {
        if (TextUtils.isEmpty(openId)) {
            throw new IllegalArgumentException("openId is empty");
        }
        this.openId = openId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) throws IllegalArgumentException {
        // Zero is refused only as the exact string "0". "00" passes both checks, since isNotDigit
        // looks only for non-digit chars. "6.5" fails on the '.', so amounts must be whole-number
        // digit strings.
        if (TextUtils.isEmpty(amount) || amount.equals("0")) {
            throw new IllegalArgumentException("amount is empty");
        }
        if (ComUtils.isNotDigit(amount)) {
            throw new IllegalArgumentException("amount is not digit");
        }
        this.amount = amount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) throws IllegalArgumentException {
        if (TextUtils.isEmpty(orderNo)) {
            throw new IllegalArgumentException("orderNo is empty");
        }
        // Length is counted in Java chars, so 64 is a char limit, not a byte limit.
        if (orderNo.length() > 64) {
            throw new IllegalArgumentException("orderNo is too long");
        }
        this.orderNo = orderNo;
    }

    public String getSrvid() {
        return srvid;
    }

    public void setSrvid(String srvid) throws IllegalArgumentException {
        // Null, empty, or any non-digit char is rejected, so "-1" or " 1" throws.
        if (ComUtils.isBlankOrNotNumeric(srvid)) {
            throw new IllegalArgumentException("srvid只能包含数字");
        }
        this.srvid = srvid;
    }

    public String getSrvidname() {
        return srvidname;
    }

    /**
     * Unchecked, so null or empty names are stored as given.
     */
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

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) throws IllegalArgumentException {
        if (TextUtils.isEmpty(roleid)) {
            throw new IllegalArgumentException("roleid is empty");
        }
        // roleid must be 1 to 32 chars, the same rule ZyReportInfo applies.
        if (roleid.length() > 32) {
            throw new IllegalArgumentException("roleid is too long");
        }
        this.roleid = roleid;
    }

    public String getGoods_id() {
        return goods_id;
    }

    /**
     * Unchecked, and createOrder does not send goods_id.
     */
    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) throws IllegalArgumentException {
        if (TextUtils.isEmpty(goods_name)) {
            throw new IllegalArgumentException("goods_name is empty");
        }
        if (goods_name.length() > 32) {
            throw new IllegalArgumentException("goods_name is too long");
        }
        this.goods_name = goods_name;
    }

    public String getExt_data() {
        return ext_data;
    }

    public void setExt_data(String ext_data) throws IllegalArgumentException {
        // Null is accepted and stored. Only lengths above 255 chars are refused. createOrder puts
        // this value into Map.of, which throws NullPointerException on a null value.
        if (ext_data != null && ext_data.length() > 255) {
            throw new IllegalArgumentException("ext_data is too long");
        }
        this.ext_data = ext_data;
    }

    @Override
    public String toString() {
        // A field that was never set is written by JSONStringer as JSON null.
        JSONStringer jsonStringer = new JSONStringer();
        try {
            jsonStringer.object()
                    .key("openId").value(openId)
                    .key("amount").value(amount)
                    .key("orderNo").value(orderNo)
                    .key("srvid").value(srvid)
                    .key("srvidname").value(srvidname)
                    .key("rolelevel").value(rolelevel)
                    .key("rolename").value(rolename)
                    .key("roleid").value(roleid)
                    .key("goods_id").value(goods_id)
                    .key("goods_name").value(goods_name)
                    .key("ext_data").value(ext_data)
                    .endObject();
            return jsonStringer.toString();
        } catch (Exception e) {
            Log.e("OrderInfo", "toString error", e);
        }
        // Reached only if building the JSON fails, so callers get "{}" instead of an exception.
        return "{}";

    }
}

/*
 * Holds the text sections of an album detail page, such as buying notes, descriptions, outline,
 * cover and staff, plus a service-description block. useDefaultSupportService builds that block
 * from an Album's VIP, refund and price flags. The block is kept only in the private supports
 * field, which has no getter here.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.data.model;

import android.content.res.Resources;
import android.text.TextUtils;

import com.ximalaya.ting.android.miyataopensdk.framework.util.CommonUtils;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.ArrayList;
import java.util.List;

public class AlbumTempleteModel {
    //服务说明
    private SupportService supports;
    private String buyNotes;
    private String personalDescription;
    private String introRich;
    //专辑大纲
    private String outline;
    //专辑详情页大图
    private String detailCoverPath = "";
    //其他内容
    private String other_content = "";
    //行业推荐
    private String industryRecommend = "";
    //工作人员
    private String staff = "";
    //版权详情
    private String copyrightInfo = "";
    /**
     * This field and the five string sections above it start as an empty string. The buying-notes,
     * description, rich-intro and outline fields start as null.
     */
    private String campServiceIntro = "";

    private boolean expandAll = false;

    public String getBuyNotes() {
        return buyNotes;
    }

    public void setBuyNotes(String buyNotes) {
        this.buyNotes = buyNotes;
    }

    public String getPersonalDescription() {
        return personalDescription;
    }

    public void setPersonalDescription(String personalDescription) {
        this.personalDescription = personalDescription;
    }

    public String getIntroRich() {
        return introRich;
    }

    public void setIntroRich(String introRich) {
        this.introRich = introRich;
    }

    public String getOutline() {
        return outline;
    }

    public void setOutline(String outline) {
        this.outline = outline;
    }

    /**
     * A VIP-exclusive album gets exactly one item. Any other album gets up to four, in a fixed
     * order: VIP-free, 7-day refund when the refund type is 1, coupon when it is not VIP-free, and
     * member discount when it has a VIP price and is not VIP-free. For example, a non-VIP-free
     * album with refund type 1 and VIP price "9.9" gets refund, coupon and discount: three items.
     * The album must be non-null.
     */
    public void useDefaultSupportService(Resources resources, Album album) {
        List<SupportServiceItem> items = new ArrayList<>();
        if (album.isVipExclusive()) {
            items.add(new SupportServiceItem("VIP专享专辑", "更多免费", "本专辑仅供VIP会员收听。VIP会员可畅听千张付费专栏、有声书专辑，月省百元买专辑钱~"));
        } else {
            if (album.isVipFree()) {
                items.add(new SupportServiceItem("VIP免费畅听", "更多免费", "本专辑支持VIP会员免费畅听。VIP会员可畅听千张付费专栏、有声书专辑，月省百元买专辑钱~"));
            }
            if (album.getRefundSupportType() == 1) {
                items.add(new SupportServiceItem("7天无忧退", "", "您在购买后的7天内，且收听声音数与下载声音数之和不超过2条（总课程>50集则“不超过5条”），可通过示例APP【账号】-【我的订单】申请退款。"));
            }
            if (!album.isVipFree()) {
                items.add(new SupportServiceItem("支持优惠券", "", "本专辑支持使用平台通用优惠券，详情可参见优惠券使用规则。"));
            }
            if (!TextUtils.isEmpty(album.getVipPrice()) && !album.isVipFree()) {
                items.add(new SupportServiceItem("会员折扣", "查看会员8大特权", "VIP会员购买本专辑可享受会员折扣价，还可享受免费听热门小说、口碑好课和免广告等特权。"));
            }
        }

        // An empty list leaves supports as it was, so a block set by an earlier call is kept
        // rather than cleared.
        if (!CommonUtils.isEmpty(items)) {
            supports = new SupportService("服务说明", items);
        }
    }


    /**
     * Pairs a section title with its ordered items. It is a non-static inner class, so each
     * instance holds a reference to its outer model.
     */
    private class SupportService {
        String title;
        List<SupportServiceItem> items;

        SupportService(String title, List<SupportServiceItem> items) {
            this.title = title;
            this.items = items;
        }
    }

    /**
     * The button label is an empty string for items that have no button.
     */
    private class SupportServiceItem {
        String itemName;
        String itemButton;
        String itemDetail;

        SupportServiceItem(String name, String button, String detail) {
            itemName = name;
            itemButton = button;
            itemDetail = detail;
        }
    }
}

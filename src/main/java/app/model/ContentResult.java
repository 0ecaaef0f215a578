/*
 * Holds the eight section lists of a content payload, each an ArrayList of a model type, filled by
 * Gson from the JSON keys given in the annotations. The masked constructor decides, list by list,
 * whether each one starts as an empty list or as null, and the no-argument constructor asks for
 * empty lists everywhere. equals, hashCode and toString walk the same eight fields in declaration
 * order and treat null as its own value, so a null list and an empty list never count as equal.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class ContentResult {
    @SerializedName("banner_content")
    public ArrayList<HomeBannerData> bannerContent;

    @SerializedName("internationaltrade")
    public ArrayList<InternationalTradeData> internationalTrade;

    @SerializedName("media_menu")
    public ArrayList<MediaMenuData> mediaMenu;

    @SerializedName("news_update")
    public ArrayList<NewsUpdateData> newsUpdate;

    @SerializedName("tradestatics")
    public ArrayList<TradeStaticData> tradeStatics;

    @SerializedName("whats_new")
    public ArrayList<WhatsNewData> whatsNew;

    @SerializedName("clickall_menu")
    public ArrayList<MenuData> clickAllMenu;

    /**
     * With no SerializedName, Gson matches this field to the JSON key divisionMenu by its field
     * name.
     */
    public ArrayList<DivisionMenuData> divisionMenu;

    /**
     * Mask 255 is binary 11111111, with all eight bits set, so every list starts as an empty
     * ArrayList; when Gson fills an object built this way, any list whose key is missing from the
     * JSON stays empty rather than null.
     */
    public ContentResult() {
    this(null, null, null, null, null, null, null, null, 255);
    }

    // Only the mask is used: each set bit gives that list an empty default, a clear bit leaves it null.
    public ContentResult(ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3, ArrayList arrayList4, ArrayList arrayList5, ArrayList arrayList6, ArrayList arrayList7, ArrayList arrayList8, int i) {
        // Bits follow field order: 1 is bannerContent, 2 is internationalTrade, and so on up to
        // 128 for divisionMenu; for example, mask 5 (1 + 4) leaves bannerContent and mediaMenu
        // empty and the other six null.
        ArrayList arrayList9 = (i & 1) != 0 ? new ArrayList() : null;
        ArrayList arrayList10 = (i & 2) != 0 ? new ArrayList() : null;
        ArrayList arrayList11 = (i & 4) != 0 ? new ArrayList() : null;
        ArrayList arrayList12 = (i & 8) != 0 ? new ArrayList() : null;
        ArrayList arrayList13 = (i & 16) != 0 ? new ArrayList() : null;
        ArrayList arrayList14 = (i & 32) != 0 ? new ArrayList() : null;
        ArrayList arrayList15 = (i & 64) != 0 ? new ArrayList() : null;
        ArrayList arrayList16 = (i & 128) != 0 ? new ArrayList() : null;
        this.bannerContent = arrayList9;
        this.internationalTrade = arrayList10;
        this.mediaMenu = arrayList11;
        this.newsUpdate = arrayList12;
        this.tradeStatics = arrayList13;
        this.whatsNew = arrayList14;
        this.clickAllMenu = arrayList15;
        this.divisionMenu = arrayList16;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ContentResult) {
                ContentResult contentResult = (ContentResult) obj;
                // Intrinsics.areEqual is a null-safe equals, so two nulls match, null never
                // matches a list, and two lists match when they hold equal elements in the same
                // order.
                if (!Intrinsics.areEqual(this.bannerContent, contentResult.bannerContent) || !Intrinsics.areEqual(this.internationalTrade, contentResult.internationalTrade) || !Intrinsics.areEqual(this.mediaMenu, contentResult.mediaMenu) || !Intrinsics.areEqual(this.newsUpdate, contentResult.newsUpdate) || !Intrinsics.areEqual(this.tradeStatics, contentResult.tradeStatics) || !Intrinsics.areEqual(this.whatsNew, contentResult.whatsNew) || !Intrinsics.areEqual(this.clickAllMenu, contentResult.clickAllMenu) || !Intrinsics.areEqual(this.divisionMenu, contentResult.divisionMenu)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        ArrayList<HomeBannerData> arrayList = this.bannerContent;
        int i = 0;
        // Each step adds the next field's hash to the running total and multiplies by 31, counting
        // null as 0; an empty ArrayList hashes to 1, so an empty bannerContent with every other
        // field null gives 31 to the seventh power, wrapped into int range.
        int hashCode = (arrayList != null ? arrayList.hashCode() : 0) * 31;
        ArrayList<InternationalTradeData> arrayList2 = this.internationalTrade;
        int hashCode2 = (hashCode + (arrayList2 != null ? arrayList2.hashCode() : 0)) * 31;
        ArrayList<MediaMenuData> arrayList3 = this.mediaMenu;
        int hashCode3 = (hashCode2 + (arrayList3 != null ? arrayList3.hashCode() : 0)) * 31;
        ArrayList<NewsUpdateData> arrayList4 = this.newsUpdate;
        int hashCode4 = (hashCode3 + (arrayList4 != null ? arrayList4.hashCode() : 0)) * 31;
        ArrayList<TradeStaticData> arrayList5 = this.tradeStatics;
        int hashCode5 = (hashCode4 + (arrayList5 != null ? arrayList5.hashCode() : 0)) * 31;
        ArrayList<WhatsNewData> arrayList6 = this.whatsNew;
        int hashCode6 = (hashCode5 + (arrayList6 != null ? arrayList6.hashCode() : 0)) * 31;
        ArrayList<MenuData> arrayList7 = this.clickAllMenu;
        int hashCode7 = (hashCode6 + (arrayList7 != null ? arrayList7.hashCode() : 0)) * 31;
        ArrayList<DivisionMenuData> arrayList8 = this.divisionMenu;
        if (arrayList8 != null) {
            i = arrayList8.hashCode();
        }
        return hashCode7 + i;
    }

    @Override
    public String toString() {
        // Labels are fixed text, some matching field names and some matching JSON keys, so
        // renaming a field leaves this output unchanged.
        StringBuilder sb = new StringBuilder("Result(bannerContent=");
        sb.append(this.bannerContent);
        sb.append(", internationaltrade=");
        sb.append(this.internationalTrade);
        sb.append(", mediaMenu=");
        sb.append(this.mediaMenu);
        sb.append(", newsUpdate=");
        sb.append(this.newsUpdate);
        sb.append(", tradestatics=");
        sb.append(this.tradeStatics);
        sb.append(", whatsNew=");
        sb.append(this.whatsNew);
        sb.append(", clickall_menu=");
        sb.append(this.clickAllMenu);
        sb.append(", divisionMenu=");
        sb.append(this.divisionMenu);
        sb.append(")");
        return sb.toString();
    }
}

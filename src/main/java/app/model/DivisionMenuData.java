/*
 * Holds one menu entry and its nested child entries, filled by Gson from JSON and passed between
 * Android components as a Parcelable. The submenu list forms a tree. equals, hashCode and the
 * parcel format all recurse through it via the list's own equals, hashCode and writeList. The main
 * constructor takes each field from an argument or from a default chosen by a bit mask. The no-arg
 * constructor and CREATOR both go through it.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class DivisionMenuData implements Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them: id, url, title, submenu,
     * selection flag, isExternalMessage, menuIcon, isExternalClick. Changing one side without the
     * other shifts every later read.
     */
    public static final Creator<DivisionMenuData> CREATOR = new Creator<DivisionMenuData>() {
        @Override
        public DivisionMenuData createFromParcel(Parcel source) {
            Intrinsics.checkParameterIsNotNull(source, "source");
            int id = source.readInt();
            String url = source.readString();
            // A null url or title throws here, since the constructor requires both to be non-null.
            if (url == null) {
                Intrinsics.throwNpe();
            }
            String title = source.readString();
            if (title == null) {
                Intrinsics.throwNpe();
            }
            ArrayList<DivisionMenuData> submenu = new ArrayList<>();
            // Child entries are rebuilt as DivisionMenuData through this same CREATOR, using this
            // class's loader.
            source.readList(submenu, DivisionMenuData.class.getClassLoader());
            boolean isSelected = 1 == source.readInt();
            // 224 takes the defaults for isExternalMessage, menuIcon and isExternalClick; the written values replace them
            DivisionMenuData item = new DivisionMenuData(id, url, title, submenu, isSelected, null, null, 0, 224);
            // Assigned directly after construction, so these fields may take a null from the
            // parcel that the constructor itself would reject.
            item.isExternalMessage = source.readString();
            item.menuIcon = source.readString();
            item.isExternalClick = source.readInt();
            return item;
        }

        @Override
        public DivisionMenuData[] newArray(int size) {
            return new DivisionMenuData[size];
        }
    };
    /**
     * Selection state kept alongside the data. It is part of equals, hashCode and the parcel.
     */
    public boolean isSelected;
    @SerializedName("ID")
    public int id;
    @SerializedName("url")
    public String url;
    @SerializedName("title")
    public String title;
    @SerializedName("child_items")
    public ArrayList<DivisionMenuData> submenu;
    @SerializedName("isExternalMessage")
    public String isExternalMessage;
    @SerializedName("menuIcon")
    public String menuIcon;
    @SerializedName("isExternalClick")
    public int isExternalClick;

    /**
     * Each set bit of defaultsMask replaces the matching argument with its default.
     * isExternalMessage and menuIcon are never taken from the arguments:
     * they are "" when their bit is set and rejected otherwise.
     */
    public DivisionMenuData(int id, String url, String title, ArrayList submenu,
                            boolean isSelected, String isExternalMessage, String menuIcon,
                            int isExternalClick, int defaultsMask) {

        // Bit values: 1 id, 2 url, 4 title, 8 submenu, 16 isSelected, 32 isExternalMessage, 64
        // menuIcon, 128 isExternalClick.
        if ((defaultsMask & 1) != 0) {
            id = 0;
        }
        if ((defaultsMask & 2) != 0) {
            url = "";
        }
        if ((defaultsMask & 4) != 0) {
            title = "";
        }
        if ((defaultsMask & 8) != 0) {
            submenu = new ArrayList<>();
        }
        if ((defaultsMask & 16) != 0) {
            isSelected = false;
        }

        String isExternalMessage1 = (defaultsMask & 32) != 0 ? "" : null;
        String menuIcon1 = (defaultsMask & 64) != 0 ? "" : null;

        // These checks run after defaulting, so a null url, title or submenu passes only when its
        // bit is set. Otherwise the constructor throws.
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(submenu, "submenu");
        Intrinsics.checkParameterIsNotNull(isExternalMessage1, "isExternalMessage");
        Intrinsics.checkParameterIsNotNull(menuIcon1, "menuIcon");

        int isExternalClick1 = (defaultsMask & 128) != 0 ? 0 : isExternalClick;

        this.id = id;
        this.url = url;
        this.title = title;
        this.submenu = submenu;
        this.isSelected = isSelected;
        this.isExternalMessage = isExternalMessage1;
        this.menuIcon = menuIcon1;
        this.isExternalClick = isExternalClick1;
    }

    /**
     * Mask 255 sets all eight bits. That gives id 0, empty url and title, an empty submenu, false,
     * empty message and icon, and click 0.
     */
    public DivisionMenuData() {
        this(0, null, null, null, false, null, null, 0, 255);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DivisionMenuData)) {
            return false;
        }
        DivisionMenuData that = (DivisionMenuData) other;
        // Intrinsics.areEqual counts two nulls as equal. submenu is compared element by element,
        // recursing into children.
        return this.id == that.id &&
                Intrinsics.areEqual(this.url, that.url) &&
                Intrinsics.areEqual(this.title, that.title) &&
                Intrinsics.areEqual(this.submenu, that.submenu) &&
                this.isSelected == that.isSelected &&
                Intrinsics.areEqual(this.isExternalMessage, that.isExternalMessage) &&
                Intrinsics.areEqual(this.menuIcon, that.menuIcon) &&
                this.isExternalClick == that.isExternalClick;
    }

    @Override
    public int hashCode() {
        // Mixes the same eight fields as equals with factor 31, so equal objects hash alike. A
        // null field adds 0.
        int result = Integer.hashCode(this.id);
        result = result * 31 + (this.url != null ? this.url.hashCode() : 0);
        result = result * 31 + (this.title != null ? this.title.hashCode() : 0);
        result = result * 31 + (this.submenu != null ? this.submenu.hashCode() : 0);
        result = result * 31 + (this.isSelected ? 1 : 0);
        result = result * 31 + (this.isExternalMessage != null ? this.isExternalMessage.hashCode() : 0);
        result = result * 31 + (this.menuIcon != null ? this.menuIcon.hashCode() : 0);
        return result * 31 + Integer.hashCode(this.isExternalClick);
    }

    public String toString() {
        return "DivisionMenuData(id=" +
                this.id +
                ", url=" +
                this.url +
                ", title=" +
                this.title +
                ", submenu=" +
                this.submenu +
                ", isSelected=" +
                this.isSelected +
                ", isExternalMessage=" +
                this.isExternalMessage +
                ", menuIcon=" +
                this.menuIcon +
                ", isExternalClick=" +
                this.isExternalClick + ")";
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkParameterIsNotNull(dest, "dest");
        dest.writeInt(this.id);
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeList(this.submenu);
        dest.writeInt(this.isSelected ? 1 : 0);
        dest.writeString(this.isExternalMessage);
        dest.writeString(this.menuIcon);
        dest.writeInt(this.isExternalClick);
    }
}

/*
 * Mutable holder for a status option's id, its name and whether it is currently checked.
 */
package app.complaint.model;

public final class StatusListData {
    public String id;
    public String name;
    public boolean isChecked;

    public StatusListData(String id, String name, boolean isChecked) {
        this.id = id;
        this.name = name;
        this.isChecked = isChecked;
    }
}

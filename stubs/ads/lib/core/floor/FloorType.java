// Stand-in for the maker's private ads library's FloorType (the code named it under two packages, pointed
// here): the price floor an app-open ad unit is tried at.
package ads.lib.core.floor;

public enum FloorType {
    HIGH_FLOOR,
    MID_FLOOR,
    NO_FLOOR
}

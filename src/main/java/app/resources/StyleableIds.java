/*
 * Holds a fixed list of twelve attribute resource ids for one styleable.
 */
package app.resources;

// Attribute ids of a styleable
public final class StyleableIds {
    /**
     * Lookups by styleable index rely on each id's position, so inserting or reordering entries
     * shifts every later index.
     */
    public static final int[] attributeIds = {
        2130969328,
        2130969329,
        2130969330,
        2130969331,
        2130969332,
        2130969333,
        2130969334,
        2130969335,
        2130969336,
        2130969337,
        2130969338,
        2130969339};
}

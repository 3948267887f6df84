/*
 * Holds int identifiers for array resources as compile-time constants, so referencing classes
 * embed the values and must be recompiled when one changes.
 */
package app.resources;

public final class ArrayIds {
    public static final int book_category_indicator_orders = 2130903040;

    public static final int book_category_indicator_titles = 2130903041;

    public static final int book_detail_indicator_titles = 2130903042;

    public static final int book_final_tab_titles = 2130903043;

    public static final int book_store_tab_titles = 2130903044;

    public static final int book_store_tab_titles_reversal = 2130903045;

    public static final int bookstore_recommend_banner_bg_colors_boys = 2130903046;

    public static final int bookstore_recommend_banner_bg_colors_girl = 2130903047;

    /**
     * Value 2130903049 follows 2130903047 directly, so 2130903048 is skipped; values ascend but
     * are not contiguous.
     */
    public static final int reader_drawer_catelog_indicator_titles = 2130903049;

    public static final int reader_font_span_arr = 2130903050;

    public static final int reader_page_model_arr = 2130903051;
}
